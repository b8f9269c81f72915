/*
 * Builds a configured PopupWindow for subclasses. The constructor creates the window around the
 * view from createContentView and sizes it from dimension resources, then lets the subclass fill
 * in that view through initViews. Dismissing and the showing check are shared, and subclasses show
 * the window themselves through the protected popupWindow field.
 */
package com.iflytek.elpmobile.framework.ui.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.PopupWindow;

import com.iflytek.elpmobile.framework.R;

/**
 * PopupWindow基类
 */
public abstract class BasePopWindow {
    protected View anchorView; //相对视图
    protected View contentView;
    /**
     * Starting values only; loadDimensions overwrites both before the window is sized.
     */
    protected int width = 220;
    protected int height = 140;
    protected PopupWindow popupWindow = null;
    protected Context context;

    protected BasePopWindow(Context context, View anchorView) {
        this.context = context;
        this.anchorView = anchorView;
        // Must run before initViews so that contentView exists when the subclass looks up its
        // children.
        initPopupWindow();

        initViews();
    }

    /**
     * 初始化PopupWindow，在构造函数中调用
     */
    private void initPopupWindow() {
        popupWindow = new PopupWindow(context);
        contentView = createContentView();
        popupWindow.setContentView(contentView);
        loadDimensions();
        // A non-null background lets outside touches and the back key close the window.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setWidth(width);
        popupWindow.setHeight(height);
        popupWindow.setAnimationStyle(R.style.sel_popupwindow_animation);
        popupWindow.setFocusable(true);//可获得焦点
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
    }

    /**
     * 为contentView添加子控件，在构造函数中调用
     */
    protected abstract void initViews();

    protected abstract View createContentView();

    protected abstract void initData();

    public void dismiss() {
        if (isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * Overridable. It is called after the content view is set and before setWidth/setHeight, so a
     * subclass can change the size here. The dimensions are cut to whole pixels.
     */
    protected void loadDimensions() {
        width = (int) context.getResources().getDimension(R.dimen.px220);
        height = (int) context.getResources().getDimension(R.dimen.px165);
    }

    public boolean isShowing() {
        return popupWindow != null && popupWindow.isShowing();
    }
}
