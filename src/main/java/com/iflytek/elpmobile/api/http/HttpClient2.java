/*
 * Asynchronous HTTP GET and POST contract; results arrive through the HttpCallback2 typed by the
 * caller.
 */
package com.iflytek.elpmobile.api.http;

import java.util.Map;

import org.jetbrains.annotations.NotNull;

public interface HttpClient2 {

    <T> void get(@NotNull String url, Map<String, String> params, @NotNull Map<String, String> headers, HttpCallback2<T> callback);

    <T> void post(@NotNull String url, Map<String, String> params, @NotNull Map<String, String> headers, HttpCallback2<T> callback);

}
