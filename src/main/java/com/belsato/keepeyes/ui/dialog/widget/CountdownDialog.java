/*
 * A progress dialog that shows an optional message and a number counting down once per second,
 * closing itself when the number reaches zero. onCreate writes the starting count into the
 * countdown view and posts the first message. The handler then reads the count back from that
 * view, decrements it and reposts itself every second until it reaches 0, then dismisses. The
 * style field picks the system UI flags, and dismiss and setOnDismissListener remove pending
 * messages so the loop stops.
 */
package com.belsato.keepeyes.ui.dialog.widget;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.belsato.keepeyes.R;

/**
 * 这个是加载弹窗
 *
 */
public class CountdownDialog extends ProgressDialog {
    private TextView countView;
    /**
     * Selects the system UI mode in onCreate: 1 shows the system bars, 2 hides them immersively,
     * and any other value, including the default 0, leaves them as they are.
     */
    private int style;
    private String message;
    /**
     * Seconds to count from; constructors without a countdown argument use 13, and 0 or less hides
     * the number and starts no loop.
     */
    private int countdown = 13;
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        // The view's text is the only counter, so each tick parses it and it must hold an integer.
        // From 13 the first message runs at once and shows 12, then twelve more one-second steps
        // reach 0 and a final step dismisses, about 13 seconds after onCreate.
        public void handleMessage(android.os.Message msg) {
            if (countView != null) {
                int count = Integer.parseInt(countView.getText().toString());
                if (count > 0) {
                    count -= 1;
                    countView.setText(String.valueOf(count));
                    Message msgs = handler.obtainMessage(0);
                    sendMessageDelayed(msgs, 1000);  //1秒
                } else {
                    try {
                        // Dismissal happens only while showing; removing message 0 afterwards
                        // drops any tick still queued.
                        if (isShowing()) {
                            dismiss();
                            handler.removeMessages(0);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            super.handleMessage(msg);
        }
    };
    private boolean cancelable;

    public CountdownDialog(Context context, String message, boolean cancelable) {
        super(context, R.style.app_loading_dialog);
        this.message = message;
        this.cancelable = cancelable;
        countdown = 13;
    }

    public CountdownDialog(Context context, String message, boolean cancelable, int countdown) {
        super(context, R.style.app_loading_dialog);
        this.message = message;
        this.cancelable = cancelable;
        this.countdown = countdown;
    }

    public CountdownDialog(Context context, int style, String message, boolean cancelable, int countdown){
        super(context, R.style.app_loading_dialog);
        this.message = message;
        this.cancelable = cancelable;
        this.countdown = countdown;
        this.style = style;
    }

    public CountdownDialog(Context context, int style, String message, boolean cancelable) {
        super(context, R.style.app_loading_dialog);
        this.message = message;
        this.cancelable = cancelable;
        countdown = 13;
        this.style = style;
    }

    /**
     * The framework dismiss and the message removal both run only while the dialog is showing. An
     * exception from the framework is printed, and the pending tick is still removed.
     */
    @Override public void dismiss(){
        if (isShowing()) {
            try{
                super.dismiss();
            }catch (Exception e){
                e.printStackTrace();
            }
            handler.removeMessages(0);
        }
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_progress);
        getWindow().setGravity(Gravity.CENTER);
        View decorView = getWindow().getDecorView();
        switch (style){
            case 1:
                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
                break;
            case 2:
                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
                break;
            default:
                break;
        }

        setCancelable(cancelable);
        setCanceledOnTouchOutside(false);
        TextView tipUtil = findViewById(R.id.tv_loading);
        countView = findViewById(R.id.tv_countdown);
        // A positive count shows the number and sends the first tick immediately; otherwise the
        // view is hidden and its text set to "0", which still parses as a number.
        if (countdown > 0)
        {
            countView.setVisibility(View.VISIBLE);
            countView.setText(String.valueOf(countdown));
            Message msgs = handler.obtainMessage(0);
            handler.sendMessage(msgs);
        }else{
            countView.setVisibility(View.GONE);
            countView.setText("0");
        }
        // A null or empty message makes the label INVISIBLE, which keeps its space in the layout,
        // rather than GONE.
        if (message != null && !"".equals(message)) {
            tipUtil.setVisibility(View.VISIBLE);
            tipUtil.setText(message);
        }else{
            tipUtil.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Setting a listener also cancels the pending tick, so calling this after the dialog appears
     * stops the countdown.
     */
    @Override public void setOnDismissListener(OnDismissListener listener){
        super.setOnDismissListener(listener);
        handler.removeMessages(0);
    }
}
