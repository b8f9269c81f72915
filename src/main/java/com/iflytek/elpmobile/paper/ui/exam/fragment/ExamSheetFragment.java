/*
 * Shows one exam's paper as a pager with one tab per subject. onFragmentCreate reads the exam and
 * the selected subject id from the arguments, and copies the subject list without the all-subject
 * summary entry. The first view creation inflates the layout, clears cached papers and builds one
 * detail fragment per subject, each with its own arguments. These fragments reach a state pager
 * adapter through Menu entries. The pager opens on the selected subject, and
 * getCurrentSelectSubjectExamInfo maps the current page back to mSubjectInfos, which works because
 * pages are built in that list's order.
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
import com.iflytek.elpmobile.framework.utils.DataCache;
import com.iflytek.elpmobile.framework.utils.logger.Logger;
import com.iflytek.elpmobile.paper.grade.http.bean.SingleSubjectExamInfo;
import com.iflytek.elpmobile.paper.grade.http.bean.WholeExamInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 按科目分页展示考卷的Fragment
 */
public class ExamSheetFragment extends BaseFragment implements ViewPager.OnPageChangeListener {

    /**
     * Argument keys written into each detail fragment's bundle; KEY_URL and KEY_ANALYSIS_URL are
     * also read from this fragment's own arguments.
     */
    public static final String KEY_SUBJECT = "KEY_SUBJECT";
    public static final String KEY_URL = "KEY_URL";
    public static final String KEY_ANALYSIS_URL = "KEY_ANALYSIS_URL";
    public static final String KEY_ISFORBID_ORIGIN_PAPER = "ISFORBID_ORIGIN_PAPER";
    private View mRootView;

    private PagerSlidingTabStrip mSlidingTabs;
    private ControlScrollViewPager mViewPager;
    private TabFragmentAdapter mAdapter;
    protected WholeExamInfo mExamInfo;
    protected List<SingleSubjectExamInfo> mSubjectInfos;
    private String mSelectedSubjectId;
    private List<ExamSheetDetailsFragment> mFragments = new ArrayList<>();

