/*
 * Lists the tasks of the selected care package in a RecyclerView and shows a hint layout with an
 * underlined add button when the list is empty. Adding a task, from the options menu or from that
 * button, opens TaskEditActivity with the package id read back from the adapter. onCreateView
 * opens the Realm, loads the selected package and builds the adapter. onStart reopens the Realm if
 * it was closed, redraws the list and toggles the hint. onDestroyView closes the Realm.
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

import com.solnotix.fragments.adapter.TaskFragmentAdapter;
import com.solnotix.infra.database.RealmHelper;
import com.solnotix.main.TaskEditActivity;
import com.solnotix.model.CarePackage;
import com.rey.material.widget.Button;

import io.realm.Realm;

public class TaskFragment extends Fragment {

    @Bind(R.id.task_recycler_view) RecyclerView recyclerView;
    @Bind(R.id.add_task_hint_layout) LinearLayout add_hint_layout;
    @Bind(R.id.add_task_button) Button add_button;

    private TaskFragmentAdapter mAdapter;

    private Realm realm;
    private RealmHelper realmHelper;

    public static TaskFragment newInstance() {
        return new TaskFragment();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reopens the Realm that onDestroyView closed when the same instance starts again.
        if (realm.isClosed()) {
            realm = Realm.getDefaultInstance();
            realmHelper = new RealmHelper();
        }
        // Redraws first, so the hint check below sees the adapter's current count.
        mAdapter.notifyDataSetChanged();
        showOrHideHint();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without this, onCreateOptionsMenu is not called and the add item never shows.
        setHasOptionsMenu(true);
        realm = Realm.getDefaultInstance();
        realmHelper = new RealmHelper();

        View rootView = inflater.inflate(R.layout.fragment_task, container, false);
        ButterKnife.bind(this, rootView);

        // The package's id scopes the adapter, and startEditActivity later reads it back through
        // getPackageId.
        CarePackage carePackage = realmHelper.getSelectedCarePackage(realm, getActivity());

        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(getString(R.string.drawer_task));

        mAdapter = new TaskFragmentAdapter(getActivity(), realmHelper, realm, carePackage.get_id());
        recyclerView.setAdapter(mAdapter);
        recyclerView.setHasFixedSize(true);

        int orientation = getLayoutManagerOrientation(getResources().getConfiguration().orientation);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), orientation, false);
        recyclerView.setLayoutManager(layoutManager);

        return rootView;
    }

    private int getLayoutManagerOrientation(int activityOrientation) {
        // For example, ORIENTATION_PORTRAIT maps to VERTICAL and ORIENTATION_LANDSCAPE maps to
        // HORIZONTAL.
        return activityOrientation == Configuration.ORIENTATION_PORTRAIT ? LinearLayoutManager.VERTICAL : LinearLayoutManager.HORIZONTAL;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_with_add, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // handle item selection
        switch (item.getItemId()) {
            case R.id.action_add:
                startEditActivity();
                break;
        }

        // Returns true for every item, including unmatched ids, so every selection is treated as
        // handled here.
        return true;
    }

    /**
     * Shows the empty hint layout if the user has no task in the list
     */
    private void showOrHideHint() {
        // OR-ing in the underline bit keeps the button's other paint flags. Repeating it on each
        // start has no further effect once the bit is set.
        add_button.setPaintFlags(add_button.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        if (mAdapter.getItemCount() > 0) {
            add_hint_layout.setVisibility(View.GONE);
        } else {
            add_hint_layout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reached from both the hint button, through the binder's debounced listener, and the menu's
     * add item.
     */
    @OnClick(R.id.add_task_button)
    void startEditActivity() {
        Bundle mBundle = new Bundle();
        mBundle.putString("packageId", mAdapter.getPackageId());
        Intent mIntent = new Intent(getActivity(), TaskEditActivity.class);
        mIntent.putExtras(mBundle);
        startActivity(mIntent);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the open in onCreateView.
        realm.close();
    }


}
