/*
 * Walks the register and forgotten-password flows that start from the login form. Each verify code
 * is read from ServerStandIn, so the app's code check can be made to pass or to fail. A register
 * or reset goes from the form to sending a code, typing it, then a password page with fmKeyOnce
 * and fmKeyTwice, and ends on the main screen or back at login. sendCode and pickCountry are
 * shared steps: the account page tests also use sendCode, and pickCountry moves app.activity into
 * the country list and back.
 */
package com.belsato.keepeyes.fm.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.belsato.keepeyes.AppDriver;
import com.belsato.keepeyes.R;
import com.belsato.keepeyes.ac.CodeAC;
import com.belsato.keepeyes.ac.MainAC;
import com.belsato.own.box.PrefsUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import java.util.concurrent.TimeUnit;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import stubs.server.ServerStandIn;

/** Register a new account from the login form, and the register flow's error paths. */
@RunWith(RobolectricTestRunner.class)
public class RegisterFMTest {

    @Before
    public void setUp() throws Exception {
        ServerStandIn.start();
    }

    @After
    public void tearDown() {
        AppDriver.quit();
    }

    /** A new phone account with a picked country, then the automatic login. */
    @Test
    public void newAccountWithCountryLogsInAutomatically() {
        AppDriver app = AppDriver.launch();
        app.click(R.id.fmLoginRegister);
        pickCountry(app, "Germany");
        assertEquals("Germany", ((TextView) app.view(R.id.fmRegisterPlace)).getText().toString());

        // The number is typed with its country digits in front, and this same string is what
        // user_phone must hold at the end.
        app.type(R.id.fmRegisterAccount, "4915112345678");
        sendCode(app);
        // lastCode reads the code the server issued for this account, so it is asked for only
        // after sendCode has seen the countdown start.
        app.type(R.id.fmRegisterCode, ServerStandIn.lastCode("4915112345678"));
        app.view(R.id.fmRegisterCheck).performClick(); // a check box has no click listener
        app.click(R.id.fmRegisterSure);
        // The password page replaces the form, so its view may not exist yet; findViewById is
        // checked for null before app.view is called.
        app.waitFor(() -> app.activity.findViewById(R.id.fmKeyOnce) != null && app.view(R.id.fmKeyOnce).isShown());

        app.type(R.id.fmKeyOnce, "newpass1");
        app.type(R.id.fmKeyTwice, "newpass1");
        app.click(R.id.fmKeySure);
        // Reaching MainAC without typing the account again is the automatic login.
        app.waitForScreen(MainAC.class);
        assertEquals("4915112345678", PrefsUtils.getString3("user_phone", ""));
        assertFalse(PrefsUtils.getString3("token", "").isEmpty());
    }

