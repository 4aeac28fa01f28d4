/*
 * Robolectric tests of the SD-card playback screen, opened from a camera card: playing a record,
 * pausing and resuming it, taking a snapshot, and choosing a day from the calendar. setUp builds
 * an account with a hub through AppDriver.accountWithHub and clears the hub's records, so each
 * test adds exactly the records it plays. openPlayback logs in with RealACTest's helper and clicks
 * the card's playback button. Progress is judged by the time under the ruler and by hub.streaming,
 * and calendar cells are found by a recursive search of the month grid.
 */
package com.belsato.keepeyes.ac;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.belsato.keepeyes.AppDriver;
import com.belsato.keepeyes.R;
import com.belsato.keepeyes.ShadowGifViewUtils;
import com.belsato.keepeyes.fm.save.SaveFM;
import com.belsato.own.box.NetStateHelper;
import com.belsato.own.box.PrefsUtils;
import devicehub.Hub;
import java.io.File;
import java.util.Calendar;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** SD-card playback of a hub camera, from its card. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "pl.droidsonroids.gif", shadows = ShadowGifViewUtils.class)
public class PlaybackACTest {

    static final String ACCOUNT = "13800000022", PWD = "abc12345", DID = "EYES-000021-ABCDE", HUB_PWD = "482913765";
    Hub hub;

    @Before
    public void setUp() throws Exception {
        hub = AppDriver.accountWithHub(ACCOUNT, PWD, DID, HUB_PWD, 2);
        // Cleared so that the card holds only the records each test adds.
        hub.records.clear();
    }

    @After
    public void tearDown() {
        AppDriver.quit();
    }

