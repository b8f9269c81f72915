/*
 * Builds the home-page title bar: it inflates its children once and offers setters for the title,
 * the left area, the message badge and the right-side icons. A click on the left area finishes the
 * hosting activity when the back image is visible. Every other registered click goes to the
 * HeadClickListener and reports a HOME log event. setMessageNum caches messageNum so that
 * setRightButtonVisible can later decide whether to show the badge again.
 */
package com.iflytek.elpmobile.ailearning.ui.base;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.ailearning.R;
import com.iflytek.elpmobile.framework.analytics.LogInfoClient;
import com.iflytek.elpmobile.framework.analytics.LogModule;

/**
 * 首页标题栏
 */
public class MainHeadView extends RelativeLayout implements View.OnClickListener {
	private TextView titleText = null;
	private ImageView leftImage = null;
	private FrameLayout messageContainer = null;
	private TextView messageText = null;
	private ImageView moreButton = null;
	/**
	 * 消息个数
	 */
	private int messageNum = 0;
	/**
	 * The single optional receiver for clicks on the collect icon, the message area and the more
	 * button.
	 */
	private HeadClickListener headListener;
	private View leftView = null;

	public MainHeadView(Context context) {
		this(context, null);
	}

	public MainHeadView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	public interface HeadClickListener {
		void onHeadItemClick(View view);
	}

	private void initViews() {
		LayoutInflater.from(getContext()).inflate(R.layout.main_head_view_layout, this);
		messageText = (TextView) findViewById(R.id.head_message_text);
		moreButton = (ImageView) findViewById(R.id.head_more);
		messageContainer = (FrameLayout) findViewById(R.id.head_message);
		titleText = (TextView) findViewById(R.id.head_title);
		leftView = findViewById(R.id.head_left_view);
		leftView.setOnClickListener(this);
		leftImage = (ImageView) findViewById(R.id.head_left_img);
		findViewById(R.id.head_collect).setOnClickListener(this);
		messageContainer.setOnClickListener(this);
		moreButton.setOnClickListener(this);
	}

	/**
	 * 显示或隐藏消息红点
	 */
	public void showRedDot(boolean isEnable) {
		if (isEnable) {
			FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) messageText.getLayoutParams();
			int wh = (int) getContext().getResources().getDimension(R.dimen.px15);
			lp.width = wh;
			lp.height = wh;
			// The right margin is two thirds of the dot size. For example, a px15 of 15 pixels
			// gives a 15×15 dot with a 10-pixel margin.
			lp.setMargins(0, 0, (wh * 2) / 3, 0);
			messageText.setLayoutParams(lp);
			messageText.setBackgroundResource(R.drawable.bg_red_point);
		}
		// Hiding changes only visibility; the dot-sized layout params and red background set above
		// stay in place.
		messageText.setVisibility(isEnable ? View.VISIBLE : View.INVISIBLE);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.head_left_view) {
			// The cast assumes the view's context is an Activity. The left area acts as a back
			// button only while its image is visible.
			if (leftImage.getVisibility() == View.VISIBLE) {
				((Activity) getContext()).finish();
			}
		} else {
			if (headListener != null) {
				headListener.onHeadItemClick(v);
			}
			LogInfoClient.getInstance().report(LogModule.Module.HOME.moduleName, "1009", null);
		}

	}

	public void setLeftViewStatus(int status) {
		leftView.setVisibility(status);
	}

	public void setMessageNum(int messageNum) {
		this.messageNum = messageNum;
		if (messageNum > 0) {
			// Counts above 99 are capped for display: 120 shows "99+" and 7 shows "7". Zero or a
			// negative count hides the badge.
			if (messageNum > 99) {
				messageText.setText("99+");
			} else {
				messageText.setText(messageNum + "");
			}
			// isShown also checks every ancestor, so the badge stays hidden while the message area
			// or the bar is not on screen.
			if (messageContainer.isShown()) {
				messageText.setVisibility(View.VISIBLE);
			} else {
				messageText.setVisibility(View.INVISIBLE);
			}
		} else {
			messageText.setVisibility(View.INVISIBLE);
		}
	}

	public void setMyHeadListener(HeadClickListener listener) {
		this.headListener = listener;
	}

	public void setNewsImg(int resId) {
		((ImageView) findViewById(R.id.head_message_iv)).setImageResource(resId);
	}

	public void setNewsVisibility(boolean enable) {
		if (messageContainer != null) {
			messageContainer.setVisibility(enable ? View.VISIBLE : View.GONE);
		}
	}

	public void setRightButtonVisible(boolean visible) {
		if (visible) {
			messageContainer.setVisibility(View.VISIBLE);
			// This uses the count cached by setMessageNum, so the badge reappears only if a
			// positive count was set earlier.
			if (messageNum < 1) {
				messageText.setVisibility(View.INVISIBLE);
			} else {
				messageText.setVisibility(View.VISIBLE);
			}
			findViewById(R.id.head_collect).setVisibility(View.VISIBLE);
		} else {
			messageText.setVisibility(View.INVISIBLE);
			// INVISIBLE keeps the space of the message area, while the collect icon below is set
			// to GONE and removed from layout.
			messageContainer.setVisibility(View.INVISIBLE);
			findViewById(R.id.head_collect).setVisibility(View.GONE);
		}
	}

	public void setRightImg(int resid) {
		((ImageView) findViewById(R.id.head_collect)).setImageResource(resid);
	}

	public void setTitle(String title) {
		if (title != null) {
			titleText.setText(title);
		} else {
			titleText.setText("");
		}
	}
}
