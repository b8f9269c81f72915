/*
 * Groups course content for one subject: title entries, a categorised course list, a paged
 * SpecialCourseData and a further course list. That last list sits in the field list and is read
 * only through getSchoolCourseList. This class gives it no setter, so it stays null unless
 * assigned from outside. Unlike the course types it holds, this class is not Serializable.
 */
package com.iflytek.elpmobile.pocket.ui.model;

import java.util.List;

/**
 * @Description: 学科的精品课
 */
public class SubjectCourseData {
    private List<HomeTitle> titles;
    private List<SpecialCourseInfo> categoriesCourseList;

    public SpecialCourseData getCoursePager() {
        return coursePager;
    }

    public void setCoursePager(SpecialCourseData coursePager) {
        this.coursePager = coursePager;
    }

    private SpecialCourseData coursePager;
    private List<SpecialCourseInfo> list;

    public List<HomeTitle> getTitles() {
        return titles;
    }

    public void setTitles(List<HomeTitle> titles) {
        this.titles = titles;
    }

    public List<SpecialCourseInfo> getCategoriesCourseList() {
        return categoriesCourseList;
    }

    public void setCategoriesCourseList(List<SpecialCourseInfo> categoriesCourseList) {
        this.categoriesCourseList = categoriesCourseList;
    }


    public List<SpecialCourseInfo> getSchoolCourseList() {
        return list;
    }
}
