package com.belsato.keepeyes.ui.dialog.common;

import android.content.Context;
import android.view.View;

import com.belsato.keepeyes.ui.dialog.widget.SingleDialog;

/**
 * One-button confirm dialog; the same dialog as SingleDialog under the name the web pages use.
 */
public class ConfirmDialog extends SingleDialog {

    private static ConfirmDialog confirmDialog;

    public static ConfirmDialog getInstance() {
        if (confirmDialog == null)
            confirmDialog = new ConfirmDialog();
        return confirmDialog;
    }

    public void show(Context context, String title, String content, String btnContent, View.OnClickListener btnClickListener) {
        showMessage(context, title, content, btnContent, btnClickListener);
    }
}
