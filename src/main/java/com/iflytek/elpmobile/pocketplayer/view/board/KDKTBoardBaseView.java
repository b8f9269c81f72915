/*
 * Base for board overlays driven by IM commands: a subclass supplies its layout, its view setup
 * and the command names it handles, and the base inflates that layout lazily on the first handled
 * command. While attached, the view is registered with KDKTIMManager as an observer, which can ask
 * check() whether a command belongs here before calling onCmd. dismissViews() hides and empties
 * the view after a delay and marks it uninitialised, so the next command rebuilds it. A reset
 * drops pending handler work, empties the command list and hides the view.
 */
package com.iflytek.elpmobile.pocketplayer.view.board;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.iflytek.elpmobile.pocketplayer.interfaces.KDKTCmdObserver;
import com.iflytek.elpmobile.pocketplayer.interfaces.OnRecvResetListener;
import com.iflytek.elpmobile.pocketplayer.manager.KDKTIMManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class KDKTBoardBaseView extends FrameLayout implements KDKTCmdObserver, OnRecvResetListener {
    /**
     * 业务范围
     * 1. 初始化布局
     * 2. 立即或延迟隐藏
     * 3. 接收信令
     */

    protected Handler mMainHandler = new Handler(Looper.getMainLooper());   //主线程
    /**
     * When getCmdList() returns a non-empty list, this field is that same list object, not a copy.
     */
    private List<String> mCmdList = new ArrayList<>();  //本控件需要接受处理的信令集合

    /**
     * dismissViews clears this before the delayed teardown runs, so a command that arrives during
     * the delay re-inflates at once.
     */
    protected boolean isInitView = false;   //是否初始化

    private final Runnable mDismissRunnable = () -> {
        setVisibility(GONE);
        removeAllViews();
    };

    public KDKTBoardBaseView(@NonNull Context context) {
        super(context);
        initResources();
    }

    public KDKTBoardBaseView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initResources();
    }

    public KDKTBoardBaseView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initResources();
    }

    protected abstract void initViews();

    protected abstract int getLayout();

    protected abstract List<String> getCmdList();

    @Override
    public boolean check(String cmd) {
        // TextUtils.equals is null-aware, so a null cmd matches only a null entry in the list.
        boolean isMatcher = false;
        for (String temp : mCmdList) {
            if (TextUtils.equals(cmd, temp)) {
                isMatcher = true;
                break;
            }
        }
        return isMatcher;
    }

    protected void checkAndInit() {
        if (!isInitView) {
            if (mMainHandler != null) {
                // Cancels a pending dismiss so it cannot hide and empty the layout that is
                // inflated just below.
                mMainHandler.removeCallbacks(mDismissRunnable);
            }
            // Drops leftover children in case an earlier dismiss never ran, so the layout is not
            // inflated twice into this view.
            removeAllViews();
            LayoutInflater.from(getContext()).inflate(getLayout(), this, true);
            initViews();
            isInitView = true;
        }
    }

    public JSONObject covertActionDataJSONObject(String cmdBox) {
        JSONObject jsonObject = null;
        try {
            JSONObject allJson = new JSONObject(cmdBox);
            // Result is null both when cmdBox is not valid JSON and when it has no "actionData"
            // object.
            jsonObject = allJson.optJSONObject("actionData");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    protected void dismissViews(long time) {
        isInitView = false;
        mMainHandler.removeCallbacks(mDismissRunnable);
        // Replacing any earlier pending dismiss means only the latest delay counts:
        // dismissViews(3000) followed by dismissViews(500) hides after 500 ms.
        mMainHandler.postDelayed(mDismissRunnable, time);
    }

    /**
     * 初始化所需资源
     */
    protected void initResources(){
        if (getCmdList() != null && getCmdList().size() > 0) {
            mCmdList = getCmdList();
        } else {
            mCmdList = new ArrayList<>();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // onDetachedFromWindow nulls the handler, so a view re-attached later gets a new one here
        // before it posts again.
        if (mMainHandler == null) {
            mMainHandler = new Handler(Looper.getMainLooper());
        }
        KDKTIMManager.getInstance().addObserver(this);
    }

    @Override
    public void onCmd(String cmdData, String eid, String cmd, String rid) {
        // The base handling only makes sure the layout exists before a subclass acts on the
        // command.
        checkAndInit();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mMainHandler != null) {
            mMainHandler.removeCallbacksAndMessages(null);
            mMainHandler = null;
        }
        KDKTIMManager.getInstance().deleteObserver(this);
    }

    @Override
    public void onRecvResetView() {
        if (mMainHandler != null) {
            mMainHandler.removeCallbacksAndMessages(null);
        }
        // Clearing this list makes check() reject every command until initResources fills it
        // again.
        mCmdList.clear();

        setVisibility(GONE);
    }
}
