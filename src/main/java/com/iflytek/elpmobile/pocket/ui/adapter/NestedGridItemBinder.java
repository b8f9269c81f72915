/*
 * Base for filling grid cells. A subclass supplies onBindItem, and bindItem looks up the item at a
 * position in the held list and hands it to that method together with the cell holder.
 */
package com.iflytek.elpmobile.pocket.ui.adapter;

import com.iflytek.elpmobile.pocket.ui.view.NestedGridView.NestedGridViewHolder;

import java.util.List;

/**
 * 分栏GridView的item的绑定助手
 * 注：该类只负责将数据填充进项，并不负责处理点击时间和其他交互行为，交互行为请子类自行实现并用tag来维护
 */
public abstract class NestedGridItemBinder<T> {

    /**
     * Returned by getViewType and replaceable with setViewType; the binder itself does not read
     * it.
     */
    private int viewType;
    private List<T> items;

    public NestedGridItemBinder(int viewType, List<T> items) {
        this.viewType = viewType;
        this.items = items;
    }

    public List<T> getItems() {
        return items;
    }

    public int getViewType() {
        return viewType;
    }


    /**
     * 绑定项目
     *
     * @param position 当前绑定的item索引，从0开始
     * @param holder   保存item的容器
     */
    public void bindItem(int position, NestedGridViewHolder holder) {
        // position must lie within the current list; an out-of-range index makes get throw
        // IndexOutOfBoundsException.
        onBindItem(position, items.get(position), holder);
    }

    /**
     * 填充项对应的内容
     *
     * @param position 当前绑定的item索引，从0开始
     * @param item     当前数据
     * @param holder   保存item的容器
     */
    public abstract void onBindItem(int position, T item, NestedGridViewHolder holder);

    /**
     * Swaps the list reference, so later bindItem calls read from the new list.
     */
    public void setItems(List<T> items) {
        this.items = items;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }
}
