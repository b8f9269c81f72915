package com.iflytek.ebg.aistudy.core;

/**
 * Device categories; the comment on each constant names its module.
 */
public enum AiStudyDeviceType {

    //课堂模块 Classroom
    C,
    //自习模块 BYOD
    BYOD,
    //课外模块 AfterClass
    AFTER_CLASS,
    //百城千校
    CITY_100,

    //墨水屏
    EINK
}
