/*
 * Holds the classroom SDK's shared session state in one eagerly created singleton and routes each
 * kind of entry into its activity: live class, playback, record, AI class, big-class live and its
 * playback, repository, AI plan learning, video and self-study live. Each entry method follows the
 * same path: set classType, write its parameters to CacheDiskUtils under a per-type key, copy
 * identifiers into the shared public fields through a set*Constant helper, keep the caller's quit
 * listener, then start the activity. When the system recreates one of those activities,
 * checkAndRestore picks the matching restore method, which reloads the cached parameters only if
 * the in-memory field is still empty. Other classes read and write the many public fields
 * directly, so the order of entry, restore and release calls decides what they see.
 */
package com.iflytek.elpmobile.pocketplayer.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.CacheDiskUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.Utils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.iflytek.android.notch.CommonOperationDialog;
import com.iflytek.elpmobile.jni.RC4Utils;
import com.iflytek.elpmobile.pocketplayer.R;
import com.iflytek.elpmobile.pocketplayer.activity.KDKTAIClassActivity;
import com.iflytek.elpmobile.pocketplayer.activity.KDKTAiPlanLearningActivity;
import com.iflytek.elpmobile.pocketplayer.activity.KDKTHXLivePlaybackActivity;
import com.iflytek.elpmobile.pocketplayer.activity.KDKTHXLiveRoomActivity;
import com.iflytek.elpmobile.pocketplayer.activity.KDKTLiveRoomActivity;
import com.iflytek.elpmobile.pocketplayer.activity.KDKTRecordClassActivity;
import com.iflytek.elpmobile.pocketplayer.activity.KDKTReplayActivity;
import com.iflytek.elpmobile.pocketplayer.activity.KDKTRepositoryClassActivity;
import com.iflytek.elpmobile.pocketplayer.activity.KDKTSelfLiveActivity;
import com.iflytek.elpmobile.pocketplayer.activity.KDKTVideoPlayActivity;
import com.iflytek.elpmobile.pocketplayer.aicorrect.mode.AICorrectResource;
import com.iflytek.elpmobile.pocketplayer.constant.KDKTStaticConfig;
import com.iflytek.elpmobile.pocketplayer.constant.SdkConstants;
import com.iflytek.elpmobile.pocketplayer.entity.ConfigEntity;
import com.iflytek.elpmobile.pocketplayer.entity.LogModule;
import com.iflytek.elpmobile.pocketplayer.helper.ActivityLifecycleHelper;
import com.iflytek.elpmobile.pocketplayer.manager.ActivityManager;
import com.iflytek.elpmobile.pocketplayer.manager.CustomServiceManager;
import com.iflytek.elpmobile.pocketplayer.manager.KdktSdkPluginManager;
import com.iflytek.elpmobile.pocketplayer.model.AILoginInfo;
import com.iflytek.elpmobile.pocketplayer.model.AIRecord;
import com.iflytek.elpmobile.pocketplayer.view.hx.view.feedback.HxFeedbackItemInfo;
import com.iflytek.elpmobile.pocketplayer.model.AIStudyStatus;
import com.iflytek.elpmobile.pocketplayer.model.AppConfigInfo;
import com.iflytek.elpmobile.pocketplayer.model.ClassInfo;
import com.iflytek.elpmobile.pocketplayer.model.ClassType;
import com.iflytek.elpmobile.pocketplayer.model.CourseSection;
import com.iflytek.elpmobile.pocketplayer.model.GuideInfo;
import com.iflytek.elpmobile.pocketplayer.model.LightMSCInfo;
import com.iflytek.elpmobile.pocketplayer.model.PKStatus;
import com.iflytek.elpmobile.pocketplayer.model.PrincipalInfo;
import com.iflytek.elpmobile.pocketplayer.model.QuitRoomInfo;
import com.iflytek.elpmobile.pocketplayer.model.QuitSdkParam;
import com.iflytek.elpmobile.pocketplayer.model.RoomMicStatus;
import com.iflytek.elpmobile.pocketplayer.model.RoomRecord;
import com.iflytek.elpmobile.pocketplayer.model.RoomType;
import com.iflytek.elpmobile.pocketplayer.model.WeekCleanReport;
import com.iflytek.elpmobile.pocketplayer.model.aiplanlearning.AiPlanStudyInfo;
import com.iflytek.elpmobile.pocketplayer.model.noobguide.ExperienceTaskInfo;
import com.iflytek.elpmobile.pocketplayer.model.repository.RepositoryParams;
import com.iflytek.elpmobile.pocketplayer.network.host.HostManger;
import com.iflytek.elpmobile.pocketplayer.observer.KDKTClassEventObservable;
import com.iflytek.elpmobile.pocketplayer.observer.KDKTUserStatusObservable;
import com.iflytek.elpmobile.pocketplayer.partner.LeaningPartnerInfo;
import com.iflytek.elpmobile.pocketplayer.partner.OnSetPartnerSkinListener;
import com.iflytek.elpmobile.pocketplayer.partner.PartnerGuideConfigInfo;
import com.iflytek.elpmobile.pocketplayer.presenter.room.LiveRoomPresenter;
import com.iflytek.elpmobile.pocketplayer.util.AppInfo;
import com.iflytek.elpmobile.pocketplayer.util.KDKTCmdMsgUtils;
import com.iflytek.elpmobile.pocketplayer.util.permission.IRequestPermissionListener;
import com.iflytek.elpmobile.pocketplayer.video.model.VideoModel;
import com.iflytek.elpmobile.pocketplayer.video.model.VideoTaskConfigInfo;
import com.iflytek.elpmobile.pocketplayer.video.model.VideoTaskInfo;
import com.iflytek.elpmobile.pocketplayer.view.aiclass.pk.AIClassPKInfo;
import com.iflytek.elpmobile.pocketplayer.view.board.vote.model.KDKTVoteInfo;
import com.iflytek.elpmobile.pocketplayer.view.boardtool.KDKTBoardDrawInfo;
import com.iflytek.elpmobile.pocketplayer.view.doubleteacher.model.DTLiveParams;
import com.iflytek.elpmobile.pocketplayer.view.doubleteacher.model.DTLiveResources;
import com.iflytek.elpmobile.pocketplayer.view.doubleteacher.model.DTPKClassInfo;
import com.tencent.ticsdk.core.TICManager;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * KDKT全局配置管理属性
 */
public class KDKTManager {


    public String sign;
    public String rt;
    /**
     * Loaded lazily by getConfigEntity; canHxVideoPause reads this field directly, so it sees null
     * until getConfigEntity has run once.
     */
    public ConfigEntity configEntity;
    /**
     * Overwritten by every entry and restore path from the parameters of the class being opened,
     * and sent as "roomId" by getParameters.
     */
    public int roomId;
    public String userId;
    /**
     * Cleared by releaseData and set from the entry parameters by the repository, AI plan,
     * self-study live, big-class live and HX playback paths, or through setToken.
     */
    public String mToken;
    public String guideId;
    public String lastGuideId;
    public int guideStudyTime;

    /**
     * Kept so that changeRoom can switch to the main room ids and restoreLiveClassParams can tell
     * whether the live parameters are still in memory.
     */
    public CourseSection mCourseSection;

    public DTLiveResources liveResources;

    public String userName;
    /**
     * Starts as "" rather than null, so TextUtils.equals in isAssistantOrTeacher compares against
     * a real value; setAIClassConstant replaces it with the AI record's teacher id.
     */
    public String teacherId = "";//直播教师id
    public boolean isContainsRoleType = false;

    public int mScreenWidth;
    public int mScreenHeight;
    public String mAIH5Url = "";
    public int mBoardWidth;
    /**
     * May be null; isAssistantOrTeacher then falls back to the teacher check alone, and
     * releaseData resets it to null.
     */
    public List<String> mAssistantList;
    public boolean isAssistantOnLine = false;
    public KDKTVoteInfo voteInfo;

    /**
     * Set by every set*Constant helper and by requestPlayBackInfo to the current time plus
     * 1,000,000 ms, and sent as "t" by getParameters.
     */
    public long t;

    public IQuitPlayBackListener mIQuitPlayBackListener;
    /**
     * Private, unlike the other quit listeners: it is set through letMeIn or setmIQuitRoomListener
     * and cleared by quitRoom or releaseCallback.
     */
    private IQuitRoomListener mIQuitRoomListener;
    public IQuitRepositoryListener mIQuitRepositoryListener;
    public IQuitAIRecordListener mIQuitAIRecordListener;
    public ClassInfo mClassInfo;
    public String courseId;
    public String lessonId;
    public String recordId;
    public IQuitVideoPlayListener mIQuitVideoPlayListener;
    public IQuitDTLiveListener mIQuitDTLiveListener;
    public IAiPlanLearningListener mIAiPlanLearningListener;

    private KDKTManager() {
    }

    /**
     * Created when the class is first loaded, so the initial value of isAILearningModule is copied
     * from KDKTConfig.isAiLearning at that moment, not when getInstance is called.
     */
    private static final KDKTManager sInstance = new KDKTManager();

    public static KDKTManager getInstance() {
        return sInstance;
    }

