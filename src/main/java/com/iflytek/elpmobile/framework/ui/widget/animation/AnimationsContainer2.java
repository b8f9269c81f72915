/*
 * Plays a sequence of frame resources on an ImageView by posting a Runnable to the main-thread
 * Handler that re-posts itself every frameDuration ms. The constructor shows the first frame and,
 * on API 11 and above, allocates one bitmap of its size that later frames decode into through
 * decodeOptions. Two flags share the object lock: running means playback is wanted, and scheduled
 * means a tick is pending. start() sets both, stop() and reset() clear only running, and the
 * pending tick sees that and ends the chain. nextFrame() picks loop, restart or end, and the
 * listener hears start, end and finish.
 */
package com.iflytek.elpmobile.framework.ui.widget.animation;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.blankj.utilcode.util.Utils;
import com.iflytek.app.zxcorelib.utils.BitmapDecoder;
import com.iflytek.elpmobile.framework.utils.ViewUtils2;

import java.lang.ref.SoftReference;

public class AnimationsContainer2 {

	public interface AnimationListener {
		/**
		 * 开始播放
		 * @param animation
		 */
		void onAnimationStart(FramesSequenceAnimation animation);

		/**
		 * 单次播放结束
		 * @param animation
		 */
		void onAnimationEnd(FramesSequenceAnimation animation);

		/**
		 * 最终播放结束
		 * @param animation
		 */
		void onAnimationFinish(FramesSequenceAnimation animation);
	}

	/**
	 * Creates frame sequence animation
	 * @param img: ImageView container
	 * @param frames: frames resource ids
	 */
	public static FramesSequenceAnimation create(ImageView img, int[] frames) {
		return new FramesSequenceAnimation(img, frames);
	}

	/**
	 * Handles all the drawing process
	 *
	 */
	public static class FramesSequenceAnimation {
		private final int[] frames;
		private int frameIndex;
		private boolean running;
		private boolean scheduled;
		private Bitmap reusableBitmap;
		private long frameDuration;				// 每帧变化时间
		private boolean restartWhenDone;
		private boolean loop;
		private AnimationListener listener;

		private final SoftReference<ImageView> viewRef;    // never block GC by running long animation, or leak it by forgetting to stop
		private final Handler handler;
		private BitmapFactory.Options decodeOptions;

