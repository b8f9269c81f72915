/*
 * Holds an ordered list of emoticon items with two int tags: emoticonType, which the isType checks
 * read, and groupType, which the loaders use as the registry key.
 */
package com.iflytek.pocket.lib.emoticon.model;

import java.util.LinkedList;
import java.util.List;

public class EmoticonGroup {

    /**
     * 表情种类
     */
    public int emoticonType;

    public int groupType;

    /**
     * 表情集合
     */
    public List<EmoticonItem> emoticons;

    public EmoticonGroup(int emoticonType, int groupType) {
        this.emoticonType = emoticonType;
        this.groupType = groupType;
    }


    public List<EmoticonItem> getEmoticons() {
        return emoticons;
    }

    public boolean isTypeNormal() {
        return emoticonType == 0;
    }

    public boolean isTypeLarge() {
        return emoticonType == 2;
    }

    public boolean isTypeSmall() {
        return emoticonType == 1;
    }

    public void addEmoticon(EmoticonItem emoticon) {
        // The list is created lazily, so getEmoticons returns null for a group with no items.
        if (emoticons == null) {
            emoticons = new LinkedList<>();
        }
        emoticons.add(emoticon);
    }
}
