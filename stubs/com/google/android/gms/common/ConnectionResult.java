// Stand-in for Google Play Services (not served on Maven Central): the outcome of connecting to
// Play Services. Here the services are always present and connecting never fails, so only
// SUCCESS is ever reported and no failure result is made.
package com.google.android.gms.common;

public final class ConnectionResult {

    public static final int SUCCESS = 0;

    private ConnectionResult() {
    }
}
