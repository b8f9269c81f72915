/*
 * Runs the app's launch screen: it gates startup on the agreement views, checks for an app update,
 * auto-logs the user in, optionally shows a timed splash ad, then opens the main screen, the
 * grade-update screen or one-key login. Each stage reaches the next through SplashHandler messages
 * on the main looper. A delayed timeout message guards the update check and another guards
 * auto-login, so a slow network cannot stall the flow. The loginDone flag stops late login
 * callbacks after the timeout has fired. The stage after the ad travels as a message arg, then as
 * the skip view's tag, and finally as the countdown's nextWhat.
 */
package com.iflytek.elpmobile.ailearning.ui;

import android.annotation.SuppressLint;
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
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.SPUtils;
import com.iflytek.aixue.log.LogWriter;
import com.iflytek.app.zxcorelib.imageloader.ImageLoader;
import com.iflytek.app.zxcorelib.model.menu.MenuInfo;
import com.iflytek.app.zxuilib.widget.ToastUtils;
import com.iflytek.elpmobile.ailearning.AppEngine;
import com.iflytek.elpmobile.ailearning.R;
import com.iflytek.elpmobile.ailearning.ThisApplicationLike;
import com.iflytek.elpmobile.ailearning.receiver.PushCacheManager;
import com.iflytek.elpmobile.ailearning.ui.agreement.PocketSignAgreementView;
import com.iflytek.elpmobile.ailearning.ui.agreement.PocketSignChildAgreementView;
import com.iflytek.elpmobile.ailearning.ui.login.OneKeyLoginActivity;
import com.iflytek.elpmobile.ailearning.ui.login.UnifiedLoginHelper;
import com.iflytek.elpmobile.ailearning.ui.splash.AutoLoginHelper;
import com.iflytek.elpmobile.ailearning.ui.splash.NewSplashHelper;
import com.iflytek.elpmobile.ailearning.ui.splash.SplashHelper;
import com.iflytek.elpmobile.ailearning.ui.updategrade.UpdateGradeActivity;
import com.iflytek.elpmobile.ailearning.ui.view.UpdateProgressDialog;
import com.iflytek.elpmobile.framework.analytics.LogInfoClient;
import com.iflytek.elpmobile.framework.codes.EmbeddingPointReporter;
import com.iflytek.elpmobile.framework.core.AppCore;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.ui.Learningpartner.PartnerManager;
import com.iflytek.elpmobile.framework.ui.agreement.AgreementVersionManager;
import com.iflytek.elpmobile.framework.ui.base2.BaseActivity;
import com.iflytek.elpmobile.framework.ui.skin.SkinManager;
import com.iflytek.elpmobile.framework.ui.update.DownloaderService;
import com.iflytek.elpmobile.framework.ui.update.UpdateInfo;
import com.iflytek.elpmobile.framework.ui.user.UserUtils;
import com.iflytek.elpmobile.framework.ui.widget.RGB565ImageView;
import com.iflytek.elpmobile.framework.utils.CountDownTimerBase;
import com.iflytek.elpmobile.framework.utils.DialogAspectJ2;
import com.iflytek.elpmobile.framework.utils.FullScreenUtils2;
import com.iflytek.elpmobile.framework.utils.PreferenceUtils;
import com.iflytek.elpmobile.framework.utils.StringUtils;
import com.iflytek.elpmobile.framework.utils.ViewUtils2;
import com.iflytek.elpmobile.framework.utils.logger.LoggerAspectJ;
import com.iflytek.elpmobile.framework.utils.share.UmengShareHelpler;
import com.iflytek.elpmobile.pocketplayer.manager.WhiteListManager;
import com.iflytek.elpmobile.pocketplayer.util.AppInfo;
import com.iflytek.elpmobile.pocketplayer.util.DialogAspectJ;
import com.iflytek.elpmobile.pocketplayer.util.ExceptionAspectJ;
import com.umeng.analytics.MobclickAgent;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import java.lang.ref.WeakReference;

/**
 * Acts as the receiver for the agreement views and the auto-login helper, so all of their
 * callbacks come back into this activity's flow.
 */
