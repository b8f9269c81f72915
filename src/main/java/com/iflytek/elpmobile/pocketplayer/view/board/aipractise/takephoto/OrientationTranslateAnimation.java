/*
 * Builds four slide-in translations, one for each screen edge, and keeps one of them as the
 * current animation. changeAnimation picks that one from a rotation angle, and setDuration and
 * startAnimation act only on it. The four objects are reused, so a duration set on one stays on it
 * and does not carry over to the others.
 */
package com.iflytek.elpmobile.pocketplayer.view.board.aipractise.takephoto;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

public class OrientationTranslateAnimation {
	private TranslateAnimation mLeftAnimation;
	private TranslateAnimation mTopAnimation;
	private TranslateAnimation mRightAnimation;
	private TranslateAnimation mBottomAnimation;

	private Animation mShowAnimation;

	public OrientationTranslateAnimation() {
		// Starts one full parent width to the left and ends at the view's own place, with no
		// vertical offset.
		mLeftAnimation = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT, -1f,
				Animation.RELATIVE_TO_PARENT, 0f,
				Animation.ABSOLUTE, 0f,
				Animation.ABSOLUTE, 0f);

		mBottomAnimation = new TranslateAnimation(
				Animation.ABSOLUTE, 0f,
				Animation.ABSOLUTE, 0f,
				Animation.RELATIVE_TO_PARENT, 1f,
				Animation.RELATIVE_TO_PARENT, 0f);

		mTopAnimation = new TranslateAnimation(
				Animation.ABSOLUTE, 0f,
				Animation.ABSOLUTE, 0f,
				Animation.RELATIVE_TO_PARENT, -1f,
				Animation.RELATIVE_TO_PARENT, 0f);

		mRightAnimation = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT, 1f,
				Animation.RELATIVE_TO_PARENT, 0f,
				Animation.ABSOLUTE, 0f,
				Animation.ABSOLUTE, 0f);

		// Bottom stays the current animation until changeAnimation picks another.
		mShowAnimation = mBottomAnimation;
	}

	/**
	 * Only exactly 0, 90, 180 or 270 select an edge; for example, 90 picks the left slide, while
	 * 45 or -90 fall back to bottom.
	 */
	public Animation changeAnimation(int or) {
		switch (or) {
		case 0:
			mShowAnimation = mBottomAnimation;
			break;
		case 90:
			mShowAnimation = mLeftAnimation;
			break;
		case 180:
			mShowAnimation = mTopAnimation;
			break;
		case 270:
			mShowAnimation = mRightAnimation;
			break;
		default:
			mShowAnimation = mBottomAnimation;
			break;
		}
		return mShowAnimation;
	}

	public Animation getAnimation() {
		return mShowAnimation;
	}

    /**
     * changeAnimation does not carry the duration over, so call this after choosing the edge.
     */
    public void  setDuration(long duration){
        if(mShowAnimation!=null){
            mShowAnimation.setDuration(duration);
        }
    }
    public void startAnimation(View v){
        if(v!=null&&mShowAnimation!=null){
           v.startAnimation(mShowAnimation);
        }
    }

}
