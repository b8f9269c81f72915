/*
 * A non-cancelable dialog fragment that asks the user whether to keep or leave the class, and
 * leaves on its own when a ten-second countdown runs out. The static show overloads put the title,
 * description, progress colour, source type and guidance flag into the arguments. onCreateView
 * binds the views and resets the counter, and onViewCreated applies the arguments and starts the
 * countdown unless guidance mode is on. The main-looper handler takes one off mCountDownTime each
 * second and calls updateProTime, which redraws the ring and queues the next tick, or posts
 * leaveClass at zero. Button clicks record the choice through OperateRecordUtils and report
 * holdClass or leaveClass to the listener, and dismissing clears any pending ticks.
 */
package com.iflytek.elpmobile.pocketplayer.view;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.iflytek.elpmobile.pocketplayer.R;
import com.iflytek.elpmobile.pocketplayer.base.SafeDialogFragment;
import com.iflytek.elpmobile.pocketplayer.main.KDKTManager;
import com.iflytek.elpmobile.pocketplayer.model.ClassType;
import com.iflytek.elpmobile.pocketplayer.network.host.HostManger;
import com.iflytek.elpmobile.pocketplayer.record.OperateRecordUtils;
import com.iflytek.elpmobile.pocketplayer.util.DialogAspectJ;
import com.iflytek.elpmobile.pocketplayer.util.SkinUtils;
import com.iflytek.elpmobile.pocketplayer.util.ViewUtils;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 退出页面提示
 */
public class KDKTLeaveClassDialog extends SafeDialogFragment implements View.OnClickListener {
    /**
     * TIME is both the starting count and the ring's maximum progress, so TIME - mCountDownTime
     * fills the ring from 0 to 10.
     */
    public static final int TIME = 10;
    /**
     * Gap in milliseconds between countdown ticks.
     */
    private static final long DELAY_MILLIS = 1000;
    private static final int MSG_WHAT_TIMER = 0;
    /**
     * Read from the arguments in onViewCreated and shown only when non-empty; otherwise the
     * layout's own text stays.
     */
    String title;
    String desc;
    private TextView tvTitle;
    private TextView tvContinue; // 保持上课
    private TextView tvLeave;    // 离开上课
    private PocketCircleProgress proTime;
    private TextView tvDesc;
    private ImageView ivTop;
    private FrameLayout flLeave;
    private FrameLayout flNoobLeave;
    private TextView tvNoobLeave; // 新手引导的离开上课
    private TextView tvNoobContune; // 新手引导的继续上课
    /**
     * When true, the countdown never starts and the normal leave panel is swapped for the guidance
     * panel.
     */
    private boolean isExpGuidance;

    /**
     * 倒计时时长
     */
    private int mCountDownTime = TIME;
    /**
     * 离开上课，保持上课监听
     */
    private OnLeaveClassListener mListener;
    /**
     * 进度条颜色
     */
    int progressColor = Color.WHITE;
    /**
     * Compared with the type of ClassType.AIRECORD and ClassType.REPOSITORY to pick the top
     * background; it is 0 when not passed.
     */
    private int mFrom;

    /**
     * 创建实例
     */
    public static KDKTLeaveClassDialog show(FragmentManager fragmentManager) {
        // Passes no arguments, so onViewCreated skips the argument branch: layout text, a white
        // ring and a running countdown.
        KDKTLeaveClassDialog dialog = new KDKTLeaveClassDialog();
        dialog.show(fragmentManager, "leave_class");
        return dialog;
    }

    public static KDKTLeaveClassDialog show(FragmentManager fragmentManager, String title, String desc) {
        KDKTLeaveClassDialog dialog = new KDKTLeaveClassDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable("title", title);
        bundle.putSerializable("desc", desc);
        dialog.setArguments(bundle);
        dialog.show(fragmentManager, "leave_class");
        return dialog;
    }

    public static KDKTLeaveClassDialog show(FragmentManager fragmentManager, String title, String desc, int progressColor) {
        KDKTLeaveClassDialog dialog = new KDKTLeaveClassDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable("title", title);
        bundle.putSerializable("desc", desc);
        bundle.putInt("progressColor", progressColor);
        dialog.setArguments(bundle);
        dialog.show(fragmentManager, "leave_class");
        return dialog;
    }

    /**
     * isShowExp turns on guidance mode, which shows the guidance buttons and never starts the
     * countdown.
     */
    public static KDKTLeaveClassDialog show(FragmentManager fragmentManager, String title, String desc, int progressColor,int from, boolean isShowExp) {
        KDKTLeaveClassDialog dialog = new KDKTLeaveClassDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable("title", title);
        bundle.putSerializable("desc", desc);
        bundle.putInt("progressColor", progressColor);
        bundle.putInt("from",from);
        bundle.putBoolean("isExpGuidance", isShowExp);
        dialog.setArguments(bundle);
        dialog.show(fragmentManager, "leave_class");
        return dialog;
    }

