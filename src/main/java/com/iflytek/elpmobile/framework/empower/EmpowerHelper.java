/*
 * Decides whether the user must grant authorization, drives the prompt dialog for it and reports
 * each outcome through EmpowerHelperCallback. handleType is the entry point: bind shows the prompt
 * at once. Login reports onAuthorized straight away for a parent with no student; otherwise it
 * asks the network manager for the status with a loading dialog shown, and shows the prompt only
 * when the reply says not authorized. The right button reports onBindSuccess and the left reports
 * onBindCancelled, each after dismissing the loading dialog and the current prompt. Context and
 * callback are held weakly, so reports are skipped once the callback has been collected.
 */
package com.iflytek.elpmobile.framework.empower;

import android.app.Activity;
import android.content.Context;

import com.iflytek.elpmobile.framework.R;
import com.iflytek.elpmobile.framework.core.AppCore;
import com.iflytek.elpmobile.framework.empower.EmpowerDialog.EmpowerDialogListener;
import com.iflytek.elpmobile.framework.entities.AppConstants;
import com.iflytek.elpmobile.framework.entities.AppType;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks.TypedCallback;
import com.iflytek.elpmobile.framework.ui.widget.LoadingDialog;
import com.iflytek.elpmobile.framework.utils.StringUtils;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

public class EmpowerHelper implements EmpowerDialogListener {
	public static enum EmpowerType {
		bind, login
	}

	private WeakReference<Context> contextRef;
	private WeakReference<EmpowerHelperCallback> callbackRef;
	protected LoadingDialog loadingDialog;
	private EmpowerDialog dialog;
	/**
	 * Shared lock for showLoading and dismissLoading, so a show's style-then-show pair and a
	 * dismiss do not interleave.
	 */
	private final String dialogLockKey = "dialogLocker";
	/**
	 * When false, showLoading does nothing, but dismissLoading still runs either way.
	 */
	private boolean loadingEnabled = true;

	public EmpowerHelper(Context context, EmpowerHelperCallback callback) {
		this.contextRef = new WeakReference<Context>(context);
		this.loadingDialog = new LoadingDialog(context);
		this.callbackRef = new WeakReference<EmpowerHelperCallback>(callback);
	}

