package com.iflytek.elpmobile.ailearning;

import android.content.ContentProvider;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;

import com.blankj.utilcode.util.SPUtils;
import com.iflytek.elpmobile.framework.utils.PreferenceUtils;
import com.iflytek.elpmobile.huixue.HuiXueModule;
import com.iflytek.elpmobile.simple.module.ModuleManager;

import org.robolectric.TestLifecycleApplication;
import org.robolectric.shadows.ShadowContentResolver;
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
     * A device creates the manifest's content providers when the process starts, before the
     * application's onCreate (androidx.startup's WorkManager initializer, OkDownload's context,
     * the app's own); Robolectric does not by default, so the test application does it. Its
     * storage has free space, as a device's has (Robolectric's StatFs reports none until told).
     */
    @Override
    public void onCreate() {
        org.robolectric.shadows.ShadowStatFs.registerStats("/", 1 << 20, 1 << 19, 1 << 19);
        try {
            for (ProviderInfo info : getPackageManager().getPackageInfo(getPackageName(),
                    PackageManager.GET_PROVIDERS | PackageManager.GET_META_DATA).providers) {
                ContentProvider provider = Class.forName(info.name).asSubclass(ContentProvider.class).getDeclaredConstructor().newInstance();
                provider.attachInfo(this, info);
                ShadowContentResolver.registerProviderInternal(info.authority, provider);
            }
        } catch (ReflectiveOperationException | PackageManager.NameNotFoundException e) {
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
