/*
 * Holds the monitoring record of one HTTP call: a timestamp per call event, a duration per stage,
 * and the URL and server trace id. Callers fill the two maps through the getters, which hand out
 * the live maps, so the maps have no setters.
 */
package com.iflytek.elpmobile.network.stetho.data;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 一次网络请求的监控数据：各事件的时间点和各阶段耗时
 */
public class NetworkTraceBean {

    /**
     * These are the keys of networkEventsMap, one per call event, with a start and end pair around
     * each stage.
     */
    public static final String CALL_START = "callStart";
    public static final String CALL_END = "callEnd";
    public static final String DNS_START = "dnsStart";
    public static final String DNS_END = "dnsEnd";
    public static final String CONNECT_START = "connectStart";
    public static final String CONNECT_END = "connectEnd";
    public static final String SECURE_CONNECT_START = "secureConnectStart";
    public static final String SECURE_CONNECT_END = "secureConnectEnd";
    public static final String REQUEST_HEADERS_START = "requestHeadersStart";
    public static final String REQUEST_HEADERS_END = "requestHeadersEnd";
    public static final String REQUEST_BODY_START = "requestBodyStart";
    public static final String REQUEST_BODY_END = "requestBodyEnd";
    public static final String RESPONSE_HEADERS_START = "responseHeadersStart";
    public static final String RESPONSE_HEADERS_END = "responseHeadersEnd";
    public static final String RESPONSE_BODY_START = "responseBodyStart";
    public static final String RESPONSE_BODY_END = "responseBodyEnd";

    /**
     * These are the keys of traceItemList, one per measured stage plus the overall total.
     */
    public static final String TRACE_NAME_TOTAL = "Total Time";
    public static final String TRACE_NAME_DNS = "DNS";
    public static final String TRACE_NAME_SECURE_CONNECT = "Secure Connect";
    public static final String TRACE_NAME_CONNECT = "Connect";
    public static final String TRACE_NAME_REQUEST_HEADERS = "Request Headers";
    public static final String TRACE_NAME_REQUEST_BODY = "Request Body";
    public static final String TRACE_NAME_RESPONSE_HEADERS = "Response Headers";
    public static final String TRACE_NAME_RESPONSE_BODY = "Response Body";

    /** 服务端返回的追踪 id 的响应头 */
    public static final String TRACE_RESPONSE_ID = "traceid";

    private String id;
    private long time;
    private String url;
    private String traceId;
    /**
     * Maps event name to time. A HashMap has no defined iteration order, and a repeated event
     * overwrites the earlier value.
     */
    private final Map<String, Long> networkEventsMap = new HashMap<>();
    /**
     * Maps stage name to duration. A LinkedHashMap iterates in the order stages were first put,
     * and putting a stage again keeps its place.
     */
    private final Map<String, Long> traceItemList = new LinkedHashMap<>();

    public void setId(String id) {
        this.id = id;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTraceId() {
        return traceId;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    public Map<String, Long> getNetworkEventsMap() {
        return networkEventsMap;
    }

    public Map<String, Long> getTraceItemList() {
        return traceItemList;
    }
}
