/*
 * Builds and drives the main screen's bottom tab bar inside a LinearLayout, starting with two
 * built-in tabs and later replacing them with server-supplied tab menus. tabItems holds the data,
 * and tabItemViews holds one view per item at the same index; buildTabItems recreates the views
 * from the data, and updateTabStates or updateTabItem restyle them from selectedIndex. Selection
 * comes from a view click, performTabSelect or selectTabByTag, and each path moves the highlight
 * through selectTab and then reports the change to the TabSelectionListener. After setTabMenus,
 * the full restyle is posted to the main looper one second later.
 */
package com.iflytek.elpmobile.ailearning.ui.navigation;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.LinearLayout;

import com.iflytek.app.zxcorelib.model.menu.TabMenuInfo;
import com.iflytek.app.zxcorelib.utils.AppFlavor;
import com.iflytek.elpmobile.ailearning.R;
import com.iflytek.elpmobile.framework.noviceguide.NoviceGuide;
import com.iflytek.elpmobile.framework.utils.logger.LoggerAspectJ;
import com.iflytek.elpmobile.pocketplayer.util.ExceptionAspectJ;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import org.aspectj.runtime.reflect.Factory;
import org.aspectj.lang.JoinPoint;

public class MainBottomTabContainer implements View.OnClickListener {

    /**
     * Used for resources, colors and new tab views, so it must stay valid for the container's
     * lifetime.
     */
    private Context context;
    private TabSelectionListener tabSelectionListener;
    private LinearLayout tabContainer;
    /**
     * Parallel to tabItems: buildTabItems sizes this array from tabItems.size(), and every
     * per-index loop relies on both having the same length.
     */
    private BottomTabItemView tabItemViews[];
    private List<TabItem> tabItems;
    /**
     * Index into both tabItems and tabItemViews; it starts at 0, so the first tab is the
     * highlighted one after construction.
     */
    private int selectedIndex;
    /**
     * Keyed by tabTag, so placeholder icons apply only to tabs whose tag appears here; tabs with
     * any other tag get no holder image.
     */
    private Map<String, int[]> tabImageResources = new HashMap<String, int[]>() {{
        // 第一个元素：非选中状态图标；第二个元素：选中状态图标
        put("tab_tag_for_home", new int[]{R.drawable.tab_home_nor, R.drawable.tab_home_pre});
        put("kdkt_fragment_plan_learn", new int[]{R.drawable.tab_plan_learn_nor, R.drawable.tab_plan_learn_pre});
        put("kdkt_fragment_self_learn", new int[]{R.drawable.tab_self_learn_nor, R.drawable.tab_self_learn_pre});
        put("kdkt_common_web_detail_activeCenter", new int[]{R.drawable.tab_active_center_nor, R.drawable.tab_active_center_pre});
        put("tab_tag_for_me", new int[]{R.drawable.tab_me_nor, R.drawable.tab_me_pre});
    }};

    /**
     * The container view is cast to LinearLayout, so it must be one. The two default tabs use the
     * Drawable constructor, which leaves their image URLs null. Home is given its selected icon
     * because selectedIndex starts at 0.
     */
    public MainBottomTabContainer(Context context, View container) {
        this.context = context;
        selectedIndex = 0;

        tabContainer = (LinearLayout) container;
        tabContainer.removeAllViews();

        tabItems = new ArrayList<TabItem>();
        tabItems.add(new TabItem(context.getResources().getDrawable(R.drawable.tab_home_pre), "首页", false, "tab_tag_for_home", "main", false));
        tabItems.get(0).hinted = true;

        tabItems.add(new TabItem(context.getResources().getDrawable(R.drawable.tab_me_nor), "我的", false, "tab_tag_for_me", "wode", false));
        tabItems.get(1).hinted = true;
        buildTabItems();
        refreshTabs();
    }

    /**
     * Reads productParams.hintTabName from the menu's internal-link JSON. The productParams value
     * is read with optString and parsed again, so it works whether it is a nested object or a JSON
     * string. For example, {"productParams":{"hintTabName":true}} yields true. An empty link, a
     * missing key, or any parse failure yields false; parse failures are first passed to the
     * exception and logger aspects.
     */
    private boolean parseHintTabName(String internalLink) {
        boolean hintTabName = false;
        if (!TextUtils.isEmpty(internalLink)) {
            try {
                JSONObject obj = new JSONObject(internalLink);
                if (obj.has("productParams")) {
                    JSONObject pdtParams = null;
                    pdtParams = new JSONObject(obj.optString("productParams"));
                    if (pdtParams.has("hintTabName")) {
                        hintTabName = pdtParams.optBoolean("hintTabName");
                    }
                }
            } catch (Exception ex) {
                JoinPoint joinPoint = Factory.makeJP(parseHintJoinPoint, this, null, ex);
                ExceptionAspectJ.aspectOf().handleException(joinPoint);
                LoggerAspectJ.getInstance().logException(joinPoint);
            }
        }

        return hintTabName;
    }

