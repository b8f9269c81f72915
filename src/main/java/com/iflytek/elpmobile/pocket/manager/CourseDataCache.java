/*
 * Caches course data for a tabbed course screen, with one cache per Context held in a static map
 * keyed by the Context's hashCode; forContext creates entries and release removes them. Tab
 * positions are routed through the CourseUserIndex. For a custom school the custom and home
 * positions use slots 0 and 1 of a sparse array, otherwise only the home position uses slot 1, and
 * every other position is stored by its SubjectInfo. Banners, titles and folders come only from
 * home data that is a MainSubjectData. The grade list and grade index select the grade whose code,
 * name, phase and subjects are returned. setCourseUserIndex must be called first, or puts are
 * dropped and reads return null.
 */
package com.iflytek.elpmobile.pocket.manager;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;

import com.iflytek.elpmobile.pocket.ui.model.Banner;
import com.iflytek.elpmobile.pocket.ui.model.CourseFolders;
import com.iflytek.elpmobile.pocket.ui.model.CourseUserIndex;
import com.iflytek.elpmobile.pocket.ui.model.GradeInfo;
import com.iflytek.elpmobile.pocket.ui.model.HomeTitle;
import com.iflytek.elpmobile.pocket.ui.model.MainSubjectData;
import com.iflytek.elpmobile.pocket.ui.model.PhaseInfo;
import com.iflytek.elpmobile.pocket.ui.model.SubjectCourseData;
import com.iflytek.elpmobile.pocket.ui.model.SubjectInfo;
import com.iflytek.elpmobile.pocket.ui.utils.ListUtils2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CourseDataCache {

    /**
     * Slot 0 holds the custom-tab data and slot 1 the home-tab data.
     */
    private final SparseArray<SubjectCourseData> subjectCourseByPosition = new SparseArray<>(2);
    /**
     * Data for ordinary subject tabs, found by SubjectInfo equality.
     */
    private final Map<SubjectInfo, SubjectCourseData> subjectCourseByInfo = new HashMap<>();
    /**
     * Lives for the whole process; an entry stays here until release is called with a Context that
     * has the same hashCode.
     */
    private static final Map<Integer, CourseDataCache> CACHE = new HashMap<>();

    private CourseUserIndex courseUserIndex;

    private List<GradeInfo> gradeList;
    private int gradeIndex;

    private CourseDataCache() { }

    public static CourseDataCache forContext(Context context) {
        int key = context.hashCode();
        CourseDataCache courseDataCache = CACHE.get(key);
        if (courseDataCache == null) {
            courseDataCache = new CourseDataCache();
            CACHE.put(key, courseDataCache);
        }
        return courseDataCache;
    }

    private SubjectCourseData getHomeCourseData() {
        return subjectCourseByPosition.get(1);
    }

    private SubjectCourseData getCustomCourseData() {
        return subjectCourseByPosition.get(0);
    }

    private void setHomeCourseData(SubjectCourseData subjectCourseData) {
        subjectCourseByPosition.put(1, subjectCourseData);
    }

    private void setCustomCourseData(SubjectCourseData subjectCourseData) {
        subjectCourseByPosition.put(0, subjectCourseData);
    }

    private void putSubjectCourseData(SubjectInfo subjectInfo, SubjectCourseData subjectCourseData) {
        if (subjectInfo != null) {
            subjectCourseByInfo.put(subjectInfo, subjectCourseData);
        }
    }

    public void putCourseData(SubjectInfo subjectInfo, int position, SubjectCourseData subjectCourseData) {
        // With no index there is no way to route the position, so the data is silently discarded.
        if (courseUserIndex == null) {
            return;
        }
        // Example: custom school with customPosition 0 and homePosition 1; position 0 goes to slot
        // 0, position 1 to slot 1, position 3 to the SubjectInfo map. For a non-custom school with
        // homePosition 0, only position 0 goes to slot 1.
        if (courseUserIndex.isCustomSchool()) {
            if (position == courseUserIndex.customPosition) {
                setCustomCourseData(subjectCourseData);
            } else if (position == courseUserIndex.homePosition) {
                setHomeCourseData(subjectCourseData);
            } else {
                // A null SubjectInfo is ignored, so the data is not stored at all.
                putSubjectCourseData(subjectInfo, subjectCourseData);
            }
        } else {
            if (position == courseUserIndex.homePosition) {
                setHomeCourseData(subjectCourseData);
            } else {
                putSubjectCourseData(subjectInfo, subjectCourseData);
            }
        }
    }

    public void setCourseUserIndex(CourseUserIndex courseUserIndex) {
        this.courseUserIndex = courseUserIndex;
    }

    public void setGradeIndex(int gradeIndex) {
        this.gradeIndex = gradeIndex;
    }

    public void setGradeList(List<GradeInfo> gradeList) {
        this.gradeList = gradeList;
    }
    /**
     * True when there is no home data, when it is not a MainSubjectData, or when its banner list
     * is empty.
     */
    public boolean hasNoBanners() {
        MainSubjectData mainSubjectData = null;
        SubjectCourseData subjectCourseData = getHomeCourseData();
        if (subjectCourseData instanceof MainSubjectData) {
            mainSubjectData = (MainSubjectData) subjectCourseData;
        }
        return mainSubjectData == null || ListUtils2.isEmpty(mainSubjectData.getBanners());
    }

    /**
     * Like reset, this keeps the user index, grade list and grade index; only the cached tab data
     * is dropped.
     */
    public void clearAll() {
        subjectCourseByInfo.clear();
        subjectCourseByPosition.clear();
    }

    public void reset(){
        subjectCourseByInfo.clear();
        subjectCourseByPosition.clear();
    }

    /**
     * Unlike clearAll and reset, this also forgets the user index and removes this cache from the
     * static map, so forContext then builds a new one.
     */
    public void release(Context context) {
        subjectCourseByInfo.clear();
        subjectCourseByPosition.clear();

        courseUserIndex = null;

        if (context != null) {
            CACHE.remove(context.hashCode());
        }
    }

    public List<Banner> getBanners() {
        // The result is always a new list, empty when there are no banners, so callers may modify
        // it without touching the cached data.
        List<Banner> result = new ArrayList<>();
        MainSubjectData mainSubjectData = null;
        SubjectCourseData subjectCourseData = getHomeCourseData();
        if (subjectCourseData instanceof MainSubjectData) {
            mainSubjectData = (MainSubjectData) subjectCourseData;
        }
        if (mainSubjectData != null && !ListUtils2.isEmpty(mainSubjectData.getBanners())) {
            result.addAll(mainSubjectData.getBanners());
        }
        return result;
    }

    /**
     * Returns "1" for the custom tab, "2" for the home tab and "3" for every other case, including
     * when no user index has been set.
     */
    public String getPositionType(int position) {
        if (courseUserIndex == null) {
            return "3";
        } else {
            if (courseUserIndex.isCustomSchool()) {
                if (position == courseUserIndex.customPosition) {
                    return "1";
                } else if (position == courseUserIndex.homePosition) {
                    return "2";
                } else {
                    return "3";
                }
            } else {
                if (position == courseUserIndex.homePosition) {
                    return "2";
                } else {
                    return "3";
                }
            }
        }
    }

    public CourseUserIndex getCourseUserIndex() {
        return courseUserIndex;
    }

    public String getGradeCode() {
        // Returns an empty string when the index is unset, the list is missing or gradeIndex is
        // past its end.
        if (courseUserIndex == null || gradeList == null || gradeList.size() <= gradeIndex) {
            return "";
        }
        return gradeList.get(gradeIndex).getCode();
    }

    public String getGradeName() {
        if (courseUserIndex == null || gradeList == null || gradeList.size() <= gradeIndex) {
            return "";
        }
        return gradeList.get(gradeIndex).getName();
    }

    /**
     * Returns the code of the first phase whose grade list contains the selected grade, found
     * through indexOf and so through GradeInfo equality. Example: phases A {G1, G2} and B {G3}
     * with G3 selected give phaseIndex 1, so B's code is returned; a grade in no phase gives null.
     */
    public String getPhaseCode() {
        if (courseUserIndex == null || gradeList == null || gradeList.size() <= gradeIndex) {
            return null;
        }
        GradeInfo gradeInfo = gradeList.get(gradeIndex);
        List<PhaseInfo> phaseInfos = courseUserIndex.getCoursePhases();
        int phaseIndex = -1;
        for (int i = 0; i < phaseInfos.size(); i++) {
            PhaseInfo phaseInfo = phaseInfos.get(i);
            if (phaseInfo.getCourseGrades().indexOf(gradeInfo) >= 0) {
                phaseIndex = i;
                break;
            }
        }
        if (phaseIndex < 0) return null;
        return phaseInfos.get(phaseIndex).getCode();
    }

    /**
     * Builds the tab list as one or two empty header entries (custom, then home) followed by the
     * grade's subjects. Example: a custom school whose grade has subjects math "01", code "00" and
     * one with an empty name yields 2 headers plus math, so 3 entries.
     */
    public List<SubjectInfo> getSubjects() {
        List<SubjectInfo> subjectInfos = new ArrayList<>();
        if (isCustomSchool()) {
            subjectInfos.add(new SubjectInfo());
        }
        // 首页
        subjectInfos.add(new SubjectInfo());
        // With no valid grade selected, only the header entries are returned.
        if (gradeList == null || gradeList.size() <= gradeIndex) {
            return subjectInfos;
        }
        // 默认科目
        List<SubjectInfo> infos = gradeList.get(gradeIndex).getCourseSubjects();
        if (!ListUtils2.isEmpty(infos)) {
            for (SubjectInfo subjectInfo : infos) {
                // Subjects with an empty name or the code "00" are left out of the tab list.
                if (!TextUtils.isEmpty(subjectInfo.getName())
                        && !TextUtils.equals("00", subjectInfo.getCode())) {
                    subjectInfos.add(subjectInfo);
                }
            }
        }
        return subjectInfos;
    }

    public List<CourseFolders> getCourseFolders() {
        List<CourseFolders> result = new ArrayList<>();
        MainSubjectData mainSubjectData = null;
        SubjectCourseData subjectCourseData = getHomeCourseData();
        if (subjectCourseData instanceof MainSubjectData) {
            mainSubjectData = (MainSubjectData) subjectCourseData;
        }

        if (mainSubjectData != null && !ListUtils2.isEmpty(mainSubjectData.getCourseFolders())) {
            result.addAll(mainSubjectData.getCourseFolders());
        }

        return result;
    }

    public List<HomeTitle> getTitles() {
        List<HomeTitle> homeTitles = new ArrayList<>();
        SubjectCourseData subjectCourseData = getHomeCourseData();
        MainSubjectData mainSubjectData = subjectCourseData instanceof MainSubjectData ? (MainSubjectData) subjectCourseData : null;
        if (mainSubjectData != null && !ListUtils2.isEmpty(mainSubjectData.getTitles())) {
            homeTitles.addAll(mainSubjectData.getTitles());
        }
        return homeTitles;
    }

    /**
     * Uses the same routing as putCourseData, so data is found at the same position and
     * SubjectInfo it was stored under; null when the index is unset or nothing was stored.
     */
    public SubjectCourseData getSubjectCourseData(SubjectInfo subjectInfo, int position) {
        if (courseUserIndex == null) {
            return null;
        }
        if (courseUserIndex.isCustomSchool()) {
            if (position == courseUserIndex.customPosition) {
                return getCustomCourseData();
            } else if (position == courseUserIndex.homePosition) {
                return getHomeCourseData();
            } else {
                return subjectCourseByInfo.get(subjectInfo);
            }
        } else {
            if (position == courseUserIndex.homePosition) {
                return getHomeCourseData();
            } else {
                return subjectCourseByInfo.get(subjectInfo);
            }
        }
    }

    public boolean isCustomSchool() {
        return courseUserIndex != null && courseUserIndex.isCustomSchool();
    }

    public boolean isHomePosition(int position) {
        return courseUserIndex != null && position == courseUserIndex.homePosition;
    }

    public boolean isNonHeaderPosition(int position) {
        // Counts the first two positions as headers for a custom school and the first one
        // otherwise, by fixed numbers and not by the index's position fields.
        return (isCustomSchool() && position > 1) || (!isCustomSchool() && position > 0);
    }

    public boolean isCustomPosition(int position) {
        // isCustomSchool is false when the index is null, so customPosition is only read once an
        // index is set.
        return isCustomSchool() && position == courseUserIndex.customPosition;
    }

    public boolean isVisibleHeaderPosition(int position) {
        // For a custom school, positions 0 and 1 are both visible headers; otherwise only the home
        // position is.
        return courseUserIndex != null &&
                ((courseUserIndex.isCustomSchool() && position < 2)
                        || (!courseUserIndex.isCustomSchool() && position == courseUserIndex.homePosition));
    }

    /**
     * Same test as hasNoBanners, applied to the home data's course folders.
     */
    public boolean hasNoCourseFolders() {
        MainSubjectData mainSubjectData = null;
        SubjectCourseData subjectCourseData = getHomeCourseData();
        if (subjectCourseData instanceof MainSubjectData) {
            mainSubjectData = (MainSubjectData) subjectCourseData;
        }
        return mainSubjectData == null || ListUtils2.isEmpty(mainSubjectData.getCourseFolders());
    }
}
