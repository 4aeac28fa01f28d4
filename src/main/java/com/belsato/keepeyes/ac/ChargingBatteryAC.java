/*
 * Shows a static screen with a toolbar titled with the charging-battery string and a back button
 * that closes the activity; the activity is its own click listener, so onClick only has to match
 * the toolbar_back id.
 */
package com.belsato.keepeyes.ac;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belsato.keepeyes.R;
import androidx.appcompat.app.AppCompatActivity;

public class ChargingBatteryAC extends AppCompatActivity implements View.OnClickListener{
    private ImageView backButton;
    private TextView titleText;
    @Override
    public void onClick(View v) {
        // Any other view id is ignored; only toolbar_back finishes the activity.
        int id = v.getId();
        if (id == R.id.toolbar_back) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_charging_battery);
        
        backButton = findViewById(R.id.toolbar_back);
        titleText = findViewById(R.id.toolbar_title);
        titleText.setText(R.string.string_charging_battery);
        
        backButton.setOnClickListener(this);
    }
}
