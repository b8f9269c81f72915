/*
 * Flattens the resource info stored in AiPlanLearningViewModel into an ordered list of learning
 * actions and keeps a cursor over it. dealData rebuilds the list: all plain videos first, then for
 * each topic a homework action followed by its answer videos. Videos are laid end to end on one
 * timeline whose running total gives each action its start and end, while homework takes no time.
 * The navigation methods and getActionFromProgress move the shared cursor, and
 * updatePractiseAction writes answer results back into the same resource that getSubjectRes
 * converts.
 */
package com.iflytek.elpmobile.pocketplayer.view.aiplanlearning;

import android.text.TextUtils;

import com.iflytek.elpmobile.pocketplayer.model.aiplanlearning.AiPlanLearningAction;
import com.iflytek.elpmobile.pocketplayer.model.aiplanlearning.AiPlanLearningActionType;
import com.iflytek.elpmobile.pocketplayer.model.aiplanlearning.AiPlanQuestionInfo;
import com.iflytek.elpmobile.pocketplayer.model.aiplanlearning.AiPlanResourceInfo;
import com.iflytek.elpmobile.pocketplayer.model.aiplanlearning.AiPlanVideoInfo;
import com.iflytek.elpmobile.pocketplayer.model.aiplanlearning.StudyProgressInfo;
import com.iflytek.elpmobile.pocketplayer.model.repository.TopicRes;
import com.iflytek.elpmobile.pocketplayer.util.CollectionUtils;
import com.iflytek.elpmobile.pocketplayer.viewmodel.AiPlanLearningViewModel;

import java.util.ArrayList;
import java.util.List;

/*
 将学习资源转换为动作序列并维护当前进度
*/
public class AiPlanLearningActionHelper {
    /**
     * Running sum of the durations added so far; the next action starts at this value.
     */
    private int totalVideoLength = 0;
    /**
     * Cursor into actions, moved only by the navigation methods and getActionFromProgress. It is 0
     * after dealData even when the list is empty.
     */
    private int currentIndex = 0;
    private final List<AiPlanLearningAction> actions = new ArrayList<>();

    public void addVideo(AiPlanVideoInfo video) {
        AiPlanLearningAction action = new AiPlanLearningAction();
        // The index equals the action's position in the list, which getActionFromProgress relies
        // on when it copies the index into currentIndex.
        action.index = actions.size();
        action.startTimestamp = totalVideoLength;
        // Example: with durations 30 and 50, the first video spans 0 to 30 and the second spans 30
        // to 80.
        action.endTimestamp = action.startTimestamp + video.getVideoDuration();
        totalVideoLength += video.getVideoDuration();
        action.actionType = AiPlanLearningActionType.VIDEO;
        action.video = video;
        actions.add(action);
    }

    public void addAnswerVideo(AiPlanVideoInfo video, AiPlanQuestionInfo question) {
        AiPlanLearningAction action = new AiPlanLearningAction();
        action.index = actions.size();
        action.startTimestamp = totalVideoLength;
        action.endTimestamp = action.startTimestamp + video.getVideoDuration();
        totalVideoLength += video.getVideoDuration();
        action.actionType = AiPlanLearningActionType.ANSWER_VIDEO;
        action.video = video;
        action.topic = question;
        actions.add(action);
    }

    public void addExam(AiPlanQuestionInfo questionInfo) {
        AiPlanLearningAction action = new AiPlanLearningAction();
        action.index = actions.size();
        action.startTimestamp = totalVideoLength;
        // Homework has zero length. A topic added after those two videos spans 80 to 80, and its
        // answer videos then start at 80.
        action.endTimestamp = action.startTimestamp;
        action.actionType = AiPlanLearningActionType.HOMEWORK;
        action.topic = questionInfo;
        actions.add(action);

        // Answer videos directly follow their topic, so a topic's homework action comes before its
        // answer videos.
        if (!CollectionUtils.isEmpty(questionInfo.getVodList())) {
            for (AiPlanVideoInfo video : questionInfo.getVodList()) {
                addAnswerVideo(video, questionInfo);
            }
        }
    }

    /**
     * 将资源转成Action
     */
    public void dealData() {
        actions.clear();
        totalVideoLength = 0;
        currentIndex = 0;
        // Reads the resource that getResources stored in the view model, so this must run after a
        // successful fetch. The resets above make a repeated call rebuild the list rather than
        // append to it.
        AiPlanResourceInfo resourceInfo = getResourceInfo();
        //1.添加视频
        if (!CollectionUtils.isEmpty(resourceInfo.videoList)) {
            for (AiPlanVideoInfo video : resourceInfo.videoList) {
                addVideo(video);
            }
        }

        //2.添加试卷
        if (!CollectionUtils.isEmpty(resourceInfo.topicList)) {
            for (AiPlanQuestionInfo questionInfo : resourceInfo.topicList) {
                addExam(questionInfo);
            }
        }
    }

