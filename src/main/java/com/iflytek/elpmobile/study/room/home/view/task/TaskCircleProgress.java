/*
 * Draws an elapsed-time ring that counts up once per second from a start time. setTimeRange stores
 * the start time and the maximum in seconds, computes the current progress, and starts the tick
 * loop if it is not already running. Each tick reads the clock from the listener, recomputes whole
 * elapsed seconds, redraws, and reposts itself on a main-thread handler every 1000 ms. It then
 * reports the formatted time, the near-done state or completion. onDraw paints a faint full circle
 * and then a gradient arc sized by progress/maxProgress, and stop or detaching from the window
 * ends the loop.
 */
package com.iflytek.elpmobile.study.room.home.view.task;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.iflytek.elpmobile.study.room.home.R;

public class TaskCircleProgress extends View {
    /**
     * Elapsed seconds since startTime, measured against maxProgress when drawing.
     */
    private long progress;

    private long maxProgress = 100;

    private int startColor = Color.parseColor("#0099FF");

    private int endColor = Color.parseColor("#7BEAFF");

    private Paint paint;

    private SweepGradient gradient;

    private RectF progressRect;

    private Matrix matrix = new Matrix();

    /**
     * Start time in the same milliseconds clock that the listener's getCurrentTimeMillis returns.
     */
    private long startTime;

    private ProgressListener progressListener;

    //是否正在计时
    private boolean running = false;

    /**
     * Bound to the main looper, so tick and its repost always run on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    public TaskCircleProgress(Context context) {
        super(context);

        initPaint();
    }

    private void tick() {
        if (progressListener == null) {
            return;
        }

        long now = progressListener.getCurrentTimeMillis();

        // Rounds elapsed time up to whole seconds. For example, 1500 ms elapsed gives 1.5, which
        // becomes 2.
        long endProgress = (long)Math.ceil((now - startTime) / 1000f);

        setProgress(progress = endProgress);


        // Reposts before the callbacks run, so the loop goes on after completion until stop or
        // detach clears the handler.
        handler.postDelayed(this::tick, 1000);

        if (progressListener == null) {
            return;
        }

        progressListener.onTimeUpdate(progress >= 0 ? getTimeFormat() : "00:00");

        // Once the maximum is reached, the gradient becomes a single solid color, and onCompleted
        // fires on every later tick.
        if (progress >= maxProgress) {
            //更改进度颜色
            int color = Color.parseColor("#FF596F");

            gradient = new SweepGradient(getWidth() / 2, getHeight() / 2, new int[] {color, color}, null);

            progressListener.onCompleted();
        } else if (maxProgress - progress < 600) {
            progressListener.onAlmostDone();
        }
    }

    private void drawBackgroundCircle(Canvas canvas, float center_x, float center_y, float radius) {
        paint.reset();
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(Color.parseColor("#26ffffff"));
        paint.setStrokeWidth(getResources().getDimension(R.dimen.px13));
        canvas.drawCircle(center_x, center_y, radius, paint);
    }

    private void drawProgressArc(Canvas canvas, float radius) {
        paint.reset();
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);

        progressRect.left = (getWidth() / 2 - radius);
        progressRect.right = (getWidth() / 2 + radius);
        progressRect.top = (getHeight() / 2 - radius);
        progressRect.bottom = (getHeight() / 2 + radius);

        paint.setStrokeCap(Paint.Cap.ROUND);

        // Sweep is proportional to progress. Progress 30 of 120 gives 90 degrees.
        float sweep = 360f * ((float)progress / (float)maxProgress);

        paint.setStrokeWidth(getResources().getDimension(R.dimen.px25));
        paint.setShader(gradient);
        // A start angle of -180 places the arc's origin at the left of the circle, sweeping
        // clockwise.
        canvas.drawArc(progressRect, -180, sweep, false, paint);
    }

    private void initPaint() {
        paint = new Paint();

        progressRect = new RectF();

        progress = 0;

        gradient = new SweepGradient(getWidth() / 2, getHeight() / 2, new int[]{
                startColor,
                endColor,
                endColor
        }, null);
    }

    private String getTimeFormat() {
        // 3725 seconds formats as 01:02:05. Under an hour the hours are dropped, so 125 gives
        // 02:05.
        int hours = (int)Math.floor(progress /3600);
        int minutes = (int)Math.floor((progress % 3600) / 60);
        int seconds = (int)(progress % 60);

        if (hours > 0) {
            return String.format("%02d:%02d:%02d", hours, minutes, seconds);
        }

        return String.format("%02d:%02d", minutes, seconds);
    }

    public void setTimeRange(long _startTime, long _max_progress) {
        // Without a listener there is no clock, so the range is not stored at all.
        if (progressListener == null) {
            return;
        }

        // Repeating the same range is ignored, so rebinding the same task does not reset the
        // colors or restart anything.
        if (startTime == _startTime && maxProgress == _max_progress) {
            return;
        }

        this.startTime = _startTime;

        long now = progressListener.getCurrentTimeMillis();

        this.progress = (now - _startTime) / 1000;

        this.maxProgress = _max_progress;

        //样式初始化
        startColor = Color.parseColor("#0099FF");
        endColor = Color.parseColor("#7BEAFF");
        // Restores the blue gradient, replacing the solid color that tick sets on completion.
        gradient = new SweepGradient(getWidth() / 2, getHeight() / 2, new int[]{
                startColor,
                endColor,
                endColor
        }, null);

        // The running flag keeps a second call from starting a parallel tick loop.
        if (!running) {
            running = true;
            tick();
        }
    }

    public void stop() {
        running = false;
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        running = false;
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int width = getWidth();
        int height = getHeight();

        // The radius is reduced by the px13 dimension, the background stroke width, so the ring
        // stays inside the view's bounds.
        int radius = (int)Math.ceil(Math.min(width, height) / 2 - getResources().getDimension(R.dimen.px13));

        float center_x = width / 2;
        float center_y = height / 2;

        drawBackgroundCircle(canvas, center_x, center_y, radius);

        drawProgressArc(canvas, radius);
    }

    public void setProgress(long _progress) {
        progress = _progress;

        invalidate();
    }

    public void setProgressListener(ProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    public TaskCircleProgress(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        initPaint();
    }

    public interface ProgressListener {
        void onTimeUpdate(String timeStr);
        void onAlmostDone();
        long getCurrentTimeMillis();
        void onCompleted();
    }
}
