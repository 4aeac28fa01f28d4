/*
 * Plays back recorded events from one camera channel over the camera manager's P2P link and draws
 * them on a time ruler. Loading runs as a chain: onResume calls onData, which sends a month-flag
 * request; the handler's 1288 case checks the selected day; searchEventsByDay asks for that day's
 * events; the 793 case parses the records into eventList, sorts them and calls setupTimeRuleView,
 * which picks currentEvent and sends a playback request. Every playback command is a 24-byte
 * payload from buildPlaybackCommand, and the 795 case reacts to the device's control replies.
 * Device callbacks reach the main thread through the handler or runOnUiThread, so eventList,
 * currentEvent and the flags isPlaying, isStopped, pendingPlay and needsResume are only changed on
 * the UI thread.
 */
package com.belsato.keepeyes.ac;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothHeadset;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.belsato.keepeyes.R;
import com.belsato.keepeyes.ui.dialog.GuideRulerDialog;
import com.belsato.keepeyes.ui.dialog.SureDialog;
import com.belsato.keepeyes.ui.dialog.widget.CountdownDialog;
import com.belsato.keepeyes.ui.function.real.RealTitleView;
import com.belsato.keepeyes.ui.function.real.ZoomView;
import com.belsato.keepeyes.ui.outside.fragmentation.event.EventBusHolder;
import com.belsato.keepeyes.ui.outside.rule.TimeRuleView;
import com.belsato.own.app.OWN;
import com.belsato.own.app.Opera;
import com.belsato.own.box.AnimationHelper;
import com.belsato.own.box.BitUtil;
import com.belsato.own.box.ByteUtils;
import com.belsato.own.box.DateUtils;
import com.belsato.own.box.IoCtrl;
import com.belsato.own.box.NetStateHelper;
import com.belsato.own.box.PrefsUtils;
import com.belsato.own.box.ScreenUtil;
import com.belsato.own.md.db.Net;
import com.belsato.own.md.mate.CameraMate;
import com.belsato.own.md.mate.NetMate;
import com.ixrelor.ipcam.lib.control.Base_P2P_Api;
import com.ixrelor.ipcam.lib.control.CMD_Head;
import com.ixrelor.ipcam.lib.control.IpCamInterFace;
import com.ixrelor.ipcam.lib.control.IpCamManager;
import com.ixrelor.ipcam.lib.control.LanSearchData;
import com.ixrelor.ipcam.lib.control.P2p_Action_Response;
import com.ixrelor.ipcam.lib.intface.RealLiveInfoInterface;
import com.ixrelor.ipcam.lib.view.CameraOpenGLView.CameraCallback;
import com.ixrelor.ipcam.lib.view.CameraOpenGLView.TextureCameraView;
import com.jarvislau.destureviewbinder.GestureViewBinder;
import com.tutk.IOTC.AVIOCTRLDEFs.SAvEvent;
import com.tutk.IOTC.AVIOCTRLDEFs.SMsgAVIoctrlListEventReq;
import com.tutk.IOTC.AVIOCTRLDEFs.STimeDay;
import com.tutk.IOTC.Packet;

import java.io.File;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import pl.droidsonroids.gif.GifImageView;

/**
 * The activity implements the camera manager's callback interfaces, the zoom and gesture listeners
 * and the click listener itself, so connection changes, command replies, decoder events, snapshots
 * and touch input all arrive at this one object and share its fields.
 */
public class PlaybackAC extends AppCompatActivity implements IpCamInterFace, ZoomView.FractionListener, View.OnClickListener, CameraCallback, RealLiveInfoInterface, View.OnTouchListener, GestureDetector.OnGestureListener {
    private TimeRuleView timeRuleView;
    private TextView timeText;

    private TextView dateText;
    public String currentDate;
    private LinearLayout dateSelectLayout, eventListLayout;
    private RelativeLayout playerContainer;
    private FrameLayout portraitContainer, landscapeContainer;
    private ImageView prevDayButton, nextDayButton, playButton, orientationButton, landscapeSnapshotButton;
    private LinearLayout landscapeToolbar, bottomLayout, snapshotLayout;
    private ConstraintLayout controlLayout;
    private RealTitleView titleView;
    private ZoomView zoomView;
    private Calendar calendar;
    /**
     * Holds the index of currentEvent in eventList only while the 795 reply of type 7 moves
     * playback on to the next event.
     */
    private int eventIndex = 0;
    private TextureCameraView textureView;
    /**
     * Filled by the 793 reply, then sorted newest first by TimeOrderComparator, so index 0 is the
     * latest recording of the day. Cleared whenever the date changes.
     */
    private ArrayList<SAvEvent> eventList = new ArrayList<>();
    /**
     * The event now selected. Its moveindex field holds the playback offset in seconds from the
     * event start, and every playback command is built from its channel, utctime and event type.
     */
    private SAvEvent currentEvent = null;
    private RelativeLayout loadingLayout;
    private TextView zoomText, nameText, statusText;
    private GifImageView loadingGif;
    private IpCamManager camManager = null;
    /**
     * Set by exitPage. While set, onPause skips its pause logic and a snapshot is written as the
     * camera-list thumbnail rather than as a gallery photo.
     */
    private boolean exiting = false;
    private int videoWidth, videoHeight;
    /**
     * Makes the disconnect branch of onConnect stop playback only once per drop; the handler
     * clears it again after a successful login for this device.
     */
    private boolean offlineNotified = false;
    private GestureViewBinder gestureBinder;
    private CountdownDialog progressDialog = null;
    /**
     * Set when the event list screen is opened. It chooses the stop-and-restart path in onPause
     * and onResume, and makes the next successful start reply rebind the decoder and gesture
     * binder.
     */
    private boolean fromEventList = false;
    private String deviceId;
    private int channel = 0;
    private boolean isAlive = false;
    /**
     * True while the ruler is being dragged; the back key is ignored during that time so a drag is
     * not cut short by leaving the page.
     */
    private boolean isScrubbing = false;

    /**
     * Page counter for the event search. searchEventsByDay sets it to 1, and the 793 reply asks
     * for another page only while it is below 24 / hoursPerPage; with 24 hours per page that is 24
     * / 24 = 1, so one request covers the day.
     */
    private int searchPage = 0;
    private int hoursPerPage = 24; // Hours covered by one event search request
    private CameraMate cameraMate;
    private NetMate netMate;

    /**
     * Sized by onCountScreen as the 16:9 video area for the current orientation, not the raw
     * display size.
     */
    private int screenWidth = 0;
    private int screenHeight = 0;

    private int orientation = 1; // Screen orientation 1:portrait 2:landscape
    /**
     * One byte per day of the month, read from the 1288 reply from offset 4 or returned by
     * SelectDayActivity, and passed on to that screen when it opens.
     */
    private byte[] monthFlags = new byte[32];
    /**
     * True whenever playback is not meant to run; onTimestamp drops every timestamp while it is
     * set, so late frames after a stop do not move the ruler.
     */
    private boolean isStopped = true;

    /**
     * Installs the ruler listener, converts eventList into ruler parts and selects an event. It is
     * called again after each list change, including with an empty list to blank the ruler; with a
     * non-empty list it also starts playback at once.
     */
    private void setupTimeRuleView() {
        timeRuleView.setOnTimeChangedListener(new TimeRuleView.TimeChangeListener() {
            @Override
            public void onTimeScrolling(int p3) {
                // Dragging stops any running playback first, so the device is not streaming while
                // the user picks a new time; pendingPlay records that it was playing.
                isScrubbing = true;
                zoomView.dimView();
                if (isPlaying) {
                    isPlaying = false;
                    isStopped = true;
                    pendingPlay = true;
                    stopPlayback();
                }
                timeText.setText(TimeRuleView.formatTime(p3));
            }

            @Override
            public void onTimeSelected(int time) {
                // Selection looks for the event whose half-open range [start, start + duration) in
                // seconds of day holds the chosen time. Example: an event at 10:00:00 starts at
                // 36000 s; with duration 60, choosing 36030 plays it from moveindex 30, while
                // 36060 already falls outside it.
                isScrubbing = false;
                zoomView.restoreView();
                if (eventList.size() > 0) {
                    // onNetOnline gates the request on the device being reachable, so nothing is
                    // sent or changed while offline.
                    if (OWN.own().onNetOnline(PlaybackAC.this, netMate)) {
                        timeText.setText(TimeRuleView.formatTime(time));
                        boolean ishaveevent = false;
                        for (SAvEvent model : eventList) {
                            int sectime = (model.timeDay.hour * 3600) + (model.timeDay.minute * 60) + model.timeDay.second;
                            if (time >= sectime && time < (model.duration + sectime)) {
                                currentEvent = model;
                                currentEvent.moveindex = time - sectime;
                                ishaveevent = true;
                                sendPlaybackRequest();
                                break;
                            }
                        }
                        // A time in a gap between recordings clears currentEvent, so the play
                        // button then reports that there is no video instead of replaying the old
                        // event.
                        if (!ishaveevent) {
                            currentEvent = null;
                            IoCtrl.showToast(PlaybackAC.this, getString(R.string.tips_no_video));
                        }
                    }
                } else {
                    IoCtrl.showToast(PlaybackAC.this, getString(R.string.tips_there_no_video_files));
                }
            }

            @Override
            public void onScale(float scale) {
                // The ruler's pinch gesture is forwarded to zoomView, which reports back through
                // onFractionChanged to set the ruler's zoom.
                zoomView.animateToFraction(scale);
            }
        });

        // Each part's start is the event's seconds of day (hour * 3600 + minute * 60 + second),
        // its end is start plus duration, and its type is the event code, which the ruler can use
        // to tell kinds of recording apart.
        List<TimeRuleView.TimePart> partList = new ArrayList<>();
        for (int i = 0; i < eventList.size(); i++) {
            TimeRuleView.TimePart part = new TimeRuleView.TimePart();
            part.startTime = (eventList.get(i).timeDay.hour * 3600) + (eventList.get(i).timeDay.minute * 60) + eventList.get(i).timeDay.second;
            part.endTime = part.startTime + eventList.get(i).duration;
            part.type = eventList.get(i).event;
            partList.add(part);
        }
        timeRuleView.setTimePartList(partList);
        // Because the list is sorted newest first, today starts at the most recent recording and
        // any other day starts at its earliest one.
        if (eventList.size() > 0) {
            // If search results are not for today, show the last event; today shows the first event
            if (currentDate.equals(DateUtils.getCurrentDate())) {
                currentEvent = eventList.get(0);
            } else {
                currentEvent = eventList.get(eventList.size() - 1);
            }
            // The request uses whatever moveindex the chosen event already holds, and the ruler is
            // then moved to the event's start second.
            sendPlaybackRequest();
            int sectime = (currentEvent.timeDay.hour * 3600) + (currentEvent.timeDay.minute * 60) + currentEvent.timeDay.second;
            timeText.setText(TimeRuleView.formatTime(sectime));
            timeRuleView.setCurrentTime(sectime);
        } else {
            // With no events the ruler and the time label are reset to second 0 of the day.
            timeText.setText(TimeRuleView.formatTime(0));
            timeRuleView.setCurrentTime(0);
        }
    }

