/*
 * Models home course data and builds it from JSON with Gson. The data covers pictures, courses and
 * experience courses, plus type, content, source, crowd and banner strings. The nested types are
 * plain field holders that Gson fills by field name.
 */
package com.iflytek.elpmobile.pocket.ui.model;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.Serializable;
import java.lang.reflect.Modifier;
import java.util.List;

public class HomeCourseInfo implements Serializable
{
    private static final long serialVersionUID = 1L;

    private List<Picture> pictures;
    private List<Course> courses;
    private List<ExperienceCourse> experienceCourses;
    public int type;
    public String content;
    public String bannerUrl;
    public String source;
    public String crowdId;
    public String banner;

    /**
     * Returns null for null input, and also when Gson throws on malformed JSON, so callers must
     * check for null. excludeFieldsWithModifiers replaces Gson's default exclusions, so final,
     * transient and static fields are skipped, including serialVersionUID. serializeNulls affects
     * only writing, not this read.
     */
    public static HomeCourseInfo getHomeCourseInfoResultFormJson(String resultData) {
        if (resultData == null) {
            return null;
        }

        Gson gson = new GsonBuilder().excludeFieldsWithModifiers(
                Modifier.FINAL, Modifier.TRANSIENT, Modifier.STATIC).serializeNulls().create();
        try {
            return gson.fromJson(resultData, HomeCourseInfo.class);
        } catch (Exception e) {
        }
        return null;
    }

    public static class Picture implements Serializable
    {
        public String imageUrl;
        public String linkUrl;
    }

    public static class Course implements Serializable
    {
        public String gradeName;
        public String id;
        public String name;
        public String picture;
        public long beginTime;
        public long endTime;

        private List<Lecture> lectures;
    }

    public static class Lecture implements Serializable
    {
        public String name;
        public String id;
        public String avatar;
    }

    public static class ExperienceCourse implements Serializable
    {
        public String name;
        public String id;
        public long beginTime;
        public long endTime;
    }
}
