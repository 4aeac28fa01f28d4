/*
 * Shows a calendar of recent months for one camera device and returns the tapped date, plus the
 * current per-day flag bytes, as this activity's result. onCreate reads the intent extras, builds
 * the list of selectable months and calls initViews, which opens the calendar on the selected
 * date. The prev/next buttons and the month picker move year, month, monthOffset and monthCalendar
 * together. When the device supports month flags, each move sends command 1287; replies come
 * through onCmdIn into the main-thread handler, whose 1288 case rebuilds flagData and redraws the
 * calendar. onConnect feeds connection states into the same handler; state 2 triggers a login
 * whose reply (type 16) records the device's capability flags. Callbacks arrive only between
 * onResume and onPause, while this activity is registered on the shared IpCamManager.
 */
package com.belsato.keepeyes.ac;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.belsato.keepeyes.R;
import com.belsato.keepeyes.ui.dialog.SureDialog;
import com.belsato.keepeyes.ui.dialog.widget.CountdownDialog;
import com.belsato.keepeyes.ui.dialog.widget.PickerDialog;
import com.belsato.keepeyes.ui.old.MyCalendar;
import com.belsato.own.app.OWN;
import com.belsato.own.box.ByteUtils;
import com.belsato.own.box.BitUtil;
import com.belsato.own.box.DateUtils;
import com.belsato.own.box.IoCtrl;
import com.belsato.own.box.LocaleHelper;
import com.belsato.own.box.NetStateHelper;
import com.belsato.own.md.db.Net;
import com.belsato.own.md.mate.NetMate;
import com.ixrelor.ipcam.lib.control.CMD_Head;
import com.ixrelor.ipcam.lib.control.IpCamInterFace;
import com.ixrelor.ipcam.lib.control.IpCamManager;
import com.ixrelor.ipcam.lib.control.LanSearchData;
import com.ixrelor.ipcam.lib.control.P2p_Action_Response;
import com.ixrelor.ipcam.lib.control.Ret_Cmd;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * Acts as the calendar's day listener, as the click listener for the month picker row, and as the
 * receiver of camera callbacks.
 */
public class SelectDayActivity extends AppCompatActivity implements MyCalendar.OnDaySelectListener, View.OnClickListener, IpCamInterFace {
    private MyCalendar calendarView;
    private Calendar monthCalendar;
    private IpCamManager ipCamManager;
    private NetMate net;
    private String did;
    private int type;
    private int channel;
    private int year;
    private int month;
    /**
     * One day in milliseconds (86,400,000). onDaySelect divides a millisecond difference by it to
     * get whole days.
     */
    private long DAY_MILLIS = (long) 24 * 3600 * 1000;
    /**
     * Months between the shown month and the current month: 0 is the current month and -1 the one
     * before. It stays between -36 (or -1 in cloud mode) and 0, and it is also the negated index
     * of the shown month in monthList.
     */
    private int monthOffset = 0;
    /**
     * Comes from the "iscloudflag" extra. When true, online checks are skipped, flags are always
     * shown, and only one earlier month can be reached.
     */
    private boolean cloudFlag = false;
    private String selectedDate = "";
    private LinearLayout calendarContainer;
    private LinearLayout monthFlagLayout;
    private LinearLayout monthPickerLayout;
    private TextView yearText;
    private TextView monthText;
    /**
     * Entries are "yyyy-MM". Index 0 is the current month and index i is i months earlier, so
     * picker index == -monthOffset.
     */
    private ArrayList<String> monthList = new ArrayList<>();
    private SimpleDateFormat dateFormat;
    private String todayDate;
    private TextView titleText;
    private TextView prevButton;
    private TextView nextButton;
    private TextView weekLabel1;
    private TextView weekLabel2;
    private TextView weekLabel3;
    private TextView weekLabel4;
    private TextView weekLabel5;
    private TextView weekLabel6;
    private TextView weekLabel7;
    private CountdownDialog progressDialog;
    /**
     * Per-day flag bytes. They come from the "flag" extra, are replaced by a 32-byte array on each
     * 1288 reply, and are returned with the selected date.
     */
    private byte[] flagData;

    /**
     * Needs net and flagData to be set first. Flags are drawn when either cloud mode is on or the
     * device reports month-flag support.
     */
    private void setupCalendarView() {
        calendarView = new MyCalendar(this);
        calendarView.setFlag(flagData, selectedDate, cloudFlag || net.isSupportMonthFlag);
        calendarView.setOnDaySelectListener(this);
        calendarContainer.addView(calendarView);
    }

