/*
 * Renames one camera channel of a networked device. Extras supply the device id, channel and
 * initial name. onResume registers the activity as the IpCamManager callback and puts the name
 * into the edit field. The completion menu item checks the typed name and sends a rename command
 * (type 38931) with a zero-padded 32-byte UTF-8 name. onConnect and onCmdIn put each device event
 * into a Message keyed by its code and post it to the deal handler. The handler updates the
 * reporting device's online state and answers login replies. On a 38932 reply it saves pendingName
 * into the matching camera records and closes the screen.
 */
package com.belsato.keepeyes.ac;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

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

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

/**
 * 摄像机名称修改界面
 */

public class CameraUpdateNameActivity extends AppCompatActivity implements View.OnClickListener, IpCamInterFace {
    /**
     * Device id from the "_did" extra; it is null when the intent has no extras, and it is the id
     * commands are sent to and replies are matched against.
     */
    private String did;
    private String devType;
    private String hostName;

    /**
     * Channel from the "chn" extra; it is sent in the rename payload and used to find the camera
     * record to update.
     */
    private int channel;
    private NetMate netMate;
    /**
     * Non-null only while a request is waiting; each reply path dismisses it and sets it back to
     * null, so a later reply shows no second toast.
     */
    private CountdownDialog loadingDialog = null;

    private IpCamManager ipCamManager = null;

    private TextView titleText;
    private EditText nameEdit;
    private TextView clearButton;

    /**
     * Five preset names; clicking one copies its text into nameEdit.
     */
    private TextView quickNameFirst, quickNameSecond, quickNameThird, quickNameFourth, quickNameFifth;
    /**
     * Holds the name most recently sent. The reply handler saves this name.
     */
    private String pendingName;

