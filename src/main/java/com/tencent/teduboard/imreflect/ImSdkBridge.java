/*
 * Wraps IM SDK conversation and message calls in reflection, covering both the older
 * TIMConversation API and the V2 message and conversation managers. Each method looks up the SDK
 * method through ImReflectUtil and invokes it on the given object. Asynchronous results arrive
 * through a java.lang.reflect.Proxy that implements the SDK callback interface and forwards each
 * call to a caller-supplied ImInvocationHandler. Exceptions are printed and swallowed, so getters
 * return null and sends do nothing on failure.
 */
package com.tencent.teduboard.imreflect;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * 通过反射调用 IM SDK 会话及消息相关的方法
 */
public class ImSdkBridge {


    /**
     * A null conversation makes invoke throw NullPointerException, which is caught, so nothing is
     * sent.
     */
    public static void sendConversationMessage(Object conversation, Object message, ImInvocationHandler imInvocationHandler) {
        try {
            Class valueCallBack = Class.forName("com.tencent.imsdk.TIMValueCallBack");
            Object object = Proxy.newProxyInstance(ImSdkBridge.class.getClassLoader(), new Class[]{valueCallBack}, imInvocationHandler);
            Method sendMessage = ImReflectUtil.getMethod("com.tencent.imsdk.TIMConversation", "sendMessage", Class.forName("com.tencent.imsdk.TIMMessage"), valueCallBack);
            if (null != sendMessage) {
                sendMessage.invoke(conversation, message, object);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static String getConversationPeer(Object conversation) {
        String result = null;
        try {
            Method getPeer = ImReflectUtil.getMethod("com.tencent.imsdk.TIMConversation", "getPeer");
            if (null != getPeer) {
                result = (String) getPeer.invoke(conversation);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Returns whatever getType yields, uncast, or null on failure.
     */
    public static Object getConversationType(Object conversation) {
        Object result = null;
        try {
            Method getType = ImReflectUtil.getMethod("com.tencent.imsdk.TIMConversation", "getType");
            if (null != getType) {
                result = getType.invoke(conversation);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }


    /**
     * Sends through the V2 message manager with null in the first string slot, userID in the
     * second, priority 0 and no offline push info; sendCallback2 receives the proxied
     * V2TIMSendCallback calls.
     */
    public static void sendMessageV2(Object message, String userID, String groupType, ImInvocationHandler sendCallback2) {
        try {
            Object manager = ImV2ManagerProvider.getMessageManager();
            Class sendCallBackClass = Class.forName("com.tencent.imsdk.v2.V2TIMSendCallback");
            Object sendCallBack = Proxy.newProxyInstance(ImSdkBridge.class.getClassLoader(), new Class[]{sendCallBackClass},
                    sendCallback2);

            Method sendMessage = ImReflectUtil.getMethod("com.tencent.imsdk.v2.V2TIMMessageManager", "sendMessage",
                    Class.forName("com.tencent.imsdk.v2.V2TIMMessage"),
                    String.class, String.class, int.class, boolean.class, Class.forName("com.tencent.imsdk.v2.V2TIMOfflinePushInfo"), sendCallBackClass);

            if (null != sendMessage) {
                // Case-insensitive: "AVChatRoom" lowercases to "avchatroom" and gives false, while
                // "Work" gives true; a null groupType throws NullPointerException here, caught
                // below, so nothing is sent.
                boolean openReceipt = !groupType.toLowerCase().equals("avchatroom");

                sendMessage.invoke(manager, message, null, userID, 0, openReceipt, null, sendCallBack);
            }
        } catch (Exception e) {
            e.printStackTrace();
            StringBuilder sb = new StringBuilder();
            sb.append("sendMessageV2 exception:").append(e);

        }
    }

    /**
     * The result reaches valueCallBack2 through a V2TIMValueCallback proxy rather than a return
     * value.
     */
    public static void getConversationV2(String userID, ImInvocationHandler valueCallBack2) {

        try {
            Method getConversationManager = ImReflectUtil.getMethod("com.tencent.imsdk.v2.V2TIMManager", "getConversationManager");
            Object conversationManager = getConversationManager.invoke(ImManagerBridge.getV2TimManager());

            Class valueCallBackClass = Class.forName("com.tencent.imsdk.v2.V2TIMValueCallback");
            Object valueCallBack = Proxy.newProxyInstance(ImSdkBridge.class.getClassLoader(), new Class[]{valueCallBackClass},
                    valueCallBack2);

            Method getConversation = ImReflectUtil.getMethod("com.tencent.imsdk.v2.V2TIMConversationManager", "getConversation", String.class, valueCallBackClass);
            if (null != conversationManager && null != getConversation) {
                // The ID always gets a group_ prefix, so userID "123" is requested as "group_123".
                getConversation.invoke(conversationManager, "group_" + userID, valueCallBack);
            }
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
            StringBuilder sb = new StringBuilder();
            sb.append("getConversationV2 exception:").append(e);

        }
    }

    /**
     * Returns the group type string, or null if the lookup or call fails.
     */
    public static String getGroupType(Object conversation) {
        String groupType = null;
        try {
            Method getGroupTypeDecl = ImReflectUtil.getMethod("com.tencent.imsdk.v2.V2TIMConversation", "getGroupType");
            if (null != getGroupTypeDecl) {
                groupType = (String) getGroupTypeDecl.invoke(conversation);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return groupType;
    }

}
