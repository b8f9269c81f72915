/*
 * Collects a topic segmentation result: book info for the page, engine info, a protocol string and
 * the list of segmented regions. The region list is created empty at construction; getRegion
 * returns that same list, so adding to it changes this bean, and setRegion replaces it outright,
 * null included.
 */
package com.iflytek.mode.response.afterclass;

import java.util.ArrayList;
import java.util.List;

public class EduAIAfterClassTopicBean {

    /**
     * Book and engine info are null until their setters run.
     */
    private AfterClassTopicSegmentationBookInfo bookInfo;
    private AfterClassTopicSegmentationEngineInfo engineInfo;
    private String protocol;
    private List<AfterClassTopicSegmentationRegion> region = new ArrayList<>();

    public AfterClassTopicSegmentationBookInfo getBookInfo() {
        return bookInfo;
    }

    public AfterClassTopicSegmentationEngineInfo getEngineInfo() {
        return engineInfo;
    }

    public String getProtocol() {
        return protocol;
    }

    public List<AfterClassTopicSegmentationRegion> getRegion() {
        return region;
    }

    public void setBookInfo(AfterClassTopicSegmentationBookInfo bookInfo) {
        this.bookInfo = bookInfo;
    }

    public void setEngineInfo(AfterClassTopicSegmentationEngineInfo engineInfo) {
        this.engineInfo = engineInfo;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    public void setRegion(List<AfterClassTopicSegmentationRegion> region) {
        this.region = region;
    }
}
