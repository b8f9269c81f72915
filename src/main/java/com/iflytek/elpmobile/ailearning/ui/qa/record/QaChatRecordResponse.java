/*
 * Holds one page of chat records together with an int complete and a String lastTag; it only
 * stores and returns these values, and chats stays null until set.
 */
package com.iflytek.elpmobile.ailearning.ui.qa.record;

import java.io.Serializable;
import java.util.List;

public class QaChatRecordResponse implements Serializable {
    private int complete;
    private String lastTag;
    private List<QaChatRecord> chats;

    public List<QaChatRecord> getChats() {
        return chats;
    }

    public int getComplete() {
        return complete;
    }

    public String getLastTag() {
        return lastTag;
    }

    public void setChats(List<QaChatRecord> chats) {
        this.chats = chats;
    }

    public void setComplete(int complete) {
        this.complete = complete;
    }

    public void setLastTag(String lastTag) {
        this.lastTag = lastTag;
    }
}
