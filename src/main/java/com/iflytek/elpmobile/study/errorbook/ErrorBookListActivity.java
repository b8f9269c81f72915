/*
 * Shows a subject's wrong-answer book as one ErrorBookListFragment page per tab, with a term,
 * month and paper filter popup and a download-list entry with a badge. Startup runs in sequence:
 * onCreateActivity reads extras or saved state and puts the views in the loading state.
 * loadTermFilters then fetches the terms, and only after that succeeds does loadMenuTabs fetch the
 * tabs and build their fragments. Shared state is selectedTermFilter plus per-tab month and paper
 * maps keyed by each tab's value. Popup callbacks update this state and push it into the visible
 * fragment through refreshFragment.
 */
package com.iflytek.elpmobile.study.errorbook;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.app.zxcorelib.network.CancelReason;
import com.iflytek.app.zxuilib.widget.ToastUtils;
import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.app.AppEngine;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.ui.base2.BaseFragmentActivity;
import com.iflytek.elpmobile.framework.ui.widget.ExceptionalSituationPromptView;
import com.iflytek.elpmobile.framework.ui.widget.PagerSlidingTabStrip;
import com.iflytek.elpmobile.framework.utils.CollectionUtils2;
import com.iflytek.elpmobile.framework.utils.PreferenceUtils;
import com.iflytek.elpmobile.framework.utils.logger.Logger;
import com.iflytek.elpmobile.paper.ui.learningresource.utils.OperateRecord;
import com.iflytek.elpmobile.study.errorbook.download.CheckErrorBookDownloadUrlHelper;
import com.iflytek.elpmobile.study.errorbook.download.ErrorBookDownloadListActivity;
import com.iflytek.elpmobile.study.errorbook.modle.ErrorBookMenuTab;
import com.iflytek.elpmobile.study.errorbook.modle.ErrorBookMonthFilterInfo;
import com.iflytek.elpmobile.study.errorbook.modle.ErrorBookPaperFilterInfo;
import com.iflytek.elpmobile.study.errorbook.modle.ErrorBookTermFilterInfo;
import com.iflytek.elpmobile.study.errorbook.widget.slider.ErrorBookSliderPopupWindow;
import com.iflytek.elpmobile.utils.CommonUserInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as its own click handler, filter popup callback, retry-prompt listener and pager listener,
 * so these callbacks all read and write the same fields.
 */
public class ErrorBookListActivity extends BaseFragmentActivity implements View.OnClickListener, ErrorBookSliderPopupWindow.SelectionCallback, ExceptionalSituationPromptView.OnPromptClickListener, ViewPager.OnPageChangeListener {
    /**
     * These keys are shared by start, onSaveInstanceState and onCreateActivity, so changing one
     * string breaks either the launch or the restore path.
     */
    private static final String KEY_SUBJECT_CODE = "key_subject_code";
    private static final String KEY_SUBJECT_NAME = "key_subject_name";
    /**
     * Also used as a fragment argument key in loadMenuTabs, so the fragment must read arguments
     * under this same string.
     */
    private static final String KEY_IS_SHOW_CORRECT_PHOTO = "key_is_show_correct_photo";
    /**
     * 是否禁用删除功能
     */
    private static final String KEY_IS_FORBID_DEL_FUNCTION = "key_is_forbid_del_function";
    /**
     * loadMenuTabs writes the same value as a literal string into fragment arguments; the two must
     * stay equal.
     */
    private static final String KEY_IS_TFB_CUSTOMIZE = "key_is_tfb_customize";
    /**
     * 是否为自定义本
     */
    private static final String KEY_IS_CUSTOMIZE = "key_is_customize";
    /**
     * 自定义本名称
     */
    private static final String KEY_CUSTOMIZ_TITLE = "key_customiz_title";

    /**
     * showFilterPopup passes FILTER_MODE_DEFAULT and showCustomizePopup passes
     * FILTER_MODE_CUSTOMIZE to the popup's bindData.
     */
    public static final int FILTER_MODE_DEFAULT = 0;
    public static final int FILTER_MODE_CUSTOMIZE = 1;

