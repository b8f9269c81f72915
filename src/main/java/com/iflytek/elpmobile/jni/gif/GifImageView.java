package com.iflytek.elpmobile.jni.gif;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 显示GIF图片
 */
public class GifImageView extends ImageView implements Runnable {
	private static final String TAG = "GifDecoderView";
	/**
	 * Bitmap updates and cleanup run on the main thread, in the order they were posted.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());
	private volatile boolean animating;
	private volatile boolean isPause = false;
	private GifDecoder gifDecoder;
	private Bitmap tmpBitmap;
	private GifImageIterator iterator;
	private OnFrameAvailable frameCallback = null;
	/**
	 * 动画播放时间，通过控制每帧的播放时间控制整个动画时长
	 */
	private long framesDisplayDuration = -1L;
	private OnAnimationStop animationStopCallback = null;
	private OnAnimationStart animationStartCallback = null;
	private OnAnimationPause onAnimationPauseCallback = null;
	private boolean shouldClear;

	private final Runnable updateResults = new Runnable() {
		@Override
		public void run() {
			// Cleanup can recycle the bitmap between this being posted and run, so a recycled
			// bitmap is skipped.
			if (tmpBitmap != null && !tmpBitmap.isRecycled()) {
				setImageBitmap(tmpBitmap);
			}
		}
	};

	/**
	 * Posted to the same main handler as updateResults, so it runs after any frame update already
	 * queued. It can run twice, from clear() and from run(); the second pass finds nothing to
	 * free.
	 */
	private final Runnable cleanupRunnable = new Runnable() {
		@Override
		public void run() {
			if (tmpBitmap != null && !tmpBitmap.isRecycled()) {
				tmpBitmap.recycle();
				tmpBitmap = null;
			}
			gifDecoder = null;
			if (mBackgroundThread != null) {
				try {
					mBackgroundThread.interrupt();
				} catch (Exception e) {
					e.printStackTrace();
				}
				mBackgroundThread.destroyThread();
				mBackgroundThread = null;
			}
			shouldClear = false;
		}
	};

