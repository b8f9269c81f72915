/*
 * Reaches the IM SDK's manager singletons and listener registration only through reflection, so
 * this class compiles without SDK classes on its path. initV2Flag probes which API generation is
 * present and stores the answer in useV2Api. The other methods find a getInstance or registration
 * method by class and method name through ImReflectUtil, then invoke it on the manager instance.
 * Failures are caught, printed and turned into a null result or no action, so callers must check
 * returned objects for null.
 */
package com.tencent.teduboard.imreflect;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * 通过反射调用 TIMManager / V2TIMManager 相关的方法
 */
public class ImManagerBridge {

    /**
     * Stays false until initV2Flag runs, so read it only after that call; none of the lookups in
     * this class consult it.
     */
    public static boolean useV2Api = false;

    /**
     * 检测 IM SDK 是否使用 V2 接口
     */
    public static void initV2Flag() {

        // If the older TIMManager class is absent, only the V2 API is assumed and the method
        // returns at once.
        try {
            Class timManager = Class.forName("com.tencent.imsdk.TIMManager");
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            useV2Api = true;
            return;
        }

        try {
            // With TIMManager present, the answer comes from a field named isV2Api on the
            // BaseManager singleton.
            Class baseManager = Class.forName("com.tencent.imsdk.manager.BaseManager");
            Method getBaseManager = baseManager.getMethod("getInstance");
            Object manager = getBaseManager.invoke(null);
            Field field = null;
            // Scans declared fields by name, making each visited field accessible so the match can
            // be read even when it is not public.
            for (Field f : baseManager.getDeclaredFields()) {
                f.setAccessible(true);
                if (f.getName().equals("isV2Api")) {
                    field = f;
                    break;
                }
            }
            // A missing field falls back to V2, the same default used by every failure path below.
            if (null == field) {
                useV2Api = true;
                return;
            }

            // This is the only path that can set useV2Api to false.
            useV2Api = (Boolean) field.get(manager);

            StringBuilder sb = new StringBuilder();
            sb.append("v2 common:").append(useV2Api);

            return;

        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            useV2Api = true;
            return;
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        // Reached only after a NoSuchMethodException, IllegalAccessException or
        // InvocationTargetException, because the success and ClassNotFoundException paths return
        // early.
        useV2Api = true;
    }

    /**
     * Any failure, including a null Method from the lookup, leaves the result null.
     */
    public static Object getTimManager() {
        Object object = null;
        try {
            Method getInstance = ImReflectUtil.getMethod("com.tencent.imsdk.TIMManager", "getInstance");
            object = getInstance.invoke(null);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return object;

    }


    public static Object getV2TimManager() {
        Object object = null;
        try {
            Method getInstance = ImReflectUtil.getMethod("com.tencent.imsdk.v2.V2TIMManager", "getInstance");
            object = getInstance.invoke(null);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return object;
    }


    /**
     * Registers an already built V2TIMAdvancedMsgListener object on the manager from
     * ImV2ManagerProvider and returns that same object on success; a null listener, manager or
     * method, or any caught exception, returns null.
     */
    public static Object addV2AdvancedMsgListener(Object listener) {
        Object l = null;
        try {
            Object manager = ImV2ManagerProvider.getMessageManager();
            Class listenerClass = Class.forName("com.tencent.imsdk.v2.V2TIMAdvancedMsgListener");
            Method addAdvanceListener = ImReflectUtil.getMethod("com.tencent.imsdk.v2.V2TIMMessageManager",
                    "addAdvancedMsgListener", listenerClass);

            if (null != listener && null != manager && null != addAdvanceListener && null != listenerClass) {
                addAdvanceListener.invoke(manager, listener);
                l = listener;
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            StringBuilder sb = new StringBuilder();
            sb.append("exception:").append(e);

        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }

        return l;
    }


    /**
     * Pass the object addV2AdvancedMsgListener returned; all exceptions are printed and ignored.
     */
    public static void removeV2AdvancedMsgListener(Object listener) {
        try {

            Object manager = ImV2ManagerProvider.getMessageManager();
            Class listenerClass = Class.forName("com.tencent.imsdk.v2.V2TIMAdvancedMsgListener");

            Method removeAdvancedMsgListener = ImReflectUtil.getMethod("com.tencent.imsdk.v2.V2TIMMessageManager", "removeAdvancedMsgListener", listenerClass);
            if (null != listenerClass && null != manager && null != removeAdvancedMsgListener && null != listener) {
                removeAdvancedMsgListener.invoke(manager, listener);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Pass the proxy returned by addMessageListener, not the ImInvocationHandler, since the proxy
     * is the object that was registered.
     */
    public static void removeMessageListener(Object listener) {
        try {
            Object timManager = getTimManager();
            Class listenerClass = Class.forName("com.tencent.imsdk.TIMMessageListener");

            Method removeMessageListener = ImReflectUtil.getMethod("com.tencent.imsdk.TIMManager", "removeMessageListener", listenerClass);
            if (null != listenerClass && null != timManager && null != removeMessageListener && null != listener) {
                removeMessageListener.invoke(timManager, listener);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * type must be the exact, case-sensitive name of a TIMConversationType constant; an unknown
     * name makes Enum.valueOf throw IllegalArgumentException, which is caught and yields null.
     */
    public static Object getConversation(Object timManager, String type, String userID) {
        Object object = null;
        try {
            Method getConversation = ImReflectUtil.getMethod("com.tencent.imsdk.TIMManager", "getConversation",
                    Class.forName("com.tencent.imsdk.TIMConversationType"), String.class);

            if (null != timManager && null != getConversation) {
                object = getConversation.invoke(timManager, Enum.valueOf((Class) Class.forName("com.tencent.imsdk.TIMConversationType"), type),
                        userID);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return object;
    }

    /**
     * Wraps the handler in a dynamic proxy implementing TIMMessageListener, so each listener
     * callback arrives at imInvocationHandler, registers that proxy on TIMManager, and returns it,
     * or null on failure.
     */
    public static Object addMessageListener(ImInvocationHandler imInvocationHandler) {
        Object iTimMessageListener = null;
        try {
            Object manager = getTimManager();
            Class listenerClass = Class.forName("com.tencent.imsdk.TIMMessageListener");
            // The proxy uses this class's loader; if TIMMessageListener is not visible to it,
            // Proxy throws IllegalArgumentException, caught below.
            Object object = Proxy.newProxyInstance(ImManagerBridge.class.getClassLoader(), new Class[]{listenerClass},
                    imInvocationHandler);
            Method addMessageListener = ImReflectUtil.getMethod("com.tencent.imsdk.TIMManager", "addMessageListener", listenerClass);

            if (null != listenerClass && null != manager && null != addMessageListener && null != object) {

                addMessageListener.invoke(manager, object);
                iTimMessageListener = object;
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }

        return iTimMessageListener;

    }


}
