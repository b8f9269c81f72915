/*
 * Serializable holder for the subject list and theme strings that fetchSubjects hands to the view.
 */
package com.iflytek.elpmobile.study.room.home.view.task.model;

import java.io.Serializable;
import java.util.List;

public class QwParam implements Serializable {
    public List<SubjectInfo> subject;
    //学习主题
    public List<String> themeStr;
}
