/*
 * Stand-in for Google Play Services' com.google.android.gms.common.GooglePlayServicesNotAvailableException
 * (play-services-base at a version that fits the app is not served). A checked exception thrown when
 * the service behind a call is missing from the device; errorCode tells why.
 */
package com.google.android.gms.common;

public class GooglePlayServicesNotAvailableException extends Exception {
    public final int errorCode;

    public GooglePlayServicesNotAvailableException(int errorCode) {
        super("Google Play services not available, error code " + errorCode);
        this.errorCode = errorCode;
    }
}
