/*
 * Shows three LED switches for one device and drives them through the shared IpCamManager.
 * onCreate reads the host name and device id from the intent extras and closes the screen if there
 * is no manager or the device is offline. onResume registers this activity as the manager's
 * callback and asks for the LED status. onConnect and onCmdIn pack each response into a Bundle and
 * post it to the handler. The handler updates the device record's online state, logs in after a
 * connect, reads the capability flags from the login reply, sets the switches from the status bits
 * and wires them to send set requests.
 */
package com.belsato.keepeyes.ac;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.CompoundButton;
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
import com.kyleduo.switchbutton.SwitchButton;

import java.util.ArrayList;

public class HomebaseLedLightActivity extends AppCompatActivity implements IpCamInterFace {

    /**
     * Static and shared by every instance. Filled from the extras in onCreate. The handler
     * compares incoming ids with did so that toasts appear only for this screen's device.
     */
    public static String hostName;
    public static String did;
    /**
     * Last value requested by a switch listener, 1 for on and 0 for off. It is read only by the
     * log line in the set-response case.
     */
    private int ledState;
    private TextView nameView;
    private TextView titleView;
    private SwitchButton led1Switch;
    private SwitchButton led2Switch;
    private SwitchButton led3Switch;
    private NetMate netMate;
    private IpCamManager ipCamManager = null;
    private CountdownDialog loadingDialog = null;