public class SplashActivity extends BaseActivity implements View.OnClickListener, PocketSignAgreementView.OnAgreeListener, AutoLoginHelper.AutoLoginListener, PocketSignChildAgreementView.AgreeClickListener {
    /**
     * MSG_* codes and STEP_* codes share one Handler 'what' space: 1, 2, 3 and 5 are handled
     * directly, and any other value (here 0 or 4) is treated as a final step. New codes must not
     * collide with either set.
     */
    private static final int MSG_ADV_SHOW = 2;
    private static final int MSG_AUTO_LOGIN_TIMEOUT = 5;
    private static final int MSG_PROGRESS = 1;
    private static final int MSG_UPDATE_TIMEOUT = 3;
    private static final int STEP_LOGIN = 4;
    private static final int STEP_MAIN = 0;
    /**
     * Static join-point descriptors, built once in the static initializer and passed to the
     * exception, logging and dialog aspects when the matching catch block or dialog show runs.
     */
    private static JoinPoint.StaticPart joinPointLaunch;
    private static JoinPoint.StaticPart joinPointLoginSuccess;
    private static JoinPoint.StaticPart joinPointShowAdv;
    private static JoinPoint.StaticPart joinPointStartMain;
    private static JoinPoint.StaticPart joinPointUpdateProgressShow;
    private static JoinPoint.StaticPart joinPointUseCacheFirst;
    private static JoinPoint.StaticPart joinPointUseCacheSecond;
    private RGB565ImageView advImage;
    private RelativeLayout advLayout;
    private TextView advSkipView;
    private PocketSignAgreementView agreementView;
    private PocketSignChildAgreementView childAgreementView;
    private DownloaderService.DownloaderBinder downloaderBinder;
    private DownloaderServiceConnection downloaderConnection;
    private final long exitIntervalMs;
    /**
     * Created in onCreate on the main looper; every stage transition, timeout and download
     * progress update is posted through it.
     */
    private SplashHandler handler;
    private long lastBackPressTime;
    private MenuInfo adMenuInfo;
    private boolean appColdBoot;
    private long splashStartTime;
    private final SplashHelper.UpdateCallback splashCallback;
    private final long splashDelayMs;
    private SkipCountDownTimer skipTimer;
    /**
     * Wall-clock start of the splash flow, used to compute the auto-login timing that is reported
     * on success or failure.
     */
    private long startTime;
    private NewSplashHelper splashHelper;
    private UpdateInfo updateInfo;
    private UpdateProgressDialog updateDialog;
    /**
     * Copy of the app-wide cold-boot flag taken just before startSplashFlow clears it, so the
     * timing reports can still tell cold starts apart.
     */
    private boolean wasColdBoot;
    /**
     * Set only by the auto-login timeout; once true, onAutoLoginSuccess and onLoginFail return at
     * once, so a late response cannot schedule a second step.
     */
    private boolean loginDone;
    private boolean loginPending;
    private long loginStartUptime;

    static {
        // Fills the join-point descriptors before any instance exists, so catch blocks and the
        // dialog show can always pass them to the aspects.
        ajc$preClinit();
    }

    public SplashActivity() {
        this.loginPending = false;
        this.exitIntervalMs = 3000L;
        this.splashDelayMs = 3000L;
        this.loginDone = false;
        this.appColdBoot = false;
        this.wasColdBoot = true;
        // Callback for splashHelper.checkUpdate. Every error, cancel, skip and ignore path ends in
        // proceedWithoutUpdate, which continues to auto-login.
        this.splashCallback = new SplashHelper.UpdateCallback() {
            @Override
            public void onCheckFinished() {
                // 取消超时检测
                handler.removeMessages(MSG_UPDATE_TIMEOUT);
            }

            @Override
            public void onUpdateFound(UpdateInfo updateInfo) {
                // 取消超时检测
                handler.removeMessages(MSG_UPDATE_TIMEOUT);
                // Kept for onIgnoreVersion, for the progress dialog, and for the timing-report
                // checks in the login callbacks.
                SplashActivity.this.updateInfo = updateInfo;
            }

            @Override
            public void onProgress(int progress, String text) {
            }

            @Override
            public void onUpdateResult(boolean success, boolean isMust) {
                EmbeddingPointReporter.reportAppForceUpdate(success);
                // When success is true and isMust is false, the download runs with a progress
                // dialog. When success is false, startup continues as if no update existed. When
                // both are true, nothing further happens here.
                if (success) {
                    if (!isMust) {
                        Intent intent = new Intent(SplashActivity.this, DownloaderService.class);
                        downloaderConnection = new DownloaderServiceConnection();
                        // BIND_AUTO_CREATE starts DownloaderService if it is not running. The
                        // stored connection is what onDestroy later unbinds.
                        bindService(intent, downloaderConnection, Context.BIND_AUTO_CREATE);
                        Message msg = Message.obtain();
                        msg.what = MSG_PROGRESS;
                        msg.arg1 = 0;
                        // Posting progress 0 makes showUpdateDialog create and show the dialog
                        // before the service reports any real progress.
                        handler.sendMessage(msg);
                    }
                } else {
                    proceedWithoutUpdate();
                }
            }

            @Override
            public void onUpdateCancel() {
                proceedWithoutUpdate();
            }

            @Override
            public void onUpdateSkip() {
                proceedWithoutUpdate();
            }

            @Override
            public void onFailed(String msg) {
                // 版本检测出错
                proceedWithoutUpdate();
            }

            @Override
            public void onIgnoreVersion() {
                // 保存忽略版本号
                if (updateInfo != null) {
                    // Saves the offered version under the ignore key; it is skipped when no update
                    // info was stored by onUpdateFound.
                    PreferenceUtils.putString3("KEY_IGNOER_APP_VERSION_CODE", updateInfo.getAppVersion());
                }
                proceedWithoutUpdate();
            }
        };
    }

