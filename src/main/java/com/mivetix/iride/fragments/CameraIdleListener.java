/*
 * Camera-move callback that, whether the animation finishes or is cancelled, posts a
 * CameraUpdateTask through AddressFormatter.postDelayed with a 1000 ms delay.
 */
package com.mivetix.iride.fragments;

import com.app.core.state.AddressFormatter;
import com.google.android.gms.maps.GoogleMap.CancelableCallback;

final class CameraIdleListener implements CancelableCallback
{

    CameraIdleListener(LocationUpdater locationupdater)
    {
        super();
        parent = locationupdater;
    }

    @Override
    public final void onFinish()
    {
        AddressFormatter.postDelayed(new CameraUpdateTask(this), 1000L);
    }

    @Override
    public final void onCancel()
    {
        // Cancel is treated like finish, so the camera report still happens.
        onFinish();
    }

    final LocationUpdater parent;
}
