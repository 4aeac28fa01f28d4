/*
 * Drives the device list of a logged-in user and checks each camera card's icons as hub state
 * changes. The cases are login, a wrong hub password, deletions on the server, a network drop and
 * hub events. setUp registers the account and a hub. Each test logs in through the UI, then polls
 * with app.waitFor until the card found by name shows the expected drawable, comparing resource
 * ids through Robolectric's shadow. The helpers act as a user or another phone would: dragging the
 * list, sending the connectivity broadcast, or posting a delete straight to the server.
 */
package com.belsato.keepeyes.fm.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.drawerlayout.widget.DrawerLayout;
import com.belsato.keepeyes.AppDriver;
import com.belsato.keepeyes.R;
import com.belsato.keepeyes.ac.MainAC;
import com.belsato.own.box.PrefsUtils;
import devicehub.Hub;
import devicehub.HubRegistry;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import app.net.request.AesCrypto;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import stubs.server.ServerStandIn;

/** The device list of a logged-in user, with the state of the hubs and their cameras. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1400dp") // a long screen shows every card without scrolling
public class CameraFMTest {

    static final String ACCOUNT = "13800000001", PWD = "abc12345";
    static final String DID = "HUBA-000001-ABCDE", HUB_PWD = "482913765";
    /**
     * The second hub is registered only by the tests that need a second device on the list.
     */
    static final String DID2 = "HUBA-000002-FGHIJ", HUB_PWD2 = "715264839";

    Hub hub;

    @Before
    public void setUp() throws Exception {
        hub = AppDriver.accountWithHub(ACCOUNT, PWD, DID, HUB_PWD, 2);
    }

    @After
    public void tearDown() {
        AppDriver.quit();
    }

    @Test
    public void loggedInStartShowsHubAndCamerasOnline() {
        AppDriver app = logIn();
        // Cards can appear before the online state arrives, so the wait also requires Camera1's
        // head icon to read on.
        app.waitFor(() -> card(app, "Camera1") != null && card(app, "Camera2") != null
                && icon(card(app, "Camera1"), R.id.mdCameraHead) == R.mipmap.md_camera_head_on);
        View camera = card(app, "Camera1");
        // These are the icons the starting hub state produces for Camera1: battery 80 and signal
        // 4.
        assertEquals(R.mipmap.md_camera_battery_80, icon(camera, R.id.mdCameraPower));
        assertEquals(R.mipmap.md_camera_signal_4, icon(camera, R.id.mdCameraSignal));
        // the hub's card in the side drawer, opened from the toolbar
        ViewGroup bar = app.view(R.id.fmCameraBar);
        // Every ImageButton child of the toolbar is clicked, and the drawer toggle is among them.
        for (int i = 0; i < bar.getChildCount(); i++) if (bar.getChildAt(i) instanceof ImageButton) bar.getChildAt(i).performClick();
        DrawerLayout drawer = app.view(R.id.acMainDrawer);
        app.waitFor(() -> {
            drawer.computeScroll(); // one animation step: no frames are drawn under Robolectric
            return drawer.isDrawerOpen(Gravity.START);
        });
        // The side drawer is searched by mdNetName for the hub's card named "Home".
        View net = row(app.view(R.id.acMainSide), R.id.mdNetName, "Home");
        assertEquals(R.mipmap.ic_md_net_normal_1_ca, icon(net, R.id.mdNetHead));
    }

    @Test
    public void wrongHubPasswordAsksForIt() {
        // The server still holds HUB_PWD, so the app's first connection fails and it shows the
        // error_pwd dialog. Pressing Yes opens the input dialog, where the hub's real password is
        // entered.
        HubRegistry.add(DID, "999999999", 2); // the hub was given another password
        AppDriver app = logIn();
        app.waitFor(() -> dialogText(R.id.dlSureText) != null);
        assertEquals(app.activity.getString(R.string.error_pwd), dialogText(R.id.dlSureText));
        ShadowDialog.getLatestDialog().findViewById(R.id.dlSureYes).performClick();
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.ed_input)).setText("999999999");
        input.findViewById(R.id.txt_right).performClick();
        // Once the right password is confirmed, Camera1 must come online.
        app.waitFor(() -> card(app, "Camera1") != null
                && icon(card(app, "Camera1"), R.id.mdCameraHead) == R.mipmap.md_camera_head_on);
    }

    @Test
    public void devicesGoneFromTheServerLeaveTheListOnRefresh() throws Exception {
        ServerStandIn.addDevice(ACCOUNT, DID2, HUB_PWD2, "Shop");
        // The second device's camera is named "Door" so its card can be told apart.
        HubRegistry.add(DID2, HUB_PWD2, 1).camera(0).name = "Door";
        AppDriver app = logIn();
        app.waitFor(() -> card(app, "Door") != null && card(app, "Camera2") != null);

        deleteOnServer(DID2); // 200 without it: its cards go
        pullToRefresh(app);
        app.waitFor(() -> card(app, "Door") == null);
        // Deleting the other device leaves this hub's cards in place.
        assertTrue(card(app, "Camera1") != null);

        deleteOnServer(DID); // 10013, no devices: the list is wiped
        pullToRefresh(app);
        app.waitFor(() -> card(app, "Camera1") == null);
        // The empty-list background shows once no cards remain.
        assertTrue(app.view(R.id.fmCameraBgLayout).isShown());
    }

    @Test
    public void networkBackChecksTokenAndReloadsTheList() {
        AppDriver app = logIn();
        app.waitFor(() -> card(app, "Camera1") != null);
        network(app, false);
        // network() idles the main looper, so the error layout can be checked at once.
        assertTrue(app.view(R.id.fmCameraErrorLayout).isShown());
        ServerStandIn.addDevice(ACCOUNT, DID2, HUB_PWD2, "Shop"); // added from another phone meanwhile
        HubRegistry.add(DID2, HUB_PWD2, 1).camera(0).name = "Door";
        network(app, true);
        // icon returns 0 for a missing card, so this wait keeps polling until the "Door" card
        // exists and shows online.
        app.waitFor(() -> icon(card(app, "Door"), R.id.mdCameraHead) == R.mipmap.md_camera_head_on);
        assertFalse(app.view(R.id.fmCameraErrorLayout).isShown());
    }

    @Test
    public void hubEventsChangeTheCards() {
        AppDriver app = logIn();
        app.waitFor(() -> card(app, "Camera2") != null
                && icon(card(app, "Camera2"), R.id.mdCameraHead) == R.mipmap.md_camera_head_on);

        // The second argument picks the camera: 0 for Camera1, 1 for Camera2, as the waits show. A
        // signal value of -90 must give the signal_1 icon.
        hub.push(Hub.EVENT_BATTERY_LOW, 0, 0);
        app.waitFor(() -> icon(card(app, "Camera1"), R.id.mdCameraPower) == R.mipmap.md_camera_battery_20);
        hub.push(Hub.EVENT_POWER_IN, 0, 0);
        app.waitFor(() -> icon(card(app, "Camera1"), R.id.mdCameraPower) == R.mipmap.md_camera_charge_80);
        hub.push(Hub.EVENT_WIFI_SIGNAL, 0, -90);
        app.waitFor(() -> icon(card(app, "Camera1"), R.id.mdCameraSignal) == R.mipmap.md_camera_signal_1);
        hub.push(Hub.EVENT_CAMERA_OFFLINE, 1, 0);
        app.waitFor(() -> icon(card(app, "Camera2"), R.id.mdCameraHead) == R.mipmap.md_camera_head_off);
        hub.push(Hub.EVENT_CAMERA_ONLINE, 1, 0);
        app.waitFor(() -> icon(card(app, "Camera2"), R.id.mdCameraHead) == R.mipmap.md_camera_head_on);
        hub.push(Hub.EVENT_CAMERA_UPGRADE, 1, 1); // the camera starts upgrading
        // The card is null-checked before findViewById, because it can be absent while the list
        // refreshes.
        app.waitFor(() -> card(app, "Camera2") != null && card(app, "Camera2").findViewById(R.id.mdCameraUpdateLayout).isShown());

        hub.camera(1).present = false; // removed at the hub
        // Marking the camera absent changes nothing until the list is pushed. The push is what
        // carries camera 1's removal to the app.
        hub.pushCameraList();
        app.waitFor(() -> card(app, "Camera2") == null);

        hub.setOnline(false); // the hub loses its connection: its cameras show offline
        app.waitFor(() -> icon(card(app, "Camera1"), R.id.mdCameraHead) == R.mipmap.md_camera_head_off);
    }

    // ---- as the user does it ----

    private AppDriver logIn() {
        AppDriver app = AppDriver.launch();
        app.logIn(ACCOUNT, PWD);
        return app;
    }

    /** Drags the device list down and lets go. */
    private static void pullToRefresh(AppDriver app) {
        // Presses near the top, moves to y 60 and then to y 400, and lifts at 400, each step 10 ms
        // apart. The short first move lets the list see a drag begin before the long one.
        View list = app.view(R.id.fmCameraOld);
        long t = SystemClock.uptimeMillis();
        float x = list.getWidth() / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x, 60, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x, 400, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, x, 400, 0));
    }

    /** The phone's Wi-Fi goes away or comes back. */
    private static void network(AppDriver app, boolean on) {
        ConnectivityManager cm = (ConnectivityManager) app.activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network stands for no connection. Wi-Fi info marked CONNECTED stands for
        // the network coming back.
        shadowOf(cm).setActiveNetworkInfo(on ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
        app.activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Idling the main looper runs the app's receivers for the broadcast before this method
        // returns, so callers can assert immediately.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The device is deleted on the server, as from another phone of the same user. */
    private static void deleteOnServer(String did) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://user.service.example/device/delDev.html").openConnection();
        c.setDoOutput(true);
        // Uses the token the app stored at login, so the server takes the request as coming from
        // the same user. The id is encrypted with the app's AesCrypto and then URL-encoded for the
        // form body.
        String body = "access_token=" + PrefsUtils.getString3("token", "") + "&isShareDevice=false&did="
                + URLEncoder.encode(AesCrypto.encrypt(did), "UTF-8");
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        // The "\\A" delimiter makes the Scanner return the whole response as one token. The test
        // asserts that the response contains the quoted code "200".
        assertTrue(new java.util.Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next().contains("\"200\""));
    }

    // ---- what the screen shows ----

    /** The camera card of that name, or null. */
    private static View card(AppDriver app, String name) {
        return row(app.view(R.id.fmCameraRecycler), R.id.mdCameraName, name);
    }

    /**
     * Same depth-first search as in the settings tests, but with the name view's id passed in, so
     * it also serves the side drawer's hub cards.
     */
    private static View row(ViewGroup list, int nameId, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView text = row.findViewById(nameId);
            if (text != null && name.contentEquals(text.getText()) && row.isShown()) return row;
            if (row instanceof ViewGroup && text == null) {
                View inner = row(((ViewGroup) row), nameId, name);
                if (inner != null) return inner;
            }
        }
        return null;
    }

    private static int icon(View card, int id) {
        // A missing card gives 0, so waits can ask for an icon before the card exists.
        if (card == null) return 0;
        ImageView image = card.findViewById(id);
        return image.getDrawable() == null ? 0 : shadowOf(image.getDrawable()).getCreatedFromResId();
    }

    private static String dialogText(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Returns null when there is no dialog, when it is not showing, or when it lacks the view,
        // so waits can poll it safely before the dialog opens.
        TextView text = dialog == null || !dialog.isShowing() ? null : dialog.findViewById(id);
        return text == null ? null : text.getText().toString();
    }
}
