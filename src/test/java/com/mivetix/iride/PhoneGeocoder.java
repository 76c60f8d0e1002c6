package com.mivetix.iride;

import android.location.Address;
import android.location.Geocoder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

/**
 * The phone's geocoder for tests that use it (@Config(shadows = PhoneGeocoder.class)): Robolectric's
 * own ShadowGeocoder keeps its answers per Geocoder object, while the app makes a new Geocoder for
 * each lookup; this one gives every Geocoder the answers a test sets.
 */
@Implements(Geocoder.class)
public class PhoneGeocoder {

    private static List<Address> atPoint = new ArrayList<>();
    private static List<Address> byName = new ArrayList<>();

    /** The addresses found at any point, and those found by any search. */
    public static void answer(List<Address> here, Address... found) {
        atPoint = here;
        byName = Arrays.asList(found);
    }

    /** An address as the platform geocoder gives it: one line, the point, the locality. */
    public static Address address(String line, double latitude, double longitude) {
        Address a = new Address(java.util.Locale.US);
        a.setAddressLine(0, line);
        a.setLatitude(latitude);
        a.setLongitude(longitude);
        return a;
    }

    @Resetter
    public static void reset() {
        atPoint = new ArrayList<>();
        byName = new ArrayList<>();
    }

    @Implementation
    protected static boolean isPresent() {
        return true;
    }

    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
        return new ArrayList<>(atPoint.subList(0, Math.min(maxResults, atPoint.size())));
    }

    @Implementation
    protected List<Address> getFromLocationName(String name, int maxResults, double lowerLeftLatitude,
            double lowerLeftLongitude, double upperRightLatitude, double upperRightLongitude) {
        return new ArrayList<>(byName.subList(0, Math.min(maxResults, byName.size())));
    }
}
