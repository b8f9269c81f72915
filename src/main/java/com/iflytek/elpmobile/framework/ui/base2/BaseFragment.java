/*
 * Base fragment that drives the FragmentLifecycle hooks (onFragmentCreate, onCreateFragmentView,
 * onFragmentResume, onFragmentPause, onFragmentDestroyView, onFragmentDestroy) from the Android
 * callbacks and owns a loading dialog. onAttach stores the host activity as the context, and as
 * the message listener when it implements FragmentMessageListener. onCreate then builds the dialog
 * against that activity. Dismissals come back through onDismiss, which may cancel network requests
 * keyed by the stored context.
 */
package com.iflytek.elpmobile.framework.ui.base2;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.iflytek.elpmobile.framework.core.AppCore;
import com.iflytek.elpmobile.framework.ui.base.FragmentLifecycle;
import com.iflytek.elpmobile.framework.ui.base.FragmentMessageListener;
import com.iflytek.elpmobile.framework.ui.widget.LoadingDialog;

/**
 * Fragment基类
 */
public abstract class BaseFragment extends Fragment implements FragmentLifecycle, LoadingDialog.DismissListener
{
	/**
	 * Host activity, set in onAttach; it is the context passed when requests are cancelled on
	 * dismiss.
	 */
	protected Context mContext;
	protected LoadingDialog mLoadingDialog;
	/**
	 * Stays null unless the host activity implements FragmentMessageListener.
	 */
	public FragmentMessageListener mMessageListener;

	public void dismissLoading()
	{
		if (null != mLoadingDialog)
		{
			mLoadingDialog.dismiss();
			// Cleared so a later showLoading builds a fresh dialog.
			mLoadingDialog = null;
		}
	}

	public boolean onFragmentBackPressed()
	{
		return false;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);
		this.mContext = activity;
		if (activity instanceof FragmentMessageListener)
		{
			this.mMessageListener = (FragmentMessageListener) activity;

		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		mLoadingDialog = new LoadingDialog(getActivity());
		mLoadingDialog.setDismissListener(this);

		onFragmentCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// The base view is discarded; the subclass hook supplies the layout.
		super.onCreateView(inflater, container, savedInstanceState);
		return onCreateFragmentView(inflater, container, savedInstanceState);
	}

	@Override
	public void onDestroy()
	{
		// Runs before onFragmentDestroy, so the dialog is already gone when subclass cleanup
		// starts.
		dismissLoading();
		onFragmentDestroy();
		super.onDestroy();
	}

	@Override
	public void onDestroyView()
	{
		onFragmentDestroyView();
		super.onDestroyView();
	}

	@Override
	public void onDismiss(int result)
	{
		// Only results 2 and 1 (back key, timeout) cancel this page's requests; any other result is ignored.
		if (2 == result || 1 == result)
		{
			AppCore.getInstance().getNetworkManager().cancelByContextType(mContext, result);
		}
	}

	public void onMessageMsg(Message msg)
	{

	}

	@Override
	public void onPause()
	{
		super.onPause();
		onFragmentPause();
	}

	@Override
	public void onResume()
	{
		super.onResume();
		onFragmentResume();
	}

	@Override
	public void onStart()
	{
		super.onStart();
	}

	/**
	 * 显示等待提示
	 * 
	 * @param message
	 */
	public void showLoading(String message)
	{
		// Defaults to a cancelable dialog.
		showLoading(message, true);
	}

	/**
	 * 显示等待提示
	 * 
	 * @param message
	 * @param cancelable
	 */
	public void showLoading(String message, boolean cancelable)
	{
		if (null == mLoadingDialog)
		{
			mLoadingDialog = new LoadingDialog(getActivity());
		}
		// Listener and style are set again on every call because the dialog may have just been
		// recreated after dismissLoading.
		mLoadingDialog.setDismissListener(this);
		mLoadingDialog.setStyle(LoadingDialog.LoadingDialogStyle.SPECIALSTYLE);
		mLoadingDialog.showCancelable(message, cancelable);
	}
}
