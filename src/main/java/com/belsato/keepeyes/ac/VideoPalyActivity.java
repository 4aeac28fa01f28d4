/*
 * Plays saved video clips from the list held by SaveFM in a VideoView, with a seek bar,
 * play/pause, previous/next, a save action and a portrait/landscape layout switch. onCreate reads
 * the clip index from the intent, shows a loading dialog and calls bindElement, which wires the
 * views and hands the clip to initVideoView to start playback. When the clip is prepared, the
 * dialog is dismissed, rotation is unlocked after a second, and mHandler starts a progress loop
 * that refreshes the seek bar and time labels about once a second while the clip plays.
 * onConfigurationChanged rebuilds the layout for the current orientation using the 16:9 box from
 * onCountScreen, and shares nowOrientation, flg_show_menu_title and isBackground with the touch,
 * back and lifecycle handlers.
 */
package com.belsato.keepeyes.ac;

import android.annotation.SuppressLint;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.belsato.keepeyes.R;
import com.belsato.keepeyes.fm.save.SaveFM;
import com.belsato.keepeyes.ui.dialog.widget.CountdownDialog;
import com.belsato.keepeyes.ui.other.BaseAC;
import com.belsato.own.box.IoCtrl;
import com.belsato.own.box.DateUtils;
import com.belsato.own.box.MediaSaver;
import com.belsato.own.box.ScreenUtil;
import com.belsato.own.box.NetStateHelper;
import com.belsato.own.md.old.VideoMate;

import java.util.Date;
import java.util.Formatter;
import java.util.Locale;

public class VideoPalyActivity extends BaseAC implements View.OnClickListener{
    /**
     * Message code for the progress loop in mHandler; it is sent when a clip is prepared, on
     * play/pause and after a seek-bar drag ends.
     */
    private final int SHOW_PROGRESS = 2; 
    private RelativeLayout acVideoLayout;
    private ImageView acVideoFull,acVideoPreviousLand,acVideoNextLand;
    private TextView tv_play_pause1;
    private RelativeLayout rl_b_menu;
    /**
     * Index into SaveFM's clip list for the clip on screen; previous/next move it and clamp it to
     * the list bounds.
     */
    private int postion;
    private VideoMate albumBean;
    private Uri mUri;
    /**
     * Set from getDuration in the prepared listener; setProgress reads its own local duration
     * instead of this field.
     */
    private long duration = 0;
    /**
     * True between onPause and onResume, so onConfigurationChanged returns early and onResume
     * re-applies the layout later.
     */
    private boolean isBackground = false;
    /**
     * Filled by onCountScreen with a 16:9 video box, not the raw display size.
     */
    int screenWidth = 0;//应用内屏幕宽度
    int screenHeight = 0;//应用内屏幕高度
    /**
     * Used only in landscape: true while the title and control overlays are shown, toggled by
     * showOrHideMenu.
     */
    private boolean flg_show_menu_title = false;//是否显示下面菜单的参数
    private RelativeLayout rl_title, rl_menu;
    private ImageButton ibtn_left, ibtn_right;//返回键，下载键
    private VideoView video_view;//视频的View
    private TextView tv_current_progress, tv_all_time;//当前进度，总时间
    private SeekBar seekbar_playback;//seekbar
    private TextView tv_play_pre;//上一条
    private TextView tv_play_pause;//播放/暂停
    private TextView tv_play_next;//下一条
    private TextView tv_title_line;
    private TextView tv_recode_time_val;

    /**
     * Orientation whose layout was last applied; onResume compares it with the live configuration
     * to catch rotations made while paused.
     */
    private int nowOrientation = Configuration.ORIENTATION_PORTRAIT;
    /**
     * Non-null only until the first clip is prepared or fails, so the delayed rotation unlock in
     * the prepared listener runs once, not on each previous/next.
     */
    private CountdownDialog progress_dialog = null;

