/*
 * Shows a list of care providers as cards, each with a name, a distance from a fixed user
 * location, a description, contact details and action buttons. The constructor stores the provider
 * list and the user's coordinates. onCreateViewHolder inflates a card whose holder binds its views
 * and tints the rating stars, and onBindViewHolder fills the views for one position and attaches
 * click listeners. Clicking the card expands the description. The call, directions, website and
 * email buttons each log a Mixpanel event through the stored context, Realm helper and Realm, then
 * start an external app through an implicit intent.
 */
package com.solnotix.fragments.adapter;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import co.solnotix.android.R;

import com.solnotix.infra.database.RealmHelper;
import com.solnotix.model.CareProvider;
import com.solnotix.utils.LocationHelper;
import com.solnotix.utils.MixpanelHelper;
import com.solnotix.utils.ViewHelper;
import com.google.android.gms.maps.model.LatLng;
import com.rey.material.widget.Button;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;
import org.sufficientlysecure.htmltextview.HtmlTextView;

/**
 * Adapter for the list of external clinics (care providers)
 */

public class ExternalClinicListAdapter extends RecyclerView.Adapter<ExternalClinicListAdapter.ExternalClinicsViewHolder
        > {

    /**
     * The context starts the external intents and is passed, with realmHelper and realm, to every
     * Mixpanel tracking call.
     */
    private Context mContext;
    private RealmHelper realmHelper;
    private Realm realm;
    /**
     * The user's coordinates are fixed at construction, and every row measures its distance from
     * this same point; nothing in the adapter changes them afterwards.
     */
    private double latitude;
    private double longitude;


    /**
     * List containing CareProvider Objects
     */
    private ArrayList<CareProvider> careProviderList;


    /**
     * Constructor for the Adapter
     *
     * @param context          Context used to start activities and track events
     * @param realmHelper      Realm Helper for Mixpanel tracking
     * @param realm            Realm object for Mixpanel tracking
     * @param careProviderList List of the CareProvider Objects
     * @param latitude         Latitude of the user's location for calculating distance
     * @param longitude        Longitude of the user's location for calculating distance
     */
    public ExternalClinicListAdapter(Context context, RealmHelper realmHelper, Realm realm,
                                     ArrayList<CareProvider> careProviderList,
                                     double latitude, double longitude) {
        this.mContext = context;
        this.realmHelper = realmHelper;
        this.realm = realm;
        this.careProviderList = careProviderList;
        this.latitude = latitude;
        this.longitude = longitude;


    }


    /**
     * ViewHolder for the adapter
     */
    static class ExternalClinicsViewHolder extends RecyclerView
            .ViewHolder {


        @Bind(R.id.clinic_card_name_textview)
        TextView clinicName;
        @Bind(R.id.clinic_card_distance_textview)
        TextView clinicDistance;
        @Bind(R.id.clinic_card_rating_textview)
        TextView clinicRating;
        @Bind(R.id.clinic_card_description_htmltextview)
        HtmlTextView clinicDescription;
        @Bind(R.id.clinic_card_rating_bar)
        RatingBar clinicRatingBar;
        @Bind(R.id.clinic_card_reviews_textview)
        TextView clinicReviews;
        @Bind(R.id.clinic_view_phone_number_textview)
        TextView clinicPhoneNumber;
        @Bind(R.id.clinic_view_location_textview)
        TextView clinicLocation;
        @Bind(R.id.clinic_view_email_textview)
        TextView clinicEmailtv;
        @Bind(R.id.clinic_view_email_layout)
        LinearLayout clinicEmailLayout;
        @Bind(R.id.clinic_button_call)
        Button clinicCall;
        @Bind(R.id.clinic_button_directions)
        Button clinicDirections;
        @Bind(R.id.clinic_button_website)
        Button clinicWebsite;
        @Bind(R.id.clinic_button_email)
        Button clinicEmail;
        @Bind(R.id.externalclinics_cardview)
        CardView clinicCardView;
        @Bind(R.id.clinic_view_workinghours_layout)
        LinearLayout clinicWorkingHoursLayout;
        @Bind(R.id.clinic_view_workinghours_textview)
        TextView clinicWorkingHoursTextview;


        ExternalClinicsViewHolder(View view) {
            super(view);

            ButterKnife.bind(this, view);

            // Layer 2 of a RatingBar's progress LayerDrawable is the filled-stars layer. SRC_ATOP
            // paints the parsed color only over that layer's own pixels, so the star shapes stay
            // and only their fill changes. This runs once per holder, not on every bind.
            LayerDrawable stars = (LayerDrawable) clinicRatingBar.getProgressDrawable();
            stars.getDrawable(2).setColorFilter(Color.parseColor("#F4A239"), PorterDuff.Mode.SRC_ATOP);


        }


    }


    /**
     * Method to create the ViewHolder
     */
    @Override
    public ExternalClinicsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the view itself; parent is still
        // passed so the card's layout params are built for it.
        return new ExternalClinicsViewHolder(LayoutInflater.from(parent.getContext()).inflate
                (R.layout.cardview_external_clinic, parent, false));
    }

    /**
     * Method to create the Item and bind the data to the ViewHolder items.
     */
    @Override
    public void onBindViewHolder(final ExternalClinicsViewHolder holder, final int position) {


        // One JSONObject is shared by the call, directions, website and email listeners of this
        // bind. Each click puts the same two keys again, overwriting them rather than adding new
        // ones.
        JSONObject props = new JSONObject();

        final CareProvider careProvider = careProviderList.get(position);


        // Turns literal backslash-n and backslash-r sequences in the stored text into real line
        // breaks before the text is handed to the HTML view.
        String description = careProvider.getDescription().replace("\\n", "\n").replace("\\r", "\r");


        holder.clinicName.setText(careProvider.getName().trim());
        // Empty or null working hours hide the whole row. The else branch must set VISIBLE again
        // because a recycled holder may have been hidden while showing an earlier provider.
        if (TextUtils.isEmpty(careProvider.getWorkingHours())) {
            holder.clinicWorkingHoursLayout.setVisibility(View.GONE);
        } else {
            holder.clinicWorkingHoursLayout.setVisibility(View.VISIBLE);
            holder.clinicWorkingHoursTextview.setText(careProvider.getWorkingHours());
        }


        holder.clinicDescription.setHtmlFromString(description, new HtmlTextView.LocalImageGetter());
        // Back to the layout's 3 lines, in case a click expanded this holder for another provider.
        holder.clinicDescription.setMaxLines(3);
        holder.clinicDescription.setTag(position);
        // The %s pattern prints the string form of whatever distanceBetween returns, measured from
        // the stored user coordinates to the provider's location.
        holder.clinicDistance.setText(String.format(Locale.CANADA, "%s",
                LocationHelper.distanceBetween(new LatLng(latitude, longitude),
                        careProvider.getLocation())));
        // INVISIBLE hides the reviews text but keeps its space in the layout, so the views around
        // it do not move.
        holder.clinicReviews.setVisibility(View.INVISIBLE);
        holder.clinicPhoneNumber.setText(careProvider.getPhoneNumber().trim());
        holder.clinicLocation.setText(careProvider.getAddress().trim());
        ViewHelper.setTextHideEmpty(holder.clinicEmailLayout, holder.clinicEmailtv, careProvider
                .getEmail().trim());
        // The email button depends on the untrimmed email value: null or empty hides it, and
        // anything else shows it again for a recycled holder.
        if (TextUtils.isEmpty(careProvider.getEmail())) {
            holder.clinicEmail.setVisibility(View.GONE);
        } else {
            holder.clinicEmail.setVisibility(View.VISIBLE);
        }


        // Given one value, ObjectAnimator animates maxLines from the view's current value up to
        // 100 over 1500 ms, so a three-line description grows gradually. Each click starts a new
        // animation and logs another Viewed event.
        holder.clinicCardView.setOnClickListener(view -> {
            ObjectAnimator animation = ObjectAnimator.ofInt(holder.clinicDescription,
                    "maxLines", 100);
            animation.setDuration(1500);
            animation.start();

            try {
                // A fresh properties object is built on each click here, unlike the shared props
                // used by the four buttons.
                JSONObject viewedProps = new JSONObject();
                viewedProps.put("CareProvider Name", careProvider.getName());
                viewedProps.put("CareProvider Category", careProvider.getTitle());
                MixpanelHelper.trackEventAndProperties(mContext, realmHelper, realm,
                        "CareProvider Viewed", viewedProps);
            } catch (JSONException e) {
                // A failed put only prints the stack trace. The animation has already started, and
                // the click does nothing else.
                e.printStackTrace();
            }

        });


        holder.clinicCall.setOnClickListener(view -> {
            try {
                props.put("CareProvider Name", careProvider.getName());
                props.put("CareProvider Category", careProvider.getTitle());
                MixpanelHelper.trackEventAndProperties(mContext, realmHelper, realm,
                        "CareProvider Call Clicked", props);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // ACTION_DIAL opens the dialer with the number filled in and does not place the call
            // itself. Uri.encode escapes characters such as spaces or '#' so they reach the dialer
            // as part of the number.
            Intent callIntent = new Intent(Intent.ACTION_DIAL);
            callIntent.setData(Uri.parse("tel:" + Uri.encode(careProvider.getPhoneNumber())));
            // resolveActivity returns null when no installed app handles the intent. In that case
            // the click only logs the event and startActivity is skipped, which avoids
            // ActivityNotFoundException.
            if (callIntent.resolveActivity(mContext.getPackageManager()) != null) {
                mContext.startActivity(callIntent);
            }


        });

        // The event is logged before the intent is built, so it is sent even when no navigation
        // app is installed.
        holder.clinicDirections.setOnClickListener(view -> {
            try {
                props.put("CareProvider Name", careProvider.getName());
                props.put("CareProvider Category", careProvider.getTitle());
                MixpanelHelper.trackEventAndProperties(mContext, realmHelper, realm,
                        "CareProvider Directions Clicked", props);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            Intent navigateIntent = new Intent(Intent.ACTION_VIEW);
            // The address goes encoded into the navigation query, so a '#' in it stays there.
            navigateIntent.setData(Uri.parse("google.navigation:q=" + Uri.encode(careProvider.getAddress())));
            if (navigateIntent.resolveActivity(mContext.getPackageManager()) != null) {
                mContext.startActivity(navigateIntent);
            }

        });

        holder.clinicWebsite.setOnClickListener(view -> {
            try {
                props.put("CareProvider Name", careProvider.getName());
                props.put("CareProvider Category", careProvider.getTitle());
                MixpanelHelper.trackEventAndProperties(mContext, realmHelper, realm,
                        "CareProvider Website Clicked", props);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            Intent websiteIntent = new Intent(Intent.ACTION_VIEW);
            // The website string is parsed as stored, with no scheme added, and the launch is
            // skipped when no app resolves the resulting URI.
            websiteIntent.setData(Uri.parse(careProvider.getWebsite()));
            if (websiteIntent.resolveActivity(mContext.getPackageManager()) != null) {
                mContext.startActivity(websiteIntent);
            }

        });

        holder.clinicEmail.setOnClickListener(view -> {
            try {
                props.put("CareProvider Name", careProvider.getName());
                props.put("CareProvider Category", careProvider.getTitle());
                MixpanelHelper.trackEventAndProperties(mContext, realmHelper, realm,
                        "CareProvider Email Clicked", props);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // ACTION_SENDTO with a bare mailto: URI limits the choice to email apps. The recipient
            // goes in EXTRA_EMAIL, which takes an array of addresses, here holding the single
            // trimmed address.
            Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
            emailIntent.setData(Uri.parse("mailto:"));
            emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{careProvider.getEmail().trim()});
            if (emailIntent.resolveActivity(mContext.getPackageManager()) != null) {
                mContext.startActivity(emailIntent);
            }

        });

    }


    /**
     * Method to get the count of items in the Item List
     */
    @Override
    public int getItemCount() {
        // The count reads the stored list each time, so changes made to that list appear only
        // after the caller notifies the adapter.
        return careProviderList.size();
    }


}