    /**
     * 容错处理
     *
     * @param outState
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // commitAllowingStateLoss does not throw when the host has already saved its state, so the
        // dialog can still appear late in the lifecycle.
        FragmentTransaction fragmentTransaction = manager.beginTransaction();
        fragmentTransaction.add(this, tag);
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * 定时器
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // The guard keeps the counter from going below zero when an extra tick arrives.
            if (mCountDownTime > 0) {
                mCountDownTime -= 1;
            }
            updateProTime();

        }
    };
    /**
     * 退出上课
     */

    private void leaveClass() {
        // Dismissing first also clears pending ticks, so no later tick can fire leaveClass a
        // second time.
        dismissAllowingStateLoss();
        if (mListener != null) {
            mListener.leaveClass();
        }
    }

    /**
     * 倒计时进度条
     */
    private void setProTime(int progress, String str) {
        // A no-op until onCreateView has bound proTime.
        if (proTime != null) {
            proTime.setProgress(progress).setText(str).update();
        }
    }

    @Override
    public void dismissAllowingStateLoss() {
        super.dismissAllowingStateLoss();
        // Removing every message stops the countdown, so a queued tick cannot leave the class
        // after the user has chosen.
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onDestroyView() {
        // Stops the countdown before the views go away, so no tick updates a detached ring.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
        // Stays empty when no listener is set; the default getInfo delegates to
        // LeaveClassListenerDefaults.
        String subjectId = "";
        if (mListener!=null){
            subjectId = mListener.getInfo("subjectId");
        }
        // The normal and guidance buttons share one handler; in an AIRECORD class the choice is
        // recorded through aiRecordLeave with false meaning stay.
        if (v.getId() == tvContinue.getId() || v.getId() == tvNoobContune.getId()) {
            if (KDKTManager.getInstance().classType == ClassType.AIRECORD) {
                OperateRecordUtils.aiRecordLeave(false, subjectId);
            } else {
                OperateRecordUtils.continueLearning();
            }

            // Dismissing before holdClass also cancels the countdown, so the class is not left
            // automatically afterwards.
            dismissAllowingStateLoss();
            if (mListener != null) {
                mListener.holdClass();
            }
        } else if (v.getId() == tvLeave.getId() || v.getId() == tvNoobLeave.getId()) {
            // The leave path records true for AIRECORD, then shares leaveClass with the countdown
            // timeout.
            if (KDKTManager.getInstance().classType == ClassType.AIRECORD) {
                OperateRecordUtils.aiRecordLeave(true, subjectId);
            } else {
                OperateRecordUtils.leaveClass();
            }
            leaveClass();
        }
    }

    /**
     * 设置自定义 dialog
     */
    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.KDKTZBDimTransparentDialog);
        // With cancel turned off and the back key consumed below, only the two buttons or the
        // countdown can close the dialog.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        Window window = dialog.getWindow();
        window.setWindowAnimations(android.R.style.Animation_Dialog);
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE;
        window.setAttributes(params);
        // Returns true, consuming the event, only for the back key; every other key goes on to
        // default handling.
        dialog.setOnKeyListener((dialog1, keyCode, event) -> keyCode == KeyEvent.KEYCODE_BACK);
        // Builds a join point for the call to Dialog.show; DialogAspectJ.onShowDialog runs in
        // finally, so it is told even if show throws.
        JoinPoint joinPoint = Factory.makeJP(showDialogJoinPoint, this, dialog);
        try {
            dialog.show();
        } finally {
            DialogAspectJ.aspectOf().onShowDialog(joinPoint);
        }
        return dialog;
    }

    /**
     * 初始化界面
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.kdkt_zb_dialog_leave_class, null);
        proTime = view.findViewById(R.id.progress_time);
        // The ring's maximum matches TIME, so a full ring means the countdown has ended.
        proTime.setMaxProgress(TIME).update(); // 进度条初始化
        tvContinue = view.findViewById(R.id.tv_continue);
        tvDesc = view.findViewById(R.id.detail);
        tvTitle = view.findViewById(R.id.title);
        tvContinue = view.findViewById(R.id.tv_continue);
        tvContinue.setOnClickListener(this);
        boolean isZhiXue = HostManger.getInstance().isZHIXUE();
        boolean isRepository = KDKTManager.getInstance().classType == ClassType.REPOSITORY
                || KDKTManager.getInstance().classType == ClassType.AI_PLAN_LEARNING;
        // The expression reduces to !isZhiXue: without ZHIXUE the plain button is used, and with
        // ZHIXUE the _zx button is used, whatever isRepository is.
        int drawable = (!isZhiXue && (!isZhiXue || !isRepository)) ? R.drawable.kdkt_zb_button_ai_learning : R.drawable.kdkt_zb_button_ai_learning_zx;

        tvContinue.setBackground(ResourcesCompat.getDrawable(getResources(), drawable, null));

        tvLeave = view.findViewById(R.id.tv_leave);
        tvLeave.setOnClickListener(this);
        ivTop = view.findViewById(R.id.iv_top);
        flLeave = view.findViewById(R.id.fl_leave);
        flNoobLeave = view.findViewById(R.id.fl_noob_leave);
        tvNoobLeave = view.findViewById(R.id.tv_noob_leave);
        tvNoobContune = view.findViewById(R.id.tv_noob_continue);
        tvNoobLeave.setOnClickListener(this);
        tvNoobContune.setOnClickListener(this);
        // Reset here so a recreated view counts down from 10 again.
        mCountDownTime = TIME;
        return view;
    }

    /**
     * 多设置传递的参数修改
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            title = arguments.getString("title");
            desc = arguments.getString("desc");
            // White is the default, and only a non-white colour is pushed to the ring.
            progressColor = arguments.getInt("progressColor", Color.WHITE);
            mFrom = arguments.getInt("from",0);
            isExpGuidance = arguments.getBoolean("isExpGuidance", false);
            if (!TextUtils.isEmpty(title)) {
                tvTitle.setText(title);
            }
            if (!TextUtils.isEmpty(desc)) {
                tvDesc.setVisibility(View.VISIBLE);
                tvDesc.setText(desc);
            }
            if (progressColor != Color.WHITE) {
                proTime.setProgressColor(progressColor);
            }
            if (mFrom == ClassType.AIRECORD.type||mFrom == ClassType.REPOSITORY.type){
                // In the AI learning module the background goes through SkinUtils; otherwise
                // ViewUtils sets it with the context.
                if (KDKTManager.getInstance().isAILearningModule()) {
                    SkinUtils.setViewBackground(ivTop, R.drawable.kdkt_leave_room_top_bg);
                }else {
                    ViewUtils.setViewBackground(getContext(),ivTop, R.drawable.kdkt_leave_room_top_bg);
                }
            }

            // Returning early skips updateProTime, so in guidance mode the dialog never leaves by
            // itself.
            if (isExpGuidance) { // 新手引导逻辑
                flLeave.setVisibility(View.GONE);
                ViewUtils.setViewBackground(flNoobLeave, R.drawable.kdkt_noob_guide_leave_background);
                flNoobLeave.setVisibility(View.VISIBLE);
                return;
            }
        }
        // Also reached when there are no arguments, as with the one-argument show, and then the
        // countdown starts.
        if (!isExpGuidance) {
            updateProTime();
        }
    }

    /**
     * For example, starting at 10 it shows progress 0 and "10s" and queues a tick; after nine more
     * ticks it shows 10 and "0s", queues nothing more and posts leaveClass.
     */
    private void updateProTime() {
        setProTime(TIME - mCountDownTime, mCountDownTime + "s");
        if (mCountDownTime > 0)
            mHandler.sendEmptyMessageDelayed(MSG_WHAT_TIMER, DELAY_MILLIS);
        if (mCountDownTime <= 0 && proTime != null) {
            // Posted to the ring's queue, so leaveClass runs after this call returns rather than
            // inside it.
            proTime.post(this::leaveClass);
        }
    }

    /**
     * 设置监听
     */
    public void setOnLeaveClassListener(OnLeaveClassListener listener) {
        // Without a listener, clicks still record and dismiss, but no leave or hold callback is
        // made.
        mListener = listener;
    }

    /**
     * 退出， 保持上课监听
     */
    public interface OnLeaveClassListener {
        /**
         * 离开上课
         */
        void leaveClass();
        /**
         * 保持上课
         */
        default void holdClass() {
            // Both default methods delegate to LeaveClassListenerDefaults, so an implementer only
            // has to provide leaveClass.
            LeaveClassListenerDefaults.$default$holdClass(this);
        }

        default String getInfo(String InteractAnswerIdMatcher) {
            return LeaveClassListenerDefaults.$default$getInfo(this, InteractAnswerIdMatcher);
        }
    }

    /**
     * Describes the Dialog.show call site; it is built once when the class loads and used by
     * onCreateDialog.
     */
    private static JoinPoint.StaticPart showDialogJoinPoint;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("KDKTLeaveClassDialog.java", KDKTLeaveClassDialog.class);
        showDialogJoinPoint = factory.makeSJP("method-call", factory.makeMethodSig("1", "show", "android.app.Dialog", "", "", "", "void"), 199);
    }
}
