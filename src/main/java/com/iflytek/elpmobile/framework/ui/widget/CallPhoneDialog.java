/*
 * Shows a bottom-anchored, full-width dialog with a phone number and call and cancel buttons. The
 * call button hands the displayed number to the system dialer and closes the dialog.
 */
package com.iflytek.elpmobile.framework.ui.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.TextView;

import com.iflytek.elpmobile.framework.R;

public class CallPhoneDialog extends Dialog implements android.view.View.OnClickListener {


	private TextView mobileText;
	private String phoneNumber;
	/**
	 * This context is used to start the dial activity, so it must be an Activity, since onClick
	 * casts it.
	 */
	private Context context;

	public CallPhoneDialog(Context context) {
		super(context, R.style.AlertDlgStyle);
		this.context = context;
		// 自定义无标题，一定要放在setContentVie之前
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	public CallPhoneDialog(Context context, String phoneNumber) {
		super(context, R.style.AlertDlgStyle);
		this.context = context;
		this.phoneNumber = phoneNumber;
		// 自定义无标题，一定要放在setContentVie之前
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btn_call_phone) {
			// The number is read back from the text view, not from phoneNumber, so the
			// one-argument constructor dials whatever text the layout holds. ACTION_DIAL opens the
			// dialer with the number filled in but places no call.
			Intent intent = new Intent(Intent.ACTION_DIAL, Uri
					.parse("tel:" + mobileText.getText()));
			((Activity) context).startActivity(intent);
			dismiss();
		} else if (id == R.id.btn_cancel) {
			dismiss();
		}

	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.call_phone_dialog);
		// 设置窗口显示动画
		this.getWindow().setWindowAnimations(R.style.BottomPopAnimation);
		// 获取窗口对象以修改对话框的布局设置
		Window dialogWindow = this.getWindow();
		// 设置对话框显示位置
		dialogWindow.setGravity(Gravity.BOTTOM);
		// 设置宽度
		dialogWindow.setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		this.setCancelable(true);
		this.setCanceledOnTouchOutside(true);
		findViewById(R.id.btn_call_phone).setOnClickListener(this);
		findViewById(R.id.btn_cancel).setOnClickListener(this);
		mobileText = (TextView) findViewById(R.id.txt_mobile);
		// A null or empty number leaves the layout's own text in place.
		if (!TextUtils.isEmpty(phoneNumber)) {
			mobileText.setText(phoneNumber);
		}

	}

}
