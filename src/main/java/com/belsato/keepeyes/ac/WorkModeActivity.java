/*
 * Shows a device's three work modes and lets the user pick one, talking to the camera through the
 * shared IpCamManager. onCreate reads the device id and channel from the intent and finishes if
 * the manager is missing. onResume registers the activity as the manager's listener and queries
 * the current mode with command 38921. Connection and command callbacks are repackaged as Messages
 * for the handler, which tracks the device's online state, logs in once connected, and updates the
 * selection images from replies 38922 and 38924. Tapping a mode highlights it and sends command
 * 38923.
 */
package com.belsato.keepeyes.ac;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.belsato.keepeyes.R;
import com.belsato.keepeyes.ui.dialog.SureDialog;
import com.belsato.keepeyes.ui.dialog.widget.CountdownDialog;
import com.belsato.own.app.OWN;
import com.belsato.own.box.ByteUtils;
import com.belsato.own.box.IoCtrl;
import com.belsato.own.box.NetStateHelper;
import com.belsato.own.md.db.Net;
import com.belsato.own.md.mate.NetMate;
import com.ixrelor.ipcam.lib.control.CMD_Head;
import com.ixrelor.ipcam.lib.control.IpCamInterFace;
import com.ixrelor.ipcam.lib.control.IpCamManager;
import com.ixrelor.ipcam.lib.control.LanSearchData;
import com.ixrelor.ipcam.lib.control.P2p_Action_Response;
import com.ixrelor.ipcam.lib.control.Ret_Cmd;

import java.util.ArrayList;

public class WorkModeActivity extends AppCompatActivity implements View.OnClickListener, IpCamInterFace {
    /**
     * Device record looked up by did in onCreate; requestWorkMode and sendWorkMode pass it to
     * onNetOnline before sending anything.
     */
    private NetMate netMate;
    /**
     * Static, so every instance shares these values and each onCreate with extras overwrites them;
     * they are forwarded to CustomizeWorkmodeActivity.
     */
    public static String hostName, did, devType;
    /**
     * Channel sent in every work-mode request; it is read from the "chn" extra, while the
     * customize screen receives it under "_nch".
     */
    private static int channel;
    /**
     * Shown while a request is outstanding; each handler branch that ends a wait dismisses it and
     * sets it to null, so a later branch does not dismiss it a second time.
     */
    private CountdownDialog loadingDialog = null;

    private ImageView backButton;
    private TextView titleView;
    private LinearLayout modeItem0Layout;
    private LinearLayout modeItem1Layout;
    private LinearLayout modeItem2Layout;
    private ImageView mode0Check;
    private ImageView mode0Icon;
    private ImageView mode1Icon;
    private ImageView mode1Check;
    private ImageView mode2Check;
    private ImageView mode2Icon;
    private ImageView customizeButton;
    /**
     * Set in onCreate; when it is null the activity finishes, and onResume, which uses it, is
     * never reached.
     */
    private IpCamManager camManager = null;

