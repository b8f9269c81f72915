/*
 * Runs the app's main screen: a bottom tab bar whose pages are fragments in one shared container.
 * Home and user-center pages are built here, and up to five more pages come from a plugin manager
 * driven by a server tab list that is cached on disk. Startup runs the privacy-agreement check,
 * whose callbacks lead to an optional install-permission notice and then the app update check.
 * Home dialogs wait until both the update flow (updateFinished) and the tab-list request
 * (mainDataLoaded) have ended. App-wide messages enter through onMessage and are routed to tab
 * switching, the queue float, user-info refresh or the tab pages.
 */
package com.iflytek.elpmobile.ailearning.ui;

import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.CacheDiskUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hjq.toast.Toaster;
import com.iflytek.app.zxcorelib.model.menu.TabMenuInfo;
import com.iflytek.app.zxcorelib.network.CallbackUtils;
import com.iflytek.app.zxcorelib.network.CancelReason;
import com.iflytek.app.zxcorelib.plugactivator.ModuleCooperationParams;
import com.iflytek.app.zxcorelib.plugactivator.PlugManager;
import com.iflytek.app.zxcorelib.plugactivator.ProductTag;
import com.iflytek.app.zxcorelib.plugactivator.Result2;
import com.iflytek.app.zxcorelib.plugactivator.ResultCallback;
import com.iflytek.app.zxcorelib.utils.permission.NoUnderlineClickableSpan;
import com.iflytek.app.zxcorelib.utils.permission.PermissionRequester;
import com.iflytek.app.zxuilib.widget.CommonDialog;
import com.iflytek.app.zxuilib.widget.dialog.CommandCallback;
import com.iflytek.edu.statistics.log.EDULogStatistics;
import com.iflytek.elpmobile.ailearning.AppEngine;
import com.iflytek.elpmobile.ailearning.R;
import com.iflytek.elpmobile.framework.ui.widget.webview.WebViewEx;
import com.iflytek.elpmobile.ailearning.receiver.ReceiveUtils;
import com.iflytek.elpmobile.ailearning.ui.agreement.AgreementManager;
import com.iflytek.elpmobile.ailearning.ui.floatview.RankFloatView;
import com.iflytek.elpmobile.ailearning.ui.login.OneKeyLoginActivity;
import com.iflytek.elpmobile.ailearning.ui.main.MainDialogDisposeManager;
import com.iflytek.elpmobile.ailearning.ui.main.MainNetWorkHelper;
import com.iflytek.elpmobile.ailearning.ui.main.view.UserEvaluateDialog;
import com.iflytek.elpmobile.ailearning.ui.navigation.MainBottomTabContainer;
import com.iflytek.elpmobile.ailearning.ui.navigation.fragment.HomeFragment;
import com.iflytek.elpmobile.ailearning.ui.qa.QaFloatCallback;
import com.iflytek.elpmobile.ailearning.ui.qa.QaFloatView;
import com.iflytek.elpmobile.ailearning.ui.usercenter.fragment.ParentNewUCenterFragment;
import com.iflytek.elpmobile.ailearning.ui.view.MainFrameLayout;
import com.iflytek.elpmobile.ailearning.ui.view.UpdateProgressDialog;
import com.iflytek.elpmobile.ailearning.utils.CommonUtils2;
import com.iflytek.elpmobile.framework.analytics.LogInfoClient;
import com.iflytek.elpmobile.framework.analytics.LogModule;
import com.iflytek.elpmobile.framework.cache.GradeCacheManager;
import com.iflytek.elpmobile.framework.cache.SubjectCacheManager;
import com.iflytek.elpmobile.framework.codes.EmbeddingPointReporter;
import com.iflytek.elpmobile.framework.core.AppCore;
import com.iflytek.elpmobile.framework.core.AppInfo;
import com.iflytek.elpmobile.framework.core.ConfigParams;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.manager.CreditsManager;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.noviceguide.NoviceGuide;
import com.iflytek.elpmobile.framework.qa.QAFloatType;
import com.iflytek.elpmobile.framework.qa.QaManager;
import com.iflytek.elpmobile.framework.qa.QueueInfo;
import com.iflytek.elpmobile.framework.ui.base2.BaseAppCompatActivity;
import com.iflytek.elpmobile.framework.ui.base2.BaseFragment;
import com.iflytek.elpmobile.framework.ui.skin.SkinManager;
import com.iflytek.elpmobile.framework.ui.update.DownloaderService;
import com.iflytek.elpmobile.framework.ui.update.UpdateCallback;
import com.iflytek.elpmobile.framework.ui.update.UpdateHelper;
import com.iflytek.elpmobile.framework.ui.update.UpdateInfo;
import com.iflytek.elpmobile.framework.ui.widget.banner.WebDetailActivity;
import com.iflytek.elpmobile.framework.utils.ClickFilter;
import com.iflytek.elpmobile.framework.utils.CollectionUtils2;
import com.iflytek.elpmobile.framework.utils.PreferenceUtils;
import com.iflytek.elpmobile.framework.utils.evaluation.EvalSpeechManager;
import com.iflytek.elpmobile.framework.utils.logger.Logger;
import com.iflytek.elpmobile.framework.utils.sobot.SobotApiHelper;
import com.iflytek.elpmobile.pocket.manager.HandlerRegistry;
import com.iflytek.elpmobile.pocket.manager.PdfLibManager;
import com.iflytek.elpmobile.pocket.ui.fragment.PocketCommonWebDetailFragment;
import com.iflytek.rstorage.RstorageManager;
import com.sobot.chat.ZCSobotApi;
import com.sobot.chat.api.apiUtils.SobotApp;
import com.sobot.chat.api.apiUtils.SobotBaseUrl;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.umeng.socialize.UMShareAPI;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the listener for the tab bar, agreement manager, home refresh, dialog-manager
 * navigation, popup helper, content scrolling and queue float, so all of those components call
 * back into this one activity instance.
 */
