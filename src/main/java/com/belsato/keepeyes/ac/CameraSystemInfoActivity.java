/*
 * Shows the device ID, host name and MCU and DSP firmware versions of one camera channel on a
 * networked device, and lets the user start a firmware upgrade for it. onCreate reads the device
 * ID, channel and host name from the intent, sets this activity as the IpCamManager callback
 * target and sends command 38929 through requestDeviceInfo. The library callbacks onConnect and
 * onCmdIn pack the device ID and raw payload into a Message and post it to messageHandler, which
 * does all connection, login and reply handling on the main thread. Tapping the camera row checks
 * for pending update tasks, validates the displayed versions and asks the cloud for the latest
 * versions; FirmwareCheckCallback compares them with isVersionOlder and, after the user confirms,
 * sets isWaitingFirmware and sends command 38951. The 38952 branch of the handler then registers
 * an update Task, and Opera.CameraUpdate events from the EventBus close the upgrade once it
 * reports success or failure.
 */
package com.belsato.keepeyes.ac;

import android.annotation.SuppressLint;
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

import app.request.FirmwareVersionRequest;
import app.net.request.EmptyErrorListener;

import com.android.volley.VolleyError;
import com.belsato.keepeyes.R;
import com.belsato.keepeyes.ui.dialog.SureDialog;
import com.belsato.keepeyes.ui.dialog.UpdateDialog;
import com.belsato.keepeyes.ui.dialog.UpdateResultDialog;
import com.belsato.keepeyes.ui.dialog.widget.CountdownDialog;
import com.belsato.keepeyes.ui.dialog.widget.PromptDialog;
import com.belsato.keepeyes.ui.outside.fragmentation.event.EventBusHolder;
import com.belsato.own.app.OWN;
import com.belsato.own.app.Opera;
import com.belsato.own.box.ByteUtils;
import com.belsato.own.box.IoCtrl;
import com.belsato.own.box.NetStateHelper;
import com.belsato.own.box.StringUtils;
import com.belsato.own.md.db.Net;
import com.belsato.own.md.db.Task;
import com.belsato.own.md.mate.CameraMate;
import com.belsato.own.md.mate.NetMate;
import com.ixrelor.ipcam.lib.control.CMD_Head;
import com.ixrelor.ipcam.lib.control.IpCamInterFace;
import com.ixrelor.ipcam.lib.control.IpCamManager;
import com.ixrelor.ipcam.lib.control.LanSearchData;
import com.ixrelor.ipcam.lib.control.P2p_Action_Response;
import com.ixrelor.ipcam.lib.control.Ret_Cmd;

