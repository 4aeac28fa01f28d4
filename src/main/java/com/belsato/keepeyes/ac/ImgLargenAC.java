/*
 * Shows one image full-screen, growing it out of the rectangle it filled on the previous screen
 * and shrinking it back on exit. The rectangle and the image path come as intent extras; missing
 * numbers default to 0, and a missing or empty path leaves the view without an image. A tap also
 * posts Opera.NewsImgLargen(true) and closes at once, while Back waits for the shrink animation.
 */
package com.belsato.keepeyes.ac;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.belsato.keepeyes.ui.old.SmoothImageView;
import com.belsato.keepeyes.ui.outside.fragmentation.event.EventBusHolder;
import androidx.appcompat.app.AppCompatActivity;
import com.belsato.own.app.Opera;

public class ImgLargenAC extends AppCompatActivity {

    SmoothImageView smoothImageView = null;
    String imgPath = "";
    private int locationX;
    private int locationY;
    private int width;
    private int height;

    private void onImageClick(View view) {
        EventBusHolder.getBus(this).post(new Opera.NewsImgLargen(true));
        smoothImageView.transformOut();
        finish();
        overridePendingTransition(0, 0);
    }

    @Override
    public void onBackPressed() {
        // Finishing waits until the listener reports status 2, so the shrink animation started by
        // transformOut below can play first.
        smoothImageView.setOnTransformListener(new SmoothImageView.OnTransformListener() {
            @Override
            public void onTransform(int status) {
                if (status == 2) {
                    finish();
                }
            }
        });
        smoothImageView.transformOut();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        locationX = getIntent().getIntExtra("locationX", 0);
        locationY = getIntent().getIntExtra("locationY", 0);

        width = getIntent().getIntExtra("width", 0);
        height = getIntent().getIntExtra("height", 0);

        imgPath = getIntent().getStringExtra("imgPath");


        smoothImageView = new SmoothImageView(this);
        // The original size and position must be set before transformIn, so the animation starts
        // from that rectangle.
        smoothImageView.setOriginalInfo(width, height, locationX, locationY);
        smoothImageView.transformIn();

        smoothImageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        smoothImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        if (!TextUtils.isEmpty(imgPath)) {
            Glide.with(smoothImageView).load(imgPath).into(smoothImageView);
        }
        setContentView(smoothImageView);
        smoothImageView.setOnClickListener(this::onImageClick);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        smoothImageView = null;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Suppresses the default exit animation whenever the activity is closing, whichever path
        // closed it.
        if (isFinishing()) {
            overridePendingTransition(0, 0);
        }
    }

}
