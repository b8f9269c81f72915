/*
 * Network capture collector. It opens URLConnections for a URL with or without a proxy. It also
 * takes an existing OkHttpClient and returns one to use in its place.
 */
package com.iflytek.edu.apm.base;

import java.io.IOException;
import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;

import okhttp3.OkHttpClient;

import org.jetbrains.annotations.NotNull;

/**
 * APM-网络抓取切面
 *
 */
public interface IEDUNetworkWrapper extends IEDUDataCollector {

    URLConnection openConnection(@NotNull URL url, Proxy proxy) throws IOException;

    URLConnection openConnection(@NotNull URL url) throws IOException;

    OkHttpClient warpOkhttpClientBuild(OkHttpClient originClient);
}
