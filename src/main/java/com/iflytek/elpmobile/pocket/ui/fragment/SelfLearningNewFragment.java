/*
 * Drives a self-learning home screen: a two-column grid of at most five menu entries, a credit
 * badge, and a "look more" side dialog that lists detail menus grouped under header rows. Both
 * menus come from network requests; a successful non-empty result is shown and saved to disk under
 * a key that ends with the user id, and a failure or parse error reads that saved copy back. The
 * root view is inflated once and reused, and initView sets up the grid before initData asks the
 * stage, press and learn-grade cache managers to load and requests both menus. Incoming messages
 * later either reload the menus or refresh the credit badge.
 */
package com.iflytek.elpmobile.pocket.ui.fragment;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.CacheDiskUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.google.gson.reflect.TypeToken;
import com.iflytek.app.zxcorelib.network.CallbackUtils;
import com.iflytek.app.zxcorelib.plugactivator.PlugManager;
import com.iflytek.app.zxuilib.helper.StatusBarUtils;
import com.iflytek.app.zxuilib.widget.ToastUtils;
import com.iflytek.elpmobile.framework.codes.EmbeddingPointReporter;
import com.iflytek.elpmobile.framework.cache.SubjectCacheManager;
import com.iflytek.elpmobile.framework.core.AppInfo;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.manager.CreditsManager;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.ui.widget.CreditBrandView;
import com.iflytek.elpmobile.framework.utils.ClickFilter;
import com.iflytek.elpmobile.framework.utils.ViewUtils2;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.engine.AppEngine;
import com.iflytek.elpmobile.pocket.ui.base.BaseFragment;
import com.iflytek.elpmobile.pocket.ui.selflearning.SelfLearnCoverCache;
import com.iflytek.elpmobile.pocket.ui.selflearning.adapter.SelfLearnHomeResourceAdapter;
import com.iflytek.elpmobile.pocket.ui.selflearning.model.SelfLearnMenuInfo;
import com.iflytek.elpmobile.pocket.ui.selflearning.model.SelfLearnMenuLinkedInfo;
import com.iflytek.elpmobile.pocket.ui.selflearning.view.SelfLearnHomeSideslipDialog;
import com.iflytek.elpmobile.pocket.ui.utils.ListUtils2;
import com.iflytek.elpmobile.pocket.ui.widget.gradeStageView.PressCacheManger;
import com.iflytek.elpmobile.pocket.ui.widget.gradeStageView.StageCacheManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONObject;