    /**
     * Created on the main thread along with the activity, so UI work triggered by the manager
     * callbacks runs here; msg.what is either a connection state or a command code, and the bundle
     * carries the device id and the reply bytes.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Bundle b = msg.getData();
            byte[] resp = b.getByteArray("resp");
            String _did = b.getString("did");
            NetMate net = OWN.own().findNetByID(_did);
            // Messages for devices that are not in OWN's list are dropped, so their state is never
            // updated.
            if (net == null) return;
            switch (msg.what) {
                //连接未准备好
                case 0:
                    net.online = 0;
                    // Online state is updated for any device, but only the device this screen
                    // controls clears the loading dialog and shows the toast.
                    if (_did.equals(did)) {
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                            loadingDialog = null;
                        }
                        IoCtrl.showToast(WorkModeActivity.this, getString(R.string.tip_offline));
                    }
                    break;
                //连接中
                case 1:
                    net.online = 1;
                    break;
                //已经连接
                case 2:
                    net.online = 1;
                    // Login request goes out as command 16, with the device password bytes and the
                    // current user id; its reply comes back as case 16.
                    CMD_Head head1 = new CMD_Head(_did, 0, 16, IoCtrl.LoginReq.build(net.pwd.getBytes(), OWN.own().getUserID()));
                    camManager.sendCmd(head1);
                    Log.i("aaaa", "IOCTRL_DEV_LOGIN sent");
                    break;
                //设备登录结果
                case 16: {
                    // First int of the reply is the login result: 0 is success, 3 maps to online
                    // state 5, and any other value is handled as a wrong password.
                    int v = ByteUtils.readIntAt(resp, 0);
                    if (v == 0) {
                        net.online = 2;
                        // Wrong-password mark from an earlier attempt is cleared and saved only
                        // when it was set, so a save happens only when the mark changes.
                        if (net.isWrongPwd) {
                            net.isWrongPwd = false;
                            Net.onSave(net);
                        }
                        if (resp[0x0b] == 1) net.isSupportMonthFlag = true;
                        // Byte 8 is a bit mask, checked only when the reply is longer than 8
                        // bytes; for example 0x05 sets the plan and ruler flags and leaves reset
                        // and cloud-record unchanged. These flags are only ever set here, never
                        // cleared.
                        boolean b1 = resp.length > 8 && ((resp[0x08] & 0x01) == 0x01);
                        if (b1) net.isSupportPlanFlag = true;
                        boolean b2 = resp.length > 8 && ((resp[0x08] & 0x02) == 0x02);
                        if (b2) net.isResetFlag = true;
                        boolean b3 = resp.length > 8 && ((resp[0x08] & 0x04) == 0x04);
                        if (b3) net.isRulerViewFlag = true;
                        boolean b4 = resp.length > 8 && ((resp[0x08] & 0x08) == 0x08);
                        if (b4) net.isCloudRecordFlag = true;
                        if (_did.equals(did)) {
                            IoCtrl.showToast(WorkModeActivity.this, getString(R.string.login_succ));
                        }
                    } else {
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                            loadingDialog = null;
                        }
                        if (v == 3) {
                            net.online = 5;
                        } else {
                            net.isWrongPwd = true;

                            // For a wrong password, the session is disconnected and its API
                            // removed before the device is marked state 3; the dialog's confirm
                            // action passes the device to handleWrongPassword.
                            camManager.disConnect(net.net);
                            camManager.removeApi(net.net);
                            net.online = 3;
                            new SureDialog(WorkModeActivity.this, 0, R.string.tip_device_pwd, 0, -1, null, null, view -> NetStateHelper.handleWrongPassword(WorkModeActivity.this, net));
                        }
                    }
                    break;
                }
                //获取工作模式
                case 38922:
                    // Dismissed before the result is checked, so the dialog closes on failure too.
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                        loadingDialog = null;
                    }
                    // Reply holds the result at offset 0 and the mode at offset 4; a mode other
                    // than 0, 1 or 2 leaves the images as they were.
                    int ret = ByteUtils.readIntAt(resp, 0);
                    int nMode = ByteUtils.readIntAt(resp, 4);
                    if (ret == 0) {
                        Log.e("aaaaa", "nch=" + channel + "--->>nMode" + nMode);
                        if (nMode == 0) {
                            mode0Check.setImageResource(R.mipmap.ic_select);
                            mode0Icon.setImageResource(R.mipmap.ic_mode0_select);
                            mode1Check.setImageResource(R.mipmap.ic_unselect);
                            mode1Icon.setImageResource(R.mipmap.ic_mode1_unselect);
                            mode2Check.setImageResource(R.mipmap.ic_unselect);
                            mode2Icon.setImageResource(R.mipmap.ic_mode2_unselect);
                        } else if (nMode == 1) {
                            mode0Check.setImageResource(R.mipmap.ic_unselect);
                            mode0Icon.setImageResource(R.mipmap.ic_mode0_unselect);
                            mode1Check.setImageResource(R.mipmap.ic_select);
                            mode1Icon.setImageResource(R.mipmap.ic_mode1_select);
                            mode2Check.setImageResource(R.mipmap.ic_unselect);
                            mode2Icon.setImageResource(R.mipmap.ic_mode2_unselect);
                        } else if (nMode == 2) {
                            mode0Check.setImageResource(R.mipmap.ic_unselect);
                            mode0Icon.setImageResource(R.mipmap.ic_mode0_unselect);
                            mode1Check.setImageResource(R.mipmap.ic_unselect);
                            mode1Icon.setImageResource(R.mipmap.ic_mode1_unselect);
                            mode2Check.setImageResource(R.mipmap.ic_select);
                            mode2Icon.setImageResource(R.mipmap.ic_mode2_select);
                        }
                    } else {
                        Log.e("aaaaa", "获取失败");
                    }
                    break;
                //设置工作模式结果
                case 38924: {
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                        loadingDialog = null;
                    }
                    // Only the result at offset 0 chooses between the success and failure toast.
                    int v = ByteUtils.readIntAt(resp, 0);
                    ByteUtils.readIntAt(resp, 4);
                    if (v == 0) {
                        IoCtrl.showToast(WorkModeActivity.this, getString(R.string.tip_reset_success));
                    } else {
                        IoCtrl.showToast(WorkModeActivity.this, getString(R.string.tip_reset_fail));
                    }
                    break;
                }

            }
        }
    };

    /**
     * Queries the current mode by packing the channel with mode 0 as command 38921, which the
     * device answers as 38922; when onNetOnline reports the device offline, nothing is sent and no
     * dialog is shown.
     */
    private void requestWorkMode() {
        if (!OWN.own().onNetOnline(this, netMate)) return;
        loadingDialog = new CountdownDialog(this, getString(R.string.loading),false);
        loadingDialog.show();
        byte[] data = IoCtrl.WorkModeReq.pack(channel, 0);
        CMD_Head head = new CMD_Head(did, 0, 38921, data);
        camManager.sendCmd(head);
    }

