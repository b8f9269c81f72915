/*
 * Maps the two course kinds to integer codes, 1 for live and 2 for record, which getType reads
 * back.
 */
package com.iflytek.elpmobile.live.ui.coursehomepage.model;

public enum CourseLiveType {

    LIVE_COURSE(1),

    RECORD_COURSE(2);

    int type;

    CourseLiveType(int type) {
        this.type = type;
    }

    public int getType(){
        return this.type;
    }
}
