/*
 * Backs an Android list widget with an internal item list and one row layout, and leaves
 * subclasses to fill each row through bindView. init must run before the first getView, because it
 * supplies the context and the layout resource; until then layoutRes is 0. Data enters through
 * addItems or setItems, which copy the elements into the internal list. getView then looks up the
 * item, reuses the recycled view or inflates a new one, and binds the data.
 */
package com.iflytek.elpmobile.framework.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListAdapter<E> extends BaseAdapter{
    protected Context context = null;
    private int layoutRes = 0;
    protected List<E> items = new ArrayList<E>();

    /**
     * 初始化adapter
     * @param context 运行环境
     * @param layoutRes 布局文件
     */
    public void init(Context context, int layoutRes) {
        this.context = context;
        this.layoutRes = layoutRes;

    }

    /**
     * 添加项目
     * @param data 要添加的项目
     */
    public void addItems(List<E> data) {
        // Null or empty input is ignored. None of the mutators calls notifyDataSetChanged, so the
        // caller must call it for the list widget to refresh.
        if (data != null && !data.isEmpty()) {
            items.addAll(data);
        }
    }

    /**
     * 清空项目
     */
    public void clear() {
        items.clear();
    }

    /**
     * 获取整个项目列表
     * @return 项目列表
     */
    public List<E> getItems() {
        // Returns a new list with the same elements, so callers that change it do not alter the
        // adapter's own items.
        List<E> result = new ArrayList<E>();
        result.addAll(items);
        return result;
    }

    /**
     * 设置整个项目列表,对原有数据的重新设置
     * @param items 项目列表
     */
    public void setItems(List<E> items) {
        this.items.clear();
        // The old items are cleared first, so passing null or an empty list leaves the adapter
        // empty.
        if (items != null && !items.isEmpty()) {
            this.items.addAll(items);
        }
    }

    /**
     * 获取运行环境
     * @return 运行环境
     */
    public Context getContext() {
        return this.context;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public E getItem(int position) {
        // An out-of-range position yields null instead of throwing, and getView then returns the
        // row without calling bindView.
        if(position<0 || position>= this.getCount()) return null;

        return items.get(position);
    }

    @Override
    public long getItemId(int item) {
        // The id is the position itself, so ids do not stay with an item when items move.
        return item;
    }


    @Override
    public View getView(int position, View view, ViewGroup parent) {
        E data = getItem(position);

        View holder = null;
        if(view!=null){
            holder = view;
            if(data!=null){
                this.bindView(position , holder , data);
            }
            return holder;
        }

        // Inflated with a null parent, so layout params declared on the root of layoutRes are not
        // applied.
        holder = View.inflate(this.context, this.layoutRes, null);
        if(data!=null){
            this.bindView(position , holder , data);
        }

        return holder;
    }

    public abstract void bindView(int position , View holder , E data);
}
