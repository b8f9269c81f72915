/*
 * Process-wide SDK setup kept in static state. Loading the class loads the ijk player libraries.
 * An init overload then records the environment flags and the application context, installs test
 * credentials in test mode and starts the plugin manager. initTicSDK and getSpHelper read the
 * stored context, so they depend on an init having run first. release tears down the plugin
 * manager, the KDKT manager and the TIC session.
 */
package com.iflytek.elpmobile.pocketplayer.main;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.iflytek.elpmobile.jni.RC4Utils;
import com.iflytek.elpmobile.pocketplayer.constant.KDKTStaticConfig;
import com.iflytek.elpmobile.pocketplayer.constant.NetworkConstants;
import com.iflytek.elpmobile.pocketplayer.helper.KDKTSharedPreferencesHelper;
import com.iflytek.elpmobile.pocketplayer.manager.KdktSdkPluginManager;
import com.iflytek.elpmobile.pocketplayer.network.host.HostManger;
import com.iflytek.elpmobile.pocketplayer.util.AppInfo;
import com.tencent.ticsdk.core.TICManager;
import com.tencent.ticsdk.core.impl.utils.SdkUtil;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class KDKTConfig {

    /**
     * Set by the private init and read by initTicSDK and getSpHelper; it stays null until some
     * init overload reaches that step.
     */
    @SuppressLint("StaticFieldLeak")
    private static Context sContext;

    private static Class sWebClass;
    private static Class sHtmlClass;

    public static boolean isTestEnvironment = false;//是否是测试环境
    public static boolean isOnPreEnvironment = false;//是否是onPre环境
    public static boolean isDeveloperEnvironment = false;//是否是开发环境

    // 是否是学记
    public static boolean isAiLearning = true;

    // 是否是绿码环境
    public static boolean isGreenEnvironment = false;

    static {
        // Runs once, when the class is first initialized, so the player libraries are loaded
        // before any static method of this class executes.
        IjkMediaPlayer.loadLibrariesOnce(null);
        IjkMediaPlayer.native_profileBegin("libijkplayer.so");
    }

    /**
     * Returns null until setHtmlClass has been called.
     */
    public static Class getHtmlClass() {
        return sHtmlClass;
    }

    /**
     * Returns null until setWebClass has been called.
     */
    public static Class getWebClass() {
        return sWebClass;
    }

    /**
     * Stores the context before starting the plugin manager, which receives that same context.
     */
    private static void init(Context context) {
        sContext = context;
        KdktSdkPluginManager.getInstance().init(sContext);
    }

    /**
     * Lazily builds one helper per KDKTConfig instance under that instance's lock, using whatever
     * sContext holds at the first call.
     */
    public synchronized KDKTSharedPreferencesHelper getSpHelper() {
        if (KDKTSharedPreferencesHelper == null) {
            KDKTSharedPreferencesHelper = new KDKTSharedPreferencesHelper(sContext);
        }
        return KDKTSharedPreferencesHelper;
    }

    /**
     * Needs a stored context. TIC is initialized only in the main process, so calls from the app's
     * other processes do nothing.
     */
    public static void initTicSDK(int appid) {
        if (SdkUtil.isMainProcess(sContext)) {
            TICManager.getInstance().init(sContext, appid);
        }
    }

    /**
     * Shuts down the plugin manager and the KDKT manager first, then uninitializes TIC and logs
     * out with a null callback.
     */
    public static void release() {
        KdktSdkPluginManager.getInstance().destroy();
        KDKTManager.getInstance().release();
        TICManager.getInstance().unInit();
        TICManager.getInstance().logout(null);
    }

    public static void setWebClass(Class webClass) {
        KDKTConfig.sWebClass = webClass;
    }


    public static void setHtmlClass(Class htmlClass) {
        KDKTConfig.sHtmlClass = htmlClass;
    }

    /**
     * Per-instance cache for getSpHelper. Its name matches the helper's type, so in expressions
     * inside this class the simple name refers to this field, not the type.
     */
    private KDKTSharedPreferencesHelper KDKTSharedPreferencesHelper;

    /**
     * Shortcut for the five-argument init with onPre, developer and AI-learning all false. For
     * example, init(ctx, true) sets isTestEnvironment to true and turns isAiLearning from its
     * default true to false.
     */
    public static void init(Context context, boolean isTestEnvironment) {
        init(context, isTestEnvironment, false, false,
                false);
    }

    /**
     * Sets AppInfo.SSO_KEY before init runs, so the key is already in place when the plugin
     * manager starts.
     */
    public static void init(Context context, boolean b, String ssoKey) {
        AppInfo.SSO_KEY = ssoKey;
        init(context, b);
    }

    /**
     * Maps an env name to flags: RELEASE gives test false; TEST and ALITEST give test true; ONPRE
     * gives onPre true; developer stays false in all cases. Any other name, including null,
     * matches no branch, so only the green flag and HostManger are set and the context is never
     * stored.
     */
    public static void init(Context context, String env, boolean isAiLearning, boolean isGreenEnv) {
        KDKTConfig.isGreenEnvironment = isGreenEnv;
        HostManger.getInstance().init(env, "com.iflytek.elpmobile.ailearning");

        if (TextUtils.equals("RELEASE", env)) {
            init(context, false, false, false, isAiLearning);
        } else if (TextUtils.equals("TEST", env)) {
            init(context, true, false, false, isAiLearning);
        } else if (TextUtils.equals("ONPRE", env)) {
            init(context, false, true, false, isAiLearning);
        } else if (TextUtils.equals("ALITEST", env)) {
            init(context, true, false, false, isAiLearning);
        }
    }

    private void enableStrictMode() {
    }

    /**
     * @param context
     * @param isTestEnvironment
     * @param isOnPreEnvironment
     * @param isDeveloperEnvironment
     * @param isAiLearning           是否是学记
     */
    public static void init(Context context, boolean isTestEnvironment, boolean isOnPreEnvironment, boolean isDeveloperEnvironment,
                            boolean isAiLearning) {
        // These static flags are overwritten on every call, so a later init replaces the settings
        // of an earlier one.
        KDKTConfig.isTestEnvironment = isTestEnvironment;
        KDKTConfig.isAiLearning = isAiLearning;
        KDKTConfig.isDeveloperEnvironment = isDeveloperEnvironment;
        KDKTConfig.isOnPreEnvironment = isOnPreEnvironment;
        // 设置是否是使用共享的im服务
        KdktSdkPluginManager.getInstance().setUseGlobalIM(isAiLearning);

        // Only in test mode are KEY, ROLE and APPID replaced with test values; otherwise they keep
        // whatever KDKTStaticConfig already holds.
        if (isTestEnvironment) {
            KDKTStaticConfig.KEY = RC4Utils.jniDecrytoConfig("427a4e95adcac67fe39c7d40296ec8e700dd5cccd4030e43a4ef4a9d1d9dec75");
            KDKTStaticConfig.ROLE = "student";
            KDKTStaticConfig.APPID = RC4Utils.jniDecrytoConfig("0b3b22d2f490b97e");
        }

        // Runs after the flags and the shared-IM choice are set, then stores the context and
        // starts the plugin manager.
        init(context);

        // Logs the four flags. For example, init(ctx, true) writes isDebug = true isOnPre = false
        // isDev = false isLearning = false.
        KdktSdkPluginManager.getInstance().writeInfoLog("kdkt_sdk", String.format("init --> isDebug = %s isOnPre = %s isDev = %s isLearning = %s",
                isTestEnvironment, isOnPreEnvironment, isDeveloperEnvironment, isAiLearning));

        // Logs the resolved service hosts once setup has finished.
        KdktSdkPluginManager.getInstance().writeInfoLog("kdkt_sdk", String.format("init --> host = %s recordHost = %s",
                NetworkConstants.getZBPTHostUrl(), NetworkConstants.getAIRecordUrl()));
    }
}
