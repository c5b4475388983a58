/*
 * Sends analytics events and People updates to Mixpanel, always through the MixpanelAPI that
 * getInstance builds from the context's token resource. trackEventAndProperties builds a fresh
 * property object. It is filled first from the care centre and care plan that RealmHelper reports
 * as selected, and then from the caller's properties copied on top. The event is tracked even if
 * building the properties failed part-way.
 */
package com.solnotix.utils;

import android.content.Context;
import android.util.Log;

import co.solnotix.android.R;

import com.mixpanel.android.mpmetrics.MixpanelAPI;
import com.solnotix.infra.database.RealmHelper;
import com.solnotix.model.CareCentre;
import com.solnotix.model.CarePackage;

import io.realm.Realm;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

/**
 * Mixpanel analytics on the real MixpanelAPI, its project token the string resource
 * mixpanel_token. Every event carries the selected care centre ("Hospital") and care plan ("Care
 * Plan") when they are stored, as SelectCarePackageActivity labels its event; a property of the
 * same name given by the caller wins.
 */
public class MixpanelHelper {
    private static final String TAG = MixpanelHelper.class.getSimpleName();

    public static MixpanelAPI getInstance(Context context) {
        return MixpanelAPI.getInstance(context, context.getString(R.string.mixpanel_token));
    }

    /**
     * Ties the People profile to this install's distinct id, so the people properties set and
     * incremented later are sent for it.
     */
    public static void setupMixpanel(Context context) {
        MixpanelAPI mixpanel = getInstance(context);
        mixpanel.getPeople().identify(mixpanel.getDistinctId());
    }

    public static void trackEvent(Context context, RealmHelper realmHelper, Realm realm, String eventName) {
        trackEventAndProperties(context, realmHelper, realm, eventName, null);
    }

    /** properties may be null; the caller's object is not changed. */
    public static void trackEventAndProperties(Context context, RealmHelper realmHelper, Realm realm,
                                               String eventName, JSONObject properties) {
        JSONObject props = new JSONObject();
        try {
            // A null or closed realm skips the lookup instead of failing, and the event is still
            // tracked, just without "Hospital" and "Care Plan".
            if (realm != null && !realm.isClosed()) {
                CareCentre careCentre = realmHelper.getSelectedCareCentre(realm, context);
                if (careCentre != null) {
                    props.put("Hospital", careCentre.getName());
                }
                CarePackage carePackage = realmHelper.getSelectedCarePackage(realm, context);
                if (carePackage != null) {
                    props.put("Care Plan", carePackage.getName());
                }
            }
            // Copied after the stored values, so a caller's "Hospital" or "Care Plan" overwrites
            // them.
            if (properties != null) {
                Iterator<String> keys = properties.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    props.put(key, properties.get(key));
                }
            }
        } catch (JSONException e) {
            // Copying stops at the failing put, but the keys added before it stay.
            Log.w(TAG, "Event properties for " + eventName + " incomplete", e);
        }
        // Outside the try, so a property failure never drops the event itself.
        getInstance(context).track(eventName, props);
    }

    /** by may be negative, e.g. -1 when a counted item is removed. */
    public static void incrementPeopleProperty(Context context, String property, int by) {
        getInstance(context).getPeople().increment(property, by);
    }
}
