/*
 * Shows a non-cancelable, full-screen prompt that promotes a download button and shows the user's
 * credit in one of three modes given by ShowType. The static show() stores the mode and task
 * status as arguments. onCreateView binds the views and passes any listener and tracking helper
 * already set to the download button. onViewCreated then reads the arguments and picks the mode's
 * layout. FIRST runs a countdown on a weakly held Handler and closes on its own. ADD_SCORE
 * animates the credit total upward. Every close path goes through close(), which also tells
 * ActiveViewListener whether the FIRST mode was shown.
 */
package com.iflytek.elpmobile.pocketplayer.view.dialog;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.blankj.utilcode.util.Utils;
import com.bumptech.glide.Glide;
import com.iflytek.elpmobile.pocketplayer.R;
import com.iflytek.elpmobile.pocketplayer.animation.AnimHelper;
import com.iflytek.elpmobile.pocketplayer.animation.SlideOutUpAnimator;
import com.iflytek.elpmobile.pocketplayer.download.DownloadStatus;
import com.iflytek.elpmobile.pocketplayer.download.OnDownLoadListener;
import com.iflytek.elpmobile.pocketplayer.main.KDKTManager;
import com.iflytek.elpmobile.pocketplayer.util.ClickUtils;
import com.iflytek.elpmobile.pocketplayer.video.EmbeddingPointHelper;
import com.iflytek.elpmobile.pocketplayer.video.model.VideoTaskConfigInfo;
import com.iflytek.elpmobile.pocketplayer.video.model.VideoTaskInfo;
import com.iflytek.elpmobile.pocketplayer.view.KDKTDiversionView;

import java.io.Serializable;
import java.lang.ref.WeakReference;

public class KDKTVideoDiversionActiveDialog extends DialogFragment implements View.OnClickListener {
    private static final int MSG_COUNTDOWN = 0;
    private static final String SHOW_ACTIVE_VIEW_IGNORE = "SHOW_ACTIVE_VIEW_IGNORE_%s";
    private static final long DELAY_MILLIS = 1000L;
    private ImageView mImgActive;
    private TextView mTvIgnore;
    private TextView mTvCountdown;
    private OnDownLoadListener mDownloadListener;
    private ActiveViewListener mListener;
    private KDKTDiversionView btnGotoDownload;
    private ImageView mImgClose;
    private TextView mTvScoreTitle;
    private TextView mTvTotalScore;
    private TextView mTvAddScore;
    private RelativeLayout mRlScore;

    //消除提示的倒计时
    private long mCountDownTime = 3;
    private EmbeddingPointHelper mPointHelper;
    private VideoTaskInfo.TaskStatus mTaskStatus;
    private ShowType mShowType;

    /**
     * Delayed MSG_COUNTDOWN messages go to this handler, which holds the fragment only weakly.
     */
    private Handler mHandler = new MyHandler(this);

