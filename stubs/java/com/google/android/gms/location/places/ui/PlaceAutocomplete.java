/*
 * Stand-in for Google Play Services' com.google.android.gms.location.places.ui.PlaceAutocomplete
 * (play-services-places is not served). Google's Places service can't be reached here, so the
 * intent that IntentBuilder builds opens PlaceAutocompleteActivity, a small picker of this
 * stand-in's own where the user types the address (prefilled with the query) and confirms it.
 * getPlace and getStatus read the picker's result intent.
 */
package com.google.android.gms.location.places.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.places.Place;

public class PlaceAutocomplete {
    public static final int MODE_OVERLAY = 2;
    /** Result code of a picker that ended without a place; getStatus says why. */
    public static final int RESULT_ERROR = Activity.RESULT_FIRST_USER + 1;

    static final String EXTRA_QUERY = "com.google.android.gms.location.places.ui.QUERY";
    static final String EXTRA_ADDRESS = "com.google.android.gms.location.places.ui.ADDRESS";
    static final String EXTRA_STATUS_MESSAGE = "com.google.android.gms.location.places.ui.STATUS_MESSAGE";

    /**
     * The place the user confirmed, or null when the intent holds none. Its name is the address up
     * to the first comma.
     */
    public static Place getPlace(Context context, Intent intent) {
        String address = intent == null ? null : intent.getStringExtra(EXTRA_ADDRESS);
        return address == null ? null : new PickedPlace(address);
    }

    /** Why the picker ended with RESULT_ERROR, or null when the intent holds no status. */
    public static Status getStatus(Context context, Intent intent) {
        String message = intent == null ? null : intent.getStringExtra(EXTRA_STATUS_MESSAGE);
        return message == null ? null : new Status(message);
    }

    public static class IntentBuilder {
        private String initialQuery;

        /** The picker looks the same in every mode. */
        public IntentBuilder(int mode) {
        }

        /** Sets the text the picker's address field starts with. */
        public IntentBuilder zzim(String query) {
            this.initialQuery = query;
            return this;
        }

        /**
         * The intent that opens the picker. Throws GooglePlayServicesNotAvailableException when the
         * app does not declare the picker activity, i.e. the service is not there.
         */
        public Intent build(Activity activity) throws GooglePlayServicesRepairableException,
                GooglePlayServicesNotAvailableException {
            Intent intent = new Intent(activity, PlaceAutocompleteActivity.class);
            intent.putExtra(EXTRA_QUERY, initialQuery);
            if (intent.resolveActivity(activity.getPackageManager()) == null) {
                throw new GooglePlayServicesNotAvailableException();
            }
            return intent;
        }
    }

    private static final class PickedPlace implements Place {
        private final String address;

        PickedPlace(String address) {
            this.address = address;
        }

        @Override
        public CharSequence getName() {
            int comma = address.indexOf(',');
            // The name is the text before the first comma, trimmed: "12 Main St , Springfield"
            // gives "12 Main St", and an address without a comma is its own name. The library's
            // Place gets its name from the Places service instead.
            return comma < 0 ? address : address.substring(0, comma).trim();
        }

        @Override
        public CharSequence getAddress() {
            return address;
        }
    }
}
