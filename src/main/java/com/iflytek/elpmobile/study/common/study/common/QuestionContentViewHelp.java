/*
 * Picks and builds the content view for one topic and classifies topics into a StudyType.
 * createContentView returns null for subjective categories when they are filtered out by config,
 * so callers must handle a missing view. Otherwise it builds a MaterialContentView for multi-topic
 * items and a SingleContentView for everything else.
 */
package com.iflytek.elpmobile.study.common.study.common;

import android.content.Context;
import android.text.TextUtils;

import com.iflytek.elpmobile.study.common.study.model.CommonHomeworkConfig;
import com.iflytek.elpmobile.study.common.study.model.CommonTopic;
import com.iflytek.elpmobile.study.common.study.utils.StudyUtils;
import com.iflytek.elpmobile.study.common.study.view.BaseContentView;
import com.iflytek.elpmobile.study.common.study.view.MaterialContentView;
import com.iflytek.elpmobile.study.common.study.view.SingleContentView;
import com.iflytek.elpmobile.study.common.study.view.control.SlotFactory;
import com.iflytek.elpmobile.study.common.study.view.stem.StemView;

import java.util.HashMap;

public class QuestionContentViewHelp {

    public static BaseContentView createContentView(Context context, StudyUtils.ActivityType activityType, CommonTopic topic,
                                                    HashMap<String, CommonHomeworkConfig> configMap, StemView.StemCallback stemCallback,
                                                    SlotFactory slotFactory) {
        //屏蔽主观题
        if ((!CommonConfigHelper.getConfig(configMap,ConfigConstant.SUPPORT_SUBJECTIVE_TOPIC)&&StudyUtils.isSubjectiveCategory(topic.getSection().getCategoryCode()))||
                CommonConfigHelper.getConfig(configMap, ConfigConstant.NEED_COMMIT_ANSWER) && CommonConfigHelper.getConfig(configMap, ConfigConstant.RECOMMEND_TOPIC) && StudyUtils.isSubjectiveCategory(topic
                .getSection().getCategoryCode())) {
            // Because && binds tighter than ||, the test reads: (subjective topics unsupported AND
            // subjective) OR (commit AND recommend AND subjective).
            return null;
        } else {

            //多小题
            if (topic.isIsMulityTopic() ) {

                return new MaterialContentView(context, activityType, topic, configMap, stemCallback,
                        slotFactory);


            }
            else {

                return new SingleContentView(context, activityType, topic, configMap, stemCallback,
                        slotFactory);


            }
        }
    }

    /**
     * Checks run in a fixed order, so the first match wins. A topic that is both multi-in-one and
     * isCategory00 becomes multitopic, and isCategory00 is tested before the broader choice check.
     */
    private static QuestionContentViewHelp.StudyType resolveStudyType(CommonTopic topic,
                                                                                       HashMap<String, CommonHomeworkConfig> configMap) {
        if (topic.isIsMulityTopicInOne()) {
            return QuestionContentViewHelp.StudyType.multitopic;
        } else if (StudyUtils.isCategory00(topic.getSection().getCategoryCode())) {
            return QuestionContentViewHelp.StudyType.choice;
        } else if (StudyUtils.isChoiceCategory(topic.getSection().getCategoryCode())) {
            return QuestionContentViewHelp.StudyType.multichoice;
        } else if (CommonConfigHelper.getConfig(configMap, ConfigConstant.IS_PIC_CORRECT) && !TextUtils.isEmpty
                (topic.getPigaiInstanceId()) && !"null".equals(topic.getPigaiInstanceId())) {
            return QuestionContentViewHelp.StudyType.correction;
        } else {
            return QuestionContentViewHelp.StudyType.subjective;
        }
    }

    public enum StudyType {
        choice,//单选
        multichoice,//多选
        subjective,//主观题
        correction,//批改
        multitopic//一题多问
    }
}
