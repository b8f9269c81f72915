/*
 * Extends GenseePlayInfo with a begin time, a course id and a password, exposed through getters
 * only. Nothing in this class assigns them, so they read 0 or null unless filled by reflection,
 * such as by a JSON parser.
 */
package com.iflytek.elpmobile.pocket.ui.model;

public class GenseeLiveInfo extends GenseePlayInfo
{
    private long beginTime;
    private String courseId;
    private String passWord;
    
    public long getBeginTime()
    {
        return beginTime;
    }
    
    public String getCourseId()
    {
        return courseId;
    }
    
    public String getPassWord()
    {
        return passWord;
    }
}
