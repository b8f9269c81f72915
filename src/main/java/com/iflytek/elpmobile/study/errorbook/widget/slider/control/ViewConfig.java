package com.iflytek.elpmobile.study.errorbook.widget.slider.control;

/**
 * The view flags (item view types, in order) a ConfigViewController shows.
 */
public class ViewConfig {

    private int[] viewFlag;

    public int[] getViewFlag() {
        return viewFlag;
    }

    public void setViewFlag(int[] viewFlag) {
        this.viewFlag = viewFlag;
    }
}
