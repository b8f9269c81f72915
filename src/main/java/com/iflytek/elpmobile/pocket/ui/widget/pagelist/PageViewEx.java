/*
 * PageView for use inside a nested-scrolling parent whose first child is an AppBarLayout. On
 * attach it finds the nearest NestedScrollingParent, subscribes to that AppBarLayout's offset
 * changes, and hooks an item touch listener onto the RecyclerView that forwards touches to the
 * DropdownFreshView. On detach it undoes both. The offset listener sets mAllowInterceptPullDown,
 * which decides whether the touch listener lets the DropdownFreshView take a gesture. A pull-down
 * is captured while the app bar is expanded but not while it is collapsed or in any other status.
 */
package com.iflytek.elpmobile.pocket.ui.widget.pagelist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.annotation.Nullable;
import androidx.core.view.NestedScrollingParent;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.iflytek.elpmobile.framework.ui.widget.appbar.AppBarOffsetChangedListener;

/**
 * pagelist 支持 NestedScrollingParent
 */
public class PageViewEx extends PageView {

    // 嵌套滚动父布局中 AppBarLayout 的偏移监听，在 onAttachedToWindow 注册，在 onDetachedFromWindow 移除
    private OffsetUpdateListener mOffsetUpdateListener;
    private RecyclerView.SimpleOnItemTouchListener mItemTouchListener;

    public boolean mAllowInterceptPullDown = true;
    public boolean mAllowInterceptPullUp = true;

    public PageViewEx(Context context) {
        super(context);
    }

    public PageViewEx(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public PageViewEx(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Walks ancestors upward and returns the closest one implementing NestedScrollingParent, or
     * null when the root is reached without one.
     */
    private ViewParent getNestedScrollingParent() {
        ViewParent parent = getParent();
        while(parent != null){
            if(parent instanceof NestedScrollingParent){
                return parent;
            }
            parent = parent.getParent();
        }

        return null;
    }

    private void initItemTouchListener() {
        mItemTouchListener = new RecyclerView.SimpleOnItemTouchListener(){
            // 是否初始化过当前的motionY值
            private boolean hasInitMotionY;

            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                // The RecyclerView gives up a gesture only when pull-down is allowed and the
                // DropdownFreshView itself wants to intercept it; after that, the rest of the
                // gesture arrives in onTouchEvent below.
                return mAllowInterceptPullDown && getDropFreshView()!=null
                        && getDropFreshView().onInterceptTouchEvent(e);
            }

            @Override
            public void onTouchEvent(RecyclerView rv, MotionEvent e) {
                int eventY = (int) e.getRawY();
                int action = e.getAction();
                // The first event delivered here in each gesture seeds touchStartY with its raw
                // screen Y; UP or CANCEL clears the flag so the next gesture is seeded again.
                if (!hasInitMotionY) {
                    if(getDropFreshView() != null){
                        getDropFreshView().touchStartY = eventY;
                    }
                    hasInitMotionY = true;
                }
                if (action == MotionEvent.ACTION_UP
                        || action == MotionEvent.ACTION_CANCEL) {
                    hasInitMotionY = false;
                }
                if(getDropFreshView() != null){
                    getDropFreshView().onTouchEvent(e);
                }
            }
        };
        if (getRecyclerView() != null) {
            getRecyclerView().addOnItemTouchListener(mItemTouchListener);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // 初始化父布局的onOffsetChanged监听
        ViewParent parent = getNestedScrollingParent();
        // The touch listener is installed whenever a nested-scrolling parent exists, whether or
        // not its first child is an AppBarLayout.
        if(parent instanceof ViewGroup){
            View child = ((ViewGroup)parent).getChildAt(0);
            if(child instanceof AppBarLayout){
                // One listener instance is kept so onDetachedFromWindow can remove exactly the
                // object that was added.
                if(mOffsetUpdateListener == null){
                    mOffsetUpdateListener = new OffsetUpdateListener();
                }
                ((AppBarLayout) child).addOnOffsetChangedListener(mOffsetUpdateListener);
            }
            initItemTouchListener();
        }
    }
    @Override
    protected void onDetachedFromWindow() {
        // 删除父布局的onOffsetChanged监听
        ViewParent parent = getNestedScrollingParent();
        // Mirrors onAttachedToWindow: the parent and its first child are looked up again before
        // removing.
        if(parent instanceof ViewGroup){
            View child = ((ViewGroup)parent).getChildAt(0);
            if(mOffsetUpdateListener != null && child instanceof AppBarLayout){
                ((AppBarLayout) child).removeOnOffsetChangedListener(mOffsetUpdateListener);
            }
            if (getRecyclerView() != null) {
                getRecyclerView().removeOnItemTouchListener(mItemTouchListener);
            }
        }
        super.onDetachedFromWindow();
    }
    /**
     * AppBar状态监听
     */
    private class OffsetUpdateListener extends AppBarOffsetChangedListener{
        @Override
        public void appBarOffsetChanged(AppBarLayout appBarLayout, AppBarStatus status) {
            // EXPAND allows pull-down but not pull-up, COLLAPSED the reverse, and any other status
            // blocks both.
            if (status == AppBarStatus.EXPAND) {
                // 可以下拉刷新不能加载更多
                mAllowInterceptPullDown = true;
                mAllowInterceptPullUp = false;
            } else if (status == AppBarStatus.COLLAPSED) {
                // 不能下拉刷新能加载更多
                mAllowInterceptPullDown = false;
                mAllowInterceptPullUp = true;
            } else {
                mAllowInterceptPullDown = false;
                mAllowInterceptPullUp = false;
            }
        }
    }
}
