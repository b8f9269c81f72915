/*
 * Holds the geometry for showing one bitmap with a crop area inside a window. windowRect is the
 * view size, frameRect is where the bitmap is drawn, and clipRect is the crop area.
 * onWindowChanged, which setBitmap also calls, fits the bitmap at minScale, centres the frame and
 * a default clip, then runs applyWindowTransform. The apply methods clamp a requested offset so
 * the clip stays over the frame, then scale the clip and the frame together. The draw methods only
 * read these rects; the ClipWindow overlay holds the same clipRect object.
 */
package com.iflytek.elpmobile.framework.imageclip.multiclip;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.iflytek.elpmobile.framework.imageclip.ClipWindow;
import com.iflytek.elpmobile.framework.imageclip.Vector3F;

public class MultiClipImage {
    private static final String TAG                                  = "MultiClipImage";

    /**
     * A 100x100 placeholder, so bitmap is never null before setBitmap accepts a real one.
     */
    private static final       Bitmap EMPTY_BITMAP = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
    /**
     * ARGB colour with alpha 0x88, which dims the area outside the clip.
     */
    private static final int    SHADOW_COLOR                          = 0x88000000;
    private              Path   clipPath                              = new Path();
    private              Matrix matrix                                = new Matrix();
    private              Bitmap bitmap                                = EMPTY_BITMAP;
    private              Paint  paint                                 = new Paint(Paint.ANTI_ALIAS_FLAG);
    private              float  minScale;
    private              float  maxScale;
    private              RectF  windowRect                            = new RectF(); // 窗口
    private              RectF  frameRect                             = new RectF(); // 位图
    /**
     * restoreFrame copies this into frameRect when it is non-empty and then empties it;
     * resetPending empties it.
     */
    private              RectF  pendingRect                           = new RectF();
    private              RectF  clipRect                              = new RectF();
    private              RectF  marginRect                            = new RectF();
    /**
     * Scratch copy of the clip, used only to find the pivot for scaling frameRect.
     */
    private              RectF  tempRect                              = new RectF();
    /**
     * Built around the clipRect instance itself, so the overlay sees every in-place change;
     * clipRect must never be reassigned.
     */
    private final        ClipWindow overlay;


    public MultiClipImage(Context context) {
        paint.setColor(SHADOW_COLOR);
        paint.setStyle(Paint.Style.FILL);
        overlay = new ClipWindow(clipRect, context);
    }

    /**
     * Limits dx so the clip moved by dx stays within the frame horizontally. Example: frame
     * 0..1000 and clip 200..600 give the range [-200, 400], so dx=500 becomes 400. The bounds are
     * rounded to ints.
     */
    private int clampX(int dx) {
        int left = Math.round(frameRect.left - clipRect.left);
        int right = Math.round(frameRect.right - clipRect.right);
        if (dx < left) {
            dx = left;
        } else if (dx > right) {
            dx = right;
        }
        return dx;
    }

    /**
     * The vertical counterpart of clampX, using top and bottom.
     */
    private int clampY(int dy) {
        int top = Math.round(frameRect.top - clipRect.top);
        int bottom = Math.round(frameRect.bottom - clipRect.bottom);
        if (dy < top) {
            dy = top;
        } else if (dy > bottom) {
            dy = bottom;
        }
        return dy;
    }