    /**
     * Registers this activity as click listener on the back button, the three mode rows, the mode
     * 0 check, the mode 1 and 2 icons, and the customize button; mode1Check is looked up but gets
     * no listener.
     */
    private void initViews() {
        backButton = findViewById(R.id.back_button);
        titleView = findViewById(R.id.title_view);
        titleView.setText(R.string.title_workmode);
        backButton.setOnClickListener(this);

        modeItem0Layout = findViewById(R.id.mode_item0_layout);
        modeItem0Layout.setOnClickListener(this);
        modeItem1Layout = findViewById(R.id.mode_item1_layout);
        modeItem1Layout.setOnClickListener(this);
        modeItem2Layout = findViewById(R.id.mode_item2_layout);
        modeItem2Layout.setOnClickListener(this);

        mode0Check = findViewById(R.id.mode0_check);
        mode0Check.setOnClickListener(this);
        mode0Icon = findViewById(R.id.mode0_icon);
        mode1Icon = findViewById(R.id.mode1_icon);
        mode1Icon.setOnClickListener(this);
        mode2Check = findViewById(R.id.mode2_check);
        mode2Icon = findViewById(R.id.mode2_icon);
        mode2Icon.setOnClickListener(this);

        customizeButton = findViewById(R.id.customize_button);
        customizeButton.setOnClickListener(this);
        mode1Check = findViewById(R.id.mode1_check);

    }

