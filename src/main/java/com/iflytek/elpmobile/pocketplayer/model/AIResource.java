/*
 * Holds a self-study resource set: two headline videos plus one UserResource per knowledge point,
 * each with its own videos and exercises. Once the list is filled, updateExerciseSubjectInfo
 * stamps each exercise with its owner's subjectId so that an exercise can be traced back to its
 * point, and getResource looks a point up by id. UserResource.getKnowledgeResInfo reduces a point
 * to a KnowledgeResInfo summary made of a video flag and a slimmed exercise list. That summary's
 * isLastTopic then tells whether a given exercise is the final one.
 */
package com.iflytek.elpmobile.pocketplayer.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Title: AIResource.java
 * 文件说明： AI自习资源
 */
public class AIResource implements Serializable {


    public int abstractVideoDuration;
    public String abstractVideoUrl;
    public int summaryVideoDuration;
    public String summaryVideoUrl;

    /**
     * 用户的知识点的资源
     */
    public List<UserResource> userResourceList;

    /**
     * One knowledge point's resources; AIStudy's constructor reads its subjectId, subjectName,
     * learningStatus and exerciseList.
     */
    public static class UserResource implements Serializable {
        public List<Video> videos;
        public List<Exercise> exerciseList;
        /**
         * subjectId : 知识点id
         * subjectName : 知识点名称
         */

        public String subjectId;
        public String subjectName;
        public int learningStatus;
        public int challengeStatus;
        public int showSubjectVideoTime; //1:需要自动弹出视频  0：不需要自动弹出视频

        /**
         * 获取知识点下面的视频以及题目对应的状态
         *
         * @return
         */
        public KnowledgeResInfo getKnowledgeResInfo() {
            // Builds a fresh summary on each call; both videos and exerciseList must be non-null,
            // because size() and the for-each use them without checks.
            KnowledgeResInfo knowledgeResInfo = new KnowledgeResInfo();
            // The flag is 1 when at least one video exists, else 0; for example, three videos give
            // 1 and an empty list gives 0.
            knowledgeResInfo.knowledgeVideoFlag = videos.size() > 0 ? 1 : 0;
            knowledgeResInfo.exerciseList = new ArrayList<>();
            // Copies only id, type and answer status into the nested KnowledgeResInfo.Exercise,
            // keeping the source order so the last summary element matches the last exercise here.
            for (Exercise exercise : exerciseList) {
                KnowledgeResInfo.Exercise ke = new KnowledgeResInfo.Exercise();
                ke.exerciseId = exercise.exerciseId;
                ke.exerciseType = exercise.exerciseType;
                ke.answerStatus = exercise.answerStatus;
                knowledgeResInfo.exerciseList.add(ke);
            }
            return knowledgeResInfo;
        }

