/*
 * Lists the symptom names for the care packages the user selected, and narrows them by name with a
 * search string. The constructor loads the symptoms once into symptoms, the full set, and copies
 * them into symptomArrayList, the shown set. getView, getCount and getItem all read
 * symptomArrayList. filter rebuilds symptomArrayList from symptoms and then calls
 * notifyDataSetChanged.
 */
package com.solnotix.fragments.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import co.solnotix.android.R;

import com.solnotix.infra.database.RealmHelper;
import com.solnotix.model.Symptom;
import com.solnotix.utils.PreferenceHelper;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.Locale;

public class SymptomFragmentAdapter extends ArrayAdapter<Symptom> {

    private final Context context;
    /**
     * The rows currently shown. filter clears and refills this list on every search.
     */
    private ArrayList<Symptom> symptomArrayList;
    /**
     * All loaded symptoms. Nothing changes this list after the constructor, so filter can always
     * rebuild from it.
     */
    private ArrayList<Symptom> symptoms;

    public SymptomFragmentAdapter(Context context, RealmHelper realmHelper, Realm realm) {
        super(context, R.layout.row_item_detail);
        this.context = context;
        symptomArrayList = new ArrayList<>();
        symptoms = new ArrayList<>();

        // Runs one query per selected package id and appends the results in order. Nothing removes
        // duplicates, so a symptom returned for two ids appears twice.
        for(String packagId : PreferenceHelper.getSelectedCarePackageIds(context)) {
            symptomArrayList.addAll(realmHelper.getSymptomsByPackageId(realm, packagId));
        }

        symptoms.addAll(symptomArrayList);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        SymptomItemViewHolder viewHolder;

        // First let's verify the convertView is not null
        if(convertView == null){
            // This a new view we inflate the new layout
            LayoutInflater inflater = LayoutInflater.from(context);
            View inflatedView;
            inflatedView = inflater.inflate(R.layout.row_item_detail, parent, false);
            viewHolder = new SymptomItemViewHolder(inflatedView);
            // The holder is stored as the view's tag so that a recycled convertView reuses the
            // same holder instead of binding again.
            inflatedView.setTag(viewHolder);

            convertView = inflatedView;

        } else {

            viewHolder = (SymptomItemViewHolder) convertView.getTag();

        }

        viewHolder.contentItemTextView.setText(symptomArrayList.get(position).getName().trim());

        return convertView;

    }

    @Override
    public int getCount() {

        // The override is needed because super received no items, so ArrayAdapter's own list stays
        // empty. Without it the list would show nothing.
        return symptomArrayList.size();

    }

    @Override
    public Symptom getItem(int position) {

        return symptomArrayList.get(position);

    }

    /**
     * Binds header_textview through ButterKnife. It is built the same way as the item holder.
     */
    static class HeaderViewHolder {

        @Bind(R.id.header_textview)
        TextView headerTextView;

        public HeaderViewHolder(View itemView) {
            ButterKnife.bind(this, itemView);
        }
    }

    static class SymptomItemViewHolder {

        @Bind(R.id.content_textview)
        TextView contentItemTextView;

        public SymptomItemViewHolder(View itemView) {
            ButterKnife.bind(this, itemView);
        }

    }

    // Search Function
    public void filter(String charText) {

        charText = charText.toLowerCase(Locale.getDefault());
        symptomArrayList.clear();
        // A search of zero or one characters restores every symptom. From two characters on, only
        // the name is searched. Both sides are lowercased with the default locale, so "Fe" and
        // "fe" both keep "Fever".
        if (charText.length() > 1) {

            for (Symptom s : symptoms) {

                if (s != null) {

                    if (s.getName().toLowerCase(Locale.getDefault()).contains(charText)) {

                        symptomArrayList.add(s);

                    }

                }

            }

        } else {

            symptomArrayList.addAll(symptoms);

        }

        notifyDataSetChanged();

    }

}
