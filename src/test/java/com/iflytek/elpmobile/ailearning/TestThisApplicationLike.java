package com.iflytek.elpmobile.ailearning;

import com.blankj.utilcode.util.SPUtils;
import com.iflytek.elpmobile.framework.utils.PreferenceUtils;
import com.iflytek.elpmobile.huixue.HuiXueModule;
import com.iflytek.elpmobile.simple.module.ModuleManager;

import org.robolectric.TestLifecycleApplication;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Method;

/**
 * Robolectric creates the application again for every test, in one JVM whose static state
 * outlives it; a real process starts once. After each test the module ThisApplicationLike
 * registered is taken back and the preferences that PreferenceUtils and SPUtils hold (the last
 * test's, which Robolectric has since cleared) are let go, as if the process had ended. Each test
 * class runs in a JVM of its own (surefire reuseForks=false) for the singletons that keep the first
 * application's context.
 */
public class TestThisApplicationLike extends ThisApplicationLike implements TestLifecycleApplication {

    /**
     * As a process starts on a device, the content providers the manifest declares are created
     * before the application's onCreate (Robolectric creates one only when it is first used, so a
     * library that takes its context from its provider, as OkDownload does, would find none), and
     * its storage has free space (Robolectric's StatFs reports none until told).
     */
    @Override
    public void onCreate() {
        org.robolectric.shadows.ShadowStatFs.registerStats("/", 1 << 20, 1 << 19, 1 << 19);
        try {
            android.content.pm.ProviderInfo[] providers = getPackageManager()
                    .getPackageInfo(getPackageName(), android.content.pm.PackageManager.GET_PROVIDERS).providers;
            for (android.content.pm.ProviderInfo provider : providers == null ? new android.content.pm.ProviderInfo[0] : providers) {
                android.content.ContentProviderClient client = getContentResolver()
                        .acquireContentProviderClient(provider.authority);
                if (client != null) {
                    client.close();
                }
            }
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }

    @Override
    public void beforeTest(Method method) {
    }

    @Override
    public void prepareTest(Object test) {
    }

    @Override
    public void afterTest(Method method) {
        ModuleManager.getInstance().unregisterModule(HuiXueModule.getInstance());
        ReflectionHelpers.setStaticField(PreferenceUtils.class, "cachedPreferences", null);
        ReflectionHelpers.<java.util.Map<?, ?>>getStaticField(SPUtils.class, "SP_UTILS_MAP").clear();
    }
}
