/*
 * Abstract user-center fragment that shows the user's header, two VIP areas and a
 * server-configured menu list, with pull-to-refresh. The view is inflated once and cached, then
 * initView wires the widgets and initData fills the header and starts three network requests: VIP
 * subject info, VIP center status and the tagged menu configuration. The pull-to-refresh listener
 * sets one in-flight flag per request, and each callback clears its own flag before calling
 * finishRefreshIfIdle, so the refresh indicator stops only after all three have returned. Menu
 * JSON is parsed into the single menuList that the adapter shares. The fragment also listens to
 * eye-protection status changes to update that menu's prompt.
 */
package com.iflytek.elpmobile.ailearning.ui.usercenter.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.GsonUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.app.zxcorelib.model.menu.MenuInfo;
import com.iflytek.app.zxcorelib.plugactivator.PlugManager;
import com.iflytek.app.zxuilib.util.StatusBarUtils;
import com.iflytek.app.zxuilib.widget.ToastUtils;
import com.iflytek.elpmobile.ailearning.AppEngine;
import com.iflytek.elpmobile.ailearning.R;
import com.iflytek.elpmobile.ailearning.ui.PersonInfoActivity;
import com.iflytek.elpmobile.ailearning.ui.SetNicknameActivity;
import com.iflytek.elpmobile.ailearning.ui.mine.model.MineSectionModelInfo;
import com.iflytek.elpmobile.ailearning.ui.navigation.fragment.Menu;
import com.iflytek.elpmobile.ailearning.ui.navigation.homeView.RemindContentListener;
import com.iflytek.elpmobile.ailearning.ui.navigation.homeView.RemindPopWindows;
import com.iflytek.elpmobile.ailearning.ui.setting.view.SettingActivity;
import com.iflytek.elpmobile.ailearning.ui.usercenter.adapter.NewUCenterMenuListAdapter;
import com.iflytek.elpmobile.ailearning.ui.usercenter.model.PersonMenuIfo;
import com.iflytek.elpmobile.ailearning.ui.usercenter.model.RemindSubjects;
import com.iflytek.elpmobile.ailearning.ui.usercenter.model.UCenterMenuInfo;
import com.iflytek.elpmobile.ailearning.ui.usercenter.model.UcenterIconMenuInfo;
import com.iflytek.elpmobile.ailearning.ui.usercenter.model.VipSubjectInfo;
import com.iflytek.elpmobile.ailearning.ui.usercenter.protecteyes.ProtectEyeHelper;
import com.iflytek.elpmobile.ailearning.ui.usercenter.view.MineVIPMenuView;
import com.iflytek.elpmobile.ailearning.ui.usercenter.view.UCenterFragmentGuideView;
import com.iflytek.elpmobile.ailearning.ui.usercenter.widget.UCenterTopBar;
import com.iflytek.elpmobile.framework.analytics.LogInfoClient;
import com.iflytek.elpmobile.framework.analytics.LogModule;
import com.iflytek.elpmobile.framework.codes.EmbeddingPointReporter;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.entities.user.VirtualTagInfo;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks.TypedCallback;
import com.iflytek.elpmobile.framework.noviceguide.guideview.GuideBuilder;
import com.iflytek.elpmobile.framework.noviceguide.guideview.GuideController;
import com.iflytek.elpmobile.framework.ui.base2.BaseFragment;
import com.iflytek.elpmobile.framework.ui.widget.ExceptionalSituationPromptView;
import com.iflytek.elpmobile.framework.ui.widget.FixedNestedScrollview;
import com.iflytek.elpmobile.framework.utils.CollectionUtils2;
import com.iflytek.elpmobile.framework.utils.DateTimeUtils;
import com.iflytek.elpmobile.framework.utils.PreferenceUtils;
import com.iflytek.elpmobile.framework.utils.StringUtils;
import com.iflytek.elpmobile.framework.utils.ValidationUtils;
import com.iflytek.elpmobile.framework.utils.logger.Logger;
import com.iflytek.elpmobile.pocket.ui.view.PocketCommentBuilder;
import com.iflytek.protecteye.ProtectEyesManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Subclasses supply the avatar, header background and tag text, and must be created with an
 * arguments bundle holding "tag", which onCreateFragmentView reads without a null check.
 */
