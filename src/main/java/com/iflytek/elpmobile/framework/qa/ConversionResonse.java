/*
 * Serializable holder of a conversation's settings with getters and setters; an int field that was
 * never set reads as 0 and an unset reference reads as null.
 */
package com.iflytek.elpmobile.framework.qa;

import java.io.Serializable;

public class ConversionResonse implements Serializable {
    private int autoSendCard;
    private CustomParams sobotIds;
    private String ccTypeName;
    private int firstQuestion;
    private String groupId;
    private int needSendCard;
    private String partnerId;
    private String url;

    public int getAutoSendCard() {
        return autoSendCard;
    }

    public String getCcTypeName() {
        return ccTypeName;
    }

    /**
     * Returns the sobotIds field under a different name. The class has no setter for this field,
     * so it stays null unless something writes the field directly.
     */
    public CustomParams getCustomParams() {
        return sobotIds;
    }

    public int getFirstQuestion() {
        return firstQuestion;
    }

    public String getGroupId() {
        return groupId;
    }

    public int getNeedSendCard() {
        return needSendCard;
    }

    public String getPartnerId() {
        return partnerId;
    }

    public String getUrl() {
        return url;
    }

    public void setAutoSendCard(int autoSendCard) {
        this.autoSendCard = autoSendCard;
    }

    public void setCcTypeName(String ccTypeName) {
        this.ccTypeName = ccTypeName;
    }

    public void setFirstQuestion(int firstQuestion) {
        this.firstQuestion = firstQuestion;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setNeedSendCard(int needSendCard) {
        this.needSendCard = needSendCard;
    }

    public void setPartnerId(String partnerId) {
        this.partnerId = partnerId;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
