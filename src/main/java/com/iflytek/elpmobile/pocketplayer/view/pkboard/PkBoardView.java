/*
 * Shows a two-faced card with the user's PK score on the front (mPkSelfScore) and task progress on
 * the back (mPkReward), and collapses it to a small icon when idle. showPkBoard shows a face and
 * posts mRunable on a main-thread handler. Three seconds later flipCard turns to the other face
 * and posts again, and the next run finds isFliped set and collapses the card with the out
 * animation. That animation's end runs mCallback, which lets completeTask and the custom-task
 * chain wait for the card to finish. canFlip, fixIndex and canShrink limit which face shows and
 * whether the card may collapse, and the rank dialog opened from the score face suspends flipping
 * and collapsing until it closes.
 */
package com.iflytek.elpmobile.pocketplayer.view.pkboard;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.iflytek.elpmobile.pocketplayer.R;
import com.iflytek.elpmobile.pocketplayer.animation.SimpleAnimationListener;
import com.iflytek.elpmobile.pocketplayer.interfaces.ModuleCallback;
import com.iflytek.elpmobile.pocketplayer.main.KDKTManager;
import com.iflytek.elpmobile.pocketplayer.model.ClassType;
import com.iflytek.elpmobile.pocketplayer.model.CustomTaskInfo;
import com.iflytek.elpmobile.pocketplayer.model.PkBoardType;
import com.iflytek.elpmobile.pocketplayer.model.PkTaskType;
import com.iflytek.elpmobile.pocketplayer.model.PkUserInfo;
import com.iflytek.elpmobile.pocketplayer.network.host.HostManger;
import com.iflytek.elpmobile.pocketplayer.record.OperateRecordUtils;
import com.iflytek.elpmobile.pocketplayer.util.ClickUtils;
import com.iflytek.elpmobile.pocketplayer.util.CollectionUtils;

public class PkBoardView extends FrameLayout implements View.OnClickListener {

    private Context mContext;

    private FrameLayout mFlContainer;
    private PkSelfScoreView mPkSelfScore;
    private PkRewardView mPkReward;
    private ImageView ivShowBoard;

    /**
     * True while the task face is turned toward the user; flipCard reads it to pick the flip
     * direction.
     */
    private boolean mIsShowReward;
    private AnimatorSet mRightOutSet;
    private AnimatorSet mLeftInSet;
    private Animation mOutAnim;
    private Animation mInAnim;

    /**
     * When false, showPkBoard always shows fixIndex and flipCard collapses instead of flipping.
     */
    private boolean canFlip;
    private PkUserInfo mUserInfo;
    private KDKTRankDialog mPkRankDialog;
    private PkBoardType fixIndex = PkBoardType.PK_TASK;
    /**
     * Set by the first flip after a face is shown, so the next flipCard collapses the card rather
     * than flipping back.
     */
    private boolean isFliped;
    private boolean canShrink = true;
    /**
     * Tells the out-animation end whether mCallback can be dropped; custom-task chains hold it
     * false until their last step.
     */
    private boolean isLastTask = true;
    private CustomTaskInfo mCustomTaskInfo;

    private PkTaskType mTaskType;
    private int mProgress;
    private String mTaskDesc;
    private int mScore;
    private ModuleCallback mCallback;

    private Handler mHandler;
    /**
     * One shared runnable; every removeCallbacksAndMessages(null) cancels it together with any
     * delayed custom-task start.
     */
    private Runnable mRunable;

    private PkBoardListener mListener;

    public PkBoardView(@NonNull Context context) {
        this(context, null);
    }

    public PkBoardView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PkBoardView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mHandler = new Handler(Looper.getMainLooper());
        mTaskType = PkTaskType.NOT_START;
        mProgress = 0;

        mRunable = () -> {
            // 延时自动翻转
            flipCard();
        };

