/*
 * Lets the user view and change four protection flags of one camera device, for a given work mode,
 * through the shared IpCamManager. onCreate reads the device id and mode from the intent; onResume
 * registers this activity as the manager's listener and sends a status query. onConnect and
 * onCmdIn pack the device id and payload into a Message for handler, so state and UI changes run
 * on the main thread. The handler tracks login state in NetMate.online and fills the switches from
 * the query reply. Toggling a switch sends the new bit field, which is stored only if the reply
 * reports success.
 */
package com.belsato.keepeyes.ac;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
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

public class SafeModeActivity extends AppCompatActivity implements View.OnClickListener, IpCamInterFace {
    /**
     * Static, so it is shared across instances and outlives this one; set from the intent in
     * onCreate and compared with each message's device id.
     */
    static public String deviceId;
    private ImageView backButton;
    /**
     * 0 selects the safe-mode title and any other value the sleep-mode title; it is also sent in
     * both the query and the set payloads.
     */
    public int workMode;
    private TextView titleText;
    private IpCamManager ipCamManager = null;
    private CountdownDialog waitDialog = null;
    private SwitchButton recordVideoSwitch;
    private SwitchButton noticeSwitch;
    private SwitchButton cameraAlarmSwitch;
    private SwitchButton homebaseAlarmSwitch;
    /**
     * Flag value last sent in a set command; it is copied to netMate.securityStatus only when the
     * set reply reports success.
     */
    private int securityStatus;
    /**
     * Device record for deviceId, looked up in onCreate and checked before each command is sent.
     */
    private NetMate net;

    private void initViews() {
        backButton = findViewById(R.id.backImg);
        titleText = findViewById(R.id.title);
        titleText.setText(workMode == 0 ? R.string.safe_mode : R.string.cards_sleep_mode);
        backButton.setOnClickListener(this);
        recordVideoSwitch = findViewById(R.id.switch_record_video);
        noticeSwitch = findViewById(R.id.switch_notice);
        cameraAlarmSwitch = findViewById(R.id.switch_camera_alarm);
        homebaseAlarmSwitch = findViewById(R.id.switch_homebase_alarm);
    }

    /**
     * Sends nothing unless checkDeviceOnline allows it; otherwise it shows a wait dialog that the
     * next handler message for a known device dismisses.
     */
    private void setSecurityStatus(int setSecurity) {
        if (checkDeviceOnline(this, net)) {
            waitDialog = new CountdownDialog(this, getString(R.string.setting_please_wait), false);
            waitDialog.show();
            byte[] param = IoCtrl.SecurityFlagSetting.build(workMode, setSecurity);
            CMD_Head cmd_head = new CMD_Head(deviceId, 0, 38943, param);
            ipCamManager.sendCmd(cmd_head);
        }
    }

