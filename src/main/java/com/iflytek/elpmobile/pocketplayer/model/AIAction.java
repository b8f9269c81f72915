/*
 * Models one serializable step of an AI lesson timeline, running from startTimestamp to
 * endTimestamp, whose payload sits in data and whose kind is named by aiActionType. The type
 * predicates pair aiActionType with an instanceof check on data and then read the video type or
 * exercise fields, so a payload of the wrong class makes each of them false. Interactions enter
 * through addInteract, which appends them to a list and indexes them by second in a map.
 * getInteractInfo later turns a player position in milliseconds into a lookup in that map. Most of
 * the public flags are progress state that callers set and read.
 */
package com.iflytek.elpmobile.pocketplayer.model;

import com.iflytek.elpmobile.pocketplayer.util.CollectionUtils;
import com.iflytek.elpmobile.pocketplayer.video.model.VideoInteractType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AIAction implements Serializable {

    /**
     * action下标
     */
    public int index = 0;

    /**
     * 是否需要展示动画
     */
    public boolean isNeedAnimation;

    /**
     * 是否需要显示常规动画
     */
    public boolean showCommonAnimation;

    /**
     * 是否需要显示答对的动画
     */
    public boolean showCorrectAnimation;

    /**
     * action开始时间
     */
    public int startTimestamp;

    /**
     * 该action对应的知识点id
     */
    public String subjectId;

    /**
     * 该action对应的知识点名称
     */
    public String subjectName;

    /**
     * 下一个知识点id
     */
    public String nextSubjectId;

    /**
     * 该action对应的练习id
     */
    public String exerciseId;

    /**
     * action结束时间
     */
    public int endTimestamp;

    /**
     * 资源类型，正常资源 or 矫正后的资源
     */
    public AIResourceType resourceType = AIResourceType.NORMAL_RESOURCE;

    /**
     * Together with the class of data, this decides every is... predicate below; no predicate
     * reads the typed knowledgeVideo or exercise fields.
     */
    public AIActionType aiActionType;

    public AIResource.Video knowledgeVideo;

    public AIResource.Exercise exercise;

    /**
     * The predicates treat this as an AIResource.Video for VIDEO and an AIResource.Exercise for
     * HOMEWORK, casting only after an instanceof check.
     */
    public Object data;
    /**
     * 是否学完了该action对应的知识点
     */
    public boolean isKnowledgeLearned;

    /**
     * 互动信息
     */
    private List<InteractInfo> interactInfoList = new ArrayList<>();

    /**
     * 互动信息，按秒计算
     */
    private Map<Long, InteractInfo> interactInfoMap = new HashMap<>();

    public long learningTimestamp;

    /**
     * 是否开始播放过学习视频
     */
    public boolean isKnowledgeVideoPlayed;

    /**
     * 是否加过视频学习的分数
     */
    public boolean isAddVideoScore;

    public boolean isFirstKnowledgeVideo;

    /**
     * 学习环节提示框是否展示过
     */
    public boolean isLearnDialogTipShowed;

    /**
     * 答题正确的题号
     */
    public int correctTopicIndex;

    /**
     * 进度提示框是否展示过
     */
    public boolean isProgressTipShowed;

    /**
     * 是否第一次一遍过
     */
    public boolean isTopicFirstCorrect;

    /**
     * action里是否有题目
     */
    public boolean isHasExercise;

    public boolean isRight;

    /**
     * 设置资源类型
     *
     * @param type 资源类型,同AIResourceType
     */
    public void setResourceType(AIResourceType type) {
        this.resourceType = type;
    }

    /**
     * 判断是否为矫正后的资源
     *
     * @return 是否为矫正后的资源
     */
    public boolean isCorrectResource() {
        return resourceType == AIResourceType.CORRECT_RESOURCE;
    }

    /**
     * 获取知识讲解视频的时间长度
     *
     * @return 时长
     */
    public long getKnowledgeVideoDuration() {
        // Returns videoDuration only for a knowledge video; any other action type or payload
        // yields 0.
        if (aiActionType == AIActionType.VIDEO && data instanceof AIResource.Video) {
            if (((AIResource.Video) data).videoType == AIVideoType.KNOWLEDGE.type){
                return ((AIResource.Video) data).videoDuration;
            }
        }
        return 0L;
    }

    /**
     * 往该action里添加interact
     */
    public void addInteract(InteractInfo info) {
        if (info == null) {
            return;
        }

        // Point-style types take one map slot at triggerTime, and SLIDE_ANIMATION claims every
        // second of its range. Other types go to the list only.
        switch (VideoInteractType.getTypeByValue(info.interactType)) {
            case EMOJI_ANIMATION:
            case VOICE_SLIDE_ANIMATION:
            case ATMOSPHERE:
            case CONTENT:
            case THINK:
            // The first interaction registered for a second keeps that slot. A later one with the
            // same triggerTime is still appended to the list but is never returned by
            // getInteractInfo.
            long key = info.triggerTime;
            if (!interactInfoMap.containsKey(key)) {
                interactInfoMap.put(key, info);
            }
            break;
            case SLIDE_ANIMATION:
            // A triggerTime of 0 is changed to 1 on the passed object itself, so a slide never
            // maps second 0.
            if (info.triggerTime == 0) {
                info.triggerTime = 1;
            }
            // 触发时间到结束时间之间的每一秒都可以触发该互动
            long startTime = info.triggerTime;
                // An empty or inverted range returns before the list append, so such a slide is
                // dropped entirely.
                if (startTime >= info.endTime){
                    return;
                }
            // The range is inclusive at both ends: triggerTime 3 and endTime 5 claim seconds 3, 4
            // and 5, skipping any second already taken.
            for (long i = startTime; i <= info.endTime; i++) {
                if (!interactInfoMap.containsKey(i)) {
                        interactInfoMap.put(i, info);
                    }
            }
            break;
            default:
            break;
        }
        // Reached for all non-null input except a discarded slide, including types that got no map
        // slot.
        interactInfoList.add(info);
    }

    /**
     * 移除动画集合数据
     */
    public void clearInteract() {
        // Both collections are cleared together, so the second index never points at an
        // interaction that the list no longer holds.
        interactInfoList.clear();
        interactInfoMap.clear();
    }

    /**
     * 判断资源是否有动画
     *
     * @return boolean
     */
    public boolean hasInteract() {
        // Only knowledge and wrong-answer videos count; interactions attached to any other kind of
        // action are ignored here.
        if (isKnowledgeVideo() || isWrongVideo()) {
            if (interactInfoList.size() > 0) {
                return true;
            }
        }

        return false;
    }

    /**
     * 判断资源是否需要交互，需要更新状态
     *
     * @return boolean
     */
    public boolean isInteract() {
        // True as soon as one listed interaction has answerStatus false. If every interaction is
        // answered, or the list is empty, the result is false.
        if (isKnowledgeVideo() || isWrongVideo()) {
            if (interactInfoList.size() > 0) {
                for (InteractInfo info : interactInfoList) {
                    if (!info.answerStatus) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    /**
     * 根据播放器播放进度获取当前要触发的Interact
     *
     * @param progress 毫秒值
     * @return InteractInfo 当前区间的InteractInfo，未命中为null
     */
    public InteractInfo getInteractInfo(int progress) {
        // progress / 1000 is integer division, so the fraction is already gone before floor runs:
        // 2999 ms looks up second 2 and 3000 ms looks up second 3.
        long seconds = (long)Math.floor(progress / 1000);

        if (CollectionUtils.sizeIsEmpty(interactInfoMap) || !interactInfoMap.containsKey(seconds)) {
            return null;
        }

        InteractInfo temInteractInfo = interactInfoMap.get(seconds);
        if (temInteractInfo == null){
            return null;
        }

        // Answerable types are returned only while canInteract() holds. Slide and emoji animations
        // are returned whenever their second matches, and any other type gives null.
        switch (VideoInteractType.getTypeByValue(temInteractInfo.interactType)){
            case VOICE_SLIDE_ANIMATION:
            case ATMOSPHERE:
            case CONTENT:
            case THINK:
            if (temInteractInfo.canInteract()){
                return temInteractInfo;
            }
            return null;
            case SLIDE_ANIMATION:
            case EMOJI_ANIMATION:
            return temInteractInfo;
            default:
            return null;
        }
    }

    /**
     * 获取resourceType，为空时按正常资源处理
     */
    public String getResourceType() {
        // Returns the enum's type string and treats a null resourceType as NORMAL_RESOURCE.
        return (resourceType == null ? AIResourceType.NORMAL_RESOURCE : resourceType).type;
    }


    /**
     * 获取action的时长
     *
     * @return 毫秒值
     */
    public int getActionDuration() {
        // This is a plain difference with no check, so an end before the start gives a negative
        // value.
        return endTimestamp - startTimestamp;
    }

    /**
     * 获取矫正类型
     *
     * @return 1 错题矫正，2 举一反三，其他为0
     */
    public int getCorrectType() {

        // Only corrected resources get a nonzero result, and both nonzero answers also need a
        // HOMEWORK action with an Exercise payload. revisedSourceType 0 gives 1, 1 gives 2, and
        // anything else gives 0.
        if (resourceType != null && resourceType == AIResourceType.CORRECT_RESOURCE) {
            if (isWrongExerciseCorrect())
                return 1;
            else if (isSimilarWrongExercise()) return 2;
        }
        return 0;
    }

    /**
     * 判断是不是知识点学习视频Action
     *
     * @return 结果
     */
    public boolean isKnowledgeVideo() {
        if (aiActionType == AIActionType.VIDEO && data instanceof AIResource.Video){
            if (((AIResource.Video) data).videoType == AIVideoType.KNOWLEDGE.type){
                return true;
            }
        }
        return false;
    }


    /**
     * 判断是不是REKNOWLEDGE类型的视频Action
     *
     * @return 结果
     */
    public boolean isReKnowledgeVideo() {
        if (aiActionType == AIActionType.VIDEO && data instanceof AIResource.Video){
            if (((AIResource.Video) data).videoType == AIVideoType.REKNOWLEDGE.type){
                return true;
            }
        }
        return false;
    }


    /**
     * 判断是不是纠错视频
     *
     * @return 结果
     */
    public boolean isWrongVideo() {
        if (aiActionType == AIActionType.VIDEO && data instanceof AIResource.Video){
            if (((AIResource.Video) data).videoType == AIVideoType.WRONG.type){
                return true;
            }
        }
        return false;
    }

    /**
     * 是否是图集
     *
     * @return 结果
     */
    public boolean isAtlas() {
        return aiActionType == AIActionType.ATLAS;
    }

    /**
     * 是否是习题
     *
     * @return 结果
     */
    public boolean isHomeWork() {
        return aiActionType == AIActionType.HOMEWORK;
    }

    /**
     * 是否为结束视频
     *
     * @return 结果
     */
    public boolean isEndVideo() {
        if (aiActionType == AIActionType.VIDEO && data instanceof AIResource.Video){
            if (((AIResource.Video) data).videoType == AIVideoType.END.type){
                return true;
            }
        }
        return false;
    }

    /**
     * 是否是视频
     *
     * @return 结果
     */
    public boolean isVideo() {
        return aiActionType == AIActionType.VIDEO && data instanceof AIResource.Video;
    }

    /**
     * 是否是学习环节（知识点视频或练习类型为1、2的习题）
     */
    public boolean isStudyAction() {
        // Study actions are knowledge videos or homework with exerciseType 1 or 2.
        // isPractiseAction uses 3 and isTestAction uses 4, so the three checks never overlap for
        // one action.
        return isKnowledgeVideo() || (isHomeWork() && data instanceof AIResource.Exercise
                && (((AIResource.Exercise) data).exerciseType == 1 || ((AIResource.Exercise) data).exerciseType == 2));
    }

    /**
     * 是否是考评题目
     */
    public boolean isTestAction() {
        return isHomeWork() && data instanceof AIResource.Exercise && ((AIResource.Exercise) data).exerciseType == 4;
    }

    /**
     * 是否为实操题
     */
    public boolean isPractiseAction() {
        return isHomeWork() && data instanceof AIResource.Exercise && ((AIResource.Exercise) data).exerciseType == 3;
    }

    /**
     * 是不是错题矫正的题目
     */
    public boolean isWrongExerciseCorrect() {
        return isHomeWork() && data instanceof AIResource.Exercise && ((AIResource.Exercise) data).revisedSourceType == 0;
    }


    /**
     * 是不是举一反三的题目
     */
    public boolean isSimilarWrongExercise() {
        return isHomeWork() && data instanceof AIResource.Exercise && ((AIResource.Exercise) data).revisedSourceType == 1;
    }


    /**
     * True only for a homework action whose Exercise payload has answerStatus 0; any other action
     * or payload gives false.
     */
    public boolean isHomeWorkNotAnswered() {
        if (isHomeWork() && data instanceof AIResource.Exercise) {
            AIResource.Exercise exercise = (AIResource.Exercise) data;
            if (exercise.answerStatus == 0) {
                return true;
            }
        }
        return false;
    }


    /**
     * Prints the interaction list but not the per-second map, and leaves out several of the
     * progress flags.
     */
    @Override
    public String toString() {
        return "AIAction{" +
                "index=" + index +
                ", isNeedAnimation=" + isNeedAnimation +
                ", showCommonAnimation=" + showCommonAnimation +
                ", showCorrectAnimation=" + showCorrectAnimation +
                ", startTimestamp=" + startTimestamp +
                ", subjectId='" + subjectId + '\'' +
                ", subjectName='" + subjectName + '\'' +
                ", nextSubjectId='" + nextSubjectId + '\'' +
                ", exerciseId='" + exerciseId + '\'' +
                ", endTimestamp=" + endTimestamp +
                ", resourceType=" + resourceType +
                ", aiActionType=" + aiActionType +
                ", knowledgeVideo=" + knowledgeVideo +
                ", exercise=" + exercise +
                ", data=" + data +
                ", interactInfoList=" + interactInfoList +
                ", isKnowledgeVideoPlayed=" + isKnowledgeVideoPlayed +
                ", correctTopicIndex=" + correctTopicIndex +
                ", isTopicFirstCorrect=" + isTopicFirstCorrect +
                '}';
    }
}
