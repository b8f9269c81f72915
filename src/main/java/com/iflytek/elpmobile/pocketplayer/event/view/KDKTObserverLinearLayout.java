/*
 * Linear layout counterpart of the observer frame layout: the observer from initObserver is
 * registered with the IM manager on attach and removed on detach, with no clearing of it here.
 */
package com.iflytek.elpmobile.pocketplayer.event.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.iflytek.elpmobile.pocketplayer.event.KDKTBaseObserver;
import com.iflytek.elpmobile.pocketplayer.manager.KDKTIMManager;

/**
 * 自动添加事件观察者的LinearLayout
 *
 * 自动添加、移除观察者
 *
 */
public abstract class KDKTObserverLinearLayout extends LinearLayout {

    public KDKTObserverLinearLayout(Context context) {
        this(context, null);
    }

    public KDKTObserverLinearLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KDKTObserverLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    //region 基本初始化

    private KDKTBaseObserver mObserver = initObserver();

    //endregion 基本初始化 end


    //region 观察者相关

    public KDKTBaseObserver getObserver() {
        // The same instance is used for every attach and detach; null disables registration.
        return mObserver;
    }

    /**
     * Runs from the field initializer before subclass fields are assigned, so overrides must not
     * depend on them.
     */
    public KDKTBaseObserver initObserver(){
        return new KDKTBaseObserver();
    }

    // 添加观察者
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (getObserver() != null) {
            KDKTIMManager.getInstance().addObserver(getObserver());
        }
    }

    // 移除 view 的观察者
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Unregisters the same observer added on attach, keeping registration limited to the
        // attached period.
        if (getObserver() != null) {
            KDKTIMManager.getInstance().deleteObserver(getObserver());
        }
    }

    //endregion 观察者相关 end

}
