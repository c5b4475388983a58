/*
 * Stand-in for Siren's com.eggheadgames.siren.Siren (not served). Written from the app's caller
 * (utils/SirenUtils). checkVersion fetches a JSON document on a background thread:
 *
 *     {"<application id>": {"minVersionName": "1.2.0", "enable": true}}
 *
 * ("enable" is optional, default true; false turns the check off). It compares minVersionName
 * with the installed versionName part by part (major.minor.patch.revision, each a plain number,
 * missing parts count as 0). When the published version is newer, the first part that differs
 * picks the alert type set for that level, and an update dialog shows on the UI thread. Its
 * "Update" button opens the app's store page. A failed fetch, a document without an entry for
 * the app, or an installed version that is as new shows nothing.
 */
package com.eggheadgames.siren;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class Siren {
    private static final String TAG = "Siren";
    private static final int TIMEOUT_MS = 15000;
    private static Siren instance;

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /** Alert type per update level: 0 major, 1 minor, 2 patch, 3 revision. */
    private final SirenAlertType[] alertTypes = {
            SirenAlertType.OPTION, SirenAlertType.OPTION, SirenAlertType.OPTION, SirenAlertType.OPTION};

    private Siren(Context context) {
        this.context = context;
    }

    /** One instance per application (a new one when the application changes). */
    public static synchronized Siren getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.context != app) {
            instance = new Siren(app);
        }
        return instance;
    }

    public void setMajorUpdateAlertType(SirenAlertType type) {
        alertTypes[0] = type;
    }

    public void setMinorUpdateAlertType(SirenAlertType type) {
        alertTypes[1] = type;
    }

    public void setPatchUpdateAlertType(SirenAlertType type) {
        alertTypes[2] = type;
    }

    public void setRevisionUpdateAlertType(SirenAlertType type) {
        alertTypes[3] = type;
    }

    /**
     * checkType is ignored and every call fetches. The library instead uses the check type to
     * limit how often checks run, for example daily or weekly.
     */
    public void checkVersion(Activity activity, SirenVersionCheckType checkType, String appDescriptionUrl) {
        final String packageName = context.getPackageName();
        final String installedVersion;
        try {
            installedVersion = context.getPackageManager().getPackageInfo(packageName, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Log.w(TAG, "No package info for " + packageName, e);
            return;
        }
        // Levels are read now, so later setter calls do not change this check.
        final SirenAlertType[] types = alertTypes.clone();
        new Thread(() -> {
            String published;
            try {
                JSONObject entry = new JSONObject(fetch(appDescriptionUrl)).getJSONObject(packageName);
                if (!entry.optBoolean("enable", true)) {
                    return;
                }
                published = entry.getString("minVersionName");
            } catch (IOException | JSONException e) {
                Log.w(TAG, "Version check failed: " + e);
                return;
            }
            int level = newerLevel(published, installedVersion);
            if (level < 0) {
                return;
            }
            SirenAlertType type = types[level];
            mainHandler.post(() -> showDialog(activity, type, published));
        }, "Siren").start();
    }

    private static String fetch(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(TIMEOUT_MS);
        connection.setReadTimeout(TIMEOUT_MS);
        try {
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + code + " from " + url);
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
                return new String(out.toByteArray(), StandardCharsets.UTF_8);
            }
        } finally {
            connection.disconnect();
        }
    }

    /**
     * The index of the first part in which published is newer than installed (0 major, 1 minor,
     * 2 patch, 3 revision), or -1 when it is not newer.
     */
    static int newerLevel(String published, String installed) {
        String[] p = published.split("\\.");
        String[] i = installed.split("\\.");
        for (int k = 0; k < Math.max(p.length, i.length); k++) {
            int a = k < p.length ? Integer.parseInt(p[k]) : 0;
            int b = k < i.length ? Integer.parseInt(i[k]) : 0;
            if (a != b) {
                return a > b ? k : -1;
            }
        }
        return -1;
    }

    private void showDialog(Activity activity, SirenAlertType type, String newVersion) {
        if (activity.isFinishing()) {
            return;
        }
        CharSequence appName = context.getApplicationInfo().loadLabel(context.getPackageManager());
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle("Update available")
                .setMessage("A new version of " + appName + " (" + newVersion + ") is available."
                        + (type == SirenAlertType.FORCE ? " Please update to continue." : ""))
                .setPositiveButton("Update", null);
        if (type == SirenAlertType.OPTION) {
            builder.setNegativeButton("Later", null);
        }
        AlertDialog dialog = builder.create();
        dialog.setCancelable(type != SirenAlertType.FORCE);
        dialog.setCanceledOnTouchOutside(type != SirenAlertType.FORCE);
        dialog.show();
        // Set after show: a forced dialog stays up when the store opens, so the app can't be used
        // until it is updated.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> {
            openStore(activity);
            if (type != SirenAlertType.FORCE) {
                dialog.dismiss();
            }
        });
    }

    private void openStore(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName())));
    }
}
