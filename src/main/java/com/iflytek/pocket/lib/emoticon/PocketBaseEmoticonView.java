/*
 * Builds a vertical panel with a NoScrollViewPager holding one page per emoticon group, above a
 * 40dp row of image tabs that index the same groups. showEmoticons fills the shared EmoticonLoader
 * singleton through loadEmoticons when the KIND_NONE group or the extraGroupKind group is missing,
 * then copies its groups and rebuilds the adapter and tabs. Subclasses choose the extra group by
 * overriding those two hooks. Tab clicks move the pager, and the page listener moves the
 * highlight.
 */
package com.iflytek.pocket.lib.emoticon;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.iflytek.pocket.lib.emoticon.model.EmoticonGroup;
import com.iflytek.pocket.lib.emoticon.model.EmoticonKind;
import com.iflytek.pocket.lib.emoticon.view.NoScrollViewPager;
import com.iflytek.pocket.lib.emoticon.view.PocketEmoticonGroupView;

import java.util.ArrayList;
import java.util.List;

/**
 * The emoticon panel: one page per emoticon group (emoji, and the big pictures) over a row of
 * tabs, each tab showing its group's first emoticon. Selections and deletes go to the listener.
 */
public class PocketBaseEmoticonView extends LinearLayout {

    private final NoScrollViewPager pager;
    private final LinearLayout tabs;
    /**
     * Copy of the loader's groups taken by showEmoticons; the adapter and the tabs both index into
     * it, so it changes only together with a new adapter and buildTabs.
     */
    private final List<EmoticonGroup> groups = new ArrayList<>();
    /**
     * Passed to each page when it is instantiated, so set it before showEmoticons; pages built
     * earlier were bound with the old value.
     */
    private EmoticonListener listener;

    public PocketBaseEmoticonView(Context context) {
        this(context, null);
    }

    public PocketBaseEmoticonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        pager = new NoScrollViewPager(context);
        // Views without an id skip saving instance state, so the pager gets a generated one.
        pager.setId(View.generateViewId());
        // Height 0 with weight 1 gives the pager all the space left by the fixed 40dp tab row.
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        tabs = new LinearLayout(context);
        tabs.setOrientation(HORIZONTAL);
        addView(tabs, new LayoutParams(LayoutParams.MATCH_PARENT, dp(40)));
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
    }

    public void setOnEmoticonSelectListener(EmoticonListener listener) {
        this.listener = listener;
    }

    /**
     * Loads the emoticon set when it is not loaded yet and shows its groups, starting with the
     * first.
     */
    public void showEmoticons() {
        EmoticonLoader loader = EmoticonLoader.getInstance();
        // Every group the shared loader holds is shown, not only the two checked here.
        if (!loader.hasGroup(EmoticonKind.KIND_NONE) || !loader.hasGroup(extraGroupKind())) {
            loadEmoticons(loader);
        }
        groups.clear();
        groups.addAll(loader.getGroups());
        pager.setAdapter(new GroupAdapter());
        buildTabs();
        // ViewPager fires onPageSelected only when the page changes, so after a reset to page 0
        // the highlight is set directly.
        pager.setCurrentItem(0, false);
        selectTab(0);
    }

    /** The group shown beside the emoji. */
    protected int extraGroupKind() {
        // Must be a group that loadEmoticons loads, or showEmoticons reloads on every call.
        return EmoticonKind.KIND_ONE;
    }

    /** Loads the emoji and the group of {@link #extraGroupKind()}. */
    protected void loadEmoticons(EmoticonLoader loader) {
        loader.init();
    }

    /**
     * Each tab's icon is the first emoticon's iconRes, so a group with no items gets a blank tab.
     */
    private void buildTabs() {
        tabs.removeAllViews();
        for (int i = 0; i < groups.size(); i++) {
            final int index = i;
            ImageView tab = new ImageView(getContext());
            tab.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            int padding = dp(8);
            tab.setPadding(padding, padding, padding, padding);
            List<com.iflytek.pocket.lib.emoticon.model.EmoticonItem> items = groups.get(i).getEmoticons();
            if (items != null && !items.isEmpty()) {
                tab.setImageResource(items.get(0).iconRes);
            }
            tab.setOnClickListener(v -> pager.setCurrentItem(index, false));
            LayoutParams params = new LayoutParams(dp(56), LayoutParams.MATCH_PARENT);
            params.gravity = Gravity.CENTER_VERTICAL;
            tabs.addView(tab, params);
        }
    }

    private void selectTab(int position) {
        for (int i = 0; i < tabs.getChildCount(); i++) {
            tabs.getChildAt(i).setBackgroundColor(i == position ? 0xFFE6E6E6 : 0x00000000);
        }
    }

    /**
     * For example, 40dp at density 2.75 rounds to 110 px.
     */
    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    private class GroupAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return groups.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // Each page view is its own key object, so identity is the match.
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            PocketEmoticonGroupView page = new PocketEmoticonGroupView(container.getContext());
            page.bindGroup(groups.get(position), listener);
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }
}
