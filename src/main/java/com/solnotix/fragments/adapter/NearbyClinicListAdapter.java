/*
 * Shows a RecyclerView list of care providers, each with its distance from a fixed user position,
 * and opens a details dialog or navigation from each row. onBindViewHolder fills a row from
 * careProviderList and wires four click targets: the more-info text and icon both log a
 * "CareProvider Viewed" event and then call showMoreInfoDialog, while the directions text and icon
 * start a google.navigation intent and log a directions event. The dialog offers call, directions,
 * website and email actions, and each one logs its own event before it starts an intent. Every
 * analytics call goes through MixpanelHelper, using the context, RealmHelper and Realm passed to
 * the constructor.
 */
package com.solnotix.fragments.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import co.solnotix.android.R;

import com.afollestad.materialdialogs.MaterialDialog;
import com.solnotix.infra.database.RealmHelper;
import com.solnotix.model.CareProvider;
import com.solnotix.utils.LocationHelper;
import com.solnotix.utils.MixpanelHelper;
import com.solnotix.utils.ViewHelper;
import com.google.android.gms.maps.model.LatLng;
import com.mikepenz.iconics.view.IconicsImageView;
import com.rey.material.widget.Button;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;
import org.sufficientlysecure.htmltextview.HtmlTextView;

public class NearbyClinicListAdapter extends RecyclerView.Adapter<NearbyClinicListAdapter.NearbyClinicsListViewHolder> {
    /**
     * The constructor assigns the caller's list itself, and the adapter never changes it.
     * getItemCount reads its size, so a caller that edits the list must notify the adapter.
     */
    private ArrayList<CareProvider> careProviderList;
    private Context mContext;
    /**
     * The user's position is set once, at construction. Every row and every dialog measures its
     * distance from this point, and no method here changes it.
     */
    private double latitude;
    private double longitude;
    /**
     * realmHelper and realm are only handed on to MixpanelHelper with each tracked event.
     */
    private RealmHelper realmHelper;
    private Realm realm;

    public NearbyClinicListAdapter(Context context, RealmHelper helper, Realm r,
                                   ArrayList<CareProvider> careProviders, double userLatitude, double userLongitude) {
        mContext = context;
        realmHelper = helper;
        realm = r;
        careProviderList = careProviders;
        latitude = userLatitude;
        longitude = userLongitude;
    }

