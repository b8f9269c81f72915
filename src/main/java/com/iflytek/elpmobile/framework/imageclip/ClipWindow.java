/*
 * Draws a clipping frame around a rectangle onto a Canvas the caller passes in, and can also draw
 * a scan-line bitmap that sweeps left to right across it. draw paints a thin border and four
 * corner marks: straight 8 px ticks, or 14 px curved hooks when setModes turns on corner mode.
 * animateScan draws one frame of the sweep, then reposts itself on a main-thread Handler every 800
 * ms with the same Canvas. stop or setAnimating(false) ends that chain. The scan-line bitmap is
 * loaded from a raw resource the first time it is needed and then cached.
 */
package com.iflytek.elpmobile.framework.imageclip;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.InputStream;

import com.iflytek.app.zxcorelib.R;
import com.iflytek.elpmobile.framework.utils.logger.LoggerAspectJ;
import com.iflytek.elpmobile.pocketplayer.util.ExceptionAspectJ;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class ClipWindow {
	private static final int DEFAULT_COLOR = 0xFF0091FF; // 默认颜色，高亮时为白色
	private static final int HIGHLIGHT_COLOR = 0xFFFFFFFF; // 高亮颜色
	private static final float BORDER_WIDTH = 2; // 边框大小
	private static final int LINE_COLOR = 0xFF0091FF; // 默认线条颜色
	private static final float CORNER_SIZE = 20; // 默认圆角大小
	private static final float LINE_LENGTH = 45; // 默认线条长度
	private static final int SCAN_STEP = 30; // 扫描线移动速度
    private static JoinPoint.StaticPart exceptionPointA;
    /**
     * Shared by every instance; draw sets it to 14 in corner mode and to 8 otherwise before using
     * it.
     */
    private static float strokeWidth = 8;
    private static JoinPoint.StaticPart exceptionPointB;
    /**
     * Held by reference, not copied, so the caller's later changes to this rectangle show up on
     * the next draw or scan step.
     */
    private final RectF bounds;
	private Bitmap scanLineBitmap = null;
	private Handler handler;
    private Path cornerPath;


	private Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint cornerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private boolean cornerMode;
	private boolean highlighted;
	private final Rect scanRect = new Rect();
	/**
	 * Centre of the drawn scan rectangle, which spans scanX - scanWidth to scanRight = scanX +
	 * scanWidth, so it is 60 px wide with the default width.
	 */
	private int scanX;
	private int scanRight;
	private Paint scanPaint = new Paint(Paint.ANTI_ALIAS_FLAG); // 扫描线Paint
	/**
	 * Set by the first animateScan call to seed scanX and never cleared, so a restarted sweep
	 * continues from where it stopped.
	 */
	private boolean started;
	private int scanWidth = 30;
	private final Context context;
	private boolean animating = true; // 是否播放扫描动画

    /**
     * Builds the static join-point descriptors that loadBitmap uses to report a caught exception;
     * it runs once, from the static initializer.
     */
    private static void initJoinPoints() {
        Factory factory = new Factory("ClipWindow.java", ClipWindow.class);
        exceptionPointA = factory.makeSJP("exception-handler", factory.makeCatchClauseSig("com.iflytek.elpmobile.framework.imageclip.ClipWindow", "java.lang.Exception", "e"), 87);
        exceptionPointB = factory.makeSJP("exception-handler", factory.makeCatchClauseSig("com.iflytek.elpmobile.framework.imageclip.ClipWindow", "java.lang.Exception", "e"), 87);
    }

	static {
        initJoinPoints();
    }

    public ClipWindow(RectF bounds, Context context) {
		this.context = context;
		this.bounds = bounds;
		borderPaint.setColor(DEFAULT_COLOR);
		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setStrokeWidth(BORDER_WIDTH);
		cornerPaint.setColor(LINE_COLOR);
		cornerPaint.setStrokeWidth(strokeWidth);
		cornerPaint.setStyle(Paint.Style.STROKE);
		// Bound to the main looper, so every scheduled scan step runs on the UI thread.
		handler = new Handler(Looper.getMainLooper());
        cornerPath = new Path();
	}

    /**
     * Decodes a raw resource into a Bitmap, or returns null if there is no context or decoding
     * throws.
     */
    private static Bitmap loadBitmap(Context context, int resId) {
        if (context == null) {
            return null;
        }
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // RGB_565 stores 2 bytes per pixel and keeps no alpha channel.
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            options.inPurgeable = true;
            options.inInputShareable = true;
            InputStream in = context.getResources().openRawResource(resId);
            try {
                return BitmapFactory.decodeStream(in, null, options);
            } finally {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        } catch (Exception e) {
            // Reports the exception through the exception and logging aspects, then returns null
            // so the caller simply skips drawing.
            JoinPoint joinPoint = Factory.makeJP(exceptionPointB, null, null, e);
            ExceptionAspectJ.aspectOf().handleException(joinPoint);
            LoggerAspectJ.getInstance().logException(joinPoint);
            e.printStackTrace();
            return null;
        } catch (Error e2) {
            // Errors raised while decoding, such as OutOfMemoryError, also give null, without
            // being reported.
            return null;
        }
    }


	private Bitmap getScanLineBitmap() {
		// A null result leaves the field null, so the load is tried again on the next frame.
		if (scanLineBitmap == null) {
			scanLineBitmap = loadBitmap(context, R.drawable.core_icon_qrcode_scan_line_new);
		}
		return scanLineBitmap;
	}

	/**
	 * Clears the flag that animateScan checks and drops any pending step. animating stays false
	 * until setAnimating(true), and the sweep only starts again on the next outside animateScan
	 * call.
	 */
	public void stop() {
		this.animating = false;
		handler.removeCallbacksAndMessages(null);
	}

	/**
	 * 绘制窗口
	 *
	 * @param canvas
	 */
	public void draw(Canvas canvas) {
		// Colours and widths are set only in this branch, so the default branch draws with
		// whatever colours the paints last had.
		if (cornerMode) {// 绘制圆角模式
			// Each hook segment is clamped to the rectangle's size: a 15 px wide box gives 15
			// instead of 20.
			float longLineLength = Math.min(CORNER_SIZE, bounds.width());	// 防止长边绘制越界
            float shortLineLength = Math.min(CORNER_SIZE, bounds.height());	// 防止短边绘制越界
		    // Rounds the border rectangle's corners with a 12 px radius.
		    CornerPathEffect cornerPathEffext = new CornerPathEffect(12);
		    borderPaint.setPathEffect(cornerPathEffext);
			if (highlighted) {
				borderPaint.setColor(HIGHLIGHT_COLOR);
			} else {
                borderPaint.setColor(DEFAULT_COLOR);
            }

			strokeWidth = 14;
            cornerPaint.setStrokeWidth(14);
            if (highlighted) {
                cornerPaint.setColor(HIGHLIGHT_COLOR);
            } else {
                cornerPaint.setColor(DEFAULT_COLOR);
            }

            canvas.drawRect(bounds, borderPaint);

            // 绘制四个角
            float startLine = Math.min(38, bounds.width());
            cornerPath.reset();
            // Top-right hook: a line from (right-58, top) to (right-38, top), a curve whose
            // control point sits 5 px outside the corner, ending at (right, top+38), then a line
            // down to (right, top+58). The other three corners mirror this.
            cornerPath.moveTo(bounds.right - longLineLength - startLine, bounds.top);
            cornerPath.lineTo(bounds.right - startLine, bounds.top);
            cornerPath.quadTo(bounds.right + 5, bounds.top - 5, bounds.right, bounds.top + startLine);
            cornerPath.lineTo(bounds.right, bounds.top + shortLineLength + startLine);

            cornerPath.moveTo(bounds.right, bounds.bottom - shortLineLength - startLine);
            cornerPath.lineTo(bounds.right, bounds.bottom - startLine);
            cornerPath.quadTo(bounds.right + 5, bounds.bottom + 5, bounds.right - startLine, bounds.bottom);
            cornerPath.lineTo(bounds.right - longLineLength - startLine, bounds.bottom);

            cornerPath.moveTo(bounds.left + longLineLength + startLine, bounds.bottom);
            cornerPath.lineTo(bounds.left + startLine, bounds.bottom);
            cornerPath.quadTo(bounds.left - 5, bounds.bottom + 5, bounds.left, bounds.bottom - startLine);
            cornerPath.lineTo(bounds.left, bounds.bottom - shortLineLength - startLine);

            cornerPath.moveTo(bounds.left, bounds.top + shortLineLength + startLine);
            cornerPath.lineTo(bounds.left, bounds.top + startLine);
            cornerPath.quadTo(bounds.left - 5, bounds.top - 5, bounds.left + startLine, bounds.top);
            cornerPath.lineTo(bounds.left + longLineLength + startLine, bounds.top);

            canvas.drawPath(cornerPath, cornerPaint);

        } else {
            // 绘制四个角
            float lineWidth = Math.min(LINE_LENGTH, bounds.width());// 防止边框绘制越界
            // With the default 45 px, a 30 px tall box gets 30 px vertical ticks.
            float shortLineLength = Math.min(LINE_LENGTH, bounds.height());// 防止短边绘制越界

            strokeWidth = 8;
            cornerPaint.setStrokeWidth(8);

            canvas.drawRect(bounds, borderPaint);

            // Ticks are inset by half the stroke width, 4 px, so the 8 px stroke lies inside the
            // rectangle's edge rather than straddling it.
            canvas.drawLine(bounds.left, bounds.top + strokeWidth /2, bounds.left + lineWidth, bounds.top + strokeWidth / 2, cornerPaint);
            canvas.drawLine(bounds.left + strokeWidth / 2, bounds.top, bounds.left + strokeWidth / 2, bounds.top + shortLineLength, cornerPaint);

            canvas.drawLine(bounds.right, bounds.top + strokeWidth / 2, bounds.right - lineWidth, bounds.top + strokeWidth /2, cornerPaint);
            canvas.drawLine(bounds.right - strokeWidth / 2, bounds.top, bounds.right - strokeWidth / 2, bounds.top + shortLineLength, cornerPaint);

            canvas.drawLine(bounds.left, bounds.bottom - strokeWidth / 2, bounds.left + lineWidth, bounds.bottom - strokeWidth / 2, cornerPaint);
            canvas.drawLine(bounds.left + strokeWidth / 2, bounds.bottom, bounds.left + strokeWidth / 2, bounds.bottom - shortLineLength, cornerPaint);

            canvas.drawLine(bounds.right, bounds.bottom - strokeWidth /2 , bounds.right - lineWidth, bounds.bottom - strokeWidth /2, cornerPaint);
            canvas.drawLine(bounds.right - strokeWidth / 2, bounds.bottom, bounds.right - strokeWidth / 2, bounds.bottom - shortLineLength, cornerPaint);
        }
	}

	/**
	 * 设置绘制模式
	 *
	 * @param cornerMode  true为圆角模式，false为默认模式
	 * @param highlighted false为默认，true为白色高亮
	 */
	public void setModes(boolean cornerMode, boolean highlighted) {
		// Takes effect on the next draw call; nothing is redrawn here.
		this.cornerMode = cornerMode;
		this.highlighted = highlighted;
	}
	public void setAnimating(boolean animating){
		this.animating = animating;
	}
	/**
	 * 开启动画
	 *
	 * @param canvas
	 */
	public void animateScan(final Canvas canvas) {
		// Checked first, so a step that was already posted before stop() does nothing and the
		// chain ends.
		if (!animating) {
			return;
		}
		if (!started) {
			started = true;
			// Starts the sweep one scan width to the left of the rectangle.
			scanX = (int) bounds.left - scanWidth;
		}

		// With left 0, right 600 and width 30, the first step gives scanX 0 and scanRight 30. Once
		// scanRight reaches 600, scanX resets to -30 and that frame is drawn from -60 to 0,
		// outside the box.
		scanX += SCAN_STEP;
		scanRight = scanX + scanWidth;
		if (scanRight >= bounds.right) {
			scanX = (int) bounds.left - scanWidth;
			scanRight = scanX + scanWidth;
		}

		scanRect.left = scanX - scanWidth;
		scanRect.right = scanRight;
		scanRect.top = (int) bounds.top;
		scanRect.bottom = (int) bounds.bottom;
		// Fades the line over its last 300 px: with right 600 and scanRight 450, alpha is
		// 150/300*255 = 127.
		if (bounds.right - scanRight < 300) {
			scanPaint.setAlpha((int) ((bounds.right - scanRight) / 300f * 255f));
		} else {
			scanPaint.setAlpha(0xFF);
		}

		final Bitmap scanLine = getScanLineBitmap();
		if (null != scanLine) {
			canvas.drawBitmap(scanLine, null, scanRect, scanPaint);
		}
		// Reschedules itself every 800 ms with the same canvas until stopped. Each outside call to
		// animateScan replaces the pending step, so only one chain runs.
		handler.removeCallbacksAndMessages(null);
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				animateScan(canvas);
			}
		}, 800);
	}
}
