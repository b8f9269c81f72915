package com.tencent.teduboard.imreflect;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Looks up the IM SDK's public methods by class and method name, so the SDK is only needed at run
 * time. Found methods are cached.
 */
public class ImReflectUtil {

    private static final Map<String, Method> METHODS = new ConcurrentHashMap<>();

    /**
     * Returns null when the class or the method is not there.
     */
    public static Method getMethod(String className, String methodName, Class<?>... parameterTypes) {
        String key = className + "#" + methodName + Arrays.toString(parameterTypes);
        Method method = METHODS.get(key);
        if (method != null) {
            return method;
        }
        try {
            method = Class.forName(className).getMethod(methodName, parameterTypes);
        } catch (ClassNotFoundException | NoSuchMethodException | SecurityException e) {
            return null;
        }
        METHODS.put(key, method);
        return method;
    }
}
