package com.iflytek.elpmobile.framework.model;

/**
 * Where a photographed-topic search was started from; it decides the segmentation and the page
 * the result goes to.
 */
public enum SearchTopicFromType {
    QA,
    AI_QUESTION,
    LIVE_HOMEWORK,
    ERROR_BOOK
}
