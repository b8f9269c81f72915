/*
 * Hosts four order-list tabs, each an OrderListFragment whose "orderType" argument is an
 * OrderStatus, or null for the all tab. onCreateActivity resets a stored refund flag and asks a
 * repository to load it, binds the views, builds the fragments and pager adapter, then wires a
 * MagicIndicator navigator to the ViewPager. initIndicator depends on pagerAdapter, which
 * initFragments creates. Tapping a tab switches the page and reports an analytics event. onMessage
 * forwards messages with codes 7011, 7012 and 7013 to all four fragments.
 */
package com.iflytek.elpmobile.pocket.ui.order.list.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.iflytek.elpmobile.framework.analytics.LogInfoClient;
import com.iflytek.elpmobile.framework.analytics.LogModule;
import com.iflytek.elpmobile.framework.ui.base2.BaseFragmentActivity;
import com.iflytek.elpmobile.framework.utils.PreferenceUtils;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.ui.order.chengecourse.model.ChangeCourseRepository;
import com.iflytek.elpmobile.pocket.ui.order.list.model.IndicatorTitleInfo;
import com.iflytek.elpmobile.pocket.ui.order.list.model.OrderStatus;
import com.iflytek.elpmobile.pocket.ui.utils.CommonUtils;
import com.iflytek.elpmobile.pocket.ui.widget.ScaleTransitionPagerTitleView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

/**
 * 描述：订单列表Activity
 */

public class NewOrderListActivity extends BaseFragmentActivity {

    private MagicIndicator indicator;
    private CommonNavigator navigator;
    private ViewPager viewPager;

    private OrderPagerAdapter pagerAdapter = null;
    /**
     * Holds one entry per tab in display order. The pager adapter, the navigator's count and the
     * tab texts all read this same list, so they stay aligned.
     */
    private ArrayList<IndicatorTitleInfo> titles = new ArrayList<IndicatorTitleInfo>();

    /**
     * The four fragments are kept as fields so that dispatchMessage can reach them directly.
     */
    private OrderListFragment allFragment;
    private OrderListFragment unpaidFragment;
    private OrderListFragment paidFragment;
    private OrderListFragment canceledFragment;

    public static void launch(Context context) {
        if (context != null) {
            Intent intent = new Intent();
            intent.setClass(context, NewOrderListActivity.class);
            context.startActivity(intent);
        }
    }

    /**
     * Requires viewPager, which initView binds. The order of the titles.add calls fixes the tab
     * indexes: 0 is all, 1 unpaid, 2 paid, 3 cancelled.
     */
    private void initFragments() {

        allFragment = new OrderListFragment();
        Bundle bundleAll = new Bundle();
        // The all tab receives null, matching the null status in its title entry.
        bundleAll.putSerializable("orderType", null);
        allFragment.setArguments(bundleAll);

        unpaidFragment = new OrderListFragment();
        Bundle bundleUnpaid = new Bundle();
        bundleUnpaid.putSerializable("orderType", OrderStatus.UNPAID);
        unpaidFragment.setArguments(bundleUnpaid);

        paidFragment = new OrderListFragment();
        Bundle bundlePaid = new Bundle();
        bundlePaid.putSerializable("orderType", OrderStatus.FINISHED);
        paidFragment.setArguments(bundlePaid);

        canceledFragment = new OrderListFragment();
        Bundle bundleCanceled = new Bundle();
        bundleCanceled.putSerializable("orderType", OrderStatus.CANCEL);
        canceledFragment.setArguments(bundleCanceled);

        titles.add(new IndicatorTitleInfo(allFragment, "全部", null));
        titles.add(new IndicatorTitleInfo(unpaidFragment, "待支付", OrderStatus.UNPAID));
        titles.add(new IndicatorTitleInfo(paidFragment, "已支付", OrderStatus.FINISHED));
        titles.add(new IndicatorTitleInfo(canceledFragment, "已取消", OrderStatus.CANCEL));

        pagerAdapter = new OrderPagerAdapter(getSupportFragmentManager(), titles);
        viewPager.setAdapter(pagerAdapter);
    }

