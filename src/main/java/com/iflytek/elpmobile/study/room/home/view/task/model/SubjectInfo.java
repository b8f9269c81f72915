/*
 * Serializable subject entry that pairs a code with its display name.
 */
package com.iflytek.elpmobile.study.room.home.view.task.model;

import java.io.Serializable;

public class SubjectInfo implements Serializable {
    public String code; //考试学科代码
    public String name; //考试学科
}