    @Override
    public NearbyClinicsListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself. The parent is still
        // passed so the row layout's layout params are resolved against it.
        return new NearbyClinicsListViewHolder(LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.row_item_nearby_clinic, parent, false));
    }

    @Override
    public void onBindViewHolder(NearbyClinicsListViewHolder holder, int position) {

        // careProvider is final so the click lambdas below capture this row's provider. All four
        // listeners are set again on every bind, so a recycled holder never keeps the previous
        // provider's actions.
        final CareProvider careProvider = careProviderList.get(position);
        holder.clinicName.setText(careProvider.getName().trim());
        // The %s format only turns the result into its string form. Any units or rounding come
        // from LocationHelper.distanceBetween.
        holder.clinicDistance.setText(String.format(Locale.CANADA, "%s", LocationHelper.distanceBetween(new LatLng(latitude, longitude), careProvider.getLocation())));
        holder.clinicLocation.setText(careProvider.getAddress());

        // The text and the icon share one action, so either part of the row opens the same dialog.
        // The view event is logged before the dialog is built.
        holder.clinicMoreInfo.setOnClickListener(view -> {

            trackClinicClick(careProvider);

            showMoreInfoDialog(careProvider);

        });

        holder.moreInfoIcon.setOnClickListener(view -> {

            trackClinicClick(careProvider);

            showMoreInfoDialog(careProvider);

        });

        // The address goes encoded into the query. resolveActivity skips devices with no app for
        // google.navigation, where startActivity would throw ActivityNotFoundException. The event
        // is logged whether or not navigation started.
        holder.clinicDirections.setOnClickListener(view -> {
            Intent navigateIntent = new Intent(Intent.ACTION_VIEW);
            navigateIntent.setData(Uri.parse("google.navigation:q=" + Uri.encode(careProvider.getAddress())));
            if (navigateIntent.resolveActivity(mContext.getPackageManager()) != null) {
                mContext.startActivity(navigateIntent);
            }

            try {

                final JSONObject props = new JSONObject();
                props.put("CareProvider Name", careProvider.getName());
                props.put("CareProvider Category", careProvider.getTitle());
                MixpanelHelper.trackEventAndProperties(mContext, realmHelper, realm, "CareProvider Directions Clicked", props);

            } catch (JSONException e) {

                e.printStackTrace();

            }

        });

        // This repeats the directions text listener above, giving the icon the same navigation
        // intent and the same event name.
        holder.directionsIcon.setOnClickListener(view -> {
            Intent navigateIntent = new Intent(Intent.ACTION_VIEW);
            navigateIntent.setData(Uri.parse("google.navigation:q=" + Uri.encode(careProvider.getAddress())));
            if (navigateIntent.resolveActivity(mContext.getPackageManager()) != null) {
                mContext.startActivity(navigateIntent);
            }

            try {

                final JSONObject props = new JSONObject();
                props.put("CareProvider Name", careProvider.getName());
                props.put("CareProvider Category", careProvider.getTitle());
                MixpanelHelper.trackEventAndProperties(mContext, realmHelper, realm, "CareProvider Directions Clicked", props);

            } catch (JSONException e) {
                e.printStackTrace();
            }

        });

    }


    /**
     * Logs "CareProvider Viewed" with the provider's name, and with its title as the category. A
     * JSONException from put is only printed, so a failed log never stops the dialog from opening
     * afterwards.
     */
    private void trackClinicClick(CareProvider careProvider) {

        try {

            final JSONObject props = new JSONObject();
            props.put("CareProvider Name", careProvider.getName());
            props.put("CareProvider Category", careProvider.getTitle());
            MixpanelHelper.trackEventAndProperties(mContext, realmHelper, realm, "CareProvider Viewed", props);

        } catch (JSONException e) {

            e.printStackTrace();

        }

    }

    /**
     * Builds a cancelable dialog from dialog_sponsor_details, fills it from careProvider, hides
     * the parts that have no data, then shows it. The view setup and listeners run only inside the
     * null check on the custom view, but show runs either way.
     */
    private void showMoreInfoDialog(CareProvider careProvider) {
        MaterialDialog materialDialog = new MaterialDialog.Builder(mContext)
                .customView(R.layout.dialog_sponsor_details, true)
                .cancelable(true)
                .build();

        // One props object is shared by all four dialog buttons. Each click puts the same two keys
        // again, overwriting the old values, so every event sent carries this provider's name and
        // category.
        final JSONObject props = new JSONObject();

        // Set up details in custom view
        View mView = materialDialog.getCustomView();
        // With no custom view the whole fill-in block is skipped, and the dialog below still
        // shows, unfilled.
        if (mView != null) {

            TextView clinicDialogName = (TextView) mView.findViewById(R.id.clinic_dialog_name_textview);
            HtmlTextView clinicDialogDescripion = (HtmlTextView) mView.findViewById(R.id.clinic_dialog_description_htmltextview);
            TextView clinicDialogPhoneNo = (TextView) mView.findViewById(R.id.clinic_dialog_phone_number_textview);
            TextView clinicDialogAddress = (TextView) mView.findViewById(R.id.clinic_dialog_location_textview);
            TextView clinicDialogEmail = (TextView) mView.findViewById(R.id.clinic_dialog_email_textview);

            TextView clinicDialogDistance = (TextView) mView.findViewById(R.id.clinic_dialog_distance_textview);
            TextView clinicDialogRating = (TextView) mView.findViewById(R.id.clinic_dialog_rating_textview);
            TextView clinicDialogReviews = (TextView) mView.findViewById(R.id.clinic_dialog_reviews_textview);
            TextView clinicDialogWorkHours = (TextView) mView.findViewById(R.id.clinic_dialog_workhours_textview);
            RatingBar clinicRatingBar = (RatingBar) mView.findViewById(R.id.clinic_dialog_rating_bar);

            Button clinicCallButton = (Button) mView.findViewById(R.id.clinic_dialog_button_call);
            Button clinicDirectionsButton = (Button) mView.findViewById(R.id.clinic_dialog_button_directions);
            Button clinicWebsiteButton = (Button) mView.findViewById(R.id.clinic_dialog_button_website);
            Button clinicEmailButton = (Button) mView.findViewById(R.id.clinic_dialog_button_email);

            FrameLayout clinicDialogClose = (FrameLayout) mView.findViewById(R.id.dialog_button_x);

            LinearLayout clinicDialogEmailLayout = (LinearLayout) mView.findViewById(R.id.clinic_dialog_email_layout);
            LinearLayout clinicDialogWorkHoursLayout = (LinearLayout) mView.findViewById(R.id.clinic_dialog_workhours_layout);

            clinicDialogName.setText(careProvider.getName().trim());
            // The description is rendered as HTML instead of being set as plain text.
            clinicDialogDescripion.setHtmlFromString(careProvider.getDescription(), new HtmlTextView.LocalImageGetter());
            clinicDialogPhoneNo.setText(careProvider.getPhoneNumber().trim());
            clinicDialogAddress.setText(careProvider.getAddress().trim());

            ViewHelper.setTextHideEmpty(clinicDialogEmailLayout, clinicDialogEmail, careProvider.getEmail().trim());

            // The website and email buttons are set to GONE when the provider has no value for
            // them, so they take no space. A provider with neither keeps only the call and
            // directions buttons, which are never hidden.
            if (TextUtils.isEmpty(careProvider.getWebsite())) {
                clinicWebsiteButton.setVisibility(View.GONE);
            }
            if (TextUtils.isEmpty(careProvider.getEmail())) {
                clinicEmailButton.setVisibility(View.GONE);
            }

            clinicDialogDistance.setText(String.format(Locale.CANADA, "%s", LocationHelper.distanceBetween(new LatLng(latitude, longitude), careProvider.getLocation())));

            // Both branches set the visibility explicitly, so the work-hours row shows exactly
            // when the provider has working hours.
            if (TextUtils.isEmpty(careProvider.getWorkingHours())) {
                clinicDialogWorkHoursLayout.setVisibility(View.GONE);
            } else {
                clinicDialogWorkHoursLayout.setVisibility(View.VISIBLE);
                clinicDialogWorkHours.setText(careProvider.getWorkingHours());
            }

            // INVISIBLE hides the reviews text but, unlike GONE, keeps its space in the layout.
            clinicDialogReviews.setVisibility(View.INVISIBLE);

            clinicCallButton.setOnClickListener(view -> {

                try {

                    props.put("CareProvider Name", careProvider.getName());
                    props.put("CareProvider Category", careProvider.getTitle());
                    MixpanelHelper.trackEventAndProperties(mContext, realmHelper, realm, "CareProvider Call Clicked", props);

                } catch (JSONException e) {

                    e.printStackTrace();

                }

                // ACTION_DIAL opens the dialer with the number filled in, which needs no call
                // permission. resolveActivity only checks that some handler exists.
                Intent callIntent = new Intent(Intent.ACTION_DIAL);
                callIntent.setData(Uri.parse("tel:" + Uri.encode(careProvider.getPhoneNumber())));
                if (callIntent.resolveActivity(mContext.getPackageManager()) != null) {
                    mContext.startActivity(callIntent);
                }

            });

            // Same navigation intent as the row's directions action. Here the event is logged
            // before the intent starts, while the row starts the intent first.
            clinicDirectionsButton.setOnClickListener(view -> {

                try {

                    props.put("CareProvider Name", careProvider.getName());
                    props.put("CareProvider Category", careProvider.getTitle());
                    MixpanelHelper.trackEventAndProperties(mContext, realmHelper, realm, "CareProvider Directions Clicked", props);

                } catch (JSONException e) {

                    e.printStackTrace();

                }

                Intent navigateIntent = new Intent(Intent.ACTION_VIEW);
                navigateIntent.setData(Uri.parse("google.navigation:q=" + Uri.encode(careProvider.getAddress())));
                if (navigateIntent.resolveActivity(mContext.getPackageManager()) != null) {
                    mContext.startActivity(navigateIntent);
                }

            });

            clinicWebsiteButton.setOnClickListener(view -> {

                try {

                    props.put("CareProvider Name", careProvider.getName());
                    props.put("CareProvider Category", careProvider.getTitle());
                    MixpanelHelper.trackEventAndProperties(mContext, realmHelper, realm, "CareProvider Website Clicked", props);

                } catch (JSONException e) {

                    e.printStackTrace();

                }

                Intent websiteIntent = new Intent(Intent.ACTION_VIEW);
                // The website string is parsed as it is, with no scheme added. The intent starts
                // only if some app resolves that URI.
                websiteIntent.setData(Uri.parse(careProvider.getWebsite()));
                if (websiteIntent.resolveActivity(mContext.getPackageManager()) != null) {
                    mContext.startActivity(websiteIntent);
                }

            });

            clinicEmailButton.setOnClickListener(view -> {

                try {

                    props.put("CareProvider Name", careProvider.getName());
                    props.put("CareProvider Category", careProvider.getTitle());
                    MixpanelHelper.trackEventAndProperties(mContext, realmHelper, realm, "CareProvider Email Clicked", props);

                } catch (JSONException e) {

                    e.printStackTrace();

                }

                Intent intent = new Intent(Intent.ACTION_SENDTO);
                intent.setData(Uri.parse("mailto:")); // only email apps should handle this

                // The recipient travels in EXTRA_EMAIL as a one-element String array, which is the
                // form that extra takes, rather than inside the bare mailto URI.
                intent.putExtra(Intent.EXTRA_EMAIL,
                        new String[]{careProvider.getEmail().trim()});

                if (intent.resolveActivity(mContext.getPackageManager()) != null) {
                    mContext.startActivity(intent);
                }

            });

            // The close frame only dismisses the dialog. The cancelable(true) set on the builder
            // also lets the user cancel it.
            clinicDialogClose.setOnClickListener(v -> {

                materialDialog.dismiss();

            });

        }

        // show comes after every listener is attached, so no button can be tapped before its
        // action is set.
        materialDialog.show();

    }

    @Override
    public int getItemCount() {
        // The size is read from careProviderList on each call, so it reflects the list as it
        // currently stands.
        return careProviderList.size();
    }

    static class NearbyClinicsListViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.nearbyclinic_card_name_textview)
        TextView clinicName;
        @Bind(R.id.nearbyclinic_card_distance_textview)
        TextView clinicDistance;
        @Bind(R.id.nearbyclinic_view_location_textview)
        TextView clinicLocation;
        @Bind(R.id.nearbyclinic_moreinfo_textview)
        TextView clinicMoreInfo;
        @Bind(R.id.nearbyclinic_directions_textview)
        TextView clinicDirections;

        @Bind(R.id.nearbyclinic_moreinfo_icon)
        IconicsImageView moreInfoIcon;
        @Bind(R.id.nearbyclinic_directions_icon)
        IconicsImageView directionsIcon;

        public NearbyClinicsListViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }

    }

}
