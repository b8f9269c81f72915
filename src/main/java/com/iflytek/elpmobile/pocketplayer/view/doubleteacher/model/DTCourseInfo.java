/*
 * Describes one course lesson: ids for chapter, course, lesson, room, store, teacher and subject;
 * display names; start and end times; and the lesson's resource list. Every field is an
 * independent mutable property with no checks. Unset Strings and the list read as null.
 */
package com.iflytek.elpmobile.pocketplayer.view.doubleteacher.model;

import java.io.Serializable;
import java.util.List;

public class DTCourseInfo implements Serializable {

  private String           chapterId     ;
  private String           courseId      ;
  private String           courseName    ;
  private String           gradeCode     ;
  /**
   * Start and end times are stored as raw Strings and are never parsed or compared here, so their
   * format is whatever the setter received.
   */
  private String           lessonEndTime ;
  private String           lessonId      ;
  private String           lessonName    ;
  private String           lessonStartTime;
  /**
   * The getter returns the stored list itself, so a caller that changes it also changes this
   * object. The list is null until set.
   */
  private List<DTResourceInfo>    resourceList  ;
  /**
   * This is a String, unlike DTLiveParams.roomId, which is an int. Matching the two needs a
   * conversion.
   */
  private String           roomId        ;
  private String           specificId    ;
  private String           storeId       ;
  private String           subjectCode   ;
  private String           teacherId     ;

  public String getChapterId() {
    return chapterId;
  }

  public String getCourseId() {
    return courseId;
  }

  public String getCourseName() {
    return courseName;
  }

  public String getGradeCode() {
    return gradeCode;
  }

  public String getLessonEndTime() {
    return lessonEndTime;
  }

  public String getLessonId() {
    return lessonId;
  }

  public String getLessonName() {
    return lessonName;
  }

  public String getLessonStartTime() {
    return lessonStartTime;
  }

  public List<DTResourceInfo> getResourceList() {
    return resourceList;
  }

  public String getRoomId() {
    return roomId;
  }

  public String getSpecificId() {
    return specificId;
  }

  public String getStoreId() {
    return storeId;
  }

  public String getSubjectCode() {
    return subjectCode;
  }

  public String getTeacherId() {
    return teacherId;
  }

  public void setChapterId(String chapterId) {
    this.chapterId = chapterId;
  }

  public void setCourseId(String courseId) {
    this.courseId = courseId;
  }

  public void setCourseName(String courseName) {
    this.courseName = courseName;
  }

  public void setGradeCode(String gradeCode) {
    this.gradeCode = gradeCode;
  }

  public void setLessonEndTime(String lessonEndTime) {
    this.lessonEndTime = lessonEndTime;
  }

  public void setLessonId(String lessonId) {
    this.lessonId = lessonId;
  }

  public void setLessonName(String lessonName) {
    this.lessonName = lessonName;
  }

  public void setLessonStartTime(String lessonStartTime) {
    this.lessonStartTime = lessonStartTime;
  }

  public void setResourceList(List<DTResourceInfo> resourceList) {
    this.resourceList = resourceList;
  }

  public void setRoomId(String roomId) {
    this.roomId = roomId;
  }

  public void setSpecificId(String specificId) {
    this.specificId = specificId;
  }

  public void setStoreId(String storeId) {
    this.storeId = storeId;
  }

  public void setSubjectCode(String subjectCode) {
    this.subjectCode = subjectCode;
  }

  public void setTeacherId(String teacherId) {
    this.teacherId = teacherId;
  }
}
