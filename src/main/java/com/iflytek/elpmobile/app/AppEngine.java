/*
 * Lazily created singleton that owns one ManagerFactory and hands out managers by byte type
 * through getHandle, which always passes PaperPlug's context. getContext asks the type 0 manager
 * for its top activity and falls back to PaperPlug's context; getNetworkManager casts the type 1
 * manager.
 */
package com.iflytek.elpmobile.app;

import android.app.Activity;
import android.content.Context;

import com.iflytek.app.zxcorelib.status.StatusCodes;
import com.iflytek.elpmobile.engine.PaperPlug;
import com.iflytek.elpmobile.framework.manager.ActivityStack;
import com.iflytek.elpmobile.study.manager.ManagerFactory;
import com.iflytek.elpmobile.study.manager.NetworkManager;

/**
 * APP维护的单例
 */
public final class AppEngine {
    
    public static final String TAG = "AppEngine";

    private static AppEngine instance;
    
    private ManagerFactory dataManager;

    private AppEngine() {
        dataManager = new ManagerFactory();
    }
    
    /**
     * 获取APP的实例
     */
    public synchronized static AppEngine getInstance() {
        if (instance == null) {
            instance = new AppEngine();
        }
        return instance;
    }
    
    /**
     * 获取Android系统用的Context
     */
    public Context getContext() {
        // Both casts assume type 0 resolves to an ActivityStack; a null top activity passes them
        // and takes the fallback below.
        Context context = (Activity) ((ActivityStack)getHandle((byte) 0)).getTopActivity();
        if (context == null) {
            return PaperPlug.getContext();
        } else {
            return context;
        }
    }
    
    /**
     * 根据type获取相应的manger
     */
    public StatusCodes getHandle(byte type) {
        return dataManager.getManager(PaperPlug.getContext(), type);
    }
    public NetworkManager getNetworkManager(){
        return (NetworkManager)getHandle((byte) 1);
    }

}
