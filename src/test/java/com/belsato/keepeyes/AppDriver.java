/*
 * Gives tests one handle on the running app. launch() opens the launcher screen, waits until the
 * shared Volley queue holds no request, then follow() opens each screen the app starts until it
 * settles; logIn, type, click and waitForScreen walk further screens the same way. The public
 * activity field is the current screen: open() replaces it, and tests may set it to go back to an
 * earlier screen. Every screen built goes into a static list, so quit() can log out, close them
 * newest first and stop the queue, HubRegistry and ServerStandIn. accountWithHub() prepares that
 * server and hub before launch().
 */
package com.belsato.keepeyes;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import app.net.request.RequestQueueHolder;
import com.belsato.keepeyes.ac.MainAC;
import com.belsato.own.box.NetStateHelper;
import devicehub.Hub;
import devicehub.HubRegistry;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import stubs.server.ServerStandIn;

/**
 * Drives the app as a user would, from its launcher: follows the screens it opens, types, clicks,
 * and waits for the replies of the stand-in server and hub (they arrive on other threads and are
 * handed to the main looper).
 */
public final class AppDriver {

    /**
     * The screen that view, type, click, texts and the started-activity checks act on. open() sets
     * it, and tests assign it directly to act on a screen still alive beneath the current one.
     */
    public Activity activity;

    /** Every screen opened since the last quit(). */
    private static final List<ActivityController<? extends Activity>> screens = new ArrayList<>();