    /**
     * Reads the year from characters 0-4 and the month from characters 5-7 of the current date,
     * then steps back one month per entry. Example: from month 1 of year Y, the next entry is
     * month 12 of year Y-1.
     */
    private void buildMonthList() {
        String currentMonth = DateUtils.getCurrentDate();
        monthList.add(currentMonth);

        int year = Integer.parseInt(currentMonth.substring(0, 4));
        int month = Integer.parseInt(currentMonth.substring(5, 7));
        // Cloud mode gives a two-entry list; otherwise the list holds 37 entries, matching the -1
        // and -36 limits in MonthNavListener.
        int limit = cloudFlag ? 1 : 36;

        for (int i = 0; i < limit; i++) {
            if (month == 1) {
                month = 12;
                year--;
            } else {
                month--;
            }
            // The zero-padded month keeps substring(5, 7) valid when these entries are parsed in
            // onPicked.
            monthList.add(String.format("%d-%02d", year, month));
        }
    }

    /**
     * Reads net, cloudFlag, selectedDate and todayDate, so onCreate must set all of them before
     * calling this.
     */
    private void initViews() {
        Toolbar toolbar = findViewById(R.id.toolbar_top);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);

        titleText = findViewById(R.id.tv_title);
        titleText.setText(R.string.select_day);

        calendarContainer = findViewById(R.id.ll_2);
        toolbar.setNavigationIcon(R.mipmap.ic_nav_back);
        toolbar.setNavigationOnClickListener(view -> finish());

        prevButton = findViewById(R.id.last);
        nextButton = findViewById(R.id.next);
        yearText = findViewById(R.id.month_small);
        monthText = findViewById(R.id.month_big);

        monthFlagLayout = findViewById(R.id.ll_month);
        // The month row is shown only when flag data can exist, through cloud mode or device
        // support.
        if (net.isSupportMonthFlag || cloudFlag) {
            monthFlagLayout.setVisibility(View.VISIBLE);
        } else {
            monthFlagLayout.setVisibility(View.GONE);
        }

        int textSize = LocaleHelper.isSpecialLanguage() ? 10 : 13;

        weekLabel1 = findViewById(R.id.mon);
        weekLabel2 = findViewById(R.id.thu);
        weekLabel3 = findViewById(R.id.wed);
        weekLabel4 = findViewById(R.id.tus);
        weekLabel5 = findViewById(R.id.sun);
        weekLabel6 = findViewById(R.id.sat);
        weekLabel7 = findViewById(R.id.fri);

        weekLabel1.setTextSize(textSize);
        weekLabel2.setTextSize(textSize);
        weekLabel3.setTextSize(textSize);
        weekLabel4.setTextSize(textSize);
        weekLabel5.setTextSize(textSize);
        weekLabel6.setTextSize(textSize);
        weekLabel7.setTextSize(textSize);

        monthPickerLayout = findViewById(R.id.ll_1);
        monthPickerLayout.setOnClickListener(this);

