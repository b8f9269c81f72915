/*
 * Draws a bitmap scaled to fit the view, shades the area outside a crop rectangle, and lets one
 * finger move that rectangle or its edges. layoutImage places the bitmap in view coordinates
 * (mImageRect) and resets the frame to cover it. On ACTION_DOWN the view records which edges were
 * grabbed, and moveFrame applies each move within the image. getCroppedImage maps the frame back
 * to bitmap pixels. setImageBitmap and a size change both reset the frame.
 */
package com.iflytek.android.crop.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shows a photo fitted into the view with a crop frame over it. Dragging inside the frame moves
 * it; dragging near an edge moves that edge. getCroppedImage returns the framed part of the photo.
 */
public class CropImageView extends View {

    /**
     * Smallest side of the frame, in view pixels and not scaled by density.
     */
    private static final float MIN_FRAME = 48f;

    private final Paint mBitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint mShadePaint = new Paint();
    private final Paint mFramePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Bounds of the bitmap on screen; mFrame is kept inside it.
     */
    private final RectF mImageRect = new RectF();
    private final RectF mFrame = new RectF();
    private Bitmap mBitmap;
    private float mTouchSlop;
    /**
     * Set of LEFT, TOP, RIGHT and BOTTOM bits, or MOVE alone; chosen at ACTION_DOWN and kept for
     * the whole gesture.
     */
    private int mDragEdges;
    private float mLastX;
    private float mLastY;

