package com.quaneza.uooyoo.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.quaneza.uooyoo.R;
import com.quaneza.uooyoo.globle.ImageLoaderOptions;
import com.quaneza.uooyoo.ui.OnImageTouchedListener;
import com.quaneza.uooyoo.ui.ZoomableImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

// Shows one picture of an article (Intent extra "image"); a tap closes it.
public class ImageActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image);
        ZoomableImageView image = findViewById(R.id.iv_image_detales);
        ImageLoader.getInstance().displayImage(getIntent().getStringExtra("image"), image, ImageLoaderOptions.fadeinOnly_options);
        image.setOnImageTouchedListener(new OnImageTouchedListener() {
            @Override
            public void onImageTouched() {
                onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.enteranim_splash, R.anim.exitanim_splash);
    }
}
