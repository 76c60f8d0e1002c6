package com.mivetix.iride.fragments;

import com.app.core.util.AddressFormatter;
import com.google.android.gms.maps.j;

/**
 * Map camera callback that waits one second before passing the camera position on to the fragment.
 */
final class CameraIdleListener implements j
{

    CameraIdleListener(LocationUpdater locationupdater)
    {
        super();
        parent = locationupdater;
    }

    @Override
    public final void a()
    {
        AddressFormatter.postDelayed(new CameraUpdateTask(this), 1000L);
    }

    @Override
    public final void b()
    {
        // Both callbacks share one path, so each callback posts its own delayed update.
        a();
    }

    final LocationUpdater parent;
}