public class SelfLearningNewFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Both keys get the current user id appended when read or written, so each user's cached menus
     * stay separate, e.g. user id "42" reads "AIXUE_SELF_LEARN_MENU42".
     */
    private static final String MENU_CACHE_KEY = "AIXUE_SELF_LEARN_MENU";
    private static final String DETAIL_MENU_CACHE_KEY = "AIXUE_SELF_LEARN_DETAIL_MENU";


    /**
     * Kept across onCreateFragmentView calls so inflation and initView run only once per fragment
     * instance.
     */
    private View rootView = null;
    private RelativeLayout selfLearningLayout;
    private SelfLearnHomeSideslipDialog sideslipDialog;
    private ImageView headBgImage;
    private CreditBrandView creditBrandView;
    private RecyclerView recyclerView;
    private LinearLayout linearContainer;
    private SelfLearnHomeResourceAdapter resourceAdapter;
    /**
     * Holds what the grid shows; item clicks index into it by adapter position, so it must stay in
     * step with the list given to resourceAdapter.
     */
    private List<SelfLearnMenuInfo> menuList = new ArrayList<>();
    /**
     * Flattened header-plus-items rows for the side dialog; groupDetailMenu clears and refills it,
     * loadCachedDetail replaces it.
     */
    private List<SelfLearnMenuInfo> detailList = new ArrayList<>();

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A reused rootView may still be attached to the container of an earlier view, so it is
        // detached below; Android throws if a view that already has a parent is added again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_self_learning_new_layout, container, false);
            initView();
        }
        StatusBarUtils.fitStatusBar(getActivity(), selfLearningLayout);
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Releases the shared cover cache whose background bitmap initView placed into
        // headBgImage.
        SelfLearnCoverCache.getInstance().release();
        super.onDestroyView();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only on becoming visible: the credit badge is re-evaluated and a non-landscape state is
        // reported.
        if (!hidden) {
            refreshCreditBrand();
            EmbeddingPointReporter.reportLandscapeState(false);
        }
    }

    @Override
    public void onMessageMsg(Message msg) {
        // Four message codes reload both menus from the network, two only refresh the credit
        // badge, and any other code is ignored.
        switch (msg.what) {
            case 10020:
            case 10027:
            case 10046:
            case 60004:
                refreshMenu();
                break;
            case 10042:
            case 10043:
                refreshCreditBrand();
                break;
        }
    }

    /**
     * The two requests are independent; the detail request passes false, so a refresh never opens
     * the side dialog.
     */
    private void refreshMenu() {
        requestMenu();
        requestDetailMenu(false);
    }

    /**
     * 读取缓存，跟新界面
     */
    private void loadCachedMenu() {
        // With no cached JSON, updateMenu still runs with an empty list, which makes the grid show
        // its single default entry.
        String localJson = CacheDiskUtils.getInstance().getString(MENU_CACHE_KEY + UserManager.getInstance().getUserId());
        if (!TextUtils.isEmpty(localJson)) {
            List<SelfLearnMenuInfo> menuInfos = GsonUtils.fromJson(localJson, new TypeToken<List<SelfLearnMenuInfo>>() {
            }.getType());
            updateMenu(menuInfos);
        } else {
            updateMenu(new ArrayList<>());
        }
    }

    /**
     * Only a non-empty cache replaces detailList; otherwise the current list is kept. The dialog
     * exists whenever showDialog is true, because only showSideslipDialog passes true and it
     * creates the dialog first.
     */
    private void loadCachedDetail(boolean showDialog) {
        String localJson = CacheDiskUtils.getInstance().getString(DETAIL_MENU_CACHE_KEY + UserManager.getInstance().getUserId());
        if (!TextUtils.isEmpty(localJson)) {
            detailList = GsonUtils.fromJson(localJson, new TypeToken<List<SelfLearnMenuInfo>>() {
            }.getType());
            if (showDialog) {
                sideslipDialog.showMenuList(detailList);
            }
        }
    }

    private void showSideslipDialog() {
        EmbeddingPointReporter.reportResourceGroupCancel();
        // The dialog is created lazily, once, and only while the fragment is attached, since it
        // needs a context.
        if (sideslipDialog == null && isAdded()) {
            sideslipDialog = new SelfLearnHomeSideslipDialog(getContext());
        }
        if (sideslipDialog != null) {
            // Loaded details are shown right away; otherwise they are fetched with showSideslip
            // true, so the dialog opens when the response (or the cached fallback) arrives.
            if (!ListUtils2.isEmpty(detailList)) {
                // In the BBK channel, entries whose uuid is ENGLISH_CHAT or COMPOSITION_CORRECTION
                // are removed from detailList itself, so later opens reuse the filtered list.
                if (AppInfo.isBBKChannel()){
                    Iterator<SelfLearnMenuInfo> iterator = detailList.iterator();
                    while (iterator.hasNext()){
                        SelfLearnMenuInfo infoModel = iterator.next();
                        if (infoModel != null && (TextUtils.equals("ENGLISH_CHAT", infoModel.getUuid()) || TextUtils.equals("COMPOSITION_CORRECTION", infoModel.getUuid()))){
                            iterator.remove();
                        }
                    }
                }
                sideslipDialog.showMenuList(detailList);
            } else {
                requestDetailMenu(true);
            }
        }
    }


    /**
     * Each map key becomes a header row followed by that key's items, in the map's iteration
     * order, e.g. {"A":[a1,a2],"B":[b1]} gives [header A, a1, a2, header B, b1]. A null argument
     * or null map leaves detailList empty.
     */
    private void groupDetailMenu(SelfLearnMenuLinkedInfo selfLearnMenuLinkedInfo) {
        detailList.clear();
        if (selfLearnMenuLinkedInfo != null && selfLearnMenuLinkedInfo.getTEST_GROUPBY_OTHERINFO() != null) {
            Map<String, List<SelfLearnMenuInfo>> groupMap = selfLearnMenuLinkedInfo.getTEST_GROUPBY_OTHERINFO();
            Iterator<Map.Entry<String, List<SelfLearnMenuInfo>>> entryIterator = groupMap.entrySet().iterator();
            while (entryIterator.hasNext()) {
                Map.Entry<String, List<SelfLearnMenuInfo>> tempMap = entryIterator.next();
                String key = tempMap.getKey();
                List<SelfLearnMenuInfo> value = tempMap.getValue();
                SelfLearnMenuInfo itemInfo = new SelfLearnMenuInfo();
                itemInfo.setHead(true);
                itemInfo.setOtherInfo(key);
                detailList.add(itemInfo);
                detailList.addAll(value);
            }
        }
    }

    private void initData() {
        StageCacheManager.getInstance().getStageData(null);
        PressCacheManger.getInstance().getPressData(null);
        SubjectCacheManager.getInstance().loadLearnGrade(mContext, SubjectCacheManager.LearnType.SELF, null);
        refreshMenu();
    }

    private void initView() {
        creditBrandView = (CreditBrandView) rootView.findViewById(R.id.tv_sign);
        headBgImage = (ImageView) rootView.findViewById(R.id.img_head_bg);
        selfLearningLayout = (RelativeLayout) rootView.findViewById(R.id.ll_self_learning);
        rootView.findViewById(R.id.look_more).setOnClickListener(this);
        recyclerView = rootView.findViewById(R.id.recycle_view);
        ViewUtils2.setImageBitmap(headBgImage, SelfLearnCoverCache.getInstance().getBgCoverBitmap(mContext, R.drawable.bg_ax_self_learning_enter));
        // Two columns, with position 0 spanning both: five entries show as one full-width card and
        // then two rows of two.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2);
        recyclerView.setLayoutManager(gridLayoutManager);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return position == 0 ? 2 : 1;
            }
        });
        // The adapter is built once; the click listener and setAdapter below are applied each time
        // initView runs.
        if (resourceAdapter == null) {
            resourceAdapter = new SelfLearnHomeResourceAdapter(R.layout.ax_adapter_self_learn_home_menu);
        }
        resourceAdapter.setOnItemClickListener(((adapter, view, position) -> {
            // Rapid repeated taps are dropped by ClickFilter before any report or navigation
            // happens.
            if (ClickFilter.isRapidKeyClickWithin(1000, 1000L)) {
                return;
            }
            if (!ListUtils2.isEmpty(menuList)) {
                // Guards against a position outside menuList, which may be replaced between
                // binding and the click.
                if (position < menuList.size()) {
                    SelfLearnMenuInfo item = menuList.get(position);
                    if (item != null) {
                        EmbeddingPointReporter.reportResourceGroupIcon(item.getId(), item.getName());
                        // Navigation goes through PlugManager with the item's product id and
                        // links; a "failed" result means the target can't be opened, so a
                        // not-supported toast is shown.
                        String intentResult = PlugManager.getInstance().dispatchWithFrom(mContext, item.getProductId(), "rq", item.getInternalLink(), item.getExternalLink(), "icon");
                        // 意图跳转结果
                        if (intentResult.equals("failed")) {
                            ToastUtils.showToastRes(Objects.requireNonNull(getContext()), R.string.no_support, Toast.LENGTH_SHORT);
                        }
                    }
                }
            }
        }));
        recyclerView.setAdapter(resourceAdapter);
        initData();
    }

    /**
     * 更新菜单
     *
     * @param menuInfoList
     */
    private void updateMenu(List<SelfLearnMenuInfo> menuInfoList) {
        // An empty or null list is replaced by one local default entry with product id "kdkt" and
        // an internal link to the AX_SELF_LEARN module; a non-empty list is used as given, not
        // copied.
        if (ListUtils2.isEmpty(menuInfoList)) {
            SelfLearnMenuInfo selfLearnMenuInfo = new SelfLearnMenuInfo();
            selfLearnMenuInfo.setLocalImage(R.drawable.ax_ic_self_learn_resource_card_enter);
            selfLearnMenuInfo.setProductId("kdkt");
            selfLearnMenuInfo.setInternalLink("{\"module\":\"AX_SELF_LEARN\"}");
            menuList = new ArrayList<>();
            menuList.add(selfLearnMenuInfo);
        } else {
            menuList = menuInfoList;
        }
        // The BBK filter removes from menuList in place, which is the same list object the caller
        // passed in.
        if (AppInfo.isBBKChannel()){
            Iterator<SelfLearnMenuInfo> iterator = menuList.iterator();
            while (iterator.hasNext()){
                SelfLearnMenuInfo infoModel = iterator.next();
                if (infoModel != null && (TextUtils.equals("ENGLISH_CHAT", infoModel.getUuid()) || TextUtils.equals("COMPOSITION_CORRECTION", infoModel.getUuid()))){
                    iterator.remove();
                }
            }
        }
        // Keeps at most the first five entries as a subList view; e.g. seven entries with one
        // filtered out leave six, trimmed to five.
        if (!ListUtils2.isEmpty(menuList) && menuList.size() > 5) {
            menuList = menuList.subList(0, 5);
        }
        resourceAdapter.setList(menuList);
    }

    /**
     * The null check covers calls that come before initView has found the badge; updateCredits
     * runs whether the badge ends up visible or gone.
     */
    private void refreshCreditBrand() {
        if (creditBrandView != null) {
            creditBrandView.setVisibility(CreditsManager.getInstance().hasMenuInfo() ? View.VISIBLE : View.GONE);
            creditBrandView.updateCredits();
        }
    }

    /**
     * A failure falls back to the cached details, and showSideslip decides whether those results
     * also open the dialog.
     */
    public void requestDetailMenu(boolean showSideslip) {
        AppEngine.getInstance().getNetworkManager().getRecommendedCourses(getContext(), "[\"TEST_GROUPBY_OTHERINFO\"]", new NetworkCallbacks.TypedCallback<Object>() {
            @Override
            public void onFailed(int i, String s) {
                loadCachedDetail(showSideslip);
            }

            @Override
            public void onSuccess(Object o) {
                try {
                    // Only String results are parsed; any other type leaves detailList and the
                    // cache untouched.
                    if (o != null && o instanceof String) {
                        JSONObject totalResult = new JSONObject((String) o);
                        SelfLearnMenuLinkedInfo selfLearnMenuLinkedInfo = GsonUtils.fromJson(totalResult.toString(), SelfLearnMenuLinkedInfo.class);
                        groupDetailMenu(selfLearnMenuLinkedInfo);
                        // groupDetailMenu has already cleared detailList, but the cache is
                        // rewritten only when grouping produced rows, so an empty response does
                        // not overwrite the saved details.
                        if (!ListUtils2.isEmpty(detailList)) {
                            if (showSideslip) {
                                sideslipDialog.showMenuList(detailList);
                            }
                            CacheDiskUtils.getInstance().put(DETAIL_MENU_CACHE_KEY + UserManager.getInstance().getUserId(), GsonUtils.toJson(detailList));
                        }
                    }
                } catch (Exception e) {
                    // 上面解析数据的有可能会报错，这种情况下也要去读缓存
                    loadCachedDetail(showSideslip);
                }
            }

            @Override
            public void onErrorWithData(int code, String message, Object data) {
                // Errors that carry data are forwarded to CallbackUtils with this callback.
                CallbackUtils.notifyCallback(this, code, message, data);
            }

        });
    }

    public void requestMenu() {
        // The menu array is read from the response field named like the requested tag and parsed
        // into menu entries.
        AppEngine.getInstance().getNetworkManager().getTagCourses(getContext(), "[\"AIXUE_SELF_LEARN_MENU\"]", new NetworkCallbacks.TypedCallback<Object>() {
            @Override
            public void onFailed(int code, String message) {
                loadCachedMenu();
            }

            @Override
            public void onSuccess(Object result) {
                // A null result does nothing: the grid keeps its current entries and the cache is
                // not read.
                if (result != null) {
                    try {
                        if (result instanceof String) {
                            JSONObject totalResult = new JSONObject((String) result);
                            List<SelfLearnMenuInfo> arrayModel = GsonUtils.fromJson(totalResult.optString("AIXUE_SELF_LEARN_MENU"), new TypeToken<List<SelfLearnMenuInfo>>() {
                            }.getType());
                            // updateMenu runs even for an empty parse, which shows the default
                            // entry, while the cache below is written only for a non-empty list.
                            updateMenu(arrayModel);
                            if (!ListUtils2.isEmpty(arrayModel)) {
                                CacheDiskUtils.getInstance().put(MENU_CACHE_KEY + UserManager.getInstance().getUserId(), GsonUtils.toJson(arrayModel));
                            }
                        }
                    } catch (Exception e) {
                        // 上面解析数据的有可能会报错，这种情况下也要去读缓存
                        loadCachedMenu();
                    }
                }
            }

            @Override
            public void onErrorWithData(int code, String message, Object data) {
                CallbackUtils.notifyCallback(this, code, message, data);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Repeat clicks on the same view id within the filter window are ignored.
        if (ClickFilter.isRapidKeyClickWithin(v.getId(), 2000)) {
            return;
        }
        if (v.getId() == R.id.look_more) {
            showSideslipDialog();
        }
    }
}
