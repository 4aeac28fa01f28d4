/*
 * Lets the user pick a day from a month calendar of flagged days and hands it back to the caller
 * as an activity result. onCreate reads the device id, channel, selected day and a per-day flag
 * array from the intent, then initViews opens the calendar on the selected day's month. In cloud
 * mode the user can step months or pick one from a list, and each change requests that month's
 * flags; MonthFlagCallback turns the reply into a 32-byte day array and either builds the calendar
 * the first time or updates it. selectedIndex, year, month and calendar are the state the
 * navigation, the picker and the callback keep in step.
 */
package com.belsato.keepeyes.ac;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import cloud.base.api.client.CloudMonthRequest;
import cloud.base.api.client.callback.ResponseCallback;

import com.belsato.keepeyes.R;
import com.belsato.keepeyes.ui.dialog.widget.PickerDialog;
import com.belsato.keepeyes.ui.old.MyCalendar;
import com.belsato.own.app.OWN;
import com.belsato.own.box.AccountUtils;
import com.belsato.own.box.BitUtil;
import com.belsato.own.box.DeviceUtil;
import com.belsato.own.box.IoCtrl;
import com.belsato.own.box.LogUtils;
import com.belsato.own.box.DateUtils;
import com.belsato.own.md.mate.CameraMate;
import com.belsato.own.md.mate.NetMate;
import com.belsato.own.md.net.CloudMonthFlgBean;
import com.ixrelor.ipcam.lib.control.IpCamManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 使用 年份 + 月选择
 */
public class SelectDayCloudActivity extends AppCompatActivity implements MyCalendar.OnDaySelectListener,View.OnClickListener{

