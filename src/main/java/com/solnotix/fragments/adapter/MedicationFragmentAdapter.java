/*
 * Shows every medication from the Realm database as a card in a RecyclerView and opens the
 * medication's detail screen on tap. The constructor loads the medications once through
 * RealmHelper.getAllMedication, and that single result list backs the item count, binding and id
 * lookups. Binding fills each card from its Medication, looks up a Reminder to build the repeat
 * text, and hides the last-taken and reminder-status rows. The same Realm instance serves the
 * initial load and every reminder lookup during binding, so it has to stay open while the list is
 * shown.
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
import com.solnotix.main.MedicationViewActivity;
import com.solnotix.model.RecurrenceModel;
import com.solnotix.model.user.Medication;
import com.solnotix.model.user.Reminder;
import com.solnotix.utils.ModelHelper;
import com.solnotix.utils.ViewHelper;

import io.realm.Realm;
import io.realm.RealmResults;

public class MedicationFragmentAdapter extends RecyclerView.Adapter<MedicationFragmentAdapter.MedicationViewHolder> {

    private final Context mContext;
    private RealmHelper realmHelper;
    private Realm realm;
    static class MedicationViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.medication_card_title_textview) TextView title_textview;
        @Bind(R.id.medication_card_description_textview) TextView description_textview;
        @Bind(R.id.medication_card_takeinstruction_textview) TextView take_instruction_textview;
        @Bind(R.id.medication_card_repeat_pattern_textview) TextView repeat_textview;
        @Bind(R.id.medication_card_lasttakentime_textview) TextView last_taken_textview;
        @Bind(R.id.medication_card_reminder_status_textview) TextView remind_status_textview;
        @Bind(R.id.medication_card_repeat_pattern_layout) LinearLayout repeat_layout;
        @Bind(R.id.medication_card_takeinstruction_layout) LinearLayout food_instruction_layout;
        @Bind(R.id.medication_card_lasttakentime_layout) LinearLayout last_taken_layout;
        @Bind(R.id.medication_card_reminder_status_layout) LinearLayout remind_status_layout;
        @Bind(R.id.medication_cardview) CardView cardView;

        public MedicationViewHolder(View view) {
            super(view);
            ButterKnife.bind(this,view);
        }
    }
    /**
     * Assigned once in the constructor and never replaced; every position lookup goes through it.
     */
    private RealmResults<Medication> medicationRealmResults;
    /**
     * realm is used right away to load the list and is kept for reminder lookups at bind time.
     * context is kept to build and start the detail activity intent.
     */
    public MedicationFragmentAdapter(Context context, RealmHelper realmHelper, Realm realm) {
        this.mContext = context;
        // RealmResults is a live Realm query result, so this list follows database changes without
        // being reloaded.
        medicationRealmResults = realmHelper.getAllMedication(realm);
        this.realmHelper = realmHelper;
        this.realm = realm;
    }

    @Override
    public MedicationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cardview_medication, parent, false);
        return new MedicationViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MedicationViewHolder holder, int position) {
        // position indexes straight into the results, so it must be below getItemCount.
        Medication medicationObj = this.medicationRealmResults.get(position);
        holder.title_textview.setText(medicationObj.getName());
        // Set text
        ViewHelper.setTextHideEmpty(holder.description_textview,holder.description_textview,medicationObj.getDescription());
        ViewHelper.setTextHideEmpty(holder.food_instruction_layout,holder.take_instruction_textview,ModelHelper.getMedicationInstructionString(medicationObj));
        // The reminder is fetched with the medication's own _id, so a medication and its reminder
        // are expected to share one id.
        Reminder reminder = realmHelper.getReminderById(realm,medicationObj.get_id());
            String repeatDisplayText = "";
            // A missing or one-time reminder leaves the repeat text empty. A repeating one's
            // frequency and interval give it, e.g. "Daily"; minute intervals have no text (null).
            if (reminder!=null && reminder.getFreq() != RecurrenceModel.FREQ.NONE) {
                EventRecurrence recurrence = new EventRecurrence();
                // Builds a recurrence rule string such as FREQ=DAILY;INTERVAL=2 from the stored
                // values. This relies on the frequency's string form being a keyword that
                // EventRecurrence.parse accepts.
                recurrence.parse("FREQ=" + reminder.getFreq() + ";INTERVAL=" + reminder.getInterval());
                repeatDisplayText = EventRecurrenceFormatter.getRepeatString(mContext, mContext.getResources(), recurrence, true);
            }
        ViewHelper.setTextHideEmpty(holder.repeat_layout,holder.repeat_textview,repeatDisplayText);


        // Both rows are hidden on every bind, including for recycled cards, and nothing in this
        // adapter fills their text views.
        holder.last_taken_layout.setVisibility(View.GONE);
        holder.remind_status_layout.setVisibility(View.GONE);

        // A new listener is set on each bind, replacing the one left from the card's previous
        // item.
        holder.cardView.setOnClickListener(v -> {
            // The position is read at click time instead of using the bound position, so the id
            // follows the item if the list shifted after binding.
            String medication_id = getItemStringId(holder.getAdapterPosition());
            Bundle mBundle = new Bundle();
            // The medication id travels under the "_id" key of the intent extras.
            mBundle.putString("_id", medication_id);
            Intent mIntent = new Intent(mContext, MedicationViewActivity.class);
            mIntent.putExtras(mBundle);
            mContext.startActivity(mIntent);
        });
    }

    @Override
    public int getItemCount() {
        // Counts the live results, so the count reflects the current database contents.
        return medicationRealmResults.size();
    }

    /**
     * Used by the card's click handler to pass the tapped medication's id to the detail screen.
     */
    public String getItemStringId(int position) {
        return medicationRealmResults.get(position).get_id();
    }

    /**
     * Gives callers the same Medication object that the card at position displays.
     */
    public Medication getItem(int position) {
        return medicationRealmResults.get(position);
    }

}
