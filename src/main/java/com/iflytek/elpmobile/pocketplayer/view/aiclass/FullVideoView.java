/*
 * Video view that differs from FullscreenVideoView only by its white background, set in the
 * two-argument constructor that the one-argument one delegates to.
 */
package com.iflytek.elpmobile.pocketplayer.view.aiclass;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

import com.iflytek.elpmobile.pocketplayer.view.FullscreenVideoView;

public class FullVideoView extends FullscreenVideoView {


    public FullVideoView(Context context) {
        this(context, null);
    }
    public FullVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.WHITE);
    }

}
