/*
 * Static helpers for the vote views: entrance, exit and slide animators, plus merging a fetched
 * result into the vote info being shown.
 */
package com.iflytek.elpmobile.pocketplayer.view.board.vote;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;

import com.iflytek.elpmobile.pocketplayer.view.board.vote.model.KDKTVoteInfo;
import com.iflytek.elpmobile.pocketplayer.view.board.vote.model.Option;

import java.util.List;

public class VoteUtils {
    /**
     * Returns the first entry in options whose id equals option.id, or null when nothing matches
     * or either argument is null.
     */
    public static Option findResultOption(Option option, List<Option> options) {
        if (option != null && options != null) {
            for (int i = 0; i < options.size(); i++) {
                Option temp = options.get(i);
                if (option.id.equals(temp.id)) {
                    return temp;
                }
            }
        }
        return null;
    }

    /**
     * Fades and shrinks the view from full size to nothing. No duration is set, so the animator's
     * default applies.
     */
    public static ObjectAnimator dismissAnimator(View view) {
        return ObjectAnimator.ofPropertyValuesHolder(view,
                PropertyValuesHolder.ofFloat(View.ALPHA, 1f, 0f),
                PropertyValuesHolder.ofFloat(View.SCALE_X, 1f, 0f),
                PropertyValuesHolder.ofFloat(View.SCALE_Y, 1f, 0f));
    }

    public static ObjectAnimator showAnimator(View view) {
        // Alpha is set to 0 at once so the view stays hidden during any start delay. The animation
        // then jumps to half alpha and half scale and grows to full over 300 ms.
        view.setAlpha(0f);
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(view,
                PropertyValuesHolder.ofFloat(View.ALPHA, 0.5f, 1f),
                PropertyValuesHolder.ofFloat(View.SCALE_X, 0.5f, 1f),
                PropertyValuesHolder.ofFloat(View.SCALE_Y, 0.5f, 1f));
        animator.setDuration(300);
        return animator;
    }

    public static ObjectAnimator translationAnimator(View view, boolean isShow) {
        // When isShow is true, translationX moves from the view's width to 0, sliding the view in
        // from the right; when false, it moves from 0 to the width. The width is read at call
        // time, so the view must already be laid out.
        int start = isShow ? view.getWidth() : 0;
        int end = isShow ? 0 : view.getWidth();
        return ObjectAnimator.ofFloat(view, View.TRANSLATION_X, start, end).setDuration(500);
    }

    /**
     * Copies the totals and per-option counts, matched by id, into voteInfo. Each option's
     * progress is then recomputed as a rounded percentage of votedCnt: with votedCnt 3 and cnt 1,
     * 100 / 3 = 33.33 rounds to 33. If votedCnt is 0 or less, every progress becomes 0.
     */
    public static void updateVoteResultInfo(KDKTVoteInfo voteInfo, KDKTVoteInfo voteResultInfo) {
        if (voteInfo != null && voteResultInfo != null) {
            voteInfo.totalOnlineCnt = voteResultInfo.totalOnlineCnt;
            voteInfo.votedCnt = voteResultInfo.votedCnt;
            if (voteInfo.options != null && voteResultInfo.options != null) {
                for (int i = 0; i < voteInfo.options.size(); i++) {
                    Option option = voteInfo.options.get(i);
                    Option tmp = findResultOption(option, voteResultInfo.options);
                    // An option missing from the result keeps its old cnt, but its progress is
                    // still recomputed.
                    if (tmp != null) {
                        option.cnt = tmp.cnt;
                    }
                    if (voteInfo.votedCnt <= 0) {
                        option.progress = 0;
                    } else {
                        option.progress = Math.round(option.cnt * 100.0F / voteInfo.votedCnt);
                    }
                }
            }
        }
    }
}
