/*
 * Builds and shows a two-button dialog with a title and a text field. The close icon is hidden and
 * outside touches do not close it. The caller's listeners handle both buttons, and getInputText
 * reads the field afterwards.
 */
package com.belsato.keepeyes.ui.dialog.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.belsato.keepeyes.R;

/**
 * 这个是输入确认框
 *
 */
public class InputDialog {
    /**
     * Set only by show, so show must run before dismiss; each show call replaces it.
     */
    private Dialog dialog;
    private EditText inputText = null;
    private ImageView closeIcon = null;

    public InputDialog() {
    }

    public void dismiss() {
        dialog.dismiss();
    }

    /**
     * Returns an empty string until show has created the field; after that it reads the field from
     * the most recent show.
     */
    public String getInputText() {
        if (inputText != null) {
            return inputText.getText().toString();
        } else {
            return "";
        }
    }
    
    public void show(
            Context context,
            String title,
            String leftBtnContent,
            String rightBtnContent,
            View.OnClickListener leftBtnClickListener,
            View.OnClickListener rightBtnClickListener) {
        dialog = new Dialog(context, R.style.prompt_dialog);
        dialog.setContentView(R.layout.layout_input_dialog);
        TextView tvTitle = dialog.findViewById(R.id.txt_title);
        TextView tvLeft = dialog.findViewById(R.id.txt_left);
        TextView tvRight = dialog.findViewById(R.id.txt_right);
        inputText = dialog.findViewById(R.id.ed_input);
        closeIcon = dialog.findViewById(R.id.iv_close);
        closeIcon.setVisibility(View.GONE);

        tvTitle.setText(title);
        tvLeft.setText(leftBtnContent);
        tvRight.setText(rightBtnContent);

        tvLeft.setOnClickListener(leftBtnClickListener);
        tvRight.setOnClickListener(rightBtnClickListener);

        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }
}
