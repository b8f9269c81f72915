/*
 * Maps a touch point to the part of a crop rectangle it grabs and records how far the finger sits
 * from that part. findNearestSelector picks a corner, an edge, the interior or nothing from the
 * touch coordinates and a tolerance radius. computeEdgeOffset takes that choice with the same
 * coordinates and writes the gap between the grabbed edge or centre and the finger into a
 * caller-supplied PointF. Both methods are static and keep no state, so every input comes in
 * through the arguments.
 */
package app.crop.geometry;

import static com.iflytek.android.crop.handle.CropWindowEdgeSelector.BOTTOM;
import static com.iflytek.android.crop.handle.CropWindowEdgeSelector.BOTTOM_LEFT;
import static com.iflytek.android.crop.handle.CropWindowEdgeSelector.BOTTOM_RIGHT;
import static com.iflytek.android.crop.handle.CropWindowEdgeSelector.CENTER;
import static com.iflytek.android.crop.handle.CropWindowEdgeSelector.LEFT;
import static com.iflytek.android.crop.handle.CropWindowEdgeSelector.RIGHT;
import static com.iflytek.android.crop.handle.CropWindowEdgeSelector.TOP;
import static com.iflytek.android.crop.handle.CropWindowEdgeSelector.TOP_LEFT;
import static com.iflytek.android.crop.handle.CropWindowEdgeSelector.TOP_RIGHT;
import static java.lang.Math.abs;
import static java.lang.Math.sqrt;

import android.graphics.PointF;

import androidx.annotation.NonNull;

import com.iflytek.android.crop.handle.CropWindowEdgeSelector;

/**
 * 用于计算CropWindowEdgeSelector的偏移量，根据触摸点匹配图形区域。
 */
public class CropEdgeUtils {

    /**
     * 计算选择器中裁剪窗口边缘偏移量，估算触摸坐标，来校正手指按下的位置是相对于最近的裁剪窗和中心点的。校正位被存储在点。
     *
     * @param selector   对指定的裁剪区域边框的选择
     * @param x          触摸坐标系x
     * @param y          触摸坐标系y
     * @param left       裁剪框的左边
     * @param top        裁剪框的顶部
     * @param right      裁剪框的右边
     * @param bottom     裁剪框的底边
     * @param touchPoint 用于存储计算出的偏移量
     */
    public static void computeEdgeOffset(@NonNull CropWindowEdgeSelector selector,
                                         float x,
                                         float y,
                                         float left,
                                         float top,
                                         float right,
                                         float bottom,
                                         @NonNull PointF touchPoint) {
        // Each offset is the grabbed coordinate minus the touch coordinate, so touch position plus
        // offset gives back the grabbed coordinate; e.g. left = 100 and x = 110 give offsetX =
        // -10.
        float offsetX;
        float offsetY;

        switch (selector) {
            case TOP_LEFT:
                offsetX = left - x;
                offsetY = top - y;
                break;
            case TOP_RIGHT:
                offsetX = right - x;
                offsetY = top - y;
                break;
            case BOTTOM_LEFT:
                offsetX = left - x;
                offsetY = bottom - y;
                break;
            case BOTTOM_RIGHT:
                offsetX = right - x;
                offsetY = bottom - y;
                break;
            // A side edge moves along one axis only, so the other offset stays 0.
            case LEFT:
                offsetX = left - x;
                offsetY = 0;
                break;
            case TOP:
                offsetX = 0;
                offsetY = top - y;
                break;
            case RIGHT:
                offsetX = right - x;
                offsetY = 0;
                break;
            case BOTTOM:
                offsetX = 0;
                offsetY = bottom - y;
                break;
            // The offset points from the finger to the box centre; with left 0, right 100, top 0,
            // bottom 50 and a touch at (40, 20), the centre is (50, 25) and the offset (10, 5).
            case CENTER:
                final float centerX = (right + left) / 2;
                final float centerY = (top + bottom) / 2;
                offsetX = centerX - x;
                offsetY = centerY - y;
                break;
            default:
                offsetX = 0;
                offsetY = 0;
                break;
        }
        // The result goes into the passed PointF instead of being returned, so the caller's object
        // is overwritten in place.
        touchPoint.x = offsetX;
        touchPoint.y = offsetY;
    }

