/*
 * Holds a course after discount, the per-course discount entries and the other courses offered
 * with it, matching the JSON shape in the class comment. It does not implement Serializable.
 */
package com.iflytek.elpmobile.pocket.ui.model;

import java.util.List;

/**
 * {"course":{优惠后的课程},
 *  "discount":[{"courseId":"111","value":30}，{"courseId":"111","value":30}],
 *  "pCourses":[{其他课}]}
 */
public class SelectPayCourse {

    /**
     * 优惠后课程
     */
    private SpecialCourseInfo course;
    /**
     * 优惠详情
     */
    private List<Discount> discount;
    /**
     * 其他课程信息
     */
    private List<SpecialCourseInfo> pCourses;

    public SpecialCourseInfo getCourse() {
        return course;
    }

    public List<Discount> getDiscount() {
        return discount;
    }

    public List<SpecialCourseInfo> getPCourses() {
        return pCourses;
    }

    public static class Discount {
        private String courseId;//课程id
        /**
         * Stored as an int, so only whole amounts fit. It is paired with courseId to say which
         * course the amount applies to.
         */
        private int value;//优惠金额

        public String getCourseId() {
            return courseId;
        }

        public int getValue() {
            return value;
        }

        public void setCourseId(String courseId) {
            this.courseId = courseId;
        }

        public void setValue(int value) {
            this.value = value;
        }
    }
}
