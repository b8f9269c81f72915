/*
 * Shows a foldable answer-sheet panel that lists a question's options in a horizontal
 * RecyclerView, tracks the user's picks and submits them. Single questions go through
 * KDKTSheetPresenter and multi-sheet papers through KDKTMultiSheetPresenter, which call back into
 * the KDKTSheetView methods here to show sheets, results, errors and end-of-answering states.
 * mStatus is shared by every submit path: it is set to STATUS_DOING before a submit and set back
 * to STATUS_NOR by the error, success and auto-hide paths, so a second submit is ignored while one
 * is pending. For live single sheets, each click stores the picked options in default
 * SharedPreferences, and setup restores them when the same question id comes back. setLive must
 * run before the over callbacks, since only it creates the over dialog.
 */
package com.iflytek.elpmobile.pocketplayer.view.board.answersheet;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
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

import com.google.gson.Gson;
import com.iflytek.elpmobile.pocketplayer.R;
import com.iflytek.elpmobile.pocketplayer.interfaces.OnRecvAnswerViewListener;
import com.iflytek.elpmobile.pocketplayer.main.KDKTManager;
import com.iflytek.elpmobile.pocketplayer.manager.KDKTIMManager;
import com.iflytek.elpmobile.pocketplayer.model.AnswerSheet;
import com.iflytek.elpmobile.pocketplayer.model.ClassType;
import com.iflytek.elpmobile.pocketplayer.model.RecordClassBaseActionInfo;
import com.iflytek.elpmobile.pocketplayer.presenter.sheet.AnswerSheetUtils;
import com.iflytek.elpmobile.pocketplayer.presenter.sheet.KDKTMultiSheetPresenter;
import com.iflytek.elpmobile.pocketplayer.presenter.sheet.KDKTSheetPresenter;
import com.iflytek.elpmobile.pocketplayer.presenter.sheet.KDKTSheetView;
import com.iflytek.elpmobile.pocketplayer.record.OperateRecordUtils;
import com.iflytek.elpmobile.pocketplayer.util.KDKTCommonToast;
import com.iflytek.elpmobile.pocketplayer.util.OSUtils;
import com.iflytek.elpmobile.pocketplayer.view.KDKTAnswerCommitDialog;

import java.util.ArrayList;
import java.util.List;

public class KDKTAnswerSheetView extends LinearLayout implements View.OnClickListener, KDKTSheetView, OnRecvAnswerViewListener {

    private RecyclerView mRecyclerView;
    private View mLeftContainer;
    private View mRightContainer;
    private TextView mCommitText;
    private TextView mSheetNumber;
    private TextView mPreSheet;
    private ImageView mArrowImage;
    private LinearLayout mCommitContainer;
    private KDKTAnswerSheetResultView mResultView;
    private KDKTAnswerCommitDialog mAnswerCommitDialog;

    private SheetAdapter mAdapter;

    private AnswerSheet mAnswerSheet;

    private KDKTSheetPresenter mPresenter;
    private KDKTMultiSheetPresenter mMultiPresenter;

    private KDKTAnswerOverDialog mOverDialog;

    /**
     * Passed to both presenters as 0 when live and 1 otherwise; it also enables answer caching and
     * the cache restore in setup.
     */
    private boolean isLive = true;
    /**
     * Set once a submit succeeds and cleared by setup; while true, the over callbacks hide the
     * panel without showing the over dialog.
     */
    private boolean isSubmitSuccess = false;
    private SharedPreferences mSharedPreferences;
    /**
     * The three cache keys end with the current user id, read when the view is built, so each
     * user's cached answer is kept apart.
     */
    private final String KEY_ANSWER = "KEY_ANSWER" + KDKTManager.getInstance().userId;
    private final String KEY_ANSWER_TYPE = "KEY_ANSWER_TYPE" + KDKTManager.getInstance().userId;
    private final String KEY_ANSWER_ID = "KEY_ANSWER_ID" + KDKTManager.getInstance().userId;

    public final String STATUS_NOR = "STATUS_NOR";
    public final String STATUS_DOING = "STATUS_DOING";
    private String mStatus = STATUS_NOR; //状态空闲  状态提交中
    /**
     * A single handler holds both the auto-hide timer and the post-success hide;
     * removeCallbacksAndMessages(null) cancels whichever is pending.
     */
    private final Handler mHandler = new Handler();
    /**
     * Only assigned by showAnswerSheet(RecordClassBaseActionInfo) and otherwise stays null; it is
     * the payload of the practise-done event.
     */
    private RecordClassBaseActionInfo info;

