/*
 * Horizontally scrolling row of TextView tabs built from a ViewPager adapter's page titles.
 * setViewPager must be called first: it adds a PageListener to the pager and builds the tabs
 * through notifyDataSetChanged. Two positions are kept apart: currentPosition with
 * currentPositionOffset follows the scroll and places the indicator in onDraw, while
 * selectedPosition follows the settled page and picks the text size, color and background in
 * updateTabStyles. Page events reach the delegate after the strip has updated itself.
 */
package com.iflytek.elpmobile.framework.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * A row of tab titles for a ViewPager, one per page title, with an indicator line under the
 * selected tab. A tap on a tab turns the pager to it; paging moves the indicator and the selected
 * styling, and the page events go on to the listener set with setOnPageChangeListener.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {
    /**
     * Sole child of this scroll view, holding one tab per page in page order, so a child index
     * equals a page position.
     */
    private final LinearLayout tabsContainer;
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private ViewPager pager;
    private ViewPager.OnPageChangeListener delegatePageListener;
    /**
     * currentPosition is the page at the left of the scroll and currentPositionOffset the fraction
     * from 0 to 1 toward the next page, as ViewPager reports them.
     */
    private int currentPosition;
    private float currentPositionOffset;
    private int selectedPosition;

    private int indicatorHeight;
    private int indicatorWidth;
    private int dividerWidth;
    private int dividerPadding;
    private int tabPadding;
    private int textSize;
    private int selectedTextSize;
    private int textColor = Color.parseColor("#666666");
    private int selectedTextColor = Color.parseColor("#262729");
    private int tabBackgroundResId;
    private int selectedTabBackgroundResId;
    private Typeface typeface;
    private int typefaceStyle = Typeface.NORMAL;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // fillViewport stretches the container to the strip's width when the tabs are narrower, so
        // the weighted tabs share the space; setWillNotDraw(false) is needed, or this ViewGroup's
        // onDraw, which paints the indicator, would not run.
        setFillViewport(true);
        setWillNotDraw(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicatorHeight = dp(2);
        dividerWidth = dp(1);
        dividerPadding = dp(12);
        tabPadding = dp(12);
        textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics());
        // The selected size starts equal to the normal one, so until setSelectTabTextSize is
        // called the selected tab differs only by color and background.
        selectedTextSize = textSize;
        indicatorPaint.setColor(Color.parseColor("#06c1ae"));
        dividerPaint.setColor(Color.parseColor("#1a000000"));
    }

    /**
     * Tabs are built from the adapter the pager holds at this moment, so the adapter must be set
     * first; each call adds another PageListener to the pager.
     */
    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        pager.addOnPageChangeListener(new PageListener());
        notifyDataSetChanged();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        delegatePageListener = listener;
    }

    /**
     * Shows the tab at position as the selected one; the pager is not turned.
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
        currentPosition = position;
        // Zeroing the offset puts the indicator straight onto the tab; the next onPageScrolled
        // from the pager moves it again.
        currentPositionOffset = 0f;
        updateTabStyles();
        invalidate();
    }

    public void setTypeface(Typeface typeface, int style) {
        this.typeface = typeface;
        this.typefaceStyle = style;
        updateTabStyles();
    }

    public void setTextColorResource(int resId) {
        textColor = ContextCompat.getColor(getContext(), resId);
        updateTabStyles();
    }

    public void setSelectedTextColorResource(int resId) {
        selectedTextColor = ContextCompat.getColor(getContext(), resId);
        updateTabStyles();
    }

    /** Title size of the tabs, in px. */
    public void setTextSize(int textSizePx) {
        textSize = textSizePx;
        updateTabStyles();
    }

    /** Title size of the selected tab, in px. */
    public void setSelectTabTextSize(int textSizePx) {
        selectedTextSize = textSizePx;
        updateTabStyles();
    }

    /** Width of the indicator line in px; 0 makes it as wide as the tab. */
    public void setIndicatorWidth(int indicatorWidthPx) {
        indicatorWidth = indicatorWidthPx;
        invalidate();
    }

    public void setDividerWidth(int dividerWidthPx) {
        dividerWidth = dividerWidthPx;
        invalidate();
    }

    public void setDividerPadding(int dividerPaddingPx) {
        dividerPadding = dividerPaddingPx;
        invalidate();
    }

    public void setTabPaddingLeftRight(int paddingPx) {
        tabPadding = paddingPx;
        updateTabStyles();
    }

    public void setTabBackground(int resId) {
        tabBackgroundResId = resId;
        updateTabStyles();
    }

    public void setSelectedTabBackground(int resId) {
        selectedTabBackgroundResId = resId;
        updateTabStyles();
    }

    private void notifyDataSetChanged() {
        tabsContainer.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        // A pager without an adapter gets no tabs, and onDraw then returns without drawing.
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            CharSequence title = adapter.getPageTitle(i);
            tab.setText(title == null ? "" : title);
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(position);
                }
            });
            // WRAP_CONTENT width with weight 1: when the container is stretched, the spare width
            // is split equally; when the titles are wider than the strip, the row scrolls instead.
            tabsContainer.addView(tab, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT, 1f));
        }
        currentPosition = pager.getCurrentItem();
        selectedPosition = currentPosition;
        updateTabStyles();
    }

    private void updateTabStyles() {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) tabsContainer.getChildAt(i);
            boolean selected = i == selectedPosition;
            tab.setPadding(tabPadding, 0, tabPadding, 0);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, selected ? selectedTextSize : textSize);
            tab.setTextColor(selected ? selectedTextColor : textColor);
            tab.setTypeface(typeface, typefaceStyle);
            int background = selected ? selectedTabBackgroundResId : tabBackgroundResId;
            // An id of 0 means none was set and leaves the tab's current background unchanged.
            if (background != 0) {
                tab.setBackgroundResource(background);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = tabsContainer.getChildCount();
        if (isInEditMode() || count == 0) {
            return;
        }
        int height = getHeight();
        View current = tabsContainer.getChildAt(currentPosition);
        float left = current.getLeft();
        float right = current.getRight();
        // Blends the current and next tab's edges by the offset. E.g. offset 0.25, current tab
        // 0–100, next 100–300: left = 0.25·100 + 0.75·0 = 25, right = 0.25·300 + 0.75·100 = 150.
        if (currentPositionOffset > 0f && currentPosition < count - 1) {
            View next = tabsContainer.getChildAt(currentPosition + 1);
            left = currentPositionOffset * next.getLeft() + (1f - currentPositionOffset) * left;
            right = currentPositionOffset * next.getRight() + (1f - currentPositionOffset) * right;
        }
        // A fixed width keeps the blended center. E.g. edges 25 and 150 with indicatorWidth 40
        // give a center of 87.5 and a line from 67.5 to 107.5.
        if (indicatorWidth > 0) {
            float center = (left + right) / 2f;
            left = center - indicatorWidth / 2f;
            right = center + indicatorWidth / 2f;
        }
        canvas.drawRect(left, height - indicatorHeight, right, height, indicatorPaint);
        if (dividerWidth > 0) {
            // Dividers go only between tabs, at each tab's right edge except the last one's, inset
            // by dividerPadding at top and bottom.
            for (int i = 0; i < count - 1; i++) {
                float x = tabsContainer.getChildAt(i).getRight();
                canvas.drawRect(x, dividerPadding, x + dividerWidth, height - dividerPadding, dividerPaint);
            }
        }
    }

    private class PageListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Only the indicator moves here; the selected styling waits for onPageSelected.
            currentPosition = position;
            currentPositionOffset = positionOffset;
            invalidate();
            if (delegatePageListener != null) {
                delegatePageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            selectedPosition = position;
            updateTabStyles();
            View tab = tabsContainer.getChildAt(position);
            if (tab != null) {
                // Centers the selected tab in the strip. E.g. a strip 360 wide and a tab at left
                // 500 that is 100 wide give scroll x 500 − 130 = 370; HorizontalScrollView clamps
                // values outside its scroll range.
                smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
            }
            if (delegatePageListener != null) {
                delegatePageListener.onPageSelected(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (delegatePageListener != null) {
                delegatePageListener.onPageScrollStateChanged(state);
            }
        }
    }

    /**
     * Converts dp to px with the display density, truncating the result; e.g. 12 dp at density 3
     * gives 36 px.
     */
    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
