/*
 * Shows the settings page for the device whose id arrives in the launching Intent, where the user
 * can open sub-pages, restart the device, delete it and switch push notifications. IpCamManager
 * reports device events through the IpCamInterFace callbacks onConnect and onCmdIn, which pack
 * them into Messages for the handler, so device state and views change on the handler's looper.
 * Server replies go to three callback classes: DeleteCallback after removal, MappingCallback when
 * a push mapping must be obtained first, and PushToggleCallback when the push setting changes.
 * They share the static did, switchState, and loadingDialog, which each action opens and its reply
 * or failure closes.
 */
package com.belsato.keepeyes.ac;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.request.DeleteDeviceRequest;
import app.request.MappingRequest;
import app.request.PushUpdateRequest;
import app.request.UnmappingRequest;
import app.net.request.EmptyErrorListener;

import com.android.volley.VolleyError;
import com.belsato.keepeyes.R;
import com.belsato.keepeyes.ui.dialog.SureDialog;
import com.belsato.keepeyes.ui.dialog.SureRedDialog;
import com.belsato.keepeyes.ui.dialog.widget.CountdownDialog;
import com.belsato.keepeyes.ui.outside.fragmentation.event.EventBusHolder;
import com.belsato.own.app.OWN;
import com.belsato.own.app.Opera;
import com.belsato.own.box.ByteUtils;
import com.belsato.own.box.IoCtrl;
import com.belsato.own.box.NetStateHelper;
import com.belsato.own.box.PrefsUtils;
import com.belsato.own.box.StringUtils;
import com.belsato.own.md.db.Mapping;
import com.belsato.own.md.db.Net;
import com.belsato.own.md.mate.NetMate;
import com.belsato.own.md.net.Base;
import com.belsato.own.md.net.ToMap;
import com.ixrelor.ipcam.lib.control.CMD_Head;
import com.ixrelor.ipcam.lib.control.IpCamInterFace;
import com.ixrelor.ipcam.lib.control.IpCamManager;
import com.ixrelor.ipcam.lib.control.LanSearchData;
import com.ixrelor.ipcam.lib.control.P2p_Action_Response;
import com.ixrelor.ipcam.lib.control.Ret_Cmd;
import com.kyleduo.switchbutton.SwitchButton;
import com.mob.pushsdk.MobPush;
import com.tutk.IOTC.AVIOCTRLDEFs;

import java.util.ArrayList;

/**
 * Homebase of the setting page class.
 *
 */
public class HomebaseSettingActivity extends AppCompatActivity implements View.OnClickListener, IpCamInterFace {

    /**
     * Delete to use the volley requests.
     */
    private static final class DeleteCallback extends EmptyErrorListener<Base> {

        /**
         * The activity.
         */
        private HomebaseSettingActivity activity;

        /**
         * The constructor of delete callback.
         *
         * @param activity The activity.
         */
        public DeleteCallback(HomebaseSettingActivity activity) {
            this.activity = activity;
        }

        /**
         * Dismisses the loading dialog of this activity.
         */
        private void dismissLoading() {
            // The dialog is dismissed and then set to null, so a later reply or timer that reaches
            // this point does not dismiss it a second time.
            if (activity.loadingDialog != null) {
                activity.loadingDialog.dismiss();
                activity.loadingDialog = null;
            }
        }

