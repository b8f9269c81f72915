/*
 * Popup built in code: a white label beside a horizontal progress bar running from 0 to 100, on a
 * padded, translucent black strip. The two show methods only swap the label and set the bar;
 * placing and showing the window are left to the caller.
 */
package com.iflytek.elpmobile.pocketplayer.view.gesturescroll;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Small panel that shows the volume or brightness being set by a vertical drag, in percent.
 */
public class KDKTVolumeBrightnessPopupWindow extends PopupWindow {

    private final TextView mLabel;
    private final ProgressBar mProgress;

    public KDKTVolumeBrightnessPopupWindow(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        // 12 dp in pixels, for example 24 at density 2; the vertical padding is half of that.
        int padding = (int) (12 * density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.HORIZONTAL);
        root.setGravity(Gravity.CENTER_VERTICAL);
        root.setPadding(padding, padding / 2, padding, padding / 2);
        // ARGB: an alpha of 0xCC makes the black about 80 percent opaque.
        root.setBackgroundColor(0xCC000000);

        mLabel = new TextView(context);
        mLabel.setTextColor(Color.WHITE);
        root.addView(mLabel);

        mProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        mProgress.setMax(100);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) (120 * density),
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.leftMargin = padding;
        root.addView(mProgress, params);

        setContentView(root);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Neither focusable nor touchable, so touches go to the window underneath.
        setFocusable(false);
        setTouchable(false);
    }

    public void showVolume(int volume) {
        mLabel.setText("音量");
        // Values above 100 show as a full bar, since the bar's max is 100.
        mProgress.setProgress(volume);
    }

    public void showBrightness(int brightness) {
        mLabel.setText("亮度");
        mProgress.setProgress(brightness);
    }
}
