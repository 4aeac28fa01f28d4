package com.belsato.keepeyes.ui.dialog.picker;

import android.content.Context;
import android.view.View;

import com.belsato.keepeyes.ui.dialog.widget.PickerDialog;

import java.util.List;

/**
 * 选项选择器; the same picker as PickerDialog under the names the cloud calendar uses.
 */
public class OptionPickerDialog<T> extends PickerDialog<T> {

    public OptionPickerDialog(Context context, OnOptionSelectListener listener, int position) {
        super(context, listener::onOptionSelect, position);
    }

    public void showOptions(List<T> list) {
        showPicker(list);
    }

    public interface OnOptionSelectListener {
        void onOptionSelect(int options1, int option2, int options3, View v);
    }
}
