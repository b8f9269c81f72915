/*
 * Builds and runs a settings screen as a list of menu entries for changing the password, eye
 * protection, clearing the cache, checking for updates and logging out. The view is inflated once
 * and then reused, and a single adapter shares the menuItems list. Taps go to clickListMenu, which
 * handles four module names itself and sends every other entry to PlugManager. When the screen
 * opens it runs a silent update check that can only set a red point on the update entry. A
 * user-started check shows a loading dialog and reports the result in a toast.
 */
package com.iflytek.elpmobile.ailearning.ui.padmine.fragment;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.CacheDiskUtils;
import com.blankj.utilcode.util.SPUtils;
import com.iflytek.app.zxcorelib.model.RequestHeadInfo;
import com.iflytek.app.zxcorelib.model.menu.MenuInfo;
import com.iflytek.app.zxcorelib.plugactivator.PlugManager;
import com.iflytek.app.zxuilib.widget.CommonDialog;
import com.iflytek.app.zxuilib.widget.ToastUtils;
import com.iflytek.app.zxuilib.widget.dialog.CommandCallback;
import com.iflytek.elpmobile.ailearning.R;
import com.iflytek.elpmobile.ailearning.ui.login.OneKeyLoginActivity;
import com.iflytek.elpmobile.ailearning.ui.login.PadLoginActivity;
import com.iflytek.elpmobile.ailearning.ui.login.PadSmsLoginActivity;
import com.iflytek.elpmobile.ailearning.ui.login.SmsLoginActivity;
import com.iflytek.elpmobile.ailearning.ui.padmine.PadChangePwdActivity;
import com.iflytek.elpmobile.ailearning.ui.padmine.adapter.AXMineMenuListAdapter;
import com.iflytek.elpmobile.ailearning.ui.usercenter.model.PersonMenuIfo;
import com.iflytek.elpmobile.ailearning.ui.usercenter.protecteyes.ProtectEyeHelper;
import com.iflytek.elpmobile.framework.core.AppCore;
import com.iflytek.elpmobile.framework.core.AppInfo;
import com.iflytek.elpmobile.framework.entities.UserConfig;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.ui.skin.SkinManager;
import com.iflytek.elpmobile.framework.ui.update.UpdateCallback;
import com.iflytek.elpmobile.framework.ui.update.UpdateHelper;
import com.iflytek.elpmobile.framework.ui.update.UpdateInfo;
import com.iflytek.elpmobile.framework.ui.widget.LoadingDialog;
import com.iflytek.elpmobile.framework.utils.CollectionUtils2;
import com.iflytek.elpmobile.framework.utils.PreferenceUtils;
import com.iflytek.elpmobile.framework.utils.StringUtils;
import com.iflytek.elpmobile.framework.vip.VipManager;
import com.iflytek.elpmobile.pocket.ui.base.BaseFragment;
import com.iflytek.elpmobile.pocketplayer.util.KDKTCommonToast;

import java.util.ArrayList;
import java.util.List;

public class AXSettingFragment extends BaseFragment {

    /**
     * Kept after the first inflation so that later calls to onCreateFragmentView return the same
     * view, with its list and adapter already set up.
     */
    private View rootView;
    // 检查更新
    private UpdateHelper updateChecker;

    // 设置列表
    private RecyclerView recyclerView;
    protected AXMineMenuListAdapter menuAdapter;
    /**
     * The adapter holds this same list object, so the methods below change it in place and then
     * call notifyDataSetChanged instead of handing over a new list.
     */
    protected List<PersonMenuIfo> menuItems = new ArrayList<>();

    private LoadingDialog loadingDialog;

