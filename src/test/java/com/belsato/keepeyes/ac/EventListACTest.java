/*
 * Checks a day's event list reached from a camera's SD-card playback. setUp leaves exactly two
 * records on channel 0 of the hub, an earlier one of 30 s and a later one of 20 s, so the list
 * shows two rows, newest first. openEventList logs in through RealACTest, opens playback, waits
 * for the newest record to play, pauses it so the hub stops streaming, and then opens the list.
 * The tests play, leave, download and delete records, and judge the outcome by hub.streaming,
 * hub.records and the rows' views.
 */
package com.belsato.keepeyes.ac;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import com.belsato.keepeyes.AppDriver;
import com.belsato.keepeyes.R;
import com.belsato.keepeyes.ShadowGifViewUtils;
import com.belsato.own.box.NetStateHelper;
import devicehub.Hub;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The event list of a day, from SD-card playback. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "pl.droidsonroids.gif", shadows = ShadowGifViewUtils.class)
public class EventListACTest {

    static final String ACCOUNT = "13800000023", PWD = "abc12345", DID = "EYES-000022-ABCDE", HUB_PWD = "482913765";
    /**
     * Start of the older record, kept to check which record survives a delete.
     */
    final long earlier = PlaybackACTest.day(0, 0, 0, 0, 10);
    Hub hub;

    @Before
    public void setUp() throws Exception {
        hub = AppDriver.accountWithHub(ACCOUNT, PWD, DID, HUB_PWD, 2);
        // Drops any records the hub already holds, so the day contains exactly these two.
        hub.records.clear();
        hub.addRecord(0, earlier, 30, 1);
        hub.addRecord(0, PlaybackACTest.day(0, 0, 0, 5, 0), 20, 2);
    }

    @After
    public void tearDown() {
        AppDriver.quit();
    }

    /** From the camera card to playback, then its event list, waiting for the day's rows. */
    private AppDriver openEventList() {
        AppDriver app = RealACTest.logIn(ACCOUNT, PWD, DID);
        assertTrue(RealACTest.card(app, "Camera1").findViewById(R.id.mdCameraPlayback).performClick());
        app.waitForScreen(PlaybackAC.class);
        PlaybackACTest.waitForTime(app, "00:05:01", "00:05:20"); // the newest record plays
        app.click(R.id.pb_button_play); // pause
        // Waits for the hub to stop streaming, so each test starts from no stream.
        app.waitFor(() -> !hub.streaming(0));
        app.click(R.id.ll_pb_events);
        RealACTest.openOver(app, EventListAC.class);
        app.waitFor(() -> rows(app).size() == 2);
        return app;
    }

    /** The shown rows, newest first. */
    static List<View> rows(AppDriver app) {
        ListView list = app.view(R.id.event_list);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Only children holding tv_file_time count as rows; any other child of the list is
            // skipped.
            if (list.getChildAt(i).findViewById(R.id.tv_file_time) != null) rows.add(list.getChildAt(i));
        }
        return rows;
    }

    static String duration(View row) {
        return ((TextView) row.findViewById(R.id.tv_file_time)).getText().toString();
    }

    @Test
    public void dayListsItsRecordsAndOnePlays() {
        AppDriver app = openEventList();
        // Newest first: the 20 s record is row 0 and the 30 s record is row 1.
        assertEquals("00:00:20", duration(rows(app).get(0)));
        assertEquals("00:00:30", duration(rows(app).get(1)));
        // Tapping the older record shows the large player panel at once; streaming is confirmed
        // once the loading panel has gone.
        assertTrue(rows(app).get(1).performClick());
        assertEquals(View.VISIBLE, app.view(R.id.big_camera_panel).getVisibility());
        app.waitFor(() -> app.view(R.id.camera_loading_panel).getVisibility() != View.VISIBLE && hub.streaming(0));
        app.click(R.id.big_camera_return);
        app.waitFor(() -> !hub.streaming(0));
    }

    @Test
    public void leavingWhileARecordPlaysStopsIt() {
        AppDriver app = openEventList();
        assertTrue(rows(app).get(1).performClick());
        app.waitFor(() -> app.view(R.id.camera_loading_panel).getVisibility() != View.VISIBLE && hub.streaming(0));
        // Leaves through back rather than the panel's return button; the stream must still end.
        app.activity.onBackPressed();
        app.waitFor(() -> !hub.streaming(0));
    }

    @Test
    public void recordDownloadsToAnMp4() {
        AppDriver app = openEventList();
        assertTrue(rows(app).get(1).findViewById(R.id.iv_download).performClick());
        app.waitFor(() -> app.activity.getString(R.string.tip_download_finished).equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        // The hub's record directory must hold exactly one non-empty file, named after the camera
        // with ten digits before .mp4.
        File[] files = new File(NetStateHelper.getRecordDir(app.activity, DID)).listFiles();
        assertEquals(1, files.length);
        assertTrue(files[0].getName().matches("ke_Camera1_[0-9]{10}\\.mp4") && files[0].length() > 0);
        app.waitFor(() -> rows(app).size() == 2 && shadowOf(((ImageView) rows(app).get(1).findViewById(R.id.iv_download))
                .getDrawable()).getCreatedFromResId() == R.mipmap.fm_record_downloaded); // the list knows it is on the phone
    }

    @Test
    public void selectedRecordIsDeletedFromTheHub() {
        AppDriver app = openEventList();
        // Edit mode turns a row tap into a selection instead of playback.
        assertTrue(shadowOf(app.activity).clickMenuItem(R.id.action_edit));
        assertTrue(rows(app).get(0).performClick());
        app.click(R.id.filter_delete);
        // Row 0 is the newer record, so after the delete the older one, earlier, is all that
        // remains on the hub and in the list.
        app.waitFor(() -> rows(app).size() == 1);
        assertEquals(1, hub.records.size());
        assertEquals(earlier, hub.records.get(0).start);
        assertEquals("00:00:30", duration(rows(app).get(0)));
    }
}
