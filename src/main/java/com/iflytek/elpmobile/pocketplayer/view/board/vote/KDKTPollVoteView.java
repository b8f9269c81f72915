/*
 * Poll voting panel that builds one KDKTPollVoteItemView per option, animates the rows in, and
 * drives submit and result polling through VotePresenter. A vote arrives through onStartVote or
 * showVoteInfo, which rebuilds the rows and posts the entrance animation. Once the user has voted,
 * either already or after a successful submit, a main-thread handler keeps asking the presenter
 * for results at a random interval. Each result passes through showVoteResult, which merges the
 * counts into the shared KDKTVoteInfo and slides the result areas in once per vote. onEndVote
 * stops polling, plays the exit animation and hides the panel. The presenter link and the IM
 * manager observer are bound on attach and released on detach.
 */
package com.iflytek.elpmobile.pocketplayer.view.board.vote;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.iflytek.elpmobile.pocketplayer.R;
import com.iflytek.elpmobile.pocketplayer.interfaces.OnVoteCommandListener;
import com.iflytek.elpmobile.pocketplayer.manager.KDKTIMManager;
import com.iflytek.elpmobile.pocketplayer.view.board.vote.model.KDKTVoteInfo;
import com.iflytek.elpmobile.pocketplayer.view.board.vote.model.Option;

import java.security.SecureRandom;

public class KDKTPollVoteView extends LinearLayout implements VoteView, OnVoteCommandListener, View.OnClickListener, OnOptionListener {
    private static final String TAG = KDKTPollVoteView.class.getSimpleName();

    public static final int MSG_START_WHAT = 0;
    private LinearLayout llOption;
    private FrameLayout flSubmit;

    private KDKTVoteInfo mVoteInfo;
    private VotePresenter mPresenter;
    /**
     * Polling loop: each message fetches results and then schedules the next one, so the loop
     * keeps going until cancelLooperMessage clears the queue. nextInt(2000) + 1000 gives a delay
     * of 1000 to 2999 ms.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            getVoteResult();
            if (mHandler != null) {
                int random = new SecureRandom().nextInt(2000) + 1000;
                mHandler.sendEmptyMessageDelayed(MSG_START_WHAT, random);
            }
        }
    };
    /**
     * Set once the result areas have slid in for the current vote, so later poll responses only
     * refresh the numbers. showVoteInfo resets it.
     */
    private boolean hasShowResult;

    public KDKTPollVoteView(Context context) {
        this(context, null);
    }

