/*
 * Shows and changes a camera's clock time zone over the camera link held by IpCamManager. onResume
 * registers the activity as the link's callback and sends a time zone request. Replies arrive
 * through onCmdIn or onConnect and are wrapped into a Message for messageHandler, where the 1138
 * reply sets the clock text, the zone label and zoneIndex, then builds the zone list. Tapping a
 * list entry or the save action calls sendTimeZone, which turns zoneIndex back into an hour and
 * half-hour offset; the 1140 reply shows the result and closes the screen. loadingDialog is
 * shared: each request opens one, and several reply cases dismiss it and reset the field to null.
 */
package com.belsato.keepeyes.ac;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.belsato.keepeyes.R;
import com.belsato.keepeyes.core.adapter.list.TimeZoneAdapter;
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
import com.tutk.IOTC.Packet;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

public class TimeZoomSettingActivity extends AppCompatActivity
        implements View.OnClickListener, IpCamInterFace {
    private RelativeLayout zoneSelector;
    private TextView utcTimeText, zoneText, titleText;
    private ImageButton dropdownButton;
    private ListView zoneList;
    private Switch timeSwitch;

    /**
     * Clock value taken from a reply: the 8-byte value of a 1114 reply, or the seconds field at
     * offset 268 of a 1138 reply, which is multiplied by 1000 before formatting.
     */
    private long utcTime;
    private NetMate netMate;
    private String deviceId;
    /**
     * Whether zoneList is currently shown; flipped by onClick and cleared when an entry is picked.
     */
    private boolean listExpanded;
    /**
     * Index into the 25-entry zone list; stays -1 until a 1138 reply sets it, and is set again by
     * each list tap.
     */
    private int zoneIndex = -1;
    private TimeZoneAdapter adapter;
    /**
     * Wait dialog of the request in flight; set back to null after dismissal so later replies
     * don't dismiss it twice and null checks tell whether a request is still waiting.
     */
    private CountdownDialog loadingDialog = null;
    private IpCamManager camManager = null;
    //0: switch off, 1: switch on
    int switchState = 0;
    /**
     * Counts both 1116 and 1140 replies; a 1116 reply closes the screen once this reaches 2.
     */
    private int responseCount = 0;
    /**
     * Rows for TimeZoneAdapter, one map per zone with the label under "timezoom" and "1" or "0"
     * under "select".
     */
    List<Map<String, String>> zoneItems = new ArrayList<>();

    /**
     * Guards reads from a reply body: false for null or for a body shorter than the bytes about to
     * be read, so a short reply is skipped instead of throwing.
     */
    private static boolean hasBytes(byte[] data, int length) {
        return data != null && data.length >= length;
    }

    /**
     * Reads the first eight bytes as a little-endian long: array[0] is the lowest byte and
     * array[7] the highest, e.g. {0x10, 0x01, 0, 0, 0, 0, 0, 0} gives 0x0110 = 272. Masking with
     * 0xFF stops sign extension of negative bytes; arrays shorter than eight throw, hence the
     * hasBytes check in the 1114 case.
     */
    public static long bytesToLong(byte[] array) {
        long l = 0;
        l = l
                | ((long) (array[0]) & 0xFF)
                | (((long) (array[1]) & 0xFF) << 8)
                | (((long) (array[2]) & 0xFF) << 16)
                | (((long) (array[3]) & 0xFF) << 24)
                | (((long) (array[4]) & 0xFF) << 32)
                | (((long) (array[5]) & 0xFF) << 40)
                | (((long) (array[6]) & 0xFF) << 48)
                | (((long) (array[7]) & 0xFF) << 56);
        return l;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.device_timezoom);
        // Keeps the display awake while this screen is open.
        TimeZoomSettingActivity.this.getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            bundle.getString("hostName");
            deviceId = bundle.getString("_did");
            bundle.getString("dev_type");
        }
        camManager = IpCamManager.getInstance();
        // deviceId stays null if the intent carried no extras; the netMate found here gates every
        // later request.
        netMate = OWN.own().findNetByID(deviceId);
        // When the camera is not reachable the screen is closed with finish().
        boolean isState = OWN.own().onNetOnline(this, netMate);
        Log.e("bbbb", "isState=" + isState);
        if (!isState) {
            finish();
        }

        bindElement();

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);  //标题栏
        titleText = (TextView) findViewById(R.id.nav_title);
        titleText.setText(R.string.time_zone);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.mipmap.ic_nav_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TimeZoomSettingActivity.this.finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registers this activity as the manager's callback on every resume so replies reach
        // onCmdIn here; requestDeviceTime then refreshes the shown values each time the screen
        // comes back.
        camManager.setIpCamInterFace(this);
        requestDeviceTime();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_action_save, menu);
        // Returning false keeps the inflated save menu from being shown; a tap on a list entry
        // sends the change through sendTimeZone as well.
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_save) {
            sendTimeZone();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Sends the selected zone as command 1139. The list index is split into a whole-hour zone and
     * a minute part: index 18 gives zone 6 with 30 minutes, index 19 gives zone 7, index 11 gives
     * zone 0 and index 0 gives zone -11. The content also carries the local time text from
     * formatZoneTime and the current time in seconds. Nothing is sent when the camera is offline,
     * and the wait dialog stays open until a reply dismisses it.
     */
    private void sendTimeZone() {
        if (OWN.own().onNetOnline(TimeZoomSettingActivity.this, netMate)) {

            loadingDialog = new CountdownDialog(this, getString(R.string.please_wait), false);
            loadingDialog.show();


            // gtm is the raw distance from index 11 and is one more than the real hour from index
            // 19 up; formatZoneTime and the minute argument below both expect this raw value.
            int gtm = zoneIndex - 11;
            long time = System.currentTimeMillis();
            int zone = 0;

            // list entries from index 18 on are shifted by the extra GMT+6:30 entry
            if (gtm >= 7) {
                zone = zoneIndex - 12;

            } else {
                zone = zoneIndex - 11;
            }

            String utcfm = formatZoneTime(gtm, time, false);
            Log.i("aaaa", "set timestr:" + utcfm + "--zone:" + zone);
            try {
                byte[] content = AVIOCTRLDEFs.SMsgAVIoctrlTimeZoneExt.parseContent(
                        276, 0, zone, utcfm.getBytes("utf-8"), time / 1000, gtm == 7 ? 30 : 0);
                CMD_Head head = new CMD_Head(deviceId, 0, 1139, content);
                camManager.sendCmd(head);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Shifts a millisecond timestamp by gtm hours, plus one more when isHasHour is set, and prints
     * it as "yyyy-MM-dd HH:mm:ss" in UTC so the output is the wall clock of that offset, e.g. 0 ms
     * with gtm 8 gives "1970-01-01 08:00:00". Used for the clock text when the 1138 reply carries
     * no usable string.
     */
    private String formatUtcTime(int gtm, long time, boolean isHasHour) {
        time += gtm * 60 * 60 * 1000;
        if (isHasHour)
            time += 3600 * 1000;
        Date date = new Date(time);
        Log.i("aaaa", "date:" + date);
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
        return formatter.format(date);
    }

    /**
     * Like formatUtcTime but takes the raw list offset from sendTimeZone and removes the half-hour
     * shift: gtm 7 adds 6.5 hours and gtm above 7 adds gtm - 1 hours, e.g. gtm 9 adds 8 hours.
     * Date and time are joined with ';' instead of a space.
     */
    private String formatZoneTime(int gtm, long time, boolean isHasHour) {
        if (gtm > 7)
            time += (gtm - 1) * 60 * 60 * 1000;
        else if (gtm == 7)
            time += gtm * 60 * 60 * 1000 - 30 * 60 * 1000;
        else
            time += gtm * 60 * 60 * 1000;

        if (isHasHour)
            time += 3600 * 1000;
        Date date = new Date(time);
        Log.i("aaaa", "date:" + date);
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd;HH:mm:ss");
        formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
        return formatter.format(date);
    }

    /**
     * Looks up the views and attaches this activity as click listener for both the arrow button
     * and the zone row, so either one toggles the list in onClick.
     */
    private void bindElement() {
        utcTimeText = (TextView) findViewById(R.id.device_time);
        zoneText = (TextView) findViewById(R.id.zone_time);
        dropdownButton = (ImageButton) findViewById(R.id.dropdown_selector);
        zoneList = (ListView) findViewById(R.id.zonelist);
        RelativeLayout old_Layout = (RelativeLayout) findViewById(R.id.old_time_layout);
        zoneSelector = (RelativeLayout) findViewById(R.id.time_layout);
        dropdownButton.setOnClickListener(TimeZoomSettingActivity.this);
        zoneSelector.setOnClickListener(TimeZoomSettingActivity.this);
        timeSwitch = (Switch) findViewById(R.id.switch_time);
        // The switch listener only swaps the track drawable and flips switchState; nothing is sent
        // to the camera from here.
        timeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    timeSwitch.setTrackResource(R.drawable.switch_icon_on);
                } else {
                    timeSwitch.setTrackResource(R.drawable.switch_icon_off);
                }
                // Toggles switchState on each change instead of reading isChecked.
                if (switchState == 0)
                    switchState = 1;
                else
                    switchState = 0;
            }
        });
    }

    /**
     * Asks the camera for its time zone with command 1137; the 1138 reply fills the screen. Needs
     * both a known netMate and an online camera, otherwise only a failure toast appears.
     */
    public void requestDeviceTime() {
        if (netMate != null && OWN.own().onNetOnline(TimeZoomSettingActivity.this, netMate)) {

            loadingDialog = new CountdownDialog(this, getString(R.string.please_wait), false);
            loadingDialog.show();

            byte[] content = AVIOCTRLDEFs.SMsgAVIoctrlTimeZone.parseContent();
            CMD_Head head = new CMD_Head(deviceId, 0, 1137, content);

            camManager.sendCmd(head);
        } else {
            IoCtrl.showToast(
                    TimeZoomSettingActivity.this, getString((R.string.do_fail_wait)));
        }
    }

    /**
     * Rebuilds the 25 zone rows on each 1138 reply; the list is cleared first so repeated replies
     * don't add rows. The row at zoneIndex is marked selected and scrolled to.
     */
    private void populateZoneList() {
        String[] parray = new String[25];
        parray[0] = this.getString(R.string.TIME_ZONE_WEST_12);
        parray[1] = this.getString(R.string.TIME_ZONE_WEST_11);
        parray[2] = this.getString(R.string.TIME_ZONE_WEST_10);
        parray[3] = this.getString(R.string.TIME_ZONE_WEST_9);
        parray[4] = this.getString(R.string.TIME_ZONE_WEST_8);
        parray[5] = this.getString(R.string.TIME_ZONE_WEST_7);
        parray[6] = this.getString(R.string.TIME_ZONE_WEST_6);
        parray[7] = this.getString(R.string.TIME_ZONE_WEST_5);
        parray[8] = this.getString(R.string.TIME_ZONE_WEST_4);
        parray[9] = this.getString(R.string.TIME_ZONE_WEST_3);
        parray[10] = this.getString(R.string.TIME_ZONE_WEST_2);
        parray[11] = this.getString(R.string.TIME_ZONE_WEST_1);
        parray[12] = this.getString(R.string.TIME_ZONE_12);
        parray[13] = this.getString(R.string.TIME_ZONE_11);
        parray[14] = this.getString(R.string.TIME_ZONE_10);
        parray[15] = this.getString(R.string.TIME_ZONE_9);
        parray[16] = this.getString(R.string.TIME_ZONE_8);
        parray[17] = this.getString(R.string.TIME_ZONE_7_30);
        parray[18] = this.getString(R.string.TIME_ZONE_7);
        parray[19] = this.getString(R.string.TIME_ZONE_6);
        parray[20] = this.getString(R.string.TIME_ZONE_5);
        parray[21] = this.getString(R.string.TIME_ZONE_4);
        parray[22] = this.getString(R.string.TIME_ZONE_3);
        parray[23] = this.getString(R.string.TIME_ZONE_2);
        parray[24] = this.getString(R.string.TIME_ZONE_1);

        String[] zoneStr = parray;
        zoneItems.clear();
        for (int i = 0; i < zoneStr.length; i++) {
            Map<String, String> item = new HashMap<>();
            item.put("timezoom", zoneStr[i]);
            if (i == zoneIndex)
                item.put("select", "1");
            else
                item.put("select", "0");
            zoneItems.add(item);
        }
        adapter = new TimeZoneAdapter(this, zoneItems);
        zoneList.setAdapter(adapter);
        zoneList.setSelection(zoneIndex);
        // A tap marks only the tapped row, hides the list, shows the label and at once sends the
        // new zone, so no separate save step is needed. Positions above 24 are ignored.
        zoneList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position > 24)
                    return;
                for (int i = 0; i < zoneItems.size(); i++) {
                    if (i == position)
                        zoneItems.get(i).put("select", "1");
                    else
                        zoneItems.get(i).put("select", "0");
                }
                Log.i("aaaa", "click position:" + position);
                zoneIndex = position;
                adapter.notifyDataSetChanged();
                listExpanded = false;
                zoneList.setVisibility(View.INVISIBLE);
                // parray is captured by the listener, so the label shown is the same text as the
                // tapped row.
                zoneText.setText(parray[position]);
                sendTimeZone();
            }
        });
    }

    @Override
    public void onLanSearch(ArrayList<LanSearchData> result) {

    }

    /**
     * Connection-state changes are forwarded to messageHandler with what set to ret_Connect and no
     * body; the 0 to 3 cases there handle them.
     */
    @Override
    public void onConnect(P2p_Action_Response msg) {
        if (msg != null) {
            String did = msg.did;
            Bundle bundle = new Bundle();
            bundle.putString("did", did);
            bundle.putByteArray("resp", null);
            Message message = messageHandler.obtainMessage();
            message.what = msg.ret_Connect;
            message.setData(bundle);
            messageHandler.sendMessage(message);
        }
    }

    @Override
    public void onVideo(P2p_Action_Response msg) {

    }

    /**
     * Every command reply is passed to messageHandler with what set to the first ioCtrlType value
     * and the raw body under "resp", so all parsing and view updates happen on the handler's
     * thread rather than in the library callback.
     */
    @Override
    public void onCmdIn(P2p_Action_Response msg) {
        if (msg != null) {
            Ret_Cmd cmd = msg.ret_CmdIn;
            byte[] data = cmd.data;
            int[] ioCtrlType = cmd.ioCtrlType;
            String did = msg.did;
            Log.i("iiuyyt", cmd.ioCtrlType[0] + "------0");
            Bundle bundle = new Bundle();
            bundle.putString("did", did);
            bundle.putByteArray("resp", data);
            Message message = messageHandler.obtainMessage();
            message.what = ioCtrlType[0];
            message.setData(bundle);
            messageHandler.sendMessage(message);
        }
    }

    @Override
    public void onCmdOut(P2p_Action_Response msg) {

    }

    /**
     * Created without a Looper argument, so it runs on the thread that constructs the activity,
     * the UI thread, where views may be touched. The camera id from the bundle is resolved to a
     * NetMate first and replies for unknown ids are dropped; each case then updates that NetMate's
     * online state or the screen.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Bundle bundle = msg.getData();
            byte[] resp = bundle.getByteArray("resp");
            String did = bundle.getString("did");
            NetMate net = OWN.own().findNetByID(did);
            if (net == null)
                return;

            switch (msg.what) {

                // The wait dialog and toast react only when the change concerns this screen's
                // camera; the online state is updated for any camera.
                case 0:

                    if (did.equals(TimeZoomSettingActivity.this.deviceId)) {
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                            loadingDialog = null;
                            IoCtrl.showToast(
                                    TimeZoomSettingActivity.this, getString(R.string.net_can_not_reach));
                        }
                    }
                    net.online = 0;
                    break;
                case 1:
                    net.online = 1;
                    break;
                // For cameras whose P2P type is 1 the link is marked 1 and a login (command 16) is
                // sent with the stored password and user id, handled later in case 16. Other types
                // are treated as logged in straight away.
                case 2:
                    if (TimeZoomSettingActivity.this.camManager.getP2PTypeByID(TimeZoomSettingActivity.this.deviceId) == 1
                    ) {
                        net.online = 1;
                        CMD_Head head = new CMD_Head(did, 0, 16,
                                IoCtrl.LoginReq.build(net.pwd.getBytes(), OWN.own().getUserID()));
                        TimeZoomSettingActivity.this.camManager.sendCmd(head);
                    } else {
                        if (did.equals(TimeZoomSettingActivity.this.deviceId)) {
                            if (loadingDialog != null) {
                                loadingDialog.dismiss();
                                loadingDialog = null;
                                IoCtrl.showToast(
                                        TimeZoomSettingActivity.this, getString(R.string.login_sucess));
                            }
                        }
                        net.online = 2;
                    }
                    break;
                case 3:
                    net.online = 3;
                    break;
                case 16: // login result with device capability flags
                    // The first int of the body is the login result; 0 means success.
                    if (!hasBytes(resp, 4))
                        break;
                    int re = ByteUtils.readIntAt(resp, 0);
                    if (re == 0) {
                        if (net.isWrongPwd) {
                            net.isWrongPwd = false;
                            Net.onSave(net);
                        }
                        // Capability flags need 12 bytes: byte 11 equal to 1 and bits 0 to 3 of
                        // byte 8 each set one flag; a clear bit leaves its flag as it was.
                        if (hasBytes(resp, 12)) {
                            if (resp[11] == 1) {
                                net.isSupportMonthFlag = true;
                            }
                            if ((resp[8] & 1) == 1) {
                                net.isSupportPlanFlag = true;
                            }
                            if ((resp[8] & 2) == 2) {
                                net.isResetFlag = true;
                            }
                            if ((resp[8] & 4) == 4) {
                                net.isRulerViewFlag = true;
                            }
                            if ((resp[8] & 8) == 8) {
                                net.isCloudRecordFlag = true;
                            }
                        }
                        net.online = 2;
                        if (did.equals(TimeZoomSettingActivity.this.deviceId)
                                && loadingDialog != null
                                ) {
                            loadingDialog.dismiss();
                            loadingDialog = null;
                            IoCtrl.showToast(TimeZoomSettingActivity.this, getString(R.string.login_sucess));
                        }
                    } else {
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                            loadingDialog = null;
                        }
                        // Result 3 only sets state 5; any other nonzero result is treated as a
                        // wrong password: the link is dropped, its API removed from the manager
                        // and a dialog shown, whose button hands over to NetStateHelper.
                        if (re == 3) {
                            net.online = 5;
                        } else {
                            net.isWrongPwd = true;
                            net.online = 3;
                            TimeZoomSettingActivity.this.camManager.disConnect(net.net);
                            TimeZoomSettingActivity.this.camManager.removeApi(net.net);

                            new SureDialog(TimeZoomSettingActivity.this, 0,
                                        R.string.user_or_pwd_is_wrong, 0, -1, null, null, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    NetStateHelper.handleWrongPassword(
                                            TimeZoomSettingActivity.this, net);

                                }
                            }
                            );
                        }
                    }
                    break;
                case 1114: // device UTC time, then ask for the time zone
                    // Needs eight bytes for bytesToLong. The time is stored and a 1137 request
                    // follows without a new wait dialog, so the earlier dialog stays until the
                    // 1138 reply.
                    if (!hasBytes(resp, 8))
                        break;
                    Log.i("TimeZoneActivity", "IOTYPE_USER_IPCAM_GETDEVUTCTIME_RESP" + bytesToLong(resp));
                    utcTime = bytesToLong(resp);
                    byte[] content = AVIOCTRLDEFs.SMsgAVIoctrlTimeZone.parseContent();
                    CMD_Head head = new CMD_Head(TimeZoomSettingActivity.this.deviceId, 0, 1137, content);
                    camManager.sendCmd(head);

                    break;
                case 1138: // device time zone

                    // The dialog is dismissed before the length check, so even a short reply frees
                    // the screen.
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                        loadingDialog = null;
                    }
                    if (!hasBytes(resp, 276))
                        break;
                    // Body layout read here: hour offset at 8, a 256-byte text at 12, seconds at
                    // 268 and minutes at 272, each int little-endian.
                    int gtm = Packet.byteArrayToInt_Little(resp, 8);
                    int min = Packet.byteArrayToInt_Little(resp, 272);
                    utcTime = Packet.byteArrayToInt_Little(resp, 268);

                    byte[] str = new byte[256];
                    System.arraycopy(resp, 12, str, 0, 256);
                    String timeStr = IoCtrl.bytesToString(str);
                    // A text of at least 18 characters is shown as the clock; anything shorter is
                    // replaced by formatUtcTime applied to the seconds field.
                    if (timeStr.length() >= 18) {
                        utcTimeText.setText(timeStr);
                        Log.i("aaaa", "1111get utc_time:" + timeStr);
                    } else {
                        String time = formatUtcTime(gtm, utcTime * 1000, false);
                        utcTimeText.setText(time);
                        Log.i("aaaa", "2222get utc_time:" + utcTime);
                    }


                    // Label examples: gtm 8 gives "GMT+8", gtm 6 with min 30 gives "GMT+6:30", gtm
                    // -5 gives "GMT-5" and gtm 0 gives "GMT0". Minutes appear only for positive
                    // offsets with min 30.
                    if (gtm > 0) {
                        if (min == 30)
                            zoneText.setText("GMT+" + gtm + ":" + min);
                        else
                            zoneText.setText("GMT+" + gtm);
                    } else {
                        zoneText.setText("GMT" + gtm);
                    }
                    Log.i("aaaa", "timezone:" + gtm + "min:" + min);


                    // Inverse of the mapping in sendTimeZone: 6 with 30 minutes gives index 18,
                    // whole hours above 6 skip it (7 gives 19), and hours up to 6 give 11 + gtm (0
                    // gives 11, -11 gives 0).
                    if (gtm == 6 && min == 30)
                        zoneIndex = 11 + gtm + 1;
                    else if (gtm > 6)
                        zoneIndex = 11 + gtm + 1;
                    else
                        zoneIndex = 11 + gtm;
                    populateZoneList();
                    break;
                case 1116:
                    // The screen closes when responseCount reaches 2, and 1140 replies add to the
                    // same count.
                    responseCount++;
                    re = hasBytes(resp, 4) ? ByteUtils.readIntAt(resp, 0) : -1;

                    if (responseCount == 2) {
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                            loadingDialog = null;
                        }
                        finish();
                    }
                    break;
                case 1140: // result of setting the time zone
                    // A 1140 reply always ends the screen, whatever the result, after a success or
                    // failure toast.
                    responseCount++;
                    re = hasBytes(resp, 4) ? ByteUtils.readIntAt(resp, 0) : -1;
                    Log.i("iiuyyt", "result4 =" + re);
                    if (re == 0) {
                        IoCtrl.showToast(
                                TimeZoomSettingActivity.this, getString(R.string.set_success));
                    } else {
                        IoCtrl.showToast(
                                TimeZoomSettingActivity.this, getString(R.string.do_fail));
                    }
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                        loadingDialog = null;
                    }
                    finish();
                    break;
            }
        }
    };

    @Override
    public void onClick(View v) {
        // Both the arrow and the zone row toggle the list; listExpanded mirrors its visibility,
        // and INVISIBLE keeps its layout space.
        switch (v.getId()) {
            case R.id.dropdown_selector:
            case R.id.time_layout:
                if (!listExpanded)
                    zoneList.setVisibility(View.VISIBLE);
                else
                    zoneList.setVisibility(View.INVISIBLE);

                listExpanded = !listExpanded;
                break;
        }
    }
}
