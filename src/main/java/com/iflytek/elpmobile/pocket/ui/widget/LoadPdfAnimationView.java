/*
 * Overlay that inflates the big_loading layout, centers it horizontally 256dp below the top, and
 * uses its text to show percent progress set through setProgress.
 */
package com.iflytek.elpmobile.pocket.ui.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.iflytek.app.zxcorelib.utils.OSUtils;
import com.iflytek.elpmobile.pocket.R;

public class LoadPdfAnimationView extends FrameLayout {
    private View mLoadingView = null;
    private TextView mTxtLoad;

    private Handler mHandler = new Handler(Looper.getMainLooper());

    public LoadPdfAnimationView(@NonNull Context context) {
        this(context, null);
    }

    public LoadPdfAnimationView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // OSUtils.dpToPx converts the top margin from dp to pixels.
        params.setMargins(0, OSUtils.dpToPx(256.0F), 0, 0);
        params.gravity = Gravity.CENTER_HORIZONTAL;

        mLoadingView = LayoutInflater.from(context).inflate(R.layout.big_loading, null);

        mTxtLoad = (TextView) mLoadingView.findViewById(R.id.loading_text);

        // The text starts empty, so nothing is shown until the first setProgress call.
        mTxtLoad.setText(null);
        mTxtLoad.setTextColor(context.getResources().getColor(R.color.subject_load_data_color));
        // The size is already converted to pixels, so COMPLEX_UNIT_PX keeps it from being scaled a
        // second time.
        mTxtLoad.setTextSize(TypedValue.COMPLEX_UNIT_PX, OSUtils.dpToPx(34.0F));

        mLoadingView.setLayoutParams(params);

        this.addView(mLoadingView);
    }

    public void startScan() {

    }

    public void stopScan() {

    }

    public void setProgress(int progress) {
        // The percent sign is passed as an argument, so it needs no escaping. For example, 42
        // shows "42%"; there is no clamping, so 150 shows "150%".
        mTxtLoad.setText(String.format("%d%s", progress, "%"));
    }
}
