/*
 * Robolectric tests of the MainActivity drawer screens that need more set-up: the care centre page
 * with its links and FAQ list, the survey page, the contact-us dialog and settings. setUp puts a
 * survey link into the server's record for the centre before onboarding, so the onboarded centre
 * carries it. It then adds one discharge FAQ for that centre and builds the main activity, keeping
 * its controller for lifecycle steps. The qualifier gives a 2000dp tall screen for the lists to
 * lay out against, and started intents are read one at a time from the activity's shadow.
 */
package com.solnotix.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.solnotix.TestSupport;
import com.solnotix.fragments.SettingsFragment;
import com.solnotix.infra.database.RealmHelper;
import com.solnotix.model.CareCentre;
import com.solnotix.model.DischargeFaq;
import com.solnotix.utils.PreferenceHelper;

import co.solnotix.android.R;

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
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;

import io.realm.Realm;

/** J46/J47 my care centre, J55 survey, J56 contact us, J57 settings: drawer items of MainActivity. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class DrawerScreensTest {

    /**
     * Link put on the server in setUp and expected as the page the survey web view loads.
     */
    private static final String SURVEY = "https://riverside-health.example/survey";

    private Context context;
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        // The server record is changed before onboarding so the stored centre ends up with this
        // survey link.
        TestSupport.startServer().update("carecentre", "cc-riverside", "surveyLink", SURVEY);
        context = RuntimeEnvironment.getApplication();
        TestSupport.onboard(context, "cc-riverside", "pkg-knee");
        // One FAQ for the same centre. It appears in the care-centre list right after the header
        // at position 0.
        new RealmHelper().addToRealm(new DischargeFaq("dfaq-walker", new Date(), "Where do I get a walker?",
                "The physiotherapist will lend you one.", "cc-riverside", 1.0));
        // The controller is kept because the settings test stops and restarts the activity through
        // it.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    /**
     * Clicks a view inside the header and returns the next started activity, or null if the click
     * started none.
     */
    private Intent clickAndGetStarted(View header, int id) {
        ShadowLooper.idleMainLooper(); // ButterKnife takes a click only once the last one is done
        header.findViewById(id).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void myCareCentreShowsCentreOpensItsLinksAndFaqs() {
        // Handlers are installed for the exact dial, navigation and feedback intents the header is
        // expected to start.
        TestSupport.installAppFor(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:613-555-0200")));
        TestSupport.installAppFor(new Intent(Intent.ACTION_VIEW,
                Uri.parse("google.navigation:q=1967%20Riverside%20Drive%2C%20Ottawa%2C%20ON%20K1H%207W9")));
        TestSupport.installAppFor(new Intent(Intent.ACTION_VIEW, Uri.parse("https://riverside-health.example/feedback")));

        TestSupport.clickDrawerItem(activity, R.string.my_care_centre);
        RecyclerView list = activity.findViewById(R.id.waiting_room_faq_recycler_view);
        // Adapter position 0 is the centre header. For this centre it shows the parking and survey
        // rows and hides pay-balance and donate.
        View header = list.findViewHolderForAdapterPosition(0).itemView;
        assertNotNull(((ImageView) header.findViewById(R.id.discharge_faq_header_image)).getDrawable());
        assertEquals("613-555-0200",
                ((TextView) header.findViewById(R.id.discharge_faq_phone_number_textview)).getText().toString());
        assertEquals(View.VISIBLE, header.findViewById(R.id.discharge_faq_parking_layout).getVisibility());
        assertEquals(View.VISIBLE, header.findViewById(R.id.discharge_faq_survey_layout).getVisibility());
        assertEquals(View.GONE, header.findViewById(R.id.discharge_faq_pay_balance_layout).getVisibility());
        assertEquals(View.GONE, header.findViewById(R.id.discharge_faq_donate_layout).getVisibility());

        Intent dial = clickAndGetStarted(header, R.id.discharge_faq_phone_number_layout);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // Dialing keeps the number as given, while the navigation URI percent-encodes the spaces
        // and commas of the address.
        assertEquals("tel:613-555-0200", dial.getDataString());
        assertEquals("google.navigation:q=1967%20Riverside%20Drive%2C%20Ottawa%2C%20ON%20K1H%207W9",
                clickAndGetStarted(header, R.id.discharge_faq_location_layout).getDataString());
        assertEquals("https://riverside-health.example/feedback",
                clickAndGetStarted(header, R.id.discharge_faq_provide_feedback_layout).getDataString());

        // Position 1 is the FAQ row. Scrolling and then idling the looper gives it a bound view
        // holder before the click.
        list.scrollToPosition(1);
        ShadowLooper.idleMainLooper();
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent faq = shadowOf(activity).getNextStartedActivity();
        // A FAQ row click opens FaqDetailActivity with the question and answer as string extras.
        assertEquals(FaqDetailActivity.class.getName(), faq.getComponent().getClassName());
        assertEquals("Where do I get a walker?", faq.getStringExtra("question"));
        assertEquals("The physiotherapist will lend you one.", faq.getStringExtra("answer"));
    }

    @Test
    public void surveyLoadsTheCentresLinkOrSaysThereIsNone() {
        TestSupport.clickDrawerItem(activity, R.string.drawer_survey);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(SurveyMonkeyWebActivity.class.getName(), intent.getComponent().getClassName());
        // The survey screen is built from the started intent and loads the centre's link in its
        // web view.
        SurveyMonkeyWebActivity survey = Robolectric.buildActivity(SurveyMonkeyWebActivity.class, intent).setup().get();
        WebView webView = survey.findViewById(R.id.survey_webview);
        assertEquals(SURVEY, shadowOf(webView).getLastLoadedUrl());

        Realm realm = Realm.getDefaultInstance();
        // Blanks the stored link in its own transaction and closes that handle. Relaunching from
        // the same intent then finishes at once with the no-survey toast.
        realm.executeTransaction(r -> r.where(CareCentre.class).findFirst().realmSet$surveyLink(""));
        realm.close();
        survey = Robolectric.buildActivity(SurveyMonkeyWebActivity.class, intent).setup().get();
        assertTrue(survey.isFinishing());
        assertEquals(context.getString(R.string.error_no_survey), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void contactUsShowsItsDialog() {
        TestSupport.clickDrawerItem(activity, R.string.drawer_contact_dash);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ArrayList<View> found = new ArrayList<>();
        // Searching the dialog's view tree by text must find exactly one view holding the
        // contact-us text.
        dialog.getWindow().getDecorView().findViewsWithText(found, context.getString(R.string.contact_us_text),
                View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, found.size());
    }

    @Test
    public void settingsListsThePlanAndStoresTheAppointmentSwitch() {
        TestSupport.clickDrawerItem(activity, R.string.drawer_settings);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.drawer_container) instanceof SettingsFragment);
        ListView plans = activity.findViewById(R.id.settings_carepackage_listview);
        // One selected plan gives one row. getView builds that row straight from the adapter, so
        // no layout pass is needed to read its title.
        assertEquals(1, plans.getAdapter().getCount());
        View row = plans.getAdapter().getView(0, null, plans);
        assertEquals("Knee Replacement", ((TextView) row.findViewById(R.id.carepackage_title)).getText().toString());

        SwitchCompat appointmentSwitch = activity.findViewById(R.id.settings_appointment_notification_switch);
        // The appointment switch starts on, and each click writes its new state to preferences
        // immediately.
        assertTrue(appointmentSwitch.isChecked());
        appointmentSwitch.performClick();
        assertFalse(PreferenceHelper.getAppointmentNotificationState(context));
        appointmentSwitch.performClick();
        assertTrue(PreferenceHelper.getAppointmentNotificationState(context));

        // A second plan selected while away: the list shows both when the screen starts again.
        PreferenceHelper.setSelectedCarePackageIdSet(new HashSet<>(Arrays.asList("pkg-knee", "pkg-maternity")), context);
        // Stopping and restarting makes settings read the selected plan set again.
        controller.pause().stop().restart().resume();
        assertEquals(2, plans.getCount()); // the count the list took when told of the change
        // Measures and places the list at 480 by 2000 so its children exist. Two children show
        // both plan rows are actually drawn.
        TestSupport.layOut(plans, 480, 2000);
        assertEquals(2, plans.getChildCount());
    }
}
