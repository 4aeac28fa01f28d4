/*
 * Shows the total and free size of a device's storage and lets the user format it, using the
 * IpCamManager command channel. onCreate reads the device ID from the intent extras and closes the
 * screen if the manager is missing or the device is not online. onResume registers this activity
 * as the manager's callback and asks for the device status. Replies and connection events arrive
 * through onCmdIn and onConnect, which pack them into Messages for one Handler. That handler
 * parses the status reply into the two size labels, re-reads it after a format, and tracks
 * connection and login state on the device's NetMate record.
 */
package com.belsato.keepeyes.ac;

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
import com.belsato.keepeyes.ui.dialog.widget.PromptDialog;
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

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;

public class HomeBaseLocalStorageActivity extends AppCompatActivity implements View.OnClickListener, IpCamInterFace {
    /**
     * Static, so one value is shared by every instance. onCreate overwrites it only when the
     * intent has extras, and the handler compares incoming device IDs with it to decide whether
     * dialogs close and toasts show.
     */
    public static String deviceId;

    /**
     * Holds the dialog shown for a pending request. Each reply path dismisses it and sets it to
     * null, so a later reply finds null and does not dismiss it twice.
     */
    private CountdownDialog progressDialog = null;
    private IpCamManager ipCamManager = null;
    private NetMate netMate;
    private ImageView backButton;
    private TextView titleText;
    private TextView formatButton;
    private TextView totalSizeText, freeSizeText;

