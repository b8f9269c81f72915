/*
 * A speed button that steps through SPEEDS on each click, wrapping from 2.0 back to 0.8, and
 * passes the new speed and its label to onSelectedSpeed.
 */
package com.iflytek.elpmobile.pocketplayer.aiclass;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.iflytek.elpmobile.pocketplayer.view.KDKTSpeedView;

public class KDKTAIClassSpeedView extends KDKTSpeedView {

    public static final float[] SPEEDS = new float[]{0.8f, 1.0f,1.25f, 1.5f, 2.0f};
    /**
     * Index into SPEEDS. 1 is 1.0, which matches the "1.0X" set in the constructor.
     */
    private int mSelected = 1;

    public KDKTAIClassSpeedView(@NonNull Context context) {
        this(context, null);
    }

    public KDKTAIClassSpeedView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KDKTAIClassSpeedView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        tvSpeed.setText("1.0X");
    }

    @Override
    public void onClick(View v) {
        mSelected++;
        if (mSelected > SPEEDS.length - 1) {
            mSelected = 0;
        }
        float speed = SPEEDS[mSelected];
        // Float concatenation gives labels such as "1.25X", "2.0X" and "0.8X".
        onSelectedSpeed(speed, speed + "X");
    }
}
