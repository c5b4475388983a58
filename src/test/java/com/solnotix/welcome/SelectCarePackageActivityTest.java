/*
 * Walks from the welcome screen's discharged_button to SelectCarePackageActivity and on to
 * LoadingActivity, then checks the plan choice and the content downloaded for it. openPlans
 * prepares a centre whose care packages are already stored and returns the plan list. confirm
 * picks a row and returns the intent the list starts; it must run on a screen from openPlans. The
 * second test covers the hint's clickable words and the back button.
 */
package com.solnotix.welcome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.solnotix.TestSupport;
import com.solnotix.infra.network.service.DashApiServiceFactory;
import com.solnotix.infra.network.service.impl.CarePackageServiceImpl;
import com.solnotix.model.AftercareFAQ;
import com.solnotix.model.AftercareInfo;
import com.solnotix.model.CarePackage;
import com.solnotix.model.Contact;
import com.solnotix.model.ProviderCategory;
import com.solnotix.model.Symptom;
import com.solnotix.model.Task;
import com.solnotix.model.user.Medication;
import com.solnotix.utils.PreferenceHelper;

import co.solnotix.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

import io.realm.Realm;

/** J8 to J10: from the welcome screen to a chosen care plan and its downloaded content. */
@RunWith(RobolectricTestRunner.class)
public class SelectCarePackageActivityTest {

    /** Agreed to a centre's terms: its care plans stored; opens the plan list from the welcome screen (J8). */
    static SelectCarePackageActivity openPlans(String careCentreId) throws Exception {
        TestSupport.startServer();
        Context context = RuntimeEnvironment.getApplication();
        // Selects the centre, then stores the care packages fetched from the stub server, before
        // the welcome screen is built.
        TestSupport.selectCentre(context, careCentreId);
        TestSupport.store(new CarePackageServiceImpl(context).getCarePackages(DashApiServiceFactory.CAREPACKAGE_BASE_URL + "/"));
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        welcome.findViewById(R.id.discharged_button).performClick();
        Intent intent = shadowOf(welcome).getNextStartedActivity();
        assertEquals(SelectCarePackageActivity.class.getName(), intent.getComponent().getClassName());
        // Opening the plan list finishes the welcome screen.
        assertTrue(welcome.isFinishing());
        return Robolectric.buildActivity(SelectCarePackageActivity.class, intent).setup().get();
    }

    /** Taps the plan's row, then confirm; returns the screen opened next. */
    static Intent confirm(SelectCarePackageActivity screen, int row) {
        ListView list = (ListView) screen.findViewById(R.id.select_care_package_listview);
        // Laid out so getChildAt(row) returns a real row view for the click.
        TestSupport.layOut(list, 1000, 4000);
        // The row index is used as view position and item id alike.
        list.performItemClick(list.getChildAt(row), row, row);
        View confirm = screen.findViewById(R.id.carepackage_confirm_button);
        // Confirm becomes visible only once a plan has been picked; before that it is INVISIBLE.
        assertEquals(View.VISIBLE, confirm.getVisibility());
        confirm.performClick();
        assertTrue(screen.isFinishing());
        return shadowOf(screen).getNextStartedActivity();
    }

    @Test
    public void confirmIsHiddenUntilAPlanIsPickedThenStoresThePlanAndItsContent() throws Exception {
        SelectCarePackageActivity screen = openPlans("cc-riverside");
        ListView list = (ListView) screen.findViewById(R.id.select_care_package_listview);
        assertEquals(2, list.getAdapter().getCount());
        // Two plans are listed, with "Maternity" at index 1; index 0, confirmed below, is the one
        // stored as "pkg-knee".
        assertEquals("Maternity", ((CarePackage) list.getAdapter().getItem(1)).getName());
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.carepackage_confirm_button).getVisibility());

        Intent next = confirm(screen, 0);

        assertEquals(LoadingActivity.class.getName(), next.getComponent().getClassName());
        Context context = RuntimeEnvironment.getApplication();
        // Only the confirmed plan's id is kept as selected.
        assertEquals(Collections.singleton("pkg-knee"), PreferenceHelper.getSelectedCarePackageIds(context));
        Realm realm = Realm.getDefaultInstance();
        // The content downloads after LoadingActivity is started, so the test polls until both
        // tasks are stored before counting the rest.
        TestSupport.waitFor(() -> realm.where(Task.class).findAll().size() == 2);
        // The 6 provider categories span two pages.
        assertEquals(6, realm.where(ProviderCategory.class).findAll().size());
        assertEquals(2, realm.where(AftercareFAQ.class).equalTo("packageId", "pkg-knee").findAll().size());
        assertEquals(2, realm.where(AftercareInfo.class).findAll().size());
        assertEquals(2, realm.where(Contact.class).equalTo("carecentreId", "cc-riverside").findAll().size());
        assertEquals(1, realm.where(Medication.class).findAll().size());
        assertEquals(2, realm.where(Symptom.class).equalTo("packageId", "pkg-knee").findAll().size());
    }

    @Test
    public void hintsUnderlinedWordsShowTheAftercareCardDialogAndBackOpensWelcome() throws Exception {
        SelectCarePackageActivity screen = openPlans("cc-riverside");
        TextView hint = (TextView) screen.findViewById(R.id.select_instruction_textView);
        Spanned text = (Spanned) hint.getText();
        // The first clickable span of the hint must begin at the aftercare_card_lowercase words.
        ClickableSpan link = text.getSpans(0, text.length(), ClickableSpan.class)[0];
        assertTrue(text.subSequence(text.getSpanStart(link), text.length()).toString()
                .startsWith(screen.getString(R.string.aftercare_card_lowercase)));

        // Calls the span's onClick directly rather than simulating a touch on the text.
        link.onClick(hint);

        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertNotNull(dialog.getCustomView());

        dialog.dismiss();
        // After the dialog is closed, back starts WelcomeActivity.
        screen.onBackPressed();
        assertEquals(WelcomeActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
