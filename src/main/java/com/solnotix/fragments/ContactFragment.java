/*
 * Shows either all contacts or the provider categories, chosen by the type string given to
 * newInstance, in a RecyclerView with an empty-state hint. onCreateView opens the default Realm,
 * loads the chosen result set and registers one change listener on it. Each change, and each
 * onStart, refreshes the adapter and decides which hint layout is visible. onDestroyView detaches
 * the listener and closes the Realm, and onStart reopens the Realm when it finds it closed. The
 * add menu action and the add button both open ContactEditActivity.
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

import com.solnotix.fragments.adapter.ContactFragmentAdapter;
import com.solnotix.infra.database.RealmHelper;
import com.solnotix.main.ContactEditActivity;
import com.solnotix.model.Contact;
import com.solnotix.model.ProviderCategory;
import com.rey.material.widget.Button;

import io.realm.Realm;
import io.realm.RealmChangeListener;
import io.realm.RealmResults;

public class ContactFragment extends Fragment {
    private static final String CONTACT_TYPE = "";
    public static final String MY_CONTACTS = "my_contacts";
    public static final String COMMUNITY_CARE = "community_care";

    @Bind(R.id.add_contact_hint_layout) LinearLayout add_hint_layout;
    @Bind(R.id.add_contact_button) Button add_button;
    @Bind(R.id.no_sponsor_hint_layout) LinearLayout no_sponsor_layout;
    @Bind(R.id.contact_recycle_view) RecyclerView recycleView;

    private RealmResults<Contact> contactRealmResults;
    private RealmResults<ProviderCategory> categoryRealmResults;
    private ContactFragmentAdapter mAdapter;

    private RealmHelper realmHelper;
    private Realm realm;
    // One listener for the fragment, so that onDestroyView removes the one that was added.
    private final RealmChangeListener changeListener = element -> onChangeEvent();

    /**
     * The type is stored in the arguments bundle and read back by onCreateView and showOrHideHint.
     * Callers pass MY_CONTACTS or COMMUNITY_CARE; any other value still loads provider categories,
     * but with an empty list it shows neither hint.
     */
    public static ContactFragment newInstance(String contactType) {
        ContactFragment f = new ContactFragment();
        Bundle b = new Bundle();
        b.putString(CONTACT_TYPE, contactType);
        f.setArguments(b);
        return f;
    }

    @Override
    public void onStart() {
        super.onStart();

        // Swaps a closed Realm for a fresh default instance and a new helper, so later work in
        // this fragment uses an open one.
        if (realm.isClosed()) {
            realm = Realm.getDefaultInstance();
            realmHelper = new RealmHelper();
        }

        mAdapter.notifyDataSetChanged();
        // Both hints are hidden first because showOrHideHint, on an empty list, only turns one on
        // and never turns the other off; this reset keeps at most one visible.
        no_sponsor_layout.setVisibility(View.GONE);
        add_hint_layout.setVisibility(View.GONE);
        showOrHideHint();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Without this, onCreateOptionsMenu is not called and the add action never appears.
        setHasOptionsMenu(true);

        View rootView = inflater.inflate(R.layout.fragment_contact, container, false);

        realm = Realm.getDefaultInstance();
        realmHelper = new RealmHelper();

        ButterKnife.bind(this, rootView);

        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(R.string.drawer_contacts);

        // Setup RecyclerView
        recycleView.setHasFixedSize(true);

        // Setup Adapter
        if (getArguments().getString(CONTACT_TYPE).equals(MY_CONTACTS)) {
            // MY_CONTACTS loads every contact and leaves categoryRealmResults null.
            contactRealmResults = realmHelper.getAllContacts(realm, getActivity());
            contactRealmResults.addChangeListener(contactChangeListener());
        } else {
            // Any other type loads provider categories and leaves contactRealmResults null, so the
            // adapter below always receives one null result set.
            categoryRealmResults = realmHelper.getProviderCategories(realm);
            categoryRealmResults.addChangeListener(contactChangeListener());
        }
        mAdapter = new ContactFragmentAdapter(getActivity(), realmHelper, realm, getArguments().getString(CONTACT_TYPE), contactRealmResults, categoryRealmResults);
        recycleView.setAdapter(mAdapter);

        int orientation = getLayoutManagerOrientation(getResources().getConfiguration().orientation);
        // setup linear manager
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), orientation, false);
        recycleView.setLayoutManager(layoutManager);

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
                Intent mIntent = new Intent(getActivity(),ContactEditActivity.class);
                startActivity(mIntent);
                break;
        }
        // Returns true for every item, not just action_add, so menu dispatch treats every
        // selection as handled here.
        return true;
    }

    /**
     * Maps Configuration.orientation to a list direction: portrait scrolls vertically, while
     * landscape and any other value, undefined included, scroll horizontally.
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
        // OR-ing the underline flag into the current paint flags keeps the other flags, and
        // repeating it on later calls changes nothing.
        add_button.setPaintFlags(add_button.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        // Example: with 3 items both hints are hidden; with 0 items the add hint shows for
        // MY_CONTACTS and the no-sponsor hint for COMMUNITY_CARE.
        if(mAdapter.getItemCount() > 0){
            add_hint_layout.setVisibility(View.GONE);
            no_sponsor_layout.setVisibility(View.GONE);
        }
        else{
            if(getArguments().getString(CONTACT_TYPE).equals(MY_CONTACTS)) {
                add_hint_layout.setVisibility(View.VISIBLE);
            } else if (getArguments().getString(CONTACT_TYPE).equals(COMMUNITY_CARE)){
                no_sponsor_layout.setVisibility(View.VISIBLE);
            }
        }
    }
    @OnClick(R.id.add_contact_button) void startEditActivity(){
        Intent mIntent = new Intent(getActivity(),ContactEditActivity.class);
        startActivity(mIntent);
    }
    RealmChangeListener contactChangeListener(){
        return changeListener;
    }

    /**
     * Runs on each change to whichever result set was loaded; the null check exists because the
     * listener is registered before mAdapter is assigned in onCreateView.
     */
    private void onChangeEvent(){
        if(mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
        showOrHideHint();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only the result set that onCreateView loaded is non-null, so just that one has a
        // listener to remove.
        if(categoryRealmResults != null) {
            categoryRealmResults.removeChangeListener(contactChangeListener());
        }
        if(contactRealmResults != null) {
            contactRealmResults.removeChangeListener(contactChangeListener());
        }
        // The listeners come off the results before the Realm that owns them is closed.
        realm.close();
    }
}
