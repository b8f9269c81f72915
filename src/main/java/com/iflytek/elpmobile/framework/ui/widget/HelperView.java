/*
 * Shows a hotline block with an underlined call button that opens a CallPhoneDialog when tapped.
 * Both constructors inflate the helper_view layout into this view and wire the button. An optional
 * txt_color XML attribute recolours the hotline text and the button together.
 */
package com.iflytek.elpmobile.framework.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.framework.R;

/**
 * 作用：帮助布局，显示telephone布局
 */
public class HelperView extends LinearLayout implements View.OnClickListener {

	private Context context;

	/**
	 * Colour read from txt_color; 0 means unset and keeps the layout's colours, so fully
	 * transparent black cannot be applied this way.
	 */
	private int txtColor;

	public HelperView(Context context) {
		super(context);
		this.initView(null);
	}

	public HelperView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.initView(attrs);
	}

	private void initView(AttributeSet attrs) {
		this.context = getContext();
		inflate(this.context, R.layout.helper_view, this);
		TextView callButton = (TextView) this
				.findViewById(R.id.btn_call_hotline);
		callButton.setOnClickListener(this);
		setTextFlag(callButton);
		TextView txtHotline = (TextView) this.findViewById(R.id.txt_hotline);

		if (attrs != null) {
			TypedArray a = this.context.obtainStyledAttributes(attrs,
					R.styleable.HelperView);
			if (a != null) {
				txtColor = a.getColor(R.styleable.HelperView_txt_color, 0);
				if (txtColor != 0) {
					txtHotline.setTextColor(txtColor);
					callButton.setTextColor(txtColor);
				}
				a.recycle();
			}
		}
	}

	private void setTextFlag(TextView textView) {
		// setFlags replaces every paint flag with underline alone, which is why anti-aliasing has
		// to be turned back on in the next line.
		textView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		textView.getPaint().setAntiAlias(true);// 抗锯齿
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_call_hotline) {
			callPhone();
		}
	}

	private void callPhone() {
		Dialog dialog = new CallPhoneDialog(context);
		dialog.show();
	}
}
