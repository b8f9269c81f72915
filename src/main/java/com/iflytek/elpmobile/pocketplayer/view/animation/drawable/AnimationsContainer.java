/*
 * Plays an array of drawable resources in an ImageView, one frame per tick. start posts a runnable
 * to a main-looper handler; the runnable sets the current frame, works out the next index and
 * reposts itself after the duration divided by the frame count. At an end of the array it reverses
 * (go-back), restarts (loop) or stops, and it fires the end callback once per round. The ImageView
 * is held weakly, and a generation count lets a start or stop made inside the end callback take
 * over from the running chain.
 */
package com.iflytek.elpmobile.pocketplayer.view.animation.drawable;

import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

/**
 * Frame-by-frame animation of drawable resources in an ImageView, one frame at a time so that
 * long sequences need no memory for all their bitmaps at once.
 */
public final class AnimationsContainer {

    private static final long DEFAULT_DURATION_MS = 1000;

    private AnimationsContainer() {
    }

    public interface OnAnimationListener {
        void onAnimationStart(FramesSequenceAnimation animation);

        /**
         * The sequence has played to its end (each round when looping).
         */
        void onAnimationEnd(FramesSequenceAnimation animation);

        void onAnimationStopOrCancel(FramesSequenceAnimation animation);
    }

    public static FramesSequenceAnimation newFramesSequenceAnimation(ImageView imageView, int[] frames) {
        return new FramesSequenceAnimation(imageView, frames);
    }

    public static class FramesSequenceAnimation {

        private final Handler mHandler = new Handler(Looper.getMainLooper());
        private final WeakReference<ImageView> mImageView;
        private final int[] mFrames;
        private OnAnimationListener mListener;
        private boolean mLoop;
        private boolean mGoBack;
        private long mDuration = DEFAULT_DURATION_MS;
        private long mDelayMillis;
        private boolean mRunning;
        private int mIndex;
        private int mStep = 1;
        /**
         * Raised by each start, so a tick can tell whether start ran during its end callback.
         */
        private int mGeneration;

        private final Runnable mNextFrame = new Runnable() {
            @Override
            public void run() {
                ImageView imageView = mImageView.get();
                // A collected ImageView or an empty frame array ends the run without any listener
                // callback.
                if (!mRunning || imageView == null || mFrames.length == 0) {
                    mRunning = false;
                    return;
                }
                imageView.setImageResource(mFrames[mIndex]);
                int next = mIndex + mStep;
                if (next >= mFrames.length || next < 0) {
                    if (mGoBack && mStep > 0 && mFrames.length > 1) {
                        // Ping-pong: turn round at the last frame and play back to the first.
                        mStep = -1;
                        next = mIndex - 1;
                    } else {
                        // The listener may call start or stop here. A changed generation or a
                        // cleared running flag means that call now owns the sequence, and
                        // returning keeps two chains of posts from running at once.
                        int generation = mGeneration;
                        if (mListener != null) {
                            mListener.onAnimationEnd(FramesSequenceAnimation.this);
                        }
                        if (!mRunning || generation != mGeneration) {
                            return;
                        }
                        if (!mLoop) {
                            mRunning = false;
                            return;
                        }
                        mStep = 1;
                        // With go-back, the reverse pass has just shown frame 0, so the next round
                        // starts at 1. For four frames the order is 0 1 2 3 2 1 0 1 2 3 and so on.
                        // The modulo gives 0 for a single frame.
                        next = mGoBack ? 1 % mFrames.length : 0;
                    }
                }
                mIndex = next;
                mHandler.postDelayed(this, frameInterval());
            }
        };

        FramesSequenceAnimation(ImageView imageView, int[] frames) {
            mImageView = new WeakReference<>(imageView);
            mFrames = frames == null ? new int[0] : frames;
        }

        private long frameInterval() {
            // Integer division with both sides kept at least 1: 1000 ms over 24 frames gives 41
            // ms. A go-back round shows about twice as many frames, so it lasts about twice the
            // duration.
            return Math.max(1, mDuration / Math.max(1, mFrames.length));
        }

        public void setOnAnimStopListener(OnAnimationListener listener) {
            mListener = listener;
        }

        public void setLoop(boolean loop) {
            mLoop = loop;
        }

        public void setGoBack(boolean goBack) {
            mGoBack = goBack;
        }

        /**
         * Time for one pass through the frames.
         */
        public void setDuration(long duration) {
            mDuration = duration;
        }

        /**
         * Wait before the first frame.
         */
        public void setDelayMillis(long delayMillis) {
            mDelayMillis = delayMillis;
        }

        public boolean isRunning() {
            return mRunning;
        }

        public void start() {
            mGeneration++;
            mRunning = true;
            mIndex = 0;
            mStep = 1;
            if (mListener != null) {
                mListener.onAnimationStart(this);
            }
            // Removing any pending tick first means that repeated starts leave only one chain of
            // posts.
            mHandler.removeCallbacks(mNextFrame);
            mHandler.postDelayed(mNextFrame, mDelayMillis);
        }

        public void stop() {
            boolean wasRunning = mRunning;
            mRunning = false;
            mHandler.removeCallbacks(mNextFrame);
            // The stop callback fires only for a running sequence. A second stop, or a stop after
            // a non-looping sequence has ended, reports nothing.
            if (wasRunning && mListener != null) {
                mListener.onAnimationStopOrCancel(this);
            }
        }
    }
}
