/*
 * Holds one course offered for a course change as mutable fields with plain accessors, and is
 * Serializable so it can be passed whole, teacher list included.
 */
package com.iflytek.elpmobile.pocket.ui.order.chengecourse.model;

import com.iflytek.elpmobile.pocket.ui.model.LectureInfo;
import java.io.Serializable;
import java.util.List;

/**
 * A course offered for a course change: name, time, subject, grade, press, price, status (0 = no longer valid), its teachers and whether the user picked it.
 */
public class ChangeSpecialCourseInfo implements Serializable {
    private String courseId;
    private String courseName;
    /**
     * courseTime is a String, not a numeric timestamp, so sorting or comparing courses by time
     * needs parsing by the caller.
     */
    private String courseTime;
    private String subjectCode;
    private String subjectName;
    private String gradeCode;
    private String gradeName;
    private String pressName;
    /**
     * discountPrice is the only amount this model carries. It is a float stored as given, with no
     * rounding or range check.
     */
    private float discountPrice;
    /**
     * status is only stored; no method here compares it, so the meaning of each value is left to
     * callers.
     */
    private int status;
    /**
     * select is a UI choice kept on the model. It starts false and is serialized with the other
     * fields, so a deserialized copy keeps the user's pick.
     */
    private boolean select;
    /**
     * teacherList holds LectureInfo objects by reference. The setter does not copy it, and it
     * stays null until set.
     */
    private List<LectureInfo> teacherList;

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public String getCourseTime() {
        return courseTime;
    }

    public void setCourseTime(String courseTime) {
        this.courseTime = courseTime;
    }

    public String getSubjectCode() {
        return subjectCode;
    }

    public void setSubjectCode(String subjectCode) {
        this.subjectCode = subjectCode;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    public String getGradeCode() {
        return gradeCode;
    }

    public void setGradeCode(String gradeCode) {
        this.gradeCode = gradeCode;
    }

    public String getGradeName() {
        return gradeName;
    }

    public void setGradeName(String gradeName) {
        this.gradeName = gradeName;
    }

    public String getPressName() {
        return pressName;
    }

    public void setPressName(String pressName) {
        this.pressName = pressName;
    }

    public float getDiscountPrice() {
        return discountPrice;
    }

    public void setDiscountPrice(float discountPrice) {
        this.discountPrice = discountPrice;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public List<LectureInfo> getTeacherList() {
        return teacherList;
    }

    public void setTeacherList(List<LectureInfo> teacherList) {
        this.teacherList = teacherList;
    }
}
