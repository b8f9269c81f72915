/*
 * Adds three things to the network library's request parameters: constructors that pass straight
 * through, a key check across the three inherited parameter maps, and tag accessors that delegate
 * to getParamsTag and setParamsTag.
 */
package com.iflytek.app.zxcorelib.network;

import java.util.Map;

/**
 * 请求参数，与 com.iflytek.elpmobile.network.http.RequestParams 同一类型
 */
public class RequestParams extends com.iflytek.elpmobile.network.http.RequestParams {

    public RequestParams() {
        super();
    }

    public RequestParams(Map<String, String> source) {
        super(source);
    }

    public boolean has(String key) {
        // True if the key is held as a URL parameter, an object parameter or a file parameter.
        return urlParams.containsKey(key) || urlParamsWithObjects.containsKey(key) || fileParams.containsKey(key);
    }

    public Object getTag() {
        return getParamsTag();
    }

    public void setTag(Object tag) {
        setParamsTag(tag);
    }
}