        @Override
        public void onResponse(Base data) {
            // A destroyed activity gets no toasts or dialogs. A null body returns early and leaves
            // the loading dialog open.
            if (activity == null || activity.isDestroyed())
                return;
            if (data == null)
                return;
            // A response whose status is null falls through every case and does nothing, so the
            // loading dialog stays open.
            if (data.status != null) {
                switch (data.status) {
                    // Statuses 200 and 10013 are both handled as a completed deletion.
                    case "200":
                    case "10013": {
                        // The device is sent command 33044 with RestoreReq argument 1 only when it
                        // is fully online (online 2) and owned rather than shared. restartDevice
                        // sends the same command with argument 0.
                        if (activity.netMate.online == 2 && !activity.netMate.isShare) {
                            byte[] buffer = IoCtrl.RestoreReq.createBuff(1);
                            CMD_Head cmdHead = new CMD_Head(did, 0, 33044, buffer);
                            activity.ipCamManager.sendCmd(cmdHead);
                        }
                        // The teardown is delayed 1000 ms and the finish 1500 ms, so the device is
                        // disconnected, removed from NetStateHelper and a CameraRefreshAll event
                        // is posted before the page closes. Each Handler uses the looper of the
                        // thread that delivers this response.
                        Handler h = new Handler();
                        h.postDelayed(() -> {
                            activity.ipCamManager.disConnect(activity.netMate.net);
                            activity.ipCamManager.removeApi(activity.netMate.net);
                            NetStateHelper.removeDevice(activity, activity.netMate);
                            EventBusHolder.getBus(activity).post(new Opera.CameraRefreshAll());
                            // The toast is posted through runOnUiThread, so it is shown on the
                            // main thread.
                            activity.runOnUiThread(() ->
                                    IoCtrl.showToast(activity, activity.getString(R.string.pts_delete_completed)));
                        }, 1000);
                        h = new Handler();
                        h.postDelayed(() -> {
                            // RESULT_OK tells the caller that the device was removed. The dialog
                            // is dismissed only after finish has been requested.
                            activity.setResult(RESULT_OK);
                            activity.finish();
                            dismissLoading();
                        }, 1500);
                    }
                    break;

                    // Status 11010 leaves the device in place. Cameras are told to disconnect, and
                    // the dialog hands off to NetStateHelper.PageRouter.logout.
                    case "11010": {
                        dismissLoading();
                        EventBusHolder.getBus(activity).post(new Opera.CameraDisConnect());
                        new SureDialog(activity, -1,
                                R.string.different_server_tip_delete,
                                0,
                                -1,
                                null,
                                null, v ->
                                NetStateHelper.PageRouter.logout(activity));
                    }
                    break;

                    // Any other status, such as a server-side refusal, closes the dialog and shows
                    // the generic delete-failed toast. The device stays in place.
                    default: {
                        dismissLoading();
                        IoCtrl.showToast(activity, activity.getString(R.string.pts_delete_fail));
                    }
                    break;
                }
            }
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            if (activity == null || activity.isDestroyed())
                return;
            // A transport or Volley failure gives a different toast from a status failure, so the
            // user can tell a network problem from a refusal.
            dismissLoading();

            IoCtrl.showToast(activity, activity.getString(R.string.request_failed));
        }
    }

    /**
     * Mapping to the use of the volley requests.
     */
    public class MappingCallback extends EmptyErrorListener<ToMap> {

        /**
         * The activity.
         */
        private HomebaseSettingActivity activity;

        /**
         * Current device.
         */
        private NetMate netMate;

        /**
         * The constructor of mapping callback.
         *
         * @param activity The activity.
         * @param netMate  Current device.
         */
        public MappingCallback(HomebaseSettingActivity activity, NetMate netMate) {
            // Both values are held for the chained push request. netMate supplies the device key
            // that local mappings are looked up by.
            this.activity = activity;
            this.netMate = netMate;
        }

