/*
 * Record of one room session for review: user, course, section and lesson ids, start and end
 * timestamps, media paths, and the ids of the following room.
 */
package com.iflytek.elpmobile.pocketplayer.model;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 课程回顾
 */
public class RoomRecord implements Serializable {
    public String userId;
    public String userName;
    public String courseId;
    public String sectionId;
    public String lessonId;
    public long startTimeStamp;
    public long endTimeStamp;
    public int roomId;
    public String roomAttachId;
    public String roomAttachName;
    public String videoPath;
    public String boardPath;
    /** 下载完成后视频动画板路径 */
    public Map<String, String> localPath = new HashMap<>();
    public String url;
    public String reportDesc;

    public String nextRoomId;
    public String nextAttachId;
    public String nextCourseId;
    public String nextSectionId;
    public String nextLessonId;
    public int nextRoomType;
}
