/*
 * Hosts one ExamPaperDetailsFragment per subject of an exam in a ViewPager with a tab strip.
 * onFragmentCreate reads the exam info, the selected subject id and the base URL, then copies the
 * exam's subject list without its "00" entry. On the first view creation, initData builds the
 * child fragments, each carrying its subject, the URL and the exam-wide forbid flag. It wraps them
 * in Menu entries for a FragmentStatePagerAdapter and opens the tab of the selected subject. Pager
 * positions and mSubjectInfos share indexes, which getCurrentSelectSubjectExamInfo relies on.
 */
package com.iflytek.elpmobile.paper.ui.exam.fragment;

import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.framework.ui.base2.BaseFragment;
import com.iflytek.elpmobile.framework.ui.widget.ControlScrollViewPager;
import com.iflytek.elpmobile.framework.ui.widget.PagerSlidingTabStrip;
import com.iflytek.elpmobile.framework.utils.logger.Logger;
import com.iflytek.elpmobile.paper.grade.http.bean.SingleSubjectExamInfo;
import com.iflytek.elpmobile.paper.grade.http.bean.WholeExamInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ExamPaperFragment extends BaseFragment implements ViewPager.OnPageChangeListener {

    public static final String KEY_ISFORBID_ORIGIN_PAPER = "ISFORBID_ORIGIN_PAPER";

    public static final String KEY_SUBJECT = "KEY_SUBJECT";

    public static final String KEY_URL = "KEY_URL";

    private View mRootView;
    private PagerSlidingTabStrip mSlidingTabs;
    private ControlScrollViewPager mViewPager;
    private TabFragmentAdapter mAdapter;
    /**
     * One entry per subject, in mSubjectInfos order.
     */
    private List<ExamPaperDetailsFragment> mFragments = new ArrayList<>();
    protected WholeExamInfo mExamInfo;                  //当前名称试卷

    protected List<SingleSubjectExamInfo> mSubjectInfos; //当前考试中的所有科目的试卷

    /**
     * Compared with subject codes to choose the starting tab.
     */
    private String mSelectedSubjectId; //需要显示的科目Id

    private String mUrl = "";

    @Override
    public void onFragmentCreate(Bundle bundle) {
        Bundle arguments = getArguments();
        // The arguments are read without a null check, so they must be set before this fragment is
        // created.
        mExamInfo = (WholeExamInfo) arguments.getSerializable("examInfo");
        // Must come after mExamInfo is assigned, because the copy reads it.
        mSubjectInfos = removeAllSubjectAndCopy();
        mSelectedSubjectId = arguments.getString("selectedSubjectId");
        mUrl = getArguments().getString(KEY_URL);
    }

    @Override
    public void onFragmentPause() {

    }

    @Override
    public void onFragmentDestroy() {

    }

    @Override
    public void onFragmentResume() {

    }

    @Override
    public View onFragmentDestroyView() {
        return null;
    }

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container,
                                     Bundle savedInstanceState) {
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.paper_fragment_exam_paper, container, false);
            initialize();
        }
        ViewGroup viewGroup = (ViewGroup) mRootView.getParent();
        if (viewGroup != null) {
            viewGroup.removeView(mRootView);
        }
        return mRootView;
    }

    private void initialize() {
        initViews();
        initData();
    }

    private void initViews() {
        mSlidingTabs = (PagerSlidingTabStrip) mRootView.findViewById(R.id.pager_tab_strip);
        mViewPager = (ControlScrollViewPager) mRootView.findViewById(R.id.view_pager);
        mViewPager.addOnPageChangeListener(this);
        mViewPager.setScrollble(false);
    }

    private void initData() {
        // A null or empty subject list leaves the pager without an adapter and shows no tabs.
        if (mSubjectInfos != null && mSubjectInfos.size() > 0) {
            List<Menu> menus = new ArrayList<>();
            for (SingleSubjectExamInfo subjectExamInfo : mSubjectInfos) {
                ExamPaperDetailsFragment paperDetailsFragment = new ExamPaperDetailsFragment();
                Bundle bundle = new Bundle();
                bundle.putSerializable(KEY_SUBJECT, subjectExamInfo);
                bundle.putString(KEY_URL, mUrl);
                // Every subject gets the same forbid flag; missing flags count as not forbidden.
                if (mExamInfo.getForbidFlags() != null) {
                    bundle.putBoolean(KEY_ISFORBID_ORIGIN_PAPER,
                            mExamInfo.getForbidFlags().isForbid_Origin_Paper());
                } else {
                    bundle.putBoolean(KEY_ISFORBID_ORIGIN_PAPER, false);
                }
                paperDetailsFragment.setArguments(bundle);
                menus.add(new Menu(paperDetailsFragment,
                        subjectExamInfo.getSubjectName(), subjectExamInfo.getSubjectCode()));
                mFragments.add(paperDetailsFragment);
            }
            // The child fragment manager makes the pages belong to this fragment.
            mAdapter = new TabFragmentAdapter(getChildFragmentManager(), menus);
            mViewPager.setAdapter(mAdapter);
            // The strip is bound to the pager before the position is set, so both show the same
            // selected tab.
            mSlidingTabs.setViewPager(mViewPager);
            int currentPaperIndex = getDisplaySubjectPaperIndex();
            mViewPager.setCurrentItem(currentPaperIndex);
            mSlidingTabs.setSelectedPosition(currentPaperIndex);
        }
    }

    /**
     * Example: selected "03" and codes ["01","03"] give 1; an empty, missing or unmatched id falls
     * back to 0.
     */
    private int getDisplaySubjectPaperIndex() {
        for (int i = 0; i < mSubjectInfos.size(); i++) {
            if (!TextUtils.isEmpty(mSelectedSubjectId) && mSelectedSubjectId.equals(mSubjectInfos.get(i).getSubjectCode())) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Pairs a page fragment with its tab title; subjectCode is stored alongside.
     */
    private class Menu {
        public Fragment fragment;
        public String title;
        public String subjectCode;

        public Menu(Fragment fragment, String title, String subjectCode) {
            this.fragment = fragment;
            this.title = title;
            this.subjectCode = subjectCode;
        }
    }

    /**
     * Hands out the fragment instances built in initData instead of creating new ones, so each
     * page keeps the arguments set there.
     */
    private class TabFragmentAdapter extends FragmentStatePagerAdapter {
        private List<Menu> menus = new ArrayList<>();
        FragmentManager fm;

        public TabFragmentAdapter(FragmentManager fm, List<Menu> menus) {
            super(fm);
            this.menus = menus;
            this.fm = fm;
        }

        @Override
        public int getCount() {
            return menus.size();
        }

        @Override
        public Fragment getItem(int position) {
            return menus.get(position).fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return menus.get(position).title;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager treat every page as changed on each
            // notifyDataSetChanged and rebuild it.
            return POSITION_NONE;
        }

        @Override
        public Parcelable saveState() {
            // Returning null means the pager saves no page state for later restoration.
            return null;
        }

        @Override
        public void finishUpdate(ViewGroup container) {
            // A NullPointerException from the base finishUpdate is caught and logged instead of
            // propagating.
            try {
                super.finishUpdate(container);
            } catch (NullPointerException nullPointer) {
                Logger.g("RecommendPracticeFragment",
                        "Catch the NullPointerException in FragmentPagerAdapter.finishUpdate");
            }
        }
    }

    /**
     * 将全科删除并获取一份和mSubjectInfos一样的科目集合
     * 当考试只有全科一个的时候，不添加到mSubjectInfos集合中
     *
     * @return 剩余科目列表
     */
    private ArrayList<SingleSubjectExamInfo> removeAllSubjectAndCopy() {
        // Returns null when mExamInfo is null. Otherwise the break stops after the first "00"
        // entry, so any later ones stay. getSubjectCode is dereferenced for each entry up to that
        // point.
        if (mExamInfo != null) {
            ArrayList<SingleSubjectExamInfo> list = new ArrayList<>();//需要一个新的list，否则会把mExamInfo里面的也删除掉
            list.addAll(mExamInfo.getSubjectScores());
            Iterator<SingleSubjectExamInfo> iterator = list.iterator();
            while (iterator.hasNext()) {
                SingleSubjectExamInfo singleSubjectExamInfo = iterator.next();
                if (singleSubjectExamInfo.getSubjectCode().equals("00")) {
                    iterator.remove();
                    break;
                }
            }
            return list;
        }
        return null;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    public SingleSubjectExamInfo getCurrentSelectSubjectExamInfo() {
        // Returns null before the view exists or when there are no subjects. Otherwise the pager
        // index maps straight onto mSubjectInfos, because pages were built in that order.
        if (mViewPager != null && mSubjectInfos != null && mSubjectInfos.size() != 0) {
            int index = mViewPager.getCurrentItem();
            return mSubjectInfos.get(index);
        }
        return null;
    }
}
