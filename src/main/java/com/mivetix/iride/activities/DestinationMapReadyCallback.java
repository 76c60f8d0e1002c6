package com.mivetix.iride.activities;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.UiSettings;
import com.mivetix.iride.fragments.MapReadyCallback;
import com.mivetix.iride.map.MapWrapper;

/**
 * Sets up the map once it is ready.
 */
final class DestinationMapReadyCallback implements MapReadyCallback
{
    /**
     * Set at construction; the listeners created here reach the activity through it.
     */
    final DestinationActivity activity;

    DestinationMapReadyCallback( DestinationActivity activity )
    {
        this.activity = activity;
    }

    @Override
    public final void onMapReady( GoogleMap map )
    {
        // Map and UI settings are applied before the listeners and the marker manager rely on
        // them.
        map.setMyLocationEnabled( false );

        map.setOnMarkerClickListener( new DestinationMarkerClickListener( this ) );
        map.setOnCameraChangeListener( new DestinationCameraListener( this ) );

        UiSettings settings = map.getUiSettings();

        settings.setMyLocationButtonEnabled( false );
        settings.setRotateGesturesEnabled( true );
        settings.setZoomControlsEnabled( false );

        // Setup our marker manager
        activity.markerManager = new MapWrapper( map );
        activity.markerManager.setResources( activity.getResources() );

        // Get the main map that we will be rendering
        activity.googleMap = map;

        // If there is actually a map then initialize it
        if ( activity.googleMap != null )
            activity.requestNearbyCars();
    }
}
