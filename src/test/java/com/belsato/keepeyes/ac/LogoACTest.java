/*
 * Robolectric tests of where the app goes when it starts. Each test starts ServerStandIn, launches
 * the app through AppDriver and checks the screen it lands on, and AppDriver.quit tears the app
 * down after each one. With nothing saved, the login form appears; with a token in PrefsUtils, the
 * main screen opens without a login.
 */
package com.belsato.keepeyes.ac;

import static org.junit.Assert.assertTrue;

import com.belsato.keepeyes.AppDriver;
import com.belsato.keepeyes.R;
import com.belsato.own.box.PrefsUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import stubs.server.ServerStandIn;

/** The start routes by the saved state, once the version check lets it on. */
@RunWith(RobolectricTestRunner.class)
public class LogoACTest {

    @Before
    public void setUp() throws Exception {
        ServerStandIn.start();
    }

    @After
    public void quit() {
        AppDriver.quit();
    }

    @Test
    public void freshStartShowsLoginForm() {
        AppDriver app = AppDriver.launch();
        assertTrue(app.activity instanceof LoginAC);
        assertTrue(app.view(R.id.fmLoginAccount).isShown());
        assertTrue(app.view(R.id.fmLoginKey).isShown());
        assertTrue(app.view(R.id.fmLoginSure).isShown());
    }

    @Test
    public void savedTokenOpensMainScreen() {
        // Stored before launch, because the launch screen reads the saved state as it starts.
        PrefsUtils.putString("token", "saved");
        assertTrue(AppDriver.launch().activity instanceof MainAC);
    }
}
