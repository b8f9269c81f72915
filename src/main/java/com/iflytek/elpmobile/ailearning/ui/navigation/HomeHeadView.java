package com.iflytek.elpmobile.ailearning.ui.navigation;

import android.content.Context;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;

import com.iflytek.app.zxcorelib.widget.homeview.HomeHeaderBaseView;

/**
 * The home page header: a vertical stack of header views. Pause, resume, refresh, destroy and
 * messages are passed on to every header view in it. A null header view (a tag no factory builds) is not added.
 */
public class HomeHeadView extends LinearLayout {

    public HomeHeadView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public void addHeaderView(HomeHeaderBaseView view) {
        if (view != null) {
            addView(view);
        }
    }

    public void addHeaderView(HomeHeaderBaseView view, String viewTag) {
        addHeaderView(view);
    }

    public void addHeaderViewForMember(HomeHeaderBaseView view, String memberId) {
        addHeaderView(view);
    }

    public void pauseViews() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof HomeHeaderBaseView) {
                ((HomeHeaderBaseView) child).onPause();
            }
        }
    }

    public void resumeViews() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof HomeHeaderBaseView) {
                ((HomeHeaderBaseView) child).onResume();
            }
        }
    }

    public void destroyViews() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof HomeHeaderBaseView) {
                ((HomeHeaderBaseView) child).onDestory();
            }
        }
    }

    public void refreshViews() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof HomeHeaderBaseView) {
                ((HomeHeaderBaseView) child).onRefresh();
            }
        }
    }

    public void handleMessage(Message msg) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof HomeHeaderBaseView) {
                ((HomeHeaderBaseView) child).onMessage(msg);
            }
        }
    }

    /**
     * Called once the header views have been requested; lays the header out again with what it
     * now holds.
     */
    public void notifyLoaded() {
        requestLayout();
    }
}
