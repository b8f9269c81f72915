/*
 * Provides an interactive image-cropping view: a drawable sits under a fixed, centered frame, one
 * finger drags the image, two fingers zoom it, and the framed region can be cut out as a bitmap of
 * a requested size. setCropDrawable stores the image and output size and raises needsLayout. The
 * next onDraw then runs updateLayout, which places the image, sizes the frame and derives the zoom
 * limits. onTouchEvent moves or rescales cropRect and, when the last finger lifts, pushes it back
 * against the frame. getCropImage redraws the image at cropRect and extracts the frame area, so
 * all stages share the three rectangles.
 */
package com.iflytek.elpmobile.ailearning.cropImage;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.iflytek.elpmobile.framework.utils.logger.Logger;
import com.iflytek.elpmobile.framework.utils.UIUtils;

public class CCropImageView extends View {

    private static final String TAG = "CCropImageView";

    protected Context context;
    protected Drawable drawable;
    protected FloatDrawable floatDrawable;

    /**
     * Position of the single pointer at the last processed event; each drag step moves the image
     * by the difference from it.
     */
    private float lastTouchX = 0;
    private float lastTouchY = 0;

    protected float touchSlop;

    /**
     * Pointer positions saved when two fingers land, then refreshed on every zoom step, so each
     * step measures only the change since the previous one.
     */
    private float firstPointerX = 0;
    private float firstPointerY = 0;
    private float secondPointerX = 0;
    private float secondPointerY = 0;

    private final int modeDrag = 0x1;
    private final int modeTwoPointers = 0x2;
    private final int modeZoom = 0x3;

    /**
     * Gesture state: drag for one pointer, two-pointers while the span change is still within
     * touchSlop, and zoom once it exceeds it.
     */
    private int touchMode = modeDrag;

    private final int defaultWidth = 200;
    private final int defaultHeight = 200;

    /**
     * The same numbers size the frame in dp and the returned bitmap in pixels.
     */
    private int outputWidth = defaultWidth;
    private int outputHeight = defaultHeight;

    /* Whether zooming follows the vertical pointer distance instead of the horizontal one. */
    private boolean isDependHeight;

    protected float aspectRatio = 0;

    /**
     * Scale limits relative to drawRect's width; updateLayout recomputes both.
     */
    protected float maxScale = 5;
    protected float minScale = 0.333333f;

    /**
     * Pointer movement of this many pixels along the zoom axis changes the image width by 100
     * percent per step.
     */
    protected final float zoomUnit = UIUtils.getMinScreenSide() / 3;


    /**
     * Initial bounds of the image, centered in the view and at most as wide
     * as the view.
     */
    protected Rect drawRect = new Rect();

    /**
     * Current bounds of the image, moved and scaled by touch.
     */
    protected Rect cropRect = new Rect();

    /**
     * The crop frame; the region of the view that getCropImage cuts out.
     */
    protected Rect frameRect = new Rect();

    /**
     * Set by setCropDrawable so that the next updateLayout resets the image position, the frame
     * and the scale limits.
     */
    protected boolean needsLayout = true;

    public CCropImageView(Context context) {
        super(context);
        init(context);
    }

