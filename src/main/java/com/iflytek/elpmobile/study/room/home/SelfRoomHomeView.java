/*
 * Container that shows UnLoginHomeView or ZXSLauncherHomeView depending on the login state it
 * receives over the message bus. While attached, it subscribes to the login-status and
 * forced-grade-change topics and registers as a message handler. Login bundles are first forwarded
 * to MessageCenter and then applied. A forced grade change saves the grade code and dispatches
 * message 10005 carrying it. Messages 10006 and 10001 reload the launcher tabs, but only after a
 * login has been applied.
 */
package com.iflytek.elpmobile.study.room.home;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.blankj.utilcode.util.AppUtils;
import com.iflytek.elpmobile.jxw.ModuleRouter;
import com.iflytek.elpmobile.simple.module.c.MessageBus;
import com.iflytek.elpmobile.simple.module.listener.BundleListener;
import com.iflytek.elpmobile.simple.module.listener.MessageListener;
import com.iflytek.elpmobile.study.room.home.message.MessageCenter;
import com.iflytek.elpmobile.study.room.home.utils.ServerTimeUtils;

import org.jetbrains.annotations.NotNull;

public class SelfRoomHomeView extends FrameLayout implements BundleListener, MessageListener {

    private UnLoginHomeView loginView;
    private ZXSLauncherHomeView launcherView;

    /**
     * Starts false and is set only by setLoginStatus. onMessage uses it as a gate.
     */
    private boolean loggedIn;

    public SelfRoomHomeView(@NonNull Context context) {
        this(context, null);
    }

    public SelfRoomHomeView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SelfRoomHomeView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View.inflate(context, R.layout.zxs_home_layout, this);
        initViews();
    }

    private void initViews() {
        launcherView = findViewById(R.id.zxs_launcher_home_view);
        loginView = findViewById(R.id.unlogin_home_view);
    }

    public void handleChangeGrade(Bundle bundle) {
        // Falls back to the stored grade code, so a bundle without "rcChangeGrade" re-saves and
        // re-dispatches the current code. An empty result does nothing.
        String rcChangeGrade = bundle.getString("rcChangeGrade", HomeDataManager.getInstance().getGradeCode());
        if (!TextUtils.isEmpty(rcChangeGrade)) {
            HomeDataManager.getInstance().saveGradeCode(rcChangeGrade);

            Message msg = new Message();
            msg.what = 10005;
            msg.obj = rcChangeGrade;
            MessageCenter.getInstance().dispatchMessage(msg);
        }
    }

    /**
     * Handles login status changes and forced grade changes.
     */
    @Override
    public void onBundle(@NotNull String s, @NotNull Bundle bundle) {
        if (TextUtils.equals(s, "key_login_status")) {
            // Forwarded before local handling, so MessageCenter listeners also get the bundle. A
            // missing "loginStatus" counts as logged out.
            MessageCenter.getInstance().dispatchBundle(s, bundle);
            boolean loginStatus = bundle.getBoolean("loginStatus", false);
            setLoginStatus(loginStatus);
        } else if (TextUtils.equals(s, "CMD$V1$FORCE_LAUNCHER_CHANGE_RC_GRADE")) {
            handleChangeGrade(bundle);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        // Each registration here has a matching removal in onDetachedFromWindow.
        MessageBus.subscribe("key_login_status", this);
        MessageBus.subscribe("CMD$V1$FORCE_LAUNCHER_CHANGE_RC_GRADE", this);
        MessageBus.addHandler(this);
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        MessageBus.unsubscribe("key_login_status", this);
        MessageBus.unsubscribe("CMD$V1$FORCE_LAUNCHER_CHANGE_RC_GRADE", this);
        MessageBus.removeHandler(this);
        super.onDetachedFromWindow();
    }

    @Override
    public void onMessage(@NotNull Message message) {
        // This reload uses loadTabs(false), unlike the loadTabs(true) call made in setLoginStatus.
        if ((message.what == 10006)
                || (message.what == 10001)) {
            if (loggedIn) {
                ServerTimeUtils.INSTANCE.syncTime();
                launcherView.loadTabs(false);
            }
        }
    }

    /**
     * Called from HomeModule.getView with the resolved resource id.
     */
    public void setHomeViewBackground(@DrawableRes int drawableId) {
        launcherView.setRootViewBackground(drawableId);
    }

    public void setLockStatus(int lockStatus) {
        if(launcherView != null){
            launcherView.broadcastLockStatus(lockStatus);
        }
    }

    public void setLoginStatus(boolean loginStatus) {
        // Time is synced on both login and logout, before the state changes.
        ServerTimeUtils.INSTANCE.syncTime();
        loggedIn = loginStatus;
        if (!loginStatus) {
            loginView.setVisibility(VISIBLE);
            launcherView.setVisibility(GONE);
        } else {
            // outside the study room app, navigate to the launch route once logged in
            if (!TextUtils.equals(AppUtils.getAppPackageName(), "com.iflytek.elpmobile.study.room")
                    && !TextUtils.isEmpty(HomeModule.getInstance().getUserCallback().getLaunchRoute())) {
                ModuleRouter.Companion.navigate(getContext(), HomeModule.getInstance().getUserCallback().getLaunchRoute());
            }
            // load related config info
            HomeDataManager.getInstance().loadRcDictConfig(null);
            HomeDataManager.getInstance().resolveGradeCode();

            loginView.setVisibility(GONE);
            launcherView.setVisibility(VISIBLE);
            launcherView.loadTabs(true);
        }
    }
}
