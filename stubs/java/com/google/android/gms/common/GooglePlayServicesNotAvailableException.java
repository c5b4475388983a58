/*
 * Stand-in for Google Play Services' com.google.android.gms.common.GooglePlayServicesNotAvailableException
 * (play-services-base at a version that fits the app is not served). A checked exception thrown when
 * the service behind a call is missing from the device: PlaceAutocomplete.IntentBuilder.build throws
 * it when the app does not declare the picker activity.
 */
package com.google.android.gms.common;

/**
 * No errorCode field, unlike the library's exception.
 */
public class GooglePlayServicesNotAvailableException extends Exception {
}
