package com.iflytek.elpmobile.ailearning.ui.learningrecord.calendar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.haibin.calendarview.CalendarLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * isScrollToTop() returns true unless the located RecyclerView is not GONE (8) and is scrolled away
 * from offset 0.
 */
public class CalendarFrameLayout extends FrameLayout implements CalendarLayout.CalendarScrollView {
    private RecyclerView recyclerView;
    public CalendarFrameLayout(Context context) {
        super(context);
    }

    public CalendarFrameLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }
    @Override
    public boolean isScrollToTop() {

        // The lookup needs child 1 to be a FrameLayout, its child 0 a SmartRefreshLayout, and that
        // one's child 0 a RecyclerView. Once found it is cached. Until then isScrollToTop() returns
        // false and tries again.
        if(recyclerView==null){
            try {
                if(getChildCount()>1 && getChildAt(1) instanceof FrameLayout){
                    FrameLayout frameLayout = (FrameLayout) getChildAt(1);
                    if(frameLayout!=null && frameLayout.getChildAt(0) instanceof SmartRefreshLayout){
                        SmartRefreshLayout refreshLayout = (SmartRefreshLayout) frameLayout.getChildAt(0);
                        if(refreshLayout!=null && refreshLayout.getChildAt(0) instanceof RecyclerView){
                            recyclerView = (RecyclerView) refreshLayout.getChildAt(0);
                        }
                    }
                }
            }catch (Exception e) { }

        }
        if(recyclerView == null ) return false;
        int visable = recyclerView.getVisibility();
        return  !(visable !=8 && recyclerView.computeVerticalScrollOffset()!=0);
    }
}
