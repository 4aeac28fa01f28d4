/*
 * Lists the Wi-Fi access points a camera reports and hands the chosen one, or a manual entry, to
 * HomebaseWifiConnectActivity. onCreate finds the device from the _did extra and, when the manager
 * has no P2P API for it, starts a connection; connect and command callbacks are posted to a
 * main-thread handler that runs login (type 16), updates each NetMate's online state and parses
 * the type 833 access-point list. The list is requested as type 832 on resume when the device is
 * online 2 and from the refresh button. A RESULT_OK from the connect screen is passed back to this
 * screen's caller.
 */
package com.belsato.keepeyes.ac;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.belsato.keepeyes.R;
import com.belsato.keepeyes.adapter2.WifiListAdapter;
import com.belsato.keepeyes.ui.dialog.SureDialog;
import com.belsato.keepeyes.ui.dialog.widget.CountdownDialog;
import com.belsato.own.app.OWN;
import com.belsato.own.box.IoCtrl;
import com.belsato.own.box.NetBox;
import com.belsato.own.box.NetStateHelper;
import com.belsato.own.box.ByteUtils;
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
import java.util.List;

public class WifiSettingActivity extends AppCompatActivity implements IpCamInterFace, View.OnClickListener {

    private NetMate netMate;
    private TextView titleView;
    private ImageButton refreshButton;
    /**
     * Static, so it keeps the last device id set in onCreate; requests and the handler's
     * current-device checks use it.
     */
    public static String currentDid;
    private TextView manualConnectText;
    private WifiListAdapter wifiAdapter;
    private ListView wifiListView;
    /**
     * Static list handed to the adapter; the handler refills it and then calls
     * notifyDataSetChanged, while bindElement and clearAndFinish empty it.
     */
    public static List<AVIOCTRLDEFs.SWifiAp> wifiApList = new ArrayList<>();
    private IpCamManager camManager = null;
    private AVIOCTRLDEFs.SWifiAp selectedAp;
    private CountdownDialog loadingDialog = null;
    /**
     * Read from the fromtype extra and forwarded unchanged to HomebaseWifiConnectActivity.
     */
    private int fromType = 0;

    /**
     * Empties the static list before finishing so it does not keep this device's access points
     * after the screen closes.
     */
    private void clearAndFinish() {
        wifiApList.clear();
        finish();
    }

