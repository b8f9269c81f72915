/*
 * Plays a three-stage completion sequence in one dialog: a completed-task hint, then after 2 s the
 * reward view animates in, then after another 2 s the task list appears. The caller's
 * ITaskListListener is kept in mListener, and the task list's close and continue buttons are
 * forwarded to it around a dismiss. No timer dismisses this dialog; only those two buttons do.
 * dismissAllowingStateLoss also drops any stage timers that are still pending.
 */
package com.iflytek.elpmobile.pocketplayer.view.noobguide;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.KeyEvent;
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
import com.iflytek.elpmobile.pocketplayer.main.KDKTManager;
import com.iflytek.elpmobile.pocketplayer.model.noobguide.ExperienceTaskInfo;
import com.iflytek.elpmobile.pocketplayer.util.DialogAspectJ;

import org.aspectj.lang.JoinPoint;

import org.aspectj.runtime.reflect.Factory;

/**
 * 零基础方案学习完毕界面包括（奖励界面和任务列表view）
 */
public class KDKTNoobGuideRewardDialog extends SafeDialogFragment {

    /**
     * Static join point for the Dialog.show call, built once in the static initializer.
     */
    private static JoinPoint.StaticPart showJoinPoint;
    /**
     * Main-looper handler for the two staged reveals started in onViewCreated.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    static {
        initJoinPoints();
    }

    // Dialog.show() 的连接点，交给 DialogAspectJ 处理
    private static void initJoinPoints() {
        Factory factory = new Factory("KDKTNoobGuideRewardDialog.java", KDKTNoobGuideRewardDialog.class);
        showJoinPoint = factory.makeSJP("method-call",
                factory.makeMethodSig("1", "show", "android.app.Dialog", "", "", "", "void"), 103);
    }

    /**
     * The listener is stored before show so it is in place when the list buttons are clicked; it
     * may be null, and the forwarders check for that.
     */
    public static KDKTNoobGuideRewardDialog show(FragmentManager manager, KDKTNoobGuideTaskListView.ITaskListListener listener) {
        KDKTNoobGuideRewardDialog dialog = new KDKTNoobGuideRewardDialog();
        dialog.setTaskListListener(listener);
        dialog.show(manager, "noob_guide_reward");
        return dialog;
    }

    @Override
    public void dismissAllowingStateLoss() {
        super.dismissAllowingStateLoss();
        // Removes the remaining stage timers, so dismissing early stops the reveals from running
        // on views that are gone.
        mHandler.removeCallbacksAndMessages(null);
    }


    private KDKTNoobGuideRewardView mReward;
    /**
     * Hint view showing which task was completed; it is hidden by the first stage timer.
     */
    private KDKTNoobGuideTaskHintView mComplete;
    private KDKTNoobGuideTaskListView mTaskList;
    /**
     * Caller's listener, notified after the internal task-list listener handles a click.
     */
    private KDKTNoobGuideTaskListView.ITaskListListener mListener;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.KDKTZBDimDarkTransparentDialog);
        // Not cancelable by back or outside touch; the key listener below also swallows back
        // events.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Returns true for back key events so back does nothing; other keys are handled as
                // usual.
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });
        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.KDKTZBNoobGuideRewardAnime);
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        params.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE;
        dialog.getWindow().setAttributes(params);
        // The finally block reports the show call to DialogAspectJ even if show throws.
        JoinPoint timeCost = Factory.makeJP(showJoinPoint, this, dialog);
        try {
            dialog.show();
        } finally {
            DialogAspectJ.aspectOf().onShowDialog(timeCost);
        }
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.kdkt_zb_noob_guide_reward_dialog, null);
        mComplete = view.findViewById(R.id.v_complete);
        // Reads the shared task info from the KDKTManager singleton; when it is null the hint
        // keeps its layout text, otherwise it reads congratulation string + paper work at index 1
        // + task text string.
        ExperienceTaskInfo experienceTaskInfo = KDKTManager.getInstance().experienceTaskInfo;
        if (experienceTaskInfo != null) {
            mComplete.setHintText(getString(R.string.kdkt_zb_congratulation_task_complete)
                    + experienceTaskInfo.getPaperWork(1) + getString(R.string.kdkt_zb_noob_guide_task_text));
        }
        mReward = view.findViewById(R.id.v_reward);
        mTaskList = view.findViewById(R.id.v_task_list);
        // Bridges the list's buttons to this dialog, so each click both dismisses it and notifies
        // mListener.
        mTaskList.setTaskListener(new KDKTNoobGuideTaskListView.ITaskListListener() {
            @Override
            public void onListClose() {
                // Close dismisses first and notifies afterwards, while continue notifies first and
                // then dismisses.
                dismissAllowingStateLoss();
                if (mListener != null) {
                    mListener.onListClose();
                }
            }

            @Override
            public void onContinue() {
                if (mListener != null) {
                    mListener.onContinue();
                }
                dismissAllowingStateLoss();
            }
        });
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Stage one runs 2000 ms after view creation: it hides the hint and animates the reward
        // in. The nested post runs 2000 ms later, at 4000 ms in total, hides both and animates the
        // task list in.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mComplete.setVisibility(View.GONE);
                mReward.showWithAnimation();
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mComplete.setVisibility(View.GONE);
                        mReward.setVisibility(View.GONE);
                        mTaskList.showWithAnimation();
                    }
                }, 2000);
            }
        }, 2000);
    }


    /**
     * Only sets the field; the click forwarding above reads it at click time, so it can be
     * replaced before a click.
     */
    public void setTaskListListener(KDKTNoobGuideTaskListView.ITaskListListener listener) {
        mListener = listener;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        // 不保存实例状态
    }
}