    /**
     * Binds every view and its click listener, sets up the ruler and attaches the video surface to
     * the device's P2P API. camManager and deviceId must already be set, so onCreate calls this
     * only after looking them up.
     */
    private void initViews() {
        titleView = (RealTitleView) findViewById(R.id.titleView);
        zoomView = (ZoomView) findViewById(R.id.zoomView);
        landscapeContainer = (FrameLayout) findViewById(R.id.rd_rl_landscape_title);
        portraitContainer = (FrameLayout) findViewById(R.id.rd_rl_portrait_title);
        ConstraintLayout rootLayout = (ConstraintLayout) findViewById(R.id.ctl_pb_root);
        dateSelectLayout = (LinearLayout) findViewById(R.id.rl_pb_date);
        landscapeToolbar = (LinearLayout) findViewById(R.id.rl_pb_control_landscape);
        dateSelectLayout.setOnClickListener(this);
        dateText = (TextView) findViewById(R.id.pb_tv_date);
        prevDayButton = (ImageView) findViewById(R.id.pb_button_prev);
        nextDayButton = (ImageView) findViewById(R.id.pb_button_next);
        playButton = (ImageView) findViewById(R.id.pb_button_play);
        controlLayout = (ConstraintLayout) findViewById(R.id.ctl_pb_control);
        prevDayButton.setOnClickListener(this);
        nextDayButton.setOnClickListener(this);
        playButton.setOnClickListener(this);

        timeRuleView = (TimeRuleView) findViewById(R.id.zoomRuleView);
        timeText = (TextView) findViewById(R.id.rd_tv_time);
        eventListLayout = (LinearLayout) findViewById(R.id.ll_pb_events);
        eventListLayout.setOnClickListener(this);
        // On first creation eventList is still empty, so this only installs the listener and puts
        // the ruler at second 0.
        setupTimeRuleView();
        titleView.setTitle(getString(R.string.playback));
        titleView.setBackClickListener(v -> exitPage());
        titleView.showNumberMode();
        playerContainer = (RelativeLayout) findViewById(R.id.video_container);
        textureView = (TextureCameraView) findViewById(R.id.rd_surface_view);
        orientationButton = (ImageView) findViewById(R.id.pb_button_rotate);
        snapshotLayout = (LinearLayout) findViewById(R.id.ll_pb_snapshot);
        bottomLayout = (LinearLayout) findViewById(R.id.ll_pb_controls_bottom);
        zoomText = (TextView) findViewById(R.id.rd_tv_zoom);
        nameText = (TextView) findViewById(R.id.rd_tv_netname);
        landscapeSnapshotButton = (ImageView) findViewById(R.id.rd_iv_snapshot);
        orientationButton.setOnClickListener(this);
        landscapeSnapshotButton.setOnClickListener(this);
        snapshotLayout.setOnClickListener(this);
        loadingGif = (GifImageView) findViewById(R.id.rd_rl_gif_loading);
        statusText = (TextView) findViewById(R.id.rd_tv_tag);
        loadingLayout = (RelativeLayout) findViewById(R.id.rd_rl_player_loading);
        // Registers this activity for live-stream info of this one device id.
        camManager.setRealLiveInfoInterface(deviceId, this);
        Base_P2P_Api base_p2P_api = camManager.getP2pApi(deviceId);
        // Without a P2P API for the device there is nothing to decode, so the screen closes.
        if (base_p2P_api == null) {
            Log.i("aaaa", "--hostDevBean.did:" + netMate.net + "--base_p2P_api:null");
            finish();
        } else {
            // Frames from the API are routed to textureView, which then sets up its decoder on
            // that API and reports snapshots, timestamps and size changes back to this activity.
            base_p2P_api.setFrameChangeInterface(textureView);
            camManager.useHardWayDecode(deviceId, 2);
            textureView.initDecodeWay(base_p2P_api);
            textureView.setOpenGLCamraInterface(this);
        }
    }

    /**
     * Shows the loader state: 0 means loading when the device is logged in (online == 2) and
     * offline otherwise, 1 means no recording, 2 means no more video. Any other value leaves the
     * view unchanged.
     */
    private void updateStatusIcon(int type) {
        switch (type) {
            case 0:
                if (netMate.online == 2) {
                    loadingGif.setImageResource(R.drawable.loading_anim);
                    statusText.setText(getString(R.string.loading));
                    return;
                } else {
                    loadingGif.setImageResource(R.drawable.reload_anim);
                    statusText.setText(getString(R.string.device_not_online));
                    return;
                }
            case 1:
                loadingGif.setImageResource(R.drawable.failed_anim);
                statusText.setText(getString(R.string.no_recording));
                return;
            case 2:
                loadingGif.setImageResource(R.drawable.no_more_anim);
                statusText.setText(getString(R.string.no_more));
                return;
            default:
                return;
        }
    }

    /**
     * isPlaying is set only by onTimestamp and cleared on every stop. needsResume tells onResume to
     * restart playback after the screen was left.
     */
    private boolean isPlaying = false, pendingPlay = false, needsResume = false;


    /**
     * Shows the one-time ruler guide until the preference is set. It is posted from onCreate, and
     * the isDestroyed check skips it if the activity was finished in the meantime.
     */
    private void showGuideRuler() {
        if (!PrefsUtils.getBoolean4("p_is_open_ruler")) {
            if (isDestroyed()) {
                return;
            }
            onSystemBar(true);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            // The dialog's offset is the summed height of the title, player, date bar and time
            // label, which are the views stacked above the ruler.
            int marginOffset = titleView.getHeight() + playerContainer.getHeight() + dateSelectLayout.getHeight() + timeText.getHeight();
            new GuideRulerDialog(this, marginOffset);
        }
    }


    /**
     * Restores the system bars that match the current orientation; it is called after dialogs
     * close so that landscape stays full screen.
     */
    private void updateSystemUi() {
        if (orientation == 1) {
            getWindow().getDecorView().setSystemUiVisibility(0);
        } else {
            getWindow().getDecorView().setSystemUiVisibility(5894);
        }
    }


    /**
     * Sends the mode-0 playback command with offset 0 for the current event. The play button,
     * pause and resume all use it as the play/pause toggle. currentEvent must be non-null.
     */
    private void sendEventCommand() {
        if (OWN.own().onNetOnline(this, netMate)) {
            // Event code 1 is sent as play type 1 and every other code as 2; for example event 3
            // gives type 2.
            int type = currentEvent.event != 1 ? 2 : 1;
            byte[] cmdData = buildPlaybackCommand(currentEvent.channel, 0, 0, currentEvent.utctime, (byte) type);
            CMD_Head head = new CMD_Head(deviceId, 0, 794, cmdData);
            camManager.sendCmd(head);
        }
    }

    /**
     * Undoes the slide offsets left by toggleControls before the layout is rebuilt for a new
     * orientation. A negative offset means the landscape title and snapshot button were moved as
     * well.
     */
    private void resetBarTranslation() {
        float translation = orientationButton.getTranslationY();
        if (translation != 0.0f) {
            orientationButton.setTranslationY(0.0f);
            if (translation < 0.0f) {
                landscapeContainer.setTranslationY(0.0f);
                landscapeSnapshotButton.setTranslationY(0.0f);
            }
        }
    }

    /**
     * Opens the day picker with the month flags and selected day; request code 200 is what
     * onActivityResult matches to take the chosen date back.
     */
    private void openDateSelect() {
        Intent intent = new Intent(this, SelectDayActivity.class);
        intent.putExtra("flag", monthFlags);
        intent.putExtra("_did", cameraMate.net);
        intent.putExtra("ch", cameraMate.channel);
        intent.putExtra("selday", currentDate);
        intent.putExtra("iscloudflag", false);
        intent.putExtra("type", 1);
        startActivityForResult(intent, 200);
    }

    /**
     * Shows or hides the overlay controls, using the rotate button's vertical translation as the
     * state. 0 means shown; hiding in landscape moves the title container, snapshot button and
     * rotate button, and hiding in portrait moves only the rotate button.
     */
    private void toggleControls() {
        float offset = orientationButton.getTranslationY();
        if (offset == 0.0f) {
            if (orientation == 2) {
                AnimationHelper.instance.animateSlideVertical(landscapeContainer, false, false, 500L);
                AnimationHelper.instance.animateSlideVertical(landscapeSnapshotButton, false, false, 500L);
                AnimationHelper.instance.animateSlideVertical(orientationButton, false, true, 500L);
                return;
            }
            AnimationHelper.instance.animateSlideVertical(orientationButton, false, false, 500L);
        } else if (offset > 0.0f) {
            AnimationHelper.instance.animateSlideVertical(orientationButton, true, false, 500L);
        } else {
            AnimationHelper.instance.animateSlideVertical(landscapeContainer, true, false, 500L);
            AnimationHelper.instance.animateSlideVertical(landscapeSnapshotButton, true, false, 500L);
            AnimationHelper.instance.animateSlideVertical(orientationButton, true, true, 500L);
        }
    }

    /**
     * The cached card thumbnail is deleted only before an exit capture, which replaces it; the
     * bitmap arrives in onSnapshot.
     */
    private void takeSnapshot() {
        IpCamManager.isheadflag = true;
        // The progress dialog stays up until onSnapshot dismisses it on the UI thread.
        progressDialog = new CountdownDialog(this, orientation == 1 ? 1 : 2, this.getText(R.string.taking_snapshot).toString(), true);
        progressDialog.show();
        // The key is the device id, channel and "snapshot"; onSnapshot stores the thumbnail path
        // under the same key.
        String oldPath = PrefsUtils.getString3(netMate.net + channel + "snapshot", "");
        if (exiting && oldPath.length() > 0) {
            File old = new File(oldPath);
            if (old.exists()) {
                old.delete();
            }
        }
        textureView.takeSnapshot();
    }

    /**
     * Starts playback of currentEvent at its moveindex with mode 16, then turns on reading of
     * playback video. currentEvent must be non-null. The device confirms with a 795 reply of type
     * 16, which is what sets isStopped false.
     */
    private void sendPlaybackRequest() {
        if (OWN.own().onNetOnline(this, netMate)) {
            Base_P2P_Api base_p2P_api = camManager.getP2pApi(netMate.net);
            if (base_p2P_api != null) {
                // The expected frame size is set before each request so the decoder is sized
                // before new frames arrive.
                base_p2P_api.setVideoWidthAndHeight(1920, 1080);
            }
            int type = currentEvent.event != 1 ? 2 : 1;
            byte[] cmdData = buildPlaybackCommand(currentEvent.channel, 16, currentEvent.moveindex, currentEvent.utctime, (byte) type);
            CMD_Head head = new CMD_Head(deviceId, 0, 794, cmdData);
            camManager.sendCmd(head);
            camManager.readPlaybackVideo(netMate.net, true, 0);
        }
    }

