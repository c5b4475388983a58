/*
 * Tests that a newer published version brings up the update dialog on two screens. On MainActivity
 * the dialog is cancelable and has a Later button; on SelectHospitalActivity it cannot be
 * cancelled. setUp starts the stub server and onboards cc-riverside with pkg-knee; each test then
 * publishes the version the check reads. The dialogs appear only after the check completes, so
 * each one is waited for through ShadowAlertDialog.
 */
package com.solnotix.welcome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;

import com.solnotix.TestSupport;
import com.solnotix.main.MainActivity;
import com.solnotix.stubserver.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** J63: the update check of the home screen (optional) and of hospital selection (forced). */
@RunWith(RobolectricTestRunner.class)
public class VersionCheckTest {

    /**
     * Kept from setUp so that each test can publish the version that the update check will read.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        Context context = RuntimeEnvironment.getApplication();
        TestSupport.onboard(context, "cc-riverside", "pkg-knee");
    }

    @Test
    public void newerVersionShowsOptionalDialogOnHomeAndForcedOneOnHospitalSelection() {
        server.publishVersion("1.1");

        Robolectric.buildActivity(MainActivity.class).setup();
        TestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog optional = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(optional.isShowing());
        assertTrue(shadowOf(optional).isCancelable());
        // Only the optional dialog has a negative button, so a Later label on it tells the
        // optional dialog from the forced one.
        assertEquals("Later", optional.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());

        Robolectric.buildActivity(SelectHospitalActivity.class).setup();
        // The first dialog is still recorded as the latest, so the test waits for a different
        // dialog to tell the second check's result apart from it.
        TestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != optional);
        assertFalse(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).isCancelable());
    }
}
