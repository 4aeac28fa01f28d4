/*
 * Shows whether a device is connected by Wi-Fi or Ethernet, shows its configured Wi-Fi name, and
 * opens the Wi-Fi settings screen from that row. onCreate reads the device from the intent extras
 * and, if the device is logged in, asks for the Wi-Fi setting (836). onResume registers for
 * callbacks and asks for the network mode (33128). Both replies reach one Handler through onCmdIn,
 * and that handler also tracks connection and login state on each device's NetMate record. The
 * Wi-Fi reply triggers a fresh mode request, while the mode reply only redraws, so the two never
 * loop.
 */
package com.belsato.keepeyes.ac;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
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
import com.tutk.IOTC.AVIOCTRLDEFs;

import java.util.ArrayList;

public class HomebaseConnectModeActivity extends AppCompatActivity implements View.OnClickListener, IpCamInterFace {
    /**
     * Static like the two fields below, so one value is shared by every instance. It is replaced
     * only when an intent with extras reaches onCreate, and it is passed on to the Wi-Fi settings
     * screen.
     */
    public static String hostName;//设备名称
    public static String deviceId;//分配到的ID
    public static String devType;

    /**
     * The current loading dialog. Reply paths dismiss it and set it to null, so it is closed at
     * most once.
     */
    private CountdownDialog progressDialog = null;
    private IpCamManager ipCamManager = null;
    private NetMate netMate;
    private ImageView backButton;
    private TextView titleText, modeText, configureText, wifiNameText;
    private LinearLayout wifiSettingsRow;
    private ImageView modeIcon;

    private void initViews() {
        backButton = (ImageView) findViewById(R.id.title_back);
        titleText = (TextView) findViewById(R.id.title_text);
        titleText.setText(R.string.homebase_connection_mode);

        backButton.setOnClickListener(this);
        configureText = findViewById(R.id.loc_devset_t6);
        wifiSettingsRow = findViewById(R.id.loc_connectmode_wifi);
        modeIcon = findViewById(R.id.loc_connectmode_iv_wifi);
        modeText = findViewById(R.id.loc_connectmode_tv_wlan);
        wifiNameText = findViewById(R.id.loc_connectmode_tv_wifi);
        wifiSettingsRow.setOnClickListener(this);
    }

