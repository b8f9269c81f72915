/*
 * Shows a looping banner of menu images with indicator dots, on top of the looping base adapter.
 * Each real page inflates an item layout and loads the menu's image through the shared image
 * loader. On a device flagged as a tablet, a non-empty landscape image is preferred. After the
 * base rebuilds its page list, notifyDataSetChanged takes the current real position and rebuilds
 * the dots when their count differs from the data size, and onIndicatorSelected moves the
 * activated dot. Confirmed single taps on the pager reach an optional listener with the current
 * real index.
 */
package com.iflytek.elpmobile.framework.ui.adapter;

import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;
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

import com.iflytek.app.zxcorelib.imageloader.ImageLoader;
import com.iflytek.app.zxcorelib.model.menu.BannerMenuInfo;
import com.iflytek.app.zxcorelib.utils.OSUtils;
import com.iflytek.elpmobile.framework.R;
import com.iflytek.elpmobile.framework.utils.ImageLoadUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

public class StuLoopViewPagerAdapter extends BaseLoopPagerAdapter {

    /**
     * Holds the inflated page's image and name views in the view tag. createView uses only the
     * image.
     */
    public static class ViewHolder2 {
        ImageView imageView;
        TextView nameView;
    }

    /** 指示器 */
    private final ViewGroup indicatorContainer;
    /** 样本数据 */
    private final List<BannerMenuInfo> bannerMenus;
    /** 图片显示配置 */
    private DisplayImageOptions displayOptions;
    /** 当前位置 */
    private int currentPosition;

    public StuLoopViewPagerAdapter(ViewPager viewPager, List<BannerMenuInfo> items, ViewGroup indicators) {

        super(viewPager);
        this.indicatorContainer = indicators;
        // The caller's list is kept by reference, so changes to it take effect at the next
        // notifyDataSetChanged.
        this.bannerMenus = items;
        displayOptions = ImageLoadUtils.createDefaultOptions(R.drawable.banner_default);
        // The detector is fed from onTouch with every event the pager receives.
        gestureDetector = new GestureDetector(viewPager.getContext(), new TapGestureListener());
    }

    private void buildIndicators() {
        // A rebuild happens only on a count mismatch. With one menu or none the existing dots are
        // removed and no new ones are added.
        boolean update = indicatorContainer.getChildCount() != bannerMenus.size();
        if (!update) {
            return;
        }
        if (bannerMenus.size() <= 1) {
            indicatorContainer.removeAllViews();
            return;
        }
        indicatorContainer.removeAllViews();
        final Resources res = indicatorContainer.getResources();
        final int innerPadding = res.getDimensionPixelOffset(R.dimen.px12);
        final int outerPadding = res.getDimensionPixelOffset(R.dimen.px12);
        // One dot is added per menu, each a px12 square with a px12 left margin. The dot matching
        // currentPosition is activated when it is added.
        for (int i = 0; i < getRealCount(); i++) {
            final ImageView imageView = new ImageView(indicatorContainer.getContext());
            final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(innerPadding, innerPadding);
            // setAlpha(int) uses a 0 to 255 scale, so 180 leaves each dot partly transparent.
            imageView.setAlpha(180);
            layoutParams.setMargins(outerPadding, 0, 0, 0);
            layoutParams.gravity = Gravity.CENTER;
            imageView.setLayoutParams(layoutParams);
            imageView.setImageDrawable(res.getDrawable(R.drawable.selector_indicator));
            if (i == currentPosition) {
                // Dots are activated only from API 11 (Honeycomb) upward.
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
        return bannerMenus.size();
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

        // position is a real index below bannerMenus.size(), supplied by the base class.
        BannerMenuInfo data = bannerMenus.get(position);
        try {

            // The landscape image is used only when the tablet flag is set and that image is
            // non-empty; otherwise the regular image is loaded. Both calls pass banner_default,
            // and an OutOfMemoryError during loading is caught and printed.
            if (OSUtils.isTabletFlagSet() && !TextUtils.isEmpty(data.getLandscapeImage())) {
                ImageLoader.INSTANCE.loadImage(data.getLandscapeImage(), R.drawable.banner_default, viewHolder2.imageView);
            } else {
                ImageLoader.INSTANCE.loadImage(data.getImage(), R.drawable.banner_default, viewHolder2.imageView);
            }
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
    public BannerMenuInfo getItem(int position) {
        // Returns null for a null or empty list; a non-empty list still throws for an index beyond
        // its end.
        if (bannerMenus == null || bannerMenus.size() == 0) {
            return null;
        }
        return bannerMenus.get(position);
    }

    @Override
    public void notifyDataSetChanged() {
        // Pages are rebuilt first, so the real position is read after any jump the base makes to
        // position 1.
        super.notifyDataSetChanged();
        currentPosition = getRealPosition();
        buildIndicators();
    }


    final GestureDetector gestureDetector;

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // The detector sees the event before the base pauses or resumes auto-scroll; returning
        // false lets the pager keep handling swipes.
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
            // The reported index is currentPosition, which is the real index, not the pager
            // position that includes the copies.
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
