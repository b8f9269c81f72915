/*
 * Static helpers for the voting UI: animators for showing, dismissing, bar growth and sliding,
 * plus merging a result payload into the displayed options. Bar widths and slide offsets scale the
 * px373 dimension by a percent. updateVotingResultInfo matches each option to its result by name
 * through findResultOption. It then recomputes progress as a rounded share of the total submits.
 */
package com.iflytek.elpmobile.pocketplayer.view.hx.view.vote;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.blankj.utilcode.util.Utils;
import com.iflytek.elpmobile.pocketplayer.R;
import com.iflytek.elpmobile.pocketplayer.view.hx.view.vote.model.HxVotingInfo;
import com.iflytek.elpmobile.pocketplayer.view.hx.view.vote.model.HxVotingOption;
import com.iflytek.elpmobile.pocketplayer.view.hx.view.vote.model.HxVotingResultInfo;

import java.util.List;

public class HxVotingUtils {

    public static ObjectAnimator showAnimator(View target) {

        // The animation itself begins at 0.5 alpha, so setting 0 first keeps the view invisible
        // until the caller starts the returned animator.
        target.setAlpha(0f);

        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(target,
                PropertyValuesHolder.ofFloat(View.ALPHA, 0.5f, 1.0f),
                PropertyValuesHolder.ofFloat(View.SCALE_X, 0.5f, 1.0f),
                PropertyValuesHolder.ofFloat(View.SCALE_Y, 0.5f, 1.0f)
        );

        // dismissAnimator sets no duration and uses the animator default instead.
        animator.setDuration(300);

        return animator;
    }

    public static ObjectAnimator dismissAnimator(View target) {

        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(target,
                PropertyValuesHolder.ofFloat(View.ALPHA, 1.0f, 0f),
                PropertyValuesHolder.ofFloat(View.SCALE_X, 1.0f, 0f),
                PropertyValuesHolder.ofFloat(View.SCALE_Y, 1.0f, 0f)
        );

        return animator;
    }

    public static ObjectAnimator progressWidthAnimator(final View target, int percent) {

        // If px373 resolves to 373 px, a percent of 40 gives (int)(373 * 40 / 100.0f) = (int)149.2
        // = 149.
        int width = (int) (Utils.getApp().getResources().getDimensionPixelSize(R.dimen
                .px373) * percent / 100.0f);

        ObjectAnimator widthObjectAnimator = ObjectAnimator.ofInt(target, "width", 0, width);

        widthObjectAnimator.setDuration(800);
        // Writes every animated value into the layout params, so the new width reaches layout on
        // each frame.
        widthObjectAnimator.addUpdateListener(animation -> {
            int value = (int) animation.getAnimatedValue();
            ViewGroup.LayoutParams layoutParams = target.getLayoutParams();
            layoutParams.width = value;
            target.setLayoutParams(layoutParams);
        });

        return widthObjectAnimator;
    }

    public static ObjectAnimator translationAnimator(View target, boolean isShow, int percent) {

        int mOffsetX = (int) (Utils.getApp().getResources().getDimensionPixelSize(R.dimen
                .px373) * percent / 100.0f);

        // Showing slides from the offset to 0; hiding slides from 0 to the offset.
        int start = isShow ? mOffsetX : 0;
        int end = isShow ? 0 : mOffsetX;

        ObjectAnimator oa = ObjectAnimator.ofFloat(target, View.TRANSLATION_X, start, end)
                .setDuration(500);

        return oa;
    }

    public static ObjectAnimator translationAnimator(View target, boolean isShow) {

        // Uses the current width. Before layout, getWidth() is 0, so start and end are both 0 and
        // nothing moves.
        int start = isShow ? target.getWidth() : 0;
        int end = isShow ? 0 : target.getWidth();

        ObjectAnimator oa = ObjectAnimator.ofFloat(target, View.TRANSLATION_X, start, end)
                .setDuration(500);

        return oa;
    }

    /**
     * Linear search where the first option with an equal optionName wins; TextUtils.equals also
     * matches two null names. A null option or list returns null.
     */
    public static HxVotingOption findResultOption(HxVotingOption mOption, List<HxVotingOption>
            resultOptions) {

        if (mOption == null || resultOptions == null) {
            return null;
        }

        for (HxVotingOption item : resultOptions) {
            if (TextUtils.equals(mOption.optionName, item.optionName)) {
                return item;
            }
        }
        return null;
    }

    public static void updateVotingResultInfo(HxVotingInfo itemInfo, HxVotingResultInfo
            resultInfo) {

        if (itemInfo == null || resultInfo == null ||
                itemInfo.options == null || resultInfo.options == null) {
            return;
        }

        // Walks the displayed options. One with no matching result keeps its previous optionCnt
        // but still gets its progress recomputed.
        int size = itemInfo.options.size();

        for (int i = 0; i < size; i++) {

            HxVotingOption item = itemInfo.options.get(i);

            HxVotingOption resultItem = HxVotingUtils.findResultOption(item, resultInfo.options);
            if (resultItem != null) {
                item.optionCnt = resultItem.optionCnt;
            }

            // Zero or negative submits force progress to 0 instead of dividing by zero.
            if (resultInfo.submits <= 0) {
                item.progress = 0;
            } else {
                // For example, optionCnt 3 with submits 8 gives 37.5, which rounds to 38. Rounded
                // shares need not sum to 100.
                item.progress = Math.round(item.optionCnt * 100.0f / resultInfo.submits);
            }

        }

    }
}
