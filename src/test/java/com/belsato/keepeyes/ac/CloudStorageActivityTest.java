/*
 * Drives the cloud-storage shop, the payment result handlers and the cloud calendar against a
 * logged-in account whose hub is already online, all within one Robolectric test. setUp builds the
 * account and hub with cloud recording on, and tearDown quits the driver, so each test starts
 * fresh. The shop part calls the page's JavaScript bridge to switch cloud recording off. It then
 * checks that the hub, the app's device record and a toast all agree. The payment and calendar
 * parts check only the toast each screen shows and whether the screen closes.
 */
package com.belsato.keepeyes.ac;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.LinearLayout;
import com.belsato.keepeyes.AppDriver;
import com.belsato.keepeyes.R;
import com.belsato.keepeyes.wxapi.WXPayEntryActivity;
import com.belsato.own.app.OWN;
import com.belsato.own.box.Base64Util;
import com.belsato.own.box.PrefsUtils;
import com.tencent.mm.opensdk.modelpay.PayResp;
import common.base.app.crypt.impl.CryptoUtil;
import devicehub.Hub;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The cloud storage shop page, its cloud switch on the hub, payment results, the cloud calendar. */
@RunWith(RobolectricTestRunner.class)
public class CloudStorageActivityTest {

    static final String ACCOUNT = "13800000027", PWD = "abc12345", DID = "HUBC-000027-ABCDE", HUB_PWD = "517392846";

    Hub hub;

    @Before
    public void setUp() throws Exception {
        // The returned hub is the simulated device that the app talks to, so the test can read and
        // change its fields directly.
        hub = AppDriver.accountWithHub(ACCOUNT, PWD, DID, HUB_PWD, 2);
        hub.cloudOn = 1; // as the account's device record says
    }

    @After
    public void tearDown() {
        AppDriver.quit();
    }

    @Test
    public void shopSwitchesHubCloudUnpaidResultsFailCalendarAsksCloud() throws Exception {
        AppDriver app = AppDriver.launch();
        app.logIn(ACCOUNT, PWD);
        app.waitFor(() -> OWN.own().findNetByID(DID) != null && OWN.own().findNetByID(DID).online == 2
                && OWN.own().findCameraByIDAndChannel(DID, 0) != null); // the calendar needs the camera list

        // The shop page takes the device id as "did" and a "type" of 0, while the calendar page
        // further down uses the keys "_did" and "ch".
        Intent open = new Intent(app.activity, CloudStorageActivity.class).putExtra("did", DID).putExtra("type", 0);
        app.open(open);
        WebView web = app.view(R.id.cb_webview);
        String page = shadowOf(web).getLastLoadedUrl();
        // Only the prefix is checked, so the did value after it is not compared; the loaded URL is
        // passed as the message so that a failure prints it.
        assertTrue(page, page.startsWith("https://store.example:8080/suit/index?token=" + PrefsUtils.getString3("token", "") + "&did="));

        // the shop page, once started in the view, turns the hub's cloud recording off
        shadowOf(web).getWebViewClient().onPageStarted(web, page, null);
        // The bridge object's class is not shown, so changeSuit is found and called by reflection,
        // the way page script would reach it under the name "webkit". The device id is encrypted
        // and then Base64-encoded before it is passed.
        Object bridge = shadowOf(web).getJavascriptInterface("webkit");
        Method changeSuit = bridge.getClass().getMethod("changeSuit", String.class, String.class, String.class);
        changeSuit.invoke(bridge, Base64Util.encode(CryptoUtil.encrypt(DID)), "0", "0");
        // The hub flag and the toast are polled together because the switch completes
        // asynchronously, and the assertion after it checks that the app's cached record followed.
        app.waitFor(() -> hub.cloudOn == 0 && app.activity.getString(R.string.string_success).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, OWN.own().findNetByID(DID).cloudSwitch);

        // Alipay: the stand-in answers without payment
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://mclient.alipay.com/cashier/mobilepay.htm?out_trade_no=1");
        // Loading the cashier URL is intercepted by the client and ends in the failure toast, with
        // no payment made.
        app.waitFor(() -> app.activity.getString(R.string.pay_fail).equals(ShadowToast.getTextOfLatestToast()));

        // WeChat: the payment ended without payment
        WXPayEntryActivity wx = (WXPayEntryActivity) app.open(new Intent(app.activity, WXPayEntryActivity.class));
        PayResp resp = new PayResp();
        resp.errCode = PayResp.ErrCode.ERR_USER_CANCEL;
        wx.onResp(resp);
        // A cancel errCode gives the pay_fill text, and the entry activity closes itself right
        // after handling the response.
        assertEquals(app.activity.getString(R.string.pay_fill), ShadowToast.getTextOfLatestToast());
        assertTrue(wx.isFinishing());

        // the cloud calendar of last month: the cloud service has no records on its days
        Calendar last = Calendar.getInstance();
        // Calendar month arithmetic rolls the year, so a run in January opens December of the
        // previous year, formatted as yyyy-MM-dd.
        last.add(Calendar.MONTH, -1);
        app.open(new Intent(app.activity, SelectDayCloudActivity.class).putExtra("_did", DID).putExtra("ch", 0)
                .putExtra("selday", new SimpleDateFormat("yyyy-MM-dd").format(last.getTime())));
        LinearLayout days = app.view(R.id.calendar_view);
        app.waitFor(() -> days.getChildCount() > 0);
        // performClick returns true only when a click listener is attached, so this also proves
        // the day cell is tappable.
        assertTrue(days.findViewById(R.id.day).performClick());
        assertEquals(app.activity.getString(R.string.cloud_no_video), ShadowToast.getTextOfLatestToast());
        // The empty result only shows a toast; the calendar page stays open.
        assertFalse(app.activity.isFinishing());
    }
}
