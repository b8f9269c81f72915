/*
 * Draws the assigned image as a center-cropped disc with an optional stroked ring around it. Each
 * image setter converts its input to a Bitmap, and updateShader then builds a BitmapShader,
 * derives the ring and disc radii from the view size and border width, and fits the bitmap with
 * updateShaderMatrix. onDraw only paints the two circles from that cached state. Size and
 * border-width changes rerun updateShader, while border color and color filter changes only update
 * a Paint and redraw.
 */
package com.iflytek.elpmobile.framework.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.iflytek.elpmobile.framework.R;

public class CCircleImageView extends ImageView {


	private static final int defaultBorderWidth = 0;
	private static final int defaultBorderColor = Color.BLACK;

	/**
	 * The only scale type accepted: getScaleType reports it and setScaleType rejects any other.
	 */
	private static final ScaleType scaleType = ScaleType.CENTER_CROP;

	private static final Bitmap.Config bitmapConfig = Bitmap.Config.ARGB_8888;
	private static final int defaultBitmapSize = 2;

	private final RectF innerRect = new RectF();
	private final RectF viewRect = new RectF();
	private final Matrix shaderMatrix = new Matrix();
	private final Paint imagePaint = new Paint();
	private final Paint borderPaint = new Paint();
	
	private int borderColor = defaultBorderColor;
	private int borderWidth = defaultBorderWidth;

	private Bitmap bitmap;
	private BitmapShader shader;
	private int bitmapWidth;
	private int bitmapHeight;

	private float borderRadius;
	private float imageRadius;

	private ColorFilter colorFilter;

	/**
	 * ready stays false until setup runs, and pendingUpdate records that updateShader was
	 * requested before then.
	 */
	private boolean ready;
	private boolean pendingUpdate;

	public CCircleImageView(Context context) {
		super(context);
		setup();
	}

