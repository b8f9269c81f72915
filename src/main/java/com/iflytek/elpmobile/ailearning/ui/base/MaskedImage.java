/*
 * Subclasses supply the mask through createMask. onDraw draws the image into an offscreen layer at
 * the view size, then keeps only the pixels where the mask is opaque.
 */
package com.iflytek.elpmobile.ailearning.ui.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 遮罩图片：图片只在 createMask() 给出的不透明区域内显示
 */
public abstract class MaskedImage extends ImageView {

	private static final PorterDuffXfermode MASK_MODE = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);

	private Bitmap mask;
	private Paint paint;

	public MaskedImage(Context context) {
		super(context);
	}

	public MaskedImage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MaskedImage(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public abstract Bitmap createMask();

	@Override
	protected void onDraw(Canvas canvas) {
		Drawable drawable = getDrawable();
		if (drawable == null || getWidth() == 0 || getHeight() == 0) {
			return;
		}
		if (paint == null) {
			paint = new Paint(Paint.ANTI_ALIAS_FLAG);
			paint.setFilterBitmap(false);
		}
		// The mask is cached and rebuilt only when it is missing or its size differs from the
		// view. A mask of any other size is therefore built again on every draw.
		if (mask == null || mask.getWidth() != getWidth() || mask.getHeight() != getHeight()) {
			mask = createMask();
		}
		// The layer keeps the compositing apart, so DST_IN cuts only into the image and not into
		// what is already drawn beneath the view.
		int layer = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
		// The drawable is stretched to the full view, whatever scale type is set.
		drawable.setBounds(0, 0, getWidth(), getHeight());
		drawable.draw(canvas);
		paint.setXfermode(MASK_MODE);
		// DST_IN keeps the image's pixels weighted by the mask's alpha.
		canvas.drawBitmap(mask, 0, 0, paint);
		paint.setXfermode(null);
		canvas.restoreToCount(layer);
	}
}
