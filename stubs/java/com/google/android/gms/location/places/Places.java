/*
 * Stand-in for Google Play Services' com.google.android.gms.location.places.Places
 * (play-services-places is not served). The two Places APIs a GoogleApiClient is built with.
 */
package com.google.android.gms.location.places;

import com.google.android.gms.common.api.Api;

public final class Places {
    public static final Api GEO_DATA_API = new Api();
    public static final Api PLACE_DETECTION_API = new Api();

    private Places() {
    }
}
