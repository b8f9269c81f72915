/*
 * Plays a frame-by-frame animation in an ImageView by loading drawable resources one at a time on
 * a main-thread Handler. The constructor shows the first frame right away, and start posts a
 * Runnable that reposts itself every frameDuration ms, advancing nextFrameIndex and loading that
 * frame into the view. Two flags hold the shared state: active means the animation is wanted, and
 * running means the Runnable loop is alive. stop, cancel and the end of a pass only clear active;
 * the loop sees this on its next tick and exits.
 */
package com.iflytek.elpmobile.study.room.home.view.drawable;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.blankj.utilcode.util.Utils;
import com.iflytek.elpmobile.study.room.home.utils.ImageUtils;

import java.lang.ref.SoftReference;

public class FrameAnimations {

    public static FrameAnimation create(ImageView view, int[] frames) {
        return new FrameAnimation(view, frames);
    }

    public static class FrameAnimation {
        private final int[] frames;
        private int frameIndex;
        private boolean running;
        /**
         * 是否正处于启动状态
         */
        private boolean active;
        private final SoftReference<ImageView> viewRef;
        private long frameDuration = 50;

        private boolean infinite = false;
        private boolean looping = true;
        private FrameAnimations.AnimationListener listener;
        private Bitmap bitmap = null;
        private final Handler handler = new Handler(Looper.getMainLooper());
        private BitmapFactory.Options decodeOptions;

        /**
         * Frames must be non-empty: frames[0] is read before the try block. frameIndex starts at
         * -1, so the first tick shows index 0.
         */
        public FrameAnimation(ImageView view, int[] frames) {
            this.frames = frames;
            this.frameIndex = -1;
            this.viewRef = new SoftReference<>(view);
            this.active = false;
            this.running = false;

            Bitmap temp = loadFrame(frames[0]);
            // Any Exception or Error in this block is swallowed, which leaves bitmap or
            // decodeOptions null; the frame loop accepts a null bitmap.
            try {
                if (temp == null) {
                    temp = ImageUtils.loadBitmap(Utils.getApp(), frames[0]);
                }
                bitmap = Bitmap.createBitmap(temp.getWidth(), temp.getHeight(), temp.getConfig() != null ? temp.getConfig() : Bitmap.Config.ARGB_8888);
                decodeOptions = new BitmapFactory.Options();
                decodeOptions.inPreferredConfig = Bitmap.Config.RGB_565;
                decodeOptions.inBitmap = bitmap;
                decodeOptions.inMutable = true;
                decodeOptions.inSampleSize = 1;
                decodeOptions.inDensity = 0;
                decodeOptions.inScaled = false;
            } catch (Exception | Error ignored) {
            }
        }

        /**
         * Guarded by active, so onAnimationEnd fires at most once per start. Clearing active makes
         * the loop exit on its following tick.
         */
        private synchronized void endAnimation() {
            if (!active) {
                return;
            }
            active = false;
            if (listener != null) {
                listener.onAnimationEnd(this);
            }
        }

        /**
         * With 3 frames, the indices go 0, 1, 2. At 3, infinite wraps to 0 without ending. Looping
         * ends the pass and returns frames[0], so the view is left on the first frame. Otherwise
         * the pass ends and -1 is returned, which leaves the last frame showing and resets the
         * index for a later start.
         */
        private int nextFrameIndex() {
            frameIndex++;
            if (frameIndex < frames.length)
                return frames[frameIndex];
            if (infinite) {
                frameIndex = 0;
                return frames[frameIndex];
            } else {
                if (looping) {
                    endAnimation();
                    frameIndex = 0;
                    return frames[frameIndex];
                } else {
                    endAnimation();
                    frameIndex = -1;
                    return frameIndex;
                }
            }
        }

        private Bitmap loadFrame(int resId) {
            Bitmap result = null;
            ImageView view = viewRef.get();
            if (view != null) {
                result = ImageUtils.loadBitmap(view.getContext(), resId);
                view.setImageBitmap(result);
            }
            return result;
        }

