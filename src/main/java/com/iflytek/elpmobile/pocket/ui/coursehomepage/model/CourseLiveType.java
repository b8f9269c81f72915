/*
 * Maps the two course kinds to integer codes, 1 for live and 2 for recorded, read through getType.
 */
package com.iflytek.elpmobile.pocket.ui.coursehomepage.model;

public enum CourseLiveType {

    LIVE_COURSE(1), RECORD_COURSE(2);

    int type;

    private CourseLiveType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