    private void bindElement() {
        Toolbar toolbar = findViewById(R.id.app_toolbar);
        titleView = findViewById(R.id.tv_toolbar_title);
        titleView.setText(R.string.wifi_setting_title);
        toolbar.setTitle("");
        //使用Toolbar替换ActionBar
        setSupportActionBar(toolbar);
        //设置导航按钮
        toolbar.setNavigationIcon(R.mipmap.icon_back_white);
        //设置点击监听事件
        toolbar.setNavigationOnClickListener(view -> clearAndFinish());

        wifiListView = findViewById(R.id.lv_wifiList);
        refreshButton = findViewById(R.id.ibtn_refresh);
        refreshButton.setOnClickListener(this);
        manualConnectText = findViewById(R.id.tv_manual_connect);
        manualConnectText.setOnClickListener(this);
        wifiApList.clear();
        wifiAdapter = new WifiListAdapter(this, wifiApList);
        wifiListView.setAdapter(wifiAdapter);
        // A tapped row passes the device id, auto=true, the SSID decoded from the access point's
        // bytes and its list position; request code 0x03 ties the result to onActivityResult.
        wifiListView.setOnItemClickListener((adapterView, view, position, l) -> {
            selectedAp = wifiApList.get(position);
            String wifiName = IoCtrl.bytesToString(selectedAp.ssid);
            Intent intent = new Intent(WifiSettingActivity.this, HomebaseWifiConnectActivity.class);
            Bundle bundle = new Bundle();
            Log.e("bb", "WiFi名=" + wifiName);
            bundle.putString("_did", netMate.net);
            bundle.putBoolean("auto", true);
            bundle.putInt("fromtype", fromType);
            bundle.putString("wifi_name", wifiName);
            bundle.putInt("position", position);
            intent.putExtras(bundle);
            startActivityForResult(intent, 0x03);
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The list tap and the manual-connect link both use request code 0x03; only RESULT_OK
        // forwards the returned intent to this screen's caller and closes it, other results leave
        // the list open.
        if (requestCode == 0x03) {
            if (resultCode == Activity.RESULT_OK) {
                this.setResult(Activity.RESULT_OK, data);
                finish();
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ibtn_refresh) {
            // Refresh sends only while the device is online, showing a loading dialog that the 833
            // reply dismisses.
            if(OWN.own().onNetOnline(this, netMate)) {
                loadingDialog = new CountdownDialog(this, getString(R.string.alert_loading), false, 30);
                loadingDialog.show();
                byte[] bs1 = AVIOCTRLDEFs.SMsgAVIoctrlListWifiApReq.parseContent();
                CMD_Head head1 = new CMD_Head(currentDid, 0, 832, bs1);
                camManager.sendCmd(head1);
            }
        } else if (id == R.id.tv_manual_connect) {
            //手动连接
            Intent intent = new Intent(WifiSettingActivity.this, HomebaseWifiConnectActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("_did", netMate.net);
            bundle.putBoolean("auto", false);
            bundle.putInt("fromtype", fromType);
            intent.putExtras(bundle);
            startActivityForResult(intent, 0x03);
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
            if(netMate == null) return;
            switch (msg.what) {
                case 2:
                    // Connect result 2: when the current device's P2P type is 1, a login request
                    // (type 16) is sent and the record stays online 1 until case 16; otherwise the
                    // connection counts as authenticated at once and the record goes to online 2.
                    if(camManager.getP2PTypeByID(currentDid) == 1){
                        netMate.online = 1;
                        CMD_Head head = new CMD_Head(did, 0, 16, IoCtrl.LoginReq.build(netMate.pwd.getBytes(), OWN.own().getUserID()));
                        camManager.sendCmd(head);
                        Log.i("aaaa", "IOCTRL_DEV_LOGIN sent");
                    } else {
                        if (did.equals(currentDid) && loadingDialog != null) {
                            loadingDialog.dismiss();
                            loadingDialog = null;
                            IoCtrl.showToast(WifiSettingActivity.this, getString(R.string.device_auth));
                        }
                        netMate.online = 2;
                    }
                    break;
                case 16:
                    // Only the first byte is taken as the result, and 0 is success. On success
                    // byte 8 holds feature bits and byte 11 the month-card flag; a byte missing from
                    // a short reply leaves its flags unset. Flags are only set, never cleared.
                    int r = resp[0];
                    if (r == 0) {
                        netMate.online = 2;
                        if (resp.length > 11 && resp[11] == 1) netMate.isSupportMonthFlag = true; // 是否支持月卡
                        if (resp.length > 8 && (resp[8] & 0x01) == 1) netMate.isSupportPlanFlag = true; // 是否支持微笑计划
                        if (resp.length > 8 && (resp[8] & 0x02) == 2) netMate.isResetFlag = true; // 是否支持重置密码
                        if (resp.length > 8 && (resp[8] & 0x04) == 4) netMate.isRulerViewFlag = true; // 是否支持时间查看
                        if (resp.length > 8 && (resp[8] & 0x08) == 8) netMate.isCloudRecordFlag = true; // 是否支持云录像
                        // Every successful login clears and persists a wrong-password mark; only
                        // the current device also closes the loading dialog and gets the
                        // device_auth toast.
                        if (did.equals(currentDid)) {
                            if (loadingDialog != null) {
                                loadingDialog.dismiss();
                                loadingDialog = null;
                            }
                            if(netMate.isWrongPwd) {
                                netMate.isWrongPwd = false;
                                Net.onSave(netMate);
                            }
                            IoCtrl.showToast(WifiSettingActivity.this, getString(R.string.device_auth));
                        } else {
                            if(netMate.isWrongPwd) {
                                netMate.isWrongPwd = false;
                                Net.onSave(netMate);
                            }
                        }
                    } else {
                        // Result 3 sets online 5; any other nonzero result marks the password
                        // wrong, disconnects and removes the API, sets online 3 and builds a
                        // SureDialog whose confirm action calls
                        // NetStateHelper.handleWrongPassword.
                        if (r == 3) {
                            netMate.online = 5;
                        } else {
                            netMate.isWrongPwd = true;
                            camManager.disConnect(netMate.net);
                            camManager.removeApi(netMate.net);
                            netMate.online = 3;
                            new SureDialog(WifiSettingActivity.this, 0, R.string.alert_visitor_pwd_tip, 0, -1, null, null, v -> NetStateHelper.handleWrongPassword(WifiSettingActivity.this, netMate));
                        }
                        if (did.equals(currentDid)) {
                            if (loadingDialog != null) {
                                loadingDialog.dismiss();
                                loadingDialog = null;
                            }
                            // For the current device the toast tells result 3 (alert_user_max)
                            // apart from other failures (alert_pwd_error).
                            if(r == 3) IoCtrl.showToast(WifiSettingActivity.this, getString(R.string.alert_user_max));
                            else IoCtrl.showToast(WifiSettingActivity.this, getString(R.string.alert_pwd_error));
                        }
                    }
                    break;
                case 1:
                    netMate.online = 1;
                    break;
                case 0:
                    netMate.online = 0;
                    break;
                // Connect result 3 sets online 3 and shows the password-error toast for whichever
                // device reported it.
                case 3:
                    netMate.online = 3;
                    IoCtrl.showToast(WifiSettingActivity.this, getString(R.string.alert_pwd_error));
                    break;
                case 833:
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                        loadingDialog = null;
                    }
                    // Each 833 reply replaces the whole list.
                    wifiApList.clear();
                    // Layout is an int count at offset 0, then count fixed-size SWifiAp records
                    // from offset 4. The count is clamped to what the bytes can hold: a count of 5
                    // in a reply of 4 + 3 * apSize bytes yields 3 records, and an apSize of 0
                    // yields none without dividing by zero.
                    int count = ByteUtils.readIntAt(resp, 0);
                    int apSize = AVIOCTRLDEFs.SWifiAp.getTotalSize();
                    int maxCount = apSize > 0 ? (resp.length - 4) / apSize : 0;
                    if (count > maxCount) count = maxCount;
                    byte[] bss = new byte[apSize];
                    if (count > 0) {
                        for(int i = 0; i<count; i++){
                            // Record i starts at 4 + i * apSize and is copied into bss before
                            // being parsed into an SWifiAp.
                            System.arraycopy(resp, i * apSize + 4, bss, 0, apSize);
                            AVIOCTRLDEFs.SWifiAp ap = new AVIOCTRLDEFs.SWifiAp(bss);
                            wifiApList.add(ap);
                        }
                    }
                    // An empty result, including from a zero or negative count, shows the
                    // alert_wifi_empty toast.
                    if (wifiApList.size() == 0)
                        IoCtrl.showToast(WifiSettingActivity.this, getString(R.string.alert_wifi_empty));
                    break;
                default:
                    break;
            }
            // Runs after every message that passes the device check, not only after the list
            // reply.
            wifiAdapter.notifyDataSetChanged();
            super.handleMessage(msg);
        }
    };

    /**
     * SDK回调 来自P2P接口的回调
     */
    @Override
    public void onCmdIn(P2p_Action_Response response) {
        // The first ioCtrlType entry becomes msg.what, so the handler switches on the reply's
        // command type; the raw bytes travel under resp.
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
        // Connect results share the switch with command types through msg.what; resp is null, and
        // connect cases 0 to 3 do not read it.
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
        setContentView(R.layout.activity_wifi_setting);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        //接收传递的数据
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // A missing fromtype extra reads as 0.
            currentDid = extras.getString("_did");
            fromType = extras.getInt("fromtype");
        }
        netMate = OWN.own().findNetByID(currentDid);
        // Returns right after finish, so no views are bound for a device that is not online.
        if (!OWN.own().onNetOnline(this, netMate)){
            finish();
            return;
        }
        camManager = IpCamManager.getInstance();
        // A connection starts here only when the manager has no P2P API for this device yet; the
        // activity registers itself first so the connect results reach its handler.
        if (camManager.getP2pApi(currentDid) == null) {
            camManager.setIpCamInterFace(this);
            camManager.initP2PApi(currentDid);
            // The connect model follows NetBox's network type: 1 selects 71, 2 selects 70, and any
            // other type skips the call.
            switch (NetBox.INSTANCE.getNetworkType()) {
                case 1: {
                    camManager.setconnectmodel(netMate.net, 71);
                    break;
                }
                case 2: {
                    camManager.setconnectmodel(netMate.net, 70);
                    break;
                }
                default: {
                    break;
                }
            }
            camManager.connect(currentDid, netMate.pwd);
        }
        bindElement();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back clears the static list and finishes, then still passes the key on to the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK)
            clearAndFinish();
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        camManager.setIpCamInterFace(this);
        // The list is requested (type 832) on resume only when the device is already online 2;
        // otherwise nothing is requested here.
        if (netMate != null && netMate.online == 2) {
            loadingDialog = new CountdownDialog(this, getString(R.string.alert_loading), false, 30);
            loadingDialog.show();
            byte[] bs1 = AVIOCTRLDEFs.SMsgAVIoctrlListWifiApReq.parseContent();
            CMD_Head head1 = new CMD_Head(currentDid, 0, 832, bs1);
            camManager.sendCmd(head1);
            Log.i("aaaa", "IOTYPE_USER_IPCAM_LISTWIFIAP_REQ");
        }
    }
}
