/*
 * Draws a ring-shaped progress indicator: a full background circle, a progress arc that starts at
 * the top and sweeps clockwise by value/max of 360 degrees, and an optional centred caption. init
 * reads colours, stroke width, text size, caption and start value from XML attributes, falling
 * back to defaults, and sets max to 100. The setters only store values and return this for
 * chaining, so callers must call update to redraw; setProgressColor also rebuilds the paints.
 */
package com.iflytek.elpmobile.pocketplayer.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.iflytek.elpmobile.pocketplayer.R;

public class PocketCircleProgress extends View {
	/**
	 * Defaults are raw pixels, because getDimensionPixelSize returns a default value unscaled.
	 */
	public static final int DEFAULT_STROKE_WIDTH = 10;
	public static final int DEFAULT_PROGRESS_COLOR = 0xff0000ff;
	public static final int DEFAULT_BACKGROUND_COLOR = 0xff888888;
	public static final int DEFAULT_TEXT_COLOR = 0xff000000;
	public static final int DEFAULT_TEXT_SIZE = 20;
	
	/**
	 * Centre and radius are set in onMeasure and read by drawCircle, in the content size that
	 * excludes padding.
	 */
	private Point mCenterPoint = new Point();	
	private int mCircleRadius;
	
	private Paint mBackgroundPaint = new Paint();
	private Paint mPaint = new Paint();
	private Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	
	/**
	 * Arc bounds are reused and refilled on each draw, so onDraw does not allocate.
	 */
	private RectF mArcOval = new RectF();
	
	private int mProgressColor;
	private int mTextColor;
	private int mBackgroundColor;
	private int mStrokeWidth;
	private int mTextSize;
	private int mMaxValue;
	private int mValue;
	
	private String mText = "";
		
	public PocketCircleProgress(Context context) {
		this(context, null);
	}

	public PocketCircleProgress(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PocketCircleProgress(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}
	
	/**
	 * Public, so it can run again; each call resets max to 100 and rereads all attributes.
	 */
	public void init(Context context, AttributeSet attrs){
		mMaxValue = 100;
		mValue = 0;
		
		TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.PocketCircleProgress);
		mProgressColor = array.getColor(R.styleable.PocketCircleProgress_pocketProgressColor, DEFAULT_PROGRESS_COLOR);
		mBackgroundColor = array.getColor(R.styleable.PocketCircleProgress_pocketBackgroundColor, DEFAULT_BACKGROUND_COLOR);
		mStrokeWidth = array.getDimensionPixelSize(R.styleable.PocketCircleProgress_pocketStrokeWidth, DEFAULT_STROKE_WIDTH);
		mTextColor = array.getColor(R.styleable.PocketCircleProgress_pocketTextColor, DEFAULT_TEXT_COLOR);
		mTextSize = array.getDimensionPixelSize(R.styleable.PocketCircleProgress_pocketTextSize, DEFAULT_TEXT_SIZE);
		// getString returns null when the attribute is absent, so mText can be null; drawCircle
		// checks for that.
		mText = array.getString(R.styleable.PocketCircleProgress_pocketProgressText);
		mValue = array.getInt(R.styleable.PocketCircleProgress_pocketProgressValue, 0);
		
		array.recycle();
		
		setProgress(mValue);
		configPaint();
		if(!TextUtils.isEmpty(mText))
			setText(mText);
	}
	
	private void configPaint(){
		mPaint.setColor(mProgressColor);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeWidth(mStrokeWidth);
		// Round caps round both ends of the progress arc; the background paint needs none because
		// a full circle has no ends.
		mPaint.setStrokeCap(Paint.Cap.ROUND);
		mPaint.setAntiAlias(true);
		
		mBackgroundPaint.setColor(mBackgroundColor);
		mBackgroundPaint.setStyle(Paint.Style.STROKE);
		mBackgroundPaint.setStrokeWidth(mStrokeWidth);
		mBackgroundPaint.setAntiAlias(true);
		
		mTextPaint.setColor(mTextColor);
		mTextPaint.setTextSize(mTextSize);
        // Centre alignment makes the x passed to drawText the middle of the caption.
        mTextPaint.setTextAlign(Paint.Align.CENTER);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {		
		super.onDraw(canvas);
		drawCircle(canvas);
	}
	
	/**
	 * Example: measured 200 x 150 with padding 10 on every side gives 180 x 130, radius (130 -
	 * 10)/2 = 60 with the default stroke and centre (90, 65). The stroke is subtracted once
	 * because it straddles the path, half inside and half outside.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
		int height = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
		mCircleRadius = (Math.min(width, height) - mStrokeWidth)/2;
		mCenterPoint.x = width/2;
		mCenterPoint.y = height/2;
		// The reported size is the content size without padding, the same space used for the
		// centre and radius.
		setMeasuredDimension(width, height);
	}
	
	private void drawCircle(Canvas canvas){
		canvas.drawCircle(mCenterPoint.x, mCenterPoint.y, mCircleRadius, mBackgroundPaint);
		
		mArcOval.left = mCenterPoint.x - mCircleRadius;
		mArcOval.right = mCenterPoint.x + mCircleRadius;
		mArcOval.top = mCenterPoint.y - mCircleRadius;
		mArcOval.bottom = mCenterPoint.y + mCircleRadius;
		// Nothing is drawn for a value of 0 or a non-positive max, which also avoids dividing by
		// zero. Example: 25 of 100 sweeps 360*25/100 = 90 degrees, from the top to the right. A
		// value above max sweeps past 360 degrees, which Canvas draws as a full ring.
		if(mMaxValue > 0 && mValue > 0)
			canvas.drawArc(mArcOval, 270, 360.f*mValue/mMaxValue, false, mPaint);	
		
		if(mText != null && mText.length() > 0){
			Paint.FontMetricsInt metrics = mTextPaint.getFontMetricsInt();			
			// Centres the text vertically in the arc box. Font metrics give top (negative) and
			// bottom relative to the baseline; for a 120 px box with top -20 and bottom 5, (120 -
			// 5 - 20)/2 = 47.5 puts the text's top edge there, and subtracting top gives the
			// baseline 67.5 below the box top.
			float baseline = mArcOval.top + ((mArcOval.height()-metrics.bottom) + metrics.top)/2 - metrics.top;			
			canvas.drawText(mText, mCenterPoint.x, baseline, mTextPaint);
		}
	}
	
	/**
	 * Not validated; a max of 0 or less hides the arc in drawCircle.
	 */
	public PocketCircleProgress setMaxProgress(int max){
		mMaxValue = max;		
		return this;
	}
	
	public PocketCircleProgress setProgress(int progress){
		mValue = progress;
		
		return this;
	}
		
	/**
	 * Sets both the arc and caption colours, leaves the background ring colour as it is, and
	 * reapplies every paint.
	 */
	public PocketCircleProgress setProgressColor(int color){	
		mProgressColor = color;
		mTextColor = color;
		configPaint();
		return this;
	}
	
	public PocketCircleProgress setText(String text){	
		mText = text;
		return this;
	}
	
	/**
	 * invalidate schedules onDraw, so a change made through the setters shows only after this
	 * call.
	 */
	public void update(){
		invalidate();
	}
}
