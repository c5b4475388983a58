/*
 * Stand-in for Google Play Services' com.google.android.gms.common.api.Status (play-services-base at
 * a version that fits the app is not served). The outcome of a request: a status code and a
 * message for the user or the log.
 */
package com.google.android.gms.common.api;

public final class Status {
    private final int statusCode;
    private final String statusMessage;

    public Status(int statusCode, String statusMessage) {
        this.statusCode = statusCode;
        this.statusMessage = statusMessage;
    }

    public String getStatusMessage() {
        return statusMessage;
    }

    @Override
    public String toString() {
        return "Status{statusCode=" + statusCode + ", statusMessage=" + statusMessage + "}";
    }
}
