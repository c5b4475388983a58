/*
 * Stand-in for Google Play Services' com.google.android.gms.location.places.Place
 * (play-services-places is not served). A place picked by the user: its name and its address.
 */
package com.google.android.gms.location.places;

/**
 * Has only two of the library's Place getters.
 */
public interface Place {
    CharSequence getName();

    CharSequence getAddress();
}
