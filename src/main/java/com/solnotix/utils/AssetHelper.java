/*
 * Opens the bundled terms-of-service HTML from the app's assets as a raw byte stream.
 */
package com.solnotix.utils;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

public class AssetHelper {
    /**
     * Path relative to the assets root.
     */
    private static final String TERMS_OF_SERVICE_ASSET = "terms_of_service.html";

    /**
     * Throws IOException when the asset is not packaged. The caller must close the stream.
     */
    public static InputStream getTermsOfServiceInputStream(Context context) throws IOException {
        return context.getAssets().open(TERMS_OF_SERVICE_ASSET);
    }
}
