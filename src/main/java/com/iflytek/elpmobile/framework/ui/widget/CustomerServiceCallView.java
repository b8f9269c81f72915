/*
 * Shows customer-service call buttons and opens a CallPhoneDialog when one is tapped. The layout
 * depends on AppConstants.appType: the POCKET variant has two underlined numbers, each dialing the
 * number in its own text. Every other type has one underlined hotline button that opens the dialog
 * without a number.
 */
package com.iflytek.elpmobile.framework.ui.widget;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.framework.R;
import com.iflytek.elpmobile.framework.entities.AppConstants;
import com.iflytek.elpmobile.framework.entities.AppType;

public class CustomerServiceCallView extends LinearLayout implements View.OnClickListener{
	
	private Context context;
	private TextView phoneOneView;
	private TextView phoneTwoView;

	public CustomerServiceCallView(Context context) {
		super(context);
		initView(null);
	}

	public CustomerServiceCallView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(attrs);
	}
			
	private void callHotline() {
		CallPhoneDialog dialog = new CallPhoneDialog(context);
		dialog.show();
	}
	
	private void callNumber(String phoneNumber) {
		CallPhoneDialog dialog = new CallPhoneDialog(context, phoneNumber);
		dialog.show();
	}
	
	private void initView(AttributeSet attrs) {
		this.context = getContext();
		if(AppConstants.appType == AppType.POCKET) {
			View.inflate(context, R.layout.pocket_app_customer_service_view, this);
			phoneOneView = (TextView)findViewById(R.id.bt_call_phone_one);
			phoneTwoView = (TextView)findViewById(R.id.bt_call_phone_two);
			phoneOneView.setOnClickListener(this);
			phoneTwoView.setOnClickListener(this);
			setTextFlag(phoneOneView);
			setTextFlag(phoneTwoView);
		} else {
			View.inflate(context, R.layout.customer_service_view, this);
			TextView view = (TextView)findViewById(R.id.btn_call_hotline);
			view.setOnClickListener(this);
			setTextFlag(view);
		}
		
	}
	
	private void setTextFlag(TextView textView) {
		// setFlags replaces all paint flags with underline alone, so anti-aliasing has to be
		// turned back on afterwards.
		textView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		textView.getPaint().setAntiAlias(true);
	}
	
	@Override
	public void onClick(View view) {
		int i = view.getId();
		// The hotline id is checked first because outside POCKET the phone views are null, and the
		// hotline button is the only view using this listener there.
		if (i == R.id.btn_call_hotline) {
			callHotline();

		} else if (i == phoneOneView.getId()) {
			// The displayed text is passed unchanged as the number to dial.
			callNumber(phoneOneView.getText().toString());

		} else if (i == phoneTwoView.getId()) {
			callNumber(phoneTwoView.getText().toString());

		}

	}
	
}
