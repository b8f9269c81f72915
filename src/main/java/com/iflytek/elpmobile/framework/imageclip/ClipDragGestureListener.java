/*
 * Resizes a shared clip rectangle by dragging its edges and corners, and passes every other scroll
 * to a pan hook. onDown saves the rectangle into startRect and hit-tests the touch against its
 * border. While a handle is held, each onScroll rebuilds the rectangle from that saved copy plus
 * the total finger offset; otherwise the scroll goes to onPanScroll. The rectangle given to the
 * constructor is changed in place, and onClipChanged is where a subclass can clamp or redraw it;
 * both hooks do nothing here.
 */
package com.iflytek.elpmobile.framework.imageclip;

import android.content.Context;
import android.graphics.RectF;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

public class ClipDragGestureListener extends GestureDetector.SimpleOnGestureListener {

    /**
     * 调整区域位置、大小
     *
     * @param left   左
     * @param top    上
     * @param right  右
     * @param bottom 下
     */
    private void setClipRect(float left, float top, float right, float bottom) {
        clipRect.set(left, top, right, bottom);
        // sort() swaps inverted edges, so dragging an edge past its opposite flips the rectangle
        // instead of giving it a negative size: left 100, right 300 and dx 250 on the left handle
        // gives left 350, which sorts to left 300, right 350.
        clipRect.sort();
    }

    /**
     * 判断点是否击中调整区域
     *
     * @param x 点x
     * @param y 点y
     * @return 是否击中
     */
    private boolean hitTestHandle(float x, float y) {
        // Touches more than handleTolerance outside the rectangle hit nothing. Inside that band,
        // left is tested before right and top before bottom, so those edges win when the rectangle
        // is narrower than twice the tolerance. With rect (100,100,400,400), a touch at (120,110)
        // is top-left and one at (250,250) hits nothing.
        if (x < clipRect.left - handleTolerance ||
                x > clipRect.right + handleTolerance ||
                y < clipRect.top - handleTolerance ||
                y > clipRect.bottom + handleTolerance) {
            activeHandle = HandleType.HANDLE_NONE;
        } else if (Math.abs(x - clipRect.left) <= handleTolerance) {
            if (Math.abs(y - clipRect.top) <= handleTolerance) {
                activeHandle = HandleType.HANDLE_TOP_LEFT;
            } else if (Math.abs(y - clipRect.bottom) <= handleTolerance) {
                activeHandle = HandleType.HANDLE_BOTTOM_LEFT;
            } else {
                activeHandle = HandleType.HANDLE_LEFT;
            }
        } else if (Math.abs(x - clipRect.right) <= handleTolerance) {
            if (Math.abs(y - clipRect.top) <= handleTolerance) {
                activeHandle = HandleType.HANDLE_TOP_RIGHT;
            } else if (Math.abs(y - clipRect.bottom) <= handleTolerance) {
                activeHandle = HandleType.HANDLE_BOTTOM_RIGHT;
            } else {
                activeHandle = HandleType.HANDLE_RIGHT;
            }
        } else if (Math.abs(y - clipRect.top) <= handleTolerance) {
            activeHandle = HandleType.HANDLE_TOP;
        } else if (Math.abs(y - clipRect.bottom) <= handleTolerance) {
            activeHandle = HandleType.HANDLE_BOTTOM;
        } else {
            activeHandle = HandleType.HANDLE_NONE;
        }
        // The hit is also kept in activeHandle, which resizeClip reads for the rest of the
        // gesture.
        return activeHandle != HandleType.HANDLE_NONE;
    }

