/*
 * Shows a single-button message dialog with a title and content that back cannot cancel. The
 * caller's listener handles the button, and dismiss closes the latest dialog.
 */
package com.belsato.keepeyes.ui.dialog.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.belsato.keepeyes.R;

/**
 * 这个是单按键弹窗
 *
 */
public class SingleDialog {
    private Dialog dialog;
    /**
     * getInstance creates this shared instance on first use, but the public constructor still
     * allows separate instances, each holding its own last dialog.
     */
    private static SingleDialog singleDialog;

    public SingleDialog() {
    }

    public static SingleDialog getInstance(){
        if (singleDialog == null)
            singleDialog = new SingleDialog();
        return singleDialog;
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public void showMessage(
            Context context,
            String title,
            String content,
            String btnContent,
            View.OnClickListener btnClickListener) {
        // Each call replaces the stored dialog, so dismiss acts only on the latest one.
        dialog = new Dialog(context, R.style.prompt_dialog);
        dialog.setContentView(R.layout.layout_single_dialog);
        TextView tvTitle = dialog.findViewById(R.id.txt_title);
        TextView tvContent = dialog.findViewById(R.id.txt_content);
        TextView tvBtn = dialog.findViewById(R.id.txt_bottom);
        tvTitle.setText(title);
        tvContent.setText(content);
        tvBtn.setText(btnContent);
        dialog.setCancelable(false);

        tvBtn.setOnClickListener(btnClickListener);

        // show runs only for a non-null context; the built dialog is still stored either way.
        if (context != null) {
            dialog.show();
        }
    }
}
