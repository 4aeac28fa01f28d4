/*
 * Shows and changes the settings of one camera channel on a networked device, chosen by the "_did"
 * and "_nchn" intent extras, and closes at once if that device is not online. The camera, night
 * and LED switches, and the reboot entry, each build a command and send it through the shared
 * IpCamManager while a CountdownDialog spins. Replies come back on the manager's callback thread
 * and are handed as Messages to a main-thread Handler. That Handler updates the stored CameraMate
 * and NetMate records, saves them and refreshes the views. EventBus events feed
 * confirmation-dialog answers and online-state changes back into the same switches.
 */
package com.belsato.keepeyes.ac;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.belsato.keepeyes.R;

import com.belsato.keepeyes.ui.dialog.SureCenterDialog;
import com.belsato.keepeyes.ui.dialog.SureDialog;
import com.belsato.keepeyes.ui.dialog.widget.CountdownDialog;
import com.belsato.keepeyes.ui.outside.fragmentation.event.EventBusHolder;
import com.belsato.own.app.OWN;
import com.belsato.own.app.Opera;
import com.belsato.own.box.ByteUtils;
import com.belsato.own.box.IoCtrl;
import com.belsato.own.box.NetStateHelper;
import com.belsato.own.md.db.Camera;
import com.belsato.own.md.db.Net;
import com.belsato.own.md.mate.CameraMate;
import com.belsato.own.md.mate.NetMate;
import com.ixrelor.ipcam.lib.control.CMD_Head;
import com.ixrelor.ipcam.lib.control.IpCamInterFace;
import com.ixrelor.ipcam.lib.control.IpCamManager;
import com.ixrelor.ipcam.lib.control.LanSearchData;
import com.ixrelor.ipcam.lib.control.P2p_Action_Response;
import com.ixrelor.ipcam.lib.control.Ret_Cmd;
import com.kyleduo.switchbutton.SwitchButton;

import java.util.ArrayList;
import java.util.Arrays;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the click listener for its own rows and as the IpCamInterFace callback for IpCamManager.
 * Every reply is funnelled into the handler field, so all view and model changes happen on the
 * main thread.
 */
public class WebcameraSettingActivity extends AppCompatActivity implements View.OnClickListener, IpCamInterFace {
    private LinearLayout hostNameLayout,headerLayout,questionLayout,cameraSettingsLayout,nightSettingsLayout;
    private ImageView backButton, signalIcon,batteryIcon;
    private TextView titleText, nameText;
    /**
     * Shared by every command that waits for a reply; each reply case dismisses it and sets it
     * back to null. A second command sent before a reply arrives replaces the reference to the
     * first dialog.
     */
    private CountdownDialog progressDialog = null;
    private CameraMate cameraMate;
    private NetMate netMate;
    private SwitchButton cameraSwitch, nightSwitch, ledSwitch;
    private RelativeLayout workModeLayout, movementLayout, audioLayout, systemInfoLayout, rebootLayout;
    /**
     * Read from the "quick" extra; a missing extra reads as false.
     */
    private boolean quickMode;
    /**
     * Assigned from the singleton in onCreate before any command can be sent. onResume also uses
     * it to register this activity for callbacks.
     */
    private IpCamManager ipCamManager = null;


