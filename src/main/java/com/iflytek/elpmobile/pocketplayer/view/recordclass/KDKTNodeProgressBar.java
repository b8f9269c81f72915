/*
 * Draws a straight vertical or horizontal progress line with evenly spaced circular nodes along
 * it, filling the line and marking nodes as progress reaches them. Settings come from XML
 * attributes or built-in defaults in initAttr, which runs after the base constructor. onMeasure
 * then sizes the view and derives the track length. onDraw paints the grey track and all nodes
 * first, then the finished segment and finished nodes over them. setProgress clamps the value and
 * notifies the listener, then either redraws at once or runs a ValueAnimator whose current value,
 * kept in mPercent, sets where the finished line ends.
 */
package com.iflytek.elpmobile.pocketplayer.view.recordclass;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.animation.AccelerateInterpolator;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.iflytek.elpmobile.pocketplayer.R;
import com.iflytek.elpmobile.pocketplayer.util.Utils;

public class KDKTNodeProgressBar extends BaseProgress{
	
	private int mFinishedColor, mUnfinishedColor;
	/**
	 * Lenth of progress
	 */
	private float mProgressLenth;
	/**
	 * Pixel length of the finished part, equal to progress / mProgressMax of mProgressLenth;
	 * recomputed in onMeasure and again at every onDraw.
	 */
	private int mFinishedLenth;
	private float mProgressWidth;
	private Paint paintFinished, paintUnFinished;
	/**
	 * Diameter of each node circle in pixels; when attributes are given it is raised to at least
	 * the line width.
	 */
	private float mNounWidth;
	private boolean isVertical;
	/**
	 * Last animated progress value; -1 means no animation has run since the last plain set, so the
	 * line end comes from mFinishedLenth instead.
	 */
	private float mPercent = -1;
	private ValueAnimator animator;
	/**
	 * Number of nodes; they sit at positions 1 to mNounCount along the line, with none at the
	 * start.
	 */
	private int mNounCount;
	/**
	 * View Height
	 */
	private int mViewHeight;
	/**
	 * View Width
	 */
	private int mViewWidth;
	
	private float mTopPadding;
	
	/**
	 * Cap on the view's length along its axis, defaulting to the screen height for vertical bars
	 * or the width for horizontal ones.
	 */
	protected int mMaxLength;
	
	private Context mContext;
	
	/**
	 * The base chain gets null attrs, and initAttr then applies defaults: two nodes, 28 px nodes,
	 * a 2 px line, maximum 100, vertical.
	 */
	public KDKTNodeProgressBar(Context context) {
		super(context);
		initAttr(context, null);
	}
	
	public int getNounCount() {
		return this.mNounCount;
	}
	
	/**
	 * 获取当前界面高宽的最大值
	 * @return
	 */
	private int getMaxWidthOrHeight() {
		// Depends on mContext, which initAttr assigns before any call reaches here.
		return isVertical ? Utils.getScreenHeightPixels(mContext) : Utils.getScreenWidthPixels(mContext);
	}
	
