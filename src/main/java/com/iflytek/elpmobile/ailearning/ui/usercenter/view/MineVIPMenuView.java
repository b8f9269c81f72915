/*
 * Shows the VIP card: a pager of VIP products with five per page, a dot indicator, a line about
 * subject memberships that are expiring or expired, and a buy or renew label. refresh requests the
 * products. On success the raw list is cached per user; on failure that cached copy is used
 * instead. Both paths end in applyVipData, which rebuilds the pages. setSubjects sets the reminder
 * line and the button label, setVipCenterUrl sets the page that a click opens, and a click also
 * sends a report chosen by the current button label.
 */
package com.iflytek.elpmobile.ailearning.ui.usercenter.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.CacheDiskUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.app.zxcorelib.network.CallbackUtils;
import com.iflytek.app.zxcorelib.plugactivator.ProductTag;
import com.iflytek.app.zxcorelib.plugactivator.modle.UrlParamInfo;
import com.iflytek.app.zxcorelib.plugactivator.PlugManager;
import com.iflytek.elpmobile.ailearning.AppEngine;
import com.iflytek.elpmobile.ailearning.R;
import com.iflytek.elpmobile.ailearning.ui.usercenter.adapter.VipPagerAdapter;
import com.iflytek.elpmobile.ailearning.ui.usercenter.model.RemindSubjects;
import com.iflytek.elpmobile.ailearning.ui.usercenter.model.VipPageInfo;
import com.iflytek.elpmobile.ailearning.ui.usercenter.model.VipProductInfo;
import com.iflytek.elpmobile.ailearning.ui.usercenter.model.VipSubjectInfo;
import com.iflytek.elpmobile.framework.codes.EmbeddingPointReporter;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.ui.widget.indicator.IndicatorView;
import com.iflytek.elpmobile.framework.utils.ViewUtils2;
import com.iflytek.elpmobile.pocket.ui.utils.ListUtils2;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MineVIPMenuView extends LinearLayout implements View.OnClickListener {
    /**
     * Most products on one page; e.g. 12 products make pages of 5, 5 and 2.
     */
    private static final int PAGE_SIZE = 5;
    /**
     * Within this cache the key combines the user id with vipCenter, so each user has their own
     * cached list.
     */
    private final String cacheName = "mine_vip_cache"; // 保存的cacheName

    private IndicatorView indicatorView; // viewpager 底部指示器
    private LinearLayout vipLayout;
    private TextView buyButton;
    private ViewPager viewPager;
    private VipPagerAdapter pagerAdapter;

    private MarqueTextView subjectsView;

    private ArrayList<VipProductInfo> productList;
    /**
     * Starts empty and is cleared and refilled in place by applyVipData, so the adapter keeps
     * receiving this same list object.
     */
    private ArrayList<VipPageInfo> pageList = new ArrayList<>();

    private RemindSubjects subjects;

    /**
     * Clicks on the card do nothing until this is set to a non-empty value.
     */
    private String vipCenterUrl = null;

    public MineVIPMenuView(Context context) {
        this(context, null);
    }

    public MineVIPMenuView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        setOrientation(LinearLayout.VERTICAL);

        View.inflate(context, R.layout.mine_vip_menu_view, this);
        initViews(context);

    }

    private void loadVipCenter() {
        AppEngine.getInstance().getNetworkManager().getHomeCards(
                getContext(),
                new VipCenterCallback()
        );
    }

    /**
     * VIP中心数据请求回调
     */
    private class VipCenterCallback implements NetworkCallbacks.TypedCallback {

        @Override
        public void onSuccess(Object result) {
            // The result is expected to be a JSON string; a result of another type or bad JSON is
            // caught, and the pager stays as it was.
            if (result != null) {
                try {
                    JSONObject jsonObject = new JSONObject((String)result);
                    // A missing vipPrivilegeInfos key gives an empty string, and applyVipData then
                    // clears the pager to zero pages.
                    applyVipData(jsonObject.optString("vipPrivilegeInfos"), false);
                } catch (Exception e) {
                }
            }
        }

        @Override
        public void onFailed(int errCode, String errMsg) {
            try {
                // Falls back to the copy stored by the last successful load for the current user;
                // if nothing is stored, the pager is left unchanged.
                CacheDiskUtils cacheDiskUtils = CacheDiskUtils.getInstance(cacheName);
                String result = cacheDiskUtils.getString(UserManager.getInstance().getUserId() + "vipCenter");
                if (!TextUtils.isEmpty(result)) {
                    // fromCache true stops applyVipData from writing the same data back to the
                    // cache.
                    applyVipData(result, true);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onErrorWithData(int errCode, String errMsg, Object data) {
            CallbackUtils.notifyCallback(this, errCode, errMsg, data);
        }
    }

    private void initViews(Context context) {
        vipLayout = findViewById(R.id.layout_vip);
        ViewUtils2.setBackgroundResource(context, vipLayout, R.drawable.ax_bg_mine_vip_center);
        // 初始化ViewPager
        viewPager = findViewById(R.id.vip_proudct_viewpager);

        indicatorView = findViewById(R.id.vip_indicator);

        subjectsView = findViewById(R.id.tv_subjects);

        buyButton = findViewById(R.id.tv_vip_buy);

        vipLayout.setOnClickListener(this);

        // 初始化ViewPagerAdapter
        pagerAdapter = new VipPagerAdapter(context, vipLayout);

        // 初始化IndicatorView
        indicatorView
                .setNormalStrokeWidth(1)
                .setNormalRadius(2.5f)
                .setSpacing(4f)
                .setSelectedStrokeWidth(1)
                .setSelectedRadius(2.5f)
                .setIndicatorType(1)
                .setNormalColor(context.getResources().getColor(R.color.ax_color_4CDD934C))
                .setSelectedColor(context.getResources().getColor(R.color.ax_color_DD934C));

        // 设置viewPager切换监听器
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            // Keeps the indicator dots in step with the pager; selection is forwarded only while
            // there are pages.
            @Override
            public void onPageSelected(int position) {
                if (!ListUtils2.isEmpty(pageList)) {
                    if (indicatorView != null){
                        indicatorView.onPageSelected(position);
                    }
                }

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (indicatorView != null) {
                    indicatorView.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });


    }

    /**
     * Rebuilds the pager from a JSON array of products: it clears the old lists, parses the data,
     * caches it when it came from the network, splits it into pages and resets the adapter and
     * indicator. Empty data or a failed parse still runs the rebuild and gives zero pages.
     */
    private void applyVipData(String data, boolean fromCache) {
        // 清空列表
        if (productList != null) {
            // Clearing first means a failed parse below leaves an empty list rather than stale
            // products.
            productList.clear();
        }
        if (pageList != null) {
            pageList.clear();
        }

        if (!TextUtils.isEmpty(data)) {
            try {
                //解析json串, productList用于记录VIP商品信息
                Gson gson = new Gson();
                // Replaces productList with a new list; a JSON null gives null here, and page
                // building is then skipped.
                productList = gson.fromJson(data,
                        new TypeToken<List<VipProductInfo>>() {}.getType());

                // The cache is written only after a successful parse and only for network data,
                // with a lifetime of 3600*24 seconds; restoring from the cache does not rewrite
                // the entry.
                if (!fromCache) {
                    //存储数据
                    CacheDiskUtils cacheDiskUtils = CacheDiskUtils.getInstance(cacheName);
                    cacheDiskUtils.put(UserManager.getInstance().getUserId()+"vipCenter", data, 3600*24);
                }
            } catch (Exception e) {
            }
        }

        if (productList != null && pageList != null) {
            //将商品元素封装成分页实体, 每页内最多容纳5个
            // 整页
            for (int i = 0; i < productList.size() / PAGE_SIZE; i++) {
                VipPageInfo pInfo = new VipPageInfo();
                pInfo.setProductList(productList.subList(i * PAGE_SIZE, PAGE_SIZE * (i + 1)));
                pageList.add(pInfo);
            }
            // 半页
            if (productList.size() % PAGE_SIZE != 0) {
                // Remainder page: for 12 products, 12 % 5 = 2, so indices 10 and 11 form a third
                // page; 10 products add none.
                VipPageInfo pInfo = new VipPageInfo();
                pInfo.setProductList(productList.subList((productList.size() / PAGE_SIZE) * PAGE_SIZE, productList.size()));
                pageList.add(pInfo);
            }
        }

        //绑定pagerAdapter
        pagerAdapter.setList(pageList);
        // The adapter is set again on every rebuild so the pager picks up the new page list, and
        // the indicator restarts at page 0.
        viewPager.setAdapter(pagerAdapter);
        //初始化指示器
        indicatorView.initIndicator(pageList.size(), 0);


        // One page or none hides the dots; e.g. 5 products give one page and no indicator, while 6
        // give two pages and show it.
        if (!ListUtils2.isEmpty(pageList) && pageList.size() > 1) {
            indicatorView.setVisibility(View.VISIBLE);
        } else {
            indicatorView.setVisibility(View.GONE);
        }
    }

    /**
     * 根据即将过期和已过期列表，修改按钮文案
     */
    private void updateBuyText(List<VipSubjectInfo.SubjectInfo> upcomingList, List<VipSubjectInfo.SubjectInfo> expiredList) {
        boolean isRenew = (
                (upcomingList != null && upcomingList.size() > 0)
                        || expiredList != null && expiredList.size() > 0
        );
        if (isRenew) {
            buyButton.setText("立即续费");
        } else {
            buyButton.setText("立即开通");
        }
    }

    /**
     * 刷新会员相关的view
     */
    private void refreshSubjectViews(List<VipSubjectInfo.SubjectInfo> upcomingList, List<VipSubjectInfo.SubjectInfo> expiredList){
        // 设置到期信息展示
        buildSubjectText(upcomingList, expiredList);
        // 更改为续费/立即开通
        updateBuyText(upcomingList, expiredList);
    }

    /**
     * One upcoming subject uses the str_single_subject_upcoming format with its name and VIP days.
     * Several are listed after 您的, separated by ， and followed by 会员即将过期. Expired subjects follow
     * the same pattern, using the expired format and the expire days. For upcoming A and B plus
     * expired C alone, the line is 您的A，B会员即将过期, then ；, then C's formatted expired text.
     */
    private void buildSubjectText(List<VipSubjectInfo.SubjectInfo> upcomingList, List<VipSubjectInfo.SubjectInfo> expiredList) {

        // 即将过期的文案
        StringBuffer stringBuffer = new StringBuffer("");
        if (upcomingList != null && upcomingList.size() > 0) {
            if (upcomingList.size() == 1) {
                stringBuffer.append(String.format(
                        getContext().getResources().getString(R.string.str_single_subject_upcoming),
                        upcomingList.get(0).getSubjectName(),
                        upcomingList.get(0).getVipDays())
                );
            } else {
                stringBuffer.append("您的");
                for (int i = 0; i < upcomingList.size(); i++) {
                    if (i != upcomingList.size() - 1) {
                        stringBuffer.append(upcomingList.get(i).getSubjectName());
                        stringBuffer.append("，");
                    } else {
                        stringBuffer.append(upcomingList.get(i).getSubjectName());
                    }
                }
                stringBuffer.append("会员即将过期");
            }
        }

        // 过期的文案
        StringBuffer expireBuffer = new StringBuffer("");
        if (expiredList != null && expiredList.size() > 0) {
            if (expiredList.size() == 1) {
                expireBuffer.append(String.format(
                        getContext().getResources().getString(R.string.str_single_subject_expired),
                        expiredList.get(0).getSubjectName(),
                        expiredList.get(0).getVipExpireDays())
                );
            } else {
                expireBuffer.append("您的");
                for (int i = 0; i < expiredList.size(); i++) {
                    if (i != expiredList.size() - 1) {
                        expireBuffer.append(expiredList.get(i).getSubjectName());
                        expireBuffer.append("，");
                    } else {
                        expireBuffer.append(expiredList.get(i).getSubjectName());
                    }
                }
                expireBuffer.append("会员已过期");
            }
        }

        // The ； separator is added only when both parts are non-empty; otherwise the single
        // non-empty part is shown, or an empty line.
        if (!TextUtils.isEmpty(stringBuffer) && !TextUtils.isEmpty(expireBuffer)) {
            subjectsView.setText(stringBuffer + "；" + expireBuffer);
        } else {
            subjectsView.setText(stringBuffer.toString() + expireBuffer.toString());
        }
    }

    private void setVisible(String vipStr) {
        setVisibility(TextUtils.isEmpty(vipStr) ? GONE : VISIBLE);
    }

    /**
     * Starts a new network load of the products; the pager changes only when the callback answers.
     */
    public void refresh() {
        loadVipCenter();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.layout_vip) {
            // Without a URL the click neither opens a page nor sends any report.
            if (TextUtils.isEmpty(vipCenterUrl)) {
                return;
            }

            // 点击上报
            EmbeddingPointReporter.reportVipCenter("1002");

            // A failure to open the page is ignored, and the reports below still run.
            try {
                UrlParamInfo urlParamInfo = new UrlParamInfo();
                urlParamInfo.setUrl(vipCenterUrl);
                // 代表支付h5
                urlParamInfo.setModule("ax_h5_pay");
                PlugManager.getInstance().dispatchByTagSimple(getContext(), ProductTag.KDKT.getValue(), GsonUtils.toJson(urlParamInfo));
            } catch (Exception e) {
            }

            // Any label other than the renew text, including the layout's initial text before
            // setSubjects runs, reports a plain purchase.
            if (!TextUtils.equals(buyButton.getText(), "立即续费")) {
                EmbeddingPointReporter.reportBuyVipMinePage();
            }  else {
                // With the renew label but no subjects, no report is sent.
                if (subjects == null) {
                    return;
                } else {
                    // 打点
                    try {
                        Gson gson = new Gson();
                        String src = gson.toJson(subjects);
                        EmbeddingPointReporter.reportBuyVipRemind(src);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

        }

    }

    public void setSubjects(RemindSubjects subjects) {
        this.subjects = subjects;
        // subjects must not be null, since its lists are read right away.
        refreshSubjectViews(subjects.getUpcomingExpireList(), subjects.getExpiredList());
    }

    public void setVipCenterUrl(String vipCenterUrl) {
        this.vipCenterUrl = vipCenterUrl;
        // pagerAdapter is created during construction, so the URL always reaches the adapter as
        // well.
        if (pagerAdapter != null) {
            pagerAdapter.setPayUrl(vipCenterUrl);
        }
    }
}