public abstract class BaseNewUCenterFragment extends BaseFragment implements ProtectEyesManager.OnProtectEyesListener {

    protected UCenterTopBar topBar;

    /**
     * Created lazily by refreshMenuList and bound to menuList itself, so later clear/add calls on
     * menuList reach the adapter without creating a new one.
     */
    protected NewUCenterMenuListAdapter menuListAdapter;
    private ImageView headBgImage;
    private FixedNestedScrollview scrollView;
    private RecyclerView recyclerView;
    private ExceptionalSituationPromptView promptView;

    /**
     * Rows parsed from the AIXUE_APP_MENU entry. parseMenuJson replaces this reference, so it is
     * not the list the adapter holds.
     */
    protected List<PersonMenuIfo> personMenus = new ArrayList<>();
    /**
     * Backing list for the adapter, mixing row types in this order: the icon row, the configured
     * rows, then the local settings row. It is cleared and refilled in place and never reassigned.
     */
    protected List<MenuInfo> menuList = new ArrayList<>();
    /**
     * Parsed from AIXUE_APP_SETTING_MENU and handed to SettingActivity when the settings row is
     * clicked. It is never shown in this list.
     */
    private List<PersonMenuIfo> settingMenus = new ArrayList<>();
    public PersonMenuIfo settingMenu;

    private MineVIPMenuView vipMenuView;
    private RemindPopWindows remindPopWindows;
    private int menuIndex = 0, menuCount = 0;
    /**
     * True only while a pull-to-refresh is waiting on the matching request. Failure handlers use
     * these flags to tell a refresh, which keeps the old content, from a first load, which hides
     * or resets it.
     */
    private boolean refreshingMenu = false, refreshingVip = false ,refreshingVipCenter=false;
    private SmartRefreshLayout refreshLayout;

    private View rootView;

    /**
     * These three keys must match the JSON array requested in loadMenuData, because parseMenuJson
     * reads the response by the same names.
     */
    private static final String MENU_KEY = "AIXUE_APP_MENU";
    private static final String MENU_ICON_KEY = "AIXUE_APP_MENU_ICON";
    private static final String SETTING_MENU_KEY = "AIXUE_APP_SETTING_MENU";

    // 新手引导
    private GuideController guideController;
    private boolean hasShownBefore = false;

    private String fragmentTag;

    protected abstract String getUserTagText();

    /**
     * 头像地址
     *
     * @return
     */
    protected abstract String getAvatarUrl();

    protected abstract String getHeaderBgUrl();

    /**
     * Ends the pull-to-refresh animation only when none of the three requests is still pending.
     * Every callback calls this after clearing its own flag, so whichever request finishes last
     * closes the refresh.
     */
    private void finishRefreshIfIdle() {
        if (refreshLayout != null && !refreshingVipCenter && !refreshingMenu && !refreshingVip) {
            refreshLayout.finishRefresh();
        }
    }

    /**
     * Builds the local settings row and adds it after any configured rows. The row is matched
     * later by its title "设置" in handleMenuClick. The fragment also registers as an eye-protection
     * observer here, and each call registers it again.
     */
    private void addSettingItem() {
        settingMenu = new PersonMenuIfo();
        settingMenu.setLocalImage(R.drawable.ic_mine_setting);
        settingMenu.setTitle("设置");
        settingMenu.setSpaceSeparatorEnum(PersonMenuIfo.SpaceSeparatorEnum.BOTTOM);
        if (menuList != null) {
            menuList.add(settingMenu);
        }
        ProtectEyesManager.getInstance().addObserver(this);
    }

