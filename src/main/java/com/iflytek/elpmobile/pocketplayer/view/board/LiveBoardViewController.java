/*
 * Host container that builds every live-board overlay as a child once, at construction, and resets
 * them when the IM layer signals a reset. FrameLayout draws children in the order they are added,
 * so views added later sit above earlier ones. Most children start GONE. Seven views are kept in
 * fields because reset or the mic query must reach them, while the rest are created, added and
 * left to themselves. The controller is also the mic-view delegate for the grasp-mic views and
 * answers whether the current user is on the mic.
 */
package com.iflytek.elpmobile.pocketplayer.view.board;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.iflytek.elpmobile.pocketplayer.R;
import com.iflytek.elpmobile.pocketplayer.interfaces.OnRecvResetListener;
import com.iflytek.elpmobile.pocketplayer.main.KDKTManager;
import com.iflytek.elpmobile.pocketplayer.manager.KDKTIMManager;
import com.iflytek.elpmobile.pocketplayer.view.board.aipractise.KDKTAIPractiseView;
import com.iflytek.elpmobile.pocketplayer.view.board.answersheet.KDKTAnswerPromptView;
import com.iflytek.elpmobile.pocketplayer.view.board.answersheet.KDKTAnswerSheetView;
import com.iflytek.elpmobile.pocketplayer.view.board.cutdown.KDKTCutDownView;
import com.iflytek.elpmobile.pocketplayer.view.board.emoticonview.KDKTGlobalEmoticonView;
import com.iflytek.elpmobile.pocketplayer.view.board.lightspeech.KDKTLightSpeechView;
import com.iflytek.elpmobile.pocketplayer.view.board.livenotice.KDKTLiveNoticeView;
import com.iflytek.elpmobile.pocketplayer.view.board.mic.KDKTMicView;
import com.iflytek.elpmobile.pocketplayer.view.board.pk.KDKTFinalResultView;
import com.iflytek.elpmobile.pocketplayer.view.board.pk.KDKTPKMatchingView;
import com.iflytek.elpmobile.pocketplayer.view.board.pk.KDKTPKSingleResultView;
import com.iflytek.elpmobile.pocketplayer.view.board.randomview.KDKTMicRandomView;
import com.iflytek.elpmobile.pocketplayer.view.board.redenvelope.KDKTRedEnvelopeInfoView;
import com.iflytek.elpmobile.pocketplayer.view.board.redenvelope.KDKTRedEnvelopeResultView;
import com.iflytek.elpmobile.pocketplayer.view.board.vote.KDKTPollVoteView;
import com.iflytek.elpmobile.pocketplayer.view.graspmic.KDKTGraspMicResultView;
import com.iflytek.elpmobile.pocketplayer.view.graspmic.KDKTGraspMicView;
import com.iflytek.elpmobile.pocketplayer.view.graspmic.MicViewDelegater;

import java.util.List;

public class LiveBoardViewController extends FrameLayout implements OnRecvResetListener, MicViewDelegater {


    /**
     * Only these views have fields, so that onRecvResetView and isMicContainSelf can reach them;
     * the other children built in initView are not referenced again.
     */
    private KDKTAnswerSheetView answerView;
    private KDKTPollVoteView pollVoteView;
    private KDKTAIPractiseView aiPractiseView;
    private KDKTFinalResultView finalResultView;
    private KDKTPKSingleResultView singleResultView;
    private KDKTPKMatchingView matchingView;
    private KDKTMicView micView;

    public LiveBoardViewController(@NonNull Context context) {
        super(context);
        initView();
    }