    public static KDKTVideoDiversionActiveDialog show(FragmentManager fm, ShowType showType, VideoTaskInfo.TaskStatus status) {
        KDKTVideoDiversionActiveDialog activeDialog = new KDKTVideoDiversionActiveDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable("type", showType);
        bundle.putSerializable("taskStatus", status);
        activeDialog.setArguments(bundle);
        // The instance is returned right away, so setters chained on it run before the view is
        // built. onCreateView then picks up the listener and helper set this way.
        activeDialog.show(fm, "video_active");
        return activeDialog;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        FragmentTransaction ft = manager.beginTransaction();
        // The commit allows state loss, so showing the dialog after the activity has saved its
        // state does not throw.
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            mShowType = (ShowType) arguments.getSerializable("type");
            mTaskStatus = (VideoTaskInfo.TaskStatus) arguments.getSerializable("taskStatus");
        }
        // A missing or null "type" argument falls back to NORMAL.
        if (mShowType == null) mShowType = ShowType.NORMAL;
        initData();
    }

    private void initData() {
        btnGotoDownload.init();
        VideoTaskConfigInfo configInfo = KDKTManager.getInstance().getVideoTaskConfigInfo();
        // Without a config, the dialog closes at once and no mode view is shown.
        if (null == configInfo) {
            close();
            return;
        }
        Glide.with(Utils.getApp()).load(configInfo.getCreditPicUrl()).into(mImgActive);
        showView();
    }

    /**
     * 设置全屏
     *
     * @param dialog dialog
     */
    private void setDialogFullScreen(Dialog dialog) {

        Window window = dialog.getWindow();
        window.setWindowAnimations(android.R.style.Animation_Dialog);
        window.setGravity(Gravity.CENTER);
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // On Android P and later, content extends into the display cutout on the short edges.
        // Older versions hide the navigation bar through the layout params instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            layoutParams.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        } else {
            layoutParams.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE;
        }

        View decorView = window.getDecorView();
        if (decorView != null) {
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY // 粘性沉浸式
            );
            // 状态栏重新出现时，延迟后再次隐藏
            decorView.setOnSystemUiVisibilityChangeListener((visibility) -> {
                        // If the status bar comes back (the FULLSCREEN bit is cleared), the
                        // immersive flags are applied again 2000 ms later.
                        if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                            decorView.postDelayed(() -> decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY // 粘性沉浸式
                            ), 2000);
                        }
                    }
            );
        }
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        // The changed attributes, including the full-screen size, take effect only once they are
        // set back on the window.
        window.setAttributes(layoutParams);
    }

    /**
     * The superclass is not called, so no dialog state is written to outState.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        // no-op
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.KDKTZBDimTransparentVideoDialog);
        // 点击是否可隐藏dialog
        dialog.setCancelable(false);
        // 点击外部是否可隐藏dialog
        dialog.setCanceledOnTouchOutside(false);
        // The back key is consumed and the dialog is not cancelable, so it can only be closed
        // through close().
        setDialogFullScreen(dialog);
        // 监听返回事件
        dialog.setOnKeyListener((dlg, keyCode, event) -> keyCode == KeyEvent.KEYCODE_BACK);
        // The dialog is shown as soon as it is built, before the fragment attaches its view.
        dialog.show();
        return dialog;
    }

    public KDKTVideoDiversionActiveDialog setOnDownLoadListener(OnDownLoadListener listener) {
        mDownloadListener = listener;
        return this;
    }

    public KDKTVideoDiversionActiveDialog setActiveViewListener(ActiveViewListener viewListener) {
        mListener = viewListener;
        return this;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Listeners set before this point are applied to the download button here. Calls made
        // after this reach it through setPointHelper.
        View view = View.inflate(getActivity(), R.layout.kdkt_zb_video_diversion_active, null);
        mImgClose = view.findViewById(R.id.iv_close);
        mImgClose.setOnClickListener(this);
        btnGotoDownload = view.findViewById(R.id.btn_goto_download);
        btnGotoDownload.setVisibility(View.VISIBLE);
        btnGotoDownload.setIsFromActivity(KDKTDiversionView.ButtonType.ACTIVE);
        if (mPointHelper != null) {
            btnGotoDownload.setPointHelper(mPointHelper);
        }

        if (mDownloadListener != null) {
            btnGotoDownload.setOnDownLoadListener(mDownloadListener);
        }

        mImgActive = view.findViewById(R.id.iv_active_introduce);
        mTvIgnore = view.findViewById(R.id.tv_ignore);
        mTvCountdown = view.findViewById(R.id.tv_video_countdown);
        mRlScore = view.findViewById(R.id.rl_score);
        mTvScoreTitle = view.findViewById(R.id.tv_total_score_title);
        mTvTotalScore = view.findViewById(R.id.tv_total_score);
        mTvAddScore = view.findViewById(R.id.tv_add_active_score);
        mTvIgnore.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        // A second fast tap on the same view id is ignored.
        if (ClickUtils.isFastDoubleClick(v.getId())) {
            return;
        }
        if (v.getId() == R.id.tv_ignore) {
            if (mPointHelper != null)
                mPointHelper.axActiveEditIgnore(!mTvIgnore.isSelected());
            mTvIgnore.setSelected(!mTvIgnore.isSelected());
            // The checkbox state is saved under a per-user key, and commit() writes it
            // synchronously.
            PreferenceManager.getDefaultSharedPreferences(Utils.getApp()).edit().putBoolean(getShowActiveIgnoreKey(), mTvIgnore.isSelected()).commit();
        } else if (v.getId() == mImgClose.getId()) {
            if (mPointHelper != null)
                mPointHelper.axLeadVideoPlayDialogCancel();
            close();
        }
    }

    public enum ShowType implements Serializable {
        FIRST,
        ADD_SCORE,
        NORMAL,
    }

    private void close() {
        dismissAllowingStateLoss();
        // The listener learns whether this was the first-run prompt, for example true only when
        // mShowType is FIRST.
        if (mListener != null) {
            mListener.dismissActiveDialog(ShowType.FIRST == mShowType);
        }
    }

    private void setFirstStatusView() {
        mImgClose.setVisibility(View.GONE);
        mTvIgnore.setVisibility(View.VISIBLE);
        mRlScore.setVisibility(View.GONE);
        // Countdown timeline: the first tick comes at 500 ms. Ticks then repeat every 1000 ms,
        // taking the count from 3 to 2, 1 and 0, and close() runs at about 3500 ms.
        mHandler.sendEmptyMessageDelayed(MSG_COUNTDOWN, DELAY_MILLIS / 2);
    }

    private void setNormalStatusView() {
        VideoTaskInfo taskInfo = KDKTManager.getInstance().getVideoTaskInfo();
        // The total is shown only when getVideoTaskInfo() is non-null.
        if (taskInfo != null) {
            mTvTotalScore.setText("" + taskInfo.getTotalCredit());
        }
        mImgClose.setVisibility(View.VISIBLE);
        // INVISIBLE keeps the ignore option's space in the layout while hiding it.
        mTvIgnore.setVisibility(View.INVISIBLE);
    }

    private void setAddStatusView() {
        VideoTaskInfo taskInfo = KDKTManager.getInstance().getVideoTaskInfo();
        if (taskInfo != null) {
            mTvTotalScore.setText("" + taskInfo.getTotalCredit());
            mTvAddScore.setText("能量" + taskInfo.getCredit());
            int totalScore = taskInfo.getTotalCredit();
            // Example: a total of 120 and a credit of 5 are shown as "120" and "能量5". After 500 ms
            // the label slides up, the total counts from 120 to 125 over one second, and 125 is
            // stored back into the task info.
            try {
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mTvAddScore.setVisibility(View.VISIBLE);
                        AnimHelper.with(new SlideOutUpAnimator())
                                .duration(DELAY_MILLIS)
                                .playOn(mTvAddScore);

                        ValueAnimator valueAnimator = ValueAnimator.ofInt(totalScore, totalScore + taskInfo.getCredit());
                        valueAnimator.setDuration(DELAY_MILLIS);
                        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                            @Override
                            public void onAnimationUpdate(ValueAnimator animation) {
                                mTvTotalScore.setText(animation.getAnimatedValue().toString());
                            }
                        });
                        valueAnimator.addListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animation) {
                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                animation.removeAllListeners();
                                // The new total is written back only after the count-up finishes,
                                // so the task info holds the old total while it runs.
                                taskInfo.setTotalCredit(totalScore + taskInfo.getCredit());
                            }

                            @Override
                            public void onAnimationCancel(Animator animation) {
                            }

                            @Override
                            public void onAnimationRepeat(Animator animation) {
                            }
                        });
                        valueAnimator.start();
                    }
                }, DELAY_MILLIS / 2);
            } catch (Exception e) {
                // If posting the animation throws, the final total is shown and stored at once,
                // with no animation.
                mTvAddScore.setVisibility(View.GONE);
                taskInfo.setTotalCredit(totalScore + taskInfo.getCredit());
                mTvTotalScore.setText("" + taskInfo.getTotalCredit());
            }
        }
        mTvCountdown.setVisibility(View.GONE);
        mImgClose.setVisibility(View.VISIBLE);
        mTvIgnore.setVisibility(View.INVISIBLE);
        mRlScore.setVisibility(View.VISIBLE);
    }

    public static final String getShowActiveIgnoreKey() {
        // The key is the pattern with the user id filled in, for example user id 42 gives
        // "SHOW_ACTIVE_VIEW_IGNORE_42".
        return String.format(SHOW_ACTIVE_VIEW_IGNORE, KDKTManager.getInstance().userId);
    }

    private void updateTime() {
        // Each tick lowers the count and schedules the next tick one second later. Once the count
        // is zero, pending ticks are cleared and the dialog closes.
        if (mCountDownTime > 0) {
            --mCountDownTime;
            mHandler.sendEmptyMessageDelayed(MSG_COUNTDOWN, DELAY_MILLIS);
        } else {
            mHandler.removeMessages(MSG_COUNTDOWN);
            close();
        }
    }

    public KDKTVideoDiversionActiveDialog setPointHelper(EmbeddingPointHelper helper) {
        mPointHelper = helper;
        // The button exists only after onCreateView. Before that, onCreateView applies the stored
        // helper instead.
        if (btnGotoDownload != null) {
            btnGotoDownload.setPointHelper(helper);
        }
        return this;
    }

    public void showView() {
        // The show event is reported with the mode and task status before the mode's view is set
        // up.
        if (mPointHelper != null) {
            mPointHelper.axActiveTaskDialogShow(mShowType, mTaskStatus);
        }
        if (ShowType.FIRST == mShowType) {
            setFirstStatusView();
        } else if (ShowType.ADD_SCORE == mShowType) {
            setAddStatusView();
        } else {
            setNormalStatusView();
        }
    }

    public void setProgressBarVisibility(int visibility) {
        // This and the two download setters below are dropped silently if the view has not been
        // built yet.
        if (btnGotoDownload != null) {
            btnGotoDownload.setProgressBarVisibility(visibility);
        }
    }

    public void setDownLoadProgress(int progress) {
        if (btnGotoDownload != null) {
            btnGotoDownload.setDownLoadProgress(progress);
        }
    }

    public void setDownloadStatus(DownloadStatus status) {
        if (btnGotoDownload != null) {
            btnGotoDownload.getDownloadStatus();
            btnGotoDownload.setDownloadStatus(status);
        }
    }

    public interface ActiveViewListener {
        void dismissActiveDialog(boolean isFirst);

        void onShowLeaveDialog();
    }

    private static class MyHandler extends Handler {
        private final WeakReference<KDKTVideoDiversionActiveDialog> mDialog;

        public MyHandler(KDKTVideoDiversionActiveDialog dlg) {
            super();
            mDialog = new WeakReference<>(dlg);
        }

        @Override
        public void handleMessage(Message msg) {
            // Messages are ignored once the fragment has been collected or is no longer added, so
            // a late tick cannot close a detached dialog.
            if (null == mDialog.get()) {
                return;
            }
            if (msg.what == MSG_COUNTDOWN && mDialog.get().isAdded()) {
                mDialog.get().updateTime();
            }
        }
    }
}
