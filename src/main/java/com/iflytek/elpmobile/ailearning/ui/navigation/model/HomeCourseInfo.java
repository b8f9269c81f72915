/*
 * Parses a JSON string into a HomeCourseInfo tree of pictures, courses with their lectures, and
 * experience courses, plus flat fields such as source, crowdId, type and banner data.
 * getHomeCourseInfoResultFormJson is the single entry point; it builds a new Gson instance on each
 * call and returns null for null input or for any parse exception, after passing that exception to
 * the exception and logger aspects. The static initializer prepares the join-point description
 * that the catch block needs, so it runs once at class load, before any parse.
 */
package com.iflytek.elpmobile.ailearning.ui.navigation.model;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.iflytek.elpmobile.framework.utils.logger.LoggerAspectJ;
import com.iflytek.elpmobile.pocketplayer.util.ExceptionAspectJ;

import java.io.Serializable;
import java.lang.reflect.Modifier;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class HomeCourseInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Gson sets these private lists by reflection, without setters; a key absent from the JSON
     * leaves its list null.
     */
    private List<Picture> pictures;
    private List<Course> courses;
    private List<ExperienceCourse> experienceCourses;
    public String source;
    public String crowdId;
    public int type;
    public String banner;
    public String bannerUrl;
    public String content;

    static {
        // Must fill ajc$tjp_0 before the catch block can build a join point from it; the field's
        // declaration further down has no initializer, so this value is not overwritten.
        ajc$preClinit();
    }

    public static HomeCourseInfo getHomeCourseInfoResultFormJson(String jsonString) {
        if (jsonString == null) return null;
        GsonBuilder gb = new GsonBuilder();
        // Fields marked final, transient or static are skipped, so serialVersionUID is never read
        // from or written to JSON.
        Gson g = gb.excludeFieldsWithModifiers(Modifier.FINAL, Modifier.TRANSIENT, Modifier.STATIC).serializeNulls().create();

        try {
            return g.fromJson(jsonString, HomeCourseInfo.class);
        } catch (Exception e) {
            // Wraps the caught exception with the prepared static part; the this and target slots
            // are null because the method is static.
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, null, null, e);
            ExceptionAspectJ.aspectOf().handleException(joinPoint);
            LoggerAspectJ.getInstance().logException(joinPoint);

        }
        // Reached only after a caught exception, so callers see null both for null input and for
        // malformed JSON.
        return null;
    }

    public static class ExperienceCourse implements Serializable {

        public String id;
        public String name;
        public long beginTime;
        public long endTime;
    }

    public static class Course implements Serializable {

        public String id;
        public String name;
        public String gradeName;
        public String picture;
        public long beginTime;
        public long endTime;
        private List<Lecture> lectures;
    }

    public static class Lecture implements Serializable {
        public String id;
        public String avatar;
        public String name;
    }

    public static class Picture implements Serializable {
        public String imageUrl;
        public String linkUrl;
    }

    private static /* synthetic */ void ajc$preClinit() {
        Factory factory = new Factory("HomeCourseInfo.java", HomeCourseInfo.class);
        // Describes the catch clause for Exception e in this class as an exception-handler join
        // point; its class and exception names must match the catch in
        // getHomeCourseInfoResultFormJson.
        ajc$tjp_0 = factory.makeSJP("exception-handler", factory.makeCatchClauseSig("com.iflytek.elpmobile.ailearning.ui.navigation.model.HomeCourseInfo", "java.lang.Exception", "e"), 75);
    }
    private static JoinPoint.StaticPart ajc$tjp_0;

}