import java.util.ArrayList;
import java.util.Arrays;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CameraSystemInfoActivity extends AppCompatActivity implements View.OnClickListener, IpCamInterFace {
    private ImageView backButton;
    private TextView titleText;
    private RelativeLayout cameraSwitchLayout;
    private TextView hostNameText;
    private TextView deviceIdText;
    private TextView mcuVersionText;
    private TextView dspVersionText;
    /**
     * Shared by the initial info request, the firmware check and the upgrade start; each path that
     * ends a wait dismisses it and sets it back to null, so a later path can create a new one.
     */
    private CountdownDialog loadingDialog = null;
    private CameraMate cameraMate;
    private String hostName;
    private int channel;
    private String did;
    /**
     * The device this screen is for, looked up once in onCreate; the handler declares a local
     * netMate of the same name, which is why it reaches this one as
     * CameraSystemInfoActivity.this.netMate.
     */
    private NetMate netMate;
    /**
     * Set only in the confirm action of FirmwareCheckCallback and cleared by the first 38952
     * message, so only one such reply per upgrade request is acted on.
     */
    private boolean isWaitingFirmware = false;
    private UpdateDialog updateDialog;
    private IpCamManager ipCamManager = null;
    @SuppressLint("HandlerLeak")
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            Bundle data = message.getData();
            byte[] respData = data.getByteArray("resp");
            String respNetID = data.getString("did");
            int msgId = message.what;
            // Messages from devices that OWN does not know are dropped; the other branches update
            // whichever device sent the message, not only the one shown here.
            NetMate netMate = OWN.own().findNetByID(respNetID);
            if (netMate == null)
                return;
            switch (msgId) {
                // The online state is updated for any device, but the toast and dialog dismissal
                // happen only when the disconnected device is the one this screen shows.
                case 0:
                    if (respNetID.equals(did)) {
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                            loadingDialog = null;
                        }
                        IoCtrl.showToast(CameraSystemInfoActivity.this, getString(R.string.connstus_disconnect));
                    }
                    netMate.online = 0;
                    break;
                case 1:
                    netMate.online = 1;
                    break;
                case 2:
                    netMate.online = 1;
                    // Sends a command of type 16, built by IoCtrl.LoginReq from the stored
                    // password and the user ID; the case 16 branch below reads its result code.
                    CMD_Head hd = new CMD_Head(respNetID, 0, 16, IoCtrl.LoginReq.build(netMate.pwd.getBytes(), OWN.own().getUserID()));
                    ipCamManager.sendCmd(hd);
                    break;
                case 16:
                    // The payload must hold at least the 4-byte result code at offset 0. Bytes 8
                    // and 11 are optional and read only when present, so a 5-byte payload gives
                    // featureFlags 0 and leaves every flag as it was.
                    if (respData == null || respData.length < 4) {
                        break;
                    }
                    int loginCode = ByteUtils.readIntAt(respData, 0);
                    if (loginCode == 0) {
                        netMate.online = 2;
                        if (netMate.isWrongPwd) {
                            netMate.isWrongPwd = false;
                            // The record is saved only when the flag actually changes from true to
                            // false, not on every successful login.
                            Net.onSave(netMate);
                        }
                        // If supports month card.
                        if (respData.length > 11 && respData[11] == 1)
                            netMate.isSupportMonthFlag = true;
                        // Each of the low four bits turns on one flag, and nothing here turns a
                        // flag off. For example, 0x05 sets isSupportPlanFlag and isRulerViewFlag.
                        byte featureFlags = respData.length > 8 ? respData[8] : 0;
                        if ((featureFlags & 0x01) == 0x01)
                            netMate.isSupportPlanFlag = true;
                        if ((featureFlags & 0x02) == 0x02)
                            netMate.isResetFlag = true;
                        if ((featureFlags & 0x04) == 0x04)
                            netMate.isRulerViewFlag = true;
                        if ((featureFlags & 0x08) == 0x08)
                            netMate.isCloudRecordFlag = true;
                        if (respNetID.equals(did)) {
                            IoCtrl.showToast(CameraSystemInfoActivity.this, getString(R.string.connstus_connected));
                        }
                    } else {
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                            loadingDialog = null;
                        }
                        // Code 3 sets online to 5 and keeps the connection. Any other nonzero code
                        // marks the password as wrong, disconnects and removes the device from the
                        // manager, then shows a dialog whose button passes the device to
                        // NetStateHelper.handleWrongPassword.
                        if (loginCode == 3) {
                            netMate.online = 5;
                        } else {
                            netMate.isWrongPwd = true;
                            netMate.online = 3;
                            ipCamManager.disConnect(netMate.net);
                            ipCamManager.removeApi(netMate.net);
                            new SureDialog(CameraSystemInfoActivity.this, 0, R.string.error_pwd, 0, -1, null, null, view ->
                                    NetStateHelper.handleWrongPassword(CameraSystemInfoActivity.this, netMate)
                            );
                        }
                    }
                    break;
                case 38952:
                    // Whether this branch does anything depends only on isWaitingFirmware, which
                    // is set just before command 38951 is sent.
                    if (isWaitingFirmware) {
                        isWaitingFirmware = false;
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                            loadingDialog = null;
                        }
                        // The reply is read only when it comes from this screen's device and holds
                        // a 4-byte result. Otherwise the flag and the dialog are still cleared, so
                        // a later reply is ignored.
                        if (respNetID.equals(CameraSystemInfoActivity.this.netMate.net) && respData != null && respData.length >= 4) {
                            int fReturnType = ByteUtils.readIntAt(respData, 0);
                            // Result 0 starts the upgrade; 1, 2 and 3 each show a different
                            // warning, and any other value shows a failed-result dialog.
                            switch (fReturnType) {
                                case 3:
                                    new SureDialog(CameraSystemInfoActivity.this, 0, R.string.ac_system_update_battery_warn, 0, -1, null, null, null);
                                    break;
                                case 2:
                                    new SureDialog(CameraSystemInfoActivity.this, 0, R.string.ac_system_update_warn, 0, -1, null, null, null);
                                    break;
                                case 0:
                                    Task task = OWN.own().onCheckTask(cameraMate);
                                    // A task with status 0 is left untouched. A task with any
                                    // other status is removed, and both the local and the stored
                                    // camera get update 0 and a refresh event before the new task
                                    // is added.
                                    if (task == null || task.getStatus() == 0) {
                                    } else {
                                        // There was a update task before.
                                        OWN.own().getTasks().remove(task);
                                        task.delete();
                                        cameraMate.update = 0;
                                        cameraMate.change = true;
                                        CameraMate cm = OWN.own().findCameraByIDAndChannel(cameraMate.net, cameraMate.channel);
                                        if (cm != null) {
                                            cm.update = 0;
                                            cm.change = true;
                                            EventBusHolder.getBus(CameraSystemInfoActivity.this).post(new Opera.CameraRefreshByCamera(cm));
                                        } else {
                                            EventBusHolder.getBus(CameraSystemInfoActivity.this).post(new Opera.CameraRefreshByCamera(cameraMate));
                                        }
                                    }
                                    // Here:Start firmware upgrade.
                                    updateDialog = new UpdateDialog(CameraSystemInfoActivity.this, true);
                                    // onCheckTask later finds this task, and onCameraSystemAC
                                    // removes it once the camera reports update 2 or -1.
                                    OWN.own().onAddTask(Task.onAddCamera(CameraSystemInfoActivity.this.netMate.net, channel));
                                    break;
                                case 1:
                                    new SureDialog(CameraSystemInfoActivity.this, 0, R.string.ac_camera_system_update_warn, 0, -1, null, null, null);
                                    break;
                                default:
                                    // Cannot update.
                                    new UpdateResultDialog(CameraSystemInfoActivity.this, cameraMate.name, false, true);
                                    break;
                            }
                        }
                    }
                    break;
                case 38930:
                    // The loading dialog is dismissed before the length check, so even a short
                    // reply ends the wait started by requestDeviceInfo.
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                        loadingDialog = null;
                    }
                    // Layout, 144 bytes in all: a 4-byte result at 0, 32-byte strings at 4 (device
                    // ID), 36, 68 (MCU) and 100 (DSP), then three 4-byte ints at 132, 136 and 140.
                    if (respData == null || respData.length < 144) {
                        break;
                    }
                    byte[] resultBytes = new byte[4];
                    byte[] roomId = new byte[32];
                    byte[] undefined = new byte[32];
                    byte[] mcu = new byte[32];
                    byte[] dsp = new byte[32];
                    byte[] battery = new byte[12];
                    Log.e("aaaaa", "data=" + respData);
                    System.arraycopy(respData, 0, resultBytes, 0, 4);
                    System.arraycopy(respData, 4, roomId, 0, 32);
                    System.arraycopy(respData, 36, undefined, 0, 32);
                    System.arraycopy(respData, 68, mcu, 0, 32);
                    System.arraycopy(respData, 100, dsp, 0, 32);
                    System.arraycopy(respData, 132, battery, 0, 12);

                    int result = ByteUtils.readShortAt(Arrays.copyOfRange(resultBytes, 0, 4), 0);
                    // Only result 0 fills the views. onClick depends on the MCU and DSP text
                    // filled here, and refuses to check for updates while either one is empty.
                    if (result == 0) {
                        String chStrId01 = IoCtrl.bytesToString(roomId);
                        String chStrName01 = IoCtrl.bytesToString(undefined);
                        String chStrMCUver01 = IoCtrl.bytesToString(mcu);
                        String chStrDSPver01 = IoCtrl.bytesToString(dsp);
                        int nBatLecel = ByteUtils.readIntAt(Arrays.copyOfRange(battery, 0, 4), 0);
                        int nBatStt = ByteUtils.readIntAt(Arrays.copyOfRange(battery, 4, 8), 0);
                        int stby = ByteUtils.readIntAt(Arrays.copyOfRange(battery, 8, 12), 0);
                        Log.e("aaaaa", "chStrId01=" + chStrId01 + "--->>chStrName01=" + chStrName01 + "-->>chStrMCUver01=" + chStrMCUver01
                                + "-->>chStrDSPver01=" + chStrDSPver01 + "---->>nBatLecel=" + nBatLecel + "--->>nBatStt=" + nBatStt);
                        deviceIdText.setText(chStrId01);
                        mcuVersionText.setText(chStrMCUver01);
                        dspVersionText.setText(chStrDSPver01);
                        // The host name comes from the intent extra, not from the reply.
                        hostNameText.setText(hostName);
                    }
                    break;
            }
        }
    };

    @Override
    public void onLanSearch(ArrayList<LanSearchData> LanDeviceList) {
    }

    @Override
    public void onConnect(P2p_Action_Response p2p_action_Response) {
        if (p2p_action_Response != null) {
            String did = p2p_action_Response.did;
            Bundle b = new Bundle();
            b.putString("did", did);
            b.putByteArray("resp", null);
            Message msg = messageHandler.obtainMessage();
            msg.what = p2p_action_Response.ret_Connect;
            msg.setData(b);
            messageHandler.sendMessage(msg);
        }
    }

    @Override
    public void onVideo(P2p_Action_Response p2p_action_Response) {
    }

    @Override
    public void onCmdIn(P2p_Action_Response p2p_action_Response) {
        if (p2p_action_Response != null) {
            Ret_Cmd ret = p2p_action_Response.ret_CmdIn;
            byte[] Data = ret.data;
            int[] Ioctrl = ret.ioCtrlType;
            String did = p2p_action_Response.did;
            Bundle b = new Bundle();
            b.putString("did", did);
            b.putByteArray("resp", Data);
            Message msg = messageHandler.obtainMessage();
            msg.what = Ioctrl[0];
            msg.setData(b);
            messageHandler.sendMessage(msg);
        }
    }

    @Override
    public void onCmdOut(P2p_Action_Response p2p_action_Response) {
    }

    /**
     * Compares dot-separated numeric parts from left to right, and the first part that differs
     * decides. Example: "1.2" vs "1.3" differ at index 1, 2 < 3, so true. If every shared part is
     * equal, a longer cloud version counts as newer ("1.2" vs "1.2.1" gives true). Otherwise,
     * including when the local version has more parts, the builds decide: "1.2" with build "5" vs
     * "1.2" with build "7" gives true. Any part or build that is not a decimal integer makes
     * Integer.parseInt throw NumberFormatException.
     */
    private boolean isVersionOlder(String localVersion, String cloudVersion, String localBuild, String cloudBuild) {
        String[] localParts = localVersion.split("\\.");
        String[] cloudParts = cloudVersion.split("\\.");
        int minLength = Math.min(localParts.length, cloudParts.length);
        int diffIndex = -1;
        // Compare main version no.
        for (int i = 0; i < minLength; i++) {
            int local = Integer.parseInt(localParts[i]);
            int cloud = Integer.parseInt(cloudParts[i]);
            if (local != cloud) {
                diffIndex = i;
                break;
            }
        }
        if (diffIndex == -1) {
            // All same, compare length then build no.
            if (cloudParts.length > minLength) {
                return true;
            } else {
                int localB = Integer.parseInt(localBuild);
                int cloudB = Integer.parseInt(cloudBuild);
                return localB < cloudB;
            }
        } else {
            int local = Integer.parseInt(localParts[diffIndex]);
            int cloud = Integer.parseInt(cloudParts[diffIndex]);
            return local < cloud;
        }
    }

    /**
     * Does nothing when OWN reports the device offline. The loading dialog it opens is closed by
     * the 38930 reply, a disconnect of this device or a failed login.
     */
    private void requestDeviceInfo() {
         if (OWN.own().onNetOnline(this, netMate)) {
            loadingDialog = new CountdownDialog(this, getString(R.string.dialog_loading), false);
            loadingDialog.show();
            byte[] params = IoCtrl.DeviceVersionReq.build(channel, 0);
            CMD_Head h = new CMD_Head(did, 0, 38929, params);
            ipCamManager.sendCmd(h);
        }
    }

    private void initViews() {
        backButton = findViewById(R.id.view_back);
        titleText = findViewById(R.id.text_title);
        titleText.setText(R.string.ac_webcamera_info);
        backButton.setOnClickListener(this);
        cameraSwitchLayout = findViewById(R.id.relative_camera_switch);
        cameraSwitchLayout.setOnClickListener(this);
        hostNameText = findViewById(R.id.text_host_name);
        deviceIdText = findViewById(R.id.text_device_id);
        mcuVersionText = findViewById(R.id.text_mcu_version);
        dspVersionText = findViewById(R.id.text_dsp_version_);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCameraSystemAC(Opera.CameraUpdate event) {
        if (event.getMate().equals(cameraMate)) {
            cameraMate.update = event.getMate().update;
            switch (event.getMate().update) {
                case 2:
                case -1:
                    if (updateDialog != null) {
                        updateDialog.dismiss();
                        updateDialog = null;
                    }
                    Task task = OWN.own().onCheckTask(event.getMate());
                    // The result dialog shows success only for 2. Both the event's camera and the
                    // local camera are reset to update 0 and marked changed, so the finished task
                    // no longer blocks a new upgrade.
                    if (task != null) {
                        new UpdateResultDialog(CameraSystemInfoActivity.this, event.getMate().name, event.getMate().update == 2, true);
                        OWN.own().getTasks().remove(task);
                        task.delete();
                        cameraMate.update = 0;
                        cameraMate.change = true;
                        event.getMate().update = 0;
                        event.getMate().change = true;
                        EventBusHolder.getBus(CameraSystemInfoActivity.this).post(new Opera.CameraRefreshByCamera(cameraMate));
                    }
                    break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera_system_info);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        EventBusHolder.getBus(this).register(this);
        Bundle b = getIntent().getExtras();
        if (b != null) {
            this.hostName = b.getString("hostName");
            this.did = b.getString("_did");
            this.channel = b.getInt("chn");
        }
        boolean isNetworkAvailable = OWN.own().onNetOnline(this, OWN.own().findNetByID(did));
        Log.e("bbbb", "isState=" + isNetworkAvailable);
        ipCamManager = IpCamManager.getInstance();
        netMate = OWN.own().findNetByID(did);
        if (ipCamManager == null) {
            IoCtrl.showToast(this, getString(R.string.init_fail));
            finish();
            return;
        }
        if (!isNetworkAvailable) {
            finish();
            return;
        }
        initViews();
        // Takes the first camera of the device whose channel matches the intent's "chn" value.
        for (CameraMate cameraMate : netMate.cameras) {
            if (cameraMate.channel == this.channel) {
                this.cameraMate = cameraMate;
                break;
            }
        }
        cameraSwitchLayout.setVisibility(this.cameraMate.cameraEnable == 1 ? View.VISIBLE : View.GONE);
        // Registers this activity to receive the camera callbacks; onResume sets it again so
        // callbacks return here after the activity comes back to the foreground.
        ipCamManager.setIpCamInterFace(this);
        requestDeviceInfo();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.view_back:
                onBackPressed();
                break;
            case R.id.relative_camera_switch:
                // Stops if this camera already has a task with status 0; a missing task or any
                // other status lets the check go on.
                Task task00 = OWN.own().onCheckTask(cameraMate);
                if (task00 == null || task00.getStatus() != 0) {
                } else {
                    IoCtrl.showToast(CameraSystemInfoActivity.this, getString(R.string.ac_camera_system_update_warn));
                    return;
                }
                Task task01 = null;
                // The loop stops at the first other channel (0 to 3) whose task has status 0.
                // Otherwise task01 keeps whatever the last lookup returned, and only a task with
                // status 0 below shows the toast.
                for (int i = 0; i < 4; i++) {
                    if (i != cameraMate.channel) {
                        task01 = OWN.own().onCheckTask(new CameraMate(cameraMate.net, i));
                        if (task01 != null && task01.getStatus() == 0) {
                            break;
                        }
                    }
                }
                if (task01 != null && task01.getStatus() == 0) {
                    IoCtrl.showToast(CameraSystemInfoActivity.this, getString(R.string.ac_camera_system_update_other_warn));
                    return;
                }
                // Expected formats: MCU "X.1.2-15" gives dot index 1 and dash index 5, so "X" goes
                // to the request, the local version is "1.2" and the build is "15". DSP "3.4-20"
                // gives dash index 3, version "3.4" and build "20".
                String mcuVersion = mcuVersionText.getText().toString().trim();
                String dspVersion = dspVersionText.getText().toString().trim();
                if (mcuVersion.length() != 0 && dspVersion.length() != 0) {
                    loadingDialog = new CountdownDialog(CameraSystemInfoActivity.this, getString(R.string.dialog_loading), false);
                    loadingDialog.show();
                    int mcuVersionLength = mcuVersion.length();
                    int mcuDotIndex = mcuVersion.indexOf(".");
                    int mcuDashIndex = mcuVersion.indexOf("-");
                    int dspVersionLength = dspVersion.length();
                    int dspDashIndex = dspVersion.indexOf("-");
                    // Each marker must exist, must not be the first character and must not be the
                    // last, so the substring calls in onClick and FirmwareCheckCallback all have
                    // text to work with.
                    if (mcuDotIndex <= 0 || mcuDashIndex <= 0 || dspDashIndex <= 0 || mcuDotIndex + 1 >= mcuVersionLength || mcuDashIndex + 1 >= mcuVersionLength || dspDashIndex + 1 >= dspVersionLength) {
                        showRequestError();
                        return;
                    }
                    // The callback keeps the validated indexes so it can split the local strings
                    // the same way when the response arrives.
                    new FirmwareVersionRequest(mcuVersion.substring(0, mcuDotIndex), new FirmwareCheckCallback(this, mcuVersion, dspVersion, mcuDotIndex, mcuDashIndex, dspDashIndex));

                } else {
                    IoCtrl.showToast(CameraSystemInfoActivity.this, getString(R.string.homebase_setting_check_version));
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        if (updateDialog != null) {
            updateDialog.dismiss();
            updateDialog = null;
        }
        EventBusHolder.getBus(this).unregister(this);
        super.onDestroy();
    }

    /**
     * Shared ending for malformed local versions, request errors, malformed responses and an
     * up-to-date device, so all of these show the same toast.
     */
    private void showRequestError() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        IoCtrl.showToast(CameraSystemInfoActivity.this, getString(R.string.homebase_setting_check_version));
    }

    @Override
    protected void onResume() {
        super.onResume();
        ipCamManager.setIpCamInterFace(this);
    }

    /**
     * Static, with an explicit activity field; every entry point checks isDestroyed before
     * touching the activity.
     */
    private static final class FirmwareCheckCallback extends EmptyErrorListener<String> {
        private CameraSystemInfoActivity activity;
        private String mcuVersion;
        private String dspVersion;
        private int mcuDotIndex;
        private int mcuDashIndex;
        private int dspDashIndex;

        public FirmwareCheckCallback(CameraSystemInfoActivity activity, String mcuVersion, String dspVersion, int mcuDotIndex, int mcuDashIndex, int dspDashIndex) {
            this.activity = activity;
            this.mcuVersion = mcuVersion;
            this.dspVersion = dspVersion;
            this.mcuDotIndex = mcuDotIndex;
            this.mcuDashIndex = mcuDashIndex;
            this.dspDashIndex = dspDashIndex;
        }

        @Override
        public void onResponse(String response) {
            // An empty response ends silently and leaves the loading dialog open; a response
            // without "-", "." or "@" shows the error instead.
            if (activity == null || activity.isDestroyed() || StringUtils.isEmpty(response)) {
                return;
            }
            String localMcuVersion = mcuVersion.substring(mcuDotIndex + 1, mcuDashIndex);
            String localDspVersion = dspVersion.substring(0, dspDashIndex);
            String localMcuBuild = mcuVersion.substring(mcuDashIndex + 1);
            String localDspBuild = dspVersion.substring(dspDashIndex + 1);
            if (!response.contains("-") || !response.contains(".") || !response.contains("@")) {
                activity.showRequestError();
                return;
            }
            String[] split = response.split("@");
            String cloudMcuVersion = split[0].substring(split[0].indexOf(".") + 1, split[0].indexOf("-"));
            String cloudDspVersion = split[1].substring(split[1].indexOf("DSP") + 3, split[1].indexOf("-"));
            String cloudMcuBuild = split[0].substring(split[0].indexOf("-") + 1);
            String cloudDspBuild = split[1].substring(split[1].indexOf("-") + 1);
            boolean mcuOlder = activity.isVersionOlder(localMcuVersion, cloudMcuVersion, localMcuBuild, cloudMcuBuild);
            boolean dspOlder = activity.isVersionOlder(localDspVersion, cloudDspVersion, localDspBuild, cloudDspBuild);
            // The upgrade is offered if either part is older; when both are current the error
            // toast is shown.
            if (!mcuOlder && !dspOlder) {
                activity.showRequestError();
                return;
            }
            if (activity.loadingDialog != null) {
                activity.loadingDialog.dismiss();
                activity.loadingDialog = null;
            }
            // Charging status 1 or a level of 20 or less blocks the upgrade: level 20 is refused,
            // while 21 with another status goes on to the prompt.
            if (activity.cameraMate.batStatus == 1 || activity.cameraMate.batLevel <= 20) {
                new SureDialog(activity, 0, R.string.ac_system_update_battery_warn, 0, -1, null, null, null);
            } else {
                PromptDialog promptDialog = new PromptDialog();
                promptDialog.showConfirm(activity, activity.getString(R.string.sys_info_nvr_updata), activity.getString(R.string.homebase_setting_upgrade_tip1) + " " + activity.hostName + " " + activity.getString(R.string.homebase_setting_upgrade_tip2), activity.getText(R.string.cancel).toString(), activity.getText(R.string.ok).toString(), view -> promptDialog.dismiss(), view -> {
                    // Online is checked again at confirm time. isWaitingFirmware is set before the
                    // command is sent, so the 38952 branch of the handler accepts the reply. The
                    // prompt closes whether or not the command was sent.
                    if (OWN.own().onNetOnline(activity, activity.netMate)) {
                        activity.loadingDialog = new CountdownDialog(activity, activity.getString(R.string.dialog_loading), false);
                        activity.loadingDialog.show();
                        activity.isWaitingFirmware = true;
                        byte[] params = IoCtrl.updateStart.build(activity.channelBit(activity.channel));
                        CMD_Head hd = new CMD_Head(activity.did, 0, 38951, params);
                        activity.ipCamManager.sendCmd(hd);
                    }
                    promptDialog.dismiss();
                });
            }
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            if (activity == null || activity.isDestroyed()) {
                return;
            }
            activity.showRequestError();
        }
    }

    /**
     * One bit per channel: channel 0 gives 1, channel 2 gives 4.
     */
    private int channelBit(int channel) {
        return 1 << channel;
    }
}
