/*
 * Shows a fixed help layout under a toolbar titled wifi_config_setting_help whose back arrow
 * closes the screen; it reads no extras and sends no commands.
 */
package com.belsato.keepeyes.ac;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.belsato.keepeyes.R;

public class WifiConfigTipDetailActivity extends AppCompatActivity {

    private Toolbar toolbar;
    private TextView titleText;

    /**
     * The toolbar's own title is blanked so only the custom title view shows text.
     */
    private void setUpToolbar() {
        toolbar = findViewById(R.id.app_toolbar);
        toolbar.setTitle("");
        //使用Toolbar替换ActionBar
        setSupportActionBar(toolbar);
        //设置导航按钮
        toolbar.setNavigationIcon(R.mipmap.icon_back_white);
        titleText = findViewById(R.id.tv_toolbar_title);
        titleText.setText(R.string.wifi_config_setting_help);
        //设置点击监听事件
        toolbar.setNavigationOnClickListener(v -> finish());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wifi_config_tip_detail);
        setUpToolbar();
    }

}
