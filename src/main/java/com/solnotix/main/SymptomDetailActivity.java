/*
 * Shows one stored symptom. The activity reads an "_id" extra, loads the matching Symptom from the
 * default Realm, and fills the name, description and suggestion views from it. The Realm opened in
 * onCreate stays open for the activity's life and is closed in onDestroy. Leaving by Up or by Back
 * both finish with the same transition.
 */
package com.solnotix.main;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.util.Linkify;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import co.solnotix.android.R;

import com.solnotix.infra.database.RealmHelper;
import com.solnotix.model.Symptom;
import com.solnotix.utils.MixpanelHelper;
import com.solnotix.utils.ViewHelper;

import io.realm.Realm;

public class SymptomDetailActivity extends AppCompatActivity {
    @Bind(R.id.faq_name_textview)
    TextView name_textview;
    @Bind(R.id.faq_description_textview)
    TextView description_textview;
    @Bind(R.id.faq_suggestion_textview)
    TextView suggestion_textview;

    private Realm realm;
    private RealmHelper realmHelper;
    private Symptom symptomObj;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        realm = Realm.getDefaultInstance();
        realmHelper = new RealmHelper();
        setContentView(R.layout.activity_symptom_detail);

        if (getIntent().getExtras() != null) {
            // A missing "_id" key falls back to the empty string, and that empty string is what
            // getSymptomById receives.
            String _id = getIntent().getExtras().getString("_id", "");
            symptomObj = realmHelper.getSymptomById(realm, _id);
        }

        // Binding must follow setContentView, because the views are looked up in the inflated
        // layout and must exist before updateUserInterface writes to them.
        ButterKnife.bind(this);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(symptomObj.getName());

        updateUserInterface();

        MixpanelHelper.trackEvent(getApplicationContext(), realmHelper, realm, "Symptom Detail Viewed");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                finish();
                overridePendingTransition(R.anim.enter_from_left, R.anim.exit_to_right);
                break;
        }
        return true;
    }

    private void updateUserInterface() {
        // This replaces the symptom-name title set in onCreate, so the action bar ends up showing
        // the generic symptoms string.
        getSupportActionBar().setTitle(R.string.symptoms);

        name_textview.setText(symptomObj.getName());
        // The description goes through ViewHelper.setTextHideEmpty, while the suggestion below is
        // set directly.
        ViewHelper.setTextHideEmpty(description_textview, symptomObj.getDescription());
        suggestion_textview.setText(symptomObj.getSuggestion());
        // Linkify scans the text already set above and turns web addresses, emails, phone numbers
        // and map addresses into tappable links, so it must run after setText.
        Linkify.addLinks(suggestion_textview, Linkify.ALL);
    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.enter_from_left, R.anim.exit_to_right);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Called after super, so the Realm opened in onCreate is released once per instance.
        realm.close();
    }

}
