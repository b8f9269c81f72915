/*
 * Shows a horizontal ad banner built from the "mine" page sections, and reports an analytics event
 * on each banner click. The banner widget starts hidden. loadSections turns each section into an
 * AdInfo, and showBanners hands the list to the widget, makes it visible and installs the click
 * handler. The resume, pause and destroy methods are for the host's lifecycle and forward to the
 * widget's loop controls.
 */
package com.iflytek.elpmobile.ailearning.ui.mine.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.iflytek.elpmobile.ailearning.R;
import com.iflytek.elpmobile.ailearning.ui.mine.MineBannerViewMvpContract;
import com.iflytek.elpmobile.ailearning.ui.mine.model.MineSectionModelInfo;
import com.iflytek.elpmobile.ailearning.ui.mine.presenter.MineBannerViewPresenterImpl;
import com.iflytek.elpmobile.framework.analytics.LogInfoClient;
import com.iflytek.elpmobile.framework.analytics.LogModule;
import com.iflytek.elpmobile.framework.mvp.layout.MvpLinearLayout;
import com.iflytek.elpmobile.framework.ui.widget.banner.AdBannerView;
import com.iflytek.elpmobile.framework.ui.widget.banner.AdInfo;
import com.iflytek.elpmobile.framework.utils.DateTimeUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MineBannerView extends MvpLinearLayout<MineBannerViewMvpContract.MineBannerView, MineBannerViewMvpContract.MineBannerViewPresenter> {

    private Context context;
    private AdBannerView bannerView;

    public MineBannerView(Context context) {
        super(context);
        this.context = context;

        initView();
    }

    public MineBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        initView();
    }

    public MineBannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

        initView();
    }

    private void initView() {
        LayoutInflater.from(context).inflate(R.layout.layout_mine_banner_view, this);
        bannerView = findViewById(R.id.main_banner_view);
        // The banner stays hidden until showBanners supplies data, so nothing shows before the
        // first load.
        bannerView.setVisibility(GONE);
    }

    /**
     * The data, visibility and click listener are set again on every call, so each load replaces
     * what the widget showed before.
     */
    private void showBanners(List<AdInfo> banners) {
        bannerView.setData(banners);
        bannerView.setVisibility(VISIBLE);

        bannerView.setOnBannerClickListener((position, adInfo) -> {
            Map<String, String> map = new HashMap<>();
            map.put("resourceId", adInfo.getId());
            // The logged link prefers the inner link and falls back to the external one. For
            // example, an empty inner link and an external URL log the external URL.
            if (!TextUtils.isEmpty(adInfo.getInnerLinkUri())) {
                map.put("link", adInfo.getInnerLinkUri());
            } else {
                map.put("link", adInfo.getExternalLinkUri());
            }
            map.put("time", DateTimeUtils.formatTime(System.currentTimeMillis(), DateTimeUtils.DateFormater.SS.getValue()));
            // The analytics report is sent first, and then the widget's own click handling runs
            // for the same item.
            LogInfoClient.getInstance().report(LogModule.Module.APPMINE.moduleName, "1005", map);

            bannerView.handleItemClick(adInfo);
        });
    }

    @Override
    public MineBannerViewMvpContract.MineBannerViewPresenter createPresenter() {
        return new MineBannerViewPresenterImpl();
    }

    public void resumeBanner() {
        // Exceptions from the loop call are printed and swallowed, so a lifecycle callback never
        // propagates them.
        try {
            if (null != bannerView) {
                bannerView.resumeLoop();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void pauseBanner() {
        try {
            if (null != bannerView) {
                bannerView.stopLoop();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void destroyBanner() {
        try {
            if (null != bannerView) {
                bannerView.pauseLoop();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The sections list must not be null, or the loop throws. Banners keep the list's order, and
     * every banner carries the same tag. An empty list still goes to showBanners and makes the
     * widget visible.
     */
    public void loadSections(List<MineSectionModelInfo> sections, String tag) {
        List<AdInfo> banners = new ArrayList<>();
        for(MineSectionModelInfo section: sections) {
            AdInfo banner = new AdInfo();
            banner.setTag(tag);
            banner.setTitle(section.getTitle());
            banner.setExternalLinkUri(section.getExternalLink());
            banner.setInnerLinkUri(section.getInternalLink());
            banner.setImgUri(section.getImage());

            banners.add(banner);
        }

        showBanners(banners);
    }
}
