/*
 * Shows a progress bar while a host-supplied LoadingInterface tries to connect, and switches to an
 * error screen when the host reports a failure. onCreateView binds the views and calls
 * checkConnection, which resets the screen to the progress state and calls tryConnection. The host
 * later passes a Throwable to passError, which picks the network or server layout through
 * showNetworkError. The error button's listener runs checkConnection again, so every retry goes
 * back through the host. setLoadingInterface must be called before the view is created, because
 * checkConnection calls the interface straight away.
 */
package com.solnotix.welcome.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import co.solnotix.android.R;

import com.solnotix.utils.interfaces.LoadingInterface;
import com.solnotix.widgets.NoConnectivityException;
import com.rey.material.widget.Button;

import java.net.SocketTimeoutException;

public class LoadingFragment extends Fragment {
    /**
     * These are the two selector values showNetworkError switches on. Any other string matches no
     * case and leaves the screen as it is.
     */
    private static final String networkError = "network_error";
    private static final String serverError = "server_error";

    @Bind(R.id.network_icon)
    ImageView networkIcon;
    @Bind(R.id.server_icon)
    ImageView serverIcon;
    @Bind(R.id.progress_bar)
    ProgressBar progressBar;
    @Bind(R.id.error_button)
    Button errorButton;
    @Bind(R.id.error_layout)
    LinearLayout errorLayout;
    @Bind(R.id.error_textView)
    TextView errorTextView;

    @Nullable
    private LoadingInterface loadingInterface;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_loading, container, false);
        ButterKnife.bind(this, view);
        checkConnection();
        return view;
    }


    private void checkConnection() {
        // Clearing the listener first means taps on the hidden button do nothing until an error
        // screen installs a new one.
        errorButton.setOnClickListener(null);
        errorLayout.setVisibility(View.INVISIBLE);
        errorButton.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        loadingInterface.tryConnection();
    }

    public void showNetworkError(String errorType) {
        switch (errorType) {
            case networkError:
                // The settings button also puts the screen back into the progress state and tries
                // again, while the user turns the connection on.
                errorButton.setOnClickListener(v -> {
                    checkConnection();
                    startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
                });
                progressBar.setVisibility(View.INVISIBLE);
                // Uses GONE rather than INVISIBLE, so the unused icon takes no space and the
                // visible icon sits in its place. The server branch below does the same in
                // reverse.
                serverIcon.setVisibility(View.GONE);
                networkIcon.setVisibility(View.VISIBLE);
                errorTextView.setText(R.string.error_internet_required);
                errorLayout.setVisibility(View.VISIBLE);
                errorButton.setText(R.string.button_go_settings);
                errorButton.setVisibility(View.VISIBLE);
                break;
            case serverError:
                errorButton.setOnClickListener(v -> checkConnection());
                progressBar.setVisibility(View.INVISIBLE);
                networkIcon.setVisibility(View.GONE);
                serverIcon.setVisibility(View.VISIBLE);
                errorTextView.setText(R.string.error_connection_problem);
                errorLayout.setVisibility(View.VISIBLE);
                errorButton.setText(R.string.button_retry_connection);
                errorButton.setVisibility(View.VISIBLE);
                break;
        }
    }

    public void passError(Throwable throwable) {
        // Only the direct cause is tested. A wrapper whose cause is a SocketTimeoutException shows
        // the network screen. A bare NoConnectivityException with no cause falls through to the
        // server screen.
        if (throwable.getCause() instanceof NoConnectivityException || throwable.getCause() instanceof SocketTimeoutException) {
            showNetworkError(networkError);
        } else {
            showNetworkError(serverError);
        }
    }

    public void setLoadingInterface(LoadingInterface loadingInterface) {
        this.loadingInterface = loadingInterface;
    }

    public interface loadingInterface {
        void tryConnection();
    }
}
