package com.iflytek.elpmobile.ailearning.ui.homeview.studyroute.model;

/**
 * What the study route card shows: the user's plan-learn routes, or the recommended live lessons
 * (REMARKS).
 */
public enum RecommendType {
    PLAN_LEARN,
    REMARKS
}
