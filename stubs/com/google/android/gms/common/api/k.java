// Stand-in for Google Play Services (not served on Maven Central): kept under its obfuscated
// name because the app uses it as an empty marker interface on its list models (Reservation,
// Ride, CreditCard, Driver, RideHolder, DriverVehicle). It has no members.
package com.google.android.gms.common.api;

public interface k {
}
