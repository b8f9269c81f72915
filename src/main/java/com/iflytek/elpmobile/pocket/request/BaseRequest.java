/*
 * Base for HTTP requests that wrap a NetworkManager call with an optional loading dialog, error
 * toasts and a listener. Subclasses supply the URL; callers set options and then execute, which
 * builds a Callback2 and records it in the static sRequestMap so the callback can find its request
 * again by its own hash code. When a context is bound, callbacks are also listed per context hash
 * code in sPendingCallbackMap. cancelAll empties that list, which stops failure toasts for that
 * context, and each finished request unregisters its callback.
 */
package com.iflytek.elpmobile.pocket.request;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.iflytek.app.zxcorelib.network.CancelReason;
import com.iflytek.app.zxcorelib.network.RequestHandle;
import com.iflytek.app.zxcorelib.network.RequestParams;
import com.iflytek.app.zxcorelib.network.CallbackUtils;
import com.iflytek.app.zxuilib.widget.ToastUtils;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.ui.widget.LoadingDialog;
import com.iflytek.elpmobile.pocket.engine.AppEngine;
import com.iflytek.elpmobile.pocket.manager.NetworkManager;
import com.iflytek.elpmobile.pocket.ui.utils.CoinUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public abstract class BaseRequest {
	private static final String LOAD_FAILED_TEXT = "数据加载失败，请稍后重试!";
	private static final String LOADING_TEXT = "正在加载数据...";
	private String dataKey, tag;
	private int coinType = -1;
	private Object extra = null;
	private boolean requesting = false;
	protected Activity activity = null;
	private RequestListener2 listener = null;
	private Context context;
	private LoadingDialog loadingDialog = null;
	private CharSequence loadingText = LOADING_TEXT;
	/**
	 * showLoading gates showSpecialLoading, which is the dialog that execute shows; keepDialog
	 * leaves the dialog up after a response; bindContext selects context-bound sending and a
	 * cancelable dialog.
	 */
	private boolean showLoading = true, keepDialog = false, showToast = true, bindContext = false;
	private boolean cancelAable =false;

	/**
	 * Keyed by Context.hashCode(), so separate contexts with equal hash codes share one list.
	 */
	private static final Map<Integer, List<Callback2>> sPendingCallbackMap = Collections
			.synchronizedMap(new HashMap<Integer, List<Callback2>>());

	/**
	 * Maps a Callback2's hash code to its request; entries are removed once onSuccess or onFailed
	 * has been handled.
	 */
	private static final Map<Integer, BaseRequest> sRequestMap = Collections
			.synchronizedMap(new HashMap<Integer, BaseRequest>());

	private static void register(Context context, Callback2 callback) {
		if (context == null || callback == null)
			return;
		int contextHashCode = context.hashCode();
		List<Callback2> callbackList = sPendingCallbackMap.get(contextHashCode);
		synchronized (sPendingCallbackMap) {
			if (callbackList == null) {
				callbackList = Collections.synchronizedList(new LinkedList<Callback2>());
				sPendingCallbackMap.put(contextHashCode, callbackList);
			}

		}
		callbackList.add(callback);
	}

	private static boolean isRegistered(Context context, Callback2 callback) {
		int hashCode;
		if (context == null || callback == null) {
			return false;
		} else {
			hashCode = context.hashCode();
			List<Callback2> callbacks = sPendingCallbackMap.get(hashCode);
			if (callbacks != null) {
				return callbacks.contains(callback);
			} else {
				return false;
			}
		}
	}

	private static void unregister(Context context, Callback2 callback) {
		if (context == null || callback == null)
			return;
		int contextHashCode = context.hashCode();
		List<Callback2> callbackList = sPendingCallbackMap.get(contextHashCode);
		if (callbackList == null)
			return;
		callbackList.remove(callback);
		// Dropping an emptied list keeps the map from holding an entry for every finished context.
		if (callbackList.isEmpty())
			sPendingCallbackMap.remove(contextHashCode);
	}

	public static void cancelAll(Context context) {
		if (context == null)
			return;

		int contextHashCode = context.hashCode();
		List<Callback2> callbackList = sPendingCallbackMap.get(contextHashCode);
		if (callbackList != null) {
			callbackList.clear();
		}
		sPendingCallbackMap.remove(contextHashCode);
		AppEngine.getInstance().getNetworkManager().cancelContext(context, true, CancelReason.CANCEL_REASON_USER);
	}

	public static void cancelByTag(String tag) {
		if (TextUtils.isEmpty(tag))
			return;

		AppEngine.getInstance().getNetworkManager().cancelTag(tag, true, CancelReason.CANCEL_REASON_USER);
	}

	/**
	 * After this, callbacks still in flight find no owner in sRequestMap and deliver nothing.
	 */
	public static void clearAll() {
		sPendingCallbackMap.clear();
		sRequestMap.clear();
	}

	protected abstract String getUrl();

	public BaseRequest(Activity activity) {
		this.activity = activity;
	}

	public BaseRequest() {
		super();
	}

	public BaseRequest setCancelable(boolean cancelAable) {
		this.cancelAable = cancelAable;
		return this;
	}

	public BaseRequest setDataKey(String dataKey) {
		this.dataKey = dataKey;
		return this;
	}

	public void setExtra(Object extra) {
		this.extra = extra;
	}

	public void setContext(boolean bindContext, Context context) {
		this.bindContext = bindContext;
		this.context = context;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public void setListener(RequestListener2 listener) {
		this.listener = listener;
	}

	public void setShowLoading(boolean showLoading) {
		this.showLoading = showLoading;
	}

	public void setKeepDialog(boolean keepDialog) {
		this.keepDialog = keepDialog;
	}

	public void setShowToast(boolean showToast) {
		this.showToast = showToast;
	}

	public void setCoinType(int coinType) {
		this.coinType = coinType;
	}

	public void setLoadingText(CharSequence loadingText) {
		this.loadingText = loadingText;
	}

	public void execute() {
		execute(null);
	}

	public void execute(RequestParams params) {
		execute(params, (byte) 1);
	}

	public void execute(RequestParams params, byte requestMode) {
		doRequest(getUrl(), params, requestMode);
	}

	public Object getExtra() {
		return extra;
	}

	public void dismissLoading() {
		if (loadingDialog != null && loadingDialog.isDialogShowing()) {
			loadingDialog.dismiss();
		}
	}

	public boolean isRequesting() {
		return requesting;
	}

	public void showLoading() {
		if (activity != null && loadingDialog == null) {
			loadingDialog = new LoadingDialog(activity);
		}
		if (activity != null && !loadingDialog.isDialogShowing()) {
			if (bindContext) {
				// loadingText is cast to String here, so a non-String CharSequence set through
				// setLoadingText would throw at this point.
				loadingDialog.showDialog((String) loadingText, bindContext);
			} else {
				loadingDialog.showNonCancelable((String) loadingText);
			}
		}
	}
	
	public void showSpecialLoading() {
		// Unlike showLoading, this also requires the showLoading flag and creates the dialog in
		// the special style; bindContext makes it cancelable.
		if (activity != null && showLoading && loadingDialog == null) {
			loadingDialog = new LoadingDialog(activity, LoadingDialog.LoadingDialogStyle.SPECIALSTYLE);
		}
		if (activity != null && showLoading && !loadingDialog.isDialogShowing()) {
			if (bindContext) {
				loadingDialog.showCancelable((String) loadingText, bindContext);
			} else {
				loadingDialog.showNonCancelable((String) loadingText);
			}
		}
	}

	private void doRequest(String url, RequestParams params, byte requestType) {
		requesting = true;
		// The dialog is shown before the callback decision so that its showing state can be
		// checked below.
		showSpecialLoading();
		Callback2 callback = null;
		// a callback is only needed when a listener or a visible dialog waits for the result
		if (listener != null || showLoading && loadingDialog != null && loadingDialog.isDialogShowing()) {
			callback = new Callback2(this);
			sRequestMap.put(callback.hashCode(), this);
		} else {
			// With no listener and no showing dialog, the request is still sent, but with a null
			// callback and no sRequestMap entry, and requesting is reset at once.
			requesting = false;
		}
		final NetworkManager networkManager = (NetworkManager) AppEngine.getInstance().getManager((byte) 1);
		RequestHandle handle = null;
		// Mode 1 uses sendRequest and mode 0 uses enqueueRequest, each with a context-free variant
		// when no context is bound; any other mode sends nothing and leaves handle null, so no tag
		// is applied.
		switch (requestType) {
		case 1:
			if (context != null && bindContext) {
				// The callback is listed under the bound context so that cancelAll can suppress
				// its failure toast.
				register(context, callback);
				handle = networkManager.sendRequest(context, url, params, callback);
			} else {
				handle = networkManager.sendRequestNoContext(url, params, callback);
			}
			break;
		case 0:
			if (context != null && bindContext) {
				register(context, callback);
				handle = networkManager.enqueueRequest(context, url, params, callback);
			} else {
				handle = networkManager.enqueueWithoutContext(url, params, callback);
			}
			break;
		default:
			break;
		}

		// Tagging lets cancelByTag cancel this request later.
		if (!TextUtils.isEmpty(tag) && handle != null)
			handle.tagRequest(tag);
	}

	private static class Callback2 implements NetworkCallbacks.TypedCallback {
		private BaseRequest owner;

		Callback2(BaseRequest request) {
		}

		@Override
		public void onSuccess(Object obj) {
			// The owner is looked up in sRequestMap by this callback's hash code, and the entry is
			// removed after handling, so each callback reports once.
			int callbackHashCode = hashCode();
			final BaseRequest owner = sRequestMap.get(callbackHashCode);
			if (owner != null) {
				owner.handleSuccess(obj, this);
				sRequestMap.remove(callbackHashCode);
			}

		}

		@Override
		public void onFailed(int errCode, String errMsg) {
			int callbackHashCode = hashCode();
			final BaseRequest owner = sRequestMap.get(callbackHashCode);
			if (owner != null) {
				owner.handleFailure(errCode, errMsg, this);
				sRequestMap.remove(callbackHashCode);
			}
		}

		@Override
		public void onErrorWithData(int errCode, String errMsg, Object errData) {
			CallbackUtils.notifyCallback(this, errCode, errMsg, errData);
		}
	}

	private void handleFailure(int errCode, String errMsg, Callback2 callback) {
		if (!keepDialog)
			dismissLoading();
		if (listener != null) {
			// The default failure text replaces an empty message only when a listener exists; the
			// toasts below use errMsg after that replacement.
			if (TextUtils.isEmpty(errMsg)) {
				errMsg = LOAD_FAILED_TEXT;
			}
			listener.onRequestFailure(this, errCode, errMsg);
		}
		// A bound request shows a toast only while its callback is still registered, that is, not
		// cleared by cancelAll; an unbound one shows it on context, or on activity if context is
		// null.
		if (bindContext) {
			if (showToast && isRegistered(context, callback)) {
				ToastUtils.show(context, errMsg, 2000);
			}
		} else {
			if (showToast && (context != null || activity != null)) {
				ToastUtils.show(context != null ? context : activity, errMsg, 2000);
			}
		}
		requesting = false;
		unregister(context, callback);
	}

	private void handleSuccess(Object obj, Callback2 callback) {
		// Unlike failure handling, the listener is told before the dialog is dismissed, and the
		// response is cast to a String.
		if (listener != null) {
			listener.onRequestSuccess(this, (String) obj);
		}
		if (!keepDialog)
			dismissLoading();

		// coinType stays -1 unless setCoinType was called.
		CoinUtils.checkCoinResponse((String) obj, getCoinType());

		requesting = false;
		unregister(context, callback);
	}

	public int getCoinType() {
		return this.coinType;
	}

	public interface RequestListener2 {
		void onRequestSuccess(BaseRequest request, String respStr);

		void onRequestFailure(BaseRequest request, int errCode, String msg);
	}
}
