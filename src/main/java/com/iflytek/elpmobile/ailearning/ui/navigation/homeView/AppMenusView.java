/*
 * Shows the home screen's app menu icons as swipeable pages of five, with a page indicator below
 * them. initData creates the two lists and asks the network for the menu JSON. On success the JSON
 * is parsed, paged and cached on disk per user. On failure the cached copy is used, and if there
 * is none the whole view is hidden. After menus are shown, a second request can replace one menu's
 * image and rebuild the pages. initView must run before any menu data arrives, because updateMenus
 * uses the pager, adapter and indicator it creates.
 */
package com.iflytek.elpmobile.ailearning.ui.navigation.homeView;

import android.content.Context;
import android.graphics.Color;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.CacheDiskUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.app.zxcorelib.model.menu.AppMenuInfo;
import com.iflytek.app.zxcorelib.model.menu.AppMenuPageInfo;
import com.iflytek.app.zxcorelib.model.menu.NeedModifyMenu;
import com.iflytek.app.zxcorelib.network.CallbackUtils;
import com.iflytek.app.zxcorelib.plugactivator.PlugManager;
import com.iflytek.app.zxcorelib.widget.homeview.HomeHeaderBaseView;
import com.iflytek.app.zxuilib.widget.ToastUtils;
import com.iflytek.elpmobile.ailearning.AppEngine;
import com.iflytek.elpmobile.ailearning.R;
import com.iflytek.elpmobile.ailearning.ui.navigation.adapter.AppMenusPagerAdapter;
import com.iflytek.elpmobile.framework.codes.EmbeddingPointReporter;
import com.iflytek.elpmobile.framework.core.AppInfo;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.noviceguide.NoviceGuide;
import com.iflytek.elpmobile.framework.ui.widget.indicator.IndicatorView;
import com.iflytek.elpmobile.framework.ui.widget.preview.HackyViewPager;
import com.iflytek.elpmobile.framework.utils.logger.Logger;
import com.iflytek.elpmobile.pocket.ui.utils.ListUtils2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 应用菜单
 *
 */
public class AppMenusView extends HomeHeaderBaseView {

    private final String TAG = "AppMenusView";

    /**
     * Parsed menus in display order; each entry of pageList holds a subList view of this list, so
     * the two must be rebuilt together.
     */
    private ArrayList<AppMenuInfo> menuList;
    private ArrayList<AppMenuPageInfo> pageList;
    /**
     * Icons per pager page; 12 menus give pages of 5, 5 and 2.
     */
    private final static int MENUS_PER_PAGE = 5;
    private final int columnCount = 8;

    private HackyViewPager menuPager;
    private AppMenusPagerAdapter pagerAdapter;
    //指示器
    private IndicatorView indicator;

    public AppMenusView(Context context, String viewName) {
        super(context, viewName);
    }

    /**
     * 更新初始化数据
     */
    private void updateMenus(String json, boolean fromCache) {
        // The old data is emptied first, so an empty, unparsable or null JSON leaves no pages and
        // the pager shows nothing.
        if (menuList != null) {
            menuList.clear();
        }
        if (pageList != null) {
            pageList.clear();
        }

        if (!TextUtils.isEmpty(json)) {
            try {
                // Parsing replaces menuList with a new list; if it throws, menuList stays the
                // emptied list from above.
                menuList = GsonUtils.fromJson(json, new TypeToken<List<AppMenuInfo>>() {
                }.getType());
                if (!fromCache) {
                    // Only network responses are written back, keyed by TAG plus the user id and
                    // kept for 86400 seconds (one day), so a cache replay does not renew its own
                    // lifetime.
                    CacheDiskUtils.getInstance(TAG)
                            .put(TAG + UserManager.getInstance().getUserId(), json,
                                    86400);
                }
            } catch (Exception e) {
                // 解析或缓存失败时忽略
            }
        }

        // On the BBK channel, menus whose uuid is ENGLISH_CHAT or COMPOSITION_CORRECTION are
        // dropped before paging, so they get no slot.
        if (!ListUtils2.isEmpty(menuList) && AppInfo.isBBKChannel()) {
            Iterator<AppMenuInfo> it = menuList.iterator();
            while (it.hasNext()) {
                AppMenuInfo menuInfo = it.next();
                if (menuInfo != null && (TextUtils.equals("ENGLISH_CHAT", menuInfo.getUuid())
                        || TextUtils.equals("COMPOSITION_CORRECTION",menuInfo.getUuid()) )){
                    //过滤英语口语和作文批改
                    it.remove();
                }
            }
        }


        // Full pages come first, then one partial page for the remainder: for 12 menus, 12/5=2
        // gives subList(0,5) and subList(5,10), and 12%5=2 adds subList(10,12), three pages in
        // all.
        if (menuList != null && pageList != null) {
            for (int i = 0; i < menuList.size() / MENUS_PER_PAGE; i++) {
                AppMenuPageInfo pageInfo = new AppMenuPageInfo();
                pageInfo.setMenuList(menuList.subList(i * MENUS_PER_PAGE, (i + 1) * MENUS_PER_PAGE));
                pageList.add(pageInfo);
            }
            if (menuList.size() % MENUS_PER_PAGE != 0) {
                AppMenuPageInfo pageInfo = new AppMenuPageInfo();
                pageInfo.setMenuList(menuList.subList(menuList.size() / MENUS_PER_PAGE * MENUS_PER_PAGE, menuList.size()));
                pageList.add(pageInfo);
            }
        }
        pagerAdapter.setList(pageList);
        menuPager.setAdapter(pagerAdapter);

        // The indicator is rebuilt for the new page count starting at page 0, and shown only when
        // there are at least two pages to swipe between.
        indicator.initIndicators(pageList.size(), 0);
        if (!ListUtils2.isEmpty(pageList) && pageList.size() > 1) {
            indicator.setVisibility(View.VISIBLE);
        } else {
            indicator.setVisibility(View.GONE);
        }
    }

