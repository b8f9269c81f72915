/*
 * One oral question: its type, text, text type and serial number.
 */
package com.iflytek.elpmobile.pocketplayer.model;

import java.io.Serializable;

public class TopicInfo implements Serializable {

    /**
     * Constant values for oralType: Chapter 1, Sentence 2, Word 3.
     */
    public interface OralType {
        public static final int Chapter  = 1;
        public static final int Sentence = 2;
        public static final int Word     = 3;
    }

    /** 口语题目类型（1:段落; 2:句子; 3:单词） */
    public int    oralType;
    /** 题目文本 */
    public String text;
    /** 题目文本类型 */
    public int    textType;
    /** 题目序号 */
    public String serialNumber;

}