	public GifImageView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}

	public GifImageView(final Context context) {
		super(context);
	}

	private BackgroundThread mBackgroundThread;

	private boolean canStart() {
		// Both are needed: the loop reads iterator, which is set only when a decoder loads.
		return animating && gifDecoder != null;
	}

	/**
	 * Starts animation in background thread.
	 */
	private void startAnimationThread() {
		if (mBackgroundThread == null) {
			mBackgroundThread = new BackgroundThread();
			mBackgroundThread.prepareThread();
		}
		if (canStart()) {
			// Keeps a queued but unstarted run from executing twice.
			mBackgroundThread.getHandler().removeCallbacks(this);
			mBackgroundThread.post(this);
		}
	}

	/**
	 * Clears decoder, frees resources
	 */
	public void clear() {
		animating = false;
		// Makes the loop post cleanup again when it exits.
		shouldClear = true;
		stopAnimation();
		handler.post(cleanupRunnable);
	}

	public int getFrameCount() {
		return gifDecoder == null ? 0 : gifDecoder.frameNum();
	}

	public long getFramesDisplayDuration() {
		return framesDisplayDuration;
	}

	public int getGifHeight() {
		return gifDecoder == null ? 0 : gifDecoder.height();
	}

	public int getGifWidth() {
		return gifDecoder == null ? 0 : gifDecoder.width();
	}

	public OnAnimationPause getOnAnimationPauseCallback() {
		return onAnimationPauseCallback;
	}

	public OnAnimationStop getOnAnimationStop() {
		return animationStopCallback;
	}

	public OnFrameAvailable getOnFrameAvailable() {
		return frameCallback;
	}

	public boolean isAnimating() {
		return animating;
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		clear();
	}

	public void pauseAnimation() {
		// Only flips flags, with no interrupt: the loop finishes its current sleep, exits, and
		// fires the pause callback.
		if (isAnimating()) {
			isPause = true;
			animating = false;
		}
	}

	public void resumeAnimation() {
		if (isPause) {
			isPause = false;
			animating = true;
			// The iterator keeps its position, so playback continues from the next frame.
			startAnimationThread();
		}
	}

	@Override
	public void run() {
		// Callbacks run on the background thread, and this one fires again on every resume.
		if (animationStartCallback != null) {
			animationStartCallback.onAnimationStart();
		}
		GifImage image = null;
		while (animating && iterator.hasNext()) {
			long afterFrameRendered = 0L;
			try {
				long beforeFrameRender = System.nanoTime();
				image = iterator.next();
				if (image == null) {
					break;
				}
				tmpBitmap = image.bitmap;
				if (frameCallback != null) {
					tmpBitmap = frameCallback.onFrameAvailable(tmpBitmap);
				}
				// Render time in ms, e.g. 30,000,000 ns becomes 30 ms; with a 100 ms frame delay
				// it sleeps 70 ms.
				afterFrameRendered = System.nanoTime() - beforeFrameRender;
				afterFrameRendered /= 1000000L;
				if (animating) {
					handler.post(updateResults);
				}
			} catch (Exception ignored) {
			}
			if (!animating || image == null) {
				break;
			}
			try {
				int delay = (int) (image.delayMs - afterFrameRendered);
				if (delay > 0 && animating) {
					// A positive framesDisplayDuration replaces the frame delay as a fixed sleep,
					// without subtracting render time.
					Thread.sleep(framesDisplayDuration > 0 ? framesDisplayDuration : delay);
				}
			} catch (InterruptedException e) {
			}
			image = null;
		}
		if (shouldClear) {
			handler.post(cleanupRunnable);
		}
		// Only one of stop or pause fires, chosen by isPause.
		if (!isPause && animationStopCallback != null) {
			animationStopCallback.onAnimationStop();
		}
		if (isPause && onAnimationPauseCallback != null) {
			onAnimationPauseCallback.onAnimationPause();
		}
	}

	/**
	 * This method load array of bytes into {@link GifDecoder}
	 *
	 * @param bytes array to load
	 */
	public void setBytes(final byte[] bytes) {
		gifDecoder = new GifDecoder();
		try {
			iterator = gifDecoder.loadUsingIterator(bytes);
		} catch (Exception e) {
			// With no decoder, canStart stays false and the animation never starts.
			gifDecoder = null;
			e.getMessage();
			return;
		}
		// Shows the first frame at once, before any animation starts.
		GifImage gifImage = iterator.next();
		if (gifImage != null) {
			setImageBitmap(gifImage.bitmap);
		}
	}

	/**
	 * 动画播放时长
	 *
	 * @param framesDisplayDuration 单帧动画播放时间
	 */
	public void setFramesDisplayDuration(long framesDisplayDuration) {
		this.framesDisplayDuration = framesDisplayDuration;
	}

	/**
	 * Register a callback to be invoked when animation paused
	 *
	 * @param onAnimationPauseCallback The callback that will run
	 */
	public void setOnAnimationPauseCallback(OnAnimationPause onAnimationPauseCallback) {
		this.onAnimationPauseCallback = onAnimationPauseCallback;
	}

	/**
	 * Register a callback to be invoked when animation starts executing
	 *
	 * @param animationStart The callback that will run
	 */
	public void setOnAnimationStart(OnAnimationStart animationStart) {
		this.animationStartCallback = animationStart;
	}

	/**
	 * Register a callback to be invoked when animation stops executing
	 *
	 * @param animationStop The callback that will run
	 */
	public void setOnAnimationStop(OnAnimationStop animationStop) {
		this.animationStopCallback = animationStop;
	}

	/**
	 * Register a callback to be invoked when each frame processed
	 *
	 * @param frameProcessor The callback that will run
	 */
	public void setOnFrameAvailable(OnFrameAvailable frameProcessor) {
		this.frameCallback = frameProcessor;
	}

	/**
	 * Starts animation
	 */
	public void startAnimation() {
		// Ends any running loop first; the new run queues behind it on the same looper.
		stopAnimation();
		isPause = false;
		animating = true;
		startAnimationThread();
	}

	/**
	 * Stops animation
	 */
	public void stopAnimation() {
		animating = false;
		if (mBackgroundThread != null) {
			try {
				mBackgroundThread.interrupt();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Interface definition for a callback to be invoked before Bitmap displayed in {@link GifImageView}. The return value of the callback should be final bitmap
	 * to display. It also possible to return modified bitmap here, to apply some effects.
	 */
	public interface OnFrameAvailable {
		/**
		 * 图片帧可用回调，返回要显示的图片
		 */
		Bitmap onFrameAvailable(Bitmap bitmap);
	}

	public interface OnAnimationStop {
		void onAnimationStop();
	}

	public interface OnAnimationStart {
		void onAnimationStart();
	}

	public interface OnAnimationPause {
		void onAnimationPause();
	}

}
