/*
 * Builds a voucher screen with three tabs, each a VoucherListFragment given an integer type code
 * through its arguments. A single list of VoucherType entries feeds both the VoucherPagerAdapter
 * behind the ViewPager and the CommonNavigator adapter behind the MagicIndicator tab strip, so tab
 * titles and pages share positions. onCreate must run initView, initPager and initIndicator in
 * that order: initPager needs the ViewPager found by initView, and initIndicator reads the list
 * and adapter that initPager fills. Tapping a title switches the page and reports an analytics
 * event carrying that title.
 */
package com.iflytek.elpmobile.ailearning.ui.wallet.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.iflytek.elpmobile.ailearning.R;
import com.iflytek.elpmobile.ailearning.ui.wallet.VoucherActivityContract;
import com.iflytek.elpmobile.ailearning.ui.wallet.model.VoucherPagerAdapter;
import com.iflytek.elpmobile.ailearning.ui.wallet.model.VoucherType;
import com.iflytek.elpmobile.ailearning.ui.wallet.presenter.VoucherActivityPresenterImpl;
import com.iflytek.elpmobile.framework.analytics.LogInfoClient;
import com.iflytek.elpmobile.framework.analytics.LogModule;
import com.iflytek.elpmobile.framework.mvp.MvpActivity;
import com.iflytek.elpmobile.pocket.ui.utils.CommonUtils;
import com.iflytek.elpmobile.pocket.ui.widget.ScaleTransitionPagerTitleView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

public class VoucherActivity extends MvpActivity<VoucherActivityContract.VoucherActivityView, VoucherActivityContract.VoucherActivityPresenter> implements VoucherActivityContract.VoucherActivityView {

    /**
     * Both adapters index this list, so its order sets both tab order and page order. It is filled
     * once, in initPager.
     */
    List<VoucherType> voucherTypes = new ArrayList<>();
    private MagicIndicator magicIndicator;
    private CommonNavigator commonNavigator;
    private ViewPager contentViewPager;
    private VoucherPagerAdapter pagerAdapter;

    private void initView() {
        magicIndicator = (MagicIndicator) findViewById(R.id.voucher_indicator);
        // The navigator is only created here. It is configured and attached to the indicator in
        // initIndicator.
        commonNavigator = new CommonNavigator(this);
        contentViewPager = (ViewPager) findViewById(R.id.voucher_state_content);
    }

    private void initPager() {
        Fragment notUseFragment = new VoucherListFragment();
        Bundle bundle1 = new Bundle();
        // The fragment reads this value back with Bundle.getInt. That works because the boxed
        // value stored here is an Integer.
        bundle1.putSerializable("voucher_type", 1);
        notUseFragment.setArguments(bundle1);

        Fragment alreadyUseFragment = new VoucherListFragment();
        Bundle bundle2 = new Bundle();
        bundle2.putSerializable("voucher_type", 2);
        alreadyUseFragment.setArguments(bundle2);

        Fragment expireFragment = new VoucherListFragment();
        Bundle bundle3 = new Bundle();
        bundle3.putSerializable("voucher_type", 0);
        expireFragment.setArguments(bundle3);

        // Positions 0, 1 and 2 carry type codes 1, 2 and 0. Each code is the same one put into
        // that fragment's arguments, so title and list content stay paired.
        voucherTypes.add(new VoucherType(notUseFragment, "未使用", 1));
        voucherTypes.add(new VoucherType(alreadyUseFragment, "已使用", 2));
        voucherTypes.add(new VoucherType(expireFragment, "已过期", 0));

        pagerAdapter = new VoucherPagerAdapter(getSupportFragmentManager(), voucherTypes);
        contentViewPager.setAdapter(pagerAdapter);

    }

    private void initIndicator() {
        commonNavigator.setLeftPadding((int) getResources().getDimension(R.dimen.px12));
        commonNavigator.setRightPadding((int) getResources().getDimension(R.dimen.px12));
        // The adapter reads count and titles from voucherTypes on each call, so it reflects
        // whatever the list holds when the navigator builds its views.
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return voucherTypes.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                return CommonUtils.getNormalLinePagerIndicator(context);
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ScaleTransitionPagerTitleView titleView = new ScaleTransitionPagerTitleView(context);
                CommonUtils.setNormalSimplePagerTitleView(titleView);
                titleView.setText(voucherTypes.get(index).title);
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        contentViewPager.setCurrentItem(index);
                        // The page switch comes first, so a failure while reporting cannot stop
                        // the tab change.
                        reportTabClick(index);
                    }
                });
                return titleView;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        // Binding keeps the indicator in step with swipes as well as taps. Only taps go through
        // reportTabClick, so swipes are never reported.
        ViewPagerHelper.bind(magicIndicator, contentViewPager);
        // The limit equals the page count, three, so the ViewPager keeps every fragment attached
        // once created. A page is not rebuilt and reloaded when the user moves two tabs away.
        contentViewPager.setOffscreenPageLimit(pagerAdapter.getCount());
    }


    /**
     * Starts the screen with a bare Intent that carries no extras. All tab setup happens in
     * onCreate.
     */
    public static void launch(Context context) {
        Intent intent = new Intent(context, VoucherActivity.class);
        context.startActivity(intent);
    }

    /**
     * Reports the title of the tapped tab under event id "1013" in the APPMINE module. Any
     * exception thrown while building or sending the report is caught here.
     */
    private void reportTabClick(int index) {
        try {
            Map<String, String> map = new HashMap<>();
            map.put("tagName", voucherTypes.get(index).title);
            LogInfoClient.getInstance().report(LogModule.Module.APPMINE.moduleName, "1013", map);
        } catch (Exception e) {
            // reported by the woven ExceptionAspectJ handler
        }
    }

    @NonNull
    @Override
    public VoucherActivityContract.VoucherActivityPresenter createPresenter() {
        return new VoucherActivityPresenterImpl();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voucher);
        initView();
        initPager();
        initIndicator();
    }
}
