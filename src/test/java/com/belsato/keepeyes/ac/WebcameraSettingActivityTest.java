package com.belsato.keepeyes.ac;

import static com.belsato.keepeyes.ac.HomebaseSettingActivityTest.clickDialog;
import static com.belsato.keepeyes.ac.HomebaseSettingActivityTest.dialogView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import com.belsato.keepeyes.AppDriver;
import com.belsato.keepeyes.R;
import com.belsato.own.app.OWN;
import com.kyleduo.switchbutton.SwitchButton;
import devicehub.Hub;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import stubs.server.ServerStandIn;

/** A camera's settings page (opened from its card) and the pages it opens. */
@RunWith(RobolectricTestRunner.class)
public class WebcameraSettingActivityTest {

    /**
     * setUp and openSettings share these values. DID is also used for OWN lookups, and the info
     * page shows the camera's id as DID followed by "-0".
     */
    static final String ACCOUNT = "13800000031", PWD = "abc12345", DID = "HUBC-000031-ABCDE", HUB_PWD = "628491735";

    Hub hub;
    AppDriver app;
    Activity main;

    @Before
    public void setUp() throws Exception {
        // The Hub is kept so tests can preset camera state before openSettings and read back what
        // the app writes.
        hub = AppDriver.accountWithHub(ACCOUNT, PWD, DID, HUB_PWD, 2);
    }

    @After
    public void tearDown() {
        AppDriver.quit();
    }

    /** Logs in, waits for the cameras' cards and opens Camera1's settings from its card. */
    private void openSettings() {
        app = AppDriver.launch();
        main = app.logIn(ACCOUNT, PWD);
        // The card's settings button is pressed only once both cards are shown and OWN's record
        // for DID reports online equal to 2. Without this wait, the page could open before the
        // device list has loaded.
        app.waitFor(() -> card("Camera1") != null && card("Camera2") != null
                && OWN.own().findNetByID(DID).online == 2);
        card("Camera1").findViewById(R.id.mdCameraConfig).performClick();
        app.waitForScreen(WebcameraSettingActivity.class);
    }

    /** The camera card of that name on the device list, or null. */
    private View card(String name) {
        // The search uses main, not app.activity, because tests move app.activity to other pages
        // while the device list stays on main.
        return row(main.findViewById(R.id.fmCameraRecycler), name);
    }

