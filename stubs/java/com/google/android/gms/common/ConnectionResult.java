/*
 * Stand-in for Google Play Services' com.google.android.gms.common.ConnectionResult
 * (play-services-base at a version that fits the app is not served). Written from the app's
 * callers: the outcome of a failed GoogleApiClient connection, handed to
 * OnConnectionFailedListener and logged through toString().
 */
package com.google.android.gms.common;

public final class ConnectionResult {
    private final int statusCode;
    private final String statusMessage;

    public ConnectionResult(int statusCode, String statusMessage) {
        this.statusCode = statusCode;
        this.statusMessage = statusMessage;
    }

    @Override
    public String toString() {
        return "ConnectionResult{statusCode=" + statusCode + ", message=" + statusMessage + "}";
    }
}
