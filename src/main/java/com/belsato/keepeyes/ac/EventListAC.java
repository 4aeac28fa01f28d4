/*
 * Shows the recorded events of one camera channel on a remote device and lets the user pick a
 * month and day, play a record back, download selected records to local storage or delete them on
 * the device. onCreate finds the device by the "_did" extra and then sends either a month-flag
 * query or a direct list query for today. Device callbacks (onCmdIn, onConnect, onSizeChanged) are
 * packed into Messages for eventHandler, whose branches parse each reply, fill events and the
 * adapter, and send the next page query. Download callbacks go to downloadHandler, which walks
 * selectedEvents through downloadNext. Both handlers are created while the activity is built, so
 * they run on the main looper and share dateText, searchPage, events, selectedEvents,
 * selectedEvent and loadingDialog with the click handlers.
 */
package com.belsato.keepeyes.ac;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.belsato.keepeyes.R;
import com.belsato.keepeyes.adapter2.DayGridAdapter;
import com.belsato.keepeyes.adapter2.MonthAdapter;
import com.belsato.keepeyes.adapter2.RecordEventAdapter;
import com.belsato.keepeyes.ui.dialog.SureDialog;
import com.belsato.keepeyes.ui.dialog.widget.CountdownDialog;
import com.belsato.keepeyes.ui.dialog.widget.InputDialog;
import com.belsato.keepeyes.ui.outside.fragmentation.event.EventBusHolder;
import com.belsato.keepeyes.ui.outside.pulltorefresh.XListView;
import com.belsato.own.app.OWN;
import com.belsato.own.app.Opera;
import com.belsato.own.box.BitUtil;
import com.belsato.own.box.ByteUtils;
import com.belsato.own.box.DateUtils;
import com.belsato.own.box.IoCtrl;
import com.belsato.own.box.NetBox;
import com.belsato.own.box.NetStateHelper;
import com.belsato.own.md.db.Net;
import com.belsato.own.md.mate.NetMate;
import com.ixrelor.ipcam.lib.control.Base_P2P_Api;
import com.ixrelor.ipcam.lib.control.CMD_Head;
import com.ixrelor.ipcam.lib.control.IpCamInterFace;
import com.ixrelor.ipcam.lib.control.IpCamManager;
import com.ixrelor.ipcam.lib.control.LanSearchData;
import com.ixrelor.ipcam.lib.control.P2p_Action_Response;
import com.ixrelor.ipcam.lib.control.Ret_Cmd;
import com.ixrelor.ipcam.lib.intface.DownloadRecodeInterface;
import com.ixrelor.ipcam.lib.intface.RealLiveInfoInterface;
import com.ixrelor.ipcam.lib.view.CameraOpenGLView.CameraCallback;
import com.ixrelor.ipcam.lib.view.CameraOpenGLView.TextureCameraView;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.Packet;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import pl.droidsonroids.gif.GifImageView;

/**
 * One activity object serves as the device command/connection listener, live-info listener, GL
 * view callback, click listener, list-paging listener, row-action listener and download listener.
 * onCreate registers it for downloads and live info, and onResume registers it for commands.
 */
