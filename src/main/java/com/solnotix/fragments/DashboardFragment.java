/*
 * Hosts a tabbed dashboard, a ViewPager filled by a nested pager adapter with a MaterialTabs strip
 * of bold, centred text tabs. While shown it flattens the action bar, and onDestroyView restores
 * the elevation captured in onStart; a Realm stays open from onCreateView to onDestroyView. On a
 * first visit, flagged by AppManager.isFirstTimeTodo, it runs a tooltip tour: an intro dialog,
 * then numbered steps held in currentTooltip, advanced by onTooltipDismiss or by the buttons of
 * the step-three dialog. Page changes hide the soft keyboard and clear the AppManager first-time
 * flags.
 */
package com.solnotix.fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import co.solnotix.android.R;

import com.afollestad.materialdialogs.MaterialDialog;
import com.solnotix.AppManager;
import com.solnotix.infra.database.RealmHelper;
import com.solnotix.main.AppointmentEditActivity;
import com.solnotix.main.MedicationEditActivity;
import com.solnotix.utils.TooltipHelper;
import com.solnotix.utils.interfaces.TooltipDismissInterface;
import com.rey.material.widget.Button;

import io.karim.MaterialTabs;
import io.realm.Realm;

public class DashboardFragment extends Fragment implements TooltipDismissInterface{

    public static DashboardFragment newInstance() {
        return new DashboardFragment();
    }

    private RealmHelper realmHelper;
    private Realm realm;
    /**
     * Elevation to put back on the action bar in onDestroyView; 0 means no value has been captured
     * yet.
     */
    private float toolbarElevation;
    private TooltipHelper toolTipHelper;
    /**
     * Current step of the tooltip tour, starting at 1; showTooltipForTodoFragment handles steps 1
     * to 4, and onTooltipDismiss stops advancing once it reaches 5.
     */
    private int currentTooltip = 1;

    @Bind(R.id.dashboard_material_tabs) MaterialTabs mMaterialTabs;
    @Bind(R.id.dashboard_view_pager) ViewPager mViewPager;

    public DashboardPagerAdapter adapter;

    public DashboardFragment() {}

