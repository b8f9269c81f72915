/*
 * Hosts the logged-in and logged-out home views and shows one of them according to the login
 * status carried in bundles. Each bundle first goes to MessageCenter, then its loginStatus flag,
 * false when absent, is applied through setLoginStatus. While attached, the view subscribes to the
 * key_login_status topic and registers as a MessageBus handler, and removes both on detach.
 * Incoming messages refresh or reload the launcher view only while logged in.
 */
package com.iflytek.elpmobile.huixue;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.iflytek.elpmobile.huixue.c.DesktopNotifyManager;
import com.iflytek.elpmobile.simple.module.c.MessageBus;
import com.iflytek.elpmobile.simple.module.listener.BundleListener;
import com.iflytek.elpmobile.simple.module.listener.MessageListener;
import com.iflytek.elpmobile.study.room.home.R;
import com.iflytek.elpmobile.study.room.home.message.MessageCenter;
import com.iflytek.elpmobile.study.room.home.utils.AppFlavor;

import org.jetbrains.annotations.NotNull;

public class HuiXueHomeView extends FrameLayout implements BundleListener, MessageListener {
    private HXLauncherHomeView launcherView;
    private HXUnLoginHomeView unLoginView;
    /**
     * Starts false, so a first bundle without a true flag changes nothing and the layout's initial
     * visibility stays.
     */
    private boolean loginStatus = false;


    public HuiXueHomeView(@NonNull @NotNull Context context) {
        this(context, null);
    }

    public HuiXueHomeView(@NonNull @NotNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HuiXueHomeView(@NonNull @NotNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.huixue_home_layout, this);
        initViews();
    }

    private void initViews() {
        this.launcherView = findViewById(R.id.hx_launcher_home_view);
        this.unLoginView = findViewById(R.id.unlogin_home_view);
    }

    @Override
    public void onBundle(@NotNull String what, @NotNull Bundle bundle) {
        MessageCenter.getInstance().dispatchBundle(what, bundle);
        setLoginStatus(bundle.getBoolean("loginStatus", false));
    }

    @Override
    protected void onAttachedToWindow() {
        MessageBus.subscribe("key_login_status", this);
        MessageBus.addHandler(this);
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        MessageBus.unsubscribe("key_login_status", this);
        MessageBus.removeHandler(this);
        super.onDetachedFromWindow();
    }

    @Override
    public void onMessage(@NotNull Message msg) {
        // Codes 10006 and 10001 reset AppFlavor and refresh without forcing, which keeps the
        // selected day; 10004 only reloads the current day's lessons.
        if ((msg.what == 10006 || msg.what == 10001) && loginStatus) {
            AppFlavor.INSTANCE.reset();
            launcherView.refresh(false);
        } else if (msg.what == 10004 && loginStatus) {
            launcherView.reloadLessons();
        }
    }

    /**
     * Returns early when the status is unchanged, so markers are cleared and AppFlavor reset only
     * on a real change. Logging out turns off and dismisses desktop notifications; logging in
     * turns them on and runs a forced refresh that scrolls to today.
     */
    public void setLoginStatus(boolean loginStatus) {
        if (this.loginStatus == loginStatus) return;
        this.loginStatus = loginStatus;
        launcherView.clearSchemes();
        AppFlavor.INSTANCE.reset();
        if (!loginStatus) {
            DesktopNotifyManager.setEnabled(false);
            DesktopNotifyManager.dismissAll();
            unLoginView.setVisibility(VISIBLE);
            launcherView.setVisibility(GONE);
        } else {
            DesktopNotifyManager.setEnabled(true);
            unLoginView.setVisibility(GONE);
            launcherView.setVisibility(VISIBLE);
            launcherView.refresh(true);
        }
    }


}