    /**
     * 菜单点击事件
     *
     * @param menu 菜单对象
     */
    private void onMenuClicked(AppMenuInfo menu) {
        if (menu != null) {
            // The click is reported first, then handed to PlugManager with the menu's product id
            // and its internal and external links. A "failed" result means no handler took it,
            // which shows the no-support toast.
            EmbeddingPointReporter.reportHomeIcon(menu.getId(), menu.getTitle());
            String result = PlugManager.getInstance().dispatchWithFrom(mContext, menu.getProductId(), "rq", menu.getInternalLink(), menu.getExternalLink(), "icon");
            if (result.equals("failed")) {
                ToastUtils.show(getContext(), R.string.no_support, Toast.LENGTH_SHORT);
            }
        }
    }

    @Override
    public void initData() {
        // Both lists are created before the request so that updateMenus has lists to clear and
        // fill.
        menuList = new ArrayList<>();
        pageList = new ArrayList<>();
        getMenuList();
    }

    @Override
    public void initView() {
        // The layout must be inflated before the findViewById calls below can find the pager and
        // indicator.
        LayoutInflater.from(mContext).inflate(R.layout.head_home_menu_layout, this);
        menuPager = findViewById(R.id.app_menu_viewpager);
        pagerAdapter = new AppMenusPagerAdapter(mContext, new AppMenusPagerAdapter.MenuClickListener() {
            @Override
            public void onMenuClick(AppMenuInfo data) {
                onMenuClicked(data);
            }
        });
        indicator = findViewById(R.id.view_indicator);
        indicator
                .setIndicatorSpacing(1f)
                .setSelectedWidth(2.5f)
                .setNormalWidth(2.0f)
                .setIndicatorHeight(2.0f)
                .setRadius(2.5f)
                .setIndicatorStyle(1)
                .setNormalColor(Color.parseColor("#D8D8D8"))
                .setSelectedColor(mContext.getResources().getColor(R.color.ax_theme_color));
        // Swipes drive the indicator; selection is forwarded only while pages exist, so an empty
        // pager does not move it.
        menuPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int i) {
                if (!ListUtils2.isEmpty(pageList)
                        && indicator != null
                        && indicator != null) {
                    indicator.onPageSelected(i);
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (indicator != null)
                    indicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        // Both guide keys point at the pager; applyModifiedMenu removes these guides when it
        // changes a menu image.
        NoviceGuide.getInstance().bindTargetView("sobot_question", menuPager);
        NoviceGuide.getInstance().bindTargetView("ax_big_atlas", menuPager);
    }

    @Override
    public void onRefresh() {
        getMenuList();
    }

    @Override
    public void onMessage(Message msg) {

    }

    @Override
    public void onMessageMsg(Message msg) {

    }

    @Override
    public void onDestory() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    /**
     * 获取网络数据
     */
    private void getMenuList() {
        // The image-change request is made only after menus have been applied, so
        // applyModifiedMenu always has a menuList to patch.
        AppEngine.getInstance().getNetworkManager().getHomeMenus(getContext(),
                new NetworkCallbacks.TypedCallback() {
                    @Override
                    public void onSuccess(Object data) {
                        try {
                            if (data != null) {
                                updateMenus(data.toString(), false);
                                getQaStyle();
                            } else {
                                // A null response hides the whole header view, since setVisible
                                // hides on null.
                                setVisible(null);
                            }
                        } catch (Exception e) {
                            // 忽略异常
                        }
                    }

                    @Override
                    public void onFailed(int errorCode, String error) {
                        Logger.error("AppMenusView", "errorCode : " + errorCode + ", error : " + error);
                        try {
                            // On failure the last network response cached for this user is
                            // replayed; with no cache the view is hidden.
                            String cache = CacheDiskUtils.getInstance(TAG)
                                    .getString(TAG + UserManager.getInstance().getUserId());
                            if (!TextUtils.isEmpty(cache)) {
                                updateMenus(cache, true);
                                getQaStyle();
                            } else {
                                // The cache is empty on this branch, so setVisible hides the view.
                                setVisible(cache);
                            }
                        } catch (Exception e) {
                            // 忽略异常
                        }
                    }

                    @Override
                    public void onErrorWithData(int code, String message, Object object) {

                        CallbackUtils.notifyCallback(this, code, message, object);
                    }
                }
        );
    }

    /**
     * 获取需要修改设置的菜单
     */
    private void getQaStyle() {
        // Fetches a NeedModifyMenu describing one menu whose image should change; empty or
        // unparsable responses are ignored and the menus stay as they are.
        AppEngine.getInstance().getNetworkManager().requestQaStyle(new NetworkCallbacks.TypedCallback() {
            @Override
            public void onSuccess(Object data) {
                try {
                    if (data != null && !TextUtils.isEmpty(data.toString())) {
                        Gson gson = new Gson();
                        NeedModifyMenu needModify = gson.fromJson(data.toString(),
                                NeedModifyMenu.class);
                        applyModifiedMenu(needModify);
                    }
                } catch (Exception e) {
                    // 忽略异常
                }
            }

            @Override
            public void onFailed(int errorCode, String error) {
                Logger.error("AppMenusView", "getQaStyle--errorCode : " + errorCode + ", error : " + error);
            }

            @Override
            public void onErrorWithData(int code, String message, Object object) {

                CallbackUtils.notifyCallback(this, code, message, object);
            }
        });
    }

    /**
     * Visible only for a non-empty string; both callers pass null or an empty cache, so in
     * practice this only hides the view.
     */
    private void setVisible(String cache) {
        boolean hasShow = !TextUtils.isEmpty(cache);
        setVisibility(hasShow ? View.VISIBLE : View.GONE);
    }

    /**
     * 通知菜单数据变更
     *
     * @param needModifyMenu 需要修改的菜单信息
     */
    private void applyModifiedMenu(NeedModifyMenu needModifyMenu) {

        //1-需要更改
        int needModify = needModifyMenu.getNeedModify();
        //  更改的url
        String url = needModifyMenu.getUrl();
        // The change applies only when needModify is 1 and a URL is given; otherwise nothing
        // changes, not even the guides.
        if (needModify == 1 && !TextUtils.isEmpty(url)) {
            NoviceGuide.getInstance().removeGuides("ax_big_atlas", "sobot_question");

            if (menuList != null) {
                for (AppMenuInfo menuInfo : menuList) {
                    // Every menu whose uuid matches gets the new image URL.
                    if (TextUtils.equals(needModifyMenu.getUUID(), menuInfo.getUuid())) {
                        menuInfo.setImage(needModifyMenu.getUrl());
                    }
                }
            }

            if (pageList != null) {
                pageList.clear();
            }

            // The pages are rebuilt with the same paging as updateMenus; only images changed, so
            // the menu and page counts stay the same and the indicator is left alone.
            if (menuList != null && pageList != null) {
                for (int i = 0; i < menuList.size() / MENUS_PER_PAGE; i++) {
                    AppMenuPageInfo pageInfo = new AppMenuPageInfo();
                    pageInfo.setMenuList(menuList.subList(i * MENUS_PER_PAGE, (i + 1) * MENUS_PER_PAGE));
                    pageList.add(pageInfo);
                }
                if (menuList.size() % MENUS_PER_PAGE != 0) {
                    AppMenuPageInfo pageInfo = new AppMenuPageInfo();
                    pageInfo.setMenuList(menuList.subList(menuList.size() / MENUS_PER_PAGE * MENUS_PER_PAGE, menuList.size()));
                    pageList.add(pageInfo);
                }
            }

            // The adapter is only told its data changed rather than being set on the pager again,
            // which keeps the current page.
            if (pagerAdapter != null) {
                pagerAdapter.setList(pageList);
                pagerAdapter.notifyDataSetChanged();
            }
        }
    }
}
