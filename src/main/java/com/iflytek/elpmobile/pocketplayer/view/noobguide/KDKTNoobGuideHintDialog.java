/*
 * Shows a dimmed, full-screen task hint with optional text and closes it after 2 seconds. The
 * static show stores the text in a plain field, not in the arguments, and then adds the fragment
 * through a state-loss-tolerant transaction. onCreateDialog builds the window, shows it, reports
 * the call to DialogAspectJ and starts the 2000 ms dismiss timer. onCreateView inflates the hint
 * view and applies the stored text.
 */
package com.iflytek.elpmobile.pocketplayer.view.noobguide;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.iflytek.elpmobile.pocketplayer.R;
import com.iflytek.elpmobile.pocketplayer.base.SafeDialogFragment;
import com.iflytek.elpmobile.pocketplayer.util.DialogAspectJ;

import org.aspectj.lang.JoinPoint;

import org.aspectj.runtime.reflect.Factory;

/**
 * 零基础 任务提示
 */

public class KDKTNoobGuideHintDialog extends SafeDialogFragment {

    /**
     * Static join point for the Dialog.show call, built once by the static initializer.
     */
    private static JoinPoint.StaticPart showJoinPoint;
    /**
     * Main-looper handler holding the 2000 ms auto-dismiss; dismissAllowingStateLoss clears it.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    static {
        initJoinPoints();
    }

    // Dialog.show() 的连接点，交给 DialogAspectJ 处理
    private static void initJoinPoints() {
        Factory factory = new Factory("KDKTNoobGuideHintDialog.java", KDKTNoobGuideHintDialog.class);
        showJoinPoint = factory.makeSJP("method-call",
                factory.makeMethodSig("1", "show", "android.app.Dialog", "", "", "", "void"), 79);
    }

    /**
     * setShowText has to come before show, because onCreateView reads showText only once when the
     * view is built.
     */
    public static KDKTNoobGuideHintDialog show(String text, FragmentManager manager) {
        KDKTNoobGuideHintDialog dialog = new KDKTNoobGuideHintDialog();
        dialog.setShowText(text);
        dialog.show(manager, "noob_guide_hint");
        return dialog;
    }

    @Override
    public void dismissAllowingStateLoss() {
        super.dismissAllowingStateLoss();
        // Clears the pending auto-dismiss so that a dismiss made earlier by hand is not followed
        // by a second one.
        mHandler.removeCallbacksAndMessages(null);
    }

    private KDKTNoobGuideTaskHintView mHint;
    private String showText;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.KDKTZBDimDarkTransparentDialog);
        // Back presses and outside touches cannot cancel it, so it stays up until the timer fires
        // or dismiss is called.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.KDKTZBNoobGuideRewardAnime);
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        params.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE;
        dialog.getWindow().setAttributes(params);
        // The caller is this fragment and the target is the dialog; the finally block makes
        // DialogAspectJ see the call even if show throws.
        JoinPoint timeCost = Factory.makeJP(showJoinPoint, this, dialog);
        try {
            dialog.show();
        } finally {
            DialogAspectJ.aspectOf().onShowDialog(timeCost);
        }
        // Unlike the add-score popup, this timer starts in onCreateDialog with a fixed 2000 ms,
        // not TIME.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismissAllowingStateLoss();
            }
        }, 2000);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.kdkt_zb_noob_guide_hint_dialog, null);
        mHint = view.findViewById(R.id.v_hint);
        // A null or empty text leaves the hint view's layout text.
        if (!TextUtils.isEmpty(showText)) {
            mHint.setHintText(showText);
        }
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    /**
     * Only takes effect if called before the view is created; later calls do not update mHint.
     */
    public void setShowText(String text) {
        showText = text;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Adds the fragment with commitAllowingStateLoss, so showing it after state is saved does
        // not throw.
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        // 不保存实例状态
    }
}