    /**
     * Starts the app from its launcher entry, as the phone's home screen does, waits for the
     * replies to what it asks the server as it starts (the version check), and follows it to the
     * screen it lands on.
     */
    public static AppDriver launch() {
        AppDriver app = new AppDriver();
        Context context = RuntimeEnvironment.getApplication();
        app.open(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
        // waitFor polls this until the cancelAll filter is called for no request at all, meaning
        // every request made during start has been answered and delivered. The one-element array
        // is how the lambda reports back.
        app.waitFor(() -> {
            boolean[] unanswered = {false};
            RequestQueueHolder.requestQueue.cancelAll(request -> { // cancels none, only looks
                unanswered[0] = true;
                return false;
            });
            return !unanswered[0];
        });
        // Runs only after the replies have arrived, because where the launcher goes next depends
        // on them (ForceACTest expects ForceAC or LoginAC).
        app.follow();
        return app;
    }

    /** Opens the screens the current one starts, until none is started within a short while. */
    public AppDriver follow() {
        // Makes at most ten hops, so a chain of screens that keeps starting screens cannot loop
        // forever. Each hop first lets 500 ms of main-looper time pass, so starts that were posted
        // with a delay come due.
        for (int i = 0; i < 10; i++) {
            ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
            Intent next;
            do { // a permission request has no component
                next = shadowOf(activity).getNextStartedActivity();
            } while (next != null && next.getComponent() == null);
            // No screen with a component was started in that window, so the current one is where
            // the app landed.
            if (next == null) break;
            open(next);
        }
        return this;
    }

    /** Opens the screen of an intent the app has sent. */
    public Activity open(Intent intent) {
        try {
            // The class comes from the intent's explicit component. An intent without one would
            // fail here, which is why follow and waitForScreen skip such intents.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            activity = build(type, intent);
            return activity;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Activity build(Class<? extends Activity> type, Intent intent) {
        // setup() takes the screen through create, start, postCreate, resume and visible, so its
        // views exist on return.
        ActivityController<? extends Activity> screen = Robolectric.buildActivity(type, intent).setup();
        // Kept so quit() can close the screen even after a test stops referring to it.
        screens.add(screen);
        return screen.get();
    }

    /**
     * A server account with one hub ("Home") bound to it, the server stand-in started, and the hub
     * running with its cameras.
     */
    public static Hub accountWithHub(String account, String password, String did, String hubPassword, int cameras) throws IOException {
        // The server starts before the account and device are registered. HubRegistry.add returns
        // the hub object, whose fields tests then set directly to control what the app reads.
        ServerStandIn.start();
        ServerStandIn.addAccount(account, password);
        ServerStandIn.addDevice(account, did, hubPassword, "Home");
        return HubRegistry.add(did, hubPassword, cameras);
    }

    /**
     * Ends the app after a test as its process would end (call it in @After): the user's data on
     * the phone goes as on log out, the hub sessions close, and every screen opened is destroyed.
     * Then the stand-ins stop: the hubs go and the server stops.
     * Robolectric keeps static state (the event bus, OWN, IpCamManager) from one test of a class to
     * the next, so screens left alive would still hear the next test's events.
     */
    public static void quit() {
        // Logs out from the newest screen still held, before any screen is closed, so the logout
        // runs on a live activity.
        if (!screens.isEmpty()) NetStateHelper.PageRouter.logout(screens.get(screens.size() - 1).get());
        // Closes the screens in the reverse of the order they were built, newest first.
        for (int i = screens.size() - 1; i >= 0; i--) screens.get(i).close();
        screens.clear();
        // Volley holds back a call to a URL while one to it is unanswered; a reply left undelivered
        // at the end of a test would hold that URL for the next tests. The next App makes a new queue.
        if (RequestQueueHolder.requestQueue != null) RequestQueueHolder.requestQueue.stop();
        RequestQueueHolder.requestQueue = null;
        HubRegistry.clear();
        ServerStandIn.stop();
    }

    /** Logs in on the login form as a user does, and opens the main screen it leads to. */
    public MainAC logIn(String account, String password) {
        type(R.id.fmLoginAccount, account);
        type(R.id.fmLoginKey, password);
        click(R.id.fmLoginSure);
        // MainAC is opened only once the login reply has arrived and the app has started it. A
        // failed login times out, with the screen's texts in the message.
        return waitForScreen(MainAC.class);
    }

    /** Runs the main looper until the condition holds (replies from other threads are awaited). */
    public void waitFor(BooleanSupplier condition) {
        // Uses a 15 second wall-clock limit, because the replies come from real threads and cannot
        // be driven by looper time alone.
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            // Runs everything already posted, including replies handed over since the last round,
            // before the condition is tested.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            // Advances the looper clock by 50 ms so delayed posts come due, then sleeps 20 ms of
            // real time so the other threads can progress.
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        // One last check after the deadline; the failure message lists what the current screen
        // shows.
        assertTrue("timed out; the screen shows: " + texts(), condition.getAsBoolean());
    }

    /** Waits until the app has started a screen of this type, and opens it. */
    public <T extends Activity> T waitForScreen(Class<T> type) {
        Intent[] found = new Intent[1];
        waitFor(() -> {
            // Started intents are consumed in order. Those without a component, or of another
            // class, are dropped for good, so an unwanted screen started earlier is not seen
            // again.
            Intent next = shadowOf(activity).getNextStartedActivity();
            while (next != null && (next.getComponent() == null || !next.getComponent().getClassName().equals(type.getName())))
                next = shadowOf(activity).getNextStartedActivity();
            found[0] = next;
            return next != null;
        });
        return type.cast(open(found[0]));
    }

    public <T extends View> T view(int id) {
        T view = activity.findViewById(id);
        // Fails with the id's resource name and the screen, instead of handing null to the
        // caller's cast.
        assertTrue("no view " + activity.getResources().getResourceEntryName(id) + " on " + activity, view != null);
        return view;
    }

    public void type(int id, String text) {
        EditText edit = view(id);
        edit.setText(text);
    }

    public void click(int id) {
        // performClick returns false when the view has no click listener, so a click that does
        // nothing fails the test. The idle then runs whatever the listener posted.
        assertTrue(view(id).performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts a user sees on the current screen (texts of shown text views, or their hints). */
    public String texts() {
        StringBuilder out = new StringBuilder();
        collect(activity.getWindow().getDecorView(), out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        // isShown is false when the view or any ancestor is hidden, so the whole subtree is
        // skipped.
        if (!view.isShown()) return;
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // An empty text falls back to the hint, so an empty input contributes its placeholder;
            // a view with neither adds nothing.
            CharSequence shown = text.getText().length() > 0 ? text.getText() : text.getHint();
            if (shown != null && shown.length() > 0) out.append(shown).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Walks depth-first in child order, so the texts come out in layout order.
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), out);
        }
    }
}
