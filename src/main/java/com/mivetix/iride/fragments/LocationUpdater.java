package com.mivetix.iride.fragments;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.maps.GoogleMap.OnMyLocationChangeListener;
import com.mivetix.iride.bus.model.LastKnownLocation;
import com.mivetix.iride.helper.AppGlobals;
import com.mivetix.iride.helper.ConsoleLog;

/**
 * Receives platform location fixes for the ride screen and keeps the best fix seen so far in
 * lastLocation.
 */
final class LocationUpdater implements LocationListener, OnMyLocationChangeListener
{
    LocationUpdater(LocationHelper outer) {
        this.outer = outer;
    }
    
    public Location lastLocation;
    
    @Override
    public final void onProviderDisabled(String s) {
    }

    @Override
    public final void onProviderEnabled(String s) {
    }

    @Override
    public final void onStatusChanged(String s, int i, Bundle bundle) {
        // Any provider status change re-centres the map on the user. The camera callback
        // passed in here reports the map position one second later.
        outer.fragment.locationHelper.centerOnLocation(outer.fragment.context, new CameraIdleListener(this));
    }

    @Override
    public final void onLocationChanged(Location location)
    {
        // A fix is accepted unless the comparison below rejects it. The first fix is always
        // accepted because lastLocation is still null.
        boolean accept = true;
        // Seeds the global location with the very first fix, even one that is later rejected, so
        // readers never see null once any fix has arrived.
        if(AppGlobals.lastLocation == null)
        {
            AppGlobals.lastLocation = location;
            ConsoleLog.verbose("Location Handler", (new StringBuilder("1 writing Global.mostRecentLocation ")).append(location.toString()).toString());
        }
        // Accept the new fix only if it is better than the last one (newer by more than two minutes,
        // more accurate, or newer and not noticeably less accurate).
        if(lastLocation != null)
        {
            // timeDelta is the age difference in milliseconds, and 120000 ms is two minutes. For example,
            // timeDelta = 150000 means the new fix is 2.5 minutes newer and is accepted without checking
            // accuracy.
            long timeDelta = location.getTime() - lastLocation.getTime();
            boolean muchNewer = timeDelta > 120000L;
            boolean muchOlder = timeDelta < -120000L;
            boolean newer = timeDelta > 0L;
            if(!muchNewer)
            {
                if(!muchOlder)
                {
                    // This is the accuracy radius difference in metres, cut to an int. A positive
                    // value means the new fix is less accurate. For example, 35.0 - 10.0 gives 25.
                    int accuracyDelta = (int)(location.getAccuracy() - lastLocation.getAccuracy());
                    boolean lessAccurate = accuracyDelta > 0;
                    boolean moreAccurate = accuracyDelta < 0;
                    boolean muchLessAccurate = accuracyDelta > 200;
                    String provider = location.getProvider();
                    String lastProvider = lastLocation.getProvider();
                    boolean sameProvider = provider == null ? lastProvider == null : provider.equals(lastProvider);
                    // The fix is rejected when it is not more accurate and either it is not newer,
                    // it is newer but less accurate, or it is newer but more than 200 m worse or
                    // from a different provider.
                    if(!moreAccurate && (!newer || lessAccurate) && (!newer || muchLessAccurate || !sameProvider))
                    {
                        accept = false;
                    }
                } else
                {
                    // A fix more than two minutes older than the kept one is always rejected.
                    accept = false;
                }
            }
        }
        if(accept)
        {
            lastLocation = location;
            AppGlobals.lastLocation = location;
            ConsoleLog.verbose("Location Handler", (new StringBuilder("2 writing Global.mostRecentLocation ")).append(location.toString()).toString());
            Log.v("Location Handler", (new StringBuilder("Current location: [")).append(location.getLatitude()).append(", ").append(location.getLongitude()).append("]").toString());
            outer.fragment.onUserLocationUpdate(new LastKnownLocation(location));
        }
    }

    final LocationHelper outer;

    @Override
    public void onMyLocationChange(Location location) {
        onLocationChanged(location);
    }
}