    @Test
    public void registeredAccountUnknownAccountAndWrongCodeAreRefused() {
        ServerStandIn.addAccount("user@example.com", "secret12");
        AppDriver app = AppDriver.launch();
        app.click(R.id.fmLoginRegister);

        // a registered account: the dialog leads back to the login form
        app.type(R.id.fmRegisterAccount, "user@example.com");
        app.click(R.id.fmRegisterTime);
        // For an account that is already registered, the send button opens a dialog instead of
        // sending a code.
        app.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertEquals(app.activity.getString(R.string.fm_register_time_hint),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dlSureText)).getText().toString());
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.dlSureYes).performClick());
        // Confirming the dialog brings back the login form, whose button then exists again.
        app.waitFor(() -> app.activity.findViewById(R.id.fmLoginSure) != null);

        // a forgotten password of an account that does not exist
        app.type(R.id.fmLoginAccount, "nobody@example.com");
        app.click(R.id.fmLoginForget);
        // On the reset form the send button checks that the account exists, and shows a toast when
        // it does not.
        app.click(R.id.fmRegisterTime);
        app.waitFor(() -> app.activity.getString(R.string.forget_no_account).equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        app.click(R.id.fmRegisterBack);
        // The test goes back to login, then to the register form for the last case.
        app.click(R.id.fmLoginRegister);

        // a new account with a wrong code
        app.type(R.id.fmRegisterAccount, "new@example.com");
        sendCode(app);
        // Whatever code was issued, the typed one differs: the test types 000000 unless that was
        // the issued code, and then it types 111111.
        app.type(R.id.fmRegisterCode, "000000".equals(ServerStandIn.lastCode("new@example.com")) ? "111111" : "000000");
        app.view(R.id.fmRegisterCheck).performClick(); // a check box has no click listener
        app.click(R.id.fmRegisterSure);
        // String.valueOf turns a missing toast into "null", so equals stays false until the toast
        // appears.
        app.waitFor(() -> app.activity.getString(R.string.verification_code_error).equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
    }

    /** A forgotten password is replaced through a verify code, then the new one logs in. */
    @Test
    public void forgottenPasswordIsReplaced() {
        ServerStandIn.addAccount("13800138000", "secret12");
        AppDriver app = AppDriver.launch();
        app.type(R.id.fmLoginAccount, "13800138000");
        app.click(R.id.fmLoginForget);
        // The account typed on the login form is carried over to the reset form.
        assertEquals("13800138000", ((TextView) app.view(R.id.fmRegisterAccount)).getText().toString());
        sendCode(app);
        app.type(R.id.fmRegisterCode, ServerStandIn.lastCode("13800138000"));
        app.click(R.id.fmRegisterSure);
        app.waitFor(() -> app.activity.findViewById(R.id.fmKeyOnce) != null && app.view(R.id.fmKeyOnce).isShown());

        app.type(R.id.fmKeyOnce, "better34");
        app.type(R.id.fmKeyTwice, "better34");
        app.click(R.id.fmKeySure);
        // A reset ends back on the login form, not on the main screen.
        app.waitFor(() -> app.activity.findViewById(R.id.fmLoginSure) != null && app.view(R.id.fmLoginSure).isShown());

        // Logging in with the new password shows that the server stored it.
        app.logIn("13800138000", "better34");
    }

    /** Taps the send button and waits until the code has gone out and the countdown runs. */
    public static void sendCode(AppDriver app) {
        app.click(R.id.fmRegisterTime);
        // The label is the countdown text at its first value, "60"; seeing it means the code was
        // sent and the countdown began.
        String counting = String.format(app.activity.getString(R.string.fm_register_time), "60");
        app.waitFor(() -> counting.equals(((TextView) app.view(R.id.fmRegisterTime)).getText().toString()));
    }

    /** Opens the country list from the place row, taps a country and returns its result to the form. */
    private static void pickCountry(AppDriver app, String name) {
        Activity form = app.activity;
        app.click(R.id.fmRegisterPlace);
        // Robolectric records started activities without running them, so the intent is taken and
        // the list is opened by hand.
        Intent request = shadowOf(form).getNextStartedActivity();
        CodeAC list = (CodeAC) app.open(request);
        RecyclerView recycler = app.view(R.id.acCodeRecycler);
        // RecyclerView lays out only rows near the view, so each position is scrolled to and laid
        // out before its holder is read; a missing holder fails the test.
        for (int i = 0; i < recycler.getAdapter().getItemCount(); i++) {
            recycler.scrollToPosition(i);
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS); // the next frame lays the row out
            RecyclerView.ViewHolder row = recycler.findViewHolderForAdapterPosition(i);
            assertNotNull(row);
            if (name.equals(((TextView) row.itemView.findViewById(R.id.tv_country_name)).getText().toString())) {
                row.itemView.performClick();
                break;
            }
        }
        // If no row matched, nothing was clicked and this fails; a click on a row finishes the
        // list with its result.
        assertTrue(list.isFinishing());
        // The form is handed the list's result code and intent, as onActivityResult would receive
        // them.
        shadowOf(form).receiveResult(request, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        app.activity = form;
        // This runs the work the result posted, so the place row is updated before the caller
        // reads it.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }
}
