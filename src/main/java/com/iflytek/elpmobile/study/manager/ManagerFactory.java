/*
 * Lazily creates managers by byte key and caches them. Key 1 builds a NetworkManager, key 5 takes
 * the DBManager instance, key 0 takes AppCore's activity stack, and any other key yields null.
 */
package com.iflytek.elpmobile.study.manager;

import android.content.Context;

import com.iflytek.app.zxcorelib.status.StatusCodes;
import com.iflytek.elpmobile.framework.core.AppCore;

import java.util.HashMap;
import java.util.Map;

/**
 * 管理器的工厂，可以根据key来获取需要的管理器
 * 管理器只在需要的时候才创建
 */

public class ManagerFactory {
    private transient Map<Byte, StatusCodes> managerCache = null;

    public ManagerFactory() {
        managerCache = new HashMap<Byte, StatusCodes>();
    }

    /**
     * Synchronized so two threads cannot both create a manager for one key. A null result for an
     * unknown key is cached too, but a later lookup still reads null and runs the switch again.
     */
    public synchronized StatusCodes getManager(Context context, byte key) {

        StatusCodes manager = managerCache.get(key);
        if (manager == null) {
            switch (key) {
                case 1:
                    manager = new NetworkManager(context);
                    break;
                case 5:
                    manager = DBManager.getInstance(context.getApplicationContext());
                    break;
                case 0:
                    manager = AppCore.getInstance().getActivityStack();
                    break;
                default:
                    manager = null;
                    break;

            }
            managerCache.put(key, manager);
        }

        return manager;
    }
}
