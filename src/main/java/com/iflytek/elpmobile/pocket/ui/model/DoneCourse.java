/*
 * Extends Course with a lecture list, a count of lessons not yet watched and a sort key. Each
 * field is public and also has an accessor, so direct writes and setters change the same value.
 * The ints read 0 until set.
 */
package com.iflytek.elpmobile.pocket.ui.model;

import java.util.List;

public class DoneCourse extends Course
{
    public List<LectureInfo> lectures;
    public int notToWatchLessionCount;
    public int sort;

    public List<LectureInfo> getLectures()
    {
        return lectures;
    }

    public int getNotToWatchLessionCount()
    {
        return notToWatchLessionCount;
    }

    public int getSort()
    {
        return sort;
    }

    public void setLectures(List<LectureInfo> lectures)
    {
        this.lectures = lectures;
    }

    public void setNotToWatchLessionCount(int notToWatchLessionCount)
    {
        this.notToWatchLessionCount = notToWatchLessionCount;
    }

    public void setSort(int sort)
    {
        this.sort = sort;
    }
}
