/*
 * Represents a booked ride parsed from PascalCase JSON by fromJson. It holds pickup and dropoff
 * Address objects, confirmation numbers, status, price, flight details and a DriverVehicle built
 * from the same JSON. fromJson returns null if any of its own steps throws. toSnapshot and
 * fromSnapshot convert to and from the Serializable RideSnapshot: addresses are marshalled to
 * bytes, and the driver is delegated to DriverVehicle's own snapshot methods.
 */
package com.mivetix.iride.model;

import android.location.Address;

import com.google.android.gms.common.api.k;
import com.app.core.state.AddressFormatter;
import com.mivetix.iride.helper.ConsoleLog;

import java.io.Serializable;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public final class Ride implements k {

    private Address dropoffAddress;
    private Address pickupAddress;

    private String confirmationToShow;
    private String confirmationNumber;
    private String affiliateConfirmationNumber;

    private String status;
    private String pickupTime;
    private String total;

    private String flightTime;
    private String airline;
    private String flightNumber;
    private String terminal;

    private DriverVehicle driverVehicle;

    public Ride() {
    }

    /**
     * Returns null unless given a RideSnapshot. The driver is restored through
     * RideSnapshot.toDriverVehicle, which itself may yield null.
     */
    public static Ride fromSnapshot(Serializable serializable) {
        Ride ride = null;
        if (serializable instanceof RideSnapshot) {
            ride = new Ride();
            RideSnapshot rideSnapshot = (RideSnapshot) serializable;

            ride.driverVehicle = rideSnapshot.toDriverVehicle();

            ride.pickupAddress = AddressFormatter.unmarshall(rideSnapshot.pickupAddressBytes, Address.CREATOR);
            ride.dropoffAddress = AddressFormatter.unmarshall(rideSnapshot.dropoffAddressBytes, Address.CREATOR);

            ride.affiliateConfirmationNumber = rideSnapshot.affiliateConfirmationNumber;
            ride.confirmationNumber = rideSnapshot.confirmationNumber;
            ride.confirmationToShow = rideSnapshot.getConfirmationToShow();

            ride.status = rideSnapshot.status;

            ride.pickupTime = rideSnapshot.pickupTime;
            ride.total = rideSnapshot.total;
            ride.flightTime = rideSnapshot.flightTime;
            ride.airline = rideSnapshot.airline;
            ride.flightNumber = rideSnapshot.flightNumber;
            ride.terminal = rideSnapshot.terminal;
        }
        return ride;
    }

    /**
     * driverVehicle must be set, as fromJson always does. A Ride made by the no-argument
     * constructor throws NullPointerException here.
     */
    public Serializable toSnapshot() {
        final RideSnapshot rideSnapshot = new RideSnapshot();

        rideSnapshot.driverSnapshot = driverVehicle.toSnapshot();

        rideSnapshot.pickupAddressBytes = AddressFormatter.marshall(pickupAddress);
        rideSnapshot.dropoffAddressBytes = AddressFormatter.marshall(dropoffAddress);

        rideSnapshot.affiliateConfirmationNumber = affiliateConfirmationNumber;

        rideSnapshot.confirmationNumber = confirmationNumber;
        rideSnapshot.confirmationToShow = confirmationToShow;

        rideSnapshot.status = status;

        rideSnapshot.pickupTime = pickupTime;
        rideSnapshot.total = total;
        rideSnapshot.flightTime = flightTime;
        rideSnapshot.airline = airline;
        rideSnapshot.flightNumber = flightNumber;
        rideSnapshot.terminal = terminal;

        return rideSnapshot;
    }

    /**
     * Parses a coordinate that may use ',' as the decimal separator.
     */
    private static double parseCoordinate(String number) {
        // "40,7128" becomes "40.7128" and parses to 40.7128. Every comma is replaced, so "1,234,5"
        // becomes "1.234.5" and throws NumberFormatException.
        if (number.contains(",")) {
            number = number.replace(',', '.');
        }
        return Double.parseDouble(number);
    }

    public static Ride fromJson(JSONObject rideJSON) {
        Ride ride = null;
        try {
            ride = new Ride();

            /** Creating Pickup Address */
            Address place = new Address(Locale.ENGLISH);
            // An empty StopsArray makes getJSONObject(0) throw, and fromJson then returns null.
            JSONArray stops = rideJSON.getJSONArray("StopsArray");
            int stopsArrayLength = stops.length();

            // FormattedAddress fills the sub-thoroughfare, thoroughfare, postal code and first
            // address line alike; only city and state come from separate keys.
            place.setSubThoroughfare(
                    stops.getJSONObject(0).getJSONObject("Address").getString("FormattedAddress"));
            place.setThoroughfare(
                    stops.getJSONObject(0).getJSONObject("Address").getString("FormattedAddress"));
            place.setLocality(
                    stops.getJSONObject(0).getJSONObject("Address").getString("City"));
            place.setAdminArea(
                    stops.getJSONObject(0).getJSONObject("Address").getString("State"));
            place.setPostalCode(
                    stops.getJSONObject(0).getJSONObject("Address").getString("FormattedAddress"));
            place.setAddressLine(0,
                    stops.getJSONObject(0).getJSONObject("Address").getString("FormattedAddress"));

            // Pickup coordinates are required and must parse; otherwise the whole ride is
            // rejected.
            place.setLatitude(parseCoordinate((stops.getJSONObject(0).getJSONObject("Address").getString("Latitude"))));
            place.setLongitude(parseCoordinate((stops.getJSONObject(0).getJSONObject("Address").getString("Longitude"))));

            // The country name and code are fixed for every stop, whatever the JSON says.
            place.setCountryName("United States");
            place.setCountryCode("USA");
            ride.pickupAddress = place;

            /** Creating Drop Off Address */
            if (!((stops.getJSONObject(stopsArrayLength - 1).getJSONObject("Address").getString("FormattedAddress"))).equalsIgnoreCase("TBD")) {
                place = new Address(Locale.ENGLISH);
                place.setSubThoroughfare(
                        stops.getJSONObject(stopsArrayLength - 1).getJSONObject("Address").getString("FormattedAddress"));
                place.setThoroughfare(
                        stops.getJSONObject(stopsArrayLength - 1).getJSONObject("Address").getString("FormattedAddress"));
                place.setLocality(
                        stops.getJSONObject(stopsArrayLength - 1).getJSONObject("Address").getString("City"));
                place.setAdminArea(
                        stops.getJSONObject(stopsArrayLength - 1).getJSONObject("Address").getString("State"));
                place.setPostalCode(
                        stops.getJSONObject(stopsArrayLength - 1).getJSONObject("Address").getString("FormattedAddress"));
                place.setAddressLine(0,
                        (stops.getJSONObject(stopsArrayLength - 1).getJSONObject("Address").getString("FormattedAddress")));


                String latitude = stops.getJSONObject(stopsArrayLength - 1).getJSONObject("Address").getString("Latitude");
                String longitude = (stops.getJSONObject(stopsArrayLength - 1).getJSONObject("Address").getString("Longitude"));

                // Empty or literal "null" coordinates fall back to 0,0 instead of failing;
                // matches("null") is true only for exactly that text.
                if (latitude != null && latitude.length() > 0 && !latitude.matches("null") && longitude != null && longitude.length() > 0 && !longitude.matches("null")) {
                    place.setLatitude(parseCoordinate(latitude));
                    place.setLongitude(parseCoordinate(longitude));
                } else {
                    place.setLatitude(0);
                    place.setLongitude(0);
                }
                place.setCountryName("United States");
                place.setCountryCode("USA");
                ride.dropoffAddress = place;
            }

            String conNum = rideJSON.optString("AffiliateConfirmationNumber", null);

            // Falls back to ConfirmationNumber when AffiliateConfirmationNumber is missing, empty
            // or the text "null" in any case; "NULL", for example, yields the ConfirmationNumber
            // value.
            ride.affiliateConfirmationNumber = (conNum == null || conNum.length() <= 0 || conNum.equalsIgnoreCase("null")) ? rideJSON.getString("ConfirmationNumber") : conNum;
            ride.confirmationNumber = rideJSON.getString("ConfirmationNumber");

            // optString returns an empty string when the key is missing.
            ride.confirmationToShow = rideJSON.optString("confirmation_to_show");

            DriverVehicle driverVehicle = new DriverVehicle();
            // DriverVehicle reads its keys, such as licensePlate, Latitude and DriverFirstName,
            // from the top level of the ride JSON. CarNumber then overwrites carNumber, including
            // the "Unknown" placeholder.
            driverVehicle = new DriverVehicle(rideJSON);
            driverVehicle.setCarNumber(rideJSON.getString("CarNumber"));
            ride.driverVehicle = driverVehicle;

            ride.status = rideJSON.getString("Status");
            // As in Reservation, any status containing "offered" becomes "New".
            if (ride.status.toLowerCase().contains("offered"))
                ride.status = "New";

            ride.pickupTime = rideJSON.getString("PickupTime");
            // The Pricing and AirportInformation objects are required, and missing either rejects
            // the ride.
            ride.total = rideJSON.getJSONObject("Pricing").getString("Total");

            // Airline comes from AirlineName, then from Airline, then falls back to an empty
            // string. The literal "null", whether stored in the JSON or returned as the default,
            // counts as absent.
            ride.airline = rideJSON.getJSONObject("AirportInformation").optString("AirlineName", "null");
            if (ride.airline.equals("null")) {
                ride.airline = rideJSON.getJSONObject("AirportInformation").optString("Airline", "null");
                if (ride.airline.equals("null")) {
                    ride.airline = "";
                }
            }
            // FlightTime, FlightNumber and Terminal are required keys of AirportInformation.
            ride.flightTime = rideJSON.getJSONObject("AirportInformation").getString("FlightTime");
            ride.flightNumber = rideJSON.getJSONObject("AirportInformation").getString("FlightNumber");
            ride.terminal = rideJSON.getJSONObject("AirportInformation").getString("Terminal");
        } catch (final Exception e) {
            ConsoleLog.wtf("Ride", "errorFromJSON " + e.toString());
            ride = null;
        }

        return ride;
    }

    public String getAffiliateConfirmationNumber() {
        return affiliateConfirmationNumber;
    }

    public String getFlightTime() {
        return flightTime;
    }

    public String getAirline() {
        return airline;
    }

    public void setFlightTime(String flightTime) {
        this.flightTime = flightTime;
    }

    public void setAirline(String airline) {
        this.airline = airline;
    }

    public void setFlightNumber(String flightNumber) {
        this.flightNumber = flightNumber;
    }

    public String getFlightNumber() {
        return flightNumber;
    }

    public String getTerminal() {
        return terminal;
    }

    public void setTerminal(String terminal) {
        this.terminal = terminal;
    }

    public Address getPickupAddress() {
        return pickupAddress;
    }

    public Address getDropoffAddress() {
        return dropoffAddress;
    }

    public String getConfirmationNumber() {
        return confirmationNumber;
    }

    public String getStatus() {
        return status;
    }

    public void setPickupTime(String pickupTime) {
        this.pickupTime = pickupTime;
    }

    public String getPickupTime() {
        return pickupTime;
    }

    public String getTotal() {
        return total;
    }

    public String getConfirmationToShow() {
        return confirmationToShow;
    }

    @Override
    public String toString() {
        return "Ride{" +
                "pickupTime='" + pickupTime + '\'' +
                ", confirmationNumber='" + confirmationNumber + '\'' +
                '}';
    }

}
