/*
 * Turns touch gestures into edits of a caller-owned clip rectangle. onDown copies the rectangle
 * into startRect and hit-tests the touch against its edges and corners. onScroll then either
 * resizes from that copy or passes the scroll to onScrollBy. clipRect and outerRect are the
 * caller's own RectF objects, so a resize changes them in place, and onRectChanged receives them
 * after each change. The code relies on onDown running before onScroll in a gesture, because both
 * the copy and activeHandle come from it.
 */
package com.iflytek.elpmobile.framework.imageclip.multiclip;

import android.content.Context;
import android.graphics.RectF;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

public class ClipGestureListener extends GestureDetector.SimpleOnGestureListener {
    private final RectF clipRect;

    private final RectF outerRect;

    /**
     * Set only in onDown; it decides whether the rest of the gesture resizes the clip or is passed
     * to onScrollBy.
     */
    private boolean touchingHandle;

    /**
     * Holds one of the ClipHandle constants, or NONE when the last down missed every edge.
     */
    private int activeHandle = ClipHandle.NONE;

    /**
     * The clip as it was at touch-down. Resizing adds the total gesture offset to this copy rather
     * than to the live rect, so repeated onScroll calls do not compound.
     */
    private RectF startRect = new RectF();

    private int touchSlop;

    /**
     * Hit tolerance in raw pixels around each edge, fixed at 48 and not scaled by screen density.
     */
    private int handleRadius;


    public ClipGestureListener(Context context, RectF outerRect, RectF clipRect) {
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        handleRadius = 48;
        this.outerRect = outerRect;
        this.clipRect = clipRect;
    }

    /**
     * Points outside clipRect grown by handleRadius miss at once. Left and right are tested before
     * top and bottom, so a corner wins when both axes are close. Example: clip (100,100,300,200),
     * touch (110,190): |x-left| is 10 and |y-bottom| is 10, giving BOTTOM_LEFT. Touch (200,150) is
     * 50 from top and bottom and 100 from each side, giving NONE, so drags inside the clip never
     * resize it.
     */
    private boolean hitTestHandle(float x, float y) {
        if ((x < clipRect.left - handleRadius) || (x > clipRect.right + handleRadius) || (y < clipRect.top - handleRadius) || (y > clipRect.bottom + handleRadius)) {
            activeHandle = ClipHandle.NONE;
        } else {
            if (Math.abs(x - clipRect.left) <= handleRadius) {
                if (Math.abs(y - clipRect.top) <= handleRadius) {
                    activeHandle = ClipHandle.TOP_LEFT;
                } else if (Math.abs(y - clipRect.bottom) <= handleRadius) {
                    activeHandle = ClipHandle.BOTTOM_LEFT;
                } else {
                    activeHandle = ClipHandle.LEFT;
                }
            } else if (Math.abs(x - clipRect.right) <= handleRadius) {
                if (Math.abs(y - clipRect.top) <= handleRadius) {
                    activeHandle = ClipHandle.TOP_RIGHT;
                } else if (Math.abs(y - clipRect.bottom) <= handleRadius) {
                    activeHandle = ClipHandle.BOTTOM_RIGHT;
                } else {
                    activeHandle = ClipHandle.RIGHT;
                }
            } else if (Math.abs(y - clipRect.top) <= handleRadius) {
                activeHandle = ClipHandle.TOP;
            } else if (Math.abs(y - clipRect.bottom) <= handleRadius) {
                activeHandle = ClipHandle.BOTTOM;
            } else {
                activeHandle = ClipHandle.NONE;
            }
        }
        return activeHandle != ClipHandle.NONE;
    }

    /**
     * dx and dy are the total offset since touch-down, not per event. Moves shorter than touchSlop
     * are ignored: with a slop of 16, dx=10 and dy=10 give a distance of about 14.1, so nothing
     * changes.
     */
    private void resizeClip(float dx, float dy) {
        double distance = Math.sqrt(dx * dx + dy * dy);
        if (distance < touchSlop) {

            return;
        }
        // Each case moves only the edges that belong to the handle and keeps the other edges at
        // their touch-down values.
        switch (activeHandle) {
            case ClipHandle.LEFT:
                updateClipRect(startRect.left + dx, startRect.top, startRect.right, startRect.bottom);
                break;
            case ClipHandle.RIGHT:
                updateClipRect(startRect.left, startRect.top, startRect.right + dx, startRect.bottom);
                break;
            case ClipHandle.TOP:
                updateClipRect(startRect.left, startRect.top + dy, startRect.right, startRect.bottom);
                break;
            case ClipHandle.BOTTOM:
                updateClipRect(startRect.left, startRect.top, startRect.right, startRect.bottom + dy);
                break;
            case ClipHandle.TOP_LEFT:
                updateClipRect(startRect.left + dx, startRect.top + dy, startRect.right, startRect.bottom);
                break;
            case ClipHandle.TOP_RIGHT:
                updateClipRect(startRect.left, startRect.top + dy, startRect.right + dx, startRect.bottom);
                break;
            case ClipHandle.BOTTOM_LEFT:
                updateClipRect(startRect.left + dx, startRect.top, startRect.right, startRect.bottom + dy);
                break;
            case ClipHandle.BOTTOM_RIGHT:
                updateClipRect(startRect.left, startRect.top, startRect.right + dx, startRect.bottom + dy);
        }
        if (activeHandle != ClipHandle.NONE) {
            onRectChanged(outerRect, clipRect);
        }
    }

    /**
     * sort() swaps crossed edges. Example: start (100,100,300,200) and LEFT with dx=250 gives left
     * 350 and right 300, which sorts to (300,100,350,200) instead of a negative width.
     */
    private void updateClipRect(float l, float t, float r, float b) {
        clipRect.set(l, t, r, b);
        clipRect.sort();
    }

    public boolean isTouchingHandle() {
        return touchingHandle;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // The copy must be taken before the hit test, so a later resize starts from the rect the
        // user touched.
        startRect.set(clipRect);
        touchingHandle = hitTestHandle(e.getX(), e.getY());
        return true;
    }

    /**
     * Always returns false here; a subclass may override it.
     */
    public boolean handleFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        if (!touchingHandle) {
            return onScrollBy(e1, e2, distanceX, distanceY);
        }
        // Uses absolute positions relative to the down event rather than GestureDetector's
        // incremental distances, to match the startRect-based resize.
        resizeClip(e2.getX() - e1.getX(), e2.getY() - e1.getY());
        return true;
    }

    /**
     * A scroll that did not start on a handle, with the incremental distance; the view pans.
     */
    public boolean onScrollBy(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    /**
     * Int constants for the eight grab zones; NONE (-1) means no zone was hit.
     */
    private interface ClipHandle {
        public int LEFT = 0;

        public int TOP = 1;

        public int RIGHT = 2;

        public int BOTTOM = 3;

        public int TOP_LEFT = 4;

        public int BOTTOM_LEFT = 5;

        public int TOP_RIGHT = 6;

        public int BOTTOM_RIGHT = 7;

        public int NONE = -1;
    }

    /**
     * Empty hook, called after every resize that has an active handle.
     */
    public void onRectChanged(RectF outerRect, RectF clipRect) {
    }
}