    /**
     * Builds one static part per guarded catch clause plus one for the UpdateProgressDialog.show
     * call site, all tied to SplashActivity.
     */
    private static void ajc$preClinit() {
        Factory factory = new Factory("SplashActivity.java", SplashActivity.class);
        joinPointLaunch = factory.makeSJP("exception-handler", factory.makeCatchClauseSig("com.iflytek.elpmobile.ailearning.ui.SplashActivity", "java.lang.Exception", "e"), 89);
        joinPointShowAdv = factory.makeSJP("exception-handler", factory.makeCatchClauseSig("com.iflytek.elpmobile.ailearning.ui.SplashActivity", "java.lang.Exception", "<missing>"), 294);
        joinPointUseCacheFirst = factory.makeSJP("exception-handler", factory.makeCatchClauseSig("com.iflytek.elpmobile.ailearning.ui.SplashActivity", "java.lang.Exception", "e"), 418);
        joinPointUseCacheSecond = factory.makeSJP("exception-handler", factory.makeCatchClauseSig("com.iflytek.elpmobile.ailearning.ui.SplashActivity", "java.lang.Exception", "e"), 418);
        joinPointStartMain = factory.makeSJP("exception-handler", factory.makeCatchClauseSig("com.iflytek.elpmobile.ailearning.ui.SplashActivity", "java.lang.Exception", "e"), 433);
        joinPointLoginSuccess = factory.makeSJP("exception-handler", factory.makeCatchClauseSig("com.iflytek.elpmobile.ailearning.ui.SplashActivity", "java.lang.Exception", "e1"), 546);
        joinPointUpdateProgressShow = factory.makeSJP("method-call", factory.makeMethodSig("1", "show", "com.iflytek.elpmobile.ailearning.ui.view.UpdateProgressDialog", "", "", "", "void"), 600);
    }

    /**
     * Two back presses within 3000 ms exit. The first press, or one after a longer gap, only
     * records the time and shows a toast. For example, presses at 10000 and 12500 ms exit, while a
     * press at 14000 ms after 10000 ms restarts the window.
     */
    private void doubleClick() {
        if (lastBackPressTime == 0) {
            lastBackPressTime = System.currentTimeMillis();
            ToastUtils.show(this, "再次点击退出", 3000);
            return;
        }
        long currentTimeMillis = System.currentTimeMillis();
        if (currentTimeMillis - lastBackPressTime > 3000) {
            lastBackPressTime = currentTimeMillis;
            ToastUtils.show(this, "再次点击退出", 3000);
        } else {
            LogInfoClient.getInstance().exit();
            // The whole app is torn down only while the agreement is still pending; otherwise only
            // this activity finishes.
            if (AgreementVersionManager.getInstance().needsAgreement(this)) {
                AppCore.getInstance().exitApp();
            }
            finish();
        }
    }

    /**
     * Arms MSG_AUTO_LOGIN_TIMEOUT before starting the login, so the timeout fires unless a success
     * or failure callback removes it first.
     */
    private void startAutoLogin() {
        loginStartUptime = SystemClock.uptimeMillis();
        long timeout = 2000;
        if (splashHelper.getAutoLoginHelper().getLoginCacheHelper() != null) {
            // The boot time is multiplied by 1000, so it is read as seconds: a value of 3 gives a
            // 3000 ms timeout. Without a cache helper the timeout stays at 2000 ms.
            timeout = splashHelper.getAutoLoginHelper().getLoginCacheHelper().getBootTime2() * 1000L;
            String log = "autoLogin getBootTime:" + timeout;
        }
        handler.sendEmptyMessageDelayed(MSG_AUTO_LOGIN_TIMEOUT, timeout);
        splashHelper.startAutoLogin(this);
    }

