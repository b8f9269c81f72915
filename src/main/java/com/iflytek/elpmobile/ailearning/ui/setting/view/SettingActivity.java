/*
 * Runs the settings screen: the masked phone number, the app version, a menu list passed in the
 * launching Intent, and buttons for changing the password, logging out, opening the about page and
 * checking for updates. onCreate reads the "settingList" extra into menuList, then initViews wires
 * the views and builds a SettingAdapter over that same list, and then a silent update check runs.
 * Menu taps go through onMenuItemClick, which first tries the local blue_green and
 * close_pad_notify toggles and otherwise dispatches through PlugManager. Row prompts are rewritten
 * in place by updateMenuPrompt when protect-eye status changes or handled messages arrive. The
 * protect-eye observer added in initViews is removed in onDestroy.
 */
package com.iflytek.elpmobile.ailearning.ui.setting.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.iflytek.app.zxcorelib.model.RequestHeadInfo;
import com.iflytek.app.zxcorelib.network.CancelReason;
import com.iflytek.app.zxcorelib.plugactivator.PlugManager;
import com.iflytek.app.zxuilib.widget.CommonDialog;
import com.iflytek.app.zxuilib.widget.ToastUtils;
import com.iflytek.app.zxuilib.widget.dialog.CommandCallback;
import com.iflytek.elpmobile.ailearning.AppEngine;
import com.iflytek.elpmobile.ailearning.R;
import com.iflytek.elpmobile.ailearning.network.ServerUrls;
import com.iflytek.elpmobile.ailearning.ui.ChangePwdActivity;
import com.iflytek.elpmobile.ailearning.ui.base.ListViewCanInScrollView;
import com.iflytek.elpmobile.ailearning.ui.login.OneKeyLoginActivity;
import com.iflytek.elpmobile.ailearning.ui.login.PadLoginActivity;
import com.iflytek.elpmobile.ailearning.ui.login.PadSmsLoginActivity;
import com.iflytek.elpmobile.ailearning.ui.login.SmsLoginActivity;
import com.iflytek.elpmobile.ailearning.ui.usercenter.model.PersonMenuIfo;
import com.iflytek.elpmobile.ailearning.ui.usercenter.protecteyes.ProtectEyeHelper;
import com.iflytek.elpmobile.framework.analytics.LogInfoClient;
import com.iflytek.elpmobile.framework.analytics.LogModule;
import com.iflytek.elpmobile.framework.codes.EmbeddingPointReporter;
import com.iflytek.elpmobile.framework.core.AppCore;
import com.iflytek.elpmobile.framework.entities.UserConfig;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.ui.base2.BaseActivity;
import com.iflytek.elpmobile.framework.ui.skin.SkinManager;
import com.iflytek.elpmobile.framework.ui.update.UpdateCallback;
import com.iflytek.elpmobile.framework.ui.update.UpdateHelper;
import com.iflytek.elpmobile.framework.ui.update.UpdateInfo;
import com.iflytek.elpmobile.framework.ui.widget.ExceptionalSituationPromptView;
import com.iflytek.elpmobile.framework.ui.widget.LoadingDialog;
import com.iflytek.elpmobile.framework.ui.widget.banner.WebDetailActivity;
import com.iflytek.elpmobile.framework.utils.AppInfoUtils;
import com.iflytek.elpmobile.framework.utils.CollectionUtils2;
import com.iflytek.elpmobile.framework.utils.PreferenceUtils;
import com.iflytek.elpmobile.framework.utils.StringUtils;
import com.iflytek.elpmobile.framework.utils.ValidationUtils;
import com.iflytek.elpmobile.framework.utils.share.UmengShareHelpler;
import com.iflytek.elpmobile.framework.vip.VipManager;
import com.iflytek.protecteye.ProtectEyesManager;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SettingActivity extends BaseActivity implements View.OnClickListener,ProtectEyesManager.OnProtectEyesListener{


    private LoadingDialog loadingDialog;
    private ExceptionalSituationPromptView promptView;

    private TextView telText;
    private TextView versionText;
    private RelativeLayout changePwdLayout;

    private ListViewCanInScrollView menuListView;
    private SettingAdapter adapter;
    private Map<Integer, Boolean> checkedStates = new HashMap<>();
    /**
     * Null when the screen is opened through launch(Context), which hides the list. The adapter
     * holds this same list, so prompts set here show once the adapter is notified.
     */
    private List<PersonMenuIfo> menuList;
    /**
     * Replaced on each update check and kept so onDestroy can dismiss any dialog it still shows.
     */
    private UpdateHelper updateChecker;

    /**
     * Must run after setContentView and after menuList is read, because it decides list visibility
     * and builds the adapter from menuList.
     */
    private void initViews() {
        this.loadingDialog = new LoadingDialog(this, LoadingDialog.LoadingDialogStyle.SPECIALSTYLE);
        this.promptView = (ExceptionalSituationPromptView) this.findViewById(R.id.prompt_view);

        telText = (TextView) findViewById(R.id.txt_tel);

        versionText = (TextView) findViewById(R.id.txt_version);
        changePwdLayout = (RelativeLayout) findViewById(R.id.btn_change_pwd);

        menuListView = (ListViewCanInScrollView)this.findViewById(R.id.setting_list_view);

        versionText.setText(AppInfoUtils.getAppVersionName(this));
        updateTelDisplay();

        changePwdLayout.setOnClickListener(this);

        findViewById(R.id.btn_user_exit).setOnClickListener(this);

        findViewById(R.id.btn_about_us).setOnClickListener(this);

        findViewById(R.id.btn_version_update).setOnClickListener(this);
        // The adapter and the item click listener are created only when the list has entries.
        // updateMenuPrompt returns early on an empty list, so it never reaches the adapter when
        // the adapter was not created.
        if(this.menuList != null && menuList.size() > 0) {
            menuListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    onMenuItemClick(menuList.get(position));
                }
            });
            menuListView.setVisibility(View.VISIBLE);
            adapter = new SettingAdapter(this, this.menuList);
            menuListView.setAdapter(adapter);
        }else{
            menuListView.setVisibility(View.GONE);
        }

        // Paired with deleteObserver in onDestroy; status changes arrive in onStatusChanged.
        ProtectEyesManager.getInstance().addObserver(this);
    }

    /**
     * 打开设置页面
     */
    public static void launchWithMenuList(Context context, List<PersonMenuIfo> list) {
            // The list is cast to Serializable, so the runtime list and its items must be
            // serializable for the Bundle to carry them. onCreate reads it back under the same
            // "settingList" key.
            Intent intent = new Intent(context, SettingActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("settingList", (Serializable) list);
            intent.putExtras(bundle);
            context.startActivity(intent);
    }


    /**
     * Sets the prompt on the first item whose module matches, then redraws the list. If no item
     * matches, nothing changes. Example: updateMenuPrompt("protect_eye", text) touches only the
     * protect_eye row.
     */
    private void updateMenuPrompt(String module, String prompt) {
        if (CollectionUtils2.isEmpty(menuList)) {
            return;
        }
        for(PersonMenuIfo menuInfo : menuList) {
            if (StringUtils.equalsSafe(menuInfo.getModule(), module)) {
                menuInfo.setPrompt(prompt);
                adapter.notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * Shows the student's or the parent's mobile number, depending on the account type. If the
     * needed user info is missing, it returns before touching telText.
     */
    private void updateTelDisplay() {
        String tel = "";
        if (UserManager.getInstance().isStudent()) {
            if (UserManager.getInstance().getStudentInfo() == null || UserManager.getInstance().getStudentInfo().getUserInfo() == null) {
                return;
            }
            tel = UserManager.getInstance().getStudentInfo().getUserInfo().getMobile();
            if(!TextUtils.isEmpty(tel)){
                if (tel != null && ValidationUtils.isPhoneNumberFormat(tel) && tel.length() == 11) {
                    // Only an 11-digit number that passes the format check is masked. Example:
                    // "13812345678" becomes "138" + "****" + substring(7) = "138****5678". Other
                    // non-empty values are shown as they are.
                    tel = tel.substring(0, 3) + "****" + tel.substring(7);
                }
                telText.setText(tel);
                int color = getResources().getColor(R.color.color_57595b);
                telText.setTextColor(color);
            }
        } else {
            if (UserManager.getInstance().getParentInfo() == null) {
                return;
            }
            tel = UserManager.getInstance().getParentInfo().getMobile();
            if(!TextUtils.isEmpty(tel)){
                if (tel != null && ValidationUtils.isPhoneNumberFormat(tel) && tel.length() == 11) {
                    tel = tel.substring(0, 3) + "****" + tel.substring(7);
                }
                telText.setText(tel);
                int color = getResources().getColor(R.color.color_57595b);
                telText.setTextColor(color);
            }
        }
        // Reached only when the user-info checks pass; the early returns above skip attaching this
        // listener.
        findViewById(R.id.btn_tel).setOnClickListener(this);
    }

    /**
     * 刷新认证状态显示
     */
    private void updateParentAuthPrompt() {
        updateMenuPrompt("ax_parent_auth", UserManager.getInstance().isParentModel() ? "家长模式" : "学生模式");
    }

    /**
     * 护眼提示刷新
     */
    private void updateProtectEyePrompt() {
        updateMenuPrompt("protect_eye", ProtectEyeHelper.remainingText(this));
    }

    /**
     * 关于我们h5
     */
    private void openAboutUs(){
        String aboutUsUrl = ServerUrls.H5_CONTAINER_URL +"AboutUs";
        WebDetailActivity.launch(this, aboutUsUrl, "");
    }
    /**
     * Starts the screen without a menu list, so menuList is null and the list view stays hidden.
     */
    public static void launch(Context context) {
        Intent intent = new Intent(context, SettingActivity.class);
        context.startActivity(intent);
    }

    /**
     * 退出登录
     */
    private void logout() {

        // Nothing is cleared unless the user confirms; the first callback, for the cancel button,
        // does nothing.
        CommonDialog.showConfirmDialog(this, "提示", "取消", "确定", "您真的确定退出吗？",
                new CommandCallback() {
                    @Override
                    public void commandHandler() {
                    }
                }, new CommandCallback() {
                    @Override
                    public void commandHandler() {
                        // Clears the login state: the skin URL, VIP data, the in-memory token, the
                        // two stored token keys, the user info and the paper VIP config. It then
                        // records that the user logged out.
                        try {
                            SkinManager.getInstance().setExpectedUrl(null);
                            VipManager.getInstance().clear();
                            RequestHeadInfo.USER_TOKEN = "";
                            SPUtils.getInstance().put("ai_accessToken_key","",true);
                            SPUtils.getInstance().put("ai_randomCode_key","",true);
                            UserManager.getInstance().clearAllUserInfo();
                            UserConfig.getInstance().getVipInfo().restPaperVipConfig();
                            PreferenceUtils.putBoolean2("key_click_logout_state", true);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }finally {
                            OneKeyLoginActivity.launch(SettingActivity.this);
                            // The login activity classes are kept, so the OneKeyLoginActivity just
                            // started survives while the other activities in the stack are closed.
                            AppCore.getInstance().getActivityStack().finishExcept(
                                    OneKeyLoginActivity.class,
                                    SmsLoginActivity.class,
                                    PadSmsLoginActivity.class,
                                    PadLoginActivity.class);
                            SettingActivity.this.finish();
                        }
                    }
                });
    }

    /**
     * Start time of the current blue_green tap run and the number of taps counted in it. Both are
     * reset after a toggle or when the 3-second window has passed.
     */
    long lastClickTime;
    int clickCount = 0;

 // 3秒内连续点击10次切换环境
    private boolean handleBlueGreenClick(PersonMenuIfo info) {
        if (StringUtils.equalsSafe(info.getModule(), "blue_green")) {
            if (clickCount == 0) {
                lastClickTime = System.currentTimeMillis();
            }
            long nowTime = System.currentTimeMillis();
            long gap = nowTime - lastClickTime;
            if (gap > 3 * 1000) {
                clickCount = 0;
                return true;
            }
            clickCount++;
            if (clickCount >= 10) {
                // Flips the stored flag, then reads it back into RequestHeadInfo.IS_ONPRE and into
                // the row prompt, so all three show the same value.
                PreferenceUtils.putBoolean2("key_is_onpre", !PreferenceUtils.getBoolean2("key_is_onpre", false));
                RequestHeadInfo.IS_ONPRE = PreferenceUtils.getBoolean2("key_is_onpre", false);
                updateMenuPrompt("blue_green", PreferenceUtils.getBoolean2("key_is_onpre", false) ? "当前是开" : "当前是关");
                UserManager.getInstance().reloadHXUserInfo();
                com.iflytek.app.zxuilib.widget.ToastUtils.show(SettingActivity.this, "环境已切换,请杀掉APP重新进入", 2000);
                clickCount = 0;
            }
            // Every blue_green tap is consumed here, whether or not it completes a run, so it
            // never reaches the PlugManager dispatch.
            return true;
        }
        return false;
    }

    /**
     * 切换 close_pad_notify 开关
     */
    private boolean toggleClosePadNotify(PersonMenuIfo info) {
        boolean result = false;
        if (StringUtils.equalsSafe(info.getModule(), "close_pad_notify")) {
            result = true;
            boolean preValue = PreferenceUtils.getBoolean2("key_close_pad_notify", false);
            boolean newValue = !preValue;
            PreferenceUtils.putBoolean2("key_close_pad_notify", newValue);
            updateMenuPrompt("close_pad_notify", newValue ? "当前是关" : "当前是开");
        }
        return result;
    }

    /**
     * 跳转到对应的页面
     */
    protected void onMenuItemClick(PersonMenuIfo menuInfo) {
        try {
            if (handleBlueGreenClick(menuInfo)) {
                return;
            }

            if (toggleClosePadNotify(menuInfo)) {
                return;
            }

            // The deletion tap is logged with the user id, then continues to dispatch like any
            // other item.
            if (StringUtils.equalsSafe(menuInfo.getModule(), "account_del")) {
                Map<String, String> obj = new HashMap<>();
                obj.put("userid", UserManager.getInstance().getUserId());
                LogInfoClient.getInstance().report(LogModule.Module.APP_DELETE.moduleName, "1001", obj);
            }

            // Dispatches by product id and the internal and external links. A result equal to
            // "failed" shows the unsupported toast.
            if (PlugManager.getInstance().dispatch(this, menuInfo.getProductId(),"rq",menuInfo.getInternalLink(),menuInfo.getExternalLink()).equals("failed")) {
                ToastUtils.showRes(this, R.string.no_support, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * showLoading is true when the user taps the version button, which brings a loading dialog and
     * result toasts. It is false for the automatic check in onCreate.
     */
    private void checkUpdate(boolean showLoading) {
        if (showLoading) {
            showLocalLoading("检查更新中...");
        }
        startUpdateCheck(showLoading);
    }

    private void startUpdateCheck(final boolean showLoading) {
        // In a silent check the callbacks show no toasts and close no dialog. Only the red point
        // on the version row can change.
        updateChecker = new UpdateHelper(this, showLoading, new UpdateCallback() {
            @Override
            public void onError(int errorCode, String errorMsg) {
                if (showLoading) {
                    ToastUtils.show(SettingActivity.this, "网络异常，请稍后重试", 2000);
                    stopLocalLoading();
                }
            }

            @Override
            public void onNoUpdate() {
                if (showLoading) {
                    stopLocalLoading();
                    ToastUtils.show(SettingActivity.this, "已是最新版本！", 2000);
                }
            }

            @Override
            public void onUpdateSkipped() {

            }

            @Override
            public void onUpdateDismissed() {

            }

            @Override
            public void onInfoReceived(UpdateInfo updateInfo) {
                if (showLoading) {
                    stopLocalLoading();
                }
                // The red point shows whenever update info arrives, including in a silent check.
                findViewById(R.id.img_version_redpoint).setVisibility(View.VISIBLE);
            }

            @Override
            public void onUpdateDecision(boolean mustUpdate, boolean installDirectly) {
                EmbeddingPointReporter.reportAppForceUpdate(mustUpdate);
            }

            @Override
            public void onFailed(String failMsg) {
                // For the user, a failure reads the same as no update: the dialog closes and the
                // "已是最新版本！" toast shows.
                if (showLoading) {
                    stopLocalLoading();
                    ToastUtils.show(SettingActivity.this, "已是最新版本！", 2000);
                }
            }

        }, false, false);
        updateChecker.checkUpdate(false);
    }

    @Override
    public void onClick(View v) {
        // Only these four ids are handled; any other clicked view falls to default and does
        // nothing.
        switch (v.getId()) {
            case R.id.btn_change_pwd:
                ChangePwdActivity.launch(this, false);
                break;
            case R.id.btn_user_exit:
                logout();
                break;
            case R.id.btn_about_us:
                openAboutUs();
                break;
            case R.id.btn_version_update:
                checkUpdate(true);
                break;
            default:
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result also goes to the share helper, after the base class has handled it.
        UmengShareHelpler.getInstance().onActivityResult2(this, requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        this.setContentView(R.layout.activity_setting);
        // Read before initViews, which uses it to decide whether the menu list is shown.
        menuList = (List<PersonMenuIfo>) this.getIntent().getSerializableExtra("settingList");
        this.initViews();
        // A silent check with no loading dialog or toasts; only the red point can appear.
        checkUpdate(false);
    }

    @Override
    protected void onDestroy() {
        // Closes any dialog the update checker is still showing before the activity is destroyed.
        if (updateChecker != null) {
            updateChecker.dismissDialog();
        }
        // Undoes the registration made in initViews, then cancels this activity's pending network
        // requests before the base teardown.
        ProtectEyesManager.getInstance().deleteObserver(this);
        AppEngine.getInstance().getNetworkManager().cancelContextRequests(this, false, CancelReason.CANCEL_REASON_USER);
        super.onDestroy();
    }

    /**
     * loadingDialog is created in initViews; the null check covers calls made before that.
     */
    public void showLocalLoading(String msg) {
        if (this.loadingDialog != null) {
            this.loadingDialog.show(msg);
        }
    }

    public void stopLocalLoading() {
        if (this.loadingDialog != null) {
            this.loadingDialog.dismiss();
        }
    }

    public void showPageLoading() {
        if (this.promptView != null) {
            this.promptView.setBGColor(Color.WHITE);
            this.promptView.showType(ExceptionalSituationPromptView.ExceptionType.LOADING);
        }
    }

    public void stopPageLoading() {
        if (this.promptView != null) {
            this.promptView.hidePrompt();
        }
    }

    @Override
    public void onStatusChanged(boolean status, long endTime) {
        updateProtectEyePrompt();
    }

    @Override
    public boolean onMessage(Message msg) {
        // 30002 refreshes the protect-eye row and 60005 the parent/student mode row. 10005
        // refreshes the phone number unless the activity is finishing. Every message is still
        // passed to the base class.
        switch (msg.what) {
            case 30002:
                updateProtectEyePrompt();
                break;
            case 60005:
                updateParentAuthPrompt();
                break;
            case 10005:
                if (!isFinishing()) {
                    refreshMobileDisplay();
                }
                break;
            default:
                break;
        }
        return super.onMessage(msg);
    }
    /**
     * 刷新手机号码展示
     */
    public void refreshMobileDisplay(){
        if (telText != null) {
            if (UserManager.getInstance().isStudent()) {
                if (UserManager.getInstance().getStudentInfo() != null && UserManager.getInstance().getStudentInfo().getUserInfo() != null && !android.text.TextUtils.isEmpty(UserManager.getInstance().getStudentInfo().getUserInfo().getMobile())) {
                    String tel = UserManager.getInstance().getStudentInfo().getUserInfo().getMobile();
                    if (tel != null && ValidationUtils.isPhoneNumberFormat(tel) && tel.length() == 11) {
                        tel = tel.substring(0, 3) + "****" + tel.substring(7);
                    }
                    telText.setText(tel);
                }
            } else {
                if (UserManager.getInstance().getParentInfo() != null && UserManager.getInstance().getParentInfo().getUserInfo() != null && !android.text.TextUtils.isEmpty(UserManager.getInstance().getParentInfo().getUserInfo().getMobile())) {
                    String tel = UserManager.getInstance().getParentInfo().getUserInfo().getMobile();
                    if (tel != null && ValidationUtils.isPhoneNumberFormat(tel) && tel.length() == 11) {
                        tel = tel.substring(0, 3) + "****" + tel.substring(7);
                    }
                    telText.setText(tel);
                }
            }
        }
    }
 }
