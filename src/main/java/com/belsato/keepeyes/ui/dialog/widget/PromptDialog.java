/*
 * Builds prompt dialogs on demand. showConfirm shows a two-button confirmation with a title and
 * content. showImageTip shows one of five full-window image tip panels chosen by type, offset from
 * a view on the calling screen. Each show call replaces the stored dialog, so dismiss closes only
 * the latest one and needs a prior show.
 */
package com.belsato.keepeyes.ui.dialog.widget;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belsato.keepeyes.R;

/**
 * 这个是弹窗
 *
 */
public class PromptDialog {
    private Dialog dialog;

    public PromptDialog() {
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public void showConfirm(
            Context context,
            String title,
            String content,
            String leftBtnContent,
            String rightBtnContent,
            View.OnClickListener leftBtnClickListener,
            View.OnClickListener rightBtnClickListener) {
        dialog = new Dialog(context, R.style.prompt_dialog);
        dialog.setContentView(R.layout.layout_prompt_dialog);
        TextView tvTitle = dialog.findViewById(R.id.txt_title);
        TextView tvContent = dialog.findViewById(R.id.txt_content);
        TextView tvLeft = dialog.findViewById(R.id.txt_left);
        TextView tvRight = dialog.findViewById(R.id.txt_right);

        tvTitle.setText(title);
        tvContent.setText(content);
        tvLeft.setText(leftBtnContent);
        tvRight.setText(rightBtnContent);

        tvLeft.setOnClickListener(leftBtnClickListener);
        tvRight.setOnClickListener(rightBtnClickListener);

        dialog.setCancelable(false);
        // An exception from show is swallowed, so the dialog may not appear while still being the
        // one dismiss targets.
        try {
            dialog.show();
        } catch (Exception e) {
            //调用dialog.show()可能会出现异常，忽略
        }
    }

    /**
     * 显示图片提示框
     *
     * @param context                  context
     * @param view                     view
     * @param type                     type
     * @param rightBtnClickListener    按钮监听
     */
    public void showImageTip(
            Context context,
            View view,
            int type,
            View.OnClickListener rightBtnClickListener) {
        dialog = new Dialog(context, R.style.prompt_dialog);
        dialog.setContentView(R.layout.layout_image_prompt_dialog);
        RelativeLayout oneLl = dialog.findViewById(R.id.ll_one);
        RelativeLayout fourLl = dialog.findViewById(R.id.ll_four);
        RelativeLayout twoLl = dialog.findViewById(R.id.ll_two);
        RelativeLayout threeLl = dialog.findViewById(R.id.ll_three);
        RelativeLayout fiveLl = dialog.findViewById(R.id.ll_five);
        LinearLayout ll_two_image_all = dialog.findViewById(R.id.ll_two_image_all);
        RelativeLayout relativeLayout_1 = dialog.findViewById(R.id.relativeLayout_1);
        ImageView oneImg = dialog.findViewById(R.id.oneImg);
        ImageView oneBtn = dialog.findViewById(R.id.oneBtn);
        ImageView fourImg = dialog.findViewById(R.id.fourImg);
        ImageView fourBtn = dialog.findViewById(R.id.fourBtn);
        ImageView twoImg = dialog.findViewById(R.id.twoImg);
        ImageView twoBtn = dialog.findViewById(R.id.twoBtn);
        ImageView threeImg = dialog.findViewById(R.id.threeImg);
        ImageView threeBtn = dialog.findViewById(R.id.threeBtn);
        ImageView fiveImg = dialog.findViewById(R.id.fiveImg);
        ImageView fiveBtn = dialog.findViewById(R.id.fiveBtn);
        // Each case only makes one panel visible and wires its button; for a type outside 0 to 4,
        // this code makes no panel visible.
        switch (type) {
            case 0:
                oneLl.setVisibility(View.VISIBLE);
                oneImg.setImageDrawable(context.getResources().getDrawable(R.drawable.keep_eyes_tip_one));
                oneBtn.setOnClickListener(rightBtnClickListener);
                break;
            case 1:
                fourLl.setVisibility(View.VISIBLE);
                fourImg.setImageDrawable(context.getResources().getDrawable(R.drawable.keep_eyes_tip_one_progress_time));
                fourBtn.setOnClickListener(rightBtnClickListener);
                break;
            case 2:
                twoLl.setVisibility(View.VISIBLE);
                twoImg.setImageDrawable(context.getResources().getDrawable(R.drawable.keep_eyes_tip_two));
                twoBtn.setOnClickListener(rightBtnClickListener);
                if (view != null){
                    // The image group starts 10 dp below the view's bottom edge in its parent. At
                    // density 3.0 with a bottom of 300 px, the top padding is 300 + 30 = 330 px.
                    int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10.0f ,context.getResources().getDisplayMetrics());
                    ll_two_image_all.setPadding(0,view.getBottom()+margin, 0,0);
                }
                break;
            case 3:
                threeLl.setVisibility(View.VISIBLE);
                threeBtn.setOnClickListener(rightBtnClickListener);
                if (view != null){
                    int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 35.0f ,context.getResources().getDisplayMetrics());
                    // Top padding is the view's vertical midpoint minus 35 dp. With top 200 px,
                    // height 100 px and density 2.0, that is 200 + 50 - 70 = 180 px.
                    int height = view.getTop()+view.getHeight()/2-padding;
                    threeBtn.setPadding(0,height,0,0);
                }
                break;
            case 4:
                fiveLl.setVisibility(View.VISIBLE);
                fiveImg.setImageDrawable(context.getResources().getDrawable(R.drawable.tip_wifi_4));
                fiveBtn.setOnClickListener(rightBtnClickListener);
                if (view != null){
                    // Bottom padding is the display height minus the view's on-screen y and 40 dp.
                    // With height 1920 px, y 1500 px and density 3.0, that gives 1920 - 1500 - 120
                    // = 300 px.
                    int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40.0f ,context.getResources().getDisplayMetrics());
                    DisplayMetrics outMetrics = new DisplayMetrics();
                    WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                    wm.getDefaultDisplay().getMetrics(outMetrics);
                    int[] location = new int[2] ;
                    // getLocationOnScreen gives absolute coordinates, unlike getBottom and getTop,
                    // which are relative to the view's parent.
                    view.getLocationOnScreen(location);
                    Log.i("PromptDialog", "view.getBottom():"+view.getBottom()+"--"+view.getTop()+"--"+view.getY()+"-"+location[0]+"-"+location[1]+"-"+outMetrics.heightPixels);
                    int height = outMetrics.heightPixels-location[1]-margin;
                    relativeLayout_1.setPadding(0,0,0,height);
                }
                break;

            default:
                break;
        }



        dialog.setCancelable(false);
        dialog.show();
        // After show, the decor padding is cleared and the window set to MATCH_PARENT in both
        // directions, so the panel fills the window instead of the theme's dialog size.
        Window dialogWindow = dialog.getWindow();
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        dialogWindow.setAttributes(lp);

    }

}