        @Override
        public void onResponse(ToMap data) {
            // Only status 200 leads to the follow-up push request. Any other status shows the
            // server's message and closes the dialog.
            if ("200".equals(data.status)) {
                if (!StringUtils.isEmpty(data.alias)) {
                    // The alias from the server is registered with MobPush so that pushes for this
                    // account reach this install. An empty alias is skipped.
                    MobPush.setAlias(data.alias);
                }

                // An empty mid stops the chain here, with no push request sent and the loading
                // dialog left open.
                if (!StringUtils.isEmpty(data.mid)) {

                    // Every stored mapping for this device that differs from the new mid is
                    // flagged as deleted, saved, and unmapped on the server. The new mid is then
                    // the only live mapping. The push request that follows sends the opposite of
                    // the current switchState. For example, switchState 0 (switch checked) sends
                    // 1, which is the same value updatePushMapping sends when the switch is
                    // unchecked.
                    ArrayList<Mapping> cloudlinkEntityList = Mapping.onDeviceList(netMate.net);
                    for (Mapping mapping : cloudlinkEntityList) {
                        if (!data.mid.equals(mapping.getMapping())) {
                            mapping.setDelete(true);
                            mapping.save();
                            new UnmappingRequest(mapping);
                        }
                    }

                    /**
                     * Create a new mapping with the specified mid.
                     */
                    new PushUpdateRequest(data.mid, switchState == 0 ? 1 : 0, new PushToggleCallback(activity, Mapping.onSave(netMate.net, data.mid)));

                }

            } else {
                // Failure feedback is shown only while the activity is alive. A destroyed page
                // keeps no dialog to dismiss.
                if (!activity.isDestroyed()) {
                    IoCtrl.showToast(activity, data.message);
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                        loadingDialog = null;
                    }
                }
            }
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            // A network failure shows a generic toast instead of a server message, because no
            // response body was received.
            if (!activity.isDestroyed()) {
                IoCtrl.showToast(activity, getString(R.string.abnormal_network));
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                    loadingDialog = null;
                }
            }
        }
    }

    /**
     * Push to switch the back request.
     */
    public class PushToggleCallback extends EmptyErrorListener<Base> {

        /**
         * The activity.
         */
        private HomebaseSettingActivity activity;

        /**
         * Current mapping.
         */
        private Mapping mapping;

        /**
         * The constructor of push toggle callback.
         *
         * @param activity The activity.
         * @param mapping  Current mapping.
         */
        public PushToggleCallback(HomebaseSettingActivity activity, Mapping mapping) {
            // mapping is kept so that a 10013 reply can mark this exact record as deleted and
            // unmap it.
            this.activity = activity;
            this.mapping = mapping;
        }

        @Override
        public void onResponse(Base base) {
            if ("200".equals(base.status)) {
                // The new state is written to prefs under did + "_switch" before the
                // destroyed-activity check. The change persists even if the page closed meanwhile.
                // The stored value equals what switchState becomes at the toggle below.
                PrefsUtils.putInt(did + "_switch", switchState == 0 ? 1 : 0);
            }
            if (!activity.isDestroyed()) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                    loadingDialog = null;
                }
                if ("200".equals(base.status)) {
                    IoCtrl.showToast(activity, activity.getString(R.string.pts_setting_success));
                    // switchState is flipped only after the server confirms, so it always reflects
                    // the last accepted setting rather than the switch's visual state.
                    switchState = (switchState == 0) ? 1 : 0;
                    // The push tip page opens once, when push has just been switched on
                    // (switchState 0) on API 26 or later. The flag is saved before the start, so
                    // the tip never opens a second time.
                    if (switchState == 0
                            && Build.VERSION.SDK_INT >= 26
                            && !PrefsUtils.getBoolean4("p_push_tip")) {
                        PrefsUtils.putBoolean("p_push_tip", true);
                        startActivity(new Intent(activity, PushTipAC.class));
                    }
                } else if ("10013".equals(base.status)) {
                    // Status 10013 rejects this mapping. It is marked deleted, saved, and unmapped
                    // on the server, and then the toggle is retried. The retry passes checked =
                    // (switchState == 1), which reproduces the original target. For example,
                    // switchState 0 gives checked false, which again sends 1.
                    mapping.setDelete(true);
                    mapping.save();

                    new UnmappingRequest(mapping);
                    activity.updatePushMapping(switchState == 1);
                } else {
                    // The request was refused, so refreshSwitch returns the switch to the last
                    // accepted switchState without firing a new request.
                    refreshSwitch();
                    IoCtrl.showToast(activity, base.message);
                }
            }
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            if (!activity.isDestroyed()) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                    loadingDialog = null;
                }

                // As on refusal, the switch is put back to match switchState, which was not
                // changed.
                refreshSwitch();
                IoCtrl.showToast(activity, error.getMessage());
            }
        }
    }

    /**
     * The devices unique identification.
     */
    public static String did;

    /**
     * Host name.
     */
    public static String hostName;

    /**
     * The device mode.
     */
    public static String devType;

    /**
     * The handler.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Each message is built by onConnect or onCmdIn with a "did" string and a "resp" byte
            // array. resp is null for connection events, which use what values 0 to 3.
            Bundle data = msg.getData();
            byte[] resp = data.getByteArray("resp");
            String did = data.getString("did");
            // Events for a device that OWN does not know are dropped before any state changes.
            NetMate device = OWN.own().findNetByID(did);
            if (device == null) {
                return;
            }

            // what holds either a connection result (0 to 3) or an ioctrl command type taken from
            // the reply.
            switch (msg.what) {

                /**
                 * Device is offline.
                 */
                case 0: {
                    // The device's state is updated whatever its id, but the toast and dialog
                    // dismissal apply only to this page's device and only while a dialog is open.
                    if (did.equals(HomebaseSettingActivity.did) && loadingDialog != null) {
                        loadingDialog.dismiss();
                        loadingDialog = null;

                        IoCtrl.showToast(HomebaseSettingActivity.this, getString(R.string.pts_set_no_net_tip));
                    }
                    device.online = 0;
                }
                break;

                /**
                 * Device is connecting.
                 */
                case 1: {
                    device.online = 1;
                }
                break;

                /**
                 * Successful.
                 */
                case 2: {
                    // The reporting device's own type decides the handling.
                    // For B1 or C1 a connect counts as fully online. Type 04 stays at online 1
                    // until the password check (command 16) answers.
                    if ("B1".equals(device.type)
                            || "C1".equals(device.type)) {

                        if (did.equals(HomebaseSettingActivity.did) && loadingDialog != null) {
                            loadingDialog.dismiss();
                            loadingDialog = null;
                            IoCtrl.showToast(HomebaseSettingActivity.this, getString(R.string.connect_success));
                        }
                        device.online = 2;
                    } else if ("04".equals(device.type)) {

                        device.online = 1;
                        // The login command 16 carries the device password and the current user
                        // id. Its reply comes back through onCmdIn as case 16.
                        byte[] buffer = IoCtrl.LoginReq.build(device.pwd.getBytes(), OWN.own().getUserID());
                        CMD_Head cmdhead = new CMD_Head(did, 0, 16, buffer);
                        ipCamManager.sendCmd(cmdhead);
                    }
                }
                break;

                /**
                 * Connection failed.
                 */
                case 3: {
                    device.online = 3;
                }
                break;

                /**
                 * Result of the password check.
                 */
                case 16: {

                    // The first int of the reply is the login result. 0 means success, 3 gives
                    // online 5 with no dialog, and any other value is handled as a wrong password.
                    int loginResult = ByteUtils.readIntAt(resp, 0);
                    if (loginResult == 0) {
                        device.online = 2;
                        // The persisted record is saved only when the wrong-password flag actually
                        // changes. A normal login writes nothing.
                        if (device.isWrongPwd) {
                            device.isWrongPwd = false;
                            Net.onSave(device);
                        }
                        // Capability bits come from the reply. Byte 11 equal to 1 enables the
                        // month flag, and bits 0x01, 0x02, 0x04 and 0x08 of byte 8 enable the
                        // plan, reset, ruler-view and cloud-record flags. For example, resp[8] =
                        // 0x05 sets plan and ruler view. The length checks skip shorter replies.
                        // Flags are only ever set true here, never cleared.
                        if (resp.length > 11 && resp[11] == 1) {
                            device.isSupportMonthFlag = true;
                        }
                        if (resp.length > 8 && (resp[8] & 0x01) == 0x01) {
                            device.isSupportPlanFlag = true;
                        }
                        if (resp.length > 8 && (resp[8] & 0x02) == 0x02) {
                            device.isResetFlag = true;
                        }
                        if (resp.length > 8 && (resp[8] & 0x04) == 0x04) {
                            device.isRulerViewFlag = true;
                        }
                        if (resp.length > 8 && (resp[8] & 0x08) == 0x08) {
                            device.isCloudRecordFlag = true;
                        }
                        // For this page's device with a dialog open, a successful login also
                        // requests network info (33128), which case 33129 answers, and sends the
                        // login command once more.
                        if (did.equals(HomebaseSettingActivity.did) && loadingDialog != null) {
                            loadingDialog.dismiss();
                            loadingDialog = null;
                            byte[] da = AVIOCTRLDEFs.SMsgIoctrlGetNetworkInfoReq.createBuff(0);
                            CMD_Head cmdHead = new CMD_Head(HomebaseSettingActivity.did, 0, 33128, da);
                            ipCamManager.sendCmd(cmdHead);

                            byte[] p = IoCtrl.LoginReq.build(device.pwd.getBytes(), OWN.own().getUserID());
                            CMD_Head cmdhead2 = new CMD_Head(HomebaseSettingActivity.did, 0, 16, p);
                            ipCamManager.sendCmd(cmdhead2);

                            IoCtrl.showToast(HomebaseSettingActivity.this, getString(R.string.connect_success));
                        }
                    } else {
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                            loadingDialog = null;
                        }
                        // Any failure closes the dialog. Result 3 only changes the state to 5.
                        // Other results mark the password wrong, drop the connection and its API
                        // entry, and show a dialog whose confirm calls
                        // NetStateHelper.handleWrongPassword.
                        if (loginResult == 3) {
                            device.online = 5;
                        } else {
                            device.isWrongPwd = true;
                            device.online = 3;
                            ipCamManager.disConnect(device.net);
                            ipCamManager.removeApi(device.net);

                            new SureDialog(HomebaseSettingActivity.this, 0,
                                    R.string.device_pwd_error, 0,
                                    -1, null,
                                    null, v ->
                                    NetStateHelper.handleWrongPassword(HomebaseSettingActivity.this, device));
                        }
                    }
                }
                break;

                /**
                 * Return change name.
                 */
                case 1106: {
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                        loadingDialog = null;
                    }
                    // The reply bytes are converted to a string and shown as the device name
                    // directly.
                    String name = IoCtrl.bytesToString(resp);
                    nameText.setText(name);
                }
                break;

                /**
                 * Result of the restart or factory setting.
                 */
                case 33045: {
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                        loadingDialog = null;
                    }

                    // The int at offset 4 must be 0 before the flag at offset 0 chooses the
                    // success or failure toast. A nonzero result only closes the dialog.
                    int result = ByteUtils.readIntAt(resp, 4);
                    if (result == 0) {
                        int flag = ByteUtils.readIntAt(resp, 0);
                        if (flag == 0) {
                            IoCtrl.showToast(HomebaseSettingActivity.this, getString(R.string.pts_setting_success));
                        } else {
                            IoCtrl.showToast(HomebaseSettingActivity.this, getString(R.string.pts_setting_camera_fail));
                        }
                    }
                }
                break;

                /**
                 * Returns network information.
                 */
                case 33129: {
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                        loadingDialog = null;
                    }
                    // Byte 4 carries the mode. Modes 1, 2 and 3 map to netMode 0, 1 and 2, the
                    // same values onResume turns back into labels. Any other value leaves the text
                    // and netMode unchanged. The activity's own netMate is updated here, not the
                    // looked-up device.
                    int CurrentMode = resp[4];
                    switch (CurrentMode) {
                        case 1:
                            networkModeText.setText(getString(R.string.auto_connect));
                            netMate.netMode = 0;
                            break;
                        case 2:
                            networkModeText.setText("WiFi");
                            netMate.netMode = 1;
                            break;
                        case 3:
                            networkModeText.setText("4G");
                            netMate.netMode = 2;
                            break;
                    }
                }
                break;
            }
            super.handleMessage(msg);
        }

    };

    /**
     * Back to the main interface.
     */
    private void goToMain() {
        // MainAC is started explicitly and this page finished, instead of relying on the back
        // stack, so the user always lands on the main page.
        Intent back = new Intent(this, MainAC.class);
        startActivity(back);
        finish();
    }

    /**
     * Delete equipment.
     */
    private void deleteDevice() {
        // The dialog is shown before the request so that DeleteCallback has one to close on every
        // outcome, except a null response or a null status.
        loadingDialog = new CountdownDialog(this,
                getString(R.string.just_moment), false);
        loadingDialog.show();

        // DeleteCallback receives this activity so it can reach the dialog, the device and the
        // manager after the reply arrives.
        new DeleteDeviceRequest(netMate, new DeleteCallback(this));
    }

    /**
     * Initialization control.
     */
    private void initViews() {
        backButton = findViewById(R.id.activity_metro_set_1001);
        titleText = findViewById(R.id.activity_setting_title_textview_1001);
        titleText.setText(R.string.setting_title);
        // The back arrow has its own listener, so a tap starts MainAC directly instead of going
        // through onClick.
        backButton.setOnClickListener(v -> {
            Intent intent = new Intent(this, MainAC.class);
            startActivity(intent);
            finish();
        });
        // The switch's listener is attached in onCreate, after its initial state has been set.
        switchButton = (SwitchButton) findViewById(R.id.switch_button);


        nameLayout = (RelativeLayout) findViewById(R.id.camera_name_relative_layout_1001);
        nameLayout.setOnClickListener(this);

        connectModeLayout = (RelativeLayout) findViewById(R.id.network_connection_mode_relative_layout_1001);
        connectModeLayout.setOnClickListener(this);

        timeZoneLayout = (RelativeLayout) findViewById(R.id.time_zoom_setting_relative_layout_1001);
        timeZoneLayout.setOnClickListener(this);

        localStorageLayout = (RelativeLayout) findViewById(R.id.local_storage_management_relative_layout_1001);
        localStorageLayout.setOnClickListener(this);

        volumeLayout = (RelativeLayout) findViewById(R.id.volume_control_relative_layout_1001);
        volumeLayout.setOnClickListener(this);

        ledLayout = (RelativeLayout) findViewById(R.id.homebase_led_light_relative_layout_1001);
        ledLayout.setOnClickListener(this);


        systemInfoLayout = (RelativeLayout) findViewById(R.id.system_information_relative_layout_1001);
        systemInfoLayout.setOnClickListener(this);

        restartLayout = (RelativeLayout) findViewById(R.id.restart_device_relative_layout_1001);
        restartLayout.setOnClickListener(this);


        deleteLayout = (RelativeLayout) findViewById(R.id.delete_relative_layout_1001);
        deleteLayout.setOnClickListener(this);

        shareLayout = (RelativeLayout) findViewById(R.id.homebase_share_relative_layout_1001);
        shareLayout.setOnClickListener(this);

        networkModeText = (TextView) findViewById(R.id.connect_status_textview_1001);
        nameText = (TextView) findViewById(R.id.camera_name_textview_1001);
        // For a shared device, every entry except delete is hidden. A shared user can only remove
        // the device from this page.
        if (netMate != null && netMate.isShare) {
            nameLayout.setVisibility(View.GONE);
            connectModeLayout.setVisibility(View.GONE);
            timeZoneLayout.setVisibility(View.GONE);
            localStorageLayout.setVisibility(View.GONE);
            volumeLayout.setVisibility(View.GONE);
            ledLayout.setVisibility(View.GONE);
            shareLayout.setVisibility(View.GONE);
            systemInfoLayout.setVisibility(View.GONE);
            restartLayout.setVisibility(View.GONE);
        }

    }

    /**
     * The switch control.
     */
    private void refreshSwitch() {
        // The listener is removed while setChecked runs, so restoring the state does not call
        // updatePushMapping and send another request. It is attached again afterwards.
        switchButton.setOnCheckedChangeListener(null);
        // switchState 0 means checked. Any other value means unchecked.
        if (switchState == 0) {
            switchButton.setChecked(true);
        } else {
            switchButton.setChecked(false);
        }
        switchButton.setOnCheckedChangeListener((buttonView, b) -> updatePushMapping(b));
    }

    /**
     * Update the mapping item corresponding to the current device.
     *
     * @param checked Whether the push switch is on.
     */
    private void updatePushMapping(boolean checked) {
        // The dialog opens first, and one of the two callbacks closes it.
        loadingDialog = new CountdownDialog(this,
                getString(R.string.pts_network_setting), false);
        loadingDialog.show();

        // With no stored mapping for the device, MappingRequest is sent first and MappingCallback
        // chains into the push update. Otherwise the last mapping in the list is used directly.
        ArrayList<Mapping> cloudlinkEntityList = Mapping.onDeviceList(netMate.net);
        if (cloudlinkEntityList.isEmpty()) {
            new MappingRequest(this, netMate, new MappingCallback(this, netMate));
        } else {
            // The push update sends 1 when the switch was turned off and 0 when it was turned on,
            // matching switchState's meaning.
            Mapping mapping = cloudlinkEntityList.get(cloudlinkEntityList.size() - 1);

            /**
             * Update the mapping associated push messages.
             */
            new PushUpdateRequest(mapping.getMapping(), (!checked) ? 1 : 0, new PushToggleCallback(this, mapping));
        }
    }

    /**
     * The current Homebase restart operation.
     */
    private void restartDevice() {
        // The restart is sent only when OWN reports the device online. Otherwise nothing is shown
        // or sent here.
        if (OWN.own().onNetOnline(this, netMate)) {
            loadingDialog = new CountdownDialog(this,
                    getString(R.string.restart_loading_text), false);
            loadingDialog.show();

            // Command 33044 with RestoreReq argument 0 is sent. The device's reply is shown by the
            // handler's case 33045.
            byte[] buffer = IoCtrl.RestoreReq.createBuff(0);
            CMD_Head cmdHead = new CMD_Head(did, 0, 33044, buffer);
            ipCamManager.sendCmd(cmdHead);
        }
    }

    /**
     * Ipcam manager.
     */
    private IpCamManager ipCamManager = null;

    /**
     * Loading dialog.
     */
    private CountdownDialog loadingDialog = null;

    /**
     * Shows the network mode, set from netMate.netMode in onResume and from network-info replies.
     */
    private TextView networkModeText;

    private SwitchButton switchButton;

    /**
     * 0 means the switch is checked. It is loaded from prefs under did + "_switch" and flipped
     * only on a confirmed push update.
     */
    private int switchState = 0;

    /**
     * The device record found by did in onCreate. The handler, the callbacks and the resume logic
     * all read it.
     */
    private NetMate netMate;

    /**
     * Setting entries that open the sub pages.
     */
    private RelativeLayout nameLayout;

    private RelativeLayout connectModeLayout;

    private RelativeLayout timeZoneLayout;

    private RelativeLayout localStorageLayout;

    private RelativeLayout volumeLayout;

    private RelativeLayout ledLayout;

    private RelativeLayout systemInfoLayout;

    private RelativeLayout restartLayout;

    private RelativeLayout deleteLayout;

    private RelativeLayout shareLayout;

    private TextView nameText;

    private ImageView backButton;

    private TextView titleText;

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes this page, and goToMain then starts MainAC.
        super.onBackPressed();
        goToMain();
    }

    @Override
    public void onClick(View v) {
        // Delete and back work even when the device is offline. Every other entry returns early
        // unless OWN reports it online.
        if (v.getId() == R.id.delete_relative_layout_1001 || v.getId() == R.id.activity_metro_set_1001) {

        } else {
            if (!OWN.own().onNetOnline(this, netMate)) {
                return;
            }
        }
        switch (v.getId()) {

            /**
             * Return.
             */
            case R.id.activity_metro_set_1001: {
                goToMain();
            }
            break;

            /**
             * The device name.
             */
            case R.id.camera_name_relative_layout_1001: {
                // The sub-page gets the name currently shown, which onResume and the 1106 reply
                // keep up to date.
                String homebaseName = nameText.getText().toString();
                Intent intent = new Intent(HomebaseSettingActivity.this, HomebaseUpdateNameActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("_did", did);
                bundle.putString("hostName", hostName);
                bundle.putString("dev_type", devType);
                bundle.putString("homebase_name", homebaseName);
                intent.putExtras(bundle);
                startActivity(intent);
            }
            break;

            /**
             * Network connection mode.
             */
            case R.id.network_connection_mode_relative_layout_1001: {
                // The current netMode is logged before the mode page opens. Only id, host name and
                // type are passed.
                Log.e("aaaaa", "wififlag=" + netMate.netMode);
                Intent intent = new Intent(HomebaseSettingActivity.this, HomebaseConnectModeActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("_did", did);
                bundle.putString("hostName", hostName);
                bundle.putString("dev_type", devType);
                intent.putExtras(bundle);
                startActivity(intent);
            }
            break;

            /**
             * The time zone settings.
             */
            case R.id.time_zoom_setting_relative_layout_1001: {
                Intent intent = new Intent(HomebaseSettingActivity.this, TimeZoomSettingActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("_did", did);
                bundle.putString("hostName", hostName);
                bundle.putString("dev_type", devType);
                intent.putExtras(bundle);
                startActivity(intent);
            }
            break;

            /**
             * Local storage management.
             */
            case R.id.local_storage_management_relative_layout_1001: {
                Intent intent = new Intent(HomebaseSettingActivity.this, HomeBaseLocalStorageActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("_did", did);
                bundle.putString("hostName", hostName);
                bundle.putString("dev_type", devType);
                intent.putExtras(bundle);
                startActivity(intent);
            }
            break;

            /**
             * Volume setting.
             */
            case R.id.volume_control_relative_layout_1001: {
                Intent intent = new Intent(HomebaseSettingActivity.this, VolumeSettingActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("_did", did);
                bundle.putString("hostName", hostName);
                bundle.putString("dev_type", devType);
                intent.putExtras(bundle);
                startActivity(intent);
            }
            break;

            /**
             * LED lamp.
             */
            case R.id.homebase_led_light_relative_layout_1001: {
                Intent intent = new Intent(HomebaseSettingActivity.this, HomebaseLedLightActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("_did", did);
                bundle.putString("hostName", hostName);
                bundle.putString("dev_type", devType);
                intent.putExtras(bundle);
                startActivity(intent);
            }
            break;

            /**
             * System information.
             */
            case R.id.system_information_relative_layout_1001: {
                Intent intent = new Intent(HomebaseSettingActivity.this, SystemInfoActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("_did", did);
                bundle.putString("hostName", hostName);
                bundle.putString("dev_type", devType);
                intent.putExtras(bundle);
                startActivity(intent);
            }
            break;
            /**
             * Restart the device.
             */
            case R.id.restart_device_relative_layout_1001: {

                // The restart runs only after the user confirms in the dialog.
                new SureDialog(this, R.string.dialog_title_tip, R.string.dialog_restart_device, 0,
                        0, null, null,
                        v1 -> restartDevice());

            }
            break;

            /**
             * Delete.
             */
            case R.id.delete_relative_layout_1001: {
                // Deletion needs confirmation through the red dialog, because its result cannot be
                // undone from this page.
                new SureRedDialog(this, R.string.dialog_title_tip, R.string.sure_delete_yes, R.string.sure_delete_no,
                        0, null,
                        null, v12 ->
                        deleteDevice());
            }
            break;

            case R.id.homebase_share_relative_layout_1001: {

                // Sharing passes the device's password, remote id and stored name taken from
                // netMate, rather than the static hostName.
                Intent intent = new Intent(HomebaseSettingActivity.this, DeviceShareActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("_did", did);
                bundle.putString("dev_pwd", netMate.pwd);
                bundle.putString("devId", netMate.remoteId);
                bundle.putString("hostName", netMate.name);
                intent.putExtras(bundle);
                startActivity(intent);
            }
            break;
        }
    }

    @Override
    public void onCmdIn(P2p_Action_Response params) {
        // The frame is handed to the handler instead of being handled here, so view and state
        // updates run on the handler's looper. That looper belongs to the thread that created the
        // activity.
        if (null != params) {
            Ret_Cmd ret_CmdIn = params.ret_CmdIn;
            byte[] frameData = ret_CmdIn.data;

            int[] ret = ret_CmdIn.ioCtrlType;
            // The first entry of ioCtrlType becomes the message's what, which selects the command
            // case in the handler.
            int msgType = ret[0];
            String did = params.did;

            Bundle data = new Bundle();
            data.putString("did", did);
            data.putByteArray("resp", frameData);
            Message msg = handler.obtainMessage();
            msg.what = msgType;
            msg.setData(data);
            handler.sendMessage(msg);
        }
    }

    @Override
    public void onCmdOut(P2p_Action_Response params) {

    }

    @Override
    public void onConnect(P2p_Action_Response params) {
        if (null != params) {
            String did = params.did;
            // The connect result is used as what unchanged, so results 0 to 3 select the handler's
            // connection cases. resp is null for these.
            int result = params.ret_Connect;

            Bundle data = new Bundle();
            data.putString("did", did);
            data.putByteArray("resp", null);
            Message msg = handler.obtainMessage();
            msg.what = result;
            msg.setData(data);
            handler.sendMessage(msg);
        }
    }

    @Override
    public void onLanSearch(ArrayList<LanSearchData> searchData) {
    }

    @Override
    public void onVideo(P2p_Action_Response params) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before initViews looks up its views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_homebase_setting);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // With no extras, the static did, hostName and devType keep whatever values an earlier
        // instance left.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            hostName = bundle.getString("hostName");
            did = bundle.getString("_did");
            devType = bundle.getString("dev_type");
        }

        ipCamManager = IpCamManager.getInstance();
        // The device is looked up and its online state checked before the manager null check. The
        // page needs both to continue.
        netMate = OWN.own().findNetByID(did);
        boolean connected = OWN.own().onNetOnline(this, netMate);
        // A missing manager shows a toast and closes the page.
        if (ipCamManager == null) {
            IoCtrl.showToast(this, getString(R.string.disconnect_alarm));
            finish();
            return;
        }

        // An offline device closes the page with no toast from this method.
        if (!connected) {
            finish();
            return;
        }

        initViews();
        nameText.setText(netMate.name);

        // Registering makes this activity the receiver of connection and command events. onResume
        // registers again each time the page comes back to the front.
        ipCamManager.setIpCamInterFace(this);

        // Network info is requested only for a fully online device (online 2). The 30-second
        // dialog is closed by the 33129 reply.
        if (netMate != null && netMate.online == 2) {
            loadingDialog = new CountdownDialog(this,
                    getString(R.string.loading_information), false, 30);
            loadingDialog.show();

            byte[] buffer = AVIOCTRLDEFs.SMsgIoctrlGetNetworkInfoReq.createBuff(0);
            CMD_Head cmdHead = new CMD_Head(did, 0, 33128, buffer);
            ipCamManager.sendCmd(cmdHead);
        }

        /**
         * Open and request message switch.
         */
        switchState = PrefsUtils.getInt3(did + "_switch", 0);
        // With no stored value, the default 0 shows the switch checked. The listener is attached
        // only after setChecked, so the initial state sends no request.
        if (switchState == 0) {
            switchButton.setChecked(true);
        } else {
            switchButton.setChecked(false);
        }
        switchButton.setOnCheckedChangeListener((buttonView, b) -> updatePushMapping(b));
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The name and hostName are refreshed from netMate, so a rename made on the name page
        // shows on return.
        Log.e("aaaaa", "hostname=" + netMate.name);
        nameText.setText(netMate.name);
        hostName = netMate.name;
        ipCamManager.setIpCamInterFace(this);

        // netMode 0, 1 and 2 map to the auto, WiFi and 4G labels. Other values leave the text
        // unchanged.
        switch (netMate.netMode) {
            case 0:
                networkModeText.setText(getString(R.string.auto_connect));
                break;
            case 1:
                networkModeText.setText("WiFi");
                break;
            case 2:
                networkModeText.setText("4G");

                break;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }
}