    public KDKTPollVoteView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KDKTPollVoteView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View.inflate(context, R.layout.kdkt_zb_poll_vote_view, this);
        flSubmit = findViewById(R.id.fl_submit);
        flSubmit.setOnClickListener(this);
        // The submit button starts transparent and is faded in by showAnimator.
        flSubmit.setAlpha(0);
        llOption = findViewById(R.id.ll_option);
        setOrientation(VERTICAL);
        setGravity(Gravity.BOTTOM);
        // The view is attached here and again in onAttachedToWindow, because onDetachedFromWindow
        // clears the presenter's view reference.
        mPresenter = new VotePresenter();
        mPresenter.attachView(this);
    }

    private void cancelLooperMessage() {
        // Passing null removes every pending message, which stops the polling loop.
        if (mHandler != null)
            mHandler.removeCallbacksAndMessages(null);
    }

    private void getVoteResult() {
        if (mPresenter != null && mVoteInfo != null) {
            mPresenter.getVoteResult(mVoteInfo.voteId);
        }
    }

    private void showAnimator() {
        AnimatorSet animatorSet = new AnimatorSet();
        // The submit button and all option labels grow and fade in together. Label i waits (count
        // - i) * 100 ms, so with 3 rows the delays are 300, 200 and 100 ms and the last row
        // appears first.
        AnimatorSet.Builder builder = animatorSet.play(VoteUtils.showAnimator(flSubmit));
        for (int i = 0; i < llOption.getChildCount(); i++) {
            View view = llOption.getChildAt(i);
            if (view instanceof KDKTPollVoteItemView) {
                ObjectAnimator animator = VoteUtils.showAnimator(((KDKTPollVoteItemView) view).tvOption);
                animator.setStartDelay((llOption.getChildCount() - i) * 100);
                builder.with(animator);
            }
        }
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Polling starts at the end of the entrance only if the vote has already been
                // cast. Otherwise it waits for a successful submit.
                if (mVoteInfo != null && mVoteInfo.isVote() && mHandler != null) {
                    mHandler.sendEmptyMessage(MSG_START_WHAT);
                }
            }
        });
        animatorSet.start();
    }

    private void updateItemView(boolean showResult) {
        // Reapplies the vote state to every row. The showResult argument controls whether the
        // result areas are visible.
        for (int i = 0; i < llOption.getChildCount(); i++) {
            View view = llOption.getChildAt(i);
            if (view instanceof KDKTPollVoteItemView) {
                ((KDKTPollVoteItemView) view)
                        .setVoted(mVoteInfo != null && mVoteInfo.isVote())
                        .setShowCount(mVoteInfo != null && mVoteInfo.needShowCount())
                        .setShowResult(showResult)
                        .updateView();
            }
        }
    }

    private void updateSubmitView() {
        if (mVoteInfo != null) {
            // Submit is enabled and marked selected only while isSelectOption reports a choice. It
            // turns INVISIBLE, keeping its space, once the vote has been cast.
            boolean selectOption = mVoteInfo.isSelectOption();
            flSubmit.setSelected(selectOption);
            flSubmit.setEnabled(selectOption);
            flSubmit.setVisibility(mVoteInfo.isVote() ? INVISIBLE : VISIBLE);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registers with the IM manager so vote start and end commands reach this view while it is
        // attached.
        KDKTIMManager.getInstance().addObserver(this);
        if (mPresenter != null) {
            mPresenter.attachView(this);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == flSubmit.getId()) {
            if (mPresenter != null && mVoteInfo != null) {
                mPresenter.submit(mVoteInfo);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Polling stops and the presenter is detached before the observer is removed. Responses
        // that arrive later find no view and are dropped.
        cancelLooperMessage();
        if (mPresenter != null) {
            mPresenter.detachView();
        }
        KDKTIMManager.getInstance().deleteObserver(this);
        super.onDetachedFromWindow();
    }

    @Override
    public void onEndVote() {
        cancelLooperMessage();
        AnimatorSet animatorSet = new AnimatorSet();
        // Exit order: play(submit).after(x) makes the submit button shrink only after every row
        // animation ends. Each row starts after i * 100 ms. For a cast vote, the row's result area
        // first slides out by its width and then its label shrinks; otherwise only the label
        // shrinks.
        AnimatorSet.Builder builder = animatorSet.play(VoteUtils.dismissAnimator(flSubmit));
        for (int i = 0; i < llOption.getChildCount(); i++) {
            View view = llOption.getChildAt(i);
            if (view instanceof KDKTPollVoteItemView) {
                KDKTPollVoteItemView itemView = (KDKTPollVoteItemView) view;
                if (mVoteInfo != null && mVoteInfo.isVote()) {
                    AnimatorSet subSet = new AnimatorSet();
                    subSet.play(VoteUtils.dismissAnimator(itemView.tvOption)).after(VoteUtils.translationAnimator(itemView.llCount, false));
                    subSet.setStartDelay(i * 100);
                    builder.after(subSet);

                } else {
                    ObjectAnimator animator = VoteUtils.dismissAnimator(itemView.tvOption);
                    animator.setStartDelay(i * 100);
                    builder.after(animator);
                }
            }
        }
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // After the exit animation finishes, the whole panel is removed from layout until
                // the next showVoteInfo makes it visible again.
                setVisibility(GONE);
            }
        });
        animatorSet.start();
    }

    @Override
    public void onOptionSelected(Option option) {
        // The row has already flipped the option's flag. This refreshes the submit button, lets
        // the vote info reconcile selection across options, and redraws every row with results
        // hidden.
        if (mVoteInfo != null) {
            updateSubmitView();
            mVoteInfo.updateOptionSelectedStatus(option);
            updateItemView(false);
        }
    }

    @Override
    public void onStartVote(KDKTVoteInfo voteInfo) {
        showVoteInfo(voteInfo);
    }

    @Override
    public void showSubmitResult(boolean success) {
        if (success) {
            // On success the vote is marked cast locally, submit is hidden, the rows are locked
            // and polling restarts at once. Cancelling first restarts the loop instead of running
            // two. On failure nothing changes, so submit stays available.
            mVoteInfo.setVoted(true);
            updateSubmitView();
            updateItemView(false);
            cancelLooperMessage();
            if (mHandler != null) {
                mHandler.sendEmptyMessage(MSG_START_WHAT);
            }
        }
    }

    public void showVoteInfo(KDKTVoteInfo voteInfo) {
        // Resets the panel for a new vote: polling stops, the old rows are discarded, and
        // hasShowResult is cleared. A null voteInfo or a null options list leaves the panel empty.
        cancelLooperMessage();
        llOption.removeAllViews();
        setVisibility(VISIBLE);
        mVoteInfo = voteInfo;
        hasShowResult = false;
        updateSubmitView();
        if (mVoteInfo != null && mVoteInfo.options != null) {
            for (int i = 0; i < mVoteInfo.options.size(); i++) {
                Option option = mVoteInfo.options.get(i);
                // Each row receives the Option object from voteInfo.options itself, so toggles on
                // a row change voteInfo directly.
                KDKTPollVoteItemView itemView = new KDKTPollVoteItemView(getContext());
                itemView.setOnOptionListener(this);
                itemView.setVoted(mVoteInfo.isVote())
                        .setShowResult(false)
                        .setOptionInfo(option)
                        .updateView();
                llOption.addView(itemView);
            }
        }
        // The entrance runs through post, on a later pass of the main looper, after the new rows
        // have been added.
        post(() -> {
            showAnimator();
        });
    }

    /**
     * 显示投票结果
     *
     * @param voteResultInfo 投票结果信息
     */
    @Override
    public void showVoteResult(KDKTVoteInfo voteResultInfo) {
        // The counts are merged into mVoteInfo before the rows are redrawn with results visible.
        if (voteResultInfo != null) {
            VoteUtils.updateVoteResultInfo(mVoteInfo, voteResultInfo);
            updateItemView(true);
        }
        // The slide-in of the result areas happens only after voting and only once per vote, as
        // hasShowResult ensures.
        if (mVoteInfo != null && mVoteInfo.isVote() && !hasShowResult) {
            for (int i = 0; i < llOption.getChildCount(); i++) {
                View view = llOption.getChildAt(i);
                if (view instanceof KDKTPollVoteItemView) {
                    // Each result area slides from its own width back to zero translation.
                    VoteUtils.translationAnimator(((KDKTPollVoteItemView) view).llCount, true).start();
                }
            }
            hasShowResult = true;
        }
    }

}
