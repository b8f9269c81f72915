/*
 * Holds the tag items for a TagFlowLayout, which calls getCount, getItem and then the subclass's
 * getView for each position. A null list becomes an empty one, so it yields no tags.
 */
package com.iflytek.elpmobile.pocket.ui.widget.flowlayout;

import android.view.View;

import com.iflytek.elpmobile.pocket.ui.view.FlowLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The tags a TagFlowLayout shows: one view per item, made by getView.
 */
public abstract class TagAdapter<T> {
    private final List<T> mTagDatas;

    public TagAdapter(List<T> datas) {
        mTagDatas = datas == null ? new ArrayList<T>() : datas;
    }

    public int getCount() {
        return mTagDatas.size();
    }

    public T getItem(int position) {
        return mTagDatas.get(position);
    }

    public abstract View getView(FlowLayout parent, int position, T t);
}
