/*
 * Builds a fixed-height title bar from an inflated layout that has a clickable left area, a
 * clickable right area, a centre title and a middle view. The constructor inflates the layout,
 * looks up the child views and wires the two click areas, then reads any XML attributes. Setters
 * change the text, images, sizes, colours and visibility of those children later. Clicks go to an
 * OnHeadClickListener when one is set; without one, the left area can close the host activity.
 */
package com.iflytek.elpmobile.framework.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.framework.R;

public class HeadViewNew extends FrameLayout implements View.OnClickListener {
	
	/**
	 * Root of the inflated layout and the only child this FrameLayout adds;
	 * setLayoutBackgroundColor colours this view.
	 */
	private View headLayout = null;
	
    /**
     * Inner container that receives the headBackground XML attribute, unlike
     * setLayoutBackgroundColor, which colours headLayout instead.
     */
    private RelativeLayout rootInsideView;
	
	private LinearLayout rootView;		//根LinearLayout
	
	private View leftView = null;
	
	private View rightView = null;
	
	private View midleView = null;
	
	private ImageView leftImage = null;
	
	private ImageView rightImage = null;
	
	private TextView titleView = null;
	
	private TextView leftTextView = null;
	
	private TextView rightTextView = null;
	
	/**
	 * Badge on the right area; every right-area click hides it, and only
	 * setRightRedPointViewStatus shows it again.
	 */
	private ImageView rightRedPointView;
	
	/**
	 * Receives left and right clicks; while it is null, a left click falls back to finishing the
	 * activity.
	 */
	private OnHeadClickListener headListener = null;

	public HeadViewNew(Context context) {
		this(context, null);
	}
	
	public HeadViewNew(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		initView(context, attrs);
	}
	
	private void initView(Context context, AttributeSet attrs) {
		// The layout is inflated without a parent and then added, so its root layout params from
		// XML are not applied; every findViewById below relies on this addView having run first.
		headLayout = LayoutInflater.from(getContext()).inflate(R.layout.head_view_new_layout, null);
		this.addView(headLayout);
		
		rootInsideView = (RelativeLayout) findViewById(R.id.head_root_inside);
		rootView = (LinearLayout) findViewById(R.id.head_root);
		leftView = findViewById(R.id.head_left_view);
		leftImage = (ImageView) findViewById(R.id.head_left_img);
		rightView = findViewById(R.id.head_right_view);
		rightImage = (ImageView) findViewById(R.id.head_right_img);
		rightRedPointView = (ImageView) findViewById(R.id.head_right_red_point);
		titleView = (TextView) findViewById(R.id.head_title);
		midleView = findViewById(R.id.head_midle_view);
		leftTextView = (TextView) findViewById(R.id.head_left_tx);
		rightTextView = (TextView) findViewById(R.id.head_right_tx);
		
		// Only the left and right areas listen, and onClick tells them apart by view id.
		leftView.setOnClickListener(this);
		rightView.setOnClickListener(this);
		
		applyAttributes(context, attrs);
	}
	
	private void applyAttributes(Context context, AttributeSet attrs) {
		// A view built in code has no attributes, so the layout's own defaults stay in place.
		if (attrs == null) {
			return;

		}
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.HeadView);
		String title = a.getString(R.styleable.HeadView_headTitle);
		titleView.setText(title);

		Drawable image = null;
		String rightTx = a.getString(R.styleable.HeadView_rightTitle);
		// Right text wins over right image: when rightTitle is non-empty the image is hidden and
		// rightImage is never read, e.g. rightTitle "Save" shows only the text.
		if (!TextUtils.isEmpty(rightTx)) {
			rightTextView.setText(rightTx);
			rightTextView.setVisibility(View.VISIBLE);
			rightImage.setVisibility(View.GONE);
		} else {
			image = a.getDrawable(R.styleable.HeadView_rightImage);
			if (image != null) {
				rightImage.setImageDrawable(image);
			}
		}

		image = a.getDrawable(R.styleable.HeadView_leftImage);
		if (image != null) {
			leftImage.setImageDrawable(image);
		}
		
		// The background drawable goes on rootInsideView, not on this view or on headLayout.
		image = a.getDrawable(R.styleable.HeadView_headBackground);
		if (image != null) {
			rootInsideView.setBackgroundDrawable(image);
		}

