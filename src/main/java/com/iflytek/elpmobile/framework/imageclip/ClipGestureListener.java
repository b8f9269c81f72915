/*
 * Handles touch gestures over a clip frame: grabbing near an edge or corner resizes the frame, and
 * any other scroll is passed on as a pan. On each down, the current frame is copied to startRect
 * and the touch point picks the handle that is active. Later scroll events compute the new frame
 * from that copy and from how far the finger has moved in total. The clip RectF passed in is the
 * one that gets changed, and onClipChanged and onPanScroll are empty hooks for a subclass to fill
 * in.
 */
package com.iflytek.elpmobile.framework.imageclip;

import android.content.Context;
import android.graphics.RectF;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

public class ClipGestureListener extends GestureDetector.SimpleOnGestureListener {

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
        // If an edge is dragged across the opposite one, the coordinates would be inverted;
        // sorting them keeps left ≤ right and top ≤ bottom, so the frame turns over rather than
        // breaking.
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
        // Checks the rectangle grown by handleTolerance first, then the edges. Left and top are
        // tested before right and bottom, so a frame less than 96 pixels wide picks its left side.
        // Example: frame (100,100,400,400), touch (390,395) → bottom-right; touch (390,250) →
        // right.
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
        // activeHandle keeps this result, and resizeClip uses it for every scroll until the next
        // down.
        return activeHandle != HandleType.HANDLE_NONE;
    }

    /**
     * 调整区域大小
     *
     * @param dx 偏移x
     * @param dy 偏移y
     */
    private void resizeClip(float dx, float dy) {
        // 太小则回到原位
        if (Math.sqrt(dx * dx + dy * dy) < touchSlop) {
            // Moves shorter than touchSlop count as zero, so small wobbles leave the frame at its
            // start; a slop of 8 with dx 6 and dy 6 (about 8.5) still moves it.
            dx = 0;
            dy = 0;
        }

        // Every case starts from startRect plus the total offset, so the last scroll event alone
        // decides the frame, whatever came before.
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

        // The hook is called only while a handle is held, and is still called when the offset was
        // zeroed, so clamping and redraw happen on each scroll of a drag.
        if (activeHandle != HandleType.HANDLE_NONE) {
            onClipChanged(imageBounds, clipRect);
        }
    }

    /**
     * 拖拽
     */
    private boolean dragging;

    /**
     * 裁剪对象
     */
    private final RectF clipRect;

    /**
     * 触摸拖拽的对象
     */
    private int activeHandle = HandleType.HANDLE_NONE;

    /**
     * 图片区域，用于约束裁剪区域，防止越界
     */
    private final RectF imageBounds;

    /**
     * 触碰容忍度
     */
    private int handleTolerance;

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
        // Copying before the hit test fixes the base that every resize in this gesture uses.
        startRect.set(clipRect);
        dragging = hitTestHandle(e.getX(), e.getY());
        // Returning true makes the detector count the down as handled, so the host view keeps
        // getting the rest of the gesture.
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        if (dragging) {
            // e2 minus e1 is the full move since the down event; the pan branch gets the step
            // since the previous scroll instead.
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
        /**
         * HANDLE_NONE is -1, apart from the handle values 0 to 7, and these int constants serve as
         * switch case labels.
         */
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
        // The flag is only reset by onDown, so after the finger lifts it still tells whether the
        // gesture just ended was a frame drag.
        return dragging;
    }

    public ClipGestureListener(Context context, RectF imageRect, RectF clipRect) {
        // The slop comes scaled to the display, but the handle tolerance of 48 is in raw pixels.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        handleTolerance = 48;
        // The rectangles are kept by reference, so changes made here show in the caller's objects.
        this.imageBounds = imageRect;
        this.clipRect = clipRect;
    }
}
