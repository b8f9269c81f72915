/*
 * Maps numeric course-type codes to display resources: each constant carries a drawable, a
 * description string, a title string and its code as text. codeToCourseType turns a code into a
 * constant, and originType is a mutable field on the shared enum constant, set only through
 * setOriginType.
 */
package com.iflytek.elpmobile.pocket.ui.model;

import com.iflytek.elpmobile.pocket.R;

/**
 * 课程类型
 */
public enum CourseType {

    /**
     * CLASS and SYSTEM_CLASS carry identical values, yet codeToCourseType never returns CLASS.
     */
    CLASS(R.drawable.pocket_system_class, R.string.str_pocket_system_class_course_title,
            R.string.str_pocket_class_course_title, String.valueOf(2)),    // 系统班课
    SYSTEM_CLASS(R.drawable.pocket_system_class, R.string.str_pocket_system_class_course_title,
            R.string.str_pocket_class_course_title, String.valueOf(2)),    // 系统班课
    SPECIAL(R.drawable.pocket_sign_special, R.string.str_pocket_special_course_item_txt,
            R.string.str_pocket_class_course_title, String.valueOf(1)),    // 系统专题课
    PREDICT(R.drawable.pocket_predict_class, R.string.str_pocket_predict_course_title,
            R.string.str_pocket_predict_course_title, String.valueOf(11));    // 押题密训课

    /**
     * 资源Id
     */
    private int resId;
    /**
     * 简介
     */
    private int desId;

    /**
     * 标题
     */
    private int titleId;
    /**
     * 对应类型的String表示
     */
    private String typeStr;

    /**
     * 原始类型
     */
    private int originType;

    CourseType(int resId, int desId, int titleId, String typeStr) {
        this.resId = resId;
        this.desId = desId;
        this.titleId = titleId;
        this.typeStr = typeStr;
    }

    /**
     * 通过type转化为CourseType
     *
     * @param type
     * @param isSpecialAsClass 未知类型是否按班课处理
     * @return
     */
    public static CourseType codeToCourseType(int type, boolean isSpecialAsClass) {
        // Unknown codes fall back by the flag: codeToCourseType(5, true) gives SYSTEM_CLASS and
        // codeToCourseType(5, false) gives SPECIAL, while known codes ignore the flag, so 11 gives
        // PREDICT either way.
        CourseType retType = isSpecialAsClass ? CourseType.SYSTEM_CLASS : CourseType.SPECIAL;
        switch (type) {
            case 2:
                retType = SYSTEM_CLASS;
                break;
            case 1:
                retType = SPECIAL;
                break;
            case 11:
                retType = PREDICT;
                break;
        }
        return retType;
    }

    public int getDesId() {
        return desId;
    }

    public int getOriginType() {
        return originType;
    }

    public int getResId() {
        return resId;
    }

    public int getTitleId() {
        return titleId;
    }

    public String getTypeStr() {
        return typeStr;
    }

    /**
     * Enum constants are single shared instances, so this changes originType for every holder of
     * that constant; it is 0 until first set.
     */
    public void setOriginType(int originType) {
        this.originType = originType;
    }
}
