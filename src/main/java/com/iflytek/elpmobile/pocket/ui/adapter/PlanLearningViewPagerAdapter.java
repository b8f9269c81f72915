/*
 * Supplies ViewPager2 with one PlanLearningViewPagerFragment per subject. Each fragment's
 * arguments carry the grade, province and city, the subject's code and the shared code-name list.
 * getItemCount returns zero for a null subject list.
 */
package com.iflytek.elpmobile.pocket.ui.adapter;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.iflytek.elpmobile.framework.cache.model.SubjectGroupInfo;
import com.iflytek.elpmobile.pocket.ui.fragment.PlanLearningViewPagerFragment;
import com.iflytek.elpmobile.pocket.ui.model.PlanLearnTagSubjectBean;

import java.util.ArrayList;
import java.util.List;

public class PlanLearningViewPagerAdapter extends FragmentStateAdapter {
    private final List<SubjectGroupInfo.SubjectInfo> subjects;
    private final ArrayList<PlanLearnTagSubjectBean.CodeNameBean> codeNames;
    private String gradeCode;
    private String provinceId;
    private String cityId;


    public PlanLearningViewPagerAdapter(@NonNull Fragment fragment, String grade
            , List<SubjectGroupInfo.SubjectInfo> subjects, ArrayList<PlanLearnTagSubjectBean.CodeNameBean> codeNames, String provinceId, String cityId) {
        super(fragment);
        this.codeNames = codeNames;
        this.subjects = subjects;
        this.gradeCode = grade;
        this.provinceId = provinceId;
        this.cityId = cityId;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        PlanLearningViewPagerFragment fragment = new PlanLearningViewPagerFragment();
        Bundle bundle = new Bundle();
        bundle.putString("gradeCode", gradeCode);
        // A null subject entry at this position gets the subject code "-1" instead.
        bundle.putString("subjectCode", subjects.get(position) != null ? subjects.get(position).getSubjectCode() : "-1");
        bundle.putString("provinceId", provinceId);
        bundle.putString("cityId", cityId);
        // Every page receives the same codeNames list under "specificList", whatever its subject.
        bundle.putParcelableArrayList("specificList", codeNames);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getItemCount() {
        return subjects == null ? 0 : subjects.size();
    }
}
