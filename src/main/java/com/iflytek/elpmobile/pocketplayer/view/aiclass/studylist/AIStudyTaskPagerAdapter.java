/*
 * Serves up to two ViewPager pages, each an AIClassStudyTaskView, for the study list and the
 * correct list. Both views are created once in the constructor with this adapter as their seek
 * listener. They are added back to the container whenever their page is instantiated.
 * showStudyInfo chooses which pages exist, setStudyList hands each view its list, and
 * updateAIStudy reaches only the pages shown.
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

public class AIStudyTaskPagerAdapter extends PagerAdapter implements OnSeekActionListener {
    private final AIClassStudyTaskView studyView;
    private final AIClassStudyTaskView correctView;

    private boolean showStudy;
    private boolean showCorrect;

    public AIStudyTaskPagerAdapter(Context context) {
        studyView = new AIClassStudyTaskView(context);
        studyView.setSeekActionListener(this);

        correctView = new AIClassStudyTaskView(context);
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
        // A hidden view is skipped, so it gets no progress until it is updated while shown.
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
