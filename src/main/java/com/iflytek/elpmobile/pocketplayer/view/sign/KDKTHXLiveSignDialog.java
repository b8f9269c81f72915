/*
 * Shows a live-class sign-in prompt that reacts to IM events and submits the student's sign-in.
 * The constructor registers one observer with KDKTIMManager, whose handlers react to start, end
 * and recovery messages. Start and recovery messages go through startShowSign, which shows the
 * prompt and schedules a main-thread timeout. Tapping the sign button cancels that timeout and
 * sends a GET to the sign submit endpoint, and KDKTHXLiveSignResultDialog then reports success or
 * failure. A timeout or end message closes the prompt and shows a failed result, and newInstance
 * caches one instance until release() unregisters the observer and drops it.
 */
package com.iflytek.elpmobile.pocketplayer.view.sign;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.blankj.utilcode.util.ActivityUtils;
import com.iflytek.elpmobile.network.http.RequestParams;
import com.iflytek.elpmobile.network.http.ResponseHandler;
import com.iflytek.elpmobile.pocketplayer.R;
import com.iflytek.elpmobile.pocketplayer.constant.NetworkConstants;
import com.iflytek.elpmobile.pocketplayer.event.KDKTBaseObserver;
import com.iflytek.elpmobile.pocketplayer.main.KDKTManager;
import com.iflytek.elpmobile.pocketplayer.manager.KDKTIMManager;
import com.iflytek.elpmobile.pocketplayer.manager.KdktSdkPluginManager;
import com.iflytek.elpmobile.pocketplayer.record.OperateRecordUtils;
import com.iflytek.elpmobile.pocketplayer.util.Utils;
import com.iflytek.elpmobile.pocketplayer.util.ViewModelUtils;
import com.iflytek.elpmobile.pocketplayer.util.ViewUtils;
import com.iflytek.elpmobile.pocketplayer.view.hx.model.SignInfo;
import com.iflytek.elpmobile.pocketplayer.view.hx.model.viewmodel.HXRoomViewModel;
import com.iflytek.elpmobile.pocketplayer.view.hx.utils.GCUtils;

import org.json.JSONObject;

public class KDKTHXLiveSignDialog extends Dialog implements DialogInterface.OnDismissListener {

	/**
	 * The timeout message code: when it arrives, the prompt closes and the failure result is
	 * shown.
	 */
	private static final int RECORD_SIGN_DISMISS = 1;


	private KDKTBaseObserver mObserver;
	/**
	 * Shared by newInstance, so the first caller's context is kept until release() sets it back to
	 * null.
	 */
	private static KDKTHXLiveSignDialog mDialog;
	/**
	 * Runs on the main looper, so the timeout and the dismiss it triggers always touch the views
	 * on the UI thread, whichever thread scheduled them.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == RECORD_SIGN_DISMISS) {
				dismissSignToResult();
			}
		}
	};

	private KDKTHXLiveSignResultDialog mResultDialog;
	/**
	 * Set by showSign and read by sign(), so a tap always submits the id of the latest start or
	 * recovery message.
	 */
	private String mSignId;

	public KDKTHXLiveSignDialog(Context context) {
		super(context, R.style.KCornerDialog);
		// The prompt cannot be closed by tapping outside; it closes only on timeout, success, an
		// end message, dismissSign or release.
		setCanceledOnTouchOutside(false);
		setContentView(R.layout.kdkt_zb_hx_live_sign_dialog);

		ViewUtils.setViewBackground(findViewById(R.id.fl_bg), R.drawable.kdkt_zb_hx_live_sign_bg);

		findViewById(R.id.tv_sign).setOnClickListener(v-> sign());

		// getObserver creates the observer here, before initEventHandler attaches handlers to that
		// same instance.
		KDKTIMManager.getInstance().addObserver(getObserver());
		initEventHandler();
	}

	private void dismissSignResult() {
		if (mResultDialog != null && mResultDialog.isShowing()) {
			mResultDialog.dismiss();
		}
	}

