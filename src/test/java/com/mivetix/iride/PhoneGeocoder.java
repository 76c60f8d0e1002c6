package com.mivetix.iride;

import android.location.Address;
import android.location.Geocoder;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

/**
 * The phone's geocoder (android.location.Geocoder) under Robolectric, as a test shadow: it knows
 * the places a test gives it; a reverse lookup answers the nearest ones, a search those whose
 * lines contain the query. Use with @Config(shadows = PhoneGeocoder.class).
 */
@Implements(Geocoder.class)
public class PhoneGeocoder {

    private static final List<Address> places = new ArrayList<>();

    /** A place the geocoder knows: its address lines and position. */
    public static Address place(double latitude, double longitude, String... lines) {
        Address address = new Address(Locale.US);
        for (int i = 0; i < lines.length; i++) {
            // Lines are indexed from 0, so getMaxAddressLineIndex becomes lines.length - 1.
            address.setAddressLine(i, lines[i]);
        }
        address.setLatitude(latitude);
        address.setLongitude(longitude);
        places.add(address);
        return address;
    }

    @Resetter
    public static void reset() {
        places.clear();
    }

    @Implementation
    protected static boolean isPresent() {
        return true;
    }

    @Implementation
    protected void getFromLocation(double latitude, double longitude, int maxResults, Geocoder.GeocodeListener listener) {
        List<Address> found = new ArrayList<>(places);
        // Distance is measured in plain degrees, with one degree of longitude weighing as much as
        // one of latitude.
        found.sort(Comparator.comparingDouble(a -> Math.hypot(a.getLatitude() - latitude, a.getLongitude() - longitude)));
        // subList is a view of the sorted copy, so later place() calls do not change the answer.
        listener.onGeocode(found.subList(0, Math.min(maxResults, found.size())));
    }

    @Implementation
    protected void getFromLocationName(String name, int maxResults, double lowerLeftLatitude, double lowerLeftLongitude,
            double upperRightLatitude, double upperRightLongitude, Geocoder.GeocodeListener listener) {
        List<Address> found = new ArrayList<>();
        for (Address a : places) {
            // Adding stops at maxResults, though the outer loop still runs over the remaining
            // places.
            for (int i = 0; i <= a.getMaxAddressLineIndex() && found.size() < maxResults; i++) {
                // A case-insensitive substring match on any line; an address matching on two lines
                // is listed once.
                if (a.getAddressLine(i).toLowerCase(Locale.US).contains(name.toLowerCase(Locale.US)) && !found.contains(a)) {
                    found.add(a);
                }
            }
        }
        listener.onGeocode(found);
    }
}
