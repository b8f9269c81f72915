package com.iflytek.elpmobile.pocket.ui.model;

/**
 * A lecturer or tutor of a course, as the course lists carry it.
 */
public class LectureInfo extends BaseRoleInfo {
}