    private ICommonCmdListener commonCmdListener;
    public boolean isCanSpeechTest = true;
    public boolean hasNotch = false;
    public String zbptAppId;//直播平台id
    public String roomAttachId;
    public String roomAttachName = "";
    /**
     * 白板录像地址等相关信息
     */
    private ReplayInfo mBoardVideo;
    /**
     * 直播录像地址等相关信息
     */
    private ReplayInfo mLiveVideo;

    public String mUserSig;
    public String checkMsgSalt;
    public boolean isNeedIMLogin = false;
    public String sdkAppId = "";
    /**
     * 是否是大型公开课
     */
    public boolean isBigClass = false;

    /**
     * Default intervals, in seconds going by the neighbouring commented intervals; they are public
     * and meant to be overwritten.
     */
    public int liveHeartBeatInterval = 30;
    public int liveUpTimeInterval = 30;

    /**
     * Disk cache keys, one per entry type; each entry method writes its parameters under its key
     * and the matching restore method reads them back. Changing a key makes parameters cached
     * under the old key unreadable.
     */
    private final String KEY_LIVE_CLASS_SAVE = "KEY_LIVE_CLASS_SAVE";
    private final String KEY_REPLAY_CLASS_SAVE = "KEY_REPLAY_CLASS_SAVE";
    private final String KEY_RECORD_CLASS_SAVE = "KEY_RECORD_CLASS_SAVE";
    public final String KEY_AI_CLASS_SAVE = "KEY_AI_CLASS_SAVE";
    private final String KEY_REPOSITORY_CLASS_SAVE = "KEY_REPOSITORY_CLASS_SAVE";
    private final String KEY_AI_PLAN_LEARNING_SAVE = "KEY_AI_PLAN_LEARNING_SAVE";
    private final String KEY_PLAY_VIDEO_SAVE = "KEY_PLAY_VIDEO_SAVE";
    private final String KEY_DT_LIVE_SAVE = "KEY_DT_LIVE_SAVE";
    private final String KEY_HX_BIG_CLASS_LIVE_SAVE = "KEY_HX_BIG_CLASS_LIVE_SAVE";
    private final String KEY_HX_LIVE_PLAYBACK_SAVE = "KEY_HX_LIVE_PLAYBACK_SAVE";

    public DTLiveParams dtLiveParams;


    public VideoModel mVideoModel;

    public int roomStatus;

    public int upTimeInterval = 30;

    public RoomType mRoomType = RoomType.NORMAL;

    public AIStudyStatus mAIStudyStatus = AIStudyStatus.INITIALIZE;

    /**
     * 直播信息
     */
    public AIRecord aiRecord;

    /**
     * 是否为MVP师生
     */
    public boolean isMVP;

    public int learningHeartBeatInterval = 30;

    public int livingHeartBeatInterval = 30;

    public RoomRecord recordClassInfo;

    public AILoginInfo aiLoginInfo;
    public RepositoryParams repositoryParams;
    public ExperienceTaskInfo experienceTaskInfo;

    public String inspirationalCopy;//鼓励文案

    public int hxLiveHeartBeatInterval = 30;//直播心跳间隔（秒）
    public int hxLiveUpTimeInterval = 30;//直播时长上报间隔（秒）
    public int hxPlaybackUpTimeInterval = 10;//回放进度上报间隔（秒）

    public PrincipalInfo principalInfo;
    public LightMSCInfo lightMSCInfo;

    public int vodHeartBeatInterval = 30;//点播心跳上报间隔（秒）

    /**
     * 是否可以在白板上书写
     *
     * @return 是否可以书写
     */
    public boolean canDrawBoard() {
        // A null boardDrawInfo counts as no permission; releaseData resets it to null, so drawing
        // is off after every release.
        return boardDrawInfo != null && boardDrawInfo.permitted;
    }

    public RoomMicStatus mRoomMicStatus = RoomMicStatus.BAN;

    public KDKTBoardDrawInfo boardDrawInfo;

    /**
     * 是否为助教或老师
     *
     * @param userId 用户Id
     * @return true:助教或老师 false:都不是
     */
    public boolean isAssistantOrTeacher(String userId) {
        // Empty or null ids never match, even when teacherId is also "".
        if (TextUtils.isEmpty(userId)) {
            return false;
        }
        // Assistant ids are checked first; any match returns true without looking at teacherId.
        if (mAssistantList != null) {
            for (String assistantId : mAssistantList) {
                if (TextUtils.equals(userId, assistantId)) {
                    return true;
                }
            }
        }

        // Example: with assistants ["a1"] and teacherId "t9", "a1" and "t9" give true, while "x"
        // gives false.
        return TextUtils.equals(userId, teacherId);
    }

    /**
     * 是否可以标记批注
     */
    public boolean canMark() {
        // Both conditions must hold: marking is off for non-outer users and in AILEARNING rooms.
        // With isSchoolOuter true and mRoomType NORMAL the result is true.
        return isSchoolOuter && mRoomType != RoomType.AILEARNING;
    }

    public PKStatus mPKStatus = PKStatus.CLOSED;
    public String mPkId = "";

    public int needSyncPointsToAixue = 0;//是否需要同步积分给爱学 0-不需要

    /**
     * 录播倒计时时间
     */
    public long mCountDownViewRemaindTime = 0;

    public int mCurrentLevel = 0;

    /**
     * Only the value 1 turns the check on in isForceCheckMsg; 0 and every other value read as off.
     */
    public int forceCheckMsg = 0;
    /**
     * 直播当前学豆
     */
    public int currentIntegral = 0;
    public boolean isSchoolOuter = true;
    /*
    是否包含学豆
     */
    public boolean containsIntegral = true;
    public boolean isRoomExist = true;
    /**
     * Lists start empty rather than null, so callers can iterate without a null check unless
     * something assigns null.
     */
    public List<String> mAiStudyTopics = new ArrayList<>();
    public List<String> mAiStudyCorrectedTopics = new ArrayList<>();
    public AiPlanStudyInfo aiPlanStudyInfo;
    public boolean teacherGuideFlag;
    public GuideInfo guideInfo;
    /**
     * Offset added to the local clock by getServiceTime to approximate server time.
     */
    public long dTimeWithService;
    public boolean isShowZxsPkBoard = false;
    public boolean animationEnabled = true;

    public AIClassPKInfo aiClassPKInfo;
    public int broadcast = 1;
    public boolean isGuideMicMute = false;
    /**
     * Starts as an empty list; setFeedBackInfoList below keeps it non-null.
     */
    public List<String> feedBackLabels = new ArrayList<>();
    /**
     * 华信直播反馈选项
     */
    private List<HxFeedbackItemInfo> feedBackInfoList = new ArrayList<>();
    /**
     * 华信直播是否为连堂进入的下一节课
     */
    private boolean isNextLesson = false;
    /**
     * Exposed only through isNextEnter and setIsNextEnter; nothing in this class reads it.
     */
    private boolean isNextEnter = false;

    public List<HxFeedbackItemInfo> getFeedBackInfoList() {
        return feedBackInfoList;
    }

    public void setFeedBackInfoList(String json) {
        // The TypeToken keeps the element type, so Gson builds HxFeedbackItemInfo objects instead
        // of generic maps.
        List<HxFeedbackItemInfo> list = GsonUtils.fromJson(json, new TypeToken<List<HxFeedbackItemInfo>>() {
        }.getType());
        // When parsing yields null the list becomes empty, so getFeedBackInfoList never returns
        // null.
        feedBackInfoList = list == null ? new ArrayList<>() : list;
    }

    public boolean isNextLesson() {
        return isNextLesson;
    }

    public void setNextLesson(boolean nextLesson) {
        isNextLesson = nextLesson;
    }

    public boolean isNextEnter() {
        return isNextEnter;
    }

    public void setIsNextEnter(boolean nextEnter) {
        isNextEnter = nextEnter;
    }

    /**
     * Read by isWeekClear; the value is changed only through setAILearningModule, which also needs
     * KDKTConfig.isAiLearning to be true.
     */
    public boolean isAILearningModule() {

        return isAILearningModule;
    }

    /**
     * Decides getUserName, getSceneParams and isHx; every entry method and checkAndRestore
     * overwrite it.
     */
    public ClassType classType = ClassType.LIVE;

    public List<DTPKClassInfo> dTClassList;

    public AppConfigInfo mAppConfigInfo;

    public boolean containsReplayIntegral = false;
    public int currentReplayIntegral = 0;

    public boolean isBackground = false;

    public VideoTaskConfigInfo getVideoTaskConfigInfo() {
        VideoTaskConfigInfo configInfo = null;
        // Walks the chain mVideoModel → diversionInfo → videoTaskConfigInfo and returns null if
        // any link is missing.
        if (mVideoModel != null && mVideoModel.diversionInfo != null && mVideoModel.diversionInfo.videoTaskConfigInfo != null) {
            configInfo = mVideoModel.diversionInfo.videoTaskConfigInfo;
        }
        return configInfo;
    }

    public VideoTaskInfo getVideoTaskInfo() {
        VideoTaskInfo videoTaskInfo = null;
        // Same null-guarded chain as getVideoTaskConfigInfo, ending at videoTaskInfo.
        if (mVideoModel != null && mVideoModel.diversionInfo != null && mVideoModel.diversionInfo.videoTaskInfo != null) {
            videoTaskInfo = mVideoModel.diversionInfo.videoTaskInfo;
        }
        return videoTaskInfo;
    }

