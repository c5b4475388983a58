/*
 * Shows one symptom's name, description and warning, read from Realm by the id passed to
 * newInstance. onCreate opens a realm and loads the symptom, and onCreateView fills the action bar
 * title and the two text views from it. The realm closes with each view. onStart and onCreateView
 * reopen it when closed, and onCreateView also reloads the symptom so the views read through the
 * open instance.
 */
package com.solnotix.fragments.modulefragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import co.solnotix.android.R;

import com.solnotix.infra.database.RealmHelper;
import com.solnotix.model.Symptom;

import io.realm.Realm;

public class SymptomDetailFragment extends Fragment {
    /**
     * Argument key holding the symptom id.
     */
    private static final String SYMPTOM_ID = "_id";

    @Bind(R.id.faq_description_textview)
    TextView description_textview;
    @Bind(R.id.faq_suggestion_textview)
    TextView warning_textview;

    private RealmHelper realmHelper;
    private Realm realm;

    private Symptom symptomObj;

    /**
     * Android recreates fragments through this no-argument constructor, so the id must travel in
     * the arguments set by newInstance.
     */
    public SymptomDetailFragment() {
    }

    public static SymptomDetailFragment newInstance(String _id) {
        SymptomDetailFragment fragment = new SymptomDetailFragment();
        Bundle args = new Bundle();
        args.putString(SYMPTOM_ID, _id);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Only the realm is reopened here; the symptom is reloaded in onCreateView.
        if (realm.isClosed()) {
            realm = Realm.getDefaultInstance();
            realmHelper = new RealmHelper();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        realm = Realm.getDefaultInstance();
        realmHelper = new RealmHelper();

        // Without arguments symptomObj stays null, yet onCreateView dereferences it.
        if (getArguments() != null) {
            String _id = getArguments().getString(SYMPTOM_ID);
            symptomObj = realmHelper.getSymptomById(realm, _id);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // A previous onDestroyView may have closed the realm before the view is created again. The
        // symptom read through the closed realm is read again through the new one.
        if (realm.isClosed()) {
            realm = Realm.getDefaultInstance();
            realmHelper = new RealmHelper();
            symptomObj = realmHelper.getSymptomById(realm, getArguments().getString(SYMPTOM_ID));
        }
        View rootView = inflater.inflate(R.layout.activity_symptom_detail, container, false);
        ButterKnife.bind(this, rootView);

        ((AppCompatActivity)getActivity()).getSupportActionBar().setTitle(symptomObj.getName());
        description_textview.setText(symptomObj.getDescription());
        warning_textview.setText(symptomObj.getWarning());

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Closes the instance opened in onCreate or reopened in onCreateView.
        realm.close();
    }
}