    private String subjectCode;
    private String subjectName;
    private boolean showCorrectPhoto;
    private boolean forbidDelFunction;
    private boolean tfbCustomize;
    private boolean customize;
    private String customizeTitle;

    private TextView termNameView;
    private TextView termTimeView;
    private TextView redPointView;
    private View redTipView;
    private View downloadListView;

    private ExceptionalSituationPromptView promptView;
    private PagerSlidingTabStrip tabStrip;
    private ViewPager viewPager;
    private LinearLayout contentContainer;

    /**
     * Null until loadMenuTabs succeeds. showFilterPopup, showCustomizePopup, refreshFragment and
     * both selection callbacks index it by the pager's current item, so they need the tabs to be
     * loaded first.
     */
    private List<ErrorBookMenuTab> menuTabs;
    /**
     * After parsing, each term's month list starts with a selected entry: either the inserted
     * whole-term entry or the only month.
     */
    private List<ErrorBookTermFilterInfo> termFilterInfos;
    private ErrorBookListFragmentAdapter fragmentAdapter;

    /**
     * Set to the first term on load; afterwards it is replaced only by popup selections, and every
     * fragment refresh passes it.
     */
    private ErrorBookTermFilterInfo selectedTermFilter;

    /**
     * Keyed by ErrorBookMenuTab value, so each tab keeps its own paper choice. Both maps are
     * cleared whenever a different term is picked.
     */
    private HashMap<String, ErrorBookPaperFilterInfo> paperFilterMap = new HashMap<>();
    private HashMap<String, ErrorBookMonthFilterInfo> monthFilterMap = new HashMap<>();

    /**
     * Time of the last filter popup that was actually opened; used to drop taps that come within
     * 500 ms of it.
     */
    private long lastFilterClickTime;

    /**
     * Always puts all seven extras. initialize reads only the extras that are present, so callers
     * that build their own intent may leave some out.
     */
    public static void start(Context context, String subjectCode, String subjectName, boolean showCorrectPhoto, boolean forbidDelFunction, boolean tfbCustomize, boolean customize, String customizeTitle) {
        Intent intent = new Intent(context, ErrorBookListActivity.class);
        intent.putExtra(KEY_SUBJECT_CODE, subjectCode);
        intent.putExtra(KEY_SUBJECT_NAME, subjectName);
        intent.putExtra(KEY_IS_SHOW_CORRECT_PHOTO, showCorrectPhoto);
        intent.putExtra(KEY_IS_FORBID_DEL_FUNCTION, forbidDelFunction);
        intent.putExtra(KEY_IS_TFB_CUSTOMIZE, tfbCustomize);
        intent.putExtra(KEY_IS_CUSTOMIZE, customize);
        intent.putExtra(KEY_CUSTOMIZ_TITLE, customizeTitle);
        context.startActivity(intent);
    }

