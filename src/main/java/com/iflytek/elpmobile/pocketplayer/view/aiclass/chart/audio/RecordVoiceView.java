/*
 * Draws a row of rounded white bars, centred in the view, whose heights follow a recorded volume.
 * onSizeChanged rebuilds the bars from the view height. showVoice(true) then starts a main-looper
 * tick every 100 ms that reads the latest value stored by updateVoice. Quiet input, at or below
 * mMinVoice, plays a wave that slides a five-bar bump leftwards; louder input gives each bar a
 * random height scaled by its ratio and by volume over mMaxVoice. showVoice(false) removes the
 * pending tick, which freezes the last frame.
 */
package com.iflytek.elpmobile.pocketplayer.view.aiclass.chart.audio;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.iflytek.elpmobile.pocketplayer.R;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;

public class RecordVoiceView extends View {

    /**
     * Set to the view height in onSizeChanged; bounds the random part of a bar's half-height.
     */
    private int mLineMaxHeight;
    /**
     * Leftmost bar of the quiet bump; it moves down by one on each quiet tick and wraps to the
     * last bar when it drops below zero.
     */
    private int mCurrentShowCheckIndex;

    /**
     * Height multipliers of mLineMinHeight for the five bars of the quiet bump, peaking in the
     * middle.
     */
    float[] checkRations = new float[]{1.3f, 1.6f, 1.9f, 1.6f, 1.3f};
    /**
     * One entry per bar, 21 in all, scaling how high each bar may grow on loud input; the middle
     * bar, at 1.0, can grow most.
     */
    float[] ratios = new float[]{0.2f, 0.3f, 0.4f, 0.5f, 0.6f, 0.7f, 0.5f, 0.3f, 0.5f, 0.8f, 1.00f, 0.8f, 0.5f, 0.3f,
            0.5f, 0.7f, 0.6f, 0.5f, 0.4f, 0.3f, 0.2f};
    private List<Line> mDrawLines = new ArrayList<>();

    private int mLineMinHeight;
    private int mLineWidth;
    private int mLineSpace;

    /**
     * Volumes at or below mMinVoice show the quiet animation. mMaxVoice maps volume to the full
     * random height, and larger values are not clamped. mShowVoice holds the latest updateVoice
     * value.
     */
    private int mMinVoice = 30;
    private int mMaxVoice = 2000;
    private int mShowVoice = 30;

    private Paint mPaint;
    private Handler mHandler;
    private SecureRandom mRandom = new SecureRandom();
    private static final int MSG_SHOW_VOICE = 1;

    public RecordVoiceView(Context context) {
        this(context, null);
    }

    public RecordVoiceView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecordVoiceView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context);
    }

    private Handler getCustomHandler() {
        if (mHandler == null) {
            // Bound to the main looper, so the ticks run on the thread that calls invalidate and
            // draws.
            mHandler = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    handleCustomMessage(msg);
                }
            };
        }
        return mHandler;
    }

    private SecureRandom getRandom() {
        if (mRandom == null) {
            mRandom = new SecureRandom();
        }
        return mRandom;
    }

    private void handleCustomMessage(Message msg) {
        switch (msg.what) {
            case MSG_SHOW_VOICE: {
                // Above the threshold the index resets to the last bar, so the next quiet tick
                // starts the bump again near the right end.
                if (mShowVoice <= mMinVoice) {
                    mCurrentShowCheckIndex --;
                    showCheckVoice();
                } else {
                    mCurrentShowCheckIndex = mDrawLines.size() - 1;
                    showCurrentVoice();
                }
                // Reschedules itself, so ticks continue until showVoice removes MSG_SHOW_VOICE.
                getCustomHandler().sendEmptyMessageDelayed(MSG_SHOW_VOICE, 100);
                break;
            }
            default:
                break;
        }
    }

    private void init(Context context) {
        mLineWidth = context.getResources().getDimensionPixelSize(R.dimen.px3);
        mLineSpace = context.getResources().getDimensionPixelSize(R.dimen.px10);

        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(Color.parseColor("#FFFFFF"));
        mPaint.setStyle(Paint.Style.FILL);
    }

    private void initDrawLines() {
        mDrawLines.clear();

        for (float ratio : ratios) {
            // Each bar is centred on its own origin. onDraw moves the canvas between bars, so the
            // rects only hold sizes.
            RectF lineRect = new RectF(-mLineWidth / 2f, -mLineMinHeight / 2f, mLineWidth / 2f, mLineMinHeight / 2f);

            Line line = new Line();
            line.ratio = ratio;
            line.rectF = lineRect;

            mDrawLines.add(line);
        }
    }

    private void showCheckVoice() {
        if (mCurrentShowCheckIndex < 0) {
            mCurrentShowCheckIndex = mDrawLines.size() - 1;
        }
        for (int i = 0; i < mDrawLines.size(); i++) {
            RectF lineRect = mDrawLines.get(i).rectF;
            // Bar i is in the bump when it lies 0 to 4 places right of the index. Example with
            // mLineMinHeight 20: the bar at offset 2 gets top -20 * 1.9 / 2 = -19, so it is 38
            // tall, against 20 for bars outside the bump. Near the right end only part of the bump
            // is shown.
            if (i - mCurrentShowCheckIndex >= 0 && i - mCurrentShowCheckIndex < checkRations.length) {
                float height = -mLineMinHeight * checkRations[i - mCurrentShowCheckIndex] / 2f;
                lineRect.top = height;
            } else {
                float height = -mLineMinHeight / 2f;
                lineRect.top = height;
            }
            lineRect.bottom = -lineRect.top;
        }
        invalidate();
    }

    private void showCurrentVoice() {
        for (Line line : mDrawLines) {
            // nextInt needs a positive bound, so this expects a laid-out view: with height 0 the
            // bound is 0 and nextInt throws.
            float height = getRandom().nextInt((int) (mLineMaxHeight * line.ratio));
            // Example: height 100 gives a minimum of 20. A bar with ratio 1.0, random 60 and
            // volume 1000 gets 20 + 60 * 1000 / 2000 = 50 and spans -50 to 50. Unlike the quiet
            // wave, this value is a half-height.
            float value = mLineMinHeight + height * mShowVoice / mMaxVoice;
            RectF lineRect = line.rectF;
            lineRect.top = -value;
            lineRect.bottom = value;
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        canvas.translate(getWidth() / 2f, getHeight() / 2f);
        // Shifts left by half the distance between the first and last bar centres. Example: 21
        // bars, width 3, space 10 give 20 * 13 / 2 = 130 px, which puts the middle bar on the view
        // centre.
        canvas.translate(-(mDrawLines.size() - 1) * (mLineWidth + mLineSpace) / 2f, 0);
        for (Line line : mDrawLines) {
            canvas.drawRoundRect(line.rectF, 5f, 5f, mPaint);
            canvas.translate(mLineWidth + mLineSpace, 0);
        }
        canvas.restore();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        mLineMaxHeight = h;
        mLineMinHeight = h/5;

        // Rebuilding resets every bar to the minimum height and discards the current frame.
        initDrawLines();
    }

    public void showVoice(boolean show) {
        // Removing first keeps repeated calls with true from starting a second tick chain.
        getCustomHandler().removeMessages(MSG_SHOW_VOICE);
        if (show) {
            getCustomHandler().sendEmptyMessage(MSG_SHOW_VOICE);
        }
    }

    /**
     * Only stores the value; it shows on the next tick, not at once.
     */
    public void updateVoice(int volume) {
        mShowVoice = volume;
    }

    public static class Line {
        public float ratio;
        public RectF rectF;
    }
}