    /** A time of the day monthsBack months before today (day 0 = today). */
    static long day(int monthsBack, int dayOfMonth, int hour, int minute, int second) {
        // The month is moved first and the day set after; with dayOfMonth 0 the day is kept, so
        // day(0,0,0,0,10) is today at 00:00:10. Calendar.add clamps the day, so going one month
        // back from 31 March gives the last day of February.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.MONTH, -monthsBack);
        if (dayOfMonth > 0) c.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        c.set(Calendar.SECOND, second);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    static String text(AppDriver app, int id) {
        return ((TextView) app.view(id)).getText().toString();
    }

    private AppDriver openPlayback() {
        AppDriver app = RealACTest.logIn(ACCOUNT, PWD, DID);
        assertTrue(RealACTest.card(app, "Camera1").findViewById(R.id.mdCameraPlayback).performClick());
        app.waitForScreen(PlaybackAC.class);
        return app;
    }

    /** Waits until the time under the ruler is in [from, to). */
    static void waitForTime(AppDriver app, String from, String to) {
        // Times are zero-padded HH:mm:ss strings, so comparing the strings orders them the same
        // way as the times.
        app.waitFor(() -> text(app, R.id.rd_tv_time).compareTo(from) >= 0 && text(app, R.id.rd_tv_time).compareTo(to) < 0);
    }

    @Test
    public void todaysRecordPlaysAndMovesTheTimeline() {
        hub.addRecord(0, day(0, 0, 0, 0, 10), 30, 1);
        AppDriver app = openPlayback();
        // The record starts at 00:00:10 and lasts 30, so this window means playback has moved past
        // its start and has not yet reached its end.
        waitForTime(app, "00:00:12", "00:00:40");
        assertTrue(hub.streaming(0));
        app.click(R.id.pb_button_play); // pause
        app.waitFor(() -> !hub.streaming(0));
        app.click(R.id.pb_button_play); // play on
        app.waitFor(() -> hub.streaming(0));
        app.click(R.id.mdRealTitleBack); // leaving stops it
        app.waitFor(() -> !hub.streaming(0));
    }

    @Test
    public void snapshotLandsInSavedPhotosAndKeepsTheCardPicture() throws Exception {
        hub.addRecord(0, day(0, 0, 0, 0, 10), 30, 1);
        AppDriver app = openPlayback();
        File photos = new File(NetStateHelper.getPhotoDir(app.activity, DID));
        File cardPicture = new File(photos, "ke_0snapshot.png");
        assertTrue(cardPicture.createNewFile());
        // Stores the card's picture under the key DID + index + "snapshot", so the test can check
        // later that taking a snapshot leaves this file in place.
        PrefsUtils.putString(DID + 0 + "snapshot", cardPicture.getPath());
        waitForTime(app, "00:00:12", "00:00:40");
        RealACTest.frameDrawn(app.view(R.id.rd_surface_view));
        app.click(R.id.ll_pb_snapshot);
        app.waitFor(() -> app.activity.getString(R.string.successfully_captured_screen).equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        // Only files named for the camera count, which leaves out the card picture made earlier in
        // the same folder.
        File[] saved = photos.listFiles((dir, name) -> name.startsWith("ke_Camera1_") && name.endsWith(".png"));
        assertEquals(1, saved.length);
        // The saved-photos list is filled asynchronously; its first entry for index 0 must be the
        // new file.
        app.waitFor(() -> SaveFM.getPhotoList(0) != null && SaveFM.getPhotoList(0).mates.get(0).getPath().equals(saved[0].getPath()));
        assertTrue(cardPicture.exists());
    }

    @Test
    public void calendarMarksRecordDaysAndPicksOneWithin90Days() {
        hub.addRecord(0, day(0, 0, 0, 0, 10), 30, 1);
        // One record on the 15th a month back, which is within 90 days, and one four months back,
        // which is beyond them.
        hub.addRecord(0, day(1, 15, 10, 0, 0), 30, 2);
        hub.addRecord(0, day(4, 15, 10, 0, 0), 30, 2);
        AppDriver app = openPlayback();
        Activity playback = app.activity;
        app.click(R.id.rl_pb_date);
        SelectDayActivity calendar = RealACTest.openOver(app, SelectDayActivity.class);
        // Four presses of last go back to the month of the oldest record.
        for (int i = 0; i < 4; i++) app.click(R.id.last);
        View old = recordDay(app, "15");
        old.performClick(); // more than 90 days back: refused
        assertFalse(calendar.isFinishing());
        // Three presses of next return to the month one back from today.
        for (int i = 0; i < 3; i++) app.click(R.id.next);
        View day15 = recordDay(app, "15");
        // The 14th has no record, so its cell is shown but not marked.
        assertTrue(cell(app, "14") != null && !marked(app, cell(app, "14")));
        day15.performClick();
        // The calendar has finished with its pick, and its result is handed back to the playback
        // screen by hand.
        RealACTest.returnResult(app, playback);
        // %tF formats the time as yyyy-MM-dd, the form the date label is compared against.
        String picked = String.format("%tF", day(1, 15, 10, 0, 0));
        assertEquals(picked, text(app, R.id.pb_tv_date));
        waitForTime(app, "10:00:02", "10:00:30");
    }

    /** Waits until the shown month marks this day as having records, and returns its cell. */
    private static View recordDay(AppDriver app, String day) {
        app.waitFor(() -> cell(app, day) != null && marked(app, cell(app, day)));
        return cell(app, day);
    }

    private static boolean marked(AppDriver app, TextView cell) {
        // A record day is recognised only by its text colour.
        return cell.getCurrentTextColor() == app.activity.getResources().getColor(R.color.calendar_record_text);
    }

    private static TextView cell(AppDriver app, String day) {
        return find(app.view(R.id.ll_2), day);
    }

    private static TextView find(View view, String day) {
        // A depth-first search for a day cell with this text; the id check skips other text views
        // that show the same number.
        if (view instanceof TextView && view.getId() == R.id.day && ((TextView) view).getText().toString().equals(day)) return (TextView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), day);
                if (found != null) return found;
            }
        }
        return null;
    }
}
