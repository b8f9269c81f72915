/*
 * Lays out groups as flat adapter positions: each group takes its optional header, then its
 * children, then its optional footer. The subclass supplies the counts, layouts and binding. Every
 * position lookup walks the groups from the first and sums countGroupItem, so the lookups agree
 * only while the counts stay unchanged between calls. Child clicks are reported as group and child
 * indexes rather than adapter positions.
 */
package com.iflytek.elpmobile.framework.ui.widget.groupedadapter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.elpmobile.framework.ui.widget.groupedadapter.holder.BaseViewHolder;

/**
 * RecyclerView adapter for a list of groups, each with an optional header, its children and an
 * optional footer. Subclasses give the counts, the layouts and the binding; the adapter maps
 * adapter positions to (group, child).
 */
public abstract class GroupedRecyclerViewAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    /**
     * Used both as view types and as judgeType results, so all headers share one view type and
     * recycled pool, as do all footers and all children.
     */
    public static final int TYPE_HEADER = 1;
    public static final int TYPE_FOOTER = 2;
    public static final int TYPE_CHILD = 3;

    protected Context mContext;

    private OnChildClickListener mOnChildClickListener;

    public GroupedRecyclerViewAdapter(Context context) {
        mContext = context;
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is the TYPE_ constant judgeType returned, so one layout serves every header,
        // one every footer and one every child.
        int layoutId;
        if (viewType == TYPE_HEADER) {
            layoutId = getHeaderLayout(viewType);
        } else if (viewType == TYPE_FOOTER) {
            layoutId = getFooterLayout(viewType);
        } else {
            layoutId = getChildLayout(viewType);
        }
        View view = LayoutInflater.from(mContext).inflate(layoutId, parent, false);
        return new BaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final BaseViewHolder holder, int position) {
        int type = judgeType(position);
        final int groupPosition = getGroupPositionForPosition(position);
        if (type == TYPE_HEADER) {
            onBindHeaderViewHolder(holder, groupPosition);
        } else if (type == TYPE_FOOTER) {
            onBindFooterViewHolder(holder, groupPosition);
        } else {
            // Position 2 in the judgeType example below gives group 0, child 1.
            final int childPosition = getChildPositionForPosition(groupPosition, position);
            // A new listener is set on each bind, capturing this binding's group and child.
            // mOnChildClickListener is read at click time, so a listener set after binding still
            // receives clicks.
            holder.itemView.setOnClickListener(v -> {
                if (mOnChildClickListener != null) {
                    mOnChildClickListener.onChildClick(this, holder, groupPosition, childPosition);
                }
            });
            onBindChildViewHolder(holder, groupPosition, childPosition);
        }
    }

    @Override
    public int getItemCount() {
        int count = 0;
        // Sums header, children and footer over every group.
        for (int i = 0; i < getGroupCount(); i++) {
            count += countGroupItem(i);
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        return judgeType(position);
    }

    /** The number of adapter items group groupPosition takes: header, children and footer. */
    public int countGroupItem(int groupPosition) {
        int count = getChildrenCount(groupPosition);
        if (hasHeader(groupPosition)) {
            count++;
        }
        if (hasFooter(groupPosition)) {
            count++;
        }
        return count;
    }

    /** TYPE_HEADER, TYPE_FOOTER or TYPE_CHILD for an adapter position. */
    public int judgeType(int position) {
        // Example: group 0 has a header, two children and a footer, and group 1 has a header and
        // one child. Positions 0 to 5 are then header, child, child, footer, header, child. For
        // position 4, the count reaches 4 after group 0's footer and 5 at group 1's header, so it
        // is a header.
        int itemCount = 0;
        for (int i = 0; i < getGroupCount(); i++) {
            if (hasHeader(i)) {
                itemCount++;
                if (position < itemCount) {
                    return TYPE_HEADER;
                }
            }
            itemCount += getChildrenCount(i);
            if (position < itemCount) {
                return TYPE_CHILD;
            }
            if (hasFooter(i)) {
                itemCount++;
                if (position < itemCount) {
                    return TYPE_FOOTER;
                }
            }
        }
        // Reached for any position at or past the total item count.
        throw new IndexOutOfBoundsException("can't determine the item type of the position."
                + "position = " + position + ",item count = " + getItemCount());
    }

    /** The group an adapter position belongs to, or -1 past the end. */
    public int getGroupPositionForPosition(int position) {
        // In the judgeType example, position 3 gives group 0 (count 4) and position 5 gives group
        // 1 (count 6).
        int count = 0;
        for (int i = 0; i < getGroupCount(); i++) {
            count += countGroupItem(i);
            if (position < count) {
                return i;
            }
        }
        return -1;
    }

    /** The child index within its group of an adapter position, or -1 if it is not a child. */
    public int getChildPositionForPosition(int groupPosition, int position) {
        if (groupPosition < 0 || groupPosition >= getGroupCount()) {
            return -1;
        }
        // In the example, position 2 in group 0 starts at 0, and subtracting the header gives
        // child 1. The footer at 3 gives 2, which equals the children count, so it returns -1.
        int childIndex = position - getPositionForGroupHeader(groupPosition);
        if (hasHeader(groupPosition)) {
            childIndex--;
        }
        return childIndex >= 0 && childIndex < getChildrenCount(groupPosition) ? childIndex : -1;
    }

    /** The adapter position where group groupPosition starts (its header, if it has one). */
    public int getPositionForGroupHeader(int groupPosition) {
        // Sums the items of all earlier groups; group 1 in the example starts at 4.
        int count = 0;
        for (int i = 0; i < groupPosition; i++) {
            count += countGroupItem(i);
        }
        return count;
    }

    public void setOnChildClickListener(OnChildClickListener listener) {
        mOnChildClickListener = listener;
    }

    public abstract int getGroupCount();

    public abstract int getChildrenCount(int groupPosition);

    public abstract boolean hasHeader(int groupPosition);

    public abstract boolean hasFooter(int groupPosition);

    public abstract int getHeaderLayout(int viewType);

    public abstract int getFooterLayout(int viewType);

    public abstract int getChildLayout(int viewType);

    public abstract void onBindHeaderViewHolder(BaseViewHolder holder, int groupPosition);

    public abstract void onBindFooterViewHolder(BaseViewHolder holder, int groupPosition);

    public abstract void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition);

    public interface OnChildClickListener {
        void onChildClick(GroupedRecyclerViewAdapter adapter, BaseViewHolder holder, int groupPosition, int childPosition);
    }
}
