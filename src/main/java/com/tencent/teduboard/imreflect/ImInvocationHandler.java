package com.tencent.teduboard.imreflect;

import java.lang.reflect.InvocationHandler;

/**
 * Receives the calls the IM SDK makes on a callback or listener proxy.
 */
public interface ImInvocationHandler extends InvocationHandler {
}
