/*
 * Holds a single integer live-type value behind a getter and setter; it is 0 until set.
 */
package com.iflytek.elpmobile.pocket.ui.coursehomepage.model;

public class LiveType {
    private int liveType ;

    public int getLiveType() {
        return liveType;
    }

    public void setLiveType(int liveType) {
        this.liveType = liveType;
    }
}
