/*
 * Robolectric tests of the live view of a hub camera, opened from its card or from push data,
 * along with shared helpers that PlaybackACTest and other tests call. Robolectric lacks video
 * surfaces and H.264 decoding, so logIn first runs giveSurfaces, which registers a decoder and
 * attaches a SurfaceTexture to each video view whenever a screen starts. The tests then wait on
 * the app's own state, such as the net being online, two cameras and the fps label, and on
 * hub.streaming. openOver and returnResult play the system's part when one screen opens another
 * and gets a result back.
 */
package com.belsato.keepeyes.ac;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Instrumentation;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.test.platform.app.InstrumentationRegistry;
import com.belsato.keepeyes.AppDriver;
import com.belsato.keepeyes.R;
import com.belsato.keepeyes.fm.save.SaveFM;
import com.belsato.keepeyes.ui.function.main.CameraView;
import com.belsato.own.app.OWN;
import com.ixrelor.ipcam.lib.view.CameraOpenGLView.TextureCameraView;
import devicehub.Hub;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowToast;

/** Live view of a hub camera. The helpers serve the other video screens' tests too. */
@RunWith(RobolectricTestRunner.class)
public class RealACTest {

    static final String ACCOUNT = "13800000021", PWD = "abc12345", DID = "EYES-000020-ABCDE", HUB_PWD = "482913765";
    Hub hub;

    @Before
    public void setUp() throws Exception {
        hub = AppDriver.accountWithHub(ACCOUNT, PWD, DID, HUB_PWD, 2);
    }

    @After
    public void tearDown() {
        AppDriver.quit();
    }

    /**
     * Logs in and waits for the hub online with its two cameras on the device list. Screens with
     * a video view get a drawing surface as they start.
     */
    static AppDriver logIn(String account, String pwd, String did) {
        giveSurfaces();
        AppDriver app = AppDriver.launch();
        app.logIn(account, pwd);
        // Polls the app's own state until the net for did is found with online equal to 2 and two
        // cameras are known, so card lookups afterwards can find them.
        app.waitFor(() -> OWN.own().findNetByID(did) != null && OWN.own().findNetByID(did).online == 2
                && OWN.own().getCameras().size() == 2);
        return app;
    }

    /** The camera card showing this name. */
    static View card(AppDriver app, String name) {
        // A one-slot array lets the lambda keep the view it found, since a lambda cannot assign a
        // local variable.
        View[] found = new View[1];
        app.waitFor(() -> (found[0] = find(app.activity.getWindow().getDecorView(), CameraView.class, R.id.mdCameraName, name)) != null);
        return found[0];
    }

