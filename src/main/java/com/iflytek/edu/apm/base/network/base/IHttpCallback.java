package com.iflytek.edu.apm.base.network.base;

/**
 * Callback of an SDK http request. The type argument tells HttpCallback what to convert the
 * response to, so subclasses must name it.
 *
 * @param <T> String, HttpBaseResult of String, or a type Gson builds from the response
 */
public abstract class IHttpCallback<T> implements IBaseCallback<T> {

    @Override
    public void onStart() {
    }

    @Override
    public void onFinish() {
    }
}
