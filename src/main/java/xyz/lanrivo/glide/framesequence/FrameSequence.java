package xyz.lanrivo.glide.framesequence;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Movie;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * An animated image (a GIF's frames, or one still image) drawn as a Drawable. Each frame is
 * rendered into one bitmap, passed through the frame transformation if one is set, and drawn
 * scaled to the bounds.
 */
public class FrameSequence extends Drawable implements Animatable, Runnable {

    /** Plays the number of loops set by {@link #setLoopCount(int)}. */
    public static final int LOOP_FINITE = 1;
    /** Plays endlessly. */
    public static final int LOOP_INF = 2;
    /** Plays endlessly unless a loop count was set. */
    public static final int LOOP_DEFAULT = 3;

    private static final int FRAME_DELAY_MS = 16;

    public interface OnFinishedListener {
        void onFinished(FrameSequence drawable);
    }

    /**
     * Turns a rendered frame into the frame to draw; it may return the same bitmap.
     */
    public interface FrameTransform {
        Bitmap transform(Bitmap frame);
    }

    @Nullable
    private final Movie movie;
    private final Bitmap frame;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final boolean animationEnabled;

    private Bitmap shown;
    private FrameTransform frameTransform;
    private OnFinishedListener onFinishedListener;
    private int loopBehavior = LOOP_DEFAULT;
    private int loopCount = 1;
    private boolean running;
    private long startTime;
    private boolean destroyed;

    /**
     * @param movie            the decoded animation, or null for a still image
     * @param frame            the bitmap each frame is rendered into (the still image itself when
     *                         movie is null)
     * @param animationEnabled false shows only the first frame
     */
    public FrameSequence(@Nullable Movie movie, @NonNull Bitmap frame, boolean animationEnabled) {
        this.movie = movie;
        this.frame = frame;
        this.animationEnabled = animationEnabled && movie != null && movie.duration() > 0;
        renderFrame(0);
    }

    /**
     * A copy of this sequence whose frames pass through transform.
     */
    public FrameSequence transformed(FrameTransform transform) {
        FrameSequence copy = new FrameSequence(movie, frame.copy(Bitmap.Config.ARGB_8888, true), animationEnabled);
        copy.loopBehavior = loopBehavior;
        copy.loopCount = loopCount;
        copy.frameTransform = transform;
        copy.renderFrame(0);
        return copy;
    }

    public void setLoopCount(int loopCount) {
        this.loopCount = loopCount;
        loopBehavior = LOOP_FINITE;
    }

    public void setLoopBehavior(int loopBehavior) {
        this.loopBehavior = loopBehavior;
    }

    public void setOnFinishedListener(OnFinishedListener listener) {
        onFinishedListener = listener;
    }

    /** The length of one loop in milliseconds; 0 for a still image. */
    public int getDuration() {
        return movie == null ? 0 : movie.duration();
    }

    /** The bytes this sequence holds in bitmaps. */
    public int getSize() {
        int size = frame.getAllocationByteCount();
        if (shown != null && shown != frame) {
            size += shown.getAllocationByteCount();
        }
        return size;
    }

    /** Stops the animation and frees the bitmaps; nothing is drawn afterwards. */
    public void destroy() {
        stop();
        destroyed = true;
        if (shown != null && shown != frame) {
            shown.recycle();
        }
        frame.recycle();
        shown = null;
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    private void renderFrame(int time) {
        if (movie != null) {
            frame.eraseColor(0);
            movie.setTime(time);
            movie.draw(new Canvas(frame), 0, 0);
        }
        Bitmap next = frameTransform != null ? frameTransform.transform(frame) : frame;
        if (shown != null && shown != frame && shown != next) {
            shown.recycle();
        }
        shown = next;
    }

    @Override
    public void start() {
        if (running || !animationEnabled || destroyed) {
            return;
        }
        running = true;
        startTime = SystemClock.uptimeMillis();
        scheduleSelf(this, startTime + FRAME_DELAY_MS);
    }

    @Override
    public void stop() {
        if (running) {
            running = false;
            unscheduleSelf(this);
        }
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    /** Advances to the frame due now, or ends the animation once its loops are played. */
    @Override
    public void run() {
        if (!running || destroyed) {
            return;
        }
        long elapsed = SystemClock.uptimeMillis() - startTime;
        int duration = movie.duration();
        boolean finite = loopBehavior == LOOP_FINITE && loopCount > 0;
        if (finite && elapsed >= (long) duration * loopCount) {
            renderFrame(duration - 1);
            invalidateSelf();
            running = false;
            if (onFinishedListener != null) {
                onFinishedListener.onFinished(this);
            }
            return;
        }
        renderFrame((int) (elapsed % duration));
        invalidateSelf();
        scheduleSelf(this, SystemClock.uptimeMillis() + FRAME_DELAY_MS);
    }

    @Override
    public boolean setVisible(boolean visible, boolean restart) {
        boolean changed = super.setVisible(visible, restart);
        if (!visible) {
            stop();
        } else if (restart || changed) {
            start();
        }
        return changed;
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        if (!destroyed && shown != null) {
            canvas.drawBitmap(shown, null, getBounds(), paint);
        }
    }

    @Override
    public int getIntrinsicWidth() {
        return frame.getWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return frame.getHeight();
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
