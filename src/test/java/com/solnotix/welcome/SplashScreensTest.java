package com.solnotix.welcome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.solnotix.TestSupport;
import com.solnotix.fragments.DashboardFragment;
import com.solnotix.main.MainActivity;

import co.solnotix.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

/** J11 and J12: the campaign or loading screen after a plan is confirmed, then home. */
@RunWith(RobolectricTestRunner.class)
public class SplashScreensTest {

    @Test
    public void centreWithAdsShowsTheCampaignThenHomeAfterItsCountdown() throws Exception {
        Intent next = SelectCarePackageActivityTest.confirm(SelectCarePackageActivityTest.openPlans("cc-general"), 0);
        assertEquals(CampaignActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Partner Campaign", next.getStringExtra("campaign_name"));

        CampaignActivity campaign = Robolectric.buildActivity(CampaignActivity.class, next).setup().get();
        ShadowLooper.idleMainLooper(4, java.util.concurrent.TimeUnit.SECONDS);
        assertTrue(!campaign.isFinishing());
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);

        assertTrue(campaign.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(campaign).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void loadingScreenOpensHomeWithDrawerAndDashboardAfterOneGifLoop() throws Exception {
        TestSupport.startServer();
        TestSupport.onboard(RuntimeEnvironment.getApplication(), "cc-riverside", "pkg-knee");
        LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();

        TestSupport.waitFor(() -> {
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            return loading.isFinishing();
        });

        Intent home = shadowOf(loading).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, home).setup().get();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.drawer_container) instanceof DashboardFragment);
    }
}
