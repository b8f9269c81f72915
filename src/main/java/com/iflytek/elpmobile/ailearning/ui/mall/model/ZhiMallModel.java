/*
 * Sends the mall login request through the app's shared network manager and passes the parsed
 * MallLoginInfo to the callback given at construction. In this package that callback is
 * MallLoginPresenter.
 */
package com.iflytek.elpmobile.ailearning.ui.mall.model;

import android.content.Context;

import com.google.gson.Gson;
import com.iflytek.app.zxcorelib.network.CallbackUtils;
import com.iflytek.elpmobile.ailearning.AppEngine;
import com.iflytek.elpmobile.ailearning.ui.mall.ZhiMallContract;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;

/**
 * <p>描述：商城Model</p>
 */
public class ZhiMallModel implements ZhiMallContract.IZhiMallModel
{

	public interface OnZhiMallModelCallback
	{
		void onRequestMallLoginSuccess(MallLoginInfo mallLoginInfo);
	}

	private OnZhiMallModelCallback mCallback;


	public ZhiMallModel(OnZhiMallModelCallback callback) {
		mCallback = callback;
	}

	@Override
	public void onRequestMallLogin(Context context)
	{
		// The request goes out through getExamList on the shared network manager, and the
		// anonymous TypedCallback below handles its reply.
		AppEngine.getInstance().getNetworkManager().getExamList(context, new NetworkCallbacks.TypedCallback()
		{
			@Override
			public void onFailed(int errorId, String errorMsg)
			{

			}

			@Override
			public void onSuccess(Object data)
			{

				try
				{

					// The response object is turned into text and parsed as MallLoginInfo. Any
					// parse error, or any exception thrown by the callback, is printed and
					// swallowed, so a bad reply never reaches the view.
					MallLoginInfo mallLoginInfo = new Gson().fromJson(data.toString(), MallLoginInfo.class);
					mCallback.onRequestMallLoginSuccess(mallLoginInfo);

				} catch (Exception e)
				{
					e.printStackTrace();
				}
			}

			@Override
			public void onErrorWithData(int errorId, String errorMsg, Object objData)
			{
				// Error replies that carry data are handed to CallbackUtils.notifyCallback
				// together with this callback.
				CallbackUtils.notifyCallback(this, errorId, errorMsg, objData);
			}
		});
	}
}
