/*
 * String keys for the homework config map; each names a boolean flag read through
 * CommonConfigHelper.getConfig.
 */
package com.iflytek.elpmobile.study.common.study.common;

public class ConfigConstant {
    /**
     * In SubTopicAdapter, this flag switches non-interactive rows to marking correct options (1)
     * and wrong picks (2).
     */
    public static final String SHOW_ANALYSIS = "show_analysis";
    /**
     * The value differs from the constant's name, so lookups must use the constant and not a
     * string built from its name.
     */
    public static final String SHOW_PARSE_BUTTON_ON_PRACTICE = "show_analysis_button";
    /**
     * Passed along with every answer change that SubTopicAdapter writes to a sub-topic.
     */
    public static final String SUPPORT_PARSE_BUTTON_CHANGE_ON_PRACTICE = "support_analysis_button_change";
    public static final String NO_ANSWER_STEPS = "no_answer_steps";
    public static final String SUPPORT_SUBTOPIC = "support_subTopic";
    public static final String SUBTOPIC_IN_ONE = "subtopic_in_one";
    public static final String NEED_SELF_ASSESSMENT = "need_self_assessment";
    public static final String SHOW_REFERENCE_INFO = "show_reference_info";
    public static final String IS_PIC_CORRECT = "picture_correct_auto";
    /**
     * Needed, together with a usable instance id, for resolveStudyType to return correction.
     */
    public static final String TAKE_PIC_UPLOAD = "take_picture_uploading";
    /**
     * When false, createContentView builds no view for subjective categories.
     */
    public static final String SUPPORT_SUBJECTIVE_TOPIC = "support_subjective_topic";
    /**
     * Together with RECOMMEND_TOPIC, also stops createContentView from building subjective topics.
     */
    public static final String NEED_COMMIT_ANSWER = "need_commit_answer";
    public static final String NEXT_TOPIC_AUTO = "next_topic_auto";
    public static final String NEED_PUSH_TOPIC = "need_push_topic";
    public static final String RECOMMEND_TOPIC = "recommend_topic";
    public static final String SUPPORT_RECOMMEND_SKIP = "support_recommended_skip";
    public static final String ONCE_SHOW_TOPICS = "once_show_topics";
    public static final String RETEST_BEFORE_WORK = "retest_before_work";
    public static final String CAN_HANDS_UP = "can_hands_up";//能否举手提问
    public static final String CAN_TEXT_INPUT = "can_text_input";//能否文字输入
    public static final String CAN_MAKE_UP = "can_make_up";
    public static final String SHOW_TOPIC_NUMBER = "show_topic_number";
    public static final String SUPPORT_FEEDBACK_ERROR = "support_feedback_error";//显示反馈题目错误按钮
    public static final String SHOW_TOPIC_TYPE = "show_topic_type";
    public static final String SHOW_NUMBER_IN_TOPIC = "show_number_in_topic";
    public static final String SHOW_ANCHOR_MAP = "show_anchor_map";//是否显示导航表
    public static final String SHOW_CLASS_RIGHTRATE = "show_clazz_rightRate";//是否可切换到班级正确率界面
    public static final String SHOW_SCORE_REPORT = "show_score_report";//是否显示报告
    public static final String SUPPORT_TRUE_FALSE = "support_true_false";
}
