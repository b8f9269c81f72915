/*
 * Base Application that subclasses extend to supply user and token values and, optionally, the
 * logging and release flags. onCreate stores the object in a static field, gives it to
 * RequestHeadInfo as the application context, and, when running on the main thread, sets up
 * DeviceManager, Glide, the Logger adapter and the runtime log upload engine. closeAndroidPDialog
 * works by reflection on framework-internal classes to set the hidden-API warning flag on the
 * current ActivityThread.
 */
package com.iflytek.app.zxcorelib.core;

import android.content.Context;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.blankj.utilcode.util.ThreadUtils;
import com.bumptech.glide.Glide;
import com.iflytek.aixue.device.DeviceManager;
import com.iflytek.aixue.runtime.log.RuntimeLogManager;
import com.iflytek.app.zxcorelib.log.UploadRuntimeLogEngineImpl;
import com.iflytek.app.zxcorelib.model.RequestHeadInfo;
import com.iflytek.app.zxcorelib.network.http.SimpleHttp;
import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;
import com.orhanobut.logger.PrettyFormatStrategy;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

public abstract class BaseApplication extends MultiDexApplication {

    /**
     * Assigned in onCreate, so getInstance returns null until the application object has been
     * created.
     */
    protected static BaseApplication instance;

    public abstract String getToken();

    public abstract String getZxToken();

    public abstract String getCurUserId() ;

    public abstract String getBindZxToken();

    /**
     * 关闭Android P的弹窗提示
     */
    protected static void closeAndroidPDialog() {
        try {
            Class aClass = Class.forName("android.content.pm.PackageParser$Package");
            Constructor declaredConstructor = aClass.getDeclaredConstructor(String.class);
            declaredConstructor.setAccessible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // currentActivityThread is static, so it is invoked with a null receiver; the flag is
            // then set on the returned object, and any reflection failure is only printed so
            // startup carries on.
            Class cls = Class.forName("android.app.ActivityThread");
            Method declaredMethod = cls.getDeclaredMethod("currentActivityThread");
            declaredMethod.setAccessible(true);
            Object activityThread = declaredMethod.invoke(null);
            Field mHiddenApiWarningShown = cls.getDeclaredField("mHiddenApiWarningShown");
            mHiddenApiWarningShown.setAccessible(true);
            mHiddenApiWarningShown.setBoolean(activityThread, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static BaseApplication getInstance() {
        return instance;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installing MultiDex here, before onCreate, lets classes from secondary dex files load
        // during the rest of startup.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        MultiDex.install(this);
        instance = this;
        RequestHeadInfo.sApplicationContext = this;
        // Every setup step below is skipped when onCreate does not run on the main thread.
        if (ThreadUtils.isMainThread()) {
            // device识别管理类
            DeviceManager.getInstance().init(this);
            // 初始化glide图片配置
            Glide.get(this);
            // log 配置
            initLogger();
            // 设置上传 runtime 的 log
            RuntimeLogManager.Companion.getInstance().setUploadEngine(new UploadRuntimeLogEngineImpl(SimpleHttp.INSTANCE.getEngine(), isReleaseEnv()));
        }
    }


    /**
     * log日志配置
     */
    private void initLogger() {
        PrettyFormatStrategy formatStrategy = PrettyFormatStrategy.newBuilder()
                .showThreadInfo(false)
                .methodCount(0)
                .methodOffset(7)
                .tag("GlobalTag")
                .build();
        // Each log call asks isGlobalLoggable; the default is false, so Logger prints nothing
        // unless a subclass overrides it.
        Logger.addLogAdapter(new AndroidLogAdapter(formatStrategy) {
            @Override
            public boolean isLoggable(int priority, String tag) {
                return isGlobalLoggable();
            }
        });
    }

    /**
     * 全局日志打印是否可用
     */
    protected boolean isGlobalLoggable() {
        return false;
    }

    /**
     * 是否是生产环境包
     */
    protected boolean isReleaseEnv() {
        // Read once in onCreate and passed to the upload engine, so the override must return its
        // final value by then.
        return false;
    }
}
