/*
 * Serializable holder of a history card status plus a list of HistoryCard entries, each carrying
 * conversation settings, a HistoryTag and a Sobot. The three nested types are inner classes, not
 * static ones, so every instance holds a reference to an enclosing QAHistoryInfo and can only be
 * created directly through one, e.g. info.new HistoryCard().
 */
package com.iflytek.elpmobile.framework.qa;

import java.io.Serializable;
import java.util.List;

public class QAHistoryInfo implements Serializable {
    private int historyCardStatus;
    /**
     * Null until set, so callers that iterate it need a null check.
     */
    private List<HistoryCard> historyCards;

    public int getHistoryCardStatus() {
        return historyCardStatus;
    }

    public List<HistoryCard> getHistoryCards() {
        return historyCards;
    }

    public void setHistoryCardStatus(int historyCardStatus) {
        this.historyCardStatus = historyCardStatus;
    }

    public void setHistoryCards(List<HistoryCard> historyCards) {
        this.historyCards = historyCards;
    }

    /**
     * A separate type from QaCheckResponse.Sobot and holds only blackSw; neither type can be used
     * in place of the other.
     */
    public class Sobot implements Serializable {
        private int blackSw;

        public int getBlackSw() {
            return blackSw;
        }

        public void setBlackSw(int blackSw) {
            this.blackSw = blackSw;
        }
    }

    /**
     * Because this is an inner class, Java serialization of a card also writes its enclosing
     * QAHistoryInfo, which is Serializable too.
     */
    public class HistoryCard implements Serializable {
        private int autoSendCard;
        private int ccSubType;
        /**
         * Stored as a plain int. If it holds a CCType code, CCType.getTypeByValue converts it,
         * giving null for an unlisted code.
         */
        private int ccType;
        private String ccTypeName;
        private String groupId;
        private HistoryTag historyTag;
        private int needSendCard;
        private String partnerId;
        private int queueUp;
        private Sobot sobot;
        private String url;

        public int getAutoSendCard() {
            return autoSendCard;
        }

        public int getCcSubType() {
            return ccSubType;
        }

        public int getCcType() {
            return ccType;
        }

        public String getCcTypeName() {
            return ccTypeName;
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

        public int getQueueUp() {
            return queueUp;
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

        public void setCcType(int ccType) {
            this.ccType = ccType;
        }

        public void setCcTypeName(String ccTypeName) {
            this.ccTypeName = ccTypeName;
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

        public void setQueueUp(int queueUp) {
            this.queueUp = queueUp;
        }

        public void setSobot(Sobot sobot) {
            this.sobot = sobot;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    /**
     * Has the same fields as QaCheckResponse.HistoryTag but is a distinct type, so values must be
     * copied field by field between the two.
     */
    public class HistoryTag implements Serializable {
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