    /**
     * Resets clipRect to clip moved by posX/posY, takes the rounded position from the offset, and
     * clamps it. Then f = window width × posZ / clip width. The clip is scaled by f about its
     * centre, and the frame is scaled by f about the centre of the clip moved by the clamped
     * offset. Returns the clamped offsets.
     */
    public int[] applyTransform(RectF frame, RectF clip, Vector3F transform, int dx, int dy) {
        frameRect.set(frame);
        // When the transform comes from getTransform, this shift centres the clip in the window.
        // Example: window centre 540 and clip 100..500 (centre 300) give posX 240, so the clip
        // becomes 340..740.
        clipRect.set(clip.left + transform.posX, clip.top + transform.posY, clip.right + transform.posX, clip.bottom + transform.posY);
        int transX = Math.round(transform.posX);
        int transY = Math.round(transform.posY);
        dx = dx - transX;
        dy = dy - transY;
        dx = clampX(dx);
        dy = clampY(dy);
        tempRect.set(clipRect);
        float f = windowRect.width() * transform.posZ / clipRect.width();
        matrix.setScale(f, f, clipRect.centerX(), clipRect.centerY());
        matrix.mapRect(clipRect);
        tempRect.offset(dx, dy);
        matrix.setScale(f, f, tempRect.centerX(), tempRect.centerY());
        matrix.mapRect(frameRect);
        return new int[]{dx, dy};
    }

    /**
     * Unlike applyTransform, clipRect is not reset from the arguments. It is scaled by f about its
     * own centre, as in applyTransform.
     */
    public int[] applyWindowTransform(RectF frame, RectF clip, Vector3F transform, int dx, int dy) {
        frameRect.set(frame);
        int xdiff = Math.round(transform.posX);
        int ydiff = Math.round(transform.posY);
        dx = dx - xdiff;
        dy = dy - ydiff;
        dx = clampX(dx);
        dy = clampY(dy);
        tempRect.set(clipRect);
        // With the transform from getTransform, posZ is clip width / window width, so f comes out
        // as 1 and neither rect changes. Example: a 540 clip in a 1080 window gives posZ 0.5 and f
        // = 1080×0.5/540 = 1.
        float f = windowRect.width() * transform.posZ / clipRect.width();
        matrix.setScale(f, f, clipRect.centerX(), clipRect.centerY());
        matrix.mapRect(clipRect);
        tempRect.offset(dx, dy);
        matrix.setScale(f, f, tempRect.centerX(), tempRect.centerY());
        matrix.mapRect(frameRect);

        return new int[]{dx, dy};
    }