    public CCropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CCropImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }


    /**
     * Euclidean distance between (x0, y0) and (x1, y1).
     */
    private float distance(float x0, float x1, float y0, float y1) {
        float x = x0 - x1;
        float y = y0 - y1;
        return (float)Math.sqrt(x * x + y * y);
    }

    /**
     * Compares the span of the first pointer pair with that of the second and reports a change
     * only when the two differ by at least touchSlop.
     */
    private boolean isSpanChanged(float startX1, float startX2, float startY1, float startY2, float endX1, float endX2, float endY1, float endY2) {
        float newSpan = distance(startX1, startX2, startY1, startY2);
        float oldSpan = distance(endX1, endX2, endY1, endY2);
        if (Math.abs(newSpan - oldSpan) < touchSlop)
            return false;
        return true;
    }


    @SuppressLint("NewApi")
    private void init(Context context) {

        setBackgroundColor(Color.WHITE);

        this.context = context;

        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        floatDrawable = new FloatDrawable(context);
        // getScaledTouchSlop returns an int, so the division truncates before the float
        // conversion; a slop of 8 gives 2.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop()/3;
    }


    /* Moves the image back so that it stays on screen and covers the crop frame. */
    protected void keepCropInBounds() {
        // Starts from the current offset; each rule below may replace one coordinate, and later
        // rules take precedence over earlier ones.
        int finalLeft = cropRect.left;
        int finalTop = cropRect.top;
        boolean inBounds = true;
        // Keeps at least the image's edge within view on every side.
        if (cropRect.left < -cropRect.width()) {
            finalLeft = -cropRect.width();
            inBounds = false;
        }
        if (cropRect.top < -cropRect.height()) {
            finalTop = -cropRect.height();
            inBounds = false;
        }
        if (cropRect.left > getWidth()) {
            finalLeft = getWidth();
            inBounds = false;
        }
        if (cropRect.top > getHeight()) {
            finalTop = getHeight();
            inBounds = false;
        }

        // An image at least as tall as the frame must cover it: for a frame spanning 100 to 400
        // and an image top of 150, finalTop becomes 100, closing the gap above the frame.
        if (this.frameRect.height() <= cropRect.height()) {
            if (frameRect.top < cropRect.top) {
                finalTop = frameRect.top;
                inBounds = false;
            } else if (frameRect.bottom > cropRect.bottom) {
                finalTop = cropRect.top + (frameRect.bottom - cropRect.bottom);
                inBounds = false;
            }
        } else {
            if (frameRect.top > cropRect.top) {
                finalTop = frameRect.top;
                inBounds = false;
            } else if (frameRect.bottom < cropRect.bottom) {
                finalTop = cropRect.top + (frameRect.bottom - cropRect.bottom);
                inBounds = false;
            }
        }

        // Same covering and containing rules applied horizontally.
        if (frameRect.width() <= cropRect.width()) {
            if (frameRect.left < cropRect.left) {
                finalLeft = frameRect.left;
                inBounds = false;
            } else if (frameRect.right > cropRect.right) {
                finalLeft = cropRect.left + (frameRect.right - cropRect.right);
                inBounds = false;
            }
        } else {
            if (frameRect.left > cropRect.left) {
                finalLeft = frameRect.left;
                inBounds = false;
            } else if (frameRect.right < cropRect.right) {
                finalLeft = cropRect.left + (frameRect.right - cropRect.right);
                inBounds = false;
            }

        }

        // Only the position changes; the image size is never altered here.
        cropRect.offsetTo(finalLeft, finalTop);

        if (!inBounds)
            invalidate();
    }


    protected void updateLayout() {
        if (needsLayout) {

            // Callers make sure both intrinsic sizes are non-zero, since onDraw returns early
            // otherwise.
            aspectRatio = (float) drawable.getIntrinsicWidth()
                    / (float) drawable.getIntrinsicHeight();

            float density = context.getResources().getDisplayMetrics().density;
            // The intrinsic width is converted to pixels and rounded, then capped at the view
            // width.
            int drawableResizeWidth = (int)(drawable.getIntrinsicWidth() * density + 0.5f);

            int drawWidth = Math.min(getWidth(), drawableResizeWidth);
            int drawHeight = (int)((float)drawWidth / aspectRatio);
            int drawLeft = (getWidth() - drawWidth) / 2;
            int drawTop = (getHeight() - drawHeight) / 2;

            /* Initially, center the image, at most as wide as the view. */
            drawRect.set(drawLeft, drawTop, drawLeft + drawWidth,
                    drawTop + drawHeight);
            /* The image starts at its initial bounds. */
            cropRect.set(drawRect);

            int frameWidth = dpToPx(context, outputWidth);
            int frameHeight = dpToPx(context, outputHeight);

            // Shrinks an oversized frame while keeping the output proportions, using integer
            // arithmetic: a 300 by 200 output at density 2 gives 600 by 400 px, and in a 500 px
            // wide view this becomes 500 by 200*500/300 = 333.
            if (frameWidth > getWidth()) {
                frameWidth = getWidth();
                frameHeight = outputHeight * frameWidth / outputWidth;
            }


            if (frameHeight > getHeight()) {

                frameHeight = getHeight();

                frameWidth = outputWidth * frameHeight / outputHeight;
            }

            int left = (getWidth() - frameWidth) / 2;
            int top = (getHeight() - frameHeight) / 2;

            frameRect.set(left, top, left + frameWidth, top + frameHeight);

            float scaleX;
            float scaleY;
            // maxScale is at least 3, or large enough that an image smaller than the frame can be
            // zoomed to fill it.
            if (cropRect.width() >= frameRect.width()) {
                scaleX = 3;
            }
            else {
                scaleX = (float) frameRect.width()/cropRect.width();
                scaleX = Math.max(scaleX, 3);
            }
            if (cropRect.height() < frameRect.height()) {
                scaleY = (float)frameRect.height()/cropRect.height();
                scaleY = Math.max(scaleY, 3);
            }
            else {
                scaleY = 3;
            }

            maxScale = Math.max(scaleX, scaleY);

            float sx;
            float sy;
            // minScale is the ratio at which the image shrinks to the frame, floored at 1/3, or 1
            // if the image is already smaller than the frame. For a 1000 by 800 image and a 500 by
            // 500 frame this gives max(0.5, 0.625) = 0.625.
            if (cropRect.width() >= frameRect.width()) {
                sx = (float)frameRect.width()/cropRect.width();
                sx = Math.max(sx, 1f /3);
            }
            else {
                sx = 1;
            }
            if (cropRect.height() >= frameRect.height()) {
                sy = (float) frameRect.height() / cropRect.height();
                sy = Math.max(sy, 1f / 3);
            }
            else {
                sy = 1;
            }

            minScale = Math.max(sx, sy);

            needsLayout = false;
        }

        // Bounds are applied on every draw so that touch changes to cropRect take effect.
        drawable.setBounds(cropRect);
        floatDrawable.setBounds(frameRect);
    }

    public int dpToPx(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds to the nearest pixel; 200 dp at density 1.5 gives 300.
        return (int)(dp * scale + 0.5f);
    }

    public Bitmap getCropImage() {
        try {
            Logger.log(TAG, "getCropImage getWidth() = "+getWidth()+" getHeight() = "+getHeight()+" left = "+frameRect.left+" top = "+frameRect.top+" mDrawableFloat.width() = "+frameRect.width()+" mDrawableFloat.height() = "+frameRect.height());
            // Renders the whole view area at the image's current bounds onto a white, opaque
            // bitmap.
            Bitmap b = Bitmap.createBitmap(getWidth(),
                    getHeight(), Bitmap.Config.RGB_565);
            Canvas bitmapCanvas = new Canvas(b);
            bitmapCanvas.drawColor(Color.WHITE);

            drawable.draw(bitmapCanvas);
            Matrix m = new Matrix();

            // The ratio of initial to current width undoes the user's zoom: an image enlarged
            // twice yields 0.5, so the framed region is scaled back toward its size at the initial
            // layout.
            float sx = (float) drawRect.width()/cropRect.width();
            m.postScale(sx, sx);

            if (frameRect.width() < 0 || frameRect.height() < 0) {
                return null;
            }

            Bitmap bitmap = Bitmap.createBitmap(b, frameRect.left, frameRect.top,
                    frameRect.width(), frameRect.height(), m, true);
            b.recycle();

            // The final resize to outputWidth by outputHeight pixels may distort the image when
            // the scaled region's proportions differ from it.
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, outputWidth, outputHeight, false);
            if (scaled != bitmap) {
                bitmap.recycle();
            }

            Logger.log(TAG, "getCropImage done");

            return scaled;
        }
        catch (Exception e) {
            /* A failed crop yields no image. */
            Logger.log(TAG, "getCropImage failed: " + e);
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Width and height are the output size; the image itself is positioned on the next draw.
     */
    public void setCropDrawable(Drawable drawable, int width, int height) {
        this.drawable = drawable;
        this.outputWidth = width;
        this.outputHeight = height;
        needsLayout = true;

        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (drawable == null)
            return;
        // A zero intrinsic size would make aspectRatio a division by zero in updateLayout.
        if (drawable.getIntrinsicWidth() == 0
                || drawable.getIntrinsicHeight() == 0)
            return;

        /* Apply the current image and frame bounds. */
        updateLayout();

        drawable.draw(canvas);

        canvas.save();
        // Draws a translucent black layer everywhere except the frame, dimming the image outside
        // the crop area.
        canvas.clipRect(frameRect, Region.Op.DIFFERENCE);
        canvas.drawColor(Color.parseColor("#a0000000"));
        canvas.restore();

        // The frame drawable is drawn last, so it appears above the dimming layer.
        floatDrawable.draw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        // Pointer count decides the mode before the action is handled, so the switch below always
        // sees the updated touchMode.
        if (ev.getPointerCount() > 1) {
            if (touchMode == modeDrag) {
                firstPointerX = ev.getX(0);
                firstPointerY = ev.getY(0);

                secondPointerX = ev.getX(1);
                secondPointerY = ev.getY(1);

                // The first event with two pointers only records their positions; zooming waits
                // for a real span change.
                touchMode = modeTwoPointers;
            }
            else if (touchMode == modeTwoPointers) {
                // The saved positions are not refreshed in this mode, so the span is compared
                // against where the fingers first landed.
                float startX = firstPointerX;
                float startY = firstPointerY;

                float endX = secondPointerX;
                float endY = secondPointerY;

                float fistPointerX = ev.getX(0);
                float firstPointerY = ev.getY(0);

                float secondPointerX = ev.getX(1);
                float secondPointerY = ev.getY(1);

                if (isSpanChanged(startX, endX, startY, endY, fistPointerX, secondPointerX, firstPointerY, secondPointerY)) {

                    touchMode = modeZoom;

                    float intervalHeight0 = Math.abs(endX - startX);
                    float intervalHeight1 = Math.abs(endY - startY);
                    float intervalHeight2 = Math.abs(secondPointerX - fistPointerX);
                    float intervalHeight3 = Math.abs(secondPointerY - firstPointerY);

                    // The zoom follows whichever axis changed separation more since the fingers
                    // landed, vertical or horizontal, and keeps that axis for the rest of the
                    // gesture.
                    isDependHeight = Math.abs(intervalHeight3 - intervalHeight1) > Math.abs(intervalHeight2 - intervalHeight0);

                    Logger.log(TAG, "isDependHeight = "+isDependHeight+" newHeight = "+intervalHeight3+" oldHeight = "+intervalHeight1+" newWidth = "+intervalHeight2+" oldWidth = "+intervalHeight0);
                }
            }

        }
        else {
            // Resetting lastTouch to the remaining pointer stops the image from jumping when a
            // two-finger gesture drops to one finger.
            if (touchMode == modeTwoPointers || touchMode == modeZoom) {
                firstPointerX = 0;
                firstPointerY = 0;
                secondPointerX = 0;
                secondPointerY = 0;

                lastTouchX = ev.getX();
                lastTouchY = ev.getY();
            }
            touchMode = modeDrag;
        }

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchX = ev.getX();
                lastTouchY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE: {

                // Zoom mode only survives while two or more pointers are down, so getX(1) always
                // has a second pointer here.
                if (touchMode == modeZoom) {

                    float fistPointerX = ev.getX(0);
                    float firstPointerY = ev.getY(0);

                    float secondPointerX = ev.getX(1);
                    float secondPointerY = ev.getY(1);

                    float intervalHeight0 = Math.abs(this.secondPointerX - this.firstPointerX);
                    float intervalHeight1 = Math.abs(this.secondPointerY - this.firstPointerY);
                    float intervalHeight2 = Math.abs(secondPointerX - fistPointerX);
                    float intervalHeight3 = Math.abs(secondPointerY - firstPointerY);

                    float zoomDistance = isDependHeight?(intervalHeight3 - intervalHeight1):(intervalHeight2 - intervalHeight0);

                    // For example, with zoomUnit 360 and a spread of 36 px, ration is 1.1 and a
                    // 500 px wide image becomes 550 px; pinching gives a ratio below 1.
                    float ration = 1 +  zoomDistance/zoomUnit;

                    Logger.log(TAG, "ration = "+ration+" zoomDistance = "+zoomDistance+" newHeight = "+intervalHeight3+" oldHeight = "+intervalHeight1+" newWidth = "+intervalHeight2+" oldWidth = "+intervalHeight0);


                    int cx = cropRect.centerX();
                    int cy = cropRect.centerY();

                    int w = (int)(cropRect.width() * ration);
                    // Height follows the width through aspectRatio so the image is never
                    // distorted.
                    int h = (int)(w / aspectRatio);


                    // The new width is clamped against the scale limits relative to the initial
                    // width.
                    float s = (float)w / drawRect.width();
                    if (s >= maxScale) {
                        w = (int)(maxScale * drawRect.width());
                        h = (int)(w / aspectRatio);
                    }
                    else if (s <= minScale) {
                        w = (int)(minScale * drawRect.width());
                        h = (int)(w / aspectRatio);
                    }

                    this.firstPointerX = fistPointerX;
                    this.firstPointerY = firstPointerY;
                    this.secondPointerX = secondPointerX;
                    this.secondPointerY = secondPointerY;

                    // The rectangle is rebuilt around its old center, so zooming pivots on the
                    // image center, not on the fingers.
                    cropRect.set(cx - w / 2, cy - h / 2, cx + w / 2, cy + h / 2);
                    invalidate();
                }
                else if (touchMode == modeDrag) {
                    int deltaX = (int)(ev.getX() - lastTouchX);
                    int deltaY = (int)(ev.getY() - lastTouchY);

                    lastTouchX = ev.getX();
                    lastTouchY = ev.getY();
                    // Fractions of a pixel are dropped, but lastTouch still advances, so very slow
                    // drags can be lost.
                    if (deltaX != 0 || deltaY != 0) {
                        cropRect.offset(deltaX, deltaY);
                        invalidate();
                    }
                }
                break;
            }

            case MotionEvent.ACTION_UP: {
                // Bounds are corrected only when the last finger lifts, so the image can move
                // freely while being dragged.
                keepCropInBounds();
                break;
            }
        }

        // Consuming every event keeps the later move and up events of the gesture coming to this
        // view.
        return true;
    }

}
