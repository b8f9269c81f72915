/*
 * Onboarding view that pages through full-screen guide images, one per drawable resource ID in
 * pages, with a dot indicator below them. bindPages attaches the adapter, and each page change
 * goes first to an optional external listener and then to the indicator. On the last page the
 * indicator is hidden and an experience button is shown instead, and a tap on that button reaches
 * the caller's OnExperienceClickListener. With no pages the listener is called at once, skipping
 * the guide.
 */
package com.iflytek.elpmobile.ailearning.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.iflytek.elpmobile.ailearning.R;
import com.iflytek.elpmobile.framework.ui.adapter.PagerAdapterEx;
import com.iflytek.elpmobile.framework.ui.widget.OpaqueBitmapImageView;
import com.iflytek.elpmobile.framework.ui.widget.indicator.IndicatorView;
import com.iflytek.elpmobile.pocket.ui.utils.ListUtils2;

import java.util.ArrayList;
import java.util.List;

public class GuideViewPager extends LinearLayout implements ViewPager.OnPageChangeListener {
    /**
     * Drawable resource IDs, one per page; the list must be filled before bindPages reads it.
     */
    List<Integer> pages = new ArrayList<Integer>();
    private IndicatorView indicator;
    private ImageView experienceButton;
    private ViewPager viewPager;
    private GuideViewPagerAdapter adapter;
    private ViewPager.OnPageChangeListener pageChangeListener;
    private Context context;
    private OnExperienceClickListener clickListener;

    /**
     * Called from the constructor: inflates the layout into this view, styles the indicator and
     * hides the experience button until the last page is reached.
     */
    private void init() {
        inflate(context, R.layout.guide_view_pager, this);

        viewPager = (ViewPager) this.findViewById(R.id.viewpager);
        viewPager.addOnPageChangeListener(this);
        adapter = new GuideViewPagerAdapter(getContext());
        indicator = (IndicatorView) findViewById(R.id.view_indicator);
        indicator.setStrokeWidth(1f).setNormalRadius(2.5f).setSpacing(2.0f).setMargin(2.0f).setSelectedRadius(2.5f).setShape(1)
                .setNormalColor(Color.parseColor("#D8D8D8")).setSelectedColor(context.getResources().getColor(R.color.ax_theme_color));

        experienceButton = (ImageView) this.findViewById(R.id.btn_experience);
        experienceButton.setVisibility(GONE);
        experienceButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null)
                    clickListener.onClick();
            }
        });
    }

    /**
     * The flag means the experience button is shown: true hides the indicator and shows the
     * button, and false does the reverse.
     */
    private void setIndicatorStatus(boolean isVisible) {
        if (isVisible) {
            indicator.setVisibility(View.GONE);
        } else {
            indicator.setVisibility(View.VISIBLE);
        }
        experienceButton.setVisibility(isVisible ? VISIBLE : GONE);
    }

    public void bindPages(OnExperienceClickListener clickListener) {
        this.clickListener = clickListener;
        // With nothing to show, the caller continues as if the button had been tapped.
        if (ListUtils2.isEmpty(pages)) {
            if (this.clickListener != null)
                this.clickListener.onClick();
            return;
        }
        adapter.setList(pages);
        viewPager.setAdapter(adapter);
        indicator.initIndicator(pages.size(), 0);
        // A single page is already the last page, so the button is shown at once.
        if (ListUtils2.isEmpty(pages) || pages.size() <= 1) {
            setIndicatorStatus(true);
        } else {
            indicator.setVisibility(VISIBLE);
        }
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // The external listener is notified before the indicator.
        if (pageChangeListener != null) {
            pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
        if (null != indicator) {
            indicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        if (pageChangeListener != null) {
            pageChangeListener.onPageSelected(position);
        }
        if (!ListUtils2.isEmpty(pages) && indicator != null) {
            // For example, with 3 pages position 2 shows the button, while positions 0 and 1 show
            // the indicator.
            boolean isLastItem = position == pages.size() - 1;
            setIndicatorStatus(isLastItem);
            if (null != indicator) {
                indicator.onPageSelected(position);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (pageChangeListener != null) {
            pageChangeListener.onPageScrollStateChanged(state);
        }
    }

    /**
     * Throws IllegalStateException when the pager reference is null.
     */
    public void setCurrentItem(int item) {
        if (viewPager == null) {
            throw new IllegalStateException("ViewPager has not been bound.");
        }
        viewPager.setCurrentItem(item);
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        pageChangeListener = listener;
    }

    public GuideViewPager(Context context) {
        this(context, null);
    }

    public GuideViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public interface OnExperienceClickListener {
        void onClick();
    }

    public class GuideViewPagerAdapter extends PagerAdapterEx<Integer> {
        public GuideViewPagerAdapter(Context context) {
            super(context);
        }

        @Override
        public View createView(ViewGroup container, int pos) {
            LayoutInflater inflater = LayoutInflater.from(context);
            View view = inflater.inflate(R.layout.guide_page, container, false);
            return view;
        }

        @Override
        public void setList(List<Integer> items) {
            super.setList(items);
        }

        /**
         * Each page's data is a drawable resource ID that is set on that page's image.
         */
        @Override
        public void setView(View convertView, Integer data, int position) {
            OpaqueBitmapImageView pageImg = (OpaqueBitmapImageView) convertView.findViewById(R.id.guide_page_no_point);
            try {
                pageImg.setImageResource(data.intValue());
            } catch (Exception e) {
                // reported by the exception aspect
            }
        }
    }
}
