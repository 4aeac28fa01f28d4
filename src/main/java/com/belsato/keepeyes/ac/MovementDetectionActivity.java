/*
 * Shows and edits a camera's motion detection settings over the IpCamManager link. On create it
 * checks through OWN that the device is online, registers itself as the IpCamInterFace callback
 * and sends a query. The reply fills the switch, the two alarm-type buttons and the seven
 * sensitivity icons. Manager callbacks are packed into a Message and handed to handler, which does
 * all reply handling and view updates in one place. The fields enabled, sensitivity and alarmType
 * hold the current values, and every change from the switch, buttons or icons sends all three
 * together through applyConfig.
 */
package com.belsato.keepeyes.ac;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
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
import java.util.Arrays;

/**
 * Implements View.OnClickListener for the back button, alarm-type buttons and sensitivity icons,
 * and IpCamInterFace so the manager's connect and command replies reach it.
 */
public class MovementDetectionActivity extends AppCompatActivity implements View.OnClickListener, IpCamInterFace {
    /**
     * Progress dialog shown while a query or setting is in flight; each handler path that ends a
     * request dismisses it and sets the field to null, so null means no dialog is showing.
     */
    private CountdownDialog loadingDialog = null;
    private ImageView backButton;
    private TextView titleText;
    private SwitchButton motionSwitch;
    private Button offButton, onButton;
    /**
     * Seven icons, one per sensitivity step from 30 to 90, act as a single-choice group: the
     * chosen one shows the light image and the rest the dark one.
     */
    private ImageView sensitivity30Icon, sensitivity40Icon, sensitivity50Icon, sensitivity60Icon, sensitivity70Icon,
            sensitivity80Icon, sensitivity90Icon;


    /**
     * Device id and channel are static, so all instances share them, and they keep their last
     * values if the launching intent carries no extras.
     */
    public static String deviceId;
    private IpCamManager ipCamManager = null;
    private NetMate netMate;
    private static int channel;
    /**
     * Current enable flag, sensitivity and alarm type, filled from the query reply and updated on
     * each user change, so applyConfig can always send the full set and a change to one value
     * keeps the other two.
     */
    private int enabled;
    private int sensitivity;
    private int alarmType;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Bundle bundle = msg.getData();
            byte[] resp = bundle.getByteArray("resp");
            String did = bundle.getString("did");
            // Messages for a device id that OWN does not know are dropped before any state is
            // touched.
            final NetMate mate = OWN.own().findNetByID(did);
            if (mate == null)
                return;
            switch (msg.what) {
                case 0: // 设备不在线

                    // Only the device this screen edits gets its dialog dismissed and a toast;
                    // other devices just have their online state recorded below.
                    if (did.equals(deviceId)) {
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                            loadingDialog = null;
                        }
                        IoCtrl.showToast(MovementDetectionActivity.this, getString(R.string.device_conn_fail));
                    }

