/*
 * Uses Robolectric to test the screen shown between confirming a care plan and the home screen.
 * The campaign tests control time by idling the main looper for set durations. The countdown check
 * is two-sided: the campaign must still be open after 4 s and must have finished and started
 * MainActivity by 6 s. The back-press test shows that leaving early cancels the pending start. The
 * loading test has no fixed delay, because it ends after a GIF loop, so it advances the clock
 * inside the condition it waits on.
 */
package com.solnotix.welcome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;

import com.solnotix.TestSupport;
import com.solnotix.main.MainActivity;

import co.solnotix.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** J11 and J12: the campaign or loading screen after a plan is confirmed, then home. */
@RunWith(RobolectricTestRunner.class)
public class SplashScreensTest {

    @Test
    public void centreWithAdsShowsTheCampaignThenHomeAfterItsCountdown() throws Exception {
        // Confirming the first plan (index 0) of centre cc-general returns the intent that
        // confirmation would start; here it targets CampaignActivity and carries the campaign name
        // as an extra.
        Intent next = SelectCarePackageActivityTest.confirm(SelectCarePackageActivityTest.openPlans("cc-general"), 0);
        assertEquals(CampaignActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Partner Campaign", next.getStringExtra("campaign_name"));

        CampaignActivity campaign = Robolectric.buildActivity(CampaignActivity.class, next).setup().get();
        // A drawable on the image view shows that the campaign picture was loaded, not just that
        // the view exists.
        assertNotNull(((ImageView) campaign.findViewById(R.id.campaign_image)).getDrawable());
        // Idling 4 s and then 2 s more places the countdown between 4 and 6 s: a shorter countdown
        // fails the isFinishing check at 4 s, and a longer one fails the check at 6 s.
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        assertFalse(campaign.isFinishing());
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);

        assertTrue(campaign.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(campaign).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void campaignLeftWithBackBeforeItsCountdownEndsOpensNothingLater() {
        // The intent is built by hand, with a campaign name and an image name as extras, so this
        // test skips the plan-confirmation flow.
        Intent next = new Intent(RuntimeEnvironment.getApplication(), CampaignActivity.class)
                .putExtra("campaign_name", "Partner Campaign").putExtra("campaign_image", "campaign_bhc");
        ActivityController<CampaignActivity> controller = Robolectric.buildActivity(CampaignActivity.class, next).setup();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        // Back is pressed at 1 s, and then the activity runs through pause, stop and destroy. The
        // following 5 s carry the clock past the 6 s the first test allows, so a start that was
        // still queued would have fired by then.
        controller.get().onBackPressed();
        controller.pause().stop().destroy();
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);

        assertNull(shadowOf(controller.get()).getNextStartedActivity());
    }

    @Test
    public void loadingScreenOpensHomeAfterOneGifLoop() {
        LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();

        // Each time the condition is evaluated it advances the clock by 100 ms, so time moves only
        // while waiting; the wait ends once the activity is finishing.
        TestSupport.waitFor(() -> {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            return loading.isFinishing();
        });

        assertEquals(MainActivity.class.getName(), shadowOf(loading).getNextStartedActivity().getComponent().getClassName());
    }
}
