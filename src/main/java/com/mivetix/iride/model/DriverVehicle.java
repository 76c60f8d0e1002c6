/*
 * Describes the vehicle and driver attached to a ride, built from top-level ride JSON keys or
 * restored from a DriverVehicleSnapshot. The class itself is not Serializable. toSnapshot
 * therefore copies its fields into a Serializable holder, with the LatLng stored as bytes via
 * AddressFormatter, and fromSnapshot reverses that. Ride uses this pair to save and restore its
 * driver.
 */
package com.mivetix.iride.model;

import com.google.android.gms.common.api.k;
import com.google.android.gms.maps.model.LatLng;
import com.app.core.state.AddressFormatter;

import java.io.Serializable;

import org.json.JSONObject;

public class DriverVehicle implements k {

    private LatLng location;

    private String carNumber;

    private String licensePlate;

    private String carId;

    private String driverFirstName;
    private String driverLastName;
    private String companyTelephone;

    public DriverVehicle() {

    }

    /**
     * Parsing errors are swallowed, so a missing key leaves that field and every later one null.
     * If licensePlate itself is missing, nothing is set.
     */
    public DriverVehicle(JSONObject driverJSON) {

        try {
            // matches treats its argument as a regex, which here is satisfied only by the exact
            // text N/A. For that plate, location becomes 0,0 and the car fields read "Unknown",
            // while the driver names and company telephone still come from the JSON.
            if (driverJSON.getString("licensePlate").matches("N/A")) {
                location = new LatLng(0, 0);

                carNumber = "Unknown";
                licensePlate = "Unknown";
                carId = "Unknown";
                driverFirstName = driverJSON.getString("DriverFirstName");
                driverLastName = driverJSON.getString("DriverLastName");
                companyTelephone = driverJSON.getString("CompanyTelephone");
            } else {
                try {
                    // Missing or non-numeric coordinates leave location null without stopping the
                    // rest of the parse.
                    location = new LatLng(driverJSON.getDouble("Latitude"), driverJSON.getDouble("Longitude"));
                } catch (Exception ignored) {

                }
                carNumber = driverJSON.getString("carNumber");
                licensePlate = driverJSON.getString("licensePlate");
                carId = driverJSON.getString("carId");
                driverFirstName = driverJSON.getString("DriverFirstName");
                driverLastName = driverJSON.getString("DriverLastName");
                companyTelephone = driverJSON.getString("CompanyTelephone");
            }
        } catch (Exception ignored) {
        }
    }

    public void setCarNumber(String carNumber) {
        this.carNumber = carNumber;
    }

    /**
     * Returns null for anything that is not a DriverVehicleSnapshot, including null.
     */
    public static DriverVehicle fromSnapshot(Serializable object) {
        DriverVehicle driverVehicle = null;

        if (object instanceof DriverVehicleSnapshot) {
            DriverVehicleSnapshot driverVehicleSnapshot = (DriverVehicleSnapshot) object;
            driverVehicle = new DriverVehicle();
            driverVehicle.location = AddressFormatter.unmarshall(driverVehicleSnapshot.locationBytes, LatLng.CREATOR);
            driverVehicle.carNumber = driverVehicleSnapshot.carNumber;
            driverVehicle.licensePlate = driverVehicleSnapshot.licensePlate;
            driverVehicle.carId = driverVehicleSnapshot.carId;

            driverVehicle.driverFirstName = driverVehicleSnapshot.driverFirstName;
            driverVehicle.driverLastName = driverVehicleSnapshot.driverLastName;
            driverVehicle.companyTelephone = driverVehicleSnapshot.companyTelephone;
        }

        return driverVehicle;
    }

    /**
     * Builds a new snapshot on each call, with the location marshalled to bytes by
     * AddressFormatter.
     */
    public Serializable toSnapshot() {
        DriverVehicleSnapshot driverVehicleSnapshot = new DriverVehicleSnapshot();

        driverVehicleSnapshot.locationBytes = AddressFormatter.marshall(location);
        driverVehicleSnapshot.carNumber = carNumber;
        driverVehicleSnapshot.licensePlate = licensePlate;
        driverVehicleSnapshot.carId = carId;
        driverVehicleSnapshot.driverFirstName = driverFirstName;
        driverVehicleSnapshot.driverLastName = driverLastName;
        driverVehicleSnapshot.companyTelephone = companyTelephone;


        return driverVehicleSnapshot;
    }
}