	/**
	 * Runs after the base constructor, so it overwrites progress and mProgressMax there; paints
	 * are built after mProgressWidth is set because initPaint reads it.
	 */
	private void initAttr(Context context, @Nullable AttributeSet attrs) {
		this.mContext = context;
		
		if (attrs == null) {
			this.mNounCount = 2;
			this.mNounWidth = 28;
			this.mProgressWidth = 2;
			this.mProgressMax = 100;
			this.mFinishedColor = 0xFF00C4FF;
			this.mUnfinishedColor = 0xFFC2C2C2;
			this.isVertical = true;
			this.mMaxLength = getMaxWidthOrHeight();
			
			this.paintUnFinished = initPaint(this.mUnfinishedColor, Paint.Style.FILL, 0);
			this.paintFinished = initPaint(this.mFinishedColor, Paint.Style.FILL, 0);
		}else{
			TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.KDKTNodeProgressBar);
			this.progress = array.getInteger(R.styleable.KDKTNodeProgressBar_progress, 0);
			this.mProgressMax = array.getInteger(R.styleable.KDKTNodeProgressBar_progressMax, 100);
			this.isVertical = array.getBoolean(R.styleable.KDKTNodeProgressBar_isVertical, true);
			this.mMaxLength = array.getInteger(R.styleable.KDKTNodeProgressBar_maxLength, getMaxWidthOrHeight());
			this.mNounCount = array.getInteger(R.styleable.KDKTNodeProgressBar_nounCount, 2);
			this.mNounWidth = array.getDimensionPixelSize(R.styleable.KDKTNodeProgressBar_nounWidth, 28);
			this.mProgressWidth = array.getDimensionPixelSize(R.styleable.KDKTNodeProgressBar_lineWidth, 2);
			this.mFinishedColor = array.getColor(R.styleable.KDKTNodeProgressBar_colorFinished, 0xFF00C4FF);
			this.mUnfinishedColor = array.getColor(R.styleable.KDKTNodeProgressBar_colorUnfinished, 0xFFC2C2C2);
			
			this.paintUnFinished = initPaint(this.mUnfinishedColor, Paint.Style.FILL, 0);
			this.paintFinished = initPaint(this.mFinishedColor, Paint.Style.FILL, 0);
			
			// Fewer than two nodes is raised to two, and a node narrower than the line is widened
			// to the line width so it stays visible over it.
			if (this.mNounCount < 2) {
				this.mNounCount = 2;
			}
			
			if (this.mNounWidth < this.mProgressWidth) {
				this.mNounWidth = this.mProgressWidth;
			}
			
			// Returns the TypedArray to the system pool; it must not be read after this.
			array.recycle();
		}
	}
	
	/**
	 * The stroke width passed in is overwritten by mProgressWidth, so every paint strokes at the
	 * line width; the round caps are why the draw methods keep line ends half a stroke from the
	 * edge.
	 */
	private Paint initPaint(int color, Paint.Style style, int stokeWidth) {
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setColor(color);
		paint.setStyle(style);
		paint.setStrokeWidth(stokeWidth);
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setStrokeWidth(mProgressWidth);
		
		return paint;
	}
	
	/**
	 * Under AT_MOST the height is chosen here: vertical bars take 30 dp per node, horizontal ones
	 * the node diameter plus three line widths, both through dip2px; with the defaults a
	 * horizontal bar gets dip2px(28 + 3 × 2) = dip2px(34). Other modes keep the spec size.
	 */
	private int measureHeight(int measureSpec) {
		int specMode = MeasureSpec.getMode(measureSpec);
		int sizeHeight = MeasureSpec.getSize(measureSpec);
		if (specMode == MeasureSpec.AT_MOST){
			if (isVertical) {
				sizeHeight = Utils.dip2px(mContext, 30 * this.mNounCount);
			} else {
				sizeHeight = Utils.dip2px(mContext, mNounWidth + 3 * mProgressWidth);
			}
		}
		// Only the long axis is capped: a vertical height above mMaxLength becomes mMaxLength
		// minus 300.
		if (isVertical && sizeHeight > mMaxLength) {
			sizeHeight = mMaxLength - 300;
		}
		return sizeHeight;
	}
	
	/**
	 * Mirrors measureHeight with the axes swapped: the cross axis gets node diameter plus three
	 * line widths, and the long axis gets 30 dp per node and the mMaxLength cap.
	 */
	private int measureWidth(int measureSpec) {
		int specMode = MeasureSpec.getMode(measureSpec);
		int sizeWidth = MeasureSpec.getSize(measureSpec);
		if (specMode == MeasureSpec.AT_MOST){
			if (isVertical) {
				sizeWidth = Utils.dip2px(mContext, mNounWidth + 3 * mProgressWidth);
			} else {
				sizeWidth = Utils.dip2px(mContext, 30 * this.mNounCount);
			}
		}
		if (!isVertical && sizeWidth > mMaxLength) {
			sizeWidth = mMaxLength - 300;
		}
		return sizeWidth;
	}
	
	/**
	 * Track length is the long side minus one node diameter, leaving room for the last node at the
	 * far end. Example: vertical, height 200, node 28 gives 172, and progress 50 of 100 gives
	 * mFinishedLenth 86. The invalidate is posted so the redraw comes after this measure pass.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthSize = measureWidth(widthMeasureSpec);
		int heightSize = measureHeight(heightMeasureSpec);
		setMeasuredDimension(widthSize, heightSize);
		
		this.mViewWidth = getMeasuredWidth();
		this.mViewHeight = getMeasuredHeight();
		
		if (isVertical) {
			this.mProgressLenth = this.mViewHeight - this.mNounWidth;
		} else{
			this.mProgressLenth = this.mViewWidth - this.mNounWidth;
		}
		this.mFinishedLenth = (int) (mProgressLenth * ((float)this.progress/ this.mProgressMax));
		
		post(this::invalidate);
	}
	
	/**
	 * 绘制节点
	 * @param canvas
	 * @param paint
	 * @param exceptCount
	 * @param totalNodeCount
	 * @param isFinishedProgress
	 */
	private void onDrawNoun(Canvas canvas, Paint paint, int exceptCount, int totalNodeCount, boolean isFinishedProgress) {
		float cx=0, cy=0;
		float space;
		// The condition tests and then increments, so the body sees i from exceptCount + 1 to
		// totalNodeCount. Example: 0 and 2 give i = 1, 2; with height 200 and node 28, space is
		// (200 - 28) / 2 = 86, so circles start at y 86 and 172, and the last one ends at the
		// bottom edge.
		for (int i = exceptCount; i++<totalNodeCount;){
			if (isVertical) {
				cx = (mViewWidth - this.mNounWidth) / 2;
				// Spacing uses mNounCount rather than totalNodeCount, so finished nodes land on
				// the same spots as the full set.
				space = (mViewHeight - this.mNounWidth) / this.mNounCount;
				cy = space * i;
			}else{
				space = (mViewWidth - this.mNounWidth) / this.mNounCount;
				cx = space * i;
				cy = (mViewHeight - this.mNounWidth) / 2;
			}
			canvas.drawArc(new RectF(cx, cy, cx + this.mNounWidth, cy + this.mNounWidth), 0, 360, false, paint);
			// Finished nodes also get the node_finish image, decoded and scaled to the node
			// diameter on each pass; the decoded source is recycled once the scaled copy is drawn.
			if(isFinishedProgress){
				Bitmap mBitmapFinish = BitmapFactory.decodeResource(getResources(), R.drawable.node_finish);
				canvas.drawBitmap(zoomImg(mBitmapFinish, (int) this.mNounWidth, (int) this.mNounWidth), cx, cy, paint);
				mBitmapFinish.recycle();
			}
		}
	}
	
	/**
	 * 绘制已进度
	 * @param canvas
	 * @param paint
	 */
	@SuppressLint("ResourceAsColor")
	private void onDrawProgres(Canvas canvas, Paint paint) {
		// Lines start half a stroke in from the edge on the long axis, so the round cap stays
		// inside the view, and are centred on the cross axis.
		float startx, starty, stopx, stopy;
		if (isVertical) {
			startx = this.mViewWidth / 2.0F;
			starty = this.mProgressWidth / 2;
		} else{
			startx = this.mProgressWidth / 2;
			starty = this.mViewHeight / 2.0F;
		}
		stopx = startx;
		stopy = starty;
		if (isVertical) {
			stopy += this.mFinishedLenth;
		} else{
			stopx += this.mFinishedLenth;
		}
		// 以防溢出
		if(isVertical && stopy > mViewHeight - this.mProgressWidth / 2){
			stopy = mViewHeight - this.mProgressWidth / 2;
		}else if(!isVertical && stopx > mViewWidth - this.mProgressWidth / 2){
			stopx = mViewWidth - this.mProgressWidth / 2;
		}
		// 设置渐变色
		LinearGradient mLinerGradient = new LinearGradient(
				startx,
				starty,
				isVertical ? stopx :stopx/2,
				isVertical ? stopy/2 :stopy,
				ContextCompat.getColor(mContext, R.color.kdkt_zb_color_00C4FF),
				ContextCompat.getColor(mContext, R.color.kdkt_zb_color_0091FF),
				Shader.TileMode.CLAMP
		);
		// The shader stays on paintFinished, so the finished nodes that onDraw paints next with
		// that paint also take it; the colour runs from the start to half the end coordinate and
		// holds the second colour beyond that.
		paintFinished.setShader(mLinerGradient);

		// While mPercent holds an animated value, the end comes from it instead, scaled by the
		// view height (vertical) or by the width minus half a stroke (horizontal); example: 30 of
		// 100 on a 200 px tall bar ends at 60.
		if (this.mPercent != -1) {
			float endPosition = ((float) this.mPercent / this.mProgressMax) * (isVertical ? this.mViewHeight : this.mViewWidth - this.mProgressWidth/2);
			canvas.drawLine(startx, starty, isVertical ? stopx : endPosition, isVertical ? endPosition : stopy, paint);
		} else{
			canvas.drawLine(startx, starty, stopx, stopy, paint);
		}
		
	}
	
	/**
	 * Draws the full track from half a stroke in to nounWidth / 2 + mProgressLenth, the centre of
	 * the last node; example: 14 + 172 = 186 for a 200 px bar with 28 px nodes.
	 */
	private void onDrawUnfinishedProgres(Canvas canvas, Paint paint) {
		float startx, starty, stopx, stopy;
		
		if (isVertical) {
			startx = this.mViewWidth / 2.0F;
			starty = this.mProgressWidth / 2;
		} else {
			startx = this.mProgressWidth / 2;
			starty = this.mViewHeight / 2.0F;
		}
		if (isVertical){
			stopx = startx;
			stopy = mNounWidth/2+mProgressLenth;
		}
		else {
			stopx = mNounWidth/2+mProgressLenth;
			stopy = starty;
		}
		
		canvas.drawLine(startx, starty, stopx, stopy, paint);
	}
	
	/**
	 * Scales each axis on its own to exactly newWidth × newHeight with filtering; a 56 × 56 source
	 * scaled to 28 × 28 uses a factor of 0.5 on both axes. A null source returns null.
	 */
	public static Bitmap zoomImg(Bitmap bm, int newWidth, int newHeight) {
		Bitmap newbm = null;
		// 设置想要的大小
		if (bm != null) {
			// 获得图片的宽高
			int width = bm.getWidth();
			int height = bm.getHeight();
			// 计算缩放比例
			float scaleWidth = ((float) newWidth) / width;
			float scaleHeight = ((float) newHeight) / height;
			// 取得想要缩放的matrix参数
			Matrix matrix = new Matrix();
			matrix.postScale(scaleWidth, scaleHeight);
			// 得到新的图片
			newbm = Bitmap.createBitmap(bm, 0, 0, width, height, matrix, true);
		}
		return newbm;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Recomputed here because setProgress changes progress without a new measure pass.
		this.mFinishedLenth = (int) (mProgressLenth * ((float)this.progress / this.mProgressMax));
		// Counts the whole segments of mProgressMax / mNounCount that have been reached: progress
		// 50 of 100 with two nodes gives floor(50 / 50) = 1, while 49 gives 0.
		int finishNounCount = (int) Math.floor(this.progress / (this.mProgressMax / (float) this.mNounCount));
		
		// Order matters: the track and every node go down in the unfinished colour first, then the
		// finished line and nodes paint over them.
		this.onDrawUnfinishedProgres(canvas, this.paintUnFinished);
		this.onDrawNoun(canvas, this.paintUnFinished, 0, this.mNounCount, false);
		
		// At zero progress nothing in the finished colour is drawn.
		if (this.progress > 0) {
			this.onDrawProgres(canvas, this.paintFinished);
			this.onDrawNoun(canvas, this.paintFinished, 0, finishNounCount, true);
		}
	}
	
	/**
	 * 设置节点数
	 * @param nounCount
     */
	public void setNounCount(int nounCount) {
		// The node count also sets the AT_MOST size, so a new layout is requested, posted to the
		// view's message queue.
		this.mNounCount = nounCount;
		this.post(() -> {
			requestLayout();
			invalidate();
		});
	}
	
	/**
	 * 设置进度条
	 * @param value
	 * @param isAnimate
     */
	public void setProgress(float value, boolean isAnimate) {
		// Clamps the value to the range 0 to mProgressMax.
		if (value < 0) {
			value = 0;
		}
		if (value > this.mProgressMax) {
			value = this.mProgressMax;
		}
		
		// The animator is created once and then reused; each run goes from the current integer
		// progress to the new value over 1000 ms on an accelerating curve, and each frame stores
		// the value in mPercent and redraws.
		if (isAnimate) {
			if (this.animator == null) {
				this.animator = ValueAnimator.ofFloat(this.progress, value);
				this.animator.setDuration(1000);
				this.animator.setInterpolator(new AccelerateInterpolator());
				this.animator.addUpdateListener((ValueAnimator mAnimator) -> {
					this.mPercent = (float) mAnimator.getAnimatedValue();
					invalidate();
				});
			} else{
				this.animator.setFloatValues(this.progress, value);
			}
			this.animator.start();
		}
		// Truncated and stored at once, before any animation frame, so getProgress and the
		// listener see the target; 42.7 becomes 42.
		this.progress = (int) value;
		if (this.mListener != null) {
			this.mListener.onProgress(this, this.progress);
		}
		// A plain set stops any running animation and clears mPercent, so drawing goes back to
		// using mFinishedLenth.
		if (!isAnimate) {
			if (this.animator != null) {
				this.animator.cancel();
			}
			this.mPercent = -1;
			invalidate();
		}
	}
	
	/**
	 * Cancels and drops the animator; a later animated setProgress builds a new one.
	 */
	public void onDestroy() {
		if (this.animator != null) {
			this.animator.cancel();
			this.animator = null;
		}
	}
	
	/**
	 * Attributes are read after the base constructor chain; a null attrs here takes the default
	 * path.
	 */
	public KDKTNodeProgressBar(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		initAttr(context, attrs);
	}
	
	public KDKTNodeProgressBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initAttr(context, attrs);
	}
}