    private boolean isFirstLogin() {
        return false;
    }

    private boolean hasCachedLogin() {
        String flag = "key_login_status";
        boolean isLogin = PreferenceUtils.getBoolean2(flag, false);
        if (!isLogin) {
            return false;
        }
        String key = SPUtils.getInstance().getString("ai_accessToken_key");
        String randomKey = SPUtils.getInstance().getString("ai_randomCode_key");
        boolean isEmpty = TextUtils.isEmpty(key) || TextUtils.isEmpty(randomKey);
        return !isEmpty ? true: false;

    }

    /**
     * Tries to restore the session from a cached login strategy string. It returns false if the
     * string is empty or a step throws, and true once the user info has been applied and the use
     * of the cache reported.
     */
    private boolean loginWithCache() {
        Exception error;
        cacheLogin:
        {
            String result;
            try {
                result = splashHelper.getAutoLoginHelper().getLoginCacheHelper().getCachedLoginStrategy();
                if (TextUtils.isEmpty(result)) return false;
            } catch (Exception e) {
                error = e;
                JoinPoint joinPoint = Factory.makeJP(joinPointUseCacheFirst, this, null, e);
                ExceptionAspectJ.aspectOf().handleException(joinPoint);
                LoggerAspectJ.aspectOf().logException(joinPoint);
                // Jumps past the second try to the shared reporting code. A missing cache helper
                // also lands here, as an exception from the first call.
                break cacheLogin;
            }
            try {
                // Locks the login helper before applying the cached user info.
                splashHelper.getAutoLoginHelper().getLoginHelper().setLoginLocked(true);
                UnifiedLoginHelper.applyUserInfo(result, true);
                String traceId = "";
                EmbeddingPointReporter.reportLoginResult(traceId, "useCache", true);
                LogWriter.code("use cache login");
                return true;
            } catch (Exception e) {
                error = e;
            }
        }
        // Reached only after one of the catch blocks has set error, so it is always assigned here.
        JoinPoint joinPoint = Factory.makeJP(joinPointUseCacheSecond, this, null, error);
        ExceptionAspectJ.aspectOf().handleException(joinPoint);
        LoggerAspectJ.aspectOf().logException(joinPoint);
        error.printStackTrace();
        return false;
    }

    /**
     * Starts the update check under a timeout. A cold boot adds 1000 ms: with a boot time of 2 the
     * timeout is 2000 + 1000 = 3000 ms.
     */
    private void startSplashFlow() {
        startTime = System.currentTimeMillis();
        long timeout = 2000;
        if (splashHelper.getAutoLoginHelper().getLoginCacheHelper() != null) {
            timeout = splashHelper.getAutoLoginHelper().getLoginCacheHelper().getBootTime2() * 1000L;
            String log = "getBootTime:" + timeout;
        }
        String log = "" + ThisApplicationLike.mAppHasColdBoot;
        if (ThisApplicationLike.mAppHasColdBoot) {
            timeout += 1000L;
        }
        wasColdBoot = ThisApplicationLike.mAppHasColdBoot;
        // Clears the app-wide flag so later splash launches in the same process do not get the
        // extra second or a cold-boot timing label.
        ThisApplicationLike.mAppHasColdBoot = false;
        // Armed before checkUpdate, so even a synchronous callback can remove it.
        handler.sendEmptyMessageDelayed(MSG_UPDATE_TIMEOUT, timeout);
        splashStartTime = System.currentTimeMillis();
        splashHelper.checkUpdate(splashCallback);
        UmengShareHelpler.getInstance().fetchInstallParams(this);
        WhiteListManager.getInstance().loadWhitList();
    }

    /**
     * Ends auto-login once the timeout fires: it cancels the helper and drops every queued
     * message, including a pending update timeout, then routes to the login step.
     */
    private void onAutoLoginTimeout() {
        loginDone = true;
        splashHelper.cancelAutoLogin();
        handler.removeCallbacksAndMessages(null);
        if (isFirstLogin()) {
            onFirstLoginDone();
            PreferenceUtils.putBoolean2("KEY_IS_FIRST_LOGIN", Boolean.FALSE);
        } else {
            scheduleNextStep(STEP_LOGIN);
        }
    }

