package com.iflytek.elpmobile.study.common.study.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 教材章节（bookChapters 中的一项）及其单元。
 */
public class ChaptersInfo implements Serializable {

    private ArrayList<CourseInfo> units;

    public ArrayList<CourseInfo> getUnits() {
        return units;
    }
}
