/*
 * An image view with a marking flag that a Runnable on the main thread clears. Detaching cancels a
 * pending clear and resets the flag at once.
 */
package com.iflytek.elpmobile.pocketplayer.aiclass;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * 标记视图
 */
public class KDKTMarkImageView extends androidx.appcompat.widget.AppCompatImageView implements View.OnClickListener {

    private boolean isMarking;                  // 标记中标识符
    /**
     * Bound to the main looper, so mRunnable runs on the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());            // 用时控制cd
    private final Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            isMarking = false;
        }
    };
    private OnClickListener mListener;

    public KDKTMarkImageView(Context context) {
        super(context);
    }

    public KDKTMarkImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KDKTMarkImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onClick(View v) {

    }


    @Override
    protected void onDetachedFromWindow() {
        if (mHandler != null) {
            mHandler.removeCallbacks(mRunnable);
            // Reset here because the removed Runnable will no longer clear it.
            isMarking = false;
        }
        super.onDetachedFromWindow();
    }
}