    /**
     * Always stops local playback-video reading and audio listening. The mode-1 stop command is
     * sent only when the device is logged in and an event is selected. It does not clear
     * isPlaying, so callers clear it themselves or wait for the type-1 stop reply.
     */
    private void stopPlayback() {
        int type;
        isStopped = true;
        playButton.setImageResource(R.drawable.ic_pb_play);
        if (netMate.online == 2 && currentEvent != null) {
            type = currentEvent.event != 1 ? 2 : 1;
            byte[] cmdData = buildPlaybackCommand(currentEvent.channel, 1, 0, currentEvent.utctime, (byte) type);
            CMD_Head head = new CMD_Head(deviceId, 0, 794, cmdData);
            camManager.sendCmd(head);
        }
        camManager.readPlaybackVideo(netMate.net, false, 0);
        camManager.listen(netMate.net, false);
    }

    /**
     * Pairs with registerHeadsetReceiver, which onCreate calls before any of its early finish
     * paths, so onDestroy always has a registration to remove.
     */
    private void unregisterHeadsetReceiver() {
        this.unregisterReceiver(headsetReceiver);
    }


    /**
     * Pause work for Android N and older: onPause posts it with a 500 ms delay and onResume
     * removes it, so a quick return keeps the decoder alive. When it runs it stops playback, marks
     * the event for resume and releases the decoder.
     */
    private Runnable pauseRunnable = new Runnable() {
        @Override
        public void run() {
            ((AudioManager) getSystemService(Context.AUDIO_SERVICE)).setMode(AudioManager.MODE_RINGTONE);
            if (isPlaying) {
                if (currentEvent != null) {
                    isStopped = true;
                    isPlaying = false;
                    playButton.setImageResource(R.drawable.ic_pb_play);
                    needsResume = true;
                    // Resuming after the event list restarts from a full request, so pendingPlay
                    // stays false in that case.
                    pendingPlay = !fromEventList;
                    stopPlayback();
                }
            }
            if (textureView != null) {
                if (gestureBinder != null) {
                    gestureBinder.changeTargetView(PlaybackAC.this, playerContainer, textureView);
                }
                // 1.00001f is the "not zoomed" value; it is compared with == elsewhere, so it must
                // be set with exactly this literal.
                zoomScale = 1.00001f;
                zoomText.setVisibility(View.GONE);
                textureView.releaseDecoder();
                // A null textureView tells onResume to rebuild the surface, decoder and gesture
                // binder.
                textureView = null;
            }
        }
    };

    /**
     * Toggles the full-screen and no-limits window flags together, so landscape video can draw
     * under the system bars and portrait gets them back.
     */
    private void fullScreen(boolean enable) {
        if (enable) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(lp);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        } else {
            WindowManager.LayoutParams attr = getWindow().getAttributes();
            attr.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(attr);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
    }


    /**
     * Sizes the video area at 16:9. In portrait, after swapping so width is the short side, a 1080
     * x 2340 display gives 1080 x (1080 * 9 / 16) = 1080 x 607. In landscape the height stays and
     * width = (1080 / 9) * 16 = 1920.
     */
    private void onCountScreen() {
        DisplayMetrics dm = ScreenUtil.MetricsHelper.getDisplayMetrics(this);
        // A zero or negative metric keeps the previous size instead of shrinking the player to
        // nothing.
        if (dm.widthPixels > 0) screenWidth = dm.widthPixels;
        if (dm.heightPixels > 0) screenHeight = dm.heightPixels;
        if (orientation == 1) {
            if (screenWidth > screenHeight) {
                int temp = screenWidth;
                screenWidth = screenHeight;
                screenHeight = temp;
            }
            screenHeight = (screenWidth * 9) / 16;
        } else {
            if (screenWidth < screenHeight) {
                int temp = screenWidth;
                screenWidth = screenHeight;
                screenHeight = temp;
            }
            // The division runs before the multiplication, so a height not divisible by 9 is
            // rounded down first: 1079 gives 119 * 16 = 1904.
            screenWidth = (screenHeight / 9) * 16;
        }
    }

    /**
     * Resets the page to today: shows the date, asks for this month's record flags, puts the ruler
     * at the current second of the day and shows the loading or offline icon.
     */
    private void onData() {
        currentDate = DateUtils.getCurrentDate();
        dateText.setText(currentDate);
        requestMonthFlags();
        int sectime = DateUtils.getCurrentSecondsOfDay();
        timeText.setText(TimeRuleView.formatTime(sectime));
        timeRuleView.setCurrentTime(sectime);
        updateStatusIcon(0);
    }

    /**
     * Same visibility values as updateSystemUi, but chosen by the argument instead of the stored
     * orientation, so it can be called before orientation changes.
     */
    private void onSystemBar(boolean enableStatusBar) {
        if (enableStatusBar) {
            getWindow().getDecorView().setSystemUiVisibility(0);
        } else {
            getWindow().getDecorView().setSystemUiVisibility(5894);
        }
    }

    /**
     * Builds the 24-byte little-endian playback command: channel at offset 0, mode at 4, moveIndex
     * at 8, utctime from 12, and playType at 20, with unused bytes left zero. utctime must fit in
     * bytes 12 to 19; a longer one reaches byte 20, which playType then overwrites, and more than
     * 12 bytes throws BufferOverflowException.
     */
    private byte[] buildPlaybackCommand(int channel, int mode, int moveIndex, byte[] utctime, byte playType) {
        ByteBuffer buffer = ByteBuffer.allocate(24);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        buffer.putInt(channel);
        buffer.putInt(mode);
        buffer.putInt(moveIndex);
        buffer.put(utctime);
        ((Buffer) buffer).position(20);
        buffer.put(playType);
        ((Buffer) buffer).position(0);
        byte[] result = new byte[buffer.remaining()];
        buffer.get(result);
        return result;
    }

    /**
     * Current pinch zoom factor; 1.00001f means unzoomed, and the texture view's scaleX starts
     * from the same value.
     */
    private float zoomScale = 1.00001f;
    /**
     * Created with this activity as its listener; touch events reach it from onTouch and from the
     * gesture binder's onOtherEvent, and a single tap toggles the controls.
     */
    private GestureDetector gestureDetector = new GestureDetector(this);


