/*
 * Checks the alarm messages tab against messages put on the server for two accounts. Only the
 * logged-in account's rows are listed, in time order and followed by an end row. The list reloads
 * on a second tap of the tab and loads more rows when scrolled to its end. openNewsTab logs in and
 * taps the tab; the list fills later, so every check waits for it.
 */
package com.belsato.keepeyes.fm.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;
import com.belsato.keepeyes.AppDriver;
import com.belsato.keepeyes.R;
import com.belsato.keepeyes.ac.MainAC;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import stubs.server.ServerStandIn;

/** The alarm messages tab. */
@RunWith(RobolectricTestRunner.class)
public class NewsFMTest {

    static final String ACCOUNT = "13800000001", OTHER = "13800000002", PWD = "abc12345";

    @Before
    public void setUp() throws Exception {
        ServerStandIn.start();
        ServerStandIn.addAccount(ACCOUNT, PWD);
        // A second account whose messages must never appear in the first account's list.
        ServerStandIn.addAccount(OTHER, PWD);
    }

    @After
    public void tearDown() {
        AppDriver.quit();
    }

    private static AppDriver openNewsTab() {
        AppDriver app = AppDriver.launch();
        app.logIn(ACCOUNT, PWD);
        app.click(R.id.mdBarNews);
        return app;
    }

    @Test
    public void listsTheUsersAlarms() {
        ServerStandIn.addMessage(ACCOUNT, "Home", "Camera1", "2023-11-14 10:00:00", 0);
        ServerStandIn.addMessage(ACCOUNT, "Home", "Camera2", "2023-11-14 11:30:00", 0);
        ServerStandIn.addMessage(OTHER, "Office", "Camera1", "2023-11-14 12:00:00", 0);
        AppDriver app = openNewsTab();
        String alarm = app.activity.getString(R.string.daily_readings);
        // The whole list must match in this order: the two messages oldest first, then the end
        // row's text.
        app.waitFor(() -> app.texts().contains("Home Camera1\n" + alarm + " 2023-11-14 10:00:00\nHome Camera2\n"
                + alarm + " 2023-11-14 11:30:00\n" + app.activity.getString(R.string.md_news_end)));
        assertFalse(app.texts().contains("Office"));

        // a second tap on the tab reloads it
        ServerStandIn.addMessage(ACCOUNT, "Home", "Camera3", "2023-11-14 12:30:00", 0);
        // Tapping the tab that is already open fetches the list again, so the message added after
        // the first load shows up.
        app.click(R.id.mdBarNews);
        app.waitFor(() -> app.texts().contains("Home Camera3"));
    }

    @Test
    public void morePagesLoadAtTheEnd() {
        for (int i = 1; i <= 25; i++) ServerStandIn.addMessage(ACCOUNT, "Home", "Camera" + i, "2023-11-14 10:" + (10 + i) + ":00", 0);
        AppDriver app = openNewsTab();
        RecyclerView list = app.view(R.id.fmNewsRecycler);
        // The 25 messages arrive as a first page of 20 plus one more row, which makes 21 items.
        app.waitFor(() -> list.getAdapter().getItemCount() == 21);
        assertEquals(1, list.getAdapter().getItemViewType(20)); // the "more" row
        // A scroll this large is clamped to the list's end, which brings the last row into view.
        list.scrollBy(0, 100000); // to the end: the next page is asked for
        // The next page brings the other 5, so 25 messages plus the bottom row make 26.
        app.waitFor(() -> list.getAdapter().getItemCount() == 26);
        assertEquals(2, list.getAdapter().getItemViewType(25)); // the bottom row: no more pages
    }
}
