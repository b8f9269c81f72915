/*
 * Builds RepositoryParams for the player from three kinds of source, copying chapter, lesson and
 * knowledge ids, base and exam identity, and subject, stage and grade codes. Each call returns a
 * new object. Fields not assigned here keep whatever RepositoryParams initialises them to.
 */
package com.iflytek.elpmobile.pocket.ui.utils;

import com.iflytek.elpmobile.pocket.ui.model.DailyTopicSelfLearningModel;
import com.iflytek.elpmobile.pocket.ui.model.LmsResourcesModel;
import com.iflytek.elpmobile.pocket.ui.model.SelfSearchItemModel;
import com.iflytek.elpmobile.pocketplayer.model.repository.RepositoryParams;

public class RepositoryParamsFactory {

    /**
     * Every field comes from the model, and the model's section id becomes the lesson id.
     */
    public static RepositoryParams fromDailyTopic(DailyTopicSelfLearningModel dailyTopicSelfLearningModel) {
        RepositoryParams params = new RepositoryParams();
        params.sourceChapterId = dailyTopicSelfLearningModel.getChapterId();
        params.sourceLessonId = dailyTopicSelfLearningModel.getSectionId();
        params.sourceKnowledgeId = dailyTopicSelfLearningModel.getKnowledgeId();
        params.baseId = dailyTopicSelfLearningModel.getBaseId();
        params.examId = dailyTopicSelfLearningModel.getExamId();
        params.examName = dailyTopicSelfLearningModel.getExamName();
        params.subjectCode = dailyTopicSelfLearningModel.getSubjectCode();
        params.stageCode = dailyTopicSelfLearningModel.getStageCode();
        params.gradeCode = dailyTopicSelfLearningModel.getGradeCode();
        return params;
    }

    /**
     * Chapter, section and knowledge ids and the name come from the item, and the item's own id
     * becomes examId. Base id, subject, stage and grade come from the caller. The four leading
     * String parameters share a type, so passing them in the wrong order still compiles.
     */
    public static RepositoryParams fromSelfSearchItem(String baseId, String subject, String stageCode,String gradeCode, SelfSearchItemModel itemModel){
        RepositoryParams params = new RepositoryParams();
        params.sourceChapterId = itemModel.getChapterId();
        params.sourceLessonId = itemModel.getSectionId();
        params.sourceKnowledgeId = itemModel.getKnowledgeId();
        params.baseId = baseId;
        params.examId = itemModel.getId();
        params.examName = itemModel.getName();
        params.subjectCode = subject;
        params.stageCode = stageCode;
        params.gradeCode = gradeCode;
        return params;
    }

    /**
     * The only builder that sets newSystemType. Its parameter order puts gradeCode before subject
     * and stageCode, unlike fromSelfSearchItem. Only examId and examName are read from the model.
     */
    public static RepositoryParams fromLmsResource(String sysType,String baseId,String gradeCode,String subject,String stageCode,String chapterId,
                                                   String sectionId,String knowledgeId,LmsResourcesModel lmsResourcesModel){
        RepositoryParams params = new RepositoryParams();
        params.sourceChapterId = chapterId;
        params.sourceLessonId = sectionId;
        params.sourceKnowledgeId = knowledgeId;
        params.baseId = baseId;
        params.examId = lmsResourcesModel.getId();
        params.examName = lmsResourcesModel.getName();
        params.subjectCode = subject;
        params.stageCode = stageCode;
        params.gradeCode = gradeCode;
        params.newSystemType = sysType;
        return params;
    }
}