public class EventListAC extends AppCompatActivity implements IpCamInterFace, RealLiveInfoInterface, CameraCallback,
   View.OnClickListener, XListView.XListViewListener, RecordEventAdapter.OnRecordActionListener, DownloadRecodeInterface {

  /**
   * Compared in onActivityResult to pick out the date-picker result; nothing in this class starts
   * an activity with this code.
   */
  private static final int REQUEST_CALENDAR = 200;
  // 顶部工具栏
  private LinearLayout filterBar;          // 全选/删除工具条
  private LinearLayout selectAllLayout;    // 全选
  private LinearLayout deleteLayout;       // 删除
  private LinearLayout downloadLayout;     // 下载
  private ImageView backIcon;              // 回退
  private ImageView selectAllIcon;         // 选中
  /**
   * Toggled by the edit menu item and passed to every updateEvents call; onRecordClick uses it to
   * choose between playing a record and toggling its selection.
   */
  private boolean editMode = false;        // 编辑模式
  /**
   * Drives the select-all icon; the first tap selects every loaded event and the next tap clears
   * the selection.
   */
  private boolean allSelected = false;     // 全选
  // 月份选择
  private GridView monthGrid;              // 表头月份
  private MonthAdapter monthAdapter;
  /**
   * Taken from today's date and never changed afterwards, so the day grid can mark today only when
   * the shown month equals this month.
   */
  private int currentMonth;                // 默认月份
  /**
   * Today's day of month; passed as the zero-based index currentDay - 1 to DayGridAdapter.
   */
  private int currentDay;                  // 默认日期
  /**
   * Filled in onCreate so the last entry is the current month. Example: with currentMonth 5 the
   * labels read 6,7,...,12,1,2,3,4,5.
   */
  private int[] monthLabels = new int[12]; // 表头显示的月份
  private int monthCount = 12;             // 12个月
  // 日期选择
  private GridView dayGrid;                // 表头日期
  private DayGridAdapter dayAdapter;
  /**
   * One byte per day of the shown month; DayItemClickListener refuses a day whose byte is 0, and
   * the 1288 reply refills it from the device.
   */
  private byte[] dayFlags;                 // 一个月日期位标志,0否,1是
  /**
   * Holds up to 32 day bytes; the 1288 branch copies the month's days into it from offset 4 of the
   * reply, and a date-picker result copies 32 bytes into it.
   */
  private byte[] flagBytes = new byte[32]; // 日期位数组
  private int gridWidth;
  /**
   * With 24 hours per page, 24 / hoursPerPage is 1, so paging stops once searchPage reaches 1.
   */
  private int hoursPerPage = 24;           // 每页小时数
  /**
   * Page of the day being queried; requestEvents sets it to 1 and each extra page adds 1 while it
   * stays below 24 / hoursPerPage.
   */
  private int searchPage = 0;              // 查询页码
  private int channel = 0;
  /**
   * Index into selectedEvents of the record downloadNext is working on; progress shows it as the
   * count of finished items.
   */
  private int downloadIndex = 0;
  /**
   * 0 shows all events; 1 keeps events whose event field is 1; any other value keeps events whose
   * event field is 0.
   */
  private int filterType = 0;              // 事件类型筛选
  /**
   * Byte size reported by the device for the current download (the 33069 reply).
   */
  public long downloadSize;                // 下载文件大小
  private Calendar calendar;               // 日期
  private String cameraName = "";          // 通道名称
  private String deviceId;                 // 设备ID
  private String dateText;                 // 日期文本
  private AVIOCTRLDEFs.SAvEvent selectedEvent = null;                                        // 选中事件
  private ArrayList<AVIOCTRLDEFs.SAvEvent> events = new ArrayList<AVIOCTRLDEFs.SAvEvent>();         // 事件列表
  private ArrayList<AVIOCTRLDEFs.SAvEvent> selectedEvents = new ArrayList<AVIOCTRLDEFs.SAvEvent>(); // 选中事件
  /**
   * Timestamp parts of the downloaded mp4 names; list replies mark an event with dstatus 4 when
   * its second count is in this list.
   */
  private List<String> localFileNames;                                                       // 本地下载文件列表
  // 录像预览
  private RelativeLayout cameraPanel;      // 播放面板
  private RelativeLayout loadingOverlay;   // 播放加载
  private GifImageView statusGif;
  private TextView statusText;
  /**
   * True from the start of a download until a result arrives or stopDownload runs; it blocks
   * editing and new single downloads, and progress messages are ignored while false.
   */
  private boolean downloading = false;     // 下载状态
  /**
   * Set by the stop and end playback replies and cleared when a record starts; when it is true,
   * the back button and exitPage do not send a stop command.
   */
  private boolean playEnded = false;       // 播放结束
  // 下载/进度弹窗
  private CountdownDialog loadingDialog;   // 加载弹窗
  private RelativeLayout progressPanel;    // 进度弹窗
  private SeekBar downloadProgress;        // 下载进度
  private SeekBar selectProgress;          // 选择/总进度
  private TextView percentText;            // 百分比文本
  private TextView rangeText;              // 进度范围文本0/100
  private TextView titleText;              // 标题文本
  private TextView progressText;           // 进度文本
  private TextView totalText;              // 总数文本
  private TextView actionText;
  private TextView stopButton;             // 停止按钮
  // 控件
  private TextureCameraView cameraView;    // 视频播放
  private XListView listView;
  /**
   * Static, so it is shared by every instance of the activity and replaced each time onCreate
   * runs.
   */
  private static RecordEventAdapter eventAdapter;
  private HorizontalScrollView dayScroll;
  private HorizontalScrollView monthScroll;
  /**
   * Set in onCreate so that only the first month-flag reply scrolls the month bar.
   */
  private boolean needScrollMonth = false;    // 首次返回月份数据时滚动月份栏
  // 管理/存储
  private IpCamManager camManager;
  private NetMate netMate;

  // 事件比较器(按时间降序)
  public static class EventTimeComparator implements Comparator {
    AVIOCTRLDEFs.SAvEvent s1 = null;
    AVIOCTRLDEFs.SAvEvent s2 = null;
    AVIOCTRLDEFs.STimeDay l1 = null;
    AVIOCTRLDEFs.STimeDay l2 = null;

    /**
     * 比较两个事件的时间
     *
     * @param o1 第一个事件对象
     * @param o2 第二个事件对象
     * @return 较新的事件排在前面
     */
    @Override
    public int compare( Object o1, Object o2 ) {
      s1 = (AVIOCTRLDEFs.SAvEvent) o1;
      s2 = (AVIOCTRLDEFs.SAvEvent) o2;
      l1 = new AVIOCTRLDEFs.STimeDay(s1.utctime);
      l2 = new AVIOCTRLDEFs.STimeDay(s2.utctime);
      if (l1.getTimeInMillis() > l2.getTimeInMillis()) {
        return -1;
      } else {
        return 1;
      }
    }
  }

  /**
   * 初始化Activity
   * <p>
   * 设置布局、初始化界面控件、获取设备信息、设置监听器和适配器。
   *
   * @param savedInstanceState 之前保存的状态信息
   */
  @Override
  protected void onCreate( Bundle savedInstanceState ) {
    // Reads the device, checks that it is online and wires up every view and callback. Last it
    // sends the first query, so replies can only arrive after the adapter and local file list
    // exist.
    super.onCreate(savedInstanceState);
    setContentView(R.layout.dir_record_list);
    // Keeps the screen awake during long playback and download sessions.
    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    searchPage = 0;
    /* 初始化主机网络信息 */
    Intent intent = this.getIntent();
    if (intent != null) {
      // The device id and channel come from the "_did" and "chn" extras; channel defaults to 0.
      deviceId = intent.getStringExtra("_did");
      channel = this.getIntent().getIntExtra("chn", 0);
      netMate = OWN.own().findNetByID(deviceId);
    }
    // The page closes right away when the device lookup does not pass OWN's online check.
    if (!OWN.own().onNetOnline(EventListAC.this, netMate)) {
      finish();
      return;
    }
    /* 初始化标题栏 */
    Toolbar toolbar = findViewById(R.id.toolbar);
    toolbar.setTitle("");
    setSupportActionBar(toolbar);
    toolbar.setNavigationIcon(R.mipmap.usr_back_tip);
    toolbar.setNavigationOnClickListener(view -> exitPage());
    /* 设置日期控件 */
    dateText = DateUtils.getCurrentDate();
    monthGrid = findViewById(R.id.month_grid);
    dayGrid = findViewById(R.id.day_grid);
    dayScroll = findViewById(R.id.day_scroll);
    monthScroll = findViewById(R.id.event_month);
    /* 设置表头月份UI */
    gridWidth = dp(50) * monthCount;
    currentMonth = DateUtils.getMonth(dateText);
    currentDay = DateUtils.getDayOfMonth(dateText);
    // nextMonth wraps past December, so currentMonth 12 gives 1 and the loop below then ends the
    // labels with 12.
    int nextMonth = currentMonth + 1;
    if (nextMonth > 12) {
      nextMonth -= 12;
    }
    // Adds i - 1 to nextMonth and subtracts 12 when it passes December. Example: nextMonth 6 and i
    // = 8 give 13, stored as 1.
    for (int i = 1; i <= 12; i++) {
      monthLabels[i - 1] = nextMonth + i - 1;
      if (monthLabels[i - 1] > 12) {
        monthLabels[i - 1] -= 12;
      }
    }
    LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(gridWidth + dp(10), ViewGroup.LayoutParams.WRAP_CONTENT);
    monthGrid.setLayoutParams(mParams);
    monthGrid.setColumnWidth(dp(40));
    monthGrid.setHorizontalSpacing(dp(10));
    monthGrid.setNumColumns(monthCount);
    monthGrid.setStretchMode(GridView.NO_STRETCH);
    monthAdapter = new MonthAdapter(this, monthLabels);
    monthGrid.setAdapter(monthAdapter);
    monthGrid.setOnItemClickListener(new MonthItemClickListener());
    /* 设置表头日期UI */
    dayFlags = new byte[DateUtils.getMaxDayOfMonth(DateUtils.getCurrentYearMonth())];
    int dayWidth = dp(34) * dayFlags.length;
    LinearLayout.LayoutParams dParams = new LinearLayout.LayoutParams(dayWidth + dp(20), ViewGroup.LayoutParams.WRAP_CONTENT);
    dayGrid.setLayoutParams(dParams);
    dayGrid.setColumnWidth(dp(30));
    dayGrid.setHorizontalSpacing(dp(4));
    dayGrid.setNumColumns(dayFlags.length);
    dayGrid.setStretchMode(GridView.NO_STRETCH);
    // Opens with today selected; the index is zero-based, hence currentDay - 1.
    dayAdapter = new DayGridAdapter(this, dayFlags, true, currentDay - 1);
    dayGrid.setAdapter(dayAdapter);
    dayGrid.setOnItemClickListener(new DayItemClickListener());
    /* 注册下载回调 */
    camManager = IpCamManager.getInstance();
    // Registered before any download can start, so onDownloadProgress and onDownloadResult reach
    // this activity.
    camManager.setDownloadRecodeInterface(deviceId, EventListAC.this);
    titleText = findViewById(R.id.tv_action_bar_title);
    titleText.setText(R.string.action_record);
    /* 初始化列表控件 */
    listView = findViewById(R.id.event_list);
    // Only the bottom load-more is used; onRefresh is empty because pull-to-refresh is off.
    listView.setPullRefreshEnable(false);
    listView.setPullLoadEnable(true);
    listView.setAutoLoadEnable(true);
    listView.setXListViewListener(EventListAC.this);
    listView.setRefreshTime(currentTimeText());
    /* 获取通道名称(Name) */
    for (int i = 0; i < netMate.cameras.size(); i++) {
      if (netMate.cameras.get(i).channel == channel) {
        cameraName = netMate.cameras.get(i).name;
        break;
      }
    }
    /* 设置事件适配器 */
    eventAdapter = new RecordEventAdapter(EventListAC.this, events, cameraName);
    eventAdapter.setListener(EventListAC.this);
    listView.setAdapter(eventAdapter);
    /* 设置全选/删除工具条 */
    filterBar = findViewById(R.id.filter_bar);
    selectAllLayout = findViewById(R.id.filter_select_all);
    downloadLayout = findViewById(R.id.filter_download);
    deleteLayout = findViewById(R.id.filter_delete);
    // Delete is hidden on shared devices, so for them the filter_delete branch of onClick cannot
    // run.
    if (netMate.isShare) {
      deleteLayout.setVisibility(View.GONE);
    } else {
      deleteLayout.setOnClickListener(EventListAC.this);
    }
    selectAllLayout.setOnClickListener(EventListAC.this);
    downloadLayout.setOnClickListener(EventListAC.this);
    selectAllIcon = findViewById(R.id.iv_select_light);
    selectAllIcon.setImageResource(R.mipmap.usr_mgr);
    filterBar.setVisibility(View.GONE);
    /* 设置视频预览容器 */
    cameraPanel = findViewById(R.id.big_camera_panel);
    loadingOverlay = findViewById(R.id.camera_loading_panel);
    cameraView = findViewById(R.id.big_camera_view);
    cameraView.setScaleX(1.00001f);
    backIcon = findViewById(R.id.big_camera_return);
    backIcon.setOnClickListener(EventListAC.this);
    statusGif = findViewById(R.id.camera_load_gif);
    statusText = findViewById(R.id.camera_load_text);
    cameraPanel.setOnClickListener(EventListAC.this);
    camManager.setRealLiveInfoInterface(deviceId, EventListAC.this);
    // Without a P2P object for the device there is nothing to decode, so the page closes.
    Base_P2P_Api base_p2P_api = camManager.getP2pApi(deviceId);
    if (base_p2P_api == null) {
      Log.i("aaaa", "--hostDevBean.did:" + netMate.net + "--base_p2P_api:null");
      finish();
      return;
    }
    // Frames from the P2P object are sent to cameraView, and this activity receives its size and
    // snapshot callbacks.
    base_p2P_api.setFrameChangeInterface(cameraView);
    camManager.useHardWayDecode(deviceId, 2);
    cameraView.initDecodeWay(base_p2P_api);
    cameraView.setOpenGLCamraInterface(EventListAC.this);
    /* 设置下载进度UI */
    actionText = findViewById(R.id.tv_action_text);
    progressPanel = findViewById(R.id.camera_download_panel);
    actionText.setOnClickListener(EventListAC.this);
    downloadProgress = findViewById(R.id.dl_progress);
    selectProgress = findViewById(R.id.select_progress);
    percentText = findViewById(R.id.progress_percent_text);
    rangeText = findViewById(R.id.progress_range_text);
    progressText = findViewById(R.id.progress_text);
    totalText = findViewById(R.id.progress_total_text);
    stopButton = findViewById(R.id.progress_stop_button);
    stopButton.setOnClickListener(EventListAC.this);
    /* 加载本地下载文件列表 */
    localFileNames = listLocalFiles(NetStateHelper.getRecordDir(this, deviceId));
    needScrollMonth = true;
    // Devices with month flags first get the month query; its reply picks the last day with
    // records and requests that day. Other devices query today's list at once.
    if (netMate.isSupportMonthFlag) {
      requestMonthEvents();
    } else {
      // Clears anything left in the list before the first direct query.
      if (events.size() > 0) {
        events.clear();
        eventAdapter.notifyDataSetChanged();
      }
      loadingDialog = new CountdownDialog(EventListAC.this, getString(R.string.label_loading), false, 30);
      loadingDialog.show();
      requestEvents(DateUtils.getDayOfMonth(DateUtils.getCurrentDate()));
    }

  }

  /**
   * 创建选项菜单
   *
   * @param menu 要填充的菜单对象
   * @return true 表示显示菜单
   */
  @Override
  public boolean onCreateOptionsMenu( Menu menu ) {
    getMenuInflater().inflate(R.menu.menu_event, menu);
    return true;
  }

  /**
   * 选项菜单项点击事件处理
   * <p>
   * 处理编辑按钮点击，切换编辑模式。
   *
   * @param item 被点击的菜单项
   * @return true
   */
  @Override
  public boolean onOptionsItemSelected( MenuItem item ) {
    // Editing can only be toggled while the preview is hidden and no download runs; otherwise the
    // tap is consumed with no change.
    if (item.getItemId() == R.id.action_edit &&
            cameraPanel.getVisibility() != View.VISIBLE &&
            !downloading) {
      // With no events there is nothing to select, so edit mode is not entered.
      if (events.size() == 0) {
        IoCtrl.showToast(EventListAC.this, getString(R.string.prompt_no_record));
        return true;
      }
      if (!editMode) {
        item.setIcon(R.mipmap.usr_del);
        editMode = true;
        allSelected = false;
        filterBar.setVisibility(View.VISIBLE);
      } else {
        item.setIcon(R.mipmap.usr_edi);
        editMode = false;
        allSelected = false;
        filterBar.setVisibility(View.GONE);
      }
      // Redraws the rows so they show or hide selection state for the new mode.
      eventAdapter.updateEvents(events, editMode);
    }
    return true;
  }

  /**
   * 暂停时处理分页逻辑
   * <p>
   * 关闭自动加载，调整搜索页码，刷新列表视图。
   */
  @Override
  protected void onPause() {
    super.onPause();
    // Stops auto-loading while paused; when the footer is in state 2, searchPage is rolled back
    // one step so the same page can be asked again.
    listView.setAutoLoadEnable(false);
    if (listView.getFooterViewState() == 2) {
      searchPage -= 1;
      refreshList();
    }
  }

  /**
   * 恢复时设置回调接口并重新启用自动加载
   */
  @Override
  protected void onResume() {
    super.onResume();
    // Re-registers on every resume, so command and connection callbacks reach the activity that is
    // in front.
    camManager.setIpCamInterFace(EventListAC.this);
    if (null != listView) {
      listView.setAutoLoadEnable(true);
    }
  }

  /**
   * 显示播放状态提示
   *
   * @param status 状态值：0-按主机在线状态提示，1、2-对应的播放提示
   */
  private void showStatus( int status ) {
    // Shows the overlay first; case 0 chooses its text from the device's online value, and 1 and 2
    // set fixed texts.
    loadingOverlay.setVisibility(View.VISIBLE);
    switch (status) {
      case 0:
        if (netMate.online == 2) {
          statusGif.setImageResource(R.mipmap.load_offline);
          statusText.setText(getString(R.string.tip_online));
        } else {
          statusGif.setImageResource(R.mipmap.load_disconnected);
          statusText.setText(getString(R.string.tip_host_offline));
        }
        break;
      case 1:
        statusGif.setImageResource(R.mipmap.load_displaying);
        statusText.setText(getString(R.string.tip_loading));
        break;
      case 2:
        // 加载失败
        statusGif.setImageResource(R.mipmap.load_failed);
        statusText.setText(getString(R.string.toast_live_play_fail));
        break;
    }
  }

  /**
   * 设备命令返回，转交事件处理程序
   *
   * @param response 设备返回的命令数据
   */
  @Override
  public void onCmdIn( P2p_Action_Response response ) {
    // Turns the reply into a Message whose what is the first ioCtrlType and whose bundle carries
    // the device id and reply bytes. eventHandler then parses it on the main looper, so list and
    // view changes stay on the UI thread.
    if (response != null) {
      Ret_Cmd resp = response.ret_CmdIn;
      byte[] data = resp.data;
      int[] iocType = resp.ioCtrlType;
      String did = response.did;
      Bundle bundle = new Bundle();
      bundle.putString("did", did);
      bundle.putByteArray("resp", data);
      Message message = eventHandler.obtainMessage();
      message.what = iocType[0];
      message.setData(bundle);
      eventHandler.sendMessage(message);
    }
  }

  /**
   * 设备连接状态回调
   *
   * @param response 设备连接响应信息
   */
  @Override
  public void onConnect( final P2p_Action_Response response ) {
    // Connection results use the same message path with what set to ret_Connect and no reply
    // bytes; eventHandler's connection branches (0 to 3) do not read the bytes.
    if (response != null) {
      String did = response.did;
      Bundle bundle = new Bundle();
      bundle.putString("did", did);
      bundle.putByteArray("resp", null);
      /* 刷新连接状态(设备上线状态) */
      Message message = eventHandler.obtainMessage();
      message.what = response.ret_Connect;
      message.setData(bundle);
      eventHandler.sendMessage(message);
    }
  }

  @Override
  public void onCmdOut( P2p_Action_Response response ) {

  }

  /**
   * 视频数据回调
   *
   * @param response 视频数据
   */
  @Override
  public void onVideo( P2p_Action_Response response ) {

  }

  /**
   * 按钮点击事件处理
   * <p>
   * 处理各种按钮的点击事件，包括：
   * 1) 全选/取消全选
   * 2) 删除选中录像
   * 3) 下载选中录像
   * 4) 停止下载
   * 5) 视频预览中的返回按钮
   *
   * @param view 被点击的控件
   */
  @Override
  public void onClick( View view ) {
    // Dispatches by view id; buttons not listed here fall through to default and do nothing.
    switch (view.getId()) {
      case R.id.big_camera_return:
        // 预览界面返回
        if (playEnded) {
          cameraPanel.setVisibility(View.GONE);
        } else {
          cameraPanel.setVisibility(View.GONE);
          stopPlayback();
        }
        break;
      case R.id.filter_select_all:
        // 全选
        if (allSelected) {
          selectAllIcon.setImageResource(R.mipmap.usr_mgr);
          allSelected = false;
          for (int i = 0; i < selectedEvents.size(); i++) {
            selectedEvents.get(i).issel = false;
          }
          selectedEvents.clear();
          eventAdapter.updateEvents(events, editMode);
        } else {
          selectAllIcon.setImageResource(R.mipmap.usr_del_sured);
          allSelected = true;
          selectedEvents.clear();
          // Select-all takes every loaded event. It does not apply the 20-item limit enforced in
          // onRecordClick.
          selectedEvents.addAll(events);
          for (int i = 0; i < selectedEvents.size(); i++) {
            selectedEvents.get(i).issel = true;
          }
          eventAdapter.updateEvents(events, editMode);
        }
        break;
      case R.id.filter_download:
        // 下载
        if (selectedEvents.size() == 0) {
          IoCtrl.showToast(this, getString(R.string.prompt_select_event));
          return;
        }
        if (!checkOnline(this, netMate)) {
          return;
        }
        downloading = true;
        prepareDownload();
        downloadIndex = 0;
        downloadNext();
        break;
      case R.id.filter_delete:
        // 删除事件
        if (selectedEvents.size() == 0) {
          IoCtrl.showToast(this, getString(R.string.prompt_select_event));
          return;
        }
        if (!checkOnline(this, netMate)) {
          return;
        }
        // Packs up to 20 utctime values of 8 bytes each; the count sent is the smaller of the
        // selection size and 20. Example: 25 selected events send the first 20 and a count of 20.
        byte[] bytes = new byte[20 * 8];
        for (int i = 0; i < selectedEvents.size(); i++) {
          if (i == 20) {
            break;
          }
          System.arraycopy(selectedEvents.get(i).utctime, 0, bytes, i * 8, 8);
        }
        byte[] buff = IoCtrl.DeleteFileReq.build(bytes, channel, Math.min(selectedEvents.size(), 20));
        CMD_Head head1 = new CMD_Head(deviceId, 0, 38981, buff);
        camManager.sendCmd(head1);
        // 消息提示
        loadingDialog = new CountdownDialog(EventListAC.this, getString(R.string.label_loading), false, 30);
        loadingDialog.show();
        break;
      case R.id.progress_stop_button:
        // 停止下载
        stopDownload();
        break;
      default:
        break;
    }
  }

  @Override
  public void onRefresh() {
  }

  /**
   * 底部上拉加载回调
   */
  @Override
  public void onLoadMore() {
    // Loads more only while searchPage is below 24 / hoursPerPage, which is 1. Since requestEvents
    // already sets page 1, loading more normally just turns the footer off.
    if (searchPage < 24 / hoursPerPage) {
      searchPage = searchPage + 1;
      requestEventsOfDay(DateUtils.getDayOfMonth(dateText));
    } else {
      listView.setAutoLoadEnable(false);
      listView.setPullLoadEnable(false);
      Log.i("aaaa", "nodata searchpageindex:" + searchPage);
    }
  }

  /**
   * 事件选择回调
   * <p>
   * 编辑模式下切换选中状态，否则播放录像。
   *
   * @param event    事件数据
   * @param position 选中的项索引
   */
  @Override
  public void onRecordClick( byte[] event, int position ) {
    // The click is ignored unless the device is online and the position is inside events.
    if (!checkOnline(this, netMate)) {
      return;
    }
    if (events.size() <= 0 ||
            events.size() <= position) {
      return;
    }
    // Outside edit mode the row plays: the panel opens, playEnded is cleared and a playback start
    // request goes out for that event.
    if (!editMode) {
      // 播放事件
      cameraPanel.setVisibility(View.VISIBLE);
      selectedEvent = events.get(position);
      showStatus(0);
      playEnded = false;
      startPlayback();
    } else { //编辑模式
      AVIOCTRLDEFs.SAvEvent entity = events.get(position);
      entity.issel = !entity.issel;
      if (entity.issel) {
        // A row can join the selection only while fewer than 20 are selected, matching the 20
        // entries a delete request can carry.
        if (selectedEvents.size() >= 20) {
          entity.issel = false;
          IoCtrl.showToast(this, getString(R.string.prompt_most_select));
          return;
        }
        selectedEvents.add(entity);
        Log.i("aaaa", "sellist add");
      } else {
        selectedEvents.remove(entity);
        Log.i("aaaa", "sellist remove");
      }
      if (eventAdapter != null) {
        eventAdapter.updateEvents(events, editMode);
      }
    }
  }

  /**
   * 下载数据回调
   *
   * @param arg1 本次收到的数据量
   */
  @Override
  public void onDownloadProgress( int arg1 ) {
    // Each chunk size is sent as a what=2 message, so downloadHandler updates counters and views
    // on the main looper.
    Message msg = downloadHandler.obtainMessage();
    msg.what = 2;
    msg.arg1 = arg1;
    downloadHandler.sendMessage(msg);
  }

  /**
   * 视频尺寸变化回调，隐藏加载提示
   *
   * @param screenWidth  宽度
   * @param screenHeight 高度
   */
  @Override
  public void onSizeChanged( int screenWidth, int screenHeight ) {
    // The first frame size is treated as the sign that playback has begun: the 123456 message
    // hides the loading overlay and dialog.
    eventHandler.sendEmptyMessage(123456);
  }

  /**
   * 视频帧截图数据
   *
   * @param bitmap BitMap格式图片
   */
  @Override
  public void onSnapshot( Bitmap bitmap ) {
  }

  /**
   * 局域网搜索结果回调
   *
   * @param data 搜索结果
   */
  @Override
  public void onLanSearch( ArrayList<LanSearchData> data ) {

  }

  /**
   * 实时音频流
   *
   * @param buffer pcm数据
   */
  @Override
  public void onRecvAudioData( byte[] buffer ) {

  }

  /**
   * 实时帧率
   */
  @Override
  public void onUpdateFpsAndOnlines( int data, int online, int channel ) {

  }

  /**
   * 视频帧时间戳
   *
   * @param data 时间戳
   */
  @Override
  public void onTimestamp( long data ) {

  }

  @Override
  public void onDecodeFailed( String message ) {
  }

  @Override
  public void onInitMp4Res( int result ) {
  }

  @Override
  public void onViewReady( View side, String tip ) {

  }

  /**
   * 下载录像
   * <p>
   * 点击录像列表录像开始下载。
   *
   * @param index 录像序号
   */
  @Override
  public void onSelectToggle( int index ) {
    // Starts a download of one row from its download control. It refuses while another download
    // runs and for rows already marked downloaded (dstatus 4). The event is added to
    // selectedEvents so that downloadNext and stopDownload see it after the result.
    if (index >= events.size()) {
      return;
    }
    if (downloading) {
      // 当前已有下载任务
      IoCtrl.showToast(EventListAC.this, getString(R.string.toast_down_exit));
      return;
    }
    selectedEvent = events.get(index);
    if (selectedEvent.dstatus == 4) {
      IoCtrl.showToast(EventListAC.this, getString(R.string.prompt_streaming_record));
      return;
    }
    // Marks the row as requested (dstatus 1) and sends the download request directly instead of
    // going through downloadNext.
    downloading = true;
    selectedEvent.dstatus = 1;
    selectedEvents.add(selectedEvent);
    prepareDownload();
    startDownload();
  }

  /**
   * 下载完成回调
   *
   * @param s1 下载结果(0-成功)
   * @param s2 本地文件路径
   */
  @Override
  public void onDownloadResult( int s1, String s2 ) {
    // Passes the result code and local path as strings in a what=0 message; downloadHandler treats
    // "0" as success.
    String[] result = new String[]{String.valueOf(s1), s2};
    Message msg = Message.obtain();
    msg.what = 0;
    msg.obj = result;
    downloadHandler.sendMessage(msg);
  }

  /**
   * Activity结果回调
   * <p>
   * 处理日期选择的结果。
   *
   * @param requestCode 请求代码
   * @param resultCode  结果代码
   * @param data        返回的数据
   */
  @Override
  public void onActivityResult( int requestCode, int resultCode, Intent data ) {
    // Accepts only an OK result carrying a non-empty "date". A "flag" array is copied into
    // flagBytes, and the list reloads only when the date differs from the one shown and the device
    // is online.
    if (requestCode == REQUEST_CALENDAR) {
      if (resultCode == RESULT_OK) {
        if (data != null && !data.getExtras().getString("date").equals("")) {
          String selectDate = data.getExtras().getString("date");
          byte[] flag = data.getByteArrayExtra("flag");
          if (flag != null) {
            System.arraycopy(flag, 0, flagBytes, 0, 32);
          }
          Log.i("aaaa", "curtime:" + dateText + "--seltime:" + selectDate + "--");
          if (dateText.equals(selectDate)) {
            return;
          }
          if (checkOnline(this, netMate)) {
            dateText = selectDate;
            // Turns paging back on, because an earlier day may have turned it off after its last
            // page.
            listView.setAutoLoadEnable(true);
            listView.setPullLoadEnable(true);
            loadingDialog = new CountdownDialog(EventListAC.this, getString(R.string.label_loading), false, 30);
            loadingDialog.show();
            if (events.size() > 0) {
              events.clear();
              eventAdapter.updateEvents(events, editMode);
            }
            requestEvents(DateUtils.getDayOfMonth(dateText));
          }
        }
      }
    }
    super.onActivityResult(requestCode, resultCode, data);
  }

  /**
   * 返回键处理
   * <p>
   * 调用父类方法并退出当前页面。
   */
  @Override
  public void onBackPressed() {
    // Closes through exitPage so playback stops and the decoder is released on every back press.
    super.onBackPressed();
    exitPage();
  }

  /**
   * 下载处理程序
   * <p>
   * 0-下载结果消息，2-下载进度消息
   */
  @SuppressLint("HandlerLeak")
  private Handler downloadHandler = new Handler() {
    /**
     * 处理下载消息
     *
     * @param msg 接收到的消息
     */
    @Override
    public void handleMessage( Message msg ) {
      // what 0 is a finished download and what 2 a progress chunk; other values fall through to
      // the super call.
      switch (msg.what) {
        case 0:
          // 取消弹窗
          if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
          }
          // Clearing downloading here lets the next downloadNext step start a new request.
          downloading = false;
          if (selectedEvent != null) {
            String[] obj = (String[]) msg.obj;
            // Status 4 is set whether the download succeeded or not, so downloadNext and
            // onSelectToggle skip this event from now on. Only on success is the local name
            // recorded.
            selectedEvent.dstatus = 4;
            selectedEvent.currentSize = 0;
            selectedEvent.size = 0;
            if (obj[0].equals("0")) {
              String path = obj[1];
              // Keeps the text between the last "_" and ".mp4" of the file name. Example:
              // ".../ke_Door_12345.mp4" adds "12345", and localfileindex points at that new entry.
              String name = path.substring(path.lastIndexOf("/") + 1);
              name = name.substring(name.lastIndexOf("_") + 1, name.indexOf(".mp4"));
              localFileNames.add(name);
              selectedEvent.localfileindex = localFileNames.size() - 1;
              selectedEvent.thumbpath = obj[1];
            }
            /* 继续下载下一条 */
            downloadIndex++;
            downloadNext();
          }
          break;
        case 2:
          // Progress is worked out before this chunk is added to size, so it reflects the bytes up
          // to the previous callback. currentSize holds the last percent written by
          // updateDownloadProgress. Example: totalSize 1000, size 500 and currentSize 0 give 50;
          // with size 600 next, (600 - 50) * 100 / 1000 gives 55.
          if (selectedEvent != null && downloading) {
            int last = selectedEvent.size;
            int cutSize = selectedEvent.currentSize;
            int file_size = selectedEvent.totalSize;
            selectedEvent.dstatus = 3;
            if (file_size > 0) {
              int progress = (last - cutSize) * 100 / file_size;     // 当前进度
              // Values below 2 percent are not drawn; the counter still grows by the chunk size
              // below.
              if (progress >= 2) {
                updateDownloadProgress(progress);
                Log.i("aaaa", "DOWNING last:" + last + "--cutSize:" + cutSize + "--file_size:" + file_size);
              }
            }
            selectedEvent.size = last + msg.arg1;
          }
          break;
      }
      super.handleMessage(msg);
    }
  };

  /**
   * 事件处理程序
   * <p>
   * 处理连接状态响应和事件数据。
   */
  @SuppressLint("HandlerLeak")
  private Handler eventHandler = new Handler() {
    /**
     * 处理连接状态响应和事件数据的消息
     *
     * @param msg 接收到的消息
     */
    @Override
    public void handleMessage( Message msg ) {
      super.handleMessage(msg);
      // 123456 comes from onSizeChanged: video is showing, so the overlay and any waiting dialog
      // are removed and no reply bytes are read.
      if (msg.what == 123456) {
        if (loadingOverlay.getVisibility() == View.VISIBLE) {
          loadingOverlay.setVisibility(View.GONE);
        }
        if (loadingDialog != null) {
          loadingDialog.dismiss();
          loadingDialog = null;
        }
        return;
      }
      Bundle bundle = msg.getData();
      byte[] resp = bundle.getByteArray("resp");
      String did = bundle.getString("did");
      // Messages for a device id that OWN does not know are dropped before any branch runs.
      NetMate hostDevBean = OWN.own().findNetByID(did);
      if (hostDevBean == null) {
        return;
      }
      switch (msg.what) {
        case 0:
          // 主机不在线
          if (did.equals(deviceId)) {
            if (loadingDialog != null && loadingDialog.isShowing()) {
              loadingDialog.dismiss();
              loadingDialog = null;
            }
            listView.setAutoLoadEnable(false);
            if (listView.getFooterViewState() == 2) {
              searchPage -= 1;
              refreshList();
            }
            if (downloading) {
              stopDownload();
            }
            IoCtrl.showToast(EventListAC.this, getString(R.string.tip_offline));
          }
          hostDevBean.online = 0;
          break;
        case 1:
          hostDevBean.online = 1;
          break;
        case 2: {
          // For P2P type 1 the state becomes 1 and a login request with the device password and
          // user id is sent; its reply comes back under 16. Other types count as online (2) at
          // once.
          if (camManager.getP2PTypeByID(deviceId) == 1) {
            hostDevBean.online = 1;
            byte[] bytes = hostDevBean.pwd.getBytes();
            byte[] buff = IoCtrl.LoginReq.build(bytes, OWN.own().getUserID());
            CMD_Head head = new CMD_Head(did, 0, 16, buff);
            camManager.sendCmd(head);
            Log.i("aaaa", "IOCTRL_DEV_LOGIN sent");
          } else {
            if (did.equals(deviceId)) {
              if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
                loadingDialog = null;
              }
              IoCtrl.showToast(EventListAC.this, getString(R.string.toast_live_capture_ok));
            }
            hostDevBean.online = 2;
          }
          break;
        }
        case 3:
          hostDevBean.online = 3;
          break;
        case 16: {
          // 登录返回
          int result = ByteUtils.readIntAt(resp, 0);
          if (result == 0) {
            if (hostDevBean.isWrongPwd) {
              hostDevBean.isWrongPwd = false;
              Net.onSave(hostDevBean);
            }
            hostDevBean.online = 2;
            if (resp.length > 11 && resp[8 + 3] == 1) {
              hostDevBean.isSupportMonthFlag = true;
            }
            if (resp.length > 8 && ((resp[8 + 0] & 0x01) == 1)) {
              hostDevBean.isSupportPlanFlag = true;
            }
            if (resp.length > 8 && ((resp[8 + 0] & 0x02) == 2)) {
              hostDevBean.isResetFlag = true;
            }
            if (resp.length > 8 && ((resp[8 + 0] & 0x04) == 4)) {
              hostDevBean.isRulerViewFlag = true;
            }
            if (resp.length > 8 && ((resp[8 + 0] & 0x08) == 8)) {
              hostDevBean.isCloudRecordFlag = true;
            }
            if (did.equals(deviceId)) {
              IoCtrl.showToast(EventListAC.this, getString(R.string.toast_live_capture_ok));
            }
            listView.setAutoLoadEnable(true);
          } else {
            if (loadingDialog != null && loadingDialog.isShowing()) {
              loadingDialog.dismiss();
              loadingDialog = null;
            }
            // Result 3 sets state 5. Any other failure marks the password wrong, drops the
            // connection and P2P object, and opens a dialog whose action hands the device to
            // NetStateHelper.handleWrongPassword.
            if (result == 3) {
              hostDevBean.online = 5;
            } else {
              hostDevBean.isWrongPwd = true;
              hostDevBean.online = 3;
              camManager.disConnect(hostDevBean.net);
              camManager.removeApi(hostDevBean.net);
              new SureDialog(EventListAC.this, 0, R.string.prompt_pwd_error, 0, -1, null, null, view ->
                      NetStateHelper.handleWrongPassword(EventListAC.this, hostDevBean));
            }
          }
          break;
        }
        case 1288: {
          // 获取月份录像分布
          try {
            // Copies one byte per day of the shown month from reply offset 4. The day to open is
            // the position of the last '1' in BitUtil's bit string plus one, and 0 when there is
            // no '1'.
            int days = DateUtils.getMaxDayOfMonth(dateText);
            int month = DateUtils.getMonth(dateText);
            DateUtils.getDayOfMonth(dateText);
            flagBytes = new byte[32];
            System.arraycopy(resp, 4, flagBytes, 0, days);
            String baStr = BitUtil.toBitString(flagBytes);
            dayFlags = Arrays.copyOfRange(flagBytes, 0, days);
            int today = baStr.lastIndexOf("1") + 1;    // 最后一个有录像的日期
            if (needScrollMonth) {
              needScrollMonth = false;
              monthScroll.scrollTo(dp(250), 0);
            }
            // Day scroll: a day from 10 to 19 scrolls to (day - 5) * 34 - 10 dp, so day 15 scrolls
            // to 330dp; a day above 20 scrolls to 680dp; any other value, 20 included, scrolls to
            // the start.
            if (today > 9 && today < 20) {
              dayScroll.scrollTo(dp((today - 5) * 34 - 10), 0);
            } else if (today > 20) {
              dayScroll.scrollTo(dp(680), 0);
            } else {
              dayScroll.scrollTo(0, 0);
            }
            // The zero-based index of the chosen day is marked; the adapter also learns whether
            // the shown month is the current one.
            dayAdapter.setSelectedPosition(today - 1);
            dayAdapter.updateDays(dayFlags, currentMonth == month, currentDay - 1);
            // 拉取所有事件
            if (events.size() > 0) {
              events.clear();
              eventAdapter.updateEvents(events, editMode);
            }
            if (today > 0) {
              // Keeps the first seven characters, the year and month of the "%d-%02d-%02d" text,
              // and puts the chosen day after them, so requestEvents queries that day.
              dateText = String.format("%s-%02d", dateText.substring(0, 7), today);
              requestEvents(today);
            } else {
              if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
                loadingDialog = null;
              }
              IoCtrl.showToast(EventListAC.this, getString(R.string.prompt_calendar));
            }
          } catch (Exception e) {
            e.printStackTrace();
            if (loadingDialog != null && loadingDialog.isShowing()) {
              loadingDialog.dismiss();
              loadingDialog = null;
            }
          }
          break;
        }
        case 795: {
          // 录像回放控制返回
          if (resp == null || resp.length <= 0) {
            return;
          }
          // The playback sub-command is a little-endian int at offset 0; the int at offset 4 is
          // read again only for sub-command 16.
          int command = Packet.byteArrayToInt_Little(resp, 0);
          Packet.byteArrayToInt_Little(resp, 4);
          switch (command) {
            case 0:
              if (loadingDialog != null) {
                loadingDialog.dismiss();
                loadingDialog = null;
              }
              Log.i("aaaa", "======AVIOCTRL_RECORD_PLAY_PAUSE=========");
              break;
            case 1:
              Log.i("aaaaa", "================AVIOCTRL_RECORD_PLAY_STOP ========================");
              playEnded = true;
              break;
            // End of record: listening and playback reading stop, and the overlay shows the
            // failure status (2).
            case 7:
              Log.i("aaaaa", "================AVIOCTRL_RECORD_PLAY_END ========================");
              playEnded = true;
              camManager.listen(netMate.net, false);
              camManager.readPlaybackVideo(deviceId, false, 0);
              showStatus(2);
              break;
            case 16:
              // 开始播放录像
              int size = ByteUtils.readIntAt(resp, 4);
              Log.i("aaaaa", "AVIOCTRL_RECORD_PLAY_START:" + size);
              if (size >= 0) {
                camManager.listen(netMate.net, true);
              } else {
                if (loadingDialog != null) {
                  loadingDialog.dismiss();
                  loadingDialog = null;
                }
                IoCtrl.showToast(EventListAC.this, getString(R.string.toast_record_not_exit));
                showStatus(2);
              }
              break;
            case 6:
              if (loadingDialog != null) {
                loadingDialog.dismiss();
                loadingDialog = null;
              }
              break;
            default:
              break;
          }
          break;
        }
        case 793: {
          // 录像列表返回
          if (resp.length < 8 + 8) {
            Log.i("aaaa", "dev resp data error size:" + resp.length);
            if (loadingDialog != null && loadingDialog.isShowing()) {
              loadingDialog.dismiss();
              loadingDialog = null;
            }
            return;
          }
          ByteUtils.readIntAt(resp, 0);
          int total = ByteUtils.readIntAt(resp, 4);
          int ertype = resp[8 + 4];
          int endflg = resp[8 + 5];
          int cnt = ByteUtils.readIntAt(resp, 8);
          Log.i("aaaa", "total:" + total + "--count:" + cnt + "--endflg:" + endflg);
          int repeatcnt = 0;
          if (cnt > 0) {
            byte[] buffer = new byte[AVIOCTRLDEFs.SAvEvent.getTotalSize()];
            for (int i = 0; i < cnt; i++) {
              // Record i is read from offset 16 + i * record size, and only while that offset is
              // at most length - 12.
              if (8 + 8 + AVIOCTRLDEFs.SAvEvent.getTotalSize() * i <= resp.length - 12) {
                System.arraycopy(resp, 8 + 8 + AVIOCTRLDEFs.SAvEvent.getTotalSize() * i, buffer, 0, AVIOCTRLDEFs.SAvEvent.getTotalSize());
                AVIOCTRLDEFs.SAvEvent avEvent = new AVIOCTRLDEFs.SAvEvent(buffer);
                avEvent.channel = channel;
                avEvent.issel = false;
                avEvent.size = 0;
                avEvent.totalSize = 0;
                avEvent.currentSize = 0;
                AVIOCTRLDEFs.STimeDay stime = new AVIOCTRLDEFs.STimeDay(avEvent.utctime);
                // The event time becomes GMT seconds, the same number listLocalFiles takes from
                // downloaded names, so a match marks the event downloaded (dstatus 4).
                int timestamp = (int) (DateUtils.toGmtDate(stime.getTimeInMillis()).getTime() / 1000);
                if (localFileNames != null && localFileNames.size() > 0 &&
                        localFileNames.contains(Integer.toString(timestamp))) {
                  avEvent.dstatus = 4;
                } else {
                  avEvent.dstatus = 0;
                }
                // An event is kept when its hour is at least 24 - searchPage * hoursPerPage on the
                // shown day, or when its year is 1970. On page 1 the bound is 0, so every hour of
                // the day passes.
                if ((stime.hour >= 24 - searchPage * hoursPerPage && stime.day == DateUtils.getDayOfMonth(dateText)) ||
                        stime.year == 1970) {
                  // 过滤重复事件
                  boolean repetition = false;
                  // Events whose utctime equals one already in the list are counted as repeats and
                  // skipped; events with zero duration are not added either.
                  for (AVIOCTRLDEFs.SAvEvent se : events) {
                    if (Arrays.equals(se.utctime, avEvent.utctime)) {
                      repeatcnt++;
                      repetition = true;
                      break;
                    }
                  }
                  if (!repetition && avEvent.duration > 0) {
                    events.add(avEvent);
                  }
                }
              }
            }
          }
          Log.i("aaaa", "repeatcnt:" + repeatcnt);
          // Repeats are taken out of the count, so the branches below see only newly reported
          // records.
          cnt = cnt - repeatcnt;
          // Fewer than 8 events: another page is asked for while paging allows. Otherwise, once
          // the end flag is 1, the list is sorted newest first, filtered by filterType and shown;
          // paging then stops.
          if (events.size() < 8) {
            // 当前日期下录像不足8条
            if (searchPage < 24 / hoursPerPage) {
              searchPage = searchPage + 1;
              requestEventsOfDay(DateUtils.getDayOfMonth(dateText));
            } else {
              if (events.size() == 0) {
                IoCtrl.showToast(EventListAC.this, getString(R.string.prompt_no_record));
              }
              if (endflg == 1) {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                  loadingDialog.dismiss();
                  loadingDialog = null;
                }
                Collections.sort(events, new EventTimeComparator());
                if (filterType == 0) {
                  // 所有事件
                  if (events != null && events.size() > 0) {
                    eventAdapter.updateEvents(events, editMode);
                  }
                } else {
                  if (events != null && events.size() > 0) {
                    ArrayList<AVIOCTRLDEFs.SAvEvent> tlist = new ArrayList<AVIOCTRLDEFs.SAvEvent>();
                    for (AVIOCTRLDEFs.SAvEvent entity : events) {
                      if (filterType == 1) {
                        if (entity.event == 1) {
                          tlist.add(entity);
                        }
                      } else {
                        if (entity.event == 0) {
                          tlist.add(entity);
                        }
                      }
                    }
                    eventAdapter.updateEvents(tlist, editMode);
                  }
                }
              }
              refreshList();
              listView.setAutoLoadEnable(false);
              listView.setPullLoadEnable(false);
            }
          } else {
            // 当前日期下录像足够
            if (cnt > 0) {
              if (endflg == 1) {
                Collections.sort(events, new EventTimeComparator());
                if (filterType == 0) {
                  if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                    loadingDialog = null;
                  }
                  // 所有事件
                  if (events != null && events.size() > 0) {
                    eventAdapter.updateEvents(events, editMode);
                  }
                  refreshList();
                } else {
                  if (events != null && events.size() > 0) {
                    ArrayList<AVIOCTRLDEFs.SAvEvent> tlist = new ArrayList<AVIOCTRLDEFs.SAvEvent>();
                    for (AVIOCTRLDEFs.SAvEvent entity : events) {
                      if (filterType == 1) {
                        if (entity.event == 1) {
                          tlist.add(entity);
                        }
                      } else {
                        if (entity.event == 0) {
                          tlist.add(entity);
                        }
                      }
                    }
                    if (tlist.size() < 8) {
                      // 筛选后录像不足8条
                      if (searchPage < 24 / hoursPerPage) {
                        searchPage = searchPage + 1;
                        requestEventsOfDay(DateUtils.getDayOfMonth(dateText));
                      } else {
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                          loadingDialog.dismiss();
                          loadingDialog = null;
                        }
                        eventAdapter.updateEvents(tlist, editMode);
                        refreshList();
                        listView.setAutoLoadEnable(false);
                        listView.setPullLoadEnable(false);
                      }
                    } else {
                      // tlist.size()>=8
                      if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                        loadingDialog = null;
                      }
                      eventAdapter.updateEvents(tlist, editMode);
                      refreshList();
                    }
                  }
                }
              }
              Log.i("aaaa", "单次有数据停止刷新");
            } else {
              // No new events in this reply: another page is asked for if allowed, else the list
              // is finalized as in the small-list case.
              if (searchPage < 24 / hoursPerPage) {
                searchPage = searchPage + 1;
                requestEventsOfDay(DateUtils.getDayOfMonth(dateText));
              } else {
                if (endflg == 1) {
                  if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                    loadingDialog = null;
                  }
                  Collections.sort(events, new EventTimeComparator());
                  if (filterType == 0) {
                    // 所有事件
                    if (events != null && events.size() > 0) {
                      eventAdapter.updateEvents(events, editMode);
                    }
                  } else {
                    if (events != null && events.size() > 0) {
                      ArrayList<AVIOCTRLDEFs.SAvEvent> tlist = new ArrayList<AVIOCTRLDEFs.SAvEvent>();
                      for (AVIOCTRLDEFs.SAvEvent entity : events) {
                        if (filterType == 1) {
                          if (entity.event == 1) {
                            tlist.add(entity);
                          }
                        } else {
                          if (entity.event == 0) {
                            tlist.add(entity);
                          }
                        }
                      }
                      eventAdapter.updateEvents(tlist, editMode);
                    }
                  }
                }
                refreshList();
                listView.setAutoLoadEnable(false);
                listView.setPullLoadEnable(false);
              }
            }
          }
          break;
        }
        case 38982: {
          // 删除录像返回
          int flag = ByteUtils.readIntAt(resp, 0);
          if (flag == 0) {
            IoCtrl.showToast(EventListAC.this, getString(R.string.local_current_delete_ok));
          }
          selectedEvents.clear();
          events.clear();
          requestEvents(DateUtils.getDayOfMonth(dateText));
          break;
        }
        case 33069: {
          // 录像文件下载请求应答
          if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
          }
          // A positive size marks the event as downloading (dstatus 2), opens the progress panel
          // and starts writing to "ke_<cameraName>_<seconds>.mp4" in the record folder. That is
          // the name form listLocalFiles and the result handler take apart.
          int filesize = ByteUtils.readIntAt(resp, 0);
          if (filesize > 0 && selectedEvent != null) {
            selectedEvent.dstatus = 2;
            selectedEvent.totalSize = filesize;
            AVIOCTRLDEFs.STimeDay sTime = new AVIOCTRLDEFs.STimeDay(selectedEvent.utctime);
            progressPanel.setVisibility(View.VISIBLE);
            downloadSize = filesize;
            long timestamp = DateUtils.toGmtDate(sTime.getTimeInMillis()).getTime() / 1000;
            camManager.startDownLoad(did, true, NetStateHelper.getRecordDir(EventListAC.this, did) + "ke_" + cameraName + "_" + timestamp + ".mp4");
          }
          eventAdapter.notifyDataSetChanged();
          break;
        }
        case 33071:
          // 停止下载返回
          ByteUtils.readIntAt(resp, 0);
          if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
          }
          break;
        default:
          break;
      }
    }
  };

  /**
   * 录像回放控制请求结构
   *
   * @param chn      通道
   * @param command  控制命令
   * @param index    录像序号
   * @param utctime  录像时间
   * @param fileType 录像类型
   * @return 请求数据
   */
  private byte[] buildPlaybackRequest( int chn, int command, int index, byte[] utctime, byte fileType ) {
    // Builds 24 little-endian bytes: channel at 0, command at 4, index at 8 and utctime from 12.
    // fileType is written at byte 20 and bytes 21 to 23 stay zero. Resetting the position to 0
    // makes the copy return all 24 bytes.
    ByteBuffer bb = ByteBuffer.allocate(6 * 4);
    bb.order(ByteOrder.LITTLE_ENDIAN);
    bb.putInt(chn);
    bb.putInt(command);
    bb.putInt(index);
    bb.put(utctime);
    bb.position(20);
    bb.put(fileType);
    bb.position(0);
    byte[] dest = new byte[bb.remaining()];
    bb.get(dest, 0, dest.length);
    return dest;
  }

  /**
   * 录像下载请求结构
   */
  private static final class RequestBuilder2 {
    /**
     * Builds 20 little-endian bytes: type at 0, utctime from 4, channel at 12 and bytes 16 to 19
     * zero.
     */
    public static byte[] buildRequest( int type, byte[] utctime, int channel ) {
      ByteBuffer bb = ByteBuffer.allocate(20);
      bb.order(ByteOrder.LITTLE_ENDIAN);
      bb.putInt(type);
      bb.put(utctime);
      bb.position(12);
      bb.putInt(channel);
      bb.position(0);
      byte[] dest = new byte[bb.remaining()];
      bb.get(dest, 0, dest.length);
      return dest;
    }
  }

  /**
   * 月份点击事件
   */
  class MonthItemClickListener implements AdapterView.OnItemClickListener {
    /**
     * Tapping the month already shown does nothing. A label larger than position + 1 belongs to
     * the year before the current one. Example with current month 5: position 0 holds 6 (previous
     * year) and position 7 holds 1 (current year).
     */
    @Override
    public void onItemClick( AdapterView<?> parent, View view, int position, long id ) {
      if (checkOnline(EventListAC.this, netMate)) {
        int year = DateUtils.getYear(dateText);
        int cmonth = DateUtils.getMonth(dateText);
        int day = DateUtils.getDayOfMonth(dateText);
        if (cmonth == monthLabels[position]) {
          return;
        }
        monthAdapter.setSelectedMonth(position);
        monthAdapter.notifyDataSetChanged();
        // 更新日期
        int month = monthLabels[position];
        if (month > position + 1) {
          // The year moves from dateText's year only when it is not already the target year, so
          // switching between months of the same year keeps it.
          if (year != DateUtils.getYear(DateUtils.getCurrentYearMonth()) - 1) {
            year = year - 1;
          }
        } else {
          if (year != DateUtils.getYear(DateUtils.getCurrentYearMonth())) {
            year = year + 1;
          }
        }
        dateText = String.format("%d-%02d-%02d", year, month, 1);
        // The day is clamped to the new month's length, so day 31 moved to a 30-day month becomes
        // 30.
        day = Math.min(day, DateUtils.getMaxDayOfMonth(dateText));
        dateText = String.format("%d-%02d-%02d", year, month, day);
        dayFlags = new byte[DateUtils.getMaxDayOfMonth(dateText)];
        int daysTotalWidth = dp(34) * DateUtils.getMaxDayOfMonth(dateText);
        LinearLayout.LayoutParams dayParams = new LinearLayout.LayoutParams(daysTotalWidth + dp(20), ViewGroup.LayoutParams.WRAP_CONTENT);
        dayGrid.setLayoutParams(dayParams);
        dayGrid.setColumnWidth(dp(30));
        dayGrid.setHorizontalSpacing(dp(4));
        dayGrid.setNumColumns(dayFlags.length);
        dayGrid.setStretchMode(GridView.NO_STRETCH);
        // 更新UI
        dayAdapter.updateDays(dayFlags, currentMonth == month, currentDay - 1);
        loadingDialog = new CountdownDialog(EventListAC.this, getString(R.string.label_loading), false, 30);
        loadingDialog.show();
        // 发送月查询请求
        byte[] data = IoCtrl.RecordListReq.pack(1, DateUtils.parseCalendar(dateText).get(Calendar.YEAR), month, channel);
        CMD_Head head = new CMD_Head(deviceId, 0, 1287, data);
        camManager.sendCmd(head);
      }
    }
  }

  /**
   * 日期点击事件
   */
  class DayItemClickListener implements AdapterView.OnItemClickListener {
    @Override
    public void onItemClick( AdapterView<?> parent, View view, int position, long id ) {
      // Tapping the selected day or a day whose flag is 0 is ignored; other days reset paging and
      // reload the list for that date.
      int year = DateUtils.getYear(dateText);
      int cmonth = DateUtils.getMonth(dateText);
      int day = DateUtils.getDayOfMonth(dateText);
      int selectedDay = position + 1;
      if (day == selectedDay) {
        return;
      }
      if (dayFlags[position] == 0) {
        IoCtrl.showToast(EventListAC.this, getString(R.string.prompt_streaming_no_days));
        return;
      }
      dayAdapter.setSelectedPosition(position);
      dayAdapter.notifyDataSetChanged();
      dateText = String.format("%d-%02d-%02d", year, cmonth, selectedDay);
      listView.setAutoLoadEnable(true);
      listView.setPullLoadEnable(true);
      loadingDialog = new CountdownDialog(EventListAC.this, getString(R.string.label_loading), false, 30);
      loadingDialog.show();
      // 拉取所有事件
      if (events.size() > 0) {
        events.clear();
        eventAdapter.updateEvents(events, editMode);
      }
      requestEvents(DateUtils.getDayOfMonth(dateText));
    }
  }

  /**
   * 开始回放选中的录像
   */
  private void startPlayback() {
    // Events whose event field is 1 are sent with file type 1, all others with 2. The request
    // carries command 16 and the event's moveindex, and playback reading is then turned on.
    // Replies come back under 795.
    if (!checkOnline(this, netMate)) {
      return;
    }
    Base_P2P_Api api = camManager.getP2pApi(netMate.net);
    if (api != null) {
      api.setVideoWidthAndHeight(1920, 1080);
    }
    // 开始播放
    int which = 2;
    if (selectedEvent.event == 1) {
      which = 1;
    }
    byte[] bytes = buildPlaybackRequest(selectedEvent.channel, 16, selectedEvent.moveindex, selectedEvent.utctime, (byte) which);
    CMD_Head head = new CMD_Head(deviceId, 0, 794, bytes);
    camManager.sendCmd(head);
    camManager.readPlaybackVideo(netMate.net, true, 0);
  }

  /**
   * 停止回放
   */
  private void stopPlayback() {
    // The stop command goes out only when the device is online (2) and an event was chosen, but
    // reading and listening always stop locally.
    if (netMate.online == 2) {
      // 主机在线
      if (selectedEvent != null) {
        int which = 2;
        if (selectedEvent.event == 1) {
          which = 1;
        }
        byte[] bytes = buildPlaybackRequest(selectedEvent.channel, 1, 0, selectedEvent.utctime, (byte) which);
        CMD_Head head = new CMD_Head(deviceId, 0, 794, bytes);
        camManager.sendCmd(head);
      }
    }
    camManager.readPlaybackVideo(netMate.net, false, 0);
    camManager.listen(netMate.net, false);
  }

  /**
   * 准备下载
   */
  private void prepareDownload() {
    // Resets both bars and the texts; the overall bar's maximum is the size of the selection, and
    // each finished index moves it one step.
    listView.setClickable(false);
    downloadProgress.setProgress(0);
    selectProgress.setProgress(0);
    selectProgress.setMax(selectedEvents.size());
    percentText.setText("0%");
    rangeText.setText("100");
    totalText.setText(getString(R.string.prompt_total) + selectedEvents.size());
    progressText.setText(getString(R.string.prompt_current) + "0");
    progressPanel.setVisibility(View.VISIBLE);
  }

  /**
   * 下一录像
   */
  private void downloadNext() {
    // Once the index reaches the end, the batch is closed: selection cleared, panel hidden, the
    // day reloaded and a SaveResult(1) posted on the event bus. Otherwise events already
    // downloaded are skipped by calling itself with the next index.
    if (downloadIndex == selectedEvents.size()) {
      downloadIndex = 0;
      for (int i = 0; i < selectedEvents.size(); i++) {
        selectedEvents.get(i).issel = false;
      }
      selectedEvents.clear();
      IoCtrl.showToast(EventListAC.this, getString(R.string.tip_download_finished));
      progressPanel.setVisibility(View.GONE);
      // 更新列表
      requestEvents(DateUtils.getDayOfMonth(dateText));
      EventBusHolder.getBus(EventListAC.this).post(new Opera.SaveResult(1));
    } else {
      if (selectedEvents.size() > 0 && selectedEvents.size() > downloadIndex) {
        selectedEvent = selectedEvents.get(downloadIndex);
        if (selectedEvent.dstatus == 4) {
          // 跳过已下载录像
          downloadIndex++;
          downloadNext();
        } else {
          updateDownloadProgress(0);
          startDownload();
        }
      }
    }
  }

  /**
   * 停止下载
   */
  public void stopDownload() {
    // downloading is cleared first, so progress messages still in the queue are ignored. The
    // device stop request is sent only while online, but the current event, selection and local
    // file writing are reset in every case.
    downloading = false;
    if (checkOnline(this, netMate)) {
      byte[] ans_action = AVIOCTRLDEFs.SIoctrlStopDownloadFileReq.createBuff(channel);
      CMD_Head cmdType = new CMD_Head(deviceId, 0, 33070, ans_action);
      camManager.sendCmd(cmdType);
      loadingDialog = new CountdownDialog(EventListAC.this, getString(R.string.label_loading), false, 30);
      loadingDialog.show();
    }
    selectedEvent.dstatus = 0;
    selectedEvent.currentSize = 0;
    selectedEvent.size = 0;
    selectedEvent.totalSize = 0;
    selectedEvent.localfileindex = 0;
    for (int i = 0; i < selectedEvents.size(); i++) {
      selectedEvents.get(i).issel = false;
    }
    selectedEvents.clear();
    progressPanel.setVisibility(View.GONE);
    downloadIndex = 0;
    camManager.startDownLoad(deviceId, false, null);
    if (eventAdapter != null) {
      eventAdapter.updateEvents(events, editMode);
    }
  }

  /**
   * 启动下载
   */
  private void startDownload() {
    // Marks the download running and asks for the selected event's file with type 0; the 33069
    // reply carries its size and starts the local file.
    if (!checkOnline(EventListAC.this, netMate)) {
      return;
    }
    downloading = true;
    byte[] req = RequestBuilder2.buildRequest(0, selectedEvent.utctime, channel);
    CMD_Head cmdType = new CMD_Head(deviceId, 0, 33068, req);
    camManager.sendCmd(cmdType);
    // 消息提示
    loadingDialog = new CountdownDialog(this, getString(R.string.label_loading), false, 30);
    loadingDialog.show();
  }

  /**
   * 请求月份录像分布
   */
  private void requestMonthEvents() {
    // Month query for dateText's year and month; Calendar.MONTH counts from 0, hence the +1.
    if (!checkOnline(this, netMate)) {
      return;
    }
    loadingDialog = new CountdownDialog(this, getString(R.string.label_loading), false, 30);
    loadingDialog.show();
    byte[] data = IoCtrl.RecordListReq.pack(1, DateUtils.parseCalendar(dateText).get(Calendar.YEAR),
            DateUtils.parseCalendar(dateText).get(Calendar.MONTH) + 1, channel);
    CMD_Head head = new CMD_Head(deviceId, 0, 1287, data);
    camManager.sendCmd(head);
  }

  /**
   * 刷新列表
   */
  private void refreshList() {
    // Ends both list animations and stamps the footer with the current time.
    listView.stopRefresh();
    listView.stopLoadMore();
    listView.setRefreshTime(currentTimeText());
  }

  /**
   * 更新已下载进度
   *
   * @param progress 当前进度
   */
  private void updateDownloadProgress( int progress ) {
    // Stores the percent in the event's currentSize, which the next progress step subtracts. The
    // overall bar and counter show how many items of the batch came before this one.
    selectedEvent.currentSize = progress;
    downloadProgress.setProgress(progress);
    selectProgress.setProgress(downloadIndex);
    percentText.setText(selectedEvent.currentSize + "%");
    rangeText.setText(selectedEvent.currentSize + "/100");
    progressText.setText(getString(R.string.prompt_current) + downloadIndex);
  }

  /**
   * 退出页面
   */
  private void exitPage() {
    // Stops playback only while the panel is open and the record has not ended, then releases the
    // decoder and finishes.
    if (events != null && events.size() > 0) {
      events.clear();
    }
    // Playback is stopped while the preview panel is open and the record has not ended. The
    // decoder is released in every case.
    if (cameraPanel.getVisibility() == View.VISIBLE && !playEnded) {
      stopPlayback();
    }
    if (cameraView != null) {
      cameraView.releaseDecoder();
    }
    EventListAC.this.finish();
  }

  /**
   * 将 dp 单位转换成 px 单位
   *
   * @param value dp 单位
   * @return px 单位
   */
  private int dp( float value ) {
    // Converts with the device density and truncates. Example: 50dp at density 2.0 gives 100px.
    return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
  }

  private String currentTimeText() {
    // Month-day hour:minute text used as the list's last-refresh label.
    SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA);
    return sdf.format(new Date());
  }

  /**
   * 检测主机连接状态
   *
   * @param context 上下文
   * @param net     主机信息
   * @return true - 已连接, false - 未连接
   */
  public boolean checkOnline( Context context, NetMate net ) {
    // Returns true only when online is 2. States 1 and 0 show a toast; state 3 opens a password
    // dialog whose confirm stores the typed password, picks a connect mode by network type and
    // reconnects. All states other than 2 return false.
    if (net == null) {
      return false;
    }
    if (net.online == 2) {
      // 在线
      return true;
    } else if (net.online == 1) {
      // 连接中
      IoCtrl.showToast(context, context.getString(R.string.tip_connecting));
      return false;
    } else if (net.online == 3) {
      // 重新输入密码连接
      InputDialog dialogC = new InputDialog();
      dialogC.show(context, context.getString(R.string.label_device_input_pwd), context.getString(R.string.label_device_name), context.getString(R.string.label_device_pwd),
              view -> dialogC.dismiss(),
              view -> {
                dialogC.dismiss();
                net.pwd = dialogC.getInputText();
                switch (NetBox.INSTANCE.getNetworkType()) {
                  case 1:
                    camManager.setconnectmodel(net.net, 71);
                    break;
                  case 2:
                    camManager.setconnectmodel(net.net, 70);
                    break;
                  default:
                    break;
                }
                camManager.connect(net.net, net.pwd);
              });
    } else if (net.online == 0) {
      IoCtrl.showToast(context, context.getString(R.string.tip_offline));
      return false;
    }
    return false;
  }

  /**
   * 发送录像查询请求(按页)
   *
   * @param dayOfMonth 当前月的第几天
   */
  public void requestEventsOfDay( int dayOfMonth ) {
    // Both branches send the same query. Times count back from 23:59:59 of the day: the first
    // bound is that moment minus searchPage * 24h plus one second, the second is it minus
    // (searchPage * 24 - 4)h. On page 1 that gives 00:00:00 and 03:59:59; the milliseconds keep
    // the current clock's value.
    if (!checkOnline(this, netMate)) {
      return;
    }
    if (DateUtils.getDayOfMonth(dateText) == dayOfMonth) {
      // 当天
      DateUtils.getCurrentSecond();
      calendar = Calendar.getInstance();
      calendar.set(DateUtils.getYear(dateText), DateUtils.getMonth(dateText) - 1, dayOfMonth, 23, 59, 59);
      // The millisecond offsets are int products; page 1 gives 86,400,000, which fits in an int.
      Log.i("aaaa", "searchpageindex:" + searchPage + "startTime:" + calendar.getTime() + "="
              + (calendar.getTimeInMillis() - (searchPage) * hoursPerPage * 3600 * 1000) + "-->" + (calendar.getTimeInMillis() - (searchPage * hoursPerPage - 3) * 3600 * 1000));
      byte[] dest = AVIOCTRLDEFs.SMsgAVIoctrlListEventReq.parseConent(channel,
              calendar.getTimeInMillis() - (searchPage) * hoursPerPage * 3600 * 1000 + 1000,
              calendar.getTimeInMillis() - (searchPage * hoursPerPage - 4) * 3600 * 1000,
              (byte) 0, (byte) 0);
      CMD_Head head = new CMD_Head(deviceId, 0, 792, dest);
      camManager.sendCmd(head);
    } else {
      calendar = Calendar.getInstance();
      calendar.set(DateUtils.getYear(dateText), DateUtils.getMonth(dateText) - 1, dayOfMonth, 23, 59, 59);
      Log.i("aaaa", "searchpageindex:" + searchPage + "startTime:" + calendar.getTime() + "="
              + (calendar.getTimeInMillis() - (searchPage) * hoursPerPage * 3600 * 1000) + "-->" + (calendar.getTimeInMillis() - (searchPage * hoursPerPage - 3) * 3600 * 1000));
      byte[] dest = AVIOCTRLDEFs.SMsgAVIoctrlListEventReq.parseConent(channel,
              calendar.getTimeInMillis() - (searchPage) * hoursPerPage * 3600 * 1000 + 1000,
              calendar.getTimeInMillis() - (searchPage * hoursPerPage - 4) * 3600 * 1000,
              (byte) 0, (byte) 0);
      CMD_Head head = new CMD_Head(deviceId, 0, 792, dest);
      camManager.sendCmd(head);
    }
  }

  /**
   * 录像查询请求(从第一页开始)
   * <p>
   * 根据日期查询当天事件信息。
   *
   * @param dayOfMonth 当前月的第几天
   */
  public void requestEvents( int dayOfMonth ) {
    // Starts at page 1 and asks from 00:00:00 (one second after 24h before 23:59:59) up to
    // 23:59:59 of the given day; both branches send the same request. The list reply is parsed in
    // eventHandler's 793 branch.
    if (!checkOnline(this, netMate)) {
      return;
    }
    if (dateText.equals(DateUtils.getCurrentDate())) {
      DateUtils.getCurrentSecond();
      searchPage = 1;
      calendar = Calendar.getInstance();
      calendar.set(DateUtils.getYear(dateText), DateUtils.getMonth(dateText) - 1, dayOfMonth, 23, 59, 59);
      Log.i("aaaa", "searchpageindex:" + searchPage + "startTime:" + calendar.getTime() + "="
              + (calendar.getTimeInMillis() - (searchPage) * hoursPerPage * 3600 * 1000) + "-->" + (calendar.getTimeInMillis() - (searchPage * hoursPerPage - hoursPerPage) * 3600 * 1000));
      byte[] dest = AVIOCTRLDEFs.SMsgAVIoctrlListEventReq.parseConent(channel,
              calendar.getTimeInMillis() - (searchPage) * hoursPerPage * 3600 * 1000 + 1000,
              calendar.getTimeInMillis() - (searchPage * hoursPerPage - hoursPerPage) * 3600 * 1000,
              (byte) 0, (byte) 0);
      CMD_Head head = new CMD_Head(deviceId, 0, 792, dest);
      camManager.sendCmd(head);
    } else {
      searchPage = 1;
      calendar = Calendar.getInstance();
      calendar.set(DateUtils.getYear(dateText), DateUtils.getMonth(dateText) - 1, dayOfMonth, 23, 59, 59);
      Log.i("aaaa", "searchpageindex:" + searchPage + "startTime:" + calendar.getTime() + "="
              + (calendar.getTimeInMillis() - (searchPage) * hoursPerPage * 3600 * 1000) + "-->" + (calendar.getTimeInMillis() - (searchPage * hoursPerPage - hoursPerPage) * 3600 * 1000));
      byte[] dest = AVIOCTRLDEFs.SMsgAVIoctrlListEventReq.parseConent(channel,
              calendar.getTimeInMillis() - (searchPage) * hoursPerPage * 3600 * 1000 + 1000,
              calendar.getTimeInMillis() - (searchPage * hoursPerPage - hoursPerPage) * 3600 * 1000,
              (byte) 0, (byte) 0);
      CMD_Head head = new CMD_Head(deviceId, 0, 792, dest);
      camManager.sendCmd(head);
    }
  }

  /**
   * 扫描本地录像文件
   *
   * @param path 本地录像路径
   * @return 本地录像文件名中的时间部分
   */
  public List<String> listLocalFiles( String path ) {
    // Lists the folder; a missing or unreadable folder gives an empty list. Files count when "ke_"
    // is found past the start of the path and the extension is ".mp4" in any case. The text
    // between the last "_" and ".mp4" is kept, so "ke_Door_12345.mp4" gives "12345".
    List<String> files = new ArrayList<String>();
    File f = new File(path);
    File[] fopen = f.listFiles();
    if (fopen == null) {
      return files;
    }
    int i = 0;
    while (i < fopen.length) {
      File fs = fopen[i];
      if (fs.isFile()) {
        String tempPath = fs.getPath();
        int imkeye = tempPath.lastIndexOf("ke_");
        int beginIndex = tempPath.lastIndexOf(".");
        if (imkeye > 0 && beginIndex > 0) {
          if (fs.getPath().substring(beginIndex).toLowerCase().equals(".mp4")) {
            files.add(fs.getName().substring(fs.getName().lastIndexOf("_") + 1, fs.getName().indexOf(".mp4")));
          }
        }
      }
      i++;
    }
    return files;
  }
}
