/*
 * Full-screen dialog that shows a logo, app name, title and content set through chained setters,
 * and passes its two button clicks to one listener. The constructor finds the views and wires the
 * click handling, so the setters can be called right after construction. The dialog never
 * dismisses itself, so the listener's owner must close it.
 */
package com.iflytek.elpmobile.framework.empower;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.elpmobile.framework.R;

public class EmpowerDialog extends Dialog implements View.OnClickListener {

	private EmpowerDialogListener listener;
	private ImageView logoView;
	private TextView appNameView;
	private TextView titleView;
	private TextView contentView;
	private Button leftButton;
	private Button rightButton;
	private Context context;

	public EmpowerDialog(Context context) {
		super(context, R.style.AlertDlgStyle);
		this.context = context;
		// Must run before setContentView, because Android rejects window features requested after
		// content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		LayoutInflater inflater = LayoutInflater.from(context);
		this.setContentView(inflater.inflate(R.layout.dialog_empower, null));
		this.getWindow().setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		// Back presses and outside touches do not close it, so closing depends on code such as the
		// button listener calling dismiss.
		this.setCancelable(false);
		// Runs after setContentView because findViewById searches the inflated content.
		findViews();
		bindListeners();
	}

	private void bindListeners() {
		leftButton.setOnClickListener(this);
		rightButton.setOnClickListener(this);
	}

	private void findViews() {
		logoView = (ImageView) findViewById(R.id.app_logo);
		appNameView = (TextView) findViewById(R.id.app_name);
		titleView = (TextView) findViewById(R.id.prompt_title);
		contentView = (TextView) findViewById(R.id.prompt_content);
		leftButton = (Button) findViewById(R.id.dialog_left);
		rightButton = (Button) findViewById(R.id.dialog_right);
	}

	/**
	 * Sets the drawable as the view's background, not as its image source.
	 */
	public EmpowerDialog setLogo(int id) {
		logoView.setBackgroundResource(id);
		return this;
	}

	public EmpowerDialog setAppName(String name) {
		appNameView.setText(name);
		return this;
	}

	public EmpowerDialog setListener(EmpowerDialogListener listener) {
		this.listener = listener;
		return this;
	}

	public EmpowerDialog setContent(String content) {
		contentView.setText(content);
		return this;
	}

	/**
	 * With a String argument this overload is chosen over Dialog.setTitle(CharSequence), so the
	 * text goes to the layout's title view.
	 */
	public EmpowerDialog setTitle(String title) {
		titleView.setText(title);
		return this;
	}

	public interface EmpowerDialogListener {
		void onRightClick();

		void onLeftClick();
	}

	@Override
	public void onClick(View v) {
		// With no listener set, clicks do nothing and the dialog stays open.
		int id = v.getId();
		if (id == R.id.dialog_left) { // 左侧按钮
		
			if (listener != null) {
				listener.onLeftClick();
			}

		} else if (id == R.id.dialog_right) {
			
			if (listener != null) {
				listener.onRightClick();
			}

		}
	}

}
