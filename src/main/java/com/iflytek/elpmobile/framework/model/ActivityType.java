package com.iflytek.elpmobile.framework.model;

/**
 * The kind of screen an answer sheet is shown in.
 */
public enum ActivityType {
    Study, Parse, Collect, HomeWork, Summary, Vacation, KnowledgePass, PK
}
