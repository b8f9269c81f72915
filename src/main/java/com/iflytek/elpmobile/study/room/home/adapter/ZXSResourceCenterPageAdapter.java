/*
 * Feeds a ViewPager one RCSubjectFragment per SubjectInfo, each receiving its subject as the
 * serializable "subjectInfo" argument. setSubjects copies the given list into a
 * CopyOnWriteArrayList, so later changes to the caller's list do not reach the pager, and
 * POSITION_NONE makes every notify rebuild all pages.
 */
package com.iflytek.elpmobile.study.room.home.adapter;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.iflytek.elpmobile.study.room.home.fragment.RCSubjectFragment;
import com.iflytek.elpmobile.study.room.home.modle.SubjectInfo;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ZXSResourceCenterPageAdapter extends FragmentStatePagerAdapter {

    private List<SubjectInfo> subjects = new CopyOnWriteArrayList<>();

    public ZXSResourceCenterPageAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setSubjects(List<SubjectInfo> subjectInfos) {
        try {
            // A null list makes the copy throw NullPointerException, which is printed and leaves
            // the previous subjects in place.
            this.subjects = new CopyOnWriteArrayList<>(subjectInfos);
            notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getCount() {
        return subjects.size();
    }

    @Override
    public Fragment getItem(int position) {
        RCSubjectFragment fragment = new RCSubjectFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("subjectInfo", subjects.get(position));
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }
}
