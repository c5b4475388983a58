package com.solnotix.welcome.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;

import co.solnotix.android.R;

import com.solnotix.infra.database.RealmHelper;
import com.solnotix.model.DischargeTask;
import com.solnotix.model.WaitingRoomTodo;
import com.solnotix.utils.MixpanelHelper;
import com.rey.material.widget.CheckBox;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

public class DischargeTodoListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Headers use three types that share one layout and holder and differ only in the text set at
     * bind time; each child type has its own layout.
     */
    private static final int TYPE_HEADER_IMPORTANT = 0;
    private static final int TYPE_HEADER_SYMPTOMS = 1;
    private static final int TYPE_HEADER_TASK = 2;
    private static final int TYPE_IMPORTANT_CHILD = 3;
    private static final int TYPE_SYMPTOMS_CHILD = 4;
    private static final int TYPE_TASK_CHILD = 5;

    /**
     * Supplies the symptom and medication texts and, through getDischargeTasks, the list the task
     * cards index into.
     */
    private WaitingRoomTodo waitingRoomTodo;
    /**
     * Every task for the care centre, important ones included; its size fixes getItemCount.
     */
    private List<DischargeTask> dischargeTasks;
    /**
     * The important subset, in the order of dischargeTasks; row p of that section reads index p -
     * 1.
     */
    private List<DischargeTask> importantDischargeTodo;

    private Realm realm;
    private RealmHelper realmHelper;
    private Context mContext;

    // flag to prevent programatically setting the Discharge task checkbox from having it's value changed
    private boolean onBind;

    /**
     * The selected care centre must exist and every task must have a non-null type, since get_id
     * and equalsIgnoreCase are called on them directly.
     */
    public DischargeTodoListAdapter(Context context, Realm realm, RealmHelper realmHelper) {
        mContext = context;
        this.realm = realm;
        this.realmHelper = realmHelper;

        String selectedCareCentreId = realmHelper.getSelectedCareCentre(realm, context).get_id();

        waitingRoomTodo = realmHelper.getWaitingRoomTodo(realm, selectedCareCentreId);
        dischargeTasks = realmHelper.getDischargeTasks(realm, selectedCareCentreId);

        importantDischargeTodo = new ArrayList<>();

        // create an empty waiting room todo if it doesn't exist
        if(waitingRoomTodo == null) {
            List<DischargeTask> extraneousDischargeTasks = new ArrayList<>();

            for(DischargeTask dischargeTask : dischargeTasks) {
                if(!dischargeTask.getType().equalsIgnoreCase(context.getString(R.string.important_lower)))
                    extraneousDischargeTasks.add(dischargeTask);
            }

            // Saved straight away; later text and checkbox updates go through realmHelper against
            // this same object.
            waitingRoomTodo = new WaitingRoomTodo(selectedCareCentreId, "", "", extraneousDischargeTasks);
            realmHelper.createOrUpdateWaitingRoomTodo(realm, waitingRoomTodo);
        }

        // Types are compared case-insensitively to a string resource, so the match follows the
        // resource value, not a literal.
        for(int i = 0; i < dischargeTasks.size(); i++) {
            DischargeTask dischargeTask = dischargeTasks.get(i);

            if(dischargeTask.getType().equalsIgnoreCase(context.getString(R.string.important_lower)))
                importantDischargeTodo.add(dischargeTask);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The default branch covers TYPE_TASK_CHILD and any other value.
        switch(viewType) {
            case TYPE_HEADER_IMPORTANT:
            case TYPE_HEADER_SYMPTOMS:
            case TYPE_HEADER_TASK:
                return new VHHeader(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_header_dischage, parent, false));

            case TYPE_IMPORTANT_CHILD:
                return new VHImportantChild(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_item_discharge_important, parent, false));

            case TYPE_SYMPTOMS_CHILD:
                return new VHSymptomsChild(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_item_discharge_symptoms, parent, false));

            default:
                return new VHTaskChild(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_item_discharge_task, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch(getItemViewType(position)) {
            case TYPE_HEADER_IMPORTANT:
                VHHeader importantHeaderHolder = (VHHeader) holder;
                importantHeaderHolder.mHeaderTextView.setText(R.string.important);
                break;

            case TYPE_HEADER_SYMPTOMS:
                VHHeader symptomsHeaderHolder = (VHHeader) holder;
                symptomsHeaderHolder.mHeaderTextView.setText(R.string.before_seeing_care_provider);
                break;

            case TYPE_HEADER_TASK:
                VHHeader taskHeaderHolder = (VHHeader) holder;
                taskHeaderHolder.mHeaderTextView.setText(R.string.before_leaving_hospital);
                break;

            case TYPE_IMPORTANT_CHILD:
                VHImportantChild importantChildHolder = (VHImportantChild) holder;
                // Position 0 is the header, so important row 1 reads element 0.
                DischargeTask importantChild = importantDischargeTodo.get(position - 1);
                importantChildHolder.mImportantTextView.setText(importantChild.getContent());
                break;

            case TYPE_SYMPTOMS_CHILD:
                VHSymptomsChild symptomChildHolder = (VHSymptomsChild) holder;
                // Because setText on a rebind fires the watchers added earlier, the shown values
                // are also written back through realmHelper at that moment.
                symptomChildHolder.mSymptomsEditText.setText(waitingRoomTodo.getSymptomsAndConcerns());
                symptomChildHolder.mMedicationEditText.setText(waitingRoomTodo.getCurrentMedication());

                // The watchers are added on the holder's first bind only, so a rebind does not
                // stack another pair on the same edit texts.
                if(symptomChildHolder.watched)
                    break;
                symptomChildHolder.watched = true;
                symptomChildHolder.mSymptomsEditText.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) { }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Each edit stores the whole current text, not just the change.
                        realmHelper.setWaitingRoomTodoSymptoms(realm, waitingRoomTodo, s.toString());
                    }
                });

                symptomChildHolder.mMedicationEditText.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) { }

                    @Override
                    public void afterTextChanged(Editable s) {
                        realmHelper.setWaitingRoomTodoCurrentMedication(realm, waitingRoomTodo, s.toString());
                    }
                });
                break;

            case TYPE_TASK_CHILD:
                VHTaskChild taskChildHolder = (VHTaskChild) holder;

                // The offset skips the first header, the important rows, and the header, symptoms
                // row and header before the cards: with 2 important tasks the first card is at
                // position 6 and reads index 6 - 2 - 4 = 0.
                DischargeTask dischargeTask = waitingRoomTodo.getDischargeTasks().get(position - importantDischargeTodo.size() - 4);
                taskChildHolder.mCardMainTitle.setText(dischargeTask.getTitle());
                taskChildHolder.mCardDescription.setText(dischargeTask.getContent());

                // The switch uses exact, case-sensitive literals; a type not listed sets no image
                // in this bind.
                switch(dischargeTask.getType()) {
                    case "task":
                        taskChildHolder.mCardHeaderImageView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_task_thumbnail));
                        break;

                    case "medication":
                        taskChildHolder.mCardHeaderImageView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_pills_thumbnail));
                        break;

                    case "appointment":
                        taskChildHolder.mCardHeaderImageView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_appointment_thumbnail));
                        break;
                }

                // setChecked calls the listener at once when the state changes, so raising onBind
                // around it keeps a bind from saving the stored value or sending the event.
                onBind = true;
                taskChildHolder.mCardCheckbox.setChecked(dischargeTask.isChecked());
                onBind = false;
                break;
        }
    }

    @Override
    public int getItemCount() {
        // Four fixed rows plus every task: 2 important and 5 tasks in all give 9 rows, which
        // leaves 3 task cards, one per non-important task.
        return 4 + dischargeTasks.size();
    }

    @Override
    public int getItemViewType(int position) {
        // With 2 important tasks: 0 is a header, 1 and 2 are important rows, 3 a header, 4 the
        // symptoms row, 5 a header, and 6 onward task cards. With none, position 1 is already the
        // symptoms header.
        if(position == 0)
            return TYPE_HEADER_IMPORTANT;
        else if(position <= importantDischargeTodo.size())
            return TYPE_IMPORTANT_CHILD;
        else if(position == importantDischargeTodo.size() + 1)
            return TYPE_HEADER_SYMPTOMS;
        else if(position == importantDischargeTodo.size() + 2)
            return TYPE_SYMPTOMS_CHILD;
        else if(position == importantDischargeTodo.size() + 3)
            return TYPE_HEADER_TASK;
        else
            return TYPE_TASK_CHILD;
    }

    class VHHeader extends RecyclerView.ViewHolder {
        @Bind(R.id.discharge_header_textview)
        TextView mHeaderTextView;

        VHHeader(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    class VHImportantChild extends RecyclerView.ViewHolder {
        @Bind(R.id.discharge_important_textview)
        TextView mImportantTextView;

        VHImportantChild(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * The watched flag records whether this holder's edit texts already carry the adapter's
     * watchers; it is set in onBindViewHolder, not here.
     */
    class VHSymptomsChild extends RecyclerView.ViewHolder {
        @Bind(R.id.discharge_symptoms_and_concerns)
        EditText mSymptomsEditText;

        @Bind(R.id.discharge_current_medications)
        EditText mMedicationEditText;

        boolean watched;

        VHSymptomsChild(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Being a non-static inner class, it reads the adapter's onBind, realm, realmHelper and list
     * fields directly.
     */
    class VHTaskChild extends RecyclerView.ViewHolder {
        @Bind(R.id.discharge_card_headerimage)
        ImageView mCardHeaderImageView;

        @Bind(R.id.discharge_card_main_title)
        TextView mCardMainTitle;

        @Bind(R.id.discharge_card_description)
        TextView mCardDescription;

        @Bind(R.id.discharge_card_checkbox)
        CheckBox mCardCheckbox;

        VHTaskChild(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @OnCheckedChanged(R.id.discharge_card_checkbox)
        void onCheckedChanged(boolean isCheckboxChecked) {
            if(!onBind) {
                realmHelper.setDischargeTaskChecked(realm, waitingRoomTodo.getDischargeTasks().get(getAdapterPosition() - importantDischargeTodo.size() - 4), isCheckboxChecked);
            }

            // The event is sent only when the user checks the box, not when a bind sets it.
            if(isCheckboxChecked && !onBind)
                MixpanelHelper.trackEvent(mContext, realmHelper, realm,"WaitingRoom Todo Checked");
        }
    }
}
