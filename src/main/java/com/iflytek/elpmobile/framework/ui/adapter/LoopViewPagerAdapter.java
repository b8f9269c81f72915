/*
 * Shows a looping banner of ad images with a row of indicator dots, built on the looping base
 * adapter. Each real page inflates an item layout and loads the ad's image with display options
 * that use the default banner drawable. After the base rebuilds its page list,
 * notifyDataSetChanged reads the current real position and rebuilds the dots if their count no
 * longer matches the data. onIndicatorSelected then moves the activated state from the old dot to
 * the new one. Single taps on the pager are passed to a gesture detector and reported to an
 * optional listener with the current real index.
 */
package com.iflytek.elpmobile.framework.ui.adapter;

import android.content.res.Resources;
import android.os.Build;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.iflytek.elpmobile.framework.R;
import com.iflytek.elpmobile.framework.ui.widget.banner.AdInfo;
import com.iflytek.elpmobile.framework.utils.ImageLoadUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

/**
 * 轮播广告位的adapter,自带指示器
 */
public class LoopViewPagerAdapter extends BaseLoopPagerAdapter {

    /**
     * Stores the page's image and name views in the inflated view's tag. createView fills only the
     * image.
     */
    public static class ViewHolder2 {
        ImageView imageView;
        TextView nameView;
    }

    /** 指示器 */
    private final ViewGroup indicatorContainer;
    /** 样本数据 */
    private final List<AdInfo> adInfos;
    /** 图片显示配置 */
    private DisplayImageOptions displayOptions;
    /** 当前位置 */
    private int currentPosition;

    public LoopViewPagerAdapter(ViewPager viewPager, List<AdInfo> items, ViewGroup indicators) {

        super(viewPager);
        this.indicatorContainer = indicators;
        // The list is kept by reference, not copied, so callers change it and then call
        // notifyDataSetChanged.
        this.adInfos = items;
        displayOptions = ImageLoadUtils.createDefaultOptions(R.drawable.banner_default);
        // The detector receives every touch on the pager through onTouch.
        gestureDetector = new GestureDetector(viewPager.getContext(), new TapGestureListener());
    }

    private void buildIndicators() {
        // Indicators are rebuilt only when their count differs from the data size. With one item
        // or none the existing dots are removed and no new ones are added.
        boolean update = indicatorContainer.getChildCount() != adInfos.size();
        if (!update) {
            return;
        }
        if (adInfos.size() <= 1) {
            indicatorContainer.removeAllViews();
            return;
        }
        indicatorContainer.removeAllViews();
        final Resources res = indicatorContainer.getResources();
        final int innerPadding = res.getDimensionPixelOffset(R.dimen.px12);
        final int outerPadding = res.getDimensionPixelOffset(R.dimen.px12);
        // The loop bound getRealCount() equals adInfos.size(), so there is one dot per ad. Each
        // dot is a px12 square with a px12 left margin, and the dot at currentPosition starts
        // activated.
        for (int i = 0; i < getRealCount(); i++) {
            final ImageView imageView = new ImageView(indicatorContainer.getContext());
            final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(innerPadding, innerPadding);
            // setAlpha(int) takes 0 to 255, so 180 draws each dot about 70 percent opaque.
            imageView.setAlpha(180);
            layoutParams.setMargins(outerPadding, 0, 0, 0);
            layoutParams.gravity = Gravity.CENTER;
            imageView.setLayoutParams(layoutParams);
            imageView.setImageDrawable(res.getDrawable(R.drawable.selector_indicator));
            if (i == currentPosition) {
                // The activated state needs API 11 or later; on older versions no dot is marked.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    imageView.setActivated(true);
                }
            }
            indicatorContainer.addView(imageView);
            int childCount = indicatorContainer.getChildCount();
        }
    }

    @Override
    public int getRealCount() {
        return adInfos.size();
    }

    @Override
    public View createView(int position, View convertView, ViewGroup parent) {
        ImageView imageView = null;
        TextView nameView = null;
        View view = null;
        ViewHolder2 viewHolder2;

        if (convertView == null) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_viewpager, parent, false);
            viewHolder2 = new ViewHolder2();
            imageView = (ImageView) view.findViewById(R.id.ivBanner);
            nameView = (TextView) view.findViewById(R.id.tvName);
            viewHolder2.imageView = imageView;
            viewHolder2.nameView = nameView;
            view.setTag(viewHolder2);
        } else {
            view = convertView;
            viewHolder2 = (ViewHolder2) view.getTag();
        }

        // position is a real index from 0 to size-1 supplied by the base class. An
        // OutOfMemoryError while displaying the image is caught and printed, and the page is still
        // returned.
        AdInfo data = adInfos.get(position);
        try {
            ImageLoadUtils.displayImage3(data.getImgUri(), viewHolder2.imageView, displayOptions);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }

        return view;
    }

    @Override
    public void onIndicatorSelected(int position) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // 确保新旧两个位置的指示器都已存在
            if (indicatorContainer.getChildCount() > (currentPosition > position ? currentPosition : position)) {
                indicatorContainer.getChildAt(currentPosition).setActivated(false);
                indicatorContainer.getChildAt(position).setActivated(true);
            }
        }

        currentPosition = position;
    }

    @Override
    public AdInfo getItem(int position) {
        // A null or empty list gives null, but an index past the end of a non-empty list still
        // throws from List.get.
        if (adInfos == null || adInfos.size() == 0) {
            return null;
        }
        return adInfos.get(position);
    }

    @Override
    public void notifyDataSetChanged() {
        // The base call runs first, so any jump it makes to position 1 is already reflected when
        // getRealPosition reads the pager.
        super.notifyDataSetChanged();
        currentPosition = getRealPosition();
        buildIndicators();
    }


    final GestureDetector gestureDetector;

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Each event goes to the detector first. The base then pauses or resumes auto-scroll and
        // returns false, so the pager still handles swipes.
        gestureDetector.onTouchEvent(motionEvent);
        return super.onTouch(view, motionEvent);
    }

    private OnBannerClickListener bannerClickListener;

    /**
     * 轮播位点击事件监听
     */
    public interface OnBannerClickListener {

        /**
         * 点击事件的回调方法
         * @param position 位置
         */
        public void onBannerClick(int position);
    }


    private class TapGestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // A confirmed single tap excludes double taps, and the reported index is the last real
            // index from onIndicatorSelected or from the refresh in notifyDataSetChanged.
            if (bannerClickListener != null) {
                bannerClickListener.onBannerClick(currentPosition);
            }
            return true;
        }
    }

    /**
     * 设置轮播位的点击事件监听方法
     * @param listener 点击事件的回调
     */
    public void setOnBannerClickListener(OnBannerClickListener listener) {
        this.bannerClickListener = listener;
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (bannerClickListener == null) {
                return;
            }
            bannerClickListener.onBannerClick(currentPosition);
        }
    };
}