public class MainActivity extends BaseAppCompatActivity
        implements MainBottomTabContainer.TabSelectionListener,
        AgreementManager.AgreementCallback, HomeFragment.RefreshListener,
        MainDialogDisposeManager.HomeNavigator, MainNetWorkHelper.PopWindowCallback,
        MainFrameLayout.ScrollListener, QaFloatCallback {

    private static final String TAG = "MainActivity";

    // region 常量与缓存键
    private static final int MSG_SHOW_UPDATE = 3;
    /**
     * Serves both as the name of the disk cache instance and as the entry key under which the raw
     * tab-list JSON string is stored.
     */
    private final String tabCacheKey = "main_tab_cache_new";
    /**
     * Window for the second back press in doubleClick: a second press within 3000 ms exits, and a
     * later one only restarts the window.
     */
    private final long exitIntervalMs = 3000L;
    /**
     * Bundle key for currentTabPos, written in onSaveInstanceState and read back in
     * onRestoreInstanceState.
     */
    private final String tabPosKey = "KEY_TAB_POS";
    // endregion

    // region 成员字段
    private MainDialogDisposeManager dialogDisposeManager;
    /**
     * Kept so that onDestroy can dismiss any dialog the helper is still showing.
     */
    private UpdateHelper updateChecker;
    /**
     * Set in onInfoReceived; read when an update is dismissed, to store the declined version, and
     * when the progress dialog is first built.
     */
    private UpdateInfo updateInfo;
    /**
     * Assigned when the download service connects; used there to register the progress callback.
     */
    private DownloaderService.DownloaderBinder downloaderBinder;
    /**
     * Non-null only after a forced update has started binding, which is what onDestroy checks
     * before unbinding.
     */
    private DownloaderConnection downloaderConnection;
    /**
     * Bound to the main looper, so progress relayed from the download service reaches the dialog
     * on the UI thread.
     */
    private UiHandler uiHandler;
    private FragmentManager fragmentManager;
    /**
     * Queue tip float. It is fed by queue messages, collapsed while home scrolls and expanded
     * again when scrolling ends.
     */
    private QaFloatView queueTipView;
    private RankFloatView floatViewManager;
    /**
     * Created lazily on the first guide display and then reused, so a call while it is already
     * showing does nothing.
     */
    private UserEvaluateDialog userEvaluateDialog;
    /**
     * Created by the first progress message; every later message only updates its value.
     */
    private UpdateProgressDialog updateProgressDialog;
    /**
     * Zero until the first back press; afterwards it holds the time of the press that opened the
     * current exit window.
     */
    private long lastBackPressTime;

    /**
     * Created in setupTabs and null before it. initServices and every routing method depend on it
     * existing.
     */
    private MainBottomTabContainer bottomTabContainer;
    private LinearLayout tabButtonLayout;

    /**
     * Holds the last non-empty menu list given to buildTabs. dispatchMessageToFragments uses it to
     * reach plugin pages by tag.
     */
    private List<TabMenuInfo> tabMenuList;
    private String currentTabTag;
    /**
     * Stays -1 until the first tab switch. onResumeActivity treats -1 the same as the home index
     * 0.
     */
    private int currentTabPos = -1;
    private long lastClickTime = 0;

    /**
     * Set when the tab-list request returns, whether it succeeded or failed; it is one of the two
     * gates in doNextAction.
     */
    private boolean mainDataLoaded = false;
    /**
     * Starts true and is cleared when the update flow ends without a forced update. While it is
     * true, onResumeActivity skips the dialog manager and the user-center guide stays hidden.
     * onInfoReceived sets it back to true.
     */
    private boolean updateCheckPending = true;
    /**
     * The other gate of doNextAction. Only onUpdateFinished sets it.
     */
    private boolean updateFinished = false;
    /**
     * Makes the queue float collapse once per scroll gesture rather than on every scroll-start
     * callback; onHomeScrollEnd resets it.
     */
    private boolean homeScrollFlag = false;
    private boolean skipHomeRefresh = false;
    private boolean pendingFlag = false;
    /**
     * Latches true once the self-learn tab has been picked. After that, returning to index 0 no
     * longer triggers doNextAction.
     */
    private boolean selfLearnSelected = false;
    // endregion

    // 添加Tab Fragment
    private void addTabFragment(Fragment fragment, boolean isFirst, String tag) {
        // Every page goes into the same container under its tag, which is how all other methods
        // find it later; only the first page stays visible.
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(R.id.tab_content_layout, fragment, tag);
        if (!isFirst) {
            transaction.hide(fragment);
        }
        // Commits synchronously so the fragment can be found by tag immediately after the call,
        // and tolerates calls after state has been saved.
        transaction.commitNowAllowingStateLoss();
    }

    // 切换Tab
    private void switchTab(int index, String tab, String selectedTag) {
        // Position and tag are recorded before pages are shown, so showUcenterGuide below sees the
        // newly selected tab.
        currentTabPos = index;
        currentTabTag = tab;
        // With an empty tag, the third argument is used as the lookup tag; onTabChanged passes the
        // tab title there.
        String findPageTag = TextUtils.isEmpty(tab) ? selectedTag : tab;
        Fragment target = getSupportFragmentManager().findFragmentByTag(findPageTag);
        // Each fragment is shown or hidden in its own transaction. If no fragment matches the tag,
        // every page ends up hidden.
        for (Fragment fragment : fragmentManager.getFragments()) {
            if (fragment == target) {
                showFragment(fragment);
            } else {
                hideFragment(fragment);
            }
        }
        // Landing on the me tab can open the avatar guide dialog when its other conditions also
        // hold.
        showUcenterGuide();
        Map<String, String> logParams = new HashMap<>();
        // Reports the title of the tab that is now selected in the tab bar.
        logParams.put("tabTitle", bottomTabContainer.getSelectedTitle());
        LogInfoClient.getInstance().report(LogModule.Module.HOME.moduleName, "1008", logParams);
    }

    // 判断是否快速点击（防抖）
    private boolean isRapidClick() {
        // Only a non-rapid click moves the reference time. Example: a click at 0 ms is accepted;
        // one at 300 ms is rapid (300 <= 500); one at 600 ms is accepted because 600 - 0 > 500.
        long currentTime = System.currentTimeMillis();
        boolean isRapid = (currentTime - lastClickTime) <= 500;
        if (!isRapid) {
            lastClickTime = currentTime;
        }
        return isRapid;
    }

    // 处理Tab索引消息
    private void handleTabIndexMessage(Message msg) {
        try {
            // msg.obj is read as JSON text such as {"index":2}. A missing or negative index is
            // ignored, and malformed JSON is only printed.
            if (msg.obj != null) {
                JSONObject json = new JSONObject(msg.obj.toString());
                int index = json.optInt("index", -1);
                if (index >= 0) {
                    bottomTabContainer.performTabSelect(index);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // 初始化隐私协议
    private void initPrivacyAgreement() {
        // The result comes back through onVersionResult or onRequestFailed, and both continue to
        // the update check.
        AgreementManager.getInstance().requestAgreement(this, this);
    }

    // 显示用户中心头像引导
    private void showUcenterGuide() {
        // All four conditions must hold: the me tab is current, popups are enabled globally, the
        // update flow is no longer pending, and a stored flag is true.
        boolean shouldShowGuide = TextUtils.equals(currentTabTag, "tab_tag_for_me")
                && MainNetWorkHelper.popWindowEnabled
                && !updateCheckPending
                && PreferenceUtils.getBoolean2("key_ucenter_avatar_guide", false);
        if (!shouldShowGuide) {
            return;
        }
        if (userEvaluateDialog == null) {
            userEvaluateDialog = new UserEvaluateDialog(this);
        }
        if (userEvaluateDialog.isShowing()) {
            return;
        }
        userEvaluateDialog.show();
        // Clears the shared popup switch, so the guide does not show again while that switch stays
        // off.
        MainNetWorkHelper.popWindowEnabled = false;
    }

    @Override
    public void onPopWindowShow() {
        // Retries the guide when the network helper reports that popups are allowed, which covers
        // the case where the me tab was opened before that.
        showUcenterGuide();
    }

    // 派发消息到Fragment
    private void dispatchMessageToFragments(Message msg) {
        // msg.obj may carry JSON whose exceptHomeTag field is itself a JSON array string of tags
        // to skip. A non-string obj fails the cast, the catch absorbs it, and no tags are
        // excluded.
        List<String> exceptHomeTabTag = null;
        try {
            if (!TextUtils.isEmpty((String) msg.obj)) {
                JSONObject json = new JSONObject((String) msg.obj);
                if (!TextUtils.isEmpty(json.optString("exceptHomeTag"))) {
                    exceptHomeTabTag = new Gson().fromJson(json.optString("exceptHomeTag"),
                            new TypeToken<List<String>>() {
                            }.getType());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // With a loaded tab list, each menu tag is looked up. Pages that are not BaseFragment, or
        // were never added, are skipped.
        if (!CollectionUtils2.isEmpty(tabMenuList)) {
            for (TabMenuInfo tabMenuInfo : tabMenuList) {
                String tagName = tabMenuInfo.getHomeTabTag();
                // The condition reduces to: no exclusions given, or this tag is not among them.
                if (CollectionUtils2.isEmpty(exceptHomeTabTag)
                        || (!CollectionUtils2.isEmpty(exceptHomeTabTag) && !exceptHomeTabTag.contains(tagName))) {
                    Fragment fragment = getSupportFragmentManager().findFragmentByTag(tagName);
                    if (fragment instanceof BaseFragment) {
                        ((BaseFragment) fragment).onMessageMsg(msg);
                    }
                }
            }
        } else {
            // Before any tab list has loaded, only the two built-in pages can receive the message,
            // and each is checked against the exclusions separately.
            if (CollectionUtils2.isEmpty(exceptHomeTabTag)
                    || (!CollectionUtils2.isEmpty(exceptHomeTabTag) && !exceptHomeTabTag.contains("tab_tag_for_home"))) {
                Fragment homeFragment = getSupportFragmentManager().findFragmentByTag("tab_tag_for_home");
                if (homeFragment instanceof HomeFragment) {
                    ((HomeFragment) homeFragment).onMessageMsg(msg);
                }
            }

            if (CollectionUtils2.isEmpty(exceptHomeTabTag)
                    || (!CollectionUtils2.isEmpty(exceptHomeTabTag) && !exceptHomeTabTag.contains("tab_tag_for_me"))) {
                Fragment ucenterFragment = getSupportFragmentManager().findFragmentByTag("tab_tag_for_me");
                if (ucenterFragment instanceof ParentNewUCenterFragment) {
                    ((ParentNewUCenterFragment) ucenterFragment).onMessageMsg(msg);
                }
            }
        }
    }

    /******************************** 更新相关 ********************************/

    // 检查应用更新
    private void checkAppUpdate() {
        // Every outcome except a forced update or newly received info ends in onUpdateFinished,
        // which is what releases the home dialogs.
        updateChecker = new UpdateHelper(this, true, new UpdateCallback() {

            @Override
            public void onUpdateDecision(boolean isForceUpgrade, boolean isNeedTips) {
                EmbeddingPointReporter.reportAppForceUpdate(isForceUpgrade);
                if (isForceUpgrade) {
                    // A forced update neither calls onUpdateFinished, so updateFinished stays false
                    // and doNextAction keeps the home dialogs waiting, nor lets the user go on: once
                    // the download starts (no install permission prompt is pending), the downloader
                    // the helper started is bound and the progress dialog opens at 0. Later progress
                    // arrives through DownloaderConnection.
                    if (!isNeedTips) {
                        Intent intent = new Intent(MainActivity.this, DownloaderService.class);
                        downloaderConnection = new DownloaderConnection();
                        bindService(intent, downloaderConnection, Context.BIND_AUTO_CREATE);
                        Message message = Message.obtain();
                        message.what = MSG_SHOW_UPDATE;
                        message.arg1 = 0;
                        uiHandler.sendMessage(message);
                    }
                } else {
                    // A non-forced update leaves any further prompting to the helper, and the home
                    // flow continues at once.
                    updateCheckPending = false;
                    onUpdateFinished();
                }
            }

            @Override
            public void onNoUpdate() {
                updateCheckPending = false;
                onUpdateFinished();
            }

            @Override
            public void onInfoReceived(UpdateInfo updateInfo) {
                // Marks the flow as pending again and turns receiver caching on until
                // onUpdateFinished turns it off.
                updateCheckPending = true;
                MainActivity.this.updateInfo = updateInfo;
                ReceiveUtils.setCacheEnabled(true);
            }

            @Override
            public void onUpdateDismissed() {
                updateCheckPending = false;
                // Stores the declined version so that later checks can pass over it.
                if (updateInfo != null) {
                    PreferenceUtils.putString3("KEY_IGNOER_APP_VERSION_CODE", updateInfo.getAppVersion());
                }
                onUpdateFinished();
            }

            @Override
            public void onUpdateSkipped() {
                updateCheckPending = false;
                onUpdateFinished();
            }

            @Override
            public void onFailed(String error) {
                updateCheckPending = false;
                onUpdateFinished();
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                // Unlike the other endings, this one leaves updateCheckPending unchanged, so it
                // still governs onResumeActivity and the user-center guide.
                onUpdateFinished();
            }
        }, true, false);
        // The helper was constructed with this activity and the callback above; the outcome
        // arrives only through those callbacks.
        updateChecker.checkUpdate(false);
    }

    // 加载Tab菜单数据
    private void loadTabMenu(String data) {
        // An empty string, or a parse failure (which is logged), leaves the empty list. buildTabs
        // then returns early and keeps the current tabs, while the tab bar still receives the
        // empty list and home is reselected.
        List<TabMenuInfo> menuList = new ArrayList<>();
        if (!TextUtils.isEmpty(data)) {
            try {
                menuList = GsonUtils.fromJson(data, new TypeToken<List<TabMenuInfo>>() {
                }.getType());
            } catch (Exception e) {
                Logger.error(TAG, e.getMessage());
            }
        }
        applyTabMenus(menuList);
    }

    // 释放浮动视图
    private void releaseFloatViews() {
        // Both floats are dismissed on destroy; either may be null if initialize never ran.
        if (queueTipView != null) {
            queueTipView.dismissFloat();
        }
        if (floatViewManager != null) {
            floatViewManager.dismissFloat();
        }
    }

    // 隐藏Fragment
    private void hideFragment(Fragment fragment) {
        if (fragment != null) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.hide(fragment);
            transaction.commitNowAllowingStateLoss();
        }
    }

    // 退出应用
    private void exitApp() {
        // Tears down the guide and the log client and clears the framework flag before this
        // activity finishes.
        NoviceGuide.getInstance().dismiss();
        LogInfoClient.getInstance().exit();
        AppEngine.getInstance().setFrameworkFlag(false);
        finish();
    }

    // 按消息类型刷新用户信息
    private void handleLoginMessage(Message msg) {
        if (msg == null) {
            return;
        }
        // Only code 10025 clears the pending new-user-info marker. That code is also in the set
        // below, so it both clears the marker and triggers a refetch.
        if (msg.what == 10025) {
            ConfigParams.setAcquiringNewUserInfo(null);
        }
        // onMessage sends more codes here than this set contains; the others do nothing in this
        // method and only reach the fragments.
        if (msg.what == 10020 || msg.what == 10025
                || msg.what == 10046
                || msg.what == 20038
                || msg.what == 20040) {
            MainNetWorkHelper.fetchNewUserInfo();
        }
    }

    // 统计Fragment数量
    private int countFragments() {
        // Copies the list and counts its non-null entries; returns 0 while the fragment manager is
        // not yet set.
        List<Fragment> fragmentList = new ArrayList<>();
        if (fragmentManager != null && fragmentManager.getFragments() != null) {
            fragmentList.addAll(fragmentManager.getFragments());
        }
        int count = 0;
        for (Fragment fragment : fragmentList) {
            if (fragment != null) {
                count++;
            }
        }
        return count;
    }

    // 移除所有Fragment
    private void removeAllFragments() {
        // Removes every attached fragment in a single synchronous transaction; does nothing when
        // the list is empty.
        List<Fragment> fragments = fragmentManager.getFragments();
        if (!CollectionUtils2.isEmpty(fragments)) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            for (Fragment fragment : fragments) {
                transaction.remove(fragment);
            }
            transaction.commitNowAllowingStateLoss();
        }
    }

    // 移除非首页Fragment
    private void removeNonHomeFragments() {
        // Runs before plugin pages are requested again, so a reloaded tab list does not stack
        // duplicate pages.
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        List<Fragment> allFragments = new ArrayList<>();
        allFragments.addAll(fragmentManager.getFragments());
        // With two or fewer fragments (for example just home and user center) nothing is removed;
        // the empty transaction is still committed.
        if (countFragments() > 2) {
            for (Fragment fragment : allFragments) {
                // The condition reduces to: the fragment is non-null, its tag is not the home tag,
                // and it is not a user-center page. Both built-in pages therefore survive.
                if ((fragment == null || !TextUtils.equals("tab_tag_for_home", fragment.getTag()))
                        && fragment != null && !(fragment instanceof ParentNewUCenterFragment)) {
                    transaction.remove(fragment);
                }
            }
        }
        transaction.commitNowAllowingStateLoss();
    }

    // 显示Fragment
    private void showFragment(Fragment fragment) {
        if (fragment != null) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.show(fragment);
            transaction.commitNowAllowingStateLoss();
        }
    }

    // 设置协议文本与跳转
    private void setupAgreementText(TextView view) {
        // Styles and links the span from the first opening title bracket to the first closing one
        // in the laid-out text, which is expected to contain both.
        String agreementText = view.getText().toString();
        if (TextUtils.isEmpty(agreementText)) {
            return;
        }
        int privacyStart = agreementText.indexOf("《");
        // The +1 makes the end exclusive so the closing bracket is included. Example: brackets at
        // 5 and 10 give the span 5 to 11.
        int privacyEnd = agreementText.indexOf("》") + 1;
        SpannableString privacySpannable = new SpannableString(agreementText);
        privacySpannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.ax_theme_color)),
                privacyStart, privacyEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        privacySpannable.setSpan(new NoUnderlineClickableSpan() {
            @Override
            public void onClick(View widget) {
                // Goes through openWebPage, so rapid repeated taps do not open the page twice.
                openWebPage("https://h5.app.example/mobile/appcontainer/#/PrivacyAgreement?inApp=true", "隐私政策");
            }
        }, privacyStart, privacyEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        view.setText(privacySpannable);
        String childPrivacySuffix = "和《儿童隐私政策》的内容，请您认真阅读。";
        SpannableString childPrivacySpannable = new SpannableString(childPrivacySuffix);
        // The offsets fit only this literal suffix. Index 1 is the opening bracket after the first
        // character, and 1 + 8 = 9 falls just past the closing bracket. Changing the text means
        // changing both numbers.
        int childStart = 1;
        int childEnd = childStart + 8;
        childPrivacySpannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.ax_theme_color)), childStart, childEnd,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        childPrivacySpannable.setSpan(new NoUnderlineClickableSpan() {
            @Override
            public void onClick(View widget) {
                openWebPage("https://h5.app.example/mobile/appcontainer/#/ChildrenAgreement?inApp=true", "儿童隐私政策");
            }
        }, childStart, childEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Appended after setText so the first spanned text stays intact ahead of it.
        view.append(childPrivacySpannable);
        // Clickable spans receive taps only with a link movement method; the transparent highlight
        // hides the tap background.
        view.setMovementMethod(LinkMovementMethod.getInstance());
        view.setHighlightColor(getResources().getColor(android.R.color.transparent));
    }

    // 处理队列消息
    private void handleQueueMessage(Object obj) {
        // Only the queueing and queue-end states update the float; any other state hides it. An
        // obj that is not a QueueInfo fails the cast, and that exception is swallowed.
        if (obj != null) {
            try {
                QueueInfo queueInfo = (QueueInfo) obj;
                if (queueInfo != null && (queueInfo.getShowTip() == QAFloatType.QA_QUEUEING.getTypeValue()
                        || queueInfo.getShowTip() == QAFloatType.QA_QUEUE_END.getTypeValue())) {
                    if (queueTipView != null) {
                        queueTipView.setQueueInfo(queueInfo);
                    }
                } else {
                    clearQueueTip();
                }
            } catch (Exception e) {
            }
        }
    }

    // 更新完成回调
    private void onUpdateFinished() {
        // Each ending of the update flow passes through here: it queries the QA queue, refreshes
        // the home guide, stops receiver caching, then opens the update gate and tries
        // doNextAction.
        QaManager.getInstance().queryQueue(null, null);
        dialogDisposeManager.refreshHomeGuideScreen();
        ReceiveUtils.setCacheEnabled(false);
        updateFinished = true;
        doNextAction();
    }

    // 显示更新进度
    private void showUpdateProgress(int progress) {
        // Cancelling this dialog exits the whole app, so a forced update cannot be dismissed to
        // continue using the app.
        if (updateProgressDialog == null) {
            updateProgressDialog = new UpdateProgressDialog(this, updateInfo);
            updateProgressDialog.show();
            updateProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    AppCore.getInstance().exitApp();
                }
            });
            updateProgressDialog.updateProgress(progress);
        } else {
            updateProgressDialog.updateProgress(progress);
        }
    }

    // 重置队列提示视图图标
    private void resetQueueTip() {
        // Refreshes the float's icons; it is called before the message is also passed on to the
        // pages.
        if (queueTipView != null) {
            queueTipView.updateIcons();
        }
    }

    // 初始化Sobot客服SDK
    private static void initSobotChat(Context context) {
        // Sets the service host before initializing the support SDK with the app key and the
        // current user id.
        SobotBaseUrl.setApi_Host("https://www.soboten.com");
        ZCSobotApi.initSobotSDK(context, SobotApiHelper.AI_LEARNING_APP_KEY, UserManager.getInstance().getUserId());
    }

    // 应用Tab菜单
    private void applyTabMenus(List<TabMenuInfo> menuList) {
        // Home is reselected after every menu change, so each reload of the tab list brings the
        // user back to home.
        bottomTabContainer.setTabMenus(menuList);
        buildTabs(menuList);
        bottomTabContainer.selectTabByTag("tab_tag_for_home");
    }

    // 初始化服务与数据
    private void initServices() {
        // The dialog manager must exist before any update or tab-list callback reaches
        // onUpdateFinished or doNextAction.
        dialogDisposeManager = new MainDialogDisposeManager(this, this);
        MainNetWorkHelper.initMainData(this, this);
        SubjectCacheManager.getInstance().preloadSubjects(this);
        GradeCacheManager.getInstance().refreshGradeDict(this);
        initPrivacyAgreement();
        // Cached tabs are applied first, then a fresh list is requested from the network.
        loadTabCache();
        EDULogStatistics.setUserId(UserManager.getInstance().getUserId());
        CrashReport.setUserId(UserManager.getInstance().getUserId());
        AppEngine.getInstance().getNetworkManager().fetchAppCommonConfig();
        AppEngine.getInstance().getNetworkManager().fetchEngineConfig();
    }

    // 初始化方法
    private void initialize() {
        // Order matters: the handler, views and fragment manager must be set before setupTabs, and
        // setupTabs creates bottomTabContainer, which tab loading in initServices uses.
        EmbeddingPointReporter.reportDeviceTablet();
        uiHandler = new UiHandler(Looper.getMainLooper(), this);
        tabButtonLayout = findViewById(R.id.layout_btns);
        fragmentManager = getSupportFragmentManager();
        queueTipView = new QaFloatView(this, this);
        floatViewManager = new RankFloatView(this, this);
        MainFrameLayout contentLayout = findViewById(R.id.tab_content_layout);
        contentLayout.setOnScrollListener(this);
        setupTabs();
        initServices();
    }

    // 构建Tab
    private void buildTabs(List<TabMenuInfo> menuList) {
        // An empty list keeps both the current pages and the previous tabMenuList.
        if (CollectionUtils2.isEmpty(menuList)) {
            return;
        }
        tabMenuList = menuList;
        removeNonHomeFragments();
        if (CollectionUtils2.isEmpty(menuList)) {
            return;
        }
        for (int index = 0; index < menuList.size(); index++) {
            // Only the first five entries (indices 0 to 4) are requested as plugin pages.
            if (index > 4) {
                break;
            }
            TabMenuInfo tabMenu = menuList.get(index);
            ModuleCooperationParams params = new ModuleCooperationParams(
                    tabMenu.getProductId(),
                    ProductTag.APP.getValue(),
                    tabMenu.getInternalLink(),
                    tabMenu.getExternalLink());
            params.setTitle(tabMenu.getTitle());
            // Results may arrive in any order. Each successful page is added hidden under its
            // menu's tag, and then that tab's hint is shown.
            PlugManager.getInstance().invokeWithCallback(this, params, new ResultCallback() {
                @Override
                public <T> void onResult(Result2<T> result) {
                    // Code 0 marks success. A failed or null result adds no page, and that tab has
                    // nothing behind it.
                    if (result != null && result.getCode() == 0) {
                        addPluginTab((Fragment) result.getValue(), tabMenu);
                        bottomTabContainer.showTabHint(tabMenu);
                    }
                }
            });
        }
    }

    // 添加插件Tab
    private void addPluginTab(Fragment fragment, TabMenuInfo tabMenu) {
        // A null page value is ignored even when the plugin reports success.
        if (fragment != null) {
            addTabFragment(fragment, false, tabMenu.getHomeTabTag());
        }
    }

    // 初始化首页和用户中心Tab
    private void setupTabs() {
        // After recreation the fragment manager has already restored the pages, so the existing
        // home page is reused and only its refresh listener is re-attached to this new activity
        // instance.
        if (getSupportFragmentManager().findFragmentByTag("tab_tag_for_home") == null) {
            HomeFragment homeFragment = HomeFragment.newInstance("tab_tag_for_home");
            homeFragment.setRefreshListener(this);
            addTabFragment(homeFragment, true, "tab_tag_for_home");
        } else {
            Fragment homeFragment = getSupportFragmentManager().findFragmentByTag("tab_tag_for_home");
            if (homeFragment instanceof HomeFragment) {
                ((HomeFragment) homeFragment).setRefreshListener(this);
            }
        }

        // The user center is added hidden and shown only when its tab is selected.
        if (fragmentManager.findFragmentByTag("tab_tag_for_me") == null) {
            ParentNewUCenterFragment ucenterFragment = ParentNewUCenterFragment.newInstance("tab_tag_for_me");
            addTabFragment(ucenterFragment, false, "tab_tag_for_me");
        }

        // The tab bar is built after both pages exist, so selecting home can find its fragment
        // straight away.
        bottomTabContainer = new MainBottomTabContainer(this, tabButtonLayout);
        bottomTabContainer.setOnTabSelectedListener(this);
        bottomTabContainer.selectTabByTag("tab_tag_for_home");
    }

    @Override
    public void onHomeScrollStart() {
        // Collapses the queue float on the first scroll-start of a gesture.
        if (!homeScrollFlag) {
            homeScrollFlag = true;
            if (queueTipView != null) {
                queueTipView.collapseFloat();
            }
        }
    }

    @Override
    public void onRequestFailed() {
        // When the agreement request fails, the first-install flag is cleared without storing a
        // version, and the flow moves on to the update check.
        if (!isFinishing()) {
            AgreementManager.getInstance().clearCallback();
            if (PreferenceUtils.getBoolean2("key_first_install", true)) {
                PreferenceUtils.putBoolean2("key_first_install", false);
            }
            checkPermissionThenUpdate();
        }
    }

    // 检查权限并更新
    public void checkPermissionThenUpdate() {
        // In permission mode 1, a one-time explanation dialog comes before the first update check.
        // Its confirmation is stored, so later launches go straight to checkAppUpdate.
        if (PermissionRequester.getPermissionMode() == 1) {
            if (PreferenceUtils.getBoolean2("key_permission_get_install_list_home", false)) {
                checkAppUpdate();
            } else {
                View dialogView = LayoutInflater.from(this).inflate(R.layout.permission_content_layout, null);
                TextView titleView = dialogView.findViewById(R.id.txt_permission_title);
                TextView contentView = dialogView.findViewById(R.id.txt_permission_content);
                titleView.setText(getResources().getString(R.string.permission_get_install_package_title));
                contentView.setText(getResources().getString(
                        R.string.permission_get_install_package_dialog_content_home));
                CommonDialog.showConfirmDialog(this, "权限说明", "我知道了", new CommandCallback() {
                    @Override
                    public void commandHandler() {
                        super.commandHandler();
                        PreferenceUtils.putBoolean2("key_permission_get_install_list_home", true);
                        checkAppUpdate();
                    }
                }, dialogView, false);
            }
        } else {
            checkAppUpdate();
        }
    }

    // 根据路由更新Tab
    public void updateTabFromRoute(String message) {
        // message is JSON: homeTag selects a page by tag, otherwise index selects a tab by
        // position. Example: with homeTag x and params p, tab x is selected if needed and, if x is
        // a web page that has finished loading, p is passed to it.
        try {
            if (!TextUtils.isEmpty(message)) {
                JSONObject json = new JSONObject(message);
                if (!TextUtils.isEmpty(json.optString("homeTag"))) {
                    Fragment fragment = getSupportFragmentManager().findFragmentByTag(json.optString("homeTag"));
                    if (fragment != null) {
                        // Reselects only when the position differs, avoiding onTabChanged's
                        // same-tab branch that scrolls home to the top.
                        if (currentTabPos != bottomTabContainer.findTabIndex(json.optString("homeTag"))) {
                            bottomTabContainer.selectTabByTag(json.optString("homeTag"));
                        }
                        if (fragment instanceof PocketCommonWebDetailFragment) {
                            // params takes priority over homeTabNewUrl, but only once the page has
                            // finished loading; otherwise a new URL, if one is given, is loaded.
                            if (json.has("params") && ((PocketCommonWebDetailFragment) fragment).isLoadFinish()) {
                                String params = json.optString("params");
                                ((PocketCommonWebDetailFragment) fragment).dispenseMessageToH5(params);
                            } else if (json.has("homeTabNewUrl")) {
                                String newUrl = json.optString("homeTabNewUrl");
                                ((PocketCommonWebDetailFragment) fragment).loadNewUrl(newUrl);
                            }
                        }
                        // isHoldMain equal to 1 finishes every other activity, leaving this screen
                        // on top.
                        if (json.has("isHoldMain") && json.optInt("isHoldMain") == 1) {
                            ActivityUtils.finishOtherActivities(MainActivity.class);
                        }
                    } else if (TextUtils.equals(json.optString("homeTag"), "kdkt_common_web_detail_routeStudy")) {
                        if (currentTabPos != bottomTabContainer.findTabIndex("kdkt_fragment_plan_learn")) {
                            bottomTabContainer.selectTabByTag("kdkt_fragment_plan_learn");
                        }
                    }
                } else {
                    int index = json.optInt("index", -1);
                    if (index >= 0) {
                        bottomTabContainer.performTabSelect(index);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onHomeScrollEnd() {
        // Clears the scroll latch and schedules the float to expand again.
        if (queueTipView != null) {
            homeScrollFlag = false;
            queueTipView.scheduleExpand();
        }
    }

    // 加载Tab缓存并请求最新Tab数据
    protected void loadTabCache() {
        // Cached tabs are applied immediately. A network result replaces them only when its string
        // differs, and is then written back to the cache.
        final String cachedTabData = CacheDiskUtils.getInstance(tabCacheKey).getString(tabCacheKey);
        if (!TextUtils.isEmpty(cachedTabData)) {
            loadTabMenu(cachedTabData);
        }
        AppEngine.getInstance().getNetworkManager().getTaggedItems(this, "mainTab", new NetworkCallbacks.TypedCallback() {
            @Override
            public void onSuccess(Object data) {
                try {
                    // The gate opens before parsing, so home dialogs can proceed even when the new
                    // data fails to parse.
                    mainDataLoaded = true;
                    doNextAction();
                    // A non-string result throws at the cast. The catch then falls back to an
                    // empty menu, but only if nothing was cached.
                    if (data != null && !TextUtils.equals((String) data, cachedTabData)) {
                        loadTabMenu(data.toString());
                        CacheDiskUtils.getInstance(tabCacheKey).put(tabCacheKey, (String) data);
                    }
                } catch (Exception e) {
                    try {
                        if (TextUtils.isEmpty(cachedTabData)) {
                            loadTabMenu(null);
                        }
                        EmbeddingPointReporter.reportHomeError("app解析错误");
                    } catch (Exception innerE) {
                    }
                }
            }

            @Override
            public void onErrorWithData(int errorCode, String errorMessage, Object obj) {
                // Passes the error together with its data to the shared callback helper, along
                // with this callback.
                CallbackUtils.notifyCallback(this, errorCode, errorMessage, obj);
            }

            @Override
            public void onFailed(int errorCode, String errorMessage) {
                try {
                    // Failure also opens the gate, so home dialogs do not wait forever for a tab
                    // list.
                    mainDataLoaded = true;
                    doNextAction();
                    if (TextUtils.isEmpty(cachedTabData)) {
                        loadTabMenu(null);
                    }
                    EmbeddingPointReporter.reportHomeError(errorMessage);
                } catch (Exception e) {
                }
            }
        });
    }

    @Override
    public void onRefresh2() {
        // Reloads only while three or fewer fragments exist. Example: home, user center and one
        // plugin page (3) trigger a reload; a fourth page stops it.
        if (fragmentManager != null && fragmentManager.getFragments() != null
                && countFragments() <= 3) {
            loadTabCache();
        }
    }

    /**
     * Returns the first visible fragment in manager order, or null when every page is hidden.
     */
    public Fragment getVisibleFragment() {
        FragmentManager fm = getSupportFragmentManager();
        List<Fragment> fragments = fm.getFragments();
        if (fragments != null) {
            for (Fragment f : fragments) {
                if (f != null && f.isVisible()) {
                    return f;
                }
            }
        }
        return null;
    }

    @Override
    public void switchTab(String routeConfig) {
        // Scrolls home to the top before routing, even when the route leads to another tab.
        Fragment homeFragment = getSupportFragmentManager().findFragmentByTag("tab_tag_for_home");
        if (homeFragment instanceof HomeFragment) {
            ((HomeFragment) homeFragment).scrollToTop();
        }
        updateTabFromRoute(routeConfig);
    }

    @Override
    public void openStudyRoute(String tags, String name) {
        // Selects the plan-learn tab only when that page exists and is not already current.
        if (getSupportFragmentManager().findFragmentByTag("kdkt_fragment_plan_learn") != null) {
            if (currentTabPos != bottomTabContainer.findTabIndex("kdkt_fragment_plan_learn")) {
                bottomTabContainer.selectTabByTag("kdkt_fragment_plan_learn");
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The share library gets the result first, then the visible page's web view.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        // A page of a tab (the 活动 tab) started the request through its bridge: its web view takes the result.
        Fragment visible = getVisibleFragment();
        View page = visible == null || visible.getView() == null ? null : visible.getView().findViewById(R.id.webview);
        if (page instanceof WebViewEx) {
            ((WebViewEx) page).onActivityResult(requestCode, resultCode, data);
        }

        // Result code 100 from a started screen sends the user to the login screen and closes this
        // one.
        if (resultCode == 100) {
            OneKeyLoginActivity.launch(this);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // The visible page gets the back press first. The cast assumes every tab page is a
        // BaseFragment.
        BaseFragment currentFragment = (BaseFragment) getVisibleFragment();
        if (currentFragment != null && currentFragment.onFragmentBackPressed()) {
            return;
        }
        doubleClick();
    }

    @Override
    public void onCreateActivity(Bundle savedInstanceState) {
        Logger.info(TAG, " onCreateActivity run");
        setContentView(R.layout.main_activity);
        getWindow().setBackgroundDrawable(null);
        // initialize must run before anything touches uiHandler, including the delayed work below.
        initialize();
        initSobotChat(this);
        // Secondary startup work is delayed one second. If it is still queued at destroy,
        // onDestroy removes it with the handler's other callbacks.
        uiHandler.postDelayed(() -> {
            EvalSpeechManager evalSpeechManager = new EvalSpeechManager();
            evalSpeechManager.initServerUrl();
            PdfLibManager.getInstance().scheduleDownloadCheck();
            PushAgent.getInstance(this).onAppStart();
            RstorageManager.getInstance().scheduleQuery(1002);
            EmbeddingPointReporter.reportBindUdid();
            SplashAdManager.getInstance().fetchSplashAds(this);
        }, 1000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        CommonUtils2.initialized = false;
        // Dialogs are cancelled before the update helper's dialog and the floats are released
        // further down.
        if (dialogDisposeManager != null) {
            dialogDisposeManager.cancelAllDialogs();
        }
        // Unbinding depends on the connection, so it runs whenever the service was bound.
        if (downloaderConnection != null) {
            unbindService(downloaderConnection);
        }
        if (updateChecker != null) {
            updateChecker.dismissDialog();
        }
        if (uiHandler != null) {
            uiHandler.removeCallbacksAndMessages(null);
        }
        CreditsManager.getInstance().reset();
        releaseFloatViews();

        // Sends the tagged product plugin a message telling it that the video download receiver no
        // longer needs registering.
        Map map = new HashMap();
        map.put("module", "video_download_receiver");
        map.put("isNeedRegister", false);
        PlugManager.getInstance().dispatchByTagSimple(this,
                ProductTag.ZXB.getValue(), GsonUtils.toJson(map));
        // Cancels network requests tied to this activity so their callbacks do not reach it after
        // destroy.
        AppEngine.getInstance().getNetworkManager().cancelContextRequests(this, false, CancelReason.CANCEL_REASON_USER);
        SobotApp.setApplicationContext(null);
    }

    @Override
    public void onDestroyActivity() {
        if (dialogDisposeManager != null) {
            // Marks the home guide as shown so it is not replayed after the screen is destroyed.
            dialogDisposeManager.markHomeGuideShown();
        }
        NoviceGuide.getInstance().dismiss();
    }

    @Override
    public boolean onMessage(Message msg) {
        // 先分发消息，再按消息类型处理
        HandlerRegistry.getInstance().dispatchMessageTo(msg, PocketCommonWebDetailFragment.class);

        switch (msg.what) {
            case 10021:
                updateTabFromRoute((String) msg.obj);
                break;
            case 10029:
                handleTabIndexMessage(msg);
                break;
            case 10031:
                resetQueueTip();
                dispatchMessageToFragments(msg);
                break;
            case 5001:
                // Resets the stored logout-click state to false.
                PreferenceUtils.putBoolean2("key_click_logout_state", false);
                break;
            case 10001:
            case 10020:
            case 10025:
            case 10028:
            case 10026:
            case 10027:
            case 10046:
            case 20040:
            case 20038:
            case 7009:
            case 33:
            case 30002:
            case 20034:
            case 60001:
            case 60002:
            case 60004:
                handleLoginMessage(msg);
                dispatchMessageToFragments(msg);
                break;
            case 60005:
                // An obj equal to parent turns parent mode on; any other string, or null, turns it
                // off before the pages receive the message.
                UserManager.getInstance().setParentModel(TextUtils.equals("parent", (String) msg.obj));
                dispatchMessageToFragments(msg);
                break;
            case 10033:
                clearQueueTip();
                break;
            case 10032:
                handleQueueMessage(msg.obj);
                break;
            case 66666:
            case 10041:
            case 10043:
            case 10045:
                dispatchMessageToFragments(msg);
                break;
            case 10039:
                if (dialogDisposeManager != null) {
                    dialogDisposeManager.refreshExperienceTasks();
                }
                break;
            case 10037:
                skipHomeRefresh = true;
                break;
            case 10038:
                SkinManager.getInstance().fetchSkin((String) msg.obj);
                break;
            case 9000:
                // Home is selected first, so the report dialog for the named module appears over
                // the home page.
                String errorMoudle = (String) msg.obj;
                if (bottomTabContainer != null) {
                    bottomTabContainer.selectTabByTag("tab_tag_for_home");
                }
                dialogDisposeManager.showReportDialog(errorMoudle);
                break;
        }
        // Every branch ends here, so a message is never reported as consumed by this activity.
        return false;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent returning the latest intent, since this activity is reused instead of
        // recreated.
        setIntent(intent);
        intent.hasExtra("ACTIVITY_NAME");
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onPauseActivity() {
        // Session analytics pause, paired with the resume call in onResumeActivity.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onRestoreInstanceState(Bundle saveInstanceState) {
        try {
            super.onRestoreInstanceState(saveInstanceState);
            // The default of 1 never applies because the key is checked first; a saved -1, meaning
            // no tab had been chosen yet, is skipped.
            if (saveInstanceState != null && saveInstanceState.containsKey(tabPosKey)) {
                int savedTabPos = saveInstanceState.getInt(tabPosKey, 1);
                if (savedTabPos >= 0 && bottomTabContainer != null) {
                    bottomTabContainer.performTabSelect(savedTabPos);
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onResumeActivity() {
        // Credits are requested again on every resume.
        CreditsManager.getInstance().requestCredits();

        if (PreferenceUtils.getBoolean2("key_click_logout_state", false)) {
            PreferenceUtils.putBoolean2("key_click_logout_state", false);
        }
        MobclickAgent.onResume(this);

        // Dialogs resume only on the home tab (0) or before any tab was chosen (-1), and only once
        // the update flow has ended.
        if (!updateCheckPending && (currentTabPos == -1 || currentTabPos == 0)) {
            dialogDisposeManager.proceed();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        try {
            // The position is saved as is, including -1, which restore ignores.
            outState.putInt(tabPosKey, currentTabPos);
            super.onSaveInstanceState(outState);
        } catch (Exception e) {
        }
    }

    @Override
    public void onVersionResult(boolean hasUpdate, int version) {
        // Three paths: with no newer agreement, go straight to the update check; on first install,
        // the newer version is stored silently; otherwise the user must agree or leave the app.
        if (!isFinishing()) {
            AgreementManager.getInstance().clearCallback();

            if (!hasUpdate) {
                checkPermissionThenUpdate();
            } else {
                if (PreferenceUtils.getBoolean2("key_first_install", true)) {
                    PreferenceUtils.putInt2("key_agreement_version", version);
                    PreferenceUtils.putBoolean2("key_first_install", false);
                    checkPermissionThenUpdate();
                } else {
                    View dialogView = LayoutInflater.from(this).inflate(R.layout.pocket_homepage_agreement_content_layout, null);
                    CommonDialog.showChoiceDialog(this, "隐私政策更新提示", "暂不使用", "同意", new CommandCallback() {
                        @Override
                        public void commandHandler() {
                            super.commandHandler();
                            // Declining the updated policy closes the app.
                            exitApp();
                        }
                    }, new CommandCallback() {
                        @Override
                        public void commandHandler() {
                            super.commandHandler();
                            // Agreeing stores the version, so the same agreement is not asked for
                            // again.
                            PreferenceUtils.putInt2("key_agreement_version", version);
                            checkPermissionThenUpdate();
                        }
                    }, dialogView, false);
                    // Spans are applied after the dialog is built around the inflated view, so the
                    // text view already holds its layout text.
                    setupAgreementText((TextView) dialogView.findViewById(R.id.txt_agreement_content));
                }
            }
        }
    }

    @Override
    public void onCloseRequested() {
        // Reports which tab was current when the queue float was closed.
        EmbeddingPointReporter.reportQueueUpEnterIndex(currentTabPos);
    }

    @Override
    public void onTabChanged(int index, String tag, String title) {
        // Tapping the tab that is already current scrolls home to the top instead of switching.
        if (currentTabPos != index) {
            if (TextUtils.equals(tag, "kdkt_fragment_self_learn")) {
                selfLearnSelected = true;
            }
            // Returning to home lets pending home dialogs proceed, unless the self-learn tab was
            // ever picked.
            if (index == 0 && !selfLearnSelected) {
                doNextAction();
            }
            // The title goes in as the fallback lookup tag used when the tag is empty.
            switchTab(index, tag, title);
        } else {
            Fragment fragment = getSupportFragmentManager().findFragmentByTag(tag);
            if (fragment instanceof HomeFragment) {
                ((HomeFragment) fragment).scrollToTop();
            }
        }
    }

    @Override
    public void onFragmentMessage(int what, Object... args) {
    }

    private void clearQueueTip() {
        if (queueTipView != null) {
            // Hides the float without dismissing it, so later queue updates can show it again.
            queueTipView.hideFloat();
        }
    }

    private void doNextAction() {
        // Both gates are required, so whichever of the update flow and the tab request finishes
        // last actually proceeds. Each later call proceeds again.
        if (updateFinished && mainDataLoaded) {
            dialogDisposeManager.setHomeVisible(true);
            dialogDisposeManager.proceed();
        }
    }

    private void doubleClick() {
        // Example: presses at 0 ms and 2000 ms exit (2000 <= 3000); presses at 0 ms and 4000 ms
        // only restart the window at 4000 ms.
        if (lastBackPressTime == 0) {
            lastBackPressTime = System.currentTimeMillis();
            Toaster.show("再次点击退出");
        } else {
            long currentTime = System.currentTimeMillis();
            if (currentTime - lastBackPressTime > exitIntervalMs) {
                lastBackPressTime = currentTime;
                Toaster.show("再次点击退出");
            } else {
                exitApp();
            }
        }
    }
    private void openWebPage(String url, String title) {
        // Ignores taps that the click filter treats as too rapid, so repeated taps open only one
        // page.
        if (ClickFilter.isRapidKeyClickWithin(2000, 1000)) {
            return;
        }
        WebDetailActivity.launch(this, url, title);
    }

    /**
     * Holds the activity weakly, so queued progress messages do not keep a destroyed activity
     * alive; messages that arrive after it is collected are dropped.
     */
    static class UiHandler extends Handler {
        private WeakReference<MainActivity> activityRef;

        public UiHandler(Looper looper, MainActivity activity) {
            super(looper);
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            MainActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            if (msg.what == MSG_SHOW_UPDATE) {
                activity.showUpdateProgress(msg.arg1);
            } else {
                // Any other what-code only stores the current version name.
                PreferenceUtils.putString3("key_Version", AppInfo.APP_VERSION_NAME);
            }
        }
    }

    class DownloaderConnection implements ServiceConnection {

        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            // The binder's service is given a callback that turns each progress value into a
            // MSG_SHOW_UPDATE message.
            downloaderBinder = (DownloaderService.DownloaderBinder) iBinder;
            downloaderBinder.getService().setCallback(new DownloaderService.DownloadCallback() {
                @Override
                public void updateProgress(int progress) {
                    Message message = Message.obtain();
                    message.what = MSG_SHOW_UPDATE;
                    message.arg1 = progress;
                    // Progress is relayed through uiHandler, so the dialog is touched only on the
                    // main looper.
                    uiHandler.sendMessage(message);
                }

                @Override
                public void onFailed() {
                    // A failed download exits the whole app, the same outcome as cancelling the
                    // progress dialog.
                    AppCore.getInstance().exitApp();
                }
            });
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {

        }
    }
}
