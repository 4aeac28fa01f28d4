/*
 * Tests what a launch does with the server's version answer, which is set beforehand with
 * ServerStandIn.setAppVersion. When a version is required, the launcher lands on ForceAC, shows
 * the server's message and the fix title, and hides the confirm button. When a newer version is
 * only offered, the confirm button opens a store page for this package, and a later launch with no
 * newer version reaches LoginAC. Each case also checks the p_force preference, which the tests
 * expect to be 3, 2 and 1 respectively.
 */
package com.belsato.keepeyes.ac;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;
import com.belsato.keepeyes.AppDriver;
import com.belsato.keepeyes.R;
import com.belsato.own.box.PrefsUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import stubs.server.ServerStandIn;

/** The version gate: each start of the app asks the server about its version. */
@RunWith(RobolectricTestRunner.class)
public class ForceACTest {

    @Before
    public void setUp() throws Exception {
        ServerStandIn.start();
    }

    @After
    public void tearDown() {
        AppDriver.quit();
    }

    @Test
    public void tooOldVersionIsBlockedWithTheServersMessage() {
        ServerStandIn.setAppVersion("99.0", "99.0", "Version 99 fixes your cameras.");
        AppDriver app = AppDriver.launch();
        assertTrue(app.activity instanceof ForceAC);
        // The tip layout shows only after the version reply has been handled, so it is awaited
        // before the texts are read.
        app.waitFor(() -> app.view(R.id.acForceTipLayout).isShown());
        assertEquals("Version 99 fixes your cameras.", ((TextView) app.view(R.id.acForceTip)).getText().toString());
        assertEquals(app.activity.getString(R.string.ac_force_title_fix), ((TextView) app.view(R.id.acForceTitle)).getText().toString());
        assertFalse(app.view(R.id.acForceSure).isShown());
        assertEquals(3, PrefsUtils.getInt3("p_force", 0));
    }

    @Test
    public void newerVersionIsOfferedAndCurrentOneGoesOn() {
        ServerStandIn.setAppVersion("99.0", null, "");
        AppDriver app = AppDriver.launch();
        app.waitFor(() -> app.view(R.id.acForceSure).isShown());
        app.click(R.id.acForceSure);
        // The store intent is taken straight after the click, since the click starts it
        // synchronously.
        Intent store = shadowOf(app.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString().endsWith("id=" + app.activity.getPackageName()));
        assertEquals(2, PrefsUtils.getInt3("p_force", 0));

        // next start, the server no longer asks for an update: on through the launcher to the login form
        ServerStandIn.setAppVersion(null, null, "");
        // A second launch in the same test; the screens from both launches stay in AppDriver's
        // list until quit().
        assertTrue(AppDriver.launch().activity instanceof LoginAC);
        assertEquals(1, PrefsUtils.getInt3("p_force", 0));
    }
}
