/*
 * Shows the user's completed actions, read from the default Realm through ModelHelper, in a
 * RecyclerView with sticky headers, and shows a hint layout when there are none. onCreateView
 * opens the Realm, binds the views and builds the adapter, layout manager and header decoration.
 * onStart reopens the Realm if onDestroyView closed it, reloads the actions into the adapter and
 * then toggles the hint. The Realm and RealmHelper fields are shared by those three callbacks, and
 * onDestroyView is the one place that closes the Realm.
 */
package com.solnotix.fragments;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import co.solnotix.android.R;

import com.solnotix.fragments.adapter.MyProgressFragmentAdapter;
import com.solnotix.infra.database.RealmHelper;
import com.solnotix.model.user.Action;
import com.solnotix.utils.ModelHelper;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;

import io.realm.Realm;

import java.util.ArrayList;

public class MyProgressFragment extends Fragment{

    @Bind(R.id.myprogress_recycle_view) RecyclerView recyclerView;
    @Bind(R.id.myprogress_empty_layout) LinearLayout add_hint_layout;

    public LinearLayoutManager layoutManager;

    private Realm realm;
    private RealmHelper realmHelper;
    private MyProgressFragmentAdapter mAdapter;

    public static MyProgressFragment newInstance(){
        return new MyProgressFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_myprogress, container, false);

        // Opened here and closed in onDestroyView, so each view creation pairs with one close.
        realm = Realm.getDefaultInstance();
        realmHelper = new RealmHelper();

        // Must run before recyclerView or add_hint_layout are used, since both stay null until
        // bound.
        ButterKnife.bind(this, rootView);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(getString(R.string.drawer_progress));

        recyclerView.setHasFixedSize(true);

        mAdapter = new MyProgressFragmentAdapter(getActivity(),realmHelper, realm);
        recyclerView.setAdapter(mAdapter);

        // Portrait gives a vertical list. Landscape, or any other configuration value, gives a
        // horizontal one.
        int orientation = getLayoutManagerOrientation(getResources().getConfiguration().orientation);
        layoutManager = new LinearLayoutManager(getActivity(), orientation, false);
        recyclerView.setLayoutManager(layoutManager);

        final StickyRecyclerHeadersDecoration headersDecor = new StickyRecyclerHeadersDecoration(mAdapter);
        recyclerView.addItemDecoration(headersDecor);

        // Only onChanged is overridden, so cached sticky headers are rebuilt on a full data change
        // but not on item-range notifications.
        mAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                headersDecor.invalidateHeaders();
            }
        });

        return rootView;
    }

    /**
     * For example, ORIENTATION_PORTRAIT maps to VERTICAL and ORIENTATION_LANDSCAPE maps to
     * HORIZONTAL.
     */
    private int getLayoutManagerOrientation(int activityOrientation) {
        return activityOrientation == Configuration.ORIENTATION_PORTRAIT ? LinearLayoutManager.VERTICAL : LinearLayoutManager.HORIZONTAL;
    }


    @Override
    public void onStart() {
        super.onStart();
        // onDestroyView closes the Realm, so if the same fragment starts again, a fresh default
        // Realm and helper are opened before any query.
        if (realm.isClosed()) {
            realm = Realm.getDefaultInstance();
            realmHelper = new RealmHelper();
        }

        // Actions are reloaded on every start so the list reflects completions made elsewhere. The
        // hint check comes after this because it reads the adapter's new count.
        mAdapter.setActions(getActionsList());
        showOrHideHint();
    }

    /**
     * Shows the empty hint layout if the user has no completed action in the list
     */
    private void showOrHideHint() {
        if (mAdapter.getItemCount() > 0) {
            add_hint_layout.setVisibility(View.GONE);
        } else {
            add_hint_layout.setVisibility(View.VISIBLE);
        }
    }

    private ArrayList<Action> getActionsList(){
        // Collects the completed actions into a new ArrayList, so the adapter gets its own list
        // object.
        ArrayList<Action> myProgressObjectList = new ArrayList<>();
        myProgressObjectList.addAll(ModelHelper.getCompletedActions(getActivity(), realmHelper, realm));
        return myProgressObjectList;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the open in onCreateView.
        realm.close();
    }
}