    /**
     * Sends call audio to Bluetooth SCO or the speaker as headsets come and go. The state is read
     * back from the adapter rather than from intent extras, and each change runs on the UI thread.
     */
    BroadcastReceiver headsetReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED.equals(action)) {
                BluetoothAdapter ba = BluetoothAdapter.getDefaultAdapter();
                // A Bluetooth disconnect turns the speaker on and shuts SCO down; a connect
                // switches to communication mode and starts SCO.
                if (ba.getProfileConnectionState(BluetoothHeadset.HEADSET) == BluetoothHeadset.STATE_DISCONNECTED) {
                    runOnUiThread(() -> {
                        IpCamManager.isheadflag = false;
                        AudioManager bluetoothManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                        bluetoothManager.setSpeakerphoneOn(true);
                        bluetoothManager.setBluetoothScoOn(false);
                        bluetoothManager.stopBluetoothSco();
                    });
                } else if (BluetoothHeadset.STATE_CONNECTED == ba.getProfileConnectionState(BluetoothHeadset.HEADSET)) {
                    runOnUiThread(() -> {
                        IpCamManager.isheadflag = true;
                        AudioManager bluetoothManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                        bluetoothManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
                        bluetoothManager.setBluetoothScoOn(true);
                        bluetoothManager.startBluetoothSco();
                    });
                }

            } else if (Intent.ACTION_HEADSET_PLUG.equals(action)) {
                BluetoothAdapter ba = BluetoothAdapter.getDefaultAdapter();
                if (intent.hasExtra("state")) {
                    if (intent.getIntExtra("state", 0) == 0) {
                        // When a wired headset is pulled while a Bluetooth headset is still
                        // connected, audio goes back to SCO instead of the speaker.
                        if (BluetoothHeadset.STATE_CONNECTED == ba.getProfileConnectionState(BluetoothHeadset.HEADSET)) {
                            runOnUiThread(() -> {
                                IpCamManager.isheadflag = true;
                                AudioManager bluetoothManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                                bluetoothManager.setSpeakerphoneOn(false);
                                bluetoothManager.startBluetoothSco();
                                bluetoothManager.setBluetoothScoOn(true);
                            });
                        } else {
                            runOnUiThread(() -> {
                                IpCamManager.isheadflag = false;
                                AudioManager mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                                mAudioManager.setSpeakerphoneOn(true);
                            });
                        }
                    } else if (intent.getIntExtra("state", 0) == 1) {
                        runOnUiThread(() -> {
                            IpCamManager.isheadflag = true;
                            AudioManager mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                            mAudioManager.setSpeakerphoneOn(false);
                        });
                    }
                }

            }
        }
    };


    /**
     * One receiver is registered under two filters, one for the wired plug action and one for the
     * Bluetooth connection action.
     */
    private void registerHeadsetReceiver() {

        IntentFilter it = new IntentFilter();
        it.addAction(Intent.ACTION_HEADSET_PLUG);
        IntentFilter it2 = new IntentFilter();
        it2.addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED);
        this.registerReceiver(headsetReceiver, it);
        this.registerReceiver(headsetReceiver, it2);

    }


    /**
     * Sets up the screen in a fixed order: headset receiver and keep-screen-on first, then the
     * camera manager, device lookup, video sizing, views and gesture binding. Loading events does
     * not start here; onResume calls onData once the event list is empty.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_play_layout);
        registerHeadsetReceiver();
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        camManager = IpCamManager.getInstance();
        // Without the camera manager singleton nothing can be played, so the screen closes with an
        // error toast.
        if (camManager == null) {
            IoCtrl.showToast(this, getString(R.string.system_initialization_failure));
            this.finish();
            return;
        }

        onSystemBar(true);
        // 1 is ActivityInfo.SCREEN_ORIENTATION_PORTRAIT; the page always opens in portrait.
        setRequestedOrientation(1);
        // Launches marked "fast" pass the device id under "_did", others under "did"; the channel
        // comes from "_nchn" and defaults to 0.
        if (getIntent().getBooleanExtra("fast", false)) {
            deviceId = getIntent().getStringExtra("_did");
        } else {
            deviceId = getIntent().getStringExtra("did");
        }
        channel = getIntent().getIntExtra("_nchn", 0);
        netMate = OWN.own().findNetByID(deviceId);
        cameraMate = OWN.own().findCameraByIDAndChannel(deviceId, channel);

        // Both the device and its camera entry must be known to the app, otherwise control goes to
        // LogoAC.
        if (netMate == null || cameraMate == null) {
            startActivity(new Intent(this, LogoAC.class));
            finish();
            return;
        }

        if (netMate.online == 1 && isAlive) {
            IpCamManager.getInstance().setContext(this);
            IpCamManager.getInstance().setFrameSize(this, NetStateHelper.PageRouter.frameSize(this));
            camManager.initP2PApi(netMate.net);

            camManager.setconnectmodel(netMate.net, 126);
            camManager.connect(netMate.net, netMate.pwd);
        }

        camManager.getConnMode(deviceId);
        // Sizes must be known before initViews and setAutoSize; with orientation 1 they give the
        // portrait 16:9 area.
        onCountScreen();
        initViews();
        // Set the listener
        camManager.setIpCamInterFace(this);

        textureView.setAutoSize(screenWidth, screenHeight, false);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.width = screenWidth;
        layoutParams.height = screenHeight;
        // The loading overlay gets the same size as the video so it covers the player exactly.
        loadingLayout.setLayoutParams(layoutParams);
        textureView.setScaleX(1.00001f);

        // Binds pinch zoom and taps on the player. The scale listener updates the zoom label, a
        // single tap toggles the overlay controls, and other touch events are passed on to
        // gestureDetector.
        gestureBinder = GestureViewBinder.bind(PlaybackAC.this, playerContainer, textureView);
        gestureBinder.setFullGroup(true);
        gestureBinder.setOnScaleListener(new GestureViewBinder.OnScaleListener() {
            @Override
            public void onScale(float p3) {
                Log.i("gestureViewBinder", "scale = " + p3);
                zoomScale = p3;
                // When the scale returns exactly to the unzoomed value, the label is hidden after
                // 1 s, but only if no new zoom started in that second, because the delayed check
                // reads zoomScale again.
                if (zoomScale == 1.00001f) {
                    handler.postDelayed(() -> {
                        if (zoomScale == 1.00001f) {
                            zoomText.setVisibility(View.GONE);
                        }
                    }, 1000);
                }
                runOnUiThread(() -> {
                    // Any scale at or above the unzoomed value shows the label rounded to one
                    // decimal, such as "2.5X"; the unzoomed value itself shows "1.0X" until the
                    // delayed hide.
                    if (zoomScale >= 1.00001f) {
                        zoomText.setVisibility(View.VISIBLE);
                        zoomText.setText(String.format("%.1f", zoomScale) + "X");
                    }
                });
            }

            @Override
            public void onSingleTapUp() {
                toggleControls();
            }

            @Override
            public void onOtherEvent(MotionEvent p3) {
                gestureDetector.onTouchEvent(p3);
            }
        });
        // Rotation stays disabled until the first video size report, which arrives as message
        // 123456 in the handler.
        orientationButton.setClickable(false);
        zoomView.setListener(this);
        // currentDate needs a value before onResume compares it with today.
        currentDate = DateUtils.getCurrentDate();
        Handler h = new Handler();
        PlaybackAC temp = this;
        // Posting runs the guide after onCreate has returned instead of during it.
        h.post(() -> {
            temp.showGuideRuler();
        });
    }

    /**
     * Sends a one-day event-list request for the given day of the month in currentDate and resets
     * paging to page 1. Both branches build the same window: the end is that day at 23:59:59 minus
     * (searchPage * hoursPerPage - hoursPerPage) hours, the start is the end of day minus
     * searchPage * hoursPerPage hours plus 1 s.
     */
    public void searchEventsByDay(int day) {

        if (OWN.own().onNetOnline(PlaybackAC.this, netMate)) {
            if (currentDate.equals(DateUtils.getCurrentDate())) {
                DateUtils.getCurrentTime();
                searchPage = 1;
                calendar = Calendar.getInstance();
                calendar.set(DateUtils.getYear(currentDate), DateUtils.getMonth(currentDate) - 1, day, 23, 59, 59);
                Log.i("aaaa", "searchpageindex:" + searchPage + "startTime:" + calendar.getTime() + "=" + (calendar.getTimeInMillis() - (searchPage * hoursPerPage) * 60 * 60 * 1000) + "-->" + (calendar.getTimeInMillis() - ((searchPage * hoursPerPage) - 3) * 60 * 60 * 1000));
                // With searchPage 1 and 24 hours per page the window runs from 00:00:00 to
                // 23:59:59 of the selected day. The hour offsets are int math; 24 h is 86,400,000
                // ms, well within int range.
                byte[] cmdData = SMsgAVIoctrlListEventReq.parseConent(channel, calendar.getTimeInMillis() - (searchPage * hoursPerPage) * 60 * 60 * 1000 + 1000, calendar.getTimeInMillis() - ((searchPage * hoursPerPage) - hoursPerPage) * 60 * 60 * 1000, (byte) 0, (byte) 0);
                CMD_Head head = new CMD_Head(deviceId, 0, 792, cmdData);
                camManager.sendCmd(head);
            } else {
                searchPage = 1;
                calendar = Calendar.getInstance();
                calendar.set(DateUtils.getYear(currentDate), DateUtils.getMonth(currentDate) - 1, day, 23, 59, 59);
                Log.i("aaaa", "searchpageindex:" + searchPage + "startTime:" + calendar.getTime() + "=" + (calendar.getTimeInMillis() - (searchPage * hoursPerPage) * 60 * 60 * 1000) + "-->" + (calendar.getTimeInMillis() - ((searchPage * hoursPerPage) - 3) * 60 * 60 * 1000));
                byte[] cmdData = SMsgAVIoctrlListEventReq.parseConent(channel, calendar.getTimeInMillis() - (searchPage * hoursPerPage) * 60 * 60 * 1000 + 1000, calendar.getTimeInMillis() - ((searchPage * hoursPerPage) - hoursPerPage) * 60 * 60 * 1000, (byte) 0, (byte) 0);
                CMD_Head head = new CMD_Head(deviceId, 0, 792, cmdData);
                camManager.sendCmd(head);
            }
        }
    }

    /**
     * Created on the main thread during construction, so it runs on the main looper. It receives
     * message 123456 from onSizeChanged and device command replies from onCmdIn, where what is the
     * command type and the bundle holds "resp" and "did".
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        //重写Handler类中的handlerMessage方法；作用：接受子线程发送过来的消息
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The first size report means video is showing: hide the loader, dismiss any progress
            // dialog and allow rotation.
            if (msg.what == 123456) {
                if (loadingLayout.getVisibility() == View.VISIBLE) {
                    loadingLayout.setVisibility(View.GONE);
                }
                if (progressDialog != null) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }
                updateSystemUi();
                orientationButton.setClickable(true);
            } else {
                Bundle bundle = msg.getData();
                byte[] resp = bundle.getByteArray("resp");
                String did = bundle.getString("did");
                NetMate mate = OWN.own().findNetByID(did);
                // Replies from a device the app no longer knows are dropped.
                if (mate == null) {
                    return;
                }

                switch (msg.what) {
                    // Login reply. resp[0] == 0 is success and sets online to 2. The bits of byte
                    // 8 and byte 11 set the device's feature flags, and each read is guarded by a
                    // length check.
                    case 16:    //交互命令连接
                        Log.i("aaaa", "IOCTRL_DEV_LOGIN data:" + resp);
                        if (resp.length >= 8) {
                            switch (resp[0]) {
                                case 0:
                                    if (mate.isWrongPwd) {
                                        mate.isWrongPwd = false;
                                        Net.onSave(mate);
                                    }
                                    mate.online = 2;// Login successful
                                    if (resp.length > 11 && resp[11] == 1) {
                                        mate.isSupportMonthFlag = true;
                                    }
                                    if (resp.length > 8) {
                                        if ((resp[8] & 0x01) == 0x01) {
                                            mate.isSupportPlanFlag = true;
                                        }
                                        if ((resp[8] & 0x02) == 0x02) {
                                            mate.isResetFlag = true;
                                        }
                                        if ((resp[8] & 0x04) == 0x04) {
                                            mate.isRulerViewFlag = true;
                                        }
                                        if ((resp[8] & 0x08) == 0x08) {
                                            mate.isCloudRecordFlag = true;
                                        }
                                    }
                                    // When the reply is for this page's device, the offline notice
                                    // is re-armed and a selected event is played again after the
                                    // reconnect.
                                    if (did.equals(deviceId)) {
                                        offlineNotified = false;
                                        netMate.online = 2;
                                        if (currentEvent != null) {
                                            sendPlaybackRequest();
                                        }
                                    }
                                    break;
                                default:
                                    if (progressDialog != null) {
                                        progressDialog.dismiss();
                                        progressDialog = null;
                                    }

                                    // Failure code 3 only sets online to 5. Any other nonzero code
                                    // is treated as a wrong password: the connection and API are
                                    // dropped and a dialog leads to the password handling.
                                    if (resp[0] == 3) {
                                        mate.online = 5;
                                    } else {
                                        mate.isWrongPwd = true;// Wrong password
                                        mate.online = 3;
                                        camManager.disConnect(mate.net);
                                        camManager.removeApi(mate.net);
                                        new SureDialog(PlaybackAC.this, 0, R.string.tips_repwd, 0, -1, null, null, p1 -> NetStateHelper.handleWrongPassword(PlaybackAC.this, mate));
                                    }
                                    break;
                            }
                        } else {
                            if (progressDialog != null) {
                                progressDialog.dismiss();
                                progressDialog = null;
                            }
                            updateSystemUi();
                        }
                        break;
                    case 793: {
                        // Event-list reply: a 16-byte header with total at offset 4, count at 8,
                        // index at 12 and end flag at 13, followed by count records of
                        // SAvEvent.getTotalSize() bytes each. The loop stops at the first record
                        // that would run past the end of resp.
                        if (resp.length >= 16) {
                            ByteUtils.readIntAt(resp, 0);
                            int total = ByteUtils.readIntAt(resp, 4);
                            byte index = resp[12];
                            byte endflg = resp[13];
                            int count = ByteUtils.readIntAt(resp, 8);
                            Log.i("aaaa", "total:" + total + "--count:" + count + "--endflg:" + endflg);
                            int repeatcount = 0;

                            if (count > 0) {
                                byte[] data = new byte[SAvEvent.getTotalSize()];
                                for (int i = 0; i < count; i++) {
                                    if (16 + (i + 1) * SAvEvent.getTotalSize() > resp.length) {
                                        break;
                                    }
                                    System.arraycopy(resp, 16 + i * SAvEvent.getTotalSize(), data, 0, SAvEvent.getTotalSize());
                                    SAvEvent model = new SAvEvent(data);
                                    // Each record gets its time of day from utctime and is tagged
                                    // with this page's channel, because playback commands are
                                    // built from model.channel.
                                    STimeDay _stime = new STimeDay(model.utctime);
                                    model.timeDay = _stime;
                                    model.channel = channel;

                                    Log.i("aaaa", "LISTEVENT_RESP:" + String.format("%02d:%02d:%02d:%02d", model.timeDay.day, model.timeDay.hour, model.timeDay.minute, model.timeDay.second) + "--model.sectime:" + (model.timeDay.hour * 3600 + model.timeDay.minute * 60 + model.timeDay.second) + "--duration:" + model.duration + "--type:" + model.event);

                                    boolean isrepeat = false;
                                    // Keeps records from the selected day whose hour is at least
                                    // 24 - searchPage * hoursPerPage; with one 24-hour page that
                                    // bound is 0, so every hour of the day passes. Year-1970
                                    // records also enter this block but are rejected just below.
                                    if ((_stime.hour >= ((24 - (searchPage * hoursPerPage))) && _stime.day == DateUtils.getDayOfMonth(currentDate)) || _stime.year == 1970) {
                                        for (SAvEvent oldItem : eventList) {
                                            // Duplicates are found by comparing the raw utctime
                                            // bytes, so a record sent again in a later reply is
                                            // added only once.
                                            if (Arrays.equals(oldItem.utctime, model.utctime)) {
                                                isrepeat = true;
                                                repeatcount++;
                                                break;
                                            }
                                        }
                                        // Skip overlong events and events without a valid time
                                        if (model.duration > 700 || model.timeDay.year == 1970) {
                                            isrepeat = true;
                                        }
                                        // Records with a zero or negative duration are dropped as
                                        // well, so every listed event covers at least one second
                                        // on the ruler.
                                        if (!isrepeat && model.duration > 0) {
                                            eventList.add(model);
                                        }
                                    }


                                }
                            }
                            Log.i("aaaa", "repeatcnt:" + repeatcount);
                            // Further pages are requested through requestEventList only while
                            // searchPage < 24 / hoursPerPage. Otherwise the list is final only
                            // when the end flag is 1; replies without it simply add to eventList.
                            if (searchPage < 24 / hoursPerPage) {
                                searchPage++;
                                requestEventList(DateUtils.getDayOfMonth(currentDate));
                            } else if (endflg == 1) {
                                if (progressDialog != null) {
                                    progressDialog.dismiss();
                                    progressDialog = null;
                                }
                                updateSystemUi();
                                // Newest first: index 0 is the latest event, which playback treats
                                // as the end of the day's sequence.
                                Collections.sort(eventList, new TimeOrderComparator());
                                // Rebuilding the ruler here also selects an event and sends its
                                // playback request.
                                if (eventList != null && eventList.size() > 0) {
                                    setupTimeRuleView();
                                }

                                if (eventList.size() == 0) {
                                    currentEvent = null;
                                    Log.i("aaaa", "list.size() == 0 curevent:" + currentEvent);
                                    IoCtrl.showToast(PlaybackAC.this, getString(R.string.tips_there_no_video_files));
                                    updateStatusIcon(1);
                                } else {
                                    // currentEvent's start second is looked up again in the sorted
                                    // list, and the covering event's offset is stored in
                                    // moveindex; a toast appears if no event covers that second.
                                    if (currentEvent != null) {
                                        int stime = currentEvent.timeDay.hour * 3600 + currentEvent.timeDay.minute * 60 + currentEvent.timeDay.second;
                                        boolean isfind = false;
                                        for (SAvEvent t : eventList) {
                                            int bt = (t.timeDay.hour * 3600) + (t.timeDay.minute * 60) + t.timeDay.second;
                                            if (stime >= bt && stime < (bt + t.duration)) {
                                                currentEvent = t;
                                                currentEvent.moveindex = stime - bt;
                                                isfind = true;
                                                break;
                                            }
                                        }
                                        if (!isfind) {
                                            IoCtrl.showToast(PlaybackAC.this, getString(R.string.tips_no_video));
                                        }
                                    }
                                }
                            }

                        } else {
                            Log.i("aaaa", "dev resp data error size:" + resp.length);
                            if (progressDialog != null) {
                                progressDialog.dismiss();
                                progressDialog = null;
                            }
                            updateSystemUi();
                        }
                        break;
                    }
                    case 2:
                        // Video-info reply: width at offset 4 and height at offset 8, after which
                        // video reading is turned on for the device.
                        if (resp != null && resp.length >= 16) {
                            ByteUtils.readIntAt(resp, 0);
                            videoWidth = ByteUtils.readIntAt(resp, 4);
                            videoHeight = ByteUtils.readIntAt(resp, 8);
                            ByteUtils.readIntAt(resp, 12);
                            Log.i("aaaa", "VideoWidth:" + videoWidth + "--VideoHeight:" + videoHeight);
                            camManager.readVideo(netMate.net, true, (byte) 0, (byte) 0);
                        }

                        break;
                    // Month-flag reply. It copies one byte per day of the selected month from
                    // offset 4 into a fresh 32-byte array, so days past the end of the month stay
                    // 0. It then searches the selected day only if its character in the BitUtil
                    // string is "1"; for day 5 that is substring(4, 5).
                    case 1288:
                        try {
                            int day = DateUtils.getMaxDayOfMonth(currentDate);
                            monthFlags = new byte[32];
                            System.arraycopy(resp, 4, monthFlags, 0, day);
                            day = DateUtils.getDayOfMonth(currentDate);
                            String monthstr = BitUtil.toBitString(monthFlags);
                            Log.i("aaaa", "monthstr:" + monthstr);
                            if (eventList.size() > 0) {
                                // The previous day's events are cleared before any new search, so
                                // the ruler never mixes two days.
                                eventList.clear();
                            }
                            if (monthstr.substring(day - 1, day).equals("1")) {  //There is a record today
                                searchEventsByDay(day);
                            } else {
                                if (progressDialog != null) {
                                    progressDialog.dismiss();
                                    progressDialog = null;
                                }
                                updateSystemUi();
                                // With the list empty this blanks the ruler and sends no playback
                                // request.
                                setupTimeRuleView();
                                currentEvent = null;
                                // The toast tells a month with some recordings apart from a month
                                // with none; both show the no-recording icon.
                                if (monthstr.contains("1")) {
                                    IoCtrl.showToast(PlaybackAC.this, getString(R.string.tips_there_no_video_files));
                                    updateStatusIcon(1);
                                } else {
                                    updateStatusIcon(1);
                                    IoCtrl.showToast(PlaybackAC.this, getString(R.string.the_month_no_video));
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (progressDialog != null) {
                                progressDialog.dismiss();
                                progressDialog = null;
                            }
                            updateSystemUi();
                        }
                        break;
                    // Playback control reply: a little-endian type at offset 0 and result at 4.
                    // Types 0 and 6 only end the wait; 1 confirms a stop; 16 reports a start; 7
                    // means the event has played to its end.
                    case 795://Event Control Response
                        if (resp != null && resp.length >= 8) {
                            int type = Packet.byteArrayToInt_Little(resp, 0);
                            int result2 = Packet.byteArrayToInt_Little(resp, 4);
                            switch (type) {
                                case 0:
                                case 6:
                                    if (progressDialog != null) {
                                        progressDialog.dismiss();
                                        progressDialog = null;
                                    }
                                    updateSystemUi();
                                    break;
                                case 1:// Stop playback
                                    // A confirmed stop clears isPlaying and any pending
                                    // resume-after-scrub marker.
                                    isPlaying = false;
                                    if (pendingPlay) {
                                        pendingPlay = false;
                                    }
                                    break;
                                case 16:// Start playback
                                    int result3 = ByteUtils.readIntAt(resp, 4);
                                    // A non-negative result means playback started: isStopped is
                                    // cleared so onTimestamp updates the ruler again, and audio
                                    // listening starts.
                                    if (result3 >= 0) {
                                        isStopped = false;
                                        loadingLayout.setVisibility(View.GONE);
                                        playerContainer.setBackgroundColor(Color.BLACK);
                                        playButton.setImageResource(R.drawable.ic_pb_pause);
                                        camManager.listen(netMate.net, true);
                                        // On the way back from the event list, textureView is
                                        // found again and rebound to the P2P API along with a new
                                        // gesture binder, as in onResume's rebuild branch, and the
                                        // flag is cleared so this happens once.
                                        if (fromEventList) {
                                            fromEventList = false;
                                            Base_P2P_Api base_p2P_api = camManager.getP2pApi(deviceId);
                                            if (base_p2P_api == null) {
                                                finish();
                                                return;
                                            }
                                            textureView = (TextureCameraView) findViewById(R.id.rd_surface_view);
                                            loadingLayout.setVisibility(View.VISIBLE);
                                            playerContainer.setBackgroundResource(R.drawable.ipc_black);
                                            base_p2P_api.setFrameChangeInterface(textureView);
                                            camManager.useHardWayDecode(deviceId, 2);
                                            textureView.initDecodeWay(base_p2P_api);
                                            textureView.setOpenGLCamraInterface(PlaybackAC.this);

                                            // The height is fixed at 16:9 of the width, which
                                            // matches the portrait layout used when coming back
                                            // from the event list.
                                            textureView.setAutoSize(screenWidth, (screenWidth * 9) / 16, false);
                                            textureView.setScaleX(1.00001f);
                                            gestureBinder = GestureViewBinder.bind(PlaybackAC.this, playerContainer, textureView);
                                            gestureBinder.setFullGroup(true);
                                            gestureBinder.setOnScaleListener(new GestureViewBinder.OnScaleListener() {
                                                @Override
                                                public void onScale(float p3) {
                                                    Log.i("gestureViewBinder", "scale = " + p3);
                                                    zoomScale = p3;
                                                    if (zoomScale == 1.00001f) {
                                                        handler.postDelayed(() -> {
                                                            if (zoomScale == 1.00001f) {
                                                                zoomText.setVisibility(View.GONE);
                                                            }
                                                        }, 1000);
                                                    }
                                                    runOnUiThread(() -> {
                                                        if (zoomScale >= 1.00001f) {
                                                            zoomText.setVisibility(View.VISIBLE);
                                                            zoomText.setText(String.format("%.1f", zoomScale) + "X");
                                                        }
                                                    });
                                                }
                                                @Override
                                                public void onOtherEvent(MotionEvent p3) {
                                                    gestureDetector.onTouchEvent(p3);
                                                }
                                                @Override
                                                public void onSingleTapUp() {
                                                    toggleControls();
                                                }
                                            });
                                        }
                                    }
                                    if (progressDialog != null) {
                                        progressDialog.dismiss();
                                        progressDialog = null;
                                    }
                                    updateSystemUi();
                                    break;
                                // Reading and listening stop first, then playback moves on. Since
                                // the list is newest first, the next later event is at index - 1;
                                // when the finished event is already index 0 there is nothing
                                // newer, so playback ends with the "no more" icon.
                                case 7:// Playback reached the end of the event
                                    camManager.listen(netMate.net, false);
                                    camManager.readPlaybackVideo(deviceId, false, 0);
                                    if (eventList.size() > 0) {
                                        if (eventList.get(0).equals(currentEvent)) {
                                            IoCtrl.showToast(PlaybackAC.this, getString(R.string.tips_no_more_video));
                                            updateStatusIcon(2);
                                            playButton.setImageResource(R.drawable.ic_pb_play);
                                            isStopped = true;
                                            isPlaying = false;
                                            currentEvent = null;
                                        } else {
                                            if (currentEvent != null) {
                                                // indexOf returns -1 for an event no longer in the
                                                // list, and the check below then leaves playback
                                                // stopped.
                                                eventIndex = eventList.indexOf(currentEvent);
                                                if (eventIndex > 0) {
                                                    currentEvent = eventList.get(eventIndex - 1);
                                                    sendPlaybackRequest();
                                                }
                                            }
                                        }
                                    }
                                    break;
                            }
                        }
                        break;
                    // Settings reply: an int of 0 at offset 0 means success; a short or null
                    // payload counts as failure.
                    case 38946:
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                            progressDialog = null;
                        }
                        updateSystemUi();
                        if (resp != null && resp.length >= 4 && ByteUtils.readIntAt(resp, 0) == 0) {
                            IoCtrl.showToast(PlaybackAC.this, getString(R.string.set_success));
                        } else {
                            IoCtrl.showToast(PlaybackAC.this, getString(R.string.set_failed));
                        }
                        break;
                }
            }
        }
    };


    @Override
    public void onVideo(P2p_Action_Response action_response) {
    }


    /**
     * Only a single tap does anything among these GestureDetector callbacks; each of the others
     * returns false so the event is not claimed.
     */
    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    /**
     * Fed from gestureDetector, so a tap on the player toggles the overlay controls the same way
     * as the binder's own tap callback.
     */
    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        toggleControls();
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    /**
     * Passes every touch to gestureDetector and returns true, which consumes the whole gesture for
     * the view it is attached to.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {

        gestureDetector.onTouchEvent(event);
        return true;
    }


    /**
     * Re-registers this activity as the manager's callback and cancels a pending pauseRunnable. It
     * then either rebuilds a released surface or resumes on the existing one. The last step loads
     * today's events when nothing is loaded yet.
     */
    @Override
    protected void onResume() {

        super.onResume();// Set the listener
        camManager.setIpCamInterFace(this);

        if (pauseRunnable != null) {
            handler.removeCallbacks(pauseRunnable);
        }
        // A null textureView means pauseRunnable has run on an older Android version and released
        // the decoder, so the whole surface, decoder and gesture binding are set up again.
        if (textureView == null) {
            Log.i("aaaa", "liveview onResume");
            Base_P2P_Api base_p2P_api = camManager.getP2pApi(deviceId);
            if (base_p2P_api == null) {
                finish();
                return;
            } else {
                textureView = (TextureCameraView) findViewById(R.id.rd_surface_view);
                loadingLayout.setVisibility(View.VISIBLE);
                playerContainer.setBackgroundResource(R.drawable.ipc_black);
                base_p2P_api.setFrameChangeInterface(textureView);
                camManager.useHardWayDecode(deviceId, 2);
                textureView.initDecodeWay(base_p2P_api);
                textureView.setOpenGLCamraInterface(this);
                textureView.setAutoSize(screenWidth, (screenWidth * 9) / 16, false);
                textureView.setScaleX(1.00001f);

                gestureBinder = GestureViewBinder.bind(PlaybackAC.this, playerContainer, textureView);
                gestureBinder.setFullGroup(true);
                gestureBinder.setOnScaleListener(new GestureViewBinder.OnScaleListener() {
                    @Override
                    public void onScale(float p3) {
                        Log.i("gestureViewBinder", "scale = " + p3);
                        zoomScale = p3;
                        if (zoomScale == 1.00001f) {
                            handler.postDelayed(() -> {
                                if (zoomScale == 1.00001f) {
                                    zoomText.setVisibility(View.GONE);
                                }
                            }, 1000);
                        }
                        runOnUiThread(() -> {
                            if (zoomScale >= 1.00001f) {
                                zoomText.setVisibility(View.VISIBLE);
                                zoomText.setText(String.format("%.1f", zoomScale) + "X");
                            }
                        });
                    }

                    @Override
                    public void onOtherEvent(MotionEvent p3) {
                        gestureDetector.onTouchEvent(p3);
                    }

                    @Override
                    public void onSingleTapUp() {
                        toggleControls();
                    }
                });
                if (needsResume) {
                    needsResume = false;
                    Log.i("aaaa", "onresume curevent111:" + currentEvent);
                    if (currentEvent != null) {
                        progressDialog = new CountdownDialog(this, orientation == 1 ? 1 : 2, this.getText(R.string.playback_load).toString(), false);
                        progressDialog.show();
                        playButton.setImageResource(R.drawable.ic_pb_pause);
                        isStopped = false;
                        // Resume follows the way onPause stopped: newer versions paused with the
                        // mode-0 toggle and toggle it back, while older versions fully stopped and
                        // so send a new playback request.
                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
                            sendEventCommand();
                        } else {
                            sendPlaybackRequest();
                        }
                    }
                }
                // isPlaying stays false until onTimestamp reports real frames, which the snapshot
                // button relies on.
                isPlaying = false;
            }
        } else {
            if (needsResume) {
                needsResume = false;
                if (currentEvent != null) {

                    // A session left for the event list was fully stopped in onPause, so it needs
                    // a new playback request; otherwise the mode-0 toggle undoes the pause.
                    if (fromEventList) {
                        sendPlaybackRequest();
                    } else {
                        sendEventCommand();
                    }
                    playButton.setImageResource(R.drawable.ic_pb_pause);
                    isStopped = false;
                }
            }
            isPlaying = false;
        }
        // This is where loading first starts on a fresh open; returning to a page that already has
        // events, or that shows another day, keeps its state.
        if (eventList.isEmpty() && currentDate.equals(DateUtils.getCurrentDate())) {
            onData();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterHeadsetReceiver();
        isAlive = false;
    }


    /**
     * Pauses playback when the page leaves the screen, unless it is exiting. Newer versions act at
     * once with the mode-0 toggle, or a full stop when the event list is opening. Older versions
     * delay the work 500 ms through pauseRunnable.
     */
    @Override
    protected void onPause() {
        super.onPause();

        if (exiting) {
            return;
        }
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {

            // needsResume is set only when something was actually playing, so onResume restarts
            // only sessions that were running.
            if (isPlaying) {
                if (currentEvent != null) {
                    isStopped = true;
                    isPlaying = false;
                    playButton.setImageResource(R.drawable.ic_pb_play);
                    needsResume = true;
                    if (fromEventList) {
                        stopPlayback();
                    } else {
                        sendEventCommand();
                    }
                }
            }
        } else {
            handler.postDelayed(pauseRunnable, 500L);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Puts the audio mode back to ringtone, so a communication mode set for a Bluetooth
        // headset does not outlive the page.
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        audioManager.setMode(AudioManager.MODE_RINGTONE);
    }


    /**
     * Re-lays out the page for a rotation. Landscape hides the title, goes full screen and moves
     * controlLayout into the landscape container; portrait does the reverse. Sizes are recomputed
     * and zoom is reset. The titleView check skips the call before the views are bound.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (titleView == null) {
            return;
        }
        // Configuration orientation 2 is ORIENTATION_LANDSCAPE and 1 is ORIENTATION_PORTRAIT, the
        // same values stored in the orientation field.
        int ori = getResources().getConfiguration().orientation;// Get the screen orientation
        resetBarTranslation();
        if (ori == 2) {
            playerContainer.setBackgroundColor(Color.BLACK);
            titleView.setVisibility(View.GONE);
            landscapeToolbar.setVisibility(View.VISIBLE);
            fullScreen(true);
            orientation = 2;
            onCountScreen();
            if (textureView != null) {
                textureView.setAutoSize(screenWidth, screenHeight, false);
            }
            landscapeSnapshotButton.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            layoutParams.width = screenWidth;
            layoutParams.height = screenHeight;
            loadingLayout.setLayoutParams(layoutParams);
            // In landscape the rotate button is pinned to the top of the parent; portrait pins it
            // back to the bottom of the video surface.
            RelativeLayout.LayoutParams lp2 = (RelativeLayout.LayoutParams) orientationButton.getLayoutParams();
            lp2.removeRule(RelativeLayout.ALIGN_BOTTOM);
            lp2.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            orientationButton.setLayoutParams(lp2);
            nameText.setTextColor(getResources().getColor(R.color.white));
            bottomLayout.setVisibility(View.GONE);
            ViewGroup parent;
            // A view can have only one parent, so controlLayout is removed from its current
            // container before being added to the other one; addView would otherwise throw
            // IllegalStateException.
            if (controlLayout != null) {
                parent = (ViewGroup) controlLayout.getParent();
                if (parent != null) {
                    parent.removeView(controlLayout);
                }
            }
            landscapeContainer.addView(controlLayout); // 添加新的布局到目标容器
        } else if (ori == 1) {
            playerContainer.setBackgroundResource(R.drawable.ipc_black);
            titleView.setVisibility(View.VISIBLE);
            landscapeSnapshotButton.setVisibility(View.GONE);
            landscapeToolbar.setVisibility(View.GONE);
            fullScreen(false);
            orientation = 1;
            onCountScreen();
            if (textureView != null) {
                textureView.setAutoSize(screenWidth, screenHeight, false);
            }
            bottomLayout.setVisibility(View.VISIBLE);
            nameText.setTextColor(getResources().getColor(R.color.cl_191D1C));
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.width = screenWidth;
            layoutParams.height = screenHeight;
            loadingLayout.setLayoutParams(layoutParams);
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) orientationButton.getLayoutParams();
            lp.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.rd_surface_view);
            lp.removeRule(RelativeLayout.ALIGN_PARENT_TOP);
            orientationButton.setLayoutParams(lp);

            ViewGroup parent;
            if (controlLayout != null) {
                parent = (ViewGroup) controlLayout.getParent();
                if (parent != null) {
                    parent.removeView(controlLayout);
                }
            }
            portraitContainer.addView(controlLayout);
        }
        // The binder is pointed at the surface again so its zoom state starts fresh for the new
        // size, matching the zoomScale reset below.
        if (gestureBinder != null) {
            if (textureView != null) {
                gestureBinder.changeTargetView(PlaybackAC.this, playerContainer, textureView);
            }
        }
        zoomScale = 1.00001f;
        zoomText.setVisibility(View.GONE);
    }


    @Override
    public void onLanSearch(ArrayList<LanSearchData> arrayList) {

    }

    /**
     * Turns a connection status into the device's online value on the UI thread: 0 disconnected, 1
     * connecting, 2 connected, 3 password changed. Only events for this page's device id affect
     * playback.
     */
    @Override
    public void onConnect(P2p_Action_Response action_response) {
        if (action_response == null) {
            return;
        }

        String did = action_response.did;
        Bundle bundle = new Bundle();
        bundle.putString("did", did);
        bundle.putByteArray("resp", null);
        runOnUiThread(() -> {
            NetMate mate = OWN.own().findNetByID(did);
            if (mate == null) {
                return;
            }
            switch (action_response.ret_Connect) {

                case 0:// Disconnect
                    mate.online = 0;
                    if (did.equals(netMate.net)) {
                        netMate.online = 0;
                    }
                    if (did.equals(deviceId)) {
                        // Repeated disconnect reports for one drop stop playback only once; a
                        // successful login clears offlineNotified.
                        if (!offlineNotified) {
                            offlineNotified = true;
                            if (progressDialog != null) {
                                progressDialog.dismiss();
                                progressDialog = null;
                            }
                            updateSystemUi();
                            stopPlayback();
                        }
                    }
                    break;
                case 1:// Connecting
                    mate.online = 1;
                    if (did.equals(netMate.net)) {
                        netMate.online = 1;
                    }
                    break;
                case 2:// Connected
                    // For P2P type 1 a connection is not yet a login: the device stays at
                    // "connecting" and a login command with the password and user id is sent. The
                    // reply's status is read in the handler's case 16.
                    if (camManager.getP2PTypeByID(deviceId) == 1) {
                        mate.online = 1;
                        camManager.getConnMode(deviceId);
                        CMD_Head cmdInHead = new CMD_Head(did, 0, 16, IoCtrl.LoginReq.build(mate.pwd.getBytes(), OWN.own().getUserID()));
                        camManager.sendCmd(cmdInHead);
                    } else {
                        if (did.equals(deviceId)) {
                            if (progressDialog != null) {
                                progressDialog.dismiss();
                                progressDialog = null;
                                IoCtrl.showToast(PlaybackAC.this, getString(R.string.no_cacheable_data));
                            }
                        }
                        updateSystemUi();
                        // Other P2P types count as online as soon as they connect.
                        mate.online = 2;//Online
                    }
                    break;
                case 3:// Disconnect due to password change
                    mate.online = 3;
                    if (did.equals(netMate.net)) {
                        camManager.disConnect(netMate.net);
                        // The stale connection and API are dropped before the password dialog
                        // appears, so nothing keeps retrying with the old password.
                        camManager.removeApi(netMate.net);
                        // Remind to change the password
                        new SureDialog(PlaybackAC.this, 0, R.string.tips_repwd, 0, -1, null, null, p1 -> NetStateHelper.handleWrongPassword(PlaybackAC.this, mate));
                    }
                    break;
            }
        });
    }


    @Override
    public void onUpdateFpsAndOnlines(int p1, int p2, int p3) {
    }

    /**
     * Called off the UI thread with a device reply. The first ioCtrlType becomes the message's
     * what, and the payload and device id go into the bundle, so all reply parsing happens in the
     * handler on the main thread.
     */
    @Override
    public void onCmdIn(P2p_Action_Response action_response) {
        if (action_response != null) {
            byte[] resp = action_response.ret_CmdIn.data;
            int[] cmdId = action_response.ret_CmdIn.ioCtrlType;
            String did = action_response.did;
            Bundle bundle = new Bundle();
            bundle.putString("did", did);
            bundle.putByteArray("resp", resp);
            int cmdId_Ex = cmdId[0];
            Message message = handler.obtainMessage();
            message.what = cmdId_Ex;
            message.setData(bundle);
            handler.sendMessage(message);
        }
    }

    @Override
    public void onCmdOut(P2p_Action_Response action_response) {

    }

    @Override
    public void onRecvAudioData(byte[] p1) {

    }

    @Override
    public void onInitMp4Res(int p1) {

    }

    /**
     * Back is ignored while the ruler is being dragged. In landscape the event is always consumed
     * and exitPage only rotates back to portrait; in portrait exitPage closes the page and the key
     * still goes on to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK: {
                if (orientation != 1) {
                    if (!isScrubbing) {
                        exitPage();
                    }
                    return true;
                }
                if (!isScrubbing) {
                    exitPage();
                }

            }
            break;

        }

        return super.onKeyDown(keyCode, event);
    }


    /**
     * Leaves the page, or in landscape only returns to portrait. The audio mode is reset first.
     */
    private void exitPage() {
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        audioManager.setMode(AudioManager.MODE_RINGTONE);
        if (isAlive && !MainAC.getAlive()) {
            exiting = true;
            if (textureView != null) {
                Log.i("aaaa", "liveview finish");
                textureView.releaseDecoder();
                handler.postDelayed(() -> {
                    camManager.unInitAll();
                    android.os.Process.killProcess(android.os.Process.myPid());
                }, 300);
                finish();
            }
        } else {
            // In portrait the exiting flag makes the stop, decoder release and finish happen once
            // even if back is pressed again.
            if (orientation == 1) {
                if (exiting) {
                    return;
                }
                exiting = true;
                stopPlayback();
                if (textureView != null) {
                    textureView.releaseDecoder();
                }
                finish();
            } else {
                onSystemBar(true);
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
    }

    /**
     * Requests the record flags for the month and year of currentDate on this channel;
     * Calendar.MONTH is zero-based, hence the + 1. The handler's case 1288 is where month flags
     * are read.
     */
    private void requestMonthFlags() {
        if (OWN.own().onNetOnline(PlaybackAC.this, netMate)) {
            byte[] data = IoCtrl.RecordListReq.pack(1, DateUtils.parseCalendar(currentDate).get(Calendar.YEAR), DateUtils.parseCalendar(currentDate).get(Calendar.MONTH) + 1, channel);
            CMD_Head head = new CMD_Head(deviceId, 0, 1287, data);
            camManager.sendCmd(head);
        }
    }

    /**
     * Requests one more page of events for the day, ending (searchPage * hoursPerPage - 4) hours
     * before 23:59:59 and starting searchPage * hoursPerPage hours before it, plus 1 s. Example:
     * page 2 of 24 hours starts 48 h before the end of day and ends 44 h before it. Nothing is
     * sent for an empty date.
     */
    public void requestEventList(int day) {
        if (OWN.own().onNetOnline(PlaybackAC.this, netMate)) {
            if (currentDate != null && currentDate.length() > 0) {
                if (DateUtils.getDayOfMonth(currentDate) == day) {
                    DateUtils.getCurrentTime();
                    calendar = Calendar.getInstance();
                    calendar.set(DateUtils.getYear(currentDate), DateUtils.getMonth(currentDate) - 1, day, 23, 59, 59);
                    Log.i("aaaa", "searchpageindex:" + searchPage + "startTime:" + calendar.getTime() + "=" + (calendar.getTimeInMillis() - (searchPage * hoursPerPage) * 60 * 60 * 1000) + "-->" + (calendar.getTimeInMillis() - ((searchPage * hoursPerPage) - 3) * 60 * 60 * 1000));
                    byte[] cmdData = SMsgAVIoctrlListEventReq.parseConent(channel, calendar.getTimeInMillis() - (searchPage * hoursPerPage) * 60 * 60 * 1000 + 1000, calendar.getTimeInMillis() - ((searchPage * hoursPerPage) - 4) * 60 * 60 * 1000, (byte) 0, (byte) 0);
                    CMD_Head head = new CMD_Head(deviceId, 0, 792, cmdData);
                    camManager.sendCmd(head);
                } else {
                    calendar = Calendar.getInstance();
                    calendar.set(DateUtils.getYear(currentDate), DateUtils.getMonth(currentDate) - 1, day, 23, 59, 59);
                    Log.i("aaaa", "searchpageindex:" + searchPage + "startTime:" + calendar.getTime() + "=" + (calendar.getTimeInMillis() - (searchPage * hoursPerPage) * 60 * 60 * 1000) + "-->" + (calendar.getTimeInMillis() - ((searchPage * hoursPerPage) - 3) * 60 * 60 * 1000));
                    byte[] cmdData = SMsgAVIoctrlListEventReq.parseConent(channel, calendar.getTimeInMillis() - (searchPage * hoursPerPage) * 60 * 60 * 1000 + 1000, calendar.getTimeInMillis() - ((searchPage * hoursPerPage) - 4) * 60 * 60 * 1000, (byte) 0, (byte) 0);
                    CMD_Head head = new CMD_Head(deviceId, 0, 792, cmdData);
                    camManager.sendCmd(head);
                }
            }
        }
    }


    /**
     * Handles the page buttons. The day buttons stop any playback, show the loader, force portrait
     * and load the new day; the other buttons open the date picker, toggle playback, rotate, take
     * snapshots or open the event list.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.pb_button_prev:
                if (OWN.own().onNetOnline(PlaybackAC.this, netMate)) {
                    if (isPlaying) {
                        isStopped = true;
                        isPlaying = false;
                        playButton.setImageResource(R.drawable.ic_pb_play);
                        stopPlayback();
                    }
                    // currentDate is read as yyyy-MM-dd by fixed positions: year 0..4, month 5..7,
                    // day 8..10.
                    int year = Integer.parseInt(currentDate.substring(0, 4));
                    int month = Integer.parseInt(currentDate.substring(5, 7));
                    int day = Integer.parseInt(currentDate.substring(8, 10));
                    // The earliest date allowed is day 1 of the month before the current one,
                    // three years back; at that date no earlier day is offered.
                    if (year == (DateUtils.getYear(DateUtils.getCurrentDate()) - 3) && (month == DateUtils.getMonth(DateUtils.getCurrentDate()) - 1) && day == 1) {
                        IoCtrl.showToast(PlaybackAC.this, getString(R.string.no_earlier_video_cloudstorage));
                    } else {
                        loadingLayout.setVisibility(View.VISIBLE);
                        playerContainer.setBackgroundResource(R.drawable.ipc_black);
                        updateStatusIcon(0);
                        onSystemBar(true);
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        orientationButton.setClickable(false);
                        // Switch to previous day
                        if (day == 1) {
                            if (month == 1) {
                                year = year - 1;
                                month = 12;
                            } else {
                                month = month - 1;
                            }
                            currentDate = String.format("%d-%02d-%02d", year, month, day);
                            day = DateUtils.getMaxDayOfMonth(currentDate);
                            currentDate = String.format("%d-%02d-%02d", year, month, day);
                            // Request the month's record flags
                            requestMonthFlags();
                        } else {
                            day = day - 1;
                            if (eventList.size() > 0) {
                                eventList.clear();
                                setupTimeRuleView();
                            }
                            currentDate = String.format("%d-%02d-%02d", year, month, day);
                            searchEventsByDay(day);


                        }

                        dateText.setText(currentDate);
                    }
                }
                break;
            case R.id.pb_button_next:
                if (OWN.own().onNetOnline(PlaybackAC.this, netMate)) {
                    // Today is the latest day with recordings, so next is refused there.
                    if (currentDate.equals(DateUtils.getCurrentDate())) {
                        IoCtrl.showToast(PlaybackAC.this, getString(R.string.no_future_video));
                    } else {
                        if (isPlaying) {
                            isStopped = true;
                            isPlaying = false;
                            playButton.setImageResource(R.drawable.ic_pb_play);
                            stopPlayback();
                        }

                        loadingLayout.setVisibility(View.VISIBLE);
                        playerContainer.setBackgroundResource(R.drawable.ipc_black);
                        updateStatusIcon(0);
                        onSystemBar(true);
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        orientationButton.setClickable(false);
                        int year = Integer.parseInt(currentDate.substring(0, 4));
                        int month = Integer.parseInt(currentDate.substring(5, 7));
                        int day = Integer.parseInt(currentDate.substring(8, 10));
                        // Stepping forward past the month's last day goes to day 1 of the next
                        // month, wrapping December to January of the next year, and asks for that
                        // month's flags.
                        if (day == DateUtils.getMaxDayOfMonth(currentDate)) {
                            if (month == 12) {
                                year = year + 1;
                                month = 1;
                            } else {
                                month = month + 1;
                            }
                            day = 1;
                            currentDate = String.format("%d-%02d-%02d", year, month, day);
                            // Request the month's record flags
                            requestMonthFlags();
                        } else {
                            day = day + 1;
                            currentDate = String.format("%d-%02d-%02d", year, month, day);
                            // Clearing after the search request is still in time: the reply is
                            // handled on the main thread, so it cannot run before this click
                            // handler returns.
                            searchEventsByDay(day);
                            if (eventList.size() > 0) {
                                eventList.clear();
                                setupTimeRuleView();
                            }
                        }
                        dateText.setText(currentDate);

                    }
                }
                break;
            case R.id.rl_pb_date:
                if (OWN.own().onNetOnline(PlaybackAC.this, netMate)) {
                    // needsResume is set before the picker opens; onActivityResult clears it again
                    // when a new date is chosen, so only a cancelled pick resumes the old event.
                    needsResume = true;
                    openDateSelect();
                }
                break;
            case R.id.pb_button_play:
                // Play and pause both send the mode-0 command. The icon and isStopped change
                // before any reply arrives, and isPlaying turns true again only from onTimestamp.
                if (currentEvent == null) {
                    IoCtrl.showToast(PlaybackAC.this, getString(R.string.tips_no_video));
                    return;
                }
                if (OWN.own().onNetOnline(PlaybackAC.this, netMate)) {
                    if (!isPlaying) {
                        playButton.setImageResource(R.drawable.ic_pb_pause);
                        isStopped = false;
                    } else {
                        isStopped = true;
                        isPlaying = false;
                        playButton.setImageResource(R.drawable.ic_pb_play);
                    }
                    // Waits with a progress dialog created with a last argument of 30; a 795 reply
                    // of type 0, 6 or 16 dismisses it.
                    progressDialog = new CountdownDialog(this, orientation == 1 ? 1 : 2, this.getString(R.string.playback_load), false, 30);
                    progressDialog.show();
                    sendEventCommand();
                }
                break;
            case R.id.pb_button_rotate:
                // Only the orientation is requested here; the layout itself changes in
                // onConfigurationChanged.
                if (orientation == 1) {
                    onSystemBar(false);
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                } else {
                    onSystemBar(true);
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
                break;
            case R.id.rd_iv_snapshot:
            case R.id.ll_pb_snapshot:
                if (OWN.own().onNetOnline(PlaybackAC.this, netMate)) {
                    // Snapshots need frames, and isPlaying is true only once onTimestamp has
                    // reported time.
                    if (isPlaying) {
                        takeSnapshot();
                    } else {
                        IoCtrl.showToast(PlaybackAC.this, getString(R.string.real_time_video_snapshot));
                    }
                }
                break;
            case R.id.ll_pb_events:
                if (OWN.own().onNetOnline(PlaybackAC.this, netMate)) {
                    // Both flags are set so the pause in onPause fully stops playback and the
                    // start reply on return rebinds the surface.
                    needsResume = true;
                    fromEventList = true;
                    Bundle bundle = new Bundle();
                    bundle.putString("_did", netMate.net);
                    bundle.putInt("chn", channel);
                    Intent intent = new Intent(this, EventListAC.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
                break;
        }
    }


    /**
     * Orders events newest first by the time in their utctime. It never returns 0, so two equal
     * times count as out of order both ways. Its fields hold the last pair compared, so one
     * instance is not meant for sorts on more than one thread.
     */
    public class TimeOrderComparator implements Comparator {
        SAvEvent first = null, second = null;
        STimeDay time1 = null, time2 = null;

        @Override
        public int compare(Object o1, Object o2) {
            first = (SAvEvent) o1;
            second = (SAvEvent) o2;
            time1 = new STimeDay(first.utctime);
            time2 = new STimeDay(second.utctime);
            return time1.getTimeInMillis() > time2.getTimeInMillis() ? -1 : 1;

        }
    }

    /**
     * p1 is read as a playback position in milliseconds within the event. The ruler moves only
     * when it is at least one second past moveindex. Example: moveindex 30 and p1 30500 is skipped
     * (500 < 1000), while p1 31200 sets moveindex 31 and shows start + 31 s.
     */
    @Override
    public void onTimestamp(long p1) {//play time

        runOnUiThread(() -> {
            if (isStopped) {
                return;
            }
            if (currentEvent == null) {
                return;
            }
            // isPlaying is set as soon as a timestamp arrives for a running event, even while the
            // ruler is touched, so the snapshot button works from the first frame.
            isPlaying = true;
            if (timeRuleView.isTouching) {
                return;
            }
            if (p1 - (currentEvent.moveindex * 1000) < 1000) {
                return;
            }
            currentEvent.moveindex = (int) (p1 / 1000);
            int sectime = (currentEvent.timeDay.hour * 3600) + (currentEvent.timeDay.minute * 60) + currentEvent.timeDay.second + currentEvent.moveindex;
            timeText.setText(TimeRuleView.formatTime(sectime));
            timeRuleView.setCurrentTime(sectime);
        });
    }


    @Override
    public void onDecodeFailed(String p1) {
        Log.i("aaaa", "decode failed!!!!!!!!!");
    }

    @Override
    public void onViewReady(View p1, String p2) {

    }

    /**
     * Size changes come from the decoder, so the work is sent to the handler's 123456 case to run
     * on the main thread.
     */
    @Override
    public void onSizeChanged(int p1, int p2) {

        handler.sendEmptyMessage(123456);
    }

    /**
     * zoomView's fraction sets the ruler's zoom, which keeps the ruler's pinch and zoomView in
     * step through onScale and this callback.
     */
    @Override
    public void onFractionChanged(float p1) {
        timeRuleView.setZoomFraction(p1);
    }


    /**
     * Saves the captured bitmap on a new thread. When exiting, it becomes the camera's list
     * thumbnail and the camera list is told to refresh. Otherwise it is saved as a timestamped
     * photo and the result is reported on the UI thread. A null bitmap only ends the wait, with a
     * failure toast unless exiting.
     */
    @Override
    public void onSnapshot(Bitmap bitmap) {
        if (bitmap != null) {
            // Save the picture
            new Thread(() -> {
                if (exiting) {
                    String savedir = NetStateHelper.getPhotoDir(PlaybackAC.this, deviceId);
                    if (savedir == null) {
                        IoCtrl.showToast(PlaybackAC.this, this.getText(R.string.access_card).toString());
                    }
                    // Alternate between two snapshot file names
                    String imgFile = "";
                    String oldPath = PrefsUtils.getString3(deviceId + channel + "snapshot", "");
                    if ("".equals(oldPath)) {
                        imgFile = "ke_" + cameraMate.channel + "snapshot.png";
                    } else {
                        // The "tempsnapshot.png" test must come first, because that name also
                        // contains "snapshot.png". So an old "…tempsnapshot.png" gives a new
                        // "…snapshot.png", and an old "…snapshot.png" gives "…tempsnapshot.png".
                        if (oldPath.contains("tempsnapshot.png")) {
                            imgFile = "ke_" + cameraMate.channel + "snapshot.png";
                        } else if (oldPath.contains("snapshot.png")) {
                            imgFile = "ke_" + cameraMate.channel + "tempsnapshot.png";
                        } else {
                            imgFile = "ke_" + cameraMate.channel + "snapshot.png";
                        }
                    }
                    boolean result = NetStateHelper.savePhoto(bitmap, savedir, imgFile);
                    if (result) {
                        // Cache the local path of the image
                        PrefsUtils.putString(deviceId + channel + "snapshot", savedir + imgFile);
                        // Notify the camera list to refresh
                        EventBusHolder.getBus(PlaybackAC.this).post(new Opera.CameraRefreshByCamera(cameraMate));
                    }
                    // The flag is cleared only after the thumbnail path is stored, so the capture
                    // is handled as an exit thumbnail from start to end.
                    exiting = false;
                } else {
                    String savedir = NetStateHelper.getPhotoDir(PlaybackAC.this, deviceId);
                    if (savedir == null) {
                        IoCtrl.showToast(PlaybackAC.this, this.getText(R.string.access_card).toString());
                    }
                    // The file name holds the camera name and the current time in milliseconds, so
                    // each capture gets its own file.
                    boolean result = NetStateHelper.savePhoto(bitmap, savedir, "ke_" + cameraMate.name + "_" + (new Date().getTime()) + ".png");
                    if (result) {
                        runOnUiThread(() -> {
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                                progressDialog = null;
                            }
                            updateSystemUi();
                            EventBusHolder.getBus(this).post(new Opera.SaveResult(0));
                            IoCtrl.showToast(PlaybackAC.this, this.getText(R.string.successfully_captured_screen).toString());
                        });
                    } else {
                        runOnUiThread(() -> {
                            if (progressDialog != null) {
                                progressDialog.dismiss();
                                progressDialog = null;
                            }
                            updateSystemUi();
                            IoCtrl.showToast(PlaybackAC.this, this.getText(R.string.access_card).toString());
                        });
                    }
                }


            }).start();
        } else {
            runOnUiThread(() -> {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }
                updateSystemUi();
                if (!exiting)
                    IoCtrl.showToast(PlaybackAC.this, this.getText(R.string.failed_to_capture_screen).toString());
            });
        }

    }

    /**
     * Takes the date chosen in SelectDayActivity under request code 200, along with its month
     * flags. The same date is ignored. A new date stops current playback and searches the new day
     * directly. This runs before onResume, so clearing needsResume here stops the old event from
     * being resumed.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 200 && resultCode == RESULT_OK && data != null && !data.getExtras().getString("date").equals("")) {
            String temdate = data.getExtras().getString("date");
            monthFlags = data.getByteArrayExtra("flag");
            Log.i("aaaaa", "curtime:" + currentDate + "--seltime:" + temdate + "--");
            if (currentDate.equals(temdate)) {
                return;
            }

            needsResume = false;
            loadingLayout.setVisibility(View.VISIBLE);
            playerContainer.setBackgroundResource(R.drawable.ipc_black);
            updateStatusIcon(0);
            // On newer versions a selected event is stopped and marked pending, and a progress
            // dialog, created with a last argument of 30, covers the load.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
                if (currentEvent != null) {
                    stopPlayback();
                    pendingPlay = true;
                } else {
                    pendingPlay = false;
                }
            }

            if (OWN.own().onNetOnline(PlaybackAC.this, netMate)) {
                currentDate = temdate;
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
                    progressDialog = new CountdownDialog(this, orientation == 1 ? 1 : 2, this.getString(R.string.playback_load), false, 30);
                    progressDialog.show();
                }
                if (eventList.size() > 0) {
                    eventList.clear();
                    setupTimeRuleView();
                }
                dateText.setText(currentDate);
                // The picker's flags already show which days have recordings, so the day is
                // searched without a new month-flag request.
                searchEventsByDay(DateUtils.getDayOfMonth(currentDate));
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
