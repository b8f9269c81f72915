/*
 * Looks up phases, grades, subjects and teachers inside special-course models, and splits a
 * course's lessons into two sorted lists. Lookups match codes with TextUtils.equals and take the
 * first match, giving null, an empty list or an empty string on a miss. splitLessons fills two
 * static lists that getPendingLessons and getFinishedLessons return, so it must run first; each
 * successful run replaces the last result, and the getters return null until one succeeds.
 */
package com.iflytek.elpmobile.pocket.ui.utils;

import android.text.TextUtils;

import com.iflytek.elpmobile.pocket.ui.model.GradeInfo;
import com.iflytek.elpmobile.pocket.ui.model.LectureInfo;
import com.iflytek.elpmobile.pocket.ui.model.Lession;
import com.iflytek.elpmobile.pocket.ui.model.PhaseInfo;
import com.iflytek.elpmobile.pocket.ui.model.SpecialCourseHeadData;
import com.iflytek.elpmobile.pocket.ui.model.SpecialCourseInfo;
import com.iflytek.elpmobile.pocket.ui.model.SubjectInfo;
import com.iflytek.elpmobile.pocket.ui.model.WxInfo;

import java.util.ArrayList;
import java.util.List;

public class SpecialCourseUtils {

	private static ArrayList<Lession> pendingLessons; //待听列表
    private static ArrayList<Lession> finishedLessons;//已听列表

	public static List<SubjectInfo> getSubjectsByPhaseGrade(List<PhaseInfo> phases, String phaseCode, String gradeCode) {
		// Both codes are required; an empty one returns null before any phase is searched.
		if (TextUtils.isEmpty(phaseCode) || TextUtils.isEmpty(gradeCode)) {
			return null;
		}

		PhaseInfo phase = getPhase(phases, phaseCode);
		if (phase != null) {
			GradeInfo grade = getGrade(phase, gradeCode);
			return grade != null ? grade.getCourseSubjects() : null;
		}

		return null;
	}

	public static SubjectInfo getSubject(List<PhaseInfo> phases, String phaseCode, String gradeCode, String subjectCode) {
		if (TextUtils.isEmpty(phaseCode) || TextUtils.isEmpty(gradeCode) || TextUtils.isEmpty(subjectCode)) {
			return null;
		}

		PhaseInfo phase = getPhase(phases, phaseCode);
		if (phase != null) {
			GradeInfo grade = getGrade(phase, gradeCode);
			if (grade != null) {
				List<SubjectInfo> subjects = grade.getCourseSubjects();
				for (SubjectInfo subject : subjects) {
					if (TextUtils.equals(subject.getCode(), subjectCode)) {
						return subject;
					}
				}
			}
		}

		return null;
	}

	public static PhaseInfo getPhase(List<PhaseInfo> phases, String phaseCode) {
		// Empty phases give null; on duplicate codes the first phase wins.
		if (ListUtils2.isEmpty(phases)) {
			return null;
		}

		for (PhaseInfo phase : phases) {
			if (TextUtils.equals(phaseCode, phase.getCode())) {
				return phase;
			}
		}

		return null;
	}


	public static GradeInfo getGrade(PhaseInfo phase, String gradeCode) {
		if (phase == null || ListUtils2.isEmpty(phase.getCourseGrades())) {
			return null;
		}

		for (GradeInfo grade : phase.getCourseGrades()) {
			if (TextUtils.equals(grade.getCode(), gradeCode)) {
				return grade;
			}
		}

		return null;
	}

	/**
	 * One entry per phase, in input order; each phase's grade list must be an ArrayList or the
	 * cast throws ClassCastException.
	 */
	public static List<ArrayList<GradeInfo>> getGradesByPhase(List<PhaseInfo> phases) {
		List<ArrayList<GradeInfo>> courseGrades = new ArrayList<>();
		if (ListUtils2.isEmpty(phases)) {
			return courseGrades;
		}
		for (PhaseInfo courseInfo : phases) {
			courseGrades.add((ArrayList<GradeInfo>) courseInfo.getCourseGrades());
		}
		return courseGrades;
	}

	/**
	 * Unlike getSubjectsByPhaseGrade, a miss gives a fresh empty list instead of null, and empty
	 * codes are not rejected up front.
	 */
	public static List<SubjectInfo> getSubjects(String phaseCode, String gradeCode, SpecialCourseHeadData courseData) {
        if (courseData == null) {
            return new ArrayList<>();
        }

        for (PhaseInfo phase : courseData.getCoursePhases()) {
            if (TextUtils.equals(phase.getCode(), phaseCode)) {
                for (GradeInfo grade : phase.getCourseGrades()) {
                    if (TextUtils.equals(grade.getCode(), gradeCode)) {
                        return grade.getCourseSubjects();
                    }
                }
            }
        }

        return new ArrayList<>();
    }

