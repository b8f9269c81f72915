/*
 * Fits a bitmap into a window-sized area and keeps a clip frame over it. onWindowChanged scales
 * the bitmap to the window, sizes the frame from the image and a dimension resource, centres both,
 * and then passes computeTransform's vector through applyTransform. setBitmap runs that same
 * layout with the stored window size, so a bitmap set before the window is known waits for the
 * first nonzero onWindowChanged. The draw methods paint the bitmap into imageRect, a shade with a
 * hole at frameRect, and the frame overlay.
 */
package com.iflytek.elpmobile.framework.imageclip;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.iflytek.elpmobile.framework.R;

public class AQClipImage {
	private static final String logTag = "AQClipImage";
	private static final Bitmap placeholderBitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
	private final Context context;

	private Bitmap bitmap;

	private RectF windowRect = new RectF();
	private RectF imageRect = new RectF();
	private RectF pendingRect = new RectF();
	private RectF frameRect= new RectF();
	private RectF marginRect = new RectF();
	private RectF tempRect = new RectF();

	private Path clipPath = new Path();

	private final Paint shadePaint;
	private final ClipWindow frameOverlay;
	
	private Matrix matrix = new Matrix();

	private boolean sizeLocked = false;

	private int updateCount = 0;

	private final static int shadeColor = 0x99000000;

	public AQClipImage(Context context) {
		this.context = context;
		bitmap = placeholderBitmap;
		shadePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		shadePaint.setColor(shadeColor);
		shadePaint.setStyle(Paint.Style.FILL);
		frameOverlay = new ClipWindow(frameRect, context);
	}

	/**
	 * Bounds a horizontal offset so frameRect shifted by it stays inside imageRect. For example,
	 * image 0..500 and frame 100..300 give the range -100..200, so 250 becomes 200 and the frame's
	 * right edge meets the image's. If the frame is wider than the image, minX exceeds maxX, and
	 * values below minX return minX.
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
	 * imageRect is replaced first because the clamps read it. The offsets initX - posX and initY -
	 * posY are then clamped, and the image is scaled about the centre of frameRect moved by those
	 * offsets. The scale is window width times posZ over frame width, so with computeTransform's
	 * vector it is 1: window 1080 and frame 880 give 1080*(880/1080)/880. Returns the clamped
	 * offsets.
	 */
	public int[] applyTransform(RectF cImage, RectF cFrame, Vector3F v,
			int initX, int initY) {
		imageRect.set(cImage);

		int targetX = clampX(initX - Math.round(v.posX));
		int targetY = clampY(initY - Math.round(v.posY));

		tempRect.set(frameRect);

		float scale = windowRect.width() * v.posZ / frameRect.width();
		matrix.reset();
		matrix.mapRect(frameRect);

		tempRect.offset(targetX, targetY);
		matrix.setScale(scale, scale, tempRect.centerX(), tempRect.centerY());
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

	/**
	 * Displayed pixels per bitmap pixel in width; a 2000-pixel bitmap shown 1000 wide gives 0.5.
	 */
	public float getScale() {
		return imageRect.width() * 1f / bitmap.getWidth();
	}

	public Vector3F computeTransform() {
		Vector3F v = new Vector3F();

		float dx = windowRect.centerX() - frameRect.centerX();
		float dy = windowRect.centerY() - frameRect.centerY();
		v.posX = dx;
		v.posY = dy;

		v.posZ = frameRect.width() / windowRect.width();
		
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
	
	/**
	 * The window is added clockwise and the frame counter-clockwise, so under the default non-zero
	 * winding fill the frame area nets zero and stays unpainted.
	 */
	public void drawShade(Canvas canvas) {
		// 反向遮罩层
		clipPath.reset();
		clipPath.addRect(0, 0, windowRect.width(),
				windowRect.height(), Path.Direction.CW);
		clipPath.addRect(frameRect, Path.Direction.CCW);
		canvas.drawPath(clipPath, shadePaint);
	}

	public void onZoom(float k, float ex, float ey, int offsetX, int offsetY) {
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

		updateCount++;

        // Fits the whole bitmap in the window at its aspect ratio, enlarging small ones too:
        // window 1080x1920 and bitmap 2160x1080 give min(0.5, 1.78) = 0.5, an image of 1080x540.
        float ratio = Math.min(width / bitmap.getWidth(), height / bitmap.getHeight());

        // 窗体尺寸
        windowRect.set(0, 0, width, height);
        marginRect.set(100, 100, width  - 100, height - 100);
        // 原图尺寸
        imageRect.set(0, 0, bitmap.getWidth() * ratio, bitmap.getHeight() * ratio);

        // clip区域
        frameRect.set(
        		100,
        		0,
        		Math.min(imageRect.width(), windowRect.width()) - 100,
        		Math.min(imageRect.height(), context.getResources().getDimension(R.dimen.px300)));
         
        // 平移窗体
        matrix.setTranslate(windowRect.centerX() - frameRect.centerX(), windowRect.centerY() - frameRect.centerY());
        // The frame just set runs from 100 to 100 short of the narrower of image and window width
        // (100..980 in the example) and is at most the px300 dimension high; it and then the image
        // are moved so their centres sit on the window's centre.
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
	
	/**
	 * Rebuilds the frame as onWindowChanged does, but with a fixed height cap of 500 and without
	 * resizing imageRect, then recentres both and reapplies the transform.
	 */
	public void refreshFrame()
	{						 
		this.frameRect.set(100,0,
				Math.min(imageRect.width(), windowRect.width()) - 100,
				Math.min(imageRect.height(), 500));	
		matrix.setTranslate(windowRect.centerX() - frameRect.centerX(), windowRect.centerY() - frameRect.centerY());
        matrix.mapRect(frameRect);
        matrix.setTranslate(windowRect.centerX() - imageRect.centerX(), windowRect.centerY() - imageRect.centerY());
        matrix.mapRect(imageRect);

        applyTransform(imageRect, frameRect, computeTransform(), 0, 0);
        
        String.format("onWindowChanged => window : %s frame : %s clip : %s", windowRect, imageRect, frameRect);
	}
	
	public void initFrame(Canvas canvas)
	{
		frameOverlay.setAnimating(true);
		frameOverlay.animateScan(canvas);
	}
}
