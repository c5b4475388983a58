/*
 * Stand-in for Google Play Services' com.google.android.gms.common.ConnectionResult
 * (play-services-base at a version that fits the app is not served). The outcome of a failed
 * GoogleApiClient connection, the type OnConnectionFailedListener takes. The stand-in's client
 * never fails to connect, so none is ever made.
 */
package com.google.android.gms.common;

public final class ConnectionResult {
    /**
     * Private and memberless here; the library's class carries error codes.
     */
    private ConnectionResult() {
    }
}
