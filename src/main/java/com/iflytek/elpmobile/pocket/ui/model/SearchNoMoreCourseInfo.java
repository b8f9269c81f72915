package com.iflytek.elpmobile.pocket.ui.model;

/**
 * 补充课 更多课程
 */
public class SearchNoMoreCourseInfo extends SpecialCourseInfo {
}
