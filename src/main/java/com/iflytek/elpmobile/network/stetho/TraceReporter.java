/*
 * Static helpers that turn a call's map of event timestamps into named step durations and deliver
 * them. durationBetween subtracts two stored times, and buildTraceItems applies it to the eight
 * start and end pairs in a fixed order. printTrace walks the durations already stored on a
 * request's bean. dispatchTrace builds fresh durations on Utils.UTIL_HANDLER and passes them to an
 * OnPrintTraceListener before telling NetworkTraceManager the call is finished.
 */
package com.iflytek.elpmobile.network.stetho;

import com.iflytek.elpmobile.network.http.Utils;
import com.iflytek.elpmobile.network.stetho.data.NetworkTraceBean;
import com.iflytek.elpmobile.network.stetho.data.NetworkTraceManager;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * 记录打印 http 执行流程
 *
 */
public final class TraceReporter {

    /**
     * 计算 {@param startName} 和 {@param endName} 的时间差
     * @param eventsTimeMap 记录网络状态对应的时间
     * @param startName
     * @param endName
     * @return {@link Long}
     */
    public static long durationBetween(Map<String, Long> eventsTimeMap, String startName, String endName) {
        // Either name missing yields 0 rather than an error, so a phase that never happened, such
        // as a request body that was never sent, reads as 0; with both present, start 1000 and end
        // 1042 give 42. The map itself must not be null.
        if (!eventsTimeMap.containsKey(startName) || !eventsTimeMap.containsKey(endName)) {
            return 0L;
        }

        Long endTime = eventsTimeMap.get(endName);
        Long startTime = eventsTimeMap.get(startName);

        // Both values are unboxed, so a key mapped to null would throw; they come from
        // SystemClock.elapsedRealtime in NetworkListener, so the result is in milliseconds.
        return endTime - startTime;
    }

    /**
     * 构建一个用于保存网络状态对应时间差的 Map
     *
     * @param eventsTimeMap 记录网络状态对应的时间
     * @return {@link Map}
     */
    public static LinkedHashMap<String, Long> buildTraceItems(Map<String, Long> eventsTimeMap) {
        // A LinkedHashMap keeps insertion order, so callers iterate the steps from total through
        // response body exactly as listed here.
        LinkedHashMap<String, Long> networkEventSteptime = new LinkedHashMap<>();
        // callStart 和 callEnd 事件的时间间隔 即 总耗时
        networkEventSteptime.put(NetworkTraceBean.TRACE_NAME_TOTAL
                , durationBetween(eventsTimeMap, NetworkTraceBean.CALL_START, NetworkTraceBean.CALL_END));
        // dns 耗时
        networkEventSteptime.put(NetworkTraceBean.TRACE_NAME_DNS
                , durationBetween(eventsTimeMap, NetworkTraceBean.DNS_START, NetworkTraceBean.DNS_END));
        // ssl 验证耗时
        networkEventSteptime.put(NetworkTraceBean.TRACE_NAME_SECURE_CONNECT
                , durationBetween(eventsTimeMap, NetworkTraceBean.SECURE_CONNECT_START, NetworkTraceBean.SECURE_CONNECT_END));
        // 和服务器连接耗时
        networkEventSteptime.put(NetworkTraceBean.TRACE_NAME_CONNECT
                , durationBetween(eventsTimeMap, NetworkTraceBean.CONNECT_START, NetworkTraceBean.CONNECT_END));
        // 请求头 耗时
        networkEventSteptime.put(NetworkTraceBean.TRACE_NAME_REQUEST_HEADERS
                , durationBetween(eventsTimeMap, NetworkTraceBean.REQUEST_HEADERS_START, NetworkTraceBean.REQUEST_HEADERS_END));
        // 请求体 耗时
        networkEventSteptime.put(NetworkTraceBean.TRACE_NAME_REQUEST_BODY
                , durationBetween(eventsTimeMap, NetworkTraceBean.REQUEST_BODY_START, NetworkTraceBean.REQUEST_BODY_END));
        // 响应头 耗时
        networkEventSteptime.put(NetworkTraceBean.TRACE_NAME_RESPONSE_HEADERS
                , durationBetween(eventsTimeMap, NetworkTraceBean.RESPONSE_HEADERS_START, NetworkTraceBean.RESPONSE_HEADERS_END));
        // 响应体 耗时
        networkEventSteptime.put(NetworkTraceBean.TRACE_NAME_RESPONSE_BODY
                , durationBetween(eventsTimeMap, NetworkTraceBean.RESPONSE_BODY_START, NetworkTraceBean.RESPONSE_BODY_END));

        return networkEventSteptime;
    }

    /**
     * 记录打印 http 执行流程
     *
     * @param requestId
     */
    public static void printTrace(String requestId) {
        if (requestId == null || requestId.length() == 0) return;
        NetworkTraceBean networkTraceBean = NetworkTraceManager.getInstance().getOrCreateTrace(requestId);
        if (networkTraceBean == null) {
            return;
        }
        // Unlike dispatchTrace, this reads the durations already written by NetworkListener's
        // generateTraceData instead of recomputing them from the events map.
        Map<String, Long> itemList = networkTraceBean.getTraceItemList();
        String fullPath = networkTraceBean.getUrl();

        // callStart 和 callEnd 事件的时间间隔 即 总耗时
        recordTraceItem(NetworkTraceBean.TRACE_NAME_TOTAL, fullPath, itemList);
        // dns 耗时
        recordTraceItem(NetworkTraceBean.TRACE_NAME_DNS, fullPath, itemList);
        // ssl 验证耗时
        recordTraceItem(NetworkTraceBean.TRACE_NAME_SECURE_CONNECT, fullPath, itemList);
        // 和服务器连接耗时
        recordTraceItem(NetworkTraceBean.TRACE_NAME_CONNECT, fullPath, itemList);
        // 请求头 耗时
        recordTraceItem(NetworkTraceBean.TRACE_NAME_REQUEST_HEADERS, fullPath, itemList);
        // 请求体 耗时
        recordTraceItem(NetworkTraceBean.TRACE_NAME_REQUEST_BODY, fullPath, itemList);
        // 响应头 耗时
        recordTraceItem(NetworkTraceBean.TRACE_NAME_RESPONSE_HEADERS, fullPath, itemList);
        // 响应体 耗时
        recordTraceItem(NetworkTraceBean.TRACE_NAME_RESPONSE_BODY, fullPath, itemList);
    }

    public static void dispatchTrace(
            final Call call, final boolean isSuccess, final String requestId,
            final NetworkListener.OnPrintTraceListener listener) {

        final NetworkTraceBean bean =
                NetworkTraceManager.getInstance().getOrCreateTrace(requestId);
        // Without a listener nothing is posted, so onCallFinished is not called for this call from
        // here.
        if (bean == null || listener == null) {
            return;
        }

        // The listener runs on the thread behind Utils.UTIL_HANDLER, not the OkHttp thread that
        // ended the call, and the bean is read only when the task runs.
        Utils.UTIL_HANDLER.post(new Runnable() {
            @Override
            public void run() {
                String fullPath = bean.getUrl();
                Map<String, Long> itemList = buildTraceItems(bean.getNetworkEventsMap());
                listener.trace(isSuccess, fullPath, bean.getTraceId(), itemList);
                // Runs after the listener returns, so the listener sees the bean before
                // NetworkTraceManager is told the call is done.
                NetworkTraceManager.getInstance().onCallFinished(call);
            }
        });
    }

    private static void recordTraceItem(String key, String fullPath, Map<String, Long> itemList) {
    }
}
