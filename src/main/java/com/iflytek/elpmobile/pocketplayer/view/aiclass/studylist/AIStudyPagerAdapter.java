/*
 * Serves up to two ViewPager pages, each an AIClassStudyView: a study view and a correct view.
 * Both views are built once, with this adapter as their seek listener, and are re-added whenever
 * their page is instantiated. showStudyInfo picks which pages exist. setStudyList fills both
 * views, and updateAIStudy forwards progress only to the pages shown.
 */
package com.iflytek.elpmobile.pocketplayer.view.aiclass.studylist;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.iflytek.elpmobile.pocketplayer.model.AIAction;
import com.iflytek.elpmobile.pocketplayer.model.AIStudy;

import java.util.List;

public class AIStudyPagerAdapter extends PagerAdapter implements OnSeekActionListener {
    private final AIClassStudyView studyView;
    private final AIClassStudyView correctView;

    private boolean showStudy;
    private boolean showCorrect;

    public AIStudyPagerAdapter(Context context) {
        studyView = new AIClassStudyView(context);
        studyView.setSeekActionListener(this);

        correctView = new AIClassStudyView(context);
        correctView.setSeekActionListener(this);
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // Both flags give 2 pages, one flag gives 1, and neither gives 0.
        return showStudy && showCorrect ? 2 : (showStudy || showCorrect ? 1 : 0);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // instantiateItem returns the view itself, so identity is the match.
        return object == view;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // With both pages, position 0 is the study view and 1 the correct view. With only one
        // page, that view is returned at any position.
        if (showStudy && showCorrect) {
            if (position == 0) {
                container.addView(studyView);
                return studyView;
            } else {
                container.addView(correctView);
                return correctView;
            }
        } else if (showStudy) {
            container.addView(studyView);
            return studyView;
        } else if (showCorrect) {
            container.addView(correctView);
            return correctView;
        }
        return null;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Makes the pager drop and rebuild every page on notifyDataSetChanged, because after
        // showStudyInfo the same position can map to the other view.
        return POSITION_NONE;
    }

    public void showStudyInfo(boolean showStudy, boolean showCorrect) {
        this.showStudy = showStudy;
        this.showCorrect = showCorrect;

        notifyDataSetChanged();
    }

    public void setStudyList(List<AIStudy> study, List<AIStudy> correct) {
        if (studyView != null) {
            studyView.setInfoList(study);
        }
        if (correctView != null) {
            correctView.setInfoList(correct);
        }
    }

    public void updateAIStudy(AIAction current, AIAction undo) {
        // A hidden view is skipped and keeps its old highlight until it is updated while shown.
        if (showStudy && studyView != null) {
            studyView.updateAIStudy(current, undo);
        }
        if (showCorrect && correctView != null) {
            correctView.updateAIStudy(current, undo);
        }
    }

    @Override
    public void onSeekAIAction(AIAction action) {
    }
}
