package com.belsato.keepeyes.ui.dialog.common;

import android.content.Context;

import com.belsato.keepeyes.ui.dialog.widget.CountdownDialog;

/**
 * Loading dialog of the web pages; the same dialog as CountdownDialog.
 */
public class LoadingDialog extends CountdownDialog {

    public LoadingDialog(Context context, String message, boolean cancelable) {
        super(context, message, cancelable);
    }

    public LoadingDialog(Context context, String message, boolean cancelable, int countdown) {
        super(context, message, cancelable, countdown);
    }
}
