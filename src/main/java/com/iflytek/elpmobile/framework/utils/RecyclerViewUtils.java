/*
 * Scrolls a RecyclerView to a position, either with a plain smooth scroll or with a measured
 * horizontal scroll, depending on which children are laid out.
 */
package com.iflytek.elpmobile.framework.utils;

import androidx.recyclerview.widget.RecyclerView;

/**
 * recyclerview相关工具组件
 *
 */
public class RecyclerViewUtils {

    /**
     * 平滑滚动到特定pos
     * @param recyclerView
     * @param pos
     */
    public static void scrollToPositionSmooth(RecyclerView recyclerView, int pos) {
        int firstItem = recyclerView.getChildLayoutPosition(recyclerView.getChildAt(0));
        int lastItem = recyclerView.getChildLayoutPosition(recyclerView.getChildAt(recyclerView.getChildCount() - 1));
        // Children 0 and last bound the laid-out range. A target outside it goes to
        // smoothScrollToPosition, clamped to 0 if negative.
        if (pos < firstItem || pos > lastItem) {
            // 如果跳转位置不在屏幕可以看到的范围，直接平滑滚动过去
            recyclerView.smoothScrollToPosition(Math.max(pos, 0));
        } else {

            int left = pos - firstItem;
            if (left >=           0 && left < recyclerView.getChildCount()) {
                // 目标是靠前的item且后面还有可见item时，直接滚动到最前方
                if (firstItem <= 1 && pos <= 2 && lastItem > pos + 1) {
                    recyclerView.smoothScrollToPosition(0);
                } else {
                    int movePos = recyclerView.getChildAt(left).getLeft();
                    // The child's left offset is used as dx with no vertical move, which aligns
                    // its left edge with the list's.
                    recyclerView.smoothScrollBy(movePos, 0);
                }
            }
        }
    }
}
