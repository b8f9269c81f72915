/*
 * Holds one process-wide set of request settings, created lazily by getInstance, and turns it into
 * ready request objects. createConfiguredNetworkRequest asks NetworkRequestFactory for a new
 * instance of the stored networkType, then applyTo copies the connect and read timeouts onto it.
 * Within this class the other settings are only stored, read back through getters, exported and
 * reloaded. Header maps are handed out as copies built from defaultHeaders, so callers can edit
 * the result without touching the shared defaults. exportToMap and loadFromMap round-trip the
 * scalar settings, and resetToDefaults restores the state the constructor builds.
 */
package com.iflytek.aixue.video.server.network;

import java.util.HashMap;
import java.util.Map;

/**
 * 网络配置类
 * 用于统一配置网络请求参数和管理网络框架选择
 */
public class NetworkConfig {
    private static final String TAG = "NetworkConfig";
    
    // 默认配置值
    private static final int DEFAULT_CONNECT_TIMEOUT = 10000; // 10秒
    private static final int DEFAULT_READ_TIMEOUT = 10000; // 10秒
    private static final int DEFAULT_WRITE_TIMEOUT = 10000; // 10秒
    /**
     * Only stored and exported; nothing in this class counts attempts against it.
     */
    private static final int DEFAULT_RETRY_COUNT = 3; // 重试3次
    private static final boolean DEFAULT_FOLLOW_REDIRECTS = true; // 跟随重定向
    private static final boolean DEFAULT_USE_CACHE = true; // 使用缓存
    
    // 单例实例
    private static NetworkConfig sInstance;
    
    // 配置参数
    private NetworkRequestFactory.NetworkType networkType;
    /**
     * Only connectTimeout and readTimeout are passed on to a request by applyTo. writeTimeout,
     * retryCount and the three flags stay here for callers that read them through the getters or
     * exportToMap.
     */
    private int connectTimeout;
    private int readTimeout;
    private int writeTimeout;
    private int retryCount;
    private boolean retryOnFailure;
    private boolean followRedirects;
    private boolean useCache;
    /**
     * Final and created once, so every copy handed out starts from this same map. Header names are
     * case-sensitive keys here, so "user-agent" and "User-Agent" would be two separate entries.
     */
    private final Map<String, String> defaultHeaders;
    
    /**
     * 私有构造函数，使用默认配置初始化
     */
    private NetworkConfig() {
        // Same values as resetToDefaults. A change to one default has to be made in both places,
        // or a reset would no longer equal a fresh instance.
        this.networkType = NetworkRequestFactory.NetworkType.HTTP_URL_CONNECTION;
        this.connectTimeout = DEFAULT_CONNECT_TIMEOUT;
        this.readTimeout = DEFAULT_READ_TIMEOUT;
        this.writeTimeout = DEFAULT_WRITE_TIMEOUT;
        this.retryCount = DEFAULT_RETRY_COUNT;
        this.retryOnFailure = true;
        this.followRedirects = DEFAULT_FOLLOW_REDIRECTS;
        this.useCache = DEFAULT_USE_CACHE;
        // The map must exist before initDefaultHeaders fills it.
        this.defaultHeaders = new HashMap<>();
        
        // 初始化默认请求头
        initDefaultHeaders();
    }
    
    /**
     * 获取NetworkConfig单例实例
     * 
     * @return NetworkConfig实例
     */
    public static synchronized NetworkConfig getInstance() {
        // Creation runs under the class lock, so concurrent first calls still build a single
        // instance. The setters below take no lock.
        if (sInstance == null) {
            sInstance = new NetworkConfig();
        }
        return sInstance;
    }
    