    public void restoreFrame() {
        if (!pendingRect.isEmpty()) {
            frameRect.set(pendingRect);
            pendingRect.setEmpty();
        }
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public RectF getClipRect() {
        return clipRect;
    }

    public RectF getFrameRect() {
        return frameRect;
    }

    public float getMinScale() {
        return minScale;
    }

    /**
     * posX/posY is the shift that would centre the clip in the window, and posZ is the clip width
     * as a fraction of the window width.
     */
    public Vector3F getTransform() {
        Vector3F transform = new Vector3F();
        float posX = windowRect.centerX() - clipRect.centerX();
        float posY = windowRect.centerY() - clipRect.centerY();
        transform.posX = posX;
        transform.posY = posY;
        transform.posZ = clipRect.width() / windowRect.width();
        return transform;
    }

    public RectF getWindowRect() {
        return windowRect;
    }

    public float getMaxScale() {
        return maxScale;
    }

    public void drawOverlay(Canvas canvas) {
        overlay.draw(canvas);
    }

    /**
     * A null source rect draws the whole bitmap stretched into frameRect.
     */
    public void drawBitmap(Canvas canvas) {
        canvas.drawBitmap(bitmap, null, frameRect, null);
    }

    /**
     * The window rect is added clockwise and the rounded clip counter-clockwise. Under Path's
     * default winding fill they cancel, so the clip becomes a hole and only the area around it is
     * dimmed.
     */
    public void drawShadow(Canvas canvas) {
        clipPath.reset();
        clipPath.addRect(0, 0, windowRect.width(), windowRect.height(), Path.Direction.CW);
        clipPath.addRoundRect(clipRect, 20, 20, Path.Direction.CCW);
        canvas.drawPath(clipPath, paint);
    }

    /**
     * dx and dy are not used; this only empties pendingRect.
     */
    public void resetPending(float dx, float dy) {
        pendingRect.setEmpty();
    }

    /**
     * Returns early on a zero size or an empty bitmap and keeps the earlier geometry. minScale
     * fits the whole bitmap and maxScale fills the window. Example: a 1080x1920 window and a
     * 2000x1000 bitmap give 0.54 and 1.92, a 1080x540 frame, and a default clip of 1080x270.
     */
    public void onWindowChanged(float width, float height) {
        if (width == 0 || height == 0 || bitmap == null || bitmap.getWidth() == 0 || bitmap.getHeight() == 0) {
            return;
        }
        minScale = Math.min(width / bitmap.getWidth(), height / bitmap.getHeight());
        maxScale = Math.max(width / bitmap.getWidth(), height / bitmap.getHeight());
        windowRect.set(0, 0, width, height);
        marginRect.set(10, 10, width - 10, height - 10);

        frameRect.set(0, 0, bitmap.getWidth() * minScale, bitmap.getHeight() * minScale);

        // 计算剪裁区域
        float clipWidth = Math.min(frameRect.width(), windowRect.width());
        float clipHeight = Math.min(frameRect.height(), windowRect.height()) / 2;
        clipRect.set(0, 0, clipWidth, clipHeight);
        // setTranslate replaces whatever the matrix held before, so each translation centres one
        // rect on the window by itself.
        matrix.setTranslate(windowRect.centerX() - clipRect.centerX(), windowRect.centerY() - clipRect.centerY());
        matrix.mapRect(clipRect);
        matrix.setTranslate(windowRect.centerX() - frameRect.centerX(), windowRect.centerY() - frameRect.centerY());
        matrix.mapRect(frameRect);
        // The clip is already centred here, so getTransform gives posX=0 and posY=0. An offset of
        // 0 survives clamping while the clip lies within the frame.
        applyWindowTransform(frameRect, clipRect, getTransform(), 0, 0);
        String.format("onWindowChanged => window : %s frame : %s clip : %s", windowRect.toString(), frameRect.toString(), clipRect.toString());
    }

    public void setBitmap(Bitmap bitmap) {
        // Rejected bitmaps leave the current one in place. Until a window size is known the width
        // is 0, so onWindowChanged returns early and the layout waits for the real size.
        if (bitmap == null || bitmap.isRecycled() || bitmap.getWidth() == 0 || bitmap.getHeight() == 0) return;
        this.bitmap = bitmap;
        onWindowChanged(windowRect.width(), windowRect.height());
    }

    public void setGuideVisible(boolean grid, boolean guide) {
        overlay.setModes(grid, guide);
    }

    public void initClipRect() {
        // Insets the clip 100 px on the left and right and caps its height at 300. Example: a
        // 1080-wide frame gives a clip from 100 to 980.
        float cropMargin = 100;
        clipRect.set(cropMargin, 0, Math.min(frameRect.width(), windowRect.width()) - cropMargin, Math.min(frameRect.height(), 300));
        matrix.setTranslate(windowRect.centerX() - clipRect.centerX(), windowRect.centerY() - clipRect.centerY());
        matrix.mapRect(clipRect);
        matrix.setTranslate(windowRect.centerX() - frameRect.centerX(), windowRect.centerY() - frameRect.centerY());
        matrix.mapRect(frameRect);
        applyTransform(frameRect, clipRect, getTransform(), 0, 0);
    }
    
    public void setClipRect(RectF clipRect) {
        this.clipRect.set(clipRect.left, clipRect.top, clipRect.right, clipRect.bottom);
        // Maps the copied rect through whatever matrix the last transform left behind, and only
        // then resets the matrix for the frame translation; the order of these steps matters.
        matrix.mapRect(this.clipRect);
        matrix.setTranslate(windowRect.centerX() - frameRect.centerX(), windowRect.centerY() - frameRect.centerY());
        matrix.mapRect(frameRect);
        applyWindowTransform(frameRect, this.clipRect, getTransform(), 0, 0);
    }
}
