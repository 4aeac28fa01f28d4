/*
 * Click listener that only dismisses the prompt dialog it was built with; the adapter argument is
 * not stored.
 */
package com.belsato.keepeyes.ac;

import android.view.View;

import com.belsato.keepeyes.ui.dialog.widget.PromptDialog;

class DialogClickListener implements View.OnClickListener {
    final PromptDialog dialog;

    DialogClickListener(DeviceShareActivity.ShareAdapter shareAdapter, PromptDialog dialog) {
        this.dialog = dialog;
    }
    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
