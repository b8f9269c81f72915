/*
 * Names message kinds, each paired with an int code from -1 for UNKNOW up to 5.
 */
package com.iflytek.elpmobile.ailearning.ui.qa.record;

public enum QaMsgType {
    TEXT(1), CARD(2), IMG(3), VIDEO(4), VOICE(5), OTHER(0), UNKNOW(-1);

    private int type;
    QaMsgType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