    private String mUrl = "";

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is inflated and initialized once per instance, so later calls reuse the
        // same pager and pages instead of rebuilding them.
        if (null == mRootView) {
            mRootView = inflater.inflate(R.layout.paper_fragment_exam_sheet, container, false);
            initialize();
        }
        // A reused root may still be attached to a container from an earlier creation, and a View
        // can have only one parent, so it is detached before being returned.
        ViewGroup parent = (ViewGroup) mRootView.getParent();
        if (parent != null) {
            parent.removeView(mRootView);
        }
        return mRootView;
    }

    @Override
    public void onFragmentCreate(Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        mExamInfo = (WholeExamInfo) bundle.getSerializable("examInfo");
        // Built from mExamInfo, so it must come after the line above; it stays null when the
        // arguments carry no exam info.
        mSubjectInfos = removeAllSubjectAndCopy();
        mSelectedSubjectId = bundle.getString("selectedSubjectId");
        mUrl = getArguments().getString(KEY_URL);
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
    public View onFragmentDestroyView() {
        return null;
    }

    private void initialize() {
        initViews();
        initData();
    }

    /**
     * Removes the DataCache entry keyed by each subject's topic set id, so the detail pages start
     * without a cached paper.
     */
    private void clearPaperCache() {
        if (mSubjectInfos != null && mSubjectInfos.size() > 0) {
            for (SingleSubjectExamInfo singleSubjectExamInfo : mSubjectInfos) {
                DataCache.getInstance(getContext()).remove(singleSubjectExamInfo.getTopicSetId());
            }
        }
    }

    /**
     * Returns the first index whose subject code equals mSelectedSubjectId, or 0 when the id is
     * empty or matches nothing. For codes ["01","02","03"] and a selected id "02", the loop stops
     * at i = 1; for "09" it ends with ret still 0.
     */
    private int getDisplaySubjectPaperIndex() {
        int ret = 0;
        for (int i = 0; i < mSubjectInfos.size(); i++) {
            if (!TextUtils.isEmpty(mSelectedSubjectId) && mSelectedSubjectId.equals(mSubjectInfos.get(i).getSubjectCode())) {
                ret = i;
                break;
            }
        }

        return ret;
    }

    /**
     * Reads mSubjectInfos, mExamInfo and mUrl, which onFragmentCreate fills; with a null or empty
     * subject list no adapter is set and the pager stays empty.
     */
    private void initData() {
        clearPaperCache();
        if (mSubjectInfos != null && mSubjectInfos.size() > 0) {
            List<Menu> menuList = new ArrayList<>();
            Menu menu;
            ExamSheetDetailsFragment examSheetDetailsFragment;
            for (SingleSubjectExamInfo singleSubjectExamInfo : mSubjectInfos) {
                examSheetDetailsFragment = new ExamSheetDetailsFragment();
                Bundle bundle = new Bundle();
                // The analysis url is copied only when the key is present; if the stored value is
                // not a String, the cast fails, the exception is printed, and that page gets no
                // analysis url.
                if (getArguments().containsKey(KEY_ANALYSIS_URL)) {
                    try {
                        String analysisUrl = (String) getArguments().get(KEY_ANALYSIS_URL);
                        bundle.putString(KEY_ANALYSIS_URL, analysisUrl);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
                bundle.putSerializable(KEY_SUBJECT, singleSubjectExamInfo);
                bundle.putString(KEY_URL, mUrl);
                // Defaults to false when the exam carries no forbid flags; the same value goes to
                // every subject page.
                boolean isForbid = false;
                if (null != mExamInfo.getForbidFlags()) {
                    isForbid = mExamInfo.getForbidFlags().isForbid_Origin_Paper();
                }
                bundle.putBoolean(KEY_ISFORBID_ORIGIN_PAPER, isForbid);
                examSheetDetailsFragment.setArguments(bundle);
                // The tab title is the subject name, and the subject code is kept alongside the
                // fragment.
                menu = new Menu(examSheetDetailsFragment, singleSubjectExamInfo.getSubjectName(), singleSubjectExamInfo.getSubjectCode());
                menuList.add(menu);
                mFragments.add(examSheetDetailsFragment);
            }

            // Uses the child fragment manager because the pages live inside this fragment.
            mAdapter = new TabFragmentAdapter(getChildFragmentManager(), menuList);
            mViewPager.setAdapter(mAdapter);

            mSlidingTabs.setViewPager(mViewPager);

            // The selection is set on both the pager and the tab strip so that they show the same
            // subject.
            int displaySubjectPageIndex = getDisplaySubjectPaperIndex();
            mViewPager.setCurrentItem(displaySubjectPageIndex);
            mSlidingTabs.setSelectedPosition(displaySubjectPageIndex);
        }
    }

    private void initViews() {
        mSlidingTabs = (PagerSlidingTabStrip) mRootView.findViewById(R.id.pager_tab_strip);
        mViewPager = (ControlScrollViewPager) mRootView.findViewById(R.id.view_pager);
        mViewPager.addOnPageChangeListener(this);
        mViewPager.setScrollble(false);
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    @Override
    public void onPageSelected(int i) {

    }

    /**
     * Pairs one page fragment with its tab title and subject code.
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
     * Serves the prebuilt fragments in list order, so position i is always the i-th subject.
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
        public void finishUpdate(ViewGroup container) {
            // A NullPointerException thrown by the base class here is logged and swallowed rather
            // than propagated.
            try {
                super.finishUpdate(container);
            } catch (NullPointerException nullPointerException) {
                Logger.log("RecommendPracticeFragment", "Catch the NullPointerException in FragmentPagerAdapter.finishUpdate");
            }
        }

        @Override
        public int getCount() {
            return menus.size();
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the same prebuilt instance each time for a position instead of creating a
            // new one.
            return menus.get(position).fragment;
        }

        public CharSequence getPageTitle(int position) {
            return menus.get(position).title;
        }

        /**
         * Returning null means the pager saves no page state when this fragment's state is saved.
         */
        public Parcelable saveState() {
            return null;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE tells the ViewPager that every page has changed, so a data-set change
            // destroys and re-adds all pages.
            return POSITION_NONE;
        }
    }

    /**
     * Copies the exam's subject scores into a new list, so removing the summary entry leaves the
     * exam's own list unchanged; returns null when there is no exam info.
     */
    private ArrayList<SingleSubjectExamInfo> removeAllSubjectAndCopy() {
        if (mExamInfo != null) {
            ArrayList<SingleSubjectExamInfo> result = new ArrayList<>();
            result.addAll(mExamInfo.getSubjectScores());
            Iterator<SingleSubjectExamInfo> iterator = result.iterator();
            while (iterator.hasNext()) {
                // "00" 为全科汇总
                if (iterator.next().getSubjectCode().equals("00")) {
                    // Only the first "00" entry is removed, because the loop stops after it.
                    iterator.remove();
                    break;
                }
            }
            return result;
        } else {
            return null;
        }
    }

    /**
     * Returns the subject on the current page, or null before the views exist or when there are no
     * subjects.
     */
    public SingleSubjectExamInfo getCurrentSelectSubjectExamInfo(){
        if(mViewPager!=null&&mSubjectInfos!=null&&mSubjectInfos.size()!=0){
            SingleSubjectExamInfo singleSubjectExamInfo = mSubjectInfos.get(mViewPager.getCurrentItem());
            return singleSubjectExamInfo;
        }
        return null;
    }
}