    /**
     * 保留小数位数
     */
    public static double divideScaled(int v1, int v2, int scale) {
        if (scale < 0) {
            throw new IllegalArgumentException("The scale must be a positive integer or zero");
        }
        // Each int goes through Double.toString so BigDecimal gets an exact decimal value, and the
        // division then rounds only once, at the given scale.
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        // HALF_UP rounds at the scale'th decimal. For example, divideScaled(1500, 1024, 2) turns
        // 1.46484375 into 1.46, and 15360 / 1024 gives 15.0. A zero v2 makes BigDecimal.divide
        // throw ArithmeticException.
        return b1.divide(b2, scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /** 格式化设备上的存储器 */
    private void requestFormatStorage() {
        // When onNetOnline returns false, no dialog is shown and nothing is sent.
        if (OWN.own().onNetOnline(this, netMate)) {
            // The dialog stays up until the handler gets the format reply, a disconnect for this
            // device, or a failed login.
            progressDialog = new CountdownDialog(this, this.getString(R.string.host_setting_formateing), false);
            progressDialog.show();
            byte[] b = AVIOCTRLDEFs.SMsgAVIoctrlFormatExtStorageReq.parseContent(0);

            // The request targets the device held in the static deviceId field, and the handler's
            // case 897 takes its reply.
            CMD_Head head = new CMD_Head(deviceId, 0, 896, b);
            ipCamManager.sendCmd(head);
        }
    }


    /**
     * Shows a loading dialog and asks the device for its status block, which carries the storage
     * totals. This runs on every resume and again after each format reply.
     */
    private void requestStorageInfo() {
        if (OWN.own().onNetOnline(this, netMate)) {
            progressDialog = new CountdownDialog(this, this.getString(R.string.dialog_loading), false);
            progressDialog.show();
            byte[] b = IoCtrl.updateQuery.build(0);

            // device status request, answered by 38954
            CMD_Head head = new CMD_Head(deviceId, 0, 38953, b);
            ipCamManager.sendCmd(head);
        }
    }


    /**
     * Binds the title bar's back and right-hand views, turning the right one into the Format
     * button, and finds the two labels that the status reply fills in.
     */
    private void initViews() {
        backButton = (ImageView) findViewById(R.id.title_back);
        titleText = (TextView) findViewById(R.id.title_text);
        formatButton = (TextView) findViewById(R.id.title_right);
        titleText.setText(R.string.homebase_local_storage);
        formatButton.setText(R.string.homebase_format);
        backButton.setOnClickListener(this);
        formatButton.setOnClickListener(this);


        totalSizeText = (TextView) findViewById(R.id.loc_devset_t4);
        freeSizeText = (TextView) findViewById(R.id.loc_devset_t3);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                this.onBackPressed();
                break;
            case R.id.title_right:
                // Formatting starts only from the confirm button of this prompt; the cancel button
                // just closes it.
                final PromptDialog prompt = new PromptDialog();
                prompt.showConfirm(this, getText(R.string.dialog_hint).toString(), this.getString(R.string.host_setting_formate_tip), getText(R.string.cancel).toString(), getText(R.string.ok).toString(),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                prompt.dismiss();
                            }
                        },
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                prompt.dismiss();
                                requestFormatStorage();
                            }
                        });
                break;
            default:
                break;
        }
    }

    @Override
    public void onCmdIn(P2p_Action_Response response) {
        // Repackages the reply as a Message whose what is the first I/O control type and whose
        // data holds the device ID and payload, so the handler does the work on the thread it was
        // created on.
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
        // Connection events go to the same handler, with the connection result as what and a null
        // payload. They share one number space with the I/O types, so the result codes handled as
        // 0, 1 and 2 must not clash with any command reply code.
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
        setContentView(R.layout.activity_home_base_local_storage);
        // Keeps the screen on while this activity is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        initViews();

        Bundle extras = this.getIntent().getExtras();
        if (extras != null) {
            String hostName = extras.getString("hostName");
            // Without extras, deviceId keeps whatever value an earlier instance left in it.
            deviceId = extras.getString("_did");
            String devType = extras.getString("dev_type");
        }
        netMate = OWN.own().findNetByID(deviceId);
        boolean isState = OWN.own().onNetOnline(this, netMate);

        ipCamManager = IpCamManager.getInstance();

        // Because finish() is called inside onCreate, Android skips onResume, which would
        // otherwise call methods on a null manager; the return stops the rest of onCreate.
        if (ipCamManager == null) {
            IoCtrl.showToast(this, this.getString(R.string.init_fail));
            finish();
            return;
        }
        Log.e("bbbb","isState="+isState);
        // The same applies when the device is not online: the activity closes before onResume ever
        // sends a request.
        if (!isState) {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The callback must be registered before the request below so that its reply is delivered
        // here. It is set again on each resume because other screens, such as the connection mode
        // screen, register themselves too.
        ipCamManager.setIpCamInterFace(this);
        requestStorageInfo();
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Bundle bundle = msg.getData();
            byte[] resp = bundle.getByteArray("resp");
            String did = bundle.getString("did");

            // Looks up the record for the device named in the message, not the field netMate, so
            // events for any device update that device's record. Messages for an unknown device
            // are dropped.
            NetMate netMate = OWN.own().findNetByID(did);
            if (netMate == null) {
                return;
            }
            int iotype = msg.what;
            switch (iotype) {
                case 0:
                    // Only this screen's device gets its dialog closed and the disconnect toast,
                    // while online is reset to 0 for whichever device it was.
                    if (did.equals(deviceId)) {
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                            progressDialog = null;
                        }
                        IoCtrl.showToast(HomeBaseLocalStorageActivity.this, getString(R.string.connstus_disconnect));
                    }
                    netMate.online = 0;
                    break;
                case 1:
                    netMate.online = 1;
                    break;
                case 2:
                    netMate.online = 1;
                    // Once connected (result 2), the device is sent a login built from the stored
                    // password and the user ID, and its reply comes back as case 16.
                    CMD_Head head = new CMD_Head(did, 0, 16, IoCtrl.LoginReq.build(netMate.pwd.getBytes(), OWN.own().getUserID()));
                    ipCamManager.sendCmd(head);
                    Log.i("aaaa", "IOCTRL_DEV_LOGIN sent");
                    break;

                // login response
                case 16: {
                    // Replies shorter than 12 bytes are ignored. Bytes 0 to 3 hold the login
                    // result, and bytes 8 and 11 hold flags.
                    if (resp == null || resp.length < 12) {
                        break;
                    }
                    int loginState = ByteUtils.readIntAt(resp, 0);
                    if (loginState == 0) {
                        netMate.online = 2;
                        if (netMate.isWrongPwd) {
                            netMate.isWrongPwd = false;
                            // The cleared wrong-password mark is persisted only when it had been
                            // set.
                            Net.onSave(netMate);
                        }

                        // A resp[11] of 1 marks month support. This flag and the bit flags below
                        // are only ever set to true here, never cleared.
                        int deviceType = resp[11];
                        if (deviceType == 0x01) {
                            netMate.isSupportMonthFlag = true;
                        }
                        // Each of the low four bits of byte 8 sets one feature flag. For example,
                        // 0x0B (bits 0x01, 0x02 and 0x08) sets the plan, reset and cloud record
                        // flags but not the ruler view flag.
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

                        if (did.equals(deviceId)) {
                            IoCtrl.showToast(HomeBaseLocalStorageActivity.this, getString(R.string.connstus_connected));
                        }
                    } else {
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                            progressDialog = null;
                        }

                        // Result 3 sets online to 5 and keeps the connection. Any other non-zero
                        // result marks a wrong password, drops the connection and its API entry,
                        // sets online to 3, and shows a dialog whose button runs
                        // NetStateHelper.handleWrongPassword.
                        if (loginState == 0x03) {
                            netMate.online = 5;
                        } else {
                            netMate.isWrongPwd = true;
                            ipCamManager.disConnect(netMate.net);
                            ipCamManager.removeApi(netMate.net);
                            netMate.online = 3;
                            new SureDialog(HomeBaseLocalStorageActivity.this, 0
                                    , R.string.error_pwd, 0, -1, null, null, v -> {
                                NetStateHelper.handleWrongPassword(HomeBaseLocalStorageActivity.this, netMate);
                            });
                        }
                    }
                    break;
                }
                // format storage response: the totals are read again
                case 897:
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                        progressDialog = null;
                    }
                    requestStorageInfo();
                    break;
                // device status response
                case 38954:
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                        progressDialog = null;
                    }
                    // The status block needs at least 184 bytes (16 + 16 + 64 + 64 + 16 + 8). Its
                    // last 8 bytes, at offset 176, hold the total and then the free size as two
                    // 4-byte ints. Shorter replies leave the labels untouched, although the dialog
                    // above has already closed.
                    if (resp == null || resp.length < 16 + 16 + 64 + 64 + 16 + 8) {
                        break;
                    }
                    byte[] reserveInfo = new byte[16];
                    byte[] devnameBytes = new byte[16];
                    byte[] wifiNameBytes = new byte[64];
                    byte[] emailAddressBytes = new byte[64];
                    byte[] wifiServiceVersionInfoBytes = new byte[16];
                    byte[] storageInfoBytes = new byte[8];
                    System.arraycopy(resp, 0, reserveInfo, 0, 16);
                    System.arraycopy(resp, 16, devnameBytes, 0, 16);
                    System.arraycopy(resp, 16 + 16, wifiNameBytes, 0, 64);
                    System.arraycopy(resp, 16 + 16 + 64, emailAddressBytes, 0, 64);
                    System.arraycopy(resp, 16 + 16 + 64 + 64, wifiServiceVersionInfoBytes, 0, 16);
                    System.arraycopy(resp, 16 + 16 + 64 + 64 + 16, storageInfoBytes, 0, 8);
                    byte[] total = Arrays.copyOfRange(storageInfoBytes, 0, 4);
                    byte[] free = Arrays.copyOfRange(storageInfoBytes, 4, 8);
                    int i_total = ByteUtils.readIntAt(total, 0);
                    int i_free = ByteUtils.readIntAt(free, 0);
                    Log.e("aaaaa", "总量total=" + i_total + "--->>剩余free=" + i_free);
                    // A total of 0 or 1 shows the no-storage text in both labels. Otherwise each
                    // value is divided by 1024 to two decimals and shown with a GB suffix, so a
                    // total of 30720 shows "30.0 GB".
                    if (i_total <= 1) {
                        totalSizeText.setText(R.string.sys_no_yingpan);
                        freeSizeText.setText(R.string.sys_no_yingpan);
                    } else {
                        totalSizeText.setText(divideScaled(i_total, 1024, 2) + " GB");
                        freeSizeText.setText(divideScaled(i_free, 1024, 2) + " GB");
                    }
                    break;

            }
        }
    };
}
