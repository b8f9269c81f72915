/*
 * Defines the mall's MVP contract: a model that requests a mall login, a view that also takes the
 * model's login-success callback, and an abstract presenter bound to that view which starts the
 * request.
 */
package com.iflytek.elpmobile.ailearning.ui.mall;

import android.content.Context;

import com.iflytek.elpmobile.ailearning.ui.mall.model.ZhiMallModel;
import com.iflytek.elpmobile.framework.mvp.BasePresenter;
import com.iflytek.elpmobile.framework.mvp.MvpView;

public class ZhiMallContract
{

	public interface IZhiMallModel
	{
		void onRequestMallLogin(Context context);
	}

	public interface MallView extends MvpView, ZhiMallModel.OnZhiMallModelCallback
	{

	}

	public static abstract class MallPresenter extends BasePresenter<MallView>
	{

		public abstract void requestMallLogin(Context context);

	}

}
