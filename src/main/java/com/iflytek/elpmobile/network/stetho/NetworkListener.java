/*
 * Records timestamps of each OkHttp call's lifecycle events, and when the call ends or fails turns
 * them into per-phase durations that are printed and handed to an optional OnPrintTraceListener.
 * callStart gives the call a number from a static counter and maps the call's hash code to it in
 * NetworkTraceManager. Every later event looks that number up by hash code and stores
 * SystemClock.elapsedRealtime under the event's name in the call's NetworkTraceBean. callEnd and
 * callFailed compute the durations, then pass them to TraceReporter for printing and dispatch.
 */
package com.iflytek.elpmobile.network.stetho;

import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.iflytek.elpmobile.network.stetho.data.NetworkTraceBean;
import com.iflytek.elpmobile.network.stetho.data.NetworkTraceManager;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.Call;
import okhttp3.EventListener;
import okhttp3.Handshake;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 跟踪网络状态
 * 监听 http 状态
 */

public class NetworkListener extends EventListener {
    /**
     * Null unless set through the factory or the setter; TraceReporter.dispatchTrace skips the
     * callback when it is null.
     */
    private OnPrintTraceListener onPrintTraceListener;

    /**
     * Each call gets its own listener instance, so no per-call state lives in this object; the
     * call-to-id mapping is kept in NetworkTraceManager instead.
     */
    public static Factory get() {
        return new Factory() {
            @NonNull
            @Override
            public EventListener create(@NonNull Call call) {
                return new NetworkListener();
            }
        };
    }

    public static Factory get(final OnPrintTraceListener printTraceListener) {
        return new Factory() {
            @NonNull
            @Override
            public EventListener create(@NonNull Call call) {
                // Every listener made by this factory reports to the same printTraceListener.
                NetworkListener networkEventListener = new NetworkListener();
                networkEventListener.setOnPrintTraceListener(printTraceListener);
                return networkEventListener;
            }
        };
    }

    /**
     * Tag for the debug logs written by the event callbacks.
     */
    private static final String TAG = "NetworkEventListener";

    /**
     * Shared by all listeners and incremented atomically, so calls started at the same time on
     * different threads still get distinct ids, 0, 1, 2 and so on in start order.
     */
    private static final AtomicInteger mNextRequestId = new AtomicInteger(0);


    /**
     * Receives the outcome, the request URL, the trace id taken from the response header (passed
     * in the requestId position) and the ordered step durations in milliseconds.
     */
    public interface OnPrintTraceListener {
        public void trace(boolean isSuccess, String fullPath, String requestId,
                          Map<String, Long> traceItemList);
    }

    private void generateTraceData(Call call) {
        // Same lookup as the save helpers: call hash code to request id, then id to bean; a null
        // bean means nothing is recorded.
        String requestId = NetworkTraceManager.getInstance().getRequestId(call.hashCode());
        NetworkTraceBean networkTraceBean = NetworkTraceManager.getInstance().getOrCreateTrace(requestId);
        if (networkTraceBean == null) {
            return;
        }

        // The events map holds elapsed-realtime milliseconds per event name; for example
        // CALL_START 1000 and CALL_END 1250 give a total of 250, and a phase missing either end,
        // such as DNS when no lookup events fired, gives 0.
        Map<String, Long> eventMap = networkTraceBean.getNetworkEventsMap();

        // Results go into the bean's trace item list, which TraceReporter.printTrace reads right
        // after this in callEnd and callFailed.
        Map<String, Long> itemList = networkTraceBean.getTraceItemList();

        // callStart 和 callEnd 事件的时间间隔 即 总耗时
        itemList.put(NetworkTraceBean.TRACE_NAME_TOTAL
                , TraceReporter.durationBetween(eventMap, NetworkTraceBean.CALL_START, NetworkTraceBean.CALL_END));
        // dns 耗时
        itemList.put(NetworkTraceBean.TRACE_NAME_DNS
                , TraceReporter.durationBetween(eventMap, NetworkTraceBean.DNS_START, NetworkTraceBean.DNS_END));
        // ssl 验证耗时
        itemList.put(NetworkTraceBean.TRACE_NAME_SECURE_CONNECT
                , TraceReporter.durationBetween(eventMap, NetworkTraceBean.SECURE_CONNECT_START, NetworkTraceBean.SECURE_CONNECT_END));
        // 和服务器连接耗时
        itemList.put(NetworkTraceBean.TRACE_NAME_CONNECT
                , TraceReporter.durationBetween(eventMap, NetworkTraceBean.CONNECT_START, NetworkTraceBean.CONNECT_END));
        // 请求头 耗时
        itemList.put(NetworkTraceBean.TRACE_NAME_REQUEST_HEADERS
                , TraceReporter.durationBetween(eventMap, NetworkTraceBean.REQUEST_HEADERS_START, NetworkTraceBean.REQUEST_HEADERS_END));
        // 请求体 耗时
        itemList.put(NetworkTraceBean.TRACE_NAME_REQUEST_BODY
                , TraceReporter.durationBetween(eventMap, NetworkTraceBean.REQUEST_BODY_START, NetworkTraceBean.REQUEST_BODY_END));
        // 响应头 耗时
        itemList.put(NetworkTraceBean.TRACE_NAME_RESPONSE_HEADERS
                , TraceReporter.durationBetween(eventMap, NetworkTraceBean.RESPONSE_HEADERS_START, NetworkTraceBean.RESPONSE_HEADERS_END));
        // 响应体 耗时
        itemList.put(NetworkTraceBean.TRACE_NAME_RESPONSE_BODY
                , TraceReporter.durationBetween(eventMap, NetworkTraceBean.RESPONSE_BODY_START, NetworkTraceBean.RESPONSE_BODY_END));
    }

