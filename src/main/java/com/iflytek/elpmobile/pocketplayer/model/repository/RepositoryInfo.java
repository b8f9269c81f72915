/*
 * Serializable repository data for one knowledge module: subject, grade and module codes,
 * interaction and suggestion lists, and the module's topics and videos. updateRightTopic copies
 * the statuses listed in userAnswerRightDTOList onto the matching entries of modelTopicList.
 */
package com.iflytek.elpmobile.pocketplayer.model.repository;

import android.text.TextUtils;

import com.iflytek.elpmobile.pocketplayer.model.InteractInfo;

import java.io.Serializable;
import java.util.List;

public class RepositoryInfo implements Serializable {

    public String id;                       // 知识库ID
    public String subjectCode;              // 科目代码
    public String subjectName;              // 科目名称
    public String gradeCode;                // 年纪代码
    public String gradeName;                // 年级名称
    public String modelCode;                // 知识点代码
    public String modelName;                // 知识点名称
    public String internalToken;            // 内部交互Token
    public boolean rebrushing;              // 重刷标识
    public List<InteractInfo> videoInteractList;    // 视频的互动列表
    public int answerQuestionSw;                   //是否答题后看视频
    public List<RepositorySuggestion> suggestions; // 模块学习建议
    public List<RepositoryTopic> modelTopicList; // 模块下所有题目
    public List<RepositoryVideo> modelVideoList; // 模块下所有视频
    public List<RightAnswerTopic> userAnswerRightDTOList;// 已经完成的题目

    public void updateRightTopic() {
        // Nothing is changed when either list is null or empty.
        if (modelTopicList == null || modelTopicList.size() == 0 || userAnswerRightDTOList == null || userAnswerRightDTOList.size() == 0) {
            return;
        }

        for (RightAnswerTopic s : userAnswerRightDTOList) {
            // Entries without a status are skipped. Every topic whose id equals exerciseId is
            // updated, and a later entry for the same id overwrites an earlier one.
            if (s == null || TextUtils.isEmpty(s.answerStatus)) {
                continue;
            }
            for (RepositoryTopic r : modelTopicList) {
                if (r == null) {
                    continue;
                }
                if (TextUtils.equals(r.getId(), s.exerciseId)) {
                    // The status string must be a decimal integer such as "1"; any other text
                    // makes parseInt throw NumberFormatException.
                    r.setAnswerStatus(Integer.parseInt(s.answerStatus));
                }
            }
        }
    }

}
