/*
 * Exercises hub sharing between two accounts registered with ServerStandIn, where only the owner
 * holds the hub. Each test logs in as the owner, walks MainAC to HomebaseSettingActivity to
 * DeviceShareActivity, and uses DeviceShareforaccountActivity to share the first camera; the
 * list's count text is the main signal. AppDriver only follows new screens, so returning to the
 * list is done by hand: the editor must be finishing, app.activity is set back to the stored list,
 * and onResume is called to make it reload.
 */
package com.belsato.keepeyes.ac;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;
import androidx.test.platform.app.InstrumentationRegistry;
import com.belsato.keepeyes.AppDriver;
import com.belsato.keepeyes.R;
import com.belsato.own.app.OWN;
import com.belsato.own.md.mate.CameraMate;
import com.belsato.own.md.mate.NetMate;
import devicehub.HubRegistry;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import stubs.server.ServerStandIn;

/** Sharing a hub with another account, from the hub settings page. */
@RunWith(RobolectricTestRunner.class)
public class DeviceShareActivityTest {

    static final String OWNER = "owner@example.com", FRIEND = "friend@example.com", PWD = "secret12", DID = "HUBS-000001-ABCDE";

    private AppDriver app;
    /**
     * Kept so the test can return to these screens after others have been opened on top.
     */
    private HomebaseSettingActivity settings;
    private DeviceShareActivity list;

    @Before
    public void setUp() throws Exception {
        ServerStandIn.start();
        ServerStandIn.addAccount(OWNER, PWD);
        ServerStandIn.addAccount(FRIEND, PWD);
        ServerStandIn.addDevice(OWNER, DID, "482913765", "Home");
        HubRegistry.add(DID, "482913765", 2);
        // Launched only after the accounts, device and hub exist, so the start and later logins
        // find them.
        app = AppDriver.launch();
    }

    @After
    public void tearDown() {
        AppDriver.quit();
    }

    private void logIn(String account) {
        app.logIn(account, PWD);
        // Waits until OWN knows the hub, reports online state 2 and holds a non-empty camera list.
        app.waitFor(() -> OWN.own().findNetByID(DID) != null && OWN.own().findNetByID(DID).online == 2
                && !OWN.own().findNetByID(DID).cameras.isEmpty()); // sharing needs the hub's cameras
    }

    /** Logs in as the owner and opens the share list from the hub settings page. */
    private void openShareList() {
        logIn(OWNER);
        app.click(R.id.mdNetNameLayout);
        settings = app.waitForScreen(HomebaseSettingActivity.class);
        app.click(R.id.homebase_share_relative_layout_1001);
        list = app.waitForScreen(DeviceShareActivity.class);
        // The owner starts with no shares, so the count settles at "0" once the list has loaded.
        app.waitFor(() -> count().equals("0"));
    }

    private String count() {
        return ((TextView) app.view(R.id.tv_share_count)).getText().toString();
    }

    /** Shares the first camera with read rights; the editor closes on success. */
    private void share(String account) {
        app.click(R.id.btn_add);
        app.waitForScreen(DeviceShareforaccountActivity.class);
        app.click(R.id.container);
        app.click(R.id.read_button);
        submit(account);
    }

    private void submit(String account) {
        // Counts toasts before submitting, so the wait ends on the toast this submit produced,
        // whatever it says. Callers check its text afterwards.
        int toasts = ShadowToast.shownToastCount();
        app.type(R.id.account_input, account);
        app.click(R.id.submit_text);
        app.waitFor(() -> ShadowToast.shownToastCount() > toasts);
    }

    /** Back from the editor: the list shows again and reloads. */
    private void backToList() {
        assertTrue(app.activity.isFinishing());
        app.activity = list;
        // AppDriver does not resume the screen beneath, so onResume is called directly; that
        // reload is what updates the count.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(list);
    }

