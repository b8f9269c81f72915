/*
 * Holds the state that progress views share: a current value, a maximum, and a listener that
 * subclasses notify when the value changes. Every constructor funnels into the three-argument one,
 * which runs the View constructor and then init.
 */
package com.iflytek.elpmobile.pocketplayer.view.recordclass;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

public class BaseProgress extends View {
	
	/**
	 * Kept in the same units as mProgressMax; subclasses read it as the fraction progress /
	 * mProgressMax.
	 */
	protected int progress;
	protected int mProgressMax;
	protected OnProgressListener mListener;
	
	public BaseProgress(Context context) {
		this(context, null);
	}
	
	public int getProgress() {
		return this.progress;
	}
	
	public int getProgressMax() {
		return this.mProgressMax;
	}
	
	public void setProgressListener(OnProgressListener progressListener) {
		this.mListener = progressListener;
	}
	
	public void setProgressMax(int progressMax) {
		this.mProgressMax = progressMax;
	}
	
	public BaseProgress(Context context, @Nullable AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public BaseProgress(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		
		init();
	}
	
	private void init() {
	
	}
}