    /**
     * Writes false to the stored refund flag before the repository loads it, so the stored value
     * starts from false each time this screen is created.
     */
    private void initRefundStatus() {
        PreferenceUtils.putBoolean2("key_pocket_refund_gray_status", Boolean.FALSE);
        ChangeCourseRepository repository = new ChangeCourseRepository();
        repository.loadRefundGrayStatus(NewOrderListActivity.this);
    }

    private void initIndicator() {

        navigator.setLeftPadding(((int) getResources().getDimension(R.dimen.px12)));
        navigator.setRightPadding(((int) getResources().getDimension(R.dimen.px12)));

        navigator.setAdapter(new CommonNavigatorAdapter() {
            // The navigator builds one title view for each entry in titles.
            @Override
            public int getCount() {
                return titles.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                return CommonUtils.getNormalLinePagerIndicator(context);
            }

            // index is final so that the click listener can capture it to pick the page and the
            // analytics tab name.
            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ScaleTransitionPagerTitleView scaleTransitionPagerTitleView = new ScaleTransitionPagerTitleView(context);
                CommonUtils.setNormalSimplePagerTitleView(scaleTransitionPagerTitleView);
                scaleTransitionPagerTitleView.setText(titles.get(index).getTitle());
                scaleTransitionPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewPager.setCurrentItem(index);
                        reportTabClick(index);
                    }
                });
                return scaleTransitionPagerTitleView;
            }
        });
        indicator.setNavigator(navigator);
        ViewPagerHelper.bind(indicator, viewPager);
        // The offscreen limit is set to the adapter count (4), so every page stays attached
        // instead of being recreated as the user swipes.
        viewPager.setOffscreenPageLimit(pagerAdapter.getCount());

    }

    /**
     * Sends the same Message object to each fragment that has been created, in tab order.
     */
    private void dispatchMessage(Message message) {
        if (allFragment != null) {
            allFragment.onMessage(message);
        }
        if (unpaidFragment != null) {
            unpaidFragment.onMessage(message);
        }
        if (paidFragment != null) {
            paidFragment.onMessage(message);
        }
        if (canceledFragment != null) {
            canceledFragment.onMessage(message);
        }
    }

    /**
     * Any exception is swallowed, so a logging failure never blocks the tab switch that has
     * already happened.
     */
    private void reportTabClick(int index) {
        try {
            Map<String, String> map = new HashMap<String, String>();
            map.put("tab", titles.get(index).getTitle());
            LogInfoClient.getInstance().report(LogModule.Module.ORDER_LIST.moduleName, "1001", map);
        } catch (Exception e) {

        }
    }

    private void initView() {
        indicator = (MagicIndicator) findViewById(R.id.order_indicator);
        navigator = new CommonNavigator(this);
        viewPager = (ViewPager) findViewById(R.id.order_state_content);
    }

    /**
     * The order of these calls is required: views before fragments, and fragments before the
     * indicator, because initIndicator reads pagerAdapter.
     */
    @Override
    public void onCreateActivity(Bundle arg0) {
        setContentView(R.layout.pocket_activity_rq_all_order_list);
        initRefundStatus();
        initView();
        initFragments();
        initIndicator();

    }

    @Override
    public void onDestroyActivity() {

    }

    @Override
    public void onFragmentMessage(int arg0, Object... arg1) {

    }

    /**
     * Returns false for every message, including the ones it forwards.
     */
    @Override
    public boolean onMessage(Message message) {
        switch (message.what) {
            case 7011:
            case 7012:
            case 7013:
                dispatchMessage(message);
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public void onPauseActivity() {

    }

    @Override
    public void onResumeActivity() {

    }
}
