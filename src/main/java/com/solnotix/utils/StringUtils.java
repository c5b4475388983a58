/*
 * Stateless string helpers: random keys and UUIDs, trimmed Canadian addresses, a capitalized
 * device name, a short version id built from stored ids, hospital drawable names, and an
 * optionally case-insensitive substring test.
 */
package com.solnotix.utils;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;

import com.solnotix.infra.database.RealmHelper;

import io.realm.Realm;

import java.security.SecureRandom;
import java.util.Locale;
import java.util.UUID;

public class StringUtils {
    public static String newKeyString() {
        // The key is 64 bytes from SecureRandom, Base64-encoded with DEFAULT flags, so the text
        // wraps at 76 characters and ends with a newline.
        byte[] key = new byte[64];
        new SecureRandom().nextBytes(key);
        return Base64.encodeToString(key, Base64.DEFAULT);
    }

    public static String getRandomUUID() {
        UUID uuid = UUID.randomUUID();
        return uuid.toString();
    }

    public static String getSimplifiedAddressString(String addressString) {
        String simplifiedString = addressString;
        if(addressString.contains("Canada")){
            simplifiedString = addressString.replace(", Canada", "");
            // Cuts at the last remaining comma and drops the segment after it, so at least one
            // comma must remain once ", Canada" is removed. For example, "12 Main St, Toronto, ON
            // M5V 1A1, Canada" becomes "12 Main St, Toronto".
            simplifiedString = simplifiedString.substring(0, simplifiedString.lastIndexOf(",", simplifiedString.lastIndexOf(",")));
        }
        return simplifiedString;
    }

    public static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        // This keeps the brand from appearing twice when the model already starts with it;
        // otherwise maker "google" and model "Pixel" give "Google Pixel".
        if (model.startsWith(manufacturer)) {
            return capitalize(model);
        } else {
            return capitalize(manufacturer) + " " + model;
        }
    }

    private static String capitalize(String str) {
        if (TextUtils.isEmpty(str)) {
            return str;
        }
        char[] arr = str.toCharArray();
        boolean capitalizeNext = true;

        String phrase = "";
        for (char c : arr) {
            // Only the first letter at the start or after whitespace is uppercased, so "samsung
            // galaxy" becomes "Samsung Galaxy".
            if (capitalizeNext && Character.isLetter(c)) {
                phrase += Character.toUpperCase(c);
                capitalizeNext = false;
                continue;
            } else if (Character.isWhitespace(c)) {
                capitalizeNext = true;
            }
            phrase += c;
        }

        return phrase;
    }

    public static String getAppVersionId(Context context, RealmHelper realmHelper, Realm realm) {
        String careCentreId = PreferenceHelper.getCareCentreId(context);

        String carePackageId = realmHelper.getSelectedCarePackage(realm, context).get_id();

        // Joins the first five characters of each id, lowercased, so both ids must be at least
        // five characters long.
        return careCentreId.substring(0, 5).toLowerCase() + carePackageId.substring(0, 5).toLowerCase();
    }
    public static String getDrawableHospitalCardName(String hospitalName) {
        // All whitespace is stripped and the result lowercased, so "St Mary" gives "card_stmary",
        // a drawable resource name.
        return ("card" + "_" + hospitalName.replaceAll("\\s+","")).toLowerCase();
    }

    public static String getDrawableHospitalHeaderImageName(String hospitalName) {
        return ("header" + "_" + hospitalName.replaceAll("\\s+","")).toLowerCase();
    }

    public static boolean contains(String searchableString, String queryString, boolean ignoreCase) {
        if(ignoreCase) {
            searchableString = searchableString.toLowerCase(Locale.getDefault());
            queryString = queryString.toLowerCase(Locale.getDefault());
        }
        return searchableString.contains(queryString);
    }
}
