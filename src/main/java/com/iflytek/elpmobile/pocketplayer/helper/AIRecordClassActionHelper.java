/*
 * Builds and navigates an ordered timeline of lesson steps (opening and closing videos, knowledge,
 * answer and wrong-answer videos, homework exercises, atlas nodes and an out-exam step) from the
 * AIResource objects it is given. Each AIAction carries a start and end second on one cumulative
 * timeline. The video actions built here add their duration to totalVideoLength, and every other
 * kind of action is stamped with zero length at the current end. setAIResource resets and builds
 * the main list, while addAINextResource and setAICorrectResource append later batches.
 * Navigation, progress lookup and answer recording then move currentIndex, insert or remove wrong
 * videos, and regroup the timeline per subject into AIStudy objects that are pushed to the
 * OnActionHelper listener. Progress and the current exercise persist in SPUtils under keys built
 * from the record's route, package, resource and user ids.
 */
package com.iflytek.elpmobile.pocketplayer.helper;

import android.text.TextUtils;

import com.blankj.utilcode.util.SPUtils;
import com.google.gson.Gson;
import com.iflytek.elpmobile.pocketplayer.aicorrect.mode.AICorrectResource;
import com.iflytek.elpmobile.pocketplayer.entity.ConfigEntity;
import com.iflytek.elpmobile.pocketplayer.entity.LogModule;
import com.iflytek.elpmobile.pocketplayer.main.KDKTManager;
import com.iflytek.elpmobile.pocketplayer.manager.KdktSdkPluginManager;
import com.iflytek.elpmobile.pocketplayer.model.AIAction;
import com.iflytek.elpmobile.pocketplayer.model.AIActionType;
import com.iflytek.elpmobile.pocketplayer.model.AIRecord;
import com.iflytek.elpmobile.pocketplayer.model.AIResource;
import com.iflytek.elpmobile.pocketplayer.model.AIResourceGraph;
import com.iflytek.elpmobile.pocketplayer.model.AIResourceType;
import com.iflytek.elpmobile.pocketplayer.model.AIStudy;
import com.iflytek.elpmobile.pocketplayer.model.AIUserStudyProgress;
import com.iflytek.elpmobile.pocketplayer.model.AIVideoType;
import com.iflytek.elpmobile.pocketplayer.model.AtlasPointStatus;
import com.iflytek.elpmobile.pocketplayer.model.ChallengeStatus;
import com.iflytek.elpmobile.pocketplayer.model.ExerciseAnswerStatus;
import com.iflytek.elpmobile.pocketplayer.model.InteractInfo;
import com.iflytek.elpmobile.pocketplayer.util.CollectionUtils;
import com.iflytek.elpmobile.pocketplayer.util.KDKTCommonToast;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Navigation, persistence and challenge methods assume the timeline is already built, so
 * setAIResource (and optionally the append methods) must run before them; almost every public
 * method reads or mutates the shared actions list and currentIndex.
 */
public class AIRecordClassActionHelper {

    /**
     * Running end of the timeline in seconds. makeVideoInfo raises it by each video's duration;
     * clearWrongVideo and the replaced-video path of updatePractiseAction lower it. Non-video
     * actions are stamped at this value, so it doubles as the next free start time.
     */
    private int totalVideoLength = 0;

    /**
     * Ordered timeline. Builders append with index = size, and the insert and remove paths
     * renumber afterwards, keeping action.index equal to list position; getActionOfIndex,
     * getActionFromUserProgress and addAtlasInfo(AIAction, boolean) depend on that match.
     */
    private final List<AIAction> actions = new ArrayList<>();

    /**
     * One AIStudy per user resource added by the builders. dealStudyInfo refills each study's
     * actions in place, and only preDealResource empties the list.
     */
    private final List<AIStudy> studyList = new ArrayList<>();

    /**
     * Only stored by its setter and returned by its getter; nothing else here reads it.
     */
    private ArrayList<AIStudy> currentShowAllKnowledgePointList;

    /**
     * Position of the current action. Navigation and lookup methods move it, and getCurrentAction
     * returns null once it is at or past the end of the list.
     */
    private int currentIndex = 0;

    /**
     * Source of the opening and closing video URLs and of the top resource used to decide the
     * opening video's animation flag.
     */
    private AIResource aiResource;

    /**
     * When set, its per-subject result overrides each study's own pass computation in
     * dealStudyInfo.
     */
    private AIResourceGraph resourceGraph;

    /**
     * Listener for navigation jumps and study-list updates; may be null, and every call site here
     * checks it first.
     */
    private final OnActionHelper mActionHelper;

    /**
     * Written only by checkPractiseDone: true when getNextPractise finds no homework with
     * answerStatus 0.
     */
    private boolean isPractiseDone = false;


    /**
     * The helper is required at construction and cannot be replaced later because the field is
     * final.
     */
    public AIRecordClassActionHelper(OnActionHelper helper) {
        mActionHelper = helper;
    }

    /**
     * Stores the graph and immediately rebuilds the study list so the pass flags reflect it.
     */
    public void setResourceGraph(AIResourceGraph resourceGraph) {
        this.resourceGraph = resourceGraph;
        dealStudyInfo();
    }

    public AIResourceGraph getResourceGraph() {
        return resourceGraph;
    }

