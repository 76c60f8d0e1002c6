/*
 * Runnable that reads the map's current camera position through its listener's parent chain and
 * hands it to the fragment's camera-change listener.
 */
package com.mivetix.iride.fragments;

import com.google.android.gms.maps.model.CameraPosition;

final class CameraUpdateTask
    implements Runnable
{

    CameraUpdateTask(CameraIdleListener cameraidlelistener)
    {
        super();
        listener = cameraidlelistener;
    }

    @Override
    public final void run()
    {
        CameraPosition camerapostion = listener.parent.outer.map.getCameraPosition();
        listener.parent.outer.fragment.cameraListener.onCameraChange(camerapostion);
    }

    private CameraIdleListener listener;
}
