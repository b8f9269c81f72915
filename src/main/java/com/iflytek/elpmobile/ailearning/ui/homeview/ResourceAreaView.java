/*
 * Builds a home-screen header section with two swipeable tabs, a week-pick page and an exam-paper
 * page, whose titles can be overridden by the JSON in mOtherInfo. initView inflates the layout and
 * finds the indicator and the pager. setFragmentManager must come after initView, since initPages
 * and initNavigator use those views to create the fragments, the pager adapter and the tab strip.
 * titleInfos is read by both the pager adapter and the navigator adapter. Refresh, message and
 * destroy calls are passed on to the fragments, which stay null until setFragmentManager runs.
 */
package com.iflytek.elpmobile.ailearning.ui.homeview;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.iflytek.app.zxcorelib.widget.homeview.HomeHeaderBaseView;
import com.iflytek.elpmobile.ailearning.ui.homeview.exampaper.ExamPaperFragment;
import com.iflytek.elpmobile.ailearning.ui.homeview.weekpick.WeekPickFragment;
import com.iflytek.elpmobile.framework.codes.EmbeddingPointReporter;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.ui.coursehomepage.AutoHeightViewPager;
import com.iflytek.elpmobile.pocket.ui.utils.CommonUtils;
import com.iflytek.elpmobile.pocket.ui.utils.ListUtils2;
import com.iflytek.elpmobile.pocket.ui.widget.ScaleTransitionPagerTitleView;

import java.util.ArrayList;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

import org.json.JSONException;
import org.json.JSONObject;

public class ResourceAreaView extends HomeHeaderBaseView {

    /**
     * Created in initPages and null before setFragmentManager, so every method that passes calls
     * on checks them first.
     */
    private WeekPickFragment weekPickFragment;
    private ExamPaperFragment examPaperFragment;

    private MagicIndicator magicIndicator;
    private CommonNavigator commonNavigator;
    private AutoHeightViewPager viewPager;
    private ResourcePagerAdapter pagerAdapter;
    /**
     * Replaced in initPages by the list both adapters read, so both tab count and page count
     * follow its size.
     */
    private ArrayList<IndicatorTitleInfo> titleInfos = new ArrayList<>();

    private FragmentManager fragmentManager;

    public ResourceAreaView(Context context, String otherInfo, String userInfo) {
        super(context, otherInfo, userInfo);
    }

    /**
     * Each JSON key replaces its default only when present and non-empty; if mOtherInfo fails to
     * parse, both defaults stay. For example {"paperTitle":"X"} changes only the second tab to X.
     */
    private void initPages() {
        String tabOneTitle = "每日一题";
        String tabTwoTitle = "期末真题卷";
        try {
            JSONObject jsonObject = new JSONObject(mOtherInfo);
            if (!TextUtils.isEmpty(jsonObject.optString("weekPickTitle"))) {
                tabOneTitle = jsonObject.optString("weekPickTitle");
            }
            if (!TextUtils.isEmpty(jsonObject.optString("paperTitle"))) {
                tabTwoTitle = jsonObject.optString("paperTitle");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        titleInfos = new ArrayList<>();
        weekPickFragment = new WeekPickFragment();
        // The second tab's title is also handed to the exam-paper fragment.
        examPaperFragment =  ExamPaperFragment.newInstance(tabTwoTitle);

        // List order fixes page positions: index 0 is week-pick, index 1 is exam-paper, which
        // onPageSelected relies on.
        titleInfos.add(new IndicatorTitleInfo(weekPickFragment, tabOneTitle));
        titleInfos.add(new IndicatorTitleInfo(examPaperFragment, tabTwoTitle));

        pagerAdapter = new ResourcePagerAdapter(fragmentManager, titleInfos);
        viewPager.setAdapter(pagerAdapter);
    }

    private void initNavigator() {
        commonNavigator.setLeftPadding((int) getResources().getDimension(R.dimen.px12));
        commonNavigator.setRightPadding((int) getResources().getDimension(R.dimen.px12));
        CommonNavigatorAdapter commonNavigatorAdapter = new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titleInfos.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                IPagerIndicator indicator = CommonUtils.getAiLinePagerIndicator(context);
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ScaleTransitionPagerTitleView simplePagerTitleView = new ScaleTransitionPagerTitleView(context);
                CommonUtils.setAiSimplePagerTitleView(simplePagerTitleView);
                simplePagerTitleView.setText(titleInfos.get(index).getTitle());
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Reports the tapped title only while the index is still within
                        // titleInfos, but switches pages either way.
                        if (!ListUtils2.isEmpty(titleInfos) && titleInfos.size() > index) {
                            EmbeddingPointReporter.reportHomeTab(titleInfos.get(index).getTitle());
                        }
                        viewPager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }
        };
        commonNavigator.setAdapter(commonNavigatorAdapter);
        magicIndicator.setNavigator(commonNavigator);
        // Keeps the tab strip's selection and scrolling in step with the pager's swipes.
        net.lucode.hackware.magicindicator.ViewPagerHelper.bind(magicIndicator, viewPager);
        // Keeps every page alive once built, here 2, replacing the limit set in initView; it reads
        // pagerAdapter, so initPages must run first.
        viewPager.setOffscreenPageLimit(pagerAdapter.getCount());
    }

    @Override
    public void initView() {
        LayoutInflater.from(mContext).inflate(R.layout.head_home_resource_area_view, this);

        magicIndicator = findViewById(R.id.resource_indicator);
        commonNavigator = new CommonNavigator(mContext);

        viewPager = findViewById(R.id.resource_viewpager);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Position 1 is the exam-paper page, so its data loads when that tab is selected
                // rather than at creation.
                if (position == 1) {
                    examPaperFragment.initData();
                }
                // Lays the pager out again after each page change so its height can be measured
                // for the new page.
                viewPager.requestLayout();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // ViewPager raises any limit below 1 to 1; the working limit is set later in
        // initNavigator.
        viewPager.setOffscreenPageLimit(0);
    }

    @Override
    public void initData() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onDestory() {
        // Calls each existing fragment's onDestroy directly, then drops the fragment manager
        // reference.
        if (weekPickFragment != null) {
            weekPickFragment.onDestroy();
        }
        if (examPaperFragment != null) {
            examPaperFragment.onDestroy();
        }
        fragmentManager = null;
    }

    @Override
    public void onMessageMsg(Message msg) {
        switch (msg.what) {
            // Only message 60002 acts, refreshing just the week-pick page; other codes are
            // ignored.
            case 60002: {
                if(weekPickFragment != null) {
                    weekPickFragment.onRefresh();
                }
            }
            break;
            default: {
            }
            break;
        }
    }

    @Override
    public void onRefresh() {
        if(examPaperFragment != null) {
            examPaperFragment.onRefresh();
        }
        if(weekPickFragment != null) {
            weekPickFragment.onRefresh();
        }
    }

    /**
     * Pages are built before the navigator because initNavigator reads pagerAdapter's count.
     */
    public void setFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
        initPages();
        initNavigator();
    }
}
