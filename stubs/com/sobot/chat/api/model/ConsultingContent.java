// Stand-in for the Sobot SDK's ConsultingContent (com.sobot.chat.api.model): a goods card sent into a chat.
package com.sobot.chat.api.model;

/**
 * Stores the values set, but has no getters, unlike the SDK class, so nothing reads a goods card
 * back.
 */
public class ConsultingContent {

    private String sobotGoodsTitle;
    private String sobotGoodsImgUrl;
    private String sobotGoodsFromUrl;
    private String sobotGoodsDescribe;
    private String sobotGoodsLable;
    private boolean autoSend;
    private boolean everyTimeAutoSend;

    public void setSobotGoodsTitle(String sobotGoodsTitle) {
        this.sobotGoodsTitle = sobotGoodsTitle;
    }

    public void setSobotGoodsImgUrl(String sobotGoodsImgUrl) {
        this.sobotGoodsImgUrl = sobotGoodsImgUrl;
    }

    public void setSobotGoodsFromUrl(String sobotGoodsFromUrl) {
        this.sobotGoodsFromUrl = sobotGoodsFromUrl;
    }

    public void setSobotGoodsDescribe(String sobotGoodsDescribe) {
        this.sobotGoodsDescribe = sobotGoodsDescribe;
    }

    public void setSobotGoodsLable(String sobotGoodsLable) {
        this.sobotGoodsLable = sobotGoodsLable;
    }

    public void setAutoSend(boolean autoSend) {
        this.autoSend = autoSend;
    }

    public void setEveryTimeAutoSend(boolean everyTimeAutoSend) {
        this.everyTimeAutoSend = everyTimeAutoSend;
    }
}
