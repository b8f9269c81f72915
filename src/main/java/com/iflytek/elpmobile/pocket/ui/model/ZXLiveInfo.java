/*
 * Holds the parameters for joining a live session as a serializable bean: user identity, a token,
 * an assist type, and two parallel sets of course id, lesson id, room id and teacher name, one
 * plain and one prefixed main. Accessors copy values in and out one field at a time, with no
 * validation and no cross-checks between the two sets.
 */
package com.iflytek.elpmobile.pocket.ui.model;

import java.io.Serializable;

public class ZXLiveInfo implements Serializable {

	private String assistType;
	private String courseId;
	private String lessonId;
	private String mainCourseId;
	private String mainLessonId;
	/**
	 * Room ids are ints, unlike the string course and lesson ids; an unset room id reads as 0,
	 * which cannot be told apart from a room whose id really is 0.
	 */
	private int mainRoomId;
	private String mainTeacherName;
	private int roomId;
	private String teacherName;
	private String userId;
	private String userName;
	/**
	 * Token stored and returned exactly as given; this class neither checks nor refreshes it.
	 */
	private String zxToken;

	public String getAssistType() {
		return this.assistType;
	}

	public String getCourseId() {
		return this.courseId;
	}

	public String getLessonId() {
		return this.lessonId;
	}

	public String getMainCourseId() {
		return this.mainCourseId;
	}

	public String getMainLessonId() {
		return this.mainLessonId;
	}

	public int getMainRoomId() {
		return this.mainRoomId;
	}

	public String getMainTeacherName() {
		return this.mainTeacherName;
	}

	public int getRoomId() {
		return this.roomId;
	}

	public String getTeacherName() {
		return this.teacherName;
	}

	public String getUserId() {
		return this.userId;
	}

	public String getUserName() {
		return this.userName;
	}

	public String getZxToken() {
		return this.zxToken;
	}

	public void setAssistType(String assistType) {
		this.assistType = assistType;
	}

	public void setCourseId(String courseId) {
		this.courseId = courseId;
	}

	public void setLessonId(String lessonId) {
		this.lessonId = lessonId;
	}

	public void setMainCourseId(String mainCourseId) {
		this.mainCourseId = mainCourseId;
	}

	public void setMainLessonId(String mainLessonId) {
		this.mainLessonId = mainLessonId;
	}

	public void setMainRoomId(int mainRoomId) {
		this.mainRoomId = mainRoomId;
	}

	public void setMainTeacherName(String mainTeacherName) {
		this.mainTeacherName = mainTeacherName;
	}

	public void setRoomId(int roomId) {
		this.roomId = roomId;
	}

	public void setTeacherName(String teacherName) {
		this.teacherName = teacherName;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setZxToken(String zxToken) {
		this.zxToken = zxToken;
	}

}
