/*
 * Logs in and opens each entry of the Me tab. It checks the texts shown and, for pages built on a
 * web view, the URL that view was asked to load. waitForScreen moves app.activity to the new page,
 * so before each next click the test points it back at the main screen or at the about page.
 * loaded and find are shared helpers: find searches the page's view tree, and loaded reads the
 * found web view's last URL from its Robolectric shadow.
 */
package com.belsato.keepeyes.fm.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import com.belsato.keepeyes.AppDriver;
import com.belsato.keepeyes.R;
import com.belsato.keepeyes.ac.AboutAC;
import com.belsato.keepeyes.ac.AccountAC;
import com.belsato.keepeyes.ac.HelpAndFeedback;
import com.belsato.keepeyes.ac.KeepWebAc;
import com.belsato.keepeyes.ac.MainAC;
import com.belsato.keepeyes.ac.SecretAC;
import com.belsato.keepeyes.ac.ToolAC;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import stubs.server.ServerStandIn;

/** The Me tab and the pages it opens (web pages: the URL their web view is asked to load). */
@RunWith(RobolectricTestRunner.class)
public class MeFMTest {

    static final String ACCOUNT = "13800000001", PWD = "abc12345";
    static final String MANUAL = "http://manual.camera-app.example/manual.php?language=2";
    /**
     * The id the server gave the account, which the Me tab shows padded.
     */
    private int userId;

    @Before
    public void setUp() throws Exception {
        ServerStandIn.start();
        userId = ServerStandIn.addAccount(ACCOUNT, PWD);
    }

    @After
    public void tearDown() {
        AppDriver.quit();
    }

    /** The URL the page's web view was last asked to load. */
    public static String loaded(Activity page) {
        // The search starts at the window's decor view, so any WebView in the page's layout is
        // reached.
        return shadowOf(find(page.getWindow().getDecorView())).getLastLoadedUrl();
    }

    /**
     * Searches depth first, in child order, returning the first WebView found, or null if the tree
     * has none.
     */
    private static WebView find(View view) {
        if (view instanceof WebView) return (WebView) view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        return null;
    }

    @Test
    public void eachEntryOpensItsPage() {
        AppDriver app = AppDriver.launch();
        MainAC main = app.logIn(ACCOUNT, PWD);
        app.click(R.id.mdBarMe);
        // The id is shown zero-padded to eight digits; for example, 42 becomes 00000042.
        String id = String.format("%08d", userId);
        // texts() joins the visible texts with newlines, so the account and its id label must
        // appear one right after the other.
        assertTrue(app.texts().contains(ACCOUNT + "\n" + main.getString(R.string.fm_me_id, id)));

        app.click(R.id.fmMeHeadLayout);
        app.waitForScreen(AccountAC.class);
        assertTrue(app.texts().contains(id + "\n" + main.getString(R.string.fm_account_phone) + "\n" + ACCOUNT));

        // This returns to the main screen without pressing Back, so the next click goes to the
        // main screen's views.
        app.activity = main;
        app.click(R.id.fmMeTool);
        assertEquals(MANUAL, loaded(app.waitForScreen(ToolAC.class)));
        app.activity = main;
        app.click(R.id.fmMeHelp);
        assertEquals("http://help.example", loaded(app.waitForScreen(HelpAndFeedback.class)));
        app.activity = main;
        app.click(R.id.fmMeAbout);
        AboutAC about = app.waitForScreen(AboutAC.class);
        assertTrue(app.texts().contains("Version 1.0.0"));
        app.click(R.id.tv_privacy_policy);
        assertEquals("https://policy.example/PrivacyPolicy.html", loaded(app.waitForScreen(SecretAC.class)));
        // The manual entry is on the about page, so the driver is pointed there for this click.
        app.activity = about;
        app.click(R.id.rl_use_shouce);
        assertEquals(MANUAL, loaded(app.waitForScreen(ToolAC.class)));

        // the sign-in page of the voice assistant link (the voice assistant pages open it with this extra)
        app.open(new Intent(main, KeepWebAc.class).putExtra("loadurl", "https://signin.example/link?state=1"));
        // The page loads the extra's value as it is.
        assertEquals("https://signin.example/link?state=1", loaded(app.activity));
        // a volume key leaves the page open; Back closes it
        app.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        // A key other than Back must not close the page.
        assertFalse(app.activity.isFinishing());
        app.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(app.activity.isFinishing());
    }
}
