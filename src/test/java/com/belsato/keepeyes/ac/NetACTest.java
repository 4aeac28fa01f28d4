/*
 * Robolectric tests of adding a hub to the account through the add flow, with the hub found by a
 * LAN search, typed in by id, or scanned from a QR code. setUp points the LAN search at loopback,
 * starts ServerStandIn with an account and registers a hub in HubRegistry. Each test logs in and
 * walks the instruction screens through openAdd, then checks both the screen it reaches and the
 * server's device list. The helpers act as the user would, and most are package-visible so other
 * tests can use them; tearDown stops the LAN responder before quitting the app.
 */
package com.belsato.keepeyes.ac;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.EditText;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.belsato.keepeyes.AppDriver;
import com.belsato.keepeyes.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import devicehub.HubRegistry;
import java.net.InetAddress;
import java.util.Arrays;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import stubs.server.ServerStandIn;

/** Adding a hub found on the LAN, typed in or scanned from its QR code. */
@RunWith(RobolectricTestRunner.class)
public class NetACTest {

    static final String ACCOUNT = "13800000005", PWD = "abc12345";
    /**
     * DID is registered in setUp with the default password; OTHER is registered only in
     * typedIdsThatCannotBeAdded, with a changed one.
     */
    static final String DID = "HUBA-000051-ABCDE", OTHER = "HUBA-000052-FGHIJ";

    @Before
    public void setUp() throws Exception {
        System.setProperty("lan.search.address", "127.0.0.1"); // the LAN search stays on this machine
        ServerStandIn.start();
        ServerStandIn.addAccount(ACCOUNT, PWD);
        HubRegistry.add(DID, "123", 2); // a new hub keeps the default password
    }

    @After
    public void tearDown() {
        HubRegistry.stopLanResponder();
        AppDriver.quit();
    }

    @Test
    public void hubFoundOnTheLanIsAddedAndListed() throws Exception {
        // Only this test answers LAN searches; the responder listens on loopback, matching the
        // search address set in setUp.
        HubRegistry.startLanResponder(InetAddress.getLoopbackAddress(), 18525);
        AppDriver app = logIn();
        // Reported before the add page opens, so the Wi-Fi state is already in place when that
        // page starts.
        wifi(app);
        openAdd(app);
        RecyclerView found = app.view(R.id.acNetRecycle);
        // Search results arrive asynchronously; the only hub answering is DID, so it must be the
        // first row.
        app.waitFor(() -> found.getChildCount() > 0);
        assertEquals(DID, ((TextView) found.getChildAt(0).findViewById(R.id.mdSearchNet)).getText().toString());
        found.getChildAt(0).findViewById(R.id.mdSearchConnect).performClick();
        app.waitFor(() -> app.view(R.id.acNetYesLayout).isShown());
        assertTrue(ServerStandIn.hasDevice(DID));
        assertFalse("123".equals(HubRegistry.get(DID).password)); // a new random password
        app.click(R.id.acNetYesSure);
        app.waitForScreen(MainAC.class);
        // Back on the main screen, the test ends only once both of the hub's cameras are listed by
        // name.
        app.waitFor(() -> app.texts().contains("Camera1") && app.texts().contains("Camera2"));
    }

    @Test
    public void typedIdsThatCannotBeAdded() {
        // The server treats DID as unknown here, so adding it brings up the error dialog checked
        // below instead of success.
        ServerStandIn.addUnknownDevice(DID);
        HubRegistry.add(OTHER, "735190284", 1); // set up by someone else: not the default password
        AppDriver app = logIn();
        openAdd(app);
        toInput(app);
        // Empty input, and then a too-short id, are each refused with their own toast.
        typeId(app, "");
        assertEquals("Please enter the device ID", ShadowToast.getTextOfLatestToast());
        typeId(app, "HUBA-0001");
        assertEquals("The device ID is not valid", ShadowToast.getTextOfLatestToast());
        typeId(app, DID);
        app.waitFor(() -> dialogText(R.id.txt_content) != null);
        assertEquals(app.activity.getString(R.string.device_add_err_13001), dialogText(R.id.txt_content));
        assertFalse(ServerStandIn.hasDevice(DID));
        // Dismisses the error dialog so the next id can be typed on the same page.
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_bottom).performClick();

