/*
 * Keeps one shared instance that maps the current environment and module to a HostType. init
 * stores both and picks the host type through that module's selector. switchModule reruns init
 * with the stored environment when the module changes, and setHostType overrides the choice until
 * the next init. Callers read the result through getHostType.
 */
package com.iflytek.elpmobile.pocketplayer.network.host;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.iflytek.elpmobile.pocketplayer.util.AppInfo;

public class HostManger {
    public static final String AIXUE_MODULE = "com.iflytek.elpmobile.ailearning";
    public static final String ZXS_MODULE = "com.iflytek.elpmobile.study.room";
    public static final String ZHIXUE_MODULE = "com.iflytek.elpmobile.zhixue";
    public static final String ZHIXUE_PACKAGE_NAME = "com.iflytek.elpmobile.smartlearning";
    public static final String ALITEST = "ALITEST";
    public static final String ONPRE = "ONPRE";
    public static final String RELEASE = "RELEASE";
    public static final String TEST = "TEST";

    public static HostManger getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /** Until init names the environment, the release one, as the host type's default says. */
    public String environment = RELEASE;

    /**
     * Starts at AIXUE_RELEASE and is kept whenever init gets an unlisted module or environment.
     */
    private HostType hostType = HostType.AIXUE_RELEASE;
    private String module;

    /**
     * Holder-class idiom: the instance is created on the first getInstance call, and JVM class
     * initialization makes that creation thread-safe.
     */
    private static final class InstanceHolder {
        static final HostManger INSTANCE = new HostManger();
    }

    private void setAiXueHostType() {
        // An unlisted environment keeps the previous hostType. TEST and ALITEST both select
        // AIXUE_AITEST.
        switch (environment) {
            case TEST:
                hostType = HostType.AIXUE_AITEST;
                break;
            case RELEASE:
                hostType = HostType.AIXUE_RELEASE;
                break;
            case ONPRE:
                hostType = HostType.AIXUE_ONPRE;
                break;
            case ALITEST:
                hostType = HostType.AIXUE_AITEST;
                break;
        }
    }

    /**
     * Unlisted environments keep the previous hostType. TEST selects ZXS_DEVELOPEMENT, not the
     * AITEST constant.
     */
    private void setZXSHostType() {
        switch (environment) {
            case TEST:
                hostType = HostType.ZXS_DEVELOPEMENT;
                break;
            case RELEASE:
                hostType = HostType.ZXS_RELEASE;
                break;
            case ALITEST:
                hostType = HostType.ZXS_AITEST;
                break;
            case ONPRE:
                hostType = HostType.ZXS_ONPRE;
                break;
        }
    }

    /**
     * Only RELEASE gives the release host; every other environment, including ONPRE, ALITEST or
     * null, selects ZHIXUE_TEST.
     */
    private void setZhiXueHostType() {
        if (RELEASE.equals(environment)) {
            hostType = HostType.ZHIXUE_RELEASE;
        } else {
            hostType = HostType.ZHIXUE_TEST;
        }
    }

    /**
     * 必须初始化
     */
    public void init(@NonNull String environment, @NonNull String module) {
        this.environment = environment;
        this.module = module;
        // An unknown module leaves hostType unchanged. A null module throws NullPointerException
        // from the string switch.
        switch (module) {
            case AIXUE_MODULE:
                setAiXueHostType();
                break;
            case ZXS_MODULE:
                setZXSHostType();
                break;
            case ZHIXUE_MODULE:
                setZhiXueHostType();
                break;
        }
    }

    public final HostType getHostType() {
        return hostType;
    }

    public final String getModule() {
        return module;
    }

    /**
     * isAX and isZXS compare module names against the app package name, while isZHIXUE compares
     * the package-name constant; none of them reads the stored module.
     */
    public final boolean isAX() {
        return TextUtils.equals(AIXUE_MODULE, AppInfo.APP_PACKAGE_NAME);
    }

    public final boolean isZHIXUE() {
        return TextUtils.equals(ZHIXUE_PACKAGE_NAME, AppInfo.APP_PACKAGE_NAME);
    }

    public final boolean isZXS() {
        return TextUtils.equals(ZXS_MODULE, AppInfo.APP_PACKAGE_NAME);
    }

    /**
     * true switches to whatever AppInfo.getAppPackageName() returns, and false switches to
     * ZHIXUE_MODULE.
     */
    public void switchModule(boolean isAX) {
        if (isAX) {
            switchModule(AppInfo.getAppPackageName());
        } else {
            switchModule(ZHIXUE_MODULE);
        }
    }

    /**
     * Overrides the selection directly; the next init or module change replaces it.
     */
    public void setHostType(HostType hostType) {
        this.hostType = hostType;
    }

    public void switchModule(String module) {
        // A null or empty module is ignored.
        if (TextUtils.isEmpty(module)) {
            return;
        }
        // Re-selecting the current module does nothing. Otherwise init reruns with the stored
        // environment (the release one until init has run).
        if (!TextUtils.equals(this.module, module)) {
            this.module = module;
            init(environment, this.module);
        }
    }
}