    /**
     * Built at field initialization with the no-argument constructor, so it is bound to the looper
     * of the thread creating the activity, the main thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Bundle data = msg.getData();
            byte[] resp = data.getByteArray("resp");
            String did = data.getString("did");
            // Messages whose device id is not in the store are dropped before the wait dialog is
            // touched.
            NetMate netMate = OWN.own().findNetByID(did);
            if (netMate == null) {
                return;
            }
            if (waitDialog != null) {
                waitDialog.dismiss();
                waitDialog = null;
            }
            // msg.what holds either a connection result from onConnect or a command type from
            // onCmdIn, so both kinds share this switch.
            switch (msg.what) {
                case 1:
                    // Code 1 sets state 1, which checkDeviceOnline reports as still connecting.
                    netMate.online = 1;
                    break;
                case 16://对方小机发过来的登录消息
                {
                    // The reply starts with a 4-byte result at offset 0; shorter replies are
                    // ignored.
                    if (resp == null || resp.length < 4) {
                        break;
                    }
                    int result = ByteUtils.readIntAt(resp, 0);
                    // Result 0 sets state 2, the only state in which checkDeviceOnline lets
                    // commands through.
                    if (result == 0) {
                        netMate.online = 2;
                        if (netMate.isWrongPwd) {
                            netMate.isWrongPwd = false;
                            Net.onSave(netMate);
                        }
                        // Optional capability bytes: byte 11 equal to 1 sets the month flag, and
                        // bits 0 to 3 of byte 8 set the plan, reset, ruler-view and cloud-record
                        // flags; for example, byte 8 = 0x05 sets plan and ruler-view. These flags
                        // are only ever set here, never cleared.
                        if (resp.length > 11 && resp[11] == 1) {
                            netMate.isSupportMonthFlag = true;
                        }
                        if (resp.length > 8) {
                            if ((resp[8] & 0x01) == 0x01) {
                                netMate.isSupportPlanFlag = true;
                            }
                            if ((resp[8] & 0x02) == 0x02) {
                                netMate.isResetFlag = true;
                            }
                            if ((resp[8] & 0x04) == 0x04) {
                                netMate.isRulerViewFlag = true;
                            }
                            if ((resp[8] & 0x08) == 0x08) {
                                netMate.isCloudRecordFlag = true;
                            }
                        }
                        if (did.equals(deviceId)) {
                            IoCtrl.showToast(SafeModeActivity.this, getString(R.string.online_login_success));
                        }
                    } else {
                        if (waitDialog != null) {
                            waitDialog.dismiss();
                            waitDialog = null;
                        }
                        // Result 3 sets state 5, which checkDeviceOnline rejects without any
                        // message. Any other nonzero result is treated as a wrong password: the
                        // connection is dropped, state becomes 3 and a retry dialog is offered.
                        if (result == 3) {
                            netMate.online = 5;
                        } else {
                            netMate.isWrongPwd = true;
                            ipCamManager.disConnect(netMate.net);
                            ipCamManager.removeApi(netMate.net);
                            netMate.online = 3;
                            new SureDialog(SafeModeActivity.this, 0, R.string.wrong_pwd_retry, 0, -1, null, null, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    NetStateHelper.handleWrongPassword(SafeModeActivity.this, netMate);
                                }
                            });
                        }
                    }
                }
                break;
                case 0:
                    // Code 0 marks the device offline for any device; the dialog dismissal and
                    // toast apply only to the device this screen shows.
                    if (did.equals(deviceId)) {
                        if (waitDialog != null) {
                            waitDialog.dismiss();
                            waitDialog = null;
                        }
                        IoCtrl.showToast(SafeModeActivity.this, getString(R.string.device_offline));
                    }
                    netMate.online = 0;
                    break;
                case 2:
                    // Code 2 starts login by sending a type-16 command with the stored password
                    // bytes and the user id; its reply is handled by case 16.
                    netMate.online = 1;
                    CMD_Head cmd_head = new CMD_Head(did, 0, 16, IoCtrl.LoginReq.build
                            (netMate.pwd.getBytes(), OWN.own().getUserID()));
                    ipCamManager.sendCmd(cmd_head);
                    Log.i("aaaa", "IOCTRL_DEV_LOGIN sent");
                    break;
                case 38942://查询防护模式结果回调
                {
                    // Needs 8 bytes: a 4-byte result at offset 0 and a 4-byte flag field at offset
                    // 4. The flags are stored even when the result is nonzero.
                    if (resp == null || resp.length < 8) {
                        break;
                    }
                    int result = ByteUtils.readIntAt(resp, 0);
                    int status = ByteUtils.readIntAt(resp, 4);
                    netMate.securityStatus = status;
                    if (result == 0) {
                        // Bits 0 to 3 drive record video, notice, camera alarm and home-base
                        // alarm; for example, status 5 (binary 0101) checks record video and
                        // camera alarm and unchecks the other two.
                        if ((netMate.securityStatus & 0x01) == 0x01) {
                            recordVideoSwitch.setChecked(true);
                        } else {
                            recordVideoSwitch.setChecked(false);
                        }
                        if ((netMate.securityStatus & 0x02) == 0x02) {
                            noticeSwitch.setChecked(true);
                        } else {
                            noticeSwitch.setChecked(false);
                        }
                        if ((netMate.securityStatus & 0x04) == 0x04) {
                            cameraAlarmSwitch.setChecked(true);
                        } else {
                            cameraAlarmSwitch.setChecked(false);
                        }
                        if ((netMate.securityStatus & 0x08) == 0x08) {
                            homebaseAlarmSwitch.setChecked(true);
                        } else {
                            homebaseAlarmSwitch.setChecked(false);
                        }
                        // Listeners are attached only after the switches are set, so the first
                        // reply's state sends no command. Each listener starts from
                        // netMate.securityStatus, the last confirmed value, and changes only its
                        // own bit.
                        recordVideoSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
                            Log.i("aaaa", "record_video_connect:" + isChecked);
                            securityStatus = updateSecurityFlag(isChecked, netMate.securityStatus, 0);
                            setSecurityStatus(securityStatus);
                        });
                        noticeSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
                            Log.i("aaaa", "notice_connect:" + isChecked);
                            securityStatus = updateSecurityFlag(isChecked, netMate.securityStatus, 1);
                            setSecurityStatus(securityStatus);
                        });
                        cameraAlarmSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
                            Log.i("aaaa", "camera_alarm_connect:" + isChecked);
                            securityStatus = updateSecurityFlag(isChecked, netMate.securityStatus, 2);
                            setSecurityStatus(securityStatus);
                        });
                        homebaseAlarmSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
                            Log.i("aaaa", "homebase_alarm_connect:" + isChecked);
                            securityStatus = updateSecurityFlag(isChecked, netMate.securityStatus, 3);
                            setSecurityStatus(securityStatus);
                        });
                    }
                }
                break;
                case 38944://设置防护设置结果返回处理
                    // Success needs a result of at least 4 bytes equal to 0; only then does the
                    // pending securityStatus become the device's stored value.
                    if (resp != null && resp.length >= 4 && ByteUtils.readIntAt(resp, 0) == 0) {
                        IoCtrl.showToast(SafeModeActivity.this, getString(R.string.setting_success));
                        netMate.securityStatus = securityStatus;
                        Log.e("aaaaa", "Workmode设置n" + "Result=" + ByteUtils.readIntAt(resp, 0) + "--->>setled=" + securityStatus);
                    } else {
                        IoCtrl.showToast(SafeModeActivity.this, getString(R.string.setting_failed));
                    }
                    break;
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backImg:
                onBackPressed();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_safe_mode);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Without extras, deviceId keeps whatever value the static field already held.
        Bundle data = getIntent().getExtras();
        if (data != null) {
            data.getString("hostName");
            deviceId = data.getString("_did");
            data.getString("dev_type");
            workMode = data.getInt("workmode");
        }
        // Online state is asked for before the manager is fetched; a null manager ends the screen
        // at once with a login-error toast.
        boolean isConnected = OWN.own().onNetOnline(this, OWN.own().findNetByID(deviceId));
        ipCamManager = IpCamManager.getInstance();
        net = OWN.own().findNetByID(deviceId);
        if (ipCamManager == null) {
            IoCtrl.showToast(this, getString(R.string.login_error));
            finish();
            return;
        }
        if (!isConnected) {
            finish();
        }
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        finish();
    }

    /**
     * Sets or clears one bit and keeps the rest; for example, (true, 5, 1) gives 7 and (false, 5,
     * 0) gives 4.
     */
    private int updateSecurityFlag(boolean isChecked, int securityFlags, int position) {
        // 如果开关开启，设置对应的位
        if (isChecked) {
            securityFlags |= (1 << position);
        }
        // 如果开关关闭，清除对应的位
        else {
            securityFlags &= ~(1 << position);
        }
        return securityFlags;
    }

