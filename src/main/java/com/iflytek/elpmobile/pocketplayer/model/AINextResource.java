/*
 * Holds the list of next-course entries returned when a course ends, exposed through a plain
 * getter and setter.
 */
package com.iflytek.elpmobile.pocketplayer.model;

import java.io.Serializable;
import java.util.List;

/**
 * 课程结束返回下次课程信息的实体类
 */
public class AINextResource implements Serializable {
    /**
     * The field is public and can be null; it is neither copied nor defaulted.
     */
    public List<AIResource.UserResource> nextSubjectInfos;

    public List<AIResource.UserResource> getNextSubjectInfos() {
        return nextSubjectInfos;
    }

    public void setNextSubjectInfos(List<AIResource.UserResource> nextSubjectInfos) {
        this.nextSubjectInfos = nextSubjectInfos;
    }
}
