/*
 * Describes the live state of a lesson: the room, the lesson info, the names of the PK classes, a
 * progress string and whether the teacher is online. The getters return the nested objects and the
 * list directly, so changes made through them affect this instance.
 */
package com.iflytek.elpmobile.pocketplayer.view.doubleteacher.model;

import java.io.Serializable;
import java.util.List;

public class DTLiveInfo implements Serializable {

  private DTRoomInfo                   roomInfo        ;
  /**
   * Holds only class names, with no ids or scores. Those are in DTPKClassInfo.
   */
  private List<String>           pkClazzName     ;
  /**
   * Kept as a String and never parsed here.
   */
  private String                 lessonProgress  ;
  private DTCourseInfo                 courseInfo      ;
  private boolean                teacherOnline   ;         //教师是否在线

  public DTCourseInfo getCourseInfo() {
    return courseInfo;
  }

  public String getLessonProgress() {
    return lessonProgress;
  }

  public List<String> getPkClazzName() {
    return pkClazzName;
  }

  public DTRoomInfo getRoomInfo() {
    return roomInfo;
  }

  public boolean isTeacherOnline() {
    return teacherOnline;
  }

  public void setCourseInfo(DTCourseInfo courseInfo) {
    this.courseInfo = courseInfo;
  }

  public void setLessonProgress(String lessonProgress) {
    this.lessonProgress = lessonProgress;
  }

  public void setPkClazzName(List<String> pkClazzName) {
    this.pkClazzName = pkClazzName;
  }

  public void setRoomInfo(DTRoomInfo roomInfo) {
    this.roomInfo = roomInfo;
  }

  public void setTeacherOnline(boolean teacherOnline) {
    this.teacherOnline = teacherOnline;
  }
}
