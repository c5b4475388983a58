/*
 * Stand-in for Google Play Services' com.google.android.gms.common.GooglePlayServicesRepairableException
 * (play-services-base at a version that fits the app is not served). A checked exception for a
 * Play Services installation the user could repair; PlaceAutocomplete.IntentBuilder.build declares
 * it as the real one does. The stand-in's own services need no repair, so nothing throws it.
 */
package com.google.android.gms.common;

/**
 * Extends Exception directly, without the library's getConnectionStatusCode.
 */
public class GooglePlayServicesRepairableException extends Exception {
}
