/*
 * Lets the user read and change a camera's mode and volume over the P2P command channel. onResume
 * registers this activity as the IpCamManager callback receiver and sends a type 33048 request;
 * the type 33049 reply fills the two seek bars. Releasing either seek bar, or choosing the done
 * menu item, calls applyVolume, which sends the current mode and volume as type 33050, and the
 * type 33051 reply reports the result. SDK callbacks are repackaged as Messages, so all UI and
 * NetMate updates run in the handler on the main thread. The handler also runs connect and login
 * (type 16) handling for whichever device an event names.
 */
package com.belsato.keepeyes.ac;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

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
import com.tutk.IOTC.AVIOCTRLDEFs;

import java.util.ArrayList;

public class VolumeSettingActivity extends AppCompatActivity implements IpCamInterFace, SeekBar.OnSeekBarChangeListener {

    /**
     * Record of the device named by deviceId, looked up in onCreate; applyVolume sends only while
     * OWN reports it online, and the handler looks up its own record per message instead.
     */
    private NetMate netMate;
    private TextView titleView;
    /**
     * Level value and volume percentage; both are written by the seek bars and by the 33049 reply,
     * and applyVolume sends whatever they hold at that moment.
     */
    private int mode = 0;
    private int volume = 0;
    private String deviceId;
    private SeekBar volumeSeekBar, levelSeekBar;
    private TextView volumePercentText, levelText;
    private IpCamManager camManager = null;
    /**
     * Default display metrics filled in onCreate; their pixel width bounds how far the percentage
     * label can slide.
     */
    private DisplayMetrics displayMetrics;
    /**
     * Only one loading dialog is tracked: opening a new one overwrites the reference, and the
     * handler dismisses it and sets it to null so a later reply does not dismiss it again.
     */
    private CountdownDialog loadingDialog = null;

    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.app_toolbar);
        titleView = findViewById(R.id.tv_toolbar_title);
        titleView.setText(R.string.alert_sound);
        toolbar.setTitle("");
        //使用Toolbar替换ActionBar
        setSupportActionBar(toolbar);
        //设置导航按钮
        toolbar.setNavigationIcon(R.mipmap.icon_back_white);
        //设置点击监听事件
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    /**
     * Does nothing while the device is offline; otherwise sends type 33050 with the current mode
     * and volume and shows a loading dialog that the handler closes on a 33051 reply, a failed
     * login or a timeout.
     */
    private void applyVolume() {
        if (OWN.own().onNetOnline(this, netMate)) {
            byte[] bs = AVIOCTRLDEFs.SMsgAVIoctrlSetVolumeReq.parseContent(mode, volume);
            CMD_Head head = new CMD_Head(deviceId, 0, 33050, bs);
            camManager.sendCmd(head);
            loadingDialog = new CountdownDialog(this, getString(R.string.alert_loading), false);
            loadingDialog.show();
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Bundle bundle = msg.getData();
            byte[] resp = bundle.getByteArray("resp");
            String did = bundle.getString("did");
            NetMate netMate = OWN.own().findNetByID(did);
            if (netMate == null) return;
            switch (msg.what) {
                case 33049:
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                        loadingDialog = null;
                    }
                    // Reply layout is two ints, mode at offset 0 and volume at offset 4. Setting
                    // progress can also fire onProgressChanged, which recomputes the same label
                    // margin.
                    mode = ByteUtils.readIntAt(resp, 0);
                    volume = ByteUtils.readIntAt(resp, 4);
                    levelSeekBar.setProgress(mode);
                    levelText.setText(String.valueOf(mode));
                    volumeSeekBar.setProgress(volume);
                    volumePercentText.setText(volume + "%");
                    RelativeLayout.LayoutParams lm = ((RelativeLayout.LayoutParams) volumePercentText.getLayoutParams());
                    int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, getResources().getDisplayMetrics());
                    // The label slides in proportion to volume across the screen width minus a
                    // 60dp label width; e.g. volume 50 on a 1080px screen at density 3 (180px)
                    // gives 50 * (1080 - 180) / 100 = 450px. Multiplying before dividing keeps
                    // integer precision.
                    int margin = volume * (displayMetrics.widthPixels - width) / 100;
                    lm.setMarginStart(margin);
                    volumePercentText.setLayoutParams(lm);
                    break;
                case 33051:
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                        loadingDialog = null;
                    }
                    // A zero result int selects the alert_volumeSet2 toast and any other value
                    // alert_volumeSet.
                    if (ByteUtils.readIntAt(resp, 0) == 0) {
                        IoCtrl.showToast(VolumeSettingActivity.this, getString(R.string.alert_volumeSet2));
                    } else {
                        IoCtrl.showToast(VolumeSettingActivity.this, getString(R.string.alert_volumeSet));
                    }
                    break;
                case 16:
                    // Login reply layout: result int at offset 0, feature bits in byte 8,
                    // month-card flag in byte 11; a byte missing from a short reply leaves its flags
                    // unset. These flags are only ever set to true, never cleared by this handler.
                    int result = ByteUtils.readIntAt(resp, 0);
                    if (result == 0) {
                        // A successful login clears a stored wrong-password mark and persists the
                        // record; the device_auth toast appears only for this screen's device.
                        if(netMate.isWrongPwd) {
                            netMate.isWrongPwd = false;
                            Net.onSave(netMate);
                        }
                        if (resp.length > 11 && resp[11] == 1) netMate.isSupportMonthFlag = true; // 是否支持月卡
                        if (resp.length > 8 && (resp[8] & 0x01) == 1) netMate.isSupportPlanFlag = true; // 是否支持微笑计划
                        if (resp.length > 8 && (resp[8] & 0x02) == 2) netMate.isResetFlag = true; // 是否支持重置密码
                        if (resp.length > 8 && (resp[8] & 0x04) == 4) netMate.isRulerViewFlag = true; // 是否支持时间查看
                        if (resp.length > 8 && (resp[8] & 0x08) == 8) netMate.isCloudRecordFlag = true; // 是否支持云录像
                        netMate.online = 2;
                        if(did.equals(deviceId)) {
                            IoCtrl.showToast(VolumeSettingActivity.this, getString(R.string.device_auth));
                        }

                    } else {
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                            loadingDialog = null;
                        }
                        // Result 3 only sets online to 5; any other failure marks the password
                        // wrong, disconnects and removes the API for this device, sets online 3
                        // and builds a SureDialog whose confirm action passes the record to
                        // NetStateHelper.handleWrongPassword.
                        if (result == 3) {
                            netMate.online = 5;
                        } else {
                            netMate.isWrongPwd = true;
                            camManager.disConnect(netMate.net);
                            camManager.removeApi(netMate.net);
                            netMate.online = 3;
                            new SureDialog(VolumeSettingActivity.this, 0, R.string.alert_visitor_pwd_tip, 0, -1, null, null, v -> NetStateHelper.handleWrongPassword(VolumeSettingActivity.this, netMate));
                        }
                    }
                    break;
                // Connect result 2 sets online 1 and sends the login request (type 16) with the
                // stored password and the user id; its reply comes back through case 16.
                case 2:
                    netMate.online = 1;
                    CMD_Head head = new CMD_Head(did, 0, 16, IoCtrl.LoginReq.build(netMate.pwd.getBytes(), OWN.own().getUserID()));
                    camManager.sendCmd(head);
                    Log.i("aaaa", "IOCTRL_DEV_LOGIN sent");
                    break;
                case 1:
                    netMate.online = 1;
                    break;
                case 0:
                    // Connect result 0 sets online 0 for any device, but only this screen's device
                    // closes the loading dialog and gets the command-timeout toast.
                    if(did.equals(deviceId)) {
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                            loadingDialog = null;
                        }
                        IoCtrl.showToast(VolumeSettingActivity.this, getString(R.string.alert_cmdTimeOut));
                    }
                    netMate.online = 0;
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * SDK回调 来自P2P接口的回调
     */
    @Override
    public void onCmdIn(P2p_Action_Response response) {
        // The first ioCtrlType entry becomes msg.what, so the handler switches on the reply's
        // command type, and the raw bytes travel under resp.
        if (response != null) {
            Ret_Cmd ret = response.ret_CmdIn;
            byte[] resp = ret.data;
            int what = ret.ioCtrlType[0];
            String did = response.did;
            Bundle bundle = new Bundle();
            bundle.putString("did", did);
            bundle.putByteArray("resp", resp);
            Message msg = handler.obtainMessage();
            msg.what = what;
            msg.setData(bundle);
            handler.sendMessage(msg);
        }
    }

    @Override
    public void onVideo(P2p_Action_Response response) {

    }

    /**
     * SDK回调 来自P2P接口的回调
     */
    @Override
    public void onConnect(P2p_Action_Response response) {
        // Connect results share the handler's switch through msg.what with a null payload; cases
        // 0, 1 and 2, which handle them, never read resp.
        if (response != null) {
            String did = response.did;
            Bundle bundle = new Bundle();
            bundle.putString("did", did);
            bundle.putByteArray("resp", null);
            Message msg = handler.obtainMessage();
            msg.what = response.ret_Connect;
            msg.setData(bundle);
            handler.sendMessage(msg);
        }
    }

    @Override
    public void onCmdOut(P2p_Action_Response response) {

    }

    @Override
    public void onLanSearch(ArrayList<LanSearchData> ipcamList) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_volume_setting);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        //获取传递过来的数据
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            String hostName = extras.getString("hostName");
            // Only _did is used afterwards; the device record and every request are keyed by it.
            deviceId = extras.getString("_did");
            String dev_type = extras.getString("dev_type");
        }
        //初始化iPCamClient
        camManager = IpCamManager.getInstance();
        netMate = OWN.own().findNetByID(deviceId);
        // Closes the screen when OWN does not report the device online.
        if (!OWN.own().onNetOnline(this, netMate)){
            finish();
        }
        //初始化表头
        initToolbar();
        TextView alertTypeText = findViewById(R.id.tv_alert_type);
        levelText = findViewById(R.id.tv_mode);
        volumeSeekBar = findViewById(R.id.seekBarPitch);
        levelSeekBar = findViewById(R.id.seekBar_Level);
        volumePercentText = findViewById(R.id.seekbar_text);
        displayMetrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        //获取屏幕的默认分辨率
        wm.getDefaultDisplay().getMetrics(displayMetrics);

        // Both bars share this listener; onProgressChanged tells them apart by view id.
        volumeSeekBar.setOnSeekBarChangeListener(this);
        levelSeekBar.setOnSeekBarChangeListener(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_done, menu);
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The done item applies the current values just as releasing a seek bar does.
        if (id == R.id.action_done) {
            applyVolume();
        }
        return true;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
        // Dragging only updates local fields and labels; nothing is sent until
        // onStopTrackingTouch. The volume label uses the same margin formula as the 33049 reply.
        if (seekBar.getId() == R.id.seekBarPitch) {
            volume = i;
            //动态控制滚动时TextView的偏移值
            RelativeLayout.LayoutParams lm = ((RelativeLayout.LayoutParams) volumePercentText.getLayoutParams());
            int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, getResources().getDisplayMetrics());
            int margin = volume * (displayMetrics.widthPixels - width) / 100;
            lm.setMarginStart(margin);
            volumePercentText.setLayoutParams(lm);
            volumePercentText.setText(volume + "%");
        } else if (seekBar.getId() == R.id.seekBar_Level) {
            levelText.setText(String.valueOf(i));
            mode = i;
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Each release of either bar sends both values, so moving the level also re-sends the
        // current volume.
        applyVolume();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-registers this activity as the callback receiver on every resume, before the request,
        // so its reply is delivered to this handler.
        camManager.setIpCamInterFace(this);
        // Requests the current mode and volume as type 33048; the 33049 reply fills the controls
        // and dismisses this loading dialog.
        byte[] bs = AVIOCTRLDEFs.SMsgAVIoctrlGetVolumeReq.parseContent();
        CMD_Head head = new CMD_Head(deviceId, 0, 33048, bs);
        camManager.sendCmd(head);
        //显示Loading弹出框
        loadingDialog = new CountdownDialog(this, getString(R.string.alert_loading), true);
        loadingDialog.show();
    }

}
