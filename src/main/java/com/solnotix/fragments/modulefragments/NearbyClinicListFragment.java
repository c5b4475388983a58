/*
 * Shows the care providers near the device for one category and care centre, keeping its whole
 * section hidden unless at least one provider is found. It shares a LocationHelper with other
 * screens. The fragment registers as the helper's listener in onCreateView, asks for a location in
 * onResume, and on each onLatLngUpdated call runs a provider query whose collected results go to
 * onProvidersUpdated. onDestroyView cancels the query, unregisters the fragment and closes the
 * Realm opened in onCreateView, and onStart reopens it if closed.
 */
package com.solnotix.fragments.modulefragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import co.solnotix.android.R;

import com.solnotix.fragments.adapter.NearbyClinicListAdapter;
import com.solnotix.infra.database.RealmHelper;
import com.solnotix.infra.network.service.impl.CareProviderServiceImpl;
import com.solnotix.model.CareProvider;
import com.solnotix.utils.LocationHelper;
import com.solnotix.utils.PreferenceHelper;
import com.solnotix.utils.interfaces.LocationInterface;

import io.realm.Realm;

import java.util.ArrayList;

import rx.Subscriber;
import rx.Subscription;

public class NearbyClinicListFragment extends Fragment implements LocationInterface {

    /**
     * Bundle key written by newInstance and read in onCreateView.
     */
    private static final String CATEGORY_ID = "category_id";

    private String categoryId;
    private String careCentreId;
    @Bind(R.id.nearbyclinics_recycler_view)
    RecyclerView recyclerView;
    @Bind(R.id.nearbyclinics_layout)
    LinearLayout clinicLayout;

    private LocationHelper locationService;

    private Realm realm;
    private RealmHelper realmHelper;
    // The running provider query; a newer location or the end of the view unsubscribes it.
    private Subscription subscription;

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment NearbyClinicListFragment.
     */
    public static NearbyClinicListFragment newInstance(String categoryId) {
        NearbyClinicListFragment fragment = new NearbyClinicListFragment();
        Bundle args = new Bundle();
        args.putString(CATEGORY_ID, categoryId);
        // Stored as a fragment argument so the category id is still available after Android
        // recreates the fragment.
        fragment.setArguments(args);
        return fragment;
    }

    public NearbyClinicListFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_nearby_clinic_list, container, false);
        realm = Realm.getDefaultInstance();
        realmHelper = new RealmHelper();
        ButterKnife.bind(this, rootView);
        // The host must be an AppCompatActivity, or this cast throws ClassCastException.
        locationService = LocationHelper.getInstance((AppCompatActivity)getActivity());
        // Only one listener is held by the helper, so the last fragment to register receives
        // location updates.
        locationService.locationInterface = this;
        recyclerView.setHasFixedSize(true);
        // Throws when the fragment was not created through newInstance, because getArguments()
        // then returns null.
        categoryId = getArguments().getString(CATEGORY_ID);
        careCentreId = PreferenceHelper.getCareCentreId(getActivity());
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        return rootView;
    }

    /**
     * The section is only ever made visible, never hidden here. With 0 providers it stays however
     * it was before, with no adapter set. With 2 providers the adapter is attached and the layout
     * is shown.
     */
    public void onProvidersUpdated(final ArrayList<CareProvider> careProviderList, double latitude, double longitude) {
        NearbyClinicListAdapter mAdapter = new NearbyClinicListAdapter(getActivity(), realmHelper, realm, careProviderList, latitude, longitude);
        if (careProviderList.size() > 0) {
            recyclerView.setAdapter(mAdapter);
            clinicLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Errors are only logged, so the section keeps whatever state it had before the failed query.
     */
    public void onCareProvidersError(Throwable e) {
        Log.e("Django Service", "Unable to fetch Sponsors : - \n " + e.getLocalizedMessage());
    }

    @Override
    public void onLatLngUpdated(double latitude, double longitude) {
        // A fresh list is filled per location update, which drops the query still running, and
        // the UI is touched only when the stream completes.
        final double lat = latitude, lng = longitude;
        CareProviderServiceImpl sponsorServiceImpl = new CareProviderServiceImpl(getActivity());
        final ArrayList<CareProvider> careProviderList = new ArrayList<>();
        // Cancelling the earlier query keeps an outdated location's results from arriving after,
        // and replacing, the newer ones.
        if (subscription != null) {
            subscription.unsubscribe();
        }
        subscription = sponsorServiceImpl.getCareProviderList(lat, lng, 100000.0, careCentreId, categoryId).subscribe(new Subscriber<CareProvider>() {
            @Override
            public void onCompleted() {
                // Hands over the query's own coordinates along with the list collected in onNext.
                onProvidersUpdated(careProviderList, lat, lng);
            }

            @Override
            public void onError(Throwable e) {
                onCareProvidersError(e);
            }

            @Override
            public void onNext(CareProvider careProvider) {
                careProviderList.add(careProvider);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        locationService.checkLocationPermission();
        // Fetches the helper again through getInstance instead of the locationService field.
        LocationHelper.getInstance((AppCompatActivity)getActivity()).updateLocation();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The permission is checked here and checked again in onResume.
        locationService.checkLocationPermission();
        // Replaces the Realm and helper only if the stored instance has been closed.
        if (realm.isClosed()) {
            realm = Realm.getDefaultInstance();
            realmHelper = new RealmHelper();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unsubscribing prevents a late completion from touching views that have already been
        // unbound.
        if (subscription != null) {
            subscription.unsubscribe();
        }
        // The shared location helper stops calling this fragment once its view is gone.
        if (locationService.locationInterface == this) {
            locationService.locationInterface = null;
        }
        // Closes the Realm after the query has been stopped, since that query could still pass
        // this Realm to a new adapter.
        realm.close();
    }
}