    /**
     * 是否处于AI学习模块
     */
    private boolean isAILearningModule = KDKTConfig.isAiLearning;

    private boolean isHXGuideing = false;

    /**
     * Held softly, so the garbage collector may clear it under memory pressure and
     * getIQuitAIRecordListenerByRef then returns null. The big-class live and HX playback paths
     * set only this reference, while gotoAIClass also keeps a strong one.
     */
    private SoftReference<IQuitAIRecordListener> mIQuitAIRecordListenerRef;
    private IAILearningListener mAILearningListener;

    /**
     * Builds a new map on each call from the current shared fields; "role" is always "STUDENT".
     * The values reflect whichever entry method ran last.
     */
    public HashMap<String, Object> getParameters() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("zbptAppId", zbptAppId);
        params.put("roomId", roomId);
        params.put("userId", userId);
        params.put("role", "STUDENT");
        params.put("t", t);
        return params;
    }

    public String getSmallClassCode() {
        // Returns "" rather than null when no class info is set; releaseData sets mClassInfo to
        // null.
        return mClassInfo == null ? "" : mClassInfo.classCode;

    }

    public String getUserName() {
        // The AIRECORD branch reads aiRecord directly, so it needs an AI record entry or restore
        // to have happened first.
        if (classType == ClassType.AIRECORD) {
            return aiRecord.userName;
        }
        // Live and playback use userName, which setLiveClassConstant and setRecordClassConstant
        // fill; every other class type gets "".
        if (classType == ClassType.LIVE || classType == ClassType.PLAYBACK) {
            return userName;
        }

        return "";
    }

    /**
     * Each default body delegates to the IQuitVideoPlayListenerDefaultsKt helper, so implementers
     * override only the callbacks they need; the other quit interfaces below follow the same
     * pattern with their own helper classes.
     */
    public interface IQuitVideoPlayListener {

        default void onQuitVideoPlay() {
            IQuitVideoPlayListenerDefaultsKt.$default$onQuitVideoPlay(this);
        }

        default void onEnterSubModule(String moduleName) {
            IQuitVideoPlayListenerDefaultsKt.$default$onEnterSubModule(this, moduleName);
        }

    }

    public interface IQuitDTLiveListener {

        default void onQuitDTLive(QuitSdkParam quitSdkParam) {
            IQuitDTLiveListenerDefaultsKt.$default$onQuitDTLive(this, quitSdkParam);
        }

        default void onEnterSubModule(String moduleName) {
            IQuitDTLiveListenerDefaultsKt.$default$onEnterSubModule(this, moduleName);
        }

        default void onStartFunction(Context context, String module, String action, String function, String params, Bundle data, IStartFunctionListener callback) {
            IQuitDTLiveListenerDefaultsKt.$default$onStartFunction(this, context, module, action, function, params, data, callback);
        }
    }

    public interface IAiPlanLearningListener {

        default void onEnterSubModule(String moduleName) {
            IAiPlanLearningListenerDefaultsKt.$default$onEnterSubModule(this, moduleName);
        }

        default void onQuit(boolean isJumpHomePage) {
            IAiPlanLearningListenerDefaultsKt.$default$onQuit(this, isJumpHomePage);
        }

        default String refreshToken() {
            return IAiPlanLearningListenerDefaultsKt.$default$refreshToken(this);
        }

        default void showEncouragePaymentDialog() {
            IAiPlanLearningListenerDefaultsKt.$default$showEncouragePaymentDialog(this);
        }

    }


    /**
     * Plain int codes, 1 and 2.
     */
    public interface ShareType {

        int WX = 1;

        int WX_CIRCLE = 2;
    }

    public interface IQuitRepositoryListener {

        default void onQuitRepository() {
            IQuitRepositoryListenerDefaultsKt.$default$onQuitRepository(this);
        }

        default void onQuitRepository(QuitSdkParam quitSdkParam) {
            IQuitRepositoryListenerDefaultsKt.$default$onQuitRepository(this, quitSdkParam);
        }

        default void onEnterSubModule(String moduleName) {
            IQuitRepositoryListenerDefaultsKt.$default$onEnterSubModule(this, moduleName);
        }

        default void switchHomeTab(String module) {
            IQuitRepositoryListenerDefaultsKt.$default$switchHomeTab(this, module);
        }

        default void selectPartner(LeaningPartnerInfo learningPartnerInfo) {
            IQuitRepositoryListenerDefaultsKt.$default$selectPartner(this, learningPartnerInfo);
        }

        default void setOnSetPartnerSkinListener(OnSetPartnerSkinListener onSetPartnerSkinListener) {
            IQuitRepositoryListenerDefaultsKt.$default$setOnSetPartnerSkinListener(this, onSetPartnerSkinListener);
        }

        default void onEnterVipCenter(String from) {
            IQuitRepositoryListenerDefaultsKt.$default$onEnterVipCenter(this, from);
        }

        default void onStartFunction(Context context, String module,
                             String action, String function, String params, Bundle data,
                             IStartFunctionListener callback) {

            IQuitRepositoryListenerDefaultsKt.$default$onStartFunction(this, context, module, action, function, params, data, callback);

        }

        /**
         * The only callback in this interface whose default body is empty rather than delegated.
         */
        default void onShareRepository(Context context, int type, RepositoryParams repositoryParams) {
        }
    }

    public interface IQuitAIRecordListener {

        default void onQuitAIRecord(boolean isJumpHomePage) {
            IQuitAIRecordListenerDefaultsKt.$default$onQuitAIRecord(this, isJumpHomePage);
        }

        default void onQuitAIRecord(QuitSdkParam quitSdkParam) {
            IQuitAIRecordListenerDefaultsKt.$default$onQuitAIRecord(this, quitSdkParam);
        }

        default void onEnterSubModule(String moduleName) {
            IQuitAIRecordListenerDefaultsKt.$default$onEnterSubModule(this, moduleName);
        }

        default void updateSkinConfig(String skinInfo) {
            IQuitAIRecordListenerDefaultsKt.$default$updateSkinConfig(this, skinInfo);
        }

        default void switchHomeTab(String module) {
            IQuitAIRecordListenerDefaultsKt.$default$switchHomeTab(this, module);
        }

        default void selectPartner(LeaningPartnerInfo learningPartnerInfo) {
            IQuitAIRecordListenerDefaultsKt.$default$selectPartner(this, learningPartnerInfo);
        }

        default void setOnSetPartnerSkinListener(OnSetPartnerSkinListener onSetPartnerSkinListener) {
            IQuitAIRecordListenerDefaultsKt.$default$setOnSetPartnerSkinListener(this, onSetPartnerSkinListener);
        }

        default void onEnterVipCenter(String from) {
            IQuitAIRecordListenerDefaultsKt.$default$onEnterVipCenter(this, from);
        }

        default void onStartFunction(Context context, String moduleName,
                             String pageName, String action, String source, Bundle data,
                             IStartFunctionListener callback) {

            IQuitAIRecordListenerDefaultsKt.$default$onStartFunction(this, context, moduleName, pageName, action, source, data, callback);

        }

        default void onDownloadWeekCleanReport(Context context, WeekCleanReport weekCleanReport) {
            IQuitAIRecordListenerDefaultsKt.$default$onDownloadWeekCleanReport(this, context, weekCleanReport);
        }

        default RepositoryParams getRepositoryParams(String liveRoomId) {
            return IQuitAIRecordListenerDefaultsKt.$default$getRepositoryParams(this, liveRoomId);
        }
    }

    /**
     * Passes a null quit listener, so leaving the live room notifies nobody.
     */
    public void letMeIn(Context context, CourseSection courseSection) {
        letMeIn(context, courseSection, null);
    }

    /**
     * 进入单独课程
     *
     * @param courseSection
     * @param listener
     */
    public void letMeIn(Context context, CourseSection courseSection, IQuitRoomListener listener) {
        // Runs before the null check, so the AI learning module and host module are switched off
        // even when courseSection is null and nothing is launched.
        setAILearningModuleForOut(false);
        if (courseSection == null) {
            return;
        }
        KDKTConfig.isAiLearning = false;
        classType = ClassType.LIVE;
        mCourseSection = courseSection;

        // Cached first so that restoreLiveClassParams can rebuild the session if the live activity
        // is recreated after the process is killed.
        CacheDiskUtils.getInstance().put(KEY_LIVE_CLASS_SAVE, mCourseSection);

        // Pending command messages from a previous room are dropped before the new room starts.
        KDKTCmdMsgUtils.getInstance().clear();
        mIQuitRoomListener = listener;
        // Copies room, user and course ids from the section into the shared fields before the
        // activity starts, because the activity reads them from this singleton.
        setLiveClassConstant(courseSection);
        // With a null context the state is still set up, but no activity starts.
        if (context != null) {
            launchClassroomLiveActivity(context);
        }
    }

    /**
     * 跳转至专属教室
     *
     * @param context
     */
    private void launchClassroomLiveActivity(Context context) {
        // Any record-class activity and the existing live room are closed first, so only one live
        // room stays on the stack.
        ActivityUtils.finishActivity(KDKTRecordClassActivity.class);
        ActivityManager.getActivityManager().finishKDKTLiveRoomActivity();
        Intent launcher = new Intent(context, KDKTLiveRoomActivity.class);
        context.startActivity(launcher);
    }

    /**
     * 查看回放
     *
     * @param playBackRoomRecord
     */
    public void seeAgain(Context context, RoomRecord playBackRoomRecord) {
        // Module switching happens even when the method returns early on null input.
        setAILearningModuleForOut(false);
        if (context == null || playBackRoomRecord == null) {
            return;
        }
        KDKTConfig.isAiLearning = false;
        classType = ClassType.PLAYBACK;
        // Cached so restoreReplayClassParams can rebuild the playback session after recreation.
        CacheDiskUtils.getInstance().put(KEY_REPLAY_CLASS_SAVE, playBackRoomRecord);
        setPlayBackParams(playBackRoomRecord);
        launchReplayActivity(context);
    }

    /**
     * 查看录播
     *
     * @param recordClassInfo
     */
    public void gotoRecordClass(Context context, RoomRecord recordClassInfo) {
        // Unlike live and playback, this only clears the AI learning flag and does not switch the
        // host module.
        setAILearningModule(false);

        if (context == null || recordClassInfo == null) {
            return;
        }
        classType = ClassType.RECORD;
        this.recordClassInfo = recordClassInfo;

        // Cached before launch so restoreRecordClassParams can rebuild the record session.
        CacheDiskUtils.getInstance().put(KEY_RECORD_CLASS_SAVE, recordClassInfo);

        try {
            // The log write is wrapped so that a failure while serialising or logging never blocks
            // entering the class.
            KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.RECORD.type, "启动参数->" + new Gson().toJson(recordClassInfo));
        } catch (Exception e) {
            e.printStackTrace();
        }
        setRecordClassConstant(recordClassInfo);
        KdktSdkPluginManager.getInstance().uploadLoadFiles();
        launchRecordActivity(context);
    }

    /**
     * 开启ai直播
     */
    public void gotoAIClass(Context context, AIRecord aiRecord) {
        gotoAIClass(context, aiRecord, null);
    }

    /**
     * Unlike most entries, this does not switch the AI learning module off first; the module is
     * decided below from the record.
     */
    public void gotoAIClass(Context context, AIRecord aiRecord, IQuitAIRecordListener aiRecordListener) {
        if (context == null || aiRecord == null) {
            return;
        }
        classType = ClassType.AIRECORD;

        // Cached so restoreAIClassParams can rebuild the session after the activity is recreated.
        CacheDiskUtils.getInstance().put(KEY_AI_CLASS_SAVE, aiRecord);

        try {
            KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.AIRECORD.type, "启动参数->" + GsonUtils.toJson(aiRecord));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // aiRecord must be assigned before isHx below, because isHx reads it together with
        // classType, which was just set to AIRECORD.
        this.aiRecord = aiRecord;
        experienceTaskInfo = aiRecord.experienceTaskInfo;
        // Only HX records copy their room id here; other AI records leave roomId unchanged from
        // the previous session.
        if (getInstance().isHx()) {
            roomId = aiRecord.roomId;
        }
        setAIClassConstant(getInstance().aiRecord);
        //升学云开关
        if(HostManger.getInstance().isZHIXUE()){
            KDKTConfig.isAiLearning = false;
            setAILearningModuleForOut(false);
        }else {
            KDKTConfig.isAiLearning = !this.aiRecord.isSchool();
            setAILearningModule(!this.aiRecord.isSchool());
            HostManger.getInstance().switchModule(!this.aiRecord.isSchool());
        }

        // Kept both strongly and through the soft reference, so getIQuitAIRecordListenerByRef
        // keeps working while this field holds the listener.
        mIQuitAIRecordListener = aiRecordListener;
        mIQuitAIRecordListenerRef = new SoftReference<>(aiRecordListener);
        KdktSdkPluginManager.getInstance().uploadLoadFiles();

        // This AI class entry sets isBigClass too; nothing in this class resets it to false.
        isBigClass = true;
        launchAIClassActivity(context, aiRecord);
    }

    /**
     * 进入大班直播
     */
    public void gotoBigClassLive(Context context, AIRecord aiRecord, IQuitAIRecordListener listener) {
        // Big-class live always runs in the AI learning module and takes its token from the
        // record's axToken.
        if (context == null || aiRecord == null) {
            return;
        }
        classType = ClassType.BIG_CLASS_LIVE;

        CacheDiskUtils.getInstance().put(KEY_HX_BIG_CLASS_LIVE_SAVE, aiRecord);

        try {
            KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.AIRECORD.type, "启动参数->" + GsonUtils.toJson(aiRecord));
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.aiRecord = aiRecord;
        experienceTaskInfo = aiRecord.experienceTaskInfo;
        roomId = aiRecord.roomId;
        getInstance().mToken = this.aiRecord.axToken;
        // The global flag must be true before setAILearningModule(true), because that method
        // combines both values; with the flag false the module would stay off.
        KDKTConfig.isAiLearning = true;
        setAIClassConstant(this.aiRecord);
        setAILearningModule(true);
        HostManger.getInstance().switchModule(true);
        // Only the soft reference is set here; the strong mIQuitAIRecordListener field is left as
        // it was.
        mIQuitAIRecordListenerRef = new SoftReference<>(listener);
        KdktSdkPluginManager.getInstance().uploadLoadFiles();

        isBigClass = true;
        launchBigClassLiveActivity(context);
    }

    /**
     * 连堂: 下一节华信直播课, 沿用当前页面的监听
     */
    public void nextHXLessonLive(AIRecord aiRecord) {
        // Used to move straight into the next lesson: it updates the record, cache and shared ids
        // but leaves listeners, token and module flags unchanged, so the current page's callbacks
        // keep serving the new lesson.
        if (aiRecord == null) {
            return;
        }
        classType = ClassType.BIG_CLASS_LIVE;
        CacheDiskUtils.getInstance().put(KEY_HX_BIG_CLASS_LIVE_SAVE, aiRecord);
        this.aiRecord = aiRecord;
        experienceTaskInfo = aiRecord.experienceTaskInfo;
        roomId = aiRecord.roomId;
        setAIClassConstant(this.aiRecord);
    }

    /**
     * 连堂: 下一节华信伪直播课
     */
    public void nextHXFakeLessonLive(AIRecord aiRecord) {
        // Same as nextHXLessonLive but for the AIRECORD type, caching under the AI class key so
        // restoreAIClassParams finds the new lesson.
        if (aiRecord == null) {
            return;
        }
        classType = ClassType.AIRECORD;
        CacheDiskUtils.getInstance().put(KEY_AI_CLASS_SAVE, aiRecord);
        this.aiRecord = aiRecord;
        experienceTaskInfo = aiRecord.experienceTaskInfo;
        roomId = aiRecord.roomId;
        setAIClassConstant(this.aiRecord);
    }

    /**
     * 连堂进入下一节大班直播页面
     */
    public void nextBigClassLiveActivity(Activity activity) {
        // Starts another HXLiveRoom activity for the record already stored by nextHXLessonLive;
        // the caller should update the record first.
        launchBigClassLiveActivity(activity);
    }

    /**
     * 进入大班直播回放
     */
    public void gotoHXLivePlayback(Context context, AIRecord aiRecord, IQuitAIRecordListener listener) {
        // Always enables the AI learning module like big-class live; any existing playback
        // activity is closed before the new one starts.
        if (context == null || aiRecord == null) {
            return;
        }
        classType = ClassType.BIG_CLASS_LIVE_PALYBACK;

        CacheDiskUtils.getInstance().put(KEY_HX_LIVE_PLAYBACK_SAVE, aiRecord);

        try {
            KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.AIRECORD.type, "启动参数->" + GsonUtils.toJson(aiRecord));
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.aiRecord = aiRecord;
        // Unlike gotoBigClassLive, experienceTaskInfo is not taken from the record here.
        roomId = aiRecord.roomId;
        getInstance().mToken = this.aiRecord.axToken;
        KDKTConfig.isAiLearning = true;
        setAIClassConstant(this.aiRecord);
        setAILearningModule(true);
        HostManger.getInstance().switchModule(true);
        mIQuitAIRecordListenerRef = new SoftReference<>(listener);
        KdktSdkPluginManager.getInstance().uploadLoadFiles();
        launchHXLivePlaybackActivity(context);
    }

    /**
     * 根据被恢复的页面还原启动参数
     *
     * @return false:没有可恢复的参数
     */
    public boolean checkAndRestore(Activity activity) {
        // Each recreated activity type sets its classType and restores from its own cache key. An
        // activity outside this list returns true, meaning nothing needed restoring. A false
        // result means the cache held nothing and the activity has no parameters to run with.
        if (activity instanceof KDKTLiveRoomActivity) {
            classType = ClassType.LIVE;
            return restoreLiveClassParams();
        }
        if (activity instanceof KDKTReplayActivity) {
            classType = ClassType.PLAYBACK;
            return restoreReplayClassParams();
        }
        if (activity instanceof KDKTRecordClassActivity) {
            classType = ClassType.RECORD;
            return restoreRecordClassParams();
        }
        if (activity instanceof KDKTAIClassActivity) {
            classType = ClassType.AIRECORD;
            return restoreAIClassParams();
        }
        if (activity instanceof KDKTRepositoryClassActivity) {
            classType = ClassType.REPOSITORY;
            return restoreRepositoryClassParams();
        }
        if (activity instanceof KDKTVideoPlayActivity) {
            classType = ClassType.VIDEO;
            return restoreVideoClassParams();
        }
        if (activity instanceof KDKTSelfLiveActivity) {
            classType = ClassType.SELF_LIVE;
            return restoreDTLiveParams();
        }
        if (activity instanceof KDKTHXLiveRoomActivity) {
            classType = ClassType.BIG_CLASS_LIVE;
            return restoreBigClassLiveClassParams();
        }
        if (activity instanceof KDKTAiPlanLearningActivity) {
            classType = ClassType.AI_PLAN_LEARNING;
            return restoreAiPlanLearningParams();
        }
        // Activities such as the HX playback page have no branch here, so they are reported as
        // restored without touching the cache.
        return true;
    }

    private boolean restoreLiveClassParams() {

        // The cache is read only when the field is empty; a session still held in memory wins over
        // an older cached one.
        if (mCourseSection == null) {
            mCourseSection = (CourseSection) CacheDiskUtils.getInstance().getSerializable(KEY_LIVE_CLASS_SAVE);
            if (mCourseSection == null) {
                return false;
            }
            setLiveClassConstant(mCourseSection);
        }
        return true;
    }

    private boolean restoreReplayClassParams() {

        // mLiveVideo, not mPlayBackRoomRecord, marks whether playback parameters are loaded,
        // because setPlayBackParams always creates it.
        if (mLiveVideo == null) {
            RoomRecord record = (RoomRecord) CacheDiskUtils.getInstance().getSerializable(KEY_REPLAY_CLASS_SAVE);
            if (record == null) {
                return false;
            }
            setPlayBackParams(record);
        }
        return true;
    }

    private boolean restoreRecordClassParams() {

        if (recordClassInfo == null) {
            recordClassInfo = (RoomRecord) CacheDiskUtils.getInstance().getSerializable(KEY_RECORD_CLASS_SAVE);
            if (recordClassInfo == null) {
                return false;
            }
            setRecordClassConstant(recordClassInfo);
        }
        return true;
    }

    private boolean restoreAIClassParams() {

        // Only ids and names are restored; unlike the big-class path below, the token is not
        // reloaded here.
        if (aiRecord == null) {
            aiRecord = (AIRecord) CacheDiskUtils.getInstance().getSerializable(KEY_AI_CLASS_SAVE);
            if (aiRecord == null) {
                return false;
            }
            setAIClassConstant(aiRecord);
        }
        return true;
    }

    private boolean restoreBigClassLiveClassParams() {

        // Shares the aiRecord field with restoreAIClassParams, so a record already in memory from
        // another AI entry counts as restored.
        if (aiRecord == null) {
            aiRecord = (AIRecord) CacheDiskUtils.getInstance().getSerializable(KEY_HX_BIG_CLASS_LIVE_SAVE);
            if (aiRecord == null) {
                return false;
            }
            // The token is restored from the cached record so requests after recreation still
            // carry it.
            getInstance().mToken = aiRecord.axToken;
            setAIClassConstant(aiRecord);
        }
        return true;
    }

    private boolean restoreAiPlanLearningParams() {

        // Restoring also refills userId, t and mToken through setAiPlanLearningConstant.
        if (aiPlanStudyInfo == null) {
            aiPlanStudyInfo = (AiPlanStudyInfo) CacheDiskUtils.getInstance().getSerializable(KEY_AI_PLAN_LEARNING_SAVE);
            if (aiPlanStudyInfo == null) {
                return false;
            }
            setAiPlanLearningConstant(aiPlanStudyInfo);
        }
        return true;
    }

    /**
     * 开启资料库直播
     *
     * @param context
     * @param userId
     * @param token
     * @param repositoryParams
     */
    public void gotoRepositoryClass(Context context, String userId, String token, RepositoryParams repositoryParams) {

        // This variant writes nothing to the disk cache and sets no quit listener, so
        // restoreRepositoryClassParams can only succeed if the repository parameters are still in
        // memory.
        if (context == null) {
            return;
        }
        classType = ClassType.REPOSITORY;

        this.repositoryParams = repositoryParams;
        this.userId = userId;
        this.mToken = token;
        KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.REPOSITORY.type,
                String.format("资源页启动参数userId:%s->repositoryParams:%s", userId, repositoryParamsForLog()));
        // The launch helper turns the AI learning module on, but only if KDKTConfig.isAiLearning
        // is already true; this variant does not set it.
        launchRepositoryClassActivity(context);
    }

    public void gotoRepositoryClass(Context context, RepositoryParams params, IQuitRepositoryListener listener) {
        if (context == null || params == null) {
            return;
        }
        classType = ClassType.REPOSITORY;
        // Cached for restoreRepositoryClassParams; then the global AI flag is set before the
        // launch helper enables the module, so the module really turns on.
        CacheDiskUtils.getInstance().put(KEY_REPOSITORY_CLASS_SAVE, params);
        KDKTConfig.isAiLearning = true;
        HostManger.getInstance().switchModule(true);
        // userId, token and experienceTaskInfo come from params here, so the userId in the log
        // line below is already the new user's.
        setRepositoryConstant(params);
        CustomServiceManager.getInstance().addClass(KDKTRepositoryClassActivity.class);
        KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.REPOSITORY.type,
                String.format("资源页启动参数userId:%s->repositoryParams:%s", userId, repositoryParamsForLog()));
        mIQuitRepositoryListener = listener;
        KdktSdkPluginManager.getInstance().uploadLoadFiles();
        launchRepositoryClassActivity(context);
    }

    /**
     * The repository params as JSON for the entry logs, without the user token.
     */
    private String repositoryParamsForLog() {
        if (repositoryParams == null) {
            return "";
        }
        // The params object is serialised to a JSON tree so one key can be dropped before the text
        // reaches the error log.
        JsonObject json = new Gson().toJsonTree(repositoryParams).getAsJsonObject();
        json.remove("token");
        return json.toString();
    }

    /**
     * Caches the plan info, then copies user id and token from it before the activity starts.
     */
    public void gotoAiPlanLearning(Context context, AiPlanStudyInfo info, IAiPlanLearningListener listener) {
        if (context == null || info == null) {
            return;
        }
        classType = ClassType.AI_PLAN_LEARNING;
        CacheDiskUtils.getInstance().put(KEY_AI_PLAN_LEARNING_SAVE, info);
        setAiPlanLearningConstant(info);
        KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.REPOSITORY.type,
                String.format("资源页启动参数userId:%s->repositoryParams:%s", userId, repositoryParamsForLog()));
        mIAiPlanLearningListener = listener;
        KdktSdkPluginManager.getInstance().uploadLoadFiles();
        launchAiPlanLearningActivity(context);
    }

    /**
     * Cached for restoreDTLiveParams; the activity is started through its own launch method rather
     * than a local helper.
     */
    public void joinSelfStudyLiveRoom(Context context, DTLiveParams params, IQuitDTLiveListener listener) {
        if (context == null || params == null) {
            return;
        }
        classType = ClassType.SELF_LIVE;
        CacheDiskUtils.getInstance().put(KEY_DT_LIVE_SAVE, params);
        setDTLiveConstant(params);
        mIQuitDTLiveListener = listener;
        KDKTSelfLiveActivity.launch(context);
    }

    /**
     * Clears per-session data only; room, user and course ids are left for the next entry to
     * overwrite.
     */
    public void releaseData() {
        mAIH5Url = "";
        mToken = null;
        mAssistantList = null;
        mClassInfo = null;
        isMVP = false;
        getInstance().boardDrawInfo = null;
    }
    /**
     * 切换课程释放数据
     */
    public void changeRoom() {
        // Needs mCourseSection to be non-null; the session then points at the section's main room,
        // lesson and course.
        releaseData();
        getInstance().roomId = getInstance().mCourseSection.mainRoomId;
        getInstance().lessonId = getInstance().mCourseSection.mainLessonId;
        getInstance().courseId = getInstance().mCourseSection.mainCourseId;
    }


    /**
     * A single listener slot: setting a new one replaces the previous one.
     */
    public interface ICommonCmdListener {
        void onReceivedCmd(String cmd, String target, JSONObject jsonData);
    }

    public void setCommonCmdListener(ICommonCmdListener listener) {
        commonCmdListener = listener;
    }

    public ICommonCmdListener getCommonCmdListener() {
        return commonCmdListener;
    }

    public void setCanSpeechTest(boolean canSpeechTest) {
        isCanSpeechTest = canSpeechTest;
    }

    /**
     * Releases live resources first, then drops the operate-record, permission and AI learning
     * listeners.
     */
    public void release() {
        releaseLive();
        if (mIOperateRecordListener != null) {
            mIOperateRecordListener = null;
        }

        if (mRequestPermissionListener != null) {
            mRequestPermissionListener = null;
        }

        if (mAILearningListener != null) {
            mAILearningListener = null;
        }
    }

    public void releaseLive() {

        // The TIC SDK is shut down only on the ZhiKe channel; other channels keep it initialised.
        if (AppInfo.isZhiKeChannel()) {
            TICManager.getInstance().unInit();
        }

        // Session data is cleared before the playback and room quit listeners are dropped.
        releaseData();
        releaseCallback();
    }

    public void releaseTrtc() {
        // Each stop call is skipped when TICManager has no TRTC instance.
        if (TICManager.getInstance().getTRTCClound() != null) {
            TICManager.getInstance().getTRTCClound().stopLocalAudio();
            TICManager.getInstance().getTRTCClound().stopPublishCDNStream();
            TICManager.getInstance().getTRTCClound().stopBGM();
            TICManager.getInstance().getTRTCClound().stopAllRemoteView();
        }
        // Observers of class events and user status are removed even when there was no TRTC
        // instance.
        KDKTClassEventObservable.getInstance().clearObserver();
        KDKTUserStatusObservable.getInstance().clearObserver();
    }

    /**
     * Only the playback and room quit listeners are cleared here; the AI record, repository and
     * other listeners stay set.
     */
    private void releaseCallback() {
        if (mIQuitPlayBackListener != null) {
            mIQuitPlayBackListener = null;
        }

        if (mIQuitRoomListener != null) {
            mIQuitRoomListener = null;
        }
    }

    /**
     * 获取配置信息
     *
     * @return
     */
    public ConfigEntity getConfigEntity() {
        // Loaded once from the preferences key "newConfigEntity"; an empty or unparsable value
        // falls back to a default ConfigEntity, and the raw JSON is still handed to
        // setSelfRankAnim.
        if (configEntity == null) {
            String config = SPUtils.getInstance().getString("newConfigEntity","");
            configEntity = GsonUtils.fromJson(config, ConfigEntity.class);
            if (configEntity == null) {
                configEntity = new ConfigEntity();
            }
            configEntity.setSelfRankAnim(config);
        }

        return configEntity;
    }

    public boolean canHxVideoPause() {
        // Gives false rather than loading the configuration when getConfigEntity has not run yet.
        if (getInstance().configEntity == null) {
            return false;
        }
        return getInstance().configEntity.canHxVideoPause;
    }

    /**
     * Shared by every AI-record entry and restore: app id, user id, room name and teacher id come
     * from the record, and t is refreshed. roomId and token are set by the callers.
     */
    private void setAIClassConstant(AIRecord aiRecord) {
        zbptAppId = KDKTStaticConfig.APPID;
        userId = aiRecord.userId;
        // t is the current time plus 1,000,000 ms; for example a clock reading of 5,000 ms gives
        // 1,005,000.
        t = System.currentTimeMillis() + 1000000;
        roomAttachName = aiRecord.roomName;
        teacherId = aiRecord.teacherId;
    }

    private void setAiPlanLearningConstant(AiPlanStudyInfo info) {
        this.aiPlanStudyInfo = info;
        zbptAppId = KDKTStaticConfig.APPID;
        userId = info.userId;
        t = System.currentTimeMillis() + 1000000;
        mToken = info.token;
    }

    private void setRepositoryConstant(RepositoryParams repositoryParams) {
        this.repositoryParams = repositoryParams;
        zbptAppId = KDKTStaticConfig.APPID;
        userId = repositoryParams.userId;
        t = System.currentTimeMillis() + 1000000;
        mToken = repositoryParams.token;
        experienceTaskInfo = repositoryParams.experienceTaskInfo;
    }

    /**
     * Stores the model and refreshes the app id, user id and t; no token is copied for video
     * playback.
     */
    private <T> void setVideoModelConstant(VideoModel<T> videoModel) {
        this.mVideoModel = videoModel;
        zbptAppId = KDKTStaticConfig.APPID;
        userId = videoModel.userId;
        t = System.currentTimeMillis() + 1000000;
    }

    public void setToken(String token) {
        mToken = token;
    }

    /**
     * Called by letMeIn and restoreLiveClassParams with a non-null section.
     */
    private void setLiveClassConstant(CourseSection courseSection) {

        zbptAppId = KDKTStaticConfig.APPID;

        // The ternaries keep the previous roomId, userId and userName when the section is null.
        roomId = courseSection == null ? roomId : courseSection.roomId;
        userId = courseSection == null ? userId : courseSection.userId;
        String userIdText = "直播用户id: " + courseSection.userId;
        KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.REPOSITORY.type,
                String.format("直播启动参数userId:%s->setLiveClassConstant:%s", userId, courseSection == null ? "" : new Gson().toJson(courseSection)));
        userName = courseSection == null ? userName : courseSection.userName;

        t = System.currentTimeMillis() + 1000000;

        // Empty course or lesson ids keep the previous values instead of blanking them.
        if (!TextUtils.isEmpty(courseSection.courseId)) {
            courseId = courseSection.courseId;
        }
        if (!TextUtils.isEmpty(courseSection.lessonId)) {
            lessonId = courseSection.lessonId;
        }
    }

    /**
     * Fills the shared ids from the record and rebuilds both ReplayInfo holders; the record is
     * also kept in mPlayBackRoomRecord.
     */
    private void setPlayBackParams(RoomRecord playBackRoomRecord) {
        if (!TextUtils.isEmpty(playBackRoomRecord.courseId)) {
            courseId = playBackRoomRecord.courseId;
        }

        if (!TextUtils.isEmpty(playBackRoomRecord.lessonId)) {
            lessonId = playBackRoomRecord.lessonId;
        }

        zbptAppId = KDKTStaticConfig.APPID;

        roomId = playBackRoomRecord.roomId;
        userId = playBackRoomRecord.userId;

        t = System.currentTimeMillis() + 1000000;

        roomAttachId = playBackRoomRecord.roomAttachId;
        roomAttachName = playBackRoomRecord.roomAttachName;

        mBoardVideo = new ReplayInfo();
        mLiveVideo = new ReplayInfo();
        // 本地已下载的回放直接播放本地文件
        if (!TextUtils.isEmpty(playBackRoomRecord.videoPath) && !TextUtils.isEmpty(playBackRoomRecord.boardPath)) {
            mBoardVideo.isLocal = true;
            mLiveVideo.isLocal = true;
            mBoardVideo.url = playBackRoomRecord.boardPath;
            mLiveVideo.url = playBackRoomRecord.videoPath;
        }
        mPlayBackRoomRecord = playBackRoomRecord;
    }

    /**
     * Empty course or lesson ids keep the previous values; room, user, user name and attach name
     * are always overwritten.
     */
    private void setRecordClassConstant(RoomRecord roomRecord) {
        if (!TextUtils.isEmpty(roomRecord.courseId)) {
            courseId = roomRecord.courseId;
        }

        if (!TextUtils.isEmpty(roomRecord.lessonId)) {
            lessonId = roomRecord.lessonId;
        }

        zbptAppId = KDKTStaticConfig.APPID;

        roomId = roomRecord.roomId;
        userId = roomRecord.userId;
        userName = roomRecord.userName;

        t = System.currentTimeMillis() + 1000000;

        roomAttachName = roomRecord.roomAttachName;
    }

    public RoomRecord mPlayBackRoomRecord;

    /**
     * Sets only the ids a playback request needs, without touching classType or the cache, then
     * lets the presenter fetch the addresses and report through the listener.
     */
    public void requestPlayBackInfo(Context context, RoomRecord record, IPlayBackInfoListener listener) {

        if (context == null) {
            return;
        }

        if (record == null) {
            return;
        }
        roomAttachId = record.roomAttachId;
        roomAttachName = record.roomAttachName;
        roomId = record.roomId;

        userId = record.userId;

        zbptAppId = KDKTStaticConfig.APPID;

        t = System.currentTimeMillis() + 1000000;

        LiveRoomPresenter presenter = new LiveRoomPresenter(context);

        // Fresh holders are created before the request, so getBoardVideo and getLiveVideo never
        // return values from an earlier playback while it runs.
        mBoardVideo = new ReplayInfo();
        mLiveVideo = new ReplayInfo();

        presenter.enterPlayback(listener);

    }

    /**
     * The key joins the three values as text: roomId "12", attach 3 and boardUrl 0 read key
     * "1230". Missing keys give 0.
     */
    public int getPlayedTime(String roomId, int roomAttachId, int boardUrl) {
        return Utils.getApp().getSharedPreferences("kdkt_play_time", Context.MODE_PRIVATE).
                getInt(roomId + roomAttachId + boardUrl, 0);
    }

    /**
     * The key is userId, roomId and roomAttachId joined as text, e.g. "u1" + 5 + "a" gives "u15a";
     * 0 when nothing is stored.
     */
    public int getLastestPlayedTime() {
        return Utils.getApp().getSharedPreferences("kdkt_play_time", Context.MODE_PRIVATE).
                getInt(userId + roomId + roomAttachId, 0);
    }

    /**
     * Returns null when no reference was ever set, after clearAIRecordListenerReference, or after
     * the garbage collector has cleared it.
     */
    public IQuitAIRecordListener getIQuitAIRecordListenerByRef() {
        if (mIQuitAIRecordListenerRef != null) {
            return mIQuitAIRecordListenerRef.get();
        } else {
            return null;
        }
    }

    /**
     * Clears the soft reference only; the strong mIQuitAIRecordListener field set by gotoAIClass
     * is not touched.
     */
    public void clearAIRecordListenerReference() {
        if (mIQuitAIRecordListenerRef != null) {
            mIQuitAIRecordListenerRef.clear();
            mIQuitAIRecordListenerRef = null;
        }
    }

    /**
     * The record is taken from the singleton, which gotoAIClass has just set, and sent in the
     * bundle under "ai_record".
     */
    private void launchAIClassActivity(Context context, AIRecord aiRecord) {


        Intent launcher = new Intent(context, KDKTAIClassActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("ai_record", getInstance().aiRecord);
        launcher.putExtras(bundle);
        // Only an Activity can start for result; with any other Context nothing is launched, and
        // the result arrives in the caller's onActivityResult with request code 1.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            activity.startActivityForResult(launcher, 1);
        }
    }

    /**
     * Sends the current singleton record under "ai_record"; as with the other launchers, a
     * non-Activity context starts nothing.
     */
    private void launchBigClassLiveActivity(Context context) {
        Intent launcher = new Intent(context, KDKTHXLiveRoomActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("ai_record", getInstance().aiRecord);
        launcher.putExtras(bundle);
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            activity.startActivityForResult(launcher, 1);
        }
    }

    private void launchHXLivePlaybackActivity(Context context) {
        // Finishing an existing playback activity first keeps at most one on the stack.
        ActivityUtils.finishActivity(KDKTHXLivePlaybackActivity.class);
        Intent launcher = new Intent(context, KDKTHXLivePlaybackActivity.class);
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            activity.startActivityForResult(launcher, 1);
        }
    }

    /**
     * Any previous record-class activity is finished so that checkAndGo's jump to the next record
     * lesson replaces it.
     */
    private void launchRecordActivity(Context context) {
        ActivityUtils.finishActivity(KDKTRecordClassActivity.class);
        Intent launcher = new Intent(context, KDKTRecordClassActivity.class);
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            activity.startActivityForResult(launcher, 1);
        }
    }

    private void launchReplayActivity(Context context) {
        Intent launcher = new Intent(context, KDKTReplayActivity.class);
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            activity.startActivityForResult(launcher, 1);
        }
    }

    private void launchRepositoryClassActivity(Context context) {
        // Turns the AI learning module on for both repository entries, subject to
        // KDKTConfig.isAiLearning being true.
        setAILearningModule(true);
        ActivityUtils.finishActivity(KDKTRepositoryClassActivity.class);
        Intent launcher = new Intent(context, KDKTRepositoryClassActivity.class);
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            activity.startActivityForResult(launcher, 1);

        }
    }

    private void launchAiPlanLearningActivity(Context context) {
        ActivityUtils.finishActivity(KDKTAiPlanLearningActivity.class);
        Intent launcher = new Intent(context, KDKTAiPlanLearningActivity.class);
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            activity.startActivityForResult(launcher, 1);
        }
    }

    /**
     * Uses request code 40001 instead of 1, so callers can tell a video result apart in
     * onActivityResult.
     */
    private void launchPlayVideoActivity(Context context) {
        ActivityUtils.finishActivity(KDKTVideoPlayActivity.class);
        Intent launcher = new Intent(context, KDKTVideoPlayActivity.class);
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            activity.startActivityForResult(launcher, 40001);
        }
    }

    /**
     * Caches the model, copies its user id into the shared fields, logs the start parameters,
     * stores the quit listener, then launches the player.
     */
    public <T> void gotoPlayVideo(Context context, VideoModel<T> videoModel, IQuitVideoPlayListener listener) {
        if (context == null || videoModel == null) {
            return;
        }
        classType = ClassType.VIDEO;
        CacheDiskUtils.getInstance().put(KEY_PLAY_VIDEO_SAVE, videoModel);
        setVideoModelConstant(videoModel);
        KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.PLAY_VIDEO.type,
                String.format("视频播放页启动参数userId:%s->videoModel:%s", userId, mVideoModel == null ? "" : new Gson().toJson(mVideoModel)));
        mIQuitVideoPlayListener = listener;
        KdktSdkPluginManager.getInstance().uploadLoadFiles();
        launchPlayVideoActivity(context);
    }

    /**
     * The cached value is read back as a raw VideoModel, so its type argument is not restored.
     */
    private boolean restoreVideoClassParams() {
        if (mVideoModel == null) {
            mVideoModel = (VideoModel) CacheDiskUtils.getInstance().getSerializable(KEY_PLAY_VIDEO_SAVE);
            if (mVideoModel == null) {
                return false;
            }
            setVideoModelConstant(mVideoModel);
        }
        return true;
    }

    /**
     * Reloads the self-study live parameters only when none are in memory, then copies their ids
     * and token into the shared fields.
     */
    private boolean restoreDTLiveParams() {
        if (dtLiveParams == null) {
            dtLiveParams = (DTLiveParams) CacheDiskUtils.getInstance().getSerializable(KEY_DT_LIVE_SAVE);
            if (dtLiveParams == null) {
                return false;
            }
            setDTLiveConstant(dtLiveParams);
        }
        return true;
    }

    /**
     * Unlike the other helpers, this neither sets zbptAppId nor refreshes t.
     */
    private void setDTLiveConstant(DTLiveParams params) {

        dtLiveParams = params;

        roomId = params.roomId;
        userId = params.userId;
        userName = params.userName;
        courseId = params.courseId;
        lessonId = params.lessonId;
        mToken = params.token;
    }

    public int getRoomId() {
        return roomId;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * The notch result arrives through a callback and is written to hasNotch whenever it is
     * delivered; the window is adapted straight after the request.
     */
    public void getNotchInfo(Activity activity) {

        // 获取刘海屏信息
        CommonOperationDialog.getInstance().getNotchInfo(activity, rect -> getInstance().hasNotch = rect.hasNotch);
        // 设置控制窗口适配的参数
        CommonOperationDialog.getInstance().adaptWindow(activity.getWindow());
    }

    /**
     * 通过本地动态库计算MD5，失败时返回空字符串
     *
     * @param str
     * @return
     */
    public static String md5(String str) {
        // A null result from the native routine becomes "", so callers must treat "" as failure.
        String result = RC4Utils.jniMd5(str);
        return result == null ? "" : result;
    }

    /**
     * Reloads repository parameters only when none are in memory; the refill also restores token
     * and experience task info.
     */
    private boolean restoreRepositoryClassParams() {

        if (repositoryParams == null) {
            repositoryParams = (RepositoryParams) CacheDiskUtils.getInstance().getSerializable(KEY_REPOSITORY_CLASS_SAVE);
            if (repositoryParams == null) {
                return false;
            }
            setRepositoryConstant(repositoryParams);
        }
        return true;
    }

    /**
     * True only when forceCheckMsg is exactly 1.
     */
    public boolean isForceCheckMsg() {

        return forceCheckMsg == 1;
    }

    /**
     * Returns 0 for live classes and 1 for every other class type.
     */
    public int getSceneParams() {
        return classType == ClassType.LIVE ? 0 : 1;
    }

    public void checkIsNeedReLoginIM(String sdkAppId) {
        // With no id supplied, IM login is required and the built-in test or release app id is
        // used, depending on KDKTConfig.isTestEnvironment, turned into text.
        if (TextUtils.isEmpty(sdkAppId)) {
            getInstance().isNeedIMLogin = true;
            getInstance().sdkAppId = (KDKTConfig.isTestEnvironment ? SdkConstants.TEST_SDK_APP_ID
                    : SdkConstants.RELEASE_SDK_APP_ID) + "";
            return;
        }
        // 智课渠道或IM应用变化时需要重新登录IM
        getInstance().isNeedIMLogin = AppInfo.isZhiKeChannel() || !TextUtils.equals(sdkAppId, getInstance().sdkAppId);
        getInstance().sdkAppId = sdkAppId;
    }

    /**
     * Reads the next-lesson fields of the current record class and enters that lesson, returning
     * true only when a jump was started.
     */
    public boolean checkAndGo(Context context) {
        try {
            if (getInstance().recordClassInfo == null)
                return false;

            RoomRecord lastRecordClassInfo = getInstance().recordClassInfo;

            int type = lastRecordClassInfo.nextRoomType;

            // Types 3 and 4 open another record class and carry over the current user name and
            // attach name; types 1 and 2 open a live class; any other type returns false.
            if (type == 3 || type == 4) {

                //录播
                RoomRecord roomRecord = new RoomRecord();
                // A nextRoomId that is not a number throws here; the catch below turns that into
                // false without entering anything.
                roomRecord.roomId = Integer.parseInt(lastRecordClassInfo.nextRoomId);
                roomRecord.lessonId = lastRecordClassInfo.nextLessonId;
                roomRecord.courseId = lastRecordClassInfo.nextCourseId;
                roomRecord.sectionId = lastRecordClassInfo.nextSectionId;
                roomRecord.userId = getInstance().userId;
                roomRecord.userName = getInstance().userName;
                roomRecord.roomAttachName = getInstance().roomAttachName;
                roomRecord.roomAttachId = lastRecordClassInfo.nextAttachId;
                roomRecord.localPath = lastRecordClassInfo.localPath;

                gotoRecordClass(context, roomRecord);

                return true;
            }

            // The live branch builds only room, lesson, course and user fields, and letMeIn then
            // runs with no quit listener.
            if (type == 1 || type == 2) {

                //直播
                CourseSection courseSection = new CourseSection();
                courseSection.roomId = Integer.parseInt(lastRecordClassInfo.nextRoomId);
                courseSection.lessonId = lastRecordClassInfo.nextLessonId;
                courseSection.courseId = lastRecordClassInfo.nextCourseId;
                courseSection.userId = getInstance().userId;
                courseSection.userName = getInstance().userName;

                letMeIn(context, courseSection);

                return true;
            }

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        return false;
    }

    /**
     * 获取Hx直播信息协议
     * @return
     */
    @NonNull
    public AIRecord.HxLiveInfo getHxLiveInfo() {
        // Never returns null: a missing record or missing live info is replaced by an empty one
        // stored on the singleton, so later readers of aiRecord see that placeholder.
        if(getInstance().aiRecord == null){
            getInstance().aiRecord = new AIRecord();
            getInstance().aiRecord.liveInfo = new AIRecord.HxLiveInfo();
            return getInstance().aiRecord.liveInfo;
        }
        AIRecord.HxLiveInfo mIHxLiveInfo = getInstance().aiRecord.liveInfo;
        if (mIHxLiveInfo == null) {
            getInstance().aiRecord.liveInfo = new AIRecord.HxLiveInfo();
            return getInstance().aiRecord.liveInfo;
        }
        return mIHxLiveInfo;
    }

    /**
     * 华信直播/单点
     *
     * @return
     */
    public boolean isHx() {
        // True only for the AIRECORD class type with an HX record; isHXLive below drops the class
        // type check.
        if (getInstance().aiRecord == null) {
            return false;
        }
        if (getInstance().classType != ClassType.AIRECORD) {
            return false;
        }
        return getInstance().aiRecord.isHx();
    }

    /**
     * 华信直播
     *
     * @return
     */
    public boolean isHXLive() {
        // Answers from the record alone, so an HX record left over from a big-class session still
        // counts after classType changes.
        if (getInstance().aiRecord == null) {
            return false;
        }
        return getInstance().aiRecord.isHx();
    }

    public boolean isHXGuideing() {
        return isHXGuideing;
    }

    public void setHXGuideing(boolean isHXGuideing) {
        this.isHXGuideing = isHXGuideing;
    }

    /**
     * Reads the partner list bundled in string resources, choosing the test or release copy by
     * KDKTConfig.isTestEnvironment; any failure is logged and the empty list is returned.
     */
    public List<LeaningPartnerInfo> getLocalPartnerList() {
        List<LeaningPartnerInfo> registerList = new ArrayList<>();
        try {
            String json = null;
            if (KDKTConfig.isTestEnvironment) {
                json = Utils.getApp().getResources().getString(R.string.kdkt_zb_local_partner_test);
            } else {
                json = Utils.getApp().getResources().getString(R.string.kdkt_zb_local_partner_release);
            }
            registerList = GsonUtils.fromJson(json, new TypeToken<List<LeaningPartnerInfo>>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return registerList;
    }

    private PartnerGuideConfigInfo partnerGuideConfigInfo;

    public PartnerGuideConfigInfo getPartnerGuideConfigInfo() {
        return partnerGuideConfigInfo;
    }

    public void setPartnerGuideConfigInfo(PartnerGuideConfigInfo partnerGuideConfigInfo) {
        this.partnerGuideConfigInfo = partnerGuideConfigInfo;
    }

    public IRequestPermissionListener mRequestPermissionListener;

    public void setOnRequestPermissionListener(IRequestPermissionListener listener) {
        mRequestPermissionListener = listener;
    }

    public IAILearningListener getAILearningListener() {
        return mAILearningListener;
    }

    public void setAILearningListener(IAILearningListener listener) {
        mAILearningListener = listener;
    }

    /**
     * The module is on only when the global flag and the request are both true. checkNeedLogin
     * runs only on a change from off to on, so repeated calls with true trigger it once.
     */
    public void setAILearningModule(boolean aiLearning) {
        boolean enabled = KDKTConfig.isAiLearning && aiLearning;
        if (enabled != isAILearningModule && enabled) {
            CustomServiceManager.getInstance().checkNeedLogin();
        }
        isAILearningModule = enabled;
    }

    public void setAILearningModuleForOut(boolean aiLearning) {
        // A request to turn the module on is ignored while inside the Zx module; requests to turn
        // it off always go through and also switch the host module.
        if (aiLearning && ActivityLifecycleHelper.isInZxModule()) {
            return;
        }
        setAILearningModule(aiLearning);
        HostManger.getInstance().switchModule(aiLearning);
    }

    public void setmIQuitPlayBackListener(IQuitPlayBackListener mIQuitPlayBackListener) {
        this.mIQuitPlayBackListener = mIQuitPlayBackListener;
    }

    public void setmIQuitRoomListener(IQuitRoomListener mIQuitRoomListener) {
        this.mIQuitRoomListener = mIQuitRoomListener;
    }

    /**
     * The listener is one-shot: it is cleared after notifying, so a second quit call does nothing.
     */
    public void quitPlayBack() {
        if (mIQuitPlayBackListener != null) {
            mIQuitPlayBackListener.onQuitPlayBack();
        }
        mIQuitPlayBackListener = null;
    }

    /**
     * Same one-shot rule as quitPlayBack: the listener set by letMeIn hears one quit at most.
     */
    public void quitRoom(QuitRoomInfo roomInfo) {
        if (mIQuitRoomListener != null) {
            mIQuitRoomListener.onQuitLivingRoom(roomInfo);
        }
        mIQuitRoomListener = null;
    }

    /**
     * onQuitPlayBack must be implemented; onEnterSubModule has a delegated default.
     */
    public interface IQuitPlayBackListener {

        void onQuitPlayBack();

        default void onEnterSubModule(String moduleName) {
            IQuitPlayBackListenerDefaultsKt.$default$onEnterSubModule(this, moduleName);
        }
    }

    /**
     * The only member must be implemented; it is called once by quitRoom.
     */
    public interface IQuitRoomListener {

        void onQuitLivingRoom(QuitRoomInfo QuitRoomInfo);
    }

    /**
     * Passed to LiveRoomPresenter.enterPlayback by requestPlayBackInfo.
     */
    public interface IPlayBackInfoListener {

        /**
         * 回放URL信息 获取成功回调
         *
         * @param boardUrl                  白板回放地址
         * @param liveUrl                   直播回放地址
         */
        void onSuccess(String boardUrl, String liveUrl);

        /**
         * 回放URL信息 获取失败回调
         *
         * @param code 错误码
         * @param desc 错误描述
         */
        void onFail(int code, String desc);
    }

    public IOperateRecordListener mIOperateRecordListener;

    public void setIOperateRecordListener(IOperateRecordListener listener) {
        mIOperateRecordListener = listener;
    }

    /**
     * Set through setIOperateRecordListener and cleared by release.
     */
    public interface IOperateRecordListener {
        /**
         * 采集用户行为记录
         */
        void onOperateReocrd(String eventName, String code, Map<String, String> map);

        /**
         * 采集用户行为记录，立即上报
         */
        void onOperateReocrd(String eventName, String code, Map<String, String> map, boolean isPost);

        /**
         * 日志
         */
        void onLog(int type, String title, String msg);
    }

    public ReplayInfo getBoardVideo() {
        return mBoardVideo;
    }

    public ReplayInfo getLiveVideo() {
        return mLiveVideo;
    }

    /**
     * An inner non-static class, so each instance keeps a reference to the manager; isLocal is
     * true only for downloaded playback set up by setPlayBackParams.
     */
    public class ReplayInfo {
        public String url;
        public long duration;
        public boolean isLocal = false;
        public long startTime;
        public long endTime;
    }

    /**
     * 不在AI学习模块且不是ZXS时返回true
     */
    public boolean isWeekClear() {
        // Example: outside the AI learning module and not ZXS gives true; either condition alone
        // gives false.
        if(getInstance().isAILearningModule() || HostManger.getInstance().isZXS()){
            return  false;
        }else {
            return  true;
        }
    }

    /**
     * 是否为AI练习模式
     * @return
     */
    public boolean isAIPractiseClass() {
        return  mRoomType == RoomType.AILEARNING;
    }

    public AICorrectResource aiCorrectResource;

    /**
     * True once a video model carries any diversionInfo, whatever it contains.
     */
    public boolean isZhixueDiversion() {
        if (mVideoModel == null) {
            return false;
        }
        return mVideoModel.diversionInfo != null;
    }

    /**
     * Needs diversion info with a config whose credit task lock equals 1, and a task info; any
     * missing piece gives false.
     */
    public boolean isZhixueActive() {
        if(getInstance().mVideoModel != null && getInstance().isZhixueDiversion()  && getInstance().getVideoTaskConfigInfo() != null  &&
                getInstance().getVideoTaskConfigInfo().getCreditTaskLock() == 1  && getInstance().getVideoTaskInfo() != null){
            return true;
        }else {
            return false;
        }
    }

    /**
     * True once any entry has supplied experience task info; gotoAIClass, gotoBigClassLive, the
     * next-lesson methods and the repository paths assign it, and nothing here clears it.
     */
    public boolean isExpGuidance() {
        return getInstance().experienceTaskInfo != null;
    }

    public String mImDownLoadUrl;

    /**
     * Local time plus the stored offset; with a local clock of 1,000 ms and dTimeWithService of
     * -200 the result is 800.
     */
    public long getServiceTime() {
        return System.currentTimeMillis() + dTimeWithService;
    }

    /**
     * functionCallback has an empty default, so callers may pass an implementation that overrides
     * nothing.
     */
    public interface IStartFunctionListener {

        default void functionCallback(int status, Object data) {
        }
    }

}
