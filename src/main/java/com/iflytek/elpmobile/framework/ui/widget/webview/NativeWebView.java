/*
 * WebView subclass that applies a fixed set of settings when constructed, adds the app type and
 * version to the user agent, and reports page start and finish to an optional OnLoadPageListener.
 * Its own WebViewClient goes through the overridden setWebViewClient, which wraps any client in
 * one that forwards a chosen set of callbacks. Its WebChromeClient shows JavaScript alerts as
 * toasts and answers every confirm by cancelling it. backType records how a back action should be
 * handled and is set from an integer code. Exceptions caught while hiding zoom controls by
 * reflection are reported through static join-point descriptors that the static initializer
 * builds.
 */
package com.iflytek.elpmobile.framework.ui.widget.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ZoomButtonsController;

import com.iflytek.app.zxcorelib.logging.LogHelper;
import com.iflytek.app.zxuilib.widget.ToastUtils;
import com.iflytek.elpmobile.framework.bridge.AppCommonInterface;
import com.iflytek.elpmobile.framework.bridge.AppInterface;
import com.iflytek.elpmobile.framework.bridge.BackType;
import com.iflytek.elpmobile.framework.core.AppInfo;
import com.iflytek.elpmobile.framework.entities.AppConstants;
import com.iflytek.elpmobile.framework.entities.AppType;
import com.iflytek.elpmobile.framework.utils.logger.LoggerAspectJ;
import com.iflytek.elpmobile.pocketplayer.util.ExceptionAspectJ;

import java.lang.reflect.Field;

import org.aspectj.lang.JoinPoint;

public class NativeWebView extends WebView {
	/**
	 * Public bridge objects and their names, filled in by code that holds this view;
	 * setWXPayResult forwards to commonInterface once it is set.
	 */
	public final String appInterfaceName = "AppInterface";
	public AppInterface appInterface;

	public final String commonInterfaceName = "AppCommonInterface";
	public AppCommonInterface commonInterface;

	private Context context;
	/**
	 * How a back action is handled; it starts as WEBVIEW and changes only through
	 * setBackTypeByCode.
	 */
	public BackType backType = BackType.WEBVIEW;

	/**
	 * Optional page listener; while it is null, page start and finish are not reported.
	 */
	private OnLoadPageListener loadPageListener = null;

	public NativeWebView(Context context) {
		super(context);
		this.context = context;
		configureSettings();
	}