        // Builds a Calendar at noon on the selected day. Calendar months are 0-based, so the month
        // is shifted by one each way.
        Calendar calendar = Calendar.getInstance();
        calendar.set(DateUtils.getYear(selectedDate), DateUtils.getMonth(selectedDate) - 1,
                DateUtils.getDayOfMonth(selectedDate), 12, 0, 0);

        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH) + 1;

        // monthText holds the month with a leading dash ("-07"), and yearText holds the year. The
        // request builders strip the dash with substring(1) before parsing.
        if (month == 0) {
            monthText.setText("-12");
            yearText.setText(String.valueOf(year - 1));
        } else if (month < 10) {
            monthText.setText("-0" + month);
            yearText.setText(String.valueOf(year));
        } else {
            monthText.setText("-" + String.valueOf(month));
            yearText.setText(String.valueOf(year));
        }

        // Example for the offset: shown month 11 of year Y with today in month 2 of year Y+1 gives
        // (Y-(Y+1))*12 + 11 - 2 = -3.
        monthCalendar = calendar;
        // Offset of the shown month from the current month (0 or negative)
        monthOffset = (year - Integer.parseInt(todayDate.substring(0, 4))) * 12 + month - Integer.parseInt(todayDate.substring(5, 7));

        // Both buttons share one listener class; the sign of its argument picks the direction.
        prevButton.setOnClickListener(new MonthNavListener(-1));
        nextButton.setOnClickListener(new MonthNavListener(1));

        setupCalendarView();
    }

    /**
     * Created while the activity is constructed, so messages are handled on the main thread and
     * may touch views. msg.what holds either a connection state or an ioCtrl type; "resp" holds
     * the payload and "did" the device id. Messages for unknown devices are dropped.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle bundle = msg.getData();
            byte[] data = bundle.getByteArray("resp");
            String targetDid = bundle.getString("did");
            NetMate targetNet = OWN.own().findNetByID(targetDid);
            if (targetNet == null) {
                return;
            }

            switch (msg.what) {
                // Cases 0 to 3 come from onConnect and carry no payload; they only record the
                // connection state on the device entry.
                case 0: {
                    targetNet.online = 0;
                    break;
                }
                case 1: {
                    targetNet.online = 1;
                    break;
                }
                // Connected: sends a type-16 login using the stored password and the user id. The
                // reply comes back as case 16.
                case 2: {
                    targetNet.online = 1;
                    CMD_Head head = new CMD_Head(targetDid, 0, 16,
                            IoCtrl.LoginReq.build(targetNet.pwd.getBytes(), OWN.own().getUserID()));
                    ipCamManager.sendCmd(head);
                    break;
                }
                case 3: {
                    targetNet.online = 3;
                    IoCtrl.showToast(SelectDayActivity.this, getString(R.string.connstus_wrong_password));
                    break;
                }
                case 16: {
                    // The first four bytes hold the error code; shorter replies are ignored.
                    if (data == null || data.length < 4) {
                        break;
                    }
                    int errorCode = ByteUtils.readIntAt(data, 0);
                    if (errorCode == 0) {
                        targetNet.online = 2;
                        if (targetNet.isWrongPwd) {
                            targetNet.isWrongPwd = false;
                            Net.onSave(targetNet);
                        }

                        // Byte 11 equal to 1 enables month flags. Byte 8 carries bit 0 for plan,
                        // bit 1 for reset, bit 2 for ruler view and bit 3 for cloud record. These
                        // flags are only ever set to true here, never cleared.
                        if (data.length > 11 && data[11] == (byte) 1) {
                            targetNet.isSupportMonthFlag = true;
                        }

                        // Capability bits reported by the device
                        if (data.length > 8) {
                            if ((data[8] & 1) == 1) {
                                targetNet.isSupportPlanFlag = true;
                            }

                            if ((data[8] & 2) == 2) {
                                targetNet.isResetFlag = true;
                            }

                            if ((data[8] & 4) == 4) {
                                targetNet.isRulerViewFlag = true;
                            }

                            if ((data[8] & 8) == 8) {
                                targetNet.isCloudRecordFlag = true;
                            }
                        }

                        // The loading dialog and the "connected" toast apply only when the reply
                        // is for this activity's own device.
                        if (targetDid.equals(did) && progressDialog != null) {
                            progressDialog.dismiss();
                            progressDialog = null;
                            IoCtrl.showToast(SelectDayActivity.this, getString(R.string.connstus_connected));
                        }
                    } else {
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                            progressDialog = null;
                        }

                        // Error 3 changes only the online state. Any other non-zero code marks a
                        // wrong password, drops the connection and API for that device, and shows
                        // a dialog whose button passes the device to NetStateHelper.
                        if (errorCode == 3) {
                            targetNet.online = 5;
                        } else {
                            targetNet.isWrongPwd = true;
                            targetNet.online = 3;
                            ipCamManager.disConnect(targetNet.net);
                            ipCamManager.removeApi(targetNet.net);
                            new SureDialog(SelectDayActivity.this, 0, R.string.error_pwd, 0, -1,
                                    null, null, v -> NetStateHelper.handleWrongPassword(SelectDayActivity.this, targetNet));
                        }
                    }
                    break;
                }
                // Rebuilds flagData from the bytes after the 4-byte header, at most one byte per
                // day of the shown month. Example: a 31-day month with a 40-byte reply gives
                // available 36 and count min(31, 36, 32) = 31, so bytes 4 to 34 are copied and
                // flagData[31] stays 0. A reply under 4 bytes copies nothing.
                case 1288: {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                        progressDialog = null;
                    }

                    if (monthCalendar != null) {
                        int maxDays = monthCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);
                        flagData = new byte[32];
                        int available = (data == null || data.length < 4) ? 0 : data.length - 4;
                        int count = Math.min(Math.min(maxDays, available), flagData.length);
                        if (count > 0) {
                            System.arraycopy(data, 4, flagData, 0, count);
                        }

                        // If no bit in flagData is 1, a "no records" toast is shown, but the
                        // calendar is still redrawn with the empty flags.
                        String flagStr = BitUtil.toBitString(flagData);
                        if (flagStr.lastIndexOf("1") < 0) {
                            IoCtrl.showToast(SelectDayActivity.this, getString(R.string.recode_no_recodes));
                        }

                        calendarView.showMonth(monthCalendar, flagData);
                    }
                    break;
                }
            }
        }
    };

    /**
     * The day string ends with an extra dash-separated field. dateStr is everything before the
     * last dash and is parsed as yyyy-MM-dd, while dayStr is the last field; "0" in that field is
     * rejected when flags are used.
     */
    @Override
    public void onDaySelect(View v, String day) {
        if (!cloudFlag && !OWN.own().onNetOnline(this, net)) {
            return;
        }

        String dateStr = day.substring(0, day.lastIndexOf("-"));
        String dayStr = day.substring(day.lastIndexOf("-") + 1, day.length());

        // With flags, future dates show a toast and are refused. Dates more than 90 whole days
        // before today are ignored silently; for example, 91 days back gives 91 > 90. A
        // ParseException is only logged, and the selection then goes ahead.
        if (net.isSupportMonthFlag || cloudFlag) {
            try {
                long target = dateFormat.parse(dateStr).getTime();
                long today = dateFormat.parse(todayDate).getTime();
                if (target > today || dayStr.equals("0")) {
                    IoCtrl.showToast(this, getString(R.string.recode_no_recode_files));
                    return;
                }

                if (((dateFormat.parse(todayDate).getTime() - dateFormat.parse(dateStr).getTime()) / DAY_MILLIS) > 90) {
                    return;
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        } else {
            // Without flags, the only check is that the date is not later than today.
            if (DateUtils.parseDate(day).getTime() > DateUtils.parseDate(todayDate).getTime()) {
                return;
            }
        }

        // Highlights the tapped cell, then returns RESULT_OK with "date" and "flag" and closes the
        // activity.
        TextView dayView = v.findViewById(R.id.day);
        dayView.setTextColor(getResources().getColor(R.color.white));
        dayView.setBackgroundColor(getResources().getColor(R.color.calendar_selected_bg));

        Bundle resultBundle = new Bundle();
        resultBundle.putString("date", dateStr);
        resultBundle.putByteArray("flag", flagData);

        Intent resultIntent = new Intent();
        resultIntent.putExtras(resultBundle);
        setResult(RESULT_OK, resultIntent);
        finish();
    }

    @Override
    public void onCmdOut(P2p_Action_Response callBackData) {
    }

    /**
     * Forwards the payload and device id to the handler, using the first ioCtrlType entry as the
     * message code, for example 16 or 1288.
     */
    @Override
    public void onCmdIn(P2p_Action_Response callBackData) {
        if (callBackData != null) {
            Ret_Cmd ret_cmdIn = callBackData.ret_CmdIn;
            byte[] data = ret_cmdIn.data;
            int[] ioCtrlType = ret_cmdIn.ioCtrlType;
            String targetDid = callBackData.did;

            Bundle bundle = new Bundle();
            bundle.putString("did", targetDid);
            bundle.putByteArray("resp", data);
            Message message = handler.obtainMessage();
            message.what = ioCtrlType[0];
            message.setData(bundle);
            handler.sendMessage(message);
        }
    }

    @Override
    public void onVideo(P2p_Action_Response callBackData) {
    }

    /**
     * Forwards the connection code as msg.what with a null payload. Handler cases 0 to 3 never
     * read the payload.
     */
    @Override
    public void onConnect(P2p_Action_Response callBackData) {
        if (callBackData != null) {
            String targetDid = callBackData.did;
            Bundle bundle = new Bundle();
            bundle.putString("did", targetDid);
            bundle.putByteArray("resp", null);
            Message message = handler.obtainMessage();
            message.what = callBackData.ret_Connect;
            message.setData(bundle);
            handler.sendMessage(message);
        }
    }

    @Override
    public void onLanSearch(ArrayList<LanSearchData> arrayList) {
    }

    /**
     * If no IpCamManager instance exists, the activity closes at once. Otherwise net is looked up
     * from the "_did" extra and used by every later step.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_day);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        ipCamManager = IpCamManager.getInstance();
        if (ipCamManager == null) {
            IoCtrl.showToast(this, getString(R.string.init_fail));
            finish();
            return;
        }

        Intent intent = getIntent();
        if (intent != null) {
            flagData = intent.getByteArrayExtra("flag");
            did = intent.getStringExtra("_did");
            channel = intent.getIntExtra("ch", 0);
            selectedDate = intent.getStringExtra("selday");
            type = intent.getIntExtra("type", 0);
            cloudFlag = intent.getBooleanExtra("iscloudflag", false);
            net = OWN.own().findNetByID(did);
        }

        // todayDate must be set before initViews, because the monthOffset calculation reads it.
        buildMonthList();

        dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        todayDate = dateFormat.format(new Date());

        SimpleDateFormat yearFormat = new SimpleDateFormat("yyyy");
        SimpleDateFormat dayFormat = new SimpleDateFormat("dd");

        initViews();
    }

    /**
     * Back returns RESULT_OK with an empty "date", so the caller can tell that no day was picked.
     * The key is still passed on to super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Bundle bundle = new Bundle();
            bundle.putString("date", "");
            Intent intent = new Intent();
            intent.putExtras(bundle);
            setResult(RESULT_OK, intent);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Unregisters from the shared manager, so no camera callbacks reach this activity while it is
     * paused.
     */
    @Override
    protected void onPause() {
        super.onPause();
        ipCamManager.setIpCamInterFace(null);
    }

    /**
     * Registers again on each resume; this pairs with the unregister in onPause.
     */
    @Override
    protected void onResume() {
        super.onResume();
        ipCamManager.setIpCamInterFace(this);
    }

    /**
     * Handles only the ll_1 row. It opens a picker on the entry at index -monthOffset, and picking
     * that same entry does nothing.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_1) {
            if (!cloudFlag && !OWN.own().onNetOnline(this, net)) {
                return;
            }

            new PickerDialog<String>(this, new PickerDialog.OnPickListener() {
                @Override
                public void onPicked(int index, int itemType, int flags, View view) {
                    if (index == (0 - monthOffset)) {
                        return;
                    }

                    final String selectedYearMonth = monthList.get(index);
                    // monthOffset is the negated index, and year and month come from the "yyyy-MM"
                    // entry. Example: index 2 gives monthOffset -2.
                    monthOffset = 0 - index;
                    year = Integer.parseInt(selectedYearMonth.substring(0, 4));
                    month = Integer.parseInt(selectedYearMonth.substring(5, 7));

                    // Posted to the handler, so the header update and the request run on the main
                    // thread after the picker callback returns.
                    handler.post(() -> {
                        Date date = DateUtils.parseDate(selectedYearMonth + "-01");
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTime(date);
                        calendar.set(Calendar.DAY_OF_MONTH, 1);

                        int m = calendar.get(Calendar.MONTH) + 1;
                        if (m == 0) {
                            monthText.setText("-12");
                            yearText.setText(String.valueOf(calendar.get(Calendar.YEAR) - 1));
                        } else if (m < 10) {
                            monthText.setText("-0" + m);
                            yearText.setText(String.valueOf(calendar.get(Calendar.YEAR)));
                        } else {
                            monthText.setText("-" + String.valueOf(m));
                            yearText.setText(String.valueOf(calendar.get(Calendar.YEAR)));
                        }

                        monthCalendar = calendar;
                        // Only devices with month flags get a request, and only while online. It
                        // packs type, year, month (parsed back from the header text without its
                        // dash) and channel into command 1287. Otherwise the calendar is redrawn
                        // with the existing flagData.
                        if (net.isSupportMonthFlag) {
                            if (OWN.own().onNetOnline(SelectDayActivity.this, net)) {
                                progressDialog = new CountdownDialog(SelectDayActivity.this,
                                        getString(R.string.dialog_loading), true);
                                progressDialog.show();

                                byte[] cmdData = IoCtrl.RecordListReq.pack(type, Integer.parseInt(yearText.getText().toString()),
                                        Integer.parseInt(monthText.getText().toString().substring(1)), channel);
                                CMD_Head head = new CMD_Head(did, 0, 1287, cmdData);
                                ipCamManager.sendCmd(head);
                            }
                        } else {
                            calendarView.showMonth(monthCalendar, flagData);
                        }
                    });
                }
            }, 0 - monthOffset).showPicker(monthList);
        }
    }

    /**
     * Moves the shown month by one step: -1 goes back and 1 goes forward. It keeps year, month,
     * monthOffset and the header text in step with each other.
     */
    class MonthNavListener implements View.OnClickListener {
        private int offset = 1;

        public MonthNavListener(int offset) {
            this.offset = offset;
        }

        @Override
        public void onClick(View v) {
            // Outside cloud mode, the device must be online before the month can change.
            if (!cloudFlag) {
                if (!OWN.own().onNetOnline(SelectDayActivity.this, net)) {
                    return;
                }
            }

            // Going back stops at offset -1 in cloud mode and at -36 otherwise. These limits match
            // the length of monthList.
            if (offset == -1) {
                if (cloudFlag) {
                    if (monthOffset == -1) {
                        IoCtrl.showToast(SelectDayActivity.this, getString(R.string.recode_list_search_last));
                        return;
                    }
                } else {
                    if (monthOffset == -36) {
                        IoCtrl.showToast(SelectDayActivity.this, getString(R.string.recode_list_serch_next));
                        return;
                    }
                }

                // Moving back from month 1 gives 0, which wraps to month 12 of the previous year.
                monthOffset--;
                month--;
                if (month == 0) {
                    month = 12;
                    year--;
                }

                String yearMonth = year + "-" + month + "-01";
                Date date = DateUtils.parseDate(yearMonth);
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);
                calendar.set(Calendar.DAY_OF_MONTH, 1);

                int m = calendar.get(Calendar.MONTH) + 1;
                if (m == 0) {
                    monthText.setText("-12");
                    yearText.setText(String.valueOf(calendar.get(Calendar.YEAR) - 1));
                } else if (m < 10) {
                    monthText.setText("-0" + m);
                    yearText.setText(String.valueOf(calendar.get(Calendar.YEAR)));
                } else {
                    monthText.setText("-" + String.valueOf(m));
                    yearText.setText(String.valueOf(calendar.get(Calendar.YEAR)));
                }
                monthCalendar = calendar;
            } else {
                // Going forward stops at the current month, where the offset is 0.
                if (monthOffset >= 0) {
                    IoCtrl.showToast(SelectDayActivity.this, getString(R.string.recode_list_serch_befor));
                    return;
                }

                month++;
                String yearMonth = year + "-" + month + "-01";
                Date date = DateUtils.parseDate(yearMonth);
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);
                calendar.set(Calendar.DAY_OF_MONTH, 1);
                monthOffset++;

                int m = calendar.get(Calendar.MONTH) + 1;
                if (m == 0) {
                    monthText.setText("-12");
                    yearText.setText(String.valueOf(calendar.get(Calendar.YEAR) - 1));
                } else if (m < 10) {
                    monthText.setText("-0" + m);
                    yearText.setText(String.valueOf(calendar.get(Calendar.YEAR)));
                } else {
                    monthText.setText("-" + String.valueOf(m));
                    yearText.setText(String.valueOf(calendar.get(Calendar.YEAR)));
                }
                monthCalendar = calendar;
            }

            // Same follow-up as the picker path: a 1287 request if the device supports month flags
            // and is online, otherwise a local redraw with the existing flagData.
            if (net.isSupportMonthFlag) {
                if (OWN.own().onNetOnline(SelectDayActivity.this, net)) {
                    progressDialog = new CountdownDialog(SelectDayActivity.this,
                            getString(R.string.dialog_loading), true);
                    progressDialog.show();

                    byte[] cmdData = IoCtrl.RecordListReq.pack(type, Integer.parseInt(yearText.getText().toString()),
                            Integer.parseInt(monthText.getText().toString().substring(1)), channel);
                    CMD_Head head = new CMD_Head(did, 0, 1287, cmdData);
                    ipCamManager.sendCmd(head);
                }
            } else {
                calendarView.showMonth(monthCalendar, flagData);
            }
        }
    }
}
