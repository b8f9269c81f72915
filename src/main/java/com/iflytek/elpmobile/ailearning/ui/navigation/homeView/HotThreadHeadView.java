/*
 * Header row for a home-page section whose only behavior is its more_txt link. initView inflates
 * the layout at full width; a tap on more_txt sends a message with what 3003 to MainActivity
 * through the app's framework manager and reports event "1004" under the HOME log module. The
 * other lifecycle hooks do nothing.
 */
package com.iflytek.elpmobile.ailearning.ui.navigation.homeView;

import android.content.Context;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.iflytek.app.zxcorelib.widget.homeview.HomeHeaderBaseView;
import com.iflytek.elpmobile.ailearning.AppEngine;
import com.iflytek.elpmobile.ailearning.R;
import com.iflytek.elpmobile.ailearning.ui.MainActivity;
import com.iflytek.elpmobile.framework.analytics.LogInfoClient;
import com.iflytek.elpmobile.framework.analytics.LogModule;

/**
 * 首页热帖头部视图
 */
public class HotThreadHeadView extends HomeHeaderBaseView {

	public HotThreadHeadView(Context context, String pageName) {
		super(context, pageName);
	}

	@Override
	public void initView() {
		// Full parent width, with the height wrapping the inflated content.
		this.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		LayoutInflater.from(mContext).inflate(R.layout.head_home_hot_thread_header_layout, this);

		findViewById(R.id.more_txt).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				Message msg = Message.obtain();
				msg.what = 3003;
				AppEngine.getInstance().getFrameworkManager().dispatchMessage(MainActivity.class, msg);

				LogInfoClient.getInstance().report(LogModule.Module.HOME.moduleName, "1004", null);
			}
			
		});
	}

	@Override
	public void initData() {
	}

	@Override
	public void onDestory() {
	}

	@Override
	public void onRefresh() {
	}

	@Override
	public void onMessageMsg(Message msg) {
	}

	@Override
	public void onResume() {
	}

	@Override
	public void onPause() {
	}


}
