/*
 * Presenter that builds its own ZhiMallModel with itself as the model's callback. It starts the
 * login request and relays the parsed result to the attached MallView.
 */
package com.iflytek.elpmobile.ailearning.ui.mall.presenter;

import android.content.Context;

import com.iflytek.elpmobile.ailearning.ui.mall.ZhiMallContract;
import com.iflytek.elpmobile.ailearning.ui.mall.model.MallLoginInfo;
import com.iflytek.elpmobile.ailearning.ui.mall.model.ZhiMallModel;

/**
 * <p>描述：商城业务层</p>
 */
public class MallLoginPresenter extends ZhiMallContract.MallPresenter implements ZhiMallModel
		.OnZhiMallModelCallback
{

	private ZhiMallModel model;

	public MallLoginPresenter()
	{
		model = new ZhiMallModel(this);
	}

	@Override
	public void onRequestMallLoginSuccess(MallLoginInfo mallLoginInfo)
	{

		// The reply can arrive after the view has detached; in that case the result is dropped.
		if (isViewAttached())
		{

			getView().onRequestMallLoginSuccess(mallLoginInfo);

		}
	}


	@Override
	public void requestMallLogin(Context context)
	{

		// No request is sent while no view is attached.
		if (isViewAttached())
		{

			model.onRequestMallLogin(context);

		}
	}
}
