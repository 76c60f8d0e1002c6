// Stand-in for Google Play Services (not served on Maven Central): the entry points of the
// location API. FusedLocationApi hands on the locations of Android's LocationManager, taken
// from the Context the GoogleApiClient was built with: the last known location of the GPS,
// network and passive providers, and updates from the providers that fit the request's
// priority, thinned out to its fastest interval and smallest displacement.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

public final class LocationServices {

    public static final Api API = new Api("LocationServices.API");

    public static final FusedLocationProviderApi FusedLocationApi = new FusedLocationProvider();

    private LocationServices() {
    }

    /** The phone's location providers, best first (the map's my-location layer reads them too). */
    public static final String[] ALL_PROVIDERS = {
            LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER, LocationManager.PASSIVE_PROVIDER};

    private static final class FusedLocationProvider implements FusedLocationProviderApi {

        /** The LocationManager listener that stands for each app listener. */
        private final Map<LocationListener, Forwarder> forwarders = new IdentityHashMap<>();

        @Override
        public Location getLastLocation(GoogleApiClient client) {
            LocationManager manager = locationManager(client);
            if (manager == null) {
                return null;
            }
            List<String> available = manager.getAllProviders();
            Location best = null;
            for (String provider : ALL_PROVIDERS) {
                if (!available.contains(provider)) {
                    continue;
                }
                try {
                    Location location = manager.getLastKnownLocation(provider);
                    if (location != null && isBetter(location, best)) {
                        best = location;
                    }
                } catch (SecurityException e) {
                    // No location permission: this provider gives nothing.
                }
            }
            return best;
        }

        @Override
        public void requestLocationUpdates(GoogleApiClient client, LocationRequest request, LocationListener listener) {
            LocationManager manager = locationManager(client);
            if (manager == null) {
                return;
            }
            Forwarder previous = forwarders.remove(listener);
            if (previous != null) {
                previous.manager.removeUpdates(previous);
            }
            Forwarder forwarder = new Forwarder(manager, request, listener);
            forwarders.put(listener, forwarder);
            for (String provider : providersFor(manager, request.priority)) {
                // A missing permission only drops this provider here. Play services throws
                // SecurityException instead.
                try {
                    // Fixes always arrive on the main looper here. Play services delivers them on
                    // the looper of the calling thread.
                    manager.requestLocationUpdates(provider, request.interval, request.smallestDisplacement,
                            forwarder, Looper.getMainLooper());
                } catch (SecurityException | IllegalArgumentException e) {
                    // No location permission or no such provider: this provider gives no fixes.
                }
            }
        }

        private static List<String> providersFor(LocationManager manager, int priority) {
            List<String> wanted = new ArrayList<>();
            switch (priority) {
                case LocationRequest.PRIORITY_HIGH_ACCURACY:
                    wanted.add(LocationManager.GPS_PROVIDER);
                    wanted.add(LocationManager.NETWORK_PROVIDER);
                    break;
                case LocationRequest.PRIORITY_NO_POWER:
                    break;
                default:
                    wanted.add(LocationManager.NETWORK_PROVIDER);
                    break;
            }
            List<String> available = manager.getAllProviders();
            wanted.retainAll(available);
            if (wanted.isEmpty() && available.contains(LocationManager.PASSIVE_PROVIDER)) {
                wanted.add(LocationManager.PASSIVE_PROVIDER);
            }
            return wanted;
        }

        private static LocationManager locationManager(GoogleApiClient client) {
            if (!client.isConnected()) {
                throw new IllegalStateException("GoogleApiClient is not connected yet.");
            }
            return (LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE);
        }
    }

    /**
     * Passes a provider's fix on to the app's listener when it is the better fix, no sooner than
     * the fastest interval after the last one passed on, and at least the smallest displacement
     * away from it.
     */
    private static final class Forwarder implements android.location.LocationListener {
        final LocationManager manager;
        private final LocationRequest request;
        private final LocationListener listener;
        private Location lastDelivered;
        private long lastDeliveredAt;

        Forwarder(LocationManager manager, LocationRequest request, LocationListener listener) {
            this.manager = manager;
            this.request = request;
            this.listener = listener;
        }

        @Override
        public void onLocationChanged(Location location) {
            long now = SystemClock.elapsedRealtime();
            if (lastDelivered != null) {
                if (!isBetter(location, lastDelivered)) {
                    return;
                }
                if (now - lastDeliveredAt < request.effectiveFastestInterval()) {
                    return;
                }
                if (location.distanceTo(lastDelivered) < request.smallestDisplacement) {
                    return;
                }
            }
            lastDelivered = location;
            lastDeliveredAt = now;
            listener.onLocationChanged(location);
        }
    }

    /**
     * A fix replaces the current one when it is not older and either as accurate or at least
     * 10 seconds newer.
     */
    public static boolean isBetter(Location fix, Location current) {
        if (current == null) {
            return true;
        }
        long newer = fix.getTime() - current.getTime();
        return newer >= 0 && (fix.getAccuracy() <= current.getAccuracy() || newer >= 10000L);
    }
}
