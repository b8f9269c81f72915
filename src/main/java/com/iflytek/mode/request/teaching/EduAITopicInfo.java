/*
 * Describes one topic on a page: an id and a type string plus three lists, its own locations,
 * numbered accessory location groups and numbered answer location groups, which nest further
 * location entries inside them.
 */
package com.iflytek.mode.request.teaching;

import java.util.ArrayList;
import java.util.List;

public class EduAITopicInfo {
    private String topicId;
    private String topicType;
    /**
     * All three lists start empty rather than null and their getters return the stored list
     * itself, so callers may append directly; a setter can swap in any list, including null.
     */
    private List<EduAILocationInfo> location = new ArrayList<>();
    private List<EduAIAccessoryLocationInfo> accessoryLocations = new ArrayList<>();
    private List<EduAIAnswerLocationInfo> answerLocations = new ArrayList<>();
    public List<EduAIAccessoryLocationInfo> getAccessoryLocations() {
        return accessoryLocations;
    }

    public List<EduAIAnswerLocationInfo> getAnswerLocations() {
        return answerLocations;
    }

    public List<EduAILocationInfo> getLocation() {
        return location;
    }

    public String getTopicId() {
        return topicId;
    }

    public String getTopicType() {
        return topicType;
    }

    public void setAccessoryLocations(List<EduAIAccessoryLocationInfo> accessoryLocations) {
        this.accessoryLocations = accessoryLocations;
    }

    public void setAnswerLocations(List<EduAIAnswerLocationInfo> answerLocations) {
        this.answerLocations = answerLocations;
    }

    public void setLocation(List<EduAILocationInfo> location) {
        this.location = location;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public void setTopicType(String topicType) {
        this.topicType = topicType;
    }
}
