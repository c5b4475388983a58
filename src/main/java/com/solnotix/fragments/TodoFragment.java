/*
 * Shows the current day's tasks, medications and appointments from the Realm database as one list
 * with sticky headers, with a hint shown when the list is empty. A floating action menu and plain
 * buttons open the edit screens for new items. onCreateView opens a Realm and a RealmHelper, hands
 * both to the adapter, and wires the layout manager, header decoration and scroll behaviour.
 * onStart reloads the list each time the fragment starts, and onDestroyView closes the Realm.
 */
package com.solnotix.fragments;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import co.solnotix.android.R;

import com.solnotix.fragments.adapter.TodoFragmentAdapter;
import com.solnotix.infra.database.RealmHelper;
import com.solnotix.main.AppointmentEditActivity;
import com.solnotix.main.MedicationEditActivity;
import com.solnotix.main.TaskEditActivity;
import com.solnotix.utils.ModelHelper;
import com.github.clans.fab.FloatingActionMenu;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;

import io.realm.Realm;
import io.realm.RealmObject;

import java.util.ArrayList;

public class TodoFragment extends Fragment {
    /**
     * Replaced in each onCreateView by one whose direction follows the screen orientation at that
     * moment.
     */
    public LinearLayoutManager layoutManager;
    private RealmHelper realmHelper;
    private TodoFragmentAdapter mAdapter;
    private Realm realm;

    @Bind(R.id.todo_recycle_view)
    RecyclerView recyclerView;
    @Bind(R.id.todo_add_hint_layout)
    LinearLayout add_hint_layout;
    @Bind(R.id.add_event_fab)
    FloatingActionMenu fab;

    @Override
    public void onStart() {
        super.onStart();
        // onDestroyView closes the Realm; if onStart finds that instance still closed, a fresh
        // Realm and helper are made so the queries below run on an open instance.
        if (realm.isClosed()){
            realm = Realm.getDefaultInstance();
            realmHelper = new RealmHelper();
        }
        // Rebuilding on every start makes items saved in an edit screen appear on return; the hint
        // check must come after, because it reads the adapter's new item count.
        mAdapter.setTodoCardsList(getToDoCardsList(), 1);
        showOrHideHint();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_todo, container, false);
        // Opened before the adapter is built, since the adapter is given this same instance and
        // helper for its own queries.
        realm = Realm.getDefaultInstance();
        realmHelper = new RealmHelper();
        ButterKnife.bind(this, rootView);

        // Spinner drop down elements
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(getActivity(), R.array.todoSpinnerTypes, R.layout.todo_spinner_item);
        adapter.setDropDownViewResource(R.layout.todo_spinner_dropdown_item);

        // Tells RecyclerView that data changes do not change the view's own size, so it can skip a
        // full relayout on updates.
        recyclerView.setHasFixedSize(true);
        mAdapter = new TodoFragmentAdapter(getActivity(),realmHelper, realm);
        recyclerView.setAdapter(mAdapter);
        int orientation = getLayoutManagerOrientation(getResources().getConfiguration().orientation);

        layoutManager = new LinearLayoutManager(getActivity(), orientation, false);
        recyclerView.setLayoutManager(layoutManager);

