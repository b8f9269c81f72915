/*
 * Serializable holder for three strings, url, groupId and partnerId, each set and read through
 * plain accessors with no checks, so any of them stays null until its setter runs.
 */
package com.iflytek.elpmobile.ailearning.ui.qa;

import java.io.Serializable;

public class ConversionResonse implements Serializable{
    private String url;

    public String getGroupId() {
        return groupId;
    }

    public String getPartnerId() {
        return partnerId;
    }

    private String groupId;

    private String partnerId;

    public String getUrl() {
        return url;
    }

    public void setGroupId( String paramString ) {
        this.groupId = paramString;
    }

    public void setPartnerId( String paramString ) {
        this.partnerId = paramString;
    }

    public void setUrl( String paramString ) {
        this.url = paramString;
    }
}
