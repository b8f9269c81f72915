/*
 * A speed label that opens a side popup of playback speeds and shows the chosen one as text.
 * showSpeedMenu builds the popup once, full height and px300 wide, and shows it anchored to this
 * view. A pick calls onSelectedSpeed and updates the label. dismissSpeedPopupWindow closes the
 * popup and reports the dismiss to DialogAspectJ.
 */
package com.iflytek.elpmobile.pocketplayer.view.aiplanlearning;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.iflytek.elpmobile.pocketplayer.R;
import com.iflytek.elpmobile.pocketplayer.util.DialogAspectJ;
import com.iflytek.elpmobile.pocketplayer.view.KDKTSpeedView;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 播放器
 * 速率view
 */
public class VideoSpeedView extends KDKTSpeedView {
    private VideoSpeedPopupWindow mSpeedPopupWindow;

    public VideoSpeedView(@NonNull Context context) {
        this(context, null);
    }

    public VideoSpeedView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoSpeedView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Initial label; it matches the format later built from the float, so nothing changes
        // visually until another speed is picked.
        tvSpeed.setText("1.0X");
    }

    @Override
    public void onClick(View v) {
        // Clicks are intentionally ignored
    }

    // Join point reported to DialogAspectJ around the dismiss call
    private static JoinPoint.StaticPart dismissJoinPoint;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory =
                new Factory("VideoSpeedView.java", VideoSpeedView.class);
        dismissJoinPoint = factory.makeSJP("method-call", factory.makeMethodSig("1", "dismiss", "com.iflytek.elpmobile.pocketplayer.view.aiplanlearning.VideoSpeedPopupWindow", "", "", "", "void"), 43);

    }

    /**
     * Does nothing if the popup was never created; otherwise the dismiss is reported in finally
     * even if it throws.
     */
    public void dismissSpeedPopupWindow() {
        if (mSpeedPopupWindow != null) {
            JoinPoint joinPoint = Factory.makeJP(dismissJoinPoint, this, mSpeedPopupWindow);
            try {
                mSpeedPopupWindow.dismiss();
            } finally {
                DialogAspectJ.aspectOf().onDismissPopupWindow(joinPoint);
            }
        }
    }

    /**
     * Builds the popup only on the first call. Later calls keep the first size, so different
     * height or width arguments are ignored.
     */
    public void initSpeedPopupWindow(int height, int width) {
        if (mSpeedPopupWindow == null) {
            mSpeedPopupWindow = new VideoSpeedPopupWindow(getContext(), height, width);
            mSpeedPopupWindow.setListener(speed -> {
                // Uses the float's string form, so 1.25f gives "1.25X" and 2f gives "2.0X".
                String speedStr = speed + "X";
                onSelectedSpeed(speed, speedStr);
                tvSpeed.setText(speedStr);
            });
        }
    }

    public void showSpeedMenu() {
        initSpeedPopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.px300));
        mSpeedPopupWindow.show(this);
    }


}
