/*
 * Serializable holder that DriverVehicle.toSnapshot fills and fromSnapshot reads, with the
 * location kept as marshalled bytes.
 */
package com.mivetix.iride.model;

import java.io.Serializable;

final class DriverVehicleSnapshot implements Serializable {

    byte[] locationBytes;

    String carNumber;

    String licensePlate;

    String carId;

    String driverFirstName;
    String driverLastName;
    String companyTelephone;
}
