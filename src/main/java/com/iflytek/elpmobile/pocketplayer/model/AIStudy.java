/*
 * Builds one knowledge point's study state from a UserResource, then sorts incoming AIAction
 * records into three part slots and into the practice, test and similar-exercise lists.
 * addAIAction routes each action by whether it is a correct-resource action and remembers it as
 * lastAction. After actions are added, updatePassed computes isPassed. Correct-resource studies
 * pass on any answered similar exercise, and other studies pass on test, practice or video
 * progress. Each pass update, and setPassed, writes a log line through KdktSdkPluginManager.
 */
package com.iflytek.elpmobile.pocketplayer.model;

import com.iflytek.elpmobile.pocketplayer.entity.LogModule;
import com.iflytek.elpmobile.pocketplayer.manager.KdktSdkPluginManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Title: AIStudy
 * <p>
 * 文件说明： AI 自习内容
 */
public class AIStudy implements Serializable {

    public boolean isKnowledgeLearned; // 学完所有的知识点？

    public int learningStatus; //活动的状态

    public AIResourceType resourceType; //用户资源类型

    public String subjectId;

    public String subjectName;

    public AIAction firstPartAction; //知识点释疑和基础练习的第一题

    public AIAction secondPartAction; //变式练习的第一题

    public AIAction thirdPartAction; //强化测试的第一题

    private List<AIAction> practiseActions; //基础练习的题目ACTION

    private List<AIAction> testActions; //强化测试的题目ACTION

    private List<AIAction> similarExerciseActions; //相似的题目ACTION

    public AIAction lastAction; //该知识点最后一条学习记录

    public boolean isPassed = false; //是否通过检测

    /**
     * A null resource leaves every field at its default, including a null resourceType, so
     * isCorrectStudy returns false.
     */
    public AIStudy(AIResource.UserResource userResource, AIResourceType resourceType) {

        if (userResource == null) {
            return;
        }
        this.subjectId = userResource.subjectId;
        this.subjectName = userResource.subjectName;
        this.learningStatus = userResource.learningStatus;
        this.resourceType = resourceType;

        if (userResource.exerciseList == null || userResource.exerciseList.size() == 0) {
            isKnowledgeLearned = userResource.learningStatus == 1; //没有题目，则按照服务端返回的来判断
            return;
        }

        // With exercises present, the point counts as learned only if no exercise has answerStatus
        // 0; statuses [1, 3, 0] give false and [1, 3] give true.
        isKnowledgeLearned = true;
        for(int i=0;i<userResource.exerciseList.size();i++){
            boolean isnotDone = userResource.exerciseList.get(i).answerStatus == 0;
            if (isnotDone) {
                isKnowledgeLearned = false;
                break;
            }
        }

    }

    public void addAIAction(AIAction action) {

        if (action == null) {
            return;
        }

        // Routing decides the slots; lastAction is set afterwards even when neither branch stores
        // the action.
        if (action.isCorrectResource()) {  //如果是补托底的类型
            addAICorrectAction(action);
        } else {
            addAIStudyAction(action);
        }

        this.lastAction = action;
    }

    /**
     * 添加补托底的action
     * @param correctAction
     */
    public void addAICorrectAction(AIAction correctAction) {
        if (correctAction == null) {
            return;
        }

        // A wrong-exercise correction claims the first slot only if it is empty, and joins no
        // list.
        if (correctAction.isWrongExerciseCorrect()) {
            if (this.firstPartAction == null) {
                this.firstPartAction = correctAction;
            }
        } else if (correctAction.isSimilarWrongExercise()) {
            // Each similar exercise goes into similarExerciseActions, which updateAICorrectPassed
            // scans, and only the first one takes the second slot; other correct-resource actions
            // are dropped.
            if (this.secondPartAction == null) {
                this.secondPartAction = correctAction;
            }

            if (this.similarExerciseActions == null) {
                this.similarExerciseActions = new ArrayList<>();
            }
            this.similarExerciseActions.add(correctAction);
        }
    }

    /**
     * 添加学习进度的actin
     * @param studyAction
     */
    public void addAIStudyAction(AIAction studyAction) {
        if (studyAction == null) {
            return;
        }

        if (studyAction.isKnowledgeVideo()) {
            // A knowledge video always takes the first slot and replaces any exercise placed there
            // earlier, whereas exercises fill that slot only when it is empty.
            this.firstPartAction = studyAction;
        } else if (studyAction.isHomeWork() && studyAction.data instanceof AIResource.Exercise && (((AIResource.Exercise) studyAction.data).exerciseType == 1 || ((AIResource.Exercise) studyAction.data).exerciseType == 2)) { //基础练习的题目
            // Types 1 and 2 are basic practice: the first such exercise fills the first slot if no
            // video did, and each one joins practiseActions.
            if (this.firstPartAction == null) {
                this.firstPartAction = studyAction;
            }
            addPractise(studyAction);
        } else if (studyAction.aiActionType == AIActionType.HOMEWORK && studyAction.data instanceof AIResource.Exercise && ((AIResource.Exercise) studyAction.data).exerciseType == 3) { //变式练习的题目
            // Type 3 fills the second slot once and also goes into practiseActions, so
            // updateAIStudyPassed checks it together with basic practice.
            if (this.secondPartAction == null) {
                this.secondPartAction = studyAction;
            }
            addPractise(studyAction);
        } else if (studyAction.aiActionType == AIActionType.HOMEWORK && studyAction.data instanceof AIResource.Exercise && ((AIResource.Exercise) studyAction.data).exerciseType == 4) { //强化测试的题目
                // Type 4 fills the third slot once and joins testActions; any other type, and any
                // non-exercise data, is ignored.
                if (this.thirdPartAction == null) {
                    this.thirdPartAction = studyAction;
                }
                addTest(studyAction);
        }
    }

