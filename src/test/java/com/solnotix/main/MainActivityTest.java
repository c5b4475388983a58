/*
 * Robolectric tests of the main activity: where launch goes with and without a selected centre and
 * plan, which screen each drawer item shows, and the reset and about dialogs. setUp only starts
 * the test server. Tests that need a selected plan go through onboardedMain, which onboards before
 * building the activity, while the first test builds it with nothing selected. Screens are checked
 * by the fragment class in the drawer container, and started activities through the activity's
 * shadow.
 */
package com.solnotix.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import com.solnotix.TestSupport;
import com.solnotix.fragments.AppointmentFragment;
import com.solnotix.fragments.ContactFragment;
import com.solnotix.fragments.DashboardFragment;
import com.solnotix.fragments.MedicationFragment;
import com.solnotix.fragments.MyProgressFragment;
import com.solnotix.fragments.SettingsFragment;
import com.solnotix.fragments.TaskFragment;
import com.solnotix.model.CareCentre;
import com.solnotix.model.Task;
import com.solnotix.utils.PreferenceHelper;
import com.solnotix.welcome.SelectHospitalActivity;
import com.solnotix.welcome.fragments.DischargeFAQFragment;
import com.mikepenz.materialdrawer.Drawer;

import co.solnotix.android.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;


import io.realm.Realm;

/**
 * J1: the launcher opens onboarding with nothing selected, the drawer and dashboard otherwise.
 * J13, J58, J59: the drawer's screens, reset and about (its other items: DrawerScreensTest).
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private Context context;

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
        context = RuntimeEnvironment.getApplication();
    }

    @Test
    public void withNothingSelectedClearsStoreAndOpensHospitalSelection() {
        Realm realm = Realm.getDefaultInstance();
        // A stored task shows that launching with nothing selected also wipes the store, not just
        // redirects.
        realm.executeTransaction(r -> r.copyToRealmOrUpdate(new Task("t1", "Walk", "", Task.TYPE_CUSTOM, "pkg-knee")));

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        // With no centre selected the activity starts hospital selection, finishes itself and
        // leaves no centre id in preferences.
        assertEquals(SelectHospitalActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
        assertEquals(0, realm.where(Task.class).findAll().size());
        assertNull(PreferenceHelper.getCareCentreId(context));
    }

    @Test
    public void withCentreAndPlanShowsDrawerAndDashboard() {
        TestSupport.onboard(context, "cc-riverside", "pkg-knee");

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        // With a centre and plan onboarded nothing else is started, and the dashboard fragment
        // fills the drawer container.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertNotNull(activity.findViewById(R.id.main_toolbar));
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.drawer_container) instanceof DashboardFragment);
    }

    @Test
    @Config(qualifiers = "h2000dp")
    public void drawerItemsOpenTheirScreensAndBackClosesTheDrawer() {
        MainActivity activity = onboardedMain();
        // Pairs of drawer label and expected fragment class. Dashboard comes last, so the loop
        // also checks the way back to the start screen.
        Object[][] screens = {
                {R.string.drawer_task, TaskFragment.class}, {R.string.drawer_medication, MedicationFragment.class},
                {R.string.drawer_appointment, AppointmentFragment.class}, {R.string.drawer_contacts, ContactFragment.class},
                {R.string.drawer_progress, MyProgressFragment.class}, {R.string.drawer_settings, SettingsFragment.class},
                {R.string.my_care_centre, DischargeFAQFragment.class}, {R.string.drawer_dashboard, DashboardFragment.class}};
        for (Object[] screen : screens) {
            TestSupport.clickDrawerItem(activity, (Integer) screen[0]);
            // The fragment is compared by exact class, not instanceof, so a subclass would fail.
            assertEquals(screen[1], activity.getSupportFragmentManager().findFragmentById(R.id.drawer_container).getClass());
        }


        Drawer drawer = TestSupport.drawer(activity);
        drawer.openDrawer();
        // The drawer animates, so settle runs after each open and close before its state is read.
        TestSupport.settle(drawer);
        assertTrue(drawer.isDrawerOpen());
        // Back with the drawer open closes the drawer and does not finish the activity.
        activity.onBackPressed();
        TestSupport.settle(drawer);
        assertFalse(drawer.isDrawerOpen());
        assertFalse(activity.isFinishing());
    }

    @Test
    @Config(qualifiers = "h2000dp")
    public void resetCancelKeepsDataAndConfirmClearsItAndOpensHospitalSelection() {
        MainActivity activity = onboardedMain();
        Realm realm = Realm.getDefaultInstance();

        // The first reset is answered with the positive action, which cancels: centres remain and
        // no screen is started.
        TestSupport.clickDrawerItem(activity, R.string.drawer_reset);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        assertFalse(realm.where(CareCentre.class).findAll().isEmpty());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // The second reset is answered with the negative action, which confirms. Centres, tasks,
        // centre id and plan ids are cleared, and hospital selection opens as the activity
        // finishes.
        TestSupport.clickDrawerItem(activity, R.string.drawer_reset);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.NEGATIVE).performClick();
        assertTrue(realm.where(CareCentre.class).findAll().isEmpty());
        assertTrue(realm.where(Task.class).findAll().isEmpty());
        assertNull(PreferenceHelper.getCareCentreId(context));
        assertTrue(PreferenceHelper.getSelectedCarePackageIds(context).isEmpty());
        assertEquals(SelectHospitalActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    @Config(qualifiers = "h2000dp")
    public void aboutShowsVersionAndOpensPrivacyPolicy() {
        MainActivity activity = onboardedMain();

        TestSupport.clickDrawerItem(activity, R.string.drawer_about_dash);
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        // The about dialog shows the version name and code as v 1.0 (1); its negative action opens
        // the privacy policy.
        assertEquals("v 1.0 (1)", ((TextView) dialog.findViewById(R.id.about_version)).getText().toString());
        dialog.getActionButton(DialogAction.NEGATIVE).performClick();
        assertEquals(PrivacyPolicyActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    private MainActivity onboardedMain() {
        TestSupport.onboard(context, "cc-riverside", "pkg-knee");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Takes off any activity the launch started, so later getNextStartedActivity calls see
        // only what the test's own clicks start.
        shadowOf(activity).getNextStartedActivity();
        return activity;
    }
}
