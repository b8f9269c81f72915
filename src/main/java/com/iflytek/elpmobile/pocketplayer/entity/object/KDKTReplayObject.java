/*
 * Holds a replay response: the error fields from KDKTResultObject plus a nested result tree with a
 * time, a token and playbackInfo (teacher id, group message URL and a list of attachment entries
 * with timing fields). Gson fills and reads that tree by field name, so each field name is the
 * JSON key it maps to. Parceling writes the base fields first, then the whole tree as one JSON
 * string. The Parcel constructor must read in that same order.
 */
package com.iflytek.elpmobile.pocketplayer.entity.object;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

import java.util.ArrayList;

/**
 * A parcel carries errorCode and errorInfo, then result as JSON text, and CREATOR reads it back as
 * a KDKTReplayObject.
 */
public class KDKTReplayObject extends KDKTResultObject implements Parcelable {
    /**
     * Stays null until setResult or unparceling sets it. Gson writes a null result as the text
     * "null" and reads that text back as null, so a missing result round-trips as null.
     */
    private result result;

    public KDKTReplayObject() {
    }

    /**
     * super(in) consumes errorCode and errorInfo first, so the next string in the parcel is the
     * JSON written by writeToParcel. The field and its type share the name result, and in
     * result.class Java takes it as the type.
     */
    protected KDKTReplayObject(Parcel in) {
        super(in);
        this.result = new Gson().fromJson(in.readString(), result.class);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The base fields must come before the JSON string because the Parcel constructor reads
        // them in that order.
        super.writeToParcel(dest, flags);
        dest.writeString(new Gson().toJson(this.result));
    }

    /**
     * Declaring CREATOR here hides the inherited one, so unparceling a KDKTReplayObject builds
     * this subclass, which also reads the trailing JSON string.
     */
    public static final Creator<KDKTReplayObject> CREATOR = new Creator<KDKTReplayObject>() {
        @Override
        public KDKTReplayObject createFromParcel(Parcel source) {
            return new KDKTReplayObject(source);
        }

        @Override
        public KDKTReplayObject[] newArray(int size) {
            return new KDKTReplayObject[size];
        }
    };

    public result getResult() {
        return result;
    }

    public void setResult(result result) {
        this.result = result;
    }

    /**
     * This is a non-static inner class filled through its fields. token is public with no
     * accessor, while time and playbackInfo use getters and setters.
     */
    public class result {
        private long time;
        public String token;
        private playbackInfo playbackInfo;

        public playbackInfo getPlaybackInfo() {
            return playbackInfo;
        }

        public long getTime() {
            return time;
        }

        public void setPlaybackInfo(playbackInfo playbackInfo) {
            this.playbackInfo = playbackInfo;
        }

        public void setTime(long time) {
            this.time = time;
        }

        /**
         * The fields mirror the JSON object under the playbackInfo key. Any key the JSON lacks
         * leaves its field null.
         */
        public class playbackInfo {
            private String groupMessageUrl;
            /**
             * This is null, not empty, when the JSON has no roomAttachList key, so callers
             * iterating it must check first.
             */
            private ArrayList<roomAttachList> roomAttachList;
            private String teacherId;

            public String getGroupMessageUrl() {
                return groupMessageUrl;
            }

            public ArrayList<roomAttachList> getRoomAttachList() {
                return roomAttachList;
            }

            public String getTeacherId() {
                return teacherId;
            }

            public void setGroupMessageUrl(String groupMessageUrl) {
                this.groupMessageUrl = groupMessageUrl;
            }

            public void setRoomAttachList(ArrayList<roomAttachList> roomAttachList) {
                this.roomAttachList = roomAttachList;
            }

            public void setTeacherId(String teacherId) {
                this.teacherId = teacherId;
            }

            /**
             * This is one attachment entry in the list. Numeric fields left out of the JSON stay
             * 0, and string fields left out stay null.
             */
            public class roomAttachList {
                private long createTime;
                private String creator;
                private String descript;
                private long duration;
                private long endTimeStamp;
                private long id;
                private long roomID;
                private long startTimeStamp;
                private String subType;
                private String type;
                private long updateTime;
                private String url;

                public long getCreateTime() {
                    return createTime;
                }

                public String getCreator() {
                    return creator;
                }

                public String getDescript() {
                    return descript;
                }

                public long getDuration() {
                    return duration;
                }

                public long getEndTimeStamp() {
                    return endTimeStamp;
                }

                public long getId() {
                    return id;
                }

                public long getRoomID() {
                    return roomID;
                }

                public long getStartTimeStamp() {
                    return startTimeStamp;
                }

                public String getSubType() {
                    return subType;
                }

                public String getType() {
                    return type;
                }

                public long getUpdateTime() {
                    return updateTime;
                }

                public String getUrl() {
                    return url;
                }

                public void setCreateTime(long createTime) {
                    this.createTime = createTime;
                }

                public void setCreator(String creator) {
                    this.creator = creator;
                }

                public void setDescript(String descript) {
                    this.descript = descript;
                }

                public void setDuration(long duration) {
                    this.duration = duration;
                }

                public void setEndTimeStamp(long endTimeStamp) {
                    this.endTimeStamp = endTimeStamp;
                }

                public void setId(long id) {
                    this.id = id;
                }

                public void setRoomID(long roomID) {
                    this.roomID = roomID;
                }

                public void setStartTimeStamp(long startTimeStamp) {
                    this.startTimeStamp = startTimeStamp;
                }

                public void setSubType(String subType) {
                    this.subType = subType;
                }

                public void setType(String type) {
                    this.type = type;
                }

                public void setUpdateTime(long updateTime) {
                    this.updateTime = updateTime;
                }

                public void setUrl(String url) {
                    this.url = url;
                }
            }
        }
    }

}
