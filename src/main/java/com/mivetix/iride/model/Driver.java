/*
 * Parses a driver record and its optional nested car object from JSON into fields that only have
 * getters. Any exception stops parsing and is only printed, so a missing driver key prevents the
 * car from being read at all. When the car object is absent, every vehicle field stays null.
 */
package com.mivetix.iride.model;

import com.google.android.gms.common.api.k;

import java.io.Serializable;

import org.json.JSONObject;

public final class Driver implements k, Serializable {

    private String id;

    private String carNumber;

    /**
     * Driver's CarId from API
     */
    private String carId;

    private String model;

    private String make;

    private String year;

    private String color;

    private String vehicleType;

    private String licensePlate;

    private String firstName;

    private String lastName;

    /**
     * Driver's profile picture location
     */
    private String imagePath;

    private String servicingCompany;

    public Driver() {
    }

    public Driver(JSONObject driver) {
        try {
            // The keys are read in order, and the first missing one leaves it and every later
            // field null.
            id = driver.getString("id");
            firstName = driver.getString("firstName");
            lastName = driver.getString("lastName");
            imagePath = driver.getString("driverImage");
            servicingCompany = driver.getString("companyName");
            // A company name containing "this is correct" in any letter case is blanked; "THIS IS
            // CORRECT Inc" becomes "".
            if (servicingCompany.toLowerCase().contains("this is correct")) {
                servicingCompany = "";
            }

            // optJSONObject returns null when car is absent or not an object. Inside the object
            // every key is required, and a missing one leaves the later car fields null.
            final JSONObject car = driver.optJSONObject("car");
            if (car != null) {
                carId = car.getString("id");
                carNumber = car.getString("number");

                make = car.getString("make");
                model = car.getString("model");
                year = car.getString("year");
                vehicleType = car.getString("vehicleType");
                color = car.getString("color");

                licensePlate = car.getString("plate");
            }
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    public String getServicingCompany() {
        return servicingCompany;
    }

    public String getImagePath() {
        return imagePath;
    }

    public String getId() {
        return id;
    }

    public String getModel() {
        return model;
    }

    public String getMake() {
        return make;
    }

    public String getYear() {
        return year;
    }

    public String getColor() {
        return color;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getCarNumber() {
        return carNumber;
    }

    public String getLicensePlate() {
        return licensePlate;
    }

    @Override
    public String toString() {
        // phoneNumber is always printed as null because the class has no such field.
        return "IRideDriver{" +
                "driverID='" + id + '\'' +
                ", carNumber='" + carNumber + '\'' +
                ", carId='" + carId + '\'' +
                ", model='" + model + '\'' +
                ", make='" + make + '\'' +
                ", year='" + year + '\'' +
                ", color='" + color + '\'' +
                ", vehicleType='" + vehicleType + '\'' +
                ", licensePlate='" + licensePlate + '\'' +
                ", phoneNumber='" + null + '\'' +
                ", firstName='" + firstName + '\'' +
                ", lastName='" + lastName + '\'' +
                ", imagePath='" + imagePath + '\'' +
                ", servicingCompany='" + servicingCompany + '\'' +
                '}';
    }
}
