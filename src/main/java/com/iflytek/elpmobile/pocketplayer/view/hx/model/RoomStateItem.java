/*
 * Serializable holder for one entry of a room-state list, filled field by field by
 * HxLiveRecoverRoomStateResponse.fromJson with no validation; missing strings arrive as "" and a
 * missing timestamp as 0.
 */
package com.iflytek.elpmobile.pocketplayer.view.hx.model;

import java.io.Serializable;

public class RoomStateItem implements Serializable {
    private String roomId;
    private String stateType;
    private String stateValue;
    private long timestamp;
    /**
     * Holds null, a Map<String, Object>, a List<Object> or a plain scalar, as produced by
     * toJavaValue.
     */
    private Object data;

    public Object getData() {
        return data;
    }

    public String getRoomId() {
        return roomId;
    }

    public String getStateType() {
        return stateType;
    }

    public String getStateValue() {
        return stateValue;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setStateType(String stateType) {
        this.stateType = stateType;
    }

    public void setStateValue(String stateValue) {
        this.stateValue = stateValue;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
