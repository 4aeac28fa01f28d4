/*
 * QR-code scanner that reads a device id and returns it to the caller. onResume creates a fresh
 * CameraManager and opens the camera, at once if the preview surface exists or later from
 * surfaceCreated. onPause stops the decode handler and closes the camera. initCrop maps the
 * on-screen scan frame into camera coordinates, which getCropRect exposes. handleDecode checks the
 * decoded text's format and whether the device is already known, then either shows an error dialog
 * or finishes with RESULT_OK and the id under "_did".
 */
package com.belsato.keepeyes.ac;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belsato.keepeyes.R;
import com.belsato.keepeyes.camera.preview.CameraManager;
import com.belsato.keepeyes.camera.preview.CaptureHandler;
import com.belsato.keepeyes.camera.preview.InactivityTimer;
import com.belsato.keepeyes.ui.dialog.widget.PromptDialog;
import com.belsato.keepeyes.ui.dialog.widget.SingleDialog;
import com.belsato.keepeyes.ui.other.BaseAC;
import com.belsato.keepeyes.ui.other.TitleView;
import com.belsato.own.app.OWN;
import com.belsato.own.md.mate.NetMate;
import com.google.zxing.Result;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.List;

//android控制于所有的可视化界面，摄像头的打开关闭、闪光灯的闪烁、以及扫码界面的交互

public final class CaptureAC extends BaseAC implements SurfaceHolder.Callback, View.OnClickListener {

    private RelativeLayout scanCropView, scanContainer;
    private ImageView scanLine;
    private ImageView iv_scan_light;//闪光灯开关
    private TitleView acCaptureTitle;
    private CaptureHandler handler;//CaptureHandler负责处理界面不同的消息
    private SurfaceView scanPreview = null;
    /**
     * Null until initCrop succeeds after the camera opens.
     */
    private Rect mCropRect = null;
    /**
     * Records whether the preview surface currently exists, which onResume uses to choose between
     * opening the camera now or waiting for surfaceCreated.
     */
    private boolean isHasSurface = false;
    private CameraManager cameraManager;//CameraManager来对相机进行管理
    private InactivityTimer inactivityTimer;
    private TextView tv_qrcode_notice;
    private boolean isFlashlightOpen;//闪光灯

