/*
 * Tests the account page that the Me tab's head opens: changing the password, changing the phone
 * through two verify codes, and logging out. Each test logs in through LoginFMTest.logIn with the
 * account that setUp added, and openAccount leaves app.activity on AccountAC. The helpers
 * sureDialog, confirmDialog and dialogText share one rule: only a showing dialog that has
 * dlSureYes counts, so other dialogs on the main screen are ignored.
 */
package com.belsato.keepeyes.fm.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;
import app.net.request.AesCrypto;
import com.belsato.keepeyes.AppDriver;
import com.belsato.keepeyes.R;
import com.belsato.keepeyes.ac.AccountAC;
import com.belsato.keepeyes.ac.ChangeAccountAC;
import com.belsato.keepeyes.ac.LoginAC;
import com.belsato.keepeyes.fm.login.LoginFMTest;
import com.belsato.keepeyes.fm.login.RegisterFMTest;
import com.belsato.own.app.OWN;
import com.belsato.own.box.PrefsUtils;
import com.ixrelor.ipcam.lib.control.Base_P2P_Api;
import com.ixrelor.ipcam.lib.control.IpCamManager;
import devicehub.HubRegistry;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import stubs.server.ServerStandIn;

/** The account page opened from the Me tab. */
@RunWith(RobolectricTestRunner.class)
public class AccountFMTest {

    @Before
    public void setUp() throws Exception {
        ServerStandIn.start();
        ServerStandIn.addAccount("13800138000", "secret12");
    }

    @After
    public void tearDown() {
        AppDriver.quit();
    }

    /** Logs in, opens the Me tab and its head, and lands on the account page. */
    private static AppDriver openAccount() {
        AppDriver app = LoginFMTest.logIn("13800138000", "secret12");
        app.click(R.id.mdBarMe);
        app.click(R.id.fmMeHeadLayout);
        app.waitForScreen(AccountAC.class);
        return app;
    }

    /** The confirm dialog on top, or null (the main screen may show dialogs of its own). */
    private static Dialog sureDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A dialog that exists but is not showing, or that has no yes button, gives null.
        return dialog != null && dialog.isShowing() && dialog.findViewById(R.id.dlSureYes) != null ? dialog : null;
    }

    private static void confirmDialog(AppDriver app) {
        app.waitFor(() -> sureDialog() != null);
        // performClick returns true only when the button has a click listener, so this also proves
        // the dialog reacts to the tap.
        assertTrue(sureDialog().findViewById(R.id.dlSureYes).performClick());
    }

    private static String dialogText() {
        // Returning an empty string instead of null keeps the waitFor condition from throwing
        // while no dialog is up.
        return sureDialog() == null ? "" : ((TextView) sureDialog().findViewById(R.id.dlSureText)).getText().toString();
    }

    @Test
    public void passwordIsChanged() {
        AppDriver app = openAccount();
        app.click(R.id.fmAccountKey);

        // a wrong old password is refused on the page
        app.type(R.id.fmKeyOld, "secret99");
        app.type(R.id.fmKeyOnce, "better34");
        app.type(R.id.fmKeyTwice, "better34");
        app.click(R.id.fmKeySure);
        // This is asserted right after the click, with no wait for a reply.
        assertTrue(app.view(R.id.fmKeyOldWarn).isShown());

        app.type(R.id.fmKeyOld, "secret12");
        app.click(R.id.fmKeySure);
        // The confirm dialog's text is compared, not only its presence, because that text tells
        // that the change went through.
        app.waitFor(() -> app.activity.getString(R.string.fm_key_change_tips).equals(dialogText()));
        confirmDialog(app);
        // The password is stored in encrypted form, so this assertion needs encrypt to give the
        // same output for the same input.
        assertEquals(AesCrypto.encrypt("better34"), PrefsUtils.getString3("user_pwd", ""));
        app.waitFor(() -> app.activity.findViewById(R.id.fmAccountKey) != null && app.view(R.id.fmAccountKey).isShown());
    }

    /** The current phone is verified, then the new one, and the page shows it. */
    @Test
    public void phoneIsChanged() {
        AppDriver app = openAccount();
        // The page is kept because app.activity moves to ChangeAccountAC and must be pointed back
        // here after that screen finishes.
        AccountAC account = (AccountAC) app.activity;
        assertEquals("13800138000", ((TextView) app.view(R.id.fmAccountPhoneContent)).getText().toString());
        app.click(R.id.fmAccountPhone);
        confirmDialog(app);
        app.waitForScreen(ChangeAccountAC.class);

        // the current phone gets a code first
        RegisterFMTest.sendCode(app);
        app.type(R.id.fmRegisterCode, ServerStandIn.lastCode("13800138000"));
        app.click(R.id.fmRegisterSure);

        // then the new phone
        app.waitFor(() -> app.activity.findViewById(R.id.fmRegisterAccount) != null && app.view(R.id.fmRegisterAccount).isShown());
        app.type(R.id.fmRegisterAccount, "13900139000");
        RegisterFMTest.sendCode(app);
        app.type(R.id.fmRegisterCode, ServerStandIn.lastCode("13900139000"));
        app.click(R.id.fmRegisterSure);
        // ChangeAccountAC finishing marks the end of both steps.
        app.waitFor(() -> app.activity.isFinishing());

        app.activity = account;
        assertEquals("13900139000", PrefsUtils.getString3("user_phone", ""));
        // The page shows the new phone without being reopened.
        assertEquals("13900139000", ((TextView) app.view(R.id.fmAccountPhoneContent)).getText().toString());
    }

    @Test
    public void logoutClosesHubSessionsAndReturnsToLogin() {
        ServerStandIn.addDevice("13800138000", "HUBA-000001-ABCDE", "482913765", "Home");
        // The hub is put both on the server account and in HubRegistry, so the app can open a
        // session to it.
        HubRegistry.add("HUBA-000001-ABCDE", "482913765", 1);
        AppDriver app = openAccount();
        // This waits for the device list to load and for its first hub to reach online state 2
        // before the session is checked.
        app.waitFor(() -> !OWN.own().getNets().isEmpty() && OWN.own().getNets().get(0).online == 2);
        // The session is kept so its state can still be read after logout has removed it from
        // IpCamManager.
        Base_P2P_Api session = IpCamManager.getInstance().getP2pApi("HUBA-000001-ABCDE");
        assertEquals(2, session.sessionCheck());

        app.click(R.id.fmAccountLogout);
        confirmDialog(app);
        app.waitForScreen(LoginAC.class);
        assertTrue(PrefsUtils.getString3("token", "").isEmpty());
        assertTrue(OWN.own().getNets().isEmpty());
        // Logout closes the session object itself, not only the manager's entry for it.
        assertEquals(0, session.sessionCheck());
        assertNull(IpCamManager.getInstance().getP2pApi("HUBA-000001-ABCDE"));
    }
}
