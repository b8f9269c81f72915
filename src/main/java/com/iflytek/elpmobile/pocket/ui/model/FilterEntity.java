package com.iflytek.elpmobile.pocket.ui.model;

/**
 * One choice of the course filter (grade, subject or course type).
 */
public class FilterEntity {
}
