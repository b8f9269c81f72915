/*
 * Serializable payload naming a room, a teacher, the affected student ids and whether isForbid
 * sets or clears the ban.
 */
package com.iflytek.elpmobile.pocketplayer.view.hx.model;

import java.io.Serializable;
import java.util.List;

//禁言下行
public class HxForbidMessageCommand implements Serializable {
    public String seqId;
    public String teacherId;
    public String roomId;
    public List<String> studentList;
    public boolean isForbid;
    public String ext;
}
