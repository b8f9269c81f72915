/*
 * Models one APM log event as module id, event id, status and a string-valued extension map filled
 * by chained add calls. It derives a track key "moduleId#eventId" and, on each request, a fresh
 * random trace id from that key.
 */
package com.iflytek.edu.log.bizbase.apm;

import com.iflytek.edu.apm.base.utils.EDULogBaseUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.jetbrains.annotations.NotNull;

public class EDUApmLogEvent {

    public static final String EVENT_CLASS_MARK = "EDUApmLogEvent";
    public static final String EVENT_AUTO_MARK = "auto_";
    public static final String EVENT_TRACKKEY_MARK = "#";
    /**
     * 事件成功
     */
    public static final String EVENT_STATUS_SUCCESS = "1";
    /**
     * 事件失败
     */
    public static final String EVENT_STATUS_FAILURE = "0";
    /**
     * 成功使用1表示，失败使用0，其他状态置为空
     */
    private String status = "";
    private String eventId;
    private String moduleId;
    private Map<String, String> ext = null;

    public EDUApmLogEvent() {
        ext = new HashMap<>();
    }

    public EDUApmLogEvent(@NotNull String mId, @NotNull String eId) {
        this.moduleId = mId;
        this.eventId = eId;
        this.ext = new HashMap<>();
        this.status = "";
    }

    /**
     * Returns this for chaining; a null value is skipped, any other is stored via String.valueOf,
     * so 3 becomes "3", and a repeated key overwrites.
     */
    public EDUApmLogEvent addExtItem(@NotNull String key, @NotNull Object value) {
        if (null == value) {
            return this;
        }
        ext.put(key, String.valueOf(value));
        return this;
    }

    /**
     * putAll overwrites keys already present; a null map leaves the event unchanged.
     */
    public EDUApmLogEvent addExtMap(@NotNull Map<String, String> ext) {
        if (null == ext) {
            return this;
        }
        this.ext.putAll(ext);
        return this;
    }

    public String getAutoTraceId() {
        return EVENT_AUTO_MARK + getTraceId();
    }

    public String getEventId() {
        return EDULogBaseUtils.getString(eventId);
    }

    public Map<String, String> getExt() {
        return ext;
    }

    public String getModuleId() {
        return EDULogBaseUtils.getString(moduleId);
    }

    public String getStatus() {
        return EDULogBaseUtils.getString(status);
    }

    /**
     * A new random UUID is drawn per call, so two calls give different ids and getAutoTraceId gets
     * its own; keep the first result if one id is needed.
     */
    public String getTraceId() {
        UUID uuid = UUID.randomUUID();
        return EDULogBaseUtils.md5(EDULogBaseUtils.getString(getTrackKey()) + uuid.toString() + EVENT_CLASS_MARK);
    }

    /**
     * Example: moduleId "login" and eventId "submit" give "login#submit"; a null id is
     * concatenated as the text "null".
     */
    public String getTrackKey() {
        //分隔符必须是#，不能改为小数点
        return moduleId + EVENT_TRACKKEY_MARK + eventId;
    }

    public void setEventId(@NotNull String eventId) {
        this.eventId = eventId;
    }

    /**
     * A null map here makes the next addExtMap, or addExtItem with a non-null value, throw
     * NullPointerException.
     */
    public void setExt(Map<String, String> ext) {
        this.ext = ext;
    }

    public void setModuleId(String moduleId) {
        this.moduleId = moduleId;
    }

    /**
     * Any value other than "1" or "0", including null, resets status to "", so setStatus("2")
     * leaves "".
     */
    public void setStatus(String status) {
        if (EVENT_STATUS_SUCCESS.equals(status) || EVENT_STATUS_FAILURE.equals(status)) {
            this.status = status;
        } else {
            this.status = "";
        }
    }
}
