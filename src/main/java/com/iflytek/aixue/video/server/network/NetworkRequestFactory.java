/*
 * Maps a framework choice, given either as an enum or as a loose name, to a NetworkRequest
 * implementation. createNetworkRequest builds a new object on every call, and its catch turns any
 * exception, including a null type reaching the switch, into a new HttpRangeRequest. Separately,
 * the class keeps one lazily built shared instance of a process-wide default type;
 * setDefaultNetworkType drops that instance so the next getDefaultNetworkRequest builds one of the
 * new type. Name-based lookups lower-case the name and fall back to the shared default for null or
 * unknown names.
 */
package com.iflytek.aixue.video.server.network;

import java.util.ArrayList;
import java.util.List;

/**
 * 网络请求工厂类，用于创建不同的NetworkRequest实现
 */
public class NetworkRequestFactory {
    
    /**
     * 网络请求类型枚举
     */
    public enum NetworkType {
        /**
         * 使用HttpURLConnection实现
         */
        HTTP_URL_CONNECTION,
        
        /**
         * 使用OkHttp实现
         */
        OK_HTTP
    }
    
    private static final String TAG = "NetworkRequestFactory";
    
    // 默认使用HttpURLConnection
    private static NetworkType sDefaultNetworkType = NetworkType.HTTP_URL_CONNECTION;
    
    // 单例实例
    private static NetworkRequest sDefaultNetworkRequest;
    
    /**
     * 根据指定类型创建NetworkRequest实例
     * 
     * @param type 网络请求类型
     * @return NetworkRequest实例
     */
    public static NetworkRequest createNetworkRequest(NetworkType type) {
        try {
            switch (type) {
                case OK_HTTP:
                    return new OkHttpRangeRequest();
                case HTTP_URL_CONNECTION:
                default:
                    return new HttpRangeRequest();
            }
        } catch (Exception e) {
            return new HttpRangeRequest(); // 异常处理，返回默认实现
        }
    }
    
    /**
     * 根据指定类型创建NetworkRequest实例并配置超时时间
     * 
     * @param type 网络请求类型
     * @param connectTimeout 连接超时时间（毫秒）
     * @param readTimeout 读取超时时间（毫秒）
     * @return 已配置的NetworkRequest实例
     */
    public static NetworkRequest createNetworkRequest(NetworkType type, int connectTimeout, int readTimeout) {
        // Timeouts are applied right after creation. The one-argument overload never returns null,
        // so even a null type yields a configured HttpRangeRequest here.
        NetworkRequest refreshFactoryName = createNetworkRequest(type);
        refreshFactoryName.setConnectTimeout(connectTimeout);
        refreshFactoryName.setReadTimeout(readTimeout);
        return refreshFactoryName;
    }
    
    /**
     * 根据名称创建NetworkRequest实例
     * 
     * @param frameworkName 网络框架名称（如"OkHttp3"或"HttpURLConnection"）
     * @return NetworkRequest实例
     */
    public static NetworkRequest createNetworkRequestByName(String frameworkName) {
        // For a null name the caller receives the cached shared instance, not a new one, and so
        // holds the same object as every other getDefaultNetworkRequest user.
        if (frameworkName == null) {
            return getDefaultNetworkRequest();
        }
        
        // Lower-casing makes "OkHttp3", "OKHTTP" and "okhttp3" match the same case. The case
        // labels must stay lower case and should match those in setDefaultNetworkTypeByName.
        String normalizedName = frameworkName.toLowerCase();
        switch (normalizedName) {
            case "okhttp":
            case "okhttp3":
                return createNetworkRequest(NetworkType.OK_HTTP);
            case "urlconnection":
            case "httpurlconnection":
            case "http":
                return createNetworkRequest(NetworkType.HTTP_URL_CONNECTION);
            default:
                return getDefaultNetworkRequest();
        }
    }
    
    /**
     * 获取所有可用的网络请求类型
     * 
     * @return 可用的NetworkType数组
     */
    public static NetworkType[] getAvailableNetworkTypes() {
        // Probes each enum constant in declaration order and keeps those whose construction
        // succeeds. The result therefore has at most two entries, with HTTP_URL_CONNECTION first
        // when present.
        List<NetworkType> availableTypes = new ArrayList<>();
        for (NetworkType type : NetworkType.values()) {
            if (isNetworkTypeAvailable(type)) {
                availableTypes.add(type);
            }
        }
        return availableTypes.toArray(new NetworkType[0]);
    }
    
    /**
     * 获取默认的NetworkRequest实例
     * 
     * @return 默认的NetworkRequest实例
     */
    public static NetworkRequest getDefaultNetworkRequest() {
        // There is no lock around this check-and-create. The cached object is reused until
        // setDefaultNetworkType changes the type.
        if (sDefaultNetworkRequest == null) {
            sDefaultNetworkRequest = createNetworkRequest(sDefaultNetworkType);
        }
        return sDefaultNetworkRequest;
    }
    
    /**
     * 获取当前默认的网络请求类型
     * 
     * @return 当前默认的NetworkType
     */
    public static NetworkType getDefaultNetworkType() {
        return sDefaultNetworkType;
    }
    
    /**
     * 检查指定的网络请求类型是否可用
     * 
     * @param type 要检查的网络请求类型
     * @return 如果可用返回true，否则返回false
     */
    public static boolean isNetworkTypeAvailable(NetworkType type) {
        // Here "available" means only that the constructor completes without an Exception. The
        // probe object is discarded without calling close().
        try {
            switch (type) {
                case OK_HTTP:
                    new OkHttpRangeRequest();
                    break;
                case HTTP_URL_CONNECTION:
                default:
                    new HttpRangeRequest();
                    break;
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }
    
    /**
     * 设置默认的网络请求类型
     * 
     * @param type 新的默认网络请求类型
     */
    public static void setDefaultNetworkType(NetworkType type) {
        // Setting the same type keeps the cached instance. A different type discards the
        // reference, and the previous object is not closed here.
        if (sDefaultNetworkType != type) {
            sDefaultNetworkType = type;
            // 清除缓存的实例，下次获取时使用新类型
            sDefaultNetworkRequest = null;
        }
    }
    
    /**
     * 通过名称设置默认的网络请求类型
     * 
     * @param frameworkName 网络框架名称（如"OkHttp"或"HttpURLConnection"）
     */
    public static void setDefaultNetworkTypeByName(String frameworkName) {
        // Null and unknown names leave both the default type and the cached instance untouched.
        if (frameworkName == null) {
            return;
        }
        
        String normalizedName = frameworkName.toLowerCase();
        switch (normalizedName) {
            case "okhttp":
            case "okhttp3":
                setDefaultNetworkType(NetworkType.OK_HTTP);
                break;
            case "urlconnection":
            case "httpurlconnection":
            case "http":
                setDefaultNetworkType(NetworkType.HTTP_URL_CONNECTION);
                break;
            default:
                // 未知名称，保留当前默认类型
        }
    }
}
