package com.belsato.keepeyes.ac;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import com.belsato.keepeyes.AppDriver;
import com.belsato.keepeyes.R;
import com.belsato.own.box.AppState;
import com.belsato.own.box.DeviceHelper;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import stubs.server.ServerStandIn;

/** Linking the voice assistant. */
@RunWith(RobolectricTestRunner.class)
public class ThirdPartySupportACTest {

    /**
     * This is a field, not a local, so tearDown can still end the activity's lifecycle after an
     * assertion fails partway. It stays null when the test fails before the bind page is built,
     * and the null check in tearDown covers that case.
     */
    ActivityController<ThirdPartySupportBindAC> bind;

    @Before
    public void setUp() throws Exception {
        ServerStandIn.start();
        ServerStandIn.addAccount("user@example.com", "secret123");
    }

    @After
    public void tearDown() {
        // Runs pause, stop and destroy in Android lifecycle order. It is skipped when the test
        // never built the bind page.
        if (bind != null) bind.pause().stop().destroy();
        AppDriver.quit();
    }

    @Test
    public void linkStateLinkAndRelink() {
        AppDriver app = AppDriver.launch();
        app.logIn("user@example.com", "secret123");

        app.open(new Intent(app.activity, ThirdPartySupportAC.class));
        app.click(R.id.rl_alexa);
        // Under Robolectric the click only records the started intent on the shadow and does not
        // open the page. The intent is taken here and handed to buildActivity, whose setup() runs
        // create, start and resume.
        Intent bindIntent = shadowOf(app.activity).getNextStartedActivity();
        bind = Robolectric.buildActivity(ThirdPartySupportBindAC.class, bindIntent).setup();
        // Later view lookups and clicks go to app.activity, so it has to point at the bind page.
        app.activity = bind.get();
        // not linked yet: Bind is offered, Relink is not
        app.waitFor(() -> "UNLINKED".equals(AppState.linkState));
        assertTrue(app.view(R.id.tv_bind).isEnabled());
        assertFalse(app.view(R.id.mdTitleOtherText).isShown());
        app.click(R.id.tv_alexa_help);
        app.waitForScreen(AlexaHelpAC.class);
        assertTrue(app.texts().contains(app.activity.getString(R.string.help)));
        // The help page was opened on top of the bind page. The bind page is still alive under its
        // controller, so app.activity is pointed back at it.
        app.activity = bind.get();

        // Bind opens the sign-in page; its answer comes back through the app's link address
        app.click(R.id.tv_bind);
        KeepWebAc web = app.waitForScreen(KeepWebAc.class);
        // The sign-in page gets its target address in the "loadurl" extra. Instead of loading it,
        // the test sends that address straight back to the app as a VIEW intent.
        Uri back = Uri.parse(web.getIntent().getStringExtra("loadurl"));
        Intent link = new Intent(Intent.ACTION_VIEW, back);
        // resolveActivity finds which of the app's activities declares a filter for that address.
        // Setting that component makes app.open start exactly that activity. If no activity claims
        // the address, resolveActivity returns null and this line throws.
        link.setComponent(web.getPackageManager().resolveActivity(link, 0).getComponentInfo().getComponentName());
        app.open(link);
        assertTrue(app.activity instanceof ThirdLinkResultAC);
        app.click(R.id.bt_link_close);
        assertTrue(app.activity.isFinishing());

        // back on the bind page without a sign-in: still not linked
        bind.pause().resume();
        app.activity = bind.get();
        app.waitFor(() -> "UNLINKED".equals(AppState.linkState));
        assertTrue(app.view(R.id.tv_bind).isEnabled());

        // once the account is linked: Relink offered
        DeviceHelper.setLinked(true);
        bind.pause().resume();
        app.waitFor(() -> "LINKED".equals(AppState.linkState));
        assertFalse(app.view(R.id.tv_bind).isEnabled());
        assertTrue(app.view(R.id.mdTitleOtherText).isShown());

        // Relink asks first, then drops the link
        app.click(R.id.mdTitleOtherText);
        // The latest dialog is the confirmation that the Relink click opened.
        Dialog sure = ShadowDialog.getLatestDialog();
        assertEquals(app.activity.getString(R.string.relinkAlexaTip),
                ((android.widget.TextView) sure.findViewById(R.id.dlSureTitle)).getText().toString());
        // performClick returns true only when the view has a click listener, so this assertion
        // also checks that the Yes button is wired.
        assertTrue(sure.findViewById(R.id.dlSureYes).performClick());
        app.waitFor(() -> "UNLINKED".equals(AppState.linkState));
        assertTrue(app.view(R.id.tv_bind).isEnabled());
        assertFalse(app.view(R.id.mdTitleOtherText).isShown());
    }
}
