/*
 * An OkHttp interceptor that checks connectivity before each request. If the check passes, the
 * request goes on down the chain unchanged. If it fails, the request is never sent. The check uses
 * AppManager's stored context, so AppManager.onCreate must have run first.
 */
package com.solnotix.infra.services;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.solnotix.AppManager;
import com.solnotix.widgets.NoConnectivityException;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Fails each request at once with NoConnectivityException when the device has no connected
 * network, so callers can tell "offline" from a server error. The connectivity state is read from
 * the application's context.
 */
public class ConnectivityInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        // Checked before proceed, so no socket is opened while offline. NoConnectivityException
        // reaches the caller as an IOException.
        if (!isOnline()) {
            throw new NoConnectivityException();
        }
        return chain.proceed(chain.request());
    }

    private boolean isOnline() {
        // The application context is used because interceptors are built without a context.
        ConnectivityManager connectivityManager = (ConnectivityManager) AppManager.getAppContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when no network is active; a network that is present
        // but not connected also counts as offline.
        return networkInfo != null && networkInfo.isConnected();
    }
}
