/*
 * Hosts the main screen: a navigation drawer whose items swap fragments into one container or open
 * dialogs and other activities. On creation it opens the local Realm database, counts one usage
 * day per calendar day, and checks that a care centre and at least one care package are selected.
 * If either is missing, it wipes the stored data and sends the user to hospital selection without
 * building any UI. Otherwise it builds the toolbar, a drawer header with the centre's logo and the
 * drawer items, then shows the dashboard. Fragment back-stack changes switch the toolbar icon
 * between the drawer hamburger and an up arrow.
 */
package com.solnotix.main;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.solnotix.android.R;

import com.afollestad.materialdialogs.MaterialDialog;
import com.beardedhen.androidbootstrap.TypefaceProvider;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.solnotix.AppManager;
import com.solnotix.fragments.AppointmentFragment;
import com.solnotix.fragments.ContactFragment;
import com.solnotix.fragments.DashboardFragment;
import com.solnotix.fragments.MedicationFragment;
import com.solnotix.fragments.MyProgressFragment;
import com.solnotix.fragments.SettingsFragment;
import com.solnotix.fragments.TaskFragment;
import com.solnotix.infra.database.RealmHelper;
import com.solnotix.infra.network.service.ModelMetadataService;
import com.solnotix.infra.network.service.impl.ModelMetadataServiceImpl;
import com.solnotix.model.CareCentre;
import com.solnotix.model.CarePackage;
import com.solnotix.utils.CrashlyticsHelper;
import com.solnotix.utils.GoogleApiClientHelper;
import com.solnotix.utils.MixpanelHelper;
import com.solnotix.utils.PreferenceHelper;
import com.solnotix.utils.SirenUtils;
import com.solnotix.welcome.SelectHospitalActivity;
import com.solnotix.welcome.SponsorActivity;
import com.solnotix.welcome.fragments.DischargeFAQFragment;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.places.Places;
import com.mikepenz.fontawesome_typeface_library.FontAwesome;
import com.mikepenz.google_material_typeface_library.GoogleMaterial;
import com.mikepenz.materialdrawer.AccountHeader;
import com.mikepenz.materialdrawer.AccountHeaderBuilder;
import com.mikepenz.materialdrawer.Drawer;
import com.mikepenz.materialdrawer.DrawerBuilder;
import com.mikepenz.materialdrawer.model.DividerDrawerItem;
import com.mikepenz.materialdrawer.model.PrimaryDrawerItem;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;

import org.joda.time.DateTime;

/**
 * Listens for fragment back-stack changes so the toolbar icon tracks fragment depth. Also receives
 * connection failures from the auto-managed Google API client built in setupGoogleApiClient.
 */
