/*
 * Lets the user rename one camera device over a command link managed by IpCamManager. onCreate
 * reads the device id and current name from the intent extras, shows a loading dialog and asks the
 * device for its name. The save menu item runs sendRename, which checks the text and sends a
 * rename command. onConnect and onCmdIn pack each callback into a Message and post it to
 * messageHandler, which makes every state change and UI update on the handler's looper.
 * loadingDialog is shared by all requests: each request shows it, and the matching reply dismisses
 * it and sets it to null.
 */
package com.belsato.keepeyes.ac;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.request.EditDeviceNameRequest;
import com.belsato.keepeyes.R;
import com.belsato.keepeyes.ui.dialog.SureDialog;
import com.belsato.keepeyes.ui.dialog.widget.CountdownDialog;
import com.belsato.keepeyes.ui.outside.fragmentation.event.EventBusHolder;
import com.belsato.own.app.OWN;
import com.belsato.own.app.Opera;
import com.belsato.own.box.ByteUtils;
import com.belsato.own.box.IoCtrl;
import com.belsato.own.box.KeyboardHelper;
import com.belsato.own.box.NetStateHelper;
import com.belsato.own.box.StringUtils;
import com.belsato.own.md.db.Net;
import com.belsato.own.md.mate.NetMate;
import com.ixrelor.ipcam.lib.control.CMD_Head;
import com.ixrelor.ipcam.lib.control.IpCamInterFace;
import com.ixrelor.ipcam.lib.control.IpCamManager;
import com.ixrelor.ipcam.lib.control.LanSearchData;
import com.ixrelor.ipcam.lib.control.P2p_Action_Response;
import com.ixrelor.ipcam.lib.control.Ret_Cmd;
import com.tutk.IOTC.AVIOCTRLDEFs;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