    /**
     * 获取下一个可播放的action
     */
    public AiPlanLearningAction getNextAction() {
        // At the last action this returns null without moving the cursor, so repeated calls at the
        // end stay there.
        if (actions.size() <= currentIndex + 1) {
            return null;
        } else {
            currentIndex++;
            return actions.get(currentIndex);
        }
    }

    public AiPlanLearningAction getCurrentAction() {
        // Returns null only when the cursor is past the end, as on an empty list.
        if (actions.size() > currentIndex) {
            return actions.get(currentIndex);
        }
        return null;
    }

    /**
     * 获取下一项作业
     */
    public AiPlanLearningAction getNextTopicAction() {
        // Scans forward from the action after the cursor and skips videos and answer videos. The
        // cursor moves only when a homework action is found; otherwise it stays put and null is
        // returned.
        if (currentIndex + 1 < actions.size()) {
            AiPlanLearningAction tempAction;
            int tempIndex = currentIndex;
            do {
                tempIndex++;
                if (tempIndex < actions.size()) {
                    tempAction = actions.get(tempIndex);
                    if (tempAction.actionType == AiPlanLearningActionType.HOMEWORK) {
                        currentIndex = tempIndex;
                        return tempAction;
                    }
                } else {
                    return null;
                }
            } while (true);
        }
        return null;
    }

    /**
     * 当前资源
     */
    public AiPlanResourceInfo getResourceInfo() {
        return AiPlanLearningViewModel.getViewModel().getResourceInfo();
    }

    /**
     * 转化成repository的数据结构
     */
    public List<TopicRes> getSubjectRes() {
        AiPlanResourceInfo resourceInfo = getResourceInfo();
        List<TopicRes> topicRes = new ArrayList<>();
        // Each non-null topic becomes one TopicRes, in topic order. A non-numeric answerStatus
        // makes Integer.parseInt throw NumberFormatException.
        for (AiPlanQuestionInfo questionInfo : resourceInfo.topicList) {
            if (questionInfo == null) {
                continue;
            }
            TopicRes res = new TopicRes();
            res.topicId = questionInfo.topicId;
            res.topicType = questionInfo.answerType;
            res.answerStatus = Integer.parseInt(questionInfo.answerStatus);
            topicRes.add(res);
        }
        return topicRes;
    }

    /**
     * repository做完题后，更新做对做错状态
     *
     * @param action  作业
     * @param isRight 是否做对
     */
    public void updatePractiseAction(AiPlanLearningAction action, boolean isRight) {
        if (action == null || action.topic == null) {
            return;
        }

        // Matching is by topicId, and only the first matching topic in the view model's resource
        // is updated; getSubjectRes then reads that status.
        for (AiPlanQuestionInfo questionInfo : getResourceInfo().topicList) {
            if (questionInfo == null) {
                continue;
            }
            if (TextUtils.equals(questionInfo.topicId, action.topic.topicId)) {
                questionInfo.answerStatus = isRight ? "2" : "1";//更新状态
                break;
            }
        }
    }

    /**
     * 根据进度获取action
     */
    public AiPlanLearningAction getActionFromProgress(StudyProgressInfo progress) {
        // Type 0 matches the first action with that videoId, which may be a plain or an answer
        // video. Type 1 matches the first action carrying that topic, which is its homework action
        // because it precedes its answer videos. Any other type returns null without moving the
        // cursor.
        if (progress == null || TextUtils.isEmpty(progress.id)) {
            return null;
        }

        //先匹配视频的id查找action
        if (progress.type == 0) {
            String videoId = progress.id;
            for (AiPlanLearningAction action : actions) {
                if (action.video != null && TextUtils.equals(action.video.videoId, videoId)) {
                    currentIndex = action.index;
                    return action;
                }
            }
        } else if (progress.type == 1) {
            String topicId = progress.id;
            for (AiPlanLearningAction action : actions) {
                if (action.topic != null && TextUtils.equals(action.topic.topicId, topicId)) {
                    currentIndex = action.index;
                    return action;
                }
            }
        }
        return null;
    }

    /**
     * Returns the live internal list, not a copy, so changes made by callers affect navigation.
     */
    public List<AiPlanLearningAction> getActions() {
        return actions;
    }

    public interface OnActionHelper {
        void onActionDone();
    }
}
