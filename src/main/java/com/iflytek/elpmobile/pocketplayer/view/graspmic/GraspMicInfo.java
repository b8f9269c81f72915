package com.iflytek.elpmobile.pocketplayer.view.graspmic;

import java.io.Serializable;
import java.util.List;

/**
 * End of a grab-the-mic round: whether it ended normally and who got on mic.
 */
public class GraspMicInfo implements Serializable {

    /**
     * "true" when the round ended normally.
     */
    public String isNormalEnd;

    public ConnectInfo connectInfo;

    public boolean isNormalEndTrue() {
        return "true".equalsIgnoreCase(isNormalEnd);
    }

    public static class ConnectInfo implements Serializable {
        public List<UserInfo> connectList;
    }

    public static class UserInfo implements Serializable {
        public String userId;
        public String userName;

        public UserInfo() {
        }

        public UserInfo(String userId, String userName) {
            this.userId = userId;
            this.userName = userName;
        }
    }
}