	public static boolean splitLessons(SpecialCourseInfo courseInfo) {
		// A null course or empty lesson list returns false without touching the static lists, so
		// lists from an earlier course stay in place.
		if (courseInfo == null || ListUtils2.isEmpty(courseInfo.getLessions())) {
			return false;
		}


		List<Lession> lessionList = courseInfo.getLessions();
		pendingLessons = new ArrayList<>();
		finishedLessons = new ArrayList<>();

		// liveStatus 1、0、3 按 beginTime 升序放入待听列表
		// liveStatus 2 按 beginTime 降序放入已听列表
		for (int i = 0; i < lessionList.size(); i++) {
			Lession lession = lessionList.get(i);
			int liveStatus = lession.getLiveStatus();
			long beginTime = lession.getBeginTime();
			// -1 means append at the end, which also covers the first lesson added to an empty
			// list.
			int position = -1;
			// Any other status lands in neither list.
			if (liveStatus == 1 || liveStatus == 0 || liveStatus == 3) {
				for (int j = 0; j < pendingLessons.size(); j++) {
					// Inserts before the first equal-or-later lesson, so ties end up in reverse
					// input order; times [10, 30] plus 20 stops at index 1, giving [10, 20, 30].
					if (beginTime <= pendingLessons.get(j).getBeginTime()) {
						position = j;
						break;
					}
				}
				if (position != -1) {
					pendingLessons.add(position, lession);
				} else {
					pendingLessons.add(lession);
				}
			} else if (liveStatus == 2) {
				for (int j = 0; j < finishedLessons.size(); j++) {
					// Inserts before the first equal-or-earlier lesson; [30, 10] plus 20 stops at
					// index 1, giving [30, 20, 10].
					if (beginTime >= finishedLessons.get(j).getBeginTime()) {
						position = j;
						break;
					}
				}
				if (position != -1) {
					finishedLessons.add(position, lession);
				} else {
					finishedLessons.add(lession);
				}
			}
		}

		return true;
	}

	/**
	 * 是否直播模式
	 */
	public static boolean isLiveMode(SpecialCourseInfo courseInfo) {
		return courseInfo != null && courseInfo.getModeType() == 2;
	}

	public static String getGenseeHost(SpecialCourseInfo courseInfo) {
		String genseeHost = "";
		if (courseInfo == null) {
			return genseeHost;
		}
		genseeHost = courseInfo.getGenseeRootUrl();
		if (!TextUtils.isEmpty(genseeHost)) {
			if (genseeHost.startsWith("http://")) {
				genseeHost = genseeHost.substring(7);
			} else if (genseeHost.startsWith("https://")) {
				genseeHost = genseeHost.substring(8);
			}

		}
		return genseeHost;
	}

	public static boolean hasAdKey(SpecialCourseInfo courseInfo) {
		// True only when a QQ info block exists and its ad key is non-empty.
		return courseInfo != null && courseInfo.getQqInfo() != null
				&& !TextUtils.isEmpty(courseInfo.getQqInfo().getAdKey());
	}

	public static boolean hasWeChatInfo(SpecialCourseInfo courseInfo) {
		if (courseInfo != null) {
			WxInfo weChatInfo = courseInfo.getWeChatInfo();
			// Needs both a non-empty code and a non-empty teacher name; either one missing gives
			// false.
			return weChatInfo != null && !TextUtils.isEmpty(weChatInfo.getCode())
					&& !TextUtils.isEmpty(weChatInfo.getTeacherName());
		}
		return false;
	}

	public static List<Lession> getPendingLessons() {
		return pendingLessons;
	}

	public static List<Lession> getFinishedLessons() {
		return finishedLessons;
	}

	public static String getTeacherName(SpecialCourseInfo courseInfo, Lession lession) {
		String teacherName = "";
		if (courseInfo == null || lession == null) {
			return teacherName;
		}
		List<LectureInfo> lectures = courseInfo.getLectures();
		if (!ListUtils2.isEmpty(lectures)) {
			for (LectureInfo lecture : lectures) {
				// Matches the lesson's teacherId against each lecture id and takes the first
				// match's name; no lectures or no match leaves "".
				if (TextUtils.equals(lecture.getId(), lession.getTeacherId())) {
					teacherName = lecture.getName();
					break;
				}
			}
		}
		return teacherName;
	}
}
