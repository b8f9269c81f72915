/*
 * Holds the switches, addresses and texts the server sends for the whole app, read through
 * getters. Only closePartnerGuide can be changed in code after parsing; every other field keeps
 * what the parser put in.
 */
package com.iflytek.elpmobile.framework.core;

import com.iflytek.elpmobile.pocketplayer.partner.PartnerGuideConfigInfo;

import java.io.Serializable;

/**
 * The app-wide switches and settings the server hands out at start (parsed from its JSON).
 */
public class AppCommonConfigInfo implements Serializable {
    /**
     * Boolean fields start false in Java, so unless the parser sets one, a switch reads as false;
     * for the close flags that means the feature is not closed.
     */
    private boolean openNotification;
    private boolean closePartnerGuide;
    private PartnerGuideConfigInfo learnPartnerConfigInfo;
    private String segmentationHostUrl;
    private SelfLearnEnterCoverInfo selfLearnEnterCoverInfo;
    private String selfLearningRecommendTitle;
    private boolean closeHomeworkSegmentation;
    private boolean closeSegmentation;
    private boolean enableBuglyNativeMonitor;

    public boolean isOpenNotification() {
        return openNotification;
    }

    public boolean isClosePartnerGuide() {
        return closePartnerGuide;
    }

    /**
     * Lets the app close the partner guide locally, replacing what the server sent in this object.
     */
    public void setClosePartnerGuide(boolean closePartnerGuide) {
        this.closePartnerGuide = closePartnerGuide;
    }

    public PartnerGuideConfigInfo getLearnPartnerConfigInfo() {
        return learnPartnerConfigInfo;
    }

    public String getSegmentationHostUrl() {
        return segmentationHostUrl;
    }

    public SelfLearnEnterCoverInfo getSelfLearnEnterCoverInfo() {
        return selfLearnEnterCoverInfo;
    }

    public String getSelfLearningRecommendTitle() {
        return selfLearningRecommendTitle;
    }

    public boolean isCloseHomeworkSegmentation() {
        return closeHomeworkSegmentation;
    }

    public boolean isCloseSegmentation() {
        return closeSegmentation;
    }

    public boolean isEnableBuglyNativeMonitor() {
        return enableBuglyNativeMonitor;
    }
}
