/*
 * Holds one live-room user's profile and mic state; the constructor sets only id and name, so
 * other fields start null or false.
 */
package com.iflytek.elpmobile.pocketplayer.view.hx.model;

import java.io.Serializable;

public class LiveUserInfo implements Serializable {
    public String userName;
    public String userId;
    public boolean isSelf;
    public String userAva;
    public String groupStatus;
    public String rightNum;
    public String userAvaFrame;
    public boolean isOpenMic;

    public LiveUserInfo(String _userId,String _userName){
        userId=_userId;
        userName=_userName;
    }
}