    /**
     * If no extras arrive, or "_did" is null, cameraMate and netMate stay null. The online check
     * then decides whether the screen builds at all.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera_settins);
        EventBusHolder.getBus(this).register(this);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            String net = bundle.getString("_did");
            int channel = bundle.getInt("_nchn");
            quickMode = bundle.getBoolean("quick");
            if (net != null) {
                netMate = OWN.own().findNetByID(net);
                cameraMate = OWN.own().findCameraByIDAndChannel(net, channel);
            }
        }
        // The screen is built only when this check passes; otherwise finish() runs, but the
        // EventBus registration made above is still undone in onDestroy.
        boolean isState = OWN.own().onNetOnline(this, netMate);
        ipCamManager = IpCamManager.getInstance();
        Log.e("bbbb","isState="+isState);
        if (isState) {
            initViews();
            // Any cameraEnable value other than 1 is shown as disabled and hides the rows that
            // only matter for an active camera.
            if (cameraMate.cameraEnable == 1) {
                cameraSwitch.setChecked(true);
            } else {
                cameraSwitch.setChecked(false);
                nightSettingsLayout.setVisibility(View.GONE);
                cameraSettingsLayout.setVisibility(View.GONE);
                workModeLayout.setVisibility(View.GONE);
                movementLayout.setVisibility(View.GONE);
                audioLayout.setVisibility(View.GONE);
            }
            // The battery icon is chosen only when the channel flag is 1 and the device state is
            // 2, the state the handler sets after a successful login. Otherwise the not-connected
            // icons are shown.
            if (cameraMate.onlineFlag == 1 && netMate.online == 2) {
                signalIcon.setImageResource(R.mipmap.wifi_signal);
                // With status 0 the level is bucketed in steps of 20. For example, level 55 fails
                // the checks for 0, 20 and 40 and passes the check for 60, giving
                // battery_level_three. Levels at or below 0, or above 100, fall back to
                // batt_ic_00.
                if (cameraMate.batStatus == 0) {
                    if (cameraMate.batLevel <= 0) {
                        batteryIcon.setImageResource(R.mipmap.batt_ic_00);
                    } else if (cameraMate.batLevel <= 20) {
                        batteryIcon.setImageResource(R.mipmap.battery_level_one);
                    } else if (cameraMate.batLevel <= 40) {
                        batteryIcon.setImageResource(R.mipmap.battery_level_two);
                    } else if (cameraMate.batLevel <= 60) {
                        batteryIcon.setImageResource(R.mipmap.battery_level_three);
                    } else if (cameraMate.batLevel <= 80) {
                        batteryIcon.setImageResource(R.mipmap.battery_level_four);
                    } else if (cameraMate.batLevel <= 100) {
                        batteryIcon.setImageResource(R.mipmap.battery_level_five);
                    } else {
                        batteryIcon.setImageResource(R.mipmap.batt_ic_00);
                    }
                } else if (cameraMate.batStatus == 1) {
                    batteryIcon.setImageResource(R.mipmap.battery_level_one);
                } else if (cameraMate.batStatus == 2) {
                    if (cameraMate.batLevel <= 0) {
                        batteryIcon.setImageResource(R.mipmap.batt_ic_00);
                    } else if (cameraMate.batLevel <= 20) {
                        batteryIcon.setImageResource(R.mipmap.charging_one);
                    } else if (cameraMate.batLevel <= 40) {
                        batteryIcon.setImageResource(R.mipmap.charging_two);
                    } else if (cameraMate.batLevel <= 60) {
                        batteryIcon.setImageResource(R.mipmap.charging_three);
                    } else if (cameraMate.batLevel <= 80) {
                        batteryIcon.setImageResource(R.mipmap.charging_four);
                    } else if (cameraMate.batLevel <= 100) {
                        batteryIcon.setImageResource(R.mipmap.charging_five);
                    } else {
                        batteryIcon.setImageResource(R.mipmap.batt_ic_00);
                    }
                } else if (cameraMate.batStatus == 3) {
                    batteryIcon.setImageResource(R.mipmap.battery_level_five);
                }
            } else {
                signalIcon.setImageResource(R.mipmap.not_connected);
                batteryIcon.setImageResource(R.mipmap.batt_ic_01);
            }
            if (cameraMate.nightEnable == 1) {
                nightSwitch.setChecked(true);
            } else {
                nightSwitch.setChecked(false);
            }
            if (cameraMate.ledEnable == 1) {
                ledSwitch.setChecked(true);
            } else {
                ledSwitch.setChecked(false);
            }
            // Called directly, not through the bus, so the switches start out dimmed or active to
            // match the current flag before any event arrives.
            onWebCamera(new Opera.CameraChangeOnline(cameraMate));
            // Turning the camera on sends the command at once, while turning it off first asks for
            // confirmation. The answer comes back as an Opera.WebCameraOn event, handled further
            // down.
            cameraSwitch.setOnCheckedChangeListener((view, isChecked) -> {
                if (isChecked) {
                    Log.e("bbb","启用摄像头");
                    // A true flag means the switch was re-checked in code after a cancelled "off"
                    // dialog. The flag is cleared and no command is sent.
                    if (skipToggleEvent) {
                        skipToggleEvent = false;
                    } else setCameraEnable(1);
                } else {
                    Log.e("bbb","禁用摄像头");
                    new SureDialog(WebcameraSettingActivity.this, 0, R.string.dialog_message_off1, 0, 0, new Opera.WebCameraOn(true), new Opera.WebCameraOn(false), null);
                }
            });
            // Follows the same confirm-on-off pattern as the camera switch, with
            // Opera.WebCameraNight events. It also uses the skipToggleEvent flag that the camera
            // switch uses.
            nightSwitch.setOnCheckedChangeListener((view, isChecked) -> {
                if (isChecked) {
                    Log.e("bbb","夜间模式打开");
                    if (skipToggleEvent) {
                        skipToggleEvent = false;
                    } else setNightEnable(1);
                } else {
                    Log.e("bbb","夜间模式关闭");
                    new SureDialog(WebcameraSettingActivity.this, 0, R.string.dialog_message_off, 0, 0, new Opera.WebCameraNight(true), new Opera.WebCameraNight(false), null);
                }
            });
            // The LED switch sends its command in both directions without asking for confirmation.
            ledSwitch.setOnCheckedChangeListener((view, isChecked) -> {
                if (isChecked) {
                    Log.e("bbb","指示灯控制打开");
                    setLedEnable(1);
                } else {
                    Log.e("bbb","指示灯控制关闭");
                    setLedEnable(0);
                }
            });
            // quick mode hides the header and most settings entries
            if (quickMode) {
                // Runs after the camera-enabled check, so in quick mode these rows stay hidden
                // even when the camera is enabled. Only the name, LED, reboot and question rows
                // remain.
                headerLayout.setVisibility(View.GONE);
                cameraSettingsLayout.setVisibility(View.GONE);
                nightSettingsLayout.setVisibility(View.GONE);
                workModeLayout.setVisibility(View.GONE);
                movementLayout.setVisibility(View.GONE);
                audioLayout.setVisibility(View.GONE);
                systemInfoLayout.setVisibility(View.GONE);
            }
        } else {
            finish();
        }
    }

    /**
     * Must run before any field below is used. onCreate calls it only on the online path, so on
     * the offline path the view fields stay null.
     */
    private void initViews() {
        headerLayout=findViewById(R.id.header_layout);
        backButton = (ImageView) findViewById(R.id.button_back);
        titleText = (TextView) findViewById(R.id.text_title);
        titleText.setText(R.string.camera_settings);
        hostNameLayout = (LinearLayout) findViewById(R.id.host_name_layout);
        hostNameLayout.setOnClickListener(this);
        backButton.setOnClickListener(this);
        workModeLayout = (RelativeLayout) findViewById(R.id.work_mode_layout);
        workModeLayout.setOnClickListener(this);
        movementLayout = (RelativeLayout) findViewById(R.id.movement_detection_layout);
        movementLayout.setOnClickListener(this);
        audioLayout = (RelativeLayout) findViewById(R.id.audio_layout);
        audioLayout.setOnClickListener(this);
        systemInfoLayout = (RelativeLayout) findViewById(R.id.system_info_layout);
        systemInfoLayout.setOnClickListener(this);
        rebootLayout = (RelativeLayout) findViewById(R.id.restart_layout);
        rebootLayout.setOnClickListener(this);
        cameraSwitch = (SwitchButton) findViewById(R.id.camera_switch);
        nightSwitch = (SwitchButton) findViewById(R.id.night_switch);
        ledSwitch = (SwitchButton) findViewById(R.id.led_switch);
        nameText = (TextView) findViewById(R.id.host_name);
        questionLayout = findViewById(R.id.question_layout);
        questionLayout.setOnClickListener(this);
        batteryIcon=findViewById(R.id.battery_icon);
        nightSettingsLayout=findViewById(R.id.night_settings_layout);
        cameraSettingsLayout=findViewById(R.id.camera_settings_layout);
        signalIcon=findViewById(R.id.signal_icon);
    }

