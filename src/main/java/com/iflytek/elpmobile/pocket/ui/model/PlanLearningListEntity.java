/*
 * Declares an empty model class that has no fields or methods.
 */
package com.iflytek.elpmobile.pocket.ui.model;

public class PlanLearningListEntity {

}
