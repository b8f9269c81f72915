/*
 * Serializable progress record: learned time, a float video progress, an item id and a type code.
 */
package com.iflytek.elpmobile.pocketplayer.model.aiplanlearning;

import java.io.Serializable;

public class StudyProgressInfo implements Serializable {

    public int learnTime;
    public float videoProgress;
    public String id;   //作业唯一标识符
    public int type;
}
