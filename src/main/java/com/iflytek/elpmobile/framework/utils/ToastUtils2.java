/*
 * Maps request error codes to toast messages and shows them through CustomToast.
 */
package com.iflytek.elpmobile.framework.utils;

import android.content.Context;
import android.text.TextUtils;

import com.iflytek.app.zxuilib.widget.CustomToast;

public class ToastUtils2 {

    public static void showErrorToast(Context context, int errorCode, String errorMsg, int duration) {
		// Three codes get fixed messages. Any other code shows errorMsg, or the network-failure
		// message when errorMsg is null or empty.
		if(errorCode == 0x700002) {
			showToast(context, "操作已取消", duration);
		} else if(errorCode == 0x700001) {
			showToast(context, "服务器繁忙，请稍后再试。", duration);
		} else if(errorCode == 0x700003) {
			showToast(context, "联网失败，请检查网络连接!", duration);
		} else {
			if (!TextUtils.isEmpty(errorMsg)) {
				showToast(context, errorMsg, duration);
			} else {
				showToast(context, "联网失败，请检查网络连接!", duration);
			}
		}
	}

    public static void showToast(Context context, String message, int duration) {
		CustomToast.show(context, message, duration);
	}

}
