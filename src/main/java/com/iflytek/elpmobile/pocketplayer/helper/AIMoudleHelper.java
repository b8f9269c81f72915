/*
 * Coordinates the optional feature modules of an AI class video screen: a PK board, danmaku with
 * an energy-rain overlay, interactive interludes, a partner guide and a study-rest prompt. The
 * host registers the wanted modules with regist, and each guarded entry point checks
 * isModuleRegist first, becoming a no-op or running its callback straight away when the module is
 * absent. The host supplies views, the video player, the action helper and the current action
 * through setters, while the init methods look views up in the activity by id. The stored current
 * action decides most danmaku and PK behaviour, and PkBoardHelper and DanmakuHelper report back
 * through the listener interfaces implemented here. A main-looper Handler delays the PK board's
 * first appearance by 2000 ms, and removeAllCallbacks cancels it.
 */
package com.iflytek.elpmobile.pocketplayer.helper;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.blankj.utilcode.util.GsonUtils;
import com.iflytek.elpmobile.pocketplayer.R;
import com.iflytek.elpmobile.pocketplayer.activity.KDKTStoryBoardActivity;
import com.iflytek.elpmobile.pocketplayer.aiclass.AIEneryRainContainerView;
import com.iflytek.elpmobile.pocketplayer.interfaces.ModuleCallback;
import com.iflytek.elpmobile.pocketplayer.main.KDKTManager;
import com.iflytek.elpmobile.pocketplayer.manager.KDKTPartnerSkinManager;
import com.iflytek.elpmobile.pocketplayer.model.AIAction;
import com.iflytek.elpmobile.pocketplayer.model.AIRecord;
import com.iflytek.elpmobile.pocketplayer.model.AIResource;
import com.iflytek.elpmobile.pocketplayer.model.AIResourceType;
import com.iflytek.elpmobile.pocketplayer.model.CustomTaskInfo;
import com.iflytek.elpmobile.pocketplayer.model.DanmakuAddType;
import com.iflytek.elpmobile.pocketplayer.model.InteractInfo;
import com.iflytek.elpmobile.pocketplayer.model.PkBoardType;
import com.iflytek.elpmobile.pocketplayer.model.PkTaskType;
import com.iflytek.elpmobile.pocketplayer.model.danmaku.DanmakuInfo;
import com.iflytek.elpmobile.pocketplayer.model.danmaku.DanmakuType;
import com.iflytek.elpmobile.pocketplayer.network.host.HostManger;
import com.iflytek.elpmobile.pocketplayer.partner.PartnerGuideConfigInfo;
import com.iflytek.elpmobile.pocketplayer.record.OperateRecordUtils;
import com.iflytek.elpmobile.pocketplayer.util.CollectionUtils;
import com.iflytek.elpmobile.pocketplayer.video.model.VideoInteractType;
import com.iflytek.elpmobile.pocketplayer.view.aiclass.AIClassInteractView;
import com.iflytek.elpmobile.pocketplayer.view.aiclass.VideoPlayer;
import com.iflytek.elpmobile.pocketplayer.view.aiclass.rest.AIClassRestPromptView;
import com.iflytek.elpmobile.pocketplayer.view.aiclass.rest.IRestListener;
import com.iflytek.elpmobile.pocketplayer.view.danmaku.DanmakuView;
import com.iflytek.elpmobile.pocketplayer.view.danmaku.OnDanmakuListener;
import com.iflytek.elpmobile.pocketplayer.view.pkboard.PkBoardView;

import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

/**
 * Implements both helper listener interfaces, so video-score results from PkBoardHelper and load
 * events from DanmakuHelper arrive in this class, which then updates the views it holds.
 */
public class AIMoudleHelper implements PkBoardHelper.PkBoardListener, DanmakuHelper.DanmakuListener {

    /**
     * Used to find module views by id and to launch the storyboard activity. Several entry points
     * treat a null activity as "do nothing".
     */
    private final Activity mActivity;
    private AIClassInteractView mInteractView;

    /**
     * Optional host bridge. Every use is null-checked, so without it the energy rain always
     * resumes playback and the danmaku switch visibility is never updated.
     */
    private MoudleListener mListener;

    public void setListener(MoudleListener listener) {
        this.mListener = listener;
    }

    /**
     * Host callbacks. The play position lets endEneryRain find the interact point under the
     * playhead, and the switch flag shows or hides the danmaku toggle.
     */
    public interface MoudleListener {
        int getPlayCurrentPosition();

        void setDanmakuSwitchVisible(boolean show);
    }

