/*
 * Shows a short toast with a custom layout without overlapping. A new toast is built only when
 * none is held, and the held one is cleared when its view detaches from the window. Calls made
 * while a toast is pending or visible are dropped, neither queued nor updated.
 */
package com.belsato.keepeyes.ui.dialog.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.belsato.keepeyes.R;

/**
 * 这个是重复toast显示助手
 *
 */
public class ToastHelper {
    private Toast toast;

    public void show(Context context,ViewGroup viewGroup, String msg) {
        // While a toast is held, the new message is ignored and not shown later.
        if (this.toast == null) {
            // The viewGroup only supplies layout params; the inflated layout is not attached to it
            // and becomes the toast view.
            View view = LayoutInflater.from(context).inflate(R.layout.layout_toast, viewGroup, false);
            TextView tvMsg = view.findViewById(R.id.tv_msg);
            tvMsg.setText(msg);
            this.toast = new Toast(context);
            this.toast.setView(view);
            view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View view) {
                    System.out.println("------onViewAttachedToWindow");
                }

                @Override
                public void onViewDetachedFromWindow(View view) {
                    System.out.println("------onViewDetachedFromWindow");
                    // Clearing the field here lets the next show call build a toast again; without
                    // it, no further toast would appear.
                    toast = null;
                }
            });
            this.toast.setDuration(Toast.LENGTH_SHORT);
            this.toast.show();
        }

    }
}
