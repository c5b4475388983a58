/*
 * Shows the appointment list in a RecyclerView whose adapter reads from this fragment's Realm. The
 * adapter also serves as the sticky-header source, and a data observer rebuilds the cached headers
 * whenever the whole data set changes. onStart refreshes the list and the empty hint each time the
 * screen returns, for example from AppointmentEditActivity. The Realm is opened in onCreateView,
 * closed in onDestroyView and reopened by onStart if it was closed.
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

import co.solnotix.android.R;

import com.solnotix.fragments.adapter.AppointmentFragmentAdapter;
import com.solnotix.infra.database.RealmHelper;
import com.solnotix.main.AppointmentEditActivity;
import com.rey.material.widget.Button;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;

import io.realm.Realm;

/**
 * Lists the user's appointments under "Upcoming" and "Past" sticky headers, with an add action in
 * the menu and an empty-state hint carrying its own add button.
 */
public class AppointmentFragment extends Fragment {

    /**
     * Views bound in onCreateView. add_button lives inside add_hint_layout, so it is seen only
     * while the list is empty.
     */
    RecyclerView recyclerView;
    LinearLayout add_hint_layout;
    Button add_button;

    private AppointmentFragmentAdapter mAdapter;

    /**
     * Handed to the adapter at construction; the same instance is closed in onDestroyView.
     */
    private Realm realm;
    private RealmHelper realmHelper;

    public static AppointmentFragment newInstance() {
        return new AppointmentFragment();
    }

    @Override
    public void onStart() {
        super.onStart();
        // A closed Realm is replaced before the list is refreshed below.
        if (realm.isClosed()) {
            realm = Realm.getDefaultInstance();
            realmHelper = new RealmHelper();
        }
        // Picks up appointments added or edited in AppointmentEditActivity; the hint check reads
        // the refreshed count.
        mAdapter.notifyDataSetChanged();
        showOrHideHint();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without this, onCreateOptionsMenu is never called for this fragment.
        setHasOptionsMenu(true);
        realm = Realm.getDefaultInstance();
        realmHelper = new RealmHelper();

        View rootView = inflater.inflate(R.layout.fragment_appointment, container, false);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.appointment_recycler_view);
        add_hint_layout = (LinearLayout) rootView.findViewById(R.id.add_appointment_hint_layout);
        add_button = (Button) rootView.findViewById(R.id.add_appointment_button);
        add_button.setOnClickListener(view -> startEditActivity());

        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(R.string.drawer_appointment);

        // The RecyclerView's size does not depend on its content, so item changes do not trigger a
        // full relayout.
        recyclerView.setHasFixedSize(true);
        mAdapter = new AppointmentFragmentAdapter(getActivity(), realmHelper, realm);
        recyclerView.setAdapter(mAdapter);

        // Worked values: ORIENTATION_PORTRAIT gives VERTICAL; landscape, or any other value, gives
        // HORIZONTAL.
        int orientation = getLayoutManagerOrientation(getResources().getConfiguration().orientation);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), orientation, false));

        // The decoration draws sticky headers from the adapter's header ids and caches the header
        // views.
        final StickyRecyclerHeadersDecoration headersDecor = new StickyRecyclerHeadersDecoration(mAdapter);
        recyclerView.addItemDecoration(headersDecor);

        // The cached sticky headers are rebuilt only on a full data-set change (onChanged).
        mAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                // Only full-data-set changes reach this method; item-range notifications leave
                // stale headers in place.
                headersDecor.invalidateHeaders();
            }
        });

        return rootView;
    }

    /**
     * The orientation is read once, when the view is created. A rotation rebuilds the view and
     * reaches this method again.
     */
    private int getLayoutManagerOrientation(int activityOrientation) {
        return activityOrientation == Configuration.ORIENTATION_PORTRAIT ? LinearLayoutManager.VERTICAL : LinearLayoutManager.HORIZONTAL;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_with_add, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_add) {
            startEditActivity();
            return true;
        }
        // Items other than the add action, such as the drawer toggle, are handled further up the
        // chain.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Shows the empty hint layout if the user has no appointment in the list
     */
    private void showOrHideHint() {
        // OR-ing adds the underline while keeping the button's other paint flags. Running this
        // again on each start is harmless.
        add_button.setPaintFlags(add_button.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        // Example: 0 items makes the hint VISIBLE; 1 or more hides it.
        add_hint_layout.setVisibility(mAdapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
    }

    /**
     * Reached both from the menu add action and from add_appointment_button. No "_id" extra, so
     * the editor opens in add mode.
     */
    void startEditActivity() {
        startActivity(new Intent(getActivity(), AppointmentEditActivity.class));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Closes the Realm the adapter reads from; onStart reopens it before the next refresh.
        realm.close();
    }
}