	public CCircleImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/*
	 匹配控件在布局所在的xml文档中的自定义属性
	 */
	// define custom attributes
	public CCircleImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CCircleImageView, defStyle, 0);
		borderWidth = a.getDimensionPixelSize(R.styleable.CCircleImageView_border_width, defaultBorderWidth);
		borderColor = a.getColor(R.styleable.CCircleImageView_border_color, defaultBorderColor);
		a.recycle();

		setup();
	}

	/**
	 * Returns the drawable's own bitmap when it has one. Otherwise it rasterizes the drawable: a
	 * ColorDrawable into a 2x2 bitmap, and any other drawable at its intrinsic size. Null input,
	 * drawables without a positive intrinsic width and height, and allocation failures all yield
	 * null, which leaves the view blank.
	 */
	private Bitmap toBitmap(Drawable drawable) {

		if (drawable == null)
			return null;

		if (drawable instanceof BitmapDrawable) {
			return ((BitmapDrawable) drawable).getBitmap();
		}

		Bitmap drawBitmap = null;
		try {
			if (drawable instanceof ColorDrawable) {
				drawBitmap = Bitmap.createBitmap(defaultBitmapSize, defaultBitmapSize, bitmapConfig);
			} else if (drawable != null && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
				drawBitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), bitmapConfig);
			}

			if (drawBitmap != null) {
				Canvas canvas = new Canvas(drawBitmap);
				drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
				drawable.draw(canvas);
			}
			return drawBitmap;
		} catch (OutOfMemoryError error) {
			// conversion failed, fall through and return null
		} catch (Exception e) {
			// conversion failed, fall through and return null
		}

		return null;
	}

	// init paint etc.
	private void setup() {
		// call super method
		super.setScaleType(scaleType);

		ready = true;

		if (pendingUpdate) {
			updateShader();
			pendingUpdate = false;
		}

	}

	private void updateShader() {

		// While the superclass constructor runs, initialized fields such as the paints and
		// rectangles are not yet assigned. An update arriving then is only recorded, and setup
		// replays it.
		if (!ready) {
			pendingUpdate = true;
			return;
		}

		if (bitmap == null)
			return;

		// create new bitmap shader
		shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);

		imagePaint.setAntiAlias(true);
		imagePaint.setShader(shader);

		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setAntiAlias(true);
		borderPaint.setColor(borderColor);
		borderPaint.setStrokeWidth(borderWidth);

		bitmapHeight = bitmap.getHeight();
		bitmapWidth = bitmap.getWidth();

		viewRect.set(0f, 0f, getWidth(), getHeight());

		// The stroke is centered on its path, so subtracting the full border width keeps it inside
		// the view. For a 100x80 view with a 4px border this gives min(38, 48) = 38, so the stroke
		// spans radii 36 to 40.
		borderRadius = Math.min((viewRect.height() - borderWidth) / 2, (viewRect.width() - borderWidth) / 2);

		innerRect.set(borderWidth, borderWidth, viewRect.width() - borderWidth, viewRect.height() - borderWidth);
		// In the same example innerRect runs from 4,4 to 96,76, which is 92x72, so the disc radius
		// is 36 and the disc meets the inner edge of the ring.
		imageRadius = Math.min(innerRect.height() / 2f, innerRect.width() / 2f);

		updateShaderMatrix();
		
		invalidate();
	}

	private void updateShaderMatrix() {

		shaderMatrix.set(null);

		float scale;
		float dx = 0f;
		float dy = 0f;

		// This cross-multiplied aspect test picks the fit: a bitmap relatively wider than
		// innerRect fills the height and is centered horizontally, otherwise it fills the width
		// and is centered vertically. For a 200x100 bitmap, 14400 > 9200, so the scale is 0.72 and
		// dx is (92 - 144) / 2 = -26.
		if (bitmapWidth * innerRect.height() > innerRect.width() * bitmapHeight) {
			scale = innerRect.height() / (float) bitmapHeight;
			dx = (innerRect.width() - bitmapWidth * scale) * 0.5f;
		} else {
			scale = innerRect.width() / (float) bitmapWidth;
			dy = (innerRect.height() - bitmapHeight * scale) * 0.5f;
		}

		shaderMatrix.setScale(scale, scale);
		// Offsets are rounded by adding 0.5 and truncating, then shifted by the border width to
		// line up with innerRect. The -26 above becomes (int) -25.5 = -25, and adding 4 gives -21.
		shaderMatrix.postTranslate((int) (dx + 0.5f) + borderWidth, (int) (dy + 0.5f) + borderWidth);

		shader.setLocalMatrix(shaderMatrix);
	}

	public int getBorderColor() {
		return borderColor;
	}

	public int getBorderWidth() {
		return borderWidth;
	}

	@Override
	public ScaleType getScaleType() {
		return scaleType;
	}

	
	@Override
	protected void onDraw(Canvas canvas) {
		// Nothing is painted unless there is both a drawable and a converted bitmap.
		if (getDrawable() == null || bitmap == null)
			return;

		canvas.drawCircle(getWidth() / 2, getHeight() / 2, imageRadius, imagePaint);
		if (borderWidth != 0)
			canvas.drawCircle(getWidth() / 2, getHeight() / 2, borderRadius, borderPaint);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);

		updateShader();
	}

	@Override
	public void setAdjustViewBounds(boolean adjustViewBounds) {
		// adjustViewBounds not supported
		if (adjustViewBounds)
			throw new IllegalArgumentException("adjustViewBounds not supported.");
	}

	public void setBorderColor(int borderColor) {
		if (borderColor == this.borderColor)
			return;

		this.borderColor = borderColor;
		// Color does not affect geometry, so only the paint is updated, unlike setBorderWidth,
		// which recomputes both radii.
		borderPaint.setColor(borderColor);
		
		invalidate();
	}

	public void setBorderWidth(int borderWidth) {
		if (borderWidth == this.borderWidth)
			return;

		this.borderWidth = borderWidth;
		updateShader();
	}

	@Override
	public void setColorFilter(ColorFilter cf) {
		// The filter is compared by reference and applied only to imagePaint, so it tints the
		// drawn disc without being passed to the superclass.
		if (cf == this.colorFilter)
			return;

		this.colorFilter = cf;
		imagePaint.setColorFilter(cf);
		
		invalidate();
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		super.setImageBitmap(bm);

		bitmap = bm;
		updateShader();
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);

		bitmap = toBitmap(drawable);
		updateShader();
	}

	@Override
	public void setImageResource(int resId) {
		super.setImageResource(resId);

		// The superclass resolves the resource first, so the bitmap is taken from getDrawable
		// afterward. setImageURI works the same way.
		bitmap = toBitmap(getDrawable());
		updateShader();
	}

	@Override
	public void setImageURI(Uri uri) {
		super.setImageURI(uri);

		bitmap = toBitmap(getDrawable());
		updateShader();
	}
	
	@Override
	public void setScaleType(ScaleType scaleType) {
		if (scaleType != CCircleImageView.scaleType)
			throw new IllegalArgumentException(
					String.format("ScaleType %s not supported.", scaleType));
	}
}
