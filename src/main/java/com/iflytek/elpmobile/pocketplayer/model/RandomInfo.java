package com.iflytek.elpmobile.pocketplayer.model;

import java.io.Serializable;
import java.util.List;

public class RandomInfo implements Serializable {

    public User invite;
    public List<User> inviteList;

    /**
     * Appends invite to inviteList once, so repeated calls find it already last. Returns the
     * index of that last entry; a null list returns 0 and appends nothing.
     */
    public int getMyPosition() {
        if(inviteList != null && (inviteList.isEmpty() || inviteList.get(inviteList.size() - 1) != invite)) {
            inviteList.add(invite);
        }
        int myPosition = 0;
        if(inviteList != null) {
            myPosition = inviteList.size() - 1;
        }
        return myPosition;
    }

    public static class User {
        public String userId;
        public String userName;

        public User(String userId, String userName) {
            this.userId = userId;
            this.userName = userName;
        }
    }
}
