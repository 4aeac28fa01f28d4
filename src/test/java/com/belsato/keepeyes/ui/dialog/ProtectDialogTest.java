/*
 * Checks that the links in the notice dialog shown after logging in, and those in the register
 * form's agreement text, each open their own page activity, and that the page loads the expected
 * URL. Each test launches the app through AppDriver. follow clicks one ClickableSpan of a
 * TextView, waits for the target screen and reads its loaded URL through MeFMTest.loaded. setUp
 * starts the server and adds the account the notice test logs in with, and tearDown quits the app
 * after every test.
 */
package com.belsato.keepeyes.ui.dialog;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;
import com.belsato.keepeyes.AppDriver;
import com.belsato.keepeyes.R;
import com.belsato.keepeyes.ac.MainAC;
import com.belsato.keepeyes.ac.PushPrivacyAC;
import com.belsato.keepeyes.ac.SecretAC;
import com.belsato.keepeyes.ac.UserAC;
import com.belsato.keepeyes.fm.me.MeFMTest;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import stubs.server.ServerStandIn;

/** The agreement, privacy and push-privacy pages, from the links of the privacy notice and the register form. */
@RunWith(RobolectricTestRunner.class)
public class ProtectDialogTest {

    /**
     * Both tests expect the same two URLs, so the notice and the register form must lead to the
     * same agreement and privacy pages.
     */
    static final String USER = "http://policy.example/UserAgreement.html", SECRET = "https://policy.example/PrivacyPolicy.html";

    @Before
    public void setUp() throws Exception {
        // The server must be running, and must hold this account, before AppDriver.launch in each
        // test; only the notice test logs in with it.
        ServerStandIn.start();
        ServerStandIn.addAccount("13800000001", "abc12345");
    }

    @After
    public void tearDown() {
        // JUnit runs @After methods even when the test fails.
        AppDriver.quit();
    }

    /** Taps the i-th link of a text and returns the URL the page it opens loads. */
    private static String follow(AppDriver app, Activity from, TextView text, int i, Class<? extends Activity> page) {
        // Sets the driver's current activity to the screen that shows the text. i indexes the
        // array that getSpans returns for the whole text, so a text with fewer links throws
        // ArrayIndexOutOfBoundsException.
        app.activity = from;
        ((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class)[i].onClick(text);
        return MeFMTest.loaded(app.waitForScreen(page));
    }

    @Test
    public void noticeLinksOpenTheirPages() {
        AppDriver app = AppDriver.launch();
        MainAC main = app.logIn("13800000001", "abc12345");
        // The latest dialog Robolectric saw shown must be the notice that is up right after the
        // login.
        TextView notice = ShadowDialog.getLatestDialog().findViewById(R.id.dlProtectText);
        assertEquals(USER, follow(app, main, notice, 0, UserAC.class));
        assertEquals(SECRET, follow(app, main, notice, 1, SecretAC.class));
        // Link 2 of the notice opens the push-privacy page, which loads the push service's own
        // policy URL instead of one under policy.example.
        assertEquals("https://www.mob.com/about/policy", follow(app, main, notice, 2, PushPrivacyAC.class));
    }

    @Test
    public void registerLinksOpenTheirPages() {
        AppDriver app = AppDriver.launch();
        // The launch lands on the login screen, which is saved here as the source screen for the
        // links of the register form opened from it.
        Activity login = app.activity;
        app.click(R.id.fmLoginRegister);
        TextView links = app.view(R.id.fmRegisterCheckText);
        // Link 0 of the register text is not followed; the agreement is link 1 and privacy is link
        // 2.
        assertEquals(USER, follow(app, login, links, 1, UserAC.class));
        assertEquals(SECRET, follow(app, login, links, 2, SecretAC.class));
    }
}