    /**
     * Draws the mode from netMate.netMode, where 1 means Wi-Fi and any other value means Ethernet.
     * With isRequest true it also asks the device for its current mode; the 33129 reply calls this
     * method again with false.
     */
    private void updateNetModeView(boolean isRequest) {
        if (netMate.netMode == 1) {

            modeIcon.setImageResource(R.mipmap.homebase_mode_wifi);
            modeText.setText(R.string.homebase_wifi_connection);
        } else {
            modeIcon.setImageResource(R.mipmap.homebase_mode_ethernet);
            modeText.setText(R.string.homebase_ethernet_connection);

        }
        // The configure label depends on the Wi-Fi name already on screen, so it reflects the
        // latest 837 reply.
        String currentWifi = wifiNameText.getText().toString().trim();
        // The configure label shows only in non-Wi-Fi mode, with a Wi-Fi name that is set and is
        // not the "Currently not configured" text. For example, Ethernet mode with the name "Home"
        // shows it, and Wi-Fi mode never does.
        if (netMate.netMode == 1 || "".equals(currentWifi)||currentWifi.contains("Currently not configured")) {
            configureText.setVisibility(View.GONE);
        } else {
            configureText.setVisibility(View.VISIBLE);
        }

        if (isRequest) {
            // Requests go out only while online is 2, the state this code sets after a successful
            // login or a B1/C1 connect.
            if (netMate != null && netMate.online == 2) {
                byte[] req = AVIOCTRLDEFs.SMsgIoctrlGetNetworkInfoReq.createBuff(0);
                // network mode request, answered by 33129
                CMD_Head head = new CMD_Head(deviceId, 0, 33128, req);
                ipCamManager.sendCmd(head);
            }
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.loc_connectmode_wifi:
                Log.e("bb", "点击了Wifi 设置");
                // Opens the Wi-Fi settings screen for this device with fromtype 0. On return,
                // onResume asks for the mode again, but the Wi-Fi name is fetched only in
                // onCreate.
                Intent intent = new Intent(this, WifiSettingActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("_did", deviceId);
                bundle.putString("hostName", hostName);
                bundle.putInt("fromtype", 0);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.title_back:
                this.onBackPressed();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCmdIn(P2p_Action_Response response) {
        // Turns each command reply into a Message keyed by its first I/O type and carrying the
        // device ID and payload, for the handler below.
        if (response != null) {
            Ret_Cmd cmd = response.ret_CmdIn;

            byte[] resp = cmd.data;
            int[] iotype = cmd.ioCtrlType;
            String did = response.did;

            Bundle bundle = new Bundle();
            bundle.putString("did", did);
            bundle.putByteArray("resp", resp);

            Message msg = handler.obtainMessage();
            msg.what = iotype[0];
            msg.setData(bundle);
            handler.sendMessage(msg);
        }
    }

    @Override
    public void onConnect(P2p_Action_Response response) {
        // Connection results reuse the handler with a null payload. Their codes (0 to 3 are
        // handled) share the what field with command types, so command codes handled here must
        // stay outside 0 to 3.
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
    public void onVideo(P2p_Action_Response response) {

    }

    @Override
    public void onLanSearch(ArrayList<LanSearchData> lst) {

    }


    @Override
    public void onCmdOut(P2p_Action_Response response) {
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_homebase_connect_mode);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        initViews();

        Bundle extras = this.getIntent().getExtras();
        if (extras != null) {
            hostName = extras.getString("hostName");
            deviceId = extras.getString("_did");
            devType = extras.getString("dev_type");
        }

        ipCamManager = IpCamManager.getInstance();
        netMate = OWN.own().findNetByID(deviceId);
        boolean isState = OWN.own().onNetOnline(this, netMate);

        // A missing manager shows a toast but leaves the activity open, and onResume then returns
        // early on the null manager.
        if (ipCamManager == null) {
            IoCtrl.showToast(this, this.getString(R.string.init_fail));
            return;
        }
        // finish() does not return, so the registration and request below still run when online is
        // 2.
        if (!isState) {
            finish();
        }

        // Registered here so the reply to the request below reaches this activity; onResume
        // registers again.
        ipCamManager.setIpCamInterFace(this);
        if (netMate != null && netMate.online == 2) {
            progressDialog = new CountdownDialog(this, this.getString(R.string.dialog_loading), false,30);
            progressDialog.show();
            byte[] b = IoCtrl.WifiSettingReq.create(0);
            // Wi-Fi setting request, answered by 837
            CMD_Head head = new CMD_Head(deviceId, 0, 836, b);
            ipCamManager.sendCmd(head);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Covers the case where onCreate returned early without a manager.
        if (ipCamManager == null) {
            return;
        }
        ipCamManager.setIpCamInterFace(this);
        // Each resume redraws from the stored mode and requests the current one.
        updateNetModeView(true);
    }


    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Bundle bundle = msg.getData();
            byte[] resp = bundle.getByteArray("resp");
            String did = bundle.getString("did");

            // Resolves the record from the message's device ID, so this local netMate shadows the
            // field. Messages for unknown devices are dropped.
            NetMate netMate = OWN.own().findNetByID(did);
            if (netMate == null) {
                return;
            }
            int iotype = msg.what;
            switch (iotype) {
                case 0:
                    // The disconnect toast appears only for this screen's device and only if a
                    // dialog was still open, while online drops to 0 either way.
                    if (did.equals(deviceId)) {
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                            progressDialog = null;
                            IoCtrl.showToast(HomebaseConnectModeActivity.this, getString(R.string.connstus_disconnect));
                        }
                    }
                    netMate.online = 0;
                    break;
                case 1:
                    netMate.online = 1;
                    break;
                case 2:
                    // B1 and C1 devices count as logged in once connected, with no login
                    // exchange. Of the other types only "04" sends a login; the rest keep their
                    // state.
                    if (!"B1".equals(netMate.type) && !"C1".equals(netMate.type)) {
                        if ("04".equals(netMate.type)) {
                            netMate.online = 1;
                            // The login uses the stored password and the user ID, and its reply
                            // comes back as case 16.
                            CMD_Head head = new CMD_Head(did, 0, 16, IoCtrl.LoginReq.build(netMate.pwd.getBytes(), OWN.own().getUserID()));
                            ipCamManager.sendCmd(head);
                        }
                    } else {
                        if (did.equals(deviceId)) {
                            if (progressDialog != null) {
                                progressDialog.dismiss();
                                progressDialog = null;
                                IoCtrl.showToast(HomebaseConnectModeActivity.this, getString(R.string.connstus_connected));
                            }
                        }
                        netMate.online = 2;
                    }
                    break;
                case 3:
                    netMate.online = 3;
                    break;

                // login response
                case 16: {
                    // Replies under 12 bytes are skipped. Bytes 0 to 3 hold the login result, byte
                    // 8 the feature bits and byte 11 the month flag.
                    if (resp == null || resp.length < 12) {
                        break;
                    }
                    int loginState = ByteUtils.readIntAt(resp, 0);
                    if (loginState == 0) {
                        netMate.online = 2;
                        if (netMate.isWrongPwd) {
                            netMate.isWrongPwd = false;
                            Net.onSave(netMate);
                        }

                        int deviceType = resp[11];
                        if (deviceType == 0x01) {
                            netMate.isSupportMonthFlag = true;
                        }
                        // Each of the low four bits of byte 8 sets one flag, and only ever to
                        // true. For example, 0x05 sets the plan and ruler view flags.
                        int netSetFlag = resp[8] & 0xff;

                        int flag = resp[8] & 0x01;
                        if (flag == 0x01) {
                            netMate.isSupportPlanFlag = true;
                        }
                        flag = netSetFlag & 0x02;
                        if (flag == 0x02) {
                            netMate.isResetFlag = true;
                        }
                        flag = netSetFlag & 0x04;
                        if (flag == 0x04) {
                            netMate.isRulerViewFlag = true;
                        }
                        flag = netSetFlag & 0x08;
                        if (flag == 0x08) {
                            netMate.isCloudRecordFlag = true;
                        }

                        // The connected toast shows only for this screen's device and only if its
                        // dialog was still open.
                        if (did.equals(deviceId)) {
                            if (progressDialog != null) {
                                progressDialog.dismiss();
                                progressDialog = null;
                                IoCtrl.showToast(HomebaseConnectModeActivity.this, getString(R.string.connstus_connected));
                            }
                        }
                    } else {
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                            progressDialog = null;
                        }
                        // Result 3 gives online 5 and keeps the link. Any other failure marks a
                        // wrong password, sets online to 3, drops the connection and API entry,
                        // and shows a dialog that hands off to NetStateHelper.handleWrongPassword.
                        if (loginState == 0x03) {
                            netMate.online = 5;
                        } else {
                            netMate.isWrongPwd = true;
                            netMate.online = 3;
                            ipCamManager.disConnect(netMate.net);
                            ipCamManager.removeApi(netMate.net);
                            new SureDialog(HomebaseConnectModeActivity.this, 0,
                                    R.string.error_pwd, 0, -1, null, null, v -> {
                                NetStateHelper.handleWrongPassword(HomebaseConnectModeActivity.this, netMate);
                            });
                        }
                    }
                    break;
                }
                // Wi-Fi setting response
                case 837: {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                        progressDialog = null;
                    }
                    String wifiName = IoCtrl.bytesToString(resp);
                    wifiNameText.setText(wifiName + "");
                    // Redrawing with a request asks for the mode right after the Wi-Fi name
                    // arrives, so the configure label is computed with the new name.
                    updateNetModeView(true);
                    break;
                }

                // network mode response
                case 33129: {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                        progressDialog = null;
                    }

                    // Byte 4 holds the mode code. Shorter replies are ignored, after the dialog
                    // has closed.
                    if (resp == null || resp.length < 5) {
                        break;
                    }
                    // Device codes 1, 2 and 3 are stored as netMode 0, 1 and 2, so code 2 becomes
                    // 1 and shows Wi-Fi; any other code leaves netMode unchanged. This writes the
                    // activity's own record, not the one found from the message.
                    int net_mode = resp[4];
                    switch (net_mode) {
                        case 1:
                            HomebaseConnectModeActivity.this.netMate.netMode = 0;
                            break;
                        case 2:
                            HomebaseConnectModeActivity.this.netMate.netMode = 1;
                            break;
                        case 3:
                            HomebaseConnectModeActivity.this.netMate.netMode = 2;
                            break;
                    }
                    // Passing false keeps the 33128 request from firing again, which would
                    // otherwise repeat the 33128/33129 exchange without end.
                    updateNetModeView(false);
                }
                break;


            }
            // Hands every message on to Handler's default handling after the switch.
            super.handleMessage(msg);
        }
    };

}
