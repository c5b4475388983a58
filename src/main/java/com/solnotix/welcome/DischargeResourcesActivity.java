/*
 * Shows the discharge resources screen: a checklist in a RecyclerView backed by this activity's
 * own Realm, with the FAQ fragment added to a container. The Realm is opened in onCreate before
 * the adapter that uses it is built, and it is closed in onDestroy, so it lives exactly as long as
 * the screen. The Up button and the Back key both end in onBackPressed.
 */
package com.solnotix.welcome;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;

import co.solnotix.android.R;

import com.solnotix.infra.database.RealmHelper;
import com.solnotix.welcome.adapters.DischargeTodoListAdapter;
import com.solnotix.welcome.fragments.DischargeFAQFragment;

import io.realm.Realm;

/**
 * Discharge resources of the selected care centre, opened from WelcomeActivity with the centre's
 * name in the "name" extra: the waiting-room checklist above the centre's FAQ.
 */
public class DischargeResourcesActivity extends AppCompatActivity {

    RecyclerView todoRecyclerView;

    private Realm realm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Closed in onDestroy; the checklist adapter writes through it on every change.
        realm = Realm.getDefaultInstance();
        setContentView(R.layout.activity_discharge_resources);
        todoRecyclerView = (RecyclerView) findViewById(R.id.discharge_todo_recycler_view);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Without extras the action bar keeps its default title; with extras but no "name", the
        // title is empty.
        if (getIntent().getExtras() != null) {
            getSupportActionBar().setTitle(getIntent().getExtras().getString("name", ""));
        }

        todoRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // The adapter gets a new RealmHelper but reads and writes through this activity's realm.
        todoRecyclerView.setAdapter(new DischargeTodoListAdapter(this, realm, new RealmHelper()));

        // On re-creation the fragment manager restores the FAQ fragment itself.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.discharge_faq_container, DischargeFAQFragment.newInstance())
                    .commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Routed through onBackPressed, so Up and Back leave with the same animation.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        finish();
        // Mirrors the slide-in from WelcomeActivity.
        overridePendingTransition(R.anim.enter_from_left, R.anim.exit_to_right);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the getDefaultInstance in onCreate, since each opened instance must be closed
        // once.
        realm.close();
    }
}
