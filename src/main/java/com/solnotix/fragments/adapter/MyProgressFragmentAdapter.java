/*
 * Lists actions for tasks, medications and appointments as cards with a checked, locked checkbox,
 * grouped under sticky date headers. The list is supplied by setActions, which must run before the
 * RecyclerView asks for a count, because myProgressList starts out null. Binding reads each
 * Action's event type and id and fetches the matching Task, Medication or Appointment, plus the
 * appointment's Contact, from Realm through RealmHelper. That record supplies the title, subtitles
 * and icon. getHeaderId groups neighbouring items into date sections, and a tap opens the detail
 * activity that matches the event type, passing the event id.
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
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import co.solnotix.android.R;

import com.solnotix.infra.database.RealmHelper;
import com.solnotix.main.AppointmentViewActivity;
import com.solnotix.main.MedicationViewActivity;
import com.solnotix.main.TaskViewActivity;
import com.solnotix.model.Contact;
import com.solnotix.model.Task;
import com.solnotix.model.user.Action;
import com.solnotix.model.user.Appointment;
import com.solnotix.model.user.Medication;
import com.solnotix.utils.DateTimeUtils;
import com.solnotix.utils.ModelHelper;
import com.solnotix.utils.ViewHelper;
import com.rey.material.widget.CheckBox;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

import io.realm.Realm;

import java.util.ArrayList;

import org.joda.time.DateTime;
import org.joda.time.LocalDate;
import org.joda.time.LocalDateTime;

/**
 * Implementing StickyRecyclerHeadersAdapter lets the header decoration ask this adapter for header
 * ids and for creating and binding header views, alongside the normal item calls.
 */
public class MyProgressFragmentAdapter extends RecyclerView.Adapter<MyProgressFragmentAdapter.MyProgressCardViewHolder> implements StickyRecyclerHeadersAdapter {

