/*
 * Lays children out left to right and wraps them onto a new line when the next one would pass the
 * width. onMeasure records each line's height in lineHeights, and onLayout walks that list to
 * place the children. Layout therefore relies on the list filled by the measure pass before it.
 * Spacing comes from XML attributes or setSpacing.
 */
package com.iflytek.elpmobile.paper.ui.learningresource.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.iflytek.elpmobile.R;

import java.util.ArrayList;
import java.util.List;

public class FlowLayout extends ViewGroup {

	private int horizontalSpacing = 0;
	private int verticalSpacing = 0;
	
	/**
	 * Filled by onMeasure; each entry except the last includes verticalSpacing, so onLayout can
	 * advance by the entry alone.
	 */
	private List<Integer> lineHeights = new ArrayList<Integer>();
	
	public FlowLayout(Context context) {
		super(context);
	}

	public FlowLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public FlowLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FlowLayout);
		horizontalSpacing = a.getDimensionPixelSize(R.styleable.FlowLayout_item_horizontal_divide, 0);
		verticalSpacing = a.getDimensionPixelSize(R.styleable.FlowLayout_item_vertical_divide, 0);
		a.recycle();
	}

	/**
	 * Only stores the values; they take effect at the next measure pass.
	 */
	public void setSpacing(int horizontal, int vertical) {
		horizontalSpacing = horizontal;
		verticalSpacing = vertical;
	}

	/**
	 * Children get MarginLayoutParams because measure and layout cast every child's params to that
	 * type.
	 */
	@Override
	public LayoutParams generateLayoutParams(AttributeSet attrs) {
		return new MarginLayoutParams(getContext(), attrs);
	}

	@Override
	protected LayoutParams generateDefaultLayoutParams() {
		return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	}

	@Override
	protected LayoutParams generateLayoutParams(LayoutParams p) {
		return new MarginLayoutParams(p);
	}

	/**
	 * For each recorded line, places children until the next one would pass the measured width,
	 * then moves lineTop down by that line's height.
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int childIndex = 0;
		int lineTop = 0;
		int layoutWidth = getMeasuredWidth();
		int itemCount = getChildCount();
		for (Integer integer : lineHeights) {
			int lineHeight = integer.intValue();
			int lineStart = 0;
			while(childIndex < itemCount) {
				View view = getChildAt(childIndex);
				int childWidth = view.getMeasuredWidth();
				int childHeight = view.getMeasuredHeight();
				MarginLayoutParams params = (MarginLayoutParams) view.getLayoutParams();
				if(lineStart + childWidth + params.leftMargin + params.rightMargin > layoutWidth) {
					// a child too wide for an empty line is still consumed on this line
					if(lineStart == 0) {
						view.layout(params.leftMargin, lineTop + params.topMargin, 
								layoutWidth - params.rightMargin, lineTop + params.topMargin + childHeight);
						childIndex++;
					}
					break;
				}
				view.layout(lineStart + params.leftMargin, lineTop + params.topMargin, 
						lineStart + childWidth + params.leftMargin, childHeight + lineTop + params.topMargin);
				lineStart += (childWidth + params.leftMargin + params.rightMargin + horizontalSpacing);
				childIndex++;
			}
			lineTop += lineHeight;
		}
		
	}

	/**
	 * Uses measureChild, which leaves margins out, so margins and spacing are added here by hand.
	 * Example: width 300, three 100 px children, no margins, spacing 10. The line width goes 110,
	 * then 220, and the third child (220+100 > 300) wraps. Result: width max(220, 110) = 220, and
	 * two lines.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		lineHeights.clear();
		
		int modeWidth = MeasureSpec.getMode(widthMeasureSpec);
		int modeHeight = MeasureSpec.getMode(heightMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);
		
		// With no children, a non-AT_MOST width and an exact height, the given size is taken
		// directly.
		if(getChildCount() == 0 && modeWidth != MeasureSpec.AT_MOST && modeHeight == MeasureSpec.EXACTLY) {
			setMeasuredDimension(widthSize, heightSize);
			return;
		}
		
		int itemCount = getChildCount();
		if(itemCount == 0) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			return;
		}
		
		int calcWidth = 0;
		int calcHeight = 0;
		
		int calcLineWidth = 0;
		int calcLineHeight = 0;
		for(int i=0; i<itemCount; i++) {
			View view = getChildAt(i);
			measureChild(view, widthMeasureSpec, heightMeasureSpec);
			int childWidth = view.getMeasuredWidth();
			int childHeight = view.getMeasuredHeight();
			MarginLayoutParams params = (MarginLayoutParams) view.getLayoutParams();
			if(calcLineWidth + childWidth + params.leftMargin + params.rightMargin > widthSize) {
				calcWidth = Math.max(calcWidth, calcLineWidth);
				calcHeight += (calcLineHeight + verticalSpacing);
				lineHeights.add(calcLineHeight + verticalSpacing);
				calcLineWidth = childWidth + params.leftMargin + params.rightMargin + horizontalSpacing;
				calcLineHeight = childHeight + params.topMargin + params.bottomMargin;
			} else {
				calcLineWidth += (childWidth + params.leftMargin + params.rightMargin + horizontalSpacing);
				calcLineHeight = Math.max(calcLineHeight, childHeight + params.topMargin + params.bottomMargin);
			}
			//如果是最后一个，则将当前记录的最大宽度和宽度累加值进行比较，并将高度累加
			if(i == itemCount - 1) {
				calcHeight += calcLineHeight;
				calcWidth = Math.max(calcWidth, calcLineWidth);
				lineHeights.add(calcLineHeight);
			}
		}
		
		// An AT_MOST width shrinks to the widest line, and any non-EXACTLY height uses the summed
		// line heights.
		setMeasuredDimension(modeWidth == MeasureSpec.AT_MOST ? calcWidth : widthSize,
				modeHeight == MeasureSpec.EXACTLY ? heightSize : calcHeight);
	}

}
