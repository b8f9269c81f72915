/*
 * Serializable data holder for one popular-course or banner configuration. It is filled from JSON
 * by Gson, which matches fields by name, including the private lists. The banner view reads
 * banner, bannerUrl, bannerCrowId and configId from it. CourseFormatInfo is nested and also
 * Serializable, so a whole instance with its course formats can be serialized.
 */
package com.iflytek.elpmobile.pocket.ui.view.homeview.pocketpopular;

import com.iflytek.elpmobile.pocket.ui.model.HomeCourseInfo;
import com.iflytek.elpmobile.pocket.ui.model.SpecialCourseInfo;

import java.io.Serializable;
import java.util.List;

/**
 * 口袋课程热门活动数据
 */
public class PocketPopularInfo implements Serializable {

    public String content;

    public String containerConfigCrowId;
    /** 本次活动配置的id **/
    public int configId;
    /** 这里指banner的跳转地址 **/
    public String bannerUrl;

    public String banner;

    public String bannerCrowId;

    public String source;

    public String moreUrl;

    /**
     * The class has a no-argument constructor, so Gson keeps this false default when the JSON
     * omits the field.
     */
    public boolean freeForZeroCourse = false;

    private List<HomeCourseInfo.Picture> pictures;
    private List<SpecialCourseInfo> courses;

    private List<CourseFormatInfo> courseFormatInfos;

    /** 模块名称 **/
    public String moduleName;

    /**
     * One scheduled course offering with its timing, lesson count, purchases and capacity.
     */
    public static class CourseFormatInfo implements Serializable {

        /** 课程时间 **/
        public String courseTime;
        /** 包含多少节课 **/
        public int lessonCount;
        /** 每期课多少人购买 **/
        public int buyCount;
        /** 课程日期 **/
        public String courseDate;
        /** 上课日 **/
        public String courseDay;
        /** 课程号 **/
        public String courseId;
        /** 课程名字 **/
        public String courseName;
        public String playTag;
        /** 每期课，最大人数 **/
        public int maxNumber;
    }
}
