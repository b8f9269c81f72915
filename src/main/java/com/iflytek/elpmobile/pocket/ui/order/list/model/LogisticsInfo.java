/*
 * Holds one step of a route as two Strings, time and context, kept as text with no parsing; it is
 * Serializable so lists of steps can be passed whole.
 */
package com.iflytek.elpmobile.pocket.ui.order.list.model;

import java.io.Serializable;

/**
 * One step of a parcel's route: time and description.
 */
public class LogisticsInfo implements Serializable {
    private String time;
    private String context;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getContext() {
        return context;
    }

    public void setContext(String context) {
        this.context = context;
    }
}
