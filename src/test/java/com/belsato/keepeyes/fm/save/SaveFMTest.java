/*
 * Writes photo and video files where the app saves them, then checks that the save tab groups,
 * shows, opens and deletes them. Photo names carry a time in milliseconds and video names a time
 * in seconds, and the tab reads the camera name and time back from each name. Each test opens the
 * full-size page or the player, points app.activity back at the main screen, turns on select mode
 * with fmSaveAction and deletes one file. It then checks that the file is gone from disk and from
 * the list.
 */
package com.belsato.keepeyes.fm.save;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.VideoView;
import androidx.recyclerview.widget.RecyclerView;
import com.belsato.keepeyes.AppDriver;
import com.belsato.keepeyes.R;
import com.belsato.keepeyes.ac.BigImageActivity;
import com.belsato.keepeyes.ac.MainAC;
import com.belsato.keepeyes.ac.VideoPalyActivity;
import java.io.File;
import java.io.FileOutputStream;
import java.util.GregorianCalendar;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowVideoView;
import stubs.server.ServerStandIn;

/** The saved photos and videos under the app's folder. */
@RunWith(RobolectricTestRunner.class)
public class SaveFMTest {

    static final String ACCOUNT = "13800000001", PWD = "abc12345";
    /**
     * Calendar months count from zero; the two times are three days apart at the same hour.
     */
    static final long DAY1 = new GregorianCalendar(2023, 10, 14, 10, 0).getTimeInMillis(),
            DAY2 = new GregorianCalendar(2023, 10, 17, 10, 0).getTimeInMillis();

    @Before
    public void setUp() throws Exception {
        ServerStandIn.start();
        ServerStandIn.addAccount(ACCOUNT, PWD);
    }

    @After
    public void tearDown() {
        AppDriver.quit();
    }

    /** A file as the live view and the event list save them: <files>/<hub>/image|video/ke_<camera>_<time>. */
    private static File save(String sub, String name) throws Exception {
        // The file goes under the app's external files folder, in the hub folder named here.
        File f = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "EYES-000001-ABCDE/" + sub + "/" + name);
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            // Photos are real PNG images so the full-size page can decode them; other files hold
            // 64 bytes.
            if (name.endsWith(".png")) Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            else out.write(new byte[64]);
        }
        return f;
    }

    private static AppDriver openSaveTab() {
        AppDriver app = AppDriver.launch();
        app.logIn(ACCOUNT, PWD);
        app.click(R.id.mdBarSave);
        return app;
    }

    private static GridView day(ListView days, int i) {
        // Gets day row i of the list and that day's grid of photos.
        return days.getChildAt(i).findViewById(R.id.mdSavePhotoGrid);
    }

    private static void deleteSelected(AppDriver app) {
        app.click(R.id.fmSaveDeleteLayout);
        // Confirms the delete dialog straight away, so the confirm dialog must be the latest
        // dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.dlSureYes).performClick();
    }

    @Test
    public void photosListedByDayOpenFullSizeAndDelete() throws Exception {
        File older = save("image", "ke_Camera1_" + DAY1 + ".png");
        // This photo is one minute after the first, so both fall on the same day and share one
        // grid.
        save("image", "ke_Camera1_" + (DAY1 + 60000) + ".png");
        save("image", "ke_Camera2_" + DAY2 + ".png");
        AppDriver app = openSaveTab();
        MainAC main = (MainAC) app.activity;
        ListView days = app.view(R.id.fmSavePhotoList);
        // Three photos give two days.
        app.waitFor(() -> days.getCount() == 2);
        assertTrue(app.texts().contains("2023/11/17\n2023/11/14")); // newest day first
        assertEquals(1, day(days, 0).getCount());
        // The older day holds both Camera1 photos.
        assertEquals(2, day(days, 1).getCount());

        day(days, 1).getChildAt(1).performClick(); // the day's older photo, full size
        BigImageActivity big = app.waitForScreen(BigImageActivity.class);
        assertTrue(app.texts().contains("Camera1"));
        ImageView pic = big.findViewById(R.id.acBigImagePic);
        app.waitFor(() -> pic.getDrawable() != null);

        app.activity = main; // back: select that photo and delete it
        app.click(R.id.fmSaveAction);
        // In select mode, the select layout in the grid cell toggles this photo.
        day(days, 1).getChildAt(1).findViewById(R.id.cb_select_all_layout).performClick();
        deleteSelected(app);
        // Both the file and the day's grid shrink, while the other day keeps its one photo.
        app.waitFor(() -> !older.exists() && day(days, 1).getCount() == 1);
        assertEquals(1, day(days, 0).getCount());
    }

    @Test
    public void videosPlayAndDelete() throws Exception {
        // Video names use seconds, not milliseconds, and the list shows the saved time read back
        // as seconds.
        File first = save("video", "ke_Camera1_" + (DAY1 / 1000) + ".mp4");
        File second = save("video", "ke_Camera2_" + (DAY2 / 1000) + ".mp4");
        AppDriver app = openSaveTab();
        MainAC main = (MainAC) app.activity;
        app.click(R.id.fmSaveVideo);
        // Rows are listed newest first, each with the camera name, then the date and time.
        app.waitFor(() -> app.texts().contains("Camera2\n2023/11/17  10:00:00\nCamera1\n2023/11/14  10:00:00"));
        RecyclerView rows = app.view(R.id.fmSaveVideoRecycler);

        rows.getChildAt(1).performClick(); // the older video plays
        VideoPalyActivity player = app.waitForScreen(VideoPalyActivity.class);
        ShadowVideoView video = shadowOf((VideoView) player.findViewById(R.id.video_view));
        // The player is given the file's path as its URI.
        assertEquals(first.getPath(), video.getVideoURIString());
        // START shows the player was told to begin playing.
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());

        app.activity = main; // back: select the newer one and delete it
        app.click(R.id.fmSaveAction);
        rows.getChildAt(0).performClick();
        deleteSelected(app);
        app.waitFor(() -> !second.exists() && rows.getAdapter().getItemCount() == 1);
        // Only the selected video is deleted.
        assertTrue(first.exists());
    }
}