    /**
     * Depth-first search over a list's children. A child that holds a name view counts as a card
     * and matches only on exact text while shown. A child without a name view is searched inside
     * when it is a ViewGroup, which finds cards nested in wrappers. A card whose name differs is
     * not searched inside. Returns null when nothing matches.
     */
    private static View row(ViewGroup list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView text = row.findViewById(R.id.mdCameraName);
            // contentEquals compares the text itself, which works even when getText returns a
            // styled CharSequence rather than a String.
            if (text != null && name.contentEquals(text.getText()) && row.isShown()) return row;
            if (row instanceof ViewGroup && text == null) {
                View inner = row((ViewGroup) row, name);
                if (inner != null) return inner;
            }
        }
        return null;
    }

    /**
     * Clicks a row on the current page and returns the activity waitForScreen reports, typed as
     * the expected page.
     */
    private <T extends Activity> T openRow(int row, Class<T> page) {
        app.click(row);
        return app.waitForScreen(page);
    }

    /**
     * The string is resolved before the wait and compared with the latest toast. A test that
     * checks several toasts resets ShadowToast first, or an earlier toast with the same text would
     * already match.
     */
    private void waitToast(int text) {
        String expected = app.activity.getString(text);
        app.waitFor(() -> expected.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Returns the resource id the image's drawable was made from, or 0 when there is none, so
     * tests can compare it with R.mipmap ids.
     */
    private int icon(int id) {
        ImageView image = app.view(id);
        return image.getDrawable() == null ? 0 : shadowOf(image.getDrawable()).getCreatedFromResId();
    }

    /** Night vision, LED, camera off. */
    @Test
    public void switchesTurnCameraNightVisionAndLed() {
        openSettings();
        SwitchButton night = app.view(R.id.night_switch);
        // Night vision starts off, so one click turns it on and the hub's nightEnable becomes 1.
        assertFalse(night.isChecked());
        night.performClick();
        app.waitFor(() -> hub.camera(0).nightEnable == 1);
        waitToast(R.string.setting_successful);

        app.view(R.id.led_switch).performClick();
        // The LED switch is clicked without a precondition check. The hub's ledEnable reaching 0
        // shows that it had been on.
        app.waitFor(() -> hub.camera(0).ledEnable == 0);

        // turning the camera off asks first, then hides its settings
        app.view(R.id.camera_switch).performClick();
        clickDialog(R.id.dlSureYes);
        // Hiding work_mode_layout is how the page hides the camera's settings once the camera is
        // off.
        app.waitFor(() -> hub.camera(0).cameraEnable == 0 && !app.view(R.id.work_mode_layout).isShown());
        // The app's own OWN record must change too, not only the hub's state.
        assertEquals(0, OWN.own().findCameraByIDAndChannel(DID, 0).cameraEnable);
    }

    /** Remove the camera from its settings page. */
    @Test
    public void removeCameraLeavesHubList() {
        openSettings();
        Activity page = app.activity;
        // On this page the restart_layout row removes the camera, after a confirmation dialog. The
        // page then finishes.
        app.click(R.id.restart_layout);
        clickDialog(R.id.dlSureYes);
        app.waitFor(page::isFinishing);
        assertFalse(hub.camera(0).present);
        assertNull(OWN.own().findCameraByIDAndChannel(DID, 0));
        // One of the hub's two cameras remains in OWN after the removal.
        assertEquals(1, OWN.own().getCameras().size());
    }

    /** Remove a camera on WarnAC (no screen starts it; opened by the intent it reads). */
    @Test
    public void warnPageRemovesCameraFromHubAndServer() {
        ServerStandIn.addAccount("13800000032", PWD);
        // A second account gets a share of the hub with access "21100". After the camera is
        // removed, the server must report "20100" for that account.
        ServerStandIn.addShare(DID, "13800000032", "21100");
        openSettings();
        // The warn page is started directly, with the device id and channel 0 in the extras it
        // reads.
        Intent intent = new Intent(main, WarnAC.class)
                .putExtra("bundle_default_warn_device", DID).putExtra("bundle_default_warn_channel", 0);
        Activity warn = app.open(intent);
        // Next starts disabled. The test opens the hint, closes its question dialog, and only then
        // presses Next.
        assertFalse(app.view(R.id.acWarnNext).isEnabled());
        app.click(R.id.acWarnHintLayout);
        clickDialog(R.id.dlQuestionClose);
        app.click(R.id.acWarnNext);
        clickDialog(R.id.dlSureYes);
        app.waitFor(warn::isFinishing);
        // The warn page hands result code 99 back to its caller when it finishes after the
        // removal.
        assertEquals(99, shadowOf(warn).getResultCode());
        assertFalse(hub.camera(0).present);
        assertNull(OWN.own().findCameraByIDAndChannel(DID, 0));
        app.waitFor(() -> "20100".equals(ServerStandIn.shareAccess(DID, "13800000032")));
    }

    @Test
    public void cancellingOffKeepsCameraAndNightVisionOn() {
        // Night vision is preset on, so both switches start checked, and turning either off is
        // answered through the dialog.
        hub.camera(0).nightEnable = 1;
        openSettings();
        // For each switch the test clicks it, answers No, and waits for the switch to show checked
        // again. The hub keeps both values at 1.
        for (int id : new int[] {R.id.camera_switch, R.id.night_switch}) {
            SwitchButton sw = app.view(id);
            sw.performClick();
            clickDialog(R.id.dlSureNo);
            app.waitFor(sw::isChecked);
        }
        assertTrue(app.view(R.id.work_mode_layout).isShown());
        assertEquals(1, hub.camera(0).cameraEnable);
        assertEquals(1, hub.camera(0).nightEnable);
    }

    @Test
    public void renameRefusesSameOrUsedName() {
        openSettings();
        CameraUpdateNameActivity page = openRow(R.id.host_name_layout, CameraUpdateNameActivity.class);
        // Each case pairs a typed name with the toast it must produce. "Home" gets
        // update_content_same, and "Camera2", the other camera's name, gets dy_the_name_exists.
        Object[][] cases = {{"Home", R.string.update_content_same}, {"Camera2", R.string.dy_the_name_exists}};
        for (Object[] c : cases) {
            // Reset on every round so waitToast sees this round's toast and not the previous one.
            ShadowToast.reset();
            app.type(R.id.et_update_name, (String) c[0]);
            // The Done action is a menu item, so the test triggers it through the activity's
            // shadow.
            shadowOf(page).clickMenuItem(R.id.option_completion);
            waitToast((Integer) c[1]);
        }
        // Neither refused name reaches the hub.
        assertEquals("Camera1", hub.camera(0).name);
    }

    @Test
    public void upgradeRefusedWithoutNewerFirmwareOrOnLowBattery() {
        // A battery level of 15 makes the newer-firmware check below stop at the low-battery
        // warning.
        hub.camera(0).batLevel = 15;
        // The offered MCU version "A.1.2-34" is the one the camera already has, so the check must
        // report that there is nothing newer.
        ServerStandIn.setFirmware("A", "A.1.2-34@DSP1.0-7");
        openSettings();
        openRow(R.id.system_info_layout, CameraSystemInfoActivity.class);
        app.waitFor(() -> app.texts().contains("A.1.2-34"));
        app.click(R.id.relative_camera_switch);
        waitToast(R.string.homebase_setting_check_version);

        // Now a higher version is offered, so the next click gets past the version check and
        // reaches the battery warning.
        ServerStandIn.setFirmware("A", "A.1.3-40@DSP1.1-9");
        app.click(R.id.relative_camera_switch);
        String warn = app.activity.getString(R.string.ac_system_update_battery_warn);
        // dialogView can return null until the dialog shows, so it is checked before its text is
        // read.
        app.waitFor(() -> dialogView(R.id.dlSureText) != null
                && warn.contentEquals(((TextView) dialogView(R.id.dlSureText)).getText()));
        // After both refusals the camera still runs the old version.
        assertEquals("A.1.2-34", hub.camera(0).mcuVersion);
    }

    /** Camera name. */
    @Test
    public void renameCameraShowsOnItsCard() {
        openSettings();
        CameraUpdateNameActivity page = openRow(R.id.host_name_layout, CameraUpdateNameActivity.class);
        app.type(R.id.et_update_name, "Porch");
        shadowOf(page).clickMenuItem(R.id.option_completion);
        app.waitFor(() -> "Porch".equals(hub.camera(0).name));
        app.activity = main;
        app.waitFor(() -> card("Porch") != null);
    }

    /** Info and firmware upgrade. */
    @Test
    public void cameraInfoShowsVersionsAndUpgrades() {
        // A newer firmware is on offer, so the upgrade click goes as far as the confirmation
        // dialog.
        ServerStandIn.setFirmware("A", "A.1.3-40@DSP1.1-9");
        openSettings();
        Activity settings = app.activity;
        openRow(R.id.system_info_layout, CameraSystemInfoActivity.class);
        // The info page shows the camera's current MCU and DSP versions before the upgrade.
        app.waitFor(() -> app.texts().contains("A.1.2-34") && app.texts().contains("1.0-7"));
        assertTrue(app.texts().contains(DID + "-0"));

        app.click(R.id.relative_camera_switch);
        // The confirmation dialog appears asynchronously, so the test waits for its right-hand
        // button before clicking it.
        app.waitFor(() -> dialogView(R.id.txt_right) != null);
        clickDialog(R.id.txt_right);
        // the hub reports the camera's upgrade under way, the camera back online, then done
        app.waitFor(() -> dialogView(R.id.dlUpdateReslutHint) != null);
        assertEquals("A.1.3-40", hub.camera(0).mcuVersion); // the versions the check offered
        assertEquals("1.1-9", hub.camera(0).dspVersion);
        // The result hint must show something other than the enter_code_unbing_code text.
        assertNotEquals(app.activity.getString(R.string.enter_code_unbing_code),
                ((TextView) dialogView(R.id.dlUpdateReslutHint)).getText().toString());
        // the settings page takes the camera as online again
        app.activity.finish();
        app.activity = settings;
        // openRow waits for the work-mode page, so this step fails unless the settings page lets
        // it open again after the upgrade.
        openRow(R.id.work_mode_layout, WorkModeActivity.class);
    }

    /** Work mode. */
    @Test
    public void workModeIsSetAndReadBack() {
        openSettings();
        Activity settings = app.activity;
        Activity page = openRow(R.id.work_mode_layout, WorkModeActivity.class);
        // Mode 0 starts selected. Clicking item 2 must set workMode 2 on the hub and show the
        // reset-success toast.
        app.waitFor(() -> icon(R.id.mode0_check) == R.mipmap.ic_select);
        app.click(R.id.mode_item2_layout);
        waitToast(R.string.tip_reset_success);
        assertEquals(2, hub.camera(0).workMode);

        // The sub-page is finished and app.activity is reset to the settings page, so the next
        // openRow clicks there.
        page.finish();
        app.activity = settings;
        openRow(R.id.work_mode_layout, WorkModeActivity.class);
        // Reopening the page reads the mode back from the hub: mode 2 shows ic_select and mode 0
        // shows ic_unselect.
        app.waitFor(() -> icon(R.id.mode2_check) == R.mipmap.ic_select && icon(R.id.mode0_check) == R.mipmap.ic_unselect);
        // a tap on a mode's icon selects that mode too
        app.click(R.id.mode1_icon);
        app.waitFor(() -> hub.camera(0).workMode == 1);
    }

    /** Custom recording. */
    @Test
    public void customRecordingIsSet() {
        openSettings();
        openRow(R.id.work_mode_layout, WorkModeActivity.class);
        CustomizeWorkmodeActivity page = openRow(R.id.customize_button, CustomizeWorkmodeActivity.class);
        // The page first shows 30s and 10s, and the hub's recordGap is still 10 after the length
        // change.
        app.waitFor(() -> app.texts().contains("30s") && app.texts().contains("10s"));
        SeekBar length = app.view(R.id.seek_bar_video_length);
        // setProgress alone sends nothing. Calling onStopTrackingTouch directly stands in for the
        // end of a drag. A bar position of 55 must reach the hub as recordLength 60, so the page
        // maps positions to lengths rather than sending the raw value.
        length.setProgress(55);
        page.onStopTrackingTouch(length);
        app.waitFor(() -> hub.camera(0).recordLength == 60);
        assertEquals(10, hub.camera(0).recordGap);

        app.view(R.id.customize_workmode_cloudback_switch).performClick();
        // The cloud-back switch starts on. One click sets the hub's recordFinish to 0.
        app.waitFor(() -> hub.camera(0).recordFinish == 0);
    }

    /** Motion detection. */
    @Test
    public void motionDetectionIsSetAndReadBack() {
        openSettings();
        Activity settings = app.activity;
        Activity page = openRow(R.id.movement_detection_layout, MovementDetectionActivity.class);
        // Sensitivity 60 starts selected. The test then sets sensitivity 80, motionType 1 and
        // motionEnable 0 in turn, waiting for the hub after each.
        app.waitFor(() -> icon(R.id.sensitivity60_icon) == R.mipmap.btn_check_on_holo_light);
        app.click(R.id.sensitivity80_icon);
        app.waitFor(() -> hub.camera(0).motionSensitivity == 80);
        app.click(R.id.on_button);
        app.waitFor(() -> hub.camera(0).motionType == 1);
        app.view(R.id.switchButton).performClick();
        app.waitFor(() -> hub.camera(0).motionEnable == 0);

        // The page is closed and reopened from settings, so the values shown next come from the
        // hub, not from the page's leftover state.
        page.finish();
        app.activity = settings;
        openRow(R.id.movement_detection_layout, MovementDetectionActivity.class);
        app.waitFor(() -> icon(R.id.sensitivity80_icon) == R.mipmap.btn_check_on_holo_light);
        assertFalse(((SwitchButton) app.view(R.id.switchButton)).isChecked());
    }
}