    /** The first view of this type under root whose text view `id` shows text (any, text null). */
    static View find(View view, Class<?> type, int id, String text) {
        // With text null, the first view of the type matches at once, without looking at any
        // label.
        if (type.isInstance(view) && text == null) return view;
        if (type.isInstance(view)) {
            // The label may be the view itself or a descendant with that id.
            TextView label = view.getId() == id ? (TextView) view : view.findViewById(id);
            if (label != null && label.getText().toString().equals(text)) return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), type, id, text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * On a phone a video view gets its surface once its screen is shown, and the phone has an
     * H.264 decoder with room for a whole frame; Robolectric has neither. This gives each video
     * view a surface when its screen starts, and registers such a decoder.
     */
    static void giveSurfaces() {
        // Registers an H.264 decoder with 1 << 20 = 1048576 bytes of input room; it consumes each
        // input buffer whole by moving the buffer's position to its limit.
        ShadowMediaCodec.addDecoder("video/avc", new ShadowMediaCodec.CodecConfig(1 << 20, 16, (in, out) -> in.position(in.limit())));
        // Registered on the application, so it covers every screen started later, including one
        // opened from push data.
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override public void onActivityStarted(Activity activity) {
                giveSurface(activity.getWindow().getDecorView());
            }
            @Override public void onActivityCreated(Activity activity, Bundle state) { }
            @Override public void onActivityResumed(Activity activity) { }
            @Override public void onActivityPaused(Activity activity) { }
            @Override public void onActivityStopped(Activity activity) { }
            @Override public void onActivitySaveInstanceState(Activity activity, Bundle state) { }
            @Override public void onActivityDestroyed(Activity activity) { }
        });
    }

    private static void giveSurface(View view) {
        // The null check keeps a view that already has a surface from getting a second one when
        // its screen starts again.
        if (view instanceof TextureCameraView && ((TextureCameraView) view).getSurfaceTexture() == null) {
            SurfaceTexture surface = new SurfaceTexture(0);
            ((TextureCameraView) view).setSurfaceTexture(surface);
            ((TextureCameraView) view).getSurfaceTextureListener().onSurfaceTextureAvailable(surface, 1080, 608);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) giveSurface(((ViewGroup) view).getChildAt(i));
        }
    }

    /** The system tells the view that a decoded frame was drawn on its surface. */
    static void frameDrawn(TextureCameraView view) {
        view.getSurfaceTextureListener().onSurfaceTextureUpdated(view.getSurfaceTexture());
    }

    /** Opens the screen the current one started, pausing the current one as the system does. */
    static <T extends Activity> T openOver(AppDriver app, Class<T> type) {
        // Pauses the current screen first, in the order the system uses when a new screen covers
        // it, and then waits for the new one.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(app.activity);
        return app.waitForScreen(type);
    }

    /** The finished screen goes; the one below gets its result and comes back to the front. */
    static void returnResult(AppDriver app, Activity below) {
        Activity finished = app.activity;
        // Checks that the screen really finished itself before its result is handed back.
        assertTrue(finished.isFinishing());
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        instrumentation.callActivityOnPause(finished);
        // Matches the result to the request the screen below made, using the finished screen's
        // code and intent.
        shadowOf(below).receiveResult(shadowOf(below).getNextStartedActivityForResult().intent,
                shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        instrumentation.callActivityOnResume(below);
        // Later lookups through app go to the screen below again.
        app.activity = below;
    }

    private void assertLive(AppDriver app, String title) {
        // Live means the loading view is gone and a text with " fps" has appeared; the next line
        // then requires a positive whole number, so "25 fps" passes and "0 fps" fails.
        app.waitFor(() -> app.view(R.id.acRealLoading).getVisibility() != View.VISIBLE && app.texts().contains(" fps"));
        assertTrue(((TextView) app.view(R.id.mdRealTitleSpeed)).getText().toString().matches("[1-9][0-9]* fps"));
        assertEquals(title, ((TextView) app.view(R.id.mdRealTitleText)).getText().toString());
    }

    @Test
    public void cameraCardShowsLiveVideo() {
        AppDriver app = logIn(ACCOUNT, PWD, DID);
        assertTrue(card(app, "Camera1").performClick());
        app.waitForScreen(RealAC.class);
        assertLive(app, "Camera1");
        assertTrue(hub.streaming(0));

        // a snapshot lands in the album's photos
        frameDrawn(app.view(R.id.acRealCamera));
        app.click(R.id.acRealSnapshot);
        app.waitFor(() -> app.activity.getString(R.string.successfully_captured_screen).equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        // The saved-photos list for index 0 is filled asynchronously; its first entry must be a
        // file named for Camera1.
        app.waitFor(() -> SaveFM.getPhotoList(0) != null && SaveFM.getPhotoList(0).mates.get(0).getPath().contains("/ke_Camera1_"));
    }

    @Test
    public void pushForKnownCameraShowsLiveVideo() {
        AppDriver app = logIn(ACCOUNT, PWD, DID);
        // Push data for camera index 1, named Garden, sent to the launch screen must lead straight
        // to that camera's live view, titled with that name.
        app.open(new Intent(RuntimeEnvironment.getApplication(), LogoAC.class)
                .putExtra("pushData", "{\"did\":\"" + DID + "\",\"dsindex\":\"1\",\"dev_name\":\"Garden\"}"));
        app.waitForScreen(RealAC.class);
        assertLive(app, "Garden");
        assertTrue(hub.streaming(1));
    }

    @Test
    public void offlineCameraShowsDisconnectedMessage() {
        // Set before login so the app loads the camera already offline.
        hub.camera(0).online = 0;
        AppDriver app = logIn(ACCOUNT, PWD, DID);
        assertTrue(card(app, "Camera1").performClick());
        // After app.follow(), the app must still be on the main screen with the disconnected
        // toast, since the offline camera's live view does not open.
        app.follow();
        assertTrue(app.activity instanceof MainAC);
        assertEquals(app.activity.getString(R.string.connstus_disconnect), String.valueOf(ShadowToast.getTextOfLatestToast()));
    }
}
