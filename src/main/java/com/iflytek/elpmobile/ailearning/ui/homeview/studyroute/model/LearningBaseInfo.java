/*
 * Empty base class with no members; StudyRouteInfo extends it.
 */
package com.iflytek.elpmobile.ailearning.ui.homeview.studyroute.model;

public class LearningBaseInfo {
}