    /**
     * Works like requestWorkMode but carries the chosen mode as command 38923, whose result
     * arrives as 38924.
     */
    private void sendWorkMode(int mode) {
        if (!OWN.own().onNetOnline(this, netMate)) return;
        loadingDialog = new CountdownDialog(WorkModeActivity.this, getString(R.string.loading),false);
        loadingDialog.show();
        byte[] data = IoCtrl.WorkModeReq.pack(channel, mode);
        CMD_Head head = new CMD_Head(did, 0, 38923, data);
        camManager.sendCmd(head);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_button:
                onBackPressed();
                break;
            case R.id.mode0_check:
            case R.id.mode_item0_layout:
                // Selection images change before sendWorkMode runs, so they stay on the new mode
                // even when it returns early for an offline device; a later 38922 reply redraws
                // them.
                mode0Check.setImageResource(R.mipmap.ic_select);
                mode0Icon.setImageResource(R.mipmap.ic_mode0_select);
                mode1Check.setImageResource(R.mipmap.ic_unselect);
                mode1Icon.setImageResource(R.mipmap.ic_mode1_unselect);
                mode2Check.setImageResource(R.mipmap.ic_unselect);
                mode2Icon.setImageResource(R.mipmap.ic_mode2_unselect);
                sendWorkMode(0);
                break;
            case R.id.mode1_icon:
            case R.id.mode_item1_layout:
                mode0Check.setImageResource(R.mipmap.ic_unselect);
                mode0Icon.setImageResource(R.mipmap.ic_mode0_unselect);
                mode1Check.setImageResource(R.mipmap.ic_select);
                mode1Icon.setImageResource(R.mipmap.ic_mode1_select);
                mode2Check.setImageResource(R.mipmap.ic_unselect);
                mode2Icon.setImageResource(R.mipmap.ic_mode2_unselect);
                sendWorkMode(1);
                break;
            case R.id.mode2_icon:
            case R.id.mode_item2_layout:
                mode0Check.setImageResource(R.mipmap.ic_unselect);
                mode0Icon.setImageResource(R.mipmap.ic_mode0_unselect);
                mode1Check.setImageResource(R.mipmap.ic_unselect);
                mode1Icon.setImageResource(R.mipmap.ic_mode1_unselect);
                mode2Check.setImageResource(R.mipmap.ic_select);
                mode2Icon.setImageResource(R.mipmap.ic_mode2_select);
                sendWorkMode(2);
                break;
            case R.id.customize_button:
                // Device details are passed as extras so the next screen can address the same
                // device and channel.
                Intent intent = new Intent(WorkModeActivity.this, CustomizeWorkmodeActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("hostName", hostName);
                bundle.putString("_did", did);
                bundle.putString("dev_type", devType);
                bundle.putInt("_nch", channel);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onCmdIn(P2p_Action_Response mResponse) {
        // Only the first command code becomes the message type; the reply bytes travel in the
        // bundle under "resp".
        if (mResponse == null) return;
        Ret_Cmd ret_CmdIn = mResponse.ret_CmdIn;
        byte[] data = ret_CmdIn.data;
        int[] nCmds = ret_CmdIn.ioCtrlType;
        String _did = mResponse.did;
        Bundle b = new Bundle();
        b.putString("did", _did);
        b.putByteArray("resp", data);
        Message msg = handler.obtainMessage();
        msg.what = nCmds[0];
        msg.setData(b);
        handler.sendMessage(msg);
    }

    @Override
    public void onConnect(P2p_Action_Response mResponse) {
        if (mResponse == null) return;
        String _did = mResponse.did;
        Bundle b = new Bundle();
        b.putString("did", _did);
        b.putByteArray("resp", null);
        Message msg = handler.obtainMessage();
        // Connection state from the manager becomes msg.what, so it meets handler cases 0, 1 and
        // 2; resp is null for these messages.
        msg.what = mResponse.ret_Connect;
        msg.setData(b);
        handler.sendMessage(msg);
    }

    /**
     * Outgoing-command, LAN search and video callbacks are not used by this screen.
     */
    @Override
    public void onCmdOut(P2p_Action_Response response) {

    }

    @Override
    public void onLanSearch(ArrayList<LanSearchData> result) {

    }

    @Override
    public void onVideo(P2p_Action_Response mdata) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work_mode_setting);
        Window window = getWindow();
        //防止息屏
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Extras supply the device id, type, host name and channel; without extras, the static
        // values from an earlier instance remain.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            hostName = extras.getString("hostName");
            did = extras.getString("_did");
            devType = extras.getString("dev_type");
            channel = extras.getInt("chn");
        }
        // Online check uses its own lookup; netMate is set from the same lookup a few lines below.
        boolean isState = OWN.own().onNetOnline(this, OWN.own().findNetByID(did));
        Log.e("bbbb", "isState=" + isState);
        camManager = IpCamManager.getInstance();
        netMate = OWN.own().findNetByID(did);
        // Without a manager the activity ends before initViews runs; because it finishes inside
        // onCreate, onResume is never called.
        if (camManager == null) {
            IoCtrl.showToast(this, getString(R.string.tip_login_cloud_server_failed));
            finish();
            return;
        }
        // An offline device also finishes the activity, but this branch does not return, so
        // initViews still runs before the activity closes.
        if (!isState) {
            finish();
        }
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Listener is registered again on every resume, before the mode query is sent, so that
        // query's reply comes back to this activity.
        camManager.setIpCamInterFace(this);
        requestWorkMode();
    }

}
