/*
 * Shows a list of AdInfo as an auto-scrolling pager with indicator dots and routes taps on a page.
 * setData copies the list and, on first use, builds the layout and a LoopViewPagerAdapter.
 * updateData only refills the list and refreshes that adapter, so it needs setData with data to
 * have run first, because viewPager stays null until then. The adapter gets the same adInfos list
 * object, so clearing and refilling it in place is how new data reaches the pager. resumeLoop,
 * stopLoop and pauseLoop do nothing before the adapter exists.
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

import com.iflytek.app.zxcorelib.plugactivator.PlugManager;
import com.iflytek.elpmobile.framework.R;
import com.iflytek.elpmobile.framework.ui.adapter.LoopViewPagerAdapter;
import com.iflytek.elpmobile.framework.utils.ImageLoadUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚动图片组件
 */
public class AdBannerView extends FrameLayout {
    public interface OnBannerClickListener {
        void onBannerClick(int index, AdInfo adInfo);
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
     * Shared by reference with the adapter, so it is only cleared and refilled and is never
     * reassigned.
     */
    private List<AdInfo> adInfos = new ArrayList<AdInfo>();
    private Context context;
    private OnClickListener delClickListener;
    private LoopViewPagerAdapter loopAdapter;
    private OnBannerClickListener bannerClickListener;
    private View layoutView;

    public AdBannerView(Context context) {
        this(context, null);
    }

    public AdBannerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdBannerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    public void onViewDetached() {
    }

    /**
     * 加载轮播布局并初始化适配器
     */
    private void initViews(Context context) {
        // Nothing is built while no data has been given, so a fresh view given a null or empty
        // list stays blank.
        if (adInfos == null || adInfos.size() == 0) return;
        displayOptions = ImageLoadUtils.createDefaultOptions(R.drawable.banner_default);
        layoutView = LayoutInflater.from(context).inflate(R.layout.layout_slideshow, this, true);
        dotLayout = (LinearLayout)layoutView.findViewById(R.id.dotLayout);
        dotLayout.removeAllViews();
        viewPager = (ViewPager)this.findViewById(R.id.viewPager);
        setupAdapter();
    }


    private void setupAdapter() {
        // The adapter, its click hook and the page listener are wired once; each later call only
        // tells the existing adapter that the shared list changed.
        if (loopAdapter == null) {
            loopAdapter = new LoopViewPagerAdapter(viewPager, adInfos, dotLayout);
            loopAdapter.setIntervalMillis(3 * 1000);

            loopAdapter.setOnBannerClickListener(new LoopViewPagerAdapter.OnBannerClickListener() {
                @Override
                public void onBannerClick(int index) {
                    AdInfo adInfo = loopAdapter.getItem(index);
                    // A null item from the adapter ends the tap; otherwise an outside listener
                    // takes the tap entirely, and handleItemClick runs only when none is set.
                    if (adInfo != null) {
                        if (bannerClickListener != null) {
                            bannerClickListener.onBannerClick(index, adInfos.get(index));
                        } else {
                            handleItemClick(adInfo);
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

    public void setData(List<AdInfo> adInfos) {
        // A null or empty list keeps the previous data, but initViews still runs.
        if (adInfos != null && adInfos.size() > 0) {
            this.adInfos.clear();
            this.adInfos.addAll(adInfos);
        }
        initViews(context);
    }

    public void updateData(List<AdInfo> adInfos) {
        if (adInfos != null && adInfos.size() > 0) {
            this.adInfos.clear();
            this.adInfos.addAll(adInfos);
            setupAdapter();
        }
    }

    public void handleItemClick(AdInfo adInfo) {
        String externalLinkUri = adInfo.getExternalLinkUri();
        String innerLinkUri = adInfo.getInnerLinkUri();
        String extraStr = adInfo.getOtherInfo();
        // Links are tried in a fixed order and the first non-empty one wins: the inner link
        // through PlugManager, then the external link in the web page, then otherInfo as an
        // activity class name; an item with all three empty does nothing.
        if (!TextUtils.isEmpty(innerLinkUri) ) {
            PlugManager.getInstance().dispatchJsonDefault(getContext(), innerLinkUri);
            return;
        }
        if (!TextUtils.isEmpty(externalLinkUri)) {
            openWebDetail(adInfo.getTitle(), externalLinkUri);
            return;
        }
        if(!TextUtils.isEmpty(extraStr)){
            openActivity(extraStr);
        }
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
            // Launch failures, such as an unknown class name, are printed and not rethrown.
            intent.setClassName(getContext(), name);
            getContext().startActivity(intent);
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    public void openUrl(String url){
        // Parsing is outside the try, so only the start-activity failure is ignored.
        Uri uri =Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW,uri);
        try{
            getContext().startActivity(intent);
        }catch(Exception e){
            // 没有可处理该链接的应用时忽略
        }
    }

    public void openWebDetail(String title,String url){
        // Empty URLs are skipped; the title is passed on unchecked.
        if(TextUtils.isEmpty(url)){
            return;
        }
        ContainerWebDetailActivity.launch(getContext(), url, title);
    }

    public void setDelClickListener(OnClickListener delClickListener) {
        this.delClickListener = delClickListener;
    }

    public void setOnBannerClickListener(OnBannerClickListener listener) {
        // A null argument is ignored, so a listener once set cannot be cleared through this
        // method.
        if (listener != null) {
            bannerClickListener = listener;
        }
    }
}