        typeId(app, OTHER);
        // OTHER's changed password makes the add fail; the failure shows as a layout rather than a
        // dialog, and the server gets no device.
        app.waitFor(() -> app.view(R.id.acNetNoLayout).isShown());
        assertFalse(ServerStandIn.hasDevice(OTHER));
    }

    @Test
    public void scannedQrCodeIsAdded() {
        AppDriver app = logIn();
        NetAC net = openAdd(app);
        toInput(app);
        // Granted before the scan button is pressed, so the capture screen can open the camera.
        shadowOf(net.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        app.click(R.id.acNetScan);
        CaptureAC capture = app.waitForScreen(CaptureAC.class);
        // the preview surface comes up, and the camera shows the code
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) app.view(R.id.capture_preview)).getFakeSurfaceHolder();
        // Calls every registered callback's surfaceCreated by hand, because Robolectric's fake
        // holder does not create the surface on its own.
        for (SurfaceHolder.Callback c : holder.getCallbacks()) c.surfaceCreated(holder);
        // Reads the field named camera from the capture screen's camera manager by reflection, so
        // a preview frame can be fed through its shadow.
        Camera camera = ReflectionHelpers.getField(capture.getCameraManager(), "camera");
        shadowOf(camera).invokePreviewCallback(frameWithQrCode(capture, DID));
        app.waitFor(capture::isFinishing); // its result goes back to the add page
        // Robolectric does not deliver activity results by itself: the add page gets the intent it
        // started with, plus the capture screen's result code and intent, by hand.
        shadowOf(net).receiveResult(shadowOf(net).getNextStartedActivityForResult().intent,
                shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
        // Points AppDriver's current screen back at the add page so app.view finds that page's
        // views.
        app.activity = net;
        assertEquals(DID, ((EditText) app.view(R.id.acNetInput)).getText().toString());
        app.click(R.id.acNetSure);
        app.waitFor(() -> app.view(R.id.acNetYesLayout).isShown());
        assertTrue(ServerStandIn.hasDevice(DID));
    }

    // ---- as the user does it ----

    static AppDriver logIn() {
        AppDriver app = AppDriver.launch();
        app.logIn(ACCOUNT, PWD);
        return app;
    }

    /** The phone is on Wi-Fi. */
    private static void wifi(AppDriver app) {
        // Sets an active, connected Wi-Fi network on the shadow ConnectivityManager, then
        // broadcasts CONNECTIVITY_ACTION so receivers in the app read the new state.
        ConnectivityManager cm = (ConnectivityManager) app.activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        app.activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /** The add button of the device list, then the two steps of instructions. */
    static NetAC openAdd(AppDriver app) {
        app.click(R.id.fmCameraAction);
        app.waitForScreen(AddOneAC.class);
        app.click(R.id.acAddOneNext);
        app.waitForScreen(AddTwoAC.class);
        app.click(R.id.acAddTwoNext);
        return app.waitForScreen(NetAC.class);
    }

    /** The link in the page's hint switches from the search list to a typed id. */
    static void toInput(AppDriver app) {
        TextView hint = app.view(R.id.acNetHint);
        ((Spanned) hint.getText()).getSpans(0, hint.length(), ClickableSpan.class)[0].onClick(hint);
        assertTrue(app.view(R.id.acNetInput).isShown());
    }

    static void typeId(AppDriver app, String did) {
        app.type(R.id.acNetInput, did);
        app.click(R.id.acNetSure);
    }

    /** A preview frame (NV21, the camera's size) showing the QR code of a text. */
    private static byte[] frameWithQrCode(CaptureAC capture, String text) {
        int w = capture.getCameraManager().getCameraResolution().x, h = capture.getCameraManager().getCameraResolution().y;
        // NV21 holds a luma plane of w*h bytes followed by interleaved chroma of w*h/2 bytes; for
        // example, 640x480 gives 307200 + 153600 = 460800 bytes.
        byte[] frame = new byte[w * h * 3 / 2];
        // Luma of 255 everywhere makes the frame white, and chroma of 128 is the neutral value, so
        // the picture has no colour.
        Arrays.fill(frame, (byte) 255);
        Arrays.fill(frame, w * h, frame.length, (byte) 128);
        try {
            // The code fills three quarters of the shorter side, for example 360 pixels square on
            // 640x480, which leaves a white margin around it.
            int size = Math.min(w, h) * 3 / 4;
            BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size);
            for (int y = 0; y < size; y++)
                for (int x = 0; x < size; x++)
                    if (code.get(x, y)) frame[(y + (h - size) / 2) * w + x + (w - size) / 2] = 0;
        } catch (Exception e) {
            // encode declares a checked exception; wrapping it keeps the helper free of a throws
            // clause.
            throw new IllegalStateException(e);
        }
        return frame;
    }

    static String dialogText(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Null when no dialog was shown, when the latest one is already dismissed, or when it has
        // no view with this id; callers poll with waitFor until a value appears.
        TextView text = dialog == null || !dialog.isShowing() ? null : dialog.findViewById(id);
        return text == null ? null : text.getText().toString();
    }
}