    /**
     * 给个人中心菜单右侧空白区域匹配所属组
     */
    private void assignSpaceSeparators(List<PersonMenuIfo> list) {
        if (list == null) {
            return;
        }
        String preGroup = null, nextGroup = null, curGroup = null;
        PersonMenuIfo preGroupItem = null, nextGroupItem = null, curGroupItem;
        for (int i = 0; i < list.size(); i++) {
            PersonMenuIfo item = list.get(i);
            nextGroupItem = i == list.size() - 1 ? null : list.get(i + 1);
            preGroupItem = i > 0 ? list.get(i - 1) : null;
            curGroupItem = list.get(i);
            curGroup = item.getGroup();
            nextGroup = nextGroupItem != null ? nextGroupItem.getGroup() : null;
            preGroup = preGroupItem != null ? preGroupItem.getGroup() : null;

            // Middle rows: a changed group on the left starts a run (TOP, or ONLYONE if the group
            // also changes on the right), and a same group on the left continues it (BOTTOM at a
            // change on the right, otherwise MIDDLE).
            if (preGroupItem != null && nextGroupItem != null) {
                if (!TextUtils.equals(curGroup, preGroup)) {
                    if (!TextUtils.equals(curGroup, nextGroup)) {
                        curGroupItem.setSpaceSeparatorEnum(PersonMenuIfo.SpaceSeparatorEnum.ONLYONE);
                    } else {
                        curGroupItem.setSpaceSeparatorEnum(PersonMenuIfo.SpaceSeparatorEnum.TOP);
                    }
                } else {
                    if (!TextUtils.equals(curGroup, nextGroup)) {
                        curGroupItem.setSpaceSeparatorEnum(PersonMenuIfo.SpaceSeparatorEnum.BOTTOM);
                    } else {
                        curGroupItem.setSpaceSeparatorEnum(PersonMenuIfo.SpaceSeparatorEnum.MIDDLE);
                    }
                }
            } else if (preGroupItem == null && nextGroupItem != null) {
                if (!TextUtils.equals(curGroup, nextGroup)) {
                    curGroupItem.setSpaceSeparatorEnum(PersonMenuIfo.SpaceSeparatorEnum.ONLYONE);
                } else {
                    curGroupItem.setSpaceSeparatorEnum(PersonMenuIfo.SpaceSeparatorEnum.TOP);
                }
            } else if (preGroupItem != null && nextGroupItem == null) {
                if (!TextUtils.equals(curGroup, preGroup)) {
                    curGroupItem.setSpaceSeparatorEnum(PersonMenuIfo.SpaceSeparatorEnum.TOP);
                } else {
                    curGroupItem.setSpaceSeparatorEnum(PersonMenuIfo.SpaceSeparatorEnum.MIDDLE);
                }
            } else {
                curGroupItem.setSpaceSeparatorEnum(PersonMenuIfo.SpaceSeparatorEnum.TOP);
            }
        }
    }


    /**
     * 展示头像提示
     */
    private void showAvatarGuide() {
        boolean hasShown = PreferenceUtils.getBoolean2("key_ucenter_avatar_guide", false);
        if (!hasShown) {
            showGuide(topBar.getRootView(), 0, createAvatarGuideTip());
        }
    }

    /**
     * 菜单实体转换
     */
    private void convertSectionMenus(List<MineSectionModelInfo> sections, List<UCenterMenuInfo> menus) {
        for (int i = 0; i < sections.size(); i++) {
            MineSectionModelInfo item = sections.get(i);
            Menu menu = new Menu();
            menu.title = item.getTitle();
            menu.icon = item.getIcon();
            menu.linkUrl = item.getExternalLink();
            menu.otherInfo = item.getInternalLink();
            menu.desc = item.getDesc();
            menu.name = item.getName();
            menu.setProductId(item.getProductId());
            MineSectionModelInfo nextItem = i == sections.size() - 1 ? null : sections.get(i + 1);
            UCenterMenuInfo uCenterMenuInfo = new UCenterMenuInfo();
            String preGroup = item.getGroup();
            String nextGroup = nextItem != null ? nextItem.getGroup() : null;
            // A separator is turned on only when both groups are non-null and differ. The last
            // item with a group is set to false, and items with a null group keep the wrapper's
            // default.
            if (preGroup != null && nextGroup != null) {
                if (!preGroup.equals(nextGroup)) {
                    uCenterMenuInfo.setShowSpaceSeparator(true);
                }
            } else if (preGroup != null && nextGroup == null) {
                uCenterMenuInfo.setShowSpaceSeparator(false);
            }
            uCenterMenuInfo.setIcon(menu.icon);
            uCenterMenuInfo.setTitle(menu.title);
            uCenterMenuInfo.setPrompt(menu.desc);
            uCenterMenuInfo.setMenu(menu);
            if (menus != null) {
                menus.add(i, uCenterMenuInfo);
            }
        }
    }

