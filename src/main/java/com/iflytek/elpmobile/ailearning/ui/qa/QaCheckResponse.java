/*
 * Serializable holder for an int existConversation and the groupId and partnerId strings; the int
 * starts at 0 and the strings at null until set, and no setter checks or converts its value.
 */
package com.iflytek.elpmobile.ailearning.ui.qa;

import java.io.Serializable;

public class QaCheckResponse implements Serializable{
    public int getExistConversation() {
        return this.existConversation;
    }

    public String getGroupId() {
        return this.groupId;
    }

    public String getPartnerId() {
        return this.partnerId;
    }

    private int existConversation;
    private String groupId;
    private String partnerId;

    public void setExistConversation(int paramInt)
    {
        this.existConversation = paramInt;
    }

    public void setGroupId(String paramString)
    {
        this.groupId = paramString;
    }

    public void setPartnerId(String paramString)
    {
        this.partnerId = paramString;
    }
}
