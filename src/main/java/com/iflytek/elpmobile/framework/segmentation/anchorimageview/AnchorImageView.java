/*
 * PhotoView subclass that draws rounded boxes over a zoomable image and reports taps that land
 * inside one. Box coordinates are in source-picture pixels. They reach the screen through two
 * pairs of scale factors plus the display offset. bmpToPic* is set when a sized image load
 * finishes, as the loaded bitmap size divided by the picture size passed in. displayToBmp* is
 * recomputed on every onDraw from PhotoView's display rectangle. Drawing and tap hit-testing share
 * this mapping, so the boxes follow zoom and pan. One box can be selected; it is drawn last in the
 * highlight paints.
 */
package com.iflytek.elpmobile.framework.segmentation.anchorimageview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.blankj.utilcode.util.ImageUtils;
import com.iflytek.elpmobile.framework.ui.widget.photoview.PhotoView;
import com.iflytek.elpmobile.framework.ui.widget.photoview.PhotoViewImpl;
import com.iflytek.elpmobile.framework.utils.ClickFilter;
import com.iflytek.elpmobile.framework.utils.GlideUtils;
import com.iflytek.elpmobile.framework.utils.logger.Logger;

import java.util.TreeMap;

public class AnchorImageView extends PhotoView {
    private static final String TAG = "AnchorImageView";

    private Paint strokePaint;
    private Paint fillPaint;
    private Paint selectedStrokePaint;
    private Paint selectedFillPaint;
    /**
     * Set by the caller and iterated in key order; clearAnchors and onDetachedFromWindow drop the
     * reference.
     */
    private TreeMap<Integer, AnchorRegion> anchors;
    private boolean anchorsVisible;
    private AnchorClickListener clickListener;
    /**
     * Matched to map entries by label when drawing, not by identity.
     */
    private AnchorRegion selectedAnchor;

    private int cornerRadius;

    /**
     * Scratch rectangle reused by onDraw and handleTap; anchorToRect still allocates a new RectF
     * on each call.
     */
    private RectF tempRect;

    /**
     * Intrinsic size of the current drawable, 0 until a load callback or the first onDraw fills
     * it.
     */
    private float bitmapWidth;
    private float bitmapHeight;

    private float displayToBmpWidthRatio;
    private float displayToBmpHeightRatio;

    private float displayLeft;
    private float displayTop;

    /**
     * Start at 1, so box coordinates are read as bitmap pixels until a sized load sets a real
     * ratio.
     */
    private float bmpToPicWidthRatio = 1f;
    private float bmpToPicHeightRatio = 1f;

    public AnchorImageView(Context context) {
        this(context, null);
    }

    public AnchorImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AnchorImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        tempRect = new RectF();