    /**
     * 首次展示用户名未设置提醒
     */
    private void showNicknameRemind() {
        String nickName = UserManager.getInstance().getAXName();
        // Matches 11 characters: "1", two digits, four asterisks, four digits, for example
        // 138****1234.
        String pattern = "^[1][0-9]{2}[*]{4}[0-9]{4}$";//手机号脱敏正则
        if (TextUtils.isEmpty(nickName) || ValidationUtils.MatchesPattern(nickName, pattern)) {
            boolean hasShow = PreferenceUtils.getBoolean2("key_first_init_nickname" + UserManager.getInstance().getUserId(), false);
            if (!hasShow) {
                // The popup is created once and reused; clicking its content opens the nickname
                // screen.
                if (remindPopWindows == null) {
                    remindPopWindows = new RemindPopWindows(mContext, RemindPopWindows.RemindType.NICKNAME, new RemindContentListener() {
                        @Override
                        public void clickRemindContent() {
                            SetNicknameActivity.launch(mContext);
                        }
                    });
                }
                if (!remindPopWindows.isShowing()) {
                    String remindContent = mContext.getResources().getString(R.string.str_remind_nickName);
                    // The negative px30 offset raises the popup above its default position under
                    // the name text.
                    int yoff = -((int) mContext.getResources().getDimension(R.dimen.px30));
                    remindPopWindows.show(topBar.getNameTv(), remindContent, yoff);
                }
            }
        }
    }

