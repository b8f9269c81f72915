/*
 * Makes a view draggable by installing a touch listener. On press the listener records the touch
 * point and the time. On each move after the delay it shifts the view's layout by the finger's
 * offset from that point. On release it reports the view to an optional callback. The listener
 * consumes every event while the view is enabled.
 */
package com.iflytek.elpmobile.pocketplayer.util;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

public class KDKTDragViewUtil {

    /**
     * 设置view可拖拽
     *
     * @param view
     * @param delay 超过多少毫秒才可拖动
     */
    public static void drag(View view, long delay, TouchListener.OnMoveListener onMoveListener) {
        TouchListener touchListener = new TouchListener(delay);
        touchListener.setOnMoveListener(onMoveListener);
        view.setOnTouchListener(touchListener);
    }

    public static class TouchListener implements View.OnTouchListener {

        public interface OnMoveListener {
            void onMoved(View v);
        }

        /**
         * Press time in milliseconds, compared with the delay on each move event.
         */
        private long downTime;

        private int downX;

        private int downY;

        private long delay;

        private OnMoveListener onMoveListener;

        void setOnMoveListener(OnMoveListener onMoveListener) {
            this.onMoveListener = onMoveListener;
        }

        private TouchListener(long delay) {
            this.delay = delay;
        }

        @Override
        @SuppressLint("ClickableViewAccessibility")
        public boolean onTouch(View v, MotionEvent event) {
            if (v.isEnabled()) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // The coordinates are relative to the view. Because each move relayouts
                        // the view under the finger, the offset from this point stays the drag
                        // step for later move events.
                        downX = (int) event.getX();
                        downY = (int) event.getY();

                        downTime = System.currentTimeMillis();
                        break;

                    case MotionEvent.ACTION_MOVE:
                        // Moves within the delay are consumed but ignored. For example, with a
                        // delay of 300, a move 200 ms after the press does nothing.
                        if (System.currentTimeMillis() - downTime >= delay) {
                            int w = v.getWidth();
                            int h = v.getHeight();

                            int mx = (int) event.getX();
                            int my = (int) event.getY();

                            int dx = mx - downX;
                            int dy = my - downY;

                            // The view shifts only when both axes changed. A move with dx 5 and dy
                            // 0 leaves it in place.
                            if (dx != 0 && dy != 0) {
                                int top = v.getTop();
                                int left = v.getLeft();

                                // The new bounds keep the view's size. For example, left 100,
                                // width 80 and dx 10 give l1 110 and l2 190.
                                int l1 = left + dx;
                                int l2 = l1 + w;
                                int t1 = top + dy;
                                int t2 = t1 + h;

                                v.layout(l1, t1, l2, t2);
                            }
                        }

                        break;

                    // Runs on every release, whether or not the view actually moved.
                    case MotionEvent.ACTION_UP:
                        if (onMoveListener != null) {
                            onMoveListener.onMoved(v);
                        }
                        break;

                    default:
                        break;
                }

                // Returning true keeps move and up events coming to this listener. A disabled view
                // returns false and is not dragged.
                return true;
            }

            return false;
        }
    }
}