        View root = LayoutInflater.from(context).inflate(R.layout.kdkt_zb_pk_board, this, true);
        mContext = context;
        initViews(root);
        setAnimators();
        setCameraDistance();
        // Starts hidden; updateTask or completeCustomTask make it visible.
        setVisibility(GONE);
    }

    private void initViews(View root) {
        mFlContainer = root.findViewById(R.id.main_fl_container);
        mPkSelfScore = root.findViewById(R.id.fl_card_front);
        mPkReward = root.findViewById(R.id.fl_card_back);

        mFlContainer.setOnClickListener(this);

        ivShowBoard = root.findViewById(R.id.iv_show_board);
        ivShowBoard.setOnClickListener(this);
    }

    private void setAnimators() {
        mRightOutSet = (AnimatorSet) AnimatorInflater.loadAnimator(getContext(), R.animator.kdkt_zb_pk_board_anim_out);
        mLeftInSet = (AnimatorSet) AnimatorInflater.loadAnimator(getContext(), R.animator.kdkt_zb_pk_board_anim_in);
        mInAnim = AnimationUtils.loadAnimation(getContext(), R.anim.kdkt_zb_pk_top_down_in);
        mOutAnim = AnimationUtils.loadAnimation(getContext(), R.anim.kdkt_zb_top_down_out);
        mRightOutSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // Clicks are blocked from the start of the out half of a flip until the in half
                // ends, so a tap cannot restart the animators mid-rotation.
                mFlContainer.setClickable(false);
            }
        });

        mLeftInSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                mFlContainer.setClickable(true);
            }
        });

        mInAnim.setAnimationListener(new SimpleAnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                mFlContainer.setVisibility(VISIBLE);
            }
        });

        mOutAnim.setAnimationListener(new SimpleAnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                mFlContainer.setVisibility(GONE);
                // Once collapsed, the icon replaces the card and the pending callback runs. In a
                // custom-task chain that callback may reach past the last task and set isLastTask,
                // so the check just after it sees true and clears the reference.
                ivShowBoard.setVisibility(VISIBLE);
                if (mCallback != null) {
                    mCallback.execute();
                    if (isLastTask) {
                        mCallback = null;
                    }
                }
            }
        });

    }

    private void setCameraDistance() {
        int distance = 16000;
        // The distance is scaled by screen density, e.g. 16000 × 2.0 = 32000 on a density-2
        // screen; a large camera distance keeps the rotationY flip from stretching the faces.
        float scale = getResources().getDisplayMetrics().density * distance;
        mPkSelfScore.setCameraDistance(scale);
        mPkReward.setCameraDistance(scale);
    }

    /**
     * Shows the task face for one custom task at 100 percent progress and arranges for callback to
     * run once the card collapses; isLastTask is left as the caller set it.
     */
    public void completeCustomTask(String desc, int score, ModuleCallback callback) {
        mTaskDesc = desc;
        mScore = score;
        mCallback = callback;
        updateTask(PkTaskType.CUSTOM_TASK, 100);
        isFliped = false;

        // Drops any pending auto-flip or delayed start before the new show cycle posts its own
        // three-second timer.
        mHandler.removeCallbacksAndMessages(null);
        showPkBoard(PkBoardType.PK_TASK);
    }

    public void completeTask(PkTaskType taskType, ModuleCallback callback) {
        mCallback = callback;
        // A single completed task is always the last step, so its callback is cleared after it
        // runs.
        isLastTask = true;

        updateTask(taskType, 100);
        isFliped = false;

        mHandler.removeCallbacksAndMessages(null);
        showPkBoard(PkBoardType.PK_TASK);

        taskType.ordinal();
    }

    public void expandPkView(boolean expand) {
        OperateRecordUtils.pkBoardSwitch(expand);
        // 变高
        if (expand) {
            // Expanding hides the icon, slides the card in and shows the score face, which posts
            // its own auto-flip.
            ivShowBoard.setVisibility(View.GONE);
            mFlContainer.startAnimation(mInAnim);
            showPkBoard(PkBoardType.PK_SCORE);
        } else if (canShrink) {
            // 变矮
            mFlContainer.startAnimation(mOutAnim);
            // Collapsing happens only while canShrink is true; it resets isFliped and cancels the
            // pending flip before the out animation runs mCallback.
            isFliped = false;
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    public void flipCard() {
        // If flipping is disabled or a flip already happened in this cycle, the card collapses
        // instead. Example: shown at 0 s, flipped at 3 s, collapsed at 6 s.
        if (isFliped || !canFlip) {
            expandPkView(false);
            return;
        }
        mHandler.removeCallbacksAndMessages(null);
        // Each flip reposts the runnable, so the collapse follows three seconds later.
        mHandler.postDelayed(mRunable, 3000);
        isFliped = true;
        if (!mIsShowReward) {
            mRightOutSet.setTarget(mPkSelfScore);
            mLeftInSet.setTarget(mPkReward);
            mRightOutSet.start();
            mLeftInSet.start();
            mIsShowReward = true;
            mPkReward.setTask(mTaskType, mProgress, mTaskDesc, mScore);
        } else {
            mRightOutSet.setTarget(mPkReward);
            mLeftInSet.setTarget(mPkSelfScore);
            mRightOutSet.start();
            mLeftInSet.start();
            mIsShowReward = false;
            mPkSelfScore.updateScore(mUserInfo);
        }
    }

    public void showPkBoard(PkBoardType type) {
        // Boards that cannot flip ignore the requested type and show fixIndex.
        if (!canFlip) {
            type = fixIndex;
        }

        mFlContainer.setVisibility(VISIBLE);
        ivShowBoard.setVisibility(GONE);
        switch (type) {
            case PK_TASK:
                // The visible face sits at 0 degrees with full alpha and the other at 180 degrees
                // with zero alpha, and mIsShowReward is set to match so flipCard turns the right
                // way.
                mIsShowReward = true;
                mPkReward.setAlpha(1);
                mPkReward.setRotationY(0);
                mPkSelfScore.setAlpha(0);
                mPkSelfScore.setRotationY(180);
                mPkReward.setTask(mTaskType, mProgress, mTaskDesc, mScore);
                break;
            case PK_SCORE:
                mIsShowReward = false;
                mPkReward.setAlpha(0);
                mPkReward.setRotationY(180);
                mPkSelfScore.setAlpha(1);
                mPkSelfScore.setRotationY(0);
                mPkSelfScore.updateScore(mUserInfo);
                break;
            default:
                break;
        }

        // Posts the auto-flip; completeTask and completeCustomTask clear earlier posts before
        // calling this.
        mHandler.postDelayed(mRunable, 3000);
    }

    public boolean isTaskStart() {
        // Stays false until updateTask accepts a type, which happens only in the AI learning
        // module.
        return mTaskType != PkTaskType.NOT_START;
    }

    /**
     * Returns this for chaining. This overload also sets the face used when flipping is off, while
     * the one-argument form keeps the previous fixIndex, PK_TASK by default.
     */
    public PkBoardView setCanFlip(boolean canFlip, PkBoardType fixIndex) {
        this.canFlip = canFlip;
        this.fixIndex = fixIndex;
        return this;
    }

    public PkBoardView setCanFlip(boolean canFlip) {
        this.canFlip = canFlip;

        return this;
    }

    // PK积分初始化显示
    public void showPkScore(PkUserInfo userInfo) {
        // Stores the data and redraws the score face at once.
        mUserInfo = userInfo;
        if (mPkSelfScore != null) {
            mPkSelfScore.updateScore(mUserInfo);
        }
    }

    // PK积分数据更新
    public void updatePkScore(PkUserInfo userInfo) {
        // Only stores the data; the score face picks it up the next time it is shown or flipped
        // to.
        mUserInfo = userInfo;
    }

    public void updateTask(PkTaskType taskType, int progress) {
        // 非AI学习模块不显示
        if (!KDKTManager.getInstance().isAILearningModule()) {
            return;
        }
        // Past the module check, type and progress are kept for the next draw of the task face,
        // and the board is made visible, subject to the setVisibility override.
        mTaskType = taskType;
        mProgress = progress;

        setVisibility(VISIBLE);
    }

    @Override
    public void onClick(View v) {
        // A second tap on the same view within 2000 ms is ignored.
        if (ClickUtils.isFastDoubleClick(v.getId(), 2000)) {
            return;
        }
        // A tap on the card flips it, or collapses it once flipped; a tap on the icon expands the
        // card, records the event and notifies the listener.
        if (v.getId() == mFlContainer.getId()) {
            flipCard();
        } else if (v.getId() == ivShowBoard.getId()) {
            expandPkView(true);
            OperateRecordUtils.pkboadDisplay();
            if (mListener != null) {
                mListener.onClickExpand();
            }
        }
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancels pending flips and delayed custom-task starts so none run after the view leaves
        // the window.
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Keeps the listener for icon taps and wraps it for the score face, where showRank also
     * freezes the board while the rank dialog is open.
     */
    public void setListener(final PkBoardListener listener) {
        mListener = listener;

        if (mPkSelfScore != null) {
            mPkSelfScore.setPkBoardListener(new PkBoardListener() {
                @Override
                public void onClickExpand() {
                    if (listener != null) {
                        listener.onClickExpand();
                    }
                }

                @Override
                public void showRank() {
                    if (ClickUtils.isFastDoubleClick()) {
                        return;
                    }
                    if (listener != null) {
                        listener.showRank();
                    }
                    canShrink = false;
                    // canFlip is captured per call and restored when the dialog reports back,
                    // after which the card collapses.
                    boolean tmpCanFlip = canFlip;
                    canFlip = false;

                    // One dialog instance is reused, and its listener is replaced on each
                    // showRank.
                    if (mPkRankDialog == null) {
                        mPkRankDialog = new KDKTRankDialog();
                    }
                    mPkRankDialog.setListener(() -> {
                        canShrink = true;
                        canFlip = tmpCanFlip;
                        expandPkView(false);
                    });
                    mPkRankDialog.show(mContext);

                }
            });
        }
    }

    @Override
    public void setVisibility(int visibility) {
        // On the ZHIXUE host, requests to show the board are dropped while the class type is
        // REPOSITORY; hiding still goes through.
        if (HostManger.getInstance().isZHIXUE()) {
            if (KDKTManager.getInstance().classType == ClassType.REPOSITORY && visibility == View.VISIBLE) {
                // 此宿主的仓储模块不显示积分板
                return;
            }
        }
        super.setVisibility(visibility);
    }

    public interface PkBoardListener {

        void onClickExpand();

        void showRank();
    }

    /**
     * Shows a list of custom tasks one after another, each collapsing before the next appears. A
     * null or empty list runs callback at once with isLastTask true.
     */
    public void completeCustomTask(CustomTaskInfo customTaskInfo, ModuleCallback callback) {
        if (customTaskInfo == null || CollectionUtils.isEmpty(customTaskInfo.customTaskInfo)) {
            if (callback != null) {
                isLastTask = true;
                callback.execute();
            }
            return;
        }
        // isLastTask stays false during the chain so the out animation keeps each step's callback
        // until the end.
        isLastTask = false;
        mCustomTaskInfo = customTaskInfo;
        // A hidden board is made visible first and the chain starts 500 ms later; any
        // removeCallbacksAndMessages(null) before then cancels that start.
        if (getVisibility() == View.GONE) {
            setVisibility(View.VISIBLE);
            mHandler.postDelayed(() -> completeCustomTask(0, callback), 500);
        } else {
            completeCustomTask(0, callback);
        }
    }

    /**
     * Recursive step that shows the task at index, with a collapse callback that calls this again
     * with index + 1. For two tasks, indexes 0 and 1 are shown in turn, and index 2 fails the
     * bounds check, which sets isLastTask and runs the caller's callback.
     */
    private void completeCustomTask(int index, ModuleCallback callback) {
        if (mCustomTaskInfo == null || CollectionUtils.isEmpty(mCustomTaskInfo.customTaskInfo)
                || index < 0 || index >= mCustomTaskInfo.customTaskInfo.size()) {
            if (callback != null) {
                isLastTask = true;
                callback.execute();
            }
            return;
        }
        CustomTaskInfo.CustomTask customTask = mCustomTaskInfo.customTaskInfo.get(index);
        // A null entry ends the chain early, skipping later tasks, and still runs the caller's
        // callback.
        if (customTask == null) {
            if (callback != null) {
                isLastTask = true;
                callback.execute();
            }
            return;
        }
        completeCustomTask(customTask.taskDesc, customTask.score, new ModuleCallback() {
            @Override
            public void execute() {
                completeCustomTask(index + 1, callback);
            }
        });
    }
}
