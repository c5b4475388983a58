/*
 * Shows a list built by MedicationFragmentAdapter over the fragment's Realm, with an add hint
 * shown while the list is empty. onCreateView opens the default Realm, binds the views and builds
 * the adapter; onStart reopens a closed Realm, refreshes the adapter and updates the hint;
 * onDestroyView unbinds the views and closes the Realm. The add menu action and the hint's button
 * both open MedicationEditActivity.
 */
package com.solnotix.fragments;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import co.solnotix.android.R;

import com.solnotix.fragments.adapter.MedicationFragmentAdapter;
import com.solnotix.infra.database.RealmHelper;
import com.solnotix.main.MedicationEditActivity;
import com.rey.material.widget.Button;

import io.realm.Realm;

public class MedicationFragment extends Fragment {

    public static MedicationFragment newInstance() {
        return new MedicationFragment();
    }
    @Bind(R.id.medication_recycler_view) RecyclerView recyclerView;
    @Bind(R.id.add_medication_hint_layout) LinearLayout add_hint_layout;
    @Bind(R.id.add_medication_button) Button add_button;
    private MedicationFragmentAdapter mAdapter;

    private RealmHelper realmHelper;
    private Realm realm;

    public MedicationFragment() {
    }

    @Override
    public void onStart() {
        super.onStart();

        // Swaps a closed Realm for a fresh default instance and a new helper.
        if (realm.isClosed()) {
            realm = Realm.getDefaultInstance();
            realmHelper = new RealmHelper();
        }
        // This fragment registers no change listener, so the refresh on every start, including a
        // return from the edit screen, is what updates the list and hint here.
        mAdapter.notifyDataSetChanged();
        showOrHideHint();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Needed for onCreateOptionsMenu to run and add the add action.
        setHasOptionsMenu(true);
        View rootView = inflater.inflate(R.layout.fragment_medication, container, false);

        realm = Realm.getDefaultInstance();
        realmHelper = new RealmHelper();

        // Must precede the uses of recyclerView and the hint below, since binding is what fills
        // those fields.
        ButterKnife.bind(this, rootView);

        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(R.string.drawer_medication);

        // Setup RecyclerView
        recyclerView.setHasFixedSize(true);

        // Setup Adapter
        mAdapter = new MedicationFragmentAdapter(getActivity(), realmHelper, realm);
        recyclerView.setAdapter(mAdapter);

        final int orientation = getLayoutManagerOrientation(getResources().getConfiguration().orientation);

        // setup linear manager
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), orientation, false);
        recyclerView.setLayoutManager(layoutManager);

        return rootView;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_with_add, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id){
            case R.id.action_add:
                // The menu action and the hint button share startEditActivity; true is returned
                // for every item.
                startEditActivity();
                break;
        }
        return true;
    }

    /**
     * Portrait scrolls vertically; landscape and any other orientation value scroll horizontally.
     */
    private int getLayoutManagerOrientation(int activityOrientation){
        switch (activityOrientation){
            case Configuration.ORIENTATION_PORTRAIT:
                return LinearLayoutManager.VERTICAL;
            case Configuration.ORIENTATION_LANDSCAPE:
                return LinearLayoutManager.HORIZONTAL;
            default:
                return LinearLayoutManager.HORIZONTAL;
        }
    }
    private void showOrHideHint(){
        // OR-ing keeps the other paint flags, and repeating it on each start changes nothing.
        add_button.setPaintFlags(add_button.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        // Example: 0 items shows the hint; 1 or more hides it.
        if(mAdapter.getItemCount() > 0){
            add_hint_layout.setVisibility(View.GONE);
        }
        else{
            add_hint_layout.setVisibility(View.VISIBLE);
        }
    }
    @OnClick(R.id.add_medication_button) void startEditActivity(){
        Intent mIntent = new Intent(getActivity(),MedicationEditActivity.class);
        startActivity(mIntent);
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the bound views, which onCreateView binds again.
        ButterKnife.unbind(this);
        // The Realm is closed after unbinding; onStart opens a fresh one if it finds this instance
        // closed.
        realm.close();
    }
}
