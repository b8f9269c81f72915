/*
 * Shows a live or playback class answer card and submits the student's choice. A card-start event,
 * from the IM event bus or from the action dispatcher, sends the card id to the presenter, which
 * answers through setupAnswerSheet, getAnswerSheetFail, submitSuccess or onError. While a card is
 * open, handler messages count the seconds spent answering, and the choice is submitted when the
 * commit button is tapped, when the teacher ends the card, or when a new card replaces an
 * unsubmitted one. The flags isIMFinish, isSubmitSuccess, isTeacherEnd and mIsHandCommit are
 * shared by the user path and the teacher-end path, and they decide whether a callback shows a
 * result, a toast or nothing. Every hide through setVisibility(GONE) also posts IM events that
 * restore the message list and may add a winning-streak message.
 */
package com.iflytek.elpmobile.pocketplayer.view.hx.view.answersheet;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ActivityUtils;
import com.iflytek.elpmobile.pocketplayer.R;
import com.iflytek.elpmobile.pocketplayer.action.ActionDispatcher;
import com.iflytek.elpmobile.pocketplayer.action.BaseAction;
import com.iflytek.elpmobile.pocketplayer.action.BaseEventAction;
import com.iflytek.elpmobile.pocketplayer.action.BaseQuestionAction;
import com.iflytek.elpmobile.pocketplayer.action.HXAnswerSheetAction;
import com.iflytek.elpmobile.pocketplayer.action.HXQuestionAction;
import com.iflytek.elpmobile.pocketplayer.action.IActionExecutor;
import com.iflytek.elpmobile.pocketplayer.entity.LogModule;
import com.iflytek.elpmobile.pocketplayer.event.view.AxHandlerObserverFramelayout;
import com.iflytek.elpmobile.pocketplayer.main.KDKTManager;
import com.iflytek.elpmobile.pocketplayer.manager.KDKTIMManager;
import com.iflytek.elpmobile.pocketplayer.manager.KdktSdkPluginManager;
import com.iflytek.elpmobile.pocketplayer.model.ClassType;
import com.iflytek.elpmobile.pocketplayer.record.OperateRecordUtils;
import com.iflytek.elpmobile.pocketplayer.util.ClickUtils;
import com.iflytek.elpmobile.pocketplayer.util.KDKTCommonToast;
import com.iflytek.elpmobile.pocketplayer.util.OSUtils;
import com.iflytek.elpmobile.pocketplayer.util.ViewModelUtils;
import com.iflytek.elpmobile.pocketplayer.view.board.answersheet.KDKTAnswerOverDialog;
import com.iflytek.elpmobile.pocketplayer.view.hx.model.AnswerSheetTopicType;
import com.iflytek.elpmobile.pocketplayer.view.hx.model.HxAnswerSheet;
import com.iflytek.elpmobile.pocketplayer.view.hx.model.WinningStreakTipInfo;
import com.iflytek.elpmobile.pocketplayer.view.hx.model.viewmodel.HXRoomViewModel;
import com.iflytek.elpmobile.pocketplayer.view.hx.presenter.IKDKTHxLiveSheetView;
import com.iflytek.elpmobile.pocketplayer.view.hx.presenter.KDKTHXLiveSheetPresenter;
import com.iflytek.elpmobile.pocketplayer.view.hx.utils.HxLiveAnswerSheetUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 慧学大班课直播答题卡View
 */
