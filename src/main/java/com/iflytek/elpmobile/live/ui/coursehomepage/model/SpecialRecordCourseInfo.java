/*
 * Data model for one recorded course as parsed from the detail response: id, name, time range,
 * lecturers, assistants and lesson packages. It extends Course so the object itself can sit as the
 * first row of the homepage list. The nested LessonPackage extends Course for the same reason,
 * while Lesson is a plain holder used inside each package. Field names such as lessonPackageVOS
 * differ from their getters because Gson fills fields by name, not through accessors.
 */
package com.iflytek.elpmobile.live.ui.coursehomepage.model;

import com.iflytek.elpmobile.live.ui.coursechapter.model.LessonSectionInfo;
import com.iflytek.elpmobile.pocket.ui.coursehomepage.model.LessonCategory;
import com.iflytek.elpmobile.pocket.ui.model.Course;
import com.iflytek.elpmobile.pocket.ui.model.LectureInfo;

import java.util.List;

public class SpecialRecordCourseInfo extends Course{

	private List<LectureInfo> assistants;
	/**
	 * Begin and end are stored as plain long values; nothing here checks that begin comes before
	 * end.
	 */
	private long courseBeginTime;
	private long courseEndTime;
	private String courseId;
	private String courseName;
	private List<LectureInfo> lectures;

	/**
	 * Filled by Gson under this field name and exposed as getLessonPackages. It is null when the
	 * response omits it, a case the presenter checks before adding packages.
	 */
	private List<LessonPackage> lessonPackageVOS;

	public List<LectureInfo> getAssistants() {
		return assistants;
	}

	public long getCourseBeginTime() {
		return courseBeginTime;
	}

	public long getCourseEndTime() {
		return courseEndTime;
	}

	public String getCourseId() {
		return courseId;
	}

	public String getCourseName() {
		return courseName;
	}

	public List<LectureInfo> getLectures() {
		return lectures;
	}

	public List<LessonPackage> getLessonPackages() {
		return lessonPackageVOS;
	}

	public void setAssistants(List<LectureInfo> assistants) {
		this.assistants = assistants;
	}

	public void setCourseBeginTime(long courseBeginTime) {
		this.courseBeginTime = courseBeginTime;
	}

	public void setCourseEndTime(long courseEndTime) {
		this.courseEndTime = courseEndTime;
	}

	public void setCourseId(String courseId) {
		this.courseId = courseId;
	}

	public void setCourseName(String courseName) {
		this.courseName = courseName;
	}

	public void setLectures(List<LectureInfo> lectures) {
		this.lectures = lectures;
	}

	public void setLessonPackages(List<LessonPackage> lessonPackageVOS) {
		this.lessonPackageVOS = lessonPackageVOS;
	}


	/**
	 * Non-static inner class, so in Java code a Lesson is created through an enclosing
	 * SpecialRecordCourseInfo instance.
	 */
	public class Lesson{
		/**
		 *  beginTime - 上课开始时间
		 *  endTime - 上课结束时间
		 *  locked - 是否锁定
		 *  viewed - 是否查看
		 */

		private long beginTime;
		private long endTime;
		/**
		 * A getType value of 8 selects the record row in RecordPackageAdapter; null or any other
		 * value selects the pocket row.
		 */
		private LessonCategory lessionCategory;
		private String lessonId;
		private String lessonName;
		/**
		 * Filled under this field name and exposed as getLessonSections.
		 */
		private List<LessonSectionInfo> lessonSectionVOS;
		/**
		 * Starts at 0 and stays so unless the response or the setter supplies a value.
		 */
		private int liveStatus = 0;
		/**
		 * When true, a click on the lesson's pocket row opens nothing.
		 */
		private boolean locked;
		/**
		 * Kept as the text received, not as a number.
		 */
		private String progress;
		private boolean viewed;

		public long getBeginTime() {
			return beginTime;
		}

		public long getEndTime() {
			return endTime;
		}

		public LessonCategory getLessionCategory() {
			return lessionCategory;
		}

		public String getLessonId() {
			return lessonId;
		}

		public String getLessonName() {
			return lessonName;
		}

		public List<LessonSectionInfo> getLessonSections() {
			return lessonSectionVOS;
		}

		public int getLiveStatus() {
			return liveStatus;
		}

		public String getProgress() {
			return progress;
		}

		public boolean isLocked() {
			return locked;
		}

		public boolean isViewed() {
			return viewed;
		}

		public void setBeginTime(long beginTime) {
			this.beginTime = beginTime;
		}

		public void setEndTime(long endTime) {
			this.endTime = endTime;
		}

		public void setLessionCategory(LessonCategory lessionCategory) {
			this.lessionCategory = lessionCategory;
		}

		public void setLessonId(String lessonId) {
			this.lessonId = lessonId;
		}

		public void setLessonName(String lessonName) {
			this.lessonName = lessonName;
		}

		public void setLessonSections(List<LessonSectionInfo> lessonSectionVOS) {
			this.lessonSectionVOS = lessonSectionVOS;
		}

		public void setLiveStatus(int liveStatus) {
			this.liveStatus = liveStatus;
		}

		public void setLocked(boolean locked) {
			this.locked = locked;
		}

		public void setProgress(String progress) {
			this.progress = progress;
		}

		public void setViewed(boolean viewed) {
			this.viewed = viewed;
		}

	}

	/**
	 * Extends Course so each package can be a row of the homepage list, where it maps to
	 * TYPE_PACKAGE. Like Lesson, it is a non-static inner class.
	 */
	public class LessonPackage extends Course{
		/**
		 * packageName - 课程包名
		 * weekReportStatus - -1 表示无报告  0 表示未生成  1 表示生成
		 * weekReportUrl - 周报链接
		 * lessonVOS - 课程信息列表
		 */

		private List<Lesson> lessonVOS;
		private String packageName;
		private int weekReportStatus;
		private String weekReportUrl;

		public List<Lesson> getLessons() {
			return lessonVOS;
		}

		public String getPackageName() {
			return packageName;
		}

		public int getWeekReportStatus() {
			return weekReportStatus;
		}

		public String getWeekReportUrl() {
			return weekReportUrl;
		}

		public void setLessons(List<Lesson> lessonVOS) {
			this.lessonVOS = lessonVOS;
		}

		public void setPackageName(String packageName) {
			this.packageName = packageName;
		}

		public void setWeekReportStatus(int weekReportStatus) {
			this.weekReportStatus = weekReportStatus;
		}

		public void setWeekReportUrl(String weekReportUrl) {
			this.weekReportUrl = weekReportUrl;
		}
	}
}
