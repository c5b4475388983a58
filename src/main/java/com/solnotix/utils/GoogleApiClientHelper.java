/*
 * Keeps one GoogleApiClient in a static field; each call to set replaces the previous client for
 * the whole process.
 */
package com.solnotix.utils;

import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Holds the GoogleApiClient (Places) that MainActivity builds, for the rest of the app.
 */
public class GoogleApiClientHelper {
    private static GoogleApiClient googleApiClient;

    public static void set(GoogleApiClient client) {
        googleApiClient = client;
    }
}
