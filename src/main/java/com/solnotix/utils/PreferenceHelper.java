/*
 * Reads and writes one private SharedPreferences file of app settings through static getters and
 * setters. Each call fetches the file by name, so no instance or setup is needed. Every setter
 * uses apply, which updates the in-memory values at once and writes to disk in the background, so
 * a get right after a set sees the new value. Getters return fixed defaults for keys that were
 * never written.
 */
package com.solnotix.utils;

import android.content.Context;
import android.content.SharedPreferences;

import org.joda.time.DateTime;

import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The user's choices kept in SharedPreferences: the selected care centre and care packages, terms
 * acceptance, the last launch date and the appointment notification switch. Setting the centre
 * or the packages to null removes them.
 */
public class PreferenceHelper {

    /**
     * Changing this name or any key below makes existing installs lose their stored value.
     */
    private static final String PREFERENCES_NAME = "solnotix_preferences";
    private static final String KEY_CARE_CENTRE_ID = "care_centre_id";
    private static final String KEY_CARE_PACKAGE_IDS = "selected_care_package_ids";
    private static final String KEY_AGREED_TO_TERMS = "agreed_to_terms";
    private static final String KEY_LAST_LAUNCH_DATE = "last_launch_date";
    private static final String KEY_APPOINTMENT_NOTIFICATION = "appointment_notification_state";

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    /** Null when no care centre is selected. */
    public static String getCareCentreId(Context context) {
        return getPreferences(context).getString(KEY_CARE_CENTRE_ID, null);
    }

    public static void setCareCentreId(Context context, String careCentreId) {
        SharedPreferences.Editor editor = getPreferences(context).edit();
        // Removing the key, rather than storing anything, makes getCareCentreId return its null
        // default again.
        if (careCentreId == null) {
            editor.remove(KEY_CARE_CENTRE_ID);
        } else {
            editor.putString(KEY_CARE_CENTRE_ID, careCentreId);
        }
        editor.apply();
    }

    /** Never null: an empty set when no package is selected. A copy, free to change. */
    public static Set<String> getSelectedCarePackageIds(Context context) {
        // The set SharedPreferences hands out must not be changed in place, hence the copy. The
        // HashSet default is used only when nothing is stored.
        return new LinkedHashSet<>(getPreferences(context).getStringSet(KEY_CARE_PACKAGE_IDS, new HashSet<>()));
    }

    public static void setSelectedCarePackageIdSet(Set<String> carePackageIds, Context context) {
        SharedPreferences.Editor editor = getPreferences(context).edit();
        if (carePackageIds == null) {
            editor.remove(KEY_CARE_PACKAGE_IDS);
        } else {
            // Stored as a copy, so later changes the caller makes to its own set do not reach the
            // stored value.
            editor.putStringSet(KEY_CARE_PACKAGE_IDS, new HashSet<>(carePackageIds));
        }
        editor.apply();
    }

    public static void setAgreedToTerms(Context context) {
        // This class never writes false; once set, the flag stays until the app's data is cleared.
        getPreferences(context).edit().putBoolean(KEY_AGREED_TO_TERMS, true).apply();
    }

    /** Epoch milliseconds; 0 before the first launch. */
    public static long getLastLaunchDate(Context context) {
        return getPreferences(context).getLong(KEY_LAST_LAUNCH_DATE, 0);
    }

    public static void setLastLaunchDate(Context context, DateTime date) {
        // Only the epoch milliseconds are kept, not the DateTime's time zone.
        getPreferences(context).edit().putLong(KEY_LAST_LAUNCH_DATE, date.getMillis()).apply();
    }

    /** Appointment notifications are on unless turned off. */
    public static boolean getAppointmentNotificationState(Context context) {
        return getPreferences(context).getBoolean(KEY_APPOINTMENT_NOTIFICATION, true);
    }

    public static void setAppointmentNotificationState(Context context, boolean enabled) {
        getPreferences(context).edit().putBoolean(KEY_APPOINTMENT_NOTIFICATION, enabled).apply();
    }
}