    /**
     * Set by the WebCameraOn and WebCameraNight handlers just before they re-check a switch in
     * code. It is cleared by whichever checked-listener fires next, so one flag covers both
     * switches.
     */
    private boolean skipToggleEvent;

    /**
     * Does nothing, apart from the offline toast, when checkOnline fails. Otherwise it shows the
     * progress dialog, which a reply case in the handler later dismisses. Because the switch has
     * already moved, the handler's reply case reads the switch position to decide which value to
     * store.
     */
    private void setCameraEnable(int enable) {
        if (checkOnline(this, netMate)) {
            progressDialog = new CountdownDialog(this, getString(R.string.processing), false);
            progressDialog.show();
           byte[] cameraEn= IoCtrl.CameraEnableReq.build(cameraMate.channel, enable);
            Log.e("aaaa","cameraMate.net="+cameraMate.net+"--nchn="+cameraMate.channel+"--cameraEn--->>cameraEn="+enable);
            CMD_Head head=new CMD_Head(cameraMate.net,0,38961,cameraEn);
            ipCamManager.sendCmd(head);
        }
    }

    /**
     * Follows the same send pattern as setCameraEnable, using the LED request payload and its own
     * command code. The handler case for the LED reply stores ledEnable from ledSwitch.
     */
    private void setLedEnable(int enable) {
        if (checkOnline(this, netMate)) {
            progressDialog = new CountdownDialog(this, getString(R.string.processing), false);
            progressDialog.show();
           byte[] led= IoCtrl.LedEnableReq.build(cameraMate.channel, enable);
            CMD_Head head=new CMD_Head(cameraMate.net,0,38965,led);
            ipCamManager.sendCmd(head);
        }
    }

