package com.mivetix.iride;

import android.location.Address;
import android.location.Geocoder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

/**
 * The phone's geocoder for the tests that name it (@Config(shadows = PhoneGeocoder.class)). It knows
 * the addresses a test gives it: a point gets the nearest of them, a search those whose line holds
 * the text. (Robolectric's ShadowGeocoder keeps its answers per Geocoder, and the app makes a new
 * Geocoder for each lookup.)
 */
@Implements(Geocoder.class)
public class PhoneGeocoder {

    private static List<Address> known = new ArrayList<>();

    public static void know(Address... addresses) {
        known = Arrays.asList(addresses);
    }

    /** An address as the platform geocoder gives it: its line and its point. */
    public static Address address(String line, double latitude, double longitude) {
        Address a = new Address(Locale.US);
        a.setAddressLine(0, line);
        a.setLatitude(latitude);
        a.setLongitude(longitude);
        return a;
    }

    @Resetter
    public static void reset() {
        known = new ArrayList<>();
    }

    @Implementation
    protected static boolean isPresent() {
        return true;
    }

    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
        List<Address> nearest = new ArrayList<>(known);
        nearest.sort(Comparator.comparingDouble(a -> Math.hypot(a.getLatitude() - latitude, a.getLongitude() - longitude)));
        return nearest.subList(0, Math.min(maxResults, nearest.size()));
    }

    @Implementation
    protected List<Address> getFromLocationName(String name, int maxResults, double lowerLeftLatitude,
            double lowerLeftLongitude, double upperRightLatitude, double upperRightLongitude) {
        List<Address> found = new ArrayList<>();
        for (Address a : known) {
            if (found.size() < maxResults && a.getAddressLine(0).toLowerCase(Locale.US).contains(name.toLowerCase(Locale.US))) {
                found.add(a);
            }
        }
        return found;
    }
}
