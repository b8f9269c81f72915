/*
 * Builds a flat playback queue for a repository lesson, with all knowledge videos first and then
 * each exercise topic followed by its answer videos, stamping every entry with start and end
 * offsets on one running timeline. Callers set the repository info, call dealData to rebuild the
 * queue, optionally attach interactions with dealInteract, and then walk the queue with the cursor
 * methods, which share currentIndex. Progress is stored as Gson JSON through SPUtils under a key
 * built from ids, the user id and a fixed suffix, and getActionFromProgress uses it to move the
 * cursor. Answer statuses written back into the topic list feed both the completion percentage and
 * the SubjectRes summary.
 */
package com.iflytek.elpmobile.pocketplayer.helper;

import android.text.TextUtils;

import com.blankj.utilcode.util.SPUtils;
import com.google.gson.Gson;
import com.iflytek.elpmobile.pocketplayer.entity.LogModule;
import com.iflytek.elpmobile.pocketplayer.main.KDKTManager;
import com.iflytek.elpmobile.pocketplayer.manager.KdktSdkPluginManager;
import com.iflytek.elpmobile.pocketplayer.model.InteractInfo;
import com.iflytek.elpmobile.pocketplayer.model.repository.ExamProgressInfo;
import com.iflytek.elpmobile.pocketplayer.model.repository.RepositoryAction;
import com.iflytek.elpmobile.pocketplayer.model.repository.RepositoryActionType;
import com.iflytek.elpmobile.pocketplayer.model.repository.RepositoryInfo;
import com.iflytek.elpmobile.pocketplayer.model.repository.RepositoryTopic;
import com.iflytek.elpmobile.pocketplayer.model.repository.RepositoryVideo;
import com.iflytek.elpmobile.pocketplayer.model.repository.SubjectRes;
import com.iflytek.elpmobile.pocketplayer.model.repository.TopicRes;

import java.util.ArrayList;
import java.util.List;

public class RepositoryActionHelper {

    //总时长（包括视频和答疑视频）
    private int totalVideoLength = 0;
    //动作队列
    private final List<RepositoryAction> actions = new ArrayList<>();
    /**
     * Source data for dealData; it stays null until setRepositoryInfo is called, and the helpers
     * below treat null as having no videos or topics.
     */
    private RepositoryInfo repositoryInfo;
    private final OnActionHelper mActionHelper;
    /**
     * Cursor into actions; it can be compared with action.index because each index is the list
     * size at the moment of insertion.
     */
    private int currentIndex = 0;

    public RepositoryActionHelper(OnActionHelper actionHelper) {
        mActionHelper = actionHelper;
    }

    /**
     * Returns the final entry of modelVideoList, or null when the info or list is missing or
     * empty; isVideoWatched relies on that null.
     */
    private RepositoryVideo getLastVideo() {
        if (repositoryInfo != null &&
                repositoryInfo.modelVideoList != null &&
                repositoryInfo.modelVideoList.size() != 0) {
            return repositoryInfo.modelVideoList.get(
                    repositoryInfo.modelVideoList.size() - 1
            );
        }
        return null;
    }


    private boolean isLastVideo(String videoId) {
        if (repositoryInfo != null &&
                repositoryInfo.modelVideoList != null &&
                repositoryInfo.modelVideoList.size() != 0) {
            if (TextUtils.equals(videoId,
                    repositoryInfo.modelVideoList.
                            get(repositoryInfo.modelVideoList.size() - 1).getId())) {
                return true;
            }
        }
        return false;
    }


