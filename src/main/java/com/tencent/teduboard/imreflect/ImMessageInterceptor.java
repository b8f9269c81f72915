/*
 * Intercepts proxied method calls and reacts only to onRecvNewMessage, passing its first argument,
 * if any, to handleNewMessage and returning false; every other method returns null without
 * invoking the real implementation.
 */
package com.tencent.teduboard.imreflect;

import leo.android.cglib.proxy.MethodInterceptor;
import leo.android.cglib.proxy.MethodProxy;

public class ImMessageInterceptor implements MethodInterceptor {

    @Override
    public Object intercept(Object obj, Object[] objects, MethodProxy methodProxy) throws Exception {
        StringBuilder sb = new StringBuilder();
        sb.append("V2TIMMethodInterceptor").append(" ").append("methodName:").append(methodProxy.getMethodName());

        if (methodProxy.getMethodName().equals("onRecvNewMessage")) {
            if (objects.length > 0) {
                handleNewMessage(objects[0]);
            }
            return false;

        }
        return null;
    }

    public void handleNewMessage(Object message) {
        throw null;
    }
}