        // The decoration draws headers from the adapter's header ids and caches them; the observer
        // clears that cache on each full data change so headers match the new list.
        final StickyRecyclerHeadersDecoration headersDecor = new StickyRecyclerHeadersDecoration(mAdapter);
        recyclerView.addItemDecoration(headersDecor);
        mAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                headersDecor.invalidateHeaders();
            }
        });

        // Shows the menu 300 ms after the view is created; the show and hide animations are set
        // after that first showMenu call, so they apply to the later hides and shows driven by
        // scrolling.
        new Handler().postDelayed(() -> {
            fab.showMenu(true);
            fab.setMenuButtonShowAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.show_from_bottom));
            fab.setMenuButtonHideAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.hide_to_bottom));
        }, 300);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // dy is this step's vertical scroll: dy = 12 hides a shown menu, dy = -12 shows a
                // hidden one, and dy = 0, as with the horizontal list in landscape, leaves the
                // menu as it is.
                if (dy > 0 && fab.isShown())
                    fab.hideMenu(true);
                if (dy < 0 && !fab.isShown())
                    fab.showMenu(true);
            }
        });

        return rootView;

    }

    /**
     * Portrait gives a vertical list; every other value, landscape or undefined, gives a
     * horizontal one.
     */
    private int getLayoutManagerOrientation(int activityOrientation) {
        int orientation;

        if (activityOrientation == Configuration.ORIENTATION_PORTRAIT) {
            orientation = LinearLayoutManager.VERTICAL;
        } else {
            orientation = LinearLayoutManager.HORIZONTAL;
        }

        return orientation;
    }

    /**
     * Concatenates three queries all filtered to today, in a fixed order: tasks first, then
     * medications, then appointments.
     */
    private ArrayList<RealmObject> getToDoCardsList() {
        ArrayList<RealmObject> todoObjectList = new ArrayList<RealmObject>();
        todoObjectList.addAll(ModelHelper.getFilteredTask(getActivity(), realmHelper, realm, ModelHelper.FILTER_TODAY));
        todoObjectList.addAll(ModelHelper.getFilteredMedication(getActivity(),realmHelper, realm, ModelHelper.FILTER_TODAY));
        todoObjectList.addAll(ModelHelper.getFilteredAppointment(getActivity(), realmHelper, realm, ModelHelper.FILTER_TODAY));
        return todoObjectList;
    }

    private void showOrHideHint() {
        // Correct only after setTodoCardsList has refreshed the adapter, since it reads the
        // adapter's count: 0 items shows the hint, 1 or more hides it.
        if (mAdapter.getItemCount() > 0) {
            add_hint_layout.setVisibility(View.GONE);
        }
        else {
            add_hint_layout.setVisibility(View.VISIBLE);
        }
    }

    @OnClick(R.id.add_task_button)
    void startAddTaskActivity(){
        Bundle mBundle = new Bundle();
        // The selected care package's id goes along as packageId; the medication and appointment
        // screens below are started with no extras.
        mBundle.putString("packageId", realmHelper.getSelectedCarePackage(realm, getActivity()).get_id());
        Intent mIntent = new Intent(getActivity(), TaskEditActivity.class);
        mIntent.putExtras(mBundle);
        startActivity(mIntent);
    }

    @OnClick(R.id.add_medication_button)
    void startAddMedicationActivity(){
        Intent mIntent = new Intent(getActivity(), MedicationEditActivity.class);
        startActivity(mIntent);
    }

    @OnClick(R.id.add_appointment_button)
    void startAddAppointmentActivity(){
        Intent mIntent = new Intent(getActivity(), AppointmentEditActivity.class);
        startActivity(mIntent);
    }

    @OnClick(R.id.add_task_fab)
    void addTask(){
        // Closes the menu without animation before leaving, so it is not still open when the user
        // comes back.
        fab.close(false);
        Bundle mBundle = new Bundle();
        mBundle.putString("packageId", realmHelper.getSelectedCarePackage(realm, getActivity()).get_id());
        Intent mIntent = new Intent(getActivity(), TaskEditActivity.class);
        mIntent.putExtras(mBundle);
        startActivity(mIntent);
    }

    @OnClick(R.id.add_medication_fab)
    void addMedication(){
        fab.close(false);
        Intent mIntent = new Intent(getActivity(), MedicationEditActivity.class);
        startActivity(mIntent);
    }

    @OnClick(R.id.add_appointment_fab)
    void addAppointment(){
        fab.close(false);
        Intent mIntent = new Intent(getActivity(), AppointmentEditActivity.class);
        startActivity(mIntent);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Also closes the menu on pause, so an open menu is not shown again on resume.
        fab.close(false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with getDefaultInstance in onCreateView; onStart opens a new instance if this one
        // is still closed.
        realm.close();
    }

}
