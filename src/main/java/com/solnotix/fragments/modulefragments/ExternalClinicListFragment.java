/*
 * Lists care providers near the device for one category and care centre, updating each time the
 * shared LocationHelper reports a new location. onCreateView opens a Realm, binds the views,
 * registers the fragment as the helper's listener and reads the category id from the arguments and
 * the care centre id from preferences. onResume shows the progress bar and asks the helper for a
 * location. Each onLatLngUpdated call starts a provider query whose results end in
 * onProvidersUpdated or onCareProvidersError. onDestroyView stops the query, unregisters the
 * fragment and closes the Realm, and onStart reopens the Realm if it finds it closed.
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
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import co.solnotix.android.R;

import com.solnotix.fragments.adapter.ExternalClinicListAdapter;
import com.solnotix.infra.database.RealmHelper;
import com.solnotix.infra.network.service.impl.CareProviderServiceImpl;
import com.solnotix.model.CareProvider;
import com.solnotix.utils.LocationHelper;
import com.solnotix.utils.PreferenceHelper;
import com.solnotix.utils.interfaces.LocationInterface;
import com.solnotix.widgets.NoConnectivityException;

import io.realm.Realm;

import java.util.ArrayList;

import rx.Subscriber;
import rx.Subscription;

public class ExternalClinicListFragment extends Fragment implements LocationInterface {

    /**
     * Key under which newInstance stores the category id and onCreateView reads it back.
     */
    private static final String CATEGORY_ID = "category_id";

    private String categoryId;
    private String careCentreId;
    @Bind(R.id.progress_bar)
    ProgressBar progressBar;
    @Bind(R.id.externalclinics_recycler_view)
    RecyclerView recyclerView;
    @Bind(R.id.noclinic_text)
    TextView noClinics;

    private LocationHelper locationService;

    private Realm realm;
    private RealmHelper realmHelper;
    // The running provider query; a newer location or the end of the view unsubscribes it.
    private Subscription subscription;


    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment ExternalClinicListFragment.
     */
    public static ExternalClinicListFragment newInstance(String categoryId) {
        ExternalClinicListFragment fragment = new ExternalClinicListFragment();
        Bundle args = new Bundle();
        // Fragment arguments are kept when Android recreates the fragment, so the category id
        // survives recreation where a constructor argument would not.
        args.putString(CATEGORY_ID, categoryId);
        fragment.setArguments(args);
        return fragment;
    }

    public ExternalClinicListFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_external_clinic_list, container, false);
        // This Realm is handed to every adapter built in onProvidersUpdated and is closed in
        // onDestroyView.
        realm = Realm.getDefaultInstance();
        realmHelper = new RealmHelper();
        ButterKnife.bind(this, rootView);

        // The hosting activity must be an AppCompatActivity, or this cast throws
        // ClassCastException.
        locationService = LocationHelper.getInstance((AppCompatActivity) getActivity());
        // The helper holds a single listener, so whichever fragment registers last receives the
        // updates. That is why onDestroyView only clears the listener if it is still this
        // fragment.
        locationService.locationInterface = this;
        recyclerView.setHasFixedSize(true);
        // getArguments() is null unless the fragment was built through newInstance, in which case
        // this line throws.
        categoryId = getArguments().getString(CATEGORY_ID);
        careCentreId = PreferenceHelper.getCareCentreId(getActivity());
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        return rootView;
    }

    /**
     * Hides the progress bar and the message first, then picks one outcome. With 3 providers, the
     * adapter, which also gets the query's coordinates, is attached and the list is shown. With 0
     * providers, the "no clinics nearby" text is shown and the list stays hidden, as onResume left
     * it.
     */
    public void onProvidersUpdated(final ArrayList<CareProvider> careProviderList, double latitude, double longitude) {
        ExternalClinicListAdapter mAdapter = new ExternalClinicListAdapter(getActivity(), realmHelper, realm, careProviderList, latitude, longitude);
        progressBar.setVisibility(View.GONE);
        noClinics.setVisibility(View.GONE);
        if (careProviderList.size() > 0) {
            recyclerView.setAdapter(mAdapter);
            recyclerView.setVisibility(View.VISIBLE);
        } else {
            noClinics.setText(R.string.no_clinics_nearby);
            noClinics.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only the cause of the error is tested. A NoConnectivityException thrown directly, rather
     * than wrapped, still gets the generic loading-error text. The list's visibility is left as it
     * was.
     */
    public void onCareProvidersError(Throwable e) {
        Log.e("Django Service", "Unable to fetch Sponsors : - \n " + e.getLocalizedMessage());
        progressBar.setVisibility(View.GONE);
        if (e.getCause() instanceof NoConnectivityException){
            noClinics.setText(R.string.error_no_internet_short);
        } else {
            noClinics.setText(R.string.error_loading_nearby_clinics);
        }
        noClinics.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLatLngUpdated(double latitude, double longitude) {
        // Each location update drops the query still running and starts a new one into a fresh
        // list. Items only accumulate in onNext, and the views change only in onCompleted or
        // onError.
        final double lat = latitude, lng = longitude;
        // A new service instance is created for every location update.
        CareProviderServiceImpl sponsorServiceImpl = new CareProviderServiceImpl(getActivity());
        final ArrayList<CareProvider> careProviderList = new ArrayList<>();
        // Unsubscribing the previous query stops a stale location's results from finishing later
        // and overwriting the newer list.
        if (subscription != null) {
            subscription.unsubscribe();
        }
        subscription = sponsorServiceImpl.getCareProviderList(lat, lng, 100000.0, careCentreId, categoryId).subscribe(new Subscriber<CareProvider>() {
            @Override
            public void onCompleted() {
                // The coordinates used for the query are passed on, so the adapter works from the
                // same point the query used.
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
        // Hides the list and shows the progress bar before a location is requested.
        // onProvidersUpdated or onCareProvidersError replaces this state once a query finishes.
        recyclerView.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        // The permission check runs before updateLocation asks the helper for a new location.
        locationService.checkLocationPermission();
        locationService.updateLocation();
    }

    @Override
    public void onStart() {
        super.onStart();
        // A new Realm and helper are created only when the current instance has been closed, so an
        // open instance is never replaced.
        if (realm.isClosed()) {
            realm = Realm.getDefaultInstance();
            realmHelper = new RealmHelper();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the running query so its callbacks never reach views that have been unbound.
        if (subscription != null) {
            subscription.unsubscribe();
        }
        // The shared location helper stops calling this fragment once its view is gone.
        if (locationService.locationInterface == this) {
            locationService.locationInterface = null;
        }
        // Closed last, after the query that could still hand this Realm to an adapter has been
        // unsubscribed.
        realm.close();
    }
}
