// Stand-in for Android-PickerView's BasePickerView (com.bigkoo.pickerview.view.BasePickerView): a
// panel shown at the bottom of the screen in a dialog.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

public class BasePickerView {
    protected final Context context;
    private Dialog dialog;

    public BasePickerView(Context context) {
        this.context = context;
    }

    /** The panel's content; the base has none. */
    protected View createContentView() {
        return null;
    }

    /**
     * Always a Dialog here; Android-PickerView, unless set as a dialog, adds the panel to the
     * activity's decor view.
     */
    public void show() {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(createContentView());
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null) dialog.dismiss();
    }
}
