/*
 * Runs one launch of the app and prints the landing activity's simple name between == marks,
 * followed by every visible text, one per line. ServerStandIn is stopped in finally, so a failed
 * launch does not leave it running; AppDriver.quit() is not called, so the screens and the queue
 * stay as launched.
 */
package com.belsato.keepeyes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import stubs.server.ServerStandIn;

/**
 * Starts the app under Robolectric from its launcher, with the server stand-in running, follows the
 * screens it opens by itself and prints where it lands: the activity and the texts a user sees.
 * Run by the README's start command (its name keeps it out of the test run).
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        ServerStandIn.start();
        try {
            AppDriver app = AppDriver.launch();
            System.out.println("== " + app.activity.getClass().getSimpleName() + " ==");
            System.out.print(app.texts());
        } finally {
            ServerStandIn.stop();
        }
    }
}
