package com.iflytek.elpmobile.ailearning;

import com.iflytek.elpmobile.huixue.HuiXueModule;
import com.iflytek.elpmobile.simple.module.ModuleManager;

import org.robolectric.TestLifecycleApplication;

import java.lang.reflect.Method;

/**
 * Robolectric creates the application again for every test, in one JVM whose static state
 * outlives it; a real process starts once. After each test the module ThisApplicationLike
 * registered is taken back, as if the process had ended.
 */
public class TestThisApplicationLike extends ThisApplicationLike implements TestLifecycleApplication {

    @Override
    public void beforeTest(Method method) {
    }

    @Override
    public void prepareTest(Object test) {
    }

    @Override
    public void afterTest(Method method) {
        ModuleManager.getInstance().unregisterModule(HuiXueModule.getInstance());
    }
}