public class KDKTHXLiveAnswerSheetView extends AxHandlerObserverFramelayout implements View.OnClickListener,
        IKDKTHxLiveSheetView, IActionExecutor {
    private static final String TAG = "HXLiveAnswerSheetView";
    private RecyclerView mRecyclerView;
    private View mLeftContainer;
    private View mRightContainer;
    private View mFlUnfold;
    private TextView mSheetNumber;
    private TextView mCommitText;
    private LinearLayout mCommitContainer;
    private ClassType mClassType;
    private ImageView mArrowImage;
    private TextView mPreSheet;
    private SharedPreferences mSharedPreferences;
    /**
     * The current user id is appended to each key, so each user's saved answer entries are kept
     * apart; the id is read when the view is constructed, so it must already be set by then.
     */
    private final String KEY_ANSWER = "KEY_ANSWER" + KDKTManager.getInstance().userId;
    private final String KEY_ANSWER_TYPE = "KEY_ANSWER_TYPE" + KDKTManager.getInstance().userId;
    private final String KEY_ANSWER_ID = "KEY_ANSWER_ID" + KDKTManager.getInstance().userId;
    /**
     * These are message codes handled in handleMessage: UPDATE_ANSWER_TIME adds one second to the
     * timer, and GONE_CARD stops the timer and hides the card.
     */
    private static final int UPDATE_ANSWER_TIME = 0;
    private static final int GONE_CARD = 3;
    //状态
    public final String STATUS_NOR = "STATUS_NOR"; //空闲状态
    public final String STATUS_DOING = "STATUS_DOING";  //做题状态

    //当前题目
    private HxAnswerSheet mAnswerSheet;
    private SheetAdapter mAdapter;
    private ActionDispatcher mActionDispatcher;
    /**
     * Holds the seconds spent on the current card. Each UPDATE_ANSWER_TIME message adds one, and
     * the value is sent with every commit; setup, close and overSingleSheet reset it to zero.
     */
    private int answerTime = 0;
    /**
     * Set while a teacher-ended card is being handled. While it is true, submitSuccess and onError
     * take their silent path and showAnswerSheet skips its automatic resubmit.
     */
    private boolean isIMFinish = false;
    /**
     * Holds the boolean returned by the view model's setRightNum; when it is true, the next hide
     * posts a streak message with a count of zero.
     */
    private boolean isLostWinningStreak = false;
    /**
     * True when the streak count just received equals the one already stored, and this stops the
     * next hide from posting a streak message.
     */
    private boolean isLevelSame = false;
    private int mRightNum;
    private int mBoxFlag = 0;

    /**
     * Set on a successful submit and cleared by setup. It stops onResume from restarting the timer
     * and stops a teacher end or a new card from submitting again.
     */
    private boolean isSubmitSuccess = false;

    /**
     * Holds the id of the last requested card; in a live class a start event repeating this id is
     * ignored.
     */
    private String mExerciseCardId;
    private KDKTAnswerOverDialog mOverDialog;
    private KDKTHXLiveSheetPresenter mPresenter;
    private KDKTHXLiveAnswerSheetResultView mResultView;
    /**
     * True from the user's commit tap until the presenter calls back, and option taps are ignored
     * meanwhile so the answer cannot change during the request.
     */
    private boolean mIsHandCommit = false;

    public KDKTHXLiveAnswerSheetView(Context context) {
        super(context);
    }

    public KDKTHXLiveAnswerSheetView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public KDKTHXLiveAnswerSheetView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Resets per-card state and shows the card unfolded with the option list and the commit
     * button. It is only reached through setupAnswerSheet, once the presenter has loaded the card.
     */
    private void setup(HxAnswerSheet answerSheet) {
        if (answerSheet == null) {
            return;
        }
        OperateRecordUtils.hxAnswerSheetShow(answerSheet.getExerciseCardId());
        mIsHandCommit = false;
        // Removing any queued tick before posting a new one keeps a single one-second chain
        // running; two chains would count two seconds per real second.
        getHandler().removeMessages(UPDATE_ANSWER_TIME);
        answerTime = 0;
        getHandler().sendEmptyMessageDelayed(UPDATE_ANSWER_TIME, 1000);

        setVisibility(VISIBLE);
        mLeftContainer.setVisibility(GONE);
        mRightContainer.setVisibility(VISIBLE);

        showAnswerResultView(false);
        isSubmitSuccess = false;
        //设置箭头标志
        mArrowImage.setImageResource(mRightContainer.isShown() ?
                R.drawable.kdkt_zb_hx_live_arrow_close : R.drawable.kdkt_zb_hx_live_arrow_open);

        mAnswerSheet = answerSheet;

        // Judge cards wrap their two options and use a 130 adapted-pixel right margin; other types
        // fill the width with a 36-pixel margin.
        FrameLayout.LayoutParams params = (LayoutParams) mRecyclerView.getLayoutParams();
        if (AnswerSheetTopicType.getTypeByValue(mAnswerSheet.getType()) == AnswerSheetTopicType.JUDGE) {
            params.width = FrameLayout.LayoutParams.WRAP_CONTENT;
            params.rightMargin = OSUtils.pixelAdaptive(130f);
        } else {
            params.width = FrameLayout.LayoutParams.MATCH_PARENT;
            params.rightMargin = OSUtils.pixelAdaptive(36f);
        }
        mRecyclerView.setLayoutParams(params);

        // A new adapter is built per card over the card's option list, and selections are stored
        // on those Option objects through setSelected.
        mAdapter = new SheetAdapter(getContext(), answerSheet.getOptionAll());
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setTag(mAnswerSheet.getType());
        mAdapter.notifyDataSetChanged();

        mPreSheet.setVisibility(GONE);
        mSheetNumber.setVisibility(GONE);

        // Sets the commit button's look from whether any option is selected, which is none for a
        // fresh card.
        updateCommitViewStatus();
    }

    /**
     * 显示直播对错的结果
     *
     * @param caseResult
     */
    private void showLiveAnswerResult(int caseResult) {
        // A caseResult of 1 shows the correct answer as right; any other value shows the correct
        // answer next to the user's answer. Nothing is drawn when no card is held.
        showAnswerResultView(true);
        if (caseResult == 1 && mAnswerSheet != null) {
            mResultView.showCorrect(HxLiveAnswerSheetUtils.getRightAnswer(mAnswerSheet));
        } else if (mAnswerSheet != null) {
            mResultView.showError(HxLiveAnswerSheetUtils.getRightAnswer(mAnswerSheet), HxLiveAnswerSheetUtils.getUserShowAnswer(mAnswerSheet));
        }

        // Clearing the card means a later teacher end finds nothing to submit and only hides the
        // view.
        mAnswerSheet = null;
    }

    /**
     * When isShow is true the answer sheet folds away and the small fold container appears; when
     * it is false the sheet unfolds. The out or in animation plays on the sheet container, and the
     * visibility swap waits for its end.
     */
    private void showOrHintAnswerSheet(final boolean isShow) {
        if (getContext() == null) {
            return;
        }
        Animation animation;
        if (isShow) {
            OperateRecordUtils.answerSheetChange(OperateRecordUtils.AnswerSheetStatus.FOLD, true);
            animation = AnimationUtils.loadAnimation(getContext(), R.anim.kdkt_answer_sheet_in);
        } else {
            OperateRecordUtils.answerSheetChange(OperateRecordUtils.AnswerSheetStatus.UNFOLD, true);
            animation = AnimationUtils.loadAnimation(getContext(), R.anim.kdkt_answer_sheet_out);
        }
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The swap waits until the animation ends so the outgoing animation stays visible
                // on the sheet container before it is set to GONE.
                mRightContainer.setVisibility(isShow ? GONE : VISIBLE);
                mLeftContainer.setVisibility(isShow ? VISIBLE : GONE);
                mArrowImage.setImageResource(isShow ? R.drawable.kdkt_zb_hx_live_arrow_open : R.drawable.kdkt_zb_hx_live_arrow_close);
                // The listener is detached once it has run, so a later reuse of this Animation
                // object cannot repeat the swap.
                animation.setAnimationListener(null);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        mRightContainer.startAnimation(animation);
    }

    /**
     * 连对消息
     *
     * @param rightNum
     * @param totalScore
     * @param flag
     */
    private void showWinningStreakTips(final int rightNum, final int totalScore, final int flag) {
        // Records the new streak state for setVisibility to use and posts an event that shows the
        // streak tip at once.
        if (getContext() == null) {
            return;
        }
        KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.ANSWERSHEET.type, "添加连对消息:rightNum：" + rightNum + " totalScore:" + totalScore + " flag:" + flag);
        // Kept for setVisibility, which posts the streak message when the card is hidden.
        mRightNum = rightNum;
        mBoxFlag = flag;
        HXRoomViewModel viewModel = ViewModelUtils.getViewModelNonNull(HXRoomViewModel.class, new HXRoomViewModel());
        KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.ANSWERSHEET.type, "添加连对消息:原始连对：" + viewModel.getRightNum());
        // The comparison must come before setRightNum stores the new count; with a stored 3 and a
        // new 3, isLevelSame becomes true and no message is posted on hide.
        isLevelSame = viewModel.getRightNum() == rightNum;
        isLostWinningStreak = viewModel.setRightNum(rightNum);
        // The double-brace anonymous subclass fills the tip's fields in its instance initializer.
        KDKTIMManager.getInstance().postEvent("HX_LIVE_SHOW_WINNING_STREAK_TIPS", new WinningStreakTipInfo() {
            {
                this.level = rightNum;
                this.score = totalScore;
                this.boxFlag = flag;
            }
        });
    }



    @Override
    protected int bindLayout() {
        return R.layout.kdkt_zb_hx_live_answer_sheet_view;
    }

    /**
     * Finds the child views, wires the click listener, sets up a horizontal option list, and
     * creates the presenter, the preferences and the end dialog that the other methods use.
     */
    @Override
    protected void initViews(View view) {
        mRecyclerView = findViewById(R.id.recycler_view);
        mLeftContainer = findViewById(R.id.fold_view);
        mRightContainer = findViewById(R.id.answer_sheet_container);
        mCommitText = findViewById(R.id.commmit_text);
        mSheetNumber = findViewById(R.id.tv_sheet_number);
        mPreSheet = findViewById(R.id.tv_pre_sheet);
        mFlUnfold = findViewById(R.id.ll_unfold);

        mPreSheet.setOnClickListener(this);
        mLeftContainer.setOnClickListener(this);
        mFlUnfold.setOnClickListener(this);
        mCommitText.setOnClickListener(this);
        mArrowImage = findViewById(R.id.image_arrow);
        mCommitContainer = findViewById(R.id.ll_right_container);

        mResultView = findViewById(R.id.result_view);
        // The result view stays hidden until a submission result is shown through
        // showAnswerResultView(true).
        mResultView.setVisibility(GONE);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(layoutManager);
        DefaultItemAnimator animator = new DefaultItemAnimator();
        mRecyclerView.setItemAnimator(animator);

        mRecyclerView.setHasFixedSize(true);
        mPresenter = new KDKTHXLiveSheetPresenter(getContext(), this);
        // The application context is used, so the preferences object does not hold on to the
        // activity.
        mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(getContext().getApplicationContext());
        mOverDialog = KDKTAnswerOverDialog.build(getContext(), true);
    }


    /**
     * Two IM events drive the live card: a start event carries the card id as a String, and any
     * other payload type is ignored. An end event marks a teacher end and follows the same path as
     * the playback "exercise_card_end" action.
     */
    @Override
    protected void setObserver() {
        super.setObserver();
        addEventHandler("HX_LIVE_EXERCISE_CARD_START_MESSAGE", o -> {
            if(o instanceof String){
                showAnswerSheet((String) o);
            }
        });
        addEventHandler("HX_LIVE_EXERCISE_CARD_END_MESSAGE", o -> {
            isTeacherEnd = true;
            overSingleSheet();
        });
    }

    /**
     * UPDATE_ANSWER_TIME posts itself again after each second, so the timer runs until close,
     * onPause, overSingleSheet, GONE_CARD, a failed load or detaching removes it.
     */
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case UPDATE_ANSWER_TIME: {
                getHandler().removeMessages(UPDATE_ANSWER_TIME);
                answerTime++;
                getHandler().sendEmptyMessageDelayed(UPDATE_ANSWER_TIME, 1000);
                break;
            }
            case GONE_CARD: {
                getHandler().removeMessages(UPDATE_ANSWER_TIME);
                // Hiding through setVisibility also fires the GONE side effects, which are the
                // message-list recovery and the streak message.
                setVisibility(GONE);
                break;
            }
        }
    }

    /**
     * 获取答题卡成功
     * @param answerSheet 答题卡
     */
    @Override
    public void setupAnswerSheet(HxAnswerSheet answerSheet) {
        // Presenter callbacks can arrive after the activity is gone, so they are dropped in that
        // case.
        if (!ActivityUtils.isActivityAlive(getContext())) {
            return;
        }
        // Cancels the hide still pending from the previous card's result, so the new card does not
        // vanish two seconds after it appears.
        getHandler().removeMessages(GONE_CARD);
        KdktSdkPluginManager.getInstance().writeInfoLog(TAG, "慧学大班课获取答题卡信息成功 setupAnswerSheet");
        isIMFinish = false;
        mAnswerSheet = answerSheet;
        if (getContext() != null) {
            setup(answerSheet);
        }
    }

    @Override
    public void getAnswerSheetFail() {
        if (!ActivityUtils.isActivityAlive(getContext())) {
            return;
        }
        KdktSdkPluginManager.getInstance().writeInfoLog(TAG, "慧学大班课获取答题卡信息失败 getAnswerSheetFail");
        isIMFinish = false;
        // Clears every queued message, both the timer ticks and any pending hide, before the view
        // is hidden.
        getHandler().removeCallbacksAndMessages(null);

        if (getContext() != null) {
            setVisibility(GONE);
        }
    }


    @Override
    public void submitSuccess(int caseResult, String submitParam, String courseId, int rightNum, int score, boolean isFormSolution, int boxFlag) {
        if (!ActivityUtils.isActivityAlive(getContext())) {
            return;
        }
        mIsHandCommit = false;
        isSubmitSuccess = true;
        if (getContext() != null) {
            // The streak tip is posted on every successful submit, even when the result view is
            // skipped below.
            showWinningStreakTips(rightNum, score, boxFlag);

            // This path covers a teacher end and an automatic submit made when a new card starts.
            // The card is hidden only for a teacher end; after an automatic submit it stays
            // visible, because the next card is loading into it.
            if (isIMFinish || isFormSolution) {
                isIMFinish = false;
                if (isTeacherEnd) {
                    setVisibility(GONE);
                }
                return;
            }

            // A user submit shows the right or wrong result for two seconds, and then GONE_CARD
            // hides the card.
            showLiveAnswerResult(caseResult);
            getHandler().sendEmptyMessageDelayed(GONE_CARD, 2000);
        }
    }

    /**
     * 提交失败
     *
     * @param errorMessage
     * @param isFormSolution
     */
    @Override
    public void onError(String errorMessage, boolean isFormSolution) {
        if (!ActivityUtils.isActivityAlive(getContext())) {
            return;
        }
        mIsHandCommit = false;
        // Errors from teacher-end or automatic submits are not shown, because the user did not
        // start them.
        if (isIMFinish || isFormSolution) {
            isIMFinish = false;
            return;
        }
        if (getContext() != null) {
            KDKTCommonToast.showShort(TextUtils.isEmpty(errorMessage) ? "网络错误,请重试" : errorMessage);
            // An error message that contains "结束" (ended) also hides the card; an empty message
            // shows a generic network error toast.
            if (!TextUtils.isEmpty(errorMessage) && errorMessage.contains("结束")) {
                setVisibility(GONE);
            }
        }
    }


    @Override
    public void onClick(View v) {

        // Taps on the same view id within 1500 ms are ignored, which stops double submits and
        // repeated fold animations.
        if (ClickUtils.isFastDoubleClick(v.getId(), 1500)) {
            return;
        }
        if (mLeftContainer == v) {
            showOrHintAnswerSheet(false);
        } else if (mCommitText == v) {
            // An empty answer means no option is selected, and in that case only a prompt toast is
            // shown.
            String answerResult = HxLiveAnswerSheetUtils.getUserAnswer(mAnswerSheet);
            if (!TextUtils.isEmpty(answerResult)) {
                // Locks the options and marks the submit as the user's own, so a later
                // submitSuccess does not treat it as a teacher end.
                mIsHandCommit = true;
                isTeacherEnd = false;
                commit(answerResult, false);
            } else {
                KDKTCommonToast.showShort("请先选择一个选项吧~");
            }
        } else if (v.getId() == mFlUnfold.getId()) {

            showOrHintAnswerSheet(true);
        }
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unregisters from the presenter and the dispatcher and stops all handler messages, so no
        // callback or tick reaches a detached view.
        if (mPresenter != null) {
            mPresenter.detachView();
        }
        if (mActionDispatcher != null) {
            mActionDispatcher.removeActionExecutor(this);
        }
        getHandler().removeCallbacksAndMessages(null);
    }

    /**
     * 提交答题卡
     *
     * @param answerResult 答题结果
     * @param isFormSolution     是否由老师主动关闭提交
     */
    public void commit(String answerResult, boolean isFormSolution) {
        // Does nothing when no card is held. A playback class uses the playback submit call and
        // every other class type, including an unset one, uses the live call; both send the card
        // id, the answer and the elapsed seconds.
        if (mPresenter != null && mAnswerSheet != null) {
            if (mClassType == ClassType.BIG_CLASS_LIVE_PALYBACK) {
                mPresenter.commitPlaybackAnswerSheet(mAnswerSheet.getExerciseCardId(), answerResult, answerTime, isFormSolution);
            } else {
                mPresenter.commitAnswerSheet(mAnswerSheet.getExerciseCardId(), answerResult, answerTime, isFormSolution);
            }
        }
    }

    /**
     * 移除答题结束Dialog
     */
    public void dismissOverDialog() {
        if (mOverDialog != null && mOverDialog.isShowing()) {
            mOverDialog.dismiss();
        }
    }

    /**
     * 关闭答题卡
     */
    public void close() {
        // Drops the current card without submitting it, stops and resets the timer and hides the
        // view.
        mAnswerSheet = null;
        getHandler().removeMessages(UPDATE_ANSWER_TIME);
        answerTime = 0;
        setVisibility(GONE);
    }

    /**
     * 页面暂停
     */
    public void onPause() {
        // Stops the timer so time spent in the background is not counted toward answerTime.
        getHandler().removeMessages(UPDATE_ANSWER_TIME);
    }

    /**
     * 页面返回
     */
    public void onResume() {
        // Restarts the timer only for a visible card not yet submitted; a card showing its result
        // after a submit keeps the timer stopped.
        if (getVisibility() == VISIBLE && !isSubmitSuccess) {
            getHandler().removeMessages(UPDATE_ANSWER_TIME);
            getHandler().sendEmptyMessageDelayed(UPDATE_ANSWER_TIME, 1000);
        }
    }

    /**
     * 老师结束上一题
     */
    public void overSingleSheet() {
        // isIMFinish is set first so the callbacks from the commit below take the silent path
        // instead of showing a result or a toast.
        isIMFinish = true;
        String answerResult = HxLiveAnswerSheetUtils.getUserAnswer(mAnswerSheet);
        KdktSdkPluginManager.getInstance().writeInfoLog(TAG,
                "慧学大班课老师结束答题卡 exerciseCardId = " + (mAnswerSheet != null ? mAnswerSheet.getExerciseCardId() : ""));
        mIsHandCommit = false;
        // When there is nothing to submit (already submitted, nothing selected or no card), the
        // card is hidden at once; otherwise the answer is submitted as teacher-closed and
        // submitSuccess hides it when isTeacherEnd is set.
        if (isSubmitSuccess || TextUtils.isEmpty(answerResult) || mAnswerSheet == null) {
            setVisibility(GONE);
            isIMFinish = false;
            mAnswerSheet = null;
        } else {
            commit(answerResult, true);
        }

        // The timer is stopped and reset on both branches, since the card is finished either way.
        getHandler().removeMessages(UPDATE_ANSWER_TIME);
        answerTime = 0;
    }

    /**
     * Binds one item per option and handles option taps. As an inner class it reads the outer
     * mAnswerSheet for the question type and mIsHandCommit for the commit lock.
     */
    private class SheetAdapter extends RecyclerView.Adapter<SheetAdapter.ViewHolder> implements View.OnClickListener {
        private List<HxAnswerSheet.Option> mOptionAll = new ArrayList<HxAnswerSheet.Option>();

        LayoutInflater mInflater;

        SheetAdapter(Context context, List<HxAnswerSheet.Option> datas) {
            mInflater = LayoutInflater.from(context);
            if (datas != null) {
                mOptionAll = datas;
            }
        }
        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = mInflater.inflate(R.layout.kdkt_zb_hx_live_answer_sheet_itemview, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, @SuppressLint("RecyclerView") int position) {
            // Positions outside the list are skipped, as are null options.
            if (mOptionAll == null || position < 0 || position >= mOptionAll.size()) {
                return;
            }
            HxAnswerSheet.Option option = mOptionAll.get(position);
            if (option == null) {
                return;
            }

            // The adapter itself handles item clicks and finds the tapped option through the
            // item's tag.
            holder.itemView.setOnClickListener(this);
            holder.itemView.setTag(option);
            final int count = mOptionAll.size();

            // Item width depends on the option count: for example 4 options give 152 adapted
            // pixels each and 2 give 325; a count of 1 or of more than 5 keeps the 95-pixel
            // default.
            int width = OSUtils.pixelAdaptive(95f);
            switch (count) {
                case 2:
                    width = OSUtils.pixelAdaptive(325f);
                    break;
                case 3:
                    width = OSUtils.pixelAdaptive(210f);
                    break;
                case 4:
                    width = OSUtils.pixelAdaptive(152f);
                    break;
                case 5:
                    width = OSUtils.pixelAdaptive(118f);
                    break;
            }
            // For a judge card, 225 pixels replaces the width chosen by count.
            if (mAnswerSheet != null && AnswerSheetTopicType.getTypeByValue(KDKTHXLiveAnswerSheetView.this.mAnswerSheet.getType()) == AnswerSheetTopicType.JUDGE) {
                width = OSUtils.pixelAdaptive(225f);
            }
            ViewGroup.LayoutParams layoutParams = holder.mItemLayout.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.width = width;
                holder.mItemLayout.setLayoutParams(layoutParams);
            }
            if (mAnswerSheet != null && AnswerSheetTopicType.getTypeByValue(KDKTHXLiveAnswerSheetView.this.mAnswerSheet.getType()) == AnswerSheetTopicType.JUDGE) {
                holder.mTitle.setVisibility(GONE);
                holder.mImageView.setVisibility(VISIBLE);
                // In a judge card, an option named "F" shows the wrong icon and any other name
                // shows the correct icon, each in a highlighted variant when selected.
                holder.mImageView.setImageResource(TextUtils.equals("F", option.getOptionName()) ?
                        (option.isSelected() ? R.drawable.kdkt_zb_hx_sheet_answer_option_error : R.drawable.kdkt_zb_wrong_normal) :
                        (option.isSelected() ? R.drawable.kdkt_zb_hx_sheet_answer_option_right : R.drawable.kdkt_zb_correct_normal));
            } else {
                holder.mTitle.setVisibility(VISIBLE);
                holder.mImageView.setVisibility(GONE);
                holder.mTitle.setText(option.getOptionName());
                // Selected text is white and unselected text is dark, to contrast with the item
                // background set from the selected state below.
                holder.mTitle.setTextColor(Color.parseColor(option.isSelected() ? "#FFFFFF" : "#262729"));
            }
            holder.mItemLayout.setSelected(option.isSelected());
            holder.position = position;
        }

        @Override
        public int getItemCount() {
            return mOptionAll != null ? mOptionAll.size() : 0;
        }

        /**
         * Compares by identity, so only the given option ends up selected; passing null clears
         * every option.
         */
        private void changeDatas(HxAnswerSheet.Option selectedOption) {
            if (mOptionAll == null) {
                return;
            }
            for (HxAnswerSheet.Option item : mOptionAll) {
                item.setSelected(selectedOption == item);
            }
        }

        @Override
        public void onClick(View v) {
            // Option taps are ignored while a user commit is in flight.
            if (mIsHandCommit) {
                return;
            }
            if (!(v.getTag() instanceof HxAnswerSheet.Option)) {
                return;
            }
            HxAnswerSheet.Option selectedOption = (HxAnswerSheet.Option) v.getTag();
            if (mAnswerSheet == null) {
                return;
            }
            // Multiple-choice taps toggle the tapped option. Single-choice and judge taps select
            // the option and clear the others, and tapping the option already selected does
            // nothing, so it cannot be deselected.
            if (AnswerSheetTopicType.getTypeByValue(mAnswerSheet.getType()) == AnswerSheetTopicType.MULT) {  //多选
                selectedOption.setSelected(!selectedOption.isSelected());
            } else {    //单选和判断
                if (!selectedOption.isSelected()) {
                    changeDatas(selectedOption);
                }
            }
            // Every item is rebound because a single-choice tap can change other items' selection
            // as well.
            notifyDataSetChanged();
            updateCommitViewStatus();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            View itemView;
            FrameLayout mItemLayout; //当前对应控件，用来获取用户点击事件
            TextView mTitle;    //题目文本
            ImageView mImageView;   //图标
            public int position;

            public ViewHolder(View itemView) {
                super(itemView);
                this.itemView = itemView;
                this.mItemLayout = itemView.findViewById(R.id.item_layout);
                this.mTitle = itemView.findViewById(R.id.answer_sheet_item_text);
                this.mImageView = itemView.findViewById(R.id.item_image);
            }
        }
    }

    /**
     * 更新提交按钮状态
     */
    public void updateCommitViewStatus() {
        // Only the button background reflects whether an answer is selected; the button stays
        // clickable, and onClick checks for an empty answer itself.
        boolean isSelected = HxLiveAnswerSheetUtils.isSheetAnswered(mAnswerSheet);
        if (getContext() != null) {
            mCommitText.setText(getContext().getResources().getString(R.string.kdkt_zb_sheet_commit));
            mCommitText.setBackgroundResource(isSelected ? R.drawable.kdkt_zb_button_selected_and_pressed : R.drawable.kdkt_zb_hx_live_button_selected_and_unenable);
            mCommitText.setTextColor(getContext().getResources().getColor(R.color.color_FFFFFF));
        }

    }

    /**
     * True after a teacher end from either the IM event or the playback action, false after a new
     * card or a user commit. submitSuccess reads it to decide whether to hide the card after a
     * silent submit.
     */
    private boolean isTeacherEnd;

    /**
     * Handles actions from the action dispatcher during playback. Only question actions are
     * handled: answer-card start and end follow the same paths as the IM events, and any other
     * HXQuestionAction closes the card.
     */
    @Override
    public void execute(@NonNull BaseAction action) {
        if (action == null) {
            return;
        }
        if (action instanceof BaseQuestionAction) {
            BaseEventAction hxAction = (BaseQuestionAction) action;
            KdktSdkPluginManager.getInstance().
                    writeErrorLog(LogModule.PLAYBACK.type, "KDKTHXLiveAnswerSheetView execute onAction: " + hxAction.getEventType() + "," + action);
            if (action instanceof HXAnswerSheetAction) {
                HXAnswerSheetAction axAnswerSheetAction = (HXAnswerSheetAction) action;
                if (TextUtils.equals(axAnswerSheetAction.getEventType(), "exercise_card_start")) {
                    showAnswerSheet(axAnswerSheetAction.getEventId());
                } else if (TextUtils.equals(axAnswerSheetAction.getEventType(), "exercise_card_end")) {
                    isTeacherEnd = true;
                    overSingleSheet();
                }
            } else if (action instanceof HXQuestionAction) {
                close();
            }
        }
    }

    /**
     * Stopping any question action closes the card without submitting it.
     */
    @Override
    public void stop(@NonNull BaseAction action) {
        if (action == null) {
            return;
        }
        if (action instanceof BaseQuestionAction) {
            BaseEventAction hxAction = (BaseQuestionAction) action;
            KdktSdkPluginManager.getInstance().
                    writeErrorLog(LogModule.PLAYBACK.type, "KDKTHXLiveAnswerSheetView stop onAction: " + hxAction.getEventType() + "," + action);
            close();
        }
    }

    /**
     * Starts loading a card by its id; empty ids are ignored, and the card appears once the
     * presenter calls setupAnswerSheet.
     */
    public void showAnswerSheet(String exerciseCardId) {
        if (TextUtils.isEmpty(exerciseCardId)) {
            return;
        }
        isTeacherEnd = false;
        KdktSdkPluginManager.getInstance().writeInfoLog(TAG,
                "慧学大班课发送答题卡 exerciseCardId = " + exerciseCardId);
        if (!ActivityUtils.isActivityAlive(getContext())) {
            return;
        }
        // A repeated start for the same card is ignored only in a live class; in other class types
        // the same card is loaded again.
        if (TextUtils.equals(exerciseCardId, mExerciseCardId) && mClassType == ClassType.BIG_CLASS_LIVE) {
            return;
        }
        // Submits the previous card's pending answer as if the teacher closed it, unless the
        // teacher already ended it or it was already submitted. This must run before mAnswerSheet
        // is cleared below, because commit reads it.
        String answerResult = HxLiveAnswerSheetUtils.getUserAnswer(mAnswerSheet);
        if (!isIMFinish && !isSubmitSuccess && !TextUtils.isEmpty(answerResult)) {
            commit(answerResult, true);
        }

        // The old card is cleared, so until the presenter answers no card is held and commits and
        // teacher ends have nothing to submit.
        mAnswerSheet = null;

        this.mExerciseCardId = exerciseCardId;

        if (mPresenter != null) {
            mPresenter.getAnswerSheetDetail(exerciseCardId);
        }
    }

    /**
     * The class type chooses the submit call in commit and whether duplicate start events are
     * ignored in showAnswerSheet.
     */
    public void setClassType(ClassType classType) {
        this.mClassType = classType;
    }

    /**
     * Registers this view to receive execute and stop calls; onDetachedFromWindow removes the
     * registration.
     */
    public void setActionDispatcher(ActionDispatcher dispatcher) {
        this.mActionDispatcher = dispatcher;
        if (mActionDispatcher != null) {
            mActionDispatcher.addActionExecutor(this);
        }
    }

    /**
     * The saved answer entries are cleared only when the context is an Activity that is not
     * finishing.
     */
    public void release() {
        dismissOverDialog();
        if (getContext() instanceof Activity && !((Activity) getContext()).isFinishing()) {
            clearSaveAnswerInfo();
        }
        setVisibility(GONE);
    }

    @Override
    public void setVisibility(int visibility) {
        // Every hide posts events that restore the message list and show the raise-hand control
        // again.
        super.setVisibility(visibility);
        if(GONE == visibility){
            KDKTIMManager.getInstance().postEvent("HX_LIVE_RECOVER_MSG_LIST");
            KDKTIMManager.getInstance().postEvent("HX_LIVE_RAISE_HAND_SHOW_OR_HINT_MESSAGE", true);
            // For example, a streak that rose from 2 to 3 posts a message with 3; a lost streak
            // posts 0, and afterwards only the lost flag is reset.
            if (isLostWinningStreak || (mRightNum > 1 && !isLevelSame)) {
                final int rightNum = isLostWinningStreak ? 0 : mRightNum;
                KDKTIMManager.getInstance().postEvent("HX_LIVE_ADD_WINNING_STREAK_MSG", new WinningStreakTipInfo() {
                    {
                        num = rightNum;
                        boxFlag = mBoxFlag;
                    }
                });
                isLostWinningStreak = false;
            }
        }
    }

    /**
     * 清空保存的答题信息
     */
    public void clearSaveAnswerInfo() {
        // Writes -1 for the saved id and type and an empty answer; apply saves the change to disk
        // in the background.
        if (mSharedPreferences != null) {
            SharedPreferences.Editor edit = mSharedPreferences.edit();
            edit.putLong(KEY_ANSWER_ID, -1L);
            edit.putInt(KEY_ANSWER_TYPE, -1);
            edit.putString(KEY_ANSWER, "");
            edit.apply();
        }
    }

    /**
     * 显示答题结果View
     */
    public void showAnswerResultView(boolean show) {
        // The result view and the option list with its commit button are never visible at the same
        // time.
        mResultView.setVisibility(show ? VISIBLE : GONE);
        mRecyclerView.setVisibility(show ? GONE : VISIBLE);
        mCommitContainer.setVisibility(show ? GONE : VISIBLE);
    }
}
