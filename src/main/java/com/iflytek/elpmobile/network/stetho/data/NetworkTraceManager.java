/*
 * Keeps in-memory network-monitoring records: trace beans and feed beans keyed by a request ID
 * string, plus a map from a call's hash code to that ID. Callers register the ID with putRequestId
 * and build traces through getOrCreateTrace. onCallFinished later turns the call's hashCode back
 * into the ID and drops the matching entries from all three maps. All of this state lives in one
 * lazily created, process-wide instance.
 */
package com.iflytek.elpmobile.network.stetho.data;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * 用于网络监控数据的辅助类
 */
public class NetworkTraceManager {

    private static NetworkTraceManager instance;

    private Map<String, NetworkTraceBean> traces;

    private final Map<Integer, String> requestIds = new HashMap<>();

    private HashMap<String, NetworkFeedBean> feeds;

    private NetworkTraceManager() {
        // Makes feeds non-null from construction, while traces is created on first use in
        // getOrCreateTrace.
        clearFeeds();
    }

    /**
     * 获取管理对象
     * @return 返回实例
     */
    public static NetworkTraceManager getInstance() {
        if (instance == null) {
            instance = new NetworkTraceManager();
        }
        return instance;
    }

    /**
     * 从缓存中获取，如果没有则新建一个
     * @param id 任务主键ID
     * @return 返回任务信息
     */
    public NetworkTraceBean getOrCreateTrace(String id) {
        if (traces == null) {
            traces = new HashMap<>();
        }
        // An existing bean is returned unchanged, so its time stays at the moment of first
        // creation for that ID.
        if (traces.containsKey(id)) {
            return traces.get(id);
        }
        NetworkTraceBean bean = new NetworkTraceBean();
        bean.setId(id);
        bean.setTime(System.currentTimeMillis());
        traces.put(id, bean);
        return bean;
    }

    /**
     * 获取请求网络的ID
     * @param id 请求对象的哈希值
     */
    public String getRequestId(int id) {
        return requestIds.get(id);
    }

    /**
     * 添加唯一主键ID至缓存
     * @param id 请求对象的哈希值
     * @param requestId 请求的唯一主键ID
     */
    public void putRequestId(int id, String requestId) {
        requestIds.put(id, requestId);
    }

    /**
     * 调用结束
     * @param call 请求对象
     */
    public void onCallFinished(Call call) {
        String requestId = NetworkTraceManager.getInstance().getRequestId(call.hashCode());
        // A call never registered through putRequestId has no ID and returns here, leaving every
        // map as it was.
        if (TextUtils.isEmpty(requestId)) {
            return;
        }
        // The hash code is removed first; feed and trace entries are then removed under the string
        // ID.
        requestIds.remove(call.hashCode());
        removeFeed(requestId);
        removeTrace(requestId);
    }

    /**
     * 清空缓存
     */
    public void clearFeeds() {
        if (feeds == null) {
            feeds = new HashMap<>();
        }
        feeds.clear();
    }

    /**
     * 移除指定ID的反馈
     * @param id 反馈信息的ID
     */
    public void removeFeed(String id) {
        if (feeds == null) {
            clearFeeds();
            return;
        }
        if (feeds.containsKey(id)) {
            feeds.remove(id);
        }
    }

    /**
     * 移除指定ID的追踪信息
     * @param id 追踪信息的ID
     */
    public void removeTrace(String id) {
        if (traces == null) {
            // If traces was never created, nothing was ever stored, so there is nothing to remove.
            return;
        }
        if (traces.containsKey(id)) {
            traces.remove(id);
        }
    }
}
