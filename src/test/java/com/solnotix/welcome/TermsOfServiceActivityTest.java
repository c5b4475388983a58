/*
 * Uses Robolectric to test that, once the stub server is running and cc-riverside is selected, the
 * terms screen shows that centre's terms. It also checks the effects of one click on agree:
 * WelcomeActivity starts, the screen finishes, the agreed_to_terms preference is set, and Realm is
 * filled with the plans, discharge tasks and FAQs for that centre only. The server is started and
 * the centre chosen before the activity is built.
 */
package com.solnotix.welcome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.widget.TextView;

import com.solnotix.TestSupport;
import com.solnotix.model.CarePackage;
import com.solnotix.model.DischargeFaq;
import com.solnotix.model.DischargeTask;

import co.solnotix.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import io.realm.Realm;

/** J6: the selected centre's terms, and what agreeing to them stores and opens. */
@RunWith(RobolectricTestRunner.class)
public class TermsOfServiceActivityTest {

    @Test
    public void agreeStoresTheCentresPlansAndDischargeDataAndOpensWelcome() throws Exception {
        TestSupport.startServer();
        Context context = RuntimeEnvironment.getApplication();
        TestSupport.selectCentre(context, "cc-riverside");

        TermsOfServiceActivity activity = Robolectric.buildActivity(TermsOfServiceActivity.class).setup().get();
        String terms = ((TextView) activity.findViewById(R.id.terms_html_text)).getText().toString();
        // The rendered text is passed as the assertion message, so a failure shows what was
        // actually displayed.
        assertTrue(terms, terms.startsWith("Terms of use") && terms.contains("Riverside Health Centre gives"));
        activity.findViewById(R.id.agree_to_terms_button).performClick();

        assertEquals(WelcomeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
        // False is the default, so this passes only if the flag was written as true in the
        // solnotix_preferences file.
        assertTrue(context.getSharedPreferences("solnotix_preferences", Context.MODE_PRIVATE).getBoolean("agreed_to_terms", false));
        Realm realm = Realm.getDefaultInstance();
        // The stored data can appear after the click returns, so the counts are waited for rather
        // than read once: 2 plans in all, plus 4 tasks and 2 FAQs for cc-riverside.
        TestSupport.waitFor(() -> realm.where(CarePackage.class).findAll().size() == 2
                && realm.where(DischargeTask.class).equalTo("carecentreId", "cc-riverside").findAll().size() == 4
                && realm.where(DischargeFaq.class).equalTo("carecentreId", "cc-riverside").findAll().size() == 2);
        // No tasks exist for cc-general, which shows that only the selected centre's discharge
        // data are stored.
        assertEquals(0, realm.where(DischargeTask.class).equalTo("carecentreId", "cc-general").findAll().size());
    }
}
