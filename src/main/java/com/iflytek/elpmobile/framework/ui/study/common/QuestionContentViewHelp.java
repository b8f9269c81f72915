/*
 * Decides which content view and which question view to build for a topic, from its flags, its
 * section's category code and flags in the config map. createContentView filters out subjective
 * topics the config excludes and picks a material or single layout. createQuestionContentView maps
 * the topic to a StudyType through getStudyType and builds the view for that type.
 */
package com.iflytek.elpmobile.framework.ui.study.common;

import android.content.Context;
import android.text.TextUtils;

import com.iflytek.elpmobile.framework.ui.study.model.CommonHomeworkConfig;
import com.iflytek.elpmobile.framework.ui.study.model.CommonTopic;
import com.iflytek.elpmobile.framework.ui.study.view.BaseContentView;
import com.iflytek.elpmobile.framework.ui.study.view.BaseQuestionContentView;
import com.iflytek.elpmobile.framework.ui.study.view.ChoiceQuestionContentView;
import com.iflytek.elpmobile.framework.ui.study.view.CorrectionQuestionContentView;
import com.iflytek.elpmobile.framework.ui.study.view.MaterialContentView;
import com.iflytek.elpmobile.framework.ui.study.view.MultiChoiceQuestionContentView;
import com.iflytek.elpmobile.framework.ui.study.view.MultiTopicQuestionContentView;
import com.iflytek.elpmobile.framework.ui.study.view.SingleContentView;
import com.iflytek.elpmobile.framework.ui.study.view.SubjectiveQuestionContentView;
import com.iflytek.elpmobile.framework.utils.StudyUtils;

import java.util.HashMap;

public class QuestionContentViewHelp {
    public enum StudyType {choice, multichoice, subjective, correction, multitopic}

    /**
     * Returns null when the topic is subjective and the configuration does not allow showing it.
     */
    public static BaseContentView createContentView(Context context, StudyUtils.ActivityType type,
                                                    CommonTopic topic, HashMap<String, CommonHomeworkConfig> configs,
                                                    BaseQuestionContentView.TopicCallback callback) {
        // A subjective topic is also dropped when need_commit_answer and recommend_topic are both
        // true, even with support_subjective_topic true. Example: support, need_commit and
        // recommend all true on a subjective category gives null; with recommend false the topic
        // gets a material or single view.
        if ((!CommonConfigHelper.getConfig(configs, "support_subjective_topic") &&
                StudyUtils.isSubjectiveType(topic.getSection().getCategoryCode())) ||
                (CommonConfigHelper.getConfig(configs, "need_commit_answer") &&
                        CommonConfigHelper.getConfig(configs, "recommend_topic") &&
                        StudyUtils.isSubjectiveType(topic.getSection().getCategoryCode()))) {
            return null;
        } else {
            // Topics flagged by isIsMulityTopic get the material layout; all others get the single
            // layout.
            if (topic.isIsMulityTopic()) {
                return new MaterialContentView(context, type, topic, configs, callback);
            } else {
                return new SingleContentView(context, type, topic, configs, callback);
            }
        }
    }

    public static BaseQuestionContentView createQuestionContentView(Context context, StudyUtils.ActivityType type,
                                                                    CommonTopic topic, HashMap<String, CommonHomeworkConfig> configs,
                                                                    BaseQuestionContentView.TopicCallback callback) {
        StudyType studyType = getStudyType(topic, configs);
        if (null == studyType) {
            return null;
        }
        switch (studyType) {
            case choice:
                return new ChoiceQuestionContentView(context, type, topic, configs, callback);
            case multichoice:
                return new MultiChoiceQuestionContentView(context, type, topic, configs, callback);
            case correction:
                return new CorrectionQuestionContentView(context, type, topic, configs, callback);
            case subjective:
                return new SubjectiveQuestionContentView(context, type, topic, configs, callback);
            case multitopic:
                return new MultiTopicQuestionContentView(context, type, topic, configs, callback);
            default:
                return null;
        }
    }

    /**
     * The order of checks matters: a multi-topic-in-one topic becomes multitopic whatever its
     * category. Otherwise zero type maps to choice and choice type to multichoice. Only a topic
     * that passes neither test reaches correction or subjective, so each topic gets exactly one
     * type.
     */
    private static StudyType getStudyType(CommonTopic topic, HashMap<String, CommonHomeworkConfig> configs) {
        if (topic.isIsMulityTopicInOne()) {
            return StudyType.multitopic;
        }
        if (StudyUtils.isZeroType(topic.getSection().getCategoryCode())) {
            return StudyType.choice;
        } else if (StudyUtils.isChoiceType(topic.getSection().getCategoryCode())) {
            return StudyType.multichoice;
        } else if (CommonConfigHelper.getConfig(configs, "picture_correct_auto")
                && (!TextUtils.isEmpty(topic.getPigaiInstanceId()) && !"null".equals(topic.getPigaiInstanceId()))) {
            return StudyType.correction;
        } else {
            return StudyType.subjective;
        }
    }
}
