/*
 * Serializable bundle of one lesson's evaluation inputs: its id, its end time, whether it is
 * already appraised, whether the class is over, and its teacher.
 */
package com.iflytek.elpmobile.live.ui.coursechapter;

import com.iflytek.elpmobile.pocket.ui.model.HotTeacher;

import java.io.Serializable;

public class EvaluationParams implements Serializable {
    public String lessonId;
    public long lessonEndTime;
    public boolean hasAppraise;
    public boolean classIsOver;
    public HotTeacher hotTeacher;
}
