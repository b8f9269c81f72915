/*
 * Turns a successful JSON response into an object of the subclass's type argument and hands it to
 * onResult on the main thread through CommonCallback.mainHandler; any exception on that path is
 * posted to onFailed with code -4002 instead.
 */
package com.iflytek.elpmobile.network.service;

import com.iflytek.elpmobile.network.http.ResponseHandler;
import com.iflytek.elpmobile.network.okhttp.CommonCallback;
import com.iflytek.elpmobile.network.utils.ConvertUtils;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * 简单回调: 直接返回实体类
 *
 * @param <T>
 */
public abstract class SimpleCallback<T> implements ResponseHandler.CommonHandler {

    protected static <T> Type[] types(final SimpleCallback<T> obj) {
        // Reads the type argument from the direct superclass of the runtime class, so an anonymous
        // new SimpleCallback<User>(){} yields User; a class whose direct superclass is not
        // parameterized gets null.
        final Type clazz = obj.getClass().getGenericSuperclass();
        if (clazz instanceof ParameterizedType) {
            return ((ParameterizedType) clazz).getActualTypeArguments();
        }
        return null;
    }

    protected Type[] getTypeArguments() {
        return types(this);
    }


    @Override
    public void onSuccess(String jsonStr) {
        try {
            Type[] types = getTypeArguments();
            if (types != null && types.length > 0) {
                final T res = (T) ConvertUtils.fromJson(jsonStr, types[0]);
                CommonCallback.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        onResult(res);
                    }
                });
            } else {
                throw new Exception("泛型类型获取失败，请传入实体类泛型");
            }
        } catch (final Exception e) {
            CommonCallback.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    onFailed(-4002, e.getMessage());
                }
            });
        }
    }

    public abstract void onResult(T result);
}