        /**
         * Unlike stop, this also resets frameIndex to 0. Both report onAnimationCancel, and only
         * while active.
         */
        public synchronized void cancel() {
            if (!active) {
                return;
            }
            active = false;
            frameIndex = 0;
            if (listener != null) {
                listener.onAnimationCancel(this);
            }
        }

        /**
         * Sets the index and draws frame 0 without touching active or running, so it works whether
         * or not the loop is alive.
         */
        public synchronized void showFirstFrame() {
            if (frames.length == 0) {
                throw new IllegalArgumentException("Animation frame length == 0");
            }
            frameIndex = 0;
            loadFrame(frames[frameIndex]);
        }

        public boolean isRunning() {
            return this.running;
        }

        public FrameAnimations.FrameAnimation setDuration(long frameDuration) {
            if (frameDuration < 0) {
                throw new IllegalArgumentException("Animators cannot have negative duration: " + frameDuration);
            }
            this.frameDuration = frameDuration;
            return this;
        }

        public FrameAnimations.FrameAnimation setTotalDuration(long totalDuration) {
            if (frames.length == 0) {
                throw new IllegalArgumentException("Animation frame length == 0");
            }
            if (totalDuration < 0) {
                throw new IllegalArgumentException("Animators cannot have negative duration: " + totalDuration);
            }
            // Integer division. For example, 1000 ms over 3 frames gives 333 ms per frame, and a
            // total smaller than the frame count gives 0, so the loop reposts with no delay.
            this.frameDuration = totalDuration / frames.length;
            return this;
        }

        public synchronized FrameAnimations.FrameAnimation setLooping(boolean isLooping) {
            this.looping = isLooping;
            return this;
        }

        public synchronized FrameAnimations.FrameAnimation setInfinite(boolean isInfinite) {
            this.infinite = isInfinite;
            return this;
        }

        public FrameAnimations.FrameAnimation setListener(FrameAnimations.AnimationListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * active is set before the running check, so a start issued after stop but before the
         * loop's next tick revives the existing loop.
         */
        public synchronized void start() {
            this.active = true;
            if (running)
                return;
            running = true;
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    ImageView view = viewRef.get();
                    // This check is the only way the loop exits. A collected view ends it without
                    // any listener callback.
                    if (!active || view == null) {
                        running = false;
                        return;
                    }
                    running = true;
                    // The next tick is posted before drawing, so the interval does not grow with
                    // the time spent loading a frame.
                    handler.postDelayed(this, frameDuration);
                    // While the view is not shown, ticks continue but the index does not advance,
                    // so the animation pauses rather than skipping frames.
                    if (view.isShown()) {
                        int frameId = nextFrameIndex();
                        if (frameId == -1) {
                            return;
                        }
                        // The bitmap created in the constructor is recycled and dropped after the
                        // first drawn frame; later ticks only load frames.
                        if (bitmap != null) {
                            loadFrame(frameId);
                            bitmap.recycle();
                            bitmap = null;
                        } else {
                            loadFrame(frameId);
                        }
                    }
                }
            };
            handler.post(runnable);
            // Reached only when a new loop is posted, so reviving a running loop fires no second
            // onAnimationStart.
            if (listener != null) {
                listener.onAnimationStart(this);
            }
        }

        /**
         * Only clears active, so isRunning may stay true until the posted Runnable's next tick.
         */
        public synchronized void stop() {
            if (!active) {
                return;
            }
            active = false;
            if (listener != null) {
                listener.onAnimationCancel(this);
            }
        }
    }

    /**
     * onAnimationEnd is called from the main-thread handler loop. Start and cancel are called on
     * whatever thread calls start, stop or cancel.
     */
    public interface AnimationListener {

        void onAnimationEnd(FrameAnimations.FrameAnimation animation);

        void onAnimationStart(FrameAnimations.FrameAnimation animation);

        void onAnimationCancel(FrameAnimations.FrameAnimation animation);

    }
}