    private void saveEvent(Call call, final String funName) {
        String requestId = NetworkTraceManager.getInstance().getRequestId(call.hashCode());
        NetworkTraceBean networkTraceBean = NetworkTraceManager.getInstance().getOrCreateTrace(requestId);
        if (networkTraceBean == null) {
            return;
        }
        Map<String, Long> eventsTimeMap = networkTraceBean.getNetworkEventsMap();
        // Put overwrites, so an event fired more than once for one call keeps only its latest
        // time.
        eventsTimeMap.put(funName, SystemClock.elapsedRealtime());
    }

    private void saveTraceId(Call call, String traceId) {
        String requestId = NetworkTraceManager.getInstance().getRequestId(call.hashCode());
        NetworkTraceBean networkTraceBean = NetworkTraceManager.getInstance().getOrCreateTrace(requestId);
        if (networkTraceBean == null) {
            return;
        }
        // Stored so the listener can later receive the server's trace id.
        networkTraceBean.setTraceId(traceId);
    }

    private void saveUrl(Call call, String funName) {
        String requestId = NetworkTraceManager.getInstance().getRequestId(call.hashCode());
        NetworkTraceBean networkTraceBean = NetworkTraceManager.getInstance().getOrCreateTrace(requestId);
        if (networkTraceBean == null) {
            return;
        }
        networkTraceBean.setUrl(funName);
    }

    @Override
    public void callEnd(@NonNull Call call) {
        super.callEnd(call);
        NetworkLogger.debug(TAG, "callEnd");
        // CALL_END must be stored before generateTraceData so the total can be computed; the
        // durations are then printed and dispatched.
        saveEvent(call, NetworkTraceBean.CALL_END);
        generateTraceData(call);
        String requestId = NetworkTraceManager.getInstance().getRequestId(call.hashCode());
        // printTrace takes the id rather than the call and returns at once on a null or empty id.
        TraceReporter.printTrace(requestId);
        // The outcome flag is true here and false in callFailed; it is the only difference between
        // the two reports.
        TraceReporter.dispatchTrace(call,true, requestId, onPrintTraceListener);
    }

    @Override
    public void callFailed(@NonNull Call call, @NonNull IOException ioe) {
        super.callFailed(call, ioe);
        NetworkLogger.debug(TAG, "callFailed");
        // No CALL_END is saved on failure, so the total comes out as 0 and only phases that
        // finished have non-zero durations.
        generateTraceData(call);
        String requestId = NetworkTraceManager.getInstance().getRequestId(call.hashCode());
        TraceReporter.printTrace(requestId);
        TraceReporter.dispatchTrace(call,false, requestId, onPrintTraceListener);
    }

    @Override
    public void callStart(@NonNull Call call) {
        super.callStart(call);
        // The id must be registered before saveEvent and saveUrl, because both find the bean
        // through this mapping.
        String requestId = String.valueOf(mNextRequestId.getAndIncrement());
        NetworkTraceManager.getInstance().putRequestId(call.hashCode(), requestId);
        NetworkLogger.info(TAG + "-------callStart---requestId-----" + requestId);
        saveEvent(call, NetworkTraceBean.CALL_START);
        // The full request URL is kept on the bean and later passed to the listener as fullPath.
        saveUrl(call, call.request().url().toString());
    }

    @Override
    public void connectEnd(@NonNull Call call, @NonNull InetSocketAddress inetSocketAddress, @NonNull Proxy proxy, @Nullable Protocol protocol) {
        super.connectEnd(call, inetSocketAddress, proxy, protocol);
        NetworkLogger.debug(TAG, "connectEnd");
        saveEvent(call, NetworkTraceBean.CONNECT_END);
    }

