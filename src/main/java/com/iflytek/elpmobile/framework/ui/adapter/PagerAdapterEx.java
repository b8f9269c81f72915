/*
 * Base for a ViewPager adapter over an internal item list: subclasses create each page's view and
 * then fill it with the page's item. instantiateItem calls createView, adds the view at index 0 of
 * the pager, and then binds getItem(position) through setView. setList replaces the items.
 * notifyDataSetChanged then makes the next getCount() calls to getItemPosition answer
 * POSITION_NONE, so every existing page is rebuilt.
 */
package com.iflytek.elpmobile.framework.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

public abstract class PagerAdapterEx<E> extends PagerAdapter{
    protected Context context = null;
    protected List<E> items = new ArrayList<E>();
    private int pendingNotifySkips = 0; // 剩余需要返回POSITION_NONE的次数

    public PagerAdapterEx(Context context){
        this.context = context;
    }

    public abstract View createView(ViewGroup parent, int index);


    public abstract void setView(View view , E data , int index);

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }


    /**
     * The container is cast to ViewPager, so the adapter assumes its parent is a ViewPager.
     */
    @Override
    public void destroyItem(ViewGroup parent, int position, Object object) {
        ((ViewPager) parent).removeView((View) object);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    public Object getItem(int pos) {
        // An out-of-range index yields null, and setView then receives null data.
        if(pos<0 || pos>=getCount()) return null;
        Object item = items.get(pos);
        return item;
    }

    /**
     * 数据刷新后，前getCount()次调用返回POSITION_NONE，使已有页面全部重建
     */
    @Override
    public int getItemPosition(Object object) {
        if (pendingNotifySkips > 0){
            --pendingNotifySkips;
            // 不重用页面view，重新创建
            return POSITION_NONE;
        }else{
            return super.getItemPosition(object);
        }
    }


    @Override
    public Object instantiateItem(ViewGroup parent, int position) {
        int pos = position;
        View view = createView(parent, pos);
        // A null view skips adding and binding, and null itself is returned as the page key.
        if(view==null) return view;
        ((ViewPager) parent).addView(view, 0);

        Object data = getItem(pos);
        setView(view , (E)data , pos);

        return view;
    }

    @Override
    public void notifyDataSetChanged() {
        // 记录需要跳过的次数
        pendingNotifySkips = getCount();
        super.notifyDataSetChanged();
    }

    /**
     * datas must not be null, because addAll throws NullPointerException on null. Pages change
     * only after notifyDataSetChanged is called.
     */
    public void setList(List<E> datas) {
        items.clear();
        items.addAll(datas);
    }
}
