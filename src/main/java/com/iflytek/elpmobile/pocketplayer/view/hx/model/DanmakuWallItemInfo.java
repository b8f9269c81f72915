/*
 * Serializable danmaku wall entry: sender details, message, ids, extension data and placement.
 * Positions are held as strings and the z-index as a float.
 */
package com.iflytek.elpmobile.pocketplayer.view.hx.model;

import java.io.Serializable;
import java.util.List;

public class DanmakuWallItemInfo implements Serializable {
    public String userId;
    public String nickName;
    public String userAva;
    public String msg;
    public String timestamp;
    public String bizId; // 弹幕唯一ID
    public String roomId; // 教室ID
    public DanmakuInfoExt ext; // 扩展信息
    public List<String> classId;
    public float zIndex;
    public String xPos;
    public String yPos; // 弹幕位置
    public String userAvaFrame; // 用户头像框

}