    @Override
    public void connectFailed(@NonNull Call call, @NonNull InetSocketAddress inetSocketAddress, @NonNull Proxy proxy, @Nullable Protocol protocol, @NonNull IOException ioe) {
        super.connectFailed(call, inetSocketAddress, proxy, protocol, ioe);
        // Only logged; CONNECT_END is not recorded for a failed attempt, so if no attempt succeeds
        // the connect duration is 0.
        NetworkLogger.debug(TAG, "connectFailed");
    }

    @Override
    public void connectStart(@NonNull Call call, @NonNull InetSocketAddress inetSocketAddress, @NonNull Proxy proxy) {
        super.connectStart(call, inetSocketAddress, proxy);
        NetworkLogger.debug(TAG, "connectStart");
        saveEvent(call, NetworkTraceBean.CONNECT_START);
    }

    @Override
    public void dnsEnd(@NonNull Call call, @NonNull String domainName, @NonNull List<InetAddress> inetAddressList) {
        super.dnsEnd(call, domainName, inetAddressList);
        NetworkLogger.debug(TAG, "dnsEnd");
        saveEvent(call, NetworkTraceBean.DNS_END);

    }

    @Override
    public void dnsStart(@NonNull Call call, @NonNull String domainName) {
        super.dnsStart(call, domainName);
        NetworkLogger.debug(TAG, "dnsStart");
        saveEvent(call, NetworkTraceBean.DNS_START);
    }

    @Override
    public void requestBodyEnd(@NonNull Call call, long byteCount) {
        super.requestBodyEnd(call, byteCount);
        NetworkLogger.debug(TAG, "requestBodyEnd");
        saveEvent(call, NetworkTraceBean.REQUEST_BODY_END);
    }

    @Override
    public void requestBodyStart(@NonNull Call call) {
        super.requestBodyStart(call);
        NetworkLogger.debug(TAG, "requestBodyStart");
        saveEvent(call, NetworkTraceBean.REQUEST_BODY_START);
    }

    @Override
    public void requestHeadersEnd(@NonNull Call call, @NonNull Request request) {
        super.requestHeadersEnd(call, request);
        NetworkLogger.debug(TAG, "requestHeadersEnd");
        saveEvent(call, NetworkTraceBean.REQUEST_HEADERS_END);
    }

    @Override
    public void requestHeadersStart(@NonNull Call call) {
        super.requestHeadersStart(call);
        NetworkLogger.debug(TAG, "requestHeadersStart");
        saveEvent(call, NetworkTraceBean.REQUEST_HEADERS_START);
    }

    @Override
    public void responseBodyEnd(@NonNull Call call, long byteCount) {
        super.responseBodyEnd(call, byteCount);
        NetworkLogger.debug(TAG, "responseBodyEnd");
        saveEvent(call, NetworkTraceBean.RESPONSE_BODY_END);
    }

    @Override
    public void responseBodyStart(@NonNull Call call) {
        super.responseBodyStart(call);
        NetworkLogger.debug(TAG, "responseBodyStart");
        saveEvent(call, NetworkTraceBean.RESPONSE_BODY_START);
    }

    @Override
    public void responseHeadersEnd(@NonNull Call call, @NonNull Response response) {
        super.responseHeadersEnd(call, response);
        NetworkLogger.debug(TAG, "responseHeadersEnd");
        saveEvent(call, NetworkTraceBean.RESPONSE_HEADERS_END);

        // Looks for the trace id header first under its given name, then under the upper-case
        // name; an empty value from both leaves the bean's trace id unchanged.
        String traceId = response.header(NetworkTraceBean.TRACE_RESPONSE_ID, "");
        if (TextUtils.isEmpty(traceId)) {
            traceId = response.header(NetworkTraceBean.TRACE_RESPONSE_ID.toUpperCase(), "");
        }
        if (!TextUtils.isEmpty(traceId)) {
            saveTraceId(call, traceId);
        }
    }

    @Override
    public void responseHeadersStart(@NonNull Call call) {
        super.responseHeadersStart(call);
        NetworkLogger.debug(TAG, "responseHeadersStart");
        saveEvent(call, NetworkTraceBean.RESPONSE_HEADERS_START);
    }

    @Override
    public void secureConnectEnd(@NonNull Call call, @Nullable Handshake handshake) {
        super.secureConnectEnd(call, handshake);
        NetworkLogger.debug(TAG, "secureConnectEnd");
        saveEvent(call, NetworkTraceBean.SECURE_CONNECT_END);
    }

    @Override
    public void secureConnectStart(@NonNull Call call) {
        super.secureConnectStart(call);
        NetworkLogger.debug(TAG, "secureConnectStart");
        saveEvent(call, NetworkTraceBean.SECURE_CONNECT_START);
    }

    public void setOnPrintTraceListener(OnPrintTraceListener printTraceListener) {
        onPrintTraceListener = printTraceListener;
    }
}
