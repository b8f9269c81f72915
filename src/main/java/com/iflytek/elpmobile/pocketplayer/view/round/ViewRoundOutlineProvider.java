package com.iflytek.elpmobile.pocketplayer.view.round;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

/**
 * Outline with rounded corners of the given radius in pixels; with clipToOutline it rounds the
 * view's content.
 */
public class ViewRoundOutlineProvider extends ViewOutlineProvider {

    private final float radius;

    public ViewRoundOutlineProvider(float radius) {
        this.radius = radius;
    }

    @Override
    public void getOutline(View view, Outline outline) {
        outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
    }
}
