/*
 * Stand-in for Google Play Services' com.google.android.gms.common.api.Api (play-services-base at a
 * version that fits the app is not served). One API a GoogleApiClient is built with.
 */
package com.google.android.gms.common.api;

/**
 * Not generic, unlike the library's Api.
 */
public final class Api {
}