    /**
     * 初始化默认请求头
     */
    private void initDefaultHeaders() {
        // 仿浏览器User-Agent
        defaultHeaders.put("User-Agent", 
            "Mozilla/5.0 (Linux; Android 10; Mobile) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/91.0.4472.120 Mobile Safari/537.36");
        // 接受所有内容类型
        defaultHeaders.put("Accept", "*/*");
        // 接受编码
        defaultHeaders.put("Accept-Encoding", "identity");
        // 接受语言
        defaultHeaders.put("Accept-Language", "en-US,en;q=0.9");
        // 连接保持
        defaultHeaders.put("Connection", "keep-alive");
        // 禁用缓存
        defaultHeaders.put("Cache-Control", "no-cache");
        defaultHeaders.put("Pragma", "no-cache");
        defaultHeaders.put("X-Requested-With", "XMLHttpRequest");
    }
    
    /**
     * 添加默认请求头
     * 
     * @param key 请求头名称
     * @param value 请求头值
     */
    public void addDefaultHeader(String key, String value) {
        // Replaces an entry only when the key matches exactly. For example, adding "user-agent"
        // leaves the built-in "User-Agent" in place, and both then go into every copied header
        // map.
        defaultHeaders.put(key, value);
    }
    
    /**
     * 应用配置到NetworkRequest实例
     * 
     * @param networkRequest 要应用配置的NetworkRequest实例
     */
    public void applyTo(NetworkRequest networkRequest) {
        // A null request is ignored, with no error.
        if (networkRequest != null) {
            // 设置超时时间
            networkRequest.setConnectTimeout(connectTimeout);
            networkRequest.setReadTimeout(readTimeout);
        }
    }
    
    /**
     * 创建并返回配置好的NetworkRequest实例
     * 
     * @return 配置好的NetworkRequest实例
     */
    public NetworkRequest createConfiguredNetworkRequest() {
        // The factory builds a new object on each call, so each caller gets its own request
        // carrying the current timeouts. A later setter call does not reach requests already
        // created. If networkType was set to null, the factory's switch throws, its catch returns
        // a new HttpRangeRequest, and that object is configured here instead.
        NetworkRequest refreshFactoryName = NetworkRequestFactory.createNetworkRequest(networkType);
        applyTo(refreshFactoryName);
        return refreshFactoryName;
    }
    
    /**
     * 导出配置为Map
     * 
     * @return 包含所有配置的Map
     */
    public Map<String, Object> exportToMap() {
        // Values keep their Java types: a String for the type name, and Integer or Boolean for the
        // rest. loadFromMap reads each one through String.valueOf, so it accepts either these
        // objects or their string forms.
        Map<String, Object> config = new HashMap<>();
        config.put("networkType", networkType.name());
        config.put("connectTimeout", connectTimeout);
        config.put("readTimeout", readTimeout);
        config.put("writeTimeout", writeTimeout);
        config.put("retryCount", retryCount);
        config.put("retryOnFailure", retryOnFailure);
        config.put("followRedirects", followRedirects);
        config.put("useCache", useCache);
        // This is a copy, so edits to the exported map don't reach the live headers. loadFromMap
        // does not read this key back.
        config.put("defaultHeaders", new HashMap<>(defaultHeaders));
        return config;
    }
    
    /**
     * 获取连接超时时间
     * 
     * @return 连接超时时间（毫秒）
     */
    public int getConnectTimeout() {
        return connectTimeout;
    }
    
    /**
     * 获取默认请求头
     * 
     * @return 默认请求头Map
     */
    public Map<String, String> getDefaultHeaders() {
        // Putting into the returned copy has no effect on later requests. To change them, use
        // addDefaultHeader or setDefaultHeaders.
        return new HashMap<>(defaultHeaders);
    }
    
    /**
     * 获取用于HEAD请求的请求头
     * 
     * @return HEAD请求用的请求头Map
     */
    public Map<String, String> getHeadersForHeadRequest() {
        // Starts from the current defaults and forces the two no-cache headers. They are therefore
        // present even after removeDefaultHeader or setDefaultHeaders dropped them, and every
        // other default header is kept.
        Map<String, String> headers = new HashMap<>(defaultHeaders);
        headers.put("Cache-Control", "no-cache");
        headers.put("Pragma", "no-cache");
        return headers;
    }
    
