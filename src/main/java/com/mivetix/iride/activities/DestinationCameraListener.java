package com.mivetix.iride.activities;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;

/**
 * Listens for camera changes on the destination map; markerManager must already be set by
 * DestinationMapReadyCallback.
 */
final class DestinationCameraListener implements GoogleMap.OnCameraChangeListener
{
    private DestinationMapReadyCallback listener;

    DestinationCameraListener( DestinationMapReadyCallback listener )
    {
        this.listener = listener;
    }

    /**
     * On the first load fits the markers; while the map is marked dirty the
     * new camera position is passed on to the activity.
     * @param cameraPosition the new camera position
     */
    @Override
    public final void onCameraChange( CameraPosition cameraPosition )
    {
        // The first camera change after load redraws the markers and zooms to them with
        // 0.05 padding.
        if ( listener.activity.firstLoad )
        {
            listener.activity.markerManager.clearMarkers();

            listener.activity.markerManager.showMarkers();
            String.valueOf( listener.activity.getMarkerTime() );

            listener.activity.markerManager.zoomToAllMarkers( 0.05, 0.05 );

            // Clearing firstLoad makes this fit run once, so later camera moves are not pulled back
            // to the markers.
            listener.activity.clearFirstLoad();
        }

        // Only camera moves made while the map is dirty reach changeDestination.
        if (listener.activity.mapDirty)
        {
            listener.activity.changeDestination(cameraPosition);
        }
    }
}
