package com.iflytek.elpmobile.live.ui.coursechapter.model;

/**
 * One row of the lesson chapter page: its view type, item type, action, title and description
 * (or their string resource ids) and the button text resource.
 */
public class ChapterItem {
    public int viewType;
    public int type;
    public int actionType;
    public String title;
    public String description;
    public int titleResId;
    public int buttonTextResId;
}