	/**
	 * 签到处理 : 是开始还是结束
	 * @param object
	 * @param start is sign in start
	 */
	private void handleSign(JSONObject object, boolean start) {
		try {
			if (start) {
				String signId = object != null ? object.optString("signId") : "";
				// A missing object or field falls back to a 10-second display, and a missing
				// signId becomes an empty string.
				int showSecond = object != null ? object.optInt("showTime", 10) : 10;
				startShowSign(signId, showSecond);
			} else {
				// 签到时间结束
				dismissSignToResult();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initEventHandler() {
		// 签到开始
		getObserver().addEventHandler("HX_LIVE_SIGNIN_START_MESSAGE",
				data -> {
					if (data instanceof JSONObject) {
						handleSign(((JSONObject) data), true);
					}
				});

		// 签到结束
		getObserver().addEventHandler("HX_LIVE_SIGNIN_END_MESSAGE",
				data -> {
					// End messages are ignored while the prompt is hidden, so an end message with
					// no prompt on screen shows no failed result.
					if (data instanceof JSONObject && isShowing()) {
						handleSign(((JSONObject) data), false);
					}
				});

		// 恢复未处理的签到
		getObserver().addEventHandler("HX_LIVE_RECOVER_SIGNIN_START_BY_MESSAGE", data -> {
		    if (data instanceof SignInfo) {
				showRecoverSign(((SignInfo) data));
			}
		});
	}

	/**
	 * Later calls return the cached dialog and ignore their context.
	 */
	public static KDKTHXLiveSignDialog newInstance(Context context) {
		if (mDialog == null) {
			mDialog = new KDKTHXLiveSignDialog(context);
		}
		return mDialog;
	}
	/**
	 * 显示签到结果
	 * @param result
	 */
	private void showSignResult(boolean result) {
		// Created on first use and reused for every later result.
		if (mResultDialog == null) {
			mResultDialog = new KDKTHXLiveSignResultDialog(getContext());
		}
		try {
			mResultDialog.showSignResult(result);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void sign() {
		// Cancels the timeout first, so the failed result cannot appear while the request is in
		// flight.
		mHandler.removeMessages(RECORD_SIGN_DISMISS);
		RequestParams params = new RequestParams();
		params.put("signId", mSignId);
		params.put("roomId", KDKTManager.getInstance().aiRecord.roomId);

		String url = String.format("%s%s", NetworkConstants.getHxLiveWisdomUrl(), "/sign/submit");
		KdktSdkPluginManager.getInstance().getNetworkManager().get(url, params, new ResponseHandler.CommonHandler() {


			@Override
			public void onSuccess(String s) {
				try {
					// Skips all UI work once the host activity is finishing; the dialog's context
					// wraps that activity in its theme.
					Activity activity = ActivityUtils.getActivityByContext(getContext());
					if (activity != null && activity.isFinishing()) return;
					HXRoomViewModel hxRoomViewModel = ViewModelUtils.
							getViewModelNonNull(HXRoomViewModel.class, new HXRoomViewModel());
					// An empty or "null" body sets the flag to 1; any other body must parse as an
					// int, or the catch skips the dismiss and the result dialog.
					if (TextUtils.isEmpty(s) || TextUtils.equals(s, "null")) {
						hxRoomViewModel.setSignBoxFlag(1);
					} else {
						hxRoomViewModel.setSignBoxFlag(Integer.parseInt(s));
					}

					dismiss();
					showSignResult(true);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailed(int i, String s) {
				// The prompt stays open here, and its timeout was already removed in sign().
				Utils.showLong(String.valueOf(s));
				showSignResult(false);
			}
		});
	}



	/**
	 * Shows the prompt, then replaces any pending timeout; for example, a showTime of 15 posts the
	 * message for 15000 ms.
	 */
	private void startShowSign(String signId, int showSeconds) {
		// 此处timer也可以使用 CountDownTimer
		showSign(signId);
		/*==========================显示签到计时======================*/
		if (mHandler != null) {
			mHandler.removeMessages(RECORD_SIGN_DISMISS);
			// The 1000L literal makes the multiplication use long arithmetic.
			mHandler.sendEmptyMessageDelayed(RECORD_SIGN_DISMISS, showSeconds *1000L);
		}
	}

	@Override
	public void dismiss() {
		super.dismiss();
		GCUtils.gc();
	}

	/**
	 * Clears every pending message, closes the prompt and hides any result dialog that is still
	 * open.
	 */
	public void dismissSign() {
		if (mHandler != null) {
			mHandler.removeCallbacksAndMessages(null);
		}
		dismiss();
		dismissSignResult();
	}

	/**
	 * Used by both the timeout and the end message, and always reports a failure after closing.
	 */
	public void dismissSignToResult() {
		if (mHandler != null) {
			mHandler.removeCallbacksAndMessages(null);
		}
		dismiss();
		// 此处显示签到结果
		showSignResult(false);
	}

	public KDKTBaseObserver getObserver() {
		if (mObserver == null) {
			mObserver = new KDKTBaseObserver();
		}
		return mObserver;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		if (mHandler != null) {
			mHandler.removeCallbacksAndMessages(null);
		}
	}

	/**
	 * Tears everything down and removes the observer from KDKTIMManager, so no event reopens this
	 * instance; the next newInstance call then builds a fresh dialog.
	 */
	public void release() {
		dismissSignResult();
		if (mHandler != null) {
			mHandler.removeCallbacksAndMessages(null);
		}
		dismissSign();
		KDKTBaseObserver observer = getObserver();
		if (observer != null) {
			observer.clear();
			KDKTIMManager.getInstance().deleteObserver(observer);
		}
		mDialog = null;
	}


	public void showRecoverSign(SignInfo data) {
		// A null SignInfo is ignored, a non-positive remaining time falls back to 5 seconds, and
		// an empty signId shows nothing.
		if (data == null) return;
		try {

			// 默认5s
			int remainSeconds = data.getRemainSeconds() > 0 ? data.getRemainSeconds() : 5;
			String signId = data.getSignId();

			if (!TextUtils.isEmpty(signId)) {
				startShowSign(signId, remainSeconds);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Closes any current prompt and result first, so a repeated start message restarts the prompt
	 * with the new id.
	 */
	public void showSign(String signId) {
		dismissSign();
		mSignId = signId;
		OperateRecordUtils.hxSignOperate();
		show();
	}
}