                    mate.online = 0;
                    break;
                case 1: // 正在连接
                    mate.online = 1;
                    break;
                case 2: // 请求登录
                    mate.online = 1;
                    // 发送登录
                    CMD_Head cmd = new CMD_Head(did, 0, 16,
                            IoCtrl.LoginReq.build(
                                    mate.pwd.getBytes(), OWN.own().getUserID()));
                    ipCamManager.sendCmd(cmd);
                    Log.i("aaaa", "IOCTRL_DEV_LOGIN sent");
                    break;
                // Login reply. A result int at offset 0 of 0 means success. Byte 8 holds feature
                // bits, with 1 for plan, 2 for factory reset, 4 for ruler view and 8 for cloud
                // recording, and byte 11 equal to 1 marks month support. A byte missing from a
                // short reply leaves its flags unset.
                case 16: // 登录返回
                    int result = ByteUtils.readIntAt(resp, 0);
                    if (result == 0) {
                        mate.online = 2;
                        // The wrong-password flag is cleared and saved only when it was set, so a
                        // normal login does not write the record again.
                        if (mate.isWrongPwd) {
                            mate.isWrongPwd = false;
                            Net.onSave(mate);
                        }
                        if (resp.length > 11 && resp[11] == 1) {
                            mate.isSupportMonthFlag = true;
                        }
                        if (resp.length > 8 && (resp[8] & 1) == 1) {
                            mate.isSupportPlanFlag = true;
                        }
                        if (resp.length > 8 && (resp[8] & 2) == 2) { // 判断是否支持恢复出厂设置
                            mate.isResetFlag = true; // 支持
                        }
                        if (resp.length > 8 && (resp[8] & 4) == 4) {
                            mate.isRulerViewFlag = true;
                        }
                        if (resp.length > 8 && (resp[8] & 8) == 8) { // 判断是否支持云录像
                            mate.isCloudRecordFlag = true; // 支持
                        }
                        if (did.equals(deviceId)) {

                            IoCtrl.showToast(MovementDetectionActivity.this, getString(R.string.dev_connected));


                        }
                    } else {
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                            loadingDialog = null;
                        }
                        // A result of 3 only sets online to 5 and keeps the connection. Any other
                        // non-zero result is treated as a wrong password: the link and its API are
                        // dropped, online becomes 3, and a dialog lets the user continue through
                        // NetStateHelper.handleWrongPassword.
                        if (result == 3) {
                            mate.online = 5;
                        } else {
                            mate.isWrongPwd = true;
                            ipCamManager.disConnect(mate.net);
                            ipCamManager.removeApi(mate.net);
                            mate.online = 3;
                            new SureDialog(MovementDetectionActivity.this, 0, R.string.toast_pwd, 0,
                                    -1, null, null,
                                    view -> NetStateHelper.handleWrongPassword(
                                            MovementDetectionActivity.this, mate));
                        }
                    }
                    break;

                // Reply to the query sent by queryConfig as command 38917. The dialog is dismissed
                // even when the result is non-zero, and in that case no view or field changes.
                case 38918: { //查询移动侦测参数返回

                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                        loadingDialog = null;
                    }

                    if (ByteUtils.readIntAt(resp, 0) == 0) {

                        // The four settings sit as four ints in bytes 8 to 23 of the reply, so the
                        // reply must hold at least 24 bytes or arraycopy throws. Each int is read
                        // from its own 4-byte slice: channel at 0, enable at 4, sensitivity at 8,
                        // type at 12.
                        byte[] temp = new byte[16];
                        System.arraycopy(resp, 8, temp,0,16);

                        int nchnnal = ByteUtils.readIntAt(Arrays.copyOfRange(temp,0, 4),0);
                        int nEnable = ByteUtils.readIntAt(Arrays.copyOfRange(temp,4, 8),0) ;
                        int nSensitivity = ByteUtils.readIntAt(Arrays.copyOfRange(temp,8, 12),0) ;
                        int nType = ByteUtils.readIntAt(Arrays.copyOfRange(temp,12, 16),0) ;

                        Log.e("aaaaa", "DID="+deviceId+"--->>nchnnal:" + nchnnal + "---->>nEnable:" + nEnable + "---->>nSensitivity:" + nSensitivity + "--->>nType:"+nType);
                        // Only an enable value of exactly 1 turns the switch on; any other value
                        // counts as off and is stored as 0.
                        if (nEnable ==1 ){
                            motionSwitch.setChecked(true);
                            enabled = 1;


                        }else {
                            motionSwitch.setChecked(false);
                            enabled = 0;


                        }

                        // The listener is attached only once a query reply has arrived, so toggles
                        // before then send nothing. On the first reply the setChecked call above
                        // runs before any listener exists, so the device's own state is not sent
                        // back to it. Each toggle sends the new flag with the stored sensitivity
                        // and alarm type.
                        motionSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                if (isChecked){
                                    Log.e("bbb", "打开");
                                    enabled = 1;
                                    applyConfig(enabled, sensitivity, alarmType);
                                }else {
                                    Log.e("bbb", "关闭");
                                    enabled = 0;
                                    applyConfig(enabled, sensitivity, alarmType);
                                }
                            }
                        });
                        // Stored as received even when it is not one of the seven icon values; in
                        // that case no icon branch below matches and the icons keep their current
                        // images.
                        sensitivity = nSensitivity;
                        // A type of 1 highlights on_button; any other value is stored as 0 and
                        // highlights off_button, the same styling onClick applies for each button.
                        if (nType ==1){
                            alarmType = 1;
                            offButton.setBackgroundResource(R.drawable.setting_on_off_bg);
                            offButton.setTextColor(getResources().getColor(R.color.text_1));
                            onButton.setBackgroundResource(R.mipmap.bg_btn_green_corner);
                            onButton.setTextColor(getResources().getColor(R.color.white));
                        }else {
                            alarmType = 0;
                            offButton.setBackgroundResource(R.mipmap.bg_btn_green_corner_left);
                            offButton.setTextColor(getResources().getColor(R.color.white));
                            onButton.setBackgroundResource(R.drawable.setting_on_off_bg);
                            onButton.setTextColor(getResources().getColor(R.color.text_1));
                        }

                        // Exactly one icon gets the light image and the other six the dark one;
                        // for example a reply sensitivity of 60 lights sensitivity60Icon only.
                        if (nSensitivity == 30){
                            sensitivity30Icon.setImageResource(R.mipmap.btn_check_on_holo_light);
                            sensitivity40Icon.setImageResource(R.mipmap.btn_check_on_holo_dark);
                            sensitivity50Icon.setImageResource(R.mipmap.btn_check_on_holo_dark);
                            sensitivity60Icon.setImageResource(R.mipmap.btn_check_on_holo_dark);
                            sensitivity70Icon.setImageResource(R.mipmap.btn_check_on_holo_dark);
                            sensitivity80Icon.setImageResource(R.mipmap.btn_check_on_holo_dark);
                            sensitivity90Icon.setImageResource(R.mipmap.btn_check_on_holo_dark);
                        }else if (nSensitivity == 40){
                            sensitivity30Icon.setImageResource(R.mipmap.btn_check_on_holo_dark);
                            sensitivity40Icon.setImageResource(R.mipmap.btn_check_on_holo_light);
                            sensitivity50Icon.setImageResource(R.mipmap.btn_check_on_holo_dark);
                            sensitivity60Icon.setImageResource(R.mipmap.btn_check_on_holo_dark);
                            sensitivity70Icon.setImageResource(R.mipmap.btn_check_on_holo_dark);
                            sensitivity80Icon.setImageResource(R.mipmap.btn_check_on_holo_dark);
                            sensitivity90Icon.setImageResource(R.mipmap.btn_check_on_holo_dark);
                        }else if (nSensitivity == 50){
                            sensitivity30Icon.setImageResource(R.mipmap.btn_check_on_holo_dark);
                            sensitivity40Icon.setImageResource(R.mipmap.btn_check_on_holo_dark);
                            sensitivity50Icon.setImageResource(R.mipmap.btn_check_on_holo_light);
                            sensitivity60Icon.setImageResource(R.mipmap.btn_check_on_holo_dark);
                            sensitivity70Icon.setImageResource(R.mipmap.btn_check_on_holo_dark);
                            sensitivity80Icon.setImageResource(R.mipmap.btn_check_on_holo_dark);
                            sensitivity90Icon.setImageResource(R.mipmap.btn_check_on_holo_dark);
                        }else if (nSensitivity == 60){
                            sensitivity30Icon.setImageResource(R.mipmap.btn_check_on_holo_dark);
                            sensitivity40Icon.setImageResource(R.mipmap.btn_check_on_holo_dark);
                            sensitivity50Icon.setImageResource(R.mipmap.btn_check_on_holo_dark);
                            sensitivity60Icon.setImageResource(R.mipmap.btn_check_on_holo_light);
                            sensitivity70Icon.setImageResource(R.mipmap.btn_check_on_holo_dark);
                            sensitivity80Icon.setImageResource(R.mipmap.btn_check_on_holo_dark);
                            sensitivity90Icon.setImageResource(R.mipmap.btn_check_on_holo_dark);
                        }else if (nSensitivity == 70){
                            sensitivity30Icon.setImageResource(R.mipmap.btn_check_on_holo_dark);
                            sensitivity40Icon.setImageResource(R.mipmap.btn_check_on_holo_dark);
                            sensitivity50Icon.setImageResource(R.mipmap.btn_check_on_holo_dark);
                            sensitivity60Icon.setImageResource(R.mipmap.btn_check_on_holo_dark);
                            sensitivity70Icon.setImageResource(R.mipmap.btn_check_on_holo_light);
                            sensitivity80Icon.setImageResource(R.mipmap.btn_check_on_holo_dark);
                            sensitivity90Icon.setImageResource(R.mipmap.btn_check_on_holo_dark);
                        }else if (nSensitivity == 80){
                            sensitivity30Icon.setImageResource(R.mipmap.btn_check_on_holo_dark);
                            sensitivity40Icon.setImageResource(R.mipmap.btn_check_on_holo_dark);
                            sensitivity50Icon.setImageResource(R.mipmap.btn_check_on_holo_dark);
                            sensitivity60Icon.setImageResource(R.mipmap.btn_check_on_holo_dark);
                            sensitivity70Icon.setImageResource(R.mipmap.btn_check_on_holo_dark);
                            sensitivity80Icon.setImageResource(R.mipmap.btn_check_on_holo_light);
                            sensitivity90Icon.setImageResource(R.mipmap.btn_check_on_holo_dark);
                        }else if (nSensitivity == 90){
                            sensitivity30Icon.setImageResource(R.mipmap.btn_check_on_holo_dark);
                            sensitivity40Icon.setImageResource(R.mipmap.btn_check_on_holo_dark);
                            sensitivity50Icon.setImageResource(R.mipmap.btn_check_on_holo_dark);
                            sensitivity60Icon.setImageResource(R.mipmap.btn_check_on_holo_dark);
                            sensitivity70Icon.setImageResource(R.mipmap.btn_check_on_holo_dark);
                            sensitivity80Icon.setImageResource(R.mipmap.btn_check_on_holo_dark);
                            sensitivity90Icon.setImageResource(R.mipmap.btn_check_on_holo_light);
                        }

                    }


                }
                break;

                // Reply to a setting sent by applyConfig as command 38919; result 0 shows the
                // success toast, anything else the failure toast. Values are not read back from
                // the device, so the fields keep what was sent.
                case 38920: // 移动侦测设置
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                        loadingDialog = null;
                    }
                    // result was declared under case 16, but the whole switch block is one scope,
                    // so the variable is reused here and assigned before it is read.
                    result = ByteUtils.readIntAt(resp, 0);
                    Log.e("aaaaa", "设置nResult01=" + result);
                    if (result ==0){

                        IoCtrl.showToast(MovementDetectionActivity.this, getString(R.string.quip_sub_active_set_success));

                    }else {

                        IoCtrl.showToast(MovementDetectionActivity.this, getString(R.string.operate_fail));

                    }
                    break;

                default:
                    break;
            }

        }
    };

    @Override
    public void onCmdIn(P2p_Action_Response response) {
        if (response != null) {
            Ret_Cmd ret = response.ret_CmdIn;
            byte[] temp = ret.data;
            int[] types = ret.ioCtrlType;
            String did = response.did;
            Bundle bundle = new Bundle();
            bundle.putString("did", did);
            bundle.putByteArray("resp", temp);
            Message message = handler.obtainMessage();
            // Only the first entry of ioCtrlType becomes msg.what; later entries are not looked
            // at.
            message.what = types[0];
            message.setData(bundle);
            handler.sendMessage(message);
        }
    }

    @Override
    public void onCmdOut(P2p_Action_Response response) {

    }

    @Override
    public void onVideo(P2p_Action_Response response) {

    }

    @Override
    public void onConnect(P2p_Action_Response response) {
        if (response != null) {
            String did = response.did;
            Bundle bundle = new Bundle();
            bundle.putString("did", did);
            bundle.putByteArray("resp", null);
            Message message = handler.obtainMessage();
            message.what = response.ret_Connect;
            message.setData(bundle);
            handler.sendMessage(message);
        }
    }

    @Override
    public void onLanSearch(ArrayList<LanSearchData> listIn) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_ir_motion);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            bundle.getString("hostName");
            deviceId = bundle.getString("_did");
            channel = bundle.getInt("chn");

        }
        boolean isState = OWN.own().onNetOnline(this, OWN.own().findNetByID(deviceId));

        ipCamManager = IpCamManager.getInstance();
        // netMate is the record later passed to every online check in queryConfig, applyConfig and
        // onClick.
        netMate = OWN.own().findNetByID(deviceId);

        if (ipCamManager == null) {
            IoCtrl.showToast(this, getString(R.string.tip_init_sdk_err));
            return;
        }
        // 判断当前设备状态
        Log.e("bbbb","isState="+isState);
        if (!isState) {

            finish();
        }
        initView();
        // Registration comes before queryConfig so the reply to the query is delivered to this
        // activity.
        ipCamManager.setIpCamInterFace(this); // 注册回调接口
        queryConfig();

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Registers again on each resume so this activity is the manager's callback whenever it is
        // in front; the null check covers the case where onCreate stopped early.
        if (ipCamManager != null)
            ipCamManager.setIpCamInterFace(this); // 注册回调接口
    }

    /**
     * Binds the views and routes the back button, both alarm-type buttons and all seven
     * sensitivity icons to onClick. The switch gets no listener here; that waits for the first
     * query reply.
     */
    private void initView(){
        backButton = (ImageView) findViewById(R.id.iv_back);
        titleText = (TextView) findViewById(R.id.title_text);
        titleText.setText(R.string.recording_plan);
        backButton.setOnClickListener(this);
        motionSwitch = findViewById(R.id.switchButton);
        offButton = findViewById(R.id.off_button);
        onButton = findViewById(R.id.on_button);
        offButton.setOnClickListener(this);
        onButton.setOnClickListener(this);
        sensitivity30Icon = (ImageView) findViewById(R.id.sensitivity30_icon);
        sensitivity40Icon = (ImageView) findViewById(R.id.sensitivity40_icon);
        sensitivity50Icon = (ImageView) findViewById(R.id.sensitivity50_icon);
        sensitivity60Icon = (ImageView) findViewById(R.id.sensitivity60_icon);
        sensitivity70Icon = (ImageView) findViewById(R.id.sensitivity70_icon);
        sensitivity80Icon = (ImageView) findViewById(R.id.sensitivity80_icon);
        sensitivity90Icon = (ImageView) findViewById(R.id.sensitivity90_icon);
        sensitivity30Icon.setOnClickListener(this);
        sensitivity40Icon.setOnClickListener(this);
        sensitivity50Icon.setOnClickListener(this);
        sensitivity60Icon.setOnClickListener(this);
        sensitivity70Icon.setOnClickListener(this);
        sensitivity80Icon.setOnClickListener(this);
        sensitivity90Icon.setOnClickListener(this);



    }

    /**
     * Sends the motion-detection query for the stored channel only when OWN reports the device
     * online, showing the dialog that the 38918 reply dismisses. When offline nothing is sent and
     * no dialog appears.
     */
    private void queryConfig() {
        if (OWN.own().onNetOnline(this, netMate)){
            loadingDialog = new CountdownDialog(this, getString(R.string.checking), false);
            loadingDialog.show();

            byte[] params = IoCtrl.MotionDetectQuery.build(channel, 0);
            // 查询移动侦测参数
            CMD_Head cmd = new CMD_Head(deviceId,
                    0,
                    38917,
                    params);
            ipCamManager.sendCmd(cmd);

        }

    }

    /**
     * Sends all three values for the stored channel as command 38919, whose reply the handler
     * takes as 38920. Callers update the fields and views first, so the screen shows the new
     * choice before the device confirms it. Nothing is sent while the device is offline.
     */
    private void applyConfig(int enabled, int sensitivity, int alarmType) {
        if (OWN.own().onNetOnline(this, netMate)){
            loadingDialog = new CountdownDialog(this, getString(R.string.checking), false);
            loadingDialog.show();
            Log.e("aaaaa", "DID:"+deviceId+"--->>nchn:"+channel+"--->>>nEnable:"+enabled+"---->>>nSensitivity:"+sensitivity+"--->>nType:"+alarmType);
            byte[] params = IoCtrl.MotionDetectSetting.build(channel, enabled, sensitivity, alarmType);
            // 设置移动侦测参数
            CMD_Head cmd = new CMD_Head(deviceId,
                    0,
                    38919,
                    params);
            ipCamManager.sendCmd(cmd);
        }


    }

    @Override
    public void onClick(View v) {
        // Clicks act only while the device is online, except the back button, which always works.
        // The same online check is repeated inside applyConfig.
        if (OWN.own().onNetOnline(this, netMate)||v.getId() == R.id.iv_back) {
            switch (v.getId()) {
                case R.id.iv_back:
                    onBackPressed();
                    break;
                // Each alarm-type button restyles both buttons, stores the type and sends it with
                // the current enable flag and sensitivity; a repeat tap on the already chosen
                // button still sends.
                case R.id.off_button:
                    offButton.setBackgroundResource(R.mipmap.bg_btn_green_corner_left);
                    offButton.setTextColor(getResources().getColor(R.color.white));
                    onButton.setBackgroundResource(R.drawable.setting_on_off_bg);
                    onButton.setTextColor(getResources().getColor(R.color.text_1));
                    alarmType = 0;
                    applyConfig(enabled,sensitivity ,0);
                    break;
                case R.id.on_button:
                    offButton.setBackgroundResource(R.drawable.setting_on_off_bg);
                    offButton.setTextColor(getResources().getColor(R.color.text_1));
                    onButton.setBackgroundResource(R.mipmap.bg_btn_green_corner);
                    onButton.setTextColor(getResources().getColor(R.color.white));
                    alarmType = 1;
                    applyConfig(enabled, sensitivity,1 );
                    break;



                // A tap on the icon already chosen sends nothing. Otherwise the tapped icon is
                // lit, the others darkened, the field updated and the full set sent; for example
                // tapping 50 while sensitivity is 30 sends the stored enable flag, 50 and the
                // stored alarm type.
                case R.id.sensitivity30_icon:
                    if (sensitivity ==30){
                        // This break leaves the switch at once; the later icon cases reach the
                        // same result with an empty branch.
                        break;
                    }else {
                        sensitivity30Icon.setImageResource(R.mipmap.btn_check_on_holo_light);
                        sensitivity40Icon.setImageResource(R.mipmap.btn_check_on_holo_dark);
                        sensitivity50Icon.setImageResource(R.mipmap.btn_check_on_holo_dark);
                        sensitivity60Icon.setImageResource(R.mipmap.btn_check_on_holo_dark);
                        sensitivity70Icon.setImageResource(R.mipmap.btn_check_on_holo_dark);
                        sensitivity80Icon.setImageResource(R.mipmap.btn_check_on_holo_dark);
                        sensitivity90Icon.setImageResource(R.mipmap.btn_check_on_holo_dark);
                        sensitivity = 30;
                        applyConfig(enabled, sensitivity, alarmType);
                    }


                    break;

                case R.id.sensitivity40_icon:
                    if (sensitivity == 40){

                    }else {
                        sensitivity30Icon.setImageResource(R.mipmap.btn_check_on_holo_dark);
                        sensitivity40Icon.setImageResource(R.mipmap.btn_check_on_holo_light);
                        sensitivity50Icon.setImageResource(R.mipmap.btn_check_on_holo_dark);
                        sensitivity60Icon.setImageResource(R.mipmap.btn_check_on_holo_dark);
                        sensitivity70Icon.setImageResource(R.mipmap.btn_check_on_holo_dark);
                        sensitivity80Icon.setImageResource(R.mipmap.btn_check_on_holo_dark);
                        sensitivity90Icon.setImageResource(R.mipmap.btn_check_on_holo_dark);
                        sensitivity = 40;
                        applyConfig(enabled, sensitivity, alarmType);
                    }

                    break;
                case R.id.sensitivity50_icon:
                    if (sensitivity ==50){

                    }else {
                        sensitivity30Icon.setImageResource(R.mipmap.btn_check_on_holo_dark);
                        sensitivity40Icon.setImageResource(R.mipmap.btn_check_on_holo_dark);
                        sensitivity50Icon.setImageResource(R.mipmap.btn_check_on_holo_light);
                        sensitivity60Icon.setImageResource(R.mipmap.btn_check_on_holo_dark);
                        sensitivity70Icon.setImageResource(R.mipmap.btn_check_on_holo_dark);
                        sensitivity80Icon.setImageResource(R.mipmap.btn_check_on_holo_dark);
                        sensitivity90Icon.setImageResource(R.mipmap.btn_check_on_holo_dark);
                        sensitivity = 50;
                        applyConfig(enabled, sensitivity, alarmType);
                    }

                    break;
                case R.id.sensitivity60_icon:
                    if (sensitivity ==60){

                    }else {
                        sensitivity30Icon.setImageResource(R.mipmap.btn_check_on_holo_dark);
                        sensitivity40Icon.setImageResource(R.mipmap.btn_check_on_holo_dark);
                        sensitivity50Icon.setImageResource(R.mipmap.btn_check_on_holo_dark);
                        sensitivity60Icon.setImageResource(R.mipmap.btn_check_on_holo_light);
                        sensitivity70Icon.setImageResource(R.mipmap.btn_check_on_holo_dark);
                        sensitivity80Icon.setImageResource(R.mipmap.btn_check_on_holo_dark);
                        sensitivity90Icon.setImageResource(R.mipmap.btn_check_on_holo_dark);
                        sensitivity = 60;
                        applyConfig(enabled, sensitivity, alarmType);
                    }

                    break;
                case R.id.sensitivity70_icon:
                    if (sensitivity == 70){

                    }else {
                        sensitivity30Icon.setImageResource(R.mipmap.btn_check_on_holo_dark);
                        sensitivity40Icon.setImageResource(R.mipmap.btn_check_on_holo_dark);
                        sensitivity50Icon.setImageResource(R.mipmap.btn_check_on_holo_dark);
                        sensitivity60Icon.setImageResource(R.mipmap.btn_check_on_holo_dark);
                        sensitivity70Icon.setImageResource(R.mipmap.btn_check_on_holo_light);
                        sensitivity80Icon.setImageResource(R.mipmap.btn_check_on_holo_dark);
                        sensitivity90Icon.setImageResource(R.mipmap.btn_check_on_holo_dark);
                        sensitivity = 70;
                        applyConfig(enabled, sensitivity, alarmType);
                    }

                    break;
                case R.id.sensitivity80_icon:
                    if (sensitivity == 80){

                    }else {
                        sensitivity30Icon.setImageResource(R.mipmap.btn_check_on_holo_dark);
                        sensitivity40Icon.setImageResource(R.mipmap.btn_check_on_holo_dark);
                        sensitivity50Icon.setImageResource(R.mipmap.btn_check_on_holo_dark);
                        sensitivity60Icon.setImageResource(R.mipmap.btn_check_on_holo_dark);
                        sensitivity70Icon.setImageResource(R.mipmap.btn_check_on_holo_dark);
                        sensitivity80Icon.setImageResource(R.mipmap.btn_check_on_holo_light);
                        sensitivity90Icon.setImageResource(R.mipmap.btn_check_on_holo_dark);
                        sensitivity = 80;
                        applyConfig(enabled, sensitivity, alarmType);
                    }

                    break;
                // Same pattern as the other icons, for 90, the highest value the icons offer.
                case R.id.sensitivity90_icon:
                    if (sensitivity == 90){

                    }else {
                        sensitivity30Icon.setImageResource(R.mipmap.btn_check_on_holo_dark);
                        sensitivity40Icon.setImageResource(R.mipmap.btn_check_on_holo_dark);
                        sensitivity50Icon.setImageResource(R.mipmap.btn_check_on_holo_dark);
                        sensitivity60Icon.setImageResource(R.mipmap.btn_check_on_holo_dark);
                        sensitivity70Icon.setImageResource(R.mipmap.btn_check_on_holo_dark);
                        sensitivity80Icon.setImageResource(R.mipmap.btn_check_on_holo_dark);
                        sensitivity90Icon.setImageResource(R.mipmap.btn_check_on_holo_light);
                        sensitivity = 90;
                        applyConfig(enabled, sensitivity, alarmType);
                    }

                    break;
                default:
                    break;
            }
        }
    }
}
