/*
 * Stand-in for Google Play Services' com.google.android.gms.common.api.Status (play-services-base at
 * a version that fits the app is not served). The outcome of a request: a message for the
 * user or the log.
 */
package com.google.android.gms.common.api;

/**
 * Message only; the library's Status also carries a status code.
 */
public final class Status {
    private final String statusMessage;

    public Status(String statusMessage) {
        this.statusMessage = statusMessage;
    }

    public String getStatusMessage() {
        return statusMessage;
    }
}
