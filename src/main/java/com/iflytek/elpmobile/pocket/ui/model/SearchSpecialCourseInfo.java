package com.iflytek.elpmobile.pocket.ui.model;

/**
 * 补充课 专项课
 */
public class SearchSpecialCourseInfo extends SpecialCourseInfo {
}
