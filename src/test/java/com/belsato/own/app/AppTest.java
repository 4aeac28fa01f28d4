/*
 * Checks that push messages for the account's hub become notifications only for cameras the app
 * knows, and that every way of opening one leads to that camera's live view (RealAC with did and
 * channel extras). setUp has AppDriver build the account and its hub before the test, and tearDown
 * quits the app afterwards. push builds a MobPush message whose extras name the device and the
 * channel index. liveView asserts that an intent targets RealAC and reduces it to "did/channel"
 * for comparison. The single test runs in order: MobPush messages, then taps through LogoAC,
 * GlassAC and a pushData text, then two Firebase messages.
 */
package com.belsato.own.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import com.belsato.keepeyes.AppDriver;
import com.belsato.keepeyes.R;
import com.belsato.keepeyes.ac.GlassAC;
import com.belsato.keepeyes.ac.LogoAC;
import com.belsato.keepeyes.ac.RealAC;
import com.belsato.keepeyes.gcm.FireBase;
import com.belsato.own.box.PrefsUtils;
import com.google.firebase.messaging.RemoteMessage;
import com.mob.pushsdk.MobPush;
import com.mob.pushsdk.MobPushNotifyMessage;
import java.util.HashMap;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Push notifications of the hub's cameras. */
@RunWith(RobolectricTestRunner.class)
public class AppTest {

    /**
     * DID is the hub that setUp binds to ACCOUNT; pushes naming any other device id must not
     * produce a notification.
     */
    static final String ACCOUNT = "13800000028", PWD = "abc12345", DID = "HUBP-000028-ABCDE", HUB_PWD = "628193745";

    @Before
    public void setUp() throws Exception {
        AppDriver.accountWithHub(ACCOUNT, PWD, DID, HUB_PWD, 2);
    }

    @After
    public void tearDown() {
        AppDriver.quit();
    }

    /**
     * The extras carry the device id, the channel index as a string under "dsindex", and a device
     * name; the first two decide whether a notification is shown and for which camera.
     */
    private static MobPushNotifyMessage push(String did, String dsindex) {
        MobPushNotifyMessage message = new MobPushNotifyMessage();
        message.setTitle("KeepEyes");
        message.setContent("Motion detected");
        HashMap<String, String> extras = new HashMap<>();
        extras.put("did", did);
        extras.put("dsindex", dsindex);
        extras.put("dev_name", "Camera1");
        message.setExtrasMap(extras);
        return message;
    }

    /** The live-view intent a screen started: its camera. */
    private static String liveView(Intent started) {
        assertEquals(RealAC.class.getName(), started.getComponent().getClassName());
        // A missing channel extra reads as -1, so an intent without one yields "DID/-1" and fails
        // the comparison.
        return started.getStringExtra("did") + "/" + started.getIntExtra("channel", -1);
    }

    @Test
    public void pushOfBoundCameraOpensLiveViewOthersAreDismissed() {
        AppDriver app = AppDriver.launch();
        app.logIn(ACCOUNT, PWD);
        // Waits until the app knows channel 1 of the hub, so the pushes below are matched against
        // loaded cameras.
        app.waitFor(() -> OWN.own().findCameraByIDAndChannel(DID, 1) != null);
        assertNull(PrefsUtils.getString4("p_push_gcm")); // no Play services under Robolectric, as on a phone without them: no token

        // Taken from the logged-in activity; every later notification count goes through this
        // manager's shadow.
        NotificationManager nm = (NotificationManager) app.activity.getSystemService(Context.NOTIFICATION_SERVICE);
        MobPush.deliver(push(DID, "0"));
        MobPush.deliver(push("HUBX-999999-ZZZZZ", "0")); // not bound
        MobPush.deliver(push(DID, "5"));                 // no such channel
        List<Notification> shown = shadowOf(nm).getAllNotifications();
        // Only the first push counts: the unknown device and channel 5 add no notification.
        assertEquals(1, shown.size());

        // a tap starts the app, which opens the camera's live view; the push page does the same
        Intent tap = shadowOf(shown.get(0).contentIntent).getSavedIntent();
        // getSavedIntent is the intent wrapped in the notification's PendingIntent, so opening it
        // replays a tap.
        app.open(tap);
        app.waitForScreen(LogoAC.class); // on from the version check
        // getNextStartedActivity removes and returns the oldest unread started intent, so each
        // assertion sees the live view started by the open just before it.
        assertEquals(DID + "/0", liveView(shadowOf(app.activity).getNextStartedActivity()));
        assertEquals(0, shadowOf(nm).size()); // the shade is cleared
        // Copies the tap intent with all its extras and only changes its target to GlassAC.
        app.open(new Intent(tap).setClass(app.activity, GlassAC.class));
        assertEquals(DID + "/0", liveView(shadowOf(app.activity).getNextStartedActivity()));
        // the app's own push text, its object ending the text, opens the camera's live view too
        app.open(new Intent(app.activity, LogoAC.class).putExtra("data", "pushData={\"did\":\"" + DID + "\",\"dsindex\":\"1\"}"));
        // "dsindex":"1" inside the text gives channel 1, so the channel comes from the JSON object
        // and not from a default.
        assertEquals(DID + "/1", liveView(shadowOf(app.activity).getNextStartedActivity()));

        // a Firebase message for camera 2 is shown too, its tap opens that live view
        Bundle data = new Bundle();
        data.putString("did", DID);
        data.putString("dsIndex", "1");
        // The name arrives percent-encoded; the notification text must show it decoded, "Camera
        // 2", followed by the event_0 string that goes with mesg_type "0". Note the key here is
        // "dsIndex", unlike MobPush's "dsindex".
        data.putString("dev_name", "Camera%202");
        data.putString("mesg_type", "0");
        // Robolectric builds and creates the service, so onMessageReceived runs on a created
        // FireBase instance.
        Robolectric.buildService(FireBase.class).create().get().onMessageReceived(new RemoteMessage(data));
        shown = shadowOf(nm).getAllNotifications();
        // The earlier tap cleared the shade, so this Firebase notification is the only one.
        assertEquals(1, shown.size());
        Notification fcm = shown.get(0);
        assertEquals("Camera 2 " + app.activity.getString(R.string.event_0), shadowOf(fcm).getContentText().toString());
        // dsIndex "1" maps to channel 1 here as well.
        assertEquals(DID + "/1", liveView(shadowOf(fcm.contentIntent).getSavedIntent()));

        // a second one, for camera 1: the first one's tap still opens camera 2
        data.putString("dsIndex", "0");
        Robolectric.buildService(FireBase.class).create().get().onMessageReceived(new RemoteMessage(data));
        // The second message adds a notification instead of replacing the first, giving 2.
        assertEquals(2, shadowOf(nm).size());
        // The first notification's PendingIntent is read again after the second was posted, so
        // reusing one PendingIntent for both with updated extras would make this fail.
        assertEquals(DID + "/1", liveView(shadowOf(fcm.contentIntent).getSavedIntent()));
    }
}
