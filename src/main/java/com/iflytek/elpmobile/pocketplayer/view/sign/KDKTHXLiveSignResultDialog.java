/*
 * Shows a short animated sign-in result, success or failure, and closes itself two seconds after
 * being shown. The caller passes the outcome to showSignResult, which stores it in mIsSuccess
 * before show() reads it to choose the frame list, background and icon. Closing goes through the
 * overridden dismiss(), which returns early once the owning activity is no longer alive and
 * otherwise clears any pending auto-close.
 */
package com.iflytek.elpmobile.pocketplayer.view.sign;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Looper;
import android.widget.RelativeLayout;

import com.blankj.utilcode.util.ActivityUtils;
import com.iflytek.elpmobile.pocketplayer.R;
import com.iflytek.elpmobile.pocketplayer.util.ViewUtils;
import com.iflytek.elpmobile.pocketplayer.view.RGB565ImageView;
import com.iflytek.elpmobile.pocketplayer.view.animation.drawable.AnimationDrawableImageView;

public class KDKTHXLiveSignResultDialog extends Dialog {

	private final RelativeLayout mRlContent;
	private AnimationDrawableImageView imgResult;
	private AnimationDrawable frameAnimation;
	private final RGB565ImageView mImgIc;
	/**
	 * The success animation frames in play order, 36 entries, passed whole to the image view.
	 */
	private int[] mSuccessRes = {R.drawable.kdkt_zb_hx_live_sign_success_00001, R.drawable.kdkt_zb_hx_live_sign_success_00002, R.drawable.kdkt_zb_hx_live_sign_success_00003, R.drawable.kdkt_zb_hx_live_sign_success_00004, R.drawable.kdkt_zb_hx_live_sign_success_00005, R.drawable.kdkt_zb_hx_live_sign_success_00006, R.drawable.kdkt_zb_hx_live_sign_success_00007, R.drawable.kdkt_zb_hx_live_sign_success_00008, R.drawable.kdkt_zb_hx_live_sign_success_00009, R.drawable.kdkt_zb_hx_live_sign_success_00010, R.drawable.kdkt_zb_hx_live_sign_success_00011, R.drawable.kdkt_zb_hx_live_sign_success_00012, R.drawable.kdkt_zb_hx_live_sign_success_00013, R.drawable.kdkt_zb_hx_live_sign_success_00014, R.drawable.kdkt_zb_hx_live_sign_success_00015, R.drawable.kdkt_zb_hx_live_sign_success_00016, R.drawable.kdkt_zb_hx_live_sign_success_00017, R.drawable.kdkt_zb_hx_live_sign_success_00018, R.drawable.kdkt_zb_hx_live_sign_success_00019, R.drawable.kdkt_zb_hx_live_sign_success_00020, R.drawable.kdkt_zb_hx_live_sign_success_00021, R.drawable.kdkt_zb_hx_live_sign_success_00022, R.drawable.kdkt_zb_hx_live_sign_success_00023, R.drawable.kdkt_zb_hx_live_sign_success_00024, R.drawable.kdkt_zb_hx_live_sign_success_00025, R.drawable.kdkt_zb_hx_live_sign_success_00026, R.drawable.kdkt_zb_hx_live_sign_success_00027, R.drawable.kdkt_zb_hx_live_sign_success_00028, R.drawable.kdkt_zb_hx_live_sign_success_00029, R.drawable.kdkt_zb_hx_live_sign_success_00030, R.drawable.kdkt_zb_hx_live_sign_success_00031, R.drawable.kdkt_zb_hx_live_sign_success_00032, R.drawable.kdkt_zb_hx_live_sign_success_00033, R.drawable.kdkt_zb_hx_live_sign_success_00034, R.drawable.kdkt_zb_hx_live_sign_success_00035, R.drawable.kdkt_zb_hx_live_sign_success_00036 };
	/**
	 * The failure frames, 23 entries, used whenever mIsSuccess is false.
	 */
	private int[] mFailRes = {R.drawable.kdkt_zb_hx_live_sign_fail_00001, R.drawable.kdkt_zb_hx_live_sign_fail_00002, R.drawable.kdkt_zb_hx_live_sign_fail_00003, R.drawable.kdkt_zb_hx_live_sign_fail_00004, R.drawable.kdkt_zb_hx_live_sign_fail_00005, R.drawable.kdkt_zb_hx_live_sign_fail_00006, R.drawable.kdkt_zb_hx_live_sign_fail_00007, R.drawable.kdkt_zb_hx_live_sign_fail_00008, R.drawable.kdkt_zb_hx_live_sign_fail_00009, R.drawable.kdkt_zb_hx_live_sign_fail_00010, R.drawable.kdkt_zb_hx_live_sign_fail_00011, R.drawable.kdkt_zb_hx_live_sign_fail_00012, R.drawable.kdkt_zb_hx_live_sign_fail_00013, R.drawable.kdkt_zb_hx_live_sign_fail_00014, R.drawable.kdkt_zb_hx_live_sign_fail_00015, R.drawable.kdkt_zb_hx_live_sign_fail_00016, R.drawable.kdkt_zb_hx_live_sign_fail_00017, R.drawable.kdkt_zb_hx_live_sign_fail_00018, R.drawable.kdkt_zb_hx_live_sign_fail_00019, R.drawable.kdkt_zb_hx_live_sign_fail_00020, R.drawable.kdkt_zb_hx_live_sign_fail_00021, R.drawable.kdkt_zb_hx_live_sign_fail_00022, R.drawable.kdkt_zb_hx_live_sign_fail_00023 };
	/**
	 * Starts false, so a plain show() without showSignResult plays the failure frames.
	 */
	private boolean mIsSuccess = false;
	/**
	 * Holds the posted auto-close runnables so that dismiss() can cancel them in one call.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper());

	public KDKTHXLiveSignResultDialog(Context context) {
		super(context, R.style.KCornerDialog);
		// Unlike the sign prompt, this result can be closed early by tapping outside it.
		setCanceledOnTouchOutside(true);
		setContentView(R.layout.kdkt_zb_hx_live_sign_result_dialog);
		mRlContent = (RelativeLayout) findViewById(R.id.sign_result_content);
		imgResult = (AnimationDrawableImageView) findViewById(R.id.sign_result);
		mImgIc = (RGB565ImageView) findViewById(R.id.sign_result_ic);
	}

	@Override
	public void dismiss() {
		// When the context's activity is finishing or destroyed, the method returns without
		// closing and leaves the posted runnables in place.
		if (!ActivityUtils.isActivityAlive(getContext())) return;
		super.dismiss();
		// Removing the callbacks after closing stops an earlier auto-close from acting on a later
		// showing.
		if (mHandler != null) {
			mHandler.removeCallbacksAndMessages(null);
		}
	}

	@Override
	public void show() {
		super.show();

		// Restarts the frame sequence chosen by mIsSuccess on every show, using a 40 ms delay
		// setting.
		imgResult.setAnimationDrawable(mIsSuccess ? mSuccessRes : mFailRes)
				.setGoBack(false).setDelayMillis(40L).start();
		if (mIsSuccess) {
			ViewUtils.setViewBackground(mRlContent, R.drawable.kdkt_zb_hx_live_sign_success_bg);
			ViewUtils.setViewBackground(mImgIc, R.drawable.kdkt_zb_hx_live_sign_success_ic);
			if (mHandler != null) {
				// Each show posts its own 2000 ms close, and the isShowing check makes it do
				// nothing if the dialog was already closed.
				mHandler.postDelayed(() -> {
					if (isShowing()) dismiss();
				}, 2000L);
			}
		} else {
			ViewUtils.setViewBackground(mRlContent, R.drawable.kdkt_zb_hx_live_sign_fail_bg);
			ViewUtils.setViewBackground(mImgIc, R.drawable.kdkt_zb_hx_live_sign_fail_ic);
			if (mHandler != null) {
				mHandler.postDelayed(() -> {
					if (isShowing()) dismiss();
				}, 2000L);
			}
		}
	}

	/**
	 * mIsSuccess has to be set before show(), because show() reads it to choose the frames and
	 * backgrounds.
	 */
	public void showSignResult(boolean isSuccess) {
		mIsSuccess = isSuccess;
		show();
	}

	public void startFrameAnimation() {
		if (frameAnimation != null) {
			frameAnimation.start();
		}
	}



}