	private void startLoginFlow() {

		// A parent account with no student info is reported as authorized with no request and no
		// dialog.
		if (UserManager.getInstance().isParent()
				&& UserManager.getInstance().getStudentInfo() == null) {
			EmpowerHelperCallback callback = callbackRef.get();
			if (callback != null) {
				callback.onAuthorized();
			}
			return;
		}
		showLoading("");
		AppCore.getInstance().getNetworkManager().getAuthorizationStatus(contextRef.get(), new TypedCallback() {

			@Override
			public void onSuccess(Object result) {
				dismissLoading();
				// Falls through to onRequestFailed when the result is null, blank or not a JSON
				// object, and a parsed reply always returns early. For example, "{}" gives
				// hasAuthorized false and shows the login prompt, while {"hasAuthorized":true}
				// calls onAuthorized.
				if (result != null) {
					if (!StringUtils.isBlank(result.toString())) {
						try {
							JSONObject jo = new JSONObject(result.toString());

							boolean hasAuthorized = jo.optBoolean(
									"hasAuthorized", false);
							if (!hasAuthorized) {
								showLoginDialog();
							} else {
								EmpowerHelperCallback callback = callbackRef.get();
								if (callback != null) {
									callback.onAuthorized();
								}
							}
							return;
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
				EmpowerHelperCallback failedCallback = callbackRef.get();
				if (failedCallback != null) {
					failedCallback.onRequestFailed();
				}
			}

			@Override
			public void onFailed(int errorID, String description) {

				dismissLoading();
				EmpowerHelperCallback callback = callbackRef.get();
				if (callback != null) {
					callback.onRequestFailed();
				}
			}

		});
	}

	private void dismissLoading() {
		synchronized (dialogLockKey) {
			loadingDialog.dismiss();
		}
	}

	private void showBindDialog() {
		// Replaces the field, so a later dismissDialog reaches only this newest prompt.
		dialog = new EmpowerDialog(contextRef.get());
		int iconLogo = R.drawable.icon_logo;
		String appNamerId = "智学网";

		// appType is a single value, so at most one of these two overrides applies, and any other
		// type keeps the default logo and name.
		if (AppType.POCKET == AppConstants.appType) {
			iconLogo = R.drawable.icon_pocket_logo;
			appNamerId = "智学网校";
		}
		if (AppType.AI_LEARNING == AppConstants.appType) {
			iconLogo = R.drawable.icon_ailearning_logo;
			appNamerId = "小鹰爱学";
		}

		// The title string is used as a format pattern, with the app name as its argument.
		EmpowerDialog dialogTemp = dialog.setLogo(iconLogo)
				.setAppName(appNamerId)
				.setTitle(
						String.format(
								contextRef.get().getString(
										R.string.login_empower_tips_title),
								appNamerId))
				.setContent(contextRef.get().getString(R.string.bind_empower_tips))
				.setListener(this);
		dialogTemp.show();
	
	}

	private void showLoading(String msg) {
		if (!loadingEnabled) {
			return;
		}

		synchronized (dialogLockKey) {
			loadingDialog.setStyle(LoadingDialog.LoadingDialogStyle.SPECIALSTYLE);
			loadingDialog.showCancelable(msg, false);
		}
	}

	private void showLoginDialog() {

		int iconLogo = R.drawable.icon_logo;
		String appNamerId = "智学网";

		if (AppType.POCKET == AppConstants.appType) {
			iconLogo = R.drawable.icon_pocket_logo;
			appNamerId = "智学网校";
		}
		if (AppType.AI_LEARNING == AppConstants.appType) {
			iconLogo = R.drawable.icon_ailearning_logo;
			appNamerId = "小鹰爱学";
		}
		// The context must be an Activity or the cast throws. If the context is gone, finishing or
		// destroyed, no prompt is shown and no callback is made.
		if (contextRef.get() == null
				|| ((Activity) contextRef.get()).isFinishing()
				|| ((Activity) contextRef.get()).isDestroyed()) {
			return;
		}
		dialog = new EmpowerDialog(contextRef.get());

		EmpowerDialog dialogTemp = dialog.setLogo(iconLogo)
				.setAppName(appNamerId)
				.setTitle(
						String.format(
								contextRef.get().getString(
										R.string.login_empower_tips_title),
								appNamerId))
				.setContent(contextRef.get().getString(R.string.login_empower_tips))
				.setListener(this);
		dialogTemp.show();
	}

	@Override
	public void onRightClick() {
		dismissLoading();
		dismissDialog();
		if (callbackRef.get() != null) {
			callbackRef.get().onBindSuccess();
		}

	}

	@Override
	public void onLeftClick() {
		dismissLoading();
		dismissDialog();
		if (callbackRef.get() != null) {
			callbackRef.get().onBindCancelled();
		}

	}

	public void submitBindRequest(String cs) {
		AppCore.getInstance().getNetworkManager().addAuthorization(contextRef.get(), cs, new TypedCallback() {

			@Override
			public void onSuccess(Object object) {
			}

			@Override
			public void onFailed(int errorID, String description) {
				
			}
		});
	}

	public void submitUnbindRequest(String cs) {
		AppCore.getInstance().getNetworkManager().cancelAuthorization(contextRef.get(), cs, new TypedCallback() {

			@Override
			public void onSuccess(Object object) {
			}

			@Override
			public void onFailed(int errorID, String description) {
			}
		});
	}

	public void dismissDialog() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	public interface EmpowerHelperCallback {
		void onAuthorized();

		void onRequestFailed();

		void onBindSuccess();

		void onBindCancelled();
	}

	/**
	 * Affects only loading dialogs shown after the call, so set it before handleType.
	 */
	public void setLoadingEnabled(boolean isEnable) {
		loadingEnabled = isEnable;
	}

	/**
	 * t must not be null, because a switch on a null enum throws NullPointerException.
	 */
	public void handleType(EmpowerType t) {
		switch (t) {
		case bind:
			showBindDialog();
			break;

		case login:
			startLoginFlow();
			break;

		default:
			break;
		}
	}
}
