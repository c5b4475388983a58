/*
 * Receives each new location as latitude and longitude doubles.
 */
package com.solnotix.utils.interfaces;

public interface LocationInterface {
    void onLatLngUpdated(double lat, double lng);
}
