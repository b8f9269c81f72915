package com.iflytek.elpmobile.network.stetho.data;

/**
 * 一次网络请求的反馈信息（按请求 id 缓存在 NetworkTraceManager 中）
 */
public class NetworkFeedBean {
}