    /**
     * 调整区域大小
     *
     * @param dx 偏移x
     * @param dy 偏移y
     */
    private void resizeClip(float dx, float dy) {
        // 太小视为未移动
        if (Math.sqrt(dx * dx + dy * dy) < touchSlop) {
            // The offset is measured from the down point, so a finger that comes back near it
            // restores startRect exactly: with a slop of 8, dx 3 and dy 4 give a distance of 5 and
            // are zeroed.
            dx = 0;
            dy = 0;
        }

        // Each case builds from startRect, not from the current rectangle, so repeated scroll
        // events do not add up; edge handles change only their own axis.
        switch (activeHandle) {
            case HandleType.HANDLE_LEFT:
                setClipRect(startRect.left + dx, startRect.top, startRect.right, startRect.bottom);
                break;
            case HandleType.HANDLE_TOP:
                setClipRect(startRect.left, startRect.top + dy, startRect.right, startRect.bottom);
                break;
            case HandleType.HANDLE_RIGHT:
                setClipRect(startRect.left, startRect.top, startRect.right + dx, startRect.bottom);
                break;
            case HandleType.HANDLE_BOTTOM:
                setClipRect(startRect.left, startRect.top, startRect.right, startRect.bottom + dy);
                break;
            case HandleType.HANDLE_TOP_LEFT:
                setClipRect(startRect.left + dx, startRect.top + dy, startRect.right, startRect.bottom);
                break;
            case HandleType.HANDLE_BOTTOM_LEFT:
                setClipRect(startRect.left + dx, startRect.top, startRect.right, startRect.bottom + dy);
                break;
            case HandleType.HANDLE_TOP_RIGHT:
                setClipRect(startRect.left, startRect.top + dy, startRect.right + dx, startRect.bottom);
                break;
            case HandleType.HANDLE_BOTTOM_RIGHT:
                setClipRect(startRect.left, startRect.top, startRect.right + dx, startRect.bottom + dy);
                break;
            default:
                break;
        }

        // This runs even when the offset was zeroed, so the owner can re-clamp and redraw on each
        // scroll while a handle is held.
        if (activeHandle != HandleType.HANDLE_NONE) {
            onClipChanged(imageBounds, clipRect);
        }
    }

    /**
     * 拖拽
     */
    private boolean dragging;

    /**
     * 触碰容忍度
     */
    private int handleTolerance;

    /**
     * 图片区域，用于约束裁剪区域，防止越界
     */
    private final RectF imageBounds;

    /**
     * 裁剪对象
     */
    private final RectF clipRect;

    /**
     * 触摸拖拽的对象
     */
    private int activeHandle = HandleType.HANDLE_NONE;

    /**
     * 最小阈值
     */
    private int touchSlop;

    /**
     * 手势开始时的调整区域位置、大小
     */
    private RectF startRect = new RectF();

    @Override
    public boolean onDown(MotionEvent e) {
        // The copy must be taken before any scroll, because every resize is relative to it.
        startRect.set(clipRect);
        dragging = hitTestHandle(e.getX(), e.getY());
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        if (dragging) {
            // Resizing uses the total offset between the first and the current event, while
            // panning gets the step distance since the last scroll.
            resizeClip(e2.getX() - e1.getX(), e2.getY() - e1.getY());
            return true;
        } else {
            return onPanScroll(e1, e2, distanceX, distanceY);
        }
    }

    /**
     * 调整区域发生变化
     *
     * @param imageRect 图片区域
     * @param clipRect  裁剪区域
     */
    public void onClipChanged(RectF imageRect, RectF clipRect) {

    }

    /**
     * 滚动事件
     *
     * @param e1        事件一
     * @param e2        事件二
     * @param distanceX x距离
     * @param distanceY y距离
     * @return 是否已处理
     */
    public boolean onPanScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    /**
     * 触摸拖拽的对象类型
     */
    private interface HandleType {
        int HANDLE_NONE = -1;
        int HANDLE_LEFT = 0;
        int HANDLE_TOP = 1;
        int HANDLE_RIGHT = 2;
        int HANDLE_BOTTOM = 3;
        int HANDLE_TOP_LEFT = 4;
        int HANDLE_BOTTOM_LEFT = 5;
        int HANDLE_TOP_RIGHT = 6;
        int HANDLE_BOTTOM_RIGHT = 7;
    }

    /**
     * @return 是否拖拽
     */
    public boolean isDragging() {
        // The flag stays set after the finger lifts until the next onDown, so an owner can still
        // read it while handling the up event.
        return dragging;
    }

    public ClipDragGestureListener(Context context, RectF imageRect, RectF clipRect) {
        // touchSlop is scaled to screen density, while handleTolerance is a fixed 48 pixels.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        handleTolerance = 48;
        this.imageBounds = imageRect;
        this.clipRect = clipRect;
    }
}
