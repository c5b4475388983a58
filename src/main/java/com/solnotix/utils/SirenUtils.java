/*
 * Runs an immediate app version check through the Siren library against a JSON endpoint. The same
 * alert type is used for major, minor, patch and revision updates: an optional prompt, or a forced
 * one when forceUpdate is true.
 */
package com.solnotix.utils;

import android.app.Activity;
import android.content.Context;

import com.eggheadgames.siren.Siren;
import com.eggheadgames.siren.SirenAlertType;
import com.eggheadgames.siren.SirenVersionCheckType;

public class SirenUtils {
    // The system property solnotix.siren.url points the check at another server (tests, the start).
    private final static String SIREN_JSON_URL = System.getProperty("solnotix.siren.url",
            "http://app-production.example/version/android?format=json");


    public static void checkCurrentAppVersion(Context mContext, boolean forceUpdate) {

        SirenAlertType currentAppSirenAlertType = SirenAlertType.OPTION;
        if (forceUpdate) {
            currentAppSirenAlertType = SirenAlertType.FORCE;
        }
        Siren siren = Siren.getInstance(mContext);
        siren.setMajorUpdateAlertType(currentAppSirenAlertType);
        siren.setMinorUpdateAlertType(currentAppSirenAlertType);
        siren.setPatchUpdateAlertType(currentAppSirenAlertType);
        siren.setRevisionUpdateAlertType(currentAppSirenAlertType);
        // The context is cast to Activity, so callers must pass an Activity; any other Context
        // throws ClassCastException here.
        siren.checkVersion((Activity) mContext, SirenVersionCheckType.IMMEDIATELY, SIREN_JSON_URL);
    }

}
