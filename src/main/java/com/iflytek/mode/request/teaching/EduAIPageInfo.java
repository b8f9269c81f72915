/*
 * Describes one page: its id and URL plus two lists, one of topic ids and one of detailed topic
 * entries with locations.
 */
package com.iflytek.mode.request.teaching;

import java.util.ArrayList;
import java.util.List;

public class EduAIPageInfo {
    private String pageId;
    private String pageUrl;
    /**
     * Both lists start empty and are returned by reference; nothing keeps topicIdList in step with
     * the ids inside topicInfoList.
     */
    private List<String> topicIdList = new ArrayList<>();
    private List<EduAITopicInfo> topicInfoList = new ArrayList<>();

    public String getPageId() {
        return pageId;
    }

    public String getPageUrl() {
        return pageUrl;
    }

    public List<String> getTopicIdList() {
        return topicIdList;
    }

    public List<EduAITopicInfo> getTopicInfoList() {
        return topicInfoList;
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    public void setPageUrl(String pageUrl) {
        this.pageUrl = pageUrl;
    }

    public void setTopicIdList(List<String> topicIdList) {
        this.topicIdList = topicIdList;
    }

    public void setTopicInfoList(List<EduAITopicInfo> topicInfoList) {
        this.topicInfoList = topicInfoList;
    }
}
