/*
 * Holds one user log event: its module, event and product identifiers, an importance level and a
 * map of extra string values. Constructors and setters store the values. The extra-value methods
 * convert or copy entries into the single map the event owns. The getters return that map and the
 * identifiers for packing.
 */
package com.iflytek.edu.statistics.log.user;

import com.iflytek.edu.apm.base.utils.EDULogBaseUtils;
import com.iflytek.edu.log.bizbase.EDULogLevel;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class EDUUserLogEvent {

    private String childModuleId;
    private String eventId;
    /**
     * Created once in every constructor and never replaced; setExtDic and the add methods change
     * its contents, and getExtDic returns this same map, so changes made through it alter the
     * event.
     */
    private final Map<String, String> extDic;
    /**
     * Kept when a constructor or setLogLevel receives a null EDULogLevel.
     */
    private int level = EDULogLevel.IMPORTANCE_LOW.value;
    private String productId;

    public EDUUserLogEvent() {
        this.extDic = new HashMap<>();
    }

    /**
     * Values are stored as text through String.valueOf, e.g. 3 becomes "3"; a null value is
     * skipped despite the annotation, and a repeated key overwrites the earlier value.
     */
    public EDUUserLogEvent addExtItem(@NotNull String extKey, @NotNull Object extValue) {
        if (extValue == null) {
            return this;
        }
        this.extDic.put(extKey, String.valueOf(extValue));
        return this;
    }

    public EDUUserLogEvent addExtMap(@NotNull Map<String, String> extValue) {
        if (extValue == null) {
            return this;
        }
        this.extDic.putAll(extValue);
        return this;
    }

    public String getChildModuleId() {
        return EDULogBaseUtils.getString(this.childModuleId);
    }

    public String getEventId() {
        return EDULogBaseUtils.getString(this.eventId);
    }

    public Map<String, String> getExtDic() {
        return this.extDic;
    }

    public int getLevel() {
        return this.level;
    }

    public String getProductId() {
        return EDULogBaseUtils.getString(this.productId);
    }

    public void setChildModuleId(@NotNull String childModuleId) {
        this.childModuleId = childModuleId;
    }

    public void setEventId(@NotNull String eventId) {
        this.eventId = eventId;
    }

    /**
     * Replaces rather than merges: the map is cleared first, so passing null leaves the event with
     * no extras.
     */
    public EDUUserLogEvent setExtDic(Map<String, String> extDic) {
        this.extDic.clear();
        if (extDic == null) {
            return this;
        }
        this.extDic.putAll(extDic);
        return this;
    }

    public void setLogLevel(@NotNull EDULogLevel logLevel) {
        if (logLevel == null) {
            return;
        }
        this.level = logLevel.value;
    }

    public void setProductId(@NotNull String productId) {
        this.productId = productId;
    }

    public void setLogLevel(int logLevel) {
        this.level = logLevel;
    }

    public EDUUserLogEvent(@NotNull String childModuleId, @NotNull String eventId, @NotNull String productId) {
        this.childModuleId = childModuleId;
        this.eventId = eventId;
        this.productId = productId;
        this.extDic = new HashMap<>();
    }

    public EDUUserLogEvent(@NotNull String childModuleId, @NotNull String eventId, @NotNull String productId, @NotNull EDULogLevel level) {
        this.childModuleId = childModuleId;
        this.eventId = eventId;
        this.productId = productId;
        if (level != null) {
            this.level = level.value;
        }
        this.extDic = new HashMap<>();
    }
}
