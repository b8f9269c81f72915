/*
 * TextView that switches between a normal text and a selected text as its selected state changes.
 * Both texts come from the normalText and selectText XML attributes or from setSelectorText, and
 * every path shows the text that matches isSelected().
 */
package com.iflytek.elpmobile.pocket.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.TextView;

import com.iflytek.elpmobile.pocket.R;

public class TextSelectorTextView extends TextView{
	
	private CharSequence mNormalText ;
	private CharSequence mSelectorText ;

	public TextSelectorTextView(Context context) {
		this(context, null);
	}
	
	/**
	 * super runs first so isSelected() already holds the new state when the text is chosen.
	 */
	@Override
	public void setSelected(boolean selected) {
		super.setSelected(selected);
		if (isSelected()) {
			setText(mSelectorText);
		} else {
			setText(mNormalText);
		}
	}
		
	public void setSelectorText(CharSequence normalText, CharSequence selectorText) {
		mNormalText = normalText ;
        mSelectorText = selectorText;
        if (isSelected()) {
        	setText(mSelectorText);
        } else {
        	setText(mNormalText);
        }
	}
	
	/**
	 * Resolves both ids through getString, which throws Resources.NotFoundException for an unknown
	 * id.
	 */
	public void setSelectorText(int normalTextResId, int selectorTextResId) {
		setSelectorText(getResources().getString(normalTextResId), getResources().getString(selectorTextResId));
	}

	public TextSelectorTextView(Context context, AttributeSet attrs) {
		super(context, attrs);

		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TextSelectorTextView);

		// getText returns null for a missing attribute, and setText(null) then shows an empty
		// view.
		mNormalText = a.getText(R.styleable.TextSelectorTextView_normalText);
        mSelectorText = a.getText(R.styleable.TextSelectorTextView_selectText);
        setSelectorText(mNormalText, mSelectorText);
		// The TypedArray is recycled only after both texts have been read.
		a.recycle();
	}
}
