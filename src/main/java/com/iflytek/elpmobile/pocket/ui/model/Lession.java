/*
 * Lesson record extending CourseInfo with attachments, room, teacher, period, creation time and
 * two flags; each accessor reads or writes its field directly, with no checks.
 */
package com.iflytek.elpmobile.pocket.ui.model;

import java.util.List;

public class Lession extends CourseInfo {

	private List<Attachment> attachments;

	/**
	 * Stored as the long it is given; no unit or zero check is applied, so an unset value reads as
	 * 0.
	 */
	private long createTime;

	private boolean isDelete;

	private boolean isHot;

	private String periodId;

	private RoomInfo roomInfo;

	private String teacherId;

	private String teacherName;

	public List<Attachment> getAttachments() {
		return attachments;
	}

	public long getCreateTime() {
		return createTime;
	}

	public String getPeriodId() {
		return periodId;
	}

	public RoomInfo getRoomInfo() {
		return roomInfo;
	}

	public String getTeacherId() {
		return teacherId;
	}

	public String getTeacherName() {
		return teacherName;
	}

	public boolean isDelete() {
		return isDelete;
	}

	public boolean isHot() {
		return isHot;
	}

	/**
	 * Stores the caller's list reference, so later changes to that list show through
	 * getAttachments().
	 */
	public void setAttachments(List<Attachment> attachments) {
		this.attachments = attachments;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public void setDelete(boolean isDelete) {
		this.isDelete = isDelete;
	}

	public void setHot(boolean isHot) {
		this.isHot = isHot;
	}

	public void setPeriodId(String periodId) {
		this.periodId = periodId;
	}

	public void setRoomInfo(RoomInfo roomInfo) {
		this.roomInfo = roomInfo;
	}

	public void setTeacherId(String teacherId) {
		this.teacherId = teacherId;
	}

	public void setTeacherName(String teacherName) {
		this.teacherName = teacherName;
	}

}
