/*
 * Builds a reservation from snake_case JSON: confirmation numbers, status, an optional Driver, and
 * pickup and dropoff addresses taken from the first and last entries of the stops array. The
 * constructor compares the confirmation number with AppGlobals.activeJobNumber only after it
 * builds a dropoff. On a match it registers itself as the current ride before construction
 * finishes. A JSONException is printed, which leaves fields set before it in place and those after
 * it null.
 */
package com.mivetix.iride.model;

import android.location.Address;

import com.google.android.gms.common.api.k;
import com.mivetix.iride.helper.AppGlobals;
import com.mivetix.iride.helper.ConsoleLog;

import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class Reservation implements k {

    private Address dropoffAddress;

    private Driver driver;

    /**
     * Ride confirmation number
     */
    private String confirmationNumber;

    private String confirmationToShow;

    private String status;

    private String affiliateNumber;

    private Address pickupAddress;

    public Reservation() {
    }

    public Reservation(JSONObject reservationJSON) {
        ConsoleLog.wtf("IRideRide", "new IRIDE " + reservationJSON.toString());
        try {
            affiliateNumber = reservationJSON.getString("affiliate_number");
            confirmationNumber = reservationJSON.getString("confirmation_number");
            confirmationToShow = reservationJSON.getString("confirmation_to_show");
            status = reservationJSON.getString("status");
            // A status containing "offered" in any case, such as "Offered", is stored as "New".
            if (status.toLowerCase().contains("offered"))
                status = "New";

            ConsoleLog.wtf("IRideRide", "setting stays " + status);

            // Both values are discarded, but getString throws if pickup_time or total is missing.
            // That ends the parse before the driver and stops are read.
            reservationJSON.getString("pickup_time");

            reservationJSON.getString("total");

            ConsoleLog.wtf("IRideRide", "1");
            // An absent driver leaves driver null. A present one is parsed by Driver, which
            // absorbs its own errors.
            final JSONObject driver = reservationJSON.optJSONObject("driver");
            ConsoleLog.wtf("IRideRide", "2");
            if (driver != null) {
                this.driver = new Driver(driver);
                ConsoleLog.wtf("IRideRide", "3");
            }


            final JSONArray stopsArray = reservationJSON.getJSONArray("stops");
            ConsoleLog.wtf("IRideRide", "4");

            // There are three cases. No stops sets neither address. One stop, or a last stop with
            // an empty latitude, sets only the pickup. Otherwise both pickup and dropoff are set.
            // For example, two stops where the second latitude is "" take the pickup-only branch.
            if (stopsArray.length() == 0) {
                ConsoleLog.wtf("IRideRide", "5");
            } else if (stopsArray.length() == 1
                    || (stopsArray.length() >= 2
                    && (stopsArray.getJSONObject(stopsArray.length() - 1).
                    getJSONObject("Address").
                    getString("latitude").isEmpty()))) {
                // Only the pickup stop has coordinates
                ConsoleLog.wtf("IRideRide", "c6");
                // Here latitude and longitude use getString, so they must be present and numeric.
                // Double.parseDouble throws NumberFormatException, which the JSONException handler
                // does not catch.
                final String pickupLatitude = stopsArray.getJSONObject(0).
                        getJSONObject("Address").
                        getString("latitude");
                final String pickupLongitude = stopsArray.getJSONObject(0).
                        getJSONObject("Address").
                        getString("longitude");


                ConsoleLog.wtf("IRideRide", "c7");
                final Address pickupAddress = new Address(Locale.ENGLISH);
                ConsoleLog.wtf("IRideRide", "c8");
                pickupAddress.setAddressLine(0,
                        stopsArray.getJSONObject(0).
                                getJSONObject("Address").
                                getString("address"));
                pickupAddress.setLatitude(Double.parseDouble(pickupLatitude));
                pickupAddress.setLongitude(Double.parseDouble(pickupLongitude));
                ConsoleLog.wtf("IRideRide", "c9");
                this.pickupAddress = pickupAddress;
                ConsoleLog.wtf("IRideRide", "c10");
            } else {
                ConsoleLog.wtf("IRideRide", "6");
                // optString supplies "0.0" only when a key is missing; a value that is present but
                // empty still fails Double.parseDouble.
                final String pickupLatitude = stopsArray.getJSONObject(0).
                        getJSONObject("Address").
                        optString("latitude", "0.0");
                final String pickupLongitude = stopsArray.getJSONObject(0).
                        getJSONObject("Address").
                        optString("longitude", "0.0");
                final Address pickupAddress = new Address(Locale.ENGLISH);
                pickupAddress.setAddressLine(0,
                        stopsArray.getJSONObject(0).
                                getJSONObject("Address").
                                getString("address"));
                ConsoleLog.wtf("IRideRide", "6.5");
                pickupAddress.setLatitude(Double.parseDouble(pickupLatitude));
                pickupAddress.setLongitude(Double.parseDouble(pickupLongitude));
                this.pickupAddress = pickupAddress;

                ConsoleLog.wtf("IRideRide", "7");
                // The last stop is the dropoff, so intermediate stops are ignored; with three
                // stops, index 2 is used.
                final String dropoffLatitude = stopsArray.getJSONObject(stopsArray.length() - 1).
                        getJSONObject("Address").
                        optString("latitude", "0.0");
                final String dropoffLongitude = stopsArray.getJSONObject(stopsArray.length() - 1).
                        getJSONObject("Address").
                        optString("longitude", "0.0");
                final Address dropoffAddress = new Address(Locale.ENGLISH);
                dropoffAddress.setAddressLine(0,
                        stopsArray.getJSONObject(stopsArray.length() - 1).
                                getJSONObject("Address").
                                getString("address"));
                ConsoleLog.wtf("IRideRide", "7.5");
                dropoffAddress.setLatitude(Double.parseDouble(dropoffLatitude));
                dropoffAddress.setLongitude(Double.parseDouble(dropoffLongitude));
                this.dropoffAddress = dropoffAddress;

                ConsoleLog.wtf("IRideRide", "8");
                // The confirmation number is used as a regex pattern against activeJobNumber. Only rides
                // with a dropoff reach this step and can become the current ride.
                if (AppGlobals.activeJobNumber != null && confirmationNumber.matches(AppGlobals.activeJobNumber))
                    AppGlobals.setCurrentRide(this, "new IRideRide");
            }
        } catch (final JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String toString() {
        return "IRideRide{" +
                "driver=" + driver +
                ", confirmationNumber='" + confirmationNumber + '\'' +
                ", status='" + status + '\'' +
                '}';
    }

    public Driver getDriver() {
        return driver;
    }

    public Address getPickupAddress() {
        return pickupAddress;
    }

    public Address getDropoffAddress() {
        return dropoffAddress;
    }

    public void setDropoffAddress(Address dropoffAddress) {
        this.dropoffAddress = dropoffAddress;
    }

    public String getConfirmationNumber() {
        return confirmationNumber;
    }

    public String getConfirmationToShow() {
        return confirmationToShow;
    }

    public String getStatus() {
        return status;
    }

    public String getAffiliateNumber() {
        return affiliateNumber;
    }

}