    /**
     * Needs setContentView and albumBean set first; the orientation is read before onCountScreen
     * so the box is sized for the current orientation.
     */
    private void bindElement() {
        nowOrientation = getResources().getConfiguration().orientation;
        onCountScreen();
        acVideoLayout = (RelativeLayout) findViewById(R.id.ac_video_layout);
        rl_b_menu = (RelativeLayout) findViewById(R.id.rl_b_menu);
        acVideoFull = (ImageView) findViewById(R.id.ac_video_full);
        acVideoPreviousLand = (ImageView) findViewById(R.id.ac_video_previous_land);
        acVideoNextLand = (ImageView) findViewById(R.id.ac_video_next_land);
        tv_play_pause1 = (TextView) findViewById(R.id.tv_play_pause1);
        acVideoPreviousLand.setOnClickListener(this);
        acVideoNextLand.setOnClickListener(this);
        tv_play_pause1.setOnClickListener(this);
        rl_title = (RelativeLayout) findViewById(R.id.rl_title);
        rl_menu = (RelativeLayout) findViewById(R.id.rl_menu);

        ibtn_left = (ImageButton) findViewById(R.id.ibtn_left);
        ibtn_right = (ImageButton) findViewById(R.id.ibtn_right);
        video_view = (VideoView) findViewById(R.id.video_view);
        tv_current_progress = (TextView) findViewById(R.id.tv_current_progress);
        tv_all_time = (TextView) findViewById(R.id.tv_all_time);
        tv_play_pre = (TextView) findViewById(R.id.tv_play_pre);
        tv_play_next = (TextView) findViewById(R.id.tv_play_next);
        tv_play_pause = (TextView) findViewById(R.id.tv_play_pause);
        seekbar_playback = (SeekBar) findViewById(R.id.seekbar_playback);
        tv_title_line = (TextView) findViewById(R.id.tv_title_line);
        tv_recode_time_val = (TextView) findViewById(R.id.tv_recode_time_val);

        seekbar_playback.setOnSeekBarChangeListener(mSeekListener);
        acVideoFull.setOnClickListener(this);
        tv_play_pre.setOnClickListener(this);
        tv_play_next.setOnClickListener(this);
        tv_play_pause.setOnClickListener(this);
        ibtn_left.setOnClickListener(this);
        ibtn_right.setOnClickListener(this);

        // Returning false leaves the touch unconsumed; each ACTION_DOWN on the video toggles the
        // overlays through showOrHideMenu.
        video_view.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                showOrHideMenu();
            }
            return false;
        });

        // Starts the clip loaded in onCreate.
        initVideoView(albumBean);
    }

    /**
     * 隐藏或显示手机状态栏，实现手机全屏效果
     */
    private void fullScreen(boolean enable) {
        // The same two window flag bits are set when enabled and cleared when disabled, so
        // fullScreen(false) undoes fullScreen(true).
        if (enable) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.flags |= 1024;
            getWindow().setAttributes(lp);
            getWindow().addFlags(512);
        } else {
            WindowManager.LayoutParams attr = getWindow().getAttributes();
            attr.flags &= (~1024);
            getWindow().setAttributes(attr);
            getWindow().clearFlags(512);
        }
    }

    /**
     * Shared by the first load, replay and previous/next; a null clip is ignored and the current
     * one keeps playing. The listeners are set again on each call.
     */
    private void initVideoView(VideoMate albumBean) {
        //播放录像的时间。
        if (albumBean != null) {
            this.albumBean = albumBean;
            tv_recode_time_val.setText(DateUtils.formatDateTime(new Date(albumBean.getTime())));
            mUri = Uri.parse(albumBean.getPath());
            video_view.setVideoURI(mUri);
            video_view.start();
            // The seek bar runs 0 to 1000 as thousandths of the duration; setProgress and
            // mSeekListener scale by the same 1000.
            seekbar_playback.setMax(1000);
            video_view.setOnPreparedListener(mediaPlayer -> {
                if (progress_dialog != null) {
                    progress_dialog.dismiss();
                    progress_dialog = null;
                    // The unlock waits one second after the first clip is prepared, and only while
                    // the loading dialog still existed.
                    mHandler.postDelayed(() -> {
                        // 可以横向
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
                    }, 1000);
                }
                // For example a duration of 125000 ms shows as "02:05".
                duration = video_view.getDuration();
                tv_all_time.setText(stringForTime(duration));
                int progres = video_view.getCurrentPosition();
                tv_current_progress.setText(stringForTime(progres));
                seekbar_playback.setProgress(0);//设置为0
                // Starts the progress loop; mHandler only reschedules itself while the video is
                // playing.
                mHandler.sendEmptyMessage(SHOW_PROGRESS);//发送Handler消息
            });

            // At the end the play button is restored and the bar filled to 1000; the loop stops
            // because isPlaying is now false.
            video_view.setOnCompletionListener(mediaPlayer -> {
                tv_play_pause.setText(R.string.video_play);
                tv_play_pause1.setBackgroundResource(R.drawable.bg_video_play);
                seekbar_playback.setProgress(1000);
                NetStateHelper.setDrawable(this, tv_play_pause, R.drawable.check_box_blue_relay);
            });
            // Returning false leaves the error to VideoView's default handling; the dialog is
            // removed so it does not stay over the screen.
            video_view.setOnErrorListener((mediaPlayer, i, i1) -> {
                if (progress_dialog != null) {
                    progress_dialog.dismiss();
                    progress_dialog = null;
                }
                return false;
            });
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // acVideoLayout is null until bindElement has run, so a change arriving earlier is
        // ignored; onResume also calls this method directly.
        if (acVideoLayout != null) {
            // Rotations while paused are ignored here. onResume re-applies this layout if the
            // orientation changed meanwhile.
            if (isBackground) {
                return;
            }
            int ori = newConfig.orientation;
            nowOrientation = ori;
            // In landscape all overlays are hidden and the flag is reset, so the first tap on the
            // video shows them.
            if (ori == Configuration.ORIENTATION_LANDSCAPE) {//横屏
                flg_show_menu_title = false;
                ibtn_left.setImageResource(R.drawable.title_back_white);
                acVideoLayout.setBackgroundResource(R.color.black);
                onSystemBar(false);
                fullScreen(true);
                onCountScreen();
                // The title bar's top margin is reset to 0.
                RelativeLayout.LayoutParams rl_video_param = (RelativeLayout.LayoutParams) rl_title.getLayoutParams();
                rl_video_param.topMargin = 0;
                rl_title.setLayoutParams(rl_video_param);//恢复定位样式

                acVideoFull.setVisibility(View.GONE);
                rl_title.setVisibility(View.GONE);
                rl_menu.setVisibility(View.GONE);
                rl_b_menu.setVisibility(View.GONE);
                tv_play_pause1.setVisibility(View.VISIBLE);
                acVideoPreviousLand.setVisibility(View.GONE);
                acVideoNextLand.setVisibility(View.GONE);
                tv_current_progress.setTextColor(getResources().getColor(R.color.white));
                tv_all_time.setTextColor(getResources().getColor(R.color.white));
                rl_title.setBackgroundColor(getResources().getColor(R.color.backgroud_color_tras));
                rl_menu.setBackgroundColor(getResources().getColor(R.color.backgroud_color_tras));
                tv_title_line.setBackgroundColor(getResources().getColor(R.color.backgroud_color_tras));
                tv_recode_time_val.setTextColor(getResources().getColor(R.color.white));
                // Uses the landscape box just computed by onCountScreen, centred in the parent.
                RelativeLayout.LayoutParams rel_video  = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                rel_video.width = screenWidth;
                rel_video.height = screenHeight;
                rel_video.addRule(RelativeLayout.CENTER_IN_PARENT);
                video_view.setLayoutParams(rel_video);
            } else if (ori == Configuration.ORIENTATION_PORTRAIT) {//竖屏

                // Portrait restores the light theme, the system bars and the permanently visible
                // title and menus.
                ibtn_left.setImageResource(R.drawable.title_back);
                acVideoLayout.setBackgroundResource(R.color.white);
                onSystemBar(true);
                fullScreen(false);
                onCountScreen();
                tv_current_progress.setTextColor(getResources().getColor(R.color.text_color_gray));
                tv_all_time.setTextColor(getResources().getColor(R.color.text_color_gray));
                tv_recode_time_val.setTextColor(getResources().getColor(R.color.text_color_gray));
                tv_title_line.setBackgroundColor(getResources().getColor(R.color.line_color));

                rl_title.setVisibility(View.VISIBLE);
                acVideoFull.setVisibility(View.VISIBLE);
                rl_menu.setVisibility(View.VISIBLE);
                rl_b_menu.setVisibility(View.VISIBLE);
                tv_play_pause1.setVisibility(View.GONE);
                acVideoPreviousLand.setVisibility(View.GONE);
                acVideoNextLand.setVisibility(View.GONE);

                rl_title.setBackgroundColor(getResources().getColor(R.color.white));
                rl_menu.setBackgroundColor(getResources().getColor(R.color.white));
                // Width and height are overwritten with the portrait 16:9 box, so the WRAP_CONTENT
                // passed here is not what is applied.
                RelativeLayout.LayoutParams rel_video  = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                rel_video.addRule(RelativeLayout.CENTER_IN_PARENT);
                rel_video.width = screenWidth;
                rel_video.height = screenHeight;
                rel_video.addRule(RelativeLayout.CENTER_IN_PARENT);
                video_view.setLayoutParams(rel_video);
            }
        }
    }

    /**
     * 获取屏幕的宽高
     */
    private void onCountScreen() {
        // Fits a 16:9 box to the display. Portrait 1080x2340 gives width 1080 and height 1080*9/16
        // = 607; landscape 2340x1080 gives height 1080 and width (1080/9)*16 = 1920, dividing
        // before multiplying.
        DisplayMetrics outMetrics = ScreenUtil.MetricsHelper.getDisplayMetrics(this);
        // A zero or negative dimension keeps the previous value instead of overwriting it.
        if (outMetrics.widthPixels > 0) {
            screenWidth = outMetrics.widthPixels;
        }
        if (outMetrics.heightPixels > 0) {
            screenHeight = outMetrics.heightPixels;
        }
        if (nowOrientation == Configuration.ORIENTATION_PORTRAIT) {
            // Swapping first makes the width the short side in portrait, whatever order the
            // metrics report.
            if (screenWidth > screenHeight) {
                int tmp = screenWidth;
                screenWidth = screenHeight;
                screenHeight = tmp;
            }
            screenHeight = (screenWidth * 9) / 16;
        } else {
            if (screenWidth < screenHeight) {
                int tmp = screenWidth;
                screenWidth = screenHeight;
                screenHeight = tmp;
            }
            screenWidth = (screenHeight / 9) * 16;
        }
    }

    /**
     * 隐藏或显示底部菜单
     */
    private void showOrHideMenu() {
        // In landscape a tap toggles the overlays with an animation; in portrait the menus are
        // simply made visible and the landscape arrows hidden.
        if (nowOrientation == Configuration.ORIENTATION_LANDSCAPE) {//横屏
            if (flg_show_menu_title) {
                flg_show_menu_title = false;
                // When hiding, the views stay visible during the animation and are set GONE only
                // in onAnimationEnd.
                Animation anim = AnimationUtils.loadAnimation(VideoPalyActivity.this, R.anim.out_from_top);
                anim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        rl_menu.setVisibility(View.VISIBLE);
                        rl_title.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        rl_menu.setVisibility(View.GONE);
                        rl_title.setVisibility(View.GONE);
                        acVideoPreviousLand.setVisibility(View.GONE);
                        acVideoNextLand.setVisibility(View.GONE);
                    }
                });
                // One Animation instance is shared by all four views, so they move together and
                // its listener fires for all of them.
                rl_title.startAnimation(anim);
                rl_menu.startAnimation(anim);
                acVideoPreviousLand.startAnimation(anim);
                acVideoNextLand.startAnimation(anim);
            } else {
                flg_show_menu_title = true;
                rl_title.setVisibility(View.VISIBLE);
                rl_menu.setVisibility(View.VISIBLE);
                acVideoPreviousLand.setVisibility(View.VISIBLE);
                acVideoNextLand.setVisibility(View.VISIBLE);
                Animation anim = AnimationUtils.loadAnimation(VideoPalyActivity.this, R.anim.in_from_down);
                rl_title.startAnimation(anim);
                rl_menu.startAnimation(anim);
                acVideoPreviousLand.startAnimation(anim);
                acVideoNextLand.startAnimation(anim);
            }
        } else {
            rl_menu.setVisibility(View.VISIBLE);
            rl_title.setVisibility(View.VISIBLE);
            acVideoPreviousLand.setVisibility(View.GONE);
            acVideoNextLand.setVisibility(View.GONE);
        }
    }

    /**
     * 格式化时间
     */
    private StringBuilder mFormatBuilder;
    private java.util.Formatter mFormatter;

    /**
     * Whole seconds only; 3725000 ms becomes 1:02:05, 65000 ms becomes "01:05", and the hour part
     * appears only from one hour up.
     */
    private String stringForTime(long timeMs) {
        mFormatBuilder = new StringBuilder();
        mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());
        long totalSeconds = timeMs / 1000;
        long seconds = totalSeconds % 60;
        long minutes = (totalSeconds / 60) % 60;
        long hours = totalSeconds / 3600;
        mFormatBuilder.setLength(0);
        return hours > 0 ? mFormatter.format("%d:%02d:%02d", hours, minutes, seconds).toString() : mFormatter.format("%02d:%02d", minutes, seconds).toString();
    }
    @Override
    public void onBackPressed() {
        if (nowOrientation == Configuration.ORIENTATION_PORTRAIT) {//竖屏
            finish();
        } else {
            onSystemBar(true);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//切换屏幕
        }
    }

    /**
     * True while the user drags the seek bar; setProgress and mHandler skip updates so the thumb
     * does not jump under the finger.
     */
    private boolean mDragging;
    /**
     * Must match the seek bar maximum of 1000 set in initVideoView.
     */
    private static int SHOW_NUM = 1000;

    /**
     * 定义seekbar的监听方法
     */
    private final SeekBar.OnSeekBarChangeListener mSeekListener = new SeekBar.OnSeekBarChangeListener() {
        public void onProgressChanged(SeekBar bar, int progress, boolean fromuser) {
            if (!fromuser) {
                // We're not interested in programmatically generated changes to
                // the progress bar's position.
                return;
            }
            // The product is done in long so duration times progress cannot overflow int; 200000
            // ms at progress 250 seeks to 50000 ms.
            long newposition = ((long) video_view.getDuration() * progress) / SHOW_NUM;
            video_view.seekTo((int) newposition);
            if (tv_current_progress != null) tv_current_progress.setText(stringForTime((int) newposition));
        }

        // After mDragging is set, any pending progress messages are removed, so the loop is
        // stopped while the thumb is held.
        public void onStartTrackingTouch(SeekBar bar) {
            // 显示进度条的时候 去掉handler 不更新进度条 防止抖动
            mHandler.sendEmptyMessage(SHOW_PROGRESS);
            mDragging = true;
            mHandler.removeMessages(SHOW_PROGRESS);
        }

        // On release the bar is redrawn from the real position and the loop restarted.
        public void onStopTrackingTouch(SeekBar bar) {
            mDragging = false;
            setProgress();
            mHandler.sendEmptyMessage(SHOW_PROGRESS);
        }
    };
    @Override
    public void onClick(View v) {
        tv_play_pre.setOnClickListener(this);
        tv_play_next.setOnClickListener(this);
        tv_play_pause.setOnClickListener(this);
        switch (v.getId()) {
            // The system bars are hidden before rotation is requested; the layout change itself
            // happens in onConfigurationChanged.
            case R.id.ac_video_full://切换横屏
                onSystemBar(false);
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);//切换屏幕
                break;
            case R.id.ibtn_left://返回
                onBackPressed();
                break;
            // Reloads the clip at the current index from SaveFM, toasting if it is not available.
            case R.id.ibtn_replay://重新播放当前录像
                tv_play_pause.setText(R.string.video_pause);
                NetStateHelper.setDrawable(VideoPalyActivity.this, tv_play_pause,R.drawable.check_box_blue_pause);
                if (SaveFM.getVideoBean(postion) == null) {
                    IoCtrl.showToast(this,getString(R.string.video_not_download));
                    return;
                }
                initVideoView(SaveFM.getVideoBean(postion));
                break;
            case R.id.ibtn_right://下载
                // Playback is paused before saving, with both play buttons switched to the play
                // state.
                if (video_view.isPlaying()) {
                    video_view.pause();
                    tv_play_pause.setText(R.string.video_play);
                    NetStateHelper.setDrawable(VideoPalyActivity.this, tv_play_pause,R.drawable.check_box_blue_relay);
                    tv_play_pause1.setBackgroundResource(R.drawable.bg_video_play);
                }
                if (albumBean != null) {
                    MediaSaver.save(this,albumBean.getPath());
                }
                break;
            case R.id.tv_play_pause://播放
            case R.id.tv_play_pause1://播放
                if (video_view.isPlaying()) {
                    video_view.pause();
                    tv_play_pause.setText(R.string.video_play);
                    tv_play_pause1.setBackgroundResource(R.drawable.bg_video_play);
                    NetStateHelper.setDrawable(VideoPalyActivity.this, tv_play_pause,R.drawable.check_box_blue_relay);
                } else {
                    video_view.start();
                    tv_play_pause.setText(R.string.video_pause);
                    tv_play_pause1.setBackgroundResource(R.drawable.bg_video_pause);
                    NetStateHelper.setDrawable(VideoPalyActivity.this, tv_play_pause,R.drawable.check_box_blue_pause);
                }
                // Sent after both play and pause; after a pause mHandler sees isPlaying false and
                // does not reschedule.
                mHandler.sendEmptyMessage(SHOW_PROGRESS);
                break;
            case R.id.tv_play_pre: //上一条
            case R.id.ac_video_previous_land: //上一条
                // The index moves first; below 0 it is set back to 0 with a toast and nothing is
                // loaded.
                postion--;
                if (postion < 0) {
                    postion = 0;
                    IoCtrl.showToast(this,getString(R.string.video_list_first));
                    return;
                }
                VideoMate video = SaveFM.getVideoBean(postion);
                // A missing clip only shows a toast; the index keeps its new value.
                if (video == null) {
                    IoCtrl.showToast(this,getString(R.string.video_not_download));
                    return;
                }
                tv_play_pause.setText(R.string.video_pause);
                NetStateHelper.setDrawable(VideoPalyActivity.this, tv_play_pause,R.drawable.check_box_blue_pause);
                tv_play_pause1.setBackgroundResource(R.drawable.bg_video_pause);
                initVideoView(video);
                break;
            case R.id.tv_play_next: //下一条
            case R.id.ac_video_next_land: //下一条
                // Past the end it is set back to the last index (size minus 1) with a toast.
                postion++;
                if (postion >= SaveFM.getVideoListSize()) {
                    postion = SaveFM.getVideoListSize() - 1;
                    IoCtrl.showToast(this,getString(R.string.video_list_last));
                    return;
                }
                VideoMate video2 = SaveFM.getVideoBean(postion);
                if (video2 == null) {
                    IoCtrl.showToast(this,getString(R.string.video_not_download));
                    return;
                }
                tv_play_pause.setText(R.string.video_pause);
                NetStateHelper.setDrawable(VideoPalyActivity.this, tv_play_pause,R.drawable.check_box_blue_pause);
                tv_play_pause1.setBackgroundResource(R.drawable.bg_video_pause);
                initVideoView(video2);
                break;
            default:
                break;
        }
    }

    /**
     * 设置跟新进度条
     */
    private int setProgress() {
        // Returns the current position in ms, or 0 without touching the UI while dragging or
        // before the view exists.
        if (video_view == null || mDragging) { return 0; }
        int position = video_view.getCurrentPosition();
        int duration = video_view.getDuration();
        if (seekbar_playback != null) {
            if (duration > 0) {
                // Scales to the 0..1000 bar: 30000 ms of 120000 ms gives 250; a zero duration
                // leaves the bar unchanged.
                long pos = 1000L * position / duration;// 当前值*最大值/总长度
                seekbar_playback.setProgress((int) pos);
            }
            int percent = video_view.getBufferPercentage();
            // The buffer percentage (0..100) is multiplied by 10 to match the 1000 scale.
            seekbar_playback.setSecondaryProgress(percent * 10);//设置次要进度==》中间那个进度
        }
        if (tv_all_time != null) {
            tv_all_time.setText(stringForTime(duration));
        }
        if (tv_current_progress != null) {
            tv_current_progress.setText(stringForTime(position));
        }
        return position;
    }

    @SuppressLint("HandlerLeak")
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (!mDragging && video_view.isPlaying()) {
                int pos = setProgress();
                Message msg1 = obtainMessage(SHOW_PROGRESS);
                sendMessageDelayed(msg1, 1000 - (pos % 1000));
            }
            super.handleMessage(msg);
        }
    };

    /**
     * True restores the default system UI; false hides the status and navigation bars in sticky
     * immersive mode, used with the landscape layout.
     */
    private void onSystemBar(boolean showStatusBar) {
        if (showStatusBar) {
            getWindow().getDecorView().setSystemUiVisibility(View.VISIBLE);
        } else {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION //隐藏导航栏
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Makes onConfigurationChanged skip rotations until onResume.
        isBackground = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The box is recomputed, then the layout is re-applied only if the orientation changed
        // while paused.
        onCountScreen();
        isBackground = false;
        Configuration current = getResources().getConfiguration();
        if (current.orientation != nowOrientation) {
            onConfigurationChanged(current);
        }
    }

    @Override
    public void onCreate() {
        setContentView(R.layout.ac_videoplay);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // The dialog shows until the first clip is prepared or fails; non-cancellable going by the
        // false argument.
        progress_dialog = new CountdownDialog(this, getString(R.string.video_loading), false);
        progress_dialog.show();
        // The index comes from the "postion" extra, default 0.
        postion = getIntent().getIntExtra("postion",0);
        albumBean = SaveFM.getVideoBean(postion);
        // Dismisses the loading dialog and closes the screen, since no clip can be played.
        if (albumBean == null) {
            IoCtrl.showToast(this,getString(R.string.video_not_download));
            progress_dialog.dismiss();
            progress_dialog = null;
            finish();
            return;
        }
        bindElement();
    }

}
