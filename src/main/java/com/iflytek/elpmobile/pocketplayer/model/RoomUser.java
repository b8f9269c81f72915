package com.iflytek.elpmobile.pocketplayer.model;

import java.io.Serializable;

/**
 * 房间里用户信息
 */

public class RoomUser implements Serializable {
    /** 用户id */
    public String userId;
    /** 用户昵称 */
    public String nickName;
}