    /**
     * Regroups the timeline per study: each study is cleared, then refilled with every non-null
     * action whose subjectId and resourceType both match it, in timeline order. Records flagged as
     * school skip the whole regroup and no listener call happens. Cost grows as studies times
     * actions.
     */
    private void dealStudyInfo() {
        if (KDKTManager.getInstance().aiRecord == null) return;
        if (KDKTManager.getInstance().aiRecord.isSchool()) return;
        KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.AIRECORD.type, "更新学习列表数据");
        for (AIStudy study : studyList) {
            study.clear();
            for (AIAction action : actions) {
                if (action == null) continue;
                if (TextUtils.equals(action.subjectId, study.subjectId) && action.resourceType == study.resourceType) {
                    study.addAIAction(action);
                }
            }
            // checkSubjectHasGet decides when it returns 0 or more (1 means passed, any other
            // non-negative value means not passed); with no graph the value is -1 and the study
            // computes its own state.
            int hasGet = resourceGraph != null ? resourceGraph.checkSubjectHasGet(study.subjectId) : -1;
            if (hasGet >= 0) {
                study.setPassed(hasGet == 1);
            } else study.updatePassed();
        }
        // The listener receives the live studyList, not a copy, so later regroups change what it
        // holds.
        if (mActionHelper != null) mActionHelper.onUpdateAIStudyList(studyList);
    }

    /**
     * Inserts an atlas node right after preAction, at preAction.index + 1, then shifts later
     * indexes up by one. It is stamped at preAction's end.
     */
    public void addAtlasInfo(AIAction preAction, boolean isNeedAnimation) {
        AIAction action = new AIAction();
        // Relies on preAction.index equal to its list position; otherwise the atlas lands at the
        // wrong place or List.add throws when the index passes the list size.
        action.index = preAction.index + 1;
        action.isNeedAnimation = isNeedAnimation;
        action.aiActionType = AIActionType.ATLAS;
        // Zero-length node at preAction's end, so no timestamps of later actions need shifting,
        // only their indexes.
        action.endTimestamp = action.startTimestamp = preAction.endTimestamp;
        action.subjectId = preAction.subjectId;
        action.nextSubjectId = preAction.nextSubjectId;
        actions.add(action.index, action);
        // Renumbers every action after the insert. Example: preAction at 4, so the atlas goes to 5
        // and the former 5 and 6 become 6 and 7.
        for (int i = action.index + 1; i < actions.size(); i++) {
            AIAction action1 = actions.get(i);
            if (action1 == null) continue;
            action1.index = action1.index + 1;
        }
    }

    /**
     * Appends a zero-length atlas at the timeline end that links the finished subject to the next
     * one; callers pass null as the next id after the last resource.
     */
    private void addAtlasInfo(String preAtlasSubjectId, String nextAtlasSubjectId, boolean isNeedAnimation) {
        AIAction action = new AIAction();
        action.index = actions.size();
        action.isNeedAnimation = isNeedAnimation;
        action.aiActionType = AIActionType.ATLAS;
        action.endTimestamp = action.startTimestamp = totalVideoLength;
        action.subjectId = preAtlasSubjectId;
        action.nextSubjectId = nextAtlasSubjectId;
        actions.add(action);
    }

    /**
     * Returns the first video of the requested type, or null when the list is null or holds none.
     */
    private AIResource.Video getVideByType(List<AIResource.Video> videos, int videoType) {
        if (videos == null) return null;
        for (AIResource.Video video : videos) {
            if (video.videoType == videoType) return video;
        }
        return null;
    }

    /**
     * Appends a video starting at the current timeline end. A missing resource or exercise becomes
     * an empty subjectId or exerciseId, and the new action is returned so callers can set extra
     * flags on it.
     */
    private AIAction addVideoInfo(AIResource.UserResource preResource,
                                  AIResource.Exercise preExercise, int videoDuration, String videoUrl,
                                  int videoType, boolean isNeedAnimation, AIResource.Video knowledgeVideo,
                                  int exerciseType,String videoId) {
        AIAction action = makeVideoInfo(preResource != null ? preResource.subjectId : "",
                preExercise != null ? preExercise.exerciseId : "", videoDuration, videoUrl,
                videoType, isNeedAnimation, totalVideoLength, knowledgeVideo,exerciseType,videoId);
        // makeVideoInfo takes no subject name, so it is filled in here along with the exercise
        // reference.
        action.subjectName = preResource != null ? preResource.subjectName : "";
        action.exercise = preExercise;
        actions.add(action);
        return action;
    }

    /**
     * Builds a video action without adding it to the list. Its index defaults to the current size,
     * which inserting callers overwrite. Example: start 120 and duration 30 give 120–150.
     */
    private AIAction makeVideoInfo(String subjectId, String exerciseId,
                                   int videoDuration, String videoUrl,
                                   int videoType, boolean isNeedAnimation, int startTimestamp, AIResource.Video knowledgeVideo,int exerciseType,String videoId) {
        AIAction action = new AIAction();
        action.index = actions.size();
        action.subjectId = subjectId;
        action.exerciseId = exerciseId;
        action.isNeedAnimation = isNeedAnimation;
        action.aiActionType = AIActionType.VIDEO;
        action.startTimestamp = startTimestamp;
        // Side effect even when the caller inserts the action mid-timeline: totalVideoLength grows
        // by the full duration, which updatePractiseAction offsets when replacing an older video.
        totalVideoLength += videoDuration;
        action.endTimestamp = startTimestamp + videoDuration;
        action.knowledgeVideo = knowledgeVideo;
        // A fresh Video holds only the fields the player uses; the related knowledge video stays
        // on the action itself.
        AIResource.Video video = new AIResource.Video();
        video.videoDuration = videoDuration;
        video.videoUrl = videoUrl;
        video.exerciseType = exerciseType;
        video.videoType = videoType;
        video.videoId = videoId;
        action.data = video;
        return action;
    }

    /**
     * Returns null without adding anything when the exercise is null or has an empty id. The
     * action's data is the same Exercise object as the resource's, so later answer updates through
     * action.data are visible in the resource list too.
     */
    private AIAction addPractiseInfo(AIResource.UserResource preResource,
                                     AIResource.Exercise preExercise, boolean isNeedAnimation, AIResource.Video knowledgeVideo) {
        AIAction action = null;
        if (preExercise != null && !TextUtils.isEmpty(preExercise.exerciseId)) {
            action = new AIAction();
            action.index = actions.size();
            action.isNeedAnimation = isNeedAnimation;
            action.exerciseId = preExercise.exerciseId;
            action.aiActionType = AIActionType.HOMEWORK;
            // Exercises take no time on the timeline: start and end both equal the current total.
            action.endTimestamp = action.startTimestamp = totalVideoLength;
            action.subjectId = preResource != null ? preResource.subjectId : "";
            action.subjectName = preResource != null ? preResource.subjectName : "";
            action.data = preExercise;
            action.knowledgeVideo = knowledgeVideo;
            actions.add(action);
        }
        return action;
    }

    /**
     * Overload for videos not tied to a resource or exercise, such as the opening and closing
     * videos: exerciseType -1 and no videoId.
     */
    private AIAction addVideoInfo(int videoDuration, String videoUrl, int videoType, boolean isNeedAnimation) {
        return addVideoInfo(null, null, videoDuration, videoUrl, videoType, isNeedAnimation, null,-1,null);
    }

    /**
     * Full rebuild: lists and total are reset, then the top-level batch is built. With a null
     * aiResource nothing is reset and the old timeline stays.
     */
    private void preDealResource() {
        if (this.aiResource != null) {
            actions.clear();
            studyList.clear();
            totalVideoLength = 0;
            if (KDKTManager.getInstance().aiRecord != null) {
                // Reset to false here; addResourceList sets it to true as soon as any configured
                // exercise is added, which changes the skipping checks in getActionFromProgress
                // and postStudyListEvent.
                KDKTManager.getInstance().aiRecord.canSkipKnowledgeVideo = false;
                KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.AIRECORD.type,
                        String.format("资源配置 => configAtlas : %s needTest : %s configStudy : %s configPractise : %s configTest : %s canPlayWrong : %s",
                                KDKTManager.getInstance().aiRecord.hasAtlas(),
                                KDKTManager.getInstance().aiRecord.isConfigNeedTest(),
                                KDKTManager.getInstance().aiRecord.isConfigStudy(),
                                KDKTManager.getInstance().aiRecord.isConfigPractise(),
                                KDKTManager.getInstance().aiRecord.isConfigTest(),
                                KDKTManager.getInstance().aiRecord.isCanPlayWrongVideo));
            }
            // Passes the resource's own list, so the pruning step in addResourceList removes empty
            // entries from aiResource itself.
            addResourceList(aiResource.userResourceList, true);
        }
    }

    /**
     * Weighted estimate in seconds. Defaults are 1.0 for video time and 0.2 for exercise time; a
     * stored config can replace both, chosen by knowledge-point count 1–5, with any count above 5
     * using the sixth bucket and 0 keeping defaults. Example with defaults: 600 s video and 900 s
     * exercise give 600 + 180 = 780.
     */
    private int getRealLearnTime(int count, int videoTime, int exerciseTime) {
        float videoPer = 1.0F;
        float exercisePer = 0.2F;
        // The config JSON is read and parsed on every call; an empty stored value keeps the
        // defaults.
        String conEntity = SPUtils.getInstance().getString("newConfigEntity", "");
        if (!TextUtils.isEmpty(conEntity)) {
            // Gson throws JsonSyntaxException on malformed JSON, and nothing here catches it, so
            // the exception reaches the getExpectTime caller.
            ConfigEntity configEntity = new Gson().fromJson(conEntity, ConfigEntity.class);
            if (configEntity != null) {
                if (configEntity.getSubjectVideoConfig() != null) {
                    if (count == 1) {
                        ConfigEntity.SubjectVideoConfigDTO.PointDTO onePoint = configEntity.getSubjectVideoConfig().getOnePoint();
                        if (onePoint != null) {
                            videoPer = onePoint.getVideo();
                            exercisePer = onePoint.getExercise();
                        }
                    } else if (count == 2) {
                        ConfigEntity.SubjectVideoConfigDTO.PointDTO twoPoint = configEntity.getSubjectVideoConfig().getTwoPoint();
                        if (twoPoint != null) {
                            videoPer = twoPoint.getVideo();
                            exercisePer = twoPoint.getExercise();
                        }
                    } else if (count == 3) {
                        ConfigEntity.SubjectVideoConfigDTO.PointDTO threePoint = configEntity.getSubjectVideoConfig().getThreePoint();
                        if (threePoint != null) {
                            videoPer = threePoint.getVideo();
                            exercisePer = threePoint.getExercise();
                        }
                    } else if (count == 4) {
                        ConfigEntity.SubjectVideoConfigDTO.PointDTO fourPoint = configEntity.getSubjectVideoConfig().getFourPoint();
                        if (fourPoint != null) {
                            videoPer = fourPoint.getVideo();
                            exercisePer = fourPoint.getExercise();
                        }
                    } else if (count == 5) {
                        ConfigEntity.SubjectVideoConfigDTO.PointDTO fivePoint = configEntity.getSubjectVideoConfig().getFivePoint();
                        if (fivePoint != null) {
                            videoPer = fivePoint.getVideo();
                            exercisePer = fivePoint.getExercise();
                        }
                    } else if (count > 5) {
                        ConfigEntity.SubjectVideoConfigDTO.PointDTO sixPoint = configEntity.getSubjectVideoConfig().getSixPoint();
                        if (sixPoint != null) {
                            videoPer = sixPoint.getVideo();
                            exercisePer = sixPoint.getExercise();
                        }
                    }
                }
            }
        }
        // Rounds the float sum to the nearest second. Example: count 2 with video 0.8 and exercise
        // 0.5 turns 600 and 900 into 480 + 450 = 930.
        return Math.round(videoTime * videoPer + exerciseTime * exercisePer);
    }

    /**
     * Builds one batch onto the end of the timeline. Top batches may get an opening video first;
     * then each resource yields a knowledge video, its exercises with optional wrong and answer
     * videos, and an atlas node after its last exercise; transition flags are fixed per resource;
     * a top batch may end with the closing video. Afterwards the study list is regrouped and
     * addOutExam runs, for top and appended batches alike.
     */
    private void addResourceList(List<AIResource.UserResource> userResourceList, boolean isTopResource) {
        if (userResourceList == null) return;
        // The iterator removal mutates the caller's list in place: null entries and entries with
        // neither exercises nor videos are dropped before any action is built.
        for (Iterator<AIResource.UserResource> userResourceIt = userResourceList.iterator(); userResourceIt.hasNext(); ) {
            AIResource.UserResource userResource = userResourceIt.next();
            if (userResource == null || (CollectionUtils.isEmpty(userResource.exerciseList) && CollectionUtils.isEmpty(userResource.videos))) {
                userResourceIt.remove();
            }
        }
        // Atlas and finished flags are read once per batch, and both default to false when the
        // record or login info is missing.
        boolean hasAtlas = KDKTManager.getInstance().aiRecord != null && KDKTManager.getInstance().aiRecord.hasAtlas();
        boolean isAIFinished = KDKTManager.getInstance().aiLoginInfo != null && KDKTManager.getInstance().aiLoginInfo.isAIFinished();
        if (isTopResource && (this.aiResource != null && !TextUtils.isEmpty(this.aiResource.abstractVideoUrl))) {
            AIResource.UserResource topResource = null;
            // After pruning, the first remaining resource decides the opening video's animation
            // flag.
            if (this.aiResource.userResourceList.size() > 0) {
                topResource = this.aiResource.userResourceList.get(0);
            }
            // needAbstract is true only when the top resource has exercises of types 3 and 4 and a
            // knowledge video; then the opening video's showCommonAnimation is false.
            boolean needAbstract = topResource != null && (topResource.hasExerciseType(3) && topResource.hasExerciseType(4)
                    && getVideByType(topResource.videos, AIVideoType.KNOWLEDGE.type) != null);
            // The opening video is skipped only when both the AI learning module is active and an
            // atlas is configured.
            if (!KDKTManager.getInstance().isAILearningModule() || !hasAtlas) {
                AIAction abstractVideo = addVideoInfo(this.aiResource.abstractVideoDuration, this.aiResource.abstractVideoUrl, AIVideoType.START.type, false);
                abstractVideo.showCommonAnimation = !needAbstract;
                KdktSdkPluginManager.getInstance().writeInfoLog(LogModule.AIRECORD.type, String.format("添加开始视频 : needAnimation = %s showCommonAnimation = %s", abstractVideo.isNeedAnimation, abstractVideo.showCommonAnimation));
            }
        }
        for (int i = 0; i < userResourceList.size(); i++) {
            KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.AIRECORD.type, isTopResource ? "=============================" : "推点=============================");
            AIResource.UserResource userResource = userResourceList.get(i);
            AIResource.Video knowledgeVideo = getVideByType(userResource.videos, AIVideoType.KNOWLEDGE.type);
            AIResource.Video answerVideo = getVideByType(userResource.videos, AIVideoType.ANSWER.type);
            boolean needAnswerVideo = answerVideo != null;
            // Every kept resource gets a study entry even when none of its steps end up
            // configured, so the study list length follows the pruned resource list.
            AIStudy study = new AIStudy(userResource, AIResourceType.NORMAL_RESOURCE);
            studyList.add(study);
            AIAction lastAction1 = null;
            // A knowledge video is added only when one exists and the record has study configured;
            // a missing record skips it.
            if (knowledgeVideo != null && (KDKTManager.getInstance().aiRecord != null && KDKTManager.getInstance().aiRecord.isConfigStudy())) {
                lastAction1 = addVideoInfo(userResource,
                        null, knowledgeVideo.videoDuration,
                        knowledgeVideo.videoUrl, AIVideoType.KNOWLEDGE.type,
                        false, null,-1,knowledgeVideo.videoId);
                lastAction1.isKnowledgeVideoPlayed = userResource.learningStatus == 1;
                // Without exercises, learned follows learningStatus 1. With exercises, learned is
                // true unless any has answerStatus 0; for example statuses 1 and 2 give true,
                // while 1 and 0 give false.
                if (userResource.exerciseList == null || userResource.exerciseList.size() == 0) {
                    lastAction1.isKnowledgeLearned = userResource.learningStatus == 1;
                    lastAction1.isHasExercise = false;
                } else {
                    lastAction1.isKnowledgeLearned = true;
                    lastAction1.isHasExercise = true;
                    for (int k = 0; k < userResource.exerciseList.size(); k++) {
                        if (userResource.exerciseList.get(k).answerStatus == 0) {
                            lastAction1.isKnowledgeLearned = false;
                            break;
                        }
                    }
                }
                KdktSdkPluginManager.getInstance().writeInfoLog(LogModule.AIRECORD.type, String.format(isTopResource ? "添加知识点视频: index = %s" : "推点添加知识点视频: index = %s", lastAction1.index));
            } else {
                KdktSdkPluginManager.getInstance().writeInfoLog(LogModule.AIRECORD.type, isTopResource ? "添加知识点视频：未配置或空" : "推点添加知识点视频：未配置或空");
            }
            boolean havaKnowledgeExercise = userResource.hasExerciseType(3) && userResource.hasExerciseType(4);
            AIAction lastAction2 = null;
            AIAction lastAction3 = null;
            if (userResource.exerciseList != null && userResource.exerciseList.size() > 0) {
                // Both counters restart at 1 for each resource. Types 1 and 2 share learnSequence,
                // type 3 uses practiceSequence, and type 4 receives neither.
                int practiseSequence = 1;
                int learnSequence = 1;
                for (int k = 0; k < userResource.exerciseList.size(); k++) {
                    AIResource.Exercise exercise = userResource.exerciseList.get(k);
                    // lastTopic is 1 only for the last exercise of the last resource. i is
                    // measured against the list passed in.
                    if (i == userResourceList.size() - 1 && k == userResource.exerciseList.size() - 1) {
                        exercise.lastTopic = 1;
                    } else {
                        exercise.lastTopic = 0;
                    }
                    // needAnswerVideo is cleared after its first use, so only the first type-1
                    // exercise of a resource can be followed by the answer video. That check also
                    // runs for an exercise with an empty id, because it sits outside the id test
                    // below.
                    boolean addAnswerVideo = exercise.exerciseType == 1 && needAnswerVideo; // 选择只会加载一次解题视频
                    if (!TextUtils.isEmpty(exercise.exerciseId)) {
                        boolean correctThis = false;
                        // Unconfigured exercise types are logged and skipped, but they still count
                        // for lastTopic, the answer video and the atlas node.
                        if (KDKTManager.getInstance().aiRecord != null && KDKTManager.getInstance().aiRecord.isConfigExerciseType(exercise.exerciseType)) {
                            // A wrong video is placed up front only for an exercise already stored
                            // with answerStatus 2, when wrong videos are allowed and the exercise
                            // has a video URL.
                            if (KDKTManager.getInstance().aiRecord != null && KDKTManager.getInstance().aiRecord.isCanPlayWrongVideo && !TextUtils.isEmpty(exercise.exerciseVideoUrl) && exercise.answerStatus == 2) {
                                correctThis = true;
                            }
                            // Never null here, since the exercise id was checked non-empty just
                            // above.
                            AIAction action = addPractiseInfo(userResource, exercise, false, knowledgeVideo);
                            KdktSdkPluginManager.getInstance().writeInfoLog(LogModule.AIRECORD.type, isTopResource ? String.format("添加题目：index = %s 题目ID：%s,exerciseType = %s hasWrongVideo = %s", !(action == null) ? action.index : -1, exercise.exerciseId, exercise.exerciseType, correctThis) : String.format("推点添加题目：index = %s exerciseType = %s hasWrongVideo = %s", !(action == null) ? action.index : -1, exercise.exerciseType, correctThis));

                            int exerciseType = exercise.exerciseType;
                            AIAction wrongAction = null;
                            if (correctThis) {
                                // The wrong video follows the exercise at the current end of the
                                // timeline; the knowledge video is attached only for exercise
                                // types 1, 2 and 4.
                                wrongAction = addVideoInfo(userResource, exercise, exercise.exerciseVideoDuration,
                                        exercise.exerciseVideoUrl, AIVideoType.WRONG.type, false, (exercise.exerciseType == 1 || exercise.exerciseType == 2 || exercise.exerciseType == 4) ? knowledgeVideo : null, exercise.exerciseType, exercise.exerciseVideoId);
                                KdktSdkPluginManager.getInstance().writeInfoLog(LogModule.AIRECORD.type, isTopResource ? String.format("添加错题视频: index = %s", wrongAction.index) : String.format("推点添加错题视频: index = %s", wrongAction.index));
                            }
                            // Safe to dereference: the enclosing condition already required a
                            // non-null record.
                            KDKTManager.getInstance().aiRecord.canSkipKnowledgeVideo = true;
                            // Each lastActionN tracks the last step of one bucket for this
                            // resource: types 1 and 2 share lastAction1, 3 uses lastAction2, 4
                            // uses lastAction3. The wrong video is used when one was just added,
                            // otherwise the exercise.
                            if (exerciseType == 1 || exerciseType == 2) {
                                if (!correctThis) {
                                    wrongAction = action;
                                }
                                exercise.learnSequence = learnSequence;
                                learnSequence++;
                                lastAction1 = wrongAction;
                            } else if (exerciseType == 3) {
                                if (!correctThis) {
                                    wrongAction = action;
                                }
                                exercise.practiceSequence = practiseSequence;
                                practiseSequence++;
                                lastAction2 = wrongAction;
                            } else if (exerciseType == 4) {
                                if (!correctThis) {
                                    wrongAction = action;
                                }
                                lastAction3 = wrongAction;
                            }
                        } else {
                            KdktSdkPluginManager.getInstance().writeInfoLog(LogModule.AIRECORD.type, isTopResource ? String.format("添加题目：exerciseType = %s 未配置", exercise.exerciseType) : String.format("推点添加题目：exerciseType = %s 未配置", exercise.exerciseType));
                        }
                    }
                    // needAnswerVideo is cleared whether or not study is configured, so a resource
                    // gets at most one attempt at its answer video.
                    if (addAnswerVideo) {
                        if (KDKTManager.getInstance().aiRecord != null && KDKTManager.getInstance().aiRecord.isConfigStudy()) {
                            lastAction1 = addVideoInfo(userResource, exercise, answerVideo.videoDuration,
                                    answerVideo.videoUrl, AIVideoType.ANSWER.type, false,null,-1,answerVideo.videoId);
                            KdktSdkPluginManager.getInstance().writeInfoLog(LogModule.AIRECORD.type, isTopResource ? String.format("添加解题视频: index = %s", lastAction1.index) : String.format("推点添加解题视频: index = %s", lastAction1.index));
                        } else {
                            KdktSdkPluginManager.getInstance().writeInfoLog(LogModule.AIRECORD.type, isTopResource ? "添加解题视频: 未配置" : "推点添加解题视频: 未配置");
                        }
                        needAnswerVideo = false;
                    }
                    // Atlas nodes depend on the exercise loop, so a resource with no exercises
                    // never gets one.
                    if (k == userResource.exerciseList.size() - 1) {
                        if (i < userResourceList.size() - 1) {
                            // 每个资源最后一个题目添加图谱节点
                            AIResource.UserResource nextResource = i < userResourceList.size() - 1 ? userResourceList.get(i + 1) : null;
                            //添加显示图谱
                            if (hasAtlas && !isAIFinished) {
                                // Between resources the atlas links this subject to the next one,
                                // unless the atlas is off or the AI session is already finished.
                                addAtlasInfo(userResource.subjectId, nextResource != null ? nextResource.subjectId : null, false);
                                KdktSdkPluginManager.getInstance().writeInfoLog(LogModule.AIRECORD.type, isTopResource ? "添加图谱: 配置" : "推点添加图谱: 配置");
                            } else {
                                KdktSdkPluginManager.getInstance().writeInfoLog(LogModule.AIRECORD.type, isTopResource ? "添加图谱: 未配置" : "推点添加图谱: 未配置");
                            }
                        } else if (KDKTManager.getInstance().isExpGuidance()) {
                            // After the last resource an atlas is added only in the guidance mode,
                            // with no next subject.
                            addAtlasInfo(userResource.subjectId, null, false);
                            KdktSdkPluginManager.getInstance().writeInfoLog(LogModule.AIRECORD.type, isTopResource ? "添加图谱: 新手引导" : "推点添加图谱: 新手引导");
                        }
                    }
                }
            }
            // hasDifferent requires all three buckets. Example: a resource with only type-3 and
            // type-4 exercises leaves lastAction1 null, so hasDifferent is false and both
            // remaining steps show the common animation.
            boolean hasDifferent = lastAction1 != null && lastAction2 != null && lastAction3 != null;
            // All three last steps have their own animation turned off, and lastAction3 always
            // shows the common one.
            if (lastAction1 != null) {
                lastAction1.isNeedAnimation = false;
                lastAction1.showCommonAnimation = !hasDifferent;
            }
            if (lastAction2 != null) {
                lastAction2.isNeedAnimation = false;
                lastAction2.showCommonAnimation = !hasDifferent;
            }
            if (lastAction3 != null) {
                lastAction3.isNeedAnimation = false;
                lastAction3.showCommonAnimation = true;
            }
            KdktSdkPluginManager.getInstance().writeInfoLog(LogModule.AIRECORD.type,
                    isTopResource ? String.format("转场动画: lastStudy = %s %s lastPractise = %s %s lastTest = %s %s",
                            lastAction1 != null ? lastAction1.index : "null", lastAction1 == null ? false : lastAction1.isNeedAnimation,
                            lastAction2 != null ? lastAction2.index : "null", lastAction2 == null ? false : lastAction2.isNeedAnimation,
                            lastAction3 != null ? lastAction3.index : "null", lastAction3 == null ? false : lastAction3.isNeedAnimation)
                            : String.format("推点转场动画: lastStudy = %s %s lastPractise = %s %s lastTest = %s %s",
                            lastAction1 != null ? lastAction1.index : "null", lastAction1 == null ? false : lastAction1.isNeedAnimation,
                            lastAction2 != null ? lastAction2.index : "null", lastAction2 == null ? false : lastAction2.isNeedAnimation,
                            lastAction3 != null ? lastAction3.index : "null", lastAction3 == null ? false : lastAction3.isNeedAnimation));
        }
        KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.AIRECORD.type, !isTopResource ? "推点=============================" : "=============================");
        //添加结束视频
        boolean configCorrect = KDKTManager.getInstance().aiLoginInfo != null && KDKTManager.getInstance().aiLoginInfo.isConfigCorrectResource();
        boolean noNeedCorrect = KDKTManager.getInstance().aiLoginInfo != null && KDKTManager.getInstance().aiLoginInfo.noNeedCorrect();
        // The closing video needs a top batch with a summary URL, then either no correction
        // configured or noNeedCorrect, and the same atlas and module rule as the opening video.
        if (isTopResource && (this.aiResource != null && !TextUtils.isEmpty(this.aiResource.summaryVideoUrl))) {
            if (!configCorrect || noNeedCorrect) {
                if (!KDKTManager.getInstance().isAILearningModule() || !hasAtlas) {
                    addVideoInfo(this.aiResource.summaryVideoDuration, this.aiResource.summaryVideoUrl, AIVideoType.END.type, false);
                    KdktSdkPluginManager.getInstance().writeInfoLog(LogModule.AIRECORD.type, String.format("添加结束视频: configCorrect = %s noNeedCorrect = %s", configCorrect, noNeedCorrect));
                }
            }
        }
        // Only the top batch refreshes isPractiseDone; appended batches leave it as it was.
        if (isTopResource) {
            KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.AIRECORD.type, "解析事件完毕" + actions.size());
            checkPractiseDone();
            KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.AIRECORD.type, String.format("主流程答题完成状态 : %s", isPractiseDone()));
        }
        // Runs for every batch, so each appended batch regroups studies and may append one more
        // OUT_EXAM step when needCmc is set.
        dealStudyInfo();
        addOutExam();
    }

    public void setAIResource(AIResource aiResource) {
        // Any exception thrown while building is printed and swallowed; the lists keep whatever
        // had been added before it.
        try {
            this.aiResource = aiResource;
            preDealResource();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends without any reset: no opening or closing video, and the logs carry the second
     * prefix. lastTopic marks the last exercise of this batch.
     */
    public void addAINextResource(List<AIResource.UserResource> userResourceList) {
        addResourceList(userResourceList, false);
    }

    /**
     * Appends a zero-length OUT_EXAM at the timeline end whenever needCmc is set; it does not
     * check whether one already exists.
     */
    public void addOutExam() {
        if (KDKTManager.getInstance().aiLoginInfo == null) return;
        if (KDKTManager.getInstance().aiLoginInfo.initInfo == null) return;
        if (!KDKTManager.getInstance().aiLoginInfo.initInfo.needCmc) return;
        AIAction action = new AIAction();
        action.index = actions.size();
        action.aiActionType = AIActionType.OUT_EXAM;
        action.endTimestamp = action.startTimestamp = totalVideoLength;
        actions.add(action);
    }

    /**
     * Appends correction exercises after the current timeline without any reset. correctTopicIndex
     * counts only the exercises actually added, across resources, starting at 0. Example: resource
     * A with two valid exercises and B with one empty id and one valid give 0, 1, 2 and a
     * correctTopicCount of 3. Resources without exercises get no study.
     */
    public void setAICorrectResource(AICorrectResource correctResource) {
        if (correctResource != null && correctResource.userResourceList != null) {
            int currentPoint = 0;
            AIResource.Exercise firstCorrectExercise = null;
            for (AIResource.UserResource userResource : correctResource.userResourceList) {
                if (userResource == null || userResource.exerciseList == null || userResource.exerciseList.size() == 0)
                    continue;
                KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.AIRECORD.type, "==============================");
                AIStudy study = new AIStudy(userResource, AIResourceType.CORRECT_RESOURCE);
                studyList.add(study);
                for (AIResource.Exercise exercise : userResource.exerciseList) {
                    if (exercise == null || TextUtils.isEmpty(exercise.exerciseId)) continue;
                    if (!TextUtils.isEmpty(exercise.exerciseId)) {
                        AIAction action = new AIAction();
                        action.index = actions.size();
                        action.isNeedAnimation = false;
                        action.exerciseId = exercise.exerciseId;
                        action.aiActionType = AIActionType.HOMEWORK;
                        action.endTimestamp = action.startTimestamp = totalVideoLength;
                        action.subjectId = userResource.subjectId;
                        action.subjectName = userResource.subjectName;
                        action.data = exercise;
                        action.knowledgeVideo = null;
                        action.setResourceType(AIResourceType.CORRECT_RESOURCE);
                        action.correctTopicIndex = currentPoint;
                        // Only the first exercise across all correction resources whose
                        // revisedSourceType is 1 gets the first-correct flag.
                        if (firstCorrectExercise == null && exercise.revisedSourceType == 1) {
                            firstCorrectExercise = exercise;
                            action.isTopicFirstCorrect = true;
                        }
                        actions.add(action);
                        KdktSdkPluginManager.getInstance().writeInfoLog(LogModule.AIRECORD.type, String.format("添加订正题目：index = %s exerciseType = %s topicIndex = %s", action.index, exercise.exerciseType, currentPoint));
                    }
                    currentPoint++;
                }
            }
            correctResource.correctTopicCount = currentPoint;
            KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.AIRECORD.type, "==============================");
            // The correction closing video is skipped whenever the AI learning module is active.
            if (!TextUtils.isEmpty(correctResource.summaryVideoUrl) && !KDKTManager.getInstance().isAILearningModule()) {
                addVideoInfo(correctResource.summaryVideoDuration, correctResource.summaryVideoUrl, AIVideoType.END.type, false);
                KdktSdkPluginManager.getInstance().writeInfoLog(LogModule.AIRECORD.type, "添加订正结束视频");
            }
            // The transition flag is refreshed before regrouping so the last normal step can show
            // the correction animation.
            updateLastStudyActionAnimation();
            dealStudyInfo();
        }
    }

    /**
     * Moves currentIndex only when the index is in range; otherwise it returns null and leaves the
     * position unchanged.
     */
    public AIAction getActionOfIndex(int index) {
        if (index >= 0 && index < actions.size()) {
            currentIndex = index;
            return actions.get(index);
        }
        return null;
    }

    /**
     * Returns the first action whose exerciseId matches. Videos built here that carry an
     * exerciseId come after their exercise, so for those timelines the homework step is found
     * first.
     */
    public AIAction getActionFromExeciseId(String execiseId) {
        for (AIAction action : actions) {
            if (action == null) continue;
            if (TextUtils.equals(action.exerciseId, execiseId))
                return action;
        }
        return null;
    }

    public AIAction getCurrentAction() {
        if (actions.size() > currentIndex) return actions.get(currentIndex);
        return null;
    }

    /**
     * Advances by one and, for a homework step, sets its exercise's nextType from the step after
     * it: 0 for next normal homework, 1 for a next wrong video, and 2 otherwise (next correction
     * homework, any other step, or none). Example: homework then a knowledge video gives 2.
     * Returns null at the end without moving.
     */
    public AIAction getNextAction() {
        if (actions.size() <= currentIndex + 1) {
            return null;
        }
        currentIndex++;
        if (actions.get(currentIndex).isHomeWork()) {
            AIAction action = actions.size() > currentIndex + 1 ? actions.get(currentIndex + 1) : null;
            ((AIResource.Exercise) actions.get(currentIndex).data).nextType = 2;
            if (action != null && actions.get(currentIndex).aiActionType == AIActionType.HOMEWORK) {
                if (action.isHomeWork()) {
                    if (action.resourceType == AIResourceType.CORRECT_RESOURCE) {
                        ((AIResource.Exercise) actions.get(currentIndex).data).nextType = 2;
                    } else {
                        ((AIResource.Exercise) actions.get(currentIndex).data).nextType = 0;
                    }
                } else {
                    if (action.isWrongVideo()) {
                        ((AIResource.Exercise) actions.get(currentIndex).data).nextType = 1;
                    }
                }
            }
        }
        return actions.get(currentIndex);
    }

    /**
     * Each skipped wrong video also advances currentIndex. When the timeline ends on wrong videos
     * the result is null and the position stays on the last one.
     */
    public AIAction getNextNonWrongVideoAction() {
        AIAction action = getNextAction();
        if (action == null) return null;
        while (action.isWrongVideo()) {
            action = getNextAction();
            if (action == null) return null;
        }
        return action;
    }

    /**
     * Scans from the start of the timeline, not from the current position, for the first homework
     * with answerStatus 0; null means none remain.
     */
    public AIAction getNextPractise() {
        for (AIAction action : actions) {
            if (action.aiActionType == AIActionType.HOMEWORK && action.data instanceof AIResource.Exercise) {
                if (((AIResource.Exercise) action.data).answerStatus == 0) {
                    return action;
                }
            }
        }
        return null;
    }

    /**
     * Peeks at the next step without moving currentIndex.
     */
    public AIAction getCurrentNextAction() {
        if (actions.size() > currentIndex + 1) return actions.get(currentIndex + 1);
        return null;
    }

    /**
     * Mirror of getNextAction stepping backward, with the same nextType rule for a homework step.
     * It returns null at position 0 or on an empty list without moving.
     */
    public AIAction getPreviousAction() {
        if (actions.size() == 0 || currentIndex == 0) return null;
        currentIndex--;
        if (actions.get(currentIndex).isHomeWork()) {
            AIAction action = actions.size() > currentIndex + 1 ? actions.get(currentIndex + 1) : null;
            ((AIResource.Exercise) actions.get(currentIndex).data).nextType = 2;
            if (action != null && actions.get(currentIndex).aiActionType == AIActionType.HOMEWORK) {
                if (action.isHomeWork()) {
                    if (action.resourceType == AIResourceType.CORRECT_RESOURCE) {
                        ((AIResource.Exercise) actions.get(currentIndex).data).nextType = 2;
                    } else {
                        ((AIResource.Exercise) actions.get(currentIndex).data).nextType = 0;
                    }
                } else {
                    if (action.isWrongVideo()) {
                        ((AIResource.Exercise) actions.get(currentIndex).data).nextType = 1;
                    }
                }
            }
        }
        return actions.get(currentIndex);
    }

    /**
     * Uses List.indexOf, so a match depends on the action's equals; an action not in the list sets
     * the position to -1.
     */
    public void setCurrentAction(AIAction action) {
        currentIndex = actions.indexOf(action);
    }

    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
    }

    /**
     * Same nextType rule as the navigation methods, except that a following correction homework
     * gives 0 here instead of 2 because the resource type is not checked.
     */
    public void updateCurrentHomeworkNextType() {
        AIAction currentAction = getCurrentAction();
        if (currentAction == null || !currentAction.isHomeWork() || !(currentAction.data instanceof AIResource.Exercise)) {
            return;
        }
        AIResource.Exercise exercise = (AIResource.Exercise) currentAction.data;
        exercise.nextType = 2;
        AIAction nextAction = getCurrentNextAction();
        if (nextAction != null) {
            if (nextAction.isHomeWork()) {
                exercise.nextType = 0;
            } else if (nextAction.isWrongVideo()) {
                exercise.nextType = 1;
            }
        }
    }

    /**
     * Looks only at the subject's knowledge videos and homework, without wrong videos, that sit
     * before the action. An action absent from that list gives indexOf -1, so the loop does not
     * run and the result is false.
     */
    public boolean hasUncompleteExerciseBefore(AIAction action) {
        List<AIAction> formatList = getActionsFromSubjectId(action.subjectId, false);
        if (formatList == null || formatList.size() == 0) {
            return false;
        }
        for (int i = 0; i < formatList.indexOf(action); i++) {
            AIAction unCompleteAction = formatList.get(i);
            if (unCompleteAction == null) {
                continue;
            }
            if (unCompleteAction.data != null && unCompleteAction.data instanceof AIResource.Exercise) {
                AIResource.Exercise exercise = (AIResource.Exercise) unCompleteAction.data;
                if (exercise == null) {
                    continue;
                }
                if (exercise.answerStatus == ExerciseAnswerStatus.NOT_ANSWER.value) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * A saved current exercise wins; it also sets currentIndex. Otherwise the saved progress
     * seconds are resolved from the start of the timeline.
     */
    public AIAction getActionFromCurrentProgress() {
        AIAction action = getCurrentExercise();
        return action != null ? action : getActionFromProgress(0, getProgress());
    }

    /**
     * Matches by the index field, not by identity. When nothing matches, currentIndex goes to the
     * last position (0 for an empty list) and null is returned.
     */
    public AIAction getActionFromAction(AIAction preAction) {
        int i = 0;
        for (; i < actions.size(); i++) {
            AIAction action = actions.get(i);
            if (preAction.index == action.index)
                break;
        }
        currentIndex = i < actions.size() ? i : Math.max(actions.size() - 1, 0);
        return i < actions.size() ? actions.get(i) : null;
    }

    /**
     * Seeks a timeline position, stopping early at gates: an unanswered homework passed over
     * between lastProgress and progress, or an unplayed knowledge video passed when skipping is
     * not allowed. Example with video 0–120, homework at 120, wrong video 120–150 and video
     * 150–300: from 0 to 130 an unanswered homework stops the seek at it with a toast; once it is
     * answered, the wrong video spans 130 and the step back lands on the homework.
     */
    public AIAction getActionFromProgress(int lastProgress, int progress) {
        if (progress < 0) progress = 0;
        if (lastProgress < 0) lastProgress = 0;
        int i = 0;
        String errorMsg = "";
        for (; i < actions.size(); i++) {
            AIAction action = actions.get(i);
            if (action.aiActionType == AIActionType.HOMEWORK && action.data instanceof AIResource.Exercise) {
                // The comparisons are strict, so a homework at exactly progress or exactly
                // lastProgress is not a gate; with lastProgress 0 a homework at 0 never blocks.
                if (((AIResource.Exercise) action.data).answerStatus == 0 && progress > action.startTimestamp && lastProgress < action.startTimestamp) {
                    errorMsg = "未完成题目";
                    KDKTCommonToast.showShort("完成题目才可进入下一环节哦~");
                    break;
                }
            }
            if (KDKTManager.getInstance().aiRecord != null && !KDKTManager.getInstance().aiRecord.canSkipKnowledgeVideo && action.isKnowledgeVideo() && !action.isKnowledgeVideoPlayed && progress > action.endTimestamp) {
                errorMsg = "未观看视频";
                KDKTCommonToast.showShort("观看视频才可进入下一环节哦~");
                break;
            }
            // An exact start match wins; inside a span a wrong video steps back one position to
            // its exercise.
            if (action.startTimestamp == progress) {
                break;
            } else if (action.startTimestamp < progress && action.endTimestamp > progress) {
                if (action.isWrongVideo()) {
                    --i;
                }
                break;
            }
        }
        // When no action stopped the walk the last step is used, and an empty list gives 0.
        currentIndex = i >= actions.size() ? Math.max(actions.size() - 1, 0) : i;
        KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.AIRECORD.type, String.format("进度跳转位置：%s %s", currentIndex, errorMsg));
        return getCurrentAction();
    }

    /**
     * Resolves a stored progress record of type init, video, exercise or outExam to an action;
     * other types give null. For video and exercise matches it sends the learner back to the first
     * unanswered homework when that lies earlier. firstUnansweredIndex stays 0 when none exists,
     * and only isHx with nothing unanswered sets ignoreUnanswered; otherwise any later match
     * returns action 0.
     */
    public AIAction getActionFromUserProgress(AIUserStudyProgress progress) {
        int firstUnansweredIndex = 0;
        for (AIAction action : actions) {
            if (action.aiActionType != AIActionType.HOMEWORK) continue;
            if (action.data instanceof AIResource.Exercise && ((AIResource.Exercise) action.data).answerStatus == 0) {
                firstUnansweredIndex = action.index;
                break;
            }
        }
        List<AIAction> unansweredList = CollectionUtils.selectList(actions, action -> action != null
                && action.data instanceof AIResource.Exercise && ((AIResource.Exercise) action.data).answerStatus == 0);
        boolean ignoreUnanswered = firstUnansweredIndex == 0 && CollectionUtils.isEmpty(unansweredList) && KDKTManager.getInstance().isHx();
        if (TextUtils.equals(progress.getItemType(), "init")) {
            if (CollectionUtils.isEmpty(actions)) return null;
            currentIndex = 0;
            return actions.get(0);
        }
        // Video records match by videoId, and currentIndex takes action.index, which relies on
        // index equal to position.
        if (TextUtils.equals(progress.getItemType(), "video")) {
            for (AIAction action : actions) {
                if (action.aiActionType == AIActionType.VIDEO && action.data instanceof AIResource.Video
                        && TextUtils.equals(((AIResource.Video) action.data).videoId, progress.getItemId())) {
                    currentIndex = action.index;
                    // 存在未作答的题目时回到首个未作答题目
                    if (firstUnansweredIndex < currentIndex && !ignoreUnanswered) {
                        currentIndex = firstUnansweredIndex;
                        return actions.get(firstUnansweredIndex);
                    }
                    return action;
                }
            }
            return null;
        }
        if (TextUtils.equals(progress.getItemType(), "exercise")) {
            for (AIAction action : actions) {
                if (action.aiActionType == AIActionType.HOMEWORK && action.data instanceof AIResource.Exercise
                        && TextUtils.equals(((AIResource.Exercise) action.data).exerciseId, progress.getItemId())) {
                    // The revised flag selects between correction and normal steps, so the same
                    // exerciseId present in both lists resolves to the right one.
                    if (progress.isRevised()) {
                        if (!TextUtils.equals(AIResourceType.CORRECT_RESOURCE.type, action.getResourceType())) continue;
                    } else if (!TextUtils.equals(AIResourceType.NORMAL_RESOURCE.type, action.getResourceType())) {
                        continue;
                    }
                    currentIndex = action.index;
                    if (firstUnansweredIndex < currentIndex && !ignoreUnanswered) {
                        currentIndex = firstUnansweredIndex;
                        return actions.get(firstUnansweredIndex);
                    }
                    return action;
                }
            }
            return null;
        }
        // Reuses a trailing OUT_EXAM step; otherwise it appends one holding the topic id, with
        // index and timestamps left at their defaults. currentIndex is not changed in either case.
        if (TextUtils.equals(progress.getItemType(), "outExam")) {
            if (CollectionUtils.isEmpty(actions)) return null;
            AIAction action = actions.get(actions.size() - 1);
            if (action == null || action.aiActionType != AIActionType.OUT_EXAM) {
                action = new AIAction();
                action.aiActionType = AIActionType.OUT_EXAM;
                AIResource.OutExam outExam = new AIResource.OutExam();
                outExam.outProgressTopicId = progress.getItemId();
                action.data = outExam;
                actions.add(action);
            }
            return action;
        }
        return null;
    }

    public AIAction getFirstAction() {
        return !CollectionUtils.isEmpty(actions) ? actions.get(0) : null;
    }

    /**
     * Needs a current record with extendInfo. The key joins route, package, resource and user ids
     * plus a suffix, and the default is 0.
     */
    public int getProgress() {
        String key = KDKTManager.getInstance().aiRecord.extendInfo.studyRouteId + KDKTManager.getInstance().aiRecord.extendInfo.packageId + KDKTManager.getInstance().aiRecord.resourceId + KDKTManager.getInstance().aiRecord.userId + "aiprogress";
        return SPUtils.getInstance().getInt(key, 0);
    }

    /**
     * Progress within one second of the end is stored as 0. Example: with a total of 600, 599 is
     * saved as 0 and 598 as is. The true argument makes SPUtils commit synchronously.
     */
    public void saveProgress(AIRecord aiRecord, int progress) {
        if (aiRecord == null || aiRecord.extendInfo == null) {
            return;
        }
        progress = progress + 1 >= getTotalVideoLength() ? 0 : progress;
        String key = aiRecord.extendInfo.studyRouteId + aiRecord.extendInfo.packageId + aiRecord.resourceId + aiRecord.userId + "aiprogress";
        SPUtils.getInstance().put(key, progress, true);
    }

    /**
     * Shares the key prefix with a separate suffix. A missing record or extendInfo is a no-op, and
     * exceptions are printed and swallowed.
     */
    public void saveFirst(boolean isFirst) {
        try {
            if (KDKTManager.getInstance().aiRecord == null || KDKTManager.getInstance().aiRecord.extendInfo == null)
                return;
            String key = KDKTManager.getInstance().aiRecord.extendInfo.studyRouteId + KDKTManager.getInstance().aiRecord.extendInfo.packageId + KDKTManager.getInstance().aiRecord.resourceId + KDKTManager.getInstance().aiRecord.userId + "isfirst";
            SPUtils.getInstance().put(key, isFirst, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes false under the same key, with no null checks, so it needs a current record with
     * extendInfo.
     */
    public void saveFirst() {
        String key = KDKTManager.getInstance().aiRecord.extendInfo.studyRouteId + KDKTManager.getInstance().aiRecord.extendInfo.packageId + KDKTManager.getInstance().aiRecord.resourceId + KDKTManager.getInstance().aiRecord.userId + "isfirst";
        SPUtils.getInstance().put(key, false, true);
    }

    /**
     * true until something has been stored for this record.
     */
    public boolean isFirst() {
        String key = KDKTManager.getInstance().aiRecord.extendInfo.studyRouteId + KDKTManager.getInstance().aiRecord.extendInfo.packageId + KDKTManager.getInstance().aiRecord.resourceId + KDKTManager.getInstance().aiRecord.userId + "isfirst";
        return SPUtils.getInstance().getBoolean(key, true);
    }

    public boolean isPractiseDone() {
        return isPractiseDone;
    }

    public int getTotalVideoLength() {
        return totalVideoLength;
    }

    /**
     * Stores the exercise id, empty when the action is null or not homework, together with its
     * resource type. An empty id makes getCurrentExercise return null later. Both key suffixes
     * must match those read in getCurrentExercise exactly.
     */
    public void saveCurrentExercise(AIRecord aiRecord, AIAction action) {
        if (aiRecord == null) {
            return;
        }
        String expectId = "";
        if (action != null && action.isHomeWork() && action.data instanceof AIResource.Exercise) {
            expectId = ((AIResource.Exercise) action.data).exerciseId;
        }
        String resourceExpectId = action != null ? action.getResourceType() : "";
        String prefixKey = aiRecord.extendInfo.studyRouteId + aiRecord.extendInfo.packageId + aiRecord.resourceId + aiRecord.userId;
        SPUtils.getInstance().put(prefixKey + "aiexercise", expectId, true);
        SPUtils.getInstance().put(prefixKey + "airesoucetype", resourceExpectId, true);
        KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.AIRECORD.type, String.format("保存答题：type = %s exerciseId = %s", resourceExpectId, expectId));
    }

    /**
     * Finds the saved homework by resource type and id. If an earlier homework with no answer was
     * seen before the match, that one is returned instead, and currentIndex moves to the result.
     * Example: saved exercise at 7 and an unanswered homework at 3 give the action at 3.
     */
    public AIAction getCurrentExercise() {
        String prefixKey = KDKTManager.getInstance().aiRecord.extendInfo.studyRouteId + KDKTManager.getInstance().aiRecord.extendInfo.packageId + KDKTManager.getInstance().aiRecord.resourceId + KDKTManager.getInstance().aiRecord.userId;
        String expectId = SPUtils.getInstance().getString(prefixKey + "aiexercise", "");
        if (TextUtils.isEmpty(expectId)) {
            return null;
        }
        String resourceExpectId = SPUtils.getInstance().getString(prefixKey + "airesoucetype", "");
        AIAction result = null;
        AIAction firstHomeWork = null;
        for (AIAction exerciseAction : actions) {
            if (exerciseAction == null || !exerciseAction.isHomeWork() || !(exerciseAction.data instanceof AIResource.Exercise)) {
                continue;
            }
            if (exerciseAction.isHomeWorkNotAnswered() && firstHomeWork == null) {
                firstHomeWork = exerciseAction;
            }
            if (TextUtils.equals(resourceExpectId, exerciseAction.getResourceType()) && TextUtils.equals(expectId, ((AIResource.Exercise) exerciseAction.data).exerciseId)) {
                result = exerciseAction;
                break;
            }
        }
        if (result != null) {
            KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.AIRECORD.type, String.format("获取答题：type = %s index = (%s %s) exerciseId = %s", result == null ? "" : result.getResourceType(), result == null ? -1 : result.index, firstHomeWork != null ? firstHomeWork.index : -1, result != null ? result.exerciseId : ""));

            // The equal-index case means the saved exercise is itself the first unanswered one,
            // and it is kept.
            if (firstHomeWork != null && result.index > firstHomeWork.index) {
                result = firstHomeWork;
            }
            currentIndex = result.index;
        } else {
            KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.AIRECORD.type, "获取答题：null");
        }
        return result;
    }

    /**
     * Sums the subject's video durations plus 30% of its homework time, where a duration of 0
     * counts as 300. Example: videos of 300 and 60 and exercises of 0 and 120 give 360 + 126 =
     * 486; the cast truncates any fraction.
     */
    public long getSubjectLearnTime(String subjectId) {
        long videoTime = 0, exerciseTime = 0;
        for (AIAction action : actions) {
            if (TextUtils.equals(subjectId, action.subjectId)) {
                if (action.aiActionType == AIActionType.VIDEO) {
                    videoTime += ((AIResource.Video) action.data).videoDuration;
                } else if (action.aiActionType == AIActionType.HOMEWORK) {
                    exerciseTime += ((AIResource.Exercise) action.data).duration == 0 ? 300 : ((AIResource.Exercise) action.data).duration;
                }
            }
        }
        return (long) (videoTime + exerciseTime * 0.3);
    }

    /**
     * Percentage of the subject's knowledge videos and homework that are done, rounded up. A
     * knowledge video counts when scored or played, homework when answerStatus is not 0. Example:
     * 3 of 7 gives 42.86, which becomes 43.
     */
    public int getStudyProgress(String subjectId) {
        List<AIAction> formatList = getActionsFromSubjectId(subjectId, false);
        if (formatList == null || formatList.size() == 0) {
            return 0;
        }
        int allNum = formatList.size(), realNum = 0;
        for (AIAction action : formatList) {
            if ((action.isKnowledgeVideo() && (action.isAddVideoScore || action.isKnowledgeVideoPlayed)) || (action.isHomeWork() && ((AIResource.Exercise) action.data).answerStatus != 0)) {
                ++realNum;
            }
        }
        int value = (int) Math.ceil((((float) realNum) / allNum) * 100);
        return value;
    }

    /**
     * Inserts an atlas right after the action only when the subject has none yet, so repeated
     * calls add at most one per subject.
     */
    public void checkUpdataAtlas(AIAction action) {
        if (action == null) return;
        AIAction atlasAction = null;
        for (AIAction action1 : actions) {
            if (action1 == null) continue;
            if (action1.isAtlas() && TextUtils.equals(action1.subjectId, action.subjectId)) {
                atlasAction = action1;
                break;
            }
        }
        if (atlasAction == null) {
            addAtlasInfo(action, false);
        }
    }

    /**
     * Moves to the nearer of the next position and the first unanswered homework anywhere in the
     * timeline. Example: current 8 with unanswered homework at 3 jumps back to 3. At the end it
     * returns null without moving.
     */
    public AIAction getAndCheckNextAction() {
        AIAction nextAction = getCurrentNextAction();
        if (nextAction == null) return nextAction;
        int index = currentIndex + 1;
        AIAction nextTopicAction = getNextPractise();
        if (nextTopicAction != null) {
            index = Math.min(nextTopicAction.index, index);
        }
        currentIndex = index;
        updateCurrentHomeworkNextType();
        KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.AIRECORD.type, String.format("知识图谱更新跳转位置：%s", currentIndex));
        return getCurrentAction();
    }

    /**
     * Removes every wrong video of that exercise. Actions are renumbered and later actions move
     * back by the removed videos' length.
     */
    public void clearWrongVideo(String expetExerciseId) {
        List<AIAction> formatList = new ArrayList<>();
        int timeShift = 0;
        // Actions after a removed video move back by the spans removed so far. Example: a
        // 30-second video at 100–130 is removed, so a step at 130–200 becomes 100–170.
        for (AIAction action : actions) {
            if (action == null) continue;
            if (action.isWrongVideo() && TextUtils.equals(action.exerciseId, expetExerciseId)) {
                formatList.add(action);
                timeShift += action.endTimestamp - action.startTimestamp;
            } else if (timeShift > 0) {
                action.startTimestamp -= timeShift;
                action.endTimestamp -= timeShift;
            }
        }
        if (formatList.size() > 0) {
            actions.removeAll(formatList);
            totalVideoLength -= timeShift;
            // Positions change after removal, so indexes are rewritten to keep index equal to
            // position.
            for (int i = 0; i < actions.size(); i++) {
                if (actions.get(i) != null) actions.get(i).index = i;
            }
        }
    }

    /**
     * Removes only the first action with the same subject, exercise and type, without renumbering.
     * Returns the removed action, or null when there is none.
     */
    public AIAction deleteIfActionExist(AIAction preAction) {
        List<AIAction> formatList = new ArrayList<>();
        for (AIAction action : actions) {
            if (TextUtils.equals(action.subjectId, preAction.subjectId)
                    && TextUtils.equals(action.exerciseId, preAction.exerciseId)
                    && action.aiActionType == preAction.aiActionType) {
                formatList.add(action);
                break;
            }
        }
        if (formatList.size() > 0) {
            actions.removeAll(formatList);
        }
        return formatList.isEmpty() ? null : formatList.get(0);
    }

    /**
     * Builds a detached wrong-video step that starts at the exercise's end. It is not added to the
     * list, gets no index and leaves totalVideoLength unchanged, so the caller must insert it and
     * shift later steps. Returns null for non-homework steps or an exercise without a video URL.
     */
    public AIAction createWrongVideoAction(AIAction action) {
        if (action == null || !action.isHomeWork() || !(action.data instanceof AIResource.Exercise)) {
            return null;
        }
        AIResource.Exercise exercise = (AIResource.Exercise) action.data;
        if (TextUtils.isEmpty(exercise.exerciseVideoUrl)) return null;
        AIAction wrongAction = new AIAction();
        wrongAction.subjectId = action.subjectId;
        wrongAction.exerciseId = exercise.exerciseId;
        wrongAction.aiActionType = AIActionType.VIDEO;
        wrongAction.startTimestamp = action.endTimestamp;
        wrongAction.endTimestamp = wrongAction.startTimestamp + exercise.exerciseVideoDuration;
        wrongAction.resourceType = action.resourceType;
        AIResource.Video video = new AIResource.Video();
        video.videoDuration = exercise.exerciseVideoDuration;
        video.videoUrl = exercise.exerciseVideoUrl;
        video.exerciseType = exercise.exerciseType;
        video.videoType = AIVideoType.WRONG.type;
        video.videoId = exercise.exerciseVideoId;
        wrongAction.data = video;
        return wrongAction;
    }

    /**
     * For knowledge and wrong videos, replaces their interactions with those whose vodIdStr equals
     * the video's id. A null or empty list returns early and leaves existing interactions
     * untouched.
     */
    public void dealInteract(List<InteractInfo> interactList) {
        if (interactList == null || interactList.size() < 1) return;
        for (AIAction action : actions) {
            if (action == null) continue;
            if (action.isWrongVideo() || action.isKnowledgeVideo()) {
                action.clearInteract();
                for (InteractInfo info : interactList) {
                    if (info == null) continue;
                    if (action.data instanceof AIResource.Video && TextUtils.equals(info.vodIdStr, ((AIResource.Video) action.data).videoId)) {
                        action.addInteract(info);
                        // The logged time adds the trigger offset to the video's start on the
                        // timeline. Example: start 90 and trigger 35 give 125, logged as 2:5.
                        KdktSdkPluginManager.getInstance().writeInfoLog(LogModule.AIRECORD.type, String.format("添加视频互动: time = %s:%s type = %s answerStatus = %s optionSize = %s",
                                (action.startTimestamp + info.triggerTime) / 60L,
                                (action.startTimestamp + info.triggerTime) % 60L,
                                info.interactType, info.answerStatus,
                                info.optionList != null ? info.optionList.size() : 0));
                    }
                }
            }
        }
    }

    /**
     * Uses the login info's resource, not this helper's field, so aiLoginInfo must be non-null. It
     * returns the first timeline step whose exerciseId equals the first resource's last exercise.
     */
    public AIAction getFirstKnowledgeLastExeriseAction() {
        AIResource aiResource = KDKTManager.getInstance().aiLoginInfo.aiResource;
        if (aiResource == null)
            return null;
        List<AIResource.UserResource> userResourceList = aiResource.userResourceList;
        if (userResourceList == null || userResourceList.size() == 0)
            return null;
        List<AIResource.Exercise> exerciseList = aiResource.userResourceList.get(0).exerciseList;
        if (exerciseList == null || exerciseList.size() == 0)
            return null;
        AIResource.Exercise exercise = exerciseList.get(exerciseList.size() - 1);
        if (exercise == null) return null;
        for (AIAction action : actions) {
            if (action == null) continue;
            if (TextUtils.equals(action.exerciseId, exercise.exerciseId)) return action;
        }
        return null;
    }

    /**
     * Acts only when that exercise already has an answer: nextType becomes 2, the position moves
     * to it, an atlas is ensured, and the listener is told when isGoto is set. Returns null when
     * there is no listener.
     */
    public AIAction jumpToFirstKnowledgeLastExercise(boolean isGoto) {
        if (mActionHelper == null) return null;
        AIAction action = getFirstKnowledgeLastExeriseAction();
        if (action == null || !isExerciseDone(action)) return null;
        if (action.data instanceof AIResource.Exercise) {
            ((AIResource.Exercise) action.data).nextType = 2;
        }
        setCurrentAction(action);
        checkUpdataAtlas(action);
        if (isGoto) {
            mActionHelper.onGotoAction(action);
        }
        return action;
    }

    /**
     * First exercise of type 4 in the action's subject, in timeline order.
     */
    public AIAction getKnowledgeLastStepExeriseAction(AIAction action) {
        List<AIAction> actions = getActionByExerciseType(action.subjectId, 4);
        if (actions.size() == 0) return null;
        return actions.get(0);
    }

    /**
     * Never returns null. It keeps any step carrying exercise data of that subject and type,
     * normal and correction alike, in timeline order.
     */
    public List<AIAction> getActionByExerciseType(String subjectId, int exerciseType) {
        List<AIAction> actionList = new ArrayList<>();
        if (actions == null || actions.size() == 0) return actionList;
        for (AIAction action : actions) {
            if (action == null) continue;
            if (TextUtils.equals(action.subjectId, subjectId)) {
                if (action.data instanceof AIResource.Exercise && ((AIResource.Exercise) action.data).exerciseType == exerciseType) {
                    actionList.add(action);
                }
            }
        }
        return actionList;
    }

    public void gotoLastStepExercise(AIAction action) {
        // Correction steps never jump; the jump also requires a listener and a type-4 exercise in
        // the subject.
        if (action == null) return;
        if (action.isCorrectResource()) {
            return;
        }
        //判断强化是否存在
        AIAction exerAction = getKnowledgeLastStepExeriseAction(action);
        if (exerAction == null) return;
        if (mActionHelper != null) {
            setCurrentAction(exerAction);
            mActionHelper.onGotoAction(exerAction);
        }
    }

    /**
     * Restarts a failed subject: the challenge must have failed, unanswered work must remain, and
     * the current step must be the subject's last homework. Then the first homework's wrong videos
     * are removed and the position jumps to it.
     */
    public boolean checkGotoFirstExercise(AIAction action) {
        if (mActionHelper == null || action == null || action.isCorrectResource()) {
            return false;
        }
        if (getChallengeStatus(action) != ChallengeStatus.CHALLENGE_FAIL || !hasUncompleteExercise(action, 0)) {
            return false;
        }
        List<AIAction> homeworkList = getHomeworkActionsFromSubjectId(action.subjectId, false);
        if (homeworkList == null || homeworkList.size() == 0) {
            return false;
        }
        if (TextUtils.equals(getCurrentAction().exerciseId, homeworkList.get(homeworkList.size() - 1).exerciseId)) {
            clearWrongVideo(homeworkList.get(0).exerciseId);
            setCurrentAction(homeworkList.get(0));
            mActionHelper.onGotoAction(homeworkList.get(0));
            return true;
        }
        return false;
    }

    /**
     * While in a challenge, jumps to the subject's first type-4 exercise. When none of those
     * remain unanswered, the status is reset to not-challenged and false is returned.
     */
    public boolean checkGotoLastStepExercise(AIAction action) {
        if (mActionHelper == null || action == null || action.isCorrectResource()
                || getChallengeStatus(action) != ChallengeStatus.IN_CHALLENGE) {
            return false;
        }
        if (!hasUncompleteExercise(action, 4)) {
            saveChallengeStatus(action, ChallengeStatus.NOT_CHALLENGE);
            KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.AIRECORD.type, String.format("闯关异常数据 闯关中 但强化检验已完成 => exerciseId:%s subjectId:%s", action.exerciseId, action.subjectId));
            return false;
        }
        List<AIAction> testActions = getActionByExerciseType(action.subjectId, 4);
        if (testActions != null && testActions.size() != 0) {
            setCurrentAction(testActions.get(0));
            mActionHelper.onGotoAction(testActions.get(0));
            return true;
        }
        return false;
    }

    /**
     * Type 0 checks the whole subject (knowledge videos and homework); any other value checks only
     * exercises of that type.
     */
    public boolean hasUncompleteExercise(AIAction action, int exerciseType) {
        List<AIAction> formatList = new ArrayList<>();
        if (exerciseType == 0) {
            formatList = getActionsFromSubjectId(action.subjectId, false);
        } else {
            formatList = getActionByExerciseType(action.subjectId, exerciseType);
        }
        if (formatList == null || formatList.size() == 0) {
            return false;
        }
        for (AIAction unCompleteAction : formatList) {
            if (unCompleteAction == null) {
                continue;
            }
            if (unCompleteAction.data != null && unCompleteAction.data instanceof AIResource.Exercise) {
                AIResource.Exercise exercise = (AIResource.Exercise) unCompleteAction.data;
                if (exercise == null) {
                    continue;
                }
                if (exercise.answerStatus == ExerciseAnswerStatus.NOT_ANSWER.value) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Acts only while in a challenge. Failure resets the type-4 answers and collapses the
     * subject's timestamps; success marks the remaining unanswered exercises as skipped. The new
     * status is saved for any type value, and the result is true only for success.
     */
    public boolean checkFinishChallenge(AIAction action, int challengeType) {
        if (action == null || getChallengeStatus(action) != ChallengeStatus.IN_CHALLENGE) {
            return false;
        }
        if (challengeType == ChallengeStatus.CHALLENGE_FAIL.type) {
            //clear
            clearAnswerRecord(getActionByExerciseType(action.subjectId, 4));
            clearAnswerTimestamp(action.subjectId);
        } else if (challengeType == ChallengeStatus.CHALLENGE_SUCC.type) {
            completeKnowledgeExercise(action.subjectId);
        }
        //update
        saveChallengeStatus(action, ChallengeStatus.getTypeByValue(challengeType));
        return challengeType == ChallengeStatus.CHALLENGE_SUCC.type;
    }

    /**
     * Only NOT_ANSWER exercises change to SKIP; answered ones keep their status.
     */
    public void completeKnowledgeExercise(String subjectId) {
        List<AIAction> actions = getActionsFromSubjectId(subjectId, false);
        for (AIAction action : actions) {
            if (action == null) continue;
            if (action.data == null || !(action.data instanceof AIResource.Exercise)) {
                continue;
            }
            AIResource.Exercise exercise1 = (AIResource.Exercise) action.data;
            if (exercise1 != null && exercise1.answerStatus == ExerciseAnswerStatus.NOT_ANSWER.value) {
                exercise1.answerStatus = ExerciseAnswerStatus.SKIP.value;
            }
        }
    }

    /**
     * Writes onto the first resource in the login info's list with the same subjectId. Correction
     * steps and a missing login resource list are ignored.
     */
    public void saveChallengeStatus(AIAction action, ChallengeStatus challengeStatus) {
        if (action == null || action.isCorrectResource()) return;
        if (KDKTManager.getInstance().aiLoginInfo == null || KDKTManager.getInstance().aiLoginInfo.aiResource == null || KDKTManager.getInstance().aiLoginInfo.aiResource.userResourceList == null || KDKTManager.getInstance().aiLoginInfo.aiResource.userResourceList.size() == 0) {
            return;
        }
        for (AIResource.UserResource resource : KDKTManager.getInstance().aiLoginInfo.aiResource.userResourceList) {
            if (TextUtils.equals(resource.subjectId, action.subjectId)) {
                resource.challengeStatus = challengeStatus.type;
                return;
            }
        }
    }

    /**
     * Falls back to NOT_CHALLENGE when the login resource list is missing, the action is null, or
     * no subject matches.
     */
    public ChallengeStatus getChallengeStatus(AIAction action) {
        if (KDKTManager.getInstance().aiLoginInfo == null || KDKTManager.getInstance().aiLoginInfo.aiResource == null || KDKTManager.getInstance().aiLoginInfo.aiResource.userResourceList == null || KDKTManager.getInstance().aiLoginInfo.aiResource.userResourceList.size() == 0) {
            return ChallengeStatus.NOT_CHALLENGE;
        }
        if (action == null) {
            return ChallengeStatus.NOT_CHALLENGE;
        }
        for (AIResource.UserResource resource : KDKTManager.getInstance().aiLoginInfo.aiResource.userResourceList) {
            if (resource == null) continue;
            if (TextUtils.equals(resource.subjectId, action.subjectId)) {
                return ChallengeStatus.getTypeByValue(resource.challengeStatus);
            }
        }
        return ChallengeStatus.NOT_CHALLENGE;
    }

    /**
     * Every exercise except the last in timeline order must have answerStatus 1, the value
     * updatePractiseAction stores for a right answer. A single exercise gives true and none gives
     * false.
     */
    public boolean isAllRightBeforeLast() {
        List<AIAction> actions = getAllExercise();
        if (CollectionUtils.isEmpty(actions)) return false;
        for (int i = 0; i < actions.size() - 1; i++) {
            AIAction action = actions.get(i);
            if (action == null) continue;
            if (action.data instanceof AIResource.Exercise) {
                if (((AIResource.Exercise) action.data).answerStatus != 1) {
                    return false;
                }
            }
        }
        return true;
    }

    public List<AIAction> getAllExercise() {
        List<AIAction> actionList = new ArrayList<>();
        for (AIAction action : actions) {
            if (action == null) continue;
            if (action.data instanceof AIResource.Exercise) {
                actionList.add(action);
            }
        }
        return actionList;
    }

    /**
     * Non-null action carrying exercise data with answerStatus 0.
     */
    static boolean isProgressAction(AIAction action) {
        return action != null && action.data instanceof AIResource.Exercise && ((AIResource.Exercise) action.data).answerStatus == 0;
    }

    /**
     * Needs a non-null action; true for any step carrying exercise data.
     */
    static boolean isLearningAction(AIAction action) {
        return action.data instanceof AIResource.Exercise;
    }

    /**
     * Same check as isLearningAction.
     */
    static boolean isRecordAction(AIAction action) {
        return action.data instanceof AIResource.Exercise;
    }

    /**
     * Compares against the first step carrying exercise data; the filter dereferences each action,
     * so the list must hold no nulls here.
     */
    public boolean isFirstExercise(String exerciseId) {
        if (CollectionUtils.isEmpty(actions)) return false;
        List<AIAction> exerciseList = CollectionUtils.selectList(actions, action -> action.data instanceof AIResource.Exercise);
        if (!CollectionUtils.isEmpty(exerciseList) && exerciseList.get(0) != null) {
            return TextUtils.equals(exerciseId, exerciseList.get(0).exerciseId);
        }
        return false;
    }

    /**
     * Identity comparison with the last exercise step, so an equal but separate object gives
     * false.
     */
    public boolean isLastExercise(AIAction action) {
        List<AIAction> actions = getAllExercise();
        if (CollectionUtils.isEmpty(actions)) return false;
        return action == actions.get(actions.size() - 1);
    }

    public AIAction getFirstKnowledgeVideo() {
        for (AIAction action : actions) {
            if (action == null) continue;
            if (action.isKnowledgeVideo()) {
                return action;
            }
        }
        return null;
    }

    public AIAction getFirstVideo() {
        for (AIAction action : actions) {
            if (action == null) continue;
            if (action.isVideo()) {
                return action;
            }
        }
        return null;
    }

    public AIAction getFirstUnPlayedKnowledgeVideo() {
        for (AIAction action : actions) {
            if (action == null) continue;
            if (action.isKnowledgeVideo() && !action.isKnowledgeVideoPlayed) {
                return action;
            }
        }
        return null;
    }

    public AIAction getFirstUnPlayedKnowledgeVideoOrExercise() {
        for (AIAction action : actions) {
            if (action == null) continue;
            // && binds tighter than ||, so this matches an unplayed knowledge video or any step
            // whose exercise has answerStatus 0.
            if (action.isKnowledgeVideo() && !action.isKnowledgeVideoPlayed || (action.data instanceof AIResource.Exercise && ((AIResource.Exercise) action.data).answerStatus == 0)) {
                return action;
            }
        }
        return null;
    }

    /**
     * True for homework whose exercise has any answerStatus other than 0.
     */
    public boolean isExerciseDone(AIAction action) {
        return action != null && action.data != null && action.isHomeWork() && action.data instanceof AIResource.Exercise && ((AIResource.Exercise) action.data).answerStatus != 0;
    }


    /**
     * Reads the login info's resource list and keeps the last type-4 exercise of the subject still
     * NOT_ANSWER. Example: e1 answered and e2, e3 unanswered make only e3 match.
     */
    public boolean isLastSubjectEvaluationTopic(String exerciseId, String subjectId) {
        AIResource aiResource = KDKTManager.getInstance().aiLoginInfo.aiResource;
        if (aiResource == null) return false;
        if (aiResource.userResourceList == null || aiResource.userResourceList.isEmpty()) return false;
        List<AIResource.Exercise> exerciseList = new ArrayList<>();
        for (AIResource.UserResource userResource : aiResource.userResourceList) {
            if (userResource == null) continue;
            if (TextUtils.equals(userResource.subjectId, subjectId)) {
                exerciseList = userResource.exerciseList;
                break;
            }
        }

        if (exerciseList == null || exerciseList.isEmpty()) return false;
        String lastUnfinishedExerciseId = "";
        for (AIResource.Exercise exercise : exerciseList) {
            if (exercise.exerciseType == 4) { // 检验
                if (exercise.answerStatus == ExerciseAnswerStatus.NOT_ANSWER.value) {
                    lastUnfinishedExerciseId = exercise.exerciseId;
                }
            }
        }
        return TextUtils.equals(lastUnfinishedExerciseId, exerciseId);
    }

    /**
     * First knowledge video of the subject in timeline order; an empty id returns null.
     */
    public AIAction getKnowledgeAction(String subjectId) {
        if (TextUtils.isEmpty(subjectId)) return null;
        for (AIAction action : actions) {
            if (action.isKnowledgeVideo()) {
                if (TextUtils.equals(action.subjectId, subjectId)) {
                    return action;
                }
            }
        }
        return null;

    }

    /**
     * Finds the timeline's own instance by videoId, so callers holding another object with the
     * same video get the stored one.
     */
    public AIAction getKnowledgeActionFromList(AIAction action) {
        if (action == null || !action.isKnowledgeVideo()) return null;
        for (AIAction action1 : actions) {
            if (action1.isKnowledgeVideo() && TextUtils.equals(((AIResource.Video) action1.data).videoId, ((AIResource.Video) action.data).videoId)) {
                return action1;
            }
        }
        return null;
    }


    /**
     * Scans backward for the last knowledge video and compares index fields.
     */
    public boolean isLastKnowledgeVideo(AIAction action) {
        if (action == null || !action.isKnowledgeVideo()) return false;
        for (int i = actions.size() - 1; i >= 0; i--) {
            AIAction kno = actions.get(i);
            if (kno == null) continue;
            if (kno.isKnowledgeVideo()) {
                return kno.index == action.index;
            }
        }
        return false;
    }


    /**
     * Last exercise with NOT_ANSWER anywhere in the timeline, normal and correction steps alike.
     */
    public boolean isLastUnanswerExerseOfPackage(String exerciseId) {
        List<AIAction> formatList = CollectionUtils.selectList(actions, action -> action.data instanceof AIResource.Exercise);
        String result = "";
        for (AIAction action : formatList) {
            AIResource.Exercise exercise = (AIResource.Exercise) action.data;
            if (exercise != null && exercise.answerStatus == ExerciseAnswerStatus.NOT_ANSWER.value) {
                result = action.exerciseId;
            }
        }
        return TextUtils.equals(exerciseId, result);
    }

    /**
     * The next target is the first unplayed knowledge video while skipping is not allowed,
     * otherwise the first unanswered homework. School records get no event.
     */
    public void postStudyListEvent(AIAction action) {
        if (KDKTManager.getInstance().aiRecord == null) return;
        if (KDKTManager.getInstance().aiRecord.isSchool()) return;
        AIAction nextAction = KDKTManager.getInstance().aiRecord != null && !KDKTManager.getInstance().aiRecord.canSkipKnowledgeVideo
                ? getFirstUnPlayedKnowledgeVideo() : getNextPractise();
        if (mActionHelper != null) mActionHelper.onUpdateAIStudy(action, nextAction);
    }

    /**
     * Knowledge videos and homework of the subject in timeline order; wrong videos are added only
     * when the flag is true, and answer, opening, closing and atlas steps never are.
     */
    public List<AIAction> getActionsFromSubjectId(String subjectId, boolean isAddAnswerVideo) {
        List<AIAction> formatList = new ArrayList<>();
        for (AIAction action : actions) {
            if (TextUtils.equals(action.subjectId, subjectId)) {
                if (action.isKnowledgeVideo() || action.isHomeWork()) {
                    formatList.add(action);
                } else {
                    if (action.isWrongVideo() && isAddAnswerVideo) {
                        formatList.add(action);
                    }
                }
            }
        }
        return formatList;
    }

    /**
     * Like getActionsFromSubjectId but without knowledge videos.
     */
    public List<AIAction> getHomeworkActionsFromSubjectId(String subjectId, boolean isAddAnswerVideo) {
        List<AIAction> formatList = new ArrayList<>();
        for (AIAction action : actions) {
            if (TextUtils.equals(action.subjectId, subjectId)) {
                if (action.isHomeWork()) {
                    formatList.add(action);
                } else {
                    if (action.isWrongVideo() && isAddAnswerVideo) {
                        formatList.add(action);
                    }
                }
            }
        }
        return formatList;
    }

    /**
     * Collapses the subject's homework and wrong videos to the end of its knowledge video and
     * moves later steps back by the wrong videos' total duration. Example: knowledge 0–300,
     * homework at 300, wrong 300–345, homework at 345 and next video 345–400 give homework at 300,
     * wrong 300–300 and next video 300–355. The wrong-video steps and totalVideoLength stay as
     * they are.
     */
    public void clearAnswerTimestamp(String subjectId) {
        if (TextUtils.isEmpty(subjectId)) {
            return;
        }
        int totalTime = 0, index = 0;
        List<AIAction> formatList = getActionsFromSubjectId(subjectId, true);
        AIAction knowledgeAction = getKnowledgeAction(subjectId);
        if (formatList == null || formatList.size() == 0 || knowledgeAction == null) {
            return;
        }
        for (AIAction action : formatList) {
            if (!action.isKnowledgeVideo()) {
                action.startTimestamp = action.endTimestamp = knowledgeAction.endTimestamp;
            }
            if (action.isWrongVideo()) {
                totalTime += ((AIResource.Video) action.data).videoDuration;
            }
        }
        // Shifting starts after the subject's last step, so steps of other subjects before it keep
        // their times.
        index = actions.indexOf(formatList.get(formatList.size() - 1));
        for (int i = index + 1; i < actions.size(); i++) {
            actions.get(i).startTimestamp = actions.get(i).startTimestamp - totalTime;
            actions.get(i).endTimestamp = actions.get(i).endTimestamp - totalTime;
        }
    }

    /**
     * Called after the top-level build; callers must call it again to refresh the flag after
     * answers change.
     */
    public void checkPractiseDone() {
        AIAction nextPractise = getNextPractise();
        isPractiseDone = nextPractise == null;
    }

    /**
     * Resets status, answer and duration, so getExpectTime counts these exercises again with the
     * 300-second default.
     */
    public void clearAnswerRecord(List<AIAction> actionList) {
        if (actionList == null || actionList.size() == 0) return;
        for (AIAction action : actionList) {
            if (action == null) continue;
            if (action.data == null || !(action.data instanceof AIResource.Exercise)) {
                continue;
            }
            ((AIResource.Exercise) action.data).answerStatus = 0;
            ((AIResource.Exercise) action.data).userAnswer = "";
            ((AIResource.Exercise) action.data).duration = 0;
        }
    }

    /**
     * Records an answer on the exercise with the same resource type and exerciseId. When the
     * answer is wrong, the action is not a correction, and wrong videos are enabled, it also
     * inserts that exercise's wrong video right after it. Later actions are then renumbered and
     * shift by the video's length, less the span of any earlier wrong video it replaces.
     */
    public void updatePractiseAction(AIAction action, boolean isWrong, String userAnswer, String rightAnswer, String subjectiveUrl) {
        if (action == null) return;
        // A wrong video is inserted only for a wrong answer on a normal step when the record
        // allows wrong videos.
        boolean needVideo = isWrong && !action.isCorrectResource() && KDKTManager.getInstance().aiRecord != null && KDKTManager.getInstance().aiRecord.isCanPlayWrongVideo;
        int insertIndex = 0;
        boolean needAnimation = false, needCommonAnimation = false;
        int endTime = 0, exerciseType = -1;
        String nextSubjectId = null; //对当前题目进行数据拷贝 为了 插入错题视频
        AIResource.Video knowledgeVideo = null; //对当前题目进行数据拷贝 为了 插入错题视频
        AIResource.Exercise exercise = null;
        // Stops at the first homework with the same resource type and exerciseId, so normal and
        // correction copies of an exercise are updated separately.
        for (int i = 0; i < actions.size(); i++) {
            AIAction action1 = actions.get(i);
            if (action1.aiActionType == AIActionType.HOMEWORK) {
                if (action1.data instanceof AIResource.Exercise && action1.resourceType == action.resourceType) {
                    if (((AIResource.Exercise) action1.data).exerciseId.equals(action.exerciseId)) {
                        KdktSdkPluginManager.getInstance().writeInfoLog(LogModule.AIRECORD.type, String.format("更新题目作答状态 :exerciseId：%s, type = %s isWrong = %s", action.exerciseId, action.getResourceType(), isWrong));
                        ((AIResource.Exercise) action1.data).answerStatus = isWrong ? 2 : 1;
                        ((AIResource.Exercise) action1.data).rightAnswer = rightAnswer;
                        ((AIResource.Exercise) action1.data).userAnswer = userAnswer;
                        ((AIResource.Exercise) action1.data).subjectiveUrl = subjectiveUrl;
                        knowledgeVideo = action1.knowledgeVideo; //错题需要
                        nextSubjectId = action1.subjectId; //错题需要
                        exerciseType = ((AIResource.Exercise) action1.data).exerciseType; //错题需要
                        // The exercise's transition flags move onto the new video, so the
                        // transition plays after the video instead of after the exercise.
                        if (needVideo) {
                            needAnimation = action1.isNeedAnimation;
                            action1.isNeedAnimation = false;
                            needCommonAnimation = action1.showCommonAnimation;
                            exercise = (AIResource.Exercise) action1.data;
                            endTime = action1.endTimestamp;
                            insertIndex = i; //错题需要
                        }
                        if (action.isCorrectResource()) {
                            if (KDKTManager.getInstance().aiLoginInfo != null && KDKTManager.getInstance().aiLoginInfo.needCorrect()) {
                                // The correction status string is chosen by the guidance mode; the
                                // values are passed through unchanged.
                                KDKTManager.getInstance().aiLoginInfo.updateCorrectStatus(KDKTManager.getInstance().isExpGuidance() ? "0" : "2");
                            }
                        }
                        break;
                    }
                }
            }
        }
        // exercise is non-null only when a match was found and a video is needed.
        if (exercise != null && !TextUtils.isEmpty(exercise.exerciseVideoUrl)) {
            //增加错题视频
            AIAction action1 = makeVideoInfo(nextSubjectId, action.exerciseId, exercise.exerciseVideoDuration, exercise.exerciseVideoUrl, AIVideoType.WRONG.type, needAnimation, endTime, knowledgeVideo, exerciseType,exercise.exerciseVideoId);
            action1.exercise = exercise;
            action1.subjectName = action.subjectName;
            action1.showCommonAnimation = needCommonAnimation;
            action1.index = insertIndex + 1;
            action1.resourceType = action.resourceType;
            // A previous video for the same exercise is removed first, so a repeated wrong answer
            // replaces it. Example: an old 30-second video replaced by a 45-second one changes the
            // total by +15 and shifts later steps by 15.
            AIAction replaced = deleteIfActionExist(action1);
            int oldSpan = replaced == null ? 0 : replaced.endTimestamp - replaced.startTimestamp;
            totalVideoLength -= oldSpan;
            int timeShift = exercise.exerciseVideoDuration - oldSpan;
            actions.add(insertIndex + 1, action1);
            KdktSdkPluginManager.getInstance().writeInfoLog(LogModule.AIRECORD.type, String.format("添加错题视频：%s", action1.index));

            // Keeps the rule index == position and moves everything after the video later on the
            // timeline, less the span of any replaced video. For example, with a new 45-second
            // video an action at 345–400 becomes 390–445.
            for (int i = insertIndex + 2; i < actions.size(); i++) {
                actions.get(i).index = i;
                actions.get(i).startTimestamp += timeShift;
                actions.get(i).endTimestamp += timeShift;
            }
            // Regroups the studies so the subject's study includes the new video.
            dealStudyInfo();
        }
    }

    /**
     * Returns the live list: outside edits change this helper's state and can break the
     * index-equals-position rule.
     */
    public List<AIAction> getActions() {
        return actions;
    }

    /**
     * Live list, the same one passed to the listener.
     */
    public List<AIStudy> getStudyLists() {
        return studyList;
    }

    /**
     * count includes every knowledge video, played or not, and picks the weight bucket, while only
     * unplayed durations are summed. Unanswered exercises add their duration, or 300 when it is 0.
     * Example: 3 videos, one unplayed at 400, and exercises of 0 and 200 give 400 + 0.2 × 500 =
     * 500 with defaults.
     */
    public int getExpectTime() {
        int count = 0, totalVideoTime = 0, exerciseTime = 0;
        for (AIAction action : actions) {
            if (action.isKnowledgeVideo()) {
                count++;
                if (!action.isKnowledgeVideoPlayed) {
                    AIResource.Video video = (AIResource.Video) action.data;
                    if (video != null) {
                        totalVideoTime += video.videoDuration;
                    }
                }
            }
            if (!action.isVideo() && action.data instanceof AIResource.Exercise) {
                if (((AIResource.Exercise) action.data).answerStatus == 0) { //未答题
                    int time = ((AIResource.Exercise) action.data).duration == 0 ? 300 : ((AIResource.Exercise) action.data).duration;
                    exerciseTime += time;
                }
            }
        }
        return getRealLearnTime(count, totalVideoTime, exerciseTime);
    }

    /**
     * Moves currentIndex to the first correction step when one exists; otherwise the position is
     * unchanged and null is returned.
     */
    public AIAction getFirstCorrectAIAction() {
        AIAction correctFirstAction = null;
        for (AIAction action : actions) {
            if (action != null && action.isCorrectResource()) {
                correctFirstAction = action;
                break;
            }
        }
        if (correctFirstAction != null) {
            currentIndex = correctFirstAction.index;
        }
        return correctFirstAction;
    }

    /**
     * Applies each non-null point status to the graph, then regroups so the study pass flags
     * follow.
     */
    public void updateResourceGraph(AtlasPointStatus pointStatus) {
        if (resourceGraph != null && pointStatus != null && pointStatus.getPointStatus() != null) {
            for (AtlasPointStatus.PointStatus status : pointStatus.getPointStatus()) {
                if (status == null) continue;
                resourceGraph.updateSubjectGet(status.getSubjectId(), status.hasGet());
            }
            dealStudyInfo();
        }
    }

    public ArrayList<AIStudy> getCurrentShowAllKnowledgePointList() {
        return currentShowAllKnowledgePointList;
    }

    public void setCurentShowAllKnowledgePointList(ArrayList<AIStudy> aiStudies) {
        currentShowAllKnowledgePointList = aiStudies;
    }

    /**
     * Only the first knowledge video with the same videoId receives the played seconds.
     */
    public void updateKnowledgeVideoLearnTime(AIAction action, long playedSec) {
        if (action == null || !action.isKnowledgeVideo()) return;
        for (AIAction action1 : actions) {
            if (action1 == null) continue;
            if (action1.isKnowledgeVideo() && TextUtils.equals(((AIResource.Video) action1.data).videoId, ((AIResource.Video) action.data).videoId)) {
                action1.learningTimestamp = playedSec;
                KdktSdkPluginManager.getInstance().writeInfoLog(LogModule.AIRECORD.type, String.format("更新知识点视频累计学习时长: time = %d", playedSec));
                break;
            }
        }
    }

    /**
     * Sets the tip flag on every knowledge video and leaves other steps unchanged.
     */
    public void setAllProgressTipShow(boolean has) {
        for (AIAction action : actions) {
            if (action == null) continue;
            if (action.isKnowledgeVideo()) {
                action.isProgressTipShowed = has;
            }
        }
    }

    /**
     * 更新转场动画
     */
    public void updateLastStudyActionAnimation() {
        // Picks the last non-null step before the first correction step, or the very last step
        // when there is none. Its flags are set only once the login info reports the correction
        // finished.
        AIAction lastStudyAction = null;
        for (AIAction action : actions) {
            if (action == null) continue;
            if (action.isCorrectResource()) break;
            lastStudyAction = action;
        }
        if (lastStudyAction != null) {
            if (KDKTManager.getInstance().aiLoginInfo != null && KDKTManager.getInstance().aiLoginInfo.hasFinishCorrect()) {
                lastStudyAction.isNeedAnimation = true;
                lastStudyAction.showCorrectAnimation = true;
                lastStudyAction.showCommonAnimation = true;
                KdktSdkPluginManager.getInstance().writeInfoLog(LogModule.AIRECORD.type, String.format("更新订正转场动画：%s %s %s", lastStudyAction.index, lastStudyAction.isNeedAnimation, lastStudyAction.showCommonAnimation));
            }
        }
    }

    /**
     * onGotoAction is called by the jump methods, onUpdateAIStudy by postStudyListEvent, and
     * onUpdateAIStudyList by dealStudyInfo.
     */
    public interface OnActionHelper {
        void onGotoAction(AIAction action);

        void onUpdateAIStudy(AIAction oldAction, AIAction newAction);

        void onUpdateAIStudyList(List<AIStudy> list);

        void onActionDone();
    }
}
