/*
 * Holds a saved playback point for one recorded session: identifiers for the user, room, domain
 * and video, a joinPwd value, a description, and duration and position as ints. The class only
 * stores values and checks nothing, so the strings stay null and both ints stay 0 until they are
 * set.
 */
package com.iflytek.elpmobile.pocket.ui.model;

public class PlaybackProgress {
    private String description;
    private String domain;
    /**
     * Duration and position share no declared unit, and the class never checks that position lies
     * within duration.
     */
    private int duration;
    private String joinPwd;
    private int position;
    private String roomNumber;
    private String userId;
    private String vodId;

    public String getDescription() {
        return description;
    }

    public String getDomain() {
        return domain;
    }

    public int getDuration() {
        return duration;
    }

    public String getJoinPwd() {
        return joinPwd;
    }

    public int getPosition() {
        return position;
    }

    public String getRoomNumber() {
        return roomNumber;
    }

    public String getUserId() {
        return userId;
    }

    public String getVodId() {
        return vodId;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setJoinPwd(String joinPwd) {
        this.joinPwd = joinPwd;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setRoomNumber(String roomNumber) {
        this.roomNumber = roomNumber;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setVodId(String vodId) {
        this.vodId = vodId;
    }
}
