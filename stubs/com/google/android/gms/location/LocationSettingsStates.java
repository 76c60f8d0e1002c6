// Stand-in for Google Play Services (not served on Maven Central): the location-settings states
// that a settings-resolution activity returns in its result Intent. Nothing here starts such an
// activity, so an Intent carries them only if it has the extra; otherwise fromIntent gives null.
package com.google.android.gms.location;

import android.content.Intent;

public final class LocationSettingsStates {

    private static final String EXTRA_STATES = "com.google.android.gms.location.LOCATION_SETTINGS_STATES";

    private LocationSettingsStates() {
    }

    public static LocationSettingsStates fromIntent(Intent intent) {
        if (intent == null || !intent.hasExtra(EXTRA_STATES)) {
            return null;
        }
        // Play Services reads the extra; this doesn't.
        return new LocationSettingsStates();
    }
}
