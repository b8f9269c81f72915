/*
 * setAdapter empties the layout and the selection, then adds one view per adapter item. Each view
 * gets a click handler that calls toggle with that view and its position. toggle keeps the views'
 * selected state and the set of selected positions in step, and refuses a new selection once the
 * count reaches the max.
 */
package com.iflytek.elpmobile.pocket.ui.widget.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.iflytek.elpmobile.pocket.ui.view.FlowLayout;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * A FlowLayout of tags from a TagAdapter. A click on a tag selects or unselects it (the tag view
 * shows it through its selected state); a negative max select count means no limit, 0 means no
 * selection.
 */
public class TagFlowLayout extends FlowLayout {
    private TagAdapter mTagAdapter;
    private int mSelectedMax = -1;
    /**
     * Holds positions in the order they were selected; the LinkedHashSet keeps that order and
     * ignores duplicates.
     */
    private final Set<Integer> mSelectedView = new LinkedHashSet<Integer>();

    public TagFlowLayout(Context context) {
        this(context, null);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TagFlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setAdapter(TagAdapter adapter) {
        mTagAdapter = adapter;
        // Cleared because the stored positions refer to the previous adapter's views.
        mSelectedView.clear();
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            final View tagView = adapter.getView(this, i, adapter.getItem(i));
            tagView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggle(tagView, position);
                }
            });
            addView(tagView);
        }
    }

    public TagAdapter getAdapter() {
        return mTagAdapter;
    }

    public void setMaxSelectCount(int count) {
        mSelectedMax = count;
    }

    /**
     * Returns a copy, so callers can change it without touching the selection.
     */
    public Set<Integer> getSelectedList() {
        return new LinkedHashSet<Integer>(mSelectedView);
    }

    private void toggle(View tagView, int position) {
        if (tagView.isSelected()) {
            tagView.setSelected(false);
            mSelectedView.remove(position);
        } else if (mSelectedMax < 0 || mSelectedView.size() < mSelectedMax) {
            tagView.setSelected(true);
            mSelectedView.add(position);
        }
    }
}
