/*
 * Shows one tab per subject, each backed by an EnhanceVolumeListFragment, in a ViewPager paired
 * with a PagerSlidingTabStrip. The subjects come in through the constructor. An optional
 * "subjectCode" argument picks the first tab to show. Selecting a page asks that child to refresh
 * without forcing a reload, while refreshCurrentFragment forces one. Messages passed to this
 * fragment are forwarded to every child.
 */
package com.iflytek.elpmobile.paper.ui.learningresource.fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.framework.ui.base2.BaseFragment;
import com.iflytek.elpmobile.framework.ui.widget.PagerSlidingTabStrip;
import com.iflytek.elpmobile.paper.ui.exam.ZhixuebaoWholeAdapter;
import com.iflytek.elpmobile.paper.ui.learningresource.model.SubjectBean;

import java.util.ArrayList;

/**
 * 分科目的 学科和对应的试卷List
 */
@SuppressLint("ValidFragment")
public class TabVolumeFragment extends BaseFragment {
    /**
     * The view is inflated once and reused. fragments and the tab titles share the same indices as
     * subjects.
     */
    private View rootView;
    private PagerSlidingTabStrip tabStrip;
    private ViewPager viewPager;
    private ArrayList<BaseFragment> fragments = new ArrayList<>();
    private ArrayList<SubjectBean> subjects;


    /**
     * When Android recreates the fragment through this constructor, subjects stays null and
     * initView builds no tabs.
     */
    public TabVolumeFragment() {
    }

    public TabVolumeFragment(ArrayList<SubjectBean> subjects) {
        super();
        this.subjects = subjects;
    }

    @Override
    public void onFragmentCreate(Bundle savedInstanceState) {

    }

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.tab_volume_fragment, container, false);
            initView();
        }

        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public View onFragmentDestroyView() {
        return null;
    }

    @Override
    public void onFragmentResume() {

    }

    @Override
    public void onFragmentPause() {

    }

    @Override
    public void onFragmentDestroy() {

    }

    @Override
    public void onMessageMsg(Message paramMessage) {
        // Forwards each message to every child page, whether or not it is visible.
        for (BaseFragment fragment : fragments) {
            fragment.onMessageMsg(paramMessage);
        }
    }


    private void initView() {
        tabStrip = rootView.findViewById(R.id.pager_tab_strip);
        viewPager = rootView.findViewById(R.id.exam_viewpager);

        tabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Selecting a page only asks it to refresh without a forced reload, which is the
                // false flag.
                setChildVisible(position, false);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });


        if (subjects != null) {
            String[] titles = new String[subjects.size()];
            for (SubjectBean subjectBean : subjects) {
                // indexOf gives the slot in the title array and the position passed to the child,
                // so titles and fragments stay aligned.
                int index = subjects.indexOf(subjectBean);
                titles[index] = subjectBean.getName();
                EnhanceVolumeListFragment fragment = new EnhanceVolumeListFragment(subjectBean, index);
                fragments.add(fragment);
            }

            ZhixuebaoWholeAdapter adapter = new ZhixuebaoWholeAdapter(getChildFragmentManager(), fragments, titles);
            viewPager.setAdapter(adapter);
            tabStrip.setViewPager(viewPager);

            Bundle bundle = getArguments();
            if (bundle != null) {
                String subjectCode = bundle.getString("subjectCode");
                if (!TextUtils.isEmpty(subjectCode)) {
                    int position = findSubjectIndex(subjectCode);
                    // Position 0 is both the first subject and the not-found result, so no jump is
                    // made for it and the pager stays on its initial item.
                    if (position != 0) {
                        viewPager.setCurrentItem(position);
                        tabStrip.setSelectedPosition(position);
                    }
                }
            }
        }
    }

    /**
     * Compares codes in order and returns the first match, or 0 when none match. It calls getCode
     * on each subject, so every subject must have a non-null code.
     */
    private int findSubjectIndex(String subjectCode) {
        for (int i=0; i<subjects.size(); i++) {
            SubjectBean subject = subjects.get(i);
            if (subject.getCode().equals(subjectCode)) {
                return i;
            }
        }
        return 0;
    }



    /**
     * Positions outside the list are ignored. The cast holds because initView only adds
     * EnhanceVolumeListFragment instances to fragments.
     */
    private void setChildVisible(int position, boolean isRefresh) {
        if (position < fragments.size()) {
            Fragment fragment = fragments.get(position);
            if (fragment != null) {
                EnhanceVolumeListFragment volumeFragment = (EnhanceVolumeListFragment) fragment;
                volumeFragment.refreshData(isRefresh);
            }
        }
    }

    /**
     * Returns -1 before the view, and so the pager, has been created.
     */
    public int getCurrentPosition() {
        if (viewPager != null) {
            return viewPager.getCurrentItem();
        }
        return -1;
    }

    /**
     * Forces a reload of the visible page. It does nothing until the pager exists.
     */
    protected void refreshCurrentFragment() {
        if (viewPager != null) {
            setChildVisible(viewPager.getCurrentItem(), true);
        }
    }
}
