/*
 * Checks the walkthrough on the first dashboard after onboarding. setUp clears the static tooltip,
 * starts MainActivity once with nothing selected, onboards, starts it again and keeps the intro
 * dialog that then shows. gotIt checks that the current tooltip shows the given text and presses
 * its got-it button, so calls to it must follow the walkthrough's order. The tests step through
 * the whole walkthrough, check that got-it closes its own tooltip when a newer one shows, and skip
 * it from the intro.
 */
package com.solnotix.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.solnotix.AppManager;
import com.solnotix.TestSupport;
import com.solnotix.main.MainActivity;
import com.solnotix.utils.TooltipHelper;

import co.solnotix.android.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import io.github.douglasjunior.androidSimpleTooltip.SimpleTooltip;

/** J14: the first dashboard after onboarding runs the walkthrough, or skips it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class DashboardWalkthroughTest {

    private MainActivity activity;
    private MaterialDialog intro;

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
        Context context = RuntimeEnvironment.getApplication();
        // The static tooltip field outlives a test, so it is cleared to keep one test's tooltip
        // from leaking into the next.
        TooltipHelper.tooltip = null;
        // A fresh install: the launcher finds nothing selected and sends the user to onboarding.
        Robolectric.buildActivity(MainActivity.class).setup();
        TestSupport.onboard(context, "cc-riverside", "pkg-knee");
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // After the second start the latest dialog is the walkthrough's intro, which every test
        // drives.
        intro = (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    /** The tooltip shown now shows the text; its got-it steps on. */
    private static void gotIt(int textRes) {
        SimpleTooltip tooltip = TooltipHelper.tooltip;
        TextView text = (TextView) tooltip.findViewById(R.id.text1);
        assertEquals(RuntimeEnvironment.getApplication().getString(textRes), text.getText().toString());
        assertTrue(text.isShown());
        // Got-it steps the walkthrough on, so the next gotIt call expects the next tooltip's text.
        tooltip.findViewById(R.id.got_it).performClick();
    }

    @Test
    public void learnMoreStepsThroughCardCheckboxDialogAndAftercareTab() {
        assertTrue(intro.isShowing());
        // The positive button starts the walkthrough; the first tooltip shows at once.
        intro.getActionButton(DialogAction.POSITIVE).performClick();
        gotIt(R.string.tooltip_dashboard_1);
        gotIt(R.string.tooltip_dashboard_2);

        MaterialDialog addSomething = (MaterialDialog) ShadowDialog.getLatestDialog();
        // Later closes the add-something dialog, and the walkthrough goes on to its third tooltip.
        addSomething.getCustomView().findViewById(R.id.tooltip_later).performClick();
        assertFalse(addSomething.isShowing());
        SimpleTooltip last = TooltipHelper.tooltip;
        gotIt(R.string.tooltip_dashboard_3);

        // Finishing the walkthrough clears the first-time flag for the to-do screen.
        assertFalse(AppManager.isFirstTimeTodo);
        // No new tooltip replaced the third one after its got-it, so the walkthrough ended there.
        assertSame(last, TooltipHelper.tooltip);
    }

    @Test
    public void gotItDismissesItsOwnTooltipWhenANewerOneShows() {
        intro.getActionButton(DialogAction.POSITIVE).performClick();
        SimpleTooltip first = TooltipHelper.tooltip;
        // A second tooltip is shown while the first is still up.
        SimpleTooltip newer = new TooltipHelper().createTooltip(activity, activity.findViewById(R.id.main_toolbar),
                "Newer", true, false, false, false, false);

        // The first tooltip's got-it must close that tooltip, not whichever tooltip is newest.
        first.findViewById(R.id.got_it).performClick();

        assertFalse(first.findViewById(R.id.text1).isShown());
        assertTrue(newer.findViewById(R.id.text1).isShown());
    }

    @Test
    public void skipEndsTheWalkthrough() {
        intro.getActionButton(DialogAction.NEGATIVE).performClick();

        assertFalse(intro.isShowing());
        // Skipping shows no tooltip at all and clears both first-time flags.
        assertNull(TooltipHelper.tooltip);
        assertFalse(AppManager.isFirstTimeTodo);
        assertFalse(AppManager.isFirstTimeSymptom);
    }
}
