/*
 * Feeds a RecyclerView with one header row for the selected care centre, followed by one row per
 * discharge FAQ question. The constructor looks up the selected care centre through RealmHelper
 * and loads that centre's FAQ list. getItemViewType makes position 0 the header and every later
 * position a child, so list reads are shifted by one. Binding the header shows or hides the
 * contact rows according to whether each care centre value is empty, and loads the logo with
 * Glide. The header's click handlers open those values in other apps, and tapping a child row
 * opens FaqDetailActivity with its question and answer.
 */
package com.solnotix.welcome.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import co.solnotix.android.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.solnotix.infra.database.RealmHelper;
import com.solnotix.main.FaqDetailActivity;
import com.solnotix.model.CareCentre;
import com.solnotix.model.DischargeFaq;

import io.realm.Realm;

import java.util.List;

public class DischargeFAQAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type codes returned by getItemViewType and switched on in onCreateViewHolder and
     * onBindViewHolder; the header is 0 and every FAQ row is 1.
     */
    private static final int TYPE_HEADER_DISCHARGE_FAQ = 0;
    private static final int TYPE_CHILD_DISCHARGE_FAQ = 1;

    /**
     * FAQ entries of the selected care centre, loaded once in the constructor; entry i is shown at
     * adapter position i + 1.
     */
    private List<DischargeFaq> dischargeFAQ;
    private Context mContext;
    private RealmHelper realmHelper;

    /**
     * Selected care centre read at construction and used by the header's click handlers;
     * onBindViewHolder fetches its own copy each time instead.
     */
    private CareCentre careCentre;

    private Realm realm;

    /**
     * mContext must be an Activity, since child-row clicks cast it to one to set the transition
     * animation.
     */
    public DischargeFAQAdapter(Context mContext, Realm realm, RealmHelper realmHelper) {

        this.mContext = mContext;

        // The selected care centre's id picks which FAQ list is loaded; the centre is looked up
        // again below to keep the whole object.
        String selectedCareCentreId = realmHelper.getSelectedCareCentre(realm, mContext).get_id();
        this.dischargeFAQ = realmHelper.getDischargeFaq(realm, selectedCareCentreId);

        this.realm = realm;
        this.realmHelper = realmHelper;

        this.careCentre = realmHelper.getSelectedCareCentre(realm, mContext);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any view type other than the header code gets the child layout. Both layouts inflate
        // without attaching, because RecyclerView attaches the row itself.
        return viewType == TYPE_HEADER_DISCHARGE_FAQ
                ? new VHDischargeFAQHeader(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_item_discharge_faq_header, parent, false))
                : new VHDischargeFAQChild(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_item_discharge_faq, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        switch (getItemViewType(position)) {
            case TYPE_HEADER_DISCHARGE_FAQ:

                VHDischargeFAQHeader headerHolder = (VHDischargeFAQHeader) holder;

                // The centre is re-read from Realm on every header bind rather than taken from the
                // careCentre field.
                CareCentre careCentre = realmHelper.getSelectedCareCentre(realm, mContext);


                // An empty phone number or address hides its text view; a nonempty value is
                // written into it.
                if (!careCentre.getPhoneNumber().equals(""))
                    headerHolder.mPhoneNumberTextView.setText(careCentre.getPhoneNumber());
                else
                    headerHolder.mPhoneNumberTextView.setVisibility(View.GONE);

                if (!careCentre.getAddress().equals(""))
                    headerHolder.mLocationTextView.setText(careCentre.getAddress());
                else
                    headerHolder.mLocationTextView.setVisibility(View.GONE);

                // Each link row is hidden when its value is an empty string, and otherwise keeps
                // the visibility it already has.
                if (careCentre.getHospitalMapLink().equals(""))
                    headerHolder.mHospitalMapLayout.setVisibility(View.GONE);

                if (careCentre.getParkingInfo().equals(""))
                    headerHolder.mParkingLayout.setVisibility(View.GONE);

                if (careCentre.getPaymentLink().equals(""))
                    headerHolder.mPayBalanceLayout.setVisibility(View.GONE);

                if (careCentre.getFeedbackLink().equals(""))
                    headerHolder.mProvideFeedbackLayout.setVisibility(View.GONE);

                if (careCentre.getWaitTimeLink().equals(""))
                    headerHolder.mWaittimeLayout.setVisibility(View.GONE);

                if (careCentre.getSurveyLink().equals(""))
                    headerHolder.mSurveyLayout.setVisibility(View.GONE);

                if (careCentre.getDonateLink().equals(""))
                    headerHolder.mDonateLayout.setVisibility(View.GONE);


                // The logo is scaled to fit inside the image view, and the placeholder shows until
                // the image has loaded.
                RequestOptions options = new RequestOptions()
                        .centerInside()
                        .placeholder(R.drawable.ic_hcp_placeholder_isolated);


                // Glide loads the address returned by getBestFit on the logo link.
                Glide
                        .with(mContext)
                        .load(careCentre.getLogoLink().getBestFit())
                        .apply(options)
                        .into(headerHolder.mHeaderImage);

                break;
            case TYPE_CHILD_DISCHARGE_FAQ:

                VHDischargeFAQChild childHolder = (VHDischargeFAQChild) holder;

                // Position 0 is the header, so the list index is one less; for example, position 3
                // shows dischargeFAQ.get(2).
                final DischargeFaq faq = dischargeFAQ.get(position - 1);

                childHolder.mDischargeFAQTextView.setText(faq.getQuestion());

                // A new listener replaces any left on a recycled row, so a tap always opens the
                // FAQ currently bound to that row.
                childHolder.itemView.setOnClickListener(v -> {

                    Bundle mBundle = new Bundle();
                    // FaqDetailActivity receives the question under the key "question" and the
                    // content under "answer".
                    mBundle.putString("question", faq.getQuestion());
                    mBundle.putString("answer", faq.getContent());
                    Intent mIntent = new Intent(mContext, FaqDetailActivity.class);
                    mIntent.putExtras(mBundle);
                    // After the activity starts, the transition animation is overridden; this cast
                    // throws ClassCastException unless mContext is an Activity.
                    mContext.startActivity(mIntent);
                    ((Activity) mContext).overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left);
                });
                break;
        }
    }

    @Override
    public int getItemCount() {
        // One extra row is counted for the header. Three FAQs give four rows, and an empty list
        // still shows the header.
        return dischargeFAQ.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 is the header; every other position is an FAQ row.
        return position == 0 ? TYPE_HEADER_DISCHARGE_FAQ : TYPE_CHILD_DISCHARGE_FAQ;
    }

    /**
     * Holds the header row's views. ButterKnife fills the annotated fields and routes clicks on
     * the annotated ids to the methods below, each of which builds an intent from a careCentre
     * value.
     */
    class VHDischargeFAQHeader extends RecyclerView.ViewHolder {

        @Bind(R.id.discharge_faq_header_image)
        ImageView mHeaderImage;
        @Bind(R.id.discharge_faq_phone_number_textview)
        TextView mPhoneNumberTextView;
        @Bind(R.id.discharge_faq_location_textview)
        TextView mLocationTextView;
        @Bind(R.id.discharge_faq_hospitalmap_layout)
        LinearLayout mHospitalMapLayout;
        @Bind(R.id.discharge_faq_parking_layout)
        LinearLayout mParkingLayout;
        @Bind(R.id.discharge_faq_pay_balance_layout)
        LinearLayout mPayBalanceLayout;
        @Bind(R.id.discharge_faq_provide_feedback_layout)
        LinearLayout mProvideFeedbackLayout;
        @Bind(R.id.discharge_faq_waittime_layout)
        LinearLayout mWaittimeLayout;
        @Bind(R.id.discharge_faq_survey_layout)
        LinearLayout mSurveyLayout;
        @Bind(R.id.discharge_faq_donate_layout)
        LinearLayout mDonateLayout;


        /**
         * ButterKnife.bind runs the generated binder for this class, filling the fields and
         * attaching the click listeners; the fields stay null until it runs.
         */
        VHDischargeFAQHeader(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Opens the dialer with the number filled in rather than placing the call; the number is
         * percent-encoded after "tel:".
         */
        @OnClick(R.id.discharge_faq_phone_number_layout)
        void onPhoneClick() {

            Intent callIntent = new Intent(Intent.ACTION_DIAL);
            callIntent.setData(Uri.parse("tel:" + Uri.encode(careCentre.getPhoneNumber())));
            // The activity starts only if some installed app handles the intent; otherwise the tap
            // does nothing instead of failing with ActivityNotFoundException.
            if (callIntent.resolveActivity(mContext.getPackageManager()) != null) {
                mContext.startActivity(callIntent);
            }

        }

        @OnClick(R.id.discharge_faq_location_layout)
        void onLocationClick() {
            // Builds a google.navigation URI with the centre's address as the query, to be viewed
            // by whatever app handles that scheme.
            Intent navigateIntent = new Intent(Intent.ACTION_VIEW);
            // The address is encoded, so a "#" in it stays part of the query.
            navigateIntent.setData(Uri.parse("google.navigation:q=" + Uri.encode(careCentre.getAddress())));

            if (navigateIntent.resolveActivity(mContext.getPackageManager()) != null) {
                mContext.startActivity(navigateIntent);
            }
        }

        @OnClick(R.id.discharge_faq_hospitalmap_layout)
        void onHospitalMapClick() {
            Intent hospitalMapIntent = new Intent(Intent.ACTION_VIEW);
            Uri uri;

            // A link containing ".pdf" anywhere is opened through the Google Docs viewer, with the
            // link encoded after "url=". Any other link is opened directly.
            if (careCentre.getHospitalMapLink().contains(".pdf")) {
                uri = Uri.parse("http://docs.google.com/viewer?url=" + Uri.encode(careCentre.getHospitalMapLink()));
            } else {
                uri = Uri.parse(careCentre.getHospitalMapLink());
            }

            hospitalMapIntent.setData(uri);
            if (hospitalMapIntent.resolveActivity(mContext.getPackageManager()) != null) {
                mContext.startActivity(hospitalMapIntent);
            }
        }

        /**
         * The parking info value is parsed directly as a URI; if no app handles the result, the
         * tap does nothing.
         */
        @OnClick(R.id.discharge_faq_parking_layout)
        void onParkingLayoutClick() {

            Intent parkingLayoutIntent = new Intent(Intent.ACTION_VIEW);
            parkingLayoutIntent.setData(Uri.parse(careCentre.getParkingInfo()));
            if (parkingLayoutIntent.resolveActivity(mContext.getPackageManager()) != null) {
                mContext.startActivity(parkingLayoutIntent);
            }
        }

        /**
         * Like the parking handler, the payment, feedback, wait-time, survey and donate handlers
         * each view one careCentre link directly, without encoding, behind the same resolve check.
         */
        @OnClick(R.id.discharge_faq_pay_balance_layout)
        void onPayBalanceClick() {
            Intent payBalanceIntent = new Intent(Intent.ACTION_VIEW);
            payBalanceIntent.setData(Uri.parse(careCentre.getPaymentLink()));
            if (payBalanceIntent.resolveActivity(mContext.getPackageManager()) != null) {
                mContext.startActivity(payBalanceIntent);
            }
        }

        @OnClick(R.id.discharge_faq_provide_feedback_layout)
        void onProvideFeedbackClick() {
            Intent feedbackIntent = new Intent(Intent.ACTION_VIEW);
            feedbackIntent.setData(Uri.parse(careCentre.getFeedbackLink()));
            if (feedbackIntent.resolveActivity(mContext.getPackageManager()) != null) {
                mContext.startActivity(feedbackIntent);
            }
        }

        @OnClick(R.id.discharge_faq_waittime_layout)
        void onWaitLayoutClick() {

            Intent waitTimeLayoutIntent = new Intent(Intent.ACTION_VIEW);
            waitTimeLayoutIntent.setData(Uri.parse(careCentre.getWaitTimeLink()));
            if (waitTimeLayoutIntent.resolveActivity(mContext.getPackageManager()) != null) {
                mContext.startActivity(waitTimeLayoutIntent);
            }
        }

        @OnClick(R.id.discharge_faq_survey_layout)
        void onSurveyLayoutClick() {

            Intent surveyLayoutIntent = new Intent(Intent.ACTION_VIEW);
            surveyLayoutIntent.setData(Uri.parse(careCentre.getSurveyLink()));
            if (surveyLayoutIntent.resolveActivity(mContext.getPackageManager()) != null) {
                mContext.startActivity(surveyLayoutIntent);
            }
        }

        @OnClick(R.id.discharge_faq_donate_layout)
        void onDonateLayoutClick() {

            Intent donateLayoutIntent = new Intent(Intent.ACTION_VIEW);
            donateLayoutIntent.setData(Uri.parse(careCentre.getDonateLink()));

            if (donateLayoutIntent.resolveActivity(mContext.getPackageManager()) != null) {
                mContext.startActivity(donateLayoutIntent);
            }
        }

    }

    /**
     * Holds an FAQ row's single question text view; its click listener is set in onBindViewHolder,
     * not through ButterKnife.
     */
    class VHDischargeFAQChild extends RecyclerView.ViewHolder {
        @Bind(R.id.discharge_faq_textview)
        TextView mDischargeFAQTextView;

        VHDischargeFAQChild(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