    /**
     * Created when the activity is built, so it uses the main thread's Looper and all device
     * events are handled there. Codes 0 to 3 come from onConnect's ret_Connect, with a null "resp"
     * array. Other codes come from onCmdIn's first ioCtrlType entry. Events for any device id
     * known to OWN are handled, not just this screen's device.
     */
    @SuppressLint("HandlerLeak")
    private Handler deal = new Handler() {

        public void handleMessage(Message msg) {
            Bundle b = msg.getData();
            byte[] data = b.getByteArray("resp");
            String did = b.getString("did");
            NetMate nets = OWN.own().findNetByID(did);
            // An id with no NetMate ends handling here, before the switch, so unknown devices
            // change nothing.
            if (nets == null)
                return;
            switch (msg.what) {
                // 判断是否可以连接
                case 0:
                    // Disconnect: only a wait for this screen's device is closed with a toast, but
                    // the reporting device is always marked offline (0).
                    if (did.equals(CameraUpdateNameActivity.this.did)) {
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                            loadingDialog = null;
                            IoCtrl.showToast(CameraUpdateNameActivity.this, getString(R.string.connstus_disconnect));
                        }
                    }
                    nets.online = 0;
                    break;
                case 1:
                    nets.online = 1;
                    break;
                case 2:
                    // This test uses the reporting device's type. A B1 or C1 device is marked 2
                    // without a login.
                    if (("B1".equals(nets.type)) || ("C1".equals(nets.type))) {
                        if (did.equals(CameraUpdateNameActivity.this.did)) {
                            if (loadingDialog != null) {
                                loadingDialog.dismiss();
                                loadingDialog = null;
                                IoCtrl.showToast(CameraUpdateNameActivity.this, getString(R.string.connstus_connected));
                            }
                        }
                        nets.online = 2;
                        break;
                    }

                    // For type "04" the device is marked 1 and a login command (type 16) is sent
                    // with its password bytes and the user id; the answer comes back as case 16.
                    if ("04".equals(nets.type)) {
                        nets.online = 1;
                        CMD_Head head = new CMD_Head(did, 0, 16,
                                IoCtrl.LoginReq.build(nets.pwd.getBytes(), OWN.own().getUserID()));
                        ipCamManager.sendCmd(head);
                    }
                    break;
                case 3:
                    nets.online = 3;
                    break;
                // Login reply: an int at offset 0 of 0 means success. Feature flags are read from
                // bits of byte 8 (0x01 plan, 0x02 reset, 0x04 ruler, 0x08 cloud record) and from
                // byte 11 equal to 1 (month). For example, data[8] = 0x05 sets the plan and ruler
                // flags. These flags are only ever set true here, never cleared.
                case 16:
                    int type = ByteUtils.readIntAt(data, 0);

                    if (type == 0) {
                        nets.online = 2;

                        // The wrong-password mark is cleared and saved only if it was set, which
                        // avoids a save on every login.
                        if (nets.isWrongPwd) {
                            nets.isWrongPwd = false;
                            Net.onSave(nets);
                        }

                        if (data.length > 11 && data[11] == 1) {
                            nets.isSupportMonthFlag = true;
                        }
                        if (data.length > 8 && (data[8] & 0x01) == 0x00000001) {
                            nets.isSupportPlanFlag = true;
                        }

                        if (data.length > 8 && (data[8] & 0x02) == 0x00000002) {
                            nets.isResetFlag = true;
                        }
                        if (data.length > 8 && (data[8] & 0x04) == 0x00000004) {
                            nets.isRulerViewFlag = true;
                        }
                        if (data.length > 8 && (data[8] & 0x08) == 0x00000008) {
                            nets.isCloudRecordFlag = true;
                        }

                        if (did.equals(CameraUpdateNameActivity.this.did)) {
                            if (loadingDialog != null) {
                                loadingDialog.dismiss();
                                loadingDialog = null;
                                IoCtrl.showToast(CameraUpdateNameActivity.this, getString(R.string.connstus_connected));
                            }
                        }
                        break;
                    } else {
                        // Any failed login closes the wait even for another device. Result 3 only
                        // marks the device 5 and keeps the connection. Every other nonzero result
                        // marks a wrong password, drops and removes the connection, and shows a
                        // dialog whose confirm hands the device to NetStateHelper.
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                            loadingDialog = null;
                        }

                        if (type == 3) {
                            nets.online = 5;
                            break;
                        }
                        nets.isWrongPwd = true;
                        nets.online = 3;
                        ipCamManager.disConnect(nets.net);
                        ipCamManager.removeApi(nets.net);
                        new SureDialog(CameraUpdateNameActivity.this, 0, R.string.error_pwd, 0, -1, null, null,
                                (v) -> {
                                    NetStateHelper.handleWrongPassword(CameraUpdateNameActivity.this, nets);
                                });
                        break;
                    }

                // Reply to the rename. An int of 0 at offset 0 means success. Every camera of
                // netMate with this channel whose id matches the reply is rewritten with a
                // zero-padded 32-byte UTF-8 name, saved, copied to OWN's camera record, refreshed
                // and announced on the event bus, and then the screen goes back. The 21-byte limit
                // in updateCameraName keeps the copy within 32 bytes. The success toast shows even
                // when no camera matched.
                case 38932:
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                        loadingDialog = null;
                    }
                    int ret = ByteUtils.readIntAt(data, 0);
                    // The name is taken from pendingName, the exact name that was sent.
                    String name = pendingName;
                    if (ret == 0) {
                        for (int i = 0; i < netMate.cameras.size(); i++) {
                            if (netMate.cameras.get(i).channel == channel && netMate.cameras.get(i).net.equals(did)) {
                                try {
                                    CameraMate camnet = netMate.cameras.get(i);
                                    camnet.nameByte = new byte[32];
                                    byte[] byte_name = name.getBytes("utf-8");
                                    System.arraycopy(byte_name, 0, camnet.nameByte, 0, byte_name.length);
                                    camnet.name = IoCtrl.bytesToString(camnet.nameByte);
                                    Camera.onSave(camnet);
                                    CameraMate cam = OWN.own().findCameraByIDAndChannel(netMate.net, channel);
                                    if (cam != null) {
                                        cam.name = camnet.name;
                                    }
                                    NetStateHelper.refreshNet(netMate, false, channel);
                                    EventBusHolder.getBus(CameraUpdateNameActivity.this).post(new Opera.CameraRefreshByCamera(camnet));

                                    KeyboardHelper.INSTANCE.hideKeyboard(CameraUpdateNameActivity.this, quickNameFirst);
                                    onBackPressed();
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        IoCtrl.showToast(CameraUpdateNameActivity.this, getString(R.string.host_setting_success));
                    } else
                        IoCtrl.showToast(CameraUpdateNameActivity.this, getString(R.string.host_setting_fail));
                    break;
            }
            // Runs after every case, including codes the switch ignores.
            super.handleMessage(msg);
        }

    };