		// Releases the TypedArray; nothing may be read from it after this.
		a.recycle();
	}
	
	public void setHeadListener(OnHeadClickListener headListener) {
		this.headListener = headListener;
	}
	
	/**
	 * 点击按钮的回调方法接口
	 */
	public interface OnHeadClickListener {
		public void onLeftViewClick();
		public void onRightViewClick(View v, View tv);
	}

	public View getHeadLayout() {
		return headLayout;
	}

	public ImageView getRightImageView() {
		return rightImage;
	}

	public View getRightView() {
		return rightView;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// A set listener handles the left click entirely; otherwise the activity is finished only
		// while leftImage is visible, so after setLeftText hides the image, a left click with no
		// listener does nothing. The fallback needs the view's context to be an Activity.
		if (id == R.id.head_left_view) {
			if(headListener != null) {
				headListener.onLeftViewClick();
			} else {
				if(leftImage.getVisibility() == View.VISIBLE){
					((Activity) getContext()).finish();
				}
			}
		} else if (id == R.id.head_right_view) {
			// The red point is cleared on every right click, whether or not a listener is set.
			rightRedPointView.setVisibility(View.GONE);
			if(headListener != null) {
				// Passes the right area and its text view so the listener can change them.
				headListener.onRightViewClick(rightView, rightTextView);
			}
		}

	}
	
	/**
	 * 设置标题
	 * @param title
	 */
	public void setHeadTitle(int title) {
		// Takes a string resource id, not a number to display.
		titleView.setText(title);
	}
	
	/**
	 * 设置标题
	 * @param title
	 */
	public void setHeadTitle(String title) {
		titleView.setText(title);
	}
	
	/**
	 * 设置标题文字大小
	 * @param size
	 */
	public void setHeadTextSize(float size) {
		// The size is in raw pixels, not sp, so callers must convert scaled sizes first.
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
	}
	
	/**
	 * 设置标题文字颜色
	 * @param color
	 */
	public void setHeadTextColor(int color) {
		titleView.setTextColor(color);
	}
	
	/**
	 * 设置左按钮状态
	 * @param status
	 */
	public void setLeftViewStatus(int status){
	    // Takes a View visibility constant such as VISIBLE, INVISIBLE or GONE.
	    leftView.setVisibility(status);
	}
	
	/**
	 * 设置右按钮状态
	 * @param status
	 */
	public void setRightViewStatus(int status) {
	    rightView.setVisibility(status);
	}

	/**
	 * 设置左图片
	 * @param resId
	 */
	public void setLeftImageRes(int resId) {
		// Image and text on one side exclude each other; the text becomes INVISIBLE rather than
		// GONE, so it still takes up its space in the layout.
		leftImage.setVisibility(View.VISIBLE);
		leftImage.setImageResource(resId);
		leftTextView.setVisibility(View.INVISIBLE);
	}
	
	/**
	 * 设置右图片
	 * @param resId
	 */
	public void setRightImageRes(int resId) {
	    rightImage.setVisibility(View.VISIBLE);
	    rightImage.setImageResource(resId);
	    rightTextView.setVisibility(View.INVISIBLE);
	}
	
	/**
	 * 设置左文字
	 * @param text
	 */
	public void setLeftText(String text) {
		leftTextView.setVisibility(View.VISIBLE);
		leftTextView.setText(text);
		leftImage.setVisibility(View.INVISIBLE);
	}
	
	/**
	 * 设置右文字
	 * @param text
	 */
	public void setRightText(String text) {
	    rightTextView.setVisibility(View.VISIBLE);
	    rightTextView.setText(text);
	    rightImage.setVisibility(View.INVISIBLE);
	}
	
	public void setRightViewEnable(boolean enable) {
	    rightView.setEnabled(enable);
	}
	
	public void setRightRedPointViewStatus(int status) {
		rightRedPointView.setVisibility(status);
	}
	
	/**
	 * 设置左文字大小
	 * @param size
	 */
	public void setLeftTextSize(float size) {
		leftTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
	}
	
	/**
	 * 设置右文字大小
	 * @param size
	 */
	public void setRightTextSize(float size) {
		rightTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
	}
	
	/**
	 * 设置左文字颜色
	 * @param color
	 */
	public void setLeftTextColor(int color) {
		leftTextView.setTextColor(color);
	}
	
	/**
	 * 设置右文字颜色
	 * @param color
	 */
	public void setRightTextColor(int color) {
		rightTextView.setTextColor(color);
	}
	
	/**
	 * 设置左按钮透明度
	 * @param value
	 */
	public void setLeftViewAlpha(float value){
		leftView.setAlpha(value);
	}
	
	/**
	 * 设置右按钮透明度
	 * @param value
	 */
	public void setRightViewAlpha(float value) {
	    rightView.setAlpha(value);
	}
	
	/**
	 * 设置中间布局状态
	 * @param status
	 */
	public void setMidleViewStatus(int status) {
	    midleView.setVisibility(status);
	}
	
	/**
	 * 设置头部背景颜色
	 * @param backgroundColor
	 */
	public void setLayoutBackgroundColor (int backgroundColor) {
	    headLayout.setBackgroundColor(backgroundColor);
	}
	
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Ignores the height the parent asks for and always measures exactly the px218 dimension
		// in pixels; the width spec passes through unchanged.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(
			getResources().getDimensionPixelSize(R.dimen.px218), MeasureSpec.EXACTLY));
	}
}