    /**
     * Wraps updateTabStates so that a failure during restyling is reported and printed instead of
     * propagating to the constructor or to the delayed runnable.
     */
    private void refreshTabs() {
        try {
            updateTabStates();
        } catch (Exception ex) {
            JoinPoint joinPoint = Factory.makeJP(refreshTabsJoinPoint, this, null, ex);
            ExceptionAspectJ.aspectOf().handleException(joinPoint);
            LoggerAspectJ.getInstance().logException(joinPoint);
            ex.printStackTrace();
        }
    }

    /**
     * Clears the container and creates one view per TabItem in list order. The weight of 1.0 on
     * each view splits the bar width equally. This order is what lets onClick turn a child's
     * position back into a tabItems index.
     */
    private void buildTabItems() {
        LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
        int count = tabItems.size();
        tabItemViews = new BottomTabItemView[count];
        tabContainer.removeAllViews();
        for (int i = 0; i < count; i++) {
            tabItemViews[i] = new BottomTabItemView(context);
            tabItemViews[i].setText(tabItems.get(i).title);
            // Only the first label gets the theme color, matching the initial selectedIndex of 0.
            // A later refresh recolors every tab from selectedIndex.
            if (i == 0) {
                tabItemViews[i].setTextColor(context.getResources().getColor(R.color.ax_theme_color));
            }
            tabItemViews[i].setHintTabName(tabItems.get(i).hintTabName);
            tabItemViews[i].setTopImage(tabItems.get(i).topImage);
            tabItemViews[i].setLayoutParams(itemParams);
            // The TabItem stored as the tag is what onClick checks before it treats the view as a
            // tab.
            tabItemViews[i].setTag(tabItems.get(i));
            tabItemViews[i].setOnClickListener(this);
            if (tabItems.get(i).showNewBadge) {
                tabItemViews[i].setImgNewVisibility(View.VISIBLE);
            }

            // Only the self-learn and plan-learn tabs register their content area with NoviceGuide
            // under their tag.
            if (TextUtils.equals("kdkt_fragment_self_learn", tabItems.get(i).tabTag)
                    || TextUtils.equals("kdkt_fragment_plan_learn", tabItems.get(i).tabTag)) {
                NoviceGuide.getInstance().attachGuideView(tabItems.get(i).tabTag, tabItemViews[i].getLlContent());
            }

            tabContainer.addView(tabItemViews[i]);
        }
    }

    /**
     * Only http or https URLs are loaded. When a load completes, the bitmap is stored under the
     * tab index and the whole bar is restyled. Start, failure and cancel events are ignored.
     */
    private void loadTopImage(String normalUrl, final Map<Integer, Drawable> drawables, final int index) {
        if (!URLUtil.isNetworkUrl(normalUrl)) {
            return;
        }

        ImageLoader.getInstance().loadImage(normalUrl, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {

            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {

            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                Drawable d = new BitmapDrawable(bitmap);
                drawables.put(index, d);
                updateTabStates();
            }

            @Override
            public void onLoadingCancelled(String s, View view) {

            }
        }) ;
    }

    /**
     * Restyles only the old and new tabs instead of the whole bar; selecting the current tab does
     * nothing. There is no bounds check, so callers must pass an index that exists in tabItems.
     */
    private void selectTab(int index) {
        int pre = selectedIndex;
        if (pre == index) {
            return;
        }
        updateTabItem(false, pre);
        updateTabItem(true, index);
        selectedIndex = index;
    }

    /**
     * Picks the gray or theme color and the normal or selected URL for the given state. The top
     * image is replaced only when that URL is non-empty, so built-in tabs keep their drawable.
     */
    private void updateTabItem(Boolean selected, int pos) {
        int clrIndex = R.color.pocket_color_777777;
        String iconName = tabItems.get(pos).normalImageUrl;
        if (selected) {
            iconName = tabItems.get(pos).selectedImageUrl;
            clrIndex = R.color.ax_theme_color;
        }
        BottomTabItemView tabItemView = tabItemViews[pos];

        int[] resources = tabImageResources.get(tabItems.get(pos).tabTag);
        if (resources != null) {
            tabItemView.setHolderImage(selected ? resources[1] : resources[0]);
        }

        tabItemView.setTextColor(context.getResources().getColor(clrIndex));
        tabItemView.setTxtHit(selected);

        if (!TextUtils.isEmpty(iconName)) {
            tabItemView.setTopImage(iconName);
        }
    }

