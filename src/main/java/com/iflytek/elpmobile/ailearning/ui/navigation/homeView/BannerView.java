/*
 * Shows a looping advertising banner at the top of the home screen, chosen by the user's role.
 * initView inflates the banner and keeps it hidden until banners arrive. initData looks up the
 * in-memory cache first, while onRefresh always goes to the network. Successful non-empty results
 * are cached per user, child and position code, then shown. The resume, pause and destroy
 * callbacks start and stop the banner's auto-scroll.
 */
package com.iflytek.elpmobile.ailearning.ui.navigation.homeView;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.iflytek.app.zxcorelib.network.CallbackUtils;
import com.iflytek.app.zxcorelib.widget.homeview.HomeHeaderBaseView;
import com.iflytek.elpmobile.ailearning.AppEngine;
import com.iflytek.elpmobile.ailearning.R;
import com.iflytek.elpmobile.framework.analytics.LogInfoClient;
import com.iflytek.elpmobile.framework.analytics.LogModule;
import com.iflytek.elpmobile.framework.cache.MemoryCache;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.ui.widget.banner.AdBannerView;
import com.iflytek.elpmobile.framework.ui.widget.banner.AdInfo;
import com.iflytek.elpmobile.framework.utils.logger.Logger;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BannerView extends HomeHeaderBaseView {

    private AdBannerView adBanner;
    // 家长端
    private final String parentPositionCode = "CNTR_PAR_BANNER";
    // 学生端
    private final String studentPositionCode = "STU_APP_BANNER";

    public BannerView(Context context, String viewName) {
        super(context, viewName);
    }


    /**
     * 查询banner后显示
     *
     * @param useCache 是否使用缓存
     */
    private void getBannerList(boolean useCache) {
        // A parent uses their own id, plus the current child's id when isHasOrg is true. A student
        // uses their id, or "" when there is no student info, so such users share one cache entry
        // per code.
        String userId;
        String childUserId = "";
        String positionCode;
        if (UserManager.getInstance().isParent()) {
            userId = UserManager.getInstance().getParentInfo().getId();
            if (UserManager.getInstance().isHasOrg()) {
                childUserId = UserManager.getInstance().getParentInfo().getCurrChildId();
            }
            positionCode = parentPositionCode;
        } else {
            if (UserManager.getInstance().getStudentInfo() != null
                    && !TextUtils.isEmpty(UserManager.getInstance().getStudentInfo().getId())) {
                userId = UserManager.getInstance().getStudentInfo().getId();
            } else {
                userId = "";
            }
            positionCode = studentPositionCode;
        }
        loadBanners(useCache, positionCode, userId, childUserId);
    }

    /**
     * 设置banner
     *
     * @param banners 广告列表
     */
    private void showBanners(List<AdInfo> banners) {
        // Each call installs a new click listener, replacing the previous one; a click is logged
        // under the HOME module with event "1001" before the banner's own link handling runs.
        adBanner.setData(banners);
        adBanner.setVisibility(View.VISIBLE);
        adBanner.setOnBannerClickListener(new AdBannerView.OnBannerClickListener() {
            @Override
            public void onBannerClick(int position, AdInfo banner) {
                Map<String, String> map = new HashMap<>();
                map.put("id", banner.getId());
                map.put("externalLink", banner.getExternalLinkUri());
                map.put("internalLink", banner.getInnerLinkUri());

                map.put("resourcesId", banner.getId());
                map.put("tag", banner.getTag());
                map.put("userId", UserManager.getInstance().getUserId());
                LogInfoClient.getInstance().report(LogModule.Module.HOME.moduleName,
                        "1001", map);

                adBanner.handleItemClick(banner);
            }
        });
    }

    @Override
    public void initData() {
        getBannerList(true);
    }

    @Override
    public void initView() {
        LayoutInflater.from(mContext).inflate(R.layout.head_home_banner_layout, this);
        adBanner = findViewById(R.id.main_banner_view);
        // Hidden until showBanners runs, so an empty or failed load leaves no blank space.
        adBanner.setVisibility(View.GONE);
    }

    /**
     * 获取广告位数据
     *
     * @param useCache 是否使用缓存
     * @param code     广告位的code
     * @param userId   用户的id
     */

    public void loadBanners(boolean useCache, String code, String userId, String orgId) {
        // Only the cache key uses userId and orgId; the request itself sends the token and code.
        // For userId "u1", orgId "" and the student code, the key is
        // "getBannerListu1STU_APP_BANNER".
        final String key =  "getBannerList" + userId+orgId + code;
        if (useCache) {
            List<AdInfo> list = (List<AdInfo>) MemoryCache.getInstance().get(key);
            if (list != null) {
                showBanners(list);
                return;
            }
        }
        AppEngine.getInstance().getNetworkManager().getTagList(UserManager.getInstance().getToken(), code,
                new NetworkCallbacks.TypedCallback() {

                    @Override
                    public void onSuccess(Object result) {
                        // Only a String result is parsed; a null or empty list is logged, and
                        // nothing is cached or shown, so any earlier banners stay.
                        if (result instanceof String) {
                            List<AdInfo> banners = AdInfo.parserListFormJson((String) result);
                            if (banners != null && banners.size() > 0) {
                                MemoryCache.getInstance().put(key, banners);
                                showBanners(banners);
                            } else {
                                Logger.debug("Fly", "banner not config");
                            }
                        }
                    }

                    @Override
                    public void onFailed(int code, String error) {
                        Logger.debug("Fly", "banner fail" + error);
                    }

                    @Override
                    public void onErrorWithData(int code, String message, Object object) {

                        CallbackUtils.notifyCallback(this, code, message, object);
                    }
                });
    }

    @Override
    public void onRefresh() {
        // A refresh skips the cache lookup, so fresh results overwrite the cached list under the
        // same key.
        getBannerList(false);
    }

    @Override
    public void onMessage(Message msg) {

    }

    @Override
    public void onMessageMsg(Message msg) {

    }

    @Override
    public void onDestory() {
        // Each lifecycle hook checks for a null banner, since it exists only after initView, and
        // logs any exception instead of throwing.
        try {
            if (adBanner != null) {
                adBanner.pauseLoop();
            }
        } catch (Exception e) {
            Logger.debug("Fly", e.getMessage() + "");
        }
    }

    @Override
    public void onResume() {
        try {
            if (adBanner != null) {
                adBanner.resumeLoop();
            }
        } catch (Exception e) {
            Logger.debug("Fly", e.getMessage() + "");
        }
    }

    @Override
    public void onPause() {
        try {
            if (adBanner != null) {
                adBanner.stopLoop();
            }
        } catch (Exception e) {
            Logger.debug("Fly", e.getMessage() + "");
        }

    }
}