    /**
     * 获取用于Range请求的请求头
     * 
     * @return Range请求用的请求头Map
     */
    public Map<String, String> getHeadersForRangeRequest() {
        // Same construction as getHeadersForHeadRequest: the current defaults plus the forced
        // no-cache pair, returned as a fresh copy.
        Map<String, String> headers = new HashMap<>(defaultHeaders);
        headers.put("Cache-Control", "no-cache");
        headers.put("Pragma", "no-cache");
        return headers;
    }
    
    /**
     * 获取当前配置的网络类型
     * 
     * @return 网络类型
     */
    public NetworkRequestFactory.NetworkType getNetworkType() {
        return networkType;
    }
    
    /**
     * 获取读取超时时间
     * 
     * @return 读取超时时间（毫秒）
     */
    public int getReadTimeout() {
        return readTimeout;
    }
    
    /**
     * 获取重试次数
     * 
     * @return 重试次数
     */
    public int getRetryCount() {
        return retryCount;
    }
    
    /**
     * 获取写入超时时间
     * 
     * @return 写入超时时间（毫秒）
     */
    public int getWriteTimeout() {
        return writeTimeout;
    }
    
    /**
     * 检查是否跟随重定向
     * 
     * @return 是否跟随重定向
     */
    public boolean isFollowRedirects() {
        return followRedirects;
    }
    
    /**
     * 检查失败时是否重试
     * 
     * @return 失败时是否重试
     */
    public boolean isRetryOnFailure() {
        return retryOnFailure;
    }
    
    /**
     * 检查是否使用缓存
     * 
     * @return 是否使用缓存
     */
    public boolean isUseCache() {
        return useCache;
    }
    
    /**
     * 从Map加载配置
     * 
     * @param config 包含配置的Map
     */
    public void loadFromMap(Map<String, Object> config) {
        // A null map changes nothing, and absent keys keep their current values.
        if (config == null) return;
        
        // All keys share this one try and are checked in this order, so a value that fails to
        // parse stops the load at that point. For example, {connectTimeout: "abc", readTimeout:
        // 5000} leaves both timeouts unchanged, while a bad retryCount still keeps the timeouts
        // already set above it.
        try {
            if (config.containsKey("networkType")) {
                String typeName = String.valueOf(config.get("networkType"));
                try {
                    // Upper-casing lets "ok_http" select OK_HTTP. A name such as "okhttp" throws
                    // here and is absorbed by the inner catch, so the later keys are still loaded.
                    this.networkType = NetworkRequestFactory.NetworkType.valueOf(typeName.toUpperCase());
                } catch (IllegalArgumentException e) {
                    // 无效的网络类型，保留当前值
                }
            }
            if (config.containsKey("connectTimeout")) {
                // A null value becomes the text "null", fails parseInt and ends the load at this
                // key. There is no range check, so 0 or negative numbers are stored as given.
                this.connectTimeout = Integer.parseInt(String.valueOf(config.get("connectTimeout")));
            }
            if (config.containsKey("readTimeout")) {
                this.readTimeout = Integer.parseInt(String.valueOf(config.get("readTimeout")));
            }
            if (config.containsKey("writeTimeout")) {
                this.writeTimeout = Integer.parseInt(String.valueOf(config.get("writeTimeout")));
            }
            if (config.containsKey("retryCount")) {
                this.retryCount = Integer.parseInt(String.valueOf(config.get("retryCount")));
            }
            if (config.containsKey("retryOnFailure")) {
                // Boolean.parseBoolean never throws. Only "true", in any letter case, gives true,
                // so "yes", "1" or a null value set the flag to false.
                this.retryOnFailure = Boolean.parseBoolean(String.valueOf(config.get("retryOnFailure")));
            }
            if (config.containsKey("followRedirects")) {
                this.followRedirects = Boolean.parseBoolean(String.valueOf(config.get("followRedirects")));
            }
            if (config.containsKey("useCache")) {
                this.useCache = Boolean.parseBoolean(String.valueOf(config.get("useCache")));
            }
        } catch (Exception e) {
            // 加载出错时停止，已加载的配置保留
        }
    }
    
