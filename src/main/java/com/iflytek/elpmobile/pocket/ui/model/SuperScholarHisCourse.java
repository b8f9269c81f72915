/*
 * Holds a course page, a list of SpecialCourseInfo with an int total count, beside a separate list
 * of recommended courses; both classes offer getters only, with no setters or constructors of
 * their own.
 */
package com.iflytek.elpmobile.pocket.ui.model;

import java.util.List;

public class SuperScholarHisCourse {

    private CoursePager coursePager;
    private List<SpecialCourseInfo> recommends;

    public CoursePager getCoursePager() {
        return coursePager;
    }

    public List<SpecialCourseInfo> getRecommends() {
        return recommends;
    }

    public static class CoursePager {
        private List<SpecialCourseInfo> list;
        private int totalCount;

        public List<SpecialCourseInfo> getList() {
            return list;
        }

        public int getTotalCount() {
            return totalCount;
        }
    }
}
