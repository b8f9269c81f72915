/*
 * Fits a bitmap into a window-sized area with a clip frame over it, then scales both about one
 * centre until the frame fits a margin 100 in from each window edge. onWindowChanged builds the
 * centred layout and hands computeTransform's vector to applyTransform. onZoom scales the image
 * and saves in pendingRect the rect from before the first zoom that left the frame uncovered;
 * commitPending restores it and onDown clears it. Drawing paints the bitmap into imageRect, a
 * shade outside frameRect and the frame overlay.
 */
package com.iflytek.elpmobile.framework.imageclip;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

public class ClipImage {
	private static final String logTag = "ClipImage";
	private static final Bitmap placeholderBitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
	private final Context context;

	private Bitmap bitmap;

	private RectF windowRect = new RectF();
	private RectF imageRect = new RectF();
	private RectF tempRect = new RectF();
	private RectF pendingRect = new RectF();
	private RectF frameRect= new RectF();
	private RectF marginRect = new RectF();
	private RectF offsetRect = new RectF();

	private Path clipPath = new Path();

	private final Paint shadePaint;
	private final ClipWindow frameOverlay;
	
	private Matrix matrix = new Matrix();

	private final static int shadeColor = 0x99000000;

	public ClipImage(Context context) {
		this.context = context;
		bitmap = placeholderBitmap;
		shadePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		shadePaint.setColor(shadeColor);
		shadePaint.setStyle(Paint.Style.FILL);
		frameOverlay = new ClipWindow(frameRect, context);
	}

	/**
	 * Bounds an offset so frameRect shifted by it stays inside imageRect horizontally; an image
	 * and frame both spanning 0..1080 allow only 0.
	 */
	private int clampX(int offsetX) {
		int minX = Math.round(imageRect.left - frameRect.left);
		int maxX = Math.round(imageRect.right - frameRect.right);

		if (offsetX < minX) {
			offsetX = minX;
		} else if (offsetX > maxX) {
			offsetX = maxX;
		}
		return offsetX;
	}

	private int clampY(int offsetY) {
		int minY = Math.round(imageRect.top - frameRect.top);
		int maxY = Math.round(imageRect.bottom - frameRect.bottom);

		if (offsetY < minY) {
			offsetY = minY;
		} else if (offsetY > maxY) {
			offsetY = maxY;
		}
		return offsetY;
	}

	/**
	 * Moves frameRect to cFrame plus posX and posY, and clamps the offsets against it before any
	 * scaling. It then scales the frame about its own centre and the image about the centre of the
	 * frame moved by the clamped offsets. With computeTransform's posZ the scale equals the fit
	 * factor: in the layout example, 0.8148 turns the 1080x270 frame into 880x220 and the image
	 * into 880x440.
	 */
	public int[] applyTransform(RectF cImage, RectF cFrame, Vector3F v,
			int initX, int initY) {
		imageRect.set(cImage);

		frameRect.set(
				cFrame.left + v.posX,
				cFrame.top + v.posY,
				cFrame.right + v.posX,
				cFrame.bottom + v.posY);

		int targetX = clampX(initX - Math.round(v.posX));
		int targetY = clampY(initY - Math.round(v.posY));

		offsetRect.set(frameRect);

		float scale = windowRect.width() * v.posZ / frameRect.width();
		matrix.setScale(scale,scale,frameRect.centerX(),frameRect.centerY());
		matrix.mapRect(frameRect);

		offsetRect.offset(targetX, targetY);
		matrix.setScale(scale, scale, offsetRect.centerX(), offsetRect.centerY());
		matrix.mapRect(imageRect);

		return new int[] { targetX, targetY };
	}