    /**
     * Shows a two-button dialog after a camera open failure: one listener only dismisses it, the
     * other also closes the screen.
     */
    private void displayFrameworkBugMessageAndExit() {

        final PromptDialog promptDialog = new PromptDialog();
        promptDialog.showConfirm(this,
                getText(R.string.app_name).toString(), "相机打开出错\n如果您的手机系统是Android 6.0或以上，\n请检查是否允许了该APP可调用相机的权限。",
                getText(R.string.cancel).toString(), getText(R.string.dy_foot_bar_setting).toString(), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        promptDialog.dismiss();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        promptDialog.dismiss();
                        finish();
                    }
                });
    }

    /**
     * 获取状态栏高度
     *
     * @return
     */
    private int getStatusBarHeight() {
        // Reads the internal status bar dimension by reflection; any failure is caught and yields
        // 0, so the crop is then not shifted up by the bar.
        Class<?> clazz;
        Object obj;
        Field field;
        int resultId = 0;
        int statusBarHeight = 0;
        try {
            clazz = Class.forName("com.android.internal.R$dimen");
            obj = clazz.newInstance();
            field = clazz.getField("status_bar_height");
            resultId = Integer.parseInt(field.get(obj).toString());
            statusBarHeight = getResources().getDimensionPixelSize(resultId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return statusBarHeight;
    }

    /**
     * A null holder throws. An already open camera is left alone. Any IOException or
     * RuntimeException while opening or cropping shows the error dialog. A handler is created only
     * when none exists, and onResume clears it so each resume gets a new one.
     */
    private void initCamera(SurfaceHolder surfaceHolder) {
        if (surfaceHolder == null) {
            throw new IllegalStateException("No SurfaceHolder provided");
        }

        if (cameraManager.isOpen()) {  //如果摄像头已被打开，返回；
            Log.w("AcmeCam", "initCamera() while already open -- late SurfaceView callback?");
            return;
        }
        try {

            cameraManager.openDriver(surfaceHolder);  //打开摄像头，使用surfaceHolder对象作为摄像头载体
            if (handler == null) {
                handler = new CaptureHandler(this, cameraManager, 768); //创建界面消息处理对象，控制扫描流程

            }
            initCrop(); //初始化矩形区域
        } catch (IOException ioe) {
            Log.w("AcmeCam", ioe);
            displayFrameworkBugMessageAndExit();
        } catch (RuntimeException e) {
            Log.w("AcmeCam", "Unexpected error initializing camera", e);
            displayFrameworkBugMessageAndExit();
        }
    }

    /**
     * The camera resolution's y serves as width and x as height. Example with resolution (1280,
     * 720), a 1080x1920 container and a 600x600 frame at (240, 600): x = 240*720/1080 = 160, y =
     * 600*1280/1920 = 400, and the size is 400x400, giving Rect(160, 400, 560, 800). Integer
     * division truncates. A zero container size throws ArithmeticException, which initCamera
     * catches.
     */
    private void initCrop() {

        int cameraWidth = cameraManager.getCameraResolution().y;
        int cameraHeight = cameraManager.getCameraResolution().x;

        int[] location = new int[2];
        scanCropView.getLocationInWindow(location);

        int cropLeft = location[0];
        int cropTop = location[1] - getStatusBarHeight();

        int cropWidth = scanCropView.getWidth();
        int cropHeight = scanCropView.getHeight();

        int containerWidth = scanContainer.getWidth();
        int containerHeight = scanContainer.getHeight();

        int x = cropLeft * cameraWidth / containerWidth;
        int y = cropTop * cameraHeight / containerHeight;

        int width = cropWidth * cameraWidth / containerWidth;
        int height = cropHeight * cameraHeight / containerHeight;

        mCropRect = new Rect(x, y, width + x, height + y);
    }

    /**
     * Compares the code with known device ids ignoring case. A match shows a dialog and finishes
     * without setting a result; otherwise onNext returns the id.
     */
    private void onCheckExit(final String code) {

        boolean isExist_cam = false;
        List<NetMate> nets = OWN.own().getNets();
        for (NetMate net : nets) {
            if (code.equalsIgnoreCase(net.net)) {
                isExist_cam = true;
                break;
            }
        }
        if (isExist_cam) {
            final SingleDialog singleDialog = SingleDialog.getInstance();
            singleDialog.showMessage(CaptureAC.this,
                    getString(R.string.app_name),
                    getString(R.string.device_already_exists),
                    getString(R.string.ok), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            singleDialog.dismiss();
                            finish();
                        }
                    });

        } else
            onNext(code);

    }

    /**
     * Sends the id back under "_did" with RESULT_OK and closes the screen.
     */
    private void onNext(String net) {

        Bundle bundle = new Bundle();
        bundle.putString("_did", net);

        Intent intent = new Intent();
        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);
        finish();
    }

    public CameraManager getCameraManager() {
        return cameraManager;
    }

    /**
     * Null until the camera has opened and initCrop has run.
     */
    public Rect getCropRect() {
        return mCropRect;
    }

    public Handler getHandler() {
        return handler;//返回handler处理界面各种事件
    }

    /**
     * Valid text has exactly 17 characters, with '-' at index 4 and 11 and every other character a
     * digit or uppercase A-Z. For example, "ABCD-123456-ABCDE" passes, while lowercase letters or
     * a misplaced dash show a format error and then finish. Any other length shows a QR error.
     */
    public void handleDecode(Result result, Bundle bundle) {//扫描成功之后的振动提示
        inactivityTimer.onActivity();
        Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(200);//振动
        String net = String.valueOf(result);
        if (net.length() == 17) {
            byte[] b = net.getBytes();
            for (int i = 0; i < b.length; i++) {
                byte ch = b[i];
                if (i == 4 || i == 11) {
                    if (ch != 0x2d) {
                        final SingleDialog singleDialog = SingleDialog.getInstance();
                        singleDialog.showMessage(CaptureAC.this,
                                getText(R.string.app_name).toString(),
                                getText(R.string.scanning_format_error).toString(),
                                getText(R.string.ok).toString(), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        singleDialog.dismiss();
                                        finish();
                                    }
                                });
                        return;
                    }
                } else {
                    if ((0x30 > ch || ch > 0x39) && (0x41 > ch || ch > 0x5a)) {
                        final SingleDialog singleDialog = SingleDialog.getInstance();
                        singleDialog.showMessage(CaptureAC.this,
                                getText(R.string.app_name).toString(),
                                getText(R.string.scanning_format_error).toString(),
                                getText(R.string.ok).toString(), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        singleDialog.dismiss();
                                        finish();
                                    }
                                });
                        return;
                    }
                }
            }
            onCheckExit(net);
        } else {
            final SingleDialog singleDialog = SingleDialog.getInstance();
            singleDialog.showMessage(CaptureAC.this,
                    getText(R.string.app_name).toString(),
                    getText(R.string.qrcode_error).toString(),
                    getText(R.string.ok).toString(), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            singleDialog.dismiss();
                            finish();
                        }
                    });
        }
    }

    /**
     * Turns the torch on or off and swaps the icon to match the new state.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_scan_light) {
            if (isFlashlightOpen) {
                isFlashlightOpen = false;
                cameraManager.setTorch(isFlashlightOpen);
                iv_scan_light.setImageResource(R.mipmap.ic_flashlight_off);
            } else {
                isFlashlightOpen = true;
                cameraManager.setTorch(isFlashlightOpen);
                iv_scan_light.setImageResource(R.mipmap.ic_flashlight_on);
            }
        }
    }

    /**
     * Keeps the screen on and binds the views; no camera work happens here.
     */
    @Override
    public void onCreate() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);//防止息屏
        setContentView(R.layout.ac_capture);

        //下面获取可控的视图，用于下面的点击执行
        scanPreview = (SurfaceView) findViewById(R.id.capture_preview);
        scanContainer = (RelativeLayout) findViewById(R.id.capture_container);
        scanCropView = (RelativeLayout) findViewById(R.id.scan_crop_view);
        scanLine = (ImageView) findViewById(R.id.iv_scan_line);
        iv_scan_light = (ImageView) findViewById(R.id.iv_scan_light);
        acCaptureTitle = (TitleView) findViewById(R.id.ac_capture_title);
        tv_qrcode_notice = (TextView) findViewById(R.id.tv_qrcode_notice);
    }

    /**
     * Slides the scan line from the top down 80% of its parent's height every 3 seconds,
     * restarting without end.
     */
    @Override
    public void onData(Bundle bundle) {
        TranslateAnimation mAnimation = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_PARENT, 0f, TranslateAnimation.RELATIVE_TO_PARENT,
                0f, TranslateAnimation.RELATIVE_TO_PARENT, 0f,
                TranslateAnimation.RELATIVE_TO_PARENT, 0.8f);

        mAnimation.setDuration(3000);
        mAnimation.setRepeatCount(-1);
        mAnimation.setRepeatMode(Animation.RESTART);
        scanLine.startAnimation(mAnimation);
    }

    /**
     * The title's extra text button finishes with result code 99. The notice text is set but
     * hidden. The inactivity timer is created here, and onResume, onPause and onDestroy all call
     * it.
     */
    @Override
    public void onData() {
        acCaptureTitle.setTitleRes(R.string.scan_qrcode);
        acCaptureTitle.bindBackToFinish(this);
        acCaptureTitle.setOtherText(R.string.hint_no, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(99);
                finish();
            }
        });
        tv_qrcode_notice.setText(getString(R.string.tips_scan));
        tv_qrcode_notice.setVisibility(View.GONE);
        iv_scan_light.setOnClickListener(this);
        inactivityTimer = new InactivityTimer(this);
    }

    //扫描界面刚创建时的操作
    @Override
    public void surfaceCreated(SurfaceHolder holder) {

        // A null holder is only logged; initCamera then rejects it with IllegalStateException.
        if (holder == null) {
            Log.e("AcmeCam", "*** WARNING *** surfaceCreated() gave us a null surface!");
        }
        // The flag makes the camera open once per surface, even if the callback repeats.
        if (!isHasSurface) {
            isHasSurface = true;
            initCamera(holder);
        }
    }

    //界面销毁时的操作
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Only clears the flag; the camera itself is closed in onPause.
        isHasSurface = false;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    protected void onDestroy() {
        inactivityTimer.shutdown();
        super.onDestroy();
    }

    /**
     * Stops decoding before closing the camera, so the handler does not use a closed camera. The
     * surface callback is removed only when no surface exists.
     */
    @Override
    protected void onPause() {
        if (handler != null) {
            handler.quitSynchronously();
            handler = null;
        }
        inactivityTimer.onPause();
        cameraManager.closeDriver();
        if (!isHasSurface) {
            scanPreview.getHolder().removeCallback(this);
        }
        super.onPause();
    }

    /**
     * A new CameraManager is made before initCamera uses it, and the handler is cleared so
     * initCamera builds one bound to this manager.
     */
    @Override
    protected void onResume() {
        super.onResume();
        cameraManager = new CameraManager(getApplication());  //初始化 CameraManager
        handler = null;
        if (isHasSurface) {
            initCamera(scanPreview.getHolder());
        } else {
            scanPreview.getHolder().addCallback(this);
        }
        inactivityTimer.onResume();
    }//Activity中的onResume()会在程序从后台恢复到前台时执行

}
