/*
 * Keeps one lazily created EngineManager that hands out cached managers by byte code: 0 gives the
 * activity stack, 1 a new NetworkManager, and 5 the DBManager. Each is built on first request and
 * stored in a SparseArray. setContext must run before getContext, and before the first request for
 * code 1 or 5, because those read the stored context.
 */
package com.iflytek.elpmobile.engine;

import android.content.Context;
import android.util.SparseArray;

import com.iflytek.app.zxcorelib.status.StatusCodes;
import com.iflytek.elpmobile.framework.core.AppCore;
import com.iflytek.elpmobile.framework.manager.ActivityStack;
import com.iflytek.elpmobile.paper.engine.manager.DBManager;
import com.iflytek.elpmobile.paper.engine.manager.NetworkManager;

public final class EngineManager {
    private static EngineManager instance;
    public static final String ENGINE_TAG = "AppEngine";

    private EngineManager() {
        managers = new SparseArray<StatusCodes>();
    }

    /**
     * Synchronized so two threads cannot each create an instance.
     */
    public static synchronized EngineManager getInstance() {
        if (instance == null) {
            instance = new EngineManager();
        }
        return instance;
    }

    /**
     * The "= null" initializer runs before the constructor body, so the array created in the
     * constructor is kept.
     */
    private SparseArray<StatusCodes> managers = null;

    /**
     * 上下文
     */
    private Context appContext;

    /**
     * 设置上下文
     * 用来获取相应的资源
     */
    public void setContext(Context context) {
        appContext = context;
    }

    /**
     * 取得上下文
     */
    public Context getContext() {
        return appContext.getApplicationContext();
    }

    /**
     * 取得框架的内核管理
     */
    public ActivityStack getFrameworkManager() {
        return (ActivityStack) getManager((byte) 0);
    }

    /**
     * 取得数据存储管理
     */
    public DBManager getDbManager() {
        return (DBManager) getManager((byte) 5);
    }


    /**
     * 取得管理接口
     * 避免产生太多的对象
     */
    public synchronized StatusCodes getManager(byte code) {
        StatusCodes gm = managers.get(code);
        if (gm == null) {
            // NetworkManager receives the stored context as given, while DBManager gets its
            // application context. Any other code leaves gm null and stores null, so each later
            // call for that code tries again and returns null.
            if (code == 0)
                gm = AppCore.getInstance().getActivityStack();
            else if (code == 1)
                gm = new NetworkManager(appContext);
            else if (code == 5)
                gm = DBManager.getInstance(appContext.getApplicationContext());
            managers.put(code, gm);
        }

        return gm;
    }


    /**
     * 取得网络管理引擎的实例
     */
    public NetworkManager getNetworkManager() {
        return (NetworkManager) getManager((byte) 1);
    }


}
