/*
 * Builds a ViewPager2 in code, fills the frame with it, and shows a BannerAdapter's items as
 * swipeable pages. A single callback registered on the pager relays every page event; selections
 * go to the CircleIndicator first, then to each added listener in order. The indicator gets the
 * page count and current page from whichever of setAdapter or setIndicator runs second.
 * setStartPosition counts only if called before setAdapter, and destroy ends all event delivery.
 */
package com.iflytek.elpmobile.framework.ui.widget.gallery;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.MarginPageTransformer;
import androidx.viewpager2.widget.ViewPager2;

import com.iflytek.elpmobile.framework.ui.widget.gallery.adapter.BannerAdapter;
import com.iflytek.elpmobile.framework.ui.widget.gallery.indicator.CircleIndicator;
import com.iflytek.elpmobile.framework.ui.widget.gallery.listener.PageChangeListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Horizontal pager of a BannerAdapter's pages. With the gallery effect the neighbouring pages show
 * at the sides. Page events go to the indicator and to the added listeners.
 */
public class Banner extends FrameLayout {

    private final ViewPager2 viewPager;
    private final List<PageChangeListener> listeners = new ArrayList<>();
    private BannerAdapter<?, ?> adapter;
    private CircleIndicator indicator;
    /**
     * Read only inside setAdapter.
     */
    private int startPosition;

    private final ViewPager2.OnPageChangeCallback pageCallback = new ViewPager2.OnPageChangeCallback() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            for (PageChangeListener listener : listeners) {
                listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            if (indicator != null) {
                indicator.onPageSelected(position);
            }
            for (PageChangeListener listener : listeners) {
                listener.onPageSelected(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            for (PageChangeListener listener : listeners) {
                listener.onPageScrollStateChanged(state);
            }
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager2(context);
        viewPager.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        viewPager.registerOnPageChangeCallback(pageCallback);
        addView(viewPager);
    }

    /** The page shown first once the adapter is set. */
    public Banner setStartPosition(int startPosition) {
        this.startPosition = startPosition;
        return this;
    }

    public Banner setAdapter(BannerAdapter<?, ?> adapter) {
        this.adapter = adapter;
        viewPager.setAdapter(adapter);
        // Jumps without animation so the start page shows at once; the indicator refresh below
        // then reads this page.
        viewPager.setCurrentItem(startPosition, false);
        updateIndicator();
        return this;
    }

    /** attachToBanner adds the indicator's view over the pages; otherwise the caller places it. */
    public Banner setIndicator(CircleIndicator indicator, boolean attachToBanner) {
        this.indicator = indicator;
        if (attachToBanner) {
            // Sits at the bottom centre of the frame; added after the pager, so it draws over the
            // pages.
            addView(indicator, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                    android.view.Gravity.BOTTOM | android.view.Gravity.CENTER_HORIZONTAL));
        }
        // Either call order of setAdapter and setIndicator works, since both refresh the indicator
        // once the other is present.
        updateIndicator();
        return this;
    }

    /**
     * Shows itemWidth dp of each neighbouring page at the sides, with pageMargin dp between pages.
     */
    public Banner setGalleryEffect(int itemWidth, int pageMargin) {
        int margin = dp(pageMargin);
        // Example at density 2 with itemWidth 20 and pageMargin 10: margin is 20px and padding
        // 60px. That leaves 40px of each neighbour, plus the gap, showing on each side.
        int padding = dp(itemWidth) + margin;
        // ViewPager2 keeps its pages in an internal RecyclerView as its first child. The padding
        // narrows each page, and turning off clipToPadding lets the neighbours draw into it.
        View child = viewPager.getChildAt(0);
        if (child instanceof RecyclerView) {
            RecyclerView recyclerView = (RecyclerView) child;
            recyclerView.setPadding(padding, 0, padding, 0);
            recyclerView.setClipToPadding(false);
        }
        // Keeps one page on each side laid out, so the neighbours are drawn at the edges.
        viewPager.setOffscreenPageLimit(1);
        viewPager.setPageTransformer(new MarginPageTransformer(margin));
        return this;
    }

    public Banner addOnPageChangeListener(PageChangeListener listener) {
        listeners.add(listener);
        return this;
    }

    /** Stops delivering page events; called when the banner's screen goes away. */
    public void destroy() {
        // After this, neither the listeners nor the indicator receive page events, and nothing
        // here registers the callback again.
        viewPager.unregisterOnPageChangeCallback(pageCallback);
        listeners.clear();
    }

    private void updateIndicator() {
        if (indicator != null && adapter != null) {
            indicator.onPageChanged(adapter.getItemCount(), viewPager.getCurrentItem());
        }
    }

    private int dp(int value) {
        // Converts dp to pixels for the current display, truncating toward zero.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