    @Override
    public void onFragmentCreate(Bundle savedInstanceState) {
    }

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragmentTag = getArguments().getString("tag");
        // The view is inflated and initialized only once per fragment instance, so later calls
        // reuse the same view and state.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.user_center_fragment, container, false);
            initialize();
        }
        // A cached view may still be attached to the container from the previous creation. It is
        // detached first because Android refuses to add a view that already has a parent.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onFragmentResume() {
    }

    @Override
    public void onFragmentPause() {
    }

    @Override
    public View onFragmentDestroyView() {
        return null;
    }

    @Override
    public void onFragmentDestroy() {
    }

    /**
     * initView must run first, because initData writes to topBar and starts requests whose
     * callbacks use the views found there.
     */
    private void initialize() {
        initView();
        initData();
    }

    /**
     * 初始化视图
     */
    private void initView() {
        topBar = (UCenterTopBar) rootView.findViewById(R.id.ucenter_top_bar);
        headBgImage = (ImageView) rootView.findViewById(R.id.img_head_bg);

        scrollView = (FixedNestedScrollview) rootView.findViewById(R.id.ll_ucenter);
        // Pads the scroll view for the status bar.
        StatusBarUtils.fitStatusBar(getActivity(), scrollView);
        topBar.setIsLogin(true);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycle_view);
        promptView = rootView.findViewById(R.id.prompt_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // Disabling nested scrolling lets the RecyclerView scroll as part of the outer scroll view
        // instead of on its own.
        recyclerView.setNestedScrollingEnabled(false);
        vipMenuView = (MineVIPMenuView) rootView.findViewById(R.id.vip_center);
        refreshLayout = (SmartRefreshLayout) rootView.findViewById(R.id.smart_layout);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // All three flags are set before initData so every callback treats this round as a
                // refresh: errors keep the old content and the loading prompt is not shown.
                refreshingMenu = true;
                refreshingVip = true;
                refreshingVipCenter=true;
                initData();
            }
        });
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setDisableContentWhenRefresh(true);
        refreshLayout.setDisableContentWhenLoading(true);
        refreshLayout.setEnableLoadMoreWhenContentNotFull(true);
        refreshLayout.setEnableRefresh(true);
        // Only pull-down refresh is enabled; load-more is turned off.
        refreshLayout.setEnableLoadMore(false);
    }

    /**
     * 菜单列表、其他配置项解析
     */
    private void parseMenuJson(String menuString) {
        try {
            JSONObject root = new JSONObject(menuString);
            //头像右侧图标解析
            try {
                String iconStr = root.optString(MENU_ICON_KEY);
                Type type = new TypeToken<List<PersonMenuIfo>>() {
                }.getType();
                List<PersonMenuIfo> iconList = GsonUtils.fromJson(iconStr, type);
                UcenterIconMenuInfo iconMenuInfo = new UcenterIconMenuInfo();
                // The icon row is added even when its list is empty, as long as parsing did not
                // throw, so it normally occupies position 0.
                if (!CollectionUtils2.isEmpty(iconList)) {
                    iconMenuInfo.setIconMenuList(iconList);
                }
                // 先添加右侧操作图
                menuList.add(iconMenuInfo);
            } catch (Exception e) {
                // 解析失败时忽略该项
            }

            // 设置菜单
            try {
                String settingStr = root.optString(SETTING_MENU_KEY);
                Type type = new TypeToken<List<PersonMenuIfo>>() {
                }.getType();
                settingMenus = GsonUtils.fromJson(settingStr, type);
                // A null result becomes an empty list, so handleMenuClick never passes null to
                // SettingActivity.
                if (settingMenus == null) {
                    settingMenus = new ArrayList<>();
                }
            } catch (Exception e) {
                // 解析失败时忽略该项
            }


            //列表菜单，模块可配置
            try {
                String moduleJson = root.optString(MENU_KEY);
                Type type = new TypeToken<List<PersonMenuIfo>>() {
                }.getType();
                personMenus = GsonUtils.fromJson(moduleJson, type);
                if (personMenus == null) {
                    personMenus = new ArrayList<>();
                }
                if (!CollectionUtils2.isEmpty(personMenus)) {
                    // Separators are computed on the configured rows alone, before the settings
                    // row is appended, so that row never affects their styles.
                    assignSpaceSeparators(personMenus);
                    menuList.addAll(personMenus);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The settings row and the adapter refresh run on every path, so even a response with
            // none of the keys still shows "设置".
            addSettingItem();
            refreshMenuList();

        } catch (Exception e) {
            e.printStackTrace();
            menuList.clear();
            // 解析异常 重新添加设置items
            addSettingItem();
            refreshMenuList();
        }
    }


    /**
     * 更新个人中心菜单
     *
     * @param module 菜单模块
     * @param content 更新的菜单内容
     */
    protected void updateMenuPrompt(String module, String content) {
        if (CollectionUtils2.isEmpty(menuList)) {
            return;
        }
        for (MenuInfo item : menuList) {
            if (item instanceof PersonMenuIfo) {
                if (StringUtils.equalsSafe(item.getModule(), module)) {
                    ((PersonMenuIfo) item).setPrompt(content);
                    menuListAdapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    /**
     * 加载vip订购信息及vip中心状态
     */
    public void loadVipInfo() {
        loadVipSubject();
        loadVipCenterStatus();
    }

    /**
     * 设置用户名下地区、学校、年级信息
     */
    protected void setUserTagInfo() {
        // Fields that are empty stay as "", and the top bar receives all three values in any case.
        VirtualTagInfo tagInfo = UserManager.getInstance().getTagInfo();
        String grade = "";
        String provinceCity = "";
        String schoolName = "";
        if (tagInfo != null) {
            if (!TextUtils.isEmpty(tagInfo.getGradeName())) {
                grade = tagInfo.getGradeName();
            }
            // A school ID of "-1" hides the school name even when a name is present.
            if (!TextUtils.isEmpty(tagInfo.getSchoolName()) && !TextUtils.equals("-1", tagInfo.getSchoolId())) {
                schoolName = UserManager.getInstance().getTagInfo().getSchoolName();
            }
            if (!TextUtils.isEmpty(tagInfo.getProvinceName())) {
                // Province and city are joined with no separator, so province "X" with city "Y"
                // shows as "XY", and a missing city leaves just "X".
                provinceCity = tagInfo.getProvinceName()
                        + (TextUtils.isEmpty(tagInfo.getCityName()) ? "" : tagInfo.getCityName());
            }
        }
        topBar.setUserInfo(provinceCity, schoolName, grade);
    }

    /**
     * 设置用户头像信息
     */
    protected void setAvatarInfo() {
        // An empty avatar URL falls back to the bundled default head image.
        if (TextUtils.isEmpty(getAvatarUrl())) {
            topBar.setAvatar(R.drawable.ax_user_head);
        } else {
            topBar.setAvatar(getAvatarUrl());
        }

        String border = UserManager.getInstance().getUserAvatarBoard();
        topBar.setHeadBorder(border);
    }

    /**
     * Reports click event "1006" with the row title and the click time, then routes the click. The
     * settings row opens SettingActivity with the parsed setting list and also reports "1016".
     */
    protected void handleMenuClick(PersonMenuIfo menu) {
        Map<String, String> lagMap = new HashMap<>();
        lagMap.put("tagName", menu.getTitle());
        lagMap.put("time", DateTimeUtils.formatTime(System.currentTimeMillis(), DateTimeUtils.DateFormater.SS.getValue()));
        LogInfoClient.getInstance().report(LogModule.Module.APPMINE.moduleName, "1006", lagMap);

        if (menu != null && StringUtils.equalsSafe("设置", menu.getTitle())) {
            SettingActivity.launchWithMenuList(mContext, settingMenus);

            LogInfoClient.getInstance().report(LogModule.Module.APPMINE.moduleName, "1016", null);

            return;
        }

        try {
            // Other rows go to PlugManager with their product ID and links. A "failed" result
            // shows the not-supported toast, and any exception here is printed and swallowed.
            String result = PlugManager.getInstance().dispatch(mContext, menu.getProductId(), "rq", menu.getInternalLink(), menu.getExternalLink());
            if (result.equals("failed")) {
                ToastUtils.show(getContext(), R.string.no_support, Toast.LENGTH_SHORT);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void clickListMenu(PersonMenuIfo menu) {
        handleMenuClick(menu);
    }

    /**
     * The first call creates and attaches the adapter over menuList, and later calls only ask it
     * to refresh. Exceptions are ignored, so a failure leaves the list as it was.
     */
    protected void refreshMenuList() {
        try {
            if (menuListAdapter == null) {
                menuListAdapter = new NewUCenterMenuListAdapter(getContext(), menuList, new NewUCenterMenuListAdapter.OnMenuClickListener() {
                    @Override
                    public void onClickMenu(PersonMenuIfo menu) {
                        clickListMenu(menu);
                    }
                }, true);
                recyclerView.setAdapter(menuListAdapter);
            } else {
                menuListAdapter.refresh();
            }
        } catch (Exception e) {
            // 刷新失败时忽略
        }
    }

    public void notifyMenuChanged() {
        if (menuListAdapter != null) {
            menuListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 加载个人中心操作项列表
     */
    protected void loadMenuData() {
        // The full-page loading prompt is shown only for a first load. A pull-to-refresh already
        // shows its own indicator.
        if (!refreshingMenu) {
            promptView.showType(ExceptionalSituationPromptView.ExceptionType.LOADING);
        }
        // One request fetches all three configuration entries; the response is parsed by
        // parseMenuJson using the same key names.
        AppEngine.getInstance().getNetworkManager().getTaggedItems(getContext(),
                "[\"AIXUE_APP_MENU\",\"AIXUE_APP_SETTING_MENU\",\"AIXUE_APP_MENU_ICON\"]", new TypedCallback() {

                    @Override
                    public void onFailed(int errCode, String errMsg) {
                        if (!isAdded()) {
                            return;
                        }
                        // On a first-load failure the page shows a retry prompt that calls
                        // loadMenuData again, and the menus are reduced to the settings row. On a
                        // refresh failure the previous menus stay.
                        if (!refreshingMenu) {
                            promptView.showPrompt(ExceptionalSituationPromptView.ExceptionType.LOAD_FAILED,
                                    "数据获取失败，请刷新重试", "刷新", new ExceptionalSituationPromptView.OnPromptClickListener() {
                                        @Override
                                        public void promptClick() {
                                            loadMenuData();
                                        }
                                    });
                            personMenus.clear();
                            menuList.clear();
                            settingMenus.clear();
                            addSettingItem();
                            refreshMenuList();
                        }
                        refreshingMenu = false;
                        finishRefreshIfIdle();
                    }

                    @Override
                    public void onSuccess(Object obj) {
                        // Lists and the menu flag are reset before the isAdded check, so the flag
                        // is cleared even if the fragment has been detached.
                        personMenus.clear();
                        menuList.clear();
                        settingMenus.clear();
                        refreshingMenu = false;
                        if (!isAdded()) {
                            return;
                        }
                        promptView.hidePrompt();
                        // parseMenuJson refills menuList and refreshes the adapter only when a
                        // body is present.
                        if (obj != null) {
                            String menuString = obj.toString();
                            parseMenuJson(menuString);
                        }
                        finishRefreshIfIdle();
                    }
                }
        );
    }

    /**
     * 查询vip信息开关状态
     */
    protected void loadVipCenterStatus() {
        // Decides whether the VIP center card is shown. Every path except showStatus true ends
        // with the card hidden, and the early return on a finishing Activity skips the view work.
        AppEngine.getInstance().getNetworkManager().getSignInfo(getContext(),new TypedCallback(){

            @Override
            public void onFailed(int errCode, String errMsg) {
                // A failed refresh keeps the card as it was, while a failed first load hides it.
                if (!refreshingVipCenter) {
                    vipMenuView.setVisibility(View.GONE);
                }
                refreshingVipCenter = false;
                finishRefreshIfIdle();
            }

            @Override
            public void onSuccess(Object obj) {
                refreshingVipCenter = false;
                if (mContext == null || (mContext instanceof Activity && (((Activity) mContext).isFinishing()
                        || ((Activity) mContext).isDestroyed()))) {
                    return;
                }
                if (obj != null) {
                    try {
                        JSONObject result = new JSONObject(obj.toString());
                        boolean showStatus = result.optBoolean("showStatus");//开关，展示
                        if (showStatus) {
                            // The exposure event "1001" is reported only when the card changes
                            // from hidden to visible, so repeated refreshes of a visible card are
                            // not counted again.
                            if(vipMenuView.getVisibility()!=View.VISIBLE){
                                // 上报上埋点 vip中心曝光数
                                EmbeddingPointReporter.reportVipCenter("1001");
                            }
                            vipMenuView.setVisibility(View.VISIBLE);
                            vipMenuView.refresh();
                            vipMenuView.setVipCenterUrl(result.optString("userVipRedirectUrl"));
                            // remindSubjects is itself a JSON string and is decoded separately
                            // with Gson.
                            if(!TextUtils.isEmpty(result.optString("remindSubjects"))) {//用户学科vip信息，json
                                RemindSubjects remindSubjects = new Gson().fromJson(result.optString("remindSubjects"), RemindSubjects.class);
                                if (remindSubjects != null) {
                                    vipMenuView.setSubjects(remindSubjects);
                                }
                            }
                            finishRefreshIfIdle();
                            return;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Reached when the body is null, showStatus is false or parsing threw.
                vipMenuView.setVisibility(View.GONE);
                finishRefreshIfIdle();
            }
        });

    }

    /**
     * 查询vip订购信息
     */
    protected void loadVipSubject() {
        // Loads the VIP subject info shown in the top bar. A body that cannot be read as a String
        // or parsed as VipSubjectInfo hides that view.
        AppEngine.getInstance().getNetworkManager().getMessageCount(getContext(), new TypedCallback() {

            @Override
            public void onFailed(int errCode, String errMsg) {
                Logger.e("vipcenter2", "失败2");
                // As in the VIP center request, only a first-load failure hides the view, and a
                // failed refresh keeps the previous state.
                if (!refreshingVip) {
                    topBar.setVipSubjectVieVisible(false);
                }
                refreshingVip = false;
                finishRefreshIfIdle();
            }

            @Override
            public void onSuccess(Object obj) {
                refreshingVip = false;
                if (mContext == null || (mContext instanceof Activity && ((Activity) mContext).isFinishing())
                        || ((Activity) mContext).isDestroyed()) {
                    return;
                }
                if (obj != null) {
                    try {
                        String res = (String) obj;
                        topBar.setVipSubjectInfo(new Gson().fromJson(res, VipSubjectInfo.class));
                    } catch (Exception e) {
                        e.printStackTrace();
                        topBar.setVipSubjectVieVisible(false);
                    }
                } else {
                    topBar.setVipSubjectVieVisible(false);
                }
                finishRefreshIfIdle();
            }
        });
    }

    /**
     * 初始化个人中心数据
     */
    protected void initData() {
        // The name falls back to the mobile number when no name is set.
        if (!TextUtils.isEmpty(UserManager.getInstance().getAXName())) {
            topBar.setUserName(UserManager.getInstance().getAXName());
        } else {
            topBar.setUserName(UserManager.getInstance().getMobile());
        }

        setAvatarInfo();
        setUserTagInfo();

        //vip订购信息及vip中心状态
        loadVipInfo();

        //获取菜单列表
        loadMenuData();
    }

    /**
     * 显示新手引导
     *
     * @param targetView  参照系
     * @param tipCard     内容
     */
    private void showGuide(View targetView, int orientation, UCenterFragmentGuideView tipCard) {
        if (targetView == null || targetView.getVisibility() != View.VISIBLE) {
            return;
        }
        GuideBuilder guideBuilder = new GuideBuilder();
        guideBuilder.setTargetView(targetView).setAlpha(150).setHighTargetGraphStyle(0).setHighTargetCorner(34).setOffsetX(-20).setOffsetY(-20);
        guideBuilder.setOnVisibilityChangedListener(new GuideBuilder.OnVisibilityChangedListener() {
            @Override
            public void onDismiss() {
                //跳转个人信息
                PersonInfoActivity.launch(mContext);
                EmbeddingPointReporter.reportChangeAvatar();

                LogInfoClient.getInstance().report(LogModule.Module.APPMINE.moduleName, "1003", null);
            }

            @Override
            public void onShown() {
            }

            @Override
            public void removeView() {

            }
        });
        guideBuilder.addComponent(tipCard);
        // The controller is kept so onDestroy can dismiss a guide that is still showing.
        guideController = guideBuilder.createGuide();
        guideController.show((Activity) mContext);
    }

    private UCenterFragmentGuideView createAvatarGuideTip() {
        PocketCommentBuilder builder = new PocketCommentBuilder()
                .setAnchor(4).setFitPosition(64).setGuideLineRate(1)
                .setYOffset(10).setAlertTitle("头像框上新啦～赶紧去看看");
        return new UCenterFragmentGuideView(builder);
    }

    /**
     * Dismisses any open guide and removes the eye-protection observer registered in
     * addSettingItem, so the manager stops calling this fragment after it is destroyed.
     */
    @Override
    public void onDestroy() {
        if (guideController != null) {
            guideController.dismiss();
        }
        ProtectEyesManager.getInstance().deleteObserver(this);
        super.onDestroy();
    }

    @Override
    public void onHiddenChanged(boolean isHidden) {
        super.onHiddenChanged(isHidden);
        // The guide check is posted 200 ms later on topBar, so it runs after the fragment has
        // become visible again.
        if (!isHidden) {
            if (topBar != null) {
                topBar.postDelayed(() -> {
                    showAvatarGuide();
                }, 200);
            }
            if (!hasShownBefore) {
                hasShownBefore = true;
            }
        } else {
            // Hiding the fragment also closes the nickname popup so it does not stay over another
            // page.
            if (remindPopWindows != null) {
                remindPopWindows.dismissPopup();
            }
        }
    }

    @Override
    public void onStatusChanged(boolean isProtect, long protectMinute) {
        updateMenuPrompt("protect_eye", ProtectEyeHelper.remainingText(mContext));
    }
}
