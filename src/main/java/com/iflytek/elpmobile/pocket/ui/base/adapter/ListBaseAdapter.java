/*
 * Base ListView adapter over an in-memory list. When no view is recycled, getView inflates the
 * item layout given to setContext. It then hands the item and view to the subclass's setView.
 * setContext must have supplied a context and layout before views are requested, and changing the
 * list does not notify the view.
 */
package com.iflytek.elpmobile.pocket.ui.base.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class ListBaseAdapter<E> extends BaseAdapter {

    protected Context mContext;

    private int mItemLayoutId;

    protected List<E> mList;

    /**
     * Context and layout stay unset until setContext is called, which subclasses do in their
     * constructors.
     */
    public ListBaseAdapter() {
        super();
        mContext = null;
        mItemLayoutId = 0;
        mList = new ArrayList();
    }

    /**
     * Null or empty lists are ignored.
     */
    public void addList(List<E> newList) {
        if (newList != null && !newList.isEmpty()) {
            this.mList.addAll(newList);
        }
    }

    public void clear() {
        this.mList.clear();
    }

    public Context getContext() {
        return this.mContext;
    }

    public int getCount() {
        return this.mList.size();
    }

    public E getItem(int position) {
        return (position >= 0) && (position < getCount()) ? this.mList.get(position)
                : null;
    }

    public List<E> getList() {
        List<E> list = new ArrayList<>();
        list.addAll(this.mList);
        return list;
    }

    public long getItemId(int position) {
        // Row ids are just positions, so they change when rows move.
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        E item = getItem(position);
        if (convertView == null) {
            // Inflated without a parent, so layout params from the layout's root element are not
            // applied.
            convertView = View.inflate(this.mContext, this.mItemLayoutId, null);
            // Null items, from out-of-range positions, leave the view unbound.
            if (item != null) {
                setView(position, convertView, item);
            }
            return convertView;
        } else {
            if (item != null) {
                setView(position, convertView, item);
            }
        }
        return convertView;
    }

    public void setContext(Context context, int itemLayoutId) {
        this.mContext = context;
        this.mItemLayoutId = itemLayoutId;
    }

    public void setList(List<E> list) {
        // The list is cleared first, so null or empty input leaves the adapter empty.
        mList.clear();
        if (list != null && !list.isEmpty()) {
            mList.addAll(list);
        }
    }

    public abstract void setView(int position, View convertView, E item);
}
