package com.mivetix.iride.activities;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

/**
 * Consumes every marker tap so the map's own tap handling does not run.
 */
final class DestinationMarkerClickListener implements GoogleMap.OnMarkerClickListener
{
    DestinationMarkerClickListener( DestinationMapReadyCallback callback )
    {
    }

    /**
     * Handles a marker click and consumes the event.
     * @param marker the clicked marker
     * @return true always
     */
    @Override
    public final boolean onMarkerClick( Marker marker )
    {
        marker.showInfoWindow();

        // Returning true stops the map's default marker behaviour.
        return true;
    }
}
