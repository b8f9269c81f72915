/*
 * Declares the operations sent on to components: global extra log info, a service connection
 * listener that can be set or removed, business info that may be null, a user id, and scene start
 * and stop.
 */
package com.iflytek.edu.apm.base;

import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 联通组件回调各组件的方法封装
 */
public interface IEDURemoteServiceProxy {


    void setGlobalExtendLogInfo(@NotNull Map<String, String> data);

    void setServiceConnectionListener(@NotNull IEDUServiceListener listener);

    void removeServiceConnectionListener();

    void setBusinessInfo(@Nullable Map<String, String> data);

    void setUserId(@NotNull String newUserId);

    void startScene(String s);

    void stopScene(String s);

}
