/*
 * Bean that Gson fills from push JSON. Its field names are the JSON keys, and the accessors carry
 * no logic. ReceiveUtils decides by openMode whether to open externalLink directly, to build a web
 * page from productParams, or to hand productTag and productParams to the plugin manager.
 */
package com.iflytek.elpmobile.ailearning.receiver;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.Serializable;

public class PushMessage implements Serializable {
    private String externalLink; //h5
    private String openMode;// "web" or "openApp"
    private String productParams;
    private String productTag;
    private String pushType;

    /**
     * Returns null when the text is not valid JSON for this type (the exception is caught and
     * printed). Gson also returns null for null or empty input, so callers must null-check.
     */
    public final static PushMessage toPushMessage(String pushMsg) {
        PushMessage pushMessage = null;
        try {
            pushMessage = new Gson().fromJson(pushMsg, PushMessage.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return pushMessage;
    }

    public String getExternalLink() {
        return externalLink;
    }

    public String getOpenMode() {
        return openMode;
    }

    public String getProductParams() {
        return productParams;
    }

    public String getProductTag() {
        return productTag;
    }

    public String getPushType() {
        return pushType;
    }

    public void setExternalLink(String externalLink) {
        this.externalLink = externalLink;
    }

    public void setOpenMode(String openMode) {
        this.openMode = openMode;
    }

    public void setProductParams(String productParams) {
        this.productParams = productParams;
    }

    public void setProductTag(String productTag) {
        this.productTag = productTag;
    }

    public void setPushType(String pushType) {
        this.pushType = pushType;
    }
}