		public FramesSequenceAnimation(ImageView img, int[] frames) {
			handler = new Handler(Looper.getMainLooper());
			this.frameDuration = 50;
			this.loop = false;
			this.restartWhenDone = true;
			this.reusableBitmap = null;
			this.frames = frames;
			this.frameIndex = -1;
			this.viewRef = new SoftReference<>(img);
			this.running = false;
			this.scheduled = false;

			// loadFrame also puts the bitmap into the view, and it returns null once the view is
			// gone, so the application context is tried next.
			Bitmap bmp = loadFrame(this.frames[0]);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {      // inBitmap 需要 API 11 及以上
				try {
					if (bmp == null) {
						bmp = ViewUtils2.decodeRawBitmap(Utils.getApp(), this.frames[0]);
					}

					// With no first bitmap, reusableBitmap and decodeOptions stay null, and each
					// tick falls back to loadFrame.
					if (bmp == null) {
						return;
					}

					int width = bmp.getWidth();
					int height = bmp.getHeight();
					Bitmap.Config config = bmp.getConfig();
					if (config == null) {
						config = Bitmap.Config.RGB_565;
					}

					// 创建一个可重用的bitmap对象
					reusableBitmap = Bitmap.createBitmap(width, height, config);
					decodeOptions = new BitmapFactory.Options();
					decodeOptions.inPreferredConfig = Bitmap.Config.RGB_565;
					// Each later frame decodes into this one buffer instead of allocating a new
					// bitmap, and inScaled false keeps its pixel size the same as the first
					// frame's.
					decodeOptions.inBitmap = reusableBitmap;
					decodeOptions.inMutable = true;
					decodeOptions.inSampleSize = 1;
					decodeOptions.inDensity = 0;
					decodeOptions.inScaled = false;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		private synchronized void finishAnimation() {
			// The guard lets onAnimationFinish fire only once per run.
			if (!running) {
				return;
			}

			this.running = false;

			if (listener != null) {
				listener.onAnimationFinish(this);
			}
		}

		/**
		 * Check if loop reached end then roll back to start, or just stop
		 * @return int
		 */
		private int nextFrame() {
			frameIndex++;

			//尚未播放到结尾
			if (frameIndex < frames.length) {
				return frames[frameIndex];
			}

			if (loop) {
				frameIndex = 0;
				return frames[0];
			}

			if (restartWhenDone) {
				finishAnimation();

				frameIndex = 0;
				return frames[0];
			} else {
				finishAnimation();
				frameIndex = -1;
				return -1;
			}
		}

		private Bitmap loadFrame(int frame) {
			final ImageView view = viewRef.get();
			Bitmap bitmap = null;
			if (view != null) {
				bitmap = ViewUtils2.decodeRawBitmap(view.getContext(), frame);
				view.setImageBitmap(bitmap);
			}

			return bitmap;
		}

		/**
		 * Reset animation
		 */
		public synchronized void reset() {
			// Like stop(), but it also rewinds the index so the next start begins at frames[0].
			if (!running) {
				return;
			}

			this.running = false;
			frameIndex = -1;

			if (listener != null) {
				listener.onAnimationEnd(this);
			}
		}

		public synchronized void showFirstFrame() {
			if (frames.length == 0) {
				throw new IllegalArgumentException("Animation frame length == 0");
			}

			// The next tick advances past this, so it shows frames[1].
			frameIndex = 0;
			loadFrame(frames[0]);
		}

		public boolean isRunning() {
			// Reports a pending tick rather than the running flag, so it stays true until the tick
			// after stop() runs.
			return scheduled;
		}

		/**
		 * Set frame change time interval
		 * @param frameDuration
		 * @return FramesSequenceAnimation
		 */
		public FramesSequenceAnimation setFrameDuration(long frameDuration) {
			if (frameDuration < 0) {
				throw new IllegalArgumentException("Animators cannot have negative duration: " + frameDuration);
			}

			this.frameDuration = frameDuration;

			return this;
		}

		public FramesSequenceAnimation setTotalDuration(long duration) {
			if (frames.length == 0) {
				throw new IllegalArgumentException("Animation frame length == 0");
			}

			if (duration < 0) {
				throw new IllegalArgumentException("Animators cannot have negative duration: " + duration);
			}

			// Integer division, so 1000 ms over 3 frames gives 333 ms each.
			this.frameDuration = duration / frames.length;

			return this;
		}

		public synchronized FramesSequenceAnimation setRestartWhenDone(boolean restartWhenDone) {
			this.restartWhenDone = restartWhenDone;
			return this;
		}

		public synchronized FramesSequenceAnimation setLoop(boolean loop) {
			this.loop = loop;
			return this;
		}

		public FramesSequenceAnimation setListener(AnimationListener listener) {
			this.listener = listener;
			return this;
		}

		public synchronized void start() {
			running = true;

			// A tick chain is already pending, and setting running again lets it continue without
			// posting a second one.
			if (scheduled) {
				return;
			}

			Runnable runnable = new Runnable() {
				@Override
				public void run() {
					// The view is read before taking the lock, and a cleared reference also ends
					// the chain.
					final ImageView view = viewRef.get();
					synchronized (FramesSequenceAnimation.this) {
						if (!running || view == null) {
							scheduled = false;
							return;
						}

						scheduled = true;
					}
					// The next tick is posted before this frame is decoded, so decode time does
					// not stretch the interval. While the view is hidden, ticks keep coming but
					// the frame does not advance.
					handler.postDelayed(this, frameDuration);

					if (view.isShown()) {
						int frameIndex = nextFrame();
						if (frameIndex == -1) {
							return;
						}

						if (reusableBitmap != null) {
							Bitmap bmp = BitmapDecoder.decodeResourceSafely(view.getResources(), frameIndex, decodeOptions);
							if (bmp != null) {
								view.setImageBitmap(bmp);
							} else {
								loadFrame(frameIndex);

								reusableBitmap.recycle();
								reusableBitmap = null;
							}
						} else {
							loadFrame(frameIndex);
						}
					}
				}
			};

			// Set before posting so that a second start() before the first tick does not post
			// another Runnable.
			scheduled = true;
			handler.post(runnable);

			if (listener != null) {
				listener.onAnimationStart(this);
			}
		}

		public synchronized void stop() {
			if (!running) {
				return;
			}

			// Only the flag changes, and the pending tick sees it and stops re-posting.
			running = false;
			if (listener != null) {
				listener.onAnimationEnd(this);
			}
		}

	}

}
