/*
 * Full-screen dialog with two buttons: one opens the system wireless settings, and the other
 * closes the dialog and calls back the caller. showDialog adds an instance under a fixed tag with
 * its listener, and dismissDialog looks up that same tag to remove it from outside.
 */
package com.iflytek.elpmobile.pocketplayer.view.recordclass;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.blankj.utilcode.util.NetworkUtils;
import com.iflytek.android.notch.CommonOperationDialog;
import com.iflytek.elpmobile.pocketplayer.R;
import com.iflytek.elpmobile.pocketplayer.view.KDKTDialogFragment;

public class KDKTRecordClassDisconnectDialog extends KDKTDialogFragment implements View.OnClickListener {
	
	private OnDisconnectDismissListener mListener;
	
	/**
	 * Not cancellable, so a back press or an outside touch leaves it open; it closes through the
	 * continue button or dismissDialog.
	 */
	public KDKTRecordClassDisconnectDialog() {
		setFullScreen(true);
		setCancelable(false);
	}
	
	
	/**
	 * Removes the dialog only when it is found and visible; commitAllowingStateLoss lets this run
	 * even after the activity has saved its state.
	 */
	public static void dismissDialog(FragmentManager fragmentManager) {
		Fragment fragment = fragmentManager.findFragmentByTag("kdkt_record_class_disconnect");
		if (fragment != null && fragment.isVisible()) {
			FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
			fragmentTransaction.remove(fragment);
			fragmentTransaction.commitAllowingStateLoss();
		}
	}
	
	public static void showDialog(FragmentManager manager, OnDisconnectDismissListener dismissListener) {
		KDKTRecordClassDisconnectDialog fgd = new KDKTRecordClassDisconnectDialog();
		fgd.setOnDismissListener(dismissListener);
		fgd.show(manager, "kdkt_record_class_disconnect");
	}
	
	@Override
	public void onClick(View view) {
		// Continue closes the dialog and calls back only when a listener is set; with none, the
		// tap does nothing. The settings button leaves the dialog open.
		if (view.getId() == R.id.btn_continue) {
			if (this.mListener != null){
				dismissAllowingStateLoss();
				this.mListener.onContinue();
			}
		} else if (view.getId() == R.id.btn_setting) {
			NetworkUtils.openWirelessSettings();
		}
	}
	
	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View contentView = inflater.inflate(R.layout.kdkt_zb_record_class_disconnect_view, container, false);
		// Relies on getDialog() being non-null, which holds when the fragment is shown as a
		// dialog, as showDialog does.
		CommonOperationDialog.getInstance().adaptWindow(getDialog().getWindow());
		
		// 监听
		contentView.findViewById(R.id.btn_setting).setOnClickListener(this);
		contentView.findViewById(R.id.btn_continue).setOnClickListener(this);
		
		return contentView;
	}
	
	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
	}
	
	@Override
	public void onStart() {
		super.onStart();
	}
	
	public void setOnDismissListener(OnDisconnectDismissListener mListener) {
		this.mListener = mListener;
	}
	
	/**
	 * 关闭监听器
	 */
	public interface OnDisconnectDismissListener {
		/**
		 * 继续观看
		 */
		void onContinue();
		
	}
}
