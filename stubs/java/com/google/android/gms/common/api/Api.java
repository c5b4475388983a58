/*
 * Stand-in for Google Play Services' com.google.android.gms.common.api.Api (play-services-base at a
 * version that fits the app is not served). Names one API a GoogleApiClient is built with.
 */
package com.google.android.gms.common.api;

public final class Api {
    private final String name;

    public Api(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
