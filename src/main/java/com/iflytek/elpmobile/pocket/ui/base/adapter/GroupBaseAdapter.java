/*
 * ListView adapter that shows section headers between groups of items. Headers are stored in
 * groupData, keyed by their flat row position, while items stay in the inherited list. Every flat
 * position is either a header key or, shifted down by the number of headers before it, an item
 * index. Headers use the last view type and are inflated from the group layout, while item rows go
 * through the inherited getView and end in bindItemView. configure must set both layouts before
 * the list is shown.
 */
package com.iflytek.elpmobile.pocket.ui.base.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public abstract class GroupBaseAdapter<E, G> extends ListBaseAdapter<E> {

    protected SparseArray<G> groupData;
    private int groupLayoutId;

    /**
     * Counts the headers whose key lies below the position and subtracts them. With headers at 0
     * and 4, position 5 has two headers before it and maps to item 3. SparseArray keys come in
     * ascending order, so the loop stops at the first key not below the position.
     */
    private int toListPosition(int position) {
        int t_pos = position;
        for (int si = 0; si < this.groupData.size(); si++) {
            if (groupData.keyAt(si) < position) {
                t_pos--;
            } else {
                break;
            }
        }
        return t_pos;
    }

    private void addGroup(G group) {
        if (group != null) {
            int index = groupData.size();
            // The new header's key is the flat position just after every row added so far: with
            // one header and three items, the next header goes at 1 + 3 = 4. Items added
            // afterwards land below this header.
            groupData.put(index + mList.size(), group);
        }
    }

    public void addGroupWithItems(List<E> list, G group) {
        addGroup(group);
        addList(list);
    }

    public void configure(int itemLayoutId, int groupLayoutId) {
        // Keeps the context given to the constructor and only replaces the item layout.
        setContext(mContext, itemLayoutId);
        this.groupLayoutId = groupLayoutId;
    }

    public GroupBaseAdapter(Context context) {
        super();
        groupData = new SparseArray<>();
        this.groupLayoutId = 0;
        this.mContext = context;

    }

    @Override
    public void clear() {
        groupData.clear();
        super.clear();
    }

    /**
     * Takes a flat row position, not a group index; positions that hold no header give null.
     */
    public G getGroup(int position) {
        return groupData.get(position);
    }

    public int getGroupItemPosition(int position) {
        if (groupData.size() == 0) {
            return position;
        }

        // Position of the last group header before this position
        int start = 0;

        for (int i = 0; i < groupData.size() ; i++) {

            int key = groupData.keyAt(i);

            if (key < position) {
                start = key;
            } else {
                break;
            }

        }


        // Offset of the row inside its group: with headers at 0 and 4, position 6 gives 6 - 4 - 1
        // = 1. Negative results are clamped to 0.
        int result = position - start - 1;

        if (result >= 0) {
            return result;
        }
        return 0;
    }

    @Override
    public int getCount() {
        return super.getCount() + groupData.size();
    }

    @Override
    public E getItem(int position) {
        int listPosition = toListPosition(position);
        if (listPosition >= mList.size()) {
            return null;
        }
        return super.getItem(listPosition);
    }

    @Override
    public int getItemViewType(int position) {
        int viewType = 0;
        if (groupData.indexOfKey(position) >= 0) {
            // The header type is the highest index, one past the item types reported by
            // getItemTypeCount.
            viewType = getViewTypeCount() - 1;
        } else {
            position = toListPosition(position);

            // Subclasses receive the item index with headers removed, not the flat row position.
            viewType = getItemType(position);
        }
        return viewType;
    }

    public int getItemType(int position) {
        return 0;
    }

    public abstract int getItemTypeCount();

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        int type = getItemViewType(position);

        if (type == getViewTypeCount() - 1) {
            // Header rows are inflated anew on every call; convertView is not reused for them.
            convertView = View.inflate(mContext, this.groupLayoutId, null);
            G group = groupData.get(position);
            if(group != null)
                bindGroupView(groupData.indexOfKey(position), convertView, group);
            return convertView;
        } else {
            return super.getView(position, convertView, parent);
        }

    }

    @Override
    public int getViewTypeCount() {
        return getItemTypeCount() + 1;
    }

    public abstract void bindGroupView(int position, View view, G group);

    public abstract void bindItemView(int groupPosition, int position, View view, E item);

    public void setListWithGroup(List<E> list, G group) {
        clear();
        // The header lands at key 0 because the groups and items were just cleared.
        addGroup(group);
        super.setList(list);
    }

    @Override
    public void setView(int position, View view, E item) {
        // position is the flat row position, and the first argument is the row's index inside its
        // group.
        bindItemView(getGroupItemPosition(position), position, view, item);
    }
}
