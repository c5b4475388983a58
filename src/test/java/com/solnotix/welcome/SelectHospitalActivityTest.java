/*
 * Tests SelectHospitalActivity: the centre cards it adds from the stub server, the error layout it
 * shows when offline or when the server fails, its retry button, and what a tap on a card opens.
 * setUp starts the stub server before each test and keeps its handle, so records can be edited
 * before the screen loads. Tests that meet retry waits first swap RxJava's computation scheduler
 * for a TestScheduler through testClock, then move it with errorShown or idleFor. tearDown resets
 * RxJavaHooks so the swap never leaks into later tests.
 */
package com.solnotix.welcome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.solnotix.TestSupport;
import com.solnotix.model.CareCentre;
import com.solnotix.model.TermsOfService;
import com.solnotix.stubserver.StubServer;
import com.solnotix.utils.PreferenceHelper;

import co.solnotix.android.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import io.realm.Realm;
import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;

/** J2 to J5: the hospital list, its loading errors, and picking a centre. */
@RunWith(RobolectricTestRunner.class)
public class SelectHospitalActivityTest {

    /**
     * Handle from startServer, used to copy, add and change carecentre records before a screen is
     * built.
     */
    private StubServer server;
    private Context context;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        context = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        RxJavaHooks.reset();
    }

    private static LinearLayout cards(SelectHospitalActivity activity) {
        return (LinearLayout) activity.findViewById(R.id.hospital_card_linearlayout);
    }

    private static String cardName(SelectHospitalActivity activity, int index) {
        return ((TextView) cards(activity).getChildAt(index).findViewById(R.id.hospital_name)).getText().toString();
    }

    private static SelectHospitalActivity loaded(int count) {
        SelectHospitalActivity activity = Robolectric.buildActivity(SelectHospitalActivity.class).setup().get();
        // Cards appear asynchronously, so loaded polls until exactly count of them are present.
        TestSupport.waitFor(() -> cards(activity).getChildCount() == count);
        return activity;
    }

    /** Runs the retry waits (2, 4 and 8 s, on the computation scheduler) on a test clock. */
    private static TestScheduler testClock() {
        TestScheduler clock = new TestScheduler();
        // Every request for the computation scheduler now returns this same clock, until tearDown
        // resets the hooks.
        RxJavaHooks.setOnComputationScheduler(scheduler -> clock);
        return clock;
    }

    private static TextView errorShown(SelectHospitalActivity activity, TestScheduler clock) {
        View errorLayout = activity.findViewById(R.id.error_layout);
        TestSupport.waitFor(() -> {
            // Each poll jumps 10 s of virtual time, more than the longest 8 s wait, so every
            // pending retry fires until the error layout becomes visible.
            clock.advanceTimeBy(10, TimeUnit.SECONDS);
            return errorLayout.getVisibility() == View.VISIBLE;
        });
        return (TextView) activity.findViewById(R.id.error_textView);
    }

    /** Lets about a second pass, running every wait on the test clock, for work that must not start. */
    private static void idleFor(TestScheduler clock) throws InterruptedException {
        // Twenty rounds of a 10 s clock jump, a main-looper run and a 50 ms sleep give background
        // threads real time to act while 200 s of retry waits elapse.
        for (int i = 0; i < 20; i++) {
            clock.advanceTimeBy(10, TimeUnit.SECONDS);
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
    }

    @Test
    public void listsOneCardPerCentreByNameAndStoresCentresAndTerms() {
        // The second stored centre is copied under a new id and name, making three centres.
        JsonObject aspen = server.records("carecentre").get(1);
        aspen.addProperty("_id", "cc-aspen");
        aspen.addProperty("name", "Aspen Clinic");
        server.put("carecentre", aspen);

        SelectHospitalActivity activity = loaded(3);

        // Cards are expected in alphabetical order of name.
        assertEquals("Aspen Clinic", cardName(activity, 0));
        assertEquals("General Hospital", cardName(activity, 1));
        assertEquals("Riverside Health Centre", cardName(activity, 2));
        Realm realm = Realm.getDefaultInstance();
        assertEquals(3, realm.where(CareCentre.class).findAll().size());
        // Terms of service are polled for rather than counted at once, since they may be stored
        // after the cards show.
        TestSupport.waitFor(() -> realm.where(TermsOfService.class).findAll().size() == 2);
    }

    @Test
    public void offlineSaysInternetIsRequiredAndOpensWirelessSettings() {
        // A null active network is how the shadow ConnectivityManager reports being offline.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        TestScheduler clock = testClock();
        SelectHospitalActivity activity = Robolectric.buildActivity(SelectHospitalActivity.class).setup().get();

        assertEquals(context.getString(R.string.error_internet_required), errorShown(activity, clock).getText().toString());
        TextView button = (TextView) activity.findViewById(R.id.error_button);
        assertEquals(context.getString(R.string.button_go_settings), button.getText().toString());
        button.performClick();
        // The error button opens the system wireless settings screen.
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void offlineErrorWaitsForTheUserWhoseTapTriesAgain() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The real network info is kept so it can be restored after the offline start.
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        TestScheduler clock = testClock();
        SelectHospitalActivity activity = Robolectric.buildActivity(SelectHospitalActivity.class).setup().get();
        errorShown(activity, clock);

        shadowOf(connectivity).setActiveNetworkInfo(network);
        // With the network back and 200 s of retry waits run, still no card appears: the offline
        // error waits for a tap.
        idleFor(clock);
        assertEquals(0, cards(activity).getChildCount());
        activity.findViewById(R.id.error_button).performClick();
        // One-second steps let any wait after the tap run before the cards are counted.
        TestSupport.waitFor(() -> {
            clock.advanceTimeBy(1, TimeUnit.SECONDS);
            return cards(activity).getChildCount() == 2;
        });
    }

    @Test
    public void unreadableCentreListShowsTheErrorAndRetryShowsTheList() throws Exception {
        // cc-general's logoLink is set to a value the app cannot read, which the screen must
        // report as a connection problem.
        server.update("carecentre", "cc-general", "logoLink", "unreadable");
        TestScheduler clock = testClock();
        SelectHospitalActivity activity = Robolectric.buildActivity(SelectHospitalActivity.class).setup().get();

        assertEquals(context.getString(R.string.error_connection_problem), errorShown(activity, clock).getText().toString());
        StubServer.start();
        activity.findViewById(R.id.error_button).performClick();
        TestSupport.waitFor(() -> {
            clock.advanceTimeBy(1, TimeUnit.SECONDS);
            return cards(activity).getChildCount() == 2;
        });
    }

    @Test
    public void leavingWhileRetryingStopsTheFetch() throws Exception {
        StubServer.stop();
        TestScheduler clock = testClock();
        // The screen is taken from create to destroy while its first fetch is failing.
        Robolectric.buildActivity(SelectHospitalActivity.class).setup().pause().stop().destroy();

        StubServer.start();
        // The server is back and every retry wait has elapsed, yet no centre is stored, so
        // destroying the screen ended the retries.
        idleFor(clock);
        assertNull(Realm.getDefaultInstance().where(CareCentre.class).findFirst());
    }

    @Test
    public void listShowsAgainWhenTheScreenIsRecreated() {
        ActivityController<SelectHospitalActivity> controller = Robolectric.buildActivity(SelectHospitalActivity.class).setup();
        // Each recreate builds a new activity instance, which must show both cards again.
        controller.recreate();
        TestSupport.waitFor(() -> cards(controller.get()).getChildCount() == 2);
        controller.recreate();
        TestSupport.waitFor(() -> cards(controller.get()).getChildCount() == 2);
    }

    @Test
    public void serverDownOffersRetryThatShowsTheListOnceItIsBack() throws Exception {
        StubServer.stop();
        TestScheduler clock = testClock();
        SelectHospitalActivity activity = Robolectric.buildActivity(SelectHospitalActivity.class).setup().get();

        assertEquals(context.getString(R.string.error_connection_problem), errorShown(activity, clock).getText().toString());
        TextView button = (TextView) activity.findViewById(R.id.error_button);
        // A server failure offers the retry_connection label instead of go_settings.
        assertEquals(context.getString(R.string.button_retry_connection), button.getText().toString());
        StubServer.start();
        button.performClick();
        TestSupport.waitFor(() -> {
            clock.advanceTimeBy(1, TimeUnit.SECONDS);
            return cards(activity).getChildCount() == 2;
        });
    }

    @Test
    public void tapOnCentreWithoutAdsStoresItAndOpensTheTerms() {
        SelectHospitalActivity activity = loaded(2);

        // Card 1 is cc-riverside in the name order, and a tap on it goes straight to the terms.
        cards(activity).getChildAt(1).performClick();

        assertEquals("cc-riverside", PreferenceHelper.getCareCentreId(context));
        assertEquals(TermsOfServiceActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void tapOnCentreWithAdsShowsSponsorScreenThenTheTerms() {
        SelectHospitalActivity activity = loaded(2);

        // Card 0 is cc-general, which has a sponsor: its id is stored, SponsorActivity is started
        // for result, and the list stays open.
        cards(activity).getChildAt(0).performClick();

        assertEquals("cc-general", PreferenceHelper.getCareCentreId(context));
        ShadowActivity.IntentForResult sponsor = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(SponsorActivity.class.getName(), sponsor.intent.getComponent().getClassName());
        assertFalse(activity.isFinishing());
        SponsorActivity sponsorScreen = Robolectric.buildActivity(SponsorActivity.class, sponsor.intent).setup().get();
        assertEquals(context.getString(R.string.sponsor_text_3),
                ((TextView) sponsorScreen.findViewById(R.id.loading_hint_text)).getText().toString());
        ImageView logo = (ImageView) sponsorScreen.findViewById(R.id.hospital_image);
        // The sponsor screen loads the centre logo and then finishes itself with
        // SPONSOR_RESULT_CODE.
        TestSupport.waitFor(() -> logo.getDrawable() != null && sponsorScreen.isFinishing());
        assertEquals(SponsorActivity.SPONSOR_RESULT_CODE, shadowOf(sponsorScreen).getResultCode());
        // Passing that result back makes the list open the terms screen.
        shadowOf(activity).receiveResult(sponsor.intent, SponsorActivity.SPONSOR_RESULT_CODE, new Intent());
        assertEquals(TermsOfServiceActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
