/*
 * Replay limit record for one lesson and one student: an allowed flag plus the remaining play
 * count, bindable device count and validity, each kept as given with no checks.
 */
package com.iflytek.elpmobile.pocket.ui.model;

public class LessionReviewLimitDto {
	private String lessionId;

	private String studentId;

	private boolean isAllowed = true; // 是否允许回看,默认true

	/**
	 * The three remaining counts start at 0 on a new object while isAllowed starts true, so an
	 * unfilled object reports allowed with every count at zero.
	 */
	private int leftPlayCount; // 剩余播放次数

	private int leftUnboundDeviceCount; // 剩余可以绑定的设备个数

	private int leftValidTime; // 剩余有效期

	public int getLeftPlayCount() {
		return leftPlayCount;
	}

	public int getLeftUnboundDeviceCount() {
		return leftUnboundDeviceCount;
	}

	public int getLeftValidTime() {
		return leftValidTime;
	}

	public String getLessionId() {
		return lessionId;
	}

	public String getStudentId() {
		return studentId;
	}

	public boolean isAllowed() {
		return isAllowed;
	}

	public void setAllowed(boolean isAllowed) {
		this.isAllowed = isAllowed;
	}

	public void setLeftPlayCount(int leftPlayCount) {
		this.leftPlayCount = leftPlayCount;
	}

	public void setLeftUnboundDeviceCount(int leftUnboundDeviceCount) {
		this.leftUnboundDeviceCount = leftUnboundDeviceCount;
	}

	public void setLeftValidTime(int leftValidTime) {
		this.leftValidTime = leftValidTime;
	}

	public void setLessionId(String lessionId) {
		this.lessionId = lessionId;
	}

	public void setStudentId(String studentId) {
		this.studentId = studentId;
	}
}
