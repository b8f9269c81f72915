/*
 * Home header that shows a single banner image loaded from the network. It starts hidden. initData
 * and onRefresh both request the popular-pocket data, parse the returned JSON string with Gson
 * into PocketPopularInfo, and show the view only when both the banner image and bannerUrl are
 * non-empty. A click stores a pay source, reports tracking events and, once data is loaded,
 * dispatches bannerUrl with the resource tag and config id as params.
 */
package com.iflytek.elpmobile.pocket.ui.view.homeview;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.iflytek.app.zxcorelib.network.CallbackUtils;
import com.iflytek.app.zxcorelib.plugactivator.PlugManager;
import com.iflytek.app.zxcorelib.widget.homeview.HomeHeaderBaseView;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.utils.logger.Logger;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.engine.AppEngine;
import com.iflytek.elpmobile.pocket.ui.utils.EmbedPointReporter;
import com.iflytek.elpmobile.pocket.ui.utils.UserPrefs;
import com.iflytek.elpmobile.pocket.ui.view.homeview.pocketpopular.PocketPopularInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * 首页快练banner
 */
public class PockcetBannerView extends HomeHeaderBaseView implements View.OnClickListener{

    /**
     * This same tag goes to both report calls and into the dispatch params.
     */
    private static final String RESOURCE_TAG_YX_BANNER = "YX_BANNER";
    private ImageView mBannerImg;
    /** 口袋课程热门活动信息 **/
    private PocketPopularInfo mHomeCourseInfo;

    public PockcetBannerView(Context context, String title) {
        super(context, title);
    }

    @Override
    public void initView() {
        LayoutInflater.from(mContext).inflate(R.layout.head_home_pocket_banner_layout, this);
        mBannerImg = (ImageView)findViewById(R.id.pocket_banner_img);
        mBannerImg.setOnClickListener(this);
        // The view stays hidden until a response carries both a banner image and a target URL.
        setVisibility(View.GONE);
    }

    @Override
    public void initData() {
        getPopularPocket(mContext);
    }

    @Override
    public void onClick(View view) {
        // 上报埋点并跳转到banner配置的地址
        UserPrefs.putString("course_pay_source", "yxbanner");
        final String resourceTagId = RESOURCE_TAG_YX_BANNER;
        // Before any data has loaded, the report still goes out, with empty ids; only the second
        // report and the dispatch are skipped.
        String configSourceId = mHomeCourseInfo == null?"":mHomeCourseInfo.bannerCrowId;
        String resourceId = mHomeCourseInfo != null? String.valueOf(mHomeCourseInfo.configId):"";
        EmbedPointReporter.reportJphkBanner(configSourceId, resourceTagId, resourceId);
        if (mHomeCourseInfo != null) {
            EmbedPointReporter.reportBmllResource(resourceTagId, String.valueOf(mHomeCourseInfo.configId), "");

            Map<String, String> params = new HashMap<>();
            params.put("resourceTagId", resourceTagId);
            params.put("resourceId", String.valueOf(mHomeCourseInfo.configId));
            PlugManager.getInstance().dispatchJson(mContext, mHomeCourseInfo.bannerUrl,params);
        }
    }

    /**
     * 获取口袋快练入口数据
     * @param context
     */
    private void getPopularPocket(Context context){
        AppEngine.getInstance().getNetworkManager().requestPocketPopular(context, new NetworkCallbacks.TypedCallback() {
            @Override
            public void onSuccess(Object o) {
                if (o instanceof String){
                    if (!TextUtils.isEmpty((String)o)) {
                        try{
                            String content = (String) o;
                            // The parsed info replaces the previous one even when the check below
                            // hides the banner. If Gson yields null, visibility is left as it was.
                            mHomeCourseInfo = new Gson().fromJson(content, PocketPopularInfo.class);
                            if (mHomeCourseInfo != null) {
                                if (!TextUtils.isEmpty(mHomeCourseInfo.banner) && !TextUtils.isEmpty(mHomeCourseInfo.bannerUrl)) {
                                    PockcetBannerView.this.setVisibility(View.VISIBLE);
                                    // The image skips the memory cache, keeps the downloaded
                                    // source data on disk, and falls back to the blank default
                                    // drawable on error.
                                    Glide.with(mBannerImg.getContext())
                                            .load(mHomeCourseInfo.banner)
                                            .skipMemoryCache(true)
                                            .diskCacheStrategy(DiskCacheStrategy.DATA)
                                            .error(R.drawable.img_blank_default)
                                            .into(mBannerImg);
                                }else{
                                    PockcetBannerView.this.setVisibility(View.GONE);
                                }
                            }
                        }catch (Exception e){
                            // A parse failure is only logged, and the view keeps whatever
                            // visibility and data it had.
                            Logger.e("Fly", e.getMessage()+"");
                        }
                    }
                }
            }

            // Failures change nothing, so an earlier banner stays visible.
            @Override
            public void onFailed(int id, String s) {
            }

            @Override
            public void onErrorWithData(int id, String s,Object data) {
                // Errors that carry data are handed to CallbackUtils along with this callback.
                CallbackUtils.notifyCallback(this, id, s, data);
            }
        });

    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onDestory() {
    }

    @Override
    public void onRefresh() {
        // A refresh re-requests the data and may show or hide the banner again.
        getPopularPocket(mContext);
    }

    @Override
    public void onMessageMsg(Message message) {

    }
}
