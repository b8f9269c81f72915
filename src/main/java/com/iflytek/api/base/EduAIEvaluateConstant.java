package com.iflytek.api.base;

/**
 * Values of the evaluation parameters.
 */
public final class EduAIEvaluateConstant {
    private EduAIEvaluateConstant() {
    }

    /** Topic types a caller names; any other value is evaluated syllable by syllable. */
    public static final class EduAITopicType {
        private EduAITopicType() {
        }

        public static final String TOPIC_TYPE_READ_WORD = "read_word";
        public static final String TOPIC_TYPE_READ_CHAPTER = "read_chapter";
    }
}