    /**
     * This holder is an inner (non-static) class, unlike the medication holder, so each holder
     * keeps a reference to its adapter.
     */
    class MyProgressCardViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.todo_card_main_title) TextView main_title;
        @Bind(R.id.todo_card_first_subtitle) TextView first_subtitle;
        @Bind(R.id.todo_card_second_subtitle) TextView second_subtitle;
        @Bind(R.id.todo_card_time_textview) TextView time;
        @Bind(R.id.todo_card_headerimage) ImageView icon;
        @Bind(R.id.todo_card_checkbox) CheckBox checkbox;
        @Bind(R.id.todo_card_cardview) CardView cardview;

        MyProgressCardViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }



    }

    /**
     * Set only through setActions, which keeps the caller's list object itself, not a copy.
     */
    private ArrayList<Action> myProgressList;

    private Context mContext;
    private RealmHelper realmHelper;
    private Realm realm;

    /**
     * Stores the context and Realm access only; the list arrives later through setActions.
     */
    public MyProgressFragmentAdapter(Context context, RealmHelper mRealmHelper, Realm mRealm) {
        this.mContext = context;
        this.realmHelper = mRealmHelper;
        this.realm = mRealm;
    }

    @Override
    public MyProgressCardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflate the layout, initialize the View Holder
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.cardview_todo, parent, false);
        return new MyProgressCardViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final MyProgressCardViewHolder holder, int position) {

        // position must be within myProgressList.
        final Action myProgressAction = myProgressList.get(position);

        String main_title_string = "";
        String first_subtitle_string = "";
        String second_subtitle_string = "";
        // 0 means no icon. An event type outside the three known ones leaves it at 0, so the icon
        // keeps whatever the recycled holder showed before.
        int drawableId = 0;
        String timestamp_string = "";

        // event types: 1 = task, 2 = medication, 3 = appointment
        if (myProgressAction.getEventType() == Action.EVENT_TYPE_TASK) {
            // Each branch looks up the linked record by the Action's event id in the same Realm
            // instance.
            Task taskObj = realmHelper.getTaskById(realm, myProgressAction.getEventId());
            main_title_string = taskObj.getName();
            first_subtitle_string = taskObj.getDescription();
            drawableId = R.drawable.ic_task_black;
        } else if (myProgressAction.getEventType() == Action.EVENT_TYPE_MEDICATION) {
            Medication medObj = realmHelper.getMedicationById(realm, myProgressAction.getEventId());
            main_title_string = medObj.getName();
            // The dosage line is built by ModelHelper, while the food instruction is shown as
            // stored on the second line.
            first_subtitle_string = ModelHelper.getMedicationDosageInstruction(medObj);
            second_subtitle_string = medObj.getFoodInstruction();
            drawableId = R.drawable.ic_pills_black;
        } else if (myProgressAction.getEventType() == Action.EVENT_TYPE_APPOINTMENT) {
            Appointment appointObj = realmHelper.getAppointmentById(realm, myProgressAction.getEventId());
            main_title_string = appointObj.getName();
            // The appointment holds only a contact id. A contact that is not found leaves the
            // first subtitle as an empty string.
            Contact contact = realmHelper.getContactById(realm, appointObj.getContactId());
            if (contact != null) {
                first_subtitle_string = contact.getName();
            } else {
                first_subtitle_string = "";
            }
            second_subtitle_string = appointObj.getAddress();
            drawableId = R.drawable.ic_appointment_black;
        }
        holder.main_title.setText(main_title_string);
        ViewHelper.setTextHideEmpty(holder.first_subtitle,first_subtitle_string);
        ViewHelper.setTextHideEmpty(holder.second_subtitle,second_subtitle_string);
        // Only the three known event types set a drawable, so only they change the icon.
        if (drawableId != 0) {
            holder.icon.setImageDrawable(mContext.getResources().getDrawable(drawableId));
        }

        ViewHelper.setTextHideEmpty(holder.time, timestamp_string);

        // Every card shows its checkbox checked and disabled, so it cannot be toggled from this
        // list.
        holder.checkbox.setChecked(true);
        holder.checkbox.setEnabled(false);

        holder.cardview.setOnClickListener(v -> {
            // The item is read again through getAdapterPosition at click time, so its id and type
            // match the card's current position, not the position it was bound at.
            String event_id = getItem(holder.getAdapterPosition()).getEventId();
            Bundle mBundle = new Bundle();
            mBundle.putString("_id", event_id);
            Intent mIntent = null;
            if (getItem(holder.getAdapterPosition()).getEventType() == Action.EVENT_TYPE_TASK) {
                mIntent = new Intent(mContext, TaskViewActivity.class);
            } else if (getItem(holder.getAdapterPosition()).getEventType() == Action.EVENT_TYPE_MEDICATION) {
                mIntent = new Intent(mContext, MedicationViewActivity.class);
            } else if (getItem(holder.getAdapterPosition()).getEventType() == Action.EVENT_TYPE_APPOINTMENT) {
                mIntent = new Intent(mContext, AppointmentViewActivity.class);
            }
            // An event type outside the three known ones builds no intent, so the tap does
            // nothing.
            if (mIntent != null) {
                mIntent.putExtras(mBundle);
                mContext.startActivity(mIntent);
            }
        });

    }

    // a new header starts where an item's date falls before the previous item's date; the other
    // items of the day share its id, so its header stays pinned over them
    @Override
    public long getHeaderId(int position) {
        // The first item always opens the first group, with id 0.
        if (position == 0) {
            return 0;
        } else {
            // Timestamps are converted to calendar dates in the default time zone, so two times on
            // the same day compare equal.
            LocalDate curActionDate = new LocalDateTime(getItem(position).getTimeStamp()).toLocalDate();
            LocalDate prevActionDate = new LocalDateTime(getItem(position - 1).getTimeStamp()).toLocalDate();
            // The list is expected in newest-first order, and a header starts only when the date
            // moves earlier. For example, dates 5, 5, 4 give header ids 0, 0, 2. A later date (5,
            // 6) joins the previous group.
            if (curActionDate.isBefore(prevActionDate)) {
                return position;
            } else {
                // Recursion walks back to the nearest date drop or to position 0. For example,
                // with four items all on day 5, position 3 calls positions 2, 1 and 0 and returns
                // 0.
                return getHeaderId(position - 1);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        // RecyclerView.ViewHolder is abstract, so the plain header row is wrapped in an empty
        // anonymous subclass.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_header_plain, parent, false);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        TextView textView = (TextView) holder.itemView.findViewById(R.id.header_textview);
        if (getHeaderId(position) >= 0) {
            textView.setVisibility(View.VISIBLE);
            // The header shows the date of the item at the given position, formatted with the
            // format DateTimeUtils.getDateFormat returns for this context.
            DateTime timestamp = new DateTime(getItem(position).getTimeStamp());
            textView.setText(timestamp.toString(DateTimeUtils.getDateFormat(mContext)));
        } else {
            textView.setVisibility(View.GONE);
            textView.setText("");
        }
    }

    @Override
    public int getItemCount() {
        // Needs setActions to have been called first, since the list is null until then.
        return myProgressList.size();
    }

    /**
     * Swaps the backing list without notifying the RecyclerView, so a list that is already shown
     * refreshes only when the caller also signals the change.
     */
    public void setActions(ArrayList<Action> actionsList) {
        this.myProgressList = actionsList;
    }

    /**
     * Used by the click handler and the header code to read the Action at a position.
     */
    public Action getItem(int position) {
        return myProgressList.get(position);
    }
}