    /**
     * 根据手指按下的位置查找最接近的裁剪窗口边缘。
     *
     * @param x              触摸点的x坐标
     * @param y              触摸点的y坐标
     * @param left           裁剪框的左边
     * @param top            裁剪框的顶部
     * @param right          裁剪框的右边
     * @param bottom         裁剪框的底部
     * @param targetRadius   容忍的选择半径
     * @return 返回最接近边框，若超出范围返回Null
     */
    public static CropWindowEdgeSelector findNearestSelector(final float x,
                                                             final float y,
                                                             final float left,
                                                             final float top,
                                                             final float right,
                                                             final float bottom,
                                                             final float targetRadius) {
        // Corners are tested first, in the order top-left, top-right, bottom-left, bottom-right;
        // the strict < keeps the earlier corner on a tie.
        CropWindowEdgeSelector selected = null;
        float minDistance = Float.POSITIVE_INFINITY;

        float distanceToTopLeft = distance(x, y, left, top);
        if (distanceToTopLeft < minDistance) {
            minDistance = distanceToTopLeft;
            selected = TOP_LEFT;
        }

        float distanceToTopRight = distance(x, y, right, top);
        if (distanceToTopRight < minDistance) {
            minDistance = distanceToTopRight;
            selected = TOP_RIGHT;
        }

        float distanceToBottomLeft = distance(x, y, left, bottom);
        if (distanceToBottomLeft < minDistance) {
            minDistance = distanceToBottomLeft;
            selected = BOTTOM_LEFT;
        }

        float distanceToBottomRight = distance(x, y, right, bottom);
        if (distanceToBottomRight < minDistance) {
            minDistance = distanceToBottomRight;
            selected = BOTTOM_RIGHT;
        }

        // A corner wins only if the nearest one lies within the radius, inclusive; e.g. box
        // (0,0)-(100,100), radius 10, touch (3,4) is 5 from the top-left corner, giving TOP_LEFT.
        if (minDistance <= targetRadius) {
            return selected;
        }

        // Edges are tried only after every corner missed, in the order top, bottom, left, right,
        // so where bands overlap on a small box the earlier edge wins; touch (50,5) on the same
        // box is about 50 from every corner but 5 from the top, giving TOP.
        if (isNearHorizontalEdge(x, y, left, right, top, targetRadius)) {
            return TOP;
        }
        if (isNearHorizontalEdge(x, y, left, right, bottom, targetRadius)) {
            return BOTTOM;
        }
        if (isNearVerticalEdge(x, y, left, top, bottom, targetRadius)) {
            return LEFT;
        }
        if (isNearVerticalEdge(x, y, right, top, bottom, targetRadius)) {
            return RIGHT;
        }

        // A touch inside the box but near no edge, like (50,50), gives CENTER; one outside, like
        // (150,50), gives null.
        return isInsideCropWindow(x, y, left, top, right, bottom) ? CENTER : null;
    }

    /**
     * Euclidean distance, computed in double by sqrt and narrowed back to float.
     */
    private static float distance(float x1, float y1, float x2, float y2) {
        float dx = x2 - x1;
        float dy = y2 - y1;
        return (float) sqrt(dx * dx + dy * dy);
    }

    /**
     * The x span is exclusive, so a touch level with a corner's x coordinate does not count as a
     * horizontal edge hit; only the vertical gap is bounded by the radius, inclusive.
     */
    private static boolean isNearHorizontalEdge(float x,
                                                float y,
                                                float left,
                                                float right,
                                                float edgeY,
                                                float targetRadius) {
        return x > left && x < right && abs(y - edgeY) <= targetRadius;
    }

    /**
     * Mirror of the horizontal test: the gap to edgeX is inclusive, the y span exclusive.
     */
    private static boolean isNearVerticalEdge(float x,
                                              float y,
                                              float edgeX,
                                              float top,
                                              float bottom,
                                              float targetRadius) {
        return abs(x - edgeX) <= targetRadius && y > top && y < bottom;
    }

    private static boolean isInsideCropWindow(float x,
                                              float y,
                                              float left,
                                              float top,
                                              float right,
                                              float bottom) {
        // Bounds are inclusive on all four sides.
        return x >= left && x <= right && y >= top && y <= bottom;
    }

}