    private static final String landscapeKey = "key_landscape";

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initialize runs only on the first inflation, so the menu and the silent update check are
        // not rebuilt when the view is requested again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_ax_setting, container, false);
            initialize();
        }
        // A View can have only one parent. If the cached view is still attached to an earlier
        // container, it must be detached, or adding it to the new container throws
        // IllegalStateException.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public boolean onMessage(Message message) {
        // 护眼模式变化
        if(message.what == 30002){
            // The eye-protection entry gets its prompt from the helper's remaining-time text. The
            // entry is matched by its module name.
            updateMenuPrompt("ax_protect_eye", ProtectEyeHelper.remainingText(mContext));
        }
        // Returns false for every message, including message 30002 after it has been handled.
        return false;
    }

    private void initialize() {
        initView();
        initData();
    }

    private void initView() {
        loadingDialog = new LoadingDialog(mContext, LoadingDialog.LoadingDialogStyle.SPECIALSTYLE);
        recyclerView = rootView.findViewById(R.id.recycle_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setNestedScrollingEnabled(false);
    }

    /**
     * The list must be filled before refreshMenuList creates the adapter. The first update check
     * passes false, so it shows no loading dialog or toasts.
     */
    private void initData() {
        createMenuDataList();
        refreshMenuList();
        checkForUpdate(false);
    }

    /**
     * 刷新菜单
     */
    private void refreshMenuList() {
        // The adapter is created only once, on the first call, and given the shared list. Later
        // calls just redraw it.
        if (menuAdapter == null) {
            menuAdapter = new AXMineMenuListAdapter(getContext(), menuItems, new AXMineMenuListAdapter.OnMenuClickListener() {
                @Override
                public void onClickMenu(PersonMenuIfo item) {
                    clickListMenu(item);
                }
            });
            recyclerView.setAdapter(menuAdapter);
        } else {
            menuAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Sets the prompt only on the first entry whose module equals the given name, then redraws and
     * stops. An empty list, or no matching name, leaves everything unchanged.
     */
    protected void updateMenuPrompt(String module, String newPrompt){
        if (CollectionUtils2.isEmpty(menuItems))
            return;

        for (MenuInfo info : menuItems) {
            if(info instanceof PersonMenuIfo && StringUtils.equalsSafe(info.getModule(), module)) {
                ((PersonMenuIfo) info).setPrompt(newPrompt);
                menuAdapter.notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * The module names tested here are the same strings written into each item's internal link in
     * createMenuDataList. Any exception from the handlers is caught and only printed, so a bad tap
     * does nothing visible.
     */
    protected void clickListMenu(final PersonMenuIfo item) {
        try {
            String module = item.getModule();
            if (TextUtils.equals(module, "logout_app")) {
                // 退出登录
                showLogoutConfirm();
            } else if (TextUtils.equals(module, "rq_changepwd")) {
                // 进入修改密码界面
                PadChangePwdActivity.launch(getContext(), false);
            } else if(TextUtils.equals(module, "app_update_version")){
                // 点击设置：检查更新
                checkForUpdate(true);
            }else if(TextUtils.equals(module, "clear_cache")){
                clearCache();
            }else {
                // Every other entry ends up here, for example the eye-protection item with product
                // id "rq". A toast appears only when dispatch returns "failed".
                if (PlugManager.getInstance().dispatch(mContext, item.getProductId(),
                        "rq", item.getInternalLink(),
                        item.getExternalLink()).equals("failed")) {
                    ToastUtils.showToastById(getContext(), R.string.no_support, 0);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Asks the user to confirm before logging out. Cancelling runs an empty callback.
     */
    private void showLogoutConfirm() {
        CommandCallback OkCallback = new CommandCallback() {
            @Override
            public void commandHandler() {
                // Clears the skin URL, VIP data, token, stored access and random keys and user
                // info, then records that a logout happened.
                try {
                    SkinManager.getInstance().setExpectedUrl(null);
                    VipManager.getInstance().clear();
                    RequestHeadInfo.USER_TOKEN = "";
                    SPUtils.getInstance().put("ai_accessToken_key", "", true);
                    SPUtils.getInstance().put("ai_randomCode_key", "", true);
                    UserManager.getInstance().clearAllUserInfo();
                    UserConfig.getInstance().getVipInfo().restPaperVipConfig();
                    PreferenceUtils.putBoolean2("key_click_logout_state", Boolean.TRUE);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Runs in the finally block, so the app goes to the login screen even if one
                    // of the clearing steps throws.
                    OneKeyLoginActivity.launch(AXSettingFragment.this.getContext());
                    // Closes every open activity except the four login screens, so the one just
                    // launched stays on the back stack.
                    AppCore.getInstance().getActivityStack().finishExcept(
                            OneKeyLoginActivity.class,
                            SmsLoginActivity.class,
                            PadSmsLoginActivity.class,
                            PadLoginActivity.class);
                }
            }
        };
        CommandCallback CancelCallback = new CommandCallback() {
            @Override
            public void commandHandler() {
            }
        };
        // The cancel callback is passed before the OK callback, matching the button order "取消"
        // then "确定".
        CommonDialog.showConfirmDialog(mContext, "提示", "取消", "确定", "您真的确定退出吗？", CancelCallback, OkCallback);
    }


    /**
     * 检查更新
     */
    private void checkForUpdate(final boolean isShowLoading) {
        if (isShowLoading) {
            showLocalLoading("检查更新中...");
        }
        performUpdateCheck(isShowLoading);
    }

    /**
     * 更新检查
     */
    private void performUpdateCheck(final boolean isShowLoading) {
        // Each call creates a new helper and overwrites updateChecker. The callbacks capture
        // isShowLoading, so each check keeps its own mode.
        updateChecker = new UpdateHelper(mContext, isShowLoading, new UpdateCallback() {
            @Override
            public void onUpdateDecision(boolean hasUpdate, boolean showed) {
            }

            @Override
            public void onUpdateSkipped() {
            }

            @Override
            public void onFailed(String e) {
                if (isShowLoading) {
                    stopLocalLoading();
                    ToastUtils.showToast(mContext, "已是最新版本！", 2000);
                }
            }

            @Override
            public void onUpdateDismissed() {
            }

            @Override
            public void onInfoReceived(UpdateInfo updateInfo) {
                // In silent mode, receiving update info only marks the update entry with a red
                // point. In user mode it just closes the loading dialog.
                if (isShowLoading) {
                    stopLocalLoading();
                } else {
                    updateRedPoint(true);
                }
            }

            @Override
            public void onNoUpdate() {
                if (isShowLoading) {
                    stopLocalLoading();
                    ToastUtils.showToast(mContext, "已是最新版本！", 2000);
                }
            }

            @Override
            public void onError(int statusCode, String msg) {
                // In silent mode, network errors are ignored and nothing is shown.
                if (isShowLoading) {
                    ToastUtils.showToast(mContext, "网络异常，请稍后重试", 2000);
                    stopLocalLoading();
                }
            }
        }, false, false);

        updateChecker.checkUpdate(false);
    }

    private void clearCache(){
        // Clears the disk cache from CacheDiskUtils.getInstance() and then confirms with a short
        // toast. The menu list is not changed.
        CacheDiskUtils.getInstance().clear();
        KDKTCommonToast.showShort("缓存清除成功！");
    }

    /**
     * Can only turn the red point on. A call with false returns without clearing any existing
     * mark.
     */
    private void updateRedPoint(boolean show){
        if(!show)
            return;
        for (PersonMenuIfo item : menuItems) {
            if (item != null && TextUtils.equals(item.getModule(), "app_update_version")){
                item.setShowRedPoint(show);
            }
        }
        // Redraws even when no entry matched, so it relies on the adapter having been created in
        // refreshMenuList.
        menuAdapter.notifyDataSetChanged();
    }

    /**
     * 生成菜单数据
     */
    private void createMenuDataList() {
        menuItems.clear();
        //修改密码
        PersonMenuIfo Item = new PersonMenuIfo();
        Item.setLocalImage(R.drawable.xx_mine_password_mgr);
        Item.setTitle(mContext.getResources().getString(R.string.str_mine_pwd_mgr));
        Item.setProductId("rq");
        Item.setInternalLink("{\"module\":\"rq_changepwd\"}");
        Item.setSpaceSeparatorEnum(PersonMenuIfo.SpaceSeparatorEnum.TOP);
        menuItems.add(Item);
        //保护眼睛
        Item = new PersonMenuIfo();
        Item.setLocalImage(R.drawable.xx_mine_eye_mode);
        Item.setTitle(mContext.getResources().getString(R.string.str_mine_protected_eye));
        Item.setProductId("rq");
        Item.setInternalLink("{\"module\":\"ax_protect_eye\"}");
        Item.setSpaceSeparatorEnum(PersonMenuIfo.SpaceSeparatorEnum.BOTTOM);
        menuItems.add(Item);
        //清除缓存
        Item = new PersonMenuIfo();
        Item.setTitle(mContext.getResources().getString(R.string.str_mine_pad_clear_cache));
        Item.setLocalImage(R.drawable.xx_mine_ts_jubao);
        Item.setInternalLink("{\"module\":\"clear_cache\"}");
        Item.setSpaceSeparatorEnum(PersonMenuIfo.SpaceSeparatorEnum.MIDDLE);
        Item.setHasArrow(Boolean.FALSE);
        menuItems.add(Item);
        //检查更新
        Item = new PersonMenuIfo();
        Item.setHasArrow(true);
        Item.setLocalImage(R.drawable.xx_mine_version_update);
        Item.setTitle(mContext.getResources().getString(R.string.str_mine_version_update));
        Item.setInternalLink("{\"module\":\"app_update_version\"}");
        // The update entry shows the current version text as its prompt. Only this entry gets a
        // prompt when the list is built.
        Item.setPrompt(AppInfo.getVersionInfo(mContext));
        Item.setSpaceSeparatorEnum(PersonMenuIfo.SpaceSeparatorEnum.BOTTOM);
        menuItems.add(Item);
        //退出登录
        Item = new PersonMenuIfo();
        Item.setTitle(mContext.getResources().getString(R.string.str_mine_logout));
        Item.setInternalLink("{\"module\":\"logout_app\"}");
        Item.setSpaceSeparatorEnum(PersonMenuIfo.SpaceSeparatorEnum.ONLYONE);
        menuItems.add(Item);
    }

    /**
     * Does nothing until initView has created the dialog. The same null check applies in
     * stopLocalLoading.
     */
    public void showLocalLoading(String hint) {
        if (loadingDialog != null) {
            loadingDialog.show(hint);
        }
    }

    public void stopLocalLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }
}
