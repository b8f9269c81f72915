/*
 * Plain holder for one stored log row, filled field by field through setters or all at once
 * through the full constructor. id is a boxed Long so a row not yet inserted can carry null. The
 * other fields are kept exactly as passed, and level is text while type is an int.
 */
package com.iflytek.rstorage.entity;

/**
 * One stored log row waiting for upload. type groups the rows for their upload listener; id is
 * assigned by the database on insert.
 */
public class SaveData {

    private Long id;
    private int type;
    /**
     * Stored as given; nothing here fills in the current time.
     */
    private long timestamp;
    private String level;
    private String data;
    private String tag;
    private String appVersion;
    private String otherInfo;

    public SaveData() {
    }

    /**
     * Arguments follow field order; type and timestamp are primitives, so they cannot be null.
     */
    public SaveData(Long id, int type, long timestamp, String level, String data, String tag,
                    String appVersion, String otherInfo) {
        this.id = id;
        this.type = type;
        this.timestamp = timestamp;
        this.level = level;
        this.data = data;
        this.tag = tag;
        this.appVersion = appVersion;
        this.otherInfo = otherInfo;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getOtherInfo() {
        return otherInfo;
    }

    public void setOtherInfo(String otherInfo) {
        this.otherInfo = otherInfo;
    }
}
