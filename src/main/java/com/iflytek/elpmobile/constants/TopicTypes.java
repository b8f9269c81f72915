/*
 * Defines the string identifiers for practice and test topic types, such as wrong-topic,
 * knowledge-point, blind-spot and synchronized-book practice.
 */
package com.iflytek.elpmobile.constants;

/**
 * Each value is a "t", a two-digit number and a camel-case name; the numbers are not sequential,
 * so use the exact strings rather than building them.
 */
public class TopicTypes {
    /**
     * 错题本打包练习
     */
    public static final String WRONG_TOPIC_PACKAGE_PRACTISE_TYPE = "t05WrongTopicPackagePractise";

    /**
     * 错题练习
     */
    public static final String WRONG_TOPIC_PRACTISE_TYPE = "t04WrongTopicPractise";

    /**
     * 推荐练习
     */
    public static final String REC_EXERCISE_TYPE = "t18RecExercise";

    /**
     * 知识点练习
     */
    public static final String KNOWLEDGE_PRACTISE_TYPE = "t03KnowledgePractise";

    /**
     * 密卷题包
     */
    public static final String SECRET_PAPER_TYPE = "t17SecretPaper";

    /**
     * 锚点练习
     */
    public static final String ANCHOR_EXERCISE_TYPE = "t19AnchorExercise";

    /**
     * 首页一页练
     */
    public static final String FRONT_PAGE_EXERCISE_TYPE = "t21FrontPageExcercise";

    /**
     * 自主测试
     */
    public static final String SELF_TEST_TYPE = "t20SelfTest";

    /**
     * 知识盲点测试
     */
    public static final String BLIND_SPOT_TEST_TYPE = "t34BlindSpotTest";

    /**
     * 知识盲点练习
     */
    public static final String BLIND_SPOT_PRACTISE_TYPE = "t35BlindSpotPractise";

    /**
     * 同步练
     */
    public static final String BOOK_PERIOD_PRACTICE_TYPE = "t37BookPeriodPractice";

}
