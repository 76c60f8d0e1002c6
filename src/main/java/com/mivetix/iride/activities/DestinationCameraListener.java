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
        // While firstLoad is set, every camera change redraws the markers and zooms to them with
        // 0.05 padding.
        if ( listener.activity.firstLoad )
        {
            listener.activity.markerManager.clearMarkers();

            listener.activity.markerManager.showMarkers();
            String.valueOf( listener.activity.getMarkerTime() );

            listener.activity.markerManager.zoomToMarkers( 0.05, 0.05 );

            // Clearing the dirty flag here keeps the zoom to markers from being reported as a user
            // move.
            DestinationActivity.setMapDirty( listener.activity, false );
        }

        // Only camera moves made while the map is dirty reach onCameraMoved.
        if (listener.activity.mapDirty)
        {
            DestinationActivity.onCameraMoved(listener.activity, cameraPosition);
        }
    }
}
