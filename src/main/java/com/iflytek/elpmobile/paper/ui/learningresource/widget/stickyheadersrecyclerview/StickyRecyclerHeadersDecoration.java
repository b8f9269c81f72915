/*
 * Reserves space above each item whose header id differs from the previous item's, then paints
 * header views over the children. Header views are created, bound and measured once per header id
 * and cached in a map that getItemOffsets and onDrawOver share until invalidateHeaders clears it.
 * The first visible child with an adapter position also gets its group's header, pinned to the
 * top.
 */
package com.iflytek.elpmobile.paper.ui.learningresource.widget.stickyheadersrecyclerview;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.elpmobile.paper.ui.learningresource.widget.stickyheadersrecyclerview.orientation.LinearOrientationProvider;
import com.iflytek.elpmobile.paper.ui.learningresource.widget.stickyheadersrecyclerview.orientation.OrientationProvider;

import java.util.HashMap;
import java.util.Map;

/**
 * Draws the adapter's headers above the first item of each group in a vertical LinearLayoutManager
 * list; the header of the topmost group stays at the top until the next header pushes it up.
 */
public class StickyRecyclerHeadersDecoration extends RecyclerView.ItemDecoration {

    private final StickyHeaderAdapter adapter;
    private final OrientationProvider orientationProvider = new LinearOrientationProvider();
    /**
     * Keyed by header id, not position, so all items of a group share one view; entries leave only
     * through invalidateHeaders.
     */
    private final Map<Long, RecyclerView.ViewHolder> headers = new HashMap<>();

    public StickyRecyclerHeadersDecoration(StickyHeaderAdapter adapter) {
        this.adapter = adapter;
    }

    /** Drops the cached header views, so they are created and bound again (after the data changed). */
    public void invalidateHeaders() {
        headers.clear();
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position != RecyclerView.NO_POSITION && hasNewHeader(position)) {
            // The top inset equals the header's measured height, which opens the gap above a
            // group's first item that onDrawOver paints into.
            outRect.set(0, getHeader(parent, position).getHeight(), 0, 0);
        } else {
            outRect.set(0, 0, 0, 0);
        }
    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        if (orientationProvider.getOrientation(parent) != RecyclerView.VERTICAL) {
            return;
        }
        int count = parent.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            // For the first child, the header is drawn even in mid-group, which makes it sticky;
            // later children get a header only when they start a group.
            if (position == RecyclerView.NO_POSITION || (i > 0 && !hasNewHeader(position))) {
                continue;
            }
            View header = getHeader(parent, position);
            int top = child.getTop() - header.getHeight();
            if (i == 0) {
                // This clamp keeps the sticky header from scrolling off. Example: with a header
                // height of 40 and a first child at top -100, top is -140 and clamps to 0. If the
                // next child starts a group at top 60, its header top is 20, so top becomes min(0,
                // 20 - 40) = -20 and the next header pushes this one up.
                top = Math.max(0, top);
                if (i + 1 < count) {
                    View next = parent.getChildAt(i + 1);
                    int nextPosition = parent.getChildAdapterPosition(next);
                    if (nextPosition != RecyclerView.NO_POSITION && hasNewHeader(nextPosition)) {
                        int nextHeaderTop = next.getTop() - getHeader(parent, nextPosition).getHeight();
                        top = Math.min(top, nextHeaderTop - header.getHeight());
                    }
                }
            }
            canvas.save();
            canvas.translate(child.getLeft(), top);
            header.draw(canvas);
            canvas.restore();
        }
    }

    private boolean hasNewHeader(int position) {
        if (position < 0 || position >= adapter.getItemCount()) {
            return false;
        }
        // Position 0 always starts a group; header ids 1, 1, 2 give headers at positions 0 and 2
        // only.
        return position == 0 || adapter.getHeaderId(position) != adapter.getHeaderId(position - 1);
    }

    @SuppressWarnings("unchecked")
    private View getHeader(RecyclerView parent, int position) {
        long headerId = adapter.getHeaderId(position);
        // The header is bound with whichever position of the group first asked for it, then reused
        // for the rest of the group.
        RecyclerView.ViewHolder holder = headers.get(headerId);
        if (holder == null) {
            holder = adapter.onCreateHeaderViewHolder(parent);
            adapter.onBindHeaderViewHolder(holder, position);
            View header = holder.itemView;
            ViewGroup.LayoutParams lp = header.getLayoutParams();
            // Width is the parent's width less horizontal padding unless the layout params set
            // one; height is unbounded, so WRAP_CONTENT gives the natural height.
            int width = View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.EXACTLY);
            int height = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            int childWidth = ViewGroup.getChildMeasureSpec(width, parent.getPaddingLeft() + parent.getPaddingRight(),
                    lp == null ? ViewGroup.LayoutParams.MATCH_PARENT : lp.width);
            int childHeight = ViewGroup.getChildMeasureSpec(height, parent.getPaddingTop() + parent.getPaddingBottom(),
                    lp == null ? ViewGroup.LayoutParams.WRAP_CONTENT : lp.height);
            header.measure(childWidth, childHeight);
            // Laid out at its own origin, because it is never attached to the RecyclerView;
            // onDrawOver places it by translating the canvas.
            header.layout(0, 0, header.getMeasuredWidth(), header.getMeasuredHeight());
            headers.put(headerId, holder);
        }
        return holder.itemView;
    }
}
