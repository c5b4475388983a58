/*
 * Shows the FAQ list in a vertical RecyclerView fed from the default Realm. onCreateView opens the
 * Realm, inflates and binds the layout, and sets the action bar title when the host is exactly
 * MainActivity. It then attaches an adapter built on that Realm and records an analytics event.
 * onDestroyView closes the Realm, and onStart opens a fresh one if it finds the held instance
 * closed. The toolbar home button pops the fragment back stack.
 */
package com.solnotix.welcome.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import co.solnotix.android.R;

import com.solnotix.infra.database.RealmHelper;
import com.solnotix.main.MainActivity;
import com.solnotix.utils.MixpanelHelper;
import com.solnotix.welcome.adapters.DischargeFAQAdapter;

import io.realm.Realm;

public class DischargeFAQFragment extends Fragment {
    @Bind(R.id.waiting_room_faq_recycler_view)
    RecyclerView mRecyclerView;

    private LinearLayoutManager mLayoutManager;
    private DischargeFAQAdapter mAdapter;

    /**
     * Opened in onCreateView and closed in onDestroyView. The adapter and the analytics call both
     * receive this instance, so it has to be open before either of them is created.
     */
    private Realm realm;

    @Override
    public void onStart() {
        super.onStart();
        // onCreateView runs before onStart, so realm is already assigned here. Only a closed
        // instance is replaced, and only the field is updated.
        if (realm.isClosed()) {
            realm = Realm.getDefaultInstance();
        }
    }

    /**
     * Android re-creates fragments through a public no-argument constructor, so this must stay.
     * newInstance just wraps it.
     */
    public DischargeFAQFragment() {
    }

    public static DischargeFAQFragment newInstance() {
        return new DischargeFAQFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        // Set Menu
        setHasOptionsMenu(true);

        // Realm
        realm = Realm.getDefaultInstance();

        // Root View
        View rootView = inflater.inflate(R.layout.fragment_discharge_resource_faq, container,
                false);

        // Bind
        ButterKnife.bind(DischargeFAQFragment.this, rootView);


        // MainActivity work
        if (getActivity().getClass().equals(MainActivity.class)) {
            ((MainActivity) getActivity()).getSupportActionBar().setTitle(R.string.my_care_centre);
        }
        // Set Adapter
        mAdapter = new DischargeFAQAdapter(getActivity(), realm, new RealmHelper());
        // Declares that the RecyclerView's own size does not depend on the adapter's contents,
        // which lets it skip a full relayout when items change.
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setAdapter(mAdapter);
        mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL,
                false);
        mRecyclerView.setLayoutManager(mLayoutManager);

        // Runs on every view creation, so coming back to this fragment from the back stack logs
        // the event again.
        MixpanelHelper.trackEvent(getActivity(), new RealmHelper(), realm, "WaitingRoom FAQ Viewed");

        return rootView;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            case android.R.id.home:
                FragmentManager fm = getActivity().getSupportFragmentManager();
                // With an empty back stack nothing is popped, but the home press is still reported
                // as handled by returning true.
                if (fm.getBackStackEntryCount() > 0) {
                    fm.popBackStack();
                }
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the open in onCreateView. A later recreation of the view opens a new instance
        // there.
        realm.close();
    }
}
