/*
 * Holds a single integer count behind a getter and setter, defaulting to zero.
 */
package com.iflytek.elpmobile.live.ui.coursehomepage.model;

public class CountInfo {
    private int count;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
