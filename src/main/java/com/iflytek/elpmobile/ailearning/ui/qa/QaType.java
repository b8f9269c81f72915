/*
 * Two kinds paired with the integer codes 0 and 1, returned by getType.
 */
package com.iflytek.elpmobile.ailearning.ui.qa;

public enum QaType {
    Sobot(0),
    SearchTopic(1);
    private int type;
    QaType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
