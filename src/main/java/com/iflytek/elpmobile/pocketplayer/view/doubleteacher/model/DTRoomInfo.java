/*
 * Describes a live room by id, start time, int status and teacher id. Every field has a getter and
 * a setter and no checks.
 */
package com.iflytek.elpmobile.pocketplayer.view.doubleteacher.model;

import java.io.Serializable;

public class DTRoomInfo implements Serializable {

  private String roomId;  //房间标识
  /**
   * Kept as a long with no unit fixed here. It reads as 0 when unset.
   */
  private long   startTime;    //开课时间
  private int    status;  //房间状态
  private String teacherId;  //教师ID

  public String getRoomId() {
    return roomId;
  }

  public long getStartTime() {
    return startTime;
  }

  public int getStatus() {
    return status;
  }

  public String getTeacherId() {
    return teacherId;
  }

  public void setRoomId(String roomId) {
    this.roomId = roomId;
  }

  public void setStartTime(long startTime) {
    this.startTime = startTime;
  }

  public void setStatus(int status) {
    this.status = status;
  }

  public void setTeacherId(String teacherId) {
    this.teacherId = teacherId;
  }
}
