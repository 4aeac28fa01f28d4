/*
 * Logs in through the login form against ServerStandIn, which setUp starts fresh, and checks what
 * ends up in the app's preferences and in the form's warning fields. One test follows a good login
 * through logout to the next start. The other walks the warnings for a wrong password, a malformed
 * account and a password with a space. The static logIn helper is also used by other test classes
 * to reach the main screen.
 */
package com.belsato.keepeyes.fm.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;
import com.belsato.keepeyes.AppDriver;
import com.belsato.keepeyes.R;
import com.belsato.keepeyes.ac.LoginAC;
import com.belsato.keepeyes.ac.MainAC;
import com.belsato.own.box.LoadingDialog;
import com.belsato.own.box.NetStateHelper;
import com.belsato.own.box.PrefsUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import stubs.server.ServerStandIn;

/** Log in from the login form. */
@RunWith(RobolectricTestRunner.class)
public class LoginFMTest {

    @Before
    public void setUp() throws Exception {
        ServerStandIn.start();
    }

    @After
    public void tearDown() {
        AppDriver.quit();
    }

    @Test
    public void accountAndPasswordOpenMainScreen() {
        // addAccount returns the account's numeric id, and the app must store it as a string under
        // user_id; for example, id 7 is stored as "7".
        int id = ServerStandIn.addAccount("13800138000", "secret12");
        AppDriver app = logIn("13800138000", "secret12");
        assertEquals(String.valueOf(id), PrefsUtils.getString3("user_id", ""));
        assertEquals("13800138000", PrefsUtils.getString3("user_phone", ""));
        // Only non-empty is checked, because the token's value comes from the server.
        assertFalse(PrefsUtils.getString3("token", "").isEmpty());

        // log out, and the next start: Remember password is off, so the form is empty and warns of nothing
        NetStateHelper.PageRouter.logout(app.activity);
        // After logout a new launch refills the account field from what was saved, but not the
        // password.
        AppDriver next = AppDriver.launch();
        assertEquals("13800138000", ((TextView) next.view(R.id.fmLoginAccount)).getText().toString());
        assertEquals("", ((TextView) next.view(R.id.fmLoginKey)).getText().toString());
        assertFalse(next.view(R.id.fmLoginKeyWarn).isShown());
    }

    @Test
    public void wrongPasswordAndBadFormatShowWarnings() {
        ServerStandIn.addAccount("13800138000", "secret12");
        AppDriver app = AppDriver.launch();
        String wrong = app.activity.getString(R.string.account_or_password_error);
        app.type(R.id.fmLoginAccount, "13800138000");
        app.type(R.id.fmLoginKey, "secret99");
        app.click(R.id.fmLoginSure);
        // The warning shows only after the server refuses, so this waits instead of asserting at
        // once.
        app.waitFor(() -> app.view(R.id.fmLoginKeyWarn).isShown());
        assertEquals(wrong, ((TextView) app.view(R.id.fmLoginAccountWarn)).getText().toString());
        assertEquals(wrong, ((TextView) app.view(R.id.fmLoginKeyWarn)).getText().toString());
        // A refused login must leave no token behind.
        assertTrue(PrefsUtils.getString3("token", "").isEmpty());

        // not a phone number nor an e-mail: the field warns and nothing is sent
        app.type(R.id.fmLoginAccount, "12ab");
        app.click(R.id.fmLoginSure);
        // No wait is needed here, because the format is checked on the form before any request is
        // made.
        assertTrue(app.view(R.id.fmLoginAccountWarn).isShown());
        assertEquals(app.activity.getString(R.string.invalid_phone_error), ((TextView) app.view(R.id.fmLoginAccountWarn)).getText().toString());
        // No loading dialog means no request was started.
        assertFalse(LoadingDialog.isShowing());

        // a password with a space
        app.type(R.id.fmLoginAccount, "13800138000");
        app.type(R.id.fmLoginKey, "sec ret12");
        app.click(R.id.fmLoginSure);
        assertEquals(app.activity.getString(R.string.invalid_password_error), ((TextView) app.view(R.id.fmLoginKeyWarn)).getText().toString());
        assertFalse(LoadingDialog.isShowing());
        // The driver is still on the login screen after all three failed attempts.
        assertTrue(app.activity instanceof LoginAC);
    }

    /** Logs in from the app's start as a user would and returns the driver on the main screen. */
    public static AppDriver logIn(String account, String password) {
        AppDriver app = AppDriver.launch();
        // AppDriver.logIn does the typing and waiting; this wrapper only adds the fresh launch
        // before it.
        app.logIn(account, password);
        return app;
    }
}
