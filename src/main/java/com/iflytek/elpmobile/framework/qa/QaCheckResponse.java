/*
 * Serializable result of a check: conversation settings, an int flag for whether a conversation
 * exists, and nested Sobot and HistoryTag records. Its nested types are static, unlike the
 * same-named inner classes in QAHistoryInfo, so they can be created without an outer instance.
 * They are also separate types from those in QAHistoryInfo.
 */
package com.iflytek.elpmobile.framework.qa;

import java.io.Serializable;

public class QaCheckResponse implements Serializable {
    private int autoSendCard;
    private int ccSubType;
    private String ccTypeName;
    /**
     * An int, not a boolean; it reads 0 when never set.
     */
    private int existConversation;
    private String groupId;
    private HistoryTag historyTag;
    private int needSendCard;
    private String partnerId;
    private Sobot sobot;
    private String url;

    public int getAutoSendCard() {
        return autoSendCard;
    }

    public int getCcSubType() {
        return ccSubType;
    }

    public String getCcTypeName() {
        return ccTypeName;
    }

    public int getExistConversation() {
        return existConversation;
    }

    public String getGroupId() {
        return groupId;
    }

    public HistoryTag getHistoryTag() {
        return historyTag;
    }

    public int getNeedSendCard() {
        return needSendCard;
    }

    public String getPartnerId() {
        return partnerId;
    }

    public Sobot getSobot() {
        return sobot;
    }

    public String getUrl() {
        return url;
    }

    public void setAutoSendCard(int autoSendCard) {
        this.autoSendCard = autoSendCard;
    }

    public void setCcSubType(int ccSubType) {
        this.ccSubType = ccSubType;
    }

    public void setCcTypeName(String ccTypeName) {
        this.ccTypeName = ccTypeName;
    }

    public void setExistConversation(int existConversation) {
        this.existConversation = existConversation;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setHistoryTag(HistoryTag historyTag) {
        this.historyTag = historyTag;
    }

    public void setNeedSendCard(int needSendCard) {
        this.needSendCard = needSendCard;
    }

    public void setPartnerId(String partnerId) {
        this.partnerId = partnerId;
    }

    public void setSobot(Sobot sobot) {
        this.sobot = sobot;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Holds blackSw, as the history-side Sobot does, plus three string fields, one of them a
     * token.
     */
    public static class Sobot implements Serializable {
        private int blackSw;
        private String getUserUrl;
        private String inBlackTip;
        private String sobotToken;

        public int getBlackSw() {
            return blackSw;
        }

        /**
         * The field is named getUserUrl, so the get-prefixed getter becomes getGetUserUrl.
         */
        public String getGetUserUrl() {
            return getUserUrl;
        }

        public String getInBlackTip() {
            return inBlackTip;
        }

        public String getSobotToken() {
            return sobotToken;
        }

        public void setBlackSw(int blackSw) {
            this.blackSw = blackSw;
        }

        public void setGetUserUrl(String getUserUrl) {
            this.getUserUrl = getUserUrl;
        }

        public void setInBlackTip(String inBlackTip) {
            this.inBlackTip = inBlackTip;
        }

        public void setSobotToken(String sobotToken) {
            this.sobotToken = sobotToken;
        }
    }

    public static class HistoryTag implements Serializable {
        private String dailyTopicId;
        private String englishRecordId;

        public String getDailyTopicId() {
            return dailyTopicId;
        }

        public String getEnglishRecordId() {
            return englishRecordId;
        }

        public void setDailyTopicId(String dailyTopicId) {
            this.dailyTopicId = dailyTopicId;
        }

        public void setEnglishRecordId(String englishRecordId) {
            this.englishRecordId = englishRecordId;
        }
    }
}