	public NativeWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		configureSettings();
	}

	/**
	 * Called from both constructors. Long presses go to a listener that returns true, which
	 * consumes them.
	 */
	private void configureSettings() {
		setOnLongClickListener(new OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				return true;
			}
		});


		WebSettings settings = getSettings();
		// If the WebView returns no settings, none of the later setup runs, including the clients
		// and the user-agent tag.
		if(settings == null){
			return;
		}
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		settings.setSavePassword(false);
		settings.setSaveFormData(false);
		settings.setUseWideViewPort(false);  //设置页面不能全屏显示
		settings.setBuiltInZoomControls(false); // 隐藏webview缩放按钮
		settings.setJavaScriptEnabled(true);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		setLongClickable(false);
		setVerticalScrollBarEnabled(false); // 隐藏右侧滚动条
		setScrollBarStyle(SCROLLBARS_INSIDE_OVERLAY);
		// Field initialisers run after the super constructor and before the rest of the
		// constructor body, so both client fields are non-null here. This call goes through the
		// overridden setWebViewClient below.
		setWebViewClient(webViewClient);
		setWebChromeClient(chromeClient);

		// 安全
		settings.setAllowFileAccess(false);
		settings.setAllowFileAccessFromFileURLs(false);
		settings.setAllowUniversalAccessFromFileURLs(false);

		//给ua加标识
		if(AppType.AI_LEARNING == AppConstants.appType){
			settings.setUserAgentString(settings.getUserAgentString() + " ai_Android_" + AppInfo.APP_VERSION_NAME);
		}else{
			settings.setUserAgentString(settings.getUserAgentString() + " zx_Android_" + AppInfo.APP_VERSION_NAME);
		}
	}

	/**
	 * Code 2 sets JS with backJsName as the callback when the name is non-empty, and NOR
	 * otherwise; 1 sets WEBVIEW; 0 sets NOR. Any other code leaves backType unchanged. For
	 * example, (2, "") gives NOR.
	 */
	public void setBackTypeByCode(int backType, String backJsName) {
		switch (backType) {
			case 2:
				if (!TextUtils.isEmpty(backJsName)) {
					this.backType = BackType.JS;
					this.backType.setCallBackName(backJsName);
				} else {
					this.backType = BackType.NOR;
				}
				break;
			case 1:
				this.backType = BackType.WEBVIEW;
				break;
			case 0:
				this.backType = BackType.NOR;
				break;
			default:
				break;
		}

	}

	public BackType getBackType() {
		return backType;
	}
	
	/**
	 * From API 11 the zoom buttons are hidden through settings. Below that, a
	 * ZoomButtonsController with hidden controls is written into WebView's private field by
	 * reflection. Each reflection failure is passed to the exception and logging aspects with its
	 * own join point, printed, and then the method returns normally.
	 */
	public void disableZoomControls(){
		if (android.os.Build.VERSION.SDK_INT >= 11) {
			getSettings().setDisplayZoomControls(false);
		} else {
			try {
				Field mZoomButtonsController = WebView.class.getDeclaredField("mZoomButtonsController");
				mZoomButtonsController.setAccessible(true);
				ZoomButtonsController zbc = new ZoomButtonsController(this);
				zbc.getZoomControls().setVisibility(View.GONE);
				try {
					mZoomButtonsController.set(this, zbc);
				} catch (IllegalArgumentException e) {
					JoinPoint joinPoint = org.aspectj.runtime.reflect.Factory.makeJP(joinPointAlert, this, null, e);
					ExceptionAspectJ.aspectOf().handleException(joinPoint);
					LoggerAspectJ.getInstance().logException(joinPoint);
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					JoinPoint joinPoint = org.aspectj.runtime.reflect.Factory.makeJP(joinPointAccess, this, null, e);
					ExceptionAspectJ.aspectOf().handleException(joinPoint);
					LoggerAspectJ.getInstance().logException(joinPoint);
					e.printStackTrace();
				}
			} catch (SecurityException e) {
				JoinPoint joinPoint = org.aspectj.runtime.reflect.Factory.makeJP(joinPointSecurity, this, null, e);
				ExceptionAspectJ.aspectOf().handleException(joinPoint);
				LoggerAspectJ.getInstance().logException(joinPoint);
				e.printStackTrace();
			} catch (NoSuchFieldException e) {
				JoinPoint joinPoint = org.aspectj.runtime.reflect.Factory.makeJP(joinPointNoSuchField, this, null, e);
				ExceptionAspectJ.aspectOf().handleException(joinPoint);
				LoggerAspectJ.getInstance().logException(joinPoint);
				e.printStackTrace();
			}
		}
	}

	/**
	 * Default client applied in configureSettings; it reports page start and finish to
	 * loadPageListener.
	 */
	WebViewClient webViewClient = new WebViewClient() {

		public void onLoadResource(WebView webView, String s) {
			super.onLoadResource(webView, s);
		}

		@SuppressLint("NewApi")
		public void onPageFinished(WebView webview, String s) {
			if(NativeWebView.this.loadPageListener != null)
				NativeWebView.this.loadPageListener.onPageFinished((NativeWebView) webview, s);
			super.onPageFinished(webview, s);
		}

		public void onPageStarted(WebView webview, String s, Bitmap bitmap) {
			// Sets the background to transparent (colour 0) at the start of each page.
			webview.setBackgroundColor(0);
			if(NativeWebView.this.loadPageListener != null)
				NativeWebView.this.loadPageListener.onPageStarted((NativeWebView) webview, s);
			super.onPageStarted(webview, s, bitmap);
		}

		// Every navigation is logged and loaded in this same view; returning true stops the
		// WebView from handling the URL itself.
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			LogHelper.logWarning("" + url);
			loadUrl(url);
			return true;
		}
	};

	WebChromeClient chromeClient = new WebChromeClient() {

		// Shows the alert text as a 3000 ms toast and confirms at once, so the page script carries
		// on without a dialog.
		@Override
		public boolean onJsAlert(WebView view, String url, String message,
								 JsResult result) {
			ToastUtils.showToast(getContext(), message, 3000);
			result.confirm();
			return true;
		}

		// Every confirm is cancelled right away, so the script's confirm() gets false and no
		// dialog appears.
		@Override
		public boolean onJsConfirm(WebView view, String url, String message,
								   final JsResult result) {
			DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
				    result.cancel();
				}
			};
			result.cancel();
		    return true;
		}

		@Override
		public boolean onJsPrompt(WebView view, String url, String message,
								  String defaultValue, JsPromptResult result) {
			return super.onJsPrompt(view, url, message, defaultValue, result);
		}

		public void onReceivedTitle(WebView webview, String s) {
			super.onReceivedTitle(webview, s);
		}
	};



	public void loadUrl(String paramString) {
		super.loadUrl(paramString);
	}

	public void setOnLoadPageListener(OnLoadPageListener l){
		 this.loadPageListener = l;
	}

	/**
	 * 微信支付回调
	 */
	public void setWXPayResult(int result) {
		// Does nothing until commonInterface has been assigned.
		if (null != commonInterface) {
			commonInterface.handleWXPayResult(result);
		}
	}

	/**
	 * Static descriptors for the four catch clauses in disableZoomControls, filled in by
	 * ajc$preClinit when the class loads.
	 */
	private static JoinPoint.StaticPart joinPointAlert;
	private static JoinPoint.StaticPart joinPointAccess;
	private static JoinPoint.StaticPart joinPointSecurity;
	private static JoinPoint.StaticPart joinPointNoSuchField;

	/**
	 * Wraps the given client in a new one that forwards only resource load, page start, page
	 * finish, error and URL-override callbacks; any other callback gets the base WebViewClient
	 * behaviour. The inner class captures client, so it must be effectively final.
	 */
	@Override
	public void setWebViewClient(WebViewClient client) {
		super.setWebViewClient(new WebViewClient(){

			public void onLoadResource(WebView webView, String s) {
				client.onLoadResource(webView, s);
			}

			@SuppressLint("NewApi")
			public void onPageFinished(WebView webview, String s) {
				client.onPageFinished(webview, s);
			}

			public void onPageStarted(WebView webview, String s, Bitmap bitmap) {
				client.onPageStarted(webview, s, bitmap);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				client.onReceivedError(view, errorCode, description, failingUrl);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				return client.shouldOverrideUrlLoading(view, url);
			}

		});
	}

	public interface OnLoadPageListener {
		public void onPageStarted(NativeWebView webView, String url);
		public void onPageFinished(NativeWebView webView, String url);
	}

	static {
		// Runs when the class is initialised, so the join points exist before any catch in
		// disableZoomControls uses them.
		ajc$preClinit();
	}


	/**
	 * Builds each descriptor as an exception-handler join point for one exception type caught in
	 * this class.
	 */
	private static void ajc$preClinit()
	{
		org.aspectj.runtime.reflect.Factory factory = new org.aspectj.runtime.reflect.Factory("NativeWebView.java", NativeWebView.class);
		joinPointAlert = factory
				.makeSJP("exception-handler",
						factory.makeCatchClauseSig(
								"com.iflytek.elpmobile.framework.ui.widget.webview.NativeWebView",
								"java.lang.IllegalArgumentException", ""), 290);
		joinPointAccess = factory
				.makeSJP("exception-handler",
						factory.makeCatchClauseSig(
								"com.iflytek.elpmobile.framework.ui.widget.webview.NativeWebView",
								"java.lang.IllegalAccessException", ""), 292);
		joinPointSecurity = factory
				.makeSJP("exception-handler",
						factory.makeCatchClauseSig(
								"com.iflytek.elpmobile.framework.ui.widget.webview.NativeWebView",
								"java.lang.SecurityException", ""), 295);
		joinPointNoSuchField = factory
				.makeSJP("exception-handler",
						factory.makeCatchClauseSig(
								"com.iflytek.elpmobile.framework.ui.widget.webview.NativeWebView",
								"java.lang.NoSuchFieldException", ""), 297);
	}
}
