/*
 * A LinearLayoutManager whose smooth scrolls run at a speed set from screen density.
 * AutoPollRecyclerView relies on it for its looping scroll.
 */
package com.iflytek.elpmobile.pocketplayer.view.board.randomview;

import android.content.Context;
import android.graphics.PointF;
import android.util.DisplayMetrics;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public class ScrollSpeedLinearLayoutManger extends LinearLayoutManager {
    private float MILLISECONDS_PER_INCH = 0.3f;    //每英寸的速度
    private Context context;

    public ScrollSpeedLinearLayoutManger(Context context) {
        super(context);
        this.context = context;
        // The 0.3 default is replaced by density × 0.4; for example, density 3 gives 1.2.
        MILLISECONDS_PER_INCH = context.getResources().getDisplayMetrics().density * 0.4f;
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state,
                                       int position) {
        LinearSmoothScroller linearSmoothScroller =
                new LinearSmoothScroller(recyclerView.getContext()) {

                    @Override
                    protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                        // The scroller reads this as milliseconds per pixel. Because the field was
                        // density × 0.4, dividing by the same density gives 0.4 ms per pixel, so
                        // 1000 px takes about 400 ms.
                        return MILLISECONDS_PER_INCH / displayMetrics.density;    //返回滑动一个pixel需要多少毫秒
                    }

                    @Nullable
                    @Override
                    public PointF computeScrollVectorForPosition(int targetPosition) {
                        // The direction comes from the manager's own vector, so the scroller moves
                        // toward the target along the layout's orientation.
                        return ScrollSpeedLinearLayoutManger.this
                                .computeScrollVectorForPosition(targetPosition);
                    }
                };
        linearSmoothScroller.setTargetPosition(position);
        startSmoothScroll(linearSmoothScroller);
    }

}
