/*
 * Drives the main screen of an account that owns one hub. It logs in, opens the side drawer, sets
 * the hub's work mode from the hub's row, then edits that mode's safe mode flags, and checks each
 * change by reading fields of the Hub object. setUp builds the account and hub before any launch,
 * and tearDown quits the driver so each test starts fresh. openSide is the shared step that turns
 * the drawer's first row into the view the test clicks on.
 */
package com.belsato.keepeyes.fm.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import com.belsato.keepeyes.AppDriver;
import com.belsato.keepeyes.R;
import com.belsato.keepeyes.ac.MainAC;
import com.belsato.keepeyes.ac.SafeModeActivity;
import devicehub.Hub;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The hub's work mode from the side drawer, and the safe mode flags of a work mode. */
@RunWith(RobolectricTestRunner.class)
public class SideFMTest {

    static final String ACCOUNT = "13800000014", PWD = "abc12345";
    static final String DID = "HUBA-000141-ABCDE", HUB_PWD = "318264957";

    /**
     * The hub built in setUp; the test polls its workMode and securityFlags to see what the app
     * sent to it.
     */
    Hub hub;

    @Before
    public void setUp() throws Exception {
        hub = AppDriver.accountWithHub(ACCOUNT, PWD, DID, HUB_PWD, 1);
    }

    @After
    public void tearDown() {
        AppDriver.quit();
    }

    @Test
    public void workModeAndSafeModeReachTheHub() {
        AppDriver app = AppDriver.launch();
        app.logIn(ACCOUNT, PWD);
        // The camera name appears once the device list has loaded, and only then does the drawer
        // have a row to show.
        app.waitFor(() -> app.texts().contains("Camera1"));
        View net = openSide(app);

        net.findViewById(R.id.mdNetModeOneLayout).performClick(); // HomeBase
        // Both must hold: a changed mode on the hub alone does not prove the app got the reply and
        // showed its toast.
        app.waitFor(() -> hub.workMode == 1 && ShadowToast.getLatestToast() != null);
        assertEquals(app.activity.getString(R.string.host_setting_success), ShadowToast.getTextOfLatestToast());

        net.findViewById(R.id.mdNetModeOneEdit).performClick(); // its safe mode flags
        app.waitForScreen(SafeModeActivity.class);
        CompoundButton record = app.view(R.id.switch_record_video), notice = app.view(R.id.switch_notice);
        // This waits instead of asserting, because the switches show the flags only after the hub
        // has answered.
        app.waitFor(record::isChecked); // the hub's flags for work mode 1: record only
        assertFalse(notice.isChecked());
        notice.performClick();
        // Turning notice on is sent to the hub, and the flags at index 1 become 0x3.
        app.waitFor(() -> hub.securityFlags[1] == 0x3);
        assertEquals(0x3, hub.securityFlags[0]); // the other work mode's flags stay
    }

    /** Opens the side drawer from the toolbar; returns the hub's row in it. */
    private static View openSide(AppDriver app) {
        ViewGroup bar = app.view(R.id.fmCameraBar);
        // Every image button in the toolbar is clicked, not only one, so the drawer toggle is hit
        // wherever it sits among them.
        for (int i = 0; i < bar.getChildCount(); i++) if (bar.getChildAt(i) instanceof ImageButton) bar.getChildAt(i).performClick();
        DrawerLayout drawer = app.view(R.id.acMainDrawer);
        RecyclerView nets = app.view(R.id.fmSideRecycler);
        app.waitFor(() -> {
            drawer.computeScroll(); // one animation step: no frames are drawn under Robolectric
            return drawer.isDrawerOpen(Gravity.START) && nets.getChildCount() > 0;
        });
        // isShown is false while the row or any parent, such as the drawer, is still hidden.
        assertTrue(nets.getChildAt(0).isShown());
        return nets.getChildAt(0);
    }
}