    /**
     * Created on the main thread, so each message is handled on the main looper. msg.what holds
     * either a connect state from onConnect or an ioCtrl type from onCmdIn.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Bundle bundle = msg.getData();
            byte[] buffer = bundle.getByteArray("resp");
            String did = bundle.getString("did");

            // Responses for an id with no known device record are dropped before the loading
            // dialog is touched, so that dialog stays up.
            NetMate own = OWN.own().findNetByID(did);
            if (own == null) {
                return;
            }

            // Any handled message closes the dialog opened by queryLedStatus or setLed, whatever
            // the response was.
            if (loadingDialog != null) {
                loadingDialog.dismiss();
                loadingDialog = null;
            }

            switch (msg.what) {

                case 1:
                    own.online = 1;
                    break;

                // After a connect in state 2, a login request of type 16 is sent with the stored
                // password and user id. Its reply comes back here as case 16.
                case 2:
                    own.online = 1;
                    CMD_Head cmd_head = new CMD_Head(did, 0, 16, IoCtrl.LoginReq.build(own.pwd.getBytes(), OWN.own().getUserID()));

                    ipCamManager.sendCmd(cmd_head);
                    Log.i("aaaa", "IOCTRL_DEV_LOGIN sent");

                    break;

                // Every device is marked offline, but the toast is shown only when the id matches
                // this screen's device.
                case 0:
                    own.online = 0;

                    if (did.equals(HomebaseLedLightActivity.did)) {
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                            loadingDialog = null;
                        }
                        IoCtrl.showToast(HomebaseLedLightActivity.this, getString(R.string.offline));
                    }
                    break;

                case 16:

                    // The first int of the reply is the login result, and 0 means success, which
                    // sets online to 2.
                    int nResult1 = ByteUtils.readIntAt(buffer, 0);
                    if (nResult1 == 0) {
                        own.online = 2;
                        //上次记住密码的密码错误
                        if (own.isWrongPwd) {
                            own.isWrongPwd = false;
                            Net.onSave(own);
                        }

                        // Capability flags come from byte 11 and the low four bits of byte 8. The
                        // length checks skip short replies. For example, buffer[8] = 0x05 sets
                        // only the plan and ruler-view flags. Flags are only ever set to true
                        // here, never cleared.
                        if (buffer.length > 11 && buffer[11] == 1)
                            own.isSupportMonthFlag = true;

                        if (buffer.length > 8 && ((buffer[8] & 1) == 1))
                            own.isSupportPlanFlag = true;

                        if (buffer.length > 8 && ((buffer[8] & 2) == 2))
                            own.isResetFlag = true;

                        if (buffer.length > 8 && ((buffer[8] & 4) == 4))
                            own.isRulerViewFlag = true;

                        if (buffer.length > 8 && ((buffer[8] & 8) == 8))
                            own.isCloudRecordFlag = true;

                        if (did.equals(HomebaseLedLightActivity.did)) {
                            IoCtrl.showToast(HomebaseLedLightActivity.this, getString(R.string.auth_success));
                        }
                    } else {
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                            loadingDialog = null;
                        }
                        // Result 3 only marks the device with state 5. Any other failure flags a
                        // wrong password, disconnects and removes the device's connection and
                        // marks it state 3. It then shows a dialog whose button hands the device
                        // to the wrong-password flow.
                        if (nResult1 == 3) {
                            own.online = 5;
                        } else {
                            own.isWrongPwd = true;
                            ipCamManager.disConnect(own.net);
                            ipCamManager.removeApi(own.net);
                            own.online = 3;
                            new SureDialog(HomebaseLedLightActivity.this, 0, R.string.password_error, 0, -1, null, null, view -> {
                                NetStateHelper.handleWrongPassword(HomebaseLedLightActivity.this, own);
                            });
                        }
                    }
                    break;

                case 38948:
                    // Status reply: the int at offset 0 is the result and the int at offset 4 is
                    // the LED bitmask. The mask is stored on the device even when the result is
                    // nonzero.
                    int nResult2 = ByteUtils.readIntAt(buffer, 0);
                    int nststus = ByteUtils.readIntAt(buffer, 4);
                    own.ledCtrlBits = nststus;
                    Log.e("aaaaa", "nResult=" + nResult2 + "---nststus=" + nststus);
                    if (nResult2 == 0) {
                        // Bits 0, 1 and 2 map to switches 1, 2 and 3. For example, a mask of 6
                        // leaves LED1 off and turns LED2 and LED3 on. On the first reply no
                        // listeners are attached yet, so these setChecked calls send nothing to
                        // the device.
                        if ((own.ledCtrlBits & 0x01) == 1) {
                            led1Switch.setChecked(true);
                        } else {
                            led1Switch.setChecked(false);
                        }
                        if ((own.ledCtrlBits & 0x02) == 2) {
                            led2Switch.setChecked(true);
                        } else {
                            led2Switch.setChecked(false);
                        }
                        if ((own.ledCtrlBits & 0x04) == 4) {
                            led3Switch.setChecked(true);
                        } else {
                            led3Switch.setChecked(false);
                        }
                        // Switch 1 controls LED index 0. Checking it sends status 1 and unchecking
                        // it sends 0.
                        led1Switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                if (isChecked) {
                                    ledState = 1;
                                    setLed(0, 1);
                                } else {
                                    setLed(0, 0);
                                    ledState = 0;
                                }
                            }
                        });

                        // Switch 2 controls LED index 1.
                        led2Switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                if (isChecked) {
                                    ledState = 1;
                                    setLed(1, 1);
                                } else {
                                    setLed(1, 0);
                                    ledState = 0;
                                }
                            }
                        });
                    }

                    // Switch 3 controls LED index 2. This listener is attached outside the result
                    // check.
                    led3Switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            if (isChecked) {
                                ledState = 1;
                                setLed(2, 1);
                            } else {
                                setLed(2, 0);
                                ledState = 0;
                            }
                        }
                    });
                    break;

                case 38950:
                    // Reply to a set request: result 0 shows a success toast, and anything else
                    // shows the auth-failed toast.
                    int nResult3 = ByteUtils.readIntAt(buffer, 0);
                    if (nResult3 == 0) {
                        Log.e("aaaaa", "Led设置nResult=" + nResult3 + "--->>setled=" + ledState);
                        IoCtrl.showToast(HomebaseLedLightActivity.this, getString(R.string.action_success));
                    } else {
                        IoCtrl.showToast(HomebaseLedLightActivity.this, getString(R.string.auth_failed));
                    }
                    break;

            }
        }
    };


    /**
     * 查询LED状态
     */
    private void queryLedStatus() {
        // Returns without any request when the device is not online. Otherwise a loading dialog
        // stays up until the handler's next message for a known device.
        if (!OWN.own().onNetOnline(this, netMate)) {
            return;
        }
        loadingDialog = new CountdownDialog(this, getString(R.string.tips_loading), false);

        loadingDialog.show();

        // Sends request type 38947 with argument 0. The reply arrives in the handler as case
        // 38948.
        byte[] data = IoCtrl.LedStatusReq.build(0);
        CMD_Head cmd_head = new CMD_Head(did, 0, 38947, data);
        ipCamManager.sendCmd(cmd_head);
    }