	public void commitPending() {
		if (!pendingRect.isEmpty()) {
			imageRect.set(pendingRect);
			pendingRect.setEmpty();
		}
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public RectF getFrameRect() {
		return frameRect;
	}
	
	public RectF getImageRect() {
		return imageRect;
	}

	public float getScale() {
		return imageRect.width() * 1f / bitmap.getWidth();
	}

	/**
	 * s is the largest factor that still fits the frame in marginRect: a 1080x270 frame in an
	 * 880x1720 margin gives min(0.8148, 6.37). posZ stores the scaled frame width as a fraction of
	 * the window width.
	 */
	public Vector3F computeTransform() {
		Vector3F v = new Vector3F();

		float dx = windowRect.centerX() - frameRect.centerX();
		float dy = windowRect.centerY() - frameRect.centerY();
		v.posX = dx;
		v.posY = dy;
		
		float s = Math.min(marginRect.width() / frameRect.width(),
				marginRect.height() / frameRect.height());

		v.posZ = frameRect.width() * s / windowRect.width();

		return v;
	}

	public RectF getWindowRect() {
		return windowRect;
	}

	public void drawFrame(Canvas pause) {
		frameOverlay.draw(pause);
	}
	
	public void drawBitmap(Canvas canvas) {
		canvas.drawBitmap(bitmap, null, imageRect, null);
	}
	
	public void drawShade(Canvas canvas) {
		// 反向遮罩层
		clipPath.reset();
		clipPath.addRect(0, 0, windowRect.width(),
				windowRect.height(), Path.Direction.CW);
		clipPath.addRect(frameRect, Path.Direction.CCW);
		canvas.drawPath(clipPath, shadePaint);
	}

	/**
	 * Scales a copy of imageRect by k about (ex, ey) and always applies it. If the result no
	 * longer contains the frame moved by the offsets, the rect from before the first such zoom is
	 * kept in pendingRect; a zoom that covers the frame again clears it.
	 */
	public void onZoom(float k, float ex, float ey, int offsetX, int offsetY) {
		tempRect.set(imageRect);
		matrix.setScale(k, k, ex, ey);
		matrix.mapRect(tempRect);
		
		offsetRect.set(frameRect);
		offsetRect.offset(offsetX, offsetY);

		if (!tempRect.contains(offsetRect)) {
			if (pendingRect.isEmpty())
				pendingRect.set(imageRect);
		} else {
			pendingRect.setEmpty();
		}
		imageRect.set(tempRect);
	}

	public void onDown(float x, float y) {
		pendingRect.setEmpty();
	}

	public void onWindowChanged(float width, float height) {
		if (width == 0 || height == 0)
			return;

		if (null == bitmap || 0 == bitmap.getWidth()
				|| 0 == bitmap.getHeight())
			return;

        // Fits the bitmap in the window but never enlarges it: window 1080x1920 and bitmap
        // 2160x1080 give min(1, 0.5, 1.78) = 0.5, an image of 1080x540.
        float ratio = Math.min(1f, Math.min(
                width / bitmap.getWidth(),
                height / bitmap.getHeight()));

        windowRect.set(0, 0, width, height);
        marginRect.set(100, 100, width  - 100, height - 100);
        imageRect.set(0, 0, bitmap.getWidth() * ratio, bitmap.getHeight() * ratio);
        // The frame spans the narrower of image and window width, and its height is half the
        // smaller of their heights but never over 300: here 1080x270, centred at y 825..1095 with
        // the image at 690..1230.
        frameRect.set(0, 0,
                Math.min(imageRect.width(), windowRect.width()),
                Math.min(Math.min(imageRect.height(), windowRect.height()) / 2, 300));

        matrix.setTranslate(windowRect.centerX() - frameRect.centerX(), windowRect.centerY() - frameRect.centerY());
        matrix.mapRect(frameRect);
        matrix.setTranslate(windowRect.centerX() - imageRect.centerX(), windowRect.centerY() - imageRect.centerY());
        matrix.mapRect(imageRect);
        applyTransform(imageRect, frameRect, computeTransform(), 0, 0);
        String.format("onWindowChanged => window : %s frame : %s clip : %s", windowRect, imageRect, frameRect);
	}

	public void setBitmap(Bitmap bmp) {
		if(null==bmp||bmp.isRecycled()){
			return;
		}
		if(bmp.getWidth()==0||bmp.getHeight()==0){
			return;
		}
		bitmap = bmp;
		onWindowChanged(windowRect.width(), windowRect.height());
	}

	public void setFrameState(boolean isTouch, boolean isRing) {
		frameOverlay.setModes(isTouch, isRing);
	}
	
	public void initFrame(Canvas canvas)
	{
		frameOverlay.setAnimating(true);
		frameOverlay.animateScan(canvas);
	}
}
