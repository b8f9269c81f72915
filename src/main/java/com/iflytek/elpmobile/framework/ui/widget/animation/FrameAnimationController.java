/*
 * Wraps one frame animation behind start, stop, duration and loop calls, and restarts it from a
 * clean state when it is already playing.
 */
package com.iflytek.elpmobile.framework.ui.widget.animation;

import android.widget.ImageView;

public class FrameAnimationController {
	private final AnimationsContainer2.FramesSequenceAnimation animation;

	public FrameAnimationController(int[] frames, ImageView image) {
		animation = AnimationsContainer2.create(image, frames);
	}

	public boolean isRunning() {
		return animation.isRunning();
	}

	public void setDuration(long duration) {
		animation.setFrameDuration(duration);
	}

	public void setLoop(boolean isLoop) {
		animation.setLoop(isLoop);
	}

	public void start() {
		// Stopping first clears running, and the animation's own start() sets it again.
		if (animation.isRunning()) {
			stop();
		}

		animation.start();
	}

	public void stop() {
		animation.stop();
	}

}
