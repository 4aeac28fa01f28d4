/*
 * Shows a full-screen swipeable banner of the image URLs passed in the "ls" intent extra, under a
 * toolbar whose title is left blank and whose back button closes the screen. onCreate must read
 * the extra before initBanner runs, because create() receives whatever list imageUrls holds at
 * that moment.
 */
package com.belsato.keepeyes.ac;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.belsato.keepeyes.R;
import com.belsato.keepeyes.ui.adapter.BannerAdapter;
import com.zhpan.bannerview.BannerViewPager;

import java.util.ArrayList;

public class BannerLargenAC extends AppCompatActivity implements View.OnClickListener{
    private ImageView backButton;
    private TextView titleText;
    private BannerViewPager<String> bannerPager;
    /**
     * Replaced in onCreate by the intent's list, so this empty list only exists until then.
     */
    private ArrayList<String> imageUrls = new ArrayList<>();

    private void initBanner() {
        bannerPager = (BannerViewPager<String>) findViewById(R.id.banner);
        bannerPager.setLifecycleRegistry(getLifecycle());//让ViewPager感知到生命周期
        bannerPager.setAdapter(new BannerAdapter());
        bannerPager.create(imageUrls);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.toolbar_back) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_banner_largen);

        // Has to come before initBanner, which hands this list to the pager.
        imageUrls = getIntent().getStringArrayListExtra("ls");

        initBanner();

        backButton = findViewById(R.id.toolbar_back);
        titleText = findViewById(R.id.toolbar_title);
        titleText.setText("");

        backButton.setOnClickListener(this);
    }
}
