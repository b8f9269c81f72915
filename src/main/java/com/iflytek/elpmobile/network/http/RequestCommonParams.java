/*
 * Process-wide static registry of network settings. It holds common headers, OkHttp network and
 * shared interceptors, response interceptors, and request-parameter interceptors kept both as a
 * global list and per client key. It also holds an EventListener factory and a shared header
 * interceptor. Other classes read it; HttpUtils.wrapperParams, for example, picks the per-client
 * interceptor or runs the whole global list. The getters return the live collections, not copies,
 * so changes made through them are seen by every reader.
 */
package com.iflytek.elpmobile.network.http;

import com.iflytek.elpmobile.network.interceptor.HeaderParamsInterceptor;
import com.iflytek.elpmobile.network.interceptor.RequestParamsInterceptor;
import com.iflytek.elpmobile.network.interceptor.ResponseInterceptor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.EventListener;
import okhttp3.Interceptor;

public class RequestCommonParams {

    /**
     * Filled by addNetworkInterceptor and read back through getNetworkInterceptorList. No method
     * here removes its entries.
     */
    private static final List<Interceptor> sInterceptorList = new ArrayList<>();
    private static final Map<String, String> sNamesAndValues = new HashMap<>();
    private static final List<ResponseInterceptor> sResponseInterceptorList = new ArrayList<>();
    private static final List<RequestParamsInterceptor> sRequestParamsInterceptorList = new ArrayList<>();
    private static final List<Interceptor> sShareInterceptorList = new ArrayList<>();
    /**
     * Keyed by the client key turned into a string, so addRequestParamsInterceptor(5, x) stores
     * under "5". A later call with the same key replaces the earlier interceptor.
     */
    private static final Map<String, RequestParamsInterceptor> sRequestParamsInterceptorMap = new HashMap<>();

    private static EventListener.Factory sFactory;

    private static HeaderParamsInterceptor sHeaderParamsInterceptor;

    public static void addHeader(String name, String value) {
        // A repeated name overwrites the earlier value.
        sNamesAndValues.put(name, value);
    }

    public static void addNetworkInterceptor(Interceptor interceptor) {
        sInterceptorList.add(interceptor);
    }
    /**
     * Has no null or duplicate check, unlike addResponseInterceptor, so an interceptor added twice
     * runs twice in HttpUtils.wrapperParams.
     */
    public static void addRequestParamsInterceptor(RequestParamsInterceptor requestParamsInterceptor) {
        sRequestParamsInterceptorList.add(requestParamsInterceptor);
    }

    public static void addRequestParamsInterceptor(int clientKey, RequestParamsInterceptor requestParamsInterceptor) {
        // A null interceptor is ignored, so it cannot be used to clear an existing entry for that
        // key.
        if (requestParamsInterceptor != null)
            sRequestParamsInterceptorMap.put("" + clientKey, requestParamsInterceptor);
    }

    public static void addResponseInterceptor(ResponseInterceptor resultInterceptor) {
        // Entries equal to one already present are skipped, so each response interceptor appears
        // in the list once.
        if (!sResponseInterceptorList.contains(resultInterceptor))
            sResponseInterceptorList.add(resultInterceptor);
    }

    public static void addShareInterceptorList(Interceptor interceptor) {
        if(interceptor != null) sShareInterceptorList.add(interceptor);
    }

    public static EventListener.Factory getFactory() {
        return sFactory;
    }

    public static Map<String, String> getNamesAndValues() {
        return sNamesAndValues;
    }

    public static List<Interceptor> getNetworkInterceptorList() {
        return sInterceptorList;
    }

    public static RequestParamsInterceptor getRequestParamsInterceptor(int clientKey) {
        return sRequestParamsInterceptorMap.get("" + clientKey);
    }

    public static List<RequestParamsInterceptor> getRequestParamsInterceptorList() {
        return sRequestParamsInterceptorList;
    }

    public static List<ResponseInterceptor> getResultInterceptorList() {
        return sResponseInterceptorList;
    }

    public static HeaderParamsInterceptor getShareHeaderParamsInterceptor() {
        return sHeaderParamsInterceptor;
    }

    public static List<Interceptor> getShareInterceptorList() {
        return sShareInterceptorList;
    }

    /**
     * Removes only the first matching entry from the global list. Per-client interceptors in the
     * map have no removal method.
     */
    public static void removeParamsInterceptor(RequestParamsInterceptor interceptor) {
        sRequestParamsInterceptorList.remove(interceptor);
    }

    public static void removeResponseInterceptor(ResponseInterceptor responseInterceptor) {
        sResponseInterceptorList.remove(responseInterceptor);
    }

    public static void setFactory(EventListener.Factory factory) {
        sFactory = factory;
    }

    public static void setShareHeaderParamsInterceptor(HeaderParamsInterceptor shareHeaderParamsInterceptor) {
        sHeaderParamsInterceptor = shareHeaderParamsInterceptor;
    }
}
