/*
 * Lays out items two per row in a GridLayout, below a full-width header that is always child 0 and
 * fills row 0. updateUI reads the adapter's list and shows the header and drops the first item
 * when the count is odd. It then trims surplus item views and cached holders, and reuses or
 * inflates one holder per item and binds it. A view is added to the grid only when it has no
 * parent. Holder i in mVHCaches wraps child view i + 1.
 */
package com.iflytek.elpmobile.pocket.ui.view.NestedGridView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridLayout;

import com.iflytek.app.zxcorelib.utils.OSUtils;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.ui.adapter.NestedGridItemBinder;

import java.util.ArrayList;
import java.util.List;

/**
 * 用GridLayout两列展示不需要滚动的简单条目,每个条目的结构都一样
 */
public class NestedGridView extends GridLayout {

    private LayoutInflater mInflater;
    private List<NestedGridViewHolder> mVHCaches;
    private NestedGridItemBinder mAdapter;
    private View mSysClassHeadView;

    public NestedGridView(Context context) {
        this(context,null);
    }

    public NestedGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NestedGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context){
        mInflater = LayoutInflater.from(context);
        mVHCaches = new ArrayList<>();
        // The header is inflated once here and never removed, so every item index is offset by one
        // child.
        mSysClassHeadView = View.inflate(getContext(), R.layout.view_pocket_show_system_class_head, null);
        LayoutParams lp = new LayoutParams();
        lp.rowSpec=GridLayout.spec(0,1);
        lp.columnSpec=GridLayout.spec(0,2);
        lp.setGravity(Gravity.FILL);
        addView(mSysClassHeadView,lp);
    }

    /**
     * Replacing the adapter rebuilds the grid at once, reusing holders cached from the previous
     * adapter.
     */
    public void setAdapter(NestedGridItemBinder adapter){
        this.mAdapter = adapter;
        updateUI();
    }

    public void updateUI(){
        if(mAdapter!=null) {
            if(mAdapter.getItems()!=null&&!mAdapter.getItems().isEmpty()){
                // 条目数为奇数时显示系统班头部,并移除第一项
                boolean isItemSingle=mAdapter.getItems().size()%2 ==1;
                if(isItemSingle){
                    mSysClassHeadView.setVisibility(VISIBLE);
                    // This removes the item from the adapter's own list, so the caller's data
                    // shrinks. For example, 5 items leave 4 to lay out, which fill rows 1 and 2.
                    mAdapter.getItems().remove(0);
                }else{
                    mSysClassHeadView.setVisibility(GONE);
                }
            }
            if(mAdapter.getItems()!=null&&!mAdapter.getItems().isEmpty()) {
                // getChildCount() - 1 is the number of item views now attached. For example, 4
                // items with 7 children give removeViews(5, 2), which drops children 5 and 6, and
                // the cache is cut to 4 holders.
                if (mAdapter.getItems().size() <= getChildCount() - 1) {
                    if (mAdapter.getItems().size() < getChildCount() - 1) {
                        // 第0个子View是头部,条目从下标1开始
                        removeViews(mAdapter.getItems().size() + 1, getChildCount() - 1 - mAdapter.getItems().size());
                        while (mVHCaches.size() > mAdapter.getItems().size()) {
                            mVHCaches.remove(mVHCaches.size() - 1);
                        }
                    }
                }
                for (int i = 0; i < mAdapter.getItems().size(); i++) {
                    NestedGridViewHolder gridViewHolder=null;
                    // A holder is reused when index i is inside the cache; otherwise a new view is
                    // inflated without attaching, so this grid's LayoutParams can be set below.
                    if(mVHCaches.size()-1>=i){
                        gridViewHolder=mVHCaches.get(i);
                    }else{
                        gridViewHolder = new NestedGridViewHolder(getContext(),mInflater.inflate(mAdapter.getViewType(),this,false));
                        mVHCaches.add(gridViewHolder);
                    }
                    mAdapter.bindItem(i,gridViewHolder);
                    // Only views with no parent get new layout params. Views still attached keep
                    // their cell, which matches their unchanged index.
                    if(gridViewHolder.getConvertView().getParent()==null) {
                        LayoutParams lp = new LayoutParams();
                        // Row 0 is the header, so items start at row 1. For example, i = 3 gives
                        // row 3 / 2 + 1 = 2 and column 3 % 2 = 1.
                        int rowPosition = i / 2;
                        rowPosition+=1;
                        int columnPosition = i % 2;
                        lp.rowSpec = GridLayout.spec(rowPosition, 1);
                        lp.columnSpec = GridLayout.spec(columnPosition, 1);
                        lp.setGravity(Gravity.FILL);
                        // The left column gets its margin on the right and the right column gets
                        // it on the left, so the gap is only between the two cells.
                        if (columnPosition == 0) {
                            lp.setMargins(0, 0, this.getResources().getDimensionPixelSize(R.dimen.px17), 0);
                        } else {
                            lp.setMargins(this.getResources().getDimensionPixelSize(R.dimen.px17), 0, 0, 0);
                        }
                        // Each cell's width is half of the limited width after subtracting px80
                        // and px34.
                        lp.width=(OSUtils.getLimitedWidth()-this.getResources().getDimensionPixelSize(R.dimen.px80)-this.getResources().getDimensionPixelSize(R.dimen.px34))/2;
                        addView(gridViewHolder.getConvertView(), lp);
                    }
                }
            }else{
                // On an empty or null list, only item views are removed. Their holders stay in
                // mVHCaches, so a later update reuses them and re-adds their now-parentless views
                // with fresh params.
                removeViews(1,getChildCount()-1);
            }
        }else{
            // Keeps only the header at child 0, hidden as there is nothing to show.
            mSysClassHeadView.setVisibility(GONE);
            removeViews(1,getChildCount()-1);
        }
    }
}
