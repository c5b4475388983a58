/*
 * Stand-in for Google Play Services' com.google.android.gms.common.api.GoogleApiClient
 * (play-services-base at a version that fits the app is not served; the served 17.x takes an
 * androidx FragmentActivity). Written from the app's callers: a client built for a set of APIs,
 * optionally managed by a support FragmentActivity. The only APIs here (Places) are the
 * stand-in's own and run in the app's process, so a managed client is connected while its
 * activity exists and a connection never fails; the failure listener is kept for that contract.
 */
package com.google.android.gms.common.api;

import android.content.Context;
import android.support.v4.app.FragmentActivity;

import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GoogleApiClient {
    private final Context context;
    private final List<Api> apis;
    private final FragmentActivity managingActivity;
    private final OnConnectionFailedListener connectionFailedListener;

    private GoogleApiClient(Builder builder) {
        this.context = builder.context;
        this.apis = Collections.unmodifiableList(new ArrayList<>(builder.apis));
        this.managingActivity = builder.managingActivity;
        this.connectionFailedListener = builder.connectionFailedListener;
    }

    @Override
    public String toString() {
        return "GoogleApiClient{apis=" + apis + ", autoManaged=" + (managingActivity != null) + "}";
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    public static final class Builder {
        private final Context context;
        private final List<Api> apis = new ArrayList<>();
        private FragmentActivity managingActivity;
        private OnConnectionFailedListener connectionFailedListener;

        public Builder(Context context) {
            if (context == null) {
                throw new NullPointerException("Null context is not permitted.");
            }
            this.context = context;
        }

        public Builder addApi(Api api) {
            if (api == null) {
                throw new NullPointerException("Api must not be null");
            }
            if (!apis.contains(api)) {
                apis.add(api);
            }
            return this;
        }

        public Builder enableAutoManage(FragmentActivity activity, OnConnectionFailedListener listener) {
            if (activity == null) {
                throw new NullPointerException("Null activity is not permitted.");
            }
            this.managingActivity = activity;
            this.connectionFailedListener = listener;
            return this;
        }

        public GoogleApiClient build() {
            if (apis.isEmpty()) {
                throw new IllegalArgumentException("must call addApi() to add at least one API");
            }
            return new GoogleApiClient(this);
        }
    }
}
