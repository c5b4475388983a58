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
import butterknife.OnCheckedChanged;

import co.solnotix.android.R;

import com.solnotix.infra.database.RealmHelper;
import com.solnotix.main.AppointmentViewActivity;
import com.solnotix.main.MainActivity;
import com.solnotix.main.MedicationViewActivity;
import com.solnotix.main.TaskViewActivity;
import com.solnotix.model.Contact;
import com.solnotix.model.Task;
import com.solnotix.model.user.Action;
import com.solnotix.model.user.Appointment;
import com.solnotix.model.user.Medication;
import com.solnotix.model.user.Reminder;
import com.solnotix.utils.DateTimeUtils;
import com.solnotix.utils.MixpanelHelper;
import com.solnotix.utils.ModelHelper;
import com.solnotix.utils.ViewHelper;
import com.github.johnpersano.supertoasts.SuperActivityToast;
import com.github.johnpersano.supertoasts.SuperToast;
import com.github.johnpersano.supertoasts.util.Style;
import com.rey.material.widget.CheckBox;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

import io.realm.Realm;
import io.realm.RealmObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.joda.time.LocalTime;
import org.joda.time.MutableDateTime;
import org.json.JSONException;
import org.json.JSONObject;

public class TodoFragmentAdapter extends RecyclerView.Adapter<TodoFragmentAdapter.TodoCardViewHolder>
        implements StickyRecyclerHeadersAdapter{

    /**
     * Millis of a day run from 0 to 86,399,999, so both values sort after any next-occurrence
     * time: ongoing items without a timed reminder follow timed ones, and completed items come
     * last.
     */
    private static final int STATUS_COMPLETE = 86400001;
    private static final int STATUS_ONGOING = 86400000;

    private final Context mContext;
    private RealmHelper realmHelper;
    private Realm realm;

    private ArrayList<RealmObject> todoCardsList;
    /**
     * Maps item id to status value. The value also serves as the sticky header id, so adjacent
     * items with equal values share one header.
     */
    private Map<String, Integer> todoCardStatusSet;
    private boolean showCheckboxes = true;

    /**
     * True only while onBindViewHolder sets the checkbox, so onCheckedChanged ignores those
     * programmatic changes instead of writing completion to Realm.
     */
    private boolean onBind;

    /**
     * Replaced on every bind, so it always holds the type of the most recently bound card. Each
     * holder keeps its own card's props for the checked event.
     */
    private JSONObject props;

    public TodoFragmentAdapter(Context context, RealmHelper realmHelper, Realm realm) {
        mContext = context;
        todoCardStatusSet = new HashMap<String, Integer>();
        this.realmHelper = realmHelper;
        this.realm = realm;
    }

    @Override
    public TodoCardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TodoCardViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.cardview_todo, parent, false));
    }

    @Override
    public void onBindViewHolder(final TodoCardViewHolder holder, final int position) {
        final RealmObject todoObj = todoCardsList.get(position);

        String main_title_string = "";
        String first_subtitle_string = "";
        String second_subtitle_string = "";
        // Stays 0 when the item matches none of the three types; the icon then keeps whatever the
        // recycled holder showed before.
        int drawableId = 0;
        String timestamp_string = "";

        // A fresh object on each bind, so the reference handed to this holder is not changed by
        // later binds.
        props = new JSONObject();

        if (!showCheckboxes) {
            holder.checkbox.setVisibility(View.INVISIBLE);
        } else {
            holder.checkbox.setVisibility(View.VISIBLE);
        }

        if (todoObj instanceof Task) {
            Task taskObj = (Task) todoObj;

            main_title_string = taskObj.getName();
            first_subtitle_string = taskObj.getDescription();
            drawableId = R.drawable.ic_task_black;

            // Tasks and medications show the next reminder occurrence time, or nothing when there
            // is no reminder or no next occurrence.
            timestamp_string = getTimeStampStringByEventId(taskObj.get_id());

            try {
                props.put("Todo Type", "Task");
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else if (todoObj instanceof Medication) {
            Medication medObj = (Medication) todoObj;

            main_title_string = medObj.getName();

            first_subtitle_string = ModelHelper.getMedicationDosageInstruction(medObj);
            second_subtitle_string = medObj.getFoodInstruction();
            drawableId = R.drawable.ic_pills_black;

            timestamp_string = getTimeStampStringByEventId(medObj.get_id());

            try {
                props.put("Todo Type", "Medication");
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else if (todoObj instanceof Appointment) {
            Appointment appointObj = (Appointment) todoObj;

            main_title_string = appointObj.getName();
            Contact contact = realmHelper.getContactById(realm, appointObj.getContactId());
            // A missing contact leaves the subtitle empty, which hides it.
            if (contact != null)
                first_subtitle_string = contact.getName();
            else
                first_subtitle_string = "";

            second_subtitle_string = appointObj.getAddress();
            drawableId = R.drawable.ic_appointment_black;

            LocalTime appointmentTime = new LocalTime(appointObj.getDateTime());

            // For an appointment tomorrow at 9:00 this gives "Tomorrow\n" followed by the time in
            // the format from getTimeFormat. Other days show only the time.
            if (DateTimeUtils.isTomorrow(appointObj.getDateTime())) {
                timestamp_string += "Tomorrow\n";
            }

            timestamp_string += appointmentTime.toString(DateTimeUtils.getTimeFormat(mContext));

            try {
                props.put("Todo Type", "Appointment");
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        holder.main_title.setText(main_title_string);
        ViewHelper.setTextHideEmpty(holder.first_subtitle, first_subtitle_string);
        ViewHelper.setTextHideEmpty(holder.second_subtitle, second_subtitle_string);
        if (drawableId != 0) {
            holder.icon.setImageDrawable(mContext.getResources().getDrawable(drawableId));
        }
        ViewHelper.setTextHideEmpty(holder.time, timestamp_string);
        // The holder keeps this card's props for its own checked event.
        holder.props = props;

        onBind = true;

        // The map value is unboxed here, so the id must already have an entry from
        // refreshTodoCardStatus.
        if (todoCardStatusSet.get(getItemStringId(position)) == STATUS_COMPLETE) {
            holder.checkbox.setChecked(true);
        } else {
            holder.checkbox.setChecked(false);
        }

        onBind = false;

        holder.cardview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the holder's current adapter position, so the click opens the item the card
                // shows now, even after a re-sort.
                String event_id = getItemStringId(holder.getAdapterPosition());
                Bundle mBundle = new Bundle();
                mBundle.putString("_id", event_id);

                Intent mIntent = null;

                if (getItem(holder.getAdapterPosition()) instanceof Task) {
                    mIntent = new Intent(mContext, TaskViewActivity.class);
                } else if (getItem(holder.getAdapterPosition()) instanceof Medication) {
                    mIntent = new Intent(mContext, MedicationViewActivity.class);
                } else if (getItem(holder.getAdapterPosition()) instanceof Appointment) {
                    mIntent = new Intent(mContext, AppointmentViewActivity.class);
                }

                // An item of any other type starts nothing.
                if (mIntent != null) {
                    mIntent.putExtras(mBundle);
                    mContext.startActivity(mIntent);
                }
            }
        });
    }

    @Override
    public long getHeaderId(int position) {
        // The status value becomes the header id. The list is sorted by that value, so all
        // completed items are adjacent and share the one "completed" header.
        return todoCardStatusSet.get(getItemStringId(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_header_plain, parent, false);

        return new RecyclerView.ViewHolder(view) {};
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        TextView textView = (TextView) viewHolder.itemView.findViewById(R.id.header_textview);
        // Only the completed group shows a label; other headers are gone and take no space.
        if (todoCardStatusSet.get(getItemStringId(position)) == STATUS_COMPLETE) {
            textView.setVisibility(View.VISIBLE);
            textView.setText(R.string.completed);
        } else {
            textView.setVisibility(View.GONE);
            textView.setText("");
        }
    }

    @Override
    public int getItemCount() {
        return todoCardsList.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private String getItemStringId(int position) {
        return RealmHelper.getRealmObjectId(todoCardsList.get(position));
    }

    public RealmObject getItem(int position) {
        return todoCardsList.get(position);
    }

    public void setTodoCardsList(ArrayList<RealmObject> todoCardsList, int position) {
        this.todoCardsList = todoCardsList;
        // Clearing drops ids from the previous list, which would otherwise still count in
        // isAllDoneForToday.
        todoCardStatusSet.clear();
        refreshTodoCardStatus(position);
    }

    public void refreshTodoCardStatus(int position) {
        // A result other than -1 from isEventComplete marks the item complete. Otherwise the next
        // reminder time decides its status.
        for (int i = 0; i < getItemCount(); i++) {
            // Check whether the user has marked as complete
            if (realmHelper.isEventComplete(realm, getItemStringId(i))  != -1) {
                todoCardStatusSet.put(getItemStringId(i), STATUS_COMPLETE);
            } else {
                Reminder eventReminder = realmHelper.getReminderById(realm, getItemStringId(i));
                // This object has a reminder, need to check for next occurence
                if (eventReminder != null) {
                    // The next occurrence is computed from now and stored as millis of day. A
                    // reminder at 8:30 gives 30,600,000, which sorts before every ongoing or
                    // completed item.
                    MutableDateTime nextOccurenceTime = DateTimeUtils.getNextOccurenceTime(eventReminder, MutableDateTime.now());
                    if (nextOccurenceTime != null) {
                        todoCardStatusSet.put(getItemStringId(i), nextOccurenceTime.getMillisOfDay());
                    } else {
                        todoCardStatusSet.put(getItemStringId(i), STATUS_ONGOING);
                    }
                } else {
                    todoCardStatusSet.put(getItemStringId(i), STATUS_ONGOING);
                }
            }
        }

        // Sort the list with status values
        Collections.sort(todoCardsList, new TodoStatusValueComparator());

        // Checkboxes are shown only when the caller passes 1; the checked handler always passes 1.
        showCheckboxes = position == 1;
        // A full redraw, since sorting can move any item.
        notifyDataSetChanged();
    }

    // 1 = task, 2 = medication, 3 = appointment, 0 = unknown
    private int getItemEventType(int position) {
        // The result is passed to the Realm action writes so the completion is stored with the
        // event type.
        return todoCardsList.get(position) instanceof Task ? Action.EVENT_TYPE_TASK :
                todoCardsList.get(position) instanceof Medication ? Action.EVENT_TYPE_MEDICATION :
                        todoCardsList.get(position) instanceof Appointment ? Action.EVENT_TYPE_APPOINTMENT : 0;
    }

    /**
     * Returns true for an empty map. Every id stored since the list was last set counts.
     */
    private boolean isAllDoneForToday() {
        // Returns true for an empty map; toggleCompleteToast adds a separate check on the item
        // count.
        Set<String> keys = todoCardStatusSet.keySet();
        for (String id : keys) {
            int status = todoCardStatusSet.get(id);
            if (status != STATUS_COMPLETE) {
                return false;
            }
        }
        return true;
    }

    private String getTimeStampStringByEventId(String eventId) {
        String timestamp_string = "";
        Reminder reminder = realmHelper.getReminderById(realm, eventId);

        if (reminder != null) {
            MutableDateTime mt;
            // Null when the reminder has no next occurrence, which leaves the timestamp empty.
            mt = DateTimeUtils.getNextOccurenceTime(reminder, MutableDateTime.now());
            if (mt != null)
                timestamp_string = mt.toString(DateTimeUtils.getTimeFormat(mContext));
        }
        return timestamp_string;
    }

    private class TodoStatusValueComparator implements Comparator<RealmObject> {
        @Override
        public int compare(RealmObject r1, RealmObject r2) {
            // Both ids must have entries. Values lie between 0 and 86,400,001, so the subtraction
            // cannot overflow and the order is ascending.
            int lstatus = todoCardStatusSet.get(RealmHelper.getRealmObjectId(r1));
            int rstatus = todoCardStatusSet.get(RealmHelper.getRealmObjectId(r2));
            return lstatus - rstatus;
        }
    }

    class TodoCardViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.todo_card_main_title) TextView main_title;
        @Bind(R.id.todo_card_first_subtitle) TextView first_subtitle;
        @Bind(R.id.todo_card_second_subtitle) TextView second_subtitle;
        @Bind(R.id.todo_card_time_textview) TextView time;
        @Bind(R.id.todo_card_headerimage) ImageView icon;
        @Bind(R.id.todo_card_cardview) CardView cardview;
        @Bind(R.id.todo_card_checkbox) CheckBox checkbox;
        // This card's type, sent with its checked event; it hides the adapter's props here.
        JSONObject props;

        TodoCardViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * ButterKnife wires this listener to the checkbox. It also fires when onBindViewHolder
         * calls setChecked, which is why the onBind flag is checked first.
         */
        @OnCheckedChanged(R.id.todo_card_checkbox)
        void onCheckedChanged(boolean isChecked) {
            if (!onBind) {
                if (isChecked) {
                    // The completion is written before the refresh, so the refresh sees the item
                    // as complete and moves it into the completed group at the end.
                    realmHelper.setEventComplete(realm, getItemStringId(getAdapterPosition()), getItemEventType(getAdapterPosition()));
                    // Passing 1 keeps checkboxes visible after the re-sort.
                    refreshTodoCardStatus(1);
                    MixpanelHelper.trackEventAndProperties(mContext, realmHelper, realm, "Todo Checked", props);
                    MixpanelHelper.incrementPeopleProperty(mContext, "Total Todo Checks", 1);
                    toggleCompleteToast();
                } else {
                    // Removing the complete action makes the next refresh give the item its
                    // reminder time or ongoing status again.
                    realmHelper.removeUserAction(realm, getItemStringId(getAdapterPosition()),
                            getItemEventType(getAdapterPosition()), Action.ACTION_COMPLETE);
                    refreshTodoCardStatus(1);
                    // Undoes the increment made when the card was checked.
                    MixpanelHelper.incrementPeopleProperty(mContext, "Total Todo Checks", -1);
                }
            }
        }
    }

    /**
     * Shows the toast only when every stored status is complete and the list is not empty.
     * mContext is cast to MainActivity, so the adapter must be created with that activity as its
     * context for this call.
     */
    public void toggleCompleteToast() {
        if (isAllDoneForToday()) {
            if (getItemCount() != 0) {
                SuperActivityToast superActivityToast = SuperActivityToast.create((MainActivity) mContext,
                        "Great! There's nothing left to do.",
                        SuperToast.Duration.SHORT, Style.getStyle(Style.GREEN, SuperToast.Animations.POPUP));
                superActivityToast.show();
            }
        }
    }

}