    /**
     * 移除默认请求头
     * 
     * @param key 要移除的请求头名称
     */
    public void removeDefaultHeader(String key) {
        // Removing a key that is not present does nothing. The HEAD and Range header copies put
        // the no-cache pair back regardless.
        defaultHeaders.remove(key);
    }
    
    /**
     * 重置所有配置为默认值
     */
    public void resetToDefaults() {
        this.networkType = NetworkRequestFactory.NetworkType.HTTP_URL_CONNECTION;
        this.connectTimeout = DEFAULT_CONNECT_TIMEOUT;
        this.readTimeout = DEFAULT_READ_TIMEOUT;
        this.writeTimeout = DEFAULT_WRITE_TIMEOUT;
        this.retryCount = DEFAULT_RETRY_COUNT;
        this.retryOnFailure = true;
        this.followRedirects = DEFAULT_FOLLOW_REDIRECTS;
        this.useCache = DEFAULT_USE_CACHE;
        // Clearing first drops headers that callers added, before the built-in set is written
        // again.
        this.defaultHeaders.clear();
        initDefaultHeaders();
    }
    
    /**
     * 设置连接超时时间
     * 
     * @param connectTimeout 连接超时时间（毫秒）
     */
    public void setConnectTimeout(int connectTimeout) {
        // No range check. The value reaches requests only through applyTo, so requests built
        // earlier keep their old timeout.
        this.connectTimeout = connectTimeout;
    }
    
    /**
     * 设置默认请求头
     * 
     * @param headers 自定义请求头Map，会替换所有默认请求头
     */
    public void setDefaultHeaders(Map<String, String> headers) {
        // Replaces rather than merges: every built-in header is gone afterwards. A null map leaves
        // no default headers at all until resetToDefaults.
        this.defaultHeaders.clear();
        if (headers != null) {
            this.defaultHeaders.putAll(headers);
        }
    }
    
    /**
     * 设置是否跟随重定向
     * 
     * @param followRedirects 是否跟随重定向
     */
    public void setFollowRedirects(boolean followRedirects) {
        this.followRedirects = followRedirects;
    }
    
    /**
     * 设置网络类型
     * 
     * @param networkType 网络类型
     */
    public void setNetworkType(NetworkRequestFactory.NetworkType networkType) {
        this.networkType = networkType;
    }
    
    /**
     * 设置读取超时时间
     * 
     * @param readTimeout 读取超时时间（毫秒）
     */
    public void setReadTimeout(int readTimeout) {
        this.readTimeout = readTimeout;
    }
    
    /**
     * 设置重试次数
     * 
     * @param retryCount 重试次数
     */
    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }
    
    /**
     * 设置失败时是否重试
     * 
     * @param retryOnFailure 失败时是否重试
     */
    public void setRetryOnFailure(boolean retryOnFailure) {
        this.retryOnFailure = retryOnFailure;
    }
    
    /**
     * 设置是否使用缓存
     * 
     * @param useCache 是否使用缓存
     */
    public void setUseCache(boolean useCache) {
        this.useCache = useCache;
    }
    
    /**
     * 设置写入超时时间
     * 
     * @param writeTimeout 写入超时时间（毫秒）
     */
    public void setWriteTimeout(int writeTimeout) {
        this.writeTimeout = writeTimeout;
    }
    
    /**
     * 获取配置摘要
     * 
     * @return 配置摘要字符串
     */
    @Override
    public String toString() {
        return "NetworkConfig{" +
                "networkType=" + networkType +
                ", connectTimeout=" + connectTimeout +
                ", readTimeout=" + readTimeout +
                ", writeTimeout=" + writeTimeout +
                ", retryCount=" + retryCount +
                ", retryOnFailure=" + retryOnFailure +
                ", followRedirects=" + followRedirects +
                ", useCache=" + useCache +
                ", defaultHeaders=" + defaultHeaders +
                '}';
    }
}
