/*
 * Holds a finish flag and an ordered list of tasks, with helpers that read one task's text or
 * status by index. Its member classes TaskInfo, SelfLearnTaskInfo and SourceExtentInfo have the
 * same shape as the top-level classes of those names. Inside this class those names resolve to the
 * member classes, so the task list, the storage info and the source info all use the nested types.
 * The nested chain runs from a task to its storage info, then its source info, then a list of
 * ChapterDTOList.
 */
package com.iflytek.elpmobile.pocketplayer.model.noobguide;

import android.os.Parcel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ExperienceTaskInfo implements Serializable {

	/**
	 * Reads only the finish flag from the parcel, so the task list stays null until setList is
	 * called.
	 */
	protected ExperienceTaskInfo(Parcel in) {
		finishFlag = in.readString();
	}

	private String finishFlag;

	public List<TaskInfo> getList() {
		return list;
	}

	public void setList(List<TaskInfo> list) {
		this.list = list;
	}

	private List<TaskInfo> list;

	/**
	 * This is an inner (non-static) class, so each instance is tied to an enclosing
	 * ExperienceTaskInfo.
	 */
	public class TaskInfo implements Serializable {

		private int taskCode;

		private String startDescription;

		private String paperWork;

		private String awardDescription;

		/**
		 * Refers to the member SelfLearnTaskInfo below, not the top-level class of that name.
		 */
		private SelfLearnTaskInfo storageInfo;

		// 0 未完成 1 完成
		private int taskStatus;

		public int getTaskCode() {
			return taskCode;
		}

		public void setTaskCode(int taskCode) {
			this.taskCode = taskCode;
		}

		public String getStartDescription() {
			return startDescription;
		}

		public void setStartDescription(String startDescription) {
			this.startDescription = startDescription;
		}

		public String getPaperWork() {
			return paperWork;
		}

		public void setPaperWork(String paperWork) {
			this.paperWork = paperWork;
		}

		public String getAwardDescription() {
			return awardDescription;
		}

		public void setAwardDescription(String awardDescription) {
			this.awardDescription = awardDescription;
		}

		public SelfLearnTaskInfo getStorageInfo() {
			return storageInfo;
		}

		public void setStorageInfo(SelfLearnTaskInfo storageInfo) {
			this.storageInfo = storageInfo;
		}

		public int getTaskStatus() {
			return taskStatus;
		}

		public void setTaskStatus(int taskStatus) {
			this.taskStatus = taskStatus;
		}
    }

    public class SelfLearnTaskInfo implements Serializable {
		private String baseId;
		private String examId;
		private String pressCode;
		private String subjectCode;
		private String gradeCode;
		private String stageCode;
		private SourceExtentInfo sourceExtentInfo;

		public String getBaseId() {
			return baseId;
		}

		public void setBaseId(String baseId) {
			this.baseId = baseId;
		}

		public String getExamId() {
			return examId;
		}

		public void setExamId(String examId) {
			this.examId = examId;
		}

		public String getPressCode() {
			return pressCode;
		}

		public void setPressCode(String pressCode) {
			this.pressCode = pressCode;
		}

		public String getSubjectCode() {
			return subjectCode;
		}

		public void setSubjectCode(String subjectCode) {
			this.subjectCode = subjectCode;
		}

		public String getGradeCode() {
			return gradeCode;
		}

		public void setGradeCode(String gradeCode) {
			this.gradeCode = gradeCode;
		}

		public String getStageCode() {
			return stageCode;
		}

		public void setStageCode(String stageCode) {
			this.stageCode = stageCode;
		}

		public SourceExtentInfo getSourceExtentInfo() {
			return sourceExtentInfo;
		}

		public void setSourceExtentInfo(SourceExtentInfo sourceExtentInfo) {
			this.sourceExtentInfo = sourceExtentInfo;
		}
	}

	public class SourceExtentInfo implements Serializable {

		@Override
		public String toString() {
			// ChapterDTOList has no toString of its own, so each chapter prints in the default
			// Object form.
			return "SourceExtentInfo{" + "chapterDTOList=" + chapterDTOList + '}';
		}

		public ArrayList<ChapterDTOList> getChapterDTOList() {
			return chapterDTOList;
		}

		public void setChapterDTOList(ArrayList<ChapterDTOList> chapterDTOList) {
			this.chapterDTOList = chapterDTOList;
		}

		private ArrayList<ChapterDTOList> chapterDTOList;
	}

	/**
	 * 是否完成体验任务
	 */
	public String getFinishFlag() {
		return finishFlag;
	}

	public void setFinishFlag(String finishFlag) {
		this.finishFlag = finishFlag;
	}

	/**
	 * Returns an empty string only when the element at index is null. A null list throws
	 * NullPointerException, and an index outside 0..size-1 throws IndexOutOfBoundsException. For
	 * example, with two tasks, index 1 reads the second task and index 2 throws.
	 */
	public String getPaperWork(int index) {
		TaskInfo taskInfo = list.get(index);
		if (taskInfo == null) {
			return "";
		}
		return taskInfo.getPaperWork();
	}

	/**
	 * Uses the same lookup and bounds rules as getPaperWork, returning the award text instead.
	 */
	public String getTaskCompleteAward(int index) {
		TaskInfo taskInfo = list.get(index);
		if (taskInfo == null) {
			return "";
		}
		return taskInfo.getAwardDescription();
	}

	public String getTaskDesc(int index) {
		TaskInfo taskInfo = list.get(index);
		if (taskInfo == null) {
			return "";
		}
		return taskInfo.getStartDescription();
	}

	/**
	 * Returns true only when taskStatus is exactly 1. A null element, a status of 0 or any other
	 * value gives false.
	 */
	public boolean isTaskComplete(int index) {
		TaskInfo taskInfo = list.get(index);
		if (taskInfo == null) {
			return false;
		}
		return taskInfo.getTaskStatus() == 1;
	}
}
