/*
 * Works like AdBannerView, but for BannerMenuInfo items driven by StuLoopViewPagerAdapter. setData
 * copies the list and builds the layout and adapter once. updateData refills the same list and
 * refreshes the adapter, so it needs setData with data to have run first, because viewPager is
 * null until then. Taps go to an outside listener if one is set. Otherwise handleItemClick passes
 * both links and extra ids to PlugManager in one call instead of choosing a link itself.
 */
package com.iflytek.elpmobile.framework.ui.widget.banner;

import com.iflytek.elpmobile.ailearning.ui.setting.view.ContainerWebDetailActivity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.iflytek.app.zxcorelib.model.menu.BannerMenuInfo;
import com.iflytek.app.zxcorelib.plugactivator.PlugManager;
import com.iflytek.elpmobile.framework.R;
import com.iflytek.elpmobile.framework.ui.adapter.StuLoopViewPagerAdapter;
import com.iflytek.elpmobile.framework.utils.ImageLoadUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 滚动图片组件
 */
public class StuAdBannerView extends FrameLayout {
    public interface OnBannerClickListener {
        void onBannerClick(int index, BannerMenuInfo info);
    }

    /**
     * 装点的ViewGroup
     */
    private ViewGroup dotLayout;
    private ViewPager viewPager;
    /**
     * 图片组件的UIL的DisplayImageOptions
     */
    private DisplayImageOptions displayOptions;
    /**
     * The adapter holds this same list object, so it is cleared and refilled in place rather than
     * reassigned.
     */
    private List<BannerMenuInfo> bannerInfos = new ArrayList<BannerMenuInfo>();
    private Context context;
    private OnClickListener delClickListener;
    private StuLoopViewPagerAdapter loopAdapter;
    private OnBannerClickListener bannerClickListener;
    private View layoutView;

    public StuAdBannerView(Context context) {
        this(context, null);
    }

    public StuAdBannerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StuAdBannerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    public void onViewDetached() {
    }

    /**
     * 加载轮播布局并初始化适配器
     */
    private void initViews(Context context) {
        // No layout is inflated while the list is empty, so a view given only empty data stays
        // blank.
        if (bannerInfos == null || bannerInfos.size() == 0) return;
        displayOptions = ImageLoadUtils.createDefaultOptions(R.drawable.banner_default);
        layoutView = LayoutInflater.from(context).inflate(R.layout.layout_slideshow, this, true);
        dotLayout = (LinearLayout)layoutView.findViewById(R.id.dotLayout);
        dotLayout.removeAllViews();
        viewPager = (ViewPager)this.findViewById(R.id.viewPager);
        setupAdapter();
    }


    private void setupAdapter() {
        // Creation and wiring happen once; each later call only notifies the adapter that the
        // shared list changed.
        if (loopAdapter == null) {
            loopAdapter = new StuLoopViewPagerAdapter(viewPager, bannerInfos, dotLayout);
            loopAdapter.setIntervalMillis(3 * 1000);

            loopAdapter.setOnBannerClickListener(new StuLoopViewPagerAdapter.OnBannerClickListener() {
                @Override
                public void onBannerClick(int index) {
                    BannerMenuInfo bannerMenuInfo = loopAdapter.getItem(index);
                    // A null item ends the tap; an outside listener, when set, replaces
                    // handleItemClick entirely.
                    if (bannerMenuInfo != null) {
                        if (bannerClickListener != null) {
                            bannerClickListener.onBannerClick(index, bannerInfos.get(index));
                        } else {
                            handleItemClick(bannerMenuInfo);
                        }
                    }
                }
            });
            viewPager.setAdapter(loopAdapter);
            viewPager.addOnPageChangeListener(loopAdapter);
        }
        loopAdapter.notifyDataSetChanged();
    }

    public void pauseLoop() {
        if (loopAdapter != null) {
            loopAdapter.release();
        }
    }

    public void setData(List<BannerMenuInfo> adInfos) {
        // Null or empty input leaves the old list in place, but initViews still runs.
        if (adInfos != null && adInfos.size() > 0) {
            this.bannerInfos.clear();
            this.bannerInfos.addAll(adInfos);
        }
        initViews(context);
    }

    public void updateData(List<BannerMenuInfo> bannerInfos) {
        if (bannerInfos != null && bannerInfos.size() > 0) {
            this.bannerInfos.clear();
            this.bannerInfos.addAll(bannerInfos);
            setupAdapter();
        }
    }

    public void handleItemClick(BannerMenuInfo info) {
        String externalLink = info.getExternalLink();
        String internalLink = info.getInternalLink();

        // Extras carry the tag id and the item id under fixed keys; a null getter result is stored
        // as a null value, which HashMap allows.
        Map<String, String> extras = new HashMap<>();
        extras.put("resourceTagId", info.getResourceTagId());
        extras.put("resourceId", info.getId());
        String bannerType = "rq";

        // Both links are passed even when empty, and this class makes no choice between them.
        PlugManager.getInstance().dispatchWithExtras(getContext(),info.getProductId(),bannerType,internalLink,externalLink,extras);

    }

    public void resumeLoop() {
        if(loopAdapter!=null){
            loopAdapter.startAutoScroll();
        }
    }

    public void stopLoop() {
        if(loopAdapter!=null){
            loopAdapter.stopAutoScroll();
        }
    }

    public void openActivity(String name){
        try{
            Intent intent = new Intent();
            // Failures such as an unknown class name are printed, not rethrown.
            intent.setClassName(getContext(),name);
            getContext().startActivity(intent);
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    public void openUrl(String url){
        // Only the start-activity call is guarded; parsing is outside the try.
        Uri uri =Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW,uri);
        try{
            getContext().startActivity(intent);
        }catch(Exception e){
            // 没有可处理该链接的应用时忽略
        }
    }

    public void openWebDetail(String title,String url){
        // An empty URL is skipped; the title is passed as is.
        if(TextUtils.isEmpty(url)){
            return;
        }
        ContainerWebDetailActivity.launch(getContext(), url, title);
    }

    public void setDelClickListener(OnClickListener delClickListener) {
        this.delClickListener = delClickListener;
    }

    public void setOnBannerClickListener(OnBannerClickListener listener) {
        // Null is ignored, so a listener once set cannot be removed through this method.
        if (listener != null) {
            bannerClickListener = listener;
        }
    }
}
