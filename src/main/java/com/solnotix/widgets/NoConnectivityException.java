/*
 * An IOException subtype whose message is always the same fixed text. LoadingFragment.passError
 * treats it, when found as a cause, as a reason to show the network error screen.
 */
package com.solnotix.widgets;

import java.io.IOException;

public class NoConnectivityException extends IOException {
    @Override
    public String getMessage() {
        return "No connectivity exception";
    }

}