    /**
     * Binds views. Back navigation hides the soft keyboard before leaving. The clear button and
     * the five preset names all go to onClick.
     */
    private void initViews() {

        Toolbar toolbar = findViewById(R.id.toolbar);
        titleText = findViewById(R.id.toolbar_title);
        titleText.setText(R.string.camera_reset_name_title);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.mipmap.ic_back);
        toolbar.setNavigationOnClickListener((view)->{
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            if (inputMethodManager.isActive() & this.getCurrentFocus()!=null) {
                inputMethodManager.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(),0);
            }
            onBackPressed();
        });

        nameEdit = findViewById(R.id.et_update_name);
        clearButton = findViewById(R.id.tv_update_name_clear);

        clearButton.setOnClickListener(this);

        // Done on the keyboard only hides it and consumes the action; the name is sent only
        // through the completion menu item.
        nameEdit.setOnEditorActionListener((view, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                return true;
            }
            return false;
        });

        quickNameFirst = findViewById(R.id.tv_device_name_Y);
        quickNameSecond = findViewById(R.id.tv_device_name_Z);
        quickNameThird = findViewById(R.id.tv_device_name_A);
        quickNameFourth = findViewById(R.id.tv_device_name_B);
        quickNameFifth = findViewById(R.id.tv_device_name_C);

        quickNameFirst.setOnClickListener(this);
        quickNameSecond.setOnClickListener(this);
        quickNameThird.setOnClickListener(this);
        quickNameFourth.setOnClickListener(this);
        quickNameFifth.setOnClickListener(this);
    }

    /**
     * Checks run in order and the first failure shows a toast and returns, so nothing is sent.
     * Chinese text is capped at 7 characters, and any name at 21 bytes. For example, 7 Chinese
     * characters take 21 UTF-8 bytes and pass, while 8 are refused. The name is compared with the
     * device's name in netMate. Only the trimmed name is checked for reuse, but the untrimmed name
     * is sent.
     */
    private void updateCameraName(String name){
        if (!OWN.own().onNetOnline(this, netMate)){
            return;
        }
        if (TextUtils.isEmpty(name)) {
            IoCtrl.showToast(this, getString(R.string.dy_address_book_alert_input_name));
            return;
        }

        if (StringUtils.containsChinese(name) && name.length() > 7) {
            IoCtrl.showToast(this, getString(R.string.chinese_enter_seven));
            return;
        }

        if (name.getBytes().length > 21) {
            IoCtrl.showToast(this, getString(R.string.dy_address_book_alert_input_name));
            return;
        }

        if (name.equals(netMate.name)){
            IoCtrl.showToast(this, getString(R.string.update_content_same));
            return;
        }

        if (IoCtrl.isNameUsed(name.trim())) {
            IoCtrl.showToast(this, getString(R.string.dy_the_name_exists));
            return;
        }

        if (name.contains("#,")) {
            IoCtrl.showToast(this, getString(R.string.rename_tips));
            return;
        }

        // The dialog is shown and pendingName set before sending, so a fast reply finds both
        // ready.
        loadingDialog = new CountdownDialog(this, getString(R.string.please_ee_later), false);
        loadingDialog.show();
        try {
            pendingName = name;
            // Unused bytes stay zero. renameCmd.create takes the channel, a 0 and this buffer, and
            // the result is sent as command 38931 to this device.
            byte[] byte_name = new byte[32];
            byte[] btPwd_temp = name.getBytes("utf-8");
            System.arraycopy(btPwd_temp, 0, byte_name, 0, btPwd_temp.length);
            byte b_name[] = IoCtrl.renameCmd.create(channel, 0, byte_name);
            CMD_Head cmd = new CMD_Head(did, 0, 38931, b_name);
            ipCamManager.sendCmd(cmd);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);//强制隐藏键盘
        if (imm.isActive() && getCurrentFocus() != null) {
            if (getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
            }
        }
    }

    /**
     * Clear empties the field. A preset copies its text and moves the cursor to the end, without
     * sending.
     */
    @Override
    public void onClick(View v) {
        String tango = "bbb";
        switch (v.getId()) {
            case R.id.tv_update_name_clear:
                Log.e(tango, "点击了清除");
                nameEdit.setText("");
                break;
            case R.id.tv_device_name_Y:
            case R.id.tv_device_name_Z:
            case R.id.tv_device_name_A:
            case R.id.tv_device_name_B:
            case R.id.tv_device_name_C:
                TextView text = (TextView) v;
                nameEdit.setText(text.getText());
                StringUtils.moveCursorToEnd(nameEdit);
                break;
        }
    }

    /**
     * Reads the extras, then looks up the device twice, once for the online check and once for
     * netMate. finish() inside onCreate makes the system skip onResume, so a null manager is never
     * reached there. An offline device also closes the screen.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_camera_name);
        getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        initViews();

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            hostName = bundle.getString("hostName");
            did = bundle.getString("_did");
            devType = bundle.getString("dev_type");
            channel = bundle.getInt("chn");
            StringUtils.moveCursorToEnd(nameEdit);//默认光标所在位置
        }

        NetMate nets = OWN.own().findNetByID(did);
        boolean OnNetOnline_flag = OWN.own().onNetOnline(this, nets);

        ipCamManager = IpCamManager.getInstance();
        netMate = OWN.own().findNetByID(did);
        // Without a manager the screen shows a toast and closes.
        if (ipCamManager == null) {
            IoCtrl.showToast(this, getString(R.string.init_fail));
            finish();
            return;
        }
        if (!OnNetOnline_flag) {
            finish();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.menu_devset_complete, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * The completion item sends the field's current text through updateCameraName.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.option_completion) {
            updateCameraName(nameEdit.getText().toString());
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Registering here on each resume sends device callbacks to this screen again after another
     * screen took them. hostName refills the field on every resume, replacing any text typed
     * before the pause.
     */
    @Override
    protected void onResume() {
        super.onResume();
        ipCamManager.setIpCamInterFace(this);

        if (nameEdit != null) {
            if (hostName != null) {
                nameEdit.setText(hostName);
                StringUtils.moveCursorToEnd(nameEdit);
            }
        }
    }

    @Override
    public void onVideo(P2p_Action_Response arg0) {
    }

    @Override
    public void onCmdOut(P2p_Action_Response response) {

    }

    /**
     * Packs the device id and response bytes into a Bundle and posts them to deal under the first
     * command type, so all handling happens on the handler's thread.
     */
    @Override
    public void onCmdIn(P2p_Action_Response arg0) {
        if (arg0 == null)
            return;
        Ret_Cmd ret = arg0.ret_CmdIn;
        byte[] data = ret.data;
        int[] cmd = ret.ioCtrlType;
        String did = arg0.did;
        Bundle b = new Bundle();
        b.putString("did", did);
        b.putByteArray("resp", data);
        Message msg = deal.obtainMessage();
        msg.what = cmd[0];
        msg.setData(b);
        deal.sendMessage(msg);
    }

    /**
     * Posts the connection state as the message code with a null "resp", so codes 0 to 3 in deal
     * never read the data array.
     */
    @Override
    public void onConnect(P2p_Action_Response arg0) {
        if (arg0 == null)
            return;
        String did = arg0.did;
        Bundle b = new Bundle();
        b.putString("did", did);
        b.putByteArray("resp", null);
        Message msg = deal.obtainMessage();
        msg.what = arg0.ret_Connect;
        msg.setData(b);
        deal.sendMessage(msg);
    }

    @Override
    public void onLanSearch(ArrayList<LanSearchData> arg0) {

    }
}