    @Override
    public void onStart() {
        super.onStart();

        // Swaps a closed Realm for a fresh default instance and a new helper before the fragment
        // is shown again.
        if(realm.isClosed()) {
            realm = Realm.getDefaultInstance();
            realmHelper = new RealmHelper();
        }
        // onCreateView has already set the elevation to 4, so the value saved by the first start
        // is 4; a later start finds the bar flat and keeps it. The bar is then flattened to 0 so
        // the tabs sit flush, and onDestroyView restores the saved value.
        if (toolbarElevation == 0) {
            toolbarElevation = ((AppCompatActivity) getActivity()).getSupportActionBar().getElevation();
        }
        ((AppCompatActivity) getActivity()).getSupportActionBar().setElevation(0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_dashboard, container, false);

        realm = Realm.getDefaultInstance();
        realmHelper = new RealmHelper();

        ButterKnife.bind(this, rootView);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setElevation(4);

        // Create Pager Adapter
        adapter = new DashboardPagerAdapter(getChildFragmentManager());
        mViewPager.setAdapter(adapter);

        // Set Material Tabs with ViewPager
        mMaterialTabs.setViewPager(mViewPager);
        mMaterialTabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }
            @Override
            public void onPageSelected(int position) {

            }
            @Override
            public void onPageScrollStateChanged(int state) {
                // Hides the soft keyboard on every scroll state change, using the window token of
                // the focused view; with no focused view there is nothing to hide.
                InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                View focus = getActivity().getCurrentFocus();
                if (focus != null) {
                    inputMethodManager.hideSoftInputFromWindow(focus.getWindowToken(), 0);
                }
            }
        });


        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        /*
         * Show tooltips at first time opening todo
         */

        if(AppManager.isFirstTimeTodo) {
            // Runs only while the AppManager flag is set; the Skip button and step 4 of the tour
            // both clear it.
            setUpTooltipIntro();
        }
    }

    /**
     * Sets this fragment as the helper's dismiss callback, so closing a tooltip calls
     * onTooltipDismiss and moves the tour on.
     */
    private void setUpTooltipIntro(){
        toolTipHelper = new TooltipHelper();
        toolTipHelper.tooltipDismissInterface = this;
        // introduction dialog on the todo page
        if (mViewPager.getCurrentItem() == 0) {
            // The intro dialog appears only when the first page is current; Learn more starts the
            // tour at step 1, and Skip clears both first-time flags so neither intro runs again.
            new MaterialDialog.Builder(getActivity())
                    .customView(R.layout.tooltip_dialog_1, false)
                    .positiveText(R.string.button_learn_more)
                    .negativeText(R.string.button_skip)
                    .onPositive((dialog, which) -> {
                        dialog.dismiss();
                        showTooltipForTodoFragment();
                    })
                    .onNegative((dialog, which) -> {
                        dialog.dismiss();
                        AppManager.isFirstTimeTodo = false;
                        AppManager.isFirstTimeSymptom = false;
                    })
                    .show();
        }

        // clear the first-time flags as the user visits other pages
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

            @Override
            public void onPageSelected(int position) {
                if (AppManager.isFirstTimeSymptom || AppManager.isFirstTimeTodo) {
                    switch (position) {
                        case 1: AppManager.isFirstTimeTodo = false;
                            break;
                        case 3: AppManager.isFirstTimeSymptom = false;
                            break;
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {}
        });
    }

    private void showTooltipForTodoFragment() {

        switch (currentTooltip) {
            case 1:
                toolTipHelper.createTooltip(getActivity(), ((TodoFragment) adapter.getItem(0)).layoutManager.findViewByPosition(0)
                        .findViewById(R.id.todo_card_cardview),
                        getString(R.string.tooltip_dashboard_1), true, true, false, false, false);
                break;
            case 2:
                toolTipHelper.createTooltip(getActivity(), ((TodoFragment) adapter.getItem(0)).layoutManager.findViewByPosition(0)
                        .findViewById(R.id.todo_card_checkbox),
                        getString(R.string.tooltip_dashboard_2), true, true, false, false, false);
                break;

            // Case 3 shows a dialog with the add medication, add appointment and later options
            case 3:
                // Built rather than shown at once, so the buttons in its custom view can be wired
                // before show() is called.
                final MaterialDialog dialog = new MaterialDialog.Builder(getActivity())
                        .customView(R.layout.tooltip_dialog_3, false)
                        .build();
                if (dialog.getCustomView() != null) {
                    Button addMedication = (Button) dialog.getCustomView().findViewById(R.id.tooltip_add_medication);
                    addMedication.setOnClickListener(v -> {
                        dialog.dismiss();
                        // Each of the three choices moves currentTooltip from 3 to 4 itself; only
                        // the later option goes straight on to show step 4, while the two add
                        // buttons open an editor instead.
                        currentTooltip++;
                        Intent viewIntent = new Intent(getActivity(), MedicationEditActivity.class);
                        Bundle mBundle = new Bundle();
                        // The editor receives the selected care package's id under the packageId
                        // key.
                        mBundle.putString("packageId", realmHelper.getSelectedCarePackage(realm, getActivity()).get_id());
                        viewIntent.putExtras(mBundle);
                        startActivity(viewIntent);
                    });

                    Button addAppointment = (Button) dialog.getCustomView().findViewById(R.id.tooltip_add_appointment);
                    addAppointment.setOnClickListener(v -> {
                        dialog.dismiss();
                        currentTooltip++;
                        Intent viewIntent = new Intent(getActivity(), AppointmentEditActivity.class);
                        Bundle mBundle = new Bundle();
                        mBundle.putString("packageId", realmHelper.getSelectedCarePackage(realm, getActivity()).get_id());
                        viewIntent.putExtras(mBundle);
                        startActivity(viewIntent);
                    });

                    TextView later = (TextView) dialog.getCustomView().findViewById(R.id.tooltip_later);
                    later.setOnClickListener(v -> {
                        dialog.dismiss();
                        currentTooltip++;
                        showTooltipForTodoFragment();
                    });
                    dialog.show();
                }
                break;
            case 4:
                // findViewById(1) finds the second tab because getCustomTabView gives each tab
                // view an id equal to its position.
                toolTipHelper.createTooltip(getActivity(), mMaterialTabs.findViewById(1),
                        getString(R.string.tooltip_dashboard_3), true, true, false, false, false);
                // Clearing the flag here keeps the tour from being set up again the next time the
                // view is created.
                AppManager.isFirstTimeTodo = false;
                break;
            default:
                break;
        }
    }

    @Override
    public void onTooltipDismiss() {
        // Example: dismissing step 2 moves to 3 and shows the dialog; dismissing step 4 makes it
        // 5, and the tour ends.
        currentTooltip++;
        if (currentTooltip != 5) {
            showTooltipForTodoFragment();
        }
    }

    /**
     * Non-static because its field initialisers call the fragment's getResources(), so the
     * fragment must be attached to an activity when the adapter is built, as it is in
     * onCreateView.
     */
    public class DashboardPagerAdapter  extends FragmentPagerAdapter implements MaterialTabs.CustomTabProvider {
        private final String[] TITLES = getResources().getStringArray(R.array.array_dashboard_tabs);
        /**
         * One slot per title, filled on demand by getItem so that the same page instance comes
         * back on every request.
         */
        Fragment[] mFragments = new Fragment[TITLES.length];

        DashboardPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return TITLES.length;
        }

        @Override
        public Fragment getItem(int position) {
            if(mFragments[position] == null) {
                switch (position) {
                    case 0:
                        mFragments[position] = new TodoFragment();
                        break;
                    case 1:
                        mFragments[position] = AftercareTabbedFragment.newInstance();
                        break;
                    case 2:
                        // Reuses ContactFragment in its COMMUNITY_CARE mode, so an empty list on
                        // this page shows the no-sponsor hint.
                        mFragments[position] = ContactFragment.newInstance(ContactFragment.COMMUNITY_CARE);
                        break;
                    case 3:
                        mFragments[position] = SymptomFragment.newInstance();
                        break;
                }
            }
            return mFragments[position];

        }

        /**
         * Each tab is a plain TextView with its id set to its position, which is what lets step 4
         * of the tour locate the second tab.
         */
        @Override
        public View getCustomTabView(ViewGroup parent, int position) {
            // create a new view
            TextView textView = new TextView(getActivity());

            // set the title
            textView.setText(TITLES[position]);

            // set unique id, i.e. the current position
            textView.setId(position);

            // text color
            textView.setTextColor(getResources().getColor(R.color.white));

            // alignment & single line
            textView.setGravity(Gravity.CENTER);
            textView.setSingleLine(true);

            // capital letters
            textView.setAllCaps(true);

            // finally we need to convert the text into a bold one
            textView.setTypeface(null, Typeface.BOLD);

            return textView;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return TITLES[position];
        }
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Closes the Realm opened in onCreateView; the elevation restored next is the value
        // captured in onStart.
        realm.close();
        ((AppCompatActivity) getActivity()).getSupportActionBar().setElevation(toolbarElevation);
    }

}
