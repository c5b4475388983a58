package com.solnotix.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;

import com.solnotix.TestSupport;
import com.solnotix.fragments.DashboardFragment;
import com.solnotix.model.Task;
import com.solnotix.utils.PreferenceHelper;
import com.solnotix.welcome.SelectHospitalActivity;

import co.solnotix.android.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import io.realm.Realm;

/** J1: the launcher opens onboarding with nothing selected, the drawer and dashboard otherwise. */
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
        realm.executeTransaction(r -> r.copyToRealmOrUpdate(new Task("t1", "Walk", "", Task.TYPE_CUSTOM, "pkg-knee")));

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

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

        assertNull(shadowOf(activity).getNextStartedActivity());
        assertNotNull(activity.findViewById(R.id.main_toolbar));
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.drawer_container) instanceof DashboardFragment);
    }
}