    private boolean isVideo(String videoId) {
        if (repositoryInfo != null && repositoryInfo.modelVideoList != null) {
            for (RepositoryVideo video : repositoryInfo.modelVideoList) {
                if (TextUtils.equals(videoId, video.getId())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Places the clip right after the current timeline end and advances the running total, e.g.
     * total 300 and duration 30 give [300, 330] and a new total of 330.
     */
    public void addAnswerVideo(RepositoryVideo video, RepositoryTopic topic) {
        RepositoryAction action = new RepositoryAction();
        action.index = actions.size();
        action.startTimestamp = totalVideoLength;
        action.endTimestamp = action.startTimestamp + video.getVideoDuration();
        totalVideoLength += video.getVideoDuration();
        action.actionType = RepositoryActionType.ANSWER_VIDEO;
        action.video = video;
        action.topic = topic;
        actions.add(action);
    }

    /**
     * The HOMEWORK entry has zero length (start equals end), so its answer videos, appended right
     * after it with the same topic, start at the same offset.
     */
    public void addExam(RepositoryTopic topic) {
        RepositoryAction action = new RepositoryAction();
        action.index = actions.size();
        action.startTimestamp = totalVideoLength;
        action.endTimestamp = action.startTimestamp;
        action.actionType = RepositoryActionType.HOMEWORK;
        action.topic = topic;
        actions.add(action);
        if (topic.getVodList() != null && topic.getVodList().size() > 0) {
            for (RepositoryVideo video : topic.getVodList()) {
                addAnswerVideo(video, topic);
            }
        }
    }

    public void addVideo(RepositoryVideo video) {
        RepositoryAction action = new RepositoryAction();
        action.index = actions.size();
        action.startTimestamp = totalVideoLength;
        action.endTimestamp = action.startTimestamp + video.getVideoDuration();
        totalVideoLength += video.getVideoDuration();
        action.actionType = RepositoryActionType.VIDEO;
        action.video = video;
        actions.add(action);
    }

    /**
     * The queue, currentIndex and totalVideoLength are reset here.
     */
    public void dealData() {
        // Clearing and resetting first means calling this twice does not duplicate entries. Videos
        // are queued before topics, so with videos of 100 and 200 and one topic with answer videos
        // of 30 and 40 the queue is VIDEO[0,100], VIDEO[100,300], HOMEWORK[300,300],
        // ANSWER[300,330], ANSWER[330,370].
        actions.clear();
        totalVideoLength = 0;
        currentIndex = 0;
        if (repositoryInfo != null) {
            if (repositoryInfo.modelVideoList != null && repositoryInfo.modelVideoList.size() > 0) {
                for (RepositoryVideo video : repositoryInfo.modelVideoList) {
                    addVideo(video);
                }
            }
            if (repositoryInfo.modelTopicList != null && repositoryInfo.modelTopicList.size() > 0) {
                for (RepositoryTopic topic : repositoryInfo.modelTopicList) {
                    addExam(topic);
                }
            }
        }
    }

    /**
     * A null or empty list returns early and leaves existing interactions in place; otherwise each
     * entry whose isVideo() is true has its interactions cleared and rebuilt, so repeated calls do
     * not pile up.
     */
    public void dealInteract(List<InteractInfo> list) {

        if (list == null || list.size() < 1)
            return;

        for (RepositoryAction action : actions) {
            if (action == null || !action.isVideo())
                continue;
            action.clearInteract();
            for (InteractInfo interactInfo : list) {
                if (interactInfo == null)
                    continue;
                if (action.video == null) {
                    continue;
                }
                // Matches on the video id, or on the file id only when the interaction carries a
                // non-empty one.
                if (TextUtils.equals(interactInfo.vodIdStr, action.video.getId())
                        || (!TextUtils.isEmpty(interactInfo.fileId)
                        && TextUtils.equals(interactInfo.fileId, action.video.getFileId()))) {
                    action.addInteract(interactInfo);
                    // The logged time is the entry start plus the trigger time, split by 60 into
                    // two parts.
                    KdktSdkPluginManager.getInstance().writeInfoLog(LogModule.AIRECORD.type,
                            String.format("添加视频互动: time = %s:%s type = %s answerStatus = %s optionSize = %s",
                                    (action.startTimestamp + interactInfo.triggerTime) / 60L,
                                    (action.startTimestamp + interactInfo.triggerTime) % 60L,
                                    interactInfo.interactType,
                                    interactInfo.answerStatus,
                                    interactInfo.optionList != null ? interactInfo.optionList.size() : 0
                            )
                    );
                }
            }
        }

    }

    /**
     * learnLocation 0 matches by video id and 1 by topic id; the first match wins and also moves
     * the cursor. For a topic, that first match is the HOMEWORK entry, because its answer videos,
     * which carry the same topic, come after it.
     */
    public RepositoryAction getActionFromProgress(ExamProgressInfo info) {
        if (info != null && (!TextUtils.isEmpty(info.videoId) || !TextUtils.isEmpty(info.exerciseId))) {
            if (info.learnLocation == 0) {
                String videoId = info.videoId;
                for (RepositoryAction action : actions) {
                    if (action.video != null && TextUtils.equals(
                            action.video.getId(),
                            videoId)) {
                        currentIndex = action.index;
                        return action;
                    }
                }

            } else if (info.learnLocation == 1) {
                String topicId = info.exerciseId;
                for (RepositoryAction action : actions) {
                    if (action.topic != null && TextUtils.equals(
                            action.topic.getId(),
                            topicId)) {
                        currentIndex = action.index;
                        return action;
                    }
                }
            }
        }
        return null;
    }

    public List<RepositoryAction> getActions() {
        // Returns the live list, so caller changes affect the cursor methods.
        return actions;
    }

    public RepositoryAction getCurrentAction() {
        // Null when the cursor is past the end, e.g. after dealData with no data.
        return actions.size() > currentIndex ? actions.get(currentIndex) : null;

    }

    public RepositoryAction getNextAction() {
        // Advances only when a next entry exists; at the end the cursor stays where it is.
        if (actions.size() > currentIndex + 1) {
            currentIndex++;
            return actions.get(currentIndex);
        }
        return null;
    }


    /**
     * Skips videos and answer videos to the next HOMEWORK entry; if none is found, null is
     * returned and currentIndex is unchanged.
     */
    public RepositoryAction getNextTopicAction() {
        RepositoryAction action;
        if (currentIndex + 1 < actions.size()) {
            for (int i = currentIndex + 1; i < actions.size(); i++) {
                action = actions.get(i);
                if (action.actionType == RepositoryActionType.HOMEWORK) {
                    currentIndex = i;
                    return action;
                }
            }
        }
        return null;
    }

    public ExamProgressInfo getProgressFromLocal(String repositoryId, String studentId) {
        // Key is repositoryId, studentId, the current user id and a fixed suffix concatenated; a
        // missing key reads as an empty string and gives null, as does JSON that fails to parse.
        String key = repositoryId + studentId + KDKTManager.getInstance().userId + "repositoryProgress";
        String progressInfoStr = SPUtils.getInstance().getString(key, "");
        if (!TextUtils.isEmpty(progressInfoStr)) {
            try {
                Gson gson = new Gson();
                ExamProgressInfo progressInfo = gson.fromJson(progressInfoStr, ExamProgressInfo.class);
                return progressInfo;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    public RepositoryInfo getRepositoryInfo() {
        return repositoryInfo;
    }

    /**
     * With two videos, one played, and one answered topic, total is 3 and finished is 2, giving
     * 66.67 rounded up to 67. If the queue holds only answer videos, total is 0, the float
     * division yields NaN, and the int cast turns it into 0.
     */
    public int getStudyProgress() {
        if (actions == null || actions.size() == 0) return 0;
        int finishCount = 0;
        int totalCount = 0;
        for (RepositoryAction action : actions) {
            // Only knowledge videos and answered topics count as finished, so answer videos are
            // left out of the total.
            if (action.actionType == RepositoryActionType.ANSWER_VIDEO) {
                continue;
            }
            totalCount++;
            if ((action.actionType == RepositoryActionType.VIDEO && action.isKnowledgeVideoPlayed)
                    || (action.isHomeWork() && action.getTopic() != null
                    && action.getTopic().getAnswerStatus() != 0
            )) {
                finishCount++;
            }
        }
        // Ceil rounds any fraction up, so 1 of 3 gives 34, not 33.
        return (int) Math.ceil(finishCount / (float) totalCount * 100);
    }

    /**
     * Null without info, an empty topic list when there are no topics, and null topics are
     * skipped.
     */
    public SubjectRes getSubjectRes() {
        if (repositoryInfo == null) {
            return null;
        }
        SubjectRes res = new SubjectRes();
        res.topicList = new ArrayList<>();
        if (repositoryInfo.modelTopicList == null) {
            return res;
        }
        for (RepositoryTopic topic : repositoryInfo.modelTopicList) {
            if (topic == null) {
                continue;
            }
            TopicRes topicRes = new TopicRes();
            topicRes.topicId = topic.getTopicId();
            topicRes.topicType = topic.getTopicType();
            topicRes.answerStatus = topic.getAnswerStatus();
            res.topicList.add(topicRes);
        }
        return res;
    }


    /**
     * At location 0 the result is the saved videoStatus only if the saved video is the last
     * knowledge video; with no videos at all it counts as watched. Location 1 always counts as
     * watched, and any other value does not.
     */
    public boolean isVideoWatched(ExamProgressInfo info) {
        if (info == null) return false;
        if (info.learnLocation == 0) {
            RepositoryVideo video = getLastVideo();
            if (video != null) {
                if (TextUtils.equals(info.videoId, video.getId())) {
                    return info.videoStatus;
                }
                return false;
            } else {
                return true;
            }
        } else if (info.learnLocation == 1) {
            return true;
        }
        return false;
    }


    public void saveProgressToLocal(ExamProgressInfo progressInfo) {
        if (progressInfo == null) return;
        // The key concatenates examId, sourceExamId, the user id and the fixed suffix; saving
        // again under the same ids overwrites the earlier JSON.
        String key = progressInfo.examId + progressInfo.sourceExamId + KDKTManager.getInstance().userId + "repositoryProgress";
        Gson gson = new Gson();
        SPUtils.getInstance().put(key, gson.toJson(progressInfo));
    }

    public void setRepositoryInfo(RepositoryInfo repositoryInfo) {
        this.repositoryInfo = repositoryInfo;
    }

    /**
     * Writes 2 for right and 1 for wrong into the first topic whose topic id matches. Because
     * getStudyProgress treats any non-zero status as finished, either result counts toward
     * progress.
     */
    public void updatePractiseAction(RepositoryAction action, boolean hasRight) {
        if (repositoryInfo != null && action != null && action.topic != null) {
            for (RepositoryTopic topic : repositoryInfo.modelTopicList) {
                if (topic != null && TextUtils.equals(topic.getTopicId(), action.topic.getTopicId())) {
                    topic.setAnswerStatus(hasRight ? 2 : 1);
                    return;
                }
            }
        }
    }

    /**
     * Implemented by the owner and passed to the constructor, which stores it in mActionHelper.
     */
    public interface OnActionHelper {
        void onActionDone();
    }
}
