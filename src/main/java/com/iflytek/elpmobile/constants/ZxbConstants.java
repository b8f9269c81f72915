/*
 * Collects the string tags, extra keys and one result code shared across the module.
 */
package com.iflytek.elpmobile.constants;

public class ZxbConstants {
    public static final String MAIN_TAB_TAG = "MainTabZXB";
    public static final String EMPTY_STRING = "";
    public static final String LEARNING_CENTER_TAG = "Tag_LearningCenterFragment";

    public static final String SUBJECT_CODE_KEY = "subjectCode";
    public static final String PAPER_COUNT_KEY = "paperCount";
    public static final String FROM_CLASS_NAME_KEY = "fromClassName";
    /**
     * These four key strings carry an "m" prefix that the constant names drop, and the book and
     * press keys are upper case; match on the value.
     */
    public static final String FILTER_TITLE_KEY = "mFilterTitle";
    public static final String BEGIN_TIME_KEY = "mBeginTime";
    public static final String END_TIME_KEY = "mEndTime";
    public static final String PAPER_ID_KEY = "mPaperId";
    public static final String BOOK_CODE_KEY = "BOOK_CODE";
    public static final String PRESS_CODE_KEY = "PRESS_CODE";

    public static final int RESULT_CODE = 31012;
}
