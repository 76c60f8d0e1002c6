package com.mivetix.iride.net.lookup;

import android.content.Context;
import android.location.Address;

import com.app.core.state.AddressFormatter;
import com.google.android.gms.maps.model.LatLng;
import com.loopj.android.http.RequestParams;
import com.mivetix.iride.api.AuthRequestFactory;
import com.mivetix.iride.net.http.RequestHandle;
import com.mivetix.iride.net.http.RequestPool;

/**
 * Entry point for the ride checks: the user's active job, the driving time between two points and
 * whether the pickup is an airport. Each returned handle can cancel its request.
 */
public final class RideRequestService {

    /**
     * Asks the server for the user's active job; ActiveJobDetector tells the listener exactly once.
     */
    public static RequestHandle checkActiveJob(Context context, ActiveJobListener listener) {
        return AuthRequestFactory.createCredentialSession(context, "activejob", new ActiveJobDetector(listener));
    }

    /**
     * Asks the server how many minutes a drive from one point to the other takes; EtaLookup reports
     * the "Minutes" of the answer, or that no estimate exists.
     */
    public static RequestHandle requestEta(Context context, LatLng from, LatLng to, EtaListener listener) {
        // All four coordinates are sent as their String.valueOf text, for example a latitude of
        // 40.75 as "40.75".
        RequestParams parameters = new RequestParams();
        parameters.put("FromLatitude", String.valueOf(from.latitude));
        parameters.put("FromLongitude", String.valueOf(from.longitude));
        parameters.put("ToLatitude", String.valueOf(to.latitude));
        parameters.put("ToLongitude", String.valueOf(to.longitude));
        return AuthRequestFactory.createTokenSession(context, "gethours", parameters, new EtaLookup(listener, context));
    }

    /**
     * Geocodes the ride's position (the pickup, or else the last location fix) and tells the
     * listener whether it is an airport.
     */
    public static RequestHandle detectAirport(Context context, GeocodeListener listener) {
        // The position is read from shared app state at call time, not passed in by the caller.
        Address location = AddressFormatter.currentLocation();
        // Unlike the other two checks, this one goes through RequestPool rather than
        // AuthRequestFactory.
        return RequestPool.execute(new GeocodeAction(location.getLatitude(), location.getLongitude(), listener));
    }

}