    /**
     * Bound to the main looper, so the delayed PK board entry runs on the UI thread whatever
     * thread posted it.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private PkBoardView mPkBoard;
    /**
     * A single runnable instance is reused for every post, so one removeCallbacksAndMessages call
     * on the handler cancels all pending entries.
     */
    private Runnable showPkRunable = this::showPkBoardEnter;
    private PkBoardHelper mPkBoardHelper;
    /**
     * Cleared only after the board is actually expanded in showPkBoardEnter. Queued runs then
     * return early, while runs that found the board not ready can still succeed later.
     */
    private boolean isFirstShowPkBoard = true;
    /**
     * Null until regist is called. After that it is a fixed-size list backed by the given array.
     */
    private List<AIModule> aiModules;
    /**
     * Set only through updateAction. Most danmaku and PK calls require it to be a knowledge video
     * and read its subjectId.
     */
    private AIAction mAction;
    private AIRecordClassActionHelper mActionHelper;
    /**
     * Set on the first call to beginKnowledgeVideoAction that passes the guards and the
     * registration check. It can also be set by setPartnerGuideShown, so the guide is offered at
     * most once per helper.
     */
    private boolean isPartnerGuideShown = false;
    private DanmakuView mDanmakuView;
    private AIClassRestPromptView restPromptView;


    /**
     * 学习模式
     */
    public enum AIModule {
        PK_BOARD,//排位赛模块
        DANMAKU,//弹幕模块
        INTERACT,//穿插互动模块
        PARTNER,//伙伴系统
        STUDY_REST//防沉迷模块
    }

    public AIMoudleHelper(Activity activity) {
        this.mActivity = activity;
    }

    /**
     * 注册所要使用的模块
     *
     * @param modules
     */
    public void regist(AIModule[] modules) {
        // Replaces any earlier registration. A null array makes Arrays.asList throw here, and the
        // list stays a view of the caller's array.
        this.aiModules = Arrays.asList(modules);
    }

    /**
     * 判定模块是否注册
     *
     * @param module
     * @return
     */
    public boolean isModuleRegist(AIModule module) {
        // A null or empty registration means every module is treated as unregistered, so all
        // guarded methods do nothing until regist is called.
        if (CollectionUtils.isEmpty(aiModules)) {
            return false;
        }
        return aiModules.contains(module);
    }

