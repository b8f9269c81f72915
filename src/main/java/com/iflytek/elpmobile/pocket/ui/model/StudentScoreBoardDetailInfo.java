package com.iflytek.elpmobile.pocket.ui.model;

/**
 * One row of the student score board.
 */
public class StudentScoreBoardDetailInfo {
}