    /**
     * Only state 2 returns true. State 1 shows a connecting toast, 3 a wrong-password retry dialog
     * and 0 an offline toast; other values, such as 5, return false silently.
     */
    public boolean checkDeviceOnline(Context context, NetMate netMate) {
        if (netMate.online == 2) {
            return true;
        }
        if (netMate.online == 1) {
            IoCtrl.showToast(context, context.getString(R.string.device_is_connecting));
            return false;
        }
        if (netMate.online == 3) {
            new SureDialog(this, 0, R.string.wrong_pwd_retry, 0, -1, null, null, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NetStateHelper.handleWrongPassword(SafeModeActivity.this, netMate);
                }
            });
            return false;
        }
        if (netMate.online == 0) {
            IoCtrl.showToast(context, context.getString(R.string.device_offline));
        }
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registering here routes the manager's callbacks to this activity, and the re-query on
        // each resume refreshes the switches from the device.
        ipCamManager.setIpCamInterFace(this);
        requestSecurityStatus(workMode);
    }

    private void requestSecurityStatus(int type) {
        if (checkDeviceOnline(this, net)) {
            waitDialog = new CountdownDialog(this, getString(R.string.setting_please_wait), false);
            waitDialog.show();
            // Query payload for the current work mode; its reply is handled by the 38942 case.
            byte[] param = IoCtrl.SecurityFlagQuery.build(type, 0);
            CMD_Head cmd_head = new CMD_Head(deviceId, 0, 38941, param);
            ipCamManager.sendCmd(cmd_head);
        }
    }

    @Override
    public void onVideo(P2p_Action_Response psr) {

    }

    @Override
    public void onConnect(P2p_Action_Response psr) {
        // Null responses are ignored. The connection code becomes msg.what and resp stays null, so
        // cases 0, 1 and 2 must not read it.
        if (psr != null) {
            String did = psr.did;
            Bundle data = new Bundle();
            data.putString("did", did);
            data.putByteArray("resp", null);
            Message msg = handler.obtainMessage();
            msg.what = psr.ret_Connect;
            msg.setData(data);
            handler.sendMessage(msg);
        }
    }

    @Override
    public void onCmdOut(P2p_Action_Response psr) {

    }

    @Override
    public void onCmdIn(P2p_Action_Response psr) {
        // Only the first ioCtrlType entry becomes the message code; the payload bytes go into the
        // bundle for the handler to parse.
        if (psr != null) {
            Ret_Cmd ret_Cmd = psr.ret_CmdIn;
            byte[] resp = ret_Cmd.data;
            int[] type = ret_Cmd.ioCtrlType;
            String did = psr.did;
            Bundle data = new Bundle();
            data.putString("did", did);
            data.putByteArray("resp", resp);
            Message msg = handler.obtainMessage();
            msg.what = type[0];
            msg.setData(data);
            handler.sendMessage(msg);
        }
    }

    @Override
    public void onLanSearch(ArrayList<LanSearchData> sp) {

    }
}
