/*
 * Binds the tasks stored under one package id to cards in a RecyclerView. The constructor runs the
 * Realm query once. onBindViewHolder reads a task by position, looks up a reminder stored under
 * the task's own id to build a repeat text, and sets a click listener that opens TaskViewActivity
 * with the task id under the "_id" extra. The same Realm and RealmHelper passed in serve every
 * lookup, so both must stay usable while the adapter is attached.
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

import com.codetroopers.betterpickers.recurrencepicker.EventRecurrence;
import com.codetroopers.betterpickers.recurrencepicker.EventRecurrenceFormatter;
import com.solnotix.infra.database.RealmHelper;
import com.solnotix.main.TaskViewActivity;
import com.solnotix.model.RecurrenceModel;
import com.solnotix.model.Task;
import com.solnotix.model.user.Reminder;
import com.solnotix.utils.ViewHelper;

import io.realm.Realm;
import io.realm.RealmResults;

public class TaskFragmentAdapter extends RecyclerView.Adapter<TaskFragmentAdapter.TaskViewHolder> {

    private static final String TASK_TYPE_CUSTOM_TEXT = "Custom";
    private static final String TASK_TYPE_DEFAULT_TEXT = "Default";

    private final Context mContext;
    private Realm realm;
    private RealmHelper realmHelper;
    /**
     * Query result fetched once in the constructor and never replaced; the item count and every
     * position lookup read it.
     */
    private RealmResults<Task> taskRealmList;

    private String packageId;

    public TaskFragmentAdapter(Context context, RealmHelper realmHelper, Realm realm, String packageId) {
        this.packageId = packageId;
        mContext = context;
        this.realm = realm;
        this.realmHelper = realmHelper;
        // If no tasks are stored under this packageId the result is empty and getItemCount returns
        // 0.
        this.taskRealmList = realmHelper.getTasksByPackageId(realm, packageId);
    }

    @Override
    public TaskViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because RecyclerView attaches item views itself.
        return new TaskViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.cardview_task, parent, false));
    }

    @Override
    public void onBindViewHolder(TaskViewHolder holder, int position) {
        Task taskObj = taskRealmList.get(position);

        // The task card shows the title and description

        holder.task_title.setText(taskObj.getName());

        // The description view is passed as both arguments, so the same view shows the text or is
        // hidden when the text is empty.
        ViewHelper.setTextHideEmpty(holder.task_description, holder.task_description, taskObj.getDescription());

        // The reminder is looked up by the task's id; null means no reminder, so the repeat text
        // stays "" and its row is hidden.
        Reminder reminder = realmHelper.getReminderById(realm, taskObj.get_id());

        String repeatDisplayText = "";
        // A repeating reminder's frequency and interval give the text, e.g. "Daily". The formatter
        // has no text for minute intervals and gives null, which hides the row as "" does.
        if (reminder != null && reminder.getFreq() != RecurrenceModel.FREQ.NONE) {
            EventRecurrence recurrence = new EventRecurrence();
            // Builds a recurrence rule string from the reminder, for example
            // "FREQ=DAILY;INTERVAL=2" when the frequency prints as DAILY and the interval is 2,
            // which the formatter then turns into display text.
            recurrence.parse("FREQ=" + reminder.getFreq() + ";INTERVAL=" + reminder.getInterval());
            repeatDisplayText = EventRecurrenceFormatter.getRepeatString(mContext, mContext.getResources(), recurrence, true);
        }
        // Show the repeat pattern text, hidden when empty
        ViewHelper.setTextHideEmpty(holder.task_repeat_layout, holder.task_repeat_pattern, repeatDisplayText);

        // Associate onclick launch taskview for specific task_id
        holder.cardView.setOnClickListener(v -> {
            // Reads the id at the position captured when this card was bound, looked up again in
            // the Realm result at click time.
            String task_id = getItemStringId(position);
            Bundle mBundle = new Bundle();
            mBundle.putString("_id", task_id);

            Intent mIntent = new Intent(mContext, TaskViewActivity.class);
            mIntent.putExtras(mBundle);
            mContext.startActivity(mIntent);
        });
    }

    @Override
    public int getItemCount() {
        return taskRealmList.size();
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids are not tied to a task and move when the list
        // changes.
        return position;
    }

    private String getItemStringId(int position) {
        return taskRealmList.get(position).get_id();
    }

    public Task getItem(int position) {
        return taskRealmList.get(position);
    }

    public String getPackageId() {
        return this.packageId;
    }

    /**
     * Fields are bound by ButterKnife from the cardview_task layout, so each id must exist in that
     * layout.
     */
    class TaskViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.task_card_title) TextView task_title;
        @Bind(R.id.task_card_description) TextView task_description;
        @Bind(R.id.task_card_repeat_pattern_text) TextView task_repeat_pattern;
        @Bind(R.id.task_card_repeat_pattern_layout) LinearLayout task_repeat_layout;

        @Bind(R.id.card_view) CardView cardView;

        TaskViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
