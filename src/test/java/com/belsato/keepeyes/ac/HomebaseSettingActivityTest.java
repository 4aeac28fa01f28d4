/*
 * Drives the hub settings screen and each page it opens, through AppDriver under Robolectric.
 * setUp creates an account with an online hub, and some tests change hub fields before
 * openSettings so that the first read sees them. openSettings logs in, waits for the hub record
 * and opens settings from the first side-drawer row. reopenSettings repeats only that last step
 * from the kept main screen. Each test acts through views, dialogs and menu items, then checks
 * three things: the screen, the simulated hub's fields and the ServerStandIn server state.
 * dialogView and clickDialog reach views inside shown dialogs, and waitToast polls for an expected
 * toast. tearDown quits the driver after every test.
 */
package com.belsato.keepeyes.ac;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import app.net.request.AesCrypto;
import androidx.recyclerview.widget.RecyclerView;
import com.belsato.keepeyes.AppDriver;
import com.belsato.keepeyes.R;
import com.belsato.own.app.OWN;
import com.belsato.own.box.NetStateHelper;
import com.kyleduo.switchbutton.SwitchButton;
import devicehub.Hub;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import stubs.server.ServerStandIn;

/** The hub settings page (opened from the side drawer) and the pages it opens. */
@RunWith(RobolectricTestRunner.class)
public class HomebaseSettingActivityTest {

    static final String ACCOUNT = "13800000021", PWD = "abc12345", DID = "HUBS-000021-ABCDE", HUB_PWD = "739154826";

    /**
     * The simulated device; tests change it before opening a page and read it afterwards to
     * confirm that the app's commands arrived.
     */
    Hub hub;
    AppDriver app;
    /**
     * The screen returned by login, kept so that reopenSettings can go back to it after other
     * pages have been opened.
     */
    Activity main;

    @Before
    public void setUp() throws Exception {
        hub = AppDriver.accountWithHub(ACCOUNT, PWD, DID, HUB_PWD, 2);
    }

    @After
    public void tearDown() {
        AppDriver.quit();
    }

    /** Logs in, waits for the hub to be online and opens its settings from the side drawer. */
    private void openSettings() {
        app = AppDriver.launch();
        main = app.logIn(ACCOUNT, PWD);
        // The settings row is only opened after the hub record exists and reports online as 2,
        // which avoids clicking an empty or stale drawer.
        app.waitFor(() -> OWN.own().findNetByID(DID) != null && OWN.own().findNetByID(DID).online == 2);
        reopenSettings();
    }

    private void reopenSettings() {
        // Setting app.activity back to the main screen makes the next view lookup search it rather
        // than the page opened last.
        app.activity = main;
        RecyclerView side = app.view(R.id.fmSideRecycler);
        app.waitFor(() -> side.getChildCount() > 0);
        // Only the first drawer row is used, which is enough since the account has a single hub.
        side.getChildAt(0).findViewById(R.id.mdNetNameLayout).performClick();
        app.waitForScreen(HomebaseSettingActivity.class);
    }

    private <T extends Activity> T openRow(int row, Class<T> page) {
        app.click(row);
        return app.waitForScreen(page);
    }

