/*
 * Collects app-wide context values in one static map and writes them to the system log. setKey
 * records and logs a single value, and sendLog appends a snapshot of all values held so far to
 * each message. startupKeySetup records device and app values, and the two other setup methods
 * record the chosen care centre and package. A later call with the same key replaces the earlier
 * value.
 */
package com.solnotix.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Crash-report keys and logs. No crash-reporting SDK is in the build, so the helper keeps the keys
 * itself (the latest value of each) and writes every key it is given, and every log line with the
 * keys held at that time, to android.util.Log.
 */
public class CrashlyticsHelper {
    private static final String TAG = "Crashlytics";
    /**
     * LinkedHashMap keeps first-insertion order, so a replaced value keeps its place, as in
     * {Device=…, Android Version=…, App Version=…}. Every access is synchronized on this map.
     */
    private static final Map<String, String> keys = new LinkedHashMap<>();

    /** Keys that hold for the whole run: the device, its Android version and the app version. */
    public static void startupKeySetup(Context context) {
        setKey("Device", StringUtils.getDeviceName());
        setKey("Android Version", Build.VERSION.RELEASE);
        try {
            setKey("App Version", context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            // Keeps the key present even when the app's own package info can't be read.
            setKey("App Version", "unknown");
        }
    }

    public static void careCentreKeySetup(String careCentreId, String careCentreName) {
        setKey("Care Centre Id", careCentreId);
        setKey("Care Centre Name", careCentreName);
    }

    public static void carePackageKeySetup(String carePackageId, String carePackageName) {
        setKey("Care Package Id", carePackageId);
        setKey("Care Package Name", carePackageName);
    }

    /** priority is a Log level such as Log.ERROR. */
    public static void sendLog(int priority, String tag, String message) {
        String keyText;
        synchronized (keys) {
            // Builds the text under the lock and logs outside it, so a concurrent setKey neither
            // breaks the map's iteration nor waits on logging.
            keyText = keys.toString();
        }
        Log.println(priority, tag, message + " " + keyText);
    }

    private static void setKey(String key, String value) {
        synchronized (keys) {
            keys.put(key, value);
        }
        Log.i(TAG, key + " = " + value);
    }
}
