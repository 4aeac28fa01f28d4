package com.belsato.keepeyes.ac;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.belsato.keepeyes.R;

/**
 * Audio settings of one camera, opened from the camera settings page with hostName, _did and chn.
 * No audio command is known to the base station, so the page shows which camera it belongs to and
 * leads back.
 */
public class AudioSettingActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audio_setting);
        ImageView backButton = findViewById(R.id.button_back);
        backButton.setOnClickListener(v -> onBackPressed());
        TextView titleText = findViewById(R.id.text_title);
        titleText.setText(R.string.audio_settings);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            TextView nameText = findViewById(R.id.host_name);
            nameText.setText(bundle.getString("hostName"));
        }
    }
}