    public KDKTAnswerSheetView(Context context) {
        super(context);
        initViews();
    }

    public KDKTAnswerSheetView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public KDKTAnswerSheetView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Every constructor runs this. Inflating with attachToRoot true makes the layout's views
     * children of this LinearLayout, so findViewById can find them here.
     */
    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.kdkt_zb_answer_sheet_view, this, true);
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        mLeftContainer = findViewById(R.id.fold_view);
        mRightContainer = findViewById(R.id.right_container);
        mCommitText = findViewById(R.id.commmit_text);
        mSheetNumber = findViewById(R.id.tv_sheet_number);
        mPreSheet = findViewById(R.id.tv_pre_sheet);
        mPreSheet.setOnClickListener(this);
        mLeftContainer.setOnClickListener(this);
        mCommitText.setOnClickListener(this);
        mArrowImage = findViewById(R.id.image_arrow);

        mCommitContainer = findViewById(R.id.ll_right_container);
        mResultView = findViewById(R.id.result_view);
        mResultView.setVisibility(GONE);

        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setHasFixedSize(true);
        mPresenter = new KDKTSheetPresenter(getContext(), this);
        mMultiPresenter = new KDKTMultiSheetPresenter(this);
        // The confirm callback submits the whole multi-sheet paper, using the same STATUS_NOR
        // guard as the other submit paths.
        mAnswerCommitDialog = new KDKTAnswerCommitDialog(getContext(), () -> {
            if (mMultiPresenter != null && mStatus.equals(STATUS_NOR)) {
                mStatus = STATUS_DOING;
                mMultiPresenter.commitSheetAnswer(isLive ? 0 : 1);
            }
        });

        mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(getContext().getApplicationContext());
    }

    /**
     * 展示答题结果
     */
    private void showLiveAnswerResult(int data) {
        showAnswerResultView(true);
        if (data == 1) {
            mResultView.showCorrect(AnswerSheetUtils.getRightAnswer(mAnswerSheet));
        } else {
            mResultView.showError(AnswerSheetUtils.getRightAnswer(mAnswerSheet), AnswerSheetUtils.getUserShowAnswer(mAnswerSheet));
        }
    }

    /**
     * 答题卡自动提交处理
     */
    public void autoDelayCommit(long delayMss) {
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler.postDelayed(() -> {
                mStatus = STATUS_NOR;
                if (KDKTManager.getInstance().classType == ClassType.RECORD) {
                    KDKTIMManager.getInstance().sendPractiseDoneEvent(info);
                }
                setVisibility(View.GONE);
            }, delayMss * 1000);
        }
    }

    /**
     * Writes the same -1 and empty-string defaults that setup uses when nothing is stored, so a
     * later setup finds no matching question id for a real question.
     */
    public void clearSaveAnswerInfo() {
        if (mSharedPreferences != null) {
            SharedPreferences.Editor editor = mSharedPreferences.edit();
            editor.putLong(KEY_ANSWER_ID, -1);
            editor.putInt(KEY_ANSWER_TYPE, -1);
            editor.putString(KEY_ANSWER, "");
            editor.apply();
        }

    }

    /**
     * 提交答案
     */
    public void commit(String answer) {
        if (mPresenter != null && mStatus.equals(STATUS_NOR)) {
            mStatus = STATUS_DOING;
            mPresenter.commitAnswerSheet(mAnswerSheet.questionId, answer, isLive ? 0 : 1);
        }
    }

    /**
     * 关闭答题提交对话框
     */
    public void dismissAnswerCommitDialog() {
        if (mAnswerCommitDialog != null && mAnswerCommitDialog.isShowing()) {
            mAnswerCommitDialog.dismiss();
        }
    }

    /**
     * 关闭答题结束对话框
     */
    public void dismissOverDialog() {
        if (mOverDialog != null && mOverDialog.isShowing()) {
            mOverDialog.dismiss();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        KDKTIMManager.getInstance().addObserver(this);
    }

    @Override
    public void onClick(View v) {
        if (mLeftContainer == v) {
            Animation animation;
            if (mRightContainer.isShown()) {
                OperateRecordUtils.answerSheetChange(OperateRecordUtils.AnswerSheetStatus.FOLD, isLive);
                animation = AnimationUtils.loadAnimation(getContext().getApplicationContext(), R.anim.kdkt_answer_sheet_in);
            } else {
                OperateRecordUtils.answerSheetChange(OperateRecordUtils.AnswerSheetStatus.UNFOLD, isLive);
                animation = AnimationUtils.loadAnimation(getContext().getApplicationContext(), R.anim.kdkt_answer_sheet_out);
            }
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // isShown still reflects the state from before the animation, so this flips
                    // visibility and then picks the arrow that matches the new state.
                    mRightContainer.setVisibility(mRightContainer.isShown() ? GONE : VISIBLE);
                    mArrowImage.setImageResource(mRightContainer.isShown() ? R.drawable.kdkt_zb_double_arrow_left : R.drawable.kdkt_zb_double_arrow_right);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            mRightContainer.startAnimation(animation);
        } else if (mCommitText == v) {
            if (null!=mAnswerSheet&&mAnswerSheet.isMultiSheet) {
                if (mMultiPresenter != null) {
                    // On the last sheet of a paper, the paper is submitted directly only when
                    // every sheet has an answer. Otherwise the confirm dialog is shown, and its
                    // callback submits the paper. On any other sheet the button just moves on to
                    // the next sheet.
                    if (mMultiPresenter.isLastAnswerSheet(mAnswerSheet)) {
                        if (AnswerSheetUtils.isAnswerAllSheets(mMultiPresenter.mAnswerSheets)) {
                            if (mStatus.equals(STATUS_NOR)) {
                                mStatus = STATUS_DOING;
                                mMultiPresenter.commitMultiSheetAnswer(isLive ? 0 : 1);
                            }
                        } else {
                            showAnswerCommit();
                        }
                    } else {//非最后一张，显示下一题
                        mMultiPresenter.showNextAnswerSheet(mAnswerSheet);
                    }
                }
            } else {
                // For a single sheet, an empty answer string shows a toast asking the user to pick
                // an option first, instead of submitting.
                String userAnswer = AnswerSheetUtils.getUserAnswer(mAnswerSheet);
                if (!TextUtils.isEmpty(userAnswer)) {
                    commit(userAnswer);
                } else {
                    KDKTCommonToast.showShort("请先选择一个选项吧~");
                }
            }
        } else if (v.getId() == mPreSheet.getId()) {
            if (mMultiPresenter != null) {
                mMultiPresenter.showPreAnswerSheet(mAnswerSheet);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        if (mPresenter != null) {
            mPresenter.detachView();
        }
        if (mMultiPresenter != null) {
            mMultiPresenter.detachView();
        }
        KDKTIMManager.getInstance().deleteObserver(this);
    }

    @Override
    public void onError(String errorMsg) {
        mStatus = STATUS_NOR;
        KDKTCommonToast.showShort(TextUtils.isEmpty(errorMsg) ? "网络错误,请重试" : errorMsg);
        if (!TextUtils.isEmpty(errorMsg)) {
            if (errorMsg.contains("结束")) {
                setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void overMultiSheet(long sheetId) {
        dismissAnswerCommitDialog();
        if (isShown() && mOverDialog != null && getContext() != null && !isSubmitSuccess && mStatus.equals(STATUS_NOR)) {
            mOverDialog.showCorrect("");
        }
        setVisibility(View.GONE);
    }


    @Override
    public void overSingleSheet() {
        if (isShown() && mOverDialog != null && getContext() != null && !isSubmitSuccess && mStatus.equals(STATUS_NOR)
                && getContext() instanceof Activity && !((Activity) getContext()).isFinishing()) {
            mOverDialog.showCorrect(AnswerSheetUtils.getEndRightAnswer(mAnswerSheet));
        }
        setVisibility(View.GONE);
    }

    @Override
    public void reset() {
        dismissOverDialog();
        dismissAnswerCommitDialog();
        if (getContext() instanceof Activity && !((Activity) getContext()).isFinishing()) {
            clearSaveAnswerInfo();
        }
        setVisibility(GONE);
    }

    /**
     * Builds a new over dialog on every call. Until it is first called, mOverDialog is null and
     * the over callbacks show nothing.
     */
    public void setLive(boolean live) {
        isLive = live;
        mOverDialog = KDKTAnswerOverDialog.build(getContext(), isLive);
    }


    /**
     * Needs a non-null sheet, because questionId is read from it. Showing a new sheet resets the
     * result view, unfolds the panel and clears isSubmitSuccess.
     */
    public void setup(AnswerSheet answerSheet) {
        setVisibility(VISIBLE);
        mRightContainer.setVisibility(VISIBLE);
        showAnswerResultView(false);
        isSubmitSuccess = false;
        mArrowImage.setImageResource(mRightContainer.isShown() ? R.drawable.kdkt_zb_double_arrow_left : R.drawable.kdkt_zb_double_arrow_right);
        mAnswerSheet = answerSheet;
        // The cache is restored only for a live single sheet whose id matches the stored id.
        if ((mSharedPreferences.getLong(KEY_ANSWER_ID, -1) == answerSheet.questionId)
                && isLive && !mAnswerSheet.isMultiSheet) {
            int type = mSharedPreferences.getInt(KEY_ANSWER_TYPE, -1);
            String content = mSharedPreferences.getString(KEY_ANSWER, "");
            // The cached answer is a comma-separated list of option names. For type 1, every
            // matching name is reselected, so "A,C" selects A and C. Any other type matches only
            // the first entry, A.
            String[] answers = content.split(",");
            if (type != 1) {
                for (AnswerSheet.Option option : mAnswerSheet.optionAll) {
                    if (TextUtils.equals(option.optionName, answers[0])) {
                        option.isSelected = true;
                        break;
                    }
                }
            } else {
                for (String str : answers) {
                    for (AnswerSheet.Option option : mAnswerSheet.optionAll) {
                        if (TextUtils.equals(option.optionName, str)) {
                            option.isSelected = true;
                        }
                    }
                }
            }
        }
        // The cast assumes the RecyclerView sits directly inside a FrameLayout in the inflated
        // layout.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mRecyclerView.getLayoutParams();
        // Type 5 sheets wrap their content and get a wider adaptive right margin (130 against 36),
        // because their items use a fixed width set in the adapter.
        if (mAnswerSheet.type == 5) {//判断题与普通选择题不同
            layoutParams.width = LayoutParams.WRAP_CONTENT;
            layoutParams.rightMargin = OSUtils.pixelAdaptive(130);
        } else {
            layoutParams.width = LayoutParams.MATCH_PARENT;
            layoutParams.rightMargin = OSUtils.pixelAdaptive(36);
        }
        mRecyclerView.setLayoutParams(layoutParams);
        // The adapter receives the sheet's own option list, so selection flags set in the adapter
        // are the ones AnswerSheetUtils later reads from mAnswerSheet.
        mAdapter = new SheetAdapter(getContext(), answerSheet.optionAll);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setTag(mAnswerSheet.type);
        mAdapter.notifyDataSetChanged();

        if (mAnswerSheet != null && mAnswerSheet.isMultiSheet) {
            mSheetNumber.setVisibility(VISIBLE);
            // The shown index is 1-based. On the third of five sheets the text reads "3/5", and
            // only the leading "3" is tinted, because the span length is the number of digits in
            // currentIndex.
            int currentIndex = mMultiPresenter == null ? 0 : mMultiPresenter.getCurrentAnswerSheetIndex(mAnswerSheet) + 1;
            int size = mMultiPresenter == null ? 0 : mMultiPresenter.getAnswerSheetSize();
            SpannableString spannableString = new SpannableString(currentIndex + "/" + size);
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#05C1AD")), 0, ("" + currentIndex).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mSheetNumber.setText(spannableString);
            // The previous-sheet button is hidden for a paper of at most one sheet. On the first
            // sheet only its colour turns grey, and the click handler still calls
            // showPreAnswerSheet.
            mPreSheet.setVisibility(size <= 1 ? View.GONE : View.VISIBLE);
            boolean preIsDisable = mMultiPresenter != null ? mMultiPresenter.isFirstAnswerSheet(mAnswerSheet) : false;
            mPreSheet.setTextColor(preIsDisable ? getContext().getResources().getColor(R.color.color_CCCCCC) : getContext().getResources().getColor(R.color.color_262729));
        } else {
            mPreSheet.setVisibility(View.GONE);
            mSheetNumber.setVisibility(View.GONE);
        }
        updateCommitViewStatus();
    }

    @Override
    public void setupAnswerSheet(AnswerSheet answerSheet) {
        mAnswerSheet = answerSheet;
        if (getContext() != null) {
            setup(mAnswerSheet);
        }
    }

    @Override
    public void showAnswerCommit() {
        if (mAnswerCommitDialog != null && getContext() != null) {
            mAnswerCommitDialog.show();
        }
    }

    /**
     * Shows either the result view or the option list with its submit row, never both at once.
     */
    public void showAnswerResultView(boolean isShow) {
        mResultView.setVisibility(isShow ? VISIBLE : GONE);
        mRecyclerView.setVisibility(isShow ? GONE : VISIBLE);
        mCommitContainer.setVisibility(isShow ? GONE : VISIBLE);
    }

    @Override
    public void showAnswerSheet(long sheetId) {
        if (mPresenter != null) {
            mPresenter.getAnswerSheetDetail(sheetId, isLive ? 0 : 1);
        }
    }


    @Override
    public void showMultiAnswerResult(int result, String text) {
        mStatus = STATUS_NOR;
        setVisibility(View.GONE);
        isSubmitSuccess = true;
    }

    @Override
    public void showMultiAnswerSheet(long paperId) {
        if (mMultiPresenter != null) {
            mMultiPresenter.getMultiAnswerSheetDetail(paperId);
        }
    }

    @Override
    public void submitSuccess(int data, String count, String finishRatio) {
        mStatus = STATUS_NOR;
        isSubmitSuccess = true;
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        showLiveAnswerResult(data);
        if (KDKTManager.getInstance().classType == ClassType.RECORD) {
            KDKTIMManager.getInstance().sendPractiseDoneEvent(info);
            if (mHandler != null) {
                mHandler.postDelayed(() -> {
                    setVisibility(View.GONE);
                }, 5000);
            }
        }
    }

    /**
     * 更新提交button样式
     */
    public void updateCommitViewStatus() {//变换button文字
        boolean isMulti = mAnswerSheet != null && mAnswerSheet.isMultiSheet;
        boolean isAnswered = isMulti ? true : AnswerSheetUtils.isSheetAnswered(mAnswerSheet);
        boolean isLastSheet = true;
        if (isMulti) {//为多题,需判断是否为最后一张
            isLastSheet = mMultiPresenter != null && mMultiPresenter.isLastAnswerSheet(mAnswerSheet);
        }
        mCommitText.setText(getResources().getString(isLastSheet ? R.string.kdkt_zb_sheet_commit : R.string.kdkt_zb_next_sheet));
        if (isLastSheet) {
            mCommitText.setBackgroundResource(isAnswered ? R.drawable.kdkt_zb_button_selected_and_pressed : R.drawable.kdkt_zb_button_selected_and_unenable);
            mCommitText.setTextColor(getContext().getResources().getColor(R.color.color_FFFFFF));
        } else {
            mCommitText.setBackgroundResource(R.drawable.kdkt_zb_button_normal_and_pressed);
            mCommitText.setTextColor(getContext().getResources().getColor(R.color.color_262729));
        }
    }

    /**
     * A null action or empty event data is ignored. Otherwise the JSON is parsed into a sheet, and
     * the auto-hide timer starts from its pushTime before the sheet is shown.
     */
    public void showAnswerSheet(RecordClassBaseActionInfo info) {
        if (info == null || TextUtils.isEmpty(info.getEventData())) {
            return;
        }
        this.info = info;
        AnswerSheet answerSheet = new Gson().fromJson(info.getEventData(), AnswerSheet.class);
        autoDelayCommit(answerSheet.pushTime);
        showAnswerSheet(answerSheet);
    }

    @Override
    public void showAnswerSheet(AnswerSheet answerSheet) {
        setupAnswerSheet(answerSheet);
    }

    /**
     * Renders one card per option and writes selection straight onto the shared option objects.
     * Clicks are ignored while a submit is pending.
     */
    private class SheetAdapter extends RecyclerView.Adapter<SheetAdapter.ViewHolder> implements View.OnClickListener {
        LayoutInflater mInflater;
        public List<AnswerSheet.Option> mOptionAll = new ArrayList<>();

        class ViewHolder extends RecyclerView.ViewHolder {
            public int position;
            View itemView;
            TextView mTitle;
            FrameLayout mItemLayout;
            ImageView mImageView;

            public ViewHolder(View itemView) {
                super(itemView);
                this.itemView = itemView;
                mItemLayout = itemView.findViewById(R.id.item_layout);
                mTitle = itemView.findViewById(R.id.answer_sheet_item_text);
                mImageView = itemView.findViewById(R.id.item_image);
            }

        }

        SheetAdapter(Context context, List<AnswerSheet.Option> optionAll) {
            mInflater = LayoutInflater.from(context);
            mOptionAll = optionAll;
        }

        /**
         * Radio-style selection: it compares by identity, so exactly the clicked option object
         * stays selected and all others are cleared.
         */
        private void changeDatas(AnswerSheet.Option selectedItem) {
            for (AnswerSheet.Option option : mOptionAll) {
                if (selectedItem == option) {
                    option.isSelected = true;
                } else {
                    option.isSelected = false;
                }
            }
        }

        @Override
        public int getItemCount() {
            return mOptionAll.size();
        }

        @Override
        public void onClick(View v) {
            if (mStatus.equals(STATUS_DOING)) {
                return;
            }
            AnswerSheet.Option option = (AnswerSheet.Option) v.getTag();
            if (mAnswerSheet.type == 1) {
                option.isSelected = !option.isSelected;
            } else {
                if (!option.isSelected) {
                    changeDatas(option);
                }
            }
            // For a live single sheet, every click overwrites the cached answer, id and type, so
            // setup can restore the picks if the same question is shown again.
            if (!mAnswerSheet.isMultiSheet) {//单答题卡答案缓存处理       多答题卡暂不做答案缓存
                if (isLive) {
                    SharedPreferences.Editor editor = mSharedPreferences.edit();
                    editor.putString(KEY_ANSWER, AnswerSheetUtils.getSpecialAnswers(mAnswerSheet));
                    editor.putLong(KEY_ANSWER_ID, mAnswerSheet.questionId);
                    editor.putInt(KEY_ANSWER_TYPE, mAnswerSheet.type);
                    editor.apply();
                }
            }

            // Rebinds every item because a radio change can clear another card, then refreshes the
            // submit button for the new answered state.
            notifyDataSetChanged();
            updateCommitViewStatus();
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = mInflater.inflate(R.layout.kdkt_zb_answer_sheet_itemview, parent, false);
            ViewHolder holder = new ViewHolder(view);
            return holder;

        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            AnswerSheet.Option option = mOptionAll.get(position);
            // The option is stored as the item's tag, and the shared click handler reads it back
            // from there.
            holder.itemView.setOnClickListener(this);
            holder.itemView.setTag(option);
            int size = mOptionAll.size();
            // Card width depends on how many options there are: 2 gives 325, 3 gives 210, 4 gives
            // 152, 5 gives 118, and any other count keeps 95, each scaled by pixelAdaptive. Type 5
            // sheets override this with 225.
            int widthDp = OSUtils.pixelAdaptive(95);//滑动卡片:宽度定制
            switch (size) {
                case 2:
                    widthDp = OSUtils.pixelAdaptive(325);
                    break;
                case 3:
                    widthDp = OSUtils.pixelAdaptive(210);
                    break;
                case 4:
                    widthDp = OSUtils.pixelAdaptive(152);
                    break;
                case 5:
                    widthDp = OSUtils.pixelAdaptive(118);
                    break;
            }
            if (mAnswerSheet.type == 5) {//判断题宽度定制，与选择题不同设置
                widthDp = OSUtils.pixelAdaptive(225);
            }
            ViewGroup.LayoutParams layoutParams = holder.mItemLayout.getLayoutParams();
            layoutParams.width = widthDp;
            holder.mItemLayout.setLayoutParams(layoutParams);

            if (mAnswerSheet.type == 5) {
                holder.mTitle.setVisibility(View.GONE);
                holder.mImageView.setVisibility(View.VISIBLE);
                // On type 5 sheets, only an option named "F" gets the wrong icon. Any other name
                // gets the correct icon, and each icon has a selected and a normal form.
                boolean isWrong = TextUtils.equals("F", option.optionName);
                boolean isSelected = option.isSelected;
                //若为错误选项
                if (isWrong) {
                    holder.mImageView.setImageResource(isSelected ? R.drawable.kdkt_zb_wrong_selected : R.drawable.kdkt_zb_wrong_normal);
                } else {
                    holder.mImageView.setImageResource(isSelected ? R.drawable.kdkt_zb_correct_selected : R.drawable.kdkt_zb_correct_normal);
                }
            } else {
                holder.mTitle.setVisibility(View.VISIBLE);
                holder.mImageView.setVisibility(View.GONE);
                holder.mTitle.setText(option.optionName);
                holder.mTitle.setTextColor(Color.parseColor(option.isSelected ? "#05C1AE" : "#323232"));
            }
            // Copies the option's selected flag onto the item layout's view state.
            holder.mItemLayout.setSelected(option.isSelected);
            holder.position = position;
        }
    }
}
