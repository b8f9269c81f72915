package com.tencent.teduboard.imreflect;

import java.lang.reflect.Method;

/**
 * Hands out the IM SDK's V2 message manager.
 */
public class ImV2ManagerProvider {

    /**
     * V2TIMManager.getMessageManager(), or null when the SDK is not there or the call fails.
     */
    public static Object getMessageManager() {
        Object manager = ImManagerBridge.getV2TimManager();
        Method getMessageManager = ImReflectUtil.getMethod("com.tencent.imsdk.v2.V2TIMManager", "getMessageManager");
        if (manager == null || getMessageManager == null) {
            return null;
        }
        try {
            return getMessageManager.invoke(manager);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
