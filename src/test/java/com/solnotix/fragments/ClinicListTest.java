/*
 * Tests the nearby-clinic lists on a category's contact screen and on a task screen. open() sets
 * the screen's extras and puts the device at a fixed GPS position between creating and starting
 * the activity. setUp onboards a user and grants fine location. Some tests swap in one
 * TestScheduler for RxJava's computation scheduler to hold or run timed work, and tearDown resets
 * the hooks. The controller field keeps the last opened activity so a test can drive its
 * lifecycle. The cases cover card text and button intents, card reuse, leaving before results
 * arrive, the three message states, and a task's clinic dialog.
 */
package com.solnotix.fragments;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.solnotix.TestSupport;
import com.solnotix.main.ContactViewActivity;
import com.solnotix.main.TaskViewActivity;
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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.concurrent.TimeUnit;

import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;

/** J40: a community-care category's clinics near the device; J41: the nearby clinics of a task. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class ClinicListTest {

    /**
     * Time on this clock moves only when a test advances it, so work scheduled on it stays queued
     * until then.
     */
    private final TestScheduler clock = new TestScheduler();
    private StubServer server;
    /**
     * Set by open() so a test can pause, stop and destroy the same activity it opened.
     */
    private ActivityController<? extends AppCompatActivity> controller;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        app = RuntimeEnvironment.getApplication();
        TestSupport.onboard(app, "cc-riverside", "pkg-knee");
        // Granted up front so the screens may read the location that open() places on the device.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    @After
    public void tearDown() {
        // Clears the scheduler hooks so the test clock set by one test does not stay in place for
        // the tests after it.
        RxJavaHooks.reset();
    }

    @Test
    public void categoryListsNearbyClinicsWithDistanceAndOpensTheirIntents() {
        AppCompatActivity activity = open(ContactViewActivity.class, "cat-physio");
        RecyclerView list = activity.findViewById(R.id.externalclinics_recycler_view);
        // The list is made visible only once the clinics arrive, so waiting on visibility waits
        // for the load.
        TestSupport.waitFor(() -> list.getVisibility() == View.VISIBLE);

        assertEquals(1, list.getAdapter().getItemCount());
        View card = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Riverside Rehab", text(card, R.id.clinic_card_name_textview));
        // The distance is measured from the fixed position set in open() and shown in km with one
        // decimal.
        assertEquals("0.5 km", text(card, R.id.clinic_card_distance_textview));
        // Tapping the card expands it: the description's line limit becomes 100.
        TestSupport.tap(card.findViewById(R.id.externalclinics_cardview));
        assertEquals(100, ((TextView) card.findViewById(R.id.clinic_card_description_htmltextview)).getMaxLines());

        // Buttons and expected intents pair by index: call, directions, website, email.
        int[] buttons = {R.id.clinic_button_call, R.id.clinic_button_directions, R.id.clinic_button_website, R.id.clinic_button_email};
        Intent[] expected = {new Intent(Intent.ACTION_DIAL, Uri.parse("tel:613-555-0305")),
                new Intent(Intent.ACTION_VIEW, Uri.parse("google.navigation:q=" + Uri.encode("2000 Riverside Drive, Ottawa, ON"))),
                new Intent(Intent.ACTION_VIEW, Uri.parse("https://riverside-rehab.example")),
                new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"))};
        Intent started = null;
        for (int i = 0; i < buttons.length; i++) {
            // A handler for each expected intent is installed before its click, so there is an app
            // to start.
            TestSupport.installAppFor(expected[i]);
            card.findViewById(buttons[i]).performClick();
            started = shadowOf(activity).getNextStartedActivity();
            // filterEquals compares action, data, type, class and categories but not extras, so
            // the email recipient is checked on its own below.
            assertTrue(started.toString(), expected[i].filterEquals(started));
        }
        // After the loop, started holds the last intent, the mailto one, whose recipient list is
        // in EXTRA_EMAIL.
        assertArrayEquals(new String[]{"rehab@riverside-rehab.example"}, started.getStringArrayExtra(Intent.EXTRA_EMAIL));
    }

    @Test
    public void recycledCardShowsTheEmailButtonOfItsOwnProvider() {
        // With this centre the category lists a clinic without an email at position 1 and one with
        // an email at position 0.
        PreferenceHelper.setCareCentreId(app, "cc-general");
        AppCompatActivity activity = open(ContactViewActivity.class, "cat-external");
        RecyclerView list = activity.findViewById(R.id.externalclinics_recycler_view);
        TestSupport.waitFor(() -> list.getVisibility() == View.VISIBLE);

        RecyclerView.ViewHolder card = list.findViewHolderForAdapterPosition(1);
        assertEquals("Glebe Cardiac Clinic", text(card.itemView, R.id.clinic_card_name_textview));
        assertEquals(View.GONE, card.itemView.findViewById(R.id.clinic_button_email).getVisibility());
        // The card is bound again, now for the clinic that has an email.
        ((RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter()).bindViewHolder(card, 0);
        assertEquals("Alta Vista Surgical Clinic", text(card.itemView, R.id.clinic_card_name_textview));
        assertEquals(View.VISIBLE, card.itemView.findViewById(R.id.clinic_button_email).getVisibility());
    }

    @Test
    public void leavingBeforeTheClinicsArriveLeavesTheScreenAlone() throws InterruptedException {
        // The providers reach the screen through the computation scheduler: hold them on a test clock.
        RxJavaHooks.setOnComputationScheduler(scheduler -> clock);
        RecyclerView list = open(ContactViewActivity.class, "cat-physio").findViewById(R.id.externalclinics_recycler_view);
        // The activity is destroyed while the providers are still held on the clock.
        controller.pause().stop().destroy();
        // A hundred steps of ten seconds each give a simulated 1000 seconds, with looper idles and
        // short real sleeps so work passed between threads can reach the main thread.
        for (int i = 0; i < 100; i++) {
            clock.advanceTimeBy(10, TimeUnit.SECONDS);
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        // The list stayed hidden, so results arriving after destroy never touched its views.
        assertEquals(View.GONE, list.getVisibility());
    }

    @Test
    public void categoryWithoutClinicsServerErrorOrOfflineSaysSo() {
        // A category with no provider near the device shows the no-clinics message.
        assertEquals(app.getString(R.string.no_clinics_nearby), message("cat-pharmacy"));

        // The retry waits run on the computation scheduler: run them on a test clock.
        RxJavaHooks.setOnComputationScheduler(scheduler -> clock);
        // A latitude that isn't a number makes the load fail; message() advances the clock ten
        // seconds on each poll so the retry waits elapse and the error shows.
        server.update("careprovider", "prov-physio-riverside", "latitude", "not a number");
        assertEquals(app.getString(R.string.error_loading_nearby_clinics), message("cat-physio"));

        // Reporting the active network as disconnected Wi-Fi makes the same category show the
        // no-internet message instead.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI,
                        0, true, NetworkInfo.State.DISCONNECTED));
        assertEquals(app.getString(R.string.error_no_internet_short), message("cat-physio"));
    }

    @Test
    public void taskWithProviderCategoryShowsNearbyClinicsAndTheirInfo() {
        // The address holds a '#', which has to be encoded in the navigation URI; the decoded
        // query must still equal the raw address.
        String address = "2000 Riverside Drive #4, Ottawa, ON";
        server.update("careprovider", "prov-physio-riverside", "address", address);
        AppCompatActivity activity = open(TaskViewActivity.class, "task-knee-physio");
        View section = activity.findViewById(R.id.nearbyclinics_layout);
        TestSupport.waitFor(() -> section.getVisibility() == View.VISIBLE);

        RecyclerView list = activity.findViewById(R.id.nearbyclinics_recycler_view);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Riverside Rehab", text(row, R.id.nearbyclinic_card_name_textview));
        Intent directions = new Intent(Intent.ACTION_VIEW, Uri.parse("google.navigation:q=" + Uri.encode(address)));
        TestSupport.installAppFor(directions);
        row.findViewById(R.id.nearbyclinic_directions_textview).performClick();
        // getSchemeSpecificPart returns the decoded text, so it is compared with the unencoded
        // address.
        assertEquals("q=" + address, shadowOf(activity).getNextStartedActivity().getData().getSchemeSpecificPart());

        row.findViewById(R.id.nearbyclinic_moreinfo_textview).performClick();
        // The more-info dialog is a MaterialDialog whose fields live in its custom view.
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Riverside Rehab", text(dialog.getCustomView(), R.id.clinic_dialog_name_textview));
        assertEquals("0.5 km", text(dialog.getCustomView(), R.id.clinic_dialog_distance_textview));
        // The call button opens the dialer, which needs no call permission.
        Intent dial = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:613-555-0305"));
        TestSupport.installAppFor(dial);
        dialog.getCustomView().findViewById(R.id.clinic_dialog_button_call).performClick();
        assertTrue(dial.filterEquals(shadowOf(activity).getNextStartedActivity()));
    }

    /** Opens the screen as the app does (extra "_id"; a category is "promoted"), the device at a set place. */
    private AppCompatActivity open(Class<? extends AppCompatActivity> screen, String id) {
        // The app opens categories with is_promoted true, so the extra is always set here.
        Intent intent = new Intent(app, screen).putExtra("_id", id).putExtra("is_promoted", true);
        // Only create() runs here, so the location can be put in place before the screen starts
        // and asks for it.
        controller = Robolectric.buildActivity(screen, intent).create();
        LocationManager locationManager = (LocationManager) controller.get().getSystemService(Context.LOCATION_SERVICE);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(45.39);
        here.setLongitude(-75.67);
        here.setTime(System.currentTimeMillis());
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        // start, resume and visible run after the location is set, and the visible activity is
        // returned.
        return controller.start().resume().visible().get();
    }

    /** The category screen's message once it shows one. */
    private String message(String categoryId) {
        TextView message = open(ContactViewActivity.class, categoryId).findViewById(R.id.noclinic_text);
        // Each poll first advances the clock ten seconds; in tests that don't swap the scheduler
        // this has no effect on the app.
        TestSupport.waitFor(() -> {
            clock.advanceTimeBy(10, TimeUnit.SECONDS);
            return message.getVisibility() == View.VISIBLE;
        });
        return message.getText().toString();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
