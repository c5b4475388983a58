/*
 * Helpers that the service implementations share for rebuilding a URL with Android's Uri builder.
 * They add either the care centre id or the care package id, read from stored preferences through
 * the subclass-set context, or they add a timestamp path segment.
 */
package com.solnotix.infra.network.service.impl;

import android.content.Context;
import android.net.Uri;

import com.solnotix.utils.PreferenceHelper;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class BaseService {

    /**
     * Each subclass constructor assigns this. The two id helpers read preferences through it, so
     * it must be set before they run.
     */
    protected Context context;


    String UrlWithCarecentreParam(String baseUrl) {
        String CARECENTRE_PARAM = "carecentreId";
        return Uri.parse(baseUrl).buildUpon()
                .appendQueryParameter(CARECENTRE_PARAM, PreferenceHelper.getCareCentreId(context))
                .build().toString();
    }

    String UrlWithCarepackageParam(String baseUrl) {
        String CAREPACKAGE_PARAM = "packageId";
        return Uri.parse(baseUrl).buildUpon()
                .appendQueryParameter(CAREPACKAGE_PARAM,
                        PreferenceHelper.getSelectedCarePackageIds(context).iterator().next())
                .build().toString();
    }

    String UrlWithDateParam(String baseUrl, Date date) {
        // The segment is 14 digits: four for the year, then two each for the month, day, 24-hour
        // hour, minute and second, in the device's default time zone.
        DateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CANADA);
        return Uri.parse(baseUrl).buildUpon()
                .appendPath(dateFormat.format(date))
                .build().toString();
    }
}
