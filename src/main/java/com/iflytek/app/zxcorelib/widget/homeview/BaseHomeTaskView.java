/*
 * Abstract base for home-page reminder views: the constructor inflates the subclass layout into
 * contentView, attaches it, then calls initView and initData in that order.
 */
package com.iflytek.app.zxcorelib.widget.homeview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

/**
 * @Description: 首页提醒view基类
 */

public abstract class BaseHomeTaskView extends LinearLayout {
    protected Context context;
    /**
     * 提醒类型
     */
    protected TaskType taskType;
    /**
     * 提醒界面
     */
    protected View contentView;

    public BaseHomeTaskView(Context context) {
        // Leaves taskType null, so getViewTag returns null for views built this way.
        this(context, null);
    }

    public TaskType getViewTag() {
        return taskType;
    }

    public BaseHomeTaskView(Context context, TaskType taskType) {
        super(context);
        this.context = context;
        this.taskType = taskType;
        // These calls run inside this constructor, before any subclass field initializers, so the
        // overrides must not rely on such fields.
        contentView = LayoutInflater.from(context).inflate(getLayoutId(), this, false);
        addView(contentView);
        initView();
        initData();
    }

    protected abstract int getLayoutId();

    public abstract void initView();

    public abstract void initData();

    protected void onDestroy() {

    }

}