        /**
         * 判断是否有某类的题型
         *
         * @param exerciseType
         * @return
         */
        public boolean hasExerciseType(int exerciseType) {
            // A missing list cannot contain any type, so false is returned without iterating.
            if (exerciseList == null) {
                return false;
            }

            for (Exercise exercise : exerciseList) {
                // Null entries are skipped; the first exercise whose type equals the argument ends
                // the scan with true.
                if (exercise == null) {
                    continue;
                }
                if (exercise.exerciseType == exerciseType) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * One video entry; toString prints all five fields.
     */
    public static class Video implements Serializable {
        /**
         * videoUrl : http://xxx
         * videoDuration : 46
         * exerciseType : 0
         */

        public String videoUrl;
        public int videoDuration;
        public int exerciseType;
        public String videoId;
        public int videoType;

        @Override
        public String toString() {
            return "Video{" +
                    "videoUrl='" + videoUrl + '\'' +
                    ", videoDuration=" + videoDuration +
                    ", exerciseType=" + exerciseType +
                    ", videoId='" + videoId + '\'' +
                    ", videoType=" + videoType +
                    '}';
        }
    }

    /**
     * One question belonging to a knowledge point; subjectId is copied from the owning
     * UserResource by updateExerciseSubjectInfo. AIStudy reads answerStatus, treating 0 as not
     * done and 1 or 3 as passed.
     */
    public static class Exercise implements Serializable {
        /**
         * exerciseId : 题目id
         * adaptedQuestion : 拍照pad传的图片
         * nextType : 0 "下一题类型 0 无下一子题 \n 1 当前题是客观题,下一子题为主观题\n 2 当前题是主观题,下一子题为客观题
         * rightAnswer : [] 正确的答案
         * userAnswer : ["A"] 用户选择的答案
         * answerStatus : 5
         * province : 2   陕西
         * year : 2   2017年
         * originType : 1考试 2新手卡
         */

        public String exerciseId;
        public String adaptedQuestion;
        public int exerciseType;
        public int nextType;
        public String rightAnswer;
        public String userAnswer;
        public int answerStatus;
        public String province;
        public String year;
        public String originType;

        public String exerciseVideoUrl;
        public int exerciseVideoDuration;
        public String subjectiveUrl; //试卷图片
        public int duration;//每日一练时间
        public String partName;
        public boolean subjective; //主观题判断
        public String difficulty;//题目难度系数
        public int revisedSourceType;//用户布置的作业类型 0=老师，1=ai，2不存在
        public int lastTopic;//暂为不存在
        public String exerciseVideoId; //每日一练的视频
        public int learnSequence;  //是否为学习队列的题目，用于过滤主观题，默认是不为学习队列的题目
        public int practiceSequence;  //是否为测试队列的题目，用于过滤主观题，默认是不为测试队列的题目

        public String subjectId;
        @Override
        public String toString() {
            return "Exercise{" +
                    "partName='" + partName + '\'' +
                    ", lastTopic=" + lastTopic +
                    ", exerciseVideoId='" + exerciseVideoId + '\'' +
                    ", exerciseId='" + exerciseId + '\'' +
                    ", answerStatus=" + answerStatus +
                    ", subjectiveUrl='" + subjectiveUrl + '\'' +
                    ", exerciseVideoUrl='" + exerciseVideoUrl + '\'' +
                    ", exerciseVideoDuration=" + exerciseVideoDuration +
                    ", duration=" + duration +
                    ", subjective=" + subjective +
                    ", exerciseType=" + exerciseType +
                    ", revisedSourceType=" + revisedSourceType +
                    ", userAnswer='" + userAnswer + '\'' +
                    ", rightAnswer='" + rightAnswer + '\'' +
                    ", year='" + year + '\'' +
                    ", province='" + province + '\'' +
                    ", originType='" + originType + '\'' +
                    ", nextType=" + nextType +
                    ", adaptedQuestion='" + adaptedQuestion + '\'' +
                    ", difficulty='" + difficulty + '\'' +
                    ", learnSequence=" + learnSequence +
                    ", practiceSequence=" + practiceSequence +
                    '}';
        }
    }

    /**
     * Holds only an outside exam id; toString labels it outExamId even though the field is
     * outProgressTopicId.
     */
    public static class OutExam implements Serializable {
        public String outProgressTopicId; //外部考试的id
        @Override
        public String toString() {
            return "OutExam{" +
                    "outExamId='" + outProgressTopicId + '}';
        }
    }

    /**
     * 知识点对应的视频和题目的信息
     */
    public static class KnowledgeResInfo implements Serializable {
        /**
         * 是否有知识点视频 0：无视频 1：有视频
         */
        public int knowledgeVideoFlag;
        /**
         * Summary exercises in the order copied by getKnowledgeResInfo; isLastTopic depends on
         * that order.
         */
        public List<Exercise> exerciseList;

        /**
         * Reduced copy of AIResource.Exercise. Inside KnowledgeResInfo this simple name shadows
         * the outer Exercise, so exerciseList here holds this type.
         */
        public static class Exercise implements Serializable {
            public String exerciseId;

            public int exerciseType;

            /**
             * 答题状态           int   "answerStatus":1  0未做  1已做
             */
            public int answerStatus;
        }

        /**
         * 根据传入的id判断是不是最后一题
         * @param exerciseId
         * @return
         */
        public boolean isLastTopic(String exerciseId) {
            // A missing or empty list yields false, so no id counts as last.
            if (exerciseList == null || exerciseList.size() == 0) {
                return false;
            }

            // Only the final element is compared, so earlier occurrences of the same id do not
            // matter; with ids [a, b, c], c gives true and a gives false.
            Exercise lastExercise = exerciseList.get(exerciseList.size() - 1);
            if (lastExercise == null) {
                return false;
            }
            // TextUtils.equals treats two nulls as equal, so a null argument matches a last
            // exercise whose id is also null.
            return TextUtils.equals(exerciseId, lastExercise.exerciseId);
        }
    }

    /**
     * 更新知识点答题视频的知识点id
     */
    public void updateExerciseSubjectInfo() {
        if (userResourceList == null || userResourceList.size() == 0) {
            return;
        }

        // Null points and points without exercises are skipped. Every other exercise gets its
        // owner's subjectId, overwriting any earlier value, so this must run before code that
        // reads Exercise.subjectId.
        for (UserResource userResource : userResourceList) {
            if (userResource == null) {
                continue;
            }

            List<Exercise> exercises = userResource.exerciseList;
            if (exercises == null || exercises.size() == 0) {
                continue;
            }

            for(Exercise exercise : userResource.exerciseList){
                exercise.subjectId = userResource.subjectId;
            }
        }
    }

    /**
     * 根据知识点id获取UserResource(知识点内容)
     * @param subjectId
     * @return
     */
    public UserResource getResource(String subjectId) {
        // An absent or empty list returns null, the same result as no match.
        if (userResourceList == null || userResourceList.size() == 0) {
            return null;
        }

        for (UserResource userResource : userResourceList) {
            // Linear scan that returns the first match, so later points with a duplicate id are
            // never reached; a null subjectId matches a point whose id is null.
            if (userResource != null && TextUtils.equals(subjectId, userResource.subjectId)) {
                return userResource;
            }
        }

        return null;
    }

}