    private static final int LEFT = 1;
    private static final int TOP = 2;
    private static final int RIGHT = 4;
    private static final int BOTTOM = 8;
    private static final int MOVE = 16;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CropImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mShadePaint.setColor(0x99000000);
        mFramePaint.setColor(Color.WHITE);
        mFramePaint.setStyle(Paint.Style.STROKE);
        mFramePaint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
        // Grab distance around an edge: 24 dp, e.g. 72 px at density 3.
        mTouchSlop = 24 * context.getResources().getDisplayMetrics().density;
    }

    public void setImageBitmap(Bitmap bitmap) {
        mBitmap = bitmap;
        layoutImage();
        invalidate();
    }

    /**
     * The part of the photo inside the frame, at the photo's own resolution; null without a photo.
     */
    public Bitmap getCroppedImage() {
        if (mBitmap == null || mImageRect.width() <= 0 || mImageRect.height() <= 0) {
            return null;
        }
        // Bitmap pixels per view pixel; e.g. a bitmap 2000 px wide shown 1000 px wide gives 2, so
        // a frame 100 px right of the image edge starts at x = 200.
        float scale = mBitmap.getWidth() / mImageRect.width();
        int x = clamp(Math.round((mFrame.left - mImageRect.left) * scale), 0, mBitmap.getWidth() - 1);
        int y = clamp(Math.round((mFrame.top - mImageRect.top) * scale), 0, mBitmap.getHeight() - 1);
        // Width is kept between 1 and what remains right of x, so createBitmap stays inside the
        // bitmap; height is limited the same way.
        int width = clamp(Math.round(mFrame.width() * scale), 1, mBitmap.getWidth() - x);
        int height = clamp(Math.round(mFrame.height() * scale), 1, mBitmap.getHeight() - y);
        return Bitmap.createBitmap(mBitmap, x, y, width, height);
    }

    private static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        layoutImage();
    }

    /**
     * Fits the photo into the view, centred, and frames all of it.
     */
    private void layoutImage() {
        if (mBitmap == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        // The smaller ratio makes both sides fit: a 2000x1000 bitmap in a 1000x800 view gets
        // min(0.5, 0.8) = 0.5, is shown at 1000x500, and is centred with top 150.
        float scale = Math.min(getWidth() / (float) mBitmap.getWidth(), getHeight() / (float) mBitmap.getHeight());
        float width = mBitmap.getWidth() * scale;
        float height = mBitmap.getHeight() * scale;
        float left = (getWidth() - width) / 2f;
        float top = (getHeight() - height) / 2f;
        mImageRect.set(left, top, left + width, top + height);
        // Any crop the user made is lost on each layout, including a size change.
        mFrame.set(mImageRect);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mBitmap == null) {
            return;
        }
        canvas.drawBitmap(mBitmap, null, mImageRect, mBitmapPaint);
        // Four shade bands: full width above and below the frame, then left and right only between
        // the frame's top and bottom, so no area is darkened twice.
        canvas.drawRect(mImageRect.left, mImageRect.top, mImageRect.right, mFrame.top, mShadePaint);
        canvas.drawRect(mImageRect.left, mFrame.bottom, mImageRect.right, mImageRect.bottom, mShadePaint);
        canvas.drawRect(mImageRect.left, mFrame.top, mFrame.left, mFrame.bottom, mShadePaint);
        canvas.drawRect(mFrame.right, mFrame.top, mImageRect.right, mFrame.bottom, mShadePaint);
        canvas.drawRect(mFrame, mFramePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mBitmap == null) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDragEdges = 0;
                boolean nearY = y > mFrame.top - mTouchSlop && y < mFrame.bottom + mTouchSlop;
                boolean nearX = x > mFrame.left - mTouchSlop && x < mFrame.right + mTouchSlop;
                // Edges are tested separately, so near a corner two bits are set and both edges
                // follow the finger; the slop band reaches past each end of the edge.
                if (nearY && Math.abs(x - mFrame.left) < mTouchSlop) mDragEdges |= LEFT;
                if (nearY && Math.abs(x - mFrame.right) < mTouchSlop) mDragEdges |= RIGHT;
                if (nearX && Math.abs(y - mFrame.top) < mTouchSlop) mDragEdges |= TOP;
                if (nearX && Math.abs(y - mFrame.bottom) < mTouchSlop) mDragEdges |= BOTTOM;
                // Edges take precedence over moving: only a touch inside the frame and away from
                // every edge moves the whole frame.
                if (mDragEdges == 0 && mFrame.contains(x, y)) mDragEdges = MOVE;
                mLastX = x;
                mLastY = y;
                // Returning false on a miss means the view gets no further events of this gesture.
                return mDragEdges != 0;
            case MotionEvent.ACTION_MOVE:
                // Each move uses the change since the previous event, not since ACTION_DOWN.
                moveFrame(x - mLastX, y - mLastY);
                mLastX = x;
                mLastY = y;
                invalidate();
                return true;
            default:
                // Up, cancel and other actions leave mDragEdges as it is; the next ACTION_DOWN
                // recomputes it.
                return true;
        }
    }

    private void moveFrame(float dx, float dy) {
        if (mDragEdges == MOVE) {
            // The delta is clamped so the whole frame stays inside the image: dx lies between the
            // room on the left (zero or negative) and the room on the right.
            dx = Math.max(mImageRect.left - mFrame.left, Math.min(mImageRect.right - mFrame.right, dx));
            dy = Math.max(mImageRect.top - mFrame.top, Math.min(mImageRect.bottom - mFrame.bottom, dy));
            mFrame.offset(dx, dy);
            return;
        }
        if ((mDragEdges & LEFT) != 0) {
            // The left edge stays inside the image and at least MIN_FRAME left of the right edge;
            // e.g. with right 500, left 400 and dx 80, left becomes min(452, 480) = 452. It is set
            // before the right edge, so when both bits are set the right edge is checked against
            // the new left.
            mFrame.left = Math.max(mImageRect.left, Math.min(mFrame.right - MIN_FRAME, mFrame.left + dx));
        }
        if ((mDragEdges & RIGHT) != 0) {
            mFrame.right = Math.min(mImageRect.right, Math.max(mFrame.left + MIN_FRAME, mFrame.right + dx));
        }
        if ((mDragEdges & TOP) != 0) {
            mFrame.top = Math.max(mImageRect.top, Math.min(mFrame.bottom - MIN_FRAME, mFrame.top + dy));
        }
        if ((mDragEdges & BOTTOM) != 0) {
            mFrame.bottom = Math.min(mImageRect.bottom, Math.max(mFrame.top + MIN_FRAME, mFrame.bottom + dy));
        }
    }
}
