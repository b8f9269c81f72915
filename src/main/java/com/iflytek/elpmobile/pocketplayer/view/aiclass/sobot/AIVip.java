/*
 * Serializable holder for vipType, level and queueFirst with plain accessors; the int fields
 * default to 0 and level to null until their setters run, and no value is checked.
 */
package com.iflytek.elpmobile.pocketplayer.view.aiclass.sobot;

import java.io.Serializable;

public class AIVip implements Serializable{
    private int vipType;
    private String level;

    private int queueFirst;

    public String getLevel() {
        return level;
    }

    public int getQueueFirst() {
        return queueFirst;
    }

    public int getVipType() {
        return vipType;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setQueueFirst(int queueFirst) {
        this.queueFirst = queueFirst;
    }

    public void setVipType(int vipType) {
        this.vipType = vipType;
    }
}