    @Test
    public void sharedHubShowsInFriendsListWithTheRightsGiven() {
        openShareList();
        share(FRIEND);
        backToList();
        app.waitFor(() -> count().equals("1"));
        // Each row shows the account on one line and, on the next, the role label with the rights
        // given.
        assertTrue(app.texts().contains(FRIEND + "\n" + list.getString(R.string.share_user_role) + ":" + list.getString(R.string.share_access_read)));

        app.click(R.id.iv_edit_icon); // change the rights to control
        app.waitForScreen(DeviceShareforaccountActivity.class);
        app.click(R.id.write_button);
        // Same account, so only the rights change; the editor finishing is what marks success
        // here.
        app.click(R.id.submit_text);
        app.waitFor(() -> app.activity.isFinishing());
        backToList();
        app.waitFor(() -> app.texts().contains(list.getString(R.string.share_access_control)));

        // back to the main screen, Me → account → log out, and in as the friend
        app.activity = settings;
        app.click(R.id.activity_metro_set_1001);
        app.waitForScreen(MainAC.class);
        app.click(R.id.mdBarMe);
        app.click(R.id.fmMeHeadLayout);
        app.waitForScreen(AccountAC.class);
        app.click(R.id.fmAccountLogout);
        // Confirms the logout dialog through its yes button.
        ShadowDialog.getLatestDialog().findViewById(R.id.dlSureYes).performClick();
        app.waitForScreen(LoginAC.class);
        logIn(FRIEND);
        NetMate hub = OWN.own().findNetByID(DID);
        assertTrue(hub.isShare);
        assertEquals("21000", hub.shareRecord);
        app.waitFor(() -> app.texts().contains("Camera1"));
        // Camera1 is listed and Camera2 is not, since only the first channel was shared.
        assertFalse(app.texts().contains("Camera2")); // only the shared channel
        assertEquals(CameraMate.SHARE_FULL, hub.cameras.get(0).mode);
    }

    @Test
    public void unshareAsksFirstThenRemovesTheFriend() {
        openShareList();
        // The tip page opens on top and stays alive, so app.activity is set back to the list to
        // continue.
        app.click(R.id.share_tip);
        app.waitForScreen(ShareTipAC.class);
        app.activity = list;
        share(FRIEND);
        backToList();
        app.waitFor(() -> count().equals("1"));

        app.click(R.id.iv_delete_icon);
        Dialog confirm = ShadowDialog.getLatestDialog();
        TextView cancel = confirm.findViewById(R.id.txt_left), ok = confirm.findViewById(R.id.txt_right);
        assertEquals(list.getString(R.string.cancel), cancel.getText().toString());
        // Cancel only closes the dialog; the share and the count stay as they were.
        cancel.performClick();
        assertFalse(confirm.isShowing());
        assertEquals("1", count());

        app.click(R.id.iv_delete_icon);
        // A new dialog is shown on each tap, so its button is looked up again.
        ok = ShadowDialog.getLatestDialog().findViewById(R.id.txt_right);
        assertEquals(list.getString(R.string.ok), ok.getText().toString());
        ok.performClick();
        app.waitFor(() -> count().equals("0"));
        assertEquals(list.getString(R.string.mod_set_s), ShadowToast.getTextOfLatestToast());
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(list); // reloaded from the server
        // After the reload, the friend must be gone from the server's answer too, not only from
        // the local row.
        app.waitFor(() -> count().equals("0") && !app.texts().contains(FRIEND));
    }

    @Test
    public void shareToUnknownOrSameAccountShowsTheMessage() {
        openShareList();
        // An unregistered account is refused with its own message, and the editor stays open for
        // another try.
        share("nobody@example.com");
        assertEquals(list.getString(R.string.String_Share_not_register), ShadowToast.getTextOfLatestToast());
        assertFalse(app.activity.isFinishing());

        // Retrying on the same open editor with the friend succeeds, so backToList can follow;
        // sharing the same friend again is then refused as a repeat.
        submit(FRIEND);
        backToList();
        share(FRIEND);
        assertEquals(list.getString(R.string.String_Share_repeat), ShadowToast.getTextOfLatestToast());
    }
}
