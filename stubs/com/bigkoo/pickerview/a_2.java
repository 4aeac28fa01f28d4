// Stand-in for Android-PickerView's obfuscated OptionsPickerView (com.bigkoo.pickerview.a_2) and
// its Builder (a_3): a bar with cancel, title and submit over a wheel of options (an
// android.widget.NumberPicker). Only the first option level is shown; submit reports
// (option, 0, 0, view). x(...) = setPicker; the builder letters are named at each method.
package com.bigkoo.pickerview;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.List;

public class a_2 extends com.bigkoo.pickerview.f.a_2 {
    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3, View v);
    }

    private final a_3 builder;
    private List<?> options = java.util.Collections.emptyList();

    a_2(a_3 builder) {
        super(builder.context);
        this.builder = builder;
    }

    /** setPicker(options1, options2, options3) */
    public void x(List<?> options1, List<?> options2, List<?> options3) {
        options = options1;
    }

    @Override
    protected View createContentView() {
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(context);
        final NumberPicker wheel = new NumberPicker(context);
        TextView cancel = button(builder.cancelText, builder.cancelColor);
        cancel.setOnClickListener(v -> dismiss());
        TextView title = button(builder.title, builder.titleColor);
        TextView submit = button(builder.submitText, builder.submitColor);
        submit.setOnClickListener(v -> {
            builder.listener.onOptionsSelect(wheel.getValue(), 0, 0, v);
            dismiss();
        });
        bar.addView(cancel);
        bar.addView(title, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(submit);
        root.addView(bar);
        View divider = new View(context);
        divider.setBackgroundColor(builder.dividerColor);
        root.addView(divider, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
        String[] texts = new String[Math.max(options.size(), 1)];
        for (int i = 0; i < texts.length; i++) texts[i] = i < options.size() ? String.valueOf(options.get(i)) : "";
        wheel.setMinValue(0);
        wheel.setMaxValue(texts.length - 1);
        wheel.setDisplayedValues(texts);
        wheel.setWrapSelectorWheel(builder.cyclic);
        wheel.setValue(Math.max(0, Math.min(texts.length - 1, builder.selected)));
        root.addView(wheel, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        return root;
    }

    private TextView button(String text, int color) {
        TextView view = new TextView(context);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, context.getResources().getDisplayMetrics());
        view.setPadding(pad, pad, pad, pad);
        view.setGravity(Gravity.CENTER);
        view.setText(text);
        view.setTextColor(color);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, builder.textSize - 2);
        return view;
    }

    /** Builder(context, listener) */
    public static class a_3 {
        final Context context;
        final OnOptionsSelectListener listener;
        String title = "";
        String cancelText = "";
        String submitText = "";
        int textSize = 18;
        int titleColor = 0xFF000000;
        int submitColor = 0xFF057DFF;
        int cancelColor = 0xFF057DFF;
        int dividerColor = 0xFFD5D5D5;
        boolean cyclic;
        int selected;

        public a_3(Context context, OnOptionsSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        /** setTitleText */
        public a_3 T(String text) {
            title = text;
            return this;
        }

        /** setCancelText */
        public a_3 K(String text) {
            cancelText = text;
            return this;
        }

        /** setSubmitText */
        public a_3 Q(String text) {
            submitText = text;
            return this;
        }

        /** setContentTextSize (sp) */
        public a_3 L(int size) {
            textSize = size;
            return this;
        }

        /** setTitleColor */
        public a_3 S(int color) {
            titleColor = color;
            return this;
        }

        /** setSubmitColor */
        public a_3 R(int color) {
            submitColor = color;
            return this;
        }

        /** setCancelColor */
        public a_3 P(int color) {
            cancelColor = color;
            return this;
        }

        /** setDividerColor */
        public a_3 J(int color) {
            dividerColor = color;
            return this;
        }

        /** setCyclic */
        public a_3 N(boolean value) {
            cyclic = value;
            return this;
        }

        /** setLineSpacingMultiplier; the framework wheel keeps its own spacing */
        public a_3 M(float multiplier) {
            return this;
        }

        /** setSelectOptions */
        public a_3 O(int option) {
            selected = option;
            return this;
        }

        /** build */
        public a_2 I() {
            return new a_2(this);
        }
    }
}