    /**
     * Restyles every view from selectedIndex, walking the view array with a counter that indexes
     * tabItems in step. Unlike updateTabItem, it passes the URL to setTopImage even when the URL
     * is null or empty.
     */
    private void updateTabStates() {
        int i = 0;
        for (BottomTabItemView tabItemView : tabItemViews) {
            int clrIndex = R.color.pocket_color_777777;
            String iconName = tabItems.get(i).normalImageUrl;
            if (selectedIndex == i) {
                iconName = tabItems.get(i).selectedImageUrl;
                clrIndex = R.color.ax_theme_color;
            }

            int[] resources = tabImageResources.get(tabItems.get(i).tabTag);
            if (resources != null) {
                tabItemView.setHolderImage(selectedIndex == i ? resources[1] : resources[0]);
            }

            tabItemView.setTextColor(context.getResources().getColor(clrIndex));
            tabItemView.setTxtHit(selectedIndex == i);
            tabItemView.setTopImage(iconName);
            i++;
        }
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    /**
     * Matches either tabTag or tabId and returns the first match. With no match it returns 0, so a
     * result of 0 cannot be told apart from a real match on the first tab.
     */
    public int findTabIndex(String tabIdOrTag) {
        int index = 0;
        for (int i = 0; i < tabItems.size(); i++) {
            if (TextUtils.equals(tabIdOrTag, tabItems.get(i).tabTag) || TextUtils.equals(tabIdOrTag, tabItems.get(i).tabId)) {
                index = i;
                break;
            }
        }
        return index;
    }

    public String getSelectedTitle() {
        if (tabItems == null) {
            return null;
        }
        return tabItems.get(selectedIndex).title;
    }

    public BottomTabItemView[] getTabItemViews() {
        return tabItemViews;
    }

    public int getTabCount() {
        return tabItems == null ? 0 : tabItems.size();
    }

    public void setOnTabSelectedListener(
            TabSelectionListener tabSelectionListener) {
        this.tabSelectionListener = tabSelectionListener;
    }

    @Override
    public void onClick(View v) {
        TabItem tab = (TabItem) v.getTag();
        // The index comes from the view's position among its parent's children, not from the tag.
        // This is valid only while the container holds exactly the tab views, added in tabItems
        // order.
        int index = ((ViewGroup) v.getParent()).indexOfChild(v);
        if (tab != null) {
            selectTab(index);

            if (tabSelectionListener != null) {
                tabSelectionListener.onTabChanged(index, tab.tabTag, tab.tabId);
            }
        }
    }

    /**
     * An index at or beyond the tab count is ignored and no callback fires. A valid index notifies
     * the listener even if that tab was already selected.
     */
    public void performTabSelect(int index) {
        if (tabItems != null && index < tabItems.size()) {
            selectTab(index);
            if (tabSelectionListener != null) {
                tabSelectionListener.onTabChanged(index, tabItems.get(index).tabTag, tabItems.get(index).tabId);
            }
        }
    }

    /**
     * Uses the same tag-or-id match as findTabIndex, so an unknown tag selects the first tab. The
     * listener is notified even when the target tab is already selected and selectTab changes
     * nothing.
     */
    public void selectTabByTag(String tabTag) {
        int index = 0;
        for (int i = 0; i < tabItems.size(); i++) {
            if (TextUtils.equals(tabTag, tabItems.get(i).tabTag) || TextUtils.equals(tabTag, tabItems.get(i).tabId)) {
                index = i;
                break;
            }
        }

        selectTab(index);
        if (tabSelectionListener != null) {
            tabSelectionListener.onTabChanged(index, tabItems.get(index).tabTag, tabItems.get(index).tabId);
        }
    }

    /**
     * Copy of the last non-empty menu list passed to setTabMenus; entries whose TabItem could not
     * be built are taken out of it.
     */
    private List<TabMenuInfo> tabMenus = new ArrayList<>();
    private static JoinPoint.StaticPart setTabMenusJoinPoint;
    private static JoinPoint.StaticPart parseHintJoinPoint;
    private static JoinPoint.StaticPart refreshTabsJoinPoint;

    static {
        Factory factory = new Factory("MainBottomTabContainer.java", MainBottomTabContainer.class);
        setTabMenusJoinPoint = factory.makeSJP("exception-handler", factory.makeCatchClauseSig("com.iflytek.elpmobile.ailearning.ui.navigation.MainBottomTabContainer", "java.lang.Exception", "e"), 92);
        parseHintJoinPoint = factory.makeSJP("exception-handler", factory.makeCatchClauseSig("com.iflytek.elpmobile.ailearning.ui.navigation.MainBottomTabContainer", "java.lang.Exception", "<missing>"), 121);
        refreshTabsJoinPoint = factory.makeSJP("exception-handler", factory.makeCatchClauseSig("com.iflytek.elpmobile.ailearning.ui.navigation.MainBottomTabContainer", "java.lang.Exception", "e"), 160);
    }

    /**
     * An empty list leaves the current tabs unchanged. Otherwise tabItems is cleared and refilled
     * in menu order, and i advances only on success, so a menu that throws is skipped rather than
     * leaving a gap. selectedIndex is not reset.
     */
    public void setTabMenus(List<TabMenuInfo> menus) {
        if (AppFlavor.isEmpty(menus)) {
            return;
        }

        tabMenus = new ArrayList<>(menus);

        int i = 0;
        tabItems.clear();

        for (TabMenuInfo info : menus) {
            try {
                boolean hintTabName = parseHintTabName(info.getInternalLink());
                String homeTabTag = info.getHomeTabTag();
                TabItem tabItem = new TabItem(info.getImage(), info.getSelectedImage(), info.getTitle(),
                        false, homeTabTag, info.getId(), hintTabName);
                tabItems.add(i, tabItem);
                i++;
            } catch (Exception ex) {
                JoinPoint joinPoint = Factory.makeJP(setTabMenusJoinPoint, this, null, ex);
                ExceptionAspectJ.aspectOf().handleException(joinPoint);
                LoggerAspectJ.getInstance().logException(joinPoint);

                ex.printStackTrace();

                tabMenus.remove(info);
            }
        }

        // The views are rebuilt at once, but full restyling waits for the delayed refresh below,
        // so until then only the first label carries the theme color.
        buildTabItems();

        // 延迟1秒钟更新
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshTabs();
            }
        }, 1000L);
    }

    /**
     * Marks the first tab whose tag matches the menu's home tab tag as hinted and makes its view
     * visible. The same index is used in tabItems and tabItemViews.
     */
    public void showTabHint(TabMenuInfo tab) {
        String tag = tab.getHomeTabTag();
        for (int index = 0; index < tabItems.size(); index++) {
            if (TextUtils.equals(tag, tabItems.get(index).tabTag)) {
                tabItems.get(index).hinted = true;
                tabItemViews[index].setVisibility(View.VISIBLE);
                break;
            }
        }
    }

    public interface TabSelectionListener {
        void onTabChanged(int index, String tabTag, String tabId);
    }

    /**
     * One tab's data. It is an inner class, so each instance holds a reference to its container.
     * Built-in tabs carry a Drawable, and server tabs carry normal and selected image URLs.
     */
    public class TabItem {
        private String normalImageUrl;
        private String selectedImageUrl;
        public Drawable topImage;
        public String title;
        public boolean showNewBadge;
        public boolean hinted;
        public boolean hintTabName;
        public String tabTag;
        public String tabId;

        public TabItem(Drawable topImage, String title, boolean showNewBadge, String tabTag, String tabId, boolean hintTabName) {
            // hinted always starts false here. hintTabName is set to false first and then
            // overwritten by the argument.
            this.hinted = false;
            this.hintTabName = false;
            this.topImage = topImage;
            this.title = title;
            this.showNewBadge = showNewBadge;
            this.tabTag = tabTag;
            this.tabId = tabId;
            this.hintTabName = hintTabName;
        }

        public TabItem(String normalImageUrl, String selectedImageUrl, String title, boolean showNewBadge, String tabTag, String tabId, boolean hintTabName) {
            this.hinted = false;
            this.hintTabName = false;
            this.normalImageUrl = normalImageUrl;
            this.selectedImageUrl = selectedImageUrl;
            this.title = title;
            this.showNewBadge = showNewBadge;
            this.tabTag = tabTag;
            this.tabId = tabId;
            this.hintTabName = hintTabName;
        }
    }
}
