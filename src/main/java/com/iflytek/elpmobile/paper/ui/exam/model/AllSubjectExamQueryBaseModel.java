package com.iflytek.elpmobile.paper.ui.exam.model;

/**
 * Base of the models parsed from the all-subject exam query (rank history, score phases).
 */
public class AllSubjectExamQueryBaseModel {
}
