/*
 * Opens one image URL full screen: start() puts the URL into the intent's "url" extra and launches
 * the activity, and onCreate builds a black, fit-centered ImageView in code, has Glide load that
 * extra into it and finishes on a tap.
 */
package com.iflytek.elpmobile.framework.qa;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Shows one picture of the customer-service chat full screen; a tap closes it.
 */
public class SobotPhotoActivity extends Activity {

    private static final String EXTRA_URL = "url";

    public static void start(Context context, String url) {
        Intent intent = new Intent(context, SobotPhotoActivity.class);
        intent.putExtra(EXTRA_URL, url);
        // A context that is not an Activity has no task to start the screen in, so startActivity
        // needs FLAG_ACTIVITY_NEW_TASK there, for example when called with the application
        // context.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView imageView = new ImageView(this);
        imageView.setBackgroundColor(Color.BLACK);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setOnClickListener(v -> finish());
        setContentView(imageView);
        Glide.with(this).load(getIntent().getStringExtra(EXTRA_URL)).into(imageView);
    }
}
