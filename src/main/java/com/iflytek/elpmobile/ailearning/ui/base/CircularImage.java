/*
 * Subclass of MaskedImage that supplies an oval mask sized to the view, which becomes a circle
 * when the view is square.
 */
package com.iflytek.elpmobile.ailearning.ui.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

/**
 * 圆形依赖式图片
 */
public class CircularImage extends MaskedImage {

	public CircularImage(Context context) {
		super(context);
	}

	public CircularImage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public CircularImage(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public Bitmap createMask() {
		// The view must already be laid out, because Bitmap.createBitmap rejects a zero width or
		// height.
		Bitmap mask = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(mask);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.BLACK);
		final float w = getWidth();
		final float h = getHeight();
		// The oval fills the whole bounds with opaque black and leaves the corners transparent; a
		// 100×60 view gives an ellipse.
		canvas.drawOval(new RectF(0, 0, w, h), paint);
		return mask;
	}

	
}
