/*
 * Supplies one SelfLearningListFragment per chapter page to a ViewPager2. Each page gets its
 * index, the middle-exam flag and the page type. When a list entity is set, the page also gets the
 * entity's subject, grade, stage and press codes, plus the chapter's code as chapterId. The
 * constructor that takes a SelfLearningListEntity also turns the middle-exam flag on. The other
 * constructor leaves the flag false and the entity null until setListEntity is called. Arguments
 * are built in createFragment, so setters affect only fragments created afterwards.
 */
package com.iflytek.elpmobile.pocket.ui.adapter;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.iflytek.elpmobile.pocket.ui.fragment.SelfLearningListFragment;
import com.iflytek.elpmobile.pocket.ui.model.ChapterDTOList;
import com.iflytek.elpmobile.pocket.ui.model.SelfLearningListEntity;

import java.util.ArrayList;

public class SelfLearningAdapter extends FragmentStateAdapter {
    private final ArrayList<ChapterDTOList> chapters;
    private SelfLearningListEntity listEntity;
    private String pageType;
    //是否中考复习
    private boolean middleExam;
    private int position;

    /**
     * Leaves listEntity null and middleExam false, so pages get no course codes until
     * setListEntity is called.
     */
    public SelfLearningAdapter(@NonNull Fragment fragment, ArrayList<ChapterDTOList> chapters, int selectedPosition) {
        super(fragment);
        this.chapters = chapters;
        this.position = selectedPosition;
    }

    public SelfLearningAdapter(@NonNull Fragment fragment, ArrayList<ChapterDTOList> chapters, SelfLearningListEntity selfLearningListEntity, int selectedChapterPosition) {
        super(fragment);
        this.chapters = chapters;
        this.listEntity = selfLearningListEntity;
        this.position = selectedChapterPosition;
        this.middleExam = true;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        SelfLearningListFragment selfLearningListFragment = new SelfLearningListFragment();
        Bundle bundle = new Bundle();
        // Looks up this page's chapter; its code becomes chapterId when an entity is present.
        ChapterDTOList chapterDTOList = chapters.get(position);
        bundle.putInt("position", position);
        // Codes are added only when an entity is present; without one, the fragment receives just
        // the position, the middle-exam flag and pageType.
        if (listEntity != null) {
            bundle.putString("", listEntity.getId());
            bundle.putString("subjectCode", listEntity.getSubjectCode());
            bundle.putString("gradeCode", listEntity.getGradeCode());
            bundle.putString("stageCode", listEntity.getStageCode());
            bundle.putString("chapterId", chapterDTOList.getCode());
            bundle.putString("pressCode", listEntity.getPressCode());
        }
        bundle.putBoolean("isMiddleExam", middleExam);
        // pageType is null here if setPageType was never called.
        bundle.putString("pageType", pageType);
        selfLearningListFragment.setArguments(bundle);
        return selfLearningListFragment;
    }

    @Override
    public int getItemCount() {
        // A null chapter list gives no pages.
        return null != chapters ? chapters.size() : 0;
    }

    public void setPosition(int newPosition) {
        position = newPosition;
    }

    public void setListEntity(SelfLearningListEntity listEntity) {
        this.listEntity = listEntity;
    }

    public void setPageType(String pageType) {
        this.pageType = pageType;
    }
}