    public LiveBoardViewController(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public LiveBoardViewController(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * The order of the addView calls fixes the drawing order: the AI-practice view is lowest and
     * the grasp-mic result view is on top.
     */
    private void initView() {
        //AI练习
        aiPractiseView = new KDKTAIPractiseView(getContext());
        FrameLayout.LayoutParams aiPractiseLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Full-screen layer at the bottom of the stack.
        addView(aiPractiseView, aiPractiseLayoutParams);
        aiPractiseView.setVisibility(GONE);


        //麦位
        micView = new KDKTMicView(getContext());
        LayoutParams micViewParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(micView, micViewParams);
        micView.setVisibility(GONE);


        /*投票*/
        pollVoteView = new KDKTPollVoteView(getContext());
        //layoutParams 布局参数
        LayoutParams voteLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Right and bottom margins inset the vote card from the bottom-right corner that its
        // gravity pins it to.
        voteLayoutParams.setMargins(0, 0, getResources().getDimensionPixelOffset(R.dimen.px28), getResources().getDimensionPixelOffset(R.dimen.px28));
        voteLayoutParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        pollVoteView.setVisibility(GONE);
        addView(pollVoteView, voteLayoutParams);
        /*答题*/
        answerView = new KDKTAnswerSheetView(getContext());
        // Marks the answer sheet as the live variant before it is added.
        answerView.setLive(true);
        // Full width with a fixed height taken from a dimension resource, docked to the bottom
        // edge.
        LayoutParams answerViewParams = new LayoutParams(LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.px100));
        answerViewParams.gravity = Gravity.BOTTOM;
        addView(answerView, answerViewParams);
        answerView.setVisibility(GONE);
        /*PK匹配界面*/
        matchingView = new KDKTPKMatchingView(getContext());
        // Added without params, so FrameLayout's default of MATCH_PARENT width and height applies,
        // as it does for every other view added without params.
        addView(matchingView);
        matchingView.setVisibility(GONE);
        /*单题结算页面*/
        singleResultView = new KDKTPKSingleResultView(getContext());
        addView(singleResultView);
        singleResultView.setVisibility(GONE);
        /*终局结算页面*/
        finalResultView = new KDKTFinalResultView(getContext());
        addView(finalResultView);
        finalResultView.setVisibility(GONE);

        //直播公告
        addView(new KDKTLiveNoticeView(getContext()));

        //倒计时
        addView(new KDKTCutDownView(getContext()));

        //定时麦位
        addView(new KDKTMicRandomView(getContext()));

        //拆红包
        FrameLayout redEnvelopeInfoView = new KDKTRedEnvelopeInfoView(getContext());
        // The notice, countdown and timed-mic views added just above are not hidden here and keep
        // their own initial visibility, while the red-envelope views start GONE.
        redEnvelopeInfoView.setVisibility(GONE);
        addView(redEnvelopeInfoView);
        /*红包结果*/
        FrameLayout redEnvelopeResultView = new KDKTRedEnvelopeResultView(getContext());
        redEnvelopeResultView.setVisibility(GONE);
        addView(redEnvelopeResultView);

        /*答后解析弹窗*/
        FrameLayout answerPromptView = new KDKTAnswerPromptView(getContext());
        LayoutParams answerPromptViewParams = new LayoutParams(LayoutParams.WRAP_CONTENT, getResources().getDimensionPixelOffset(R.dimen.px357));
        // Fixed height and content width, pinned to the right with top and right margins.
        answerPromptViewParams.setMargins(0, getResources().getDimensionPixelOffset(R.dimen.px125), getResources().getDimensionPixelOffset(R.dimen.px13), 0);
        answerPromptViewParams.gravity = Gravity.RIGHT;
        answerPromptView.setVisibility(GONE);
        addView(answerPromptView, answerPromptViewParams);
        /*语音评测*/
        LinearLayout speechView = new KDKTLightSpeechView(getContext());
        speechView.setVisibility(GONE);
        addView(speechView);

        //直播全局表情
        KDKTGlobalEmoticonView emoticonView = new KDKTGlobalEmoticonView(getContext());
        LayoutParams emoticonLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The emoticon view is not hidden here; margins and gravity place it near the top-left
        // corner.
        emoticonLayoutParams.setMargins(getResources().getDimensionPixelOffset(R.dimen.px70), getResources().getDimensionPixelOffset(R.dimen.px50), 0, 0);
        emoticonLayoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        addView(emoticonView, emoticonLayoutParams);

        //抢沙发
        KDKTGraspMicView graspMicView = new KDKTGraspMicView(getContext());
        // Square size from one dimension resource used for both sides. No gravity is set, so the
        // view sits at the top-start corner.
        LayoutParams graspMicViewParams = new LayoutParams(getResources().getDimensionPixelSize(R.dimen.px200), getResources().getDimensionPixelSize(R.dimen.px200));
        graspMicView.setVisibility(GONE);
        addView(graspMicView, graspMicViewParams);
        // Both the grasp-mic view and its result view ask this controller through
        // isMicContainSelf.
        graspMicView.setMicViewDelegater(this);
        /*抢沙发结果*/
        KDKTGraspMicResultView graspMicResultView = new KDKTGraspMicResultView(getContext());
        graspMicResultView.setVisibility(GONE);
        addView(graspMicResultView);
        graspMicResultView.setMicViewDelegater(this);
    }

    @Override
    public boolean isMicContainSelf() {
        // True only if the mic view exists, is not GONE (INVISIBLE still counts) and contains the
        // user id from KDKTManager. Short-circuiting skips the lookup when the mic view is hidden.
        return micView != null && micView.getVisibility() != View.GONE && micView.isContainMicView(KDKTManager.getInstance().userId);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registers for reset notifications; detaching unregisters, so a detached controller is no
        // longer called.
        KDKTIMManager.getInstance().addObserver(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        KDKTIMManager.getInstance().deleteObserver(this);
    }

    @Override
    public void onRecvResetView() {
        if (aiPractiseView != null) {
            // Each stored view is returned to its idle state; the vote view is hidden before its
            // vote is ended.
            aiPractiseView.release();
        }
        if (pollVoteView != null) {
            pollVoteView.setVisibility(GONE);
            pollVoteView.onEndVote();
        }
        if (answerView != null) {
            answerView.reset();
        }
        if (matchingView != null) {
            matchingView.setVisibility(GONE);
        }
        if (singleResultView != null) {
            singleResultView.setVisibility(GONE);
        }
        if (finalResultView != null) {
            finalResultView.setVisibility(GONE);
        }

        if (micView != null) {
            micView.setVisibility(GONE);
            micView.reset();
        }
        try {
            // Only a context that is itself a FragmentActivity reaches the fragment cleanup; any
            // other context skips it.
            if (getContext() instanceof FragmentActivity) {
                FragmentManager fragmentManager = ((FragmentActivity) getContext()).getSupportFragmentManager();
                if (fragmentManager != null) {
                    List<Fragment> fragmentList = fragmentManager.getFragments();
                    // Every non-null fragment in the activity's support FragmentManager is closed,
                    // not only ones opened by board views: dialogs are dismissed and the others
                    // are removed in a transaction. The state-loss variants let this run even
                    // after the activity has saved its state.
                    for (Fragment temp : fragmentList) {
                        if (temp != null) {
                            if (temp instanceof DialogFragment) {
                                ((DialogFragment) temp).dismissAllowingStateLoss();
                            } else {
                                fragmentManager.beginTransaction().remove(temp).commitAllowingStateLoss();
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any failure in the fragment cleanup is logged and swallowed, so the view resets done
            // above still stand.
            e.printStackTrace();
        }
    }

}
