/*
 * Base callback that lets the engine deliver the raw response string to an inner delegate. The
 * delegate converts the string to U, checks it with isSuccess, and dispatches success or error
 * through CallbackDispatcher. The converter is the one set on this callback or, if none is set,
 * one the engine supplies from its config. Subclasses record failure details by calling setErrMsg
 * and setErrorCode inside isSuccess.
 */
package com.iflytek.elpmobile.simple.network.callback;

import android.util.Log;

import com.iflytek.elpmobile.simple.network.utils.CallbackDispatcher;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class SimpleHttpCallback<U> implements ISimpleHttpCallback<U> {

    // Receives the raw response string, converts it and forwards the outcome to this callback
    private final ISimpleHttpCallback<String> delegate = new ISimpleHttpCallback<String>() {

        @Override
        public void onSuccess(String s) {
            U u;
            try {
                u = responseConvert(s, getTypeArguments());
            } catch (Exception e) {
                e.printStackTrace();
                String errorMessage = Log.getStackTraceString(e);
                // Any conversion failure becomes an error with code 8021 and the stack trace as
                // its message, and the return keeps isSuccess from running.
                CallbackDispatcher.postError(SimpleHttpCallback.this, "SimpleHTTP", 8021, errorMessage);
                return;
            }

            if (isSuccess(u)) {
                CallbackDispatcher.postSuccess(SimpleHttpCallback.this, u);
            } else {
                // errorCode and errMsg hold whatever isSuccess set; if it set nothing, they are 0
                // and null.
                CallbackDispatcher.postError(SimpleHttpCallback.this, "SimpleHTTP", errorCode, errMsg);
            }
        }

        @Override
        public void onError(int errorCode, String errorMessage) {
            CallbackDispatcher.postError(SimpleHttpCallback.this, "SimpleHTTP", errorCode, errorMessage);
        }
    };

    protected final Type[] typeArguments;
    private ISimpleResponseConverter<U> iSimpleResponseConverter;
    private String errMsg;
    private int errorCode;

    public SimpleHttpCallback() {
        // typeArguments is still null at this point, so getTypeArguments performs the reflection
        // lookup and its result is cached in the final field.
        typeArguments = getTypeArguments();
    }

    public SimpleHttpCallback(ISimpleResponseConverter<U> iSimpleResponseConverter) {
        this.iSimpleResponseConverter = iSimpleResponseConverter;
        this.typeArguments = getTypeArguments();
    }

    public final ISimpleHttpCallback<String> getDelegate() {
        return delegate;
    }

    public ISimpleResponseConverter<U> getSimpleResponseConverter() {
        return iSimpleResponseConverter;
    }

    protected Type[] getTypeArguments() {
        if (typeArguments != null) {
            return typeArguments;
        }

        // Only the direct superclass is inspected. For a class extending HttpCallback<Bar> the
        // array is [Bar], not the ResponseResult type, and a raw subclass gets null.
        Type superclass = getClass().getGenericSuperclass();

        if (superclass instanceof ParameterizedType) {
            return ((ParameterizedType) superclass).getActualTypeArguments();
        }

        return null;
    }

    protected U responseConvert(String response, Type[] typeArguments) throws Exception {
        return iSimpleResponseConverter.responseConvert(response, typeArguments);
    }

    protected abstract boolean isSuccess(U u);

    protected void setErrMsg(String value) {
        this.errMsg = value;
    }

    protected void setErrorCode(int value) {
        this.errorCode = value;
    }

    public void setSimpleResponseConverter(ISimpleResponseConverter iSimpleResponseConverter) {
        this.iSimpleResponseConverter = iSimpleResponseConverter;
    }

    public interface ISimpleResponseConverter<C> {

        C responseConvert(String s, Type[] typeArguments);
    }
}
