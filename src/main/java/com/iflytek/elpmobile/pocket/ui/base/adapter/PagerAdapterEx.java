/*
 * ViewPager adapter that builds a page view for each item on demand. instantiateItem asks the
 * subclass for a view with createView, adds it to the pager and binds the item with setView.
 * notifyDataSetChanged arms a counter that makes getItemPosition report POSITION_NONE for that
 * many following calls. The pager then drops and rebuilds existing pages instead of keeping their
 * old views.
 */
package com.iflytek.elpmobile.pocket.ui.base.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class PagerAdapterEx<E> extends PagerAdapter {

    private int mChildCount;

    protected Context mContext;

    protected List<E> mList;

    public PagerAdapterEx(Context context) {
        super();
        mChildCount = 0;
        mContext = null;
        mList = new ArrayList<>();
        mContext = context;
    }

    public abstract View createView(int position);

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the view returned from instantiateItem, so it is removed directly.
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    public Object getItem(int position) {
        return (position >= 0) && (position < getCount()) ? mList.get(position) : null;
    }

    @Override
    public int getItemPosition(Object object) {
        // Each call uses up one of the counts set by notifyDataSetChanged. Once the count reaches
        // zero, PagerAdapter's default answer is used.
        if (mChildCount > 0) {
            mChildCount--;
            return POSITION_NONE;
        }
        return super.getItemPosition(object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = createView(position);
        if (view != null) {
            // Index 0 puts the new page first among the container's children.
            container.addView(view, 0);
            setView(view, (E) getItem(position), position);
        }
        // The view itself is the page key, matched by identity in isViewFromObject. A null view
        // leaves nothing added.
        return view;
    }

    @Override
    public void notifyDataSetChanged() {
        // Set before the super call because the pager queries getItemPosition while handling the
        // change.
        mChildCount = getCount();
        super.notifyDataSetChanged();
    }

    public void setList(List<E> list) {
        // A null list throws here, since addAll needs a collection.
        mList.clear();
        mList.addAll(list);
    }

    public abstract void setView(View view, E item, int position);
}