    @Override
    public void onCreateActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_errorbook_list);

        // Saved values are read first, but initialize runs next and overwrites every field whose
        // extra is in the intent. Saved values therefore survive only for extras that the intent
        // lacks.
        if (savedInstanceState != null) {
            subjectCode = savedInstanceState.getString(KEY_SUBJECT_CODE, "");
            subjectName = savedInstanceState.getString(KEY_SUBJECT_NAME, "");
            showCorrectPhoto = savedInstanceState.getBoolean(KEY_IS_SHOW_CORRECT_PHOTO, false);
            forbidDelFunction = savedInstanceState.getBoolean(KEY_IS_FORBID_DEL_FUNCTION, false);
            tfbCustomize = savedInstanceState.getBoolean(KEY_IS_TFB_CUSTOMIZE, false);
            customize = savedInstanceState.getBoolean(KEY_IS_CUSTOMIZE, false);
            customizeTitle = savedInstanceState.getString(KEY_CUSTOMIZ_TITLE, "");
        }

        // initView must run before loadTermFilters, because the network callbacks write to the
        // views that it looks up.
        initialize();
        initView();
        loadTermFilters();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putString(KEY_SUBJECT_CODE, subjectCode);
        outState.putString(KEY_SUBJECT_NAME, subjectName);
        outState.putBoolean(KEY_IS_SHOW_CORRECT_PHOTO, showCorrectPhoto);
        outState.putBoolean(KEY_IS_FORBID_DEL_FUNCTION, forbidDelFunction);
        outState.putBoolean(KEY_IS_TFB_CUSTOMIZE, tfbCustomize);
        outState.putBoolean(KEY_IS_CUSTOMIZE, customize);
        outState.putString(KEY_CUSTOMIZ_TITLE, customizeTitle);
    }

    @Override
    public void onResumeActivity() {
        // Runs on every resume, so badge changes made on the download list screen show up on
        // return.
        refreshDownloadBadge();
    }

    @Override
    public void onPauseActivity() {

    }

    @Override
    public void onDestroyActivity() {
        // Cancels requests tagged with this activity's hash-code string, which is the tag
        // loadTermFilters uses. loadMenuTabs passes the activity object itself as its tag.
        AppEngine.getInstance().getNetworkManager().cancelTag(String.valueOf(hashCode()), false, CancelReason.CANCEL_REASON_USER);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.rl_download_list:
                openDownloadList();
                break;
            case R.id.ll_filter:
                // Debounce: with a popup opened at t=1000, a tap at t=1300 is dropped (300 < 500)
                // and a tap at t=1600 opens a new one. The time is stored only when a popup is
                // shown.
                if (System.currentTimeMillis() - lastFilterClickTime < 500) {
                    return;
                }

                showFilterPopup();
                lastFilterClickTime = System.currentTimeMillis();
                break;
        }
    }

    @Override
    public void promptClick() {
        // Retrying from the failure prompt restarts the whole chain from the term request, which
        // loads the tabs again on success.
        setLoadingState(true);
        loadTermFilters();
    }

    @Override
    public void onTermMonthSelected(ErrorBookTermFilterInfo termFilter, ErrorBookMonthFilterInfo monthFilter) {
        // A null term, or one not equal to the current term, clears both maps. Choices made for
        // other tabs under the old term then do not carry over.
        if (termFilter == null || !termFilter.equals(selectedTermFilter)) {
            paperFilterMap.clear();
            monthFilterMap.clear();
        }

        selectedTermFilter = termFilter;
        // Stores the month choice under the current tab's value, so other tabs keep their own
        // month filter.
        monthFilterMap.put(menuTabs.get(viewPager.getCurrentItem()).getValue(), monthFilter);
        updateTermTitle();
        // Only the visible tab is refreshed here; the other tabs receive the new term when
        // onPageSelected runs for them.
        refreshFragment(viewPager.getCurrentItem());
    }

    @Override
    public void onTermPaperSelected(ErrorBookTermFilterInfo termFilter, ErrorBookPaperFilterInfo paperFilter) {
        if (termFilter == null || !termFilter.equals(selectedTermFilter)) {
            paperFilterMap.clear();
            monthFilterMap.clear();
        }

        selectedTermFilter = termFilter;
        // The paper choice is kept per tab and handed back to the popup the next time it opens.
        // refreshFragment itself passes only the term and that tab's month filter.
        paperFilterMap.put(menuTabs.get(viewPager.getCurrentItem()).getValue(), paperFilter);
        updateTermTitle();
        refreshFragment(viewPager.getCurrentItem());
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Guards the statistics call against an empty tab list or an out-of-range position; the
        // refresh below is not guarded this way.
        if (!CollectionUtils2.isEmpty(menuTabs) && position < menuTabs.size()) {
            // 切换错题类型页面统计
            OperateRecord.logErrorBookErrorTypeClick(menuTabs.get(position).getName(), subjectCode);
        }

        // Each page selection pushes the current term and that tab's month filter into its
        // fragment, so tabs that were hidden during a filter change catch up.
        refreshFragment(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onFragmentMessage(int messageType, Object... params) {
    }

    private void loadTermFilters() {
        // Every bad outcome in onSuccess (a non-String result, a parse error or an empty list)
        // calls onFailed with the timeout reason. onFailed shows the failure prompt whose tap
        // calls promptClick.
        AppEngine.getInstance().getNetworkManager().fetchStatistics(String.valueOf(hashCode()), new NetworkCallbacks.TypedCallback() {
            @Override
            public void onFailed(int errorCode, String errorDes) {
                setLoadingState(false);
            }

            @Override
            public void onSuccess(Object object) {
                if (object instanceof String) {
                    try {
                        Gson gson = new Gson();
                        termFilterInfos = gson.fromJson(object.toString(), new TypeToken<List<ErrorBookTermFilterInfo>>() {
                        }.getType());
                        if (!CollectionUtils2.isEmpty(termFilterInfos)) {
                            // The first term in the server's order becomes the default selection
                            // and is marked selected for the popup.
                            selectedTermFilter = termFilterInfos.get(0);
                            selectedTermFilter.setSelected(true);
                            updateTermTitle();

                            for (ErrorBookTermFilterInfo termFilterInfo : termFilterInfos) {
                                // A missing month list becomes an empty list, so the insert below
                                // does not fail on null.
                                if (termFilterInfo.getMonthInfos() == null) {
                                    termFilterInfo.setMonthInfos(new ArrayList<ErrorBookMonthFilterInfo>());
                                }

                                // 添加全部按钮
                                if (termFilterInfo.getMonthInfos().size() != 1) {
                                    ErrorBookMonthFilterInfo filterInfo = new ErrorBookMonthFilterInfo();
                                    // The inserted entry takes the term's begin and end times, so
                                    // it covers the whole term.
                                    filterInfo.setMonthBeginTime(termFilterInfo.getTermBeginTime());
                                    filterInfo.setMonthEndTime(termFilterInfo.getTermEndTime());
                                    filterInfo.setMonthName("全部");
                                    filterInfo.setMonthCode("");
                                    termFilterInfo.getMonthInfos().add(0, filterInfo);
                                }

                                // Marks index 0 as selected, which is the whole-term entry or else
                                // the only month.
                                termFilterInfo.getMonthInfos().get(0).setSelected(true);
                            }

                            // Tabs are requested only after terms succeed, so selectedTermFilter
                            // is already set when the first fragment's arguments are built.
                            loadMenuTabs();
                        } else {
                            onFailed(CancelReason.CANCEL_REASON_TIMEOUT.getReasonCode(), CancelReason.CANCEL_REASON_TIMEOUT.getReasonDes());
                        }
                    } catch (Throwable e) {
                        onFailed(CancelReason.CANCEL_REASON_TIMEOUT.getReasonCode(), CancelReason.CANCEL_REASON_TIMEOUT.getReasonDes());
                    }
                } else {
                    onFailed(CancelReason.CANCEL_REASON_TIMEOUT.getReasonCode(), CancelReason.CANCEL_REASON_TIMEOUT.getReasonDes());
                }
            }
        });
    }

    private void loadMenuTabs() {
        AppEngine.getInstance().getNetworkManager().fetchPaperList(this, new NetworkCallbacks.TypedCallback() {
            @Override
            public void onFailed(int errorCode, String errorDes) {
                // Failures with the user-cancel reason code are silent; any other failure shows
                // errorDes as a toast before the failure prompt.
                if (errorCode != CancelReason.CANCEL_REASON_USER.getReasonCode()) {
                    ToastUtils.showToast(ErrorBookListActivity.this, errorDes, 2000);
                }

                setLoadingState(false);
            }

            @Override
            public void onSuccess(Object object) {
                if (object instanceof String) {
                    try {
                        Gson gson = new Gson();
                        List<ErrorBookMenuTab> tabs = gson.fromJson(object.toString(), new TypeToken<List<ErrorBookMenuTab>>() {
                        }.getType());
                        // An empty tab list counts as a failure, and menuTabs keeps whatever value
                        // it had before.
                        if (CollectionUtils2.isEmpty(tabs)) {
                            onFailed(CancelReason.CANCEL_REASON_TIMEOUT.getReasonCode(), CancelReason.CANCEL_REASON_TIMEOUT.getReasonDes());
                            return;
                        }

                        menuTabs = tabs;

                        ArrayList<ErrorBookListFragmentAdapter.Menu> menus = new ArrayList<>();
                        for (ErrorBookMenuTab menuTab : menuTabs) {
                            ErrorBookListFragmentAdapter.Menu menu = new ErrorBookListFragmentAdapter.Menu();
                            ErrorBookListFragment fragment = new ErrorBookListFragment();
                            Bundle bundle = new Bundle();
                            // 第一个Tab页面在初始化时就进行请求
                            if (menus.isEmpty()) {
                                bundle.putBoolean("shouldRequestOnInit", true);
                                bundle.putSerializable("selectedTerm", selectedTermFilter);
                                bundle.putSerializable("selectedMonth", (Serializable) monthFilterMap.get(menuTab.getValue()));
                            }
                            bundle.putString("key_error_type", menuTab.getName());
                            bundle.putString("key_customize_title", customizeTitle);
                            bundle.putBoolean("key_is_tfb_customize", tfbCustomize);
                            bundle.putBoolean("key_is_customize", customize);
                            bundle.putString("subjectCode", subjectCode);
                            // The fragment gets this tab's value as wrongTopicTag; the same value
                            // keys monthFilterMap and paperFilterMap in this activity.
                            bundle.putString("wrongTopicTag", menuTab.getValue());
                            bundle.putBoolean(KEY_IS_SHOW_CORRECT_PHOTO, showCorrectPhoto);
                            bundle.putBoolean(KEY_IS_FORBID_DEL_FUNCTION, forbidDelFunction);

                            fragment.setArguments(bundle);
                            menu.title = menuTab.getName();
                            menu.fragment = fragment;
                            menus.add(menu);
                        }

                        // The adapter holds these pre-built fragment instances, and getItem
                        // returns them unchanged, which lets refreshFragment call updateFilter on
                        // the live instance.
                        fragmentAdapter = new ErrorBookListFragmentAdapter(getSupportFragmentManager(), menus);
                        viewPager.setAdapter(fragmentAdapter);
                        tabStrip.setViewPager(viewPager);
                        viewPager.setCurrentItem(0);

                        // 首个错题类型页面统计
                        OperateRecord.logErrorBookErrorTypeClick(menuTabs.get(0).getName(), subjectCode);

                        showContent();
                    } catch (Throwable e) {
                        e.printStackTrace();
                        onFailed(CancelReason.CANCEL_REASON_TIMEOUT.getReasonCode(), CancelReason.CANCEL_REASON_TIMEOUT.getReasonDes());
                    }
                } else {
                    onFailed(CancelReason.CANCEL_REASON_TIMEOUT.getReasonCode(), CancelReason.CANCEL_REASON_TIMEOUT.getReasonDes());
                }
            }
        });
    }

    /**
     * Assigns only the extras that are present, so absent ones keep their restored or default
     * values.
     */
    private void initialize() {
        if (getIntent().hasExtra(KEY_SUBJECT_CODE)) {
            subjectCode = getIntent().getStringExtra(KEY_SUBJECT_CODE);
        }

        if (getIntent().hasExtra(KEY_SUBJECT_NAME)) {
            subjectName = getIntent().getStringExtra(KEY_SUBJECT_NAME);
        }

        if (getIntent().hasExtra(KEY_IS_SHOW_CORRECT_PHOTO)) {
            showCorrectPhoto = getIntent().getBooleanExtra(KEY_IS_SHOW_CORRECT_PHOTO, false);
        }

        if (getIntent().hasExtra(KEY_IS_FORBID_DEL_FUNCTION)) {
            forbidDelFunction = getIntent().getBooleanExtra(KEY_IS_FORBID_DEL_FUNCTION, false);
        }

        if (getIntent().hasExtra(KEY_IS_TFB_CUSTOMIZE)) {
            tfbCustomize = getIntent().getBooleanExtra(KEY_IS_TFB_CUSTOMIZE, false);
        }

        if (getIntent().hasExtra(KEY_IS_CUSTOMIZE)) {
            customize = getIntent().getBooleanExtra(KEY_IS_CUSTOMIZE, false);
        }

        if (getIntent().hasExtra(KEY_CUSTOMIZ_TITLE)) {
            customizeTitle = getIntent().getStringExtra(KEY_CUSTOMIZ_TITLE);
        }
    }

    private void initView() {
        termNameView = (TextView) findViewById(R.id.tv_title);
        termTimeView = (TextView) findViewById(R.id.tv_subtitle);
        redPointView = (TextView) findViewById(R.id.tv_red_point);
        redTipView = findViewById(R.id.tv_red_tip);
        promptView = (ExceptionalSituationPromptView) findViewById(R.id.prompt_view);
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.pager_tab_strip);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        // Keeps up to three pages on each side of the current one alive, so switching between
        // nearby tabs keeps their fragments' views.
        viewPager.setOffscreenPageLimit(3);
        viewPager.addOnPageChangeListener(this);
        contentContainer = (LinearLayout) findViewById(R.id.ll_errorbook_container);
        downloadListView = findViewById(R.id.rl_download_list);

        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.rl_download_list).setOnClickListener(this);
        findViewById(R.id.ll_filter).setOnClickListener(this);

        promptView.setOnClickRefreshListener(this);

        // The badge is drawn before any data loads because it depends only on the download helper
        // and preferences.
        refreshDownloadBadge();
        // The content stays invisible under the loading prompt until showContent runs after the
        // tabs are built.
        setLoadingState(true);
    }

    @Override
    public boolean onMessage(Message msg) {
        switch (msg.what) {
            // 下载列表变化，刷新角标
            case 58:
                refreshDownloadBadge();
                break;
            // 控制下载列表入口显示
            case 59:
                try {
                    if (msg.arg1 == 1) {
                        downloadListView.setVisibility(View.VISIBLE);
                    } else {
                        downloadListView.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    // 忽略异常
                }
                break;
        }
        return false;
    }


    private void openDownloadList() {
        // Clears the per-user change flag and redraws the badge before opening the list, so the
        // red tip is gone on return. The key must match the one read in refreshDownloadBadge.
        OperateRecord.logErrorBookUserView();

        String userId = "";
        try {
            userId = CommonUserInfo.getInstance().getUserId();
        } catch (CommonUserInfo.UserInfoException e) {
            e.printStackTrace();
        }

        // 点击到具体错题下载页
        PreferenceUtils.putBoolean2("IS_ERROR_BOOK_DOWNLOAD_LIST_CHANGE" + userId, false);
        refreshDownloadBadge();
        startActivity(new Intent(this, ErrorBookDownloadListActivity.class));
    }

    private void refreshFragment(int position) {
        // fragmentAdapter exists only after loadMenuTabs succeeds. The cast holds because every
        // page in the adapter is built as an ErrorBookListFragment.
        ErrorBookListFragment fragment = (ErrorBookListFragment) fragmentAdapter.getItem(position);
        fragment.updateFilter(selectedTermFilter, monthFilterMap.get(menuTabs.get(position).getValue()));
    }

    private void showContent() {
        contentContainer.setVisibility(View.VISIBLE);
        promptView.hidePrompt();
    }

    /**
     * Both states hide the content: true shows the loading view, and false shows the failure view
     * whose tap leads to promptClick.
     */
    private void setLoadingState(boolean isLoading) {
        contentContainer.setVisibility(View.INVISIBLE);
        if (isLoading) {
            promptView.showType(ExceptionalSituationPromptView.ExceptionType.LOADING);
        } else {
            promptView.showType(ExceptionalSituationPromptView.ExceptionType.LOAD_FAILED);
        }
    }

    private void showFilterPopup() {
        // Builds a new popup on each open and seeds it with the current tab's stored month and
        // paper choices and the shared term list.
        int position = viewPager.getCurrentItem();
        ErrorBookMenuTab menuTab = menuTabs.get(position);

        // 筛选点击统计
        OperateRecord.logErrorBookErrorTypeView(menuTab.getName(), subjectCode);

        ErrorBookSliderPopupWindow popupWindow = new ErrorBookSliderPopupWindow(this);
        popupWindow.setSelectionCallback(this);
        popupWindow.bindData(FILTER_MODE_DEFAULT, subjectCode, menuTab, termFilterInfos, selectedTermFilter, monthFilterMap.get(menuTab.getValue()), paperFilterMap.get(menuTab.getValue()));
        popupWindow.setAnimationStyle(R.style.video_stduy_popwindow_style);
        View rootView = findViewById(R.id.activity_root_view);
        popupWindow.showAtLocation(rootView, Gravity.RIGHT, 0, 0);
    }

    /**
     * 显示自定义筛选界面
     *
     * @param selectable 可选状态
     */
    public void showCustomizePopup(boolean selectable, ErrorBookSliderPopupWindow.FilterConfirmListener filterConfirmListener) {
        int position = viewPager.getCurrentItem();
        ErrorBookMenuTab menuTab = menuTabs.get(position);

        // 筛选点击统计
        OperateRecord.logErrorBookErrorTypeView(menuTab.getName(), subjectCode);

        ErrorBookSliderPopupWindow popupWindow = new ErrorBookSliderPopupWindow(this);
        // Combines the activity's customize flag with the caller's selectable flag. Unlike
        // showFilterPopup, it also attaches the caller's confirm listener.
        popupWindow.setSelectable(customize, selectable);
        popupWindow.setSelectionCallback(this);
        popupWindow.setFilterListener(filterConfirmListener);
        popupWindow.bindData(FILTER_MODE_CUSTOMIZE, subjectCode, menuTab, termFilterInfos, selectedTermFilter, monthFilterMap.get(menuTab.getValue()), paperFilterMap.get(menuTab.getValue()));
        popupWindow.setAnimationStyle(R.style.video_stduy_popwindow_style);
        View rootView = findViewById(R.id.activity_root_view);
        popupWindow.showAtLocation(rootView, Gravity.RIGHT, 0, 0);
    }

    private void updateTermTitle() {
        if (selectedTermFilter != null) {
            termNameView.setText(selectedTermFilter.getTermName());
            // A null or empty term time becomes "", so with subject "Math" the subtitle reads
            // "Math错题" and no "null" text appears.
            String termTime = TextUtils.isEmpty(selectedTermFilter.getTermTime()) ? "" : selectedTermFilter.getTermTime();
            termTimeView.setText(String.format("%s%s错题", termTime, subjectName));
        }
    }

    private void refreshDownloadBadge() {
        // With 3 pending downloads, the red point shows "3" and the tip is hidden. With none, the
        // point is hidden and the tip follows the per-user change flag that openDownloadList
        // clears.
        if (CheckErrorBookDownloadUrlHelper.getInstance().getPendingCount() > 0) {
            redPointView.setVisibility(View.VISIBLE);
            redPointView.setText(String.valueOf(CheckErrorBookDownloadUrlHelper.getInstance().getPendingCount()));
            redTipView.setVisibility(View.GONE);
        } else {
            redPointView.setVisibility(View.GONE);

            // If the user id lookup throws, the flag key is built without an id, the same way
            // openDownloadList builds it.
            String userId = "";
            try {
                userId = CommonUserInfo.getInstance().getUserId();
            } catch (CommonUserInfo.UserInfoException e) {
                e.printStackTrace();
            }

            if (PreferenceUtils.getBoolean2("IS_ERROR_BOOK_DOWNLOAD_LIST_CHANGE" + userId, false)) {
                redTipView.setVisibility(View.VISIBLE);
            } else {
                redTipView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Serves a fixed list of fragment instances built ahead of time; it never creates a fragment
     * itself.
     */
    static class ErrorBookListFragmentAdapter extends FragmentStatePagerAdapter {
        private List<Menu> menus = new ArrayList<>();

        public ErrorBookListFragmentAdapter(FragmentManager fm, ArrayList<Menu> menus) {
            super(fm);
            this.menus = menus;
        }

        @Override
        public void finishUpdate(ViewGroup container) {
            // A NullPointerException from the base finishUpdate is logged and swallowed, so a
            // pager update does not crash the activity.
            try {
                super.finishUpdate(container);
            } catch (NullPointerException nullPointerException) {
                //Catch the NullPointerException in FragmentPagerAdapter.finishUpdate
                Logger.g("ErrorBookListActivity", "Catch the NullPointerException in FragmentPagerAdapter.finishUpdate");
            }
        }

        @Override
        public int getCount() {
            return menus.size();
        }

        @Override
        public Fragment getItem(int position) {
            return menus.get(position).fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return menus.get(position).title;
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public Parcelable saveState() {
            return null;
        }

        /**
         * Pairs a tab title with its fragment; getPageTitle and getItem read these fields.
         */
        private static class Menu {
            private String title;
            private Fragment fragment;
        }
    }
}
