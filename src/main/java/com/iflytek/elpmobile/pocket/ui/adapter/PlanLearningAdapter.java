/*
 * Supplies ViewPager2 with one PlanLearningListFragment per subject tag; every page gets the same
 * subject code and flags, plus its own tag. getItemCount returns zero for a null tag list.
 */
package com.iflytek.elpmobile.pocket.ui.adapter;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.iflytek.aixue.log.LogWriter;
import com.iflytek.elpmobile.pocket.ui.fragment.PlanLearningListFragment;
import com.iflytek.elpmobile.pocket.ui.model.SubjectTagBean;
import com.iflytek.elpmobile.pocket.ui.studyplan.Refreshable;
import com.iflytek.elpmobile.pocket.ui.utils.ListUtils2;

import java.util.List;

public class PlanLearningAdapter extends FragmentStateAdapter {
    private final String subjectCode;
    private final List<SubjectTagBean> tags;
    boolean isRecommend;
    boolean isFreeExperience;
    private final Refreshable refreshable;

    public PlanLearningAdapter(@NonNull Fragment fragment, boolean isRecommend, boolean isFreeExperience, String subjectCode, List<SubjectTagBean> tagList, Refreshable refreshable) {
        super(fragment);
        this.tags = tagList;
        this.subjectCode = subjectCode;
        this.isRecommend = isRecommend;
        this.isFreeExperience = isFreeExperience;
        this.refreshable = refreshable;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        PlanLearningListFragment planLearningListFragment = new PlanLearningListFragment();
        // The callback is set directly on the fragment object and is not part of the arguments
        // bundle.
        planLearningListFragment.setCallback(refreshable);
        Bundle bundle = new Bundle();
        bundle.putBoolean("isRecommend", isRecommend);
        // The key is spelled "isFreeExprience", so the fragment must read it with that same
        // spelling.
        bundle.putBoolean("isFreeExprience", isFreeExperience);
        bundle.putString("subjectCode", subjectCode);
        // The whole tag at this position is stored as a Parcelable under "specificList".
        bundle.putParcelable("specificList", tags.get(position));
        // Logs the tag name and the size of its specific list only when the tag and that list are
        // non-null.
        if (!ListUtils2.isEmpty(tags) && tags.size() > position && tags.get(position) != null && tags.get(position).getSpecificList() != null)
            LogWriter.code("planList specificlist empty: " + "tagname" + tags.get(position).getTagName() + "  size= " + tags.get(position).getSpecificList().size());
        planLearningListFragment.setArguments(bundle);
        return planLearningListFragment;
    }

    @Override
    public int getItemCount() {
        return tags == null ? 0 : tags.size();
    }
}
