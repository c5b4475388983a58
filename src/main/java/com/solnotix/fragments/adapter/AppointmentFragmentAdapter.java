/*
 * Shows every appointment from the Realm database as cards in a RecyclerView, under sticky
 * upcoming and past headers. The section comes from comparing each appointment's time with the
 * current time. The result set is queried once in the constructor with the given Realm and helper,
 * and the same pair is reused on each bind to look up the appointment's contact. Tapping a card
 * opens AppointmentViewActivity with that appointment's id.
 */
package com.solnotix.fragments.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import co.solnotix.android.R;

import com.solnotix.infra.database.RealmHelper;
import com.solnotix.main.AppointmentViewActivity;
import com.solnotix.model.Contact;
import com.solnotix.model.user.Appointment;
import com.solnotix.utils.ViewHelper;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

import io.realm.Realm;
import io.realm.RealmResults;

import org.joda.time.DateTime;

public class AppointmentFragmentAdapter extends RecyclerView.Adapter<AppointmentFragmentAdapter.AppointmentViewHolder> implements StickyRecyclerHeadersAdapter {

    private final Context mContext;
    private static final int APPOINTMENT_TYPE_UPCOMING = 0;
    private static final int APPOINTMENT_TYPE_PAST = 1;
    private static final String APPOINTMENT_TYPE_UPCOMING_TEXT = "Upcoming appointments";
    private static final String APPOINTMENT_TYPE_PAST_TEXT = "Past appointments";
    private RealmHelper realmHelper;
    private Realm realm;
    /**
     * Read by every count, bind, header and id call, so all positions index into this one result
     * set.
     */
    private RealmResults<Appointment> appointmentRealmList;

    public AppointmentFragmentAdapter(Context context, RealmHelper realmHelper, Realm realm) {
        this.mContext = context;
        this.realmHelper = realmHelper;
        this.realm = realm;
        this.appointmentRealmList = realmHelper.getAllAppointments(realm);
    }

    @Override
    public AppointmentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.cardview_appointment, parent, false);
        return new AppointmentViewHolder(v);
    }

    @Override
    public void onBindViewHolder(AppointmentViewHolder holder, final int position) {
        Appointment appointmentObj = appointmentRealmList.get(position);
        holder.title_textview.setText(appointmentObj.getName());
        // Gives abbreviated weekday and month, the day without padding, a four-digit year, two
        // spaces, then 24-hour hours and minutes.
        holder.datetime_textview.setText(new DateTime(appointmentObj.getDateTime()).toString("EEE MMM d, yyyy  HH:mm"));
        Contact contact = realmHelper.getContactById(realm, appointmentObj.getContactId());
        // No contact matching the stored id gives null here, and an empty name is passed on
        // instead.
        String contactName = (contact != null) ? contact.getName() : "";
        ViewHelper.setTextHideEmpty(holder.contact_layout, holder.contact_textview, contactName);
        ViewHelper.setTextHideEmpty(holder.location_layout, holder.location_textview, appointmentObj.getAddress());

        // The lambda keeps the position from bind time and looks up the id only when tapped, so it
        // opens whichever appointment sits at that index at click time.
        holder.cardView.setOnClickListener(v -> {
            String appointment_id = getItemStringId(position);
            Bundle mBundle = new Bundle();
            mBundle.putString("_id", appointment_id);
            Intent mIntent = new Intent(this.mContext, AppointmentViewActivity.class);
            mIntent.putExtras(mBundle);
            mContext.startActivity(mIntent);
        });
    }

    @Override
    public long getHeaderId(int position) {
        // A time equal to now counts as upcoming; with an appointment at 5000 ms, now 4999 gives 0
        // (upcoming) and now 5001 gives 1 (past). Now is read on each call, so an item's header
        // can flip while the list stays on screen.
        long appointmentDatetime = appointmentRealmList.get(position).getDateTime();
        long currentDatetime = new DateTime().getMillis();

        if (appointmentDatetime >= currentDatetime)
            return APPOINTMENT_TYPE_UPCOMING;
        else
            return APPOINTMENT_TYPE_PAST;
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_header_plain, parent, false);

        // An anonymous subclass is needed because RecyclerView.ViewHolder is abstract.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        TextView header_tv;
        String headerText = "";

        header_tv = (TextView) viewHolder.itemView.findViewById(R.id.header_textview);
        // getHeaderId only ever returns 0 or 1, so one of the two cases always sets the text.
        long headerId = getHeaderId(position);

        switch ((int) headerId) {
            case APPOINTMENT_TYPE_UPCOMING:
                headerText = APPOINTMENT_TYPE_UPCOMING_TEXT;
                break;
            case APPOINTMENT_TYPE_PAST:
                headerText = APPOINTMENT_TYPE_PAST_TEXT;
                break;
        }
        header_tv.setText(headerText);
    }

    @Override
    public int getItemCount() {
        return appointmentRealmList.size();
    }

    /**
     * Used by the card click handler to pass the database id, with the same position indexing as
     * getItem.
     */
    public String getItemStringId(int position) {
        return appointmentRealmList.get(position).get_id();
    }

    public Appointment getItem(int position) {
        return appointmentRealmList.get(position);
    }

    public static class AppointmentViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.appointment_cardview)
        CardView cardView;
        @Bind(R.id.appointment_card_title_textview)
        TextView title_textview;
        @Bind(R.id.appointment_card_datetime_textview)
        TextView datetime_textview;
        @Bind(R.id.appointment_card_contact_name_textview)
        TextView contact_textview;
        @Bind(R.id.appointment_card_location_textview)
        TextView location_textview;

        @Bind(R.id.apppointment_card_contact_layout)
        LinearLayout contact_layout;
        @Bind(R.id.apppointment_card_location_layout)
        LinearLayout location_layout;

        public AppointmentViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
