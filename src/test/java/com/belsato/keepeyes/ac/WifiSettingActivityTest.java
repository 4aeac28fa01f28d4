/*
 * Checks that a hub added moments earlier joins the Wi-Fi network the user picks from the hub's
 * scan list or types by name. Both tests start with openWifiSetting, which reuses NetACTest's
 * steps to log in, add the hub by id and press the success page's Wi-Fi button. joinWith then
 * enters the key, moves on and runs the main looper forward so the app's delayed query reaches the
 * hub. The result is read from the simulated hub's wifiSsid. setUp uses NetACTest's account and
 * hub id so that those helpers fit.
 */
package com.belsato.keepeyes.ac;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import com.belsato.keepeyes.AppDriver;
import com.belsato.keepeyes.R;
import devicehub.Hub;
import devicehub.HubRegistry;
import java.util.concurrent.TimeUnit;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import stubs.server.ServerStandIn;

/** The hub joins the Wi-Fi the user gives it, right after it was added. */
@RunWith(RobolectricTestRunner.class)
public class WifiSettingActivityTest {

    Hub hub;

    @Before
    public void setUp() throws Exception {
        System.setProperty("lan.search.address", "127.0.0.1"); // the LAN search stays on this machine
        ServerStandIn.start();
        ServerStandIn.addAccount(NetACTest.ACCOUNT, NetACTest.PWD);
        // The hub is registered before login so the add flow can find it. The Hub is kept to read
        // wifiSsid afterwards.
        hub = HubRegistry.add(NetACTest.DID, "123", 1);
    }

    @After
    public void tearDown() {
        AppDriver.quit();
    }

    @Test
    public void hubJoinsTheWifiPickedFromItsList() {
        AppDriver app = openWifiSetting();
        ListView list = app.view(R.id.lv_wifiList);
        // The list fills asynchronously, so the test waits until the "Office" row is shown before
        // tapping it.
        app.waitFor(() -> row(list, "Office") != null);
        View office = row(list, "Office");
        // indexOfChild gives the row's place among the visible children. It is passed as the
        // position, which matches the adapter position only while the list is unscrolled.
        list.performItemClick(office, list.indexOfChild(office), 0);
        app.waitForScreen(HomebaseWifiConnectActivity.class);
        // The connect page arrives with the chosen network's name already filled in.
        assertEquals("Office", ((TextView) app.view(R.id.acNetWifiConnectAccount)).getText().toString());
        joinWith(app, "office-pass");
        assertEquals("Office", hub.wifiSsid);
        // Confirming on the success layout leads back to MainAC.
        app.click(R.id.acNetWifiYesSure);
        app.waitForScreen(MainAC.class);
    }

    @Test
    public void hubJoinsATypedWifiName() {
        AppDriver app = openWifiSetting(); // with or without the hub's list yet
        // The manual path opens the connect page without a name, so the test types one.
        app.click(R.id.tv_manual_connect);
        app.waitForScreen(HomebaseWifiConnectActivity.class);
        app.type(R.id.acNetWifiConnectAccount, "Guest");
        joinWith(app, "guest-pass");
        assertEquals("Guest", hub.wifiSsid);
    }

    /** Adds the hub by its id, then takes the success page's Wi-Fi button. */
    private static AppDriver openWifiSetting() {
        AppDriver app = NetACTest.logIn();
        NetACTest.openAdd(app);
        NetACTest.toInput(app);
        NetACTest.typeId(app, NetACTest.DID);
        // The success layout appears asynchronously. Its Wi-Fi button is pressed only once the
        // layout is shown.
        app.waitFor(() -> app.view(R.id.acNetYesLayout).isShown());
        app.click(R.id.acNetYesWifi);
        app.waitForScreen(WifiSettingActivity.class);
        return app;
    }

    /** Types the Wi-Fi key, goes on, and waits for the hub's answer (it is asked from 19 s on). */
    private static void joinWith(AppDriver app, String key) {
        app.type(R.id.acNetWifiConnectKey, key);
        app.click(R.id.acNetWifiConnectNext);
        app.waitForScreen(NetWifiAC.class);
        // Running the main looper forward 20 s of simulated time takes it past the 19 s mark.
        // Without this the query never runs and the yes layout never shows.
        ShadowLooper.idleMainLooper(20, TimeUnit.SECONDS);
        app.waitFor(() -> app.view(R.id.acNetWifiYesLayout).isShown());
    }

    /**
     * Scans only the ListView's current children for an exact name match, and returns null when
     * none matches.
     */
    private static View row(ListView list, String ssid) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.tv_wifi_name);
            if (ssid.contentEquals(name.getText())) return list.getChildAt(i);
        }
        return null;
    }
}
