/*
 * Builds the settings screen from two independent parts. The care-package list is backed by an
 * adapter given this fragment's Realm and the selected packages. The switch reads and writes a
 * stored preference through PreferenceHelper. onStart refreshes the list, and the Realm follows
 * the open-in-onCreateView, close-in-onDestroyView pattern.
 */
package com.solnotix.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import co.solnotix.android.R;

import com.solnotix.fragments.adapter.CarePackageFragmentAdapter;
import com.solnotix.infra.database.RealmHelper;
import com.solnotix.utils.PreferenceHelper;

import io.realm.Realm;

/**
 * Drawer "Settings": the selected care plans and the appointment notification switch that
 * AlarmReceiver reads when an appointment alarm fires.
 */
public class SettingsFragment extends Fragment {

    ListView carePackageListView;
    SwitchCompat appointmentNotificationSwitch;

    /**
     * Created once per view with the selection as it was at creation time; later refreshes go
     * through notifyDataSetChanged.
     */
    private CarePackageFragmentAdapter mAdapter;

    private Realm realm;
    private RealmHelper realmHelper;

    public static SettingsFragment newInstance() {
        return new SettingsFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        realm = Realm.getDefaultInstance();
        realmHelper = new RealmHelper();

        View rootView = inflater.inflate(R.layout.fragment_settings, container, false);
        carePackageListView = (ListView) rootView.findViewById(R.id.settings_carepackage_listview);
        appointmentNotificationSwitch = (SwitchCompat) rootView.findViewById(R.id.settings_appointment_notification_switch);

        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(R.string.drawer_settings);

        // Each row is inflated from cardview_carepackage.
        mAdapter = new CarePackageFragmentAdapter(getActivity(), realmHelper, realm, R.layout.cardview_carepackage,
                realmHelper.getSelectedCarePackages(realm, getActivity()));
        carePackageListView.setAdapter(mAdapter);

        // The stored state is applied before the listener is attached, so this setChecked does not
        // write the value back.
        appointmentNotificationSwitch.setChecked(PreferenceHelper.getAppointmentNotificationState(getActivity()));
        // Every toggle is saved at once; there is no separate save step.
        appointmentNotificationSwitch.setOnCheckedChangeListener((button, isChecked) ->
                PreferenceHelper.setAppointmentNotificationState(getActivity(), isChecked));

        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // A closed Realm is replaced before the adapter is notified below.
        if (realm.isClosed()) {
            realm = Realm.getDefaultInstance();
            realmHelper = new RealmHelper();
        }
        // The adapter reloads the selected care packages on every notify.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Matches the getDefaultInstance in onCreateView.
        realm.close();
    }
}
