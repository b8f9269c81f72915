/*
 * A horizontal banner that starts an AI-class correction. Tapping it asks a presenter for
 * correction resources, shows a confirm dialog with their count, and hands the resource to an
 * outer callback once the user confirms. The view itself is the presenter's callback, while the
 * outer callback receives only confirmed resources. updateCorrect sets visibility from the error
 * flag, the action and KDKTManager's shared state. On detach the presenter is released and any
 * open dialog is dismissed.
 */
package com.iflytek.elpmobile.pocketplayer.aicorrect;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.iflytek.elpmobile.pocketplayer.R;
import com.iflytek.elpmobile.pocketplayer.aicorrect.mode.AICorrectResource;
import com.iflytek.elpmobile.pocketplayer.aicorrect.presenter.ICorrectResourceCallback;
import com.iflytek.elpmobile.pocketplayer.aicorrect.presenter.KDKTAICorrectPresenter;
import com.iflytek.elpmobile.pocketplayer.entity.LogModule;
import com.iflytek.elpmobile.pocketplayer.main.KDKTManager;
import com.iflytek.elpmobile.pocketplayer.manager.KdktSdkPluginManager;
import com.iflytek.elpmobile.pocketplayer.model.AIAction;
import com.iflytek.elpmobile.pocketplayer.presenter.KDKTPresenterManager;

/**
 * 文件描述：AI听课订正
 */
public class KDKTAICorrectView extends LinearLayout implements View.OnClickListener, ICorrectResourceCallback {

    /**
     * Built in the constructor. It may be null, so every use is guarded.
     */
    private KDKTAICorrectPresenter mCorrectPresenter;

    /**
     * Receives a resource only after the user confirms in the dialog, not on the raw presenter
     * result.
     */
    private ICorrectResourceCallback mCallback;

    /**
     * Kept so that onDetachedFromWindow can dismiss it. Each successful fetch replaces it with a
     * new dialog.
     */
    private KDKTAICorrectConfirmDialog confirmDialog;

    public KDKTAICorrectView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        setOrientation(HORIZONTAL);

        setGravity(Gravity.CENTER_VERTICAL);
        setBackground(getResources().getDrawable(R.drawable.kdkt_zb_ai_correct_resource_bg));

        int hPadding = getResources().getDimensionPixelSize(R.dimen.px24);
        int vPadding = getResources().getDimensionPixelOffset(R.dimen.px10);

        setPadding(hPadding, vPadding, hPadding, getResources().getDimensionPixelSize(R.dimen.px10));

        LayoutInflater
                .from(context)
                .inflate(R.layout.kdkt_zb_ai_class_correct_view, this, true);

        setOnClickListener(this);

        mCorrectPresenter = KDKTPresenterManager.createAiRecordCorrectPresenter();
    }

    public void setCorrectResourceCallback(ICorrectResourceCallback callback) {
        this.mCallback = callback;

        // The outer callback is stored even without a presenter, but then no result can ever
        // arrive.
        if (mCorrectPresenter == null) {
            return;
        }

        // Registers this view rather than the outer callback, so the confirm dialog always sits
        // between the fetch and the caller.
        mCorrectPresenter.setCorrectResourceCallback(this);
    }

    /**
     * 开始订正流程
     */
    public void startCorrect() {
        getCorrectResource();
    }

    public void updateCorrect(boolean hasError, @Nullable AIAction aiAction) {
        // The banner shows only when every condition holds: there is an error, no correction
        // resource is held yet, the action is present and not itself a correction, login info
        // requires correction, and guidance is not in experience mode. For example, with hasError
        // true but aiCorrectResource already set, the banner is hidden.
        if (hasError &&
                KDKTManager.getInstance().aiCorrectResource == null &&
                aiAction != null &&
                !aiAction.isCorrectResource() &&
                KDKTManager.getInstance().aiLoginInfo != null &&
                KDKTManager.getInstance().aiLoginInfo.needCorrect() &&
                !KDKTManager.getInstance().isExpGuidance()) {
            setVisibility(VISIBLE);
        } else {
            setVisibility(GONE);
        }
    }

    /**
     * 获取订正资源信息
     */
    private void getCorrectResource() {

        if (mCorrectPresenter == null) {
            return;
        }

        // The log entry is written before the request, so it records the attempt whether or not
        // the fetch succeeds.
        KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.AIRECORD.type, "去订正");

        mCorrectPresenter.getCorrectResource();
    }

    /**
     * 显示订正信息
     */
    private void showCorrectConfirmDialog(AICorrectResource resource) {
        // The anonymous subclass captures the resource so that confirming delivers exactly the
        // resource this dialog displays.
        confirmDialog = new KDKTAICorrectConfirmDialog(getContext()) {

            @Override
            public void onConfirm() {
                super.onConfirm();

                if (mCallback != null) {
                    mCallback.onCorrectResource(resource);
                }
            }

        }.setCorrectResource(resource);

        confirmDialog.show();
    }

    @Override
    protected void onDetachedFromWindow() {

        // The presenter is released on every detach, so later taps reuse a released presenter.
        if (mCorrectPresenter != null) {
            mCorrectPresenter.release();
        }

        if (confirmDialog != null) {
            // Dismissing here keeps the dialog from outliving the window of the view that opened
            // it.
            confirmDialog.dismiss();
            confirmDialog = null;
        }

        super.onDetachedFromWindow();
    }

    @Override
    public void onClick(View v) {
        // Every tap issues a new request, so repeated taps can open more than one dialog.
        startCorrect();
    }

    @Override
    public void onCorrectResource(AICorrectResource resource) {
        showCorrectConfirmDialog(resource);
    }

    @Override
    public void onCorrectResourceFail(int code, String message) {
        // Failures go to the interface's default, and no dialog is shown.
        ICorrectResourceCallback.super.onCorrectResourceFail(code, message);
    }
}
