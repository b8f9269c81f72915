/*
 * Extends Course with a count of ended lessons, a total lesson count, a lecture list and a sort
 * key. The fields are public and also have accessors, so both routes change the same value.
 */
package com.iflytek.elpmobile.pocket.ui.model;

import java.util.List;

public class DoingCourse extends Course
{
    public int endLessionCount;
    public List<LectureInfo> lectures;
    public int sort;
    public int totalLessionCount;

    /**
     * endLessionCount and totalLessionCount are independent ints. Nothing here keeps the ended
     * count at or below the total.
     */
    public int getEndLessionCount()
    {
        return endLessionCount;
    }

    public List<LectureInfo> getLectures()
    {
        return lectures;
    }

    public int getSort()
    {
        return sort;
    }

    public int getTotalLessionCount()
    {
        return totalLessionCount;
    }

    public void setEndLessionCount(int endLessionCount)
    {
        this.endLessionCount = endLessionCount;
    }

    public void setLectures(List<LectureInfo> lectures)
    {
        this.lectures = lectures;
    }

    public void setSort(int sort)
    {
        this.sort = sort;
    }

    public void setTotalLessionCount(int totalLessionCount)
    {
        this.totalLessionCount = totalLessionCount;
    }
}