public class HomebaseUpdateNameActivity extends AppCompatActivity implements View.OnClickListener, IpCamInterFace {
    /**
     * Dialog for the request now waiting for a reply, or null when none is waiting. Handler cases
     * set it back to null after dismissing it, so a later reply neither dismisses it twice nor
     * shows a second toast.
     */
    private CountdownDialog loadingDialog = null;
    private IpCamManager ipCamManager = null;
    /**
     * Name from the intent extras, used only to prefill the input.
     */
    private String hostName;
    /**
     * Stored record for deviceId, looked up in onCreate; the name and rename replies write the new
     * name into it and save it.
     */
    private NetMate netMate;
    private EditText nameInput;
    private TextView titleView;
    private TextView shopTag;
    private TextView officeTag;
    private TextView homeTag;
    private TextView clearButton;
    private TextView hiddenTagOne,hiddenTagTwo;
    /**
     * Device id from the intent. Replies from other devices still update their own records in the
     * handler, but only this id drives the dialog, the toasts and the input.
     */
    private String deviceId;
    private String deviceType;
    /**
     * Name last sent by sendRename; the rename reply counts as a success only when the returned
     * name equals it.
     */
    private String pendingName;
    /**
     * Receives every callback as a Message whose what is either the connection result or the
     * command type, with the device id under "did" and the payload under "resp" (null for
     * connection results).
     */
    @SuppressLint("HandlerLeak")
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Bundle bundle = msg.getData();
            byte[] resp = bundle.getByteArray("resp");
            String _did = bundle.getString("did");
            // Messages for ids with no stored record are dropped before the switch, so every case
            // can use reportingNet without a null check.
            NetMate reportingNet = OWN.own().findNetByID(_did);
            if (reportingNet == null) {
                return;
            }
            switch (msg.what) {
                case 0:
                    // Only for this screen's device does this result end the wait with a timeout
                    // toast; the record is set to online 0 in every case.
                    if (_did.equals(HomebaseUpdateNameActivity.this.deviceId)) {
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                            loadingDialog = null;
                            IoCtrl.showToast(HomebaseUpdateNameActivity.this, HomebaseUpdateNameActivity.this.getString(R.string.con_time_out));
                        }
                    }
                    reportingNet.online = 0;
                    break;
                case 1:
                    reportingNet.online = 1;
                    break;
                case 2:
                    // For "B1" or "C1" nets, result 2 means connected. For "04" nets it sends
                    // command 16 instead, and case 16 decides. Other types keep their online value.
                    if ("B1".equals(reportingNet.type) || "C1".equals(reportingNet.type)) {
                        // The success toast is shown only while this screen's device still has its
                        // dialog open.
                        if (_did.equals(HomebaseUpdateNameActivity.this.deviceId) && loadingDialog != null) {
                            loadingDialog.dismiss();
                            loadingDialog = null;
                            IoCtrl.showToast(HomebaseUpdateNameActivity.this, HomebaseUpdateNameActivity.this.getString(R.string.connect_success));
                        }
                        reportingNet.online = 2;
                    } else if ("04".equals(reportingNet.type)) {
                        reportingNet.online = 1;
                        // verify the device password
                        HomebaseUpdateNameActivity.this.ipCamManager.sendCmd(new CMD_Head(_did, 0, 16, IoCtrl.LoginReq.build(reportingNet.pwd.getBytes(), OWN.own().getUserID())));
                    }
                    break;
                case 3:
                    reportingNet.online = 3;
                    break;
                case 9:
                    // Splits the reply into fixed fields at offsets 0, 16, 32, 64, 68, 72, 76, 80
                    // and 84, so resp must hold at least 92 bytes or System.arraycopy throws
                    // IndexOutOfBoundsException. The last step closes the loading dialog.
                    byte[] bytesAt0 = new byte[16];
                    byte[] bytesAt16 = new byte[16];
                    byte[] bytesAt32 = new byte[32];
                    byte[] bytesAt64 = new byte[4];
                    byte[] bytesAt68 = new byte[4];
                    byte[] bytesAt72 = new byte[4];
                    byte[] bytesAt76 = new byte[4];
                    System.arraycopy(resp, 0, bytesAt0, 0, 16);
                    System.arraycopy(resp, 16, bytesAt16, 0, 16);
                    System.arraycopy(resp, 32, bytesAt32, 0, 32);
                    System.arraycopy(resp, 64, bytesAt64, 0, 4);
                    System.arraycopy(resp, 68, bytesAt68, 0, 4);
                    System.arraycopy(resp, 72, bytesAt72, 0, 4);
                    System.arraycopy(resp, 76, bytesAt76, 0, 4);
                    System.arraycopy(resp, 80, new byte[4], 0, 4);
                    System.arraycopy(resp, 84, new byte[8], 0, 8);

                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                        loadingDialog = null;
                    }
                    break;
                case 16: // password verification reply
                    // A first int of 0 leads to the accepted branch below. Status 3 only sets
                    // online to 5; any other nonzero status marks the password wrong, disconnects
                    // the device, removes its API and shows a dialog whose button passes the
                    // record to NetStateHelper.handleWrongPassword.
                    int readIntAt = ByteUtils.readIntAt(resp, 0);
                    if (readIntAt != 0) {
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                            loadingDialog = null;
                        }
                        if (readIntAt == 3) {
                            reportingNet.online = 5;
                        } else {
                            reportingNet.isWrongPwd = true;
                            reportingNet.online = 3;
                            HomebaseUpdateNameActivity.this.ipCamManager.disConnect(reportingNet.net);
                            HomebaseUpdateNameActivity.this.ipCamManager.removeApi(reportingNet.net);
                            new SureDialog(HomebaseUpdateNameActivity.this, 0, R.string.modify_remind, 0, -1, null, null, view -> NetStateHelper.handleWrongPassword(HomebaseUpdateNameActivity.this, reportingNet));
                            break;
                        }
                    } else {
                        reportingNet.online = 2;
                        // isWrongPwd is cleared and saved only when it was set, so an accepted
                        // reply after an earlier failure is persisted, while repeat successes skip
                        // the save.
                        if (reportingNet.isWrongPwd) {
                            reportingNet.isWrongPwd = false;
                            Net.onSave(reportingNet);
                        }
                        // The capability flags are read from byte 11 and bits 0 to 3 of byte 8; a
                        // byte missing from a short reply leaves its flags unset. These flags are
                        // only ever set to true here, never cleared.
                        if (resp.length > 11 && resp[11] == 1) {
                            reportingNet.isSupportMonthFlag = true;
                        }
                        // Example: byte 8 equal to 0x05 has bits 0 and 2 set, so isSupportPlanFlag
                        // and isRulerViewFlag become true and isResetFlag and isCloudRecordFlag
                        // are left as they were.
                        if (resp.length > 8 && (resp[8] & 1) == 1) {
                            reportingNet.isSupportPlanFlag = true;
                        }
                        if (resp.length > 8 && (resp[8] & 2) == 2) {
                            reportingNet.isResetFlag = true;
                        }
                        if (resp.length > 8 && (resp[8] & 4) == 4) {
                            reportingNet.isRulerViewFlag = true;
                        }
                        if (resp.length > 8 && (resp[8] & 8) == 8) {
                            reportingNet.isCloudRecordFlag = true;
                        }
                        if (_did.equals(HomebaseUpdateNameActivity.this.deviceId) && loadingDialog != null) {
                            loadingDialog.dismiss();
                            loadingDialog = null;
                            IoCtrl.showToast(HomebaseUpdateNameActivity.this, HomebaseUpdateNameActivity.this.getString(R.string.connect_success));
                            break;
                        }
                    }
                    break;
                case 1106: // camera name reply
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                        loadingDialog = null;
                    }
                    // The reply overwrites the input and the stored record only when it comes from
                    // this screen's device and differs from the stored name; the record is then
                    // saved and refreshed.
                    String name = IoCtrl.bytesToString(resp);
                    if (_did.equals(HomebaseUpdateNameActivity.this.deviceId) && !reportingNet.name.equals(name)) {
                        nameInput.setText(name);
                        StringUtils.moveCursorToEnd(nameInput);
                        netMate.name = name;
                        Net.onSave(netMate);
                        NetStateHelper.refreshNet(netMate, false, -1);
                    }
                    break;
                case 1108: // rename reply
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                        loadingDialog = null;
                    }
                    String returnedName = IoCtrl.bytesToString(resp);
                    Log.i("aaaa", "retrun_name:" + returnedName);
                    // Success needs the device to echo exactly the name that was sent. Any other
                    // name leaves the record unchanged and shows a failure toast.
                    if (returnedName.equals(pendingName)) {
                        IoCtrl.showToast(HomebaseUpdateNameActivity.this, HomebaseUpdateNameActivity.this.getString(R.string.edit_success));
                        // On success the record is saved, passed to EditDeviceNameRequest,
                        // refreshed and posted on the event bus before the keyboard is hidden and
                        // the screen closes.
                        netMate.name = pendingName;
                        Net.onSave(netMate);
                        new EditDeviceNameRequest(netMate.net, pendingName, null);
                        NetStateHelper.refreshNet(netMate, false, -1);
                        EventBusHolder.getBus(HomebaseUpdateNameActivity.this).post(new Opera.SideRefreshByNet(netMate));
                        KeyboardHelper.INSTANCE.hideKeyboard(HomebaseUpdateNameActivity.this, officeTag);
                        onBackPressed();
                        break;
                    }
                    IoCtrl.showToast(HomebaseUpdateNameActivity.this, HomebaseUpdateNameActivity.this.getString(R.string.host_setting_fail));
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };
    /**
     * Sets up the toolbar with a back action that hides the keyboard before leaving. It wires the
     * three preset tags and the clear button to onClick, and hides the two extra tag views.
     */
    private void initViews() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        titleView = findViewById(R.id.tv_toolbar);
        titleView.setText(R.string.edit_name_device);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_action_back2);
        toolbar.setNavigationOnClickListener(view -> {
            KeyboardHelper.INSTANCE.hideKeyboard(this, view);
            onBackPressed();
        });

        nameInput = findViewById(R.id.et_edit_name);
        clearButton = findViewById(R.id.iv_clear_config_name);
        clearButton.setOnClickListener(this);
        officeTag = findViewById(R.id.office_text);
        homeTag = findViewById(R.id.home_text);
        shopTag = findViewById(R.id.uk_text);
        hiddenTagOne = findViewById(R.id.text1);
        hiddenTagTwo = findViewById(R.id.text2);
        // Preset labels are fixed strings, and tapping one copies this exact text into the input.
        officeTag.setText("Office");
        homeTag.setText("Home");
        shopTag.setText("Shop");
        hiddenTagOne.setVisibility(View.GONE);
        hiddenTagTwo.setVisibility(View.GONE);
        officeTag.setOnClickListener(this);
        homeTag.setOnClickListener(this::onClick);
        shopTag.setOnClickListener(this);
    }

    /**
     * Does nothing when OWN reports the device offline. Checks run in this order: empty text,
     * Chinese text longer than 7 characters, more than 21 bytes, same as the stored name, special
     * characters after trimming, and the sequence "#,". Each failed check shows a toast and sends
     * nothing.
     */
    private void sendRename(String newName) {
        if (OWN.own().onNetOnline(this, netMate)) {
            if (TextUtils.isEmpty(newName)) {
                IoCtrl.showToast(this, getString(R.string.input_device_name));
                return;
            }
            if (StringUtils.containsChinese(newName) && newName.length() > 7) {
                IoCtrl.showToast(this, getString(R.string.char_limit_tip));
                return;
            }
            if (newName.getBytes().length > 21) {
                IoCtrl.showToast(this, getString(R.string.input_device_name));
                return;
            }
            if (newName.equals(netMate.name)) {
                IoCtrl.showToast(this, getString(R.string.edit_tfail));
            } else if (IoCtrl.hasSpecialChar(newName.trim())) {
                IoCtrl.showToast(this, getString(R.string.special_contains));
            } else if (newName.contains("#,")) {
                IoCtrl.showToast(this, getString(R.string.cannot_input_this_string));
            } else {
                // The dialog is shown before the command goes out; the 1108 reply case closes it.
                loadingDialog = new CountdownDialog(this, getString(R.string.loading), false);
                loadingDialog.show();
                try {
                    this.pendingName = newName;
                    // Android's default charset is UTF-8, so the 21-byte check above keeps this
                    // copy inside the 24-byte buffer with at least three zero bytes after it. For
                    // "Office", 6 bytes are copied and 18 zeros follow.
                    byte[] nameBuffer = new byte[24];
                    byte[] bytes = newName.getBytes("utf-8");
                    System.arraycopy(bytes, 0, nameBuffer, 0, bytes.length);
                    // rename request
                    ipCamManager.sendCmd(new CMD_Head(this.deviceId, 0, 1107, AVIOCTRLDEFs.SNeoCamRenameReq.parseContent(nameBuffer)));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }
    }
    @Override
    public void onClick(View v) {

        // A preset tag copies its label into the input with the cursor at the end, and the clear
        // button empties it. Neither sends anything until save is chosen.
        int vId = v.getId();
        switch (vId) {
            case (R.id.office_text):
            case (R.id.uk_text):
            case (R.id.home_text): {
                TextView tv = (TextView) v;
                nameInput.setText(tv.getText());
                StringUtils.moveCursorToEnd(nameInput);
                break;
            }
            case R.id.iv_clear_config_name: {
                Log.e("bbb", "点击了清除");
                nameInput.setText("");
                break;
            }
        }
    }

    @Override
    public void onCmdIn(P2p_Action_Response action_response) {
        // The first entry of ioCtrlType becomes what, so the command type picks the handler case,
        // and the reply bytes travel under "resp".
        if (action_response != null) {
            Ret_Cmd ret_Cmd = action_response.ret_CmdIn;
            byte[] data = ret_Cmd.data;
            int[] ioCtrlType = ret_Cmd.ioCtrlType;
            String did = action_response.did;
            Bundle bundle = new Bundle();
            bundle.putString("did", did);
            bundle.putByteArray("resp", data);
            Message msg = this.messageHandler.obtainMessage();
            msg.what = ioCtrlType[0];
            msg.setData(bundle);
            this.messageHandler.sendMessage(msg);
        }
    }

    @Override
    public void onConnect(P2p_Action_Response p2p_action_response) {
        // ret_Connect becomes what, so connection results share the handler's switch with command
        // types. The payload is null, and cases 0 to 3 never read it.
        if (p2p_action_response != null) {
            String did = p2p_action_response.did;
            Bundle bundle = new Bundle();
            bundle.putString("did", did);
            bundle.putByteArray("resp", null);
            Message msg = this.messageHandler.obtainMessage();
            msg.what = p2p_action_response.ret_Connect;
            msg.setData(bundle);
            this.messageHandler.sendMessage(msg);
        }

    }

    /**
     * Outgoing commands, video frames and LAN search results need no handling on this screen.
     */
    @Override
    public void onCmdOut(P2p_Action_Response action_response) {

    }

    @Override
    public void onVideo(P2p_Action_Response p2p_action_response) {

    }

    @Override
    public void onLanSearch(ArrayList<LanSearchData> arrayList) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_name);
        getWindow().addFlags(128);
        initViews();
        // Without extras, deviceId stays null, so the record lookup below is done with a null id.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            hostName = extras.getString("hostName");
            deviceId = extras.getString("_did");
            deviceType = extras.getString("dev_type");
            nameInput.setText(hostName);
            //设置光标位置到最后
            StringUtils.moveCursorToEnd(nameInput);
        }
        ipCamManager = IpCamManager.getInstance();
        netMate = OWN.own().findNetByID(this.deviceId);
        // When the device is not online the activity is finished; the condition below repeats the
        // check, so the name request is sent only if the second check passes.
        boolean netValid = OWN.own().onNetOnline(HomebaseUpdateNameActivity.this, netMate);
        // A null manager only shows a toast, and the screen stays open without sending any
        // request.
        if (ipCamManager == null) {
            IoCtrl.showToast(this, getString(R.string.currnet_status_can_not_edit));
        } else {
            if (!netValid) {
                finish();
            }
            if (netMate != null && OWN.own().onNetOnline(this, netMate)) {
                loadingDialog = new CountdownDialog(this, getString(R.string.loading), false);
                loadingDialog.show();
                // request the current camera name
                ipCamManager.sendCmd(new CMD_Head(deviceId, 0, 1105, AVIOCTRLDEFs.SMsgAVIoctrlGetCameraNameReq.parseContent()));
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_update_name, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Save runs sendRename on the current input text; its result arrives later in the
        // handler's 1108 case.
        if (id == R.id.action_save_name) {
            sendRename(nameInput.getText().toString());
            return true;
        }

        return super.onOptionsItemSelected(item);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Registers this activity as the manager's listener on each resume, which follows
        // onCreate, so replies can reach onCmdIn and onConnect.
        if (ipCamManager != null) {
            ipCamManager.setIpCamInterFace(this);
        }
    }

}