    /**
     * 开始知识视频学习 伙伴系统
     *
     * @param grade
     */
    public void beginKnowledgeVideoAction(int grade, ModuleCallback callback) {
        // Any exception inside is printed and swallowed. In that case the callback runs only if
        // execution already reached a callback.execute() call.
        try {
            // When the record, action helper, activity or callback is missing, the method returns
            // silently and the callback is not invoked.
            if (KDKTManager.getInstance().aiRecord == null
                    || mActionHelper == null
                    || mActivity == null || callback == null) {
                return;
            }

            // Without the partner module the knowledge video simply continues through the
            // callback.
            if (!isModuleRegist(AIModule.PARTNER)) {
                callback.execute();
                return;
            }
            AIAction firstAction = mActionHelper.getFirstAction();
            // The guide is considered only if all of these hold: AI learning mode, grade 0 or
            // below, a non-ZXS host, a first action that is a video, and no earlier showing.
            if (KDKTManager.getInstance().isAILearningModule()
                    && grade <= 0
                    && !HostManger.getInstance().isZXS()
                    && firstAction.isVideo()
                    && !isPartnerGuideShown) {
                isPartnerGuideShown = true;
                // With no guide config the storyboard is always launched, and the callback is not
                // invoked on this path.
                if (KDKTManager.getInstance().getPartnerGuideConfigInfo() == null) {
                    KDKTStoryBoardActivity.launch(mActivity);
                } else {
                    PartnerGuideConfigInfo partnerGuideConfigInfo = KDKTManager.getInstance()
                            .getPartnerGuideConfigInfo();
                    String userId = KDKTManager.getInstance().aiRecord.userId;
                    List<String> closePartnerUserList = partnerGuideConfigInfo.getClosePartnerUserList();
                    // With a config, the storyboard launches only when a partner is available, the
                    // guide is not globally closed and the user is not listed. A null or empty
                    // close list excludes no user.
                    if (KDKTPartnerSkinManager.getInstance().isPartnerAvaliable()
                            && !partnerGuideConfigInfo.isClosePartnerGuide()
                            && (CollectionUtils.isEmpty(closePartnerUserList) || !closePartnerUserList.contains(userId))) {
                        KDKTStoryBoardActivity.launch(mActivity);
                    } else {
                        callback.execute();
                    }
                }
            } else {
                // All other cases also mark the guide as shown, so every later call goes straight
                // to the callback.
                isPartnerGuideShown = true;
                callback.execute();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * After this, beginKnowledgeVideoAction always takes the direct-callback branch once its null
     * guards pass.
     */
    public void setPartnerGuideShown() {
        this.isPartnerGuideShown = true;
    }

    private DanmakuHelper mDanmakuHelper;
    private AIEneryRainContainerView mEneryRainView;

    /**
     * Stored without a module check. initDanmaku returns early when the danmaku view is null, and
     * it registers a reward callback on the rain view without checking it for null.
     */
    public void setDanmakuView(DanmakuView danmakuView, AIEneryRainContainerView eneryRainView) {
        mDanmakuView = danmakuView;
        mEneryRainView = eneryRainView;
    }

    /**
     * 获取防沉迷模块
     *
     * @param listener
     */
    public void initRest(IRestListener listener) {
        if (!isModuleRegist(AIModule.STUDY_REST)) {
            return;
        }
        // The activity layout must contain rest_view, otherwise the next call dereferences null.
        restPromptView = mActivity.findViewById(R.id.rest_view);
        restPromptView.setOnRestListener(listener);
        restPromptView.init();
    }

    /**
     * 设置防沉迷是否显示
     *
     * @param canShowRestPrompt
     */
    public AIMoudleHelper setCanShowRestPrompt(boolean canShowRestPrompt) {
        // Returns this for chaining, even when the module is unregistered or the view has not been
        // initialised.
        if (!isModuleRegist(AIModule.STUDY_REST)) {
            return this;
        }
        if (restPromptView != null) {
            restPromptView.setCanShowRestPrompt(canShowRestPrompt);
        }
        return this;
    }

    public void showRestPrompt() {
        if (!isModuleRegist(AIModule.STUDY_REST)) {
            return;
        }
        if (restPromptView != null) {
            restPromptView.showRestPrompt();
        }
    }

    public void stopRestPrompt(boolean isResume) {
        if (!isModuleRegist(AIModule.STUDY_REST)) {
            return;
        }
        if (restPromptView != null) {
            restPromptView.stopRestPrompt(isResume);
        }
    }

    /**
     * 初始化穿插互动模块
     *
     * @param callback
     */
    public void initInteract(AIClassInteractView.InteractCallback callback) {
        if (!isModuleRegist(AIModule.INTERACT)) {
            return;
        }
        // The interact view is later read by isDisableSeek to block seeking while a paused
        // interact is on screen.
        mInteractView = mActivity.findViewById(R.id.ai_interact);
        mInteractView.setListener(callback);
    }

    /**
     * Reached from the rain reward callback. It hides the overlay and resumes the video and
     * danmaku unless the playhead lies on a CONTENT or THINK interact point, where both stay
     * paused.
     */
    private void endEneryRain() {
        if (!isModuleRegist(AIModule.DANMAKU)) {
            return;
        }
        if (mEneryRainView != null) {
            mEneryRainView.setVisibility(View.GONE);
            if (mListener != null && mAction != null) {
                int currentPosition = mListener.getPlayCurrentPosition();
                InteractInfo interactInfo = mAction.getInteractInfo(currentPosition);
                if (interactInfo != null
                        && (interactInfo.interactType == VideoInteractType.CONTENT.getValue()
                        || interactInfo.interactType == VideoInteractType.THINK.getValue())) {
                    return;
                }
            }
            if (mVideoPlayer != null) {
                mVideoPlayer.play();
            }
            resumeDanmaku();
        }
    }

    /**
     * Pausing the video and the danmaku before showing the rain freezes playback behind the
     * overlay. endEneryRain later reverses both steps.
     */
    private void startEneryRain(BaseDanmaku danmaku) {
        if (!isModuleRegist(AIModule.DANMAKU)) {
            return;
        }
        if (mEneryRainView == null) {
            return;
        }
        if (mVideoPlayer != null) {
            mVideoPlayer.pause();
        }
        pauseDanmaku();
        mEneryRainView.start(danmaku);
        mEneryRainView.setVisibility(View.VISIBLE);
    }

    public void refreshSkinRes() {
        if (mInteractView != null) {
            mInteractView.refreshSkinRes();
        }
    }

    /**
     * 知识视频播放时，判定弹幕是否需要停止
     *
     * @param aiAction 当前动作
     */
    public void checkVideoToStopDanmaku(AIAction aiAction) {
        // Acts only in AI learning mode with danmaku registered, so other modes never stop danmaku
        // or toggle the switch here.
        if (KDKTManager.getInstance().isAILearningModule() && isModuleRegist(AIModule.DANMAKU)) {
            if (aiAction != null) {
                // Stops unless the action is a knowledge video whose Video data is the very object
                // loaded in the player; the test is reference inequality. A null action always
                // stops.
                if (mVideoPlayer.getCurrentVideo() != aiAction.data
                        || !(aiAction.data instanceof AIResource.Video) || !aiAction.isKnowledgeVideo()) {
                    stopDanmaku();
                }
            } else {
                stopDanmaku();
            }
            if (mListener != null) {
                // The danmaku switch is visible only for a knowledge video; a null action hides
                // it.
                mListener.setDanmakuSwitchVisible(aiAction != null && aiAction.isKnowledgeVideo());
            }
        }
    }

    @Override
    public void onDanmakuDataLoaded() {
        if (mAction != null && !mDanmakuView.isDataReady()) {
            //这个时候数据不可用
            if (mDanmakuHelper != null && isModuleRegist(AIModule.DANMAKU)) {
                Vector<DanmakuInfo> danmakus = mDanmakuHelper.getSubjectDanmakus(mAction.subjectId);
                mDanmakuView.updateDanmakuPool(danmakus);
            }
        }
    }

    /**
     * Creates a new DanmakuHelper on each call and wires both view listeners before initData. This
     * order keeps load callbacks from arriving before the listener is in place.
     */
    public void initDanmaku() {
        if (!KDKTManager.getInstance().isAILearningModule() || mActivity == null) {
            return;
        }

        if (!isModuleRegist(AIModule.DANMAKU)) {
            return;
        }

        if (mDanmakuView == null) {
            return;
        }

        mDanmakuHelper = new DanmakuHelper();
        mDanmakuHelper.setListenr(this);
        mDanmakuView.setDanmakuClickListener(new OnDanmakuListener() {
            @Override
            public void onDanmakuClick(BaseDanmaku item) {
                if (item != null && mDanmakuHelper != null) {
                    DanmakuInfo danmakuInfo = DanmakuInfo.fromDanmakuTag(item.tag);
                    // Danmaku whose tag gives no info or no animation info are ignored on tap.
                    if (danmakuInfo == null || danmakuInfo.animationInfo == null) {
                        return;
                    }
                    // A tap on an already liked danmaku does nothing, so one item cannot score
                    // twice.
                    if (danmakuInfo.likeFlag) {
                        //已经点赞过了
                        return;
                    }
                    // An energy danmaku defers scoring to the rain overlay, which later scores it
                    // with the chosen animation index. Every other type scores immediately with
                    // index 0.
                    switch (danmakuInfo.danmakuType) {
                        case CATCH_ENERGE:
                            startEneryRain(item);
                            break;
                        default:
                            mDanmakuHelper.danmakuAddScore(item, 0);
                            break;
                    }
                }
            }

            @Override
            public void onDanmakuShown(DanmakuInfo info) {
                if (info == null) {
                    return;
                }
                // Shown-events are recorded only during a knowledge video. Other actions return
                // before any logging.
                if (mAction == null || !mAction.isKnowledgeVideo()) {
                    //非知识视频直接返回
                    return;
                }
                DanmakuType danmakuType = info.danmakuType;
                // Only the two energy types are recorded. The action data is cast to
                // AIResource.Video to get the video id for the record.
                if (danmakuType == DanmakuType.ENERGY_CATCHED || danmakuType == DanmakuType.CATCH_ENERGE) {
                    AIResource.Video video = (AIResource.Video) mAction.data;
                    if (video == null) {
                        return;
                    }
                    OperateRecordUtils.danmakuShow(mAction.subjectId,
                            video.videoId,
                            info.id,
                            info.userId, info.danmakuType);
                    return;
                }
            }
        });
        // Uses the rain view without a null check, so setDanmakuView must have supplied one. The
        // reward first scores the danmaku with the picked animation index and then ends the rain,
        // resuming playback.
        mEneryRainView.setOnEneryRewardsCallback((item, animationIndex) -> {
            if (mDanmakuHelper == null) {
                return;
            }
            mDanmakuHelper.danmakuAddScore(item, animationIndex);
            endEneryRain();
        });
        // Called last, once both listeners are registered.
        mDanmakuHelper.initData();
    }

    /**
     * Reads the current action from the action helper rather than mAction. For a knowledge video,
     * it starts danmaku when the user switch is on and stops it otherwise.
     */
    public void onVideoRenderStart() {
        if (!isModuleRegist(AIModule.DANMAKU)) {
            return;
        }
        if (mDanmakuView == null) {
            return;
        }
        if (mActionHelper != null) {
            AIAction aiAction = mActionHelper.getCurrentAction();
            if (aiAction != null && aiAction.isKnowledgeVideo()) {
                if (mDanmakuView.isDanmakuSwitchOn()) {
                    startDanmaku();
                } else {
                    stopDanmaku();
                }
            }
        }
    }

    /**
     * Bails out unless mAction is a knowledge video in AI learning mode and initDanmaku has
     * created the helper.
     */
    public void startDanmaku() {
        if ((mAction == null || !mAction.isKnowledgeVideo())) {
            return;
        }

        if (mDanmakuHelper == null || !KDKTManager.getInstance().isAILearningModule()) {
            return;
        }

        if (!isModuleRegist(AIModule.DANMAKU)) {
            return;
        }

        if (mDanmakuView == null) {
            return;
        }

        Vector<DanmakuInfo> subjectDanmakus = mDanmakuHelper.getSubjectDanmakus(mAction.subjectId);
        boolean isDistributed = mDanmakuHelper.isDistributed(mAction.subjectId);
        // On the first start for a subject, the result of distributeExtraSubject replaces the
        // pool. Later starts reuse the helper's stored subject list.
        if (!isDistributed) {
            subjectDanmakus = mDanmakuHelper.distributeExtraSubject(mAction.subjectId);
        }
        // The pool is refreshed even when the switch is off, but playback starts only when the
        // switch is on.
        mDanmakuView.updateDanmakuPool(subjectDanmakus);
        if (mDanmakuView.isDanmakuSwitchOn()) {
            mDanmakuView.start();
        }
    }

    /**
     * Stops in AI learning mode whenever the module and view exist, regardless of the current
     * action.
     */
    public void stopDanmaku() {
        if (!KDKTManager.getInstance().isAILearningModule() || !isModuleRegist(AIModule.DANMAKU)) {
            return;
        }

        if (mDanmakuView == null) {
            return;
        }
        mDanmakuView.stop();
    }

    /**
     * Skipped when the view is GONE or the action is not a knowledge video, so a hidden danmaku
     * layer is never resumed.
     */
    public void resumeDanmaku() {
        if (!KDKTManager.getInstance().isAILearningModule()) {
            return;
        }
        if (mAction == null || !mAction.isKnowledgeVideo()) {
            return;
        }
        if (!isModuleRegist(AIModule.DANMAKU)) {
            return;
        }
        if (mDanmakuView == null || mDanmakuView.getVisibility() == View.GONE) {
            return;
        }
        mDanmakuView.resume();
    }

    /**
     * Same guards as resumeDanmaku in a different order, so pause and resume act in the same
     * states.
     */
    public void pauseDanmaku() {
        if (!KDKTManager.getInstance().isAILearningModule() || !isModuleRegist(AIModule.DANMAKU)) {
            return;
        }
        if (mDanmakuView == null || mDanmakuView.getVisibility() == View.GONE) {
            return;
        }
        if (mAction == null || !mAction.isKnowledgeVideo()) {
            return;
        }
        mDanmakuView.pause();
    }

    /**
     * Resets and drops the helper, so startDanmaku and the click and reward handlers do nothing
     * until initDanmaku runs again.
     */
    public void destoryDanmaku() {
        if (!isModuleRegist(AIModule.DANMAKU)) {
            return;
        }
        if (mDanmakuView != null) {
            mDanmakuView.destory();
        }
        if (mDanmakuHelper != null) {
            mDanmakuHelper.reset();
            mDanmakuHelper = null;
        }
    }

    /**
     * Adds the user's own 30-minute study danmaku. It is a no-op before initDanmaku or after
     * destoryDanmaku.
     */
    public void addSelfDanmakuStudy30Min() {
        if (!isModuleRegist(AIModule.DANMAKU)) {
            return;
        }
        if (mDanmakuView == null) {
            return;
        }
        if (mDanmakuHelper != null) {
            mDanmakuHelper.addSelfDanmaku(DanmakuAddType.STUDY_30_MIN);
        }
    }

    public void addSelfDanmakuPool(String danmakuInfoStr) {
        if (!isModuleRegist(AIModule.DANMAKU)) {
            return;
        }
        // The JSON is parsed into a DanmakuInfo, and unparseable input that yields null is
        // ignored.
        DanmakuInfo danmakuInfo = GsonUtils.fromJson(danmakuInfoStr, DanmakuInfo.class);
        if (danmakuInfo == null) {
            return;
        }
        // danmakuType is derived from the raw type value before pooling, because click and shown
        // handling switch on the enum field.
        DanmakuType danmakuType = DanmakuType.getTypeByValue(danmakuInfo.type);
        danmakuInfo.danmakuType = danmakuType;
        if (mDanmakuView != null) {
            mDanmakuView.addSelfDanmakuPool(danmakuInfo);
        }
    }

    /**
     * Runs its setup only while mPkBoardHelper is null, so it is effectively one-shot. On a ZXS
     * host with isShowZxsPkBoard false, the helper is created without listeners or a delayed show,
     * and later calls also skip setup.
     */
    public void initPkBoard() {
        if (mActivity == null || !isModuleRegist(AIModule.PK_BOARD)) {
            return;
        }
        mPkBoard = mActivity.findViewById(R.id.pk_board);
        if (mPkBoard != null && KDKTManager.getInstance().isAILearningModule() && mPkBoardHelper == null) {
            mPkBoardHelper = new PkBoardHelper();
            if (HostManger.getInstance().isZXS()) {
                if (KDKTManager.getInstance().isShowZxsPkBoard) {
                    mPkBoardHelper.setListener(this);
                } else {
                    return;
                }
            } else {
                mPkBoardHelper.setListener(this);
            }
            // When a score display is needed, ZXS locks the board to the task side with no
            // refresh. Other hosts allow flipping and enable refresh, which makes showPkBoardEnter
            // open on the score side.
            boolean needScorePkDisplay = mPkBoardHelper.judgePkScoreDisplay();
            if (needScorePkDisplay) {
                if (HostManger.getInstance().isZXS()) {
                    mPkBoardHelper.setNeedRefreshPk(false);
                    mPkBoard.setCanFlip(false, PkBoardType.PK_TASK);
                } else {
                    mPkBoard.setCanFlip(true);
                    //需要刷新Pk分数
                    mPkBoardHelper.setNeedRefreshPk(true);
                }
            }
            mPkBoard.setListener(new PkBoardView.PkBoardListener() {
                @Override
                public void showRank() {
                }

                @Override
                public void onClickExpand() {
                    if (mPkBoardHelper == null || mPkBoard == null) {
                        return;
                    }
                    mPkBoardHelper.refreshPkSelfScore(info -> {
                        mPkBoard.showPkScore(info);
                    });
                }
            });
            // The board's first appearance is deferred 2 s after setup through the shared handler.
            delayShowPkBoard();
        }
    }

    /**
     * Each call queues another run of the same runnable. Once one run succeeds, isFirstShowPkBoard
     * makes the remaining ones no-ops.
     */
    public void delayShowPkBoard() {
        if (mHandler == null) {
            return;
        }
        if (!isModuleRegist(AIModule.PK_BOARD)) {
            return;
        }
        mHandler.postDelayed(showPkRunable, 2000);
    }

    /**
     * Does nothing unless this is the first showing, the board is not GONE and its task has
     * started.
     */
    public void showPkBoardEnter() {
        if (!isModuleRegist(AIModule.PK_BOARD)) {
            return;
        }
        if (!isFirstShowPkBoard) {
            return;
        }
        if (mPkBoard == null || mPkBoardHelper == null || mPkBoard.getVisibility() == View.GONE) {
            return;
        }
        if (!mPkBoard.isTaskStart()) {
            return;
        }
        mPkBoardHelper.refreshPkSelfScore(info -> {
            // Re-checks both fields when the asynchronous score result arrives.
            if (mPkBoard == null || mPkBoardHelper == null) {
                return;
            }
            mPkBoard.updatePkScore(info);
            // With refresh enabled the board opens on the score tab. Otherwise it opens on the
            // task tab only if the task is still started, and the flag stays set so a later run
            // can retry.
            if (mPkBoardHelper.isNeedRefreshPk()) {
                mPkBoard.expandPkView(true);
                mPkBoard.showPkBoard(PkBoardType.PK_SCORE);
                isFirstShowPkBoard = false;
            } else {
                if (mPkBoard.isTaskStart()) {
                    mPkBoard.expandPkView(true);
                    mPkBoard.showPkBoard(PkBoardType.PK_TASK);
                    isFirstShowPkBoard = false;
                }
            }
        });
    }

    /**
     * Must be called whenever the playing action changes, because the danmaku and PK guards read
     * this field rather than a parameter.
     */
    public void updateAction(AIAction action) {
        this.mAction = action;
    }

    /**
     * Requires mAction to be a knowledge video. ZXS fetches a score by mAction's subjectId, while
     * other hosts pass the action argument to PkBoardHelper.
     */
    public void addVideoScore(AIAction action, boolean isLike) {
        if (!isModuleRegist(AIModule.PK_BOARD)) {
            return;
        }
        if (mPkBoard == null || mPkBoardHelper == null) {
            return;
        }
        if (mAction == null || !mAction.isKnowledgeVideo()) {
            return;
        }
        if (HostManger.getInstance().isZXS()) {
            //调用拼分接口
            mPkBoardHelper.obtainVideoScore(isLike, mAction.subjectId);
        } else {
            mPkBoardHelper.addVideoScore(action, isLike);
        }
    }

    /**
     * Hides the board without clearing isFirstShowPkBoard or pending entry posts.
     */
    public void hidePkBoard() {
        if (mPkBoard == null || !isModuleRegist(AIModule.PK_BOARD)) {
            return;
        }
        mPkBoard.setVisibility(View.GONE);
    }

    /**
     * Visibility changes only after the board's task has started in AI learning mode.
     */
    public void showPkBoard(AIAction action) {
        if (!isModuleRegist(AIModule.PK_BOARD)) {
            return;
        }
        if (action == null) {
            return;
        }
        if (mPkBoard == null) {
            return;
        }
        if (!KDKTManager.getInstance().isAILearningModule()) {
            return;
        }
        if (!mPkBoard.isTaskStart()) {
            return;
        }
        // On ZXS the board hides for homework, wrong-answer video, add-score, end video or atlas
        // actions and shows for anything else. Other hosts hide it only for CORRECT_RESOURCE
        // actions.
        if (HostManger.getInstance().isZXS()) {
            boolean isForceHideTask =
                    action.isHomeWork() || action.isWrongVideo() || action.isAddVideoScore
                            || action.isEndVideo() || action.isAtlas();
            if (isForceHideTask) {
                mPkBoard.setVisibility(View.GONE);
            } else {
                mPkBoard.setVisibility(View.VISIBLE);
            }
            return;
        }
        mPkBoard.setVisibility(action.resourceType != AIResourceType.CORRECT_RESOURCE ? View.VISIBLE : View.GONE);
    }

    /**
     * Forwards to the PK helper only if initPkBoard created one.
     */
    public void pauseRefreshPk() {
        if (mPkBoardHelper == null) {
            return;
        }
        if (!isModuleRegist(AIModule.PK_BOARD)) {
            return;
        }
        mPkBoardHelper.pauseRefreshPk();
    }

    /**
     * A null token removes every pending message and runnable on this handler, which includes any
     * queued PK board entry.
     */
    public void removeAllCallbacks() {
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * The layout-params cast requires the danmaku view's parent to be a FrameLayout. For example,
     * 1280 by 720 gives a 1280x720 box centred in the parent.
     */
    public void resizeDanmaku(int width, int height) {
        if (!isModuleRegist(AIModule.DANMAKU)) {
            return;
        }
        if (mDanmakuView == null) {
            return;
        }
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mDanmakuView.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        layoutParams.gravity = Gravity.CENTER;
        mDanmakuView.setLayoutParams(layoutParams);
    }

    /**
     * The rain view also gets its size through setViewSize before the new centred layout params
     * are applied.
     */
    public void resizeEneryRainController(int width, int height) {
        if (!isModuleRegist(AIModule.DANMAKU)) {
            return;
        }
        if (mEneryRainView == null) {
            return;
        }
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mEneryRainView.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        layoutParams.gravity = Gravity.CENTER;
        mEneryRainView.setViewSize(width, height);
        mEneryRainView.setLayoutParams(layoutParams);
    }

    /**
     * Sets the given task's progress count directly on the board view.
     */
    public void updatePkTask(PkTaskType taskType, int completeNumber) {
        if (!isModuleRegist(AIModule.PK_BOARD)) {
            return;
        }
        if (mPkBoard != null) {
            mPkBoard.updateTask(taskType, completeNumber);
        }
    }

    /**
     * Reads the current subject's study progress from the action helper, so both setActionHelper
     * and updateAction must have been called before this.
     */
    public void updateTask() {
        if (!isModuleRegist(AIModule.PK_BOARD)) {
            return;
        }
        if (mPkBoard != null) {
            if (mPkBoard == null) {
                initPkBoard();
            }
            int studyProgress = mActionHelper.getStudyProgress(mAction.subjectId);
            mPkBoard.updateTask(PkTaskType.STUDY_KNOWLEDGE, studyProgress);
        }
    }

    /**
     * Used to pause and resume playback around the energy rain, and to compare the loaded video in
     * checkVideoToStopDanmaku.
     */
    public void setVideoPlayer(VideoPlayer videoPlayer) {
        mVideoPlayer = videoPlayer;
    }

    private VideoPlayer mVideoPlayer;

    /**
     * 是否禁止拖动
     */
    public boolean isDisableSeek() {

        boolean isInteractPause = this.mInteractView != null && this.mInteractView.isPausedInteractShow();

        if (isInteractPause) {
            //穿插正在显示 禁止拖拽操作
            return true;
        }
        AIRecord record = KDKTManager.getInstance().aiRecord;
        return KDKTManager.getInstance().isHx() && record.studyStatus != 2
                && record.getLessonType() != 2;
    }

    @Override
    public void onAddVideoScoreSuccess(boolean isLike) {
        if (!isModuleRegist(AIModule.PK_BOARD)) {
            return;
        }
        if (mPkBoard == null) {
            return;
        }
        // Also needs the danmaku helper, so a successful score does nothing to the board unless
        // initDanmaku has run.
        if (mDanmakuHelper == null) {
            return;
        }
        if (mPkBoardHelper == null) {
            return;
        }
        DanmakuAddType addType;
        //视频加分成功
        if (isLike) {
            addType = DanmakuAddType.STUDY_5_MIN;
        } else {
            addType = DanmakuAddType.STUDY_2_MIN;
        }
        mDanmakuHelper.addSelfDanmaku(addType);
        mPkBoardHelper.refreshPkSelfScore(info -> {
            if (mPkBoard == null) {
                return;
            }
            //刷新Pk分
            mPkBoard.updatePkScore(info);
            mPkBoard.completeTask(isLike ? PkTaskType.STUDY_5_MIN : PkTaskType.STUDY_2_MIN, () -> {
                if (mPkBoard == null || mDanmakuHelper == null) {
                    return;
                }
                PkTaskType pkTaskType;
                int completeNumber = 0;
                if (isLike) {
                    pkTaskType = PkTaskType.STUDY_KNOWLEDGE;
                    if (mAction != null) {
                        completeNumber = mActionHelper.getStudyProgress(mAction.subjectId);
                    }
                } else {
                    pkTaskType = PkTaskType.STUDY_5_MIN;
                }
                // On ZXS a like records the video study time and hides the board instead of
                // advancing its task.
                if (HostManger.getInstance().isZXS() && isLike) {
                    if (mAction != null && mPkBoardHelper != null) {
                        mPkBoardHelper.updateVideoStudyTime(mAction, isLike);
                    }
                    mPkBoard.setVisibility(View.GONE);
                } else {
                    mPkBoard.updateTask(pkTaskType, completeNumber);
                }
            });
        });
    }

    /**
     * The callback always runs once on the early-exit paths and on ZXS without a usable custom
     * task. Otherwise it is handed to the board's completeTask or completeCustomTask.
     */
    public void onDoPractiseDone(String homeworkName,
                                 boolean isShowScoreBoard, String assetName,
                                 String ranking,
                                 boolean isCustomEventDriven,
                                 boolean showPkScoreWhenDoneHomeWork,
                                 CustomTaskInfo customTaskInfo,
                                 ModuleCallback callback) {
        if (callback == null) {
            return;
        }
        if (!isModuleRegist(AIModule.PK_BOARD)) {
            callback.execute();
            return;
        }
        if (mPkBoard == null || mPkBoardHelper == null) {
            callback.execute();
            return;
        }
        if (!mPkBoardHelper.isShowTaskBoard()) {
            callback.execute();
            return;
        }
        if (!HostManger.getInstance().isZXS()) {
            // Non-ZXS refreshes the score asynchronously and starts the STUDY_KNOWLEDGE completion
            // in parallel, with no ordering between the two.
            mPkBoardHelper.refreshPkSelfScore(info -> {
                mPkBoard.updatePkScore(info);
            });
            mPkBoard.completeTask(PkTaskType.STUDY_KNOWLEDGE, callback);
        } else {
            if (CustomTaskInfo.isCustionTaskAvaliable(customTaskInfo)) {
                mPkBoard.completeCustomTask(customTaskInfo, callback);
                return;
            } else {
                callback.execute();
            }
        }
    }

    @Override
    public void onAddVideoScoreFailed(boolean isLike) {
        if (!isModuleRegist(AIModule.PK_BOARD)) {
            return;
        }
        if (mPkBoard == null) {
            return;
        }
        if (mAction == null) {
            return;
        }
        if (mActionHelper == null) {
            return;
        }
        if (isLike) {
            return;
        }
        if (HostManger.getInstance().isZXS() && isLike) {
            if (mAction != null && mPkBoardHelper != null) {
                mPkBoardHelper.updateVideoStudyTime(mAction, isLike);
            }
            mPkBoard.setVisibility(View.GONE);
            return;
        }
        int studyProgress = mActionHelper.getStudyProgress(mAction.subjectId);
        mPkBoard.updateTask(PkTaskType.STUDY_KNOWLEDGE, studyProgress);
    }

    /**
     * Required by beginKnowledgeVideoAction, onVideoRenderStart, updateTask and the score
     * callbacks. It has no effect on other guards.
     */
    public void setActionHelper(AIRecordClassActionHelper actionHelper) {
        this.mActionHelper = actionHelper;
    }

}
