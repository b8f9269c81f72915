/*
 * Creates one SelfLearningViewPagerFragment per subject for a ViewPager2. Every page gets the same
 * province, city and grade codes plus its own subject code. Press and stage codes go only to the
 * page whose subject code equals the selected subject code; other pages get no press or stage
 * arguments.
 */
package com.iflytek.elpmobile.pocket.ui.adapter;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.iflytek.elpmobile.framework.cache.model.SubjectGroupInfo;
import com.iflytek.elpmobile.pocket.ui.fragment.SelfLearningViewPagerFragment;

import java.util.List;

public class SelfLearningViewPagerAdapter extends FragmentStateAdapter {

    private String provinceId;
    private String cityId;
    private String gradeCode;
    private String selectedSubjectCode, pressCode, stageCode;
    private final List<SubjectGroupInfo.SubjectInfo> subjects;


    public SelfLearningViewPagerAdapter(@NonNull Fragment fragment, List<SubjectGroupInfo.SubjectInfo> subjects, String gradeCode, String provinceId, String cityId, String selectedSubjectCode, String pressCode, String stageCode) {
        super(fragment);
        this.subjects = subjects;
        this.provinceId = provinceId;
        this.cityId = cityId;
        this.gradeCode = gradeCode;
        this.selectedSubjectCode = selectedSubjectCode;
        this.pressCode = pressCode;
        this.stageCode = stageCode;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        SelfLearningViewPagerFragment selfLearningFragment = new SelfLearningViewPagerFragment();
        Bundle bundle = new Bundle();
        bundle.putString("provinceId", provinceId);
        bundle.putString("cityId", cityId);
        // A null subject entry falls back to the fixed code "02", and the comparison below uses
        // the same fallback, so both agree.
        bundle.putString("subjectCode", subjects.get(position) == null ? "02" : subjects.get(position).getSubjectCode());
        bundle.putString("gradeCode", gradeCode);
        // Example: if selectedSubjectCode equals the second subject's code, only position 1
        // receives pressCode and stageCode. TextUtils.equals also matches when both codes are
        // null.
        boolean resetCode = TextUtils.equals(selectedSubjectCode, subjects.get(position) == null ? "02" : subjects.get(position).getSubjectCode());
        if (resetCode) {
            bundle.putString("pressCode", pressCode);
            bundle.putString("stageCode", stageCode);
        }
        selfLearningFragment.setArguments(bundle);
        return selfLearningFragment;
    }

    @Override
    public int getItemCount() {
        // A null subject list gives no pages.
        return null != subjects ? subjects.size() : 0;
    }
}