        initPaints();
    }

    private RectF anchorToRect(AnchorRegion anchorRegion) {
        RectF tempRect = new RectF();
        tempRect.left = toDisplayX(anchorRegion.left);
        tempRect.right = toDisplayX(anchorRegion.right);
        tempRect.top = toDisplayY(anchorRegion.top);
        tempRect.bottom = toDisplayY(anchorRegion.bottom);

        return tempRect;
    }

    /**
     * Example: a picture 2000 wide, loaded as a bitmap 1000 wide (ratio 0.5) and shown 500 wide
     * (ratio 0.5) from left 20, maps source x 400 to 400*0.5*0.5+20 = 120.
     */
    private float toDisplayX(float sourceX) {
        return sourceX * bmpToPicWidthRatio * displayToBmpWidthRatio + displayLeft;
    }

    private float toDisplayY(float sourceY) {
        return sourceY * bmpToPicHeightRatio * displayToBmpHeightRatio + displayTop;
    }


    /**
     * x and y are view coordinates from PhotoView's tap listener, the same space that toDisplayX/Y
     * produce. The first box in key order that contains the point wins, so where boxes overlap the
     * lowest key is chosen. A repeat tap that ClickFilter reports as rapid is dropped before any
     * selection. A tap outside every box keeps the current selection and just redraws.
     */
    private void handleTap(float x, float y) {
        if (anchors == null || anchors.size() <= 0) {
            return;
        }
        for (Integer anchorId : anchors.keySet()) {
            AnchorRegion anchor = anchors.get(anchorId);
            tempRect.set(anchorToRect(anchor));
            if (tempRect.contains(x, y)) {
                if (ClickFilter.isRapidKeyClickWithin(10001, 1000L)) {
                    return;
                }
                setSelectedAnchor(anchor);
                if (clickListener != null) {
                    clickListener.onAnchorClick(anchor);
                }
                return;
            }
        }

        postInvalidate();
    }

    private int dpToPx(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    /**
     * Stroke width is 9 raw pixels, while the corner radius is 2 dp converted to pixels. The
     * translucent fills use alpha 26 and 70 out of 255. The tap listener is installed here, so
     * taps are handled from construction on.
     */
    private void initPaints() {
        cornerRadius = dpToPx(2);

        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setStrokeWidth(9f);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setColor(Color.parseColor("#757575"));

        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        fillPaint.setStrokeCap(Paint.Cap.ROUND);
        fillPaint.setColor(Color.parseColor("#000000"));
        fillPaint.setAlpha(26);

        selectedFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        selectedFillPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        selectedFillPaint.setStrokeCap(Paint.Cap.ROUND);
        selectedFillPaint.setColor(Color.parseColor("#3ED2C9"));
        selectedFillPaint.setAlpha(70);

        selectedStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        selectedStrokePaint.setStyle(Paint.Style.STROKE);
        selectedStrokePaint.setColor(Color.parseColor("#3ED2C9"));
        selectedStrokePaint.setStrokeWidth(9f);
        selectedStrokePaint.setStrokeCap(Paint.Cap.ROUND);

        setOnViewTapListener(new PhotoViewImpl.OnViewTapListener() {
            @Override
            public void onViewTap(View view, float x, float y) {
                handleTap(x, y);
            }
        });
    }

    /**
     * Drops the boxes and selection when the view leaves the window, so a reattached view needs
     * setAnchors and setAnchorsVisible(true) again.
     */
    @Override
    protected void onDetachedFromWindow() {
        clearAnchors();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (getDrawable() == null) {
            return;
        }

        // Falls back to the drawable's intrinsic size when no load callback has set it.
        if (bitmapHeight == 0 || bitmapWidth == 0) {
            bitmapWidth = getDrawable().getIntrinsicWidth();
            bitmapHeight = getDrawable().getIntrinsicHeight();
        }

        // Read on every draw because zoom and pan move and resize the display rect; the ratios
        // below are display size over bitmap size.
        displayLeft = getDisplayRect().left;
        displayTop = getDisplayRect().top;
        Logger.log(TAG, "display RecF=" + getDisplayRect().toString());
        Logger.log(TAG, "scale=" + getScale());

        if (bitmapWidth != 0 && bitmapHeight != 0) {
            displayToBmpWidthRatio = getDisplayRect().width() / bitmapWidth;
            displayToBmpHeightRatio = getDisplayRect().height() / bitmapHeight;

            Logger.log(TAG, "displayToBmpWidthRatio=" + displayToBmpWidthRatio
                    + ",displayToBmpHeightRatio=" + displayToBmpHeightRatio);
        }

        canvas.save();
        // Unselected boxes are drawn first, stroke then translucent fill. The box whose label
        // equals the selection's label is skipped here.
        if (anchorsVisible && anchors != null) {
            for (int id : anchors.keySet()) {
                AnchorRegion anchor = anchors.get(id);
                tempRect.set(anchorToRect(anchor));

                if (selectedAnchor != null && TextUtils.equals(selectedAnchor.label, anchor.label)) {
                    continue;
                }
                canvas.drawRoundRect(tempRect, cornerRadius, cornerRadius, strokePaint);
                canvas.drawRoundRect(tempRect, cornerRadius, cornerRadius, fillPaint);
            }
        }
        // The selected box is drawn after the others so it sits on top, and it is drawn even when
        // anchorsVisible is false.
        if (selectedAnchor != null) {
            tempRect.set(anchorToRect(selectedAnchor));
            canvas.drawRoundRect(tempRect, cornerRadius, cornerRadius, selectedFillPaint);
            canvas.drawRoundRect(tempRect, cornerRadius, cornerRadius, selectedStrokePaint);
        }

        canvas.restore();
    }

    /**
     * Redraws only when something was selected.
     */
    public void clearSelectedAnchor() {
        if (selectedAnchor != null) {
            selectedAnchor = null;

            postInvalidate();
        }
    }

    /**
     * Does not redraw, so the boxes appear on the next draw. The keys are what
     * setSelectedAnchor(int) looks up.
     */
    public void setAnchors(TreeMap<Integer, AnchorRegion> anchors) {
        this.anchors = anchors;
    }

    public void setOnAnchorClickListener(AnchorClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * A null argument is ignored; deselect through clearSelectedAnchor.
     */
    public void setSelectedAnchor(AnchorRegion anchor) {
        if (anchor != null) {
            selectedAnchor = anchor;
            postInvalidate();
        }
    }

    /**
     * A key missing from the map selects null, which clears the selection. Negative ids are
     * ignored, and an exception such as one from a null map is caught and printed.
     */
    public void setSelectedAnchor(int anchorId) {
        try {
            if (anchorId >= 0) {
                selectedAnchor = anchors.get(anchorId);
                postInvalidate();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Also hides boxes, so boxes set later need setAnchorsVisible(true) to show.
     */
    public void clearAnchors() {
        anchorsVisible = false;
        anchors = null;
        selectedAnchor = null;
        postInvalidate();
    }

    /**
     * Returns without redrawing when the value is unchanged.
     */
    public void setAnchorsVisible(boolean visible) {
        if (anchorsVisible == visible) {
            return;
        }
        anchorsVisible = visible;
        postInvalidate();
    }

    public interface AnchorClickListener {
        void onAnchorClick(AnchorRegion region);
    }

    /**
     * Rotates by 360 - angle degrees about (0,0), so an angle of 90 gives 270, then loads the
     * result through GlideUtils. Once the load is ready, the ratios become loaded size over the
     * given picture size; a 1000-wide bitmap for a 2000-wide picture gives 0.5. width and height
     * must be nonzero, because float division by zero yields infinity or NaN.
     */
    public void setRotatedBitmap(Bitmap bitmap, int angle, int width, int height) {
        Logger.log(TAG, String.format("original pic's width=%d ,height=%d", width, height));
        Bitmap bitmap1 = ImageUtils.rotate(bitmap, 360 - angle, 0f, 0f);
        GlideUtils.loadBitmapWithCallback(getContext(), this, bitmap1, new GlideUtils.ReadyCallback() {
            @Override
            public void onReady() {
                bitmapWidth = getDrawable().getIntrinsicWidth();
                bitmapHeight = getDrawable().getIntrinsicHeight();

                bmpToPicWidthRatio = bitmapWidth / width;
                bmpToPicHeightRatio = bitmapHeight / height;

                Logger.log(TAG, String.format("loaded bitmap's width=%f ,height=%f", bitmapWidth, bitmapHeight));
                Logger.log(TAG, String.format("loaded bitmap's bmpToPicWidthRatio=%f ,bmpToPicHeightRatio=%f", bmpToPicWidthRatio, bmpToPicHeightRatio));
            }
        });
    }

    /**
     * Leaves bmpToPic ratios as they are, so boxes map from bitmap pixels only while those ratios
     * are still 1.
     */
    public void setImageFromPath(String path) {
        GlideUtils.loadBitmap(getContext(), path, new GlideUtils.BitmapCallback() {
            @Override
            public void onBitmap(Bitmap bmp) {
                setImageBitmap(bmp);
                bitmapWidth = getDrawable().getIntrinsicWidth();
                bitmapHeight = getDrawable().getIntrinsicHeight();

                Logger.log(TAG, String.format("loaded bitmap's width=%f ,height=%f", bitmapWidth, bitmapHeight));
            }
        });
    }

    /**
     * Same ratio setup as setRotatedBitmap, but loads from a path with no rotation.
     */
    public void loadImageWithSize(String path, int width, int height) {
        Logger.log(TAG, String.format("original pic's width=%d ,height=%d", width, height));

        GlideUtils.loadWithCallback(getContext(), this, path, new GlideUtils.ReadyCallback() {
            @Override
            public void onReady() {
                bitmapWidth = getDrawable().getIntrinsicWidth();
                bitmapHeight = getDrawable().getIntrinsicHeight();

                bmpToPicWidthRatio = bitmapWidth / width;
                bmpToPicHeightRatio = bitmapHeight / height;

                Logger.log(TAG, String.format("loaded bitmap's width=%f ,height=%f", bitmapWidth, bitmapHeight));
                Logger.log(TAG, String.format("loaded bitmap's bmpToPicWidthRatio=%f ,bmpToPicHeightRatio=%f", bmpToPicWidthRatio, bmpToPicHeightRatio));
            }
        });
    }
}
