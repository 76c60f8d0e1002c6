// Stand-in for Google Play Services (not served on Maven Central): receives the locations that
// LocationServices.FusedLocationApi hands on.
package com.google.android.gms.location;

import android.location.Location;

public interface LocationListener {
    void onLocationChanged(Location location);
}
