/*
 * A list that consumes all touch input and scrolls itself in a loop. start jumps to the last item
 * and smooth-scrolls back to 0; whenever scrolling settles with item 0 fully visible, it jumps and
 * scrolls again. stop clears the flag and jumps to a given index. The layout manager must be a
 * ScrollSpeedLinearLayoutManger, or the casts fail.
 */
package com.iflytek.elpmobile.pocketplayer.view.board.randomview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public class AutoPollRecyclerView extends RecyclerView {

    private boolean running;

    public AutoPollRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        // Returning true intercepts every touch, so children never receive one.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // Consuming every event means user drags never move the list.
        return true;
    }

    public void start(){
        if (running){
            // A restart first stops the current loop at index 0.
            stop(0);
        }
        running = true;
        ScrollSpeedLinearLayoutManger linearLayoutManager = (ScrollSpeedLinearLayoutManger) getLayoutManager();
        // With the adapter's Integer.MAX_VALUE count, the list starts at the far end, so the
        // smooth scroll to 0 runs backward through many items.
        scrollToPosition(linearLayoutManager.getItemCount() - 1);
        smoothScrollToPosition(0);
        // setOnScrollListener replaces the previous listener, so repeated start calls do not stack
        // listeners.
        setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // After stop has set running to false, the idle state that follows its jump does
                // not restart the loop.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && running) {
                    ScrollSpeedLinearLayoutManger manager = (ScrollSpeedLinearLayoutManger) recyclerView.getLayoutManager();
                    int firstVisibleItemPosition = manager.findFirstCompletelyVisibleItemPosition();
                    int itemCount = manager.getItemCount();
                    if (firstVisibleItemPosition == 0) {
                        // Jump back to the end and keep scrolling to loop
                        manager.scrollToPosition(itemCount -1);
                        smoothScrollToPosition(0);
                    }
                }
            }

        });
    }

    public void stop(int index){
        running = false;
        scrollToPosition(index);
    }
}
