/*
 * Plain holder of one marking request, set and read through accessors with no checks.
 */
package com.iflytek.elpmobile.pocket.ui.model;

/**
 * One composition marking request: status, score and creation time.
 */
public class MarkingRecord {
    private String id;
    /**
     * The status is a bare int; this class does not define its values.
     */
    private int status;
    /**
     * The score is kept as a string, not a number, so it may be empty or null.
     */
    private String score;
    /**
     * The creation time's unit is not fixed here.
     */
    private long createTime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
}