    /**
     * Month currently shown; MonthFlagCallback passes it to the calendar on updates, and requests
     * take their year and month from it.
     */
    private Calendar calendar;
    /**
     * Offset in months of the shown month from today's month: 0 is the current month, -1 the one
     * before. Navigation keeps it at 0 or below, and the picker row is its negation.
     */
    private int selectedIndex = 0;
    private TextView monthText, yearText;
    private LinearLayout calendarContainer;
    private MyCalendar calendarView;
    /**
     * One byte per day, index day minus one. MonthFlagCallback rebuilds it with 1 for each day
     * number the server lists.
     */
    private byte[] monthFlags;
    private int channel;
    /**
     * month is 1-based, as shown in monthText.
     */
    private int year, month;
    /**
     * Today as "yyyy-MM-dd"; its year and month give selectedIndex and its date is the limit for
     * picking a day.
     */
    private String todayText;
    LinearLayout monthPicker, pickerContainer;
    private SimpleDateFormat simpleDateFormat;
    private boolean isCloud = false; //是否是云存储
    /**
     * True while the first calendar waits for server flags, so the callback creates it instead of
     * updating one that does not exist yet.
     */
    private boolean needsReload = false;
    /**
     * Expected to start with "yyyy-MM"; its first seven characters are compared with the current
     * month.
     */
    private String selectedDay = "";
    private TextView prevButton, nextButton;
    private String deviceId;
    private IpCamManager camManager;
    private CameraMate cameraMate;
    private NetMate netMate;
    private TextView textLabel1, textLabel2, textLabel3, textLabel4, textLabel5, textLabel6, textLabel7, titleText;
    /**
     * Newest first: index 0 is the current month, index n is n months back, matching a
     * selectedIndex of -n.
     */
    private final ArrayList<String> monthOptions = new ArrayList<>();
    /**
     * Created on the UI thread, so picker work posted to it runs there.
     */
    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_day_calender);

        //初始化插件
        camManager = IpCamManager.getInstance();
        // Without the plugin instance the screen closes at once; onPause later relies on
        // camManager being set.
        if (null == camManager) {
            IoCtrl.showToast(this, getString(R.string.plugin_create_failure));
            finish();
            return;
        }

        Intent intent = getIntent();
        if (intent != null) {
            //获取月标识
            monthFlags = intent.getByteArrayExtra("flag");
            deviceId = intent.getStringExtra("_did");
            channel = intent.getIntExtra("ch", 0);
            selectedDay = intent.getStringExtra("selday");
            intent.getIntExtra("type", 0);
            // A missing extra means cloud mode.
            isCloud = intent.getBooleanExtra("iscloudflag", true);
            netMate = OWN.own().findNetByID(deviceId);
            LogUtils.log("-----SelectDayCloudActivity 云存储日历selday：" + selectedDay);
        }

        // The views and requests read netMate, so an unknown device id closes the screen before
        // any view is set up.
        if (null == netMate) {
            finish();
            return;
        }
        if (isCloud) {
            // cameraMate is looked up only in cloud mode, and every path that reads
            // cameraMate.channel runs only when isCloud is true.
            cameraMate = OWN.own().findCameraByIDAndChannel(netMate.net, channel);
        }

        LogUtils.log("-----云存储月标识：" + Arrays.toString(monthFlags));

        // Runs after isCloud is read from the intent, because the number of months listed depends
        // on it.
        loadMonthOptions();

        // 获取当前时间
        simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date();
        todayText = simpleDateFormat.format(date);
        SimpleDateFormat dFormat1 = new SimpleDateFormat("yyyy");
        SimpleDateFormat dFormat2 = new SimpleDateFormat("dd");
        initViews();
    }

    private void loadMonthOptions() {
        //加载选择的时间数据
        String current = DateUtils.getCurrentYearMonth();
        monthOptions.add(current);
        int year = Integer.parseInt(current.substring(0, 4));
        int month = Integer.parseInt(current.substring(5, 7));
        // 为了获取到前面3年的年月数据
        int monthArr = 36;
        // Cloud mode lists only the current and the previous month, matching DayNavListener
        // stopping at selectedIndex -1.
        if (isCloud) {
            monthArr = 1;
        }
        for (int i = 0; i < monthArr; i++) {
            // Stepping back from January wraps the year, e.g. 2024-01 gives "2023-12", then
            // "2023-11".
            if (month == 1) {
                month = 12;
                year -= 1;
            } else {
                month -= 1;
            }
            monthOptions.add(String.format("%d-%02d", year, month));
        }
        Log.i("CalendarLog", "options1Items:" + monthOptions.toString());
    }

    // 初始化控件
    private void initViews() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.tool_bar_layout);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        titleText = (TextView) findViewById(R.id.tool_bar_text);
        titleText.setText(R.string.title_month_cloud);
        calendarContainer = (LinearLayout) findViewById(R.id.calendar_view);
        toolbar.setNavigationIcon(R.drawable.exit_full_screen_btn);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        //设置前一月 和 后一月的监听。
        prevButton = (TextView) findViewById(R.id.prev_month_arr);
        nextButton = (TextView) findViewById(R.id.next_month_arr);
        //追加年份和月选择的参数：monthText,年： yearText
        yearText = (TextView) findViewById(R.id.year_text);
        monthText = (TextView) findViewById(R.id.month_text);
        pickerContainer = (LinearLayout) findViewById(R.id.month_picker_panel);
        // 不支持月标识且不是云存储时隐藏
        if(!netMate.isSupportMonthFlag && !isCloud){
            pickerContainer.setVisibility(View.GONE);
        }else{
            pickerContainer.setVisibility(View.VISIBLE);
        }
        //适配字体的大小
        int font_size = DeviceUtil.isSmallScreen() ? 10 : 13;
        textLabel1 = (TextView) findViewById(R.id.text_label1);
        textLabel2 = (TextView) findViewById(R.id.text_label2);
        textLabel3 = (TextView) findViewById(R.id.text_label3);
        textLabel4 = (TextView) findViewById(R.id.text_label4);
        textLabel5 = (TextView) findViewById(R.id.text_label5);
        textLabel6 = (TextView) findViewById(R.id.text_label6);
        textLabel7 = (TextView) findViewById(R.id.text_label7);
        textLabel1.setTextSize(font_size);
        textLabel2.setTextSize(font_size);
        textLabel3.setTextSize(font_size);
        textLabel4.setTextSize(font_size);
        textLabel5.setTextSize(font_size);
        textLabel6.setTextSize(font_size);
        textLabel7.setTextSize(font_size);

        monthPicker = (LinearLayout) findViewById(R.id.month_picker);
        //设置点击事件
        monthPicker.setOnClickListener(this);
        //按选中的日期设置日历
        Calendar calCurrent = Calendar.getInstance();
        // Positions the calendar on the selected day at 12:00, with the month converted to
        // Calendar's 0-based form.
        calCurrent.set(DateUtils.getYear(this.selectedDay), DateUtils.getMonth(this.selectedDay) - 1,
                DateUtils.getDayOfMonth(this.selectedDay), 12, 0, 0);
        this.year = calCurrent.get(Calendar.YEAR);
        this.month = calCurrent.get(Calendar.MONTH) + 1;
        if (month == 0) {
            this.monthText.setText("-12");
            this.yearText.setText(String.valueOf(this.year - 1));
        } else if (month < 10) {
            this.monthText.setText("-0" + this.month);
            this.yearText.setText(String.valueOf(this.year));
        } else {
            this.monthText.setText("-" + this.month);
            this.yearText.setText(String.valueOf(this.year));
        }
        this.calendar = calCurrent;
        // 计算选中的index值
        int selectIndexs = ((year - Integer.parseInt(todayText.substring(0, 4))) * 12 + month) - Integer.parseInt(todayText.substring(5, 7));
        this.selectedIndex = selectIndexs;
        Log.i("CalendarLog", "selindex:" + selectIndexs);
        //前一月按钮监听器
        prevButton.setOnClickListener(new DayNavListener(-1));
        //后一月按钮监听器
        nextButton.setOnClickListener(new DayNavListener(1));

        //判断当前日期的月份 和 选择的日期的月份是否一致。如果不一致，需要重新向服务器获取月标识。
        String curTime = DateUtils.getCurrentTime(); //当前时间
        LogUtils.log("---SelectDayCloudActivity 当前时间:" + curTime);
        String curTimeMonth = curTime.substring(0, 7); //例如：2023-11
        // When the selected month is not the current one, flags for that month are requested and
        // the calendar is built only once they arrive, through needsReload. Otherwise it is built
        // now with the flags from the intent.
        if (isCloud && !curTimeMonth.equals(selectedDay.substring(0, 7))) {
            //说明不是当前月份，需要重新获取月标识
            needsReload = true;
            LogUtils.log("---SelectDayCloudActivity 不是当前月，重新获取月标识:" + selectedDay);
            String month = DateUtils.getPart(selectedDay, 1);
            // The request key is the selected day's first part followed by its second part; the
            // reply goes to a new MonthFlagCallback.
            CloudMonthRequest request = new CloudMonthRequest(netMate.net, String.valueOf(cameraMate.channel), DateUtils.getPart(selectedDay, 0) + month, new MonthFlagCallback());
        } else {
            showCalendar();
        }


    }

    private void showCalendar() {
        //设置日历信息
        calendarView = new MyCalendar(this);
        // 云存储或者设备支持月标识时显示月标识
        boolean isSupportMonthFlag;
        // Cloud mode always shows the flags; otherwise it depends on the device's
        // isSupportMonthFlag.
        if (isCloud) {
            isSupportMonthFlag = true;
        } else {
            isSupportMonthFlag = netMate.isSupportMonthFlag; //是否支持月标识
        }
        calendarView.setFlag(monthFlags, selectedDay, isSupportMonthFlag);
        calendarView.setOnDaySelectListener(this);
        calendarContainer.addView(calendarView);
    }

    // 选择前一月或者后一月的日历
    class DayNavListener implements View.OnClickListener {
        /**
         * -1 steps back one month and anything else steps forward one month.
         */
        private int direction = 1;

        public DayNavListener(int dir) {
            this.direction = dir;
        }

        @Override
        public void onClick(View view) {
            //仅云存储可以切换月份
            if (!isCloud) {
                return;
            }
            if (this.direction == -1) {
                //如果是往前走；此时索引的值
                if (SelectDayCloudActivity.this.selectedIndex == -1) {
                    // 提示不能再往前一个月了
                    IoCtrl.showToast(SelectDayCloudActivity.this, getString(R.string.cloud_pick_day_cloud_tip1));
                    return;
                } else {
                    SelectDayCloudActivity.this.selectedIndex -= 1;
                    SelectDayCloudActivity.this.month -= 1;
                }
                //获取将要显示的月份
                Calendar calCurrent = Calendar.getInstance();
                // Rebuilds the shown month from year, the decremented month and day 01; the labels
                // are taken from the resulting Calendar.
                Date date = DateUtils.parseDate(SelectDayCloudActivity.this.year + "-" + SelectDayCloudActivity.this.month + "-01");
                calCurrent.setTime(date);
                calCurrent.set(Calendar.DAY_OF_MONTH, 1);
                int month = calCurrent.get(Calendar.MONTH) + 1;
                //设置月份
                if (month == 0) {
                    SelectDayCloudActivity.this.monthText.setText("-" + 12);
                    SelectDayCloudActivity.this.yearText.setText(String.valueOf(calCurrent.get(Calendar.YEAR) - 1));
                } else if (month < 10) {
                    SelectDayCloudActivity.this.monthText.setText("-0" + month);
                    SelectDayCloudActivity.this.yearText.setText(String.valueOf(calCurrent.get(Calendar.YEAR)));
                } else {
                    SelectDayCloudActivity.this.monthText.setText("-" + month);
                    SelectDayCloudActivity.this.yearText.setText(String.valueOf(calCurrent.get(Calendar.YEAR)));
                }
                SelectDayCloudActivity.this.calendar = calCurrent;
            } else {
                //往后走代表切换的月份
                if (SelectDayCloudActivity.this.selectedIndex >= 0) {
                    // 提示不能再往后一个月了
                    IoCtrl.showToast(SelectDayCloudActivity.this, getString(R.string.cloud_pick_day_cloud_tip2));
                    return;
                }
                SelectDayCloudActivity.this.month += 1;
                //获取将要显示的月份
                Calendar calCurrent = Calendar.getInstance();
                //获取当前月份的默认时间
                Date date = DateUtils.parseDate(SelectDayCloudActivity.this.year + "-" + SelectDayCloudActivity.this.month + "-01");
                calCurrent.setTime(date);
                calCurrent.set(Calendar.DAY_OF_MONTH, 1);
                // The offset is raised only after the forward move is accepted and the date
                // rebuilt.
                SelectDayCloudActivity.this.selectedIndex += 1;
                int month = calCurrent.get(Calendar.MONTH) + 1;
                //设置月份
                if (month == 0) {
                    SelectDayCloudActivity.this.monthText.setText("-" + 12);
                    SelectDayCloudActivity.this.yearText.setText(String.valueOf(calCurrent.get(Calendar.YEAR) - 1));
                } else if (month < 10) {
                    SelectDayCloudActivity.this.monthText.setText("-0" + month);
                    SelectDayCloudActivity.this.yearText.setText(String.valueOf(calCurrent.get(Calendar.YEAR)));
                } else {
                    SelectDayCloudActivity.this.monthText.setText("-" + month);
                    SelectDayCloudActivity.this.yearText.setText(String.valueOf(calCurrent.get(Calendar.YEAR)));
                }
                SelectDayCloudActivity.this.calendar = calCurrent;
            }
            LogUtils.log("---时间:" + String.valueOf(SelectDayCloudActivity.this.calendar));
            // 获取当前月份的月标识
            if (AccountUtils.isNetworkAvailable(SelectDayCloudActivity.this)) {
                int month = SelectDayCloudActivity.this.calendar.get(Calendar.MONTH) + 1;
                String monthstr = "";
                // The month is padded to two digits, so year 2023 with month 3 gives the key
                // "202303" and month 11 gives "202311".
                if (month < 10) {
                    monthstr = "0" + month;
                } else {
                    monthstr = String.valueOf(month);
                }
                // 请求月标志
                CloudMonthRequest request = new CloudMonthRequest(SelectDayCloudActivity.this.netMate.net,
                        String.valueOf(SelectDayCloudActivity.this.cameraMate.channel), SelectDayCloudActivity.this.calendar.get(Calendar.YEAR) + monthstr, new MonthFlagCallback());

            } else {
                IoCtrl.showToast(SelectDayCloudActivity.this, getString(R.string.video_tip5));
            }
        }
    }

    // 月标识请求回调
    class MonthFlagCallback extends ResponseCallback<CloudMonthFlgBean> {
        @Override
        public void onResponse(CloudMonthFlgBean monthsBean) {
            super.onResponse(monthsBean);
            LogUtils.log("---选择日期，获取月标识：" + monthsBean.toString());
            // A fresh array replaces the old one even when the code is not 0, so a failed reply
            // leaves every day unflagged. Day "7" sets index 6; the 32 slots hold days 1 to 32.
            monthFlags = new byte[32];
            if (monthsBean.getCode() == 0) {
                //将里面的日期设置到数组上面去
                List<String> days = monthsBean.getData();
                if (days != null && days.size() > 0) {
                    for (String day : days) {
                        int n3 = Integer.parseInt(day);
                        monthFlags[n3 - 1] = 1;
                    }
                }
            }
            // The first reply after a month change in initViews builds the calendar; later replies
            // only refresh the one already shown.
            if (SelectDayCloudActivity.this.needsReload) {
                SelectDayCloudActivity.this.needsReload = false;
                showCalendar();
            } else {
                //更新日历参数
                calendarView.updateMonth(SelectDayCloudActivity.this.calendar, monthFlags);
            }
            LogUtils.log("---选择日期，月标识转换:" + BitUtil.toBitString(monthFlags));
        }
    }

    /**
     * 日期单击事件回调
     *
     * @param calendarView 日期控件
     * @param date         选中的日期
     */
    @Override
    public void onDaySelect(View calendarView, String date) {
        //如果不支持云，则不用
        if (!isCloud) {
            return;
        }
        // The tapped value carries an extra segment after the last '-': "2024-03-05-1" splits into
        // day "2024-03-05" and min "1".
        String day = date.substring(0, date.lastIndexOf("-"));
        String min = date.substring(date.lastIndexOf("-") + 1);
        if (netMate.isSupportMonthFlag || isCloud) {
            //如果点击的天数大于当前时间，则不可以查看
            try {
                Date date1 = simpleDateFormat.parse(day);
                long today = simpleDateFormat.parse(todayText).getTime(); //现在
                long dayRange = date1.getTime(); //配置天数
                // A future day, or a day whose last segment is "0", shows the no-video toast and
                // stays on the screen.
                if (dayRange > today || min.equals("0")) {
                    IoCtrl.showToast(this, getString(R.string.cloud_no_video));
                    return;
                }
                // Milliseconds per day. A day 91 days back gives 91 and is silently ignored, while
                // 90 days back is still accepted.
                long time = 86400000;
                long dt = today - dayRange;
                long days = dt / time;
                //如果是大于某天不显示数据
                if (days > 90) return;
            } catch (ParseException e) {
                e.printStackTrace();
            }
        } else {
            //否则直接比较天数
            Date dayDate = DateUtils.parseDate(date);
            long dayLong = dayDate.getTime();
            Date currentDay = DateUtils.parseDate(todayText);
            long todayLong = currentDay.getTime();
            if (dayLong > todayLong) return;
        }

        //修改显示面板上面的颜色,注意设置颜色的背景和文字颜色不要是一样的。
        TextView centerText = calendarView.findViewById(R.id.day);
        centerText.setTextColor(getResources().getColor(R.color.white));
        centerText.setBackgroundColor(getResources().getColor(R.color.selectBlue));

        // Returns the day as "yyyy-MM-dd" with the flags of the month on screen.
        Bundle bundle = new Bundle();
        bundle.putString("date", day);
        bundle.putByteArray("flag", monthFlags);
        Intent intent = new Intent();
        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.month_picker) {
            //拉起选择年月的界面
            if (!isCloud) {
                return;
            }
            //弹出选择年月的下拉框。
            PickerDialog<String> pickerView = new PickerDialog<>(this, new PickerDialog.OnPickListener() {
                @Override
                public void onPicked(int n, int n2, int n3, View v) {
                    // Picking the row of the month already shown does nothing. Otherwise row n
                    // becomes offset -n, e.g. row 1 gives -1.
                    if (n == 0 - SelectDayCloudActivity.this.selectedIndex) {
                        return;
                    }
                    String monthText = monthOptions.get(n);
                    SelectDayCloudActivity.this.selectedIndex = 0 - n;
                    SelectDayCloudActivity.this.year = Integer.parseInt(monthText.substring(0, 4));
                    SelectDayCloudActivity.this.month = Integer.parseInt(monthText.substring(5, 7));

                    //更新日历数据
                    SelectDayCloudActivity.this.handler.post(new Runnable() {
                        @Override
                        public void run() {
                            //获取将要显示的月份
                            Calendar calCurrent = Calendar.getInstance();
                            Date date = DateUtils.parseDate(monthText + "-01");
                            calCurrent.setTime(date);
                            calCurrent.set(Calendar.DAY_OF_MONTH, 1);
                            int month = calCurrent.get(Calendar.MONTH) + 1;
                            //设置月份
                            if (month == 0) {
                                SelectDayCloudActivity.this.monthText.setText("-" + 12);
                                SelectDayCloudActivity.this.yearText.setText(String.valueOf(calCurrent.get(Calendar.YEAR) - 1));
                            } else if (month < 10) {
                                SelectDayCloudActivity.this.monthText.setText("-0" + month);
                                SelectDayCloudActivity.this.yearText.setText(String.valueOf(calCurrent.get(Calendar.YEAR)));
                            } else {
                                SelectDayCloudActivity.this.monthText.setText("-" + month);
                                SelectDayCloudActivity.this.yearText.setText(String.valueOf(calCurrent.get(Calendar.YEAR)));
                            }
                            SelectDayCloudActivity.this.calendar = calCurrent;

                            // 获取当前月份的月标识
                            if (AccountUtils.isNetworkAvailable(SelectDayCloudActivity.this)) {
                                int requestMonth = SelectDayCloudActivity.this.calendar.get(Calendar.MONTH) + 1;
                                String monthstr = "";
                                if (requestMonth < 10) {
                                    monthstr = "0" + requestMonth;
                                } else {
                                    monthstr = String.valueOf(requestMonth);
                                }
                                // 请求月标志
                                CloudMonthRequest request = new CloudMonthRequest(SelectDayCloudActivity.this.netMate.net,
                                        String.valueOf(SelectDayCloudActivity.this.cameraMate.channel), SelectDayCloudActivity.this.calendar.get(Calendar.YEAR) + monthstr, new MonthFlagCallback());

                            } else {
                                IoCtrl.showToast(SelectDayCloudActivity.this, getString(R.string.video_tip5));
                            }
                        }
                    });
                }
            }, 0 - this.selectedIndex);
            //定位当前的位置
            pickerView.showPicker(monthOptions);
        }
    }

    // 按键处理：音量键调节音量，返回键返回空日期
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Volume keys adjust the music stream with the system volume UI showing. Back returns
        // RESULT_OK with an empty "date", so the caller tells cancel from a pick by the empty
        // string. Every other key is consumed and never reaches super.
        AudioManager audioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
                audioManager.adjustStreamVolume(
                        AudioManager.STREAM_MUSIC,
                        AudioManager.ADJUST_RAISE,
                        AudioManager.FLAG_SHOW_UI);
                return true;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                audioManager.adjustStreamVolume(
                        AudioManager.STREAM_MUSIC,
                        AudioManager.ADJUST_LOWER,
                        AudioManager.FLAG_SHOW_UI);
                return true;
            case KeyEvent.KEYCODE_BACK:
                Bundle bundle = new Bundle();
                bundle.putString("date", "");
                Intent intent = new Intent();
                intent.putExtras(bundle);
                setResult(RESULT_OK, intent);
                finish();
                return true;
            default:
                return true;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clears the plugin's interface while the screen is not in front.
        camManager.setIpCamInterFace(null);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}
