/*
 * Holds the string values given to engine parameters in a nested Value class. Neither class can be
 * instantiated, so the constants are read through SpeechConstant.Value.
 */
package com.iflytek.api.base;

/**
 * Values of the engines' string parameters.
 */
public final class SpeechConstant {
    private SpeechConstant() {
    }

    public static final class Value {
        private Value() {
        }

        public static final String TRUE = "true";
        /** Speech end detection timeout, in milliseconds. */
        public static final String TIME_OUT_LIMIT = "5000";
        public static final String RESULT_LEVEL_PLAIN = "plain";
        public static final String AUTO_TRACKING_ENABLE = "enable";
        /**
         * Taken from EduAIEvaluateConstant, so both classes name the same two topic types.
         */
        public static final String TOPIC_TYPE_READ_WORD = EduAIEvaluateConstant.EduAITopicType.TOPIC_TYPE_READ_WORD;
        public static final String TOPIC_TYPE_READ_CHAPTER = EduAIEvaluateConstant.EduAITopicType.TOPIC_TYPE_READ_CHAPTER;
    }
}
