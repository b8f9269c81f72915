/*
 * Holds the settings for joining one room: domain, room number, join password, title, teacher,
 * start and end times, lesson id and a check interval. getDomain is the only method that does
 * work, normalizing the stored domain. The rest return or store fields as given.
 */
package com.iflytek.elpmobile.pocket.ui.model;

import android.text.TextUtils;

public class GenseePlayInfo
{
    private String domain;
    private String roomNumber;
    private String joinPwd;
    private String title;
    private String teacherName;
    private long startTime;
    private long endTime;
    /**
     * Starts at the PocketConstants interval rather than 0, so an instance that never has
     * setIntervalTime called still carries that default.
     */
    private long intervalTime = PocketConstants.CHECK_SINGLE_LOGIN_INTERVAL_TIME; //单点登录查询时间
    private String lessionId;

    public String getDomain()
    {
        if (!TextUtils.isEmpty(domain))
        {
            if (domain.startsWith("http://"))
                return domain.substring("http://".length());

            if (domain.startsWith("https://"))
                return domain.substring("https://".length());

            return domain;
        }

        return "";
    }

    public long getEndTime()
    {
        return endTime;
    }

    public long getIntervalTime()
    {
        return intervalTime;
    }

    public String getJoinPwd()
    {
        return joinPwd;
    }

    public String getLessionId()
    {
        return lessionId;
    }

    public String getRoomNumber()
    {
        return roomNumber;
    }

    public long getStartTime()
    {
        return startTime;
    }

    public String getTeacherName()
    {
        return teacherName;
    }

    public String getTitle()
    {
        return title;
    }

    /**
     * Stores the raw value with any prefix still attached. getDomain strips the prefix on each
     * read.
     */
    public void setDomain(String domain)
    {
        this.domain = domain;
    }

    public void setEndTime(long endTime)
    {
        this.endTime = endTime;
    }

    public void setIntervalTime(long intervalTime)
    {
        this.intervalTime = intervalTime;
    }

    public void setJoinPwd(String joinPwd)
    {
        this.joinPwd = joinPwd;
    }

    public void setLessionId(String lessionId)
    {
        this.lessionId = lessionId;
    }

    public void setRoomNumber(String roomNumber)
    {
        this.roomNumber = roomNumber;
    }

    public void setStartTime(long startTime)
    {
        this.startTime = startTime;
    }

    public void setTeacherName(String teacherName)
    {
        this.teacherName = teacherName;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }
}
