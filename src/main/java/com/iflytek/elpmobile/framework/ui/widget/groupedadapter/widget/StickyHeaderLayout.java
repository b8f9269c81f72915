/*
 * Pins a copy of the topmost group's header over the list. The first RecyclerView added as a child
 * gets a scroll listener and a header frame stacked above it. On each scroll, the first visible
 * child's adapter position picks its group. One header holder from the adapter is rebound only
 * when that group changes, and the frame slides up while the next header overlaps it. The frame
 * hides when sticky is off, the adapter is not grouped, no child is shown, or the group has no
 * header.
 */
package com.iflytek.elpmobile.framework.ui.widget.groupedadapter.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.elpmobile.framework.ui.widget.groupedadapter.adapter.GroupedRecyclerViewAdapter;
import com.iflytek.elpmobile.framework.ui.widget.groupedadapter.holder.BaseViewHolder;

/**
 * Wraps the RecyclerView of a GroupedRecyclerViewAdapter and, while sticky, keeps the header of the
 * topmost group pinned over the list; the next group's header pushes it up as it arrives.
 */
public class StickyHeaderLayout extends FrameLayout {

    /**
     * Set once, to the first RecyclerView child; later RecyclerViews are added as plain children.
     */
    private RecyclerView recyclerView;
    private FrameLayout stickyLayout;
    /**
     * Created on first need and reused for every group.
     */
    private BaseViewHolder stickyHolder;
    /**
     * Group currently bound into stickyHolder, or -1 when none, which forces the next update to
     * rebind.
     */
    private int stickyGroup = -1;
    private boolean sticky = true;

    public StickyHeaderLayout(Context context) {
        super(context);
    }

    public StickyHeaderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StickyHeaderLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        // Also catches XML-inflated children, because the other addView overloads all route
        // through this one.
        if (child instanceof RecyclerView && recyclerView == null) {
            recyclerView = (RecyclerView) child;
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(@NonNull RecyclerView rv, int dx, int dy) {
                    updateStickyView();
                }
            });
            stickyLayout = new FrameLayout(getContext());
            // super.addView skips this override; index -1 appends the frame after the list, so it
            // draws on top.
            super.addView(stickyLayout, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    public void setSticky(boolean sticky) {
        this.sticky = sticky;
        updateStickyView();
    }

    public boolean isSticky() {
        return sticky;
    }

    private void updateStickyView() {
        if (recyclerView == null) {
            return;
        }
        RecyclerView.Adapter<?> rvAdapter = recyclerView.getAdapter();
        View first = recyclerView.getChildAt(0);
        int position = first == null ? RecyclerView.NO_POSITION : recyclerView.getChildAdapterPosition(first);
        if (!sticky || !(rvAdapter instanceof GroupedRecyclerViewAdapter) || position == RecyclerView.NO_POSITION) {
            clearSticky();
            return;
        }
        GroupedRecyclerViewAdapter adapter = (GroupedRecyclerViewAdapter) rvAdapter;
        int group = adapter.getGroupPositionForPosition(position);
        if (group < 0 || !adapter.hasHeader(group)) {
            clearSticky();
            return;
        }
        if (stickyHolder == null) {
            // Created with the frame as parent so the header's layout params are resolved against
            // it.
            stickyHolder = adapter.onCreateViewHolder(stickyLayout, GroupedRecyclerViewAdapter.TYPE_HEADER);
            stickyLayout.addView(stickyHolder.itemView);
            stickyGroup = -1;
        }
        if (group != stickyGroup) {
            adapter.onBindHeaderViewHolder(stickyHolder, group);
            stickyGroup = group;
        }
        stickyLayout.setVisibility(VISIBLE);
        // Reapplied on every scroll, since the offset changes while the next header moves through.
        stickyLayout.setTranslationY(nextHeaderOffset(adapter, group));
    }

    /** How far the next group's header pushes the pinned header up (0 or negative). */
    private int nextHeaderOffset(GroupedRecyclerViewAdapter adapter, int group) {
        if (group + 1 >= adapter.getGroupCount()) {
            return 0;
        }
        // Groups are laid out back to back, so the next group's start is its header when it has
        // one; without a header, the offset stays 0.
        int nextHeaderPosition = adapter.getPositionForGroupHeader(group + 1);
        RecyclerView.ViewHolder next = recyclerView.findViewHolderForAdapterPosition(nextHeaderPosition);
        int stickyHeight = stickyLayout.getHeight();
        // Example: with a 48px pinned header and the next header's top at 30px, the result is -18,
        // pushing the pinned header up by 18px.
        if (next != null && adapter.hasHeader(group + 1) && next.itemView.getTop() < stickyHeight) {
            return next.itemView.getTop() - stickyHeight;
        }
        return 0;
    }

    private void clearSticky() {
        if (stickyLayout != null) {
            stickyLayout.setVisibility(GONE);
        }
        // Forces a rebind when the header reappears, because the holder still shows whatever group
        // it last had.
        stickyGroup = -1;
    }
}
