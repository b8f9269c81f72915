/*
 * Maps coin-task action strings to enum types carrying a drawable id, and adapts request results
 * to a two-method CoinCallback. addCoinWithCallback acts only for FINISH_POCKET_HOMEWORK, which
 * sends an embed-point report; every other type returns with nothing done. CoinRequestCallback
 * forwards failure or success to an optional CoinCallback, running checkCoinResponse on the result
 * first.
 */
package com.iflytek.elpmobile.pocket.ui.utils;

import android.text.TextUtils;

import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.request.BaseRequest;

public final class CoinUtils {

	public static void addCoin(AddCoinType type) {
		addCoinWithCallback(type, null);
	}

	public static void addCoinWithCallback(AddCoinType type, CoinCallback callback) {
		if (type == AddCoinType.SHARE_COURSE || type == AddCoinType.PAY_SYSTEM_COURSE_SUCCESS
                || type == AddCoinType.PYA_SPECIAL_COURSE_SUCCESS || type == AddCoinType.FINISH_POCKET_HOMEWORK) {
			if (type == AddCoinType.FINISH_POCKET_HOMEWORK) {
				EmbedPointReporter.reportXuebiView8();
			}
		}
	}

    /**
     * Unknown or null actions fall back to PYA_SPECIAL_COURSE_SUCCESS. S_BUY_BANKE_SUCCESS has no
     * branch and falls back too, but PAY_SYSTEM_COURSE_SUCCESS shares that drawable, so the result
     * matches; "S_EVALUATE_TEACHER" gives bg_coin_task_evaluation_selector.
     */
    public static int getDesResIdByAction(String action) {
        AddCoinType type = AddCoinType.PYA_SPECIAL_COURSE_SUCCESS;
        if (TextUtils.equals(action, "S_BUY_ZHUANTIKE_SUCCESS")) {
            type = AddCoinType.PYA_SPECIAL_COURSE_SUCCESS;
        } else if (TextUtils.equals(action, "S_EVALUATE_TEACHER")) {
            type = AddCoinType.EVALUATION_TEACHER;
        } else if (TextUtils.equals(action, "S_SHOW_SUPER_STUDENT")) {
            type = AddCoinType.SUN_SUPER_SCHOLAR;
        } else if (TextUtils.equals(action, "S_BUY_KECHENG_SHARE")) {
            type = AddCoinType.SHARE_COURSE;
        } else if (TextUtils.equals(action, "S_FINISH_ZUOYEAFTERKECHENG")) {
            type = AddCoinType.FINISH_POCKET_HOMEWORK;
        }
        return type.getDesResId();
    }

    /**
     * Each constant pairs a selector drawable with an action string; the two course-purchase
     * constants share one drawable.
     */
    public enum AddCoinType {
        EVALUATION_TEACHER(R.drawable.bg_coin_task_evaluation_selector, "S_EVALUATE_TEACHER"),
        SHARE_COURSE(R.drawable.bg_coin_task_pay_selector, "S_BUY_KECHENG_SHARE"),
        SUN_SUPER_SCHOLAR(R.drawable.bg_coin_task_sun_selector, "S_SHOW_SUPER_STUDENT"),
        PAY_SYSTEM_COURSE_SUCCESS(R.drawable.bg_coin_task_course_selector, "S_BUY_BANKE_SUCCESS"),
        PYA_SPECIAL_COURSE_SUCCESS(R.drawable.bg_coin_task_course_selector, "S_BUY_ZHUANTIKE_SUCCESS"),
        FINISH_POCKET_HOMEWORK(R.drawable.bg_coin_task_homework_selector, "S_FINISH_ZUOYEAFTERKECHENG");

        private int desResId;
        private String actionType;

        AddCoinType(int desResId, String actionType) {
            this.desResId = desResId;
            this.actionType = actionType;
        }

        public String getActionType() {
            return actionType;
        }

        public int getDesResId() {
            return this.desResId;
        }

    }

    public interface CoinCallback {
		void onSuccess();
		void onFailure();
	}

	/**
	 * A null callback is allowed; then the request result only reaches checkCoinResponse.
	 */
	private static class CoinRequestCallback implements BaseRequest.RequestListener2 {

		private CoinCallback callback;

		CoinRequestCallback(CoinCallback callback) {
			this.callback = callback;
		}

		@Override
		public void onRequestFailure(BaseRequest request, int errorCode, String errorMessage) {
			if (callback != null) {
				callback.onFailure();
			}
		}

		@Override
		public void onRequestSuccess(BaseRequest request, String result) {
            // Runs before onSuccess, with the coin type read from the request itself.
            checkCoinResponse(result, request.getCoinType());
			if (callback != null) {
				callback.onSuccess();
			}
		}

	}

	/**
	 * Returns false for every response and coin type.
	 */
	public static boolean checkCoinResponse(String response, int coinType) {
		return false;
	}


}
