/*
 * Extends BaseBeanStudyInfo with two separate SubjectInfo lists, subjects and courseSubjects. Each
 * setter keeps the list it is given, and nothing links the two lists.
 */
package com.iflytek.elpmobile.pocket.ui.model;

import java.util.List;

public class GradeInfo extends BaseBeanStudyInfo
{
    private List<SubjectInfo> subjects;
    private List<SubjectInfo> courseSubjects;

    public List<SubjectInfo> getCourseSubjects()
    {
        return courseSubjects;
    }

    public List<SubjectInfo> getSubjects()
    {
        return subjects;
    }

    public void setCourseSubjects(List<SubjectInfo> courseSubjects)
    {
        this.courseSubjects = courseSubjects;
    }

    public void setSubjects(List<SubjectInfo> subjects)
    {
        this.subjects = subjects;
    }
}
