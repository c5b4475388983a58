/*
 * Stand-in for Google Play Services' com.google.android.gms.common.api.GoogleApiClient
 * (play-services-base at a version that fits the app is not served; the served 17.x takes an
 * androidx FragmentActivity). Written from the app's callers: a client built for a set of APIs,
 * optionally managed by a support FragmentActivity. The only APIs here (Places) are the
 * stand-in's own and run in the app's process, so the client keeps nothing, a connection never
 * fails and the failure listener is never called.
 */
package com.google.android.gms.common.api;

import android.content.Context;
import android.support.v4.app.FragmentActivity;

import com.google.android.gms.common.ConnectionResult;

public class GoogleApiClient {

    private GoogleApiClient() {
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    public static final class Builder {

        public Builder(Context context) {
        }

        public Builder addApi(Api api) {
            return this;
        }

        /**
         * Both arguments are ignored here. In the library, auto-management connects and
         * disconnects the client with the activity's lifecycle and reports failures to the
         * listener.
         */
        public Builder enableAutoManage(FragmentActivity activity, OnConnectionFailedListener listener) {
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient();
        }
    }
}
