/*
 * Holds three filter lists, one each for grade, subject and course type, made of FilterEntity
 * items. Setters keep the caller's list reference and getters return it, so each list reads null
 * until set. The class is Serializable, so FilterEntity must be serializable too for an instance
 * to be written out.
 */
package com.iflytek.elpmobile.pocket.ui.model;

import java.io.Serializable;
import java.util.List;

public class FilterData implements Serializable
{
    private List<FilterEntity> grade;
    private List<FilterEntity> subject;
    private List<FilterEntity> courseType;

    public List<FilterEntity> getCourseType()
    {
        return courseType;
    }

    public List<FilterEntity> getGrade()
    {
        return grade;
    }

    public List<FilterEntity> getSubject()
    {
        return subject;
    }

    public void setCourseType(List<FilterEntity> courseType)
    {
        this.courseType = courseType;
    }

    public void setGrade(List<FilterEntity> grade)
    {
        this.grade = grade;
    }

    public void setSubject(List<FilterEntity> subject)
    {
        this.subject = subject;
    }
}