    /**
     * Binds the views, then either shows the agreement view and waits for onAgree and onAgreed, or
     * starts the splash flow at once when no agreement is needed.
     */
    private void initView() {
        bindAdvViews();

        agreementView = findViewById(R.id.sign_agreement_view);
        agreementView.setOnAgreeClickListener(this);

        childAgreementView = findViewById(R.id.sign_child_agreement_view);
        childAgreementView.setOnAgreeClickListener(this);

        SkinManager.getInstance().setExpectedUrl(null);

        if (AgreementVersionManager.getInstance().needsAgreement(this)) {
            // Before agreement, the channel code and the white list from bundled resources are set
            // up locally.
            AppInfo.CHANNEL_NO = AppInfo.getChannelCode(this);
            WhiteListManager.getInstance().parseData(getString(R.string.str_rq_white_list));
            agreementView.setVisibility(View.VISIBLE);
        } else {
            PartnerManager.getInstance().initLocalPartners();
            startSplashFlow();
        }
    }

    /**
     * Chooses between the ad and the target step. An ad needs a selected menu, a splash image URI
     * and a non-HX channel; in that case the step travels in arg1 to showAdv. Otherwise the step
     * code is posted directly as the message 'what'.
     */
    private void scheduleNextStep(int msgStep) {
        adMenuInfo = SplashAdManager.getInstance().getSelectedMenu(this);
        boolean hasAd = adMenuInfo != null
                && !TextUtils.isEmpty(SplashAdManager.getInstance().getSplashImageUri())
                && !com.iflytek.elpmobile.framework.core.AppInfo.isHXChannel();
        if (hasAd) {
            advLayout.setVisibility(View.VISIBLE);
            Message msg = Message.obtain();
            msg.what = MSG_ADV_SHOW;
            msg.arg1 = msgStep;
            handler.sendMessage(msg);
        } else {
            advLayout.setVisibility(View.GONE);
            handler.sendEmptyMessage(msgStep);
        }
    }

    /**
     * Runs the final step. STEP_MAIN opens the main screen; STEP_LOGIN first tries the cached
     * login and, if that fails, clears all user info and opens one-key login. The countdown is
     * cancelled and the splash finishes in either case.
     */
    private void handleNextStep(int msgWhat) {
        switch (msgWhat) {
            case STEP_MAIN:
                gotoMainActivity();
                break;
            case STEP_LOGIN:
                if (loginWithCache()) {
                    gotoMainActivity();
                } else {
                    UserManager.getInstance().clearAllUserInfo();
                    OneKeyLoginActivity.launch(this);
                }
                break;
        }
        if (skipTimer != null) {
            skipTimer.cancel();
        }
        finish();
    }

    /**
     * Cancels the check and its timeout, then moves on to auto-login.
     */
    private void proceedWithoutUpdate() {
        splashHelper.cancelUpdate();
        handler.removeMessages(MSG_UPDATE_TIMEOUT);
        onAutoLoginTimeout2();
    }

    private void onAutoLoginTimeout2() {
        if (isFirstLogin()) {
            onFirstLoginDone();
            PreferenceUtils.putBoolean2("KEY_IS_FIRST_LOGIN", Boolean.FALSE);
        } else {
            startAutoLogin();
        }
    }

    private void onFirstLoginDone() {
    }

    /**
     * A null context is ignored. NEW_TASK allows launching from a non-activity context, and
     * CLEAR_TOP removes activities above an existing splash instance. A failed start is reported
     * to the aspects instead of thrown.
     */
    public static void launch(Context c) {
        if (c != null) {
            try {
                Intent it = Intent.makeMainActivity(new ComponentName(c, SplashActivity.class));
                it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                c.startActivity(it);
            } catch (Exception e) {
                JoinPoint joinPoint = Factory.makeJP(joinPointLaunch, null, null, e);
                ExceptionAspectJ.aspectOf().handleException(joinPoint);
                LoggerAspectJ.aspectOf().logException(joinPoint);
                e.printStackTrace();
            }
        }
    }

    private void bindAdvViews() {
        advLayout = findViewById(R.id.adv_layout);
        advImage = findViewById(R.id.adv_img);
        advSkipView = findViewById(R.id.adv_skip);
        advSkipView.setOnClickListener(this);
        advLayout.setOnClickListener(this);
    }

    @Override
    public void onDisagree() {
        LogInfoClient.getInstance().exit();
        finish();
    }

