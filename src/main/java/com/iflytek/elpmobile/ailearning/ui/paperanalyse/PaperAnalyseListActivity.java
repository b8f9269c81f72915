/*
 * Shows analysed papers on two swipeable pages, one for analyses still running and one for
 * finished ones. Each page is an AnalyseListFragment given its status through a "statusType"
 * argument. A MagicIndicator tab strip above the ViewPager shows one title per page and is bound
 * to it, so taps and swipes stay in step. onCreateActivity must run initView, initFragments and
 * initIndicator in that order, since each uses views or the adapter that the step before creates.
 * A flag passed through launch can open a PaperVipDialog once the pages are set up.
 */
package com.iflytek.elpmobile.ailearning.ui.paperanalyse;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.iflytek.elpmobile.ailearning.ui.paperanalyse.model.AnalyseStatus;
import com.iflytek.elpmobile.ailearning.ui.paperanalyse.model.IndicatorInfo;
import com.iflytek.elpmobile.ailearning.ui.paperanalyse.view.AnalyseListFragment;
import com.iflytek.elpmobile.ailearning.ui.paperanalyse.view.PaperAnalysePagerAdapter;
import com.iflytek.elpmobile.framework.ui.base2.BaseFragmentActivity;
import com.iflytek.elpmobile.framework.ui.widget.HeadView;
import com.iflytek.elpmobile.paper.widget.PaperVipDialog;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.ui.utils.CommonUtils;
import com.iflytek.elpmobile.pocket.ui.widget.ScaleTransitionPagerTitleView;

import java.util.ArrayList;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

public class PaperAnalyseListActivity extends BaseFragmentActivity{
    private ViewPager viewPager;
    private MagicIndicator magicIndicator;
    private CommonNavigator commonNavigator;

    private AnalyseListFragment finishedFragment;
    private AnalyseListFragment unfinishedFragment;

    private PaperAnalysePagerAdapter pagerAdapter;

    /**
     * One entry per page, in page order. The pager adapter and the tab navigator both read this
     * list, so index 0 is the unfinished page and index 1 the finished one.
     */
    private ArrayList<IndicatorInfo> indicatorInfos = new ArrayList<>();

    private void initView(){
        // An empty or missing title from the intent falls back to the fixed default title.
        String headTitle = getIntent().getStringExtra("headTitle");
        HeadView headView=(HeadView)findViewById(R.id.anlays_list_title);
        if (!TextUtils.isEmpty(headTitle)) {
            headView.setHeadTitle(headTitle);
        } else {
            headView.setHeadTitle("试卷分析");
        }
        magicIndicator=findViewById(R.id.order_indicator);
        commonNavigator =new CommonNavigator(this);
        viewPager=findViewById(R.id.order_state_content);
    }

    private void initFragments(){
        unfinishedFragment=new AnalyseListFragment();
        Bundle bundle=new Bundle();
        // Each fragment gets its status as a serializable argument under "statusType".
        bundle.putSerializable("statusType",AnalyseStatus.UNFINISH);
        unfinishedFragment.setArguments(bundle);

        finishedFragment=new AnalyseListFragment();
        Bundle bundle2=new Bundle();
        bundle2.putSerializable("statusType",AnalyseStatus.FINISHED);
        finishedFragment.setArguments(bundle2);

        // The order here sets page order and tab order together, and the titles given here become
        // the tab texts.
        indicatorInfos.add(new IndicatorInfo(unfinishedFragment,"诊断分析中",AnalyseStatus.UNFINISH));
        indicatorInfos.add(new IndicatorInfo(finishedFragment,"诊断分析完成",AnalyseStatus.FINISHED));

        pagerAdapter=new PaperAnalysePagerAdapter(getSupportFragmentManager(),indicatorInfos);
        viewPager.setAdapter(pagerAdapter);
    }

    private void initIndicator(){
        commonNavigator.setLeftPadding((int)getResources().getDimension(R.dimen.px12));
        commonNavigator.setRightPadding((int)getResources().getDimension(R.dimen.px12));
        // Adjust mode makes the titles share the navigator's width instead of scrolling.
        commonNavigator.setAdjustMode(true);

        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // The tab count follows indicatorInfos, so the list must already be filled, which
                // initFragments does first.
                return indicatorInfos.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                IPagerIndicator indicator = CommonUtils.getAiLinePagerIndicator(context);
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ScaleTransitionPagerTitleView simplePagerTitleView = new ScaleTransitionPagerTitleView(context);
                CommonUtils.setAiAnalysePagerTitleView(simplePagerTitleView);
                simplePagerTitleView.setText(indicatorInfos.get(index).getTitle());
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // index is captured per tab, so tapping a title moves the pager to that
                        // tab's page.
                        viewPager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }
        });
        magicIndicator.setNavigator(commonNavigator);

        // Binding lets page scrolls and selections drive the indicator's position.
        ViewPagerHelper.bind(magicIndicator, viewPager);
        // The limit equals the page count, so both pages stay created when switching tabs.
        // pagerAdapter must already exist here, which is why initFragments runs first.
        viewPager.setOffscreenPageLimit(pagerAdapter.getCount());

    }
    @Override
    public void onCreateActivity(Bundle savedInstanceState) {
        setContentView(R.layout.pocket_activity_rq_all_order_list);
        // The flag is read before the views are built, but the dialog is shown only after the
        // pages and tabs are ready.
        boolean IsFromInput = getIntent().getBooleanExtra("isFromInput", false);
        initView();
        initFragments();
        initIndicator();
        if(IsFromInput)
            PaperVipDialog.showDialog(this,getString(R.string.paper_member_opening_reminder),getString(R.string.paper_member_opening_to_study_tip));
    }

    @Override
    public void onResumeActivity() {

    }

    @Override
    public void onPauseActivity() {

    }

    @Override
    public void onDestroyActivity() {

    }

    @Override
    public boolean onMessage(Message msg) {
        return false;
    }

    @Override
    public void onFragmentMessage(int tag, Object... args) {

    }

    /**
     * A null context is ignored. headTitle may be null or empty, and initView then uses the
     * default title.
     */
    public static void launch(Context context, boolean IsFromInput, String headTitle) {
        if (context != null) {
            Intent intent = new Intent(context, PaperAnalyseListActivity.class);
            intent.putExtra("isFromInput",IsFromInput);
            intent.putExtra("headTitle",headTitle);
            context.startActivity(intent);
        }
    }
}
