// Stand-in for Google Play Services (not served on Maven Central): names one Play Services API
// that a GoogleApiClient is built with (here only LocationServices.API).
package com.google.android.gms.common.api;

public final class Api {

    private final String name;

    public Api(String name) {
        this.name = name;
    }
}
