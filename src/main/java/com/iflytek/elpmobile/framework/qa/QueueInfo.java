/*
 * Holds a history chat id and an int showTip. Unlike its neighbours it does not implement
 * Serializable, so Java serialization of it fails.
 */
package com.iflytek.elpmobile.framework.qa;

public class QueueInfo {

    private String historyChatId;

    private int showTip;

    public String getHistoryChatId() {
        return historyChatId;
    }

    public int getShowTip() {
        return showTip;
    }

    public void setHistoryChatId(String historyChatId) {
        this.historyChatId = historyChatId;
    }

    public void setShowTip(int showTip) {
        this.showTip = showTip;
    }
}
