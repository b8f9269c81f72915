/*
 * Serializable description of a course section: course, lesson, room, teacher and user fields,
 * plus a parallel set of main-prefixed fields for the main course, with courseType starting as
 * NORMAL.
 */
package com.iflytek.elpmobile.pocketplayer.model;

import java.io.Serializable;

public class CourseSection implements Serializable{
    public String courseId;
    public String lessonId;
    public CourseType courseType = CourseType.NORMAL;
    public String type;
    public String userId;
    public String teacherName;
    public int roomId;

    public String mainCourseId;
    public String mainLessonId;
    public String mainTeacherName;
    public int mainRoomId;
    public String authAppId;
    public String userName;
}