    /**
     * A success callback after the timeout is ignored. Timing is reported only when no update info
     * was stored and no ad menu is selected yet.
     */
    @Override
    public void onAutoLoginSuccess(Object response) {
        LogWriter.network("splash onLoginSuccess");
        if (loginDone) return;
        if (updateInfo == null && adMenuInfo == null) {
            EmbeddingPointReporter.reportLoginTiming(null, "SplashAutoLogin", true, System.currentTimeMillis() - startTime, wasColdBoot);
        }
        // Stops the timeout so it cannot also route to login.
        handler.removeMessages(MSG_AUTO_LOGIN_TIMEOUT);
        try {
            scheduleNextStep(STEP_MAIN);
        } catch (Exception e1) {
            JoinPoint joinPoint = Factory.makeJP(joinPointLoginSuccess, this, null, e1);
            ExceptionAspectJ.aspectOf().handleException(joinPoint);
            LoggerAspectJ.aspectOf().logException(joinPoint);
            // If scheduling the main step throws, the result is treated as a login failure with
            // that code and message, which routes to the login step.
            onLoginFail(0x700001, "个人资料不全，请到智学网完善您的个人信息！");
        }
    }

    /**
     * Marks the stored login status false and routes to the login step, where the cached login is
     * still tried first.
     */
    @Override
    public void onLoginFail(int errorCode, String errorMsg) {
        LogWriter.network("splash onLoginFail error =" + errorCode + "  errorInfo" + errorMsg);
        if (loginDone) return;
        if (updateInfo == null && adMenuInfo == null) {
            EmbeddingPointReporter.reportLoginTiming(null, "SplashAutoLogin", false, System.currentTimeMillis() - startTime, wasColdBoot);
        }
        handler.removeMessages(MSG_AUTO_LOGIN_TIMEOUT);
        PreferenceUtils.putBoolean2("key_login_status", Boolean.FALSE);
        scheduleNextStep(STEP_LOGIN);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.window_fade_in_anim, R.anim.window_fade_out_anim);
    }

    @Override
    public void onBackPressed() {
        doubleClick();
    }

    @Override
    public void onClick(View v) {
        // Both branches act only after showAdv has stored the next step as the skip view's tag.
        // Clicks before the ad is shown do nothing.
        switch (v.getId()) {
            case R.id.adv_skip:
                if (advSkipView != null && advSkipView.getTag() != null) {
                    int nextStep = (Integer) advSkipView.getTag();
                    // Posts the stored step with no delay, ending the ad early; handleNextStep
                    // then cancels the countdown.
                    handler.sendEmptyMessageDelayed(nextStep, STEP_MAIN);
                }
                break;
            case R.id.adv_layout:
                if (advSkipView != null && advSkipView.getTag() != null) {
                    int nextStep = (Integer) advSkipView.getTag();
                    // The ad menu opens only while the skip view is still shown. Hiding it right
                    // after means a second tap on the ad does nothing.
                    if (advSkipView.isShown() && adMenuInfo != null) {
                        openAdvMenu(adMenuInfo, nextStep);
                    }
                    advSkipView.setVisibility(View.INVISIBLE);
                }
                break;
        }
    }

    /**
     * The grade-update screen wins when a remind status exists and this user has not set the
     * per-user ignore flag. Otherwise MainActivity opens with the incoming ACTIVITY_NAME extra
     * passed through.
     */
    private void gotoMainActivity() {
        if (UserManager.getInstance().getUpGradeStatus() != null
                && UserManager.getInstance().getUpGradeStatus().isNeedRemind()
                && !PreferenceUtils.getBoolean2("key_ignore_update_grade_2023" + UserManager.getInstance().getUserId(), false)) {
            String gradeCode = UserManager.getInstance().getUpGradeStatus() != null
                    ? UserManager.getInstance().getUpGradeStatus().getGradeCode()
                    : "08";
            UpdateGradeActivity.launch(SplashActivity.this, gradeCode);
        } else {
            Intent it = new Intent(SplashActivity.this, MainActivity.class);
            try {
                it.putExtra("ACTIVITY_NAME", getIntent().getStringExtra("ACTIVITY_NAME"));
                startActivity(it);
            } catch (Exception e) {
                JoinPoint joinPoint = Factory.makeJP(joinPointStartMain, this, null, e);
                ExceptionAspectJ.aspectOf().handleException(joinPoint);
                LoggerAspectJ.aspectOf().logException(joinPoint);
                e.printStackTrace();
            }
        }
    }

    /**
     * Other activities are finished first so the splash runs alone. The cold-boot flag is copied
     * before initView, because startSplashFlow may clear it.
     */
    @Override
    @SuppressLint("NewApi")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FullScreenUtils2.setFullScreenFlags(getWindow(), true);
        setContentView(R.layout.activity_container_splash);
        splashHelper = new NewSplashHelper(this);
        AppCore.getInstance().setAppStarted(false);
        UserUtils.INSTANCE.setLoggedOut(false);
        mNeedFinishFinishAnim = false;
        ActivityUtils.finishOtherActivities(SplashActivity.class);
        // Bound to the main looper so handleMessage can touch views; it keeps only a weak
        // reference to this activity.
        handler = new SplashHandler(Looper.getMainLooper(), this);
        appColdBoot = ThisApplicationLike.mAppHasColdBoot;
        initView();
    }

    /**
     * Stores the ad menu as JSON through PushCacheManager, then posts the next step immediately so
     * the normal flow continues.
     */
    private void openAdvMenu(MenuInfo menuInfo, int nextStep) {
        String jsonMenu = GsonUtils.toJson(menuInfo);
        PushCacheManager.getInstance().setPendingMessage(jsonMenu);
        handler.sendEmptyMessageDelayed(nextStep, STEP_MAIN);
    }

    @Override
    protected void onDestroy() {
        if (handler != null) {
            // Drops every pending step, timeout and progress message so none of them runs against
            // a destroyed activity.
            handler.removeCallbacksAndMessages(null);
        }
        // The connection is set when the service is bound, so unbinding is tied to it.
        if (downloaderConnection != null) {
            unbindService(downloaderConnection);
        }
        if (skipTimer != null) {
            skipTimer.cancel();
            skipTimer = null;
        }
        if (splashHelper != null) {
            splashHelper.destroy();
        }
        super.onDestroy();
    }

    /**
     * On the HX channel, sets the base activity's force-no-setting flag.
     */
    @Override
    protected void setNoForceSettingScreen() {
        if (com.iflytek.elpmobile.framework.core.AppInfo.isHXChannel()) {
            mIsForceNoSetting = true;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("SplashActivity");
        MobclickAgent.onResume(this);
        if (loginPending) {
            scheduleNextStep(STEP_LOGIN);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("SplashActivity");
        MobclickAgent.onPause(this);
    }

    /**
     * The tag lets a click skip straight to the same step. GIFs, detected by name or by file
     * header, go to the GIF loader; other images are loaded as a bitmap with welcome_bg passed in.
     */
    private void showAdv(int nextStep) {
        advSkipView.setTag(nextStep);
        try {
            if (adMenuInfo != null && !TextUtils.isEmpty(adMenuInfo.getId())) {
                EmbeddingPointReporter.reportSplashAdv(adMenuInfo.getId());
            }
            ViewUtils2.fadeIn(advImage);
            String uri = SplashAdManager.getInstance().getSplashImageUri();
            if (!StringUtils.isBlank(uri)) {
                if (!SplashAdManager.getInstance().isGifFile(uri)) {
                    if (!SplashAdManager.getInstance().isGifFileByHeader(uri)) {
                        ViewUtils2.setImageBitmap(advImage, SplashAdManager.getInstance().loadSplashBitmap(R.drawable.welcome_bg, this));
                    } else {
                        ImageLoader.INSTANCE.loadGifImage(uri, STEP_MAIN, STEP_MAIN, advImage);
                    }
                } else {
                    ImageLoader.INSTANCE.loadGifImage(uri, STEP_MAIN, STEP_MAIN, advImage);
                }
            }
        } catch (Exception e) {
            JoinPoint joinPoint = Factory.makeJP(joinPointShowAdv, this, null, e);
            ExceptionAspectJ.aspectOf().handleException(joinPoint);
            LoggerAspectJ.aspectOf().logException(joinPoint);
        }
        // Starts even when the image code threw, so the flow always moves on after 3000 ms,
        // ticking each second.
        skipTimer = new SkipCountDownTimer(3000L, 1000L, nextStep);
        skipTimer.start();
    }

    /**
     * The dialog is created and shown once; later calls only update its progress.
     */
    private void showUpdateDialog(int progress) {
        if (updateDialog == null) {
            updateDialog = new UpdateProgressDialog(this, updateInfo);
            JoinPoint joinPoint = Factory.makeJP(joinPointUpdateProgressShow, this, updateDialog);
            try {
                // The nested finally blocks notify both dialog aspects even if show throws.
                try {
                    updateDialog.show();
                } finally {
                    DialogAspectJ.aspectOf().onShowDialog(joinPoint);
                }
            } finally {
                DialogAspectJ2.aspectOf().onDialogShow(joinPoint);
            }
            // Cancelling the update dialog exits the whole app.
            updateDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    AppCore.getInstance().exitApp();
                }
            });
            updateDialog.updateProgress(progress);
        } else {
            updateDialog.updateProgress(progress);
        }
    }

    /**
     * Runs after the child agreement is accepted: it starts the deferred SDKs when the application
     * is ThisApplicationLike, loads local partners, hides the view and starts the splash flow.
     */
    @Override
    public void onAgreed() {
        if (getApplication() instanceof ThisApplicationLike) {
            ThisApplicationLike.delaySdks(getApplicationContext());
        }
        PartnerManager.getInstance().initLocalPartners();
        childAgreementView.setVisibility(View.GONE);
        startSplashFlow();
    }

    /**
     * First agreement step: swaps the main agreement view for the child one, whose acceptance
     * leads to onAgreed.
     */
    @Override
    public void onAgree() {
        agreementView.setVisibility(View.GONE);
        childAgreementView.setVisibility(View.VISIBLE);
    }

    /**
     * Dispatches stage messages. Because the activity is held weakly, delayed messages do not keep
     * it alive, and messages that arrive after it is collected are dropped.
     */
    static class SplashHandler extends Handler {
        private WeakReference<SplashActivity> activityRef;

        public SplashHandler(Looper looper, SplashActivity activity) {
            super(looper);
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            SplashActivity activity = activityRef.get();
            if (activity == null) return;
            int what = msg.what;
            if (what == MSG_PROGRESS) {
                activity.showUpdateDialog(msg.arg1);
            } else if (what == 2) {
                activity.showAdv(msg.arg1);
            } else if (what == 3) {
                EmbeddingPointReporter.reportAutoLogin("1005", false, "检查版本更新超时");
                activity.proceedWithoutUpdate();
            } else if (what == 5) {
                EmbeddingPointReporter.reportAutoLogin("1003", false, "自动登录超时");
                LogWriter.networkError("自动登录超时,cost_time:" + (SystemClock.uptimeMillis() - activity.loginStartUptime));
                activity.onAutoLoginTimeout();
            } else {
                // Any code other than 1, 2, 3 or 5 is a final step. The current version name is
                // saved before handleNextStep runs it.
                String version = com.iflytek.elpmobile.framework.core.AppInfo.APP_VERSION_NAME;
                PreferenceUtils.putString3("key_Version", version);
                activity.handleNextStep(msg.what);
            }
        }
    }

    /**
     * Hooks the download callback once the service connects.
     */
    class DownloaderServiceConnection implements ServiceConnection {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            downloaderBinder = (DownloaderService.DownloaderBinder) service;
            downloaderBinder.getService().setCallback(new DownloaderService.DownloadCallback() {
                @Override
                public void onFailed() {
                    // A failed download exits the app.
                    AppCore.getInstance().exitApp();
                }

                @Override
                public void updateProgress(int progress) {
                    Message msg = Message.obtain();
                    msg.what = MSG_PROGRESS;
                    msg.arg1 = progress;
                    // Progress is posted through the handler so the dialog updates on the main
                    // looper.
                    handler.sendMessage(msg);
                }
            });
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    }

    /**
     * Drives the ad's skip label and posts nextWhat when the 3000 ms ad time runs out.
     */
    class SkipCountDownTimer extends CountDownTimerBase {
        private final int nextWhat;

        public SkipCountDownTimer(long millisInFuture, long countDownInterval, int nextWhat) {
            super(millisInFuture, countDownInterval);
            this.nextWhat = nextWhat;
        }

        @Override
        public void onFinish() {
            // The step is posted only while the framework still tracks a SplashActivity, so an ad
            // that was already skipped or finished triggers nothing.
            if (AppEngine.getInstance().getFrameworkManager().hasActivity(SplashActivity.class)) {
                advSkipView.setText("跳过0秒");
                handler.sendEmptyMessageDelayed(nextWhat, STEP_MAIN);
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // The seconds are millisUntilFinished divided by 1000, rounded down: 2400 ms shows 2.
            advSkipView.setText("跳过" + (millisUntilFinished / 1000) + "秒");
        }
    }
}
