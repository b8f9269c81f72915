/*
 * Serializable launch parameters for the repository player. They cover the user and token,
 * subject, grade and module codes, exam and source ids, the loaded repository data, VIP fields and
 * the study report interval. canShowAnswerQuestion is the only logic and reads the
 * answerQuestionSw switch.
 */
package com.iflytek.elpmobile.pocketplayer.model.repository;

import com.iflytek.elpmobile.pocketplayer.model.noobguide.ExperienceTaskInfo;

import java.io.Serializable;

public class RepositoryParams implements Serializable {

    public ExperienceTaskInfo experienceTaskInfo;   // 体验流程模型

    public String userId;               // 用户ID
    public String baseId;               // baseId
    public String url;                  // 加载PP的Url
    public String token;                // 单机Token
    public String stageCode;            // 阶段代码
    public String subjectCode;          // 科目代码
    public String subjectName;          // 科目名称
    public String gradeCode;            // 年纪代码
    public String gradeName;            // 年级名称 (ET-E版在有题测版属性)
    public String modelCode;            // 知识点代码
    public String modelName;            // 知识点名称  (ET-E版在有题测版属性)
    public String examId;               // 测评Id  (ET-E版在有题测版属性)
    public String examName;             // 测评名称  (ET-E版在有题测版属性)
    public RepositoryInfo repositoryInfo;   // 知识库数据
    public String userHeaderBrandUrl;    // 顶部头像/品牌Url
    public int reportStudyInterval; //智能学提交视频学时的间隔时间
    public int answerQuestionSw; //是否答题后看视频
    public int videoWatchDuration;
    public String sourceLessonId;
    public String sourceExamId;
    public String sourceChapterId;
    public String sourceKnowledgeId;

    public String title;                // 作业包标题

    public String vipDetail;            // vip判断标志 （例如：oigo:正式oigo老会员，oigojyzhq：正式oigo捡漏的会员）
    public String vipLevel;             // vip等级：trial：试用会员，formal：正式会员
    public String vipTemplate;          // vip模板

    public String newSystemType;

    /**
     * Only the value 1 enables this; 0 and every other value return false.
     */
    public boolean canShowAnswerQuestion() {
        return answerQuestionSw == 1;

    }



}
