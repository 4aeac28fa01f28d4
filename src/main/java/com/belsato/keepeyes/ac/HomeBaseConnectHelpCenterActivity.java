/*
 * Shows a three-step guide for connecting a base device. Each step is a localized prefix followed
 * by highlighted names, built as HTML and rendered into its TextView.
 */
package com.belsato.keepeyes.ac;

import android.os.Bundle;
import android.text.Html;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.belsato.keepeyes.R;

public class HomeBaseConnectHelpCenterActivity extends AppCompatActivity {
    private TextView titleText;
    //第一个步骤
    private TextView step1Text;
    //第二个步骤
    private TextView step2Text;
    //第三个步骤
    private TextView step3Text;

    private void initViews() {

        ImageView view = (ImageView) findViewById(R.id.title);
        titleText = (TextView) findViewById(R.id.activity_base_connect_title);
        titleText.setText(R.string.String_Base_Connect_guide);

        LinearLayout lineStep1 = (LinearLayout) findViewById(R.id.line1);
        LinearLayout lineStep2 = (LinearLayout) findViewById(R.id.line2);
        LinearLayout lineStep3 = (LinearLayout) findViewById(R.id.line3);

        step1Text = (TextView) findViewById(R.id.step_1_text);
        step2Text = (TextView) findViewById(R.id.step_2_text);
        step3Text = (TextView) findViewById(R.id.step_3_text);

        // The localized prefix becomes part of a format string, so a literal % in a translation
        // would be read as a format specifier. The first %s is wrapped in #32d4b5 and the second
        // in #666666.
        String stepLeft = getString(R.string.String_Base_Connect_guide_step_left) + "<font color=\"#32d4b5\">%s</font> <font color=\"#666666\">%s</font>";
        String stepMiddle = getString(R.string.String_Base_Connect_guide_step_middle) + "<font color=\"#32d4b5\">%s</font> <font color=\"#666666\">%s</font>";
        String stepRight = getString(R.string.String_Base_Connect_guide_step_right) + "<font color=\"#32d4b5\">%s</font>";

        String step1 = String.format(stepLeft, getString(R.string.String_Base_Device_guide_step_1), getString(R.string.String_Base_Device_guide_step_2));
        String step2 = String.format(stepMiddle, getString(R.string.String_Base_Device_guide_step_3), getString(R.string.String_Base_Device_guide_step_2));
        // stepRight has only one %s, so String.format ignores the extra second argument, and step
        // 3 shows just the Connect text.
        String step3 = String.format(stepRight, getString(R.string.String_Connect), getString(R.string.String_Base_Device_guide_step_2));


        // Html.fromHtml turns the font tags into colored spans, so the highlighted names keep
        // their colors in the TextView.
        step1Text.setText(Html.fromHtml(step1));
        step2Text.setText(Html.fromHtml(step2));
        step3Text.setText(Html.fromHtml(step3));

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_device_help_center_activity);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        initViews();
    }

}