    /**
     * Follows the same send pattern as setCameraEnable, using the night-mode request payload. The
     * handler's night reply case stores nightEnable from nightSwitch.
     */
    private void setNightEnable(int enable) {
        if (checkOnline(this, netMate)) {
            progressDialog = new CountdownDialog(this, getString(R.string.processing), false);
            progressDialog.show();
            byte[] night= IoCtrl.NightModeReq.build(cameraMate.channel, enable);
            Log.e("aaaa","cameraMate.net="+cameraMate.net+"--nchn="+cameraMate.channel+"--cameraEn--->>nNightVersionEn01="+enable);
            CMD_Head head=new CMD_Head(cameraMate.net,0,38963,night);
            ipCamManager.sendCmd(head);
        }
    }

    /**
     * Fails fast with a toast when the channel flag is 0, and otherwise defers to the device-level
     * check in OWN. It reads the cameraMate field but takes the NetMate as a parameter.
     */
    public boolean checkOnline(Context context, NetMate netMate) {
        if (cameraMate.onlineFlag == 0) {
            IoCtrl.showToast(context, context.getString(R.string.device_offline));
            return false;
        }
        return OWN.own().onNetOnline(this, netMate);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        Bundle bundle;
        // Each settings row passes the same three extras, "hostName", "_did" and "chn", to its
        // target screen, and opens it only after checkOnline passes.
        switch (v.getId()) {
            case R.id.host_name_layout:
                if (checkOnline(this, netMate)) {
                    intent = new Intent(this, CameraUpdateNameActivity.class);
                    bundle = new Bundle();
                    bundle.putString("hostName", cameraMate.name);
                    bundle.putString("_did", cameraMate.net);
                    bundle.putInt("chn", cameraMate.channel);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
                break;
            case R.id.button_back:
                onBackPressed();
                break;
            case R.id.work_mode_layout:
                if (checkOnline(this, netMate)) {
                    intent = new Intent(this, WorkModeActivity.class);
                    bundle = new Bundle();
                    bundle.putString("hostName", cameraMate.name);
                    bundle.putString("_did", cameraMate.net);
                    bundle.putInt("chn", cameraMate.channel);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
                break;
            case R.id.movement_detection_layout:
                if (checkOnline(this, netMate)) {
                    intent = new Intent(this, MovementDetectionActivity.class);
                    bundle = new Bundle();
                    bundle.putString("hostName", cameraMate.name);
                    bundle.putString("_did", cameraMate.net);
                    bundle.putInt("chn", cameraMate.channel);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
                break;
            case R.id.audio_layout:
                if (checkOnline(this, netMate)) {
                    intent = new Intent(this, AudioSettingActivity.class);
                    bundle = new Bundle();
                    bundle.putString("hostName", cameraMate.name);
                    bundle.putString("_did", cameraMate.net);
                    bundle.putInt("chn", cameraMate.channel);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
                break;
            case R.id.system_info_layout:
                if (checkOnline(this, netMate)) {
                    intent = new Intent(this, CameraSystemInfoActivity.class);
                    bundle = new Bundle();
                    bundle.putString("hostName", cameraMate.name);
                    bundle.putString("_did", cameraMate.net);
                    bundle.putInt("chn", cameraMate.channel);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
                break;
            case R.id.restart_layout:
                // Reboot checks only the device-level state, not the channel flag, and asks for
                // confirmation in a centred dialog before sending.
                if (OWN.own().onNetOnline(this, netMate))
                    new SureCenterDialog(this, R.string.reboot_device, R.string.reboot_mark, 0, 0, null, null, view -> {
                        progressDialog = new CountdownDialog(WebcameraSettingActivity.this, getString(R.string.processing), false);
                        progressDialog.show();
                        // The request is built with a second argument of 0. The reply case in the
                        // handler deletes this camera's record when it succeeds.
                        byte[] b= IoCtrl.RebootReq.build(cameraMate.channel,0);
                        CMD_Head head=new CMD_Head(cameraMate.net,0,38979,b);
                        ipCamManager.sendCmd(head);
                    });
                break;
            case R.id.question_layout:
                startActivity(new Intent(this, QuestionAC.class));
                break;
        }

    }

    /**
     * Constructed while the activity is set up, so it is bound to the main looper. The callbacks
     * below post Messages here instead of touching views from the callback thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            Bundle data = msg.getData();
            // The "resp" bytes are null for connection messages from onConnect, and hold the
            // command payload for messages from onCmdIn.
            byte[] rest = data.getByteArray("resp");
            String did = data.getString("did");
            // Looks up the device record by the reply's did, not by this screen's netMate. That
            // way replies for other devices still update their own records, and unknown dids are
            // dropped.
            NetMate netMate = OWN.own().findNetByID(did);
            if (netMate == null) {
                return;
            }
            switch (msg.what) {
                // For connection code 1 the device is only marked as state 1.
                case 1:
                    netMate.online = 1;
                    break;
                case 2:
                    // For connection code 2 the device is marked as state 1 and a login is sent
                    // with the stored password bytes and the user ID. The reply to that login is
                    // handled by case 16 below.
                    netMate.online = 1;
                    CMD_Head head=new CMD_Head(did,0,16,IoCtrl.LoginReq.build(netMate.pwd.getBytes(),OWN.own().getUserID()));
                    ipCamManager.sendCmd(head);
                    Log.i("aaaa", "IOCTRL_DEV_LOGIN sent");
                    break;
                case 16:
                    // A result of 0 means login success and sets state 2, which the battery-icon
                    // logic in onCreate requires. Result 3 gives state 5, and any other value
                    // takes the wrong-password path.
                    int nResult01=ByteUtils.readIntAt(rest,0);
                    if (nResult01 == 0) {
                        netMate.online = 2;
                        if (netMate.isWrongPwd) { //回消息过后再重置密码错乱标记
                            netMate.isWrongPwd = false;
                            Net.onSave(netMate);
                        }
                        // Capability bits are read from byte 8 and byte 11, each after a length
                        // check so that short payloads are skipped. For example, rest[8] == 0x05
                        // sets the plan and ruler flags but not the reset or cloud flags. Flags
                        // are only ever set here, never cleared.
                        if (rest.length > 11 && rest[11] == 1) {
                            netMate.isSupportMonthFlag = true;
                        }
                        if (rest.length > 8 && (rest[8] & 0x01) == 1) {
                            netMate.isSupportPlanFlag = true;
                        }
                        if (rest.length > 8 && (rest[8] & 0x02) == 2) {
                            netMate.isResetFlag = true;
                        }
                        if (rest.length > 8 && (rest[8] & 0x04) == 4) {
                            netMate.isRulerViewFlag = true;
                        }
                        if (rest.length > 8 && (rest[8] & 0x08) == 8) {
                            netMate.isCloudRecordFlag = true;
                        }
                        // The success toast is shown only when the login belongs to the device
                        // this screen is editing.
                        if (did.equals(cameraMate.net)) {
                            IoCtrl.showToast(WebcameraSettingActivity.this, getString(R.string.remote_controller_link_succeeded));
                        }
                    } else {
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                            progressDialog = null;
                        }
                        if (nResult01 == 3) {
                            netMate.online = 5;
                        } else { //密码错误
                            netMate.isWrongPwd = true;
                            // On a wrong password the connection is torn down and the API entry
                            // removed, so no further replies come for this device. Recovery is
                            // left to NetStateHelper from the dialog's button.
                            ipCamManager.disConnect(netMate.net);
                            ipCamManager.removeApi(netMate.net);
                            netMate.online = 3;
                            new SureDialog(WebcameraSettingActivity.this, 0, R.string.device_password_error, 0, -1, null, null, new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    NetStateHelper.handleWrongPassword(WebcameraSettingActivity.this, netMate);
                                }
                            });
                        }
                    }
                    break;
                case 0:
                    // The progress dialog is closed only when this device disconnects. The state
                    // is set to 0 for whichever device reported the disconnect.
                    if (did.equals(cameraMate.net) && progressDialog != null) {
                        progressDialog.dismiss();
                        progressDialog = null;
                    }
                    netMate.online = 0;
                    break;
                case 38962:
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                        progressDialog = null;
                    }


                    // The stored value follows the switch position rather than the payload,
                    // because the switch was moved before the command was sent. On failure the
                    // switch is left where the user put it and cameraEnable is not changed.
                    int nResult02 = ByteUtils.readIntAt(rest, 0);
                    Log.e("aaaa","cameraMate.net="+cameraMate.net+"--nchn="+cameraMate.channel+"cameraEn--->>nResult02="+nResult02);
                    if (nResult02 == 0) {
                        IoCtrl.showToast(WebcameraSettingActivity.this, getString(R.string.setting_successful));
                        if (cameraSwitch.isChecked()) {
                            Log.e("bbb","启用摄像头");
                            nightSettingsLayout.setVisibility(View.VISIBLE);
                            cameraSettingsLayout.setVisibility(View.VISIBLE);
                            workModeLayout.setVisibility(View.VISIBLE);
                            movementLayout.setVisibility(View.VISIBLE);
                            audioLayout.setVisibility(View.VISIBLE);
                            // Showing the rows again here matches the rows onCreate hid when the
                            // camera was disabled. The value is persisted with Camera.onSave
                            // below.
                            cameraMate.cameraEnable=1;
                        } else {
                            Log.e("bbb","禁用摄像头");
                            nightSettingsLayout.setVisibility(View.GONE);
                            cameraSettingsLayout.setVisibility(View.GONE);
                            workModeLayout.setVisibility(View.GONE);
                            movementLayout.setVisibility(View.GONE);
                            audioLayout.setVisibility(View.GONE);
                            cameraMate.cameraEnable=0;
                        }
                        Camera.onSave(cameraMate);
                    } else {
                        IoCtrl.showToast(WebcameraSettingActivity.this, getString(R.string.setting_failed));
                    }
                    break;
                case 38964:
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                        progressDialog = null;
                    }
                    // On success nightEnable is set to the switch's current state and saved. On
                    // failure only a toast is shown.
                    int nResult03 = ByteUtils.readIntAt(rest, 0);

                    Log.e("aaaa","cameraMate.net="+cameraMate.net+"--nchn="+cameraMate.channel+"cameraEn--->>nResult03="+nResult03);
                    if (nResult03 == 0) {
                        IoCtrl.showToast(WebcameraSettingActivity.this, getString(R.string.setting_successful));
                        if (nightSwitch.isChecked()) {
                            cameraMate.nightEnable = 1;
                        } else {
                            cameraMate.nightEnable =  0;
                        }
                        Camera.onSave(cameraMate);
                    } else {
                        IoCtrl.showToast(WebcameraSettingActivity.this, getString(R.string.setting_failed));
                    }
                    break;
                case 38980:
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                        progressDialog = null;
                    }
                    // A successful reboot removes the camera from the database, from its device's
                    // list and from the global list, then closes the screen.
                    if (ByteUtils.readIntAt(rest, 0) == 0) {
                        IoCtrl.showToast(WebcameraSettingActivity.this, getString(R.string.restart_succeeded));
                        Camera.onDelete(cameraMate);
                        netMate.cameras.remove(cameraMate);
                        OWN.own().getCameras().remove(cameraMate);
                        finish();
                    } else {
                        IoCtrl.showToast(WebcameraSettingActivity.this, getString(R.string.restart_failed));
                    }
                    break;
                case 38966:
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                        progressDialog = null;
                    }
                    // On success ledEnable is stored from ledSwitch and saved, in the same way as
                    // the night-mode case.
                    if (ByteUtils.readIntAt(rest, 0) == 0) {
                        IoCtrl.showToast(WebcameraSettingActivity.this, getString(R.string.setting_successful));
                        if (ledSwitch.isChecked()) {
                            cameraMate.ledEnable = 1;
                        } else {
                            cameraMate.ledEnable =  0;
                        }
                        Camera.onSave(cameraMate);
                    } else {
                        IoCtrl.showToast(WebcameraSettingActivity.this, getString(R.string.setting_failed));
                    }
                    break;

                case 38930:
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                        progressDialog = null;
                    }
                    // The payload is split at fixed offsets 0, 4, 36, 68, 100 and 132 into fields
                    // of 4, 32, 32, 32, 32 and 12 bytes, 144 bytes in all. A shorter payload makes
                    // System.arraycopy throw.
                    byte[] ch=new byte[4];
                    byte[] chStrId=new byte[32];
                    byte[] chStrName=new byte[32];
                    byte[] szwifiRsv=new byte[32];
                    byte[] szRsv=new byte[32];
                    byte[] szRsv1=new byte[12];
                    System.arraycopy(rest,0,ch,0,4);
                    System.arraycopy(rest,4,chStrId,0,32);
                    System.arraycopy(rest,36,chStrName,0,32);
                    System.arraycopy(rest,68,szwifiRsv,0,32);
                    System.arraycopy(rest,100,szRsv,0,32);
                    System.arraycopy(rest,132,szRsv1,0,12);
                    // Reads a short from the first 4-byte field, and decodes the rest only when
                    // that value is 0.
                    int cha=ByteUtils.readShortAt(Arrays.copyOfRange(ch,0,4),0);
                    if(cha==0){
                        String chStrId01= IoCtrl.bytesToString(chStrId);
                        String chStrName01= IoCtrl.bytesToString(chStrName);
                        IoCtrl.bytesToString(szwifiRsv);
                        IoCtrl.bytesToString(szRsv);
                        // The 12-byte tail holds three ints, with battery level at offset 0 and
                        // battery status at offset 4. The decoded values are only written to the
                        // log, and cameraMate is not updated.
                        int nBatLecel=ByteUtils.readIntAt(Arrays.copyOfRange(szRsv1,0,4),0);
                        int nBatStt=ByteUtils.readIntAt(Arrays.copyOfRange(szRsv1,4,8),0);
                        ByteUtils.readIntAt(Arrays.copyOfRange(szRsv1,8,12),0);
                        Log.e("aaaaa","chStrId01="+chStrId01+"--->>chStrName01="+chStrName01+"---->>nBatLecel="+nBatLecel+"--->>nBatStt="+nBatStt);
                    }



                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        // Undoes the registration made in onCreate, which also ran on the path where the screen
        // finishes at once.
        EventBusHolder.getBus(this).unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshing the name here picks up a change made in the name-editing screen opened from
        // the host-name row.
        if (cameraMate != null && cameraMate.name != null) {
            nameText.setText(cameraMate.name);
        }
        // Re-registers this activity on every resume. Screens opened from here can register
        // themselves, and callbacks return here once this screen is in front again.
        ipCamManager.setIpCamInterFace(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWebCamera(Opera.CameraChangeOnline event) {
        // When the channel is offline the three switches are dimmed to 0.3 alpha and made
        // non-clickable; when it is online they are restored. The rows that open other screens are
        // left alone.
        if (event.getMate().onlineFlag == 1) {
            cameraSwitch.setAlpha(1f);
            nightSwitch.setAlpha(1f);
            ledSwitch.setAlpha(1f);
            cameraSwitch.setClickable(true);
            nightSwitch.setClickable(true);
            ledSwitch.setClickable(true);
        } else {
            cameraSwitch.setAlpha(0.3f);
            nightSwitch.setAlpha(0.3f);
            ledSwitch.setAlpha(0.3f);
            cameraSwitch.setClickable(false);
            nightSwitch.setClickable(false);
            ledSwitch.setClickable(false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWebCamera(Opera.WebCameraOn event) {
        // A true answer sends the "camera off" command. A false answer moves the switch back to
        // checked, setting skipToggleEvent first so the listener does not send "camera on".
        if (event.getOn()) setCameraEnable(0);
        else if (!cameraSwitch.isChecked()) {
            skipToggleEvent = true;
            cameraSwitch.setChecked(true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWebCamera(Opera.WebCameraNight event) {
        // Mirrors the camera handler for night mode. The "switch back on" case uses the same
        // shared skip flag.
        if (event.getOn()) setNightEnable(0);
        else if (!nightSwitch.isChecked()) {
            skipToggleEvent = true;
            nightSwitch.setChecked(true);
        }
    }

    @Override
    public void onLanSearch(ArrayList<LanSearchData> arrayList) {

    }

    @Override
    public void onConnect(P2p_Action_Response rsp) {
        // The connection result code becomes the Message's what value, so the handler's cases 0, 1
        // and 2 match these codes. No payload is attached.
        if(rsp!=null){
            String did=rsp.did;
            Bundle bundle=new Bundle();
            bundle.putString("did",did);
            bundle.putByteArray("resp",null);
            Message msg = handler.obtainMessage();
            msg.what=rsp.ret_Connect;
            msg.setData(bundle);
            handler.sendMessage(msg);
        }
    }

    @Override
    public void onVideo(P2p_Action_Response rsp) {
    }

    @Override
    public void onCmdIn(P2p_Action_Response rsp) {
        if(rsp!=null){
            // Only the first entry of ioCtrlType is used as the Message code. The raw payload is
            // passed on under "resp" for the handler to parse.
            Ret_Cmd retCmdIn=rsp.ret_CmdIn;
            byte[] rest=retCmdIn.data;
            int[] ctrType=retCmdIn.ioCtrlType;
            int ctrTypeId=ctrType[0];
            String did=rsp.did;
            Bundle bundle=new Bundle();
            bundle.putString("did",did);
            bundle.putByteArray("resp",rest);
            Message msg = handler.obtainMessage();
            msg.what=ctrTypeId;
            msg.setData(bundle);
            handler.sendMessage(msg);
        }

    }

    @Override
    public void onCmdOut(P2p_Action_Response rsp) {

    }
}
