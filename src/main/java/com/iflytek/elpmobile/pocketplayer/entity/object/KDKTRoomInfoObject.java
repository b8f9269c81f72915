/*
 * Holds a room-info response: the inherited error fields plus a result with the room's name,
 * creator, activator, start and end times as text, status, roomID and zbptAppId. It declares no
 * writeToParcel or CREATOR of its own, so parceling goes through the inherited methods, which
 * write only errorCode and errorInfo. The result is filled and read through its getters and
 * setters, and each field name matches the key it is filled from.
 */
package com.iflytek.elpmobile.pocketplayer.entity.object;

import android.os.Parcelable;

public class KDKTRoomInfoObject extends KDKTResultObject implements Parcelable {

    /**
     * This is null until setResult is called.
     */
    private result result;

    public result getResult() {
        return result;
    }

    public void setResult(result result) {
        this.result = result;
    }

    /**
     * This is a non-static inner class, so creating one directly needs an enclosing
     * KDKTRoomInfoObject. Times are kept as the raw strings received, and no parsing happens here.
     */
    public class result {
        private String activator;
        private String creator;
        private String endTime;
        private String name;
        private String startTime;
        private int status;
        private int roomID;
        private String zbptAppId;

        public String getActivator() {
            return activator;
        }

        public String getCreator() {
            return creator;
        }

        public String getEndTime() {
            return endTime;
        }

        public String getName() {
            return name;
        }

        public int getRoomID() {
            return roomID;
        }

        public String getStartTime() {
            return startTime;
        }

        public int getStatus() {
            return status;
        }

        public String getZbptAppId() {
            return zbptAppId;
        }

        public void setActivator(String activator) {
            this.activator = activator;
        }

        public void setCreator(String creator) {
            this.creator = creator;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setRoomID(int roomID) {
            this.roomID = roomID;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setZbptAppId(String zbptAppId) {
            this.zbptAppId = zbptAppId;
        }
    }

}
