package com.iflytek.elpmobile.framework.ui.widget;

import android.app.Activity;
import android.os.Bundle;

import com.bumptech.glide.Glide;
import com.iflytek.elpmobile.framework.R;
import com.iflytek.elpmobile.pocketplayer.view.PhotoView;

/**
 * Shows the picture whose address the "img" extra holds, zoomable; a tap closes the screen.
 */
public class PhotoViewActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.framework_activity_photo_view);
        PhotoView photoView = findViewById(R.id.photo_view_image);
        photoView.enable();
        photoView.setOnClickListener(v -> finish());
        Glide.with(photoView).load(getIntent().getStringExtra("img")).into(photoView);
    }
}
