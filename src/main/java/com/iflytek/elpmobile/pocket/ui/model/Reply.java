package com.iflytek.elpmobile.pocket.ui.model;

/**
 * A teacher's reply to a lesson rating; the chapter shows the first one's content.
 */
public class Reply {
    public String content;
}