    public void addPractise(AIAction action) {
        // Lists are created lazily, so each stays null until its first action arrives.
        if (practiseActions == null) {
            practiseActions = new ArrayList<>();
        }

        practiseActions.add(action);
    }

    public void addTest(AIAction action) {
        if (testActions == null) {
            testActions = new ArrayList<>();
        }

        testActions.add(action);
    }

    public void clear() {
        // Empties the three lists but keeps the part slots, lastAction and isPassed.
        if(practiseActions != null){
            practiseActions.clear();
        }
        if(testActions != null){
            testActions.clear();
        }

        if (similarExerciseActions != null) {
            similarExerciseActions.clear();
        }
    }

    public int getStudyCount() {
        // Counts the filled part slots, from 0 to 3.
        int count = 0;
        if (firstPartAction != null) {
            count++;
        }

        if (secondPartAction != null) {
            count++;
        }

        if (thirdPartAction != null) {
            count++;
        }
        return count;
    }

    public boolean isCorrectStudy() {
        return resourceType != null && resourceType == AIResourceType.CORRECT_RESOURCE;
    }

    @Override
    public String toString() {
        return "AIStudy{" +
                "isPassed=" + isPassed +
                ", resourceType=" + resourceType +
                ", subjectId='" + subjectId + '\'' +
                ", subjectName='" + subjectName + '\'' +
                ", firstPartAction=" + firstPartAction +
                ", secondPartAction=" + secondPartAction +
                ", thirdPartAction=" + thirdPartAction +
                ", practiseActions=" + practiseActions +
                ", testActions=" + testActions +
                ", similarExerciseActions=" + similarExerciseActions +
                ", lastAction=" + lastAction +
                '}';
    }

    /**
     * 更新补托底的状态
     */
    public void updateAICorrectPassed() {

        //如果有一道相似题答题通过
        if (this.similarExerciseActions != null && this.similarExerciseActions.size() > 0) {
            // Passes on the first similar correct-resource exercise with answerStatus 1 or 3; if
            // none qualifies, isPassed keeps its previous value.
            for (AIAction action : this.similarExerciseActions) {
                if (action == null) {
                    continue;
                }

                if (!action.isCorrectResource() || !action.isSimilarWrongExercise()) {
                    continue; //如果不是相似题或者不是补托底类型
                }

                AIResource.Exercise exercise = (AIResource.Exercise) action.data;

                if (exercise.answerStatus == 1 || exercise.answerStatus == 3) {
                    this.isPassed = true; //只要有一道通过则认为是通过检测
                    break;
                }
            }
        }


        KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.AIRECORD.type, String.format("学习列表：状态更新=> 相似题 = %s", isPassed));

    }

    /**
     * 更新统码单的状态
     */
    public void updateAIStudyPassed() {
        // Stays true unless the practice branch finds an unanswered exercise; it feeds the log as
        // well as isPassed.
        boolean isStudyFinished = true;

        // Precedence is test results first, then practice, then the knowledge video; only the
        // first non-empty source is consulted.
        if (this.testActions != null && this.testActions.size() > 0) {//如果强化测试有数据
            for (AIAction action : this.testActions) {
                if (action != null && action.isHomeWork() && action.data instanceof AIResource.Exercise) {//作业
                    AIResource.Exercise exercise = (AIResource.Exercise) action.data;
                    // Any one test exercise with answerStatus 1 or 3 passes; if none does,
                    // isPassed is left unchanged.
                    if (exercise.answerStatus == 1 || exercise.answerStatus == 3) {
                        isPassed = true;
                        break;
                    }
                }
            }
        } else if (this.practiseActions != null && this.practiseActions.size() > 0) {//如果基础练习有数据
            //去判断基础练习的所有状态，有一道未答-其他都不用判断了
            for (AIAction action : this.practiseActions) {

                if (action != null && action.isHomeWork() && action.data instanceof AIResource.Exercise) {
                    AIResource.Exercise exercise = (AIResource.Exercise) action.data;
                    if (exercise.answerStatus == 0) { //0未做
                        isStudyFinished = false;
                        break;
                    }
                }
            }
            // Practice passes only when no exercise has answerStatus 0; for example, statuses [1,
            // 2] pass and [1, 0] fail.
            isPassed = isStudyFinished;
        } else {

            // Without any exercises, passing follows whether the first-slot video was played.
            if (this.firstPartAction != null) { //只有一个第一段知识点视频的
                this.isPassed = this.firstPartAction.isKnowledgeVideoPlayed;
            } else {
                isPassed = false;
            }
        }

        // The log prints each empty slot as null; the practice field reports isStudyFinished and
        // the test field reports the resulting isPassed.
        KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.AIRECORD.type, String.format("学习列表：状态更新=> 知识点视频 = %s 巩固练习 = %s 强化检测 = %s", firstPartAction == null ? "null" : firstPartAction.isKnowledgeVideoPlayed, secondPartAction == null ? "null":isStudyFinished, thirdPartAction == null ? "null" : isPassed));
    }

    /**
     * 更新活动的状态
     */
    public void updatePassed() {
        // Dispatches by resourceType; a null type takes the regular path.
        if (isCorrectStudy()) { //补托底
            updateAICorrectPassed();
        } else {
            updateAIStudyPassed();
        }
    }

    /**
     * 设置是否通过检测
     */
    public void setPassed(boolean passed) {
        // Overrides the computed result directly and logs the new value.
        isPassed = passed;

        KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.AIRECORD.type, String.format("学习列表：状态更新=> passed = %s", passed));
    }
}
