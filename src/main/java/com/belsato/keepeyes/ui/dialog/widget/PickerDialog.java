/*
 * Shows a one-level option wheel from the pickerview library with fixed title, button texts,
 * colors and spacing, and passes the chosen indices to the caller's listener. The constructor
 * stores the context, listener and preselected index. Each showPicker call builds a fresh
 * OptionsPickerView through buildPicker and shows it.
 */
package com.belsato.keepeyes.ui.dialog.widget;

import android.content.Context;
import android.view.View;

import com.belsato.keepeyes.R;

import java.util.List;

/**
 * 选项选择器
 *
 */
public class PickerDialog<T> extends com.bigkoo.pickerview.view.BasePickerView {

    private Context context;
    private OnPickListener listener;
    /**
     * Index preselected in the first level; it is passed to the library unchecked.
     */
    private int initialPosition = 0;


    /**
     * 创建选择器
     *
     * @param context  上下文
     * @param listener 选择监听
     * @param position 默认选择位置
     */
    public PickerDialog(Context context, OnPickListener listener, int position) {
        super(context);
        this.context = context;
        this.listener = listener;
        this.initialPosition = position;
    }

    /**
     * 创建选择器
     *
     * @param list   一级选项
     * @param lists  二级选项
     * @param lists2 三级选项
     */
    private com.bigkoo.pickerview.OptionsPickerView buildPicker(List<T> list, List<List<T>> lists, List<List<List<T>>> lists2) {
        // The library callback is forwarded unchanged to the listener; with showPicker's single
        // list, only options1 indexes into that list.
        com.bigkoo.pickerview.OptionsPickerView.Builder pickerBuilder = new com.bigkoo.pickerview.OptionsPickerView.Builder(context,
                (options1, option2, options3, v) -> listener.onPicked(options1, option2, options3, v));
        pickerBuilder.setTitleText(context.getString(R.string.edtTvMainContent));
        pickerBuilder.setCancelText(context.getString(R.string.edtTvBottomContent));
        pickerBuilder.setSubmitText(context.getString(R.string.text_confirm));
        // Size, colors, non-cyclic scrolling and a line spacing of twice the text height are fixed
        // here and cannot be changed by callers.
        pickerBuilder.setContentTextSize(20);
        pickerBuilder.setTitleColor(context.getResources().getColor(R.color.colorPrimary));
        pickerBuilder.setSubmitColor(context.getResources().getColor(R.color.colorPrimary));
        pickerBuilder.setCancelColor(context.getResources().getColor(R.color.font_grey_high));
        pickerBuilder.setDividerColor(context.getResources().getColor(R.color.color_divider));
        pickerBuilder.setCyclic(false);
        pickerBuilder.setLineSpacingMultiplier(2f);
        pickerBuilder.setSelectOptions(initialPosition);
        com.bigkoo.pickerview.OptionsPickerView pvOptions = pickerBuilder.build();
        // showPicker passes null for the second and third levels, so only the first level gets
        // data.
        pvOptions.setPicker(list, lists, lists2);//添加选项数据
        return pvOptions;
    }

    public void showPicker(List<T> list) {
        com.bigkoo.pickerview.OptionsPickerView pvOptions = buildPicker(list, null, null);
        pvOptions.show();
    }

    public interface OnPickListener {
        void onPicked(int options1, int option2, int options3, View v);
    }

}
