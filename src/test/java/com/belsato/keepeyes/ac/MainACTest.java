/*
 * Robolectric tests of the main screen after a real login against ServerStandIn: the bottom tabs,
 * the side drawer's lock, exiting with two presses of Back, and what happens when the token goes
 * stale. setUp starts the server and registers ACCOUNT before each test, so logIn can succeed. The
 * back and dialog helpers drive and inspect the UI between steps, and logInOnAnotherPhone talks to
 * the server directly over HTTP to make this phone's token invalid.
 */
package com.belsato.keepeyes.ac;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;
import androidx.drawerlayout.widget.DrawerLayout;
import app.net.request.AesCrypto;
import com.belsato.keepeyes.AppDriver;
import com.belsato.keepeyes.R;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import stubs.server.ServerStandIn;

/** The main screen's tabs, side drawer, token check and Back. */
@RunWith(RobolectricTestRunner.class)
public class MainACTest {

    /**
     * Registered in setUp; logInOnAnotherPhone sends the same pair, so both logins reach one
     * account.
     */
    static final String ACCOUNT = "13800000002", PWD = "abc12345";

    @Before
    public void setUp() throws Exception {
        ServerStandIn.start();
        ServerStandIn.addAccount(ACCOUNT, PWD);
    }

    @After
    public void tearDown() {
        AppDriver.quit();
    }

    @Test
    public void tabsDrawerAndDoubleBack() {
        AppDriver app = logIn();
        DrawerLayout drawer = app.view(R.id.acMainDrawer);
        app.click(R.id.mdBarNews);
        assertTrue(app.view(R.id.fmNewsBar).isShown());
        assertFalse(app.view(R.id.fmCameraBar).isShown());
        // On tabs other than devices the drawer is locked shut; it is unlocked again once Back
        // returns to the devices tab, as checked below.
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, drawer.getDrawerLockMode(Gravity.START));
        app.click(R.id.mdBarSave);
        assertTrue(app.view(R.id.fmSavePhoto).isShown());
        app.click(R.id.mdBarMe);
        assertTrue(app.view(R.id.fmMeHeadLayout).isShown());

        back(app); // away from the devices tab, Back goes to it
        assertTrue(app.view(R.id.fmCameraBar).isShown());
        assertEquals(DrawerLayout.LOCK_MODE_UNLOCKED, drawer.getDrawerLockMode(Gravity.START));
        back(app); // first Back there warns
        assertEquals(app.activity.getString(R.string.exitSure), ShadowToast.getTextOfLatestToast());
        assertFalse(app.activity.isFinishing());
        back(app); // the second exits
        assertTrue(app.activity.isFinishing());
    }

    @Test
    public void expiredLoginOnDevicesTabLeadsToLogin() throws Exception {
        AppDriver app = logIn();
        logInOnAnotherPhone(); // the server gives out a new token: this phone's is no longer valid
        app.click(R.id.mdBarMe);
        app.click(R.id.mdBarCamera);
        // The confirmation dialog for the stale token appears asynchronously, so the test polls
        // for it by its text rather than asserting at once.
        app.waitFor(() -> dialog(app, R.string.feeSureTitle2) != null);
        dialog(app, R.string.feeSureTitle2).findViewById(R.id.dlSureYes).performClick();
        app.waitForScreen(LoginAC.class);
        assertTrue(app.view(R.id.fmLoginAccount).isShown());
    }

    private static void back(AppDriver app) {
        app.activity.onBackPressed();
        // onBackPressed may post work such as the toast or the tab switch to the main looper;
        // idling the looper runs that work before the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The dialog showing that text, or null. */
    private static Dialog dialog(AppDriver app, int text) {
        // Scans every dialog shown so far, not just the latest, since dismissed ones stay in the
        // list; only one that is still showing with matching dlSureText counts.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            TextView view = d.findViewById(R.id.dlSureText);
            if (d.isShowing() && view != null && app.activity.getString(text).contentEquals(view.getText())) return d;
        }
        return null;
    }

    private static AppDriver logIn() {
        AppDriver app = AppDriver.launch();
        app.logIn(ACCOUNT, PWD);
        return app;
    }

    private static void logInOnAnotherPhone() throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://user.service.example/user/login.html").openConnection();
        c.setDoOutput(true);
        // The password is encrypted with AesCrypto and then URL-encoded, because the encrypted
        // form may hold characters not allowed raw in a form body; ACCOUNT is only digits and is
        // sent as is.
        String body = "platform=ANDROID&appkey=k&secret=s&name=" + ACCOUNT + "&pwd=" + URLEncoder.encode(AesCrypto.encrypt(PWD), "UTF-8");
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        // The \A delimiter makes next() return the whole response body; the login counts as
        // accepted when the body contains the quoted code "200".
        assertTrue(new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next().contains("\"200\""));
    }
}
