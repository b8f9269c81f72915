/*
 * Maps a home view tag string to a header view by comparing it, in order, against the BANNER,
 * APP_MENU, HOT_THREAD_HEAD, SECRET_PAPER, BRUSHING_PRACTICES and POPULAR_BANNER tag values.
 */
package com.iflytek.elpmobile.ailearning.ui.navigation.homeView;

import android.content.Context;
import android.text.TextUtils;

import com.iflytek.app.zxcorelib.widget.homeview.HomeHeaderBaseView;
import com.iflytek.elpmobile.framework.ui.homeview.ViewTag;

public class HomeViewFactory {
	// 目前没有任何类型在此处创建视图，总是返回 null
	public static HomeHeaderBaseView createHomeView(Context context, String viewTag){
		HomeHeaderBaseView view = null;
		// TextUtils.equals treats two nulls as equal, so a null viewTag matches only a tag whose
		// value is also null, and an unmatched tag falls through to the same return.
		if(TextUtils.equals(viewTag, ViewTag.BANNER.getValues())){

		} else if (TextUtils.equals(viewTag, ViewTag.APP_MENU.getValues())) {
		}  else if (TextUtils.equals(viewTag, ViewTag.HOT_THREAD_HEAD.getValues())) {
		} else if (TextUtils.equals(viewTag, ViewTag.SECRET_PAPER.getValues())){
		} else if (TextUtils.equals(viewTag, ViewTag.BRUSHING_PRACTICES.getValues())){
		} else if (TextUtils.equals(viewTag, ViewTag.POPULAR_BANNER.getValues())) {
		}
		return view;
	}
}
