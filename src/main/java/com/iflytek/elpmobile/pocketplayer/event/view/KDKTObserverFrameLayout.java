/*
 * Abstract frame layout that registers its KDKTBaseObserver with the IM manager while attached and
 * unregisters it on detach. The observer comes from initObserver, called by a field initializer,
 * so subclasses can supply their own; unlike the Ax variant, nothing is inflated and the observer
 * is not cleared here.
 */
package com.iflytek.elpmobile.pocketplayer.event.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.iflytek.elpmobile.pocketplayer.event.KDKTBaseObserver;
import com.iflytek.elpmobile.pocketplayer.manager.KDKTIMManager;

/**
 * 自动添加事件观察者的FrameLayout
 *
 * 自动添加、移除观察者
 *
 */
public abstract class KDKTObserverFrameLayout extends FrameLayout {

    public KDKTObserverFrameLayout(@NonNull Context context) {
        this(context, null);
    }

    public KDKTObserverFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KDKTObserverFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    //region 基本初始化

    private KDKTBaseObserver mObserver = initObserver();

    //endregion 基本初始化 end


    //region 观察者相关

    public KDKTBaseObserver getObserver() {
        // Returns the instance built at construction; if initObserver returned null, attach and
        // detach skip the manager.
        return mObserver;
    }

    /**
     * Called from the field initializer after FrameLayout's constructor but before subclass fields
     * are set, so overrides must not read subclass fields.
     */
    public KDKTBaseObserver initObserver(){
        return new KDKTBaseObserver();
    }

    // 添加观察者
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (getObserver() != null) {
            // Registered on every attach and unregistered on every detach, so registrations stay
            // paired across repeated attach cycles.
            KDKTIMManager.getInstance().addObserver(getObserver());
        }
    }

    // 移除 view 的观察者
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Only unregisters; the handlers stay for the next attach, which re-registers this object.
        KDKTBaseObserver observer = getObserver();
        if (observer != null){
            KDKTIMManager.getInstance().deleteObserver(observer);
        }
    }

    //endregion 观察者相关 end

}
