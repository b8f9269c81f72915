/*
 * Serializable board seat for one student: identity and avatar, an answer picture URL, group and
 * voice status strings, streak count, board id and group id.
 */
package com.iflytek.elpmobile.pocketplayer.view.hx.model;

import java.io.Serializable;

public class HxBoardSeat implements Serializable {

    public String studentId;
    public String studentName;
    public String userAva;
    public String userAvaFrame;
    public String answerPicUrl; //答题图片
    public String groupStatus;

    public int continuousRightNum;//	连对次数

    public String tencentBoardId; //	腾讯白板ID
    public String voiceStatus;
    public String groupId;//	所在分组ID
}