public class MainActivity extends AppCompatActivity implements
                                        FragmentManager.OnBackStackChangedListener,
                                        GoogleApiClient.OnConnectionFailedListener {

    /**
     * Assigned only on the full setup path in onCreate and stays null on the reset path, which is
     * why onBackPressed checks it before use.
     */
    private Drawer result = null;
    private AccountHeader headerResult = null;

    /**
     * Fragment container whose RelativeLayout rules are switched by setAlignOverToolbar and
     * setAlignUnderToolbar. Like the drawer, it is only assigned when the full UI is built.
     */
    private FrameLayout main_frame = null;

    //region Database Members
    private RealmHelper realmHelper;
    /**
     * Opened once in onCreate and closed in onDestroy. The survey and reset handlers reopen it if
     * they find it closed before querying it.
     */
    private Realm realm;
    //endregion


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //region Load data variables
        realm = Realm.getDefaultInstance();
        realmHelper = new RealmHelper();
        //endregion

        //setup mixpanel
        MixpanelHelper.setupMixpanel(getApplicationContext());

        //setup Crashlytics
        CrashlyticsHelper.startupKeySetup(this);

        // DateUtils.isToday compares the stored date against today in the device time zone. For
        // example, a last launch yesterday at 23:50 and an open today at 08:00 gives false, so
        // this is the first launch today; a second open later the same day gives true.
        DateTime lastLaunchDate = new DateTime(PreferenceHelper.getLastLaunchDate(getApplicationContext()));
        boolean firsLaunchToday = !DateUtils.isToday(lastLaunchDate.getMillis());

        // On the first launch of a day, the stored date moves to now and the usage-days property
        // grows by exactly 1. Later launches that day skip both.
        if (firsLaunchToday) {
            DateTime newLaunchDate = new DateTime();
            PreferenceHelper.setLastLaunchDate(getApplicationContext(), newLaunchDate);

            //increment total usage Increment every 1st Home Screen opening per day
            MixpanelHelper.incrementPeopleProperty(getApplicationContext(), "Total Usage Days", 1);
        }

        // Both a selected centre and a non-empty set of package ids are required. If either is
        // missing, the else branch runs switchToUserFlowIfNoCarePackage, which clears all stored
        // data.
        CareCentre careCentre = realmHelper.getSelectedCareCentre(realm, this);
        boolean hasSelectedCareCentre = careCentre != null;
        if(hasSelectedCareCentre && PreferenceHelper.getSelectedCarePackageIds(this.getApplicationContext()).size() != 0) {

            //region fetch data that is crucial in the other operation
            Iterator<String> iterator = PreferenceHelper.getSelectedCarePackageIds(getApplicationContext()).iterator();
            // The non-empty check above guarantees next() has an element. Which id counts as first
            // depends on the collection's iteration order.
            String selectedCarePackageId = iterator.next();

            //only the first selected care package is reported
            CarePackage carePackage = realmHelper.getCarepackageById(realm, selectedCarePackageId);

            //set up crashreporting and debugging
            CrashlyticsHelper.careCentreKeySetup(careCentre.get_id(), careCentre.getName());
            CrashlyticsHelper.carePackageKeySetup(carePackage.get_id(), carePackage.getName());
            //endregion

            if (AppManager.isInitialAppLaunch && careCentre.isAdsEnabled() ) {
                // The sponsor screen opens only while the shared launch flag is true and the
                // centre has ads enabled. Clearing the flag right after keeps later onCreate calls
                // from opening it again.
                Intent intent = new Intent(MainActivity.this, SponsorActivity.class);
                startActivityForResult(intent, SponsorActivity.SPONSOR_REQUEST_CODE);

                // Replaces the default activity transition with a fade for the sponsor screen.
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                AppManager.isInitialAppLaunch = false;
            }

            //region Hydrate Metadata
            initializeMetadata();
            //endregion

            TypefaceProvider.registerDefaultIconSets();

            // The layout is inflated only on this path, so every findViewById and toolbar call
            // below must stay after this line.
            setContentView(R.layout.activity_main);

            main_frame = (FrameLayout) findViewById(R.id.drawer_container);

            // Must run after the layout is set because enableAutoManage attaches the client to
            // this activity's lifecycle.
            setupGoogleApiClient();

            Toolbar toolbar = (Toolbar) findViewById(R.id.main_toolbar);
            setSupportActionBar(toolbar);
            // getSupportActionBar is non-null here because setSupportActionBar was just given a
            // toolbar.
            getSupportActionBar().setTitle(R.string.app_name);

            //retrieve the current care centre selected and show its logo in the drawer header
            CareCentre currentCC = realmHelper.getSelectedCareCentre(realm, getApplicationContext());

            // Create the AccountHeader
            headerResult = new AccountHeaderBuilder()
                    .withActivity(this)
                    .withSavedInstance(savedInstanceState)
                    .build();

            // The header background shows the centre logo fitted inside the header with padding
            // given in pixels (left, top, right, bottom), not cropped to fill it. The layout
            // requests make the header re-measure with the new padding.
            ImageView headerImage = headerResult.getHeaderBackgroundView();
            headerImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
            headerImage.setPadding(64,92,64,76);
            headerImage.requestLayout();
            headerResult.getView().requestLayout();

            // The placeholder is shown while Glide loads the logo into the header image.
            RequestOptions options = new RequestOptions().fitCenter().placeholder(R.drawable.ic_hcp_placeholder_isolated);

            Glide.with(this).load(currentCC.getLogoLink().getBestFit()).
                apply(options).into(headerImage);


            // Each item's identifier is its DrawerType value, and the click listener maps it back
            // with DrawerType.values()[id]. That lookup only works while each value equals the
            // constant's ordinal, so new constants must be appended with the next number. Items
            // marked non-selectable open dialogs or activities, so the highlight stays on the
            // fragment currently shown.
            result = new DrawerBuilder(this)
                    .withAccountHeader(headerResult)
                    .withToolbar(toolbar)
                    .withSavedInstance(savedInstanceState)
                    .withActionBarDrawerToggleAnimated(true)
                    .addDrawerItems(
                            new PrimaryDrawerItem()
                                    .withName(R.string.drawer_dashboard)
                                    .withIcon(FontAwesome.Icon.faw_home)
                                    .withIdentifier(DrawerType.HOME.getValue()),
                            new DividerDrawerItem(),
                            new PrimaryDrawerItem()
                                    .withName(R.string.my_care_centre)
                                    .withIcon(R.drawable.ic_sponsor_grey)
                                    .withIdentifier(DrawerType.CARE_CENTRE.getValue()),
                            new PrimaryDrawerItem()
                                    .withName(R.string.drawer_task)
                                    .withIcon(R.drawable.ic_task_black)
                                    .withIdentifier(DrawerType.TASK.getValue()),
                            new PrimaryDrawerItem()
                                    .withName(R.string.drawer_medication)
                                    .withIcon(R.drawable.ic_pills_black)
                                    .withIdentifier(DrawerType.MEDICATION.getValue()),
                            new PrimaryDrawerItem()
                                    .withName(R.string.drawer_appointment)
                                    .withIcon(R.drawable.ic_appointment_black)
                                    .withIdentifier(DrawerType.APPOINTMENT.getValue()),
                            new PrimaryDrawerItem()
                                    .withName(R.string.drawer_contacts)
                                    .withIcon(FontAwesome.Icon.faw_user_md)
                                    .withIdentifier(DrawerType.CONTACTS.getValue()),
                            new PrimaryDrawerItem()
                                    .withName(R.string.drawer_progress)
                                    .withIcon(FontAwesome.Icon.faw_check_square)
                                    .withIdentifier(DrawerType.PROGRESS.getValue()),
                            new DividerDrawerItem(),
                            new PrimaryDrawerItem()
                                    .withName(R.string.drawer_survey)
                                    .withIcon(GoogleMaterial.Icon.gmd_email)
                                    .withIdentifier(DrawerType.SURVEY.getValue())
                                    .withSelectable(false),
                            new DividerDrawerItem(),
                            new PrimaryDrawerItem()
                                    .withName(R.string.drawer_contact_dash)
                                    .withIcon(GoogleMaterial.Icon.gmd_help)
                                    .withIdentifier(DrawerType.CONTACT_DASH.getValue())
                                    .withSelectable(false),
                            new PrimaryDrawerItem()
                                    .withName(R.string.drawer_settings)
                                    .withIcon(GoogleMaterial.Icon.gmd_settings)
                                    .withIdentifier(DrawerType.SETTINGS.getValue()),
                            new PrimaryDrawerItem()
                                    .withName(R.string.drawer_reset)
                                    .withIcon(GoogleMaterial.Icon.gmd_settings_backup_restore)
                                    .withIdentifier(DrawerType.RESET.getValue())
                                    .withSelectable(false),
                            new DividerDrawerItem(),
                            new PrimaryDrawerItem()
                                    .withName(R.string.drawer_about_dash)
                                    .withIcon(GoogleMaterial.Icon.gmd_info)
                                    .withIdentifier(DrawerType.ABOUT.getValue())
                                    .withSelectable(false)

                    )
                    .withOnDrawerItemClickListener((view, position, drawerItem) -> {
                        // Clicks that arrive without a drawer item do nothing and fall through to
                        // return false.
                        if(drawerItem != null) {
                            // Example: the Settings item carries identifier 9, and values()[9] is
                            // SETTINGS because SETTINGS is the tenth constant declared.
                            DrawerType type = DrawerType.values()[drawerItem.getIdentifier()];
                            switch (type) {
                                case HOME:
                                    // Only the dashboard is laid out over the toolbar, with the
                                    // BELOW rule removed. Every other fragment screen below is
                                    // placed under the toolbar.
                                    replaceDrawerFragment(DashboardFragment.newInstance());
                                    setAlignOverToolbar();
                                    break;
                                case TASK:
                                    replaceDrawerFragment(TaskFragment.newInstance());
                                    setAlignUnderToolbar();
                                    break;
                                case MEDICATION:
                                    replaceDrawerFragment(MedicationFragment.newInstance());
                                    setAlignUnderToolbar();
                                    break;
                                case APPOINTMENT:
                                    replaceDrawerFragment(AppointmentFragment.newInstance());
                                    setAlignUnderToolbar();
                                    break;
                                case CONTACTS:
                                    replaceDrawerFragment(ContactFragment.newInstance("my_contacts"));
                                    setAlignUnderToolbar();
                                    break;
                                case PROGRESS:
                                    replaceDrawerFragment(MyProgressFragment.newInstance());
                                    setAlignUnderToolbar();
                                    break;
                                case CARE_CENTRE:
                                    replaceDrawerFragment(DischargeFAQFragment.newInstance());
                                    setAlignUnderToolbar();
                                    break;
                                case SURVEY:
                                    {
                                        // The shared Realm may already be closed, so a fresh
                                        // default instance is opened before the tracking call
                                        // reads from it.
                                        if(realm.isClosed()) {
                                            realm =Realm.getDefaultInstance();;
                                        }
                                        // Logs the survey open as an analytics event, then starts
                                        // the survey web activity on top of this one.
                                        MixpanelHelper.trackEvent(getApplicationContext(), realmHelper, realm, "Survey Opened");

                                        Intent surveyIntent = new Intent(MainActivity.this, SurveyMonkeyWebActivity.class);
                                        startActivity(surveyIntent);
                                    }
                                    break;
                                case CONTACT_DASH:
                                    {
                                        // A plain informational dialog built from a custom layout,
                                        // whose only button dismisses it.
                                        MaterialDialog dialog = new MaterialDialog.Builder(MainActivity.this)
                                                .customView(R.layout.dialog_contact, true)
                                                .positiveText(R.string.button_ok)
                                                .onPositive((dialog1, which) -> dialog1.dismiss())
                                                .build();

                                        dialog.show();

                                    }
                                    break;
                                case SETTINGS:
                                    replaceDrawerFragment(SettingsFragment.newInstance());
                                    setAlignUnderToolbar();
                                    break;
                                case RESET:
                                    showResetDialog();
                                    break;
                                case ABOUT:
                                    {
                                        // The About dialog's OK button dismisses it, and its
                                        // second button opens the privacy policy screen. The
                                        // version text is filled in before the dialog is shown.
                                        MaterialDialog dialog = new MaterialDialog.Builder(this)
                                                .customView(R.layout.dialog_about, true)
                                                .positiveText(R.string.button_ok)
                                                .negativeText(R.string.privacy_policy)
                                                .onPositive((dialog1, which) -> dialog1.dismiss())
                                                .onNegative((dialog12, which) -> {
                                                    Intent privacyIntent = new Intent(MainActivity.this, PrivacyPolicyActivity.class);
                                                    startActivity(privacyIntent);
                                                })
                                                .build();


                                        PackageInfo pInfo = null;

                                        try {
                                            // Flags 0 request only the basic package info, which
                                            // already includes versionName and versionCode.
                                            pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                                        } catch (PackageManager.NameNotFoundException e) {
                                            e.printStackTrace();
                                        }
                                        String versionName = pInfo.versionName;
                                        int versionCode = pInfo.versionCode;

                                        TextView aboutVersion = (TextView) dialog.findViewById(R.id.about_version);
                                        TextView aboutDebugURL = (TextView) dialog.findViewById(R.id.about_debug_url);

                                        // Example: versionName "2.1.0" with versionCode 42
                                        // displays "v 2.1.0 (42)". The default locale controls how
                                        // the digits are formatted.
                                        aboutVersion.setText(String.format(Locale.getDefault(),"v %s (%d)", versionName, versionCode));
                                        // The debug URL field in the about layout is always set to
                                        // empty text.
                                        aboutDebugURL.setText("");

                                        dialog.show();
                                    }
                                    break;
                            }
                        }
                        // Returning false tells the drawer the click was not consumed, so it runs
                        // its default handling and closes itself after every item.
                        return false;
                    })
                    .withOnDrawerNavigationListener(clickedView -> {
                        //this method is only called if the Arrow icon is shown. The hamburger is automatically managed by the MaterialDrawer
                        //return true if we have consumed the event
                        getSupportFragmentManager().popBackStack();
                        // The arrow pops one fragment off the back stack. Returning true stops the
                        // drawer from also opening.
                        return true;
                    })
                    .build();

            // The app starts with the hamburger rather than an up arrow, while the home button
            // stays enabled so the drawer toggle receives taps. shouldDisplayHomeUp switches
            // between the two later.
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            getSupportActionBar().setHomeButtonEnabled(true);

            //observe onbackstack change listener
            getSupportFragmentManager().addOnBackStackChangedListener(this);

            // As in replaceDrawerFragment, the top back-stack entry is popped synchronously before
            // the replace. The replace itself is not added to the back stack, so Back from a
            // drawer screen leaves the activity instead of returning to the previous drawer
            // screen.
            DashboardFragment dashboardFragment = DashboardFragment.newInstance();
            getSupportFragmentManager()
                    .popBackStackImmediate();

            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.drawer_container, dashboardFragment)
                    .commit();

            // Matches the HOME case of the click listener, so the first screen has the same layout
            // as choosing Dashboard from the drawer.
            setAlignOverToolbar();

            result.getDrawerLayout().addDrawerListener(new DrawerLayout.DrawerListener() {
                @Override
                public void onDrawerSlide(View drawerView, float slideOffset) {

                }

                @Override
                public void onDrawerOpened(View drawerView) {
                    // Runs only on the first drawer open while the shared flag is true.
                    // switchToUserFlowIfNoCarePackage sets the flag back to true for a fresh
                    // setup.
                    if(AppManager.isFirstTimeDrawer) {
                        AppManager.isFirstTimeDrawer = false;

                        ArrayList<View> views = new ArrayList<>();
                        drawerView.findViewsWithText(views, "Settings", View.FIND_VIEWS_WITH_TEXT);
                    }
                }

                @Override
                public void onDrawerClosed(View drawerView) {

                }

                @Override
                public void onDrawerStateChanged(int newState) {
                    //this method is used to fix keyboard issues
                    InputMethodManager imm = (InputMethodManager)
                            getSystemService(Context.INPUT_METHOD_SERVICE);
                    // Hides the soft keyboard whenever the drawer changes state so it does not
                    // stay over the drawer. This is skipped when no view has focus, since there is
                    // then no window token to pass.
                    View focusedView = getCurrentFocus();
                    if (focusedView != null) {
                        imm.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
                    }
                }
            });
        } else {
            // Reached when no centre or no package is selected; this path never inflates a layout.
            switchToUserFlowIfNoCarePackage();
        }
        //check new version of app
        SirenUtils.checkCurrentAppVersion(this, false);
    }

    /**
     * enableAutoManage connects and disconnects the client with this activity's lifecycle and
     * sends connection errors to onConnectionFailed. The built client is stored in
     * GoogleApiClientHelper for other code to reach.
     */
    private void setupGoogleApiClient() {
        GoogleApiClient mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addApi(Places.GEO_DATA_API)
                .addApi(Places.PLACE_DETECTION_API)
                .enableAutoManage(this, this)
                .build();
        GoogleApiClientHelper.set(mGoogleApiClient);

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Drawer state is written into the bundle before the superclass saves it, and is read back
        // through withSavedInstance on the next onCreate.
        super.onSaveInstanceState(result.saveInstanceState(outState));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // Returning true makes the inflated menu visible.
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // No item is handled here; every selection goes to the default handling.
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onBackPressed() {
        //handle the back press :D close the drawer first and if the drawer is closed close the activity
        if (result != null && result.isDrawerOpen()) {
            // Back first closes an open drawer. Only when the drawer is closed or was never built
            // does it fall through to pop fragments or finish the activity.
            result.closeDrawer();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onBackStackChanged() {
        shouldDisplayHomeUp();
    }

    /**
     * Example: after a fragment adds a back-stack entry, the count is 1, so the drawer indicator
     * is hidden and the up arrow shows. Tapping the arrow reaches the navigation listener, which
     * pops back to 0, and the hamburger returns.
     */
    public void shouldDisplayHomeUp(){
        //Enable Up button only  if there are entries in the back stack
        boolean canback = getSupportFragmentManager().getBackStackEntryCount() > 0;
        if (canback) {
            // This changes the Hamburger Icon -> Back Button so that
            // on Back arrow Press we can navigate between Fragments after the first entry
            result.getActionBarDrawerToggle().setDrawerIndicatorEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }else{
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            result.getActionBarDrawerToggle().setDrawerIndicatorEnabled(true);
        }
    }


    /**
     * Passing 0 as the anchor removes the BELOW rule, so the container starts at the top of its
     * parent and the toolbar overlaps it. The cast requires the container's parent to be a
     * RelativeLayout.
     */
    private void setAlignOverToolbar() {
        RelativeLayout.LayoutParams layoutParams =(RelativeLayout.LayoutParams)main_frame.getLayoutParams();
        layoutParams.addRule(RelativeLayout.BELOW, 0);
    }

    /**
     * Anchors the container below the toolbar view, so fragment content starts under the toolbar
     * instead of behind it.
     */
    private void setAlignUnderToolbar() {
        RelativeLayout.LayoutParams layoutParams =(RelativeLayout.LayoutParams)main_frame.getLayoutParams();
        layoutParams.addRule(RelativeLayout.BELOW, R.id.main_toolbar);
    }

    /**
     * Sets the shared first-time flags back to true, wipes the database and both stored
     * selections, then opens hospital selection. finish() removes this activity so Back cannot
     * return to a main screen with no data.
     */
    private void switchToUserFlowIfNoCarePackage() {
        AppManager.isFirstTimeTodo= true;
        AppManager.isFirstTimeDrawer = true;
        AppManager.isFirstTimeSymptom = true;

        realmHelper.clearRealmDB(realm);
        PreferenceHelper.setCareCentreId(getApplicationContext(), null);
        PreferenceHelper.setSelectedCarePackageIdSet(null, getApplicationContext());

        Intent mIntent = new Intent(MainActivity.this, SelectHospitalActivity.class);
        startActivity(mIntent);
        finish();
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        // Failures are only logged, under the class name as the tag; nothing retries.
        Log.e(MainActivity.class.getCanonicalName(), connectionResult.toString());
    }

    @Override
    protected void onDestroy() {
        // Pending analytics are flushed before the activity's Realm instance is closed.
        super.onDestroy();
        MixpanelHelper.getInstance(getApplicationContext()).flush();
        realm.close();
    }

    /**
     * The dialog's positive button is Cancel, which just dismisses it. The destructive reset is
     * wired to the red negative button, so the work lives in onNegative.
     */
    private void showResetDialog() {
        new MaterialDialog.Builder(MainActivity.this)
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onNegative(MaterialDialog dialog) {
                        // The Realm instance may already be closed, so a fresh one is opened
                        // before tracking and clearing.
                        if(realm.isClosed())
                            realm = Realm.getDefaultInstance();
                        // The Reset event is tracked before the database is cleared, while the
                        // tracking call can still read the stored data.
                        MixpanelHelper.trackEvent(getApplicationContext(), realmHelper, realm,"Reset" );
                        //clear database
                        realmHelper.clearRealmDB(realm);
                        PreferenceHelper.setCareCentreId(getApplicationContext(), null);
                        PreferenceHelper.setSelectedCarePackageIdSet(null, getApplicationContext());

                        Intent resetIntent = new Intent(MainActivity.this, SelectHospitalActivity.class);
                        startActivity(resetIntent);
                        overridePendingTransition(R.anim.activity_open_translate, R.anim.activity_close_scale);
                        // Finishing removes this activity, so Back from hospital selection does
                        // not return to the cleared main screen.
                        finish();
                    }
                })
                .title(R.string.are_you_sure)
                .content(R.string.dialog_reset)
                .positiveText(R.string.action_cancel)
                .negativeText(R.string.drawer_reset)
                .negativeColorRes(R.color.md_red_900)
                .show();
    }

    /**
     * Pops at most the top back-stack entry, synchronously so it completes before the replace
     * commits, and does nothing when the stack is empty. The new fragment then replaces whatever
     * fills the container.
     */
    private void replaceDrawerFragment(Fragment fragment) {

        getSupportFragmentManager()
                .popBackStackImmediate();

        getSupportFragmentManager().beginTransaction()
                .replace(R.id.drawer_container, fragment)
                .commit();
    }

    /**
     * Each constant's value equals its ordinal (HOME 0 through ABOUT 11), which the drawer click
     * lookup depends on.
     */
    private enum DrawerType {
        HOME(0),
        CARE_CENTRE(1),
        TASK(2),
        MEDICATION(3),
        APPOINTMENT(4),
        CONTACTS(5),
        PROGRESS(6),
        SURVEY(7),
        CONTACT_DASH(8),
        SETTINGS(9),
        RESET(10),
        ABOUT(11);

        private int value;
        DrawerType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Runs on every full onCreate, before the layout is inflated. It builds the service with this
     * activity and asks it to check for updates.
     */
    private void initializeMetadata() {
        ModelMetadataService service = new ModelMetadataServiceImpl(this);
        service.checkForUpdates();
    }

}
