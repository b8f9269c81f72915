/*
 * Describes one live entry. It holds begin, end and system times, course, entry and teacher ids, a
 * RoomInfo, a display time string, a mode type, progress, status codes, a live user id, an assist
 * type and a token. The getters return their fields unchanged, with no checks or conversions.
 */
package com.iflytek.elpmobile.pocket.ui.model;

import java.io.Serializable;

public class HomeLiveInfo implements Serializable
{
    private long beginTime;
    private String courseId;
    private long endTime;
    private String id;
    private String title;
    private String subjectCode;
    private String teacherId;
    private String teacherName;
    private RoomInfo roomInfo;
    private String lessionTimeStr;
    private String modeType;
    private int progress;
    private long systemTime;
    private int assistType;
    private String token;

    private int liveStatus;
    private String liveUserId;
    private int status;

    /**
     * assistType is an int with no named values in this file, and it reads 0 until set.
     */
    public int getAssistType()
    {
        return assistType;
    }

    public long getBeginTime()
    {
        return beginTime;
    }

    public String getCourseId()
    {
        return courseId;
    }

    public long getEndTime()
    {
        return endTime;
    }

    public String getId()
    {
        return id;
    }

    /**
     * lessionTimeStr is a separate preformatted string and is not derived from beginTime or
     * endTime. Changing the times does not update it.
     */
    public String getLessionTimeStr()
    {
        return lessionTimeStr;
    }

    /**
     * liveStatus and status are separate int codes with no constants here. Both read 0 until set,
     * and neither is derived from the other.
     */
    public int getLiveStatus()
    {
        return liveStatus;
    }

    public String getLiveUserId()
    {
        return liveUserId;
    }

    public String getModeType()
    {
        return modeType;
    }

    /**
     * Returned as stored, with no range enforced, so any int, including a negative one, can come
     * back.
     */
    public int getProgress()
    {
        return progress;
    }

    /**
     * Returns the same RoomInfo reference that was set, or null, so changes to that object are
     * seen by everything holding it.
     */
    public RoomInfo getRoomInfo()
    {
        return roomInfo;
    }

    public int getStatus()
    {
        return status;
    }

    public String getSubjectCode()
    {
        return subjectCode;
    }

    /**
     * systemTime is a long like beginTime and endTime, so the three can be compared directly. All
     * three read 0 until set.
     */
    public long getSystemTime()
    {
        return systemTime;
    }

    public String getTeacherId()
    {
        return teacherId;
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
     * Returns the token as set, or null before it is set.
     */
    public String getToken()
    {
        return token;
    }

    public void setAssistType(int assistType)
    {
        this.assistType = assistType;
    }

    public void setBeginTime(long beginTime)
    {
        this.beginTime = beginTime;
    }

    public void setCourseId(String courseId)
    {
        this.courseId = courseId;
    }

    public void setEndTime(long endTime)
    {
        this.endTime = endTime;
    }

    public void setId(String id)
    {
        this.id = id;
    }

    public void setLessionTimeStr(String lessionTimeStr)
    {
        this.lessionTimeStr = lessionTimeStr;
    }

    public void setLiveStatus(int liveStatus)
    {
        this.liveStatus = liveStatus;
    }

    public void setLiveUserId(String liveUserId)
    {
    }

    public void setModeType(String modeType)
    {
        this.modeType = modeType;
    }

    public void setProgress(int progress)
    {
        this.progress = progress;
    }

    public void setRoomInfo(RoomInfo roomInfo)
    {
        this.roomInfo = roomInfo;
    }

    public void setStatus(int status)
    {
        this.status = status;
    }

    public void setSubjectCode(String subjectCode)
    {
        this.subjectCode = subjectCode;
    }

    public void setSystemTime(long systemTime)
    {
        this.systemTime = systemTime;
    }

    public void setTeacherId(String teacherId)
    {
        this.teacherId = teacherId;
    }

    public void setTeacherName(String teacherName)
    {
        this.teacherName = teacherName;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    public void setToken(String token)
    {
        this.token = token;
    }
}
