/*
 * Shows and edits a camera's recording length, trigger gap and a recording on/off switch,
 * exchanging commands with the device through the IpCamManager singleton. onCreate reads the
 * device id and channel from the intent and checks that the device is online. onResume registers
 * this activity as the manager's callback and sends a read request. Callbacks from onCmdIn and
 * onConnect are packed into Messages and handled by the handler, which updates connection state on
 * the shared NetMate, fills the seek bars and switch from the read reply, and reports write
 * results. Releasing a seek bar or toggling the switch sends the current values back through
 * sendRecordSettings.
 */
package com.belsato.keepeyes.ac;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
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
import com.kyleduo.switchbutton.SwitchButton;

import java.util.ArrayList;

public class CustomizeWorkmodeActivity extends AppCompatActivity implements View.OnClickListener, IpCamInterFace,
        SeekBar.OnSeekBarChangeListener {

    /**
     * Static, so the value set from the intent extras in onCreate is shared across instances. It
     * is used by every command this class builds, and by the handler to decide which device's
     * events raise toasts.
     */
    public static String did;
    public static int channel;
    private int recordLength;   // 录像长度
    private int recordTrigGap;  // 录像触发间隔
    /**
     * Filled in onCreate from the default display; its widthPixels drives the start margins that
     * keep each value label above its seek bar thumb.
     */
    private DisplayMetrics displayMetrics = null;
    private ImageView backView;
    private TextView titleView;
    private SeekBar lengthSeekBar, triggerSeekBar;
    private TextView lengthValueText, triggerValueText;
    /**
     * Holds the loading dialog that is on screen. Reply and disconnect paths dismiss it and reset
     * the field to null, which the null checks there rely on.
     */
    private CountdownDialog progressDialog = null;
    private IpCamManager camManager = null;
    private NetMate net;
    /**
     * Mirrors the switch and becomes the last argument of sendRecordSettings (1 when true, 0 when
     * false) whenever a seek bar is released.
     */
    private boolean recordEnabled = false;
    private SwitchButton switchButton;


    /**
     * Built with the no-argument Handler constructor, so it is bound to the looper of the thread
     * that constructs the activity and views may be touched here. msg.what carries the connection
     * result or the command type, and the Bundle carries the device id and the raw reply bytes,
     * which are null for connection events.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            byte[] resp;
            String woo;
            int type;

            Bundle bd = msg.getData();
            resp = bd.getByteArray("resp");
            woo = bd.getString("did");
            // Messages arrive for any device the manager talks to, so state is looked up by the id
            // in the message. This local net shadows the field, and messages for unknown ids are
            // dropped.
            NetMate net = OWN.own().findNetByID(woo);
            if (net == null) {
                return;
            }
            switch (msg.what) {

                // This connection result sets online to 1 and at once sends a LoginReq, built from
                // the stored password and the user id, as command type 16; the reply is handled in
                // case 16 below.
                case 2:
                    net.online = 1;
                    CMD_Head ch = new CMD_Head(woo, 0, 16,
                            IoCtrl.LoginReq.build(net.pwd.getBytes(),
                                    OWN.own().getUserID()));
                    camManager.sendCmd(ch);
                    Log.i("aaaa", "IOCTRL_DEV_LOGIN sent");
                    break;

                // This connection result only sets online to 1, with no login request.
                case 1:
                    net.online = 1;
                    break;

                // Only the device this screen edits gets the dialog dismissal and the toast, but
                // the online value is reset to 0 for whichever device the message names.
                case 0:
                    if (woo.equals(did)) {
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                            progressDialog = null;
                        }
                        IoCtrl.showToast(CustomizeWorkmodeActivity.this, getString(R.string.connstus_disconnect));
                    }
                    net.online = 0;
                    break;

                case 16:
                    // The first int of the reply is a status. 0 sets online to 2 and records
                    // capabilities, 3 sets online to 5, and anything else is handled as a wrong
                    // password.
                    type = ByteUtils.readIntAt(resp, 0);
                    switch (type) {
                        case 0:
                            net.online = 2;
                            // A device previously flagged with a wrong password is cleared and
                            // saved, so the flag does not outlive a status-0 reply.
                            if (net.isWrongPwd) {
                                net.isWrongPwd = false;
                                Net.onSave(net);
                            }
                            if (resp.length > 11 && resp[11] == 1) {
                                net.isSupportMonthFlag = true;
                            }
                            // Capability bits reported in byte 8 of the login response
                            if (resp.length > 8 && (resp[8] & 1) == 1) {
                                // Each capability is one bit, tested on its own. For example, byte
                                // 8 = 11 (binary 1011) sets the plan, reset and cloud-record flags
                                // but not the ruler-view flag. Replies of 8 bytes or fewer skip
                                // all four tests.
                                net.isSupportPlanFlag = true;
                            }
                            if (resp.length > 8 && (resp[8] & 2) == 2) {
                                net.isResetFlag = true;
                            }
                            if (resp.length > 8 && (resp[8] & 4) == 4) {
                                net.isRulerViewFlag = true;
                            }
                            if (resp.length > 8 && (resp[8] & 8) == 8) {
                                net.isCloudRecordFlag = true;
                            }
                            if (woo.equals(did)) {
                                IoCtrl.showToast(CustomizeWorkmodeActivity.this, getString(R.string.connstus_connected));
                            }
                            break;
                        // Status 3 dismisses the loading dialog and sets online to 5 without
                        // disconnecting.
                        case 3:
                            if (progressDialog != null) {
                                progressDialog.dismiss();
                                progressDialog = null;
                            }
                            net.online = 5;
                            break;
                        // Any status other than 0 or 3 drops the connection and its API handle and
                        // sets online to 3. It then shows a confirmation dialog whose action
                        // passes the device to NetStateHelper.handleWrongPassword.
                        default:
                            if (progressDialog != null) {
                                progressDialog.dismiss();
                                progressDialog = null;
                            }
                            net.isWrongPwd = true;
                            camManager.disConnect(net.net);
                            camManager.removeApi(net.net);
                            net.online = 3;
                            new SureDialog(CustomizeWorkmodeActivity.this, 0, R.string.error_pwd, 0, -1, null,
                                    null, view -> NetStateHelper.handleWrongPassword(CustomizeWorkmodeActivity.this, net));
                            break;
                    }
                    break;
                // The reply is read as a status int at offset 0, then length at 4, trigger gap at
                // 8 and finish flag at 12. The loading dialog is dismissed before parsing,
                // whatever the status.
                case 38926:
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                        progressDialog = null;
                    }
                    int result = ByteUtils.readIntAt(resp, 0);
                    if (result == 0) {
                        recordLength = ByteUtils.readIntAt(resp, 4);
                        recordTrigGap = ByteUtils.readIntAt(resp, 8);
                        int nRecordFinishFlag = ByteUtils.readIntAt(resp, 12);

                        // Both bars count from 5 seconds, so smaller values are raised to 5 before
                        // the bars are set. A device reporting 3 ends up at progress 0 and is
                        // labelled 5s.
                        if (recordLength < 5) {
                            recordLength = 5;
                        }
                        if (recordTrigGap < 5) {
                            recordTrigGap = 5;
                        }

                        // Progress is the value minus 5, the inverse of onProgressChanged, so 30
                        // seconds sets progress 25.
                        lengthSeekBar.setProgress(recordLength - 5);
                        triggerSeekBar.setProgress(recordTrigGap - 5);

                        lengthValueText.setText(recordLength + "s");
                        triggerValueText.setText(recordTrigGap + "s");
                        Log.e("aaaa", "resp nRecordLength:" + recordLength + "nRecordTrigGap:" + recordTrigGap +
                                "nRecordFinishFlag:" + nRecordFinishFlag);
                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) lengthValueText.getLayoutParams();

                        int paddingpx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, getResources().getDisplayMetrics());

                        // Same formula as onProgressChanged, with the value minus 5 as progress
                        // and 115 as the span of the 5 to 120 range. Example: a width of 1080 px
                        // at density 3 gives paddingpx 180, and recordLength 30 gives (1080 - 180)
                        // * 25 / 115 = 195 px after integer division.
                        int marginleft = (displayMetrics.widthPixels - paddingpx) * (recordLength - 5) / (120 - 5);

                        Log.i("aaaa", "tv_length_value marginleft:" + marginleft + "--paddingpx:" + paddingpx);

                        params.setMarginStart(marginleft);

                        RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) triggerValueText.getLayoutParams();

                        int paddingpx2 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, getResources().getDisplayMetrics());

                        int marginleft2 = (displayMetrics.widthPixels - paddingpx2) * (recordTrigGap - 5) / (120 - 5);

                        Log.i("aaaa", "tv_length_value marginleft2:" + marginleft2 + "--paddingpx2:" + paddingpx2);

                        params2.setMarginStart(marginleft2);
                        // Only a flag of exactly 1 turns recording on; any other value, including
                        // 0, leaves it off.
                        if (nRecordFinishFlag == 1) {
                            switchButton.setChecked(true);
                            recordEnabled = true;
                        } else {
                            recordEnabled = false;
                            switchButton.setChecked(false);
                        }

                        Log.e("aaaaa", "DID=" + did + "--->>nRecordLength=" + recordLength + "--->>nRecordTrigGap=" + recordTrigGap + "--->>nRecordFinishFlag=" + nRecordFinishFlag);
                        // Each toggle sends the current length and gap with flag 1 or 0 through
                        // sendRecordSettings. On the first successful reply the switch is set
                        // above before this listener exists, so filling it from the device sends
                        // nothing.
                        switchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                if (isChecked) {
                                    recordEnabled = true;
                                    Log.e("aaaaa", "nRecordLength=" + recordLength + "--->>nRecordTrigGap" + recordTrigGap);
                                    sendRecordSettings(recordLength, recordTrigGap, 1);
                                } else {
                                    recordEnabled = false;
                                    Log.e("aaaaa", "nRecordLength=" + recordLength + "--->>nRecordTrigGap" + recordTrigGap);
                                    sendRecordSettings(recordLength, recordTrigGap, 0);
                                }

                            }
                        });
                    } else {
                        Log.e("aaaaa", "获取失败");
                    }

                    break;

                // A status int at offset 0 chooses the toast: 0 shows success and any other value
                // shows failure. The loading dialog is dismissed first.
                case 38928:
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                        progressDialog = null;
                    }
                    int nResult = ByteUtils.readIntAt(resp, 0);
                    Log.e("aaaaa", "设置nResult01=" + nResult);
                    if (nResult == 0) {
                        IoCtrl.showToast(CustomizeWorkmodeActivity.this, getString(R.string.host_setting_success));
                    } else {
                        IoCtrl.showToast(CustomizeWorkmodeActivity.this, getString(R.string.host_setting_fail));
                    }
                    break;
            }

        }
    };

    /**
     * Does no work beyond packaging the device id and payload into a Message, so views are only
     * touched inside the handler.
     */
    @Override
    public void onCmdIn(P2p_Action_Response rsp) {
        if (rsp == null) {
            return;
        }
        Ret_Cmd mci = rsp.ret_CmdIn;
        byte[] buf = mci.data;
        int[] ioCtrlType = mci.ioCtrlType;
        String did = rsp.did;
        Bundle bundle = new Bundle();
        bundle.putString("did", did);
        bundle.putByteArray("resp", buf);
        Message msg = handler.obtainMessage();
        // The first entry of ioCtrlType becomes msg.what and selects the handler case.
        msg.what = ioCtrlType[0];
        msg.setData(bundle);
        handler.sendMessage(msg);
    }

    @Override
    public void onCmdOut(P2p_Action_Response rsp) {

    }

    @Override
    public void onVideo(P2p_Action_Response rsp) {

    }

    @Override
    public void onLanSearch(ArrayList<LanSearchData> arrayList) {

    }

    /**
     * Connection events reuse the handler with ret_Connect as msg.what and a null payload, which
     * is why cases 0, 1 and 2 never read resp.
     */
    @Override
    public void onConnect(P2p_Action_Response rsp) {

        if (rsp == null) {
            return;
        }

        String did = rsp.did;
        Bundle bundle = new Bundle();
        bundle.putString("did", did);
        bundle.putByteArray("resp", null);
        Message msg = handler.obtainMessage();
        msg.what = rsp.ret_Connect;
        msg.setData(bundle);
        handler.sendMessage(msg);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customize_workmode);
        getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        //-----------get bundle-----------//
        Bundle bundle = getIntent().getExtras();
        // Without extras, did and channel keep whatever static values an earlier instance left.
        if (bundle != null) {
            String deviceName = bundle.getString("hostName");
            did = bundle.getString("_did");
            String devType = bundle.getString("dev_type");
            channel = bundle.getInt("_nch");
        }
        // The same device lookup fills the field net below, which requestWorkmode and
        // sendRecordSettings check again before each send.
        boolean isNet = OWN.own().onNetOnline(this, OWN.own().findNetByID(did));
        Log.e("bbbb", "isState=" + isNet);
        camManager = IpCamManager.getInstance();
        net = OWN.own().findNetByID(did);
        // A missing manager ends the activity before any view or callback is set up.
        if (camManager == null) {
            IoCtrl.showToast(this, getString(R.string.init_fail));
            finish();
            return;
        }

        //---------检查网络是否在线---------//
        if (!isNet) {
            finish();
        }

        displayMetrics = new DisplayMetrics();
        ((WindowManager) this.getSystemService(this.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(displayMetrics);
        initViews();


    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registering the callback and re-reading the settings on every resume brings the bars
        // back in step with the device each time the screen returns.
        camManager.setIpCamInterFace(this);
        requestWorkmode();
    }

    /**
     * Sends command 38925 with a GetRecordReq for the stored channel. Nothing is sent and no
     * dialog appears when onNetOnline reports the device offline; otherwise the dialog stays until
     * the handler dismisses it.
     */
    private void requestWorkmode() {
        if (!OWN.own().onNetOnline(this, net)) {
            return;
        } else {
            progressDialog = new CountdownDialog(this, getString(R.string.dialog_loading),
                    false);
            progressDialog.show();
        }
        byte[] cmd = IoCtrl.GetRecordReq.build(channel, 0);
        CMD_Head cmd_head = new CMD_Head(did, 0, 38925, cmd);
        camManager.sendCmd(cmd_head);
    }

    private void initViews() {
        backView = findViewById(R.id.back_view);
        titleView = findViewById(R.id.top_title);
        titleView.setText(R.string.best_customize_workmode);
        backView.setOnClickListener(this);
        lengthSeekBar = findViewById(R.id.seek_bar_video_length);
        triggerSeekBar = findViewById(R.id.seek_bar_trigger_interval);
        lengthSeekBar.setOnSeekBarChangeListener(this);
        triggerSeekBar.setOnSeekBarChangeListener(this);
        switchButton = findViewById(R.id.customize_workmode_cloudback_switch);
        lengthValueText = findViewById(R.id.tv_video_length_time_value);
        triggerValueText = findViewById(R.id.tv_trigger_interval_time_value);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.back_view) {
            onBackPressed();
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
        if (seekBar.getId() == R.id.seek_bar_video_length) {
            // The value is progress plus 5, matching the offset the handler subtracts when it sets
            // the bar, so progress 25 gives 30s.
            recordLength = i + 5;
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) lengthValueText.getLayoutParams();

            int paddingpx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, getResources().getDisplayMetrics());

            // Progress i is used directly here, where the handler used the value minus 5, so both
            // paths put the label at the same margin for the same value.
            int marginleft = (displayMetrics.widthPixels - paddingpx) * i / (120 - 5);
            Log.i("aaaa", "tv_length_value marginleft:" + marginleft + "--paddingpx" + paddingpx);



            params.setMarginStart(marginleft);

            lengthValueText.setText(recordLength + "s");
        } else if (seekBar.getId() == R.id.seek_bar_trigger_interval) {
            Log.e("aaaa", "开始re_trigger=" + (seekBar.getProgress() + 5));
            recordTrigGap = i + 5;
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) triggerValueText.getLayoutParams();

            int paddingpx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, getResources().getDisplayMetrics());

            int marginleft = (displayMetrics.widthPixels - paddingpx) * i / (120 - 5);
            Log.i("aaaa", "tv_length_value marginleft2:" + marginleft + "--paddingpx2" + paddingpx);

            params.setMarginStart(marginleft);

            triggerValueText.setText(recordTrigGap + "s");

        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        if (seekBar.getId() == R.id.seek_bar_video_length) {
            Log.e("aaaa", "开始editing_length=" + (seekBar.getProgress() + 5));
        } else if (seekBar.getId() == R.id.seek_bar_trigger_interval) {
            Log.e("aaaa", "开始re_trigger=" + (seekBar.getProgress() + 5));
        }
    }

    /**
     * Settings are sent only when the finger lifts, so one drag produces one command rather than
     * one per progress step. Either bar sends both current values together with the switch state.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (seekBar.getId() == R.id.seek_bar_video_length) {
            Log.e("aaaa", "结束editing_length=" + (seekBar.getProgress() + 5));
            if (recordEnabled) {
                sendRecordSettings(recordLength, recordTrigGap, 1);
            } else {
                sendRecordSettings(recordLength, recordTrigGap, 0);
            }
        } else if (seekBar.getId() == R.id.seek_bar_trigger_interval) {
            Log.e("bbb", "结束re_trigger=" + (seekBar.getProgress()));
            if (recordEnabled) {
                sendRecordSettings(recordLength, recordTrigGap, 1);
            } else {
                sendRecordSettings(recordLength, recordTrigGap, 0);
            }
        }

    }

    /**
     * Writes all three values at once as command 38927, built by SetRecordReq for the stored
     * channel, and shows the loading dialog first. Nothing is sent for an offline device. The
     * parameters shadow the fields of the same names.
     */
    private void sendRecordSettings(int recordLength, int recordTrigGap, int recordFlag) {
        if (!OWN.own().onNetOnline(this, net)) {
            return;
        } else {
            progressDialog = new CountdownDialog(this, getString(R.string.dialog_loading),
                    false);
            progressDialog.show();
        }
        Log.e("aaaaa", "设置摄像头自定义工作模式参数：DID=" + did + "--->>nch=" + channel + "---->>nRecordLength="
                + recordLength + "--->>nRecordTrigGap=" + recordTrigGap + "--->>nRecordFinishFlag=" + recordFlag);
        byte[] data = IoCtrl.SetRecordReq.build(
                channel, recordLength, recordTrigGap, recordFlag);
        CMD_Head cmd_head = new CMD_Head(did, 0,
                38927, data);
        camManager.sendCmd(cmd_head);
    }
}
