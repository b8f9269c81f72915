/*
 * Serializable holder for how many AI Q&A questions a user has left, together with a flag for
 * whether that count should be displayed.
 */
package com.iflytek.elpmobile.pocketplayer.view.aiclass.sobot;

import java.io.Serializable;

public class AIQaLeftTime implements Serializable {
    
    private boolean showCount;  // 是否展示剩余次数
    private int aqCount;        // 剩余次数

    public int getAqCount() {
        return aqCount;
    }

    public boolean isShowCount() {
        return showCount;
    }

    public void setAqCount(int aqCount) {
        this.aqCount = aqCount;
    }

    public void setShowCount(boolean showCount) {
        this.showCount = showCount;
    }
}