    /** The view of the showing dialog (the last shown that has it), or null. */
    static View dialogView(int id) {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        // The search runs from the most recently shown dialog backwards and skips closed ones, so
        // when a follow-up dialog reuses an id such as dlSureYes, the newer, visible one is
        // chosen.
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            View v = dialogs.get(i).isShowing() ? dialogs.get(i).findViewById(id) : null;
            if (v != null) return v;
        }
        return null;
    }

    /** Taps a view of a showing dialog. */
    static void clickDialog(int id) {
        View v = dialogView(id);
        // performClick returns false when no listener is set, so a found but inert view also fails
        // the assertion.
        assertTrue("no dialog shows view " + id, v != null && v.performClick());
    }

    private void waitToast(int text) {
        String expected = app.activity.getString(text);
        // Only the latest toast is compared, so an earlier toast with the same text satisfies the
        // wait at once unless ShadowToast is reset first.
        app.waitFor(() -> expected.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The page shows the network mode; restart. */
    @Test
    public void settingsPageShowsNetworkModeAndRestartsHub() {
        // Set before opening so the page's first query returns it; with netMode 3 the page is
        // expected to show "4G".
        hub.netMode = 3;
        openSettings();
        app.waitFor(() -> app.texts().contains("4G"));
        assertTrue(app.texts().contains("Home"));

        app.click(R.id.restart_device_relative_layout_1001);
        clickDialog(R.id.dlSureYes);
        waitToast(R.string.pts_setting_success);
        // The restart shows as the hub going offline after the success toast.
        app.waitFor(() -> !hub.online);
    }

    /** Push off and on (the first time on opens the tip page). */
    @Test
    public void pushSwitchTurnsPushOffAndOn() {
        openSettings();
        SwitchButton push = app.view(R.id.switch_button);
        assertTrue(push.isChecked());

        push.performClick();
        waitToast(R.string.pts_setting_success);
        // Turning the switch off stores push state 1 on the server, and turning it back on stores
        // 0.
        assertEquals(Integer.valueOf(1), ServerStandIn.pushState(DID));
        assertFalse(push.isChecked());

        push.performClick();
        // The second change opens the tip page instead of showing a toast.
        app.waitForScreen(PushTipAC.class);
        assertEquals(Integer.valueOf(0), ServerStandIn.pushState(DID));
    }

    /** Delete, then factory reset of the hub. */
    @Test
    public void deleteHubRemovesItFromServerAndList() {
        openSettings();
        Activity settings = app.activity;
        app.click(R.id.delete_relative_layout_1001);
        clickDialog(R.id.dlSureYes);
        app.waitFor(settings::isFinishing);
        // The settings page returns RESULT_OK to its caller and closes once the server delete
        // succeeds.
        assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());
        assertTrue(OWN.own().getNets().isEmpty());
        assertFalse(ServerStandIn.hasDevice(DID));
        // The factory reset is waited for separately because it changes the hub's password to
        // "123" after the page has already closed.
        app.waitFor(() -> "123".equals(hub.password));
    }

    /** Hub name. */
    @Test
    public void renameHubShowsNewNameAfterReopening() {
        openSettings();
        HomebaseUpdateNameActivity rename = openRow(R.id.camera_name_relative_layout_1001, HomebaseUpdateNameActivity.class);
        app.waitFor(() -> app.texts().contains("HomeBase"));
        app.type(R.id.et_edit_name, "Garage");
        // Saving goes through the toolbar menu item, not a button, so the shadow activity clicks
        // the menu item directly.
        shadowOf(rename).clickMenuItem(R.id.action_save_name);
        app.waitFor(rename::isFinishing);
        assertEquals("Garage", hub.name);

        reopenSettings();
        assertTrue(app.texts().contains("Garage"));

        // the next login takes the device list from the server: it has the new name too
        NetStateHelper.PageRouter.logout(app.activity);
        app.waitForScreen(LoginAC.class);
        app.logIn(ACCOUNT, PWD);
        app.waitFor(() -> OWN.own().findNetByID(DID) != null);
        assertEquals("Garage", OWN.own().findNetByID(DID).name);
    }

    @Test
    public void renameRefusesBadNames() {
        openSettings();
        HomebaseUpdateNameActivity rename = openRow(R.id.camera_name_relative_layout_1001, HomebaseUpdateNameActivity.class);
        app.waitFor(() -> app.texts().contains("HomeBase"));
        // Each pair holds an input and the toast it must produce: empty text, the unchanged
        // current name, a name with "!", and a 24-character name.
        Object[][] cases = {{"", R.string.input_device_name}, {"HomeBase", R.string.edit_tfail},
                {"Home!", R.string.special_contains}, {"A very long hub name 123", R.string.input_device_name}};
        for (Object[] c : cases) {
            // The first and last cases expect the same text, so without a reset the old toast
            // would satisfy waitToast before the new save ran.
            ShadowToast.reset();
            app.type(R.id.et_edit_name, (String) c[0]);
            shadowOf(rename).clickMenuItem(R.id.action_save_name);
            waitToast((Integer) c[1]);
        }
        assertFalse(rename.isFinishing());
        // None of the refused inputs reached the hub.
        assertEquals("HomeBase", hub.name);
    }

    /** The account logged in on another phone meanwhile: the delete is refused and leads to login. */
    @Test
    public void deleteAfterLoginElsewhereLeadsToLogin() throws Exception {
        openSettings();
        // A separate login posted straight to the user service, with the password AES-encrypted
        // and URL-encoded, acts as the same account signing in on another phone.
        HttpURLConnection c = (HttpURLConnection) new URL("http://user.service.example/user/login.html").openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(("name=" + ACCOUNT + "&pwd=" + URLEncoder.encode(AesCrypto.encrypt(PWD), "UTF-8")).getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, c.getResponseCode());

        app.click(R.id.delete_relative_layout_1001);
        clickDialog(R.id.dlSureYes);
        String tip = app.activity.getString(R.string.different_server_tip_delete);
        // The refusal appears as a second confirm dialog whose text must match the
        // different-server tip; dialogView finds that newer dialog first.
        app.waitFor(() -> dialogView(R.id.dlSureText) != null
                && tip.contentEquals(((TextView) dialogView(R.id.dlSureText)).getText()));
        clickDialog(R.id.dlSureYes);
        app.waitForScreen(LoginAC.class);
        // Confirming the tip leads only to the login screen, and the device remains on the server.
        assertTrue(ServerStandIn.hasDevice(DID));
    }

    /** Connection mode. */
    @Test
    public void connectModeShowsWifiNameAndMode() {
        openSettings();
        openRow(R.id.network_connection_mode_relative_layout_1001, HomebaseConnectModeActivity.class);
        app.waitFor(() -> app.texts().contains("HomeWiFi"));
        assertTrue(app.texts().contains(app.activity.getString(R.string.homebase_wifi_connection)));
    }

    /** Time zone. */
    @Test
    public void timeZonePickSetsHubZone() {
        openSettings();
        TimeZoomSettingActivity page = openRow(R.id.time_zoom_setting_relative_layout_1001, TimeZoomSettingActivity.class);
        app.waitFor(() -> app.texts().contains("GMT0"));
        app.click(R.id.time_layout);
        ListView zones = app.view(R.id.zonelist);
        // The list holds 25 zones, and position 20 is passed both as the item position and as the
        // item id.
        assertEquals(25, zones.getCount());
        // GMT+08:00
        zones.performItemClick(zones.getAdapter().getView(20, null, zones), 20, 20);
        app.waitFor(page::isFinishing);
        assertEquals(8, hub.gmtHours);
        // The success toast is checked after the zone page has already finished.
        waitToast(R.string.set_success);
    }

    /** SD storage (a total above 64 GB) and format. */
    @Test
    public void storageShowsSizesAndFormats() {
        // Sizes are given in MB: 131072 / 1024 = 128.0 GB total and 20480 / 1024 = 20.0 GB free,
        // which are the labels expected below.
        hub.storageTotalMB = 131072;
        hub.storageFreeMB = 20480;
        openSettings();
        openRow(R.id.local_storage_management_relative_layout_1001, HomeBaseLocalStorageActivity.class);
        app.waitFor(() -> app.texts().contains("128.0 GB") && app.texts().contains("20.0 GB"));

        app.click(R.id.title_right);
        clickDialog(R.id.txt_right);
        // After the format, free space equals the total, so the free label becomes "128.0 GB" as
        // well.
        app.waitFor(() -> hub.storageFreeMB == 131072);
        app.waitFor(() -> "128.0 GB".equals(((TextView) app.view(R.id.loc_devset_t3)).getText().toString()));
    }

    /** Volume. */
    @Test
    public void volumeSetIsReadBack() {
        // The volume mode read from the hub appears both as the level seek bar's progress and as
        // the text "2".
        hub.volumeMode = 2;
        openSettings();
        Activity settings = app.activity;
        VolumeSettingActivity page = openRow(R.id.volume_control_relative_layout_1001, VolumeSettingActivity.class);
        app.waitFor(() -> app.texts().contains("60%"));
        assertEquals(2, ((SeekBar) app.view(R.id.seekBar_Level)).getProgress());
        assertEquals("2", ((TextView) app.view(R.id.tv_mode)).getText().toString());
        SeekBar volume = app.view(R.id.seekBarPitch);
        volume.setProgress(35);
        // setProgress does not call onStopTrackingTouch, which is where the page sends the volume,
        // so the test calls it directly.
        page.onStopTrackingTouch(volume);
        waitToast(R.string.alert_volumeSet2);
        assertEquals(35, hub.volume);

        page.finish();
        app.activity = settings;
        // Reopening the page from settings reads the volume back from the hub, so "35%" confirms
        // the hub kept the value.
        openRow(R.id.volume_control_relative_layout_1001, VolumeSettingActivity.class);
        app.waitFor(() -> app.texts().contains("35%"));
    }

    /** LEDs. */
    @Test
    public void ledSwitchTurnsHubLedOff() {
        openSettings();
        openRow(R.id.homebase_led_light_relative_layout_1001, HomebaseLedLightActivity.class);
        android.widget.CompoundButton led2 = app.view(R.id.switch_led2);
        // The second LED switch starts checked from the hub state; after the click, the hub's
        // ledBits value is 5.
        app.waitFor(led2::isChecked);
        led2.performClick();
        waitToast(R.string.action_success);
        assertEquals(5, hub.ledBits);
    }

    /** System info and firmware upgrade. */
    @Test
    public void systemInfoShowsVersionAndUpgrades() {
        ServerStandIn.setFirmware("12", "X-V12.3.6build1");
        openSettings();
        openRow(R.id.system_information_relative_layout_1001, SystemInfoActivity.class);
        // The hub runs V12.3.5build9 while the server offers V12.3.6build1, so the page should
        // offer an upgrade.
        app.waitFor(() -> app.texts().contains("V12.3.5build9"));
        assertTrue(app.texts().contains("HB-4"));
        // The id and MAC are shown without separators, so "HUBS-000021-ABCDE" appears as
        // "HUBS000021ABCDE".
        assertTrue(app.texts().contains(DID.replace("-", "")));
        assertTrue(app.texts().contains(hub.mac.replace(":", "")));

        app.click(R.id.upgrade_rl);
        app.waitFor(() -> dialogView(R.id.txt_right) != null);
        clickDialog(R.id.txt_right);
        // While the upgrade runs, the app holds a check task for this hub, and the task is gone
        // once the result dialog appears.
        app.waitFor(() -> OWN.own().onCheckTask(OWN.own().findNetByID(DID)) != null);
        // the hub restarts with its new firmware; back online, the page reads the new version
        app.waitFor(() -> dialogView(R.id.dlUpdateReslutHint) != null);
        assertEquals("V12.3.6build1", hub.version); // the version the check offered
        assertTrue(app.texts().contains("V12.3.6build1"));
        // The result hint must not be the enter_code_unbing_code text.
        assertNotEquals(app.activity.getString(R.string.enter_code_unbing_code),
                ((TextView) dialogView(R.id.dlUpdateReslutHint)).getText().toString());
        assertNull(OWN.own().onCheckTask(OWN.own().findNetByID(DID)));
    }
}