    /**
     * 初始化
     */
    private void initViews() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        titleView = findViewById(R.id.spinnerTitle);
        titleView.setText(R.string.led);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        led1Switch = findViewById(R.id.switch_led1);
        led3Switch = findViewById(R.id.switch_led3);
        led2Switch = findViewById(R.id.switch_led2);
        nameView = findViewById(R.id._name);
    }

    /**
     * 设置LED
     */
    private void setLed(int ledIndex, int ledStatus) {
        // Same offline guard and loading dialog as queryLedStatus.
        if (!OWN.own().onNetOnline(this, netMate)) {
            return;
        }
        loadingDialog = new CountdownDialog(this, getString(R.string.tips_loading), false);

        loadingDialog.show();

        // Sends request type 38949 with the LED index (0 to 2) and the status (0 or 1). The reply
        // arrives as case 38950.
        byte[] ledData = IoCtrl.SetLedReq.build(ledIndex, ledStatus);
        CMD_Head head1 = new CMD_Head(did, 0, 38949, ledData);
        ipCamManager.sendCmd(head1);
    }

    @Override
    public void onCmdIn(P2p_Action_Response response) {
        // Copies the device id and payload into a Bundle and posts it to the handler. UI updates
        // therefore run on the main thread rather than in this callback.
        if (response == null) {
            return;
        }
        Ret_Cmd ret_cmd = response.ret_CmdIn;
        byte[] resp = ret_cmd.data;
        int[] ioID = ret_cmd.ioCtrlType;
        String did = response.did;
        Bundle bundle = new Bundle();
        bundle.putString("did", did);
        bundle.putByteArray("resp", resp);
        Message msg = handler.obtainMessage();
        // Only the first entry of ioCtrlType is used as the handler's case code.
        msg.what = ioID[0];
        msg.setData(bundle);
        handler.sendMessage(msg);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_led);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        initViews();
        // The device id is read from the "_did" key. If there are no extras, the static fields
        // keep whatever a previous instance stored.
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            hostName = bundle.getString("hostName");
            did = bundle.getString("_did");
            bundle.getString("dev_type");
        }
        nameView.setText(hostName);
        // The record may be null for an unknown id, and onNetOnline then decides the state.
        netMate = OWN.own().findNetByID(did);
        boolean isState = OWN.own().onNetOnline(this, netMate);
        ipCamManager = IpCamManager.getInstance();
        if (ipCamManager == null) {
            IoCtrl.showToast(this, getString(R.string.tip_connect_fail));
            // Calling finish inside onCreate skips onResume, so onResume never runs with a null
            // manager.
            finish();
            return;
        }
        Log.e("bbbb", "isState=" + isState);
        // An offline device closes the screen right after it opens.
        if (!isState) {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered on every resume so that responses reach this instance. The status query is
        // sent only after registration so its reply is not missed.
        ipCamManager.setIpCamInterFace(this);
        queryLedStatus();

    }


    @Override
    public void onLanSearch(ArrayList<LanSearchData> paramArrayList) {
    }

    @Override
    public void onCmdOut(P2p_Action_Response response) {
    }

    @Override
    public void onVideo(P2p_Action_Response response) {
    }

    @Override
    public void onConnect(P2p_Action_Response response) {
        // Forwards the connect state as msg.what with a null payload. The handler acts only on
        // states 0, 1 and 2 here.
        if (null == response) {
            return;
        }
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
