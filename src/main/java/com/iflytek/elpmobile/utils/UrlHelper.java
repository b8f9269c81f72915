/*
 * Adds the current user's token and child id to outgoing requests, either as text appended to a
 * URL or as entries in RequestParams. It also runs JavaScript in a WebView by loading a
 * "javascript:" URL. Parent accounts send the current child's id, and other accounts send their
 * own user id.
 */
package com.iflytek.elpmobile.utils;

import android.util.Log;
import android.webkit.WebView;

import com.iflytek.app.zxcorelib.network.RequestParams;
import com.iflytek.elpmobile.framework.entities.user.UserManager;

/**
 * Url辅助类
 */
public final class UrlHelper {

	public static final String JS_PREFIX = "javascript:";

    public static final String ASSET_URL_PREFIX = "file:///android_asset/";

	private static final String TAG = "UrlHelper";
	
	/**
	 * 附加用户参数到Url
	 * 
	 * @param url 请求Url
	 * @return 添加用户参数后的Url
	 */
	public static final String appendUserParams(String url) {
		
		UserManager userManager = UserManager.getInstance();
		boolean isParent = userManager.isParent();
		
		try {
			StringBuilder stringBuilderUrl = new StringBuilder().append(url);
			stringBuilderUrl.append("&").append("token=").append(userManager.getToken());
			stringBuilderUrl.append("&").append("childrenId=").append(isParent ? userManager.getParentInfo().getCurrChildId()
					: userManager.getUserId());
			return stringBuilderUrl.toString();
			
		} catch (Exception e) {
			// A failure while reading the user data returns null rather than a URL missing its
			// parameters.
			Log.e(TAG, "appendUserParams failed", e);
		}
		
		return null;
	}
	
	/**
	 * 添加用户参数到请求包参数的参数列表
	 * 
	 * @param requestParams 请求包参数
	 */
	public static final void addUserParams(RequestParams requestParams) {
		
		UserManager userManager = UserManager.getInstance();
		boolean isParent = userManager.isParent();
		
		// childrenId is resolved before anything is added, so an exception leaves requestParams
		// without token and childrenId.
		if (userManager != null) {
			
			try {
				String childrenId = isParent ? userManager.getParentInfo().getCurrChildId()
						: userManager.getUserId();
				requestParams.add("token", userManager.getToken());
				requestParams.add("childrenId", childrenId);
			} catch (Exception e) {
				Log.e(TAG, "addUserParams failed", e);
			}
		}
	}
	
	/**
	 * 执行Js代码
	 * 
	 * @param webView 目标WebView
	 * @param js 要执行的Js代码
	 */
	public static void executeJs(WebView webView, String js) {
		// For js "show(1)" this loads "javascript:show(1)"; js is inserted as is, so it must
		// already be valid script.
		final String startUrl = JS_PREFIX + js;
		webView.loadUrl(startUrl);
	}

    /** 在腾讯X5内核的WebView中执行Js代码 */
    public static void executeJsTbs(com.tencent.smtt.sdk.WebView web, String js) {
        // Same prefixing for the other WebView type, which has its own loadUrl.
        final String startUrl =  JS_PREFIX + js;
        web.loadUrl(startUrl);
    }
}
