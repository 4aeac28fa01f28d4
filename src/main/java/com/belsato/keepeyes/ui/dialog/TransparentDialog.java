/*
 * A dialog whose window has a transparent, undimmed background, is centered and cannot be
 * cancelled with back. The constructor configures the window, onCreate inflates the content
 * layout, and show and dismiss swallow framework exceptions by falling back to hide.
 */
package com.belsato.keepeyes.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatDialog;

import com.belsato.keepeyes.R;

/**
 * 透明背景
 *
 */
public final class TransparentDialog extends AppCompatDialog {

    /**
     * 构造方法
     *
     * @param context      context
     * @param isfullscreen 是否全屏
     */
    public TransparentDialog(Context context, boolean isfullscreen) {
        super(context);
        //设置无标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();
        if (window != null) {
            View decorView = window.getDecorView();
            // 背景透明
            decorView.setBackgroundColor(0);
            // 全屏显示
            if (isfullscreen) {

                // These flags hide the status and navigation bars, keep content laid out as if the
                // bars were absent, and let a swipe reveal the bars briefly before they hide
                // again.
                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            } else {
                //如果是非全屏显示
                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            }
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            // A dimAmount of 0 stops the screen behind the dialog from darkening; the change takes
            // effect only once the attributes are passed back through setAttributes.
            layoutParams.dimAmount = 0f;

            window.setAttributes(layoutParams);

            window.setGravity(Gravity.CENTER);
        }
        setCancelable(false);
    }

    public void dismiss() {
        // If dismiss throws, hide is tried so the window at least stops showing; a second failure
        // is ignored.
        try {
            super.dismiss();
        } catch (Exception e) {
            try {
                super.hide();
            } catch (Exception e2) {
            }
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_transparent_dialog);

    }

    public void show() {
        // A failing show falls back to hide, so the dialog ends up not visible instead of the
        // exception reaching the caller.
        try {
            super.show();
        } catch (Exception e) {
            try {
                super.hide();
            } catch (Exception e2) {
            }
        }

    }

}
