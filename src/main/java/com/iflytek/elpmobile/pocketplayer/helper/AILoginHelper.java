/*
 * Runs the ordered series of requests a student goes through to enter an AI-recorded class.
 * Afterwards it passes calls through to the presenters for progress saving, heartbeats, credit and
 * broadcast-board polling. The constructor picks a step list by host and platform. startFlow calls
 * nextFlow, which takes the next step and starts its asynchronous request; the matching listener
 * callback here calls nextFlow again until the list runs out and ILoginFlow.onLoginFlowDone fires.
 * Most failure callbacks go through onEnterFail, which steps the index back so the next nextFlow
 * retries the failed step. setILoginFlow must be called before startFlow.
 */
package com.iflytek.elpmobile.pocketplayer.helper;

import com.blankj.utilcode.util.GsonUtils;
import com.iflytek.elpmobile.network.http.ResponseHandler;
import com.iflytek.elpmobile.pocketplayer.aicorrect.mode.AICorrectResource;
import com.iflytek.elpmobile.pocketplayer.aicorrect.presenter.ICorrectResourceCallback;
import com.iflytek.elpmobile.pocketplayer.aicorrect.presenter.KDKTAICorrectPresenter;
import com.iflytek.elpmobile.pocketplayer.entity.AIClassFlowStep;
import com.iflytek.elpmobile.pocketplayer.entity.LogModule;
import com.iflytek.elpmobile.pocketplayer.interfaces.IAIInteractListener;
import com.iflytek.elpmobile.pocketplayer.main.KDKTManager;
import com.iflytek.elpmobile.pocketplayer.manager.KDKTTICManager;
import com.iflytek.elpmobile.pocketplayer.manager.KdktSdkPluginManager;
import com.iflytek.elpmobile.pocketplayer.model.AIAction;
import com.iflytek.elpmobile.pocketplayer.model.AIRecord;
import com.iflytek.elpmobile.pocketplayer.model.AIUserStudyProgress;
import com.iflytek.elpmobile.pocketplayer.model.InteractInfo;
import com.iflytek.elpmobile.pocketplayer.model.KDKTUserCredit;
import com.iflytek.elpmobile.pocketplayer.network.host.HostManger;
import com.iflytek.elpmobile.pocketplayer.observer.KDKTUserStatusObservable;
import com.iflytek.elpmobile.pocketplayer.presenter.KDKTPresenterManager;
import com.iflytek.elpmobile.pocketplayer.presenter.aiRecord.KDKTAIRecordPresenter;
import com.iflytek.elpmobile.pocketplayer.presenter.aiRecord.KDKTAIRecordProgressPresenter;
import com.iflytek.elpmobile.pocketplayer.presenter.common.CommonPresenter;
import com.iflytek.elpmobile.pocketplayer.presenter.login.KDKTIMLoginPresenter;
import com.iflytek.elpmobile.pocketplayer.presenter.login.KDKTLoginView;
import com.iflytek.elpmobile.pocketplayer.presenter.pkboard.PkBoardPresenter;
import com.iflytek.elpmobile.pocketplayer.task.ScheduledTask;
import com.iflytek.elpmobile.pocketplayer.view.hx.KDKTGuideLearnFragment;
import com.tencent.ticsdk.core.TICManager;

import java.util.ArrayList;
import java.util.List;

public class AILoginHelper implements KDKTAIRecordPresenter.IEnterAIRecordClassListener, KDKTAIRecordPresenter.IAIRecordClassInitListener,
        KDKTAIRecordPresenter.IAIResourceListener, KDKTLoginView, IAIInteractListener, ICorrectResourceCallback, KDKTAIRecordPresenter.IResourceGraphCallback,KDKTAIRecordPresenter.IUserStudyProgressListener,
        KDKTAIRecordPresenter.IObtainCreditListener, CommonPresenter.IEnterPkListener, CommonPresenter.IPartnerSkinsListener, PkBoardPresenter.OnPkBoardListener,
        CommonPresenter.OnLiveInitListener, CommonPresenter.OnHxBoardStatusListener, CommonPresenter.OnGetConfigFinishListener {
    /**
     * Receives the done and fail results of the flow; nextFlow refuses to run while this is null.
     */
    private ILoginFlow mILoginFlow;

    /**
     * Step list fixed once in the constructor and walked by mFlowStepIndex.
     */
    private AIClassFlowStep[] initSteps = null;
    /**
     * Step most recently dispatched, reported to onLoginFlowFail and compared by revertFlow; it
     * stays LOGIN if a failure comes before any step has run.
     */
    private AIClassFlowStep mFlowStep = AIClassFlowStep.LOGIN;
    /**
     * Index of the next step to dispatch, advanced before the step starts so that revertFlow can
     * undo it on failure.
     */
    private int mFlowStepIndex = 0;
    /**
     * This flag and the three below gate the RESOURCE step; they survive retries, so a retried
     * RESOURCE step only requests the pieces still missing.
     */
    private boolean isGetResource = false;

    private boolean isGetInteract = false;

    private boolean isGetCorrectResource = false;

    private boolean isGetUserStudyProgress = false;

    private KDKTAIRecordPresenter mLoginPresenter;
    private IGetCredit mIGetCredit;
    /**
     * Progress from the last successful fetch, cleared again when a fetch fails.
     */
    private AIUserStudyProgress mAiUserStudyProgress;


    // 每隔一分钟请求一次广播面板状态,考虑到进出房间的状态情况 所以放这里
    ScheduledTask statusScheduledTask = new ScheduledTask(60 * 1000, new Runnable() {
        @Override
        public void run() {
            // mCommonPresenter is read on every tick, so after release has nulled it the periodic
            // task does nothing.
            if(mCommonPresenter != null) {
                mCommonPresenter.checkBroadcastStatus((isShow, status) -> {
                    // The board status is handed back to the task before the listener runs;
                    // onHxBoardStatus is empty in this class, so the tick's only effect here is
                    // that status.
                    statusScheduledTask.setTaskExecuteStatus(status);
                    onHxBoardStatus(isShow, status);
                });
            }
        }
    });
    private KDKTIMLoginPresenter mIMLoginPresenter;

    private KDKTAICorrectPresenter mCorrectPresenter;

    private KDKTAIRecordProgressPresenter mProgressPresenter;

    private CommonPresenter mCommonPresenter;

    private PkBoardPresenter mPkBoardPresenter;

    public AILoginHelper() {
        mLoginPresenter = KDKTPresenterManager.createAiRecordLoginPresenter();
        mIMLoginPresenter = new KDKTIMLoginPresenter(this);
        mCorrectPresenter = KDKTPresenterManager.createAiRecordCorrectPresenter();
        mCorrectPresenter.setCorrectResourceCallback(this);
        mProgressPresenter = new KDKTAIRecordProgressPresenter();
        mCommonPresenter = new CommonPresenter();
        mPkBoardPresenter = new PkBoardPresenter();
        
        // needEnterPk is false only when a record exists and is a school record. Such a record
        // gets the four-step list unless the ZXS or Hx branch is taken first, because the branches
        // are checked in order.
        boolean needEnterPk = !(KDKTManager.getInstance().aiRecord != null && KDKTManager.getInstance().aiRecord.isSchool());
        if (HostManger.getInstance().isZXS()) {
            initSteps= new AIClassFlowStep[]{
                    AIClassFlowStep.LOGIN, AIClassFlowStep.IMLOGIN, AIClassFlowStep.INIT, AIClassFlowStep.CONFIG, AIClassFlowStep.RESOURCE, AIClassFlowStep.PK_BOARD_DISPLAY
            };
        } else if (KDKTManager.getInstance().isHx()){
            initSteps= new AIClassFlowStep[]{
                    AIClassFlowStep.LOGIN, AIClassFlowStep.ENTER_PK, AIClassFlowStep.IMLOGIN, AIClassFlowStep.INIT, AIClassFlowStep.CONFIG ,AIClassFlowStep.RESOURCE, AIClassFlowStep.PARTNER_INFO, AIClassFlowStep.LIVE_INIT, AIClassFlowStep.JOIN_ROOM
            };
        } else if (HostManger.getInstance().isZHIXUE() || !needEnterPk){
            initSteps = new AIClassFlowStep[]{
                    AIClassFlowStep.LOGIN, AIClassFlowStep.IMLOGIN, AIClassFlowStep.INIT, AIClassFlowStep.RESOURCE
            };
        } else {
            initSteps= new AIClassFlowStep[]{
                    AIClassFlowStep.LOGIN, AIClassFlowStep.ENTER_PK, AIClassFlowStep.IMLOGIN, AIClassFlowStep.INIT, AIClassFlowStep.CONFIG, AIClassFlowStep.RESOURCE, AIClassFlowStep.PARTNER_INFO
            };
        }
    }

    public void startFlow() {
        // Clears the global correct resource, so it stays null for this class unless
        // onCorrectResource sets it again.
        KDKTManager.getInstance().aiCorrectResource = null;
        nextFlow();
    }

    public void nextFlow() {
        // Before setILoginFlow or after release, this guard turns any call into a -1000 failure;
        // with mILoginFlow null that failure is only logged, so late callbacks end here
        // harmlessly.
        if (mLoginPresenter == null || mIMLoginPresenter == null || mCorrectPresenter == null || mPkBoardPresenter == null || mCommonPresenter == null || mILoginFlow == null || initSteps == null) {
            onEnterFail(-1000,"初始化失败或页面已关闭");
            return;
        }
        try {
            // An index past the end means every step has completed, e.g. after the seventh
            // nextFlow call on a six-step ZXS list.
            if (mFlowStepIndex >= initSteps.length) {
                onEnterRoomSuccess();
                return;
            }
            // Post-increment: the index already points past this step while its request runs;
            // revertFlow steps it back on failure.
            mFlowStep = initSteps[mFlowStepIndex++];
            // Most cases only start an asynchronous request whose listener callback in this class
            // calls nextFlow again; JOIN_ROOM calls none here.
            switch (mFlowStep) {
                case LOGIN:
                    writeLog("开始登录");
                    mLoginPresenter.enterAIRecordClass(this);
                    break;
                case ENTER_PK:
                    mCommonPresenter.enterPK(this);
                    break;
                case IMLOGIN:
                    imLogin();
                    break;
                case INIT:
                    writeLog("开始初始化信息");
                    mLoginPresenter.aiRecordClassInit(this);
                    break;
                case CONFIG:
                    writeLog("开始获取配置");
                    mCommonPresenter.getParamConfig(this);
                    break;
                case RESOURCE:
                    getInitResource();
                    break;
                case PARTNER_INFO:
                    mCommonPresenter.getRoomPartnerSkins(this);
                    mCommonPresenter.getUserCredit();
                    break;
                case PK_BOARD_DISPLAY:
                    mPkBoardPresenter.judgePKDisplay(this);
                    break;
                case LIVE_INIT:
                    mCommonPresenter.studentLivingInit(this);
                    break;
                case JOIN_ROOM:
                    // The room id is copied to the manager before joining so later code reads the
                    // room being entered.
                    KDKTManager.getInstance().roomId = KDKTManager.getInstance().aiRecord.roomId;
                    //加入房间
                    KDKTTICManager.getInstance().joinClassRoom(KDKTManager.getInstance().aiRecord.roomId, false, false);
                    break;
                default:
                    // A step with no case is skipped by moving straight on to the next one.
                    nextFlow();
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A thrown step fails like a rejected request, so revertFlow makes the same step run
            // again on retry.
            onEnterFail(-1000, "初始化步骤执行出错");
        }
    }

    public void setILoginFlow(ILoginFlow loginFlow) {
        mILoginFlow = loginFlow;
    }

    /**
     * Starts every piece of the RESOURCE step at once; each piece either sets its flag immediately
     * or sets it from its callback, and checkResourceFlow advances the flow once all four are set.
     */
    private void getInitResource() {
        writeLog("开始获取配置项");
        if (KDKTManager.getInstance().aiRecord != null) {
            KDKTManager.getInstance().aiRecord.isSchool();
        }
        // Questions are requested only when no test is needed and they are not yet fetched; when a
        // test is needed, or on a retry after success, the flag is simply set so the step is not
        // held up.
        if (KDKTManager.getInstance().aiLoginInfo.initInfo.isNoNeedTest() && !isGetResource) {
            getResource(this);
        } else {
            isGetResource = true;
        }
        // 互动信息
        getInteract();

        // 订正资源
        writeLog("开始获取订正资源");
        getCorrectResource();

        // Progress is requested only while its flag is false, so a retry after a successful fetch
        // skips it.
        if (!isGetUserStudyProgress) {
            writeLog("开始获取用用户学习进度");
            mLoginPresenter.getUserStudyProgress(this);
        }

        // 检查资源标志位
        checkResourceFlow();
    }

    private void getInteract() {
        // School records have no interaction info, so the flag is set without a request.
        if (KDKTManager.getInstance().aiRecord.isSchool()) {
            isGetInteract = true;
            checkResourceFlow();
        } else if (!isGetInteract) {
            writeLog("开始获取互动信息");
            mLoginPresenter.getAIInteract(this);
        }
    }

    /**
     * The given listener gets the question results, while the graph result always comes back to
     * this helper; the RESOURCE step passes this helper itself as the listener.
     */
    public void getResource(KDKTAIRecordPresenter.IAIResourceListener listener) {
        if (mLoginPresenter == null) {
            return;
        }
        writeLog("开始获取试题资源");
        mLoginPresenter.getAIResource(listener);
        writeLog("开始获取图谱数据");
        mLoginPresenter.getGraph(this);
    }

    /**
     * Example: with no test needed, no correct resource needed and a non-school record, the
     * correct flag is set at once and the other three wait; each success callback re-checks, and
     * whichever arrives last calls nextFlow.
     */
    private void checkResourceFlow() {
        if (isGetCorrectResource && isGetResource && isGetInteract && isGetUserStudyProgress) {
            // 所有资源完成
            writeLog("获取资源流程结束");
            nextFlow();
        } else {
            writeLog("获取资源流程检测未结束：isGetCorrectResource " + isGetCorrectResource + " isGetResource " + isGetResource + " isGetInteract " + isGetInteract + " isGetUserStudyProgress " + isGetUserStudyProgress);
        }
    }

    private void imLogin() {
        // With the global IM already logged in, the step succeeds at once: onIMLoginSuccess calls
        // nextFlow synchronously, so the next step starts before checkNeedLogin runs.
        if (KdktSdkPluginManager.getInstance().isUseGlobalIM() && KDKTManager.getInstance().isAILearningModule()) {
            // 使用全局IM且为AI学习模块时，直接使用已经登录的IM,并检测登录状态
            writeLog("使用全局IM登录");
            onIMLoginSuccess();
            KDKTTICManager.getInstance().checkNeedLogin(false);
        } else {
            writeLog("开始IM登录");
            if (mIMLoginPresenter != null) {
                // The signature comes from the login info, so this depends on the LOGIN and
                // earlier steps having filled configInfo.
                mIMLoginPresenter.login(KDKTManager.getInstance().userId, KDKTManager.getInstance().aiLoginInfo.configInfo.userSig);
            }
        }
    }

    private void onEnterRoomSuccess() {
        writeLog("进房成功");
        if (mILoginFlow != null) {
            mILoginFlow.onLoginFlowDone();
        }
    }

    private void revertFlow() {
        // Steps back only when the index still sits just past the recorded step. Example: on the
        // Hx list, INIT sits at index 3, and dispatching it leaves the index at 4; onInitFail
        // moves it back to 3. A second failure before the retry finds IMLOGIN at index 2 and
        // leaves the index alone.
        if (mFlowStepIndex > 0 && initSteps != null && initSteps[mFlowStepIndex - 1] == mFlowStep) {
            mFlowStepIndex--;
        }
    }

    public void delUserStudyProgress(){
        if (mLoginPresenter == null) {
            return;
        }
        mLoginPresenter.delUserStudyProgress();
    }

    //流程回调返回
    @Override
    public void onEnterSuccess() {
        writeLog("登录成功");

        // The inspirational copy is requested alongside the flow and not waited for.
        getInspirationCopy();

        nextFlow();
    }

    @Override
    public void onEnterFail(int errorCode, String errorDescription) {
        writeLog("进房失败->" + errorCode + errorDescription);
        // The index is reverted before the listener is told, so a listener that retries by calling
        // nextFlow reruns the failed step.
        revertFlow();

        if (mILoginFlow != null) {
            mILoginFlow.onLoginFlowFail(mFlowStep, errorCode, errorDescription);
        }
    }

    @Override
    public void onIMLoginSuccess() {
        writeLog("IM登录成功");
        // Registers the shared user-status observable for IM status changes once IM is available.
        TICManager.getInstance().addIMStatusListener(KDKTUserStatusObservable.getInstance());
        nextFlow();
    }

    @Override
    public void onIMLoginError(String module, int errorCode, String errorMsg) {
        writeLog("IM登录失败"+errorMsg+errorCode);
        onEnterFail(errorCode, errorMsg);
    }

    @Override
    public void onInitSuccess() {
        writeLog("初始化信息成功");
        nextFlow();
    }

    @Override
    public void onInitFail(int errorCode, String errorDescription) {
        writeLog("初始化信息失败，请重试");
        onEnterFail(errorCode, errorDescription);
    }

    @Override
    public void OnGetConfigFail() {
        writeLog("获取配置失败");
        // Config failure is routed through onInitFail with code -1, and the reported step is still
        // CONFIG because mFlowStep was not changed.
        onInitFail(-1, "获取配置失败，请重试");
    }

    @Override
    public void OnGetConfigFinish() {
        writeLog("获取配置结束");
        nextFlow();
    }

    @Override
    public void onResourceSuccess() {
        writeLog("获取资源成功");
        isGetResource = true;
        checkResourceFlow();
    }

    @Override
    public void onResourceFail(int errorCode, String errorDescription) {
        writeLog("获取资源失败");
        // Clearing the flag makes a retried RESOURCE step request the questions again.
        isGetResource = false;
        onEnterFail(errorCode, errorDescription);
    }

    @Override
    public void onUserStudyProgressSuccess(AIUserStudyProgress studyProgress) {
        isGetUserStudyProgress = true;
        mAiUserStudyProgress = studyProgress;
        writeLog("获取用户进度成功:" + (studyProgress == null ? "":GsonUtils.toJson(studyProgress)));
        checkResourceFlow();
    }

    @Override
    public void onUserStudyProgressFail(int code, String errorDescription) {
        // The flag is cleared so that the progress is asked for again on retry. The progress
        // request is only sent while this flag is false.
        isGetUserStudyProgress = false;
        mAiUserStudyProgress = null;
        writeLog("获取用户进度失败" + code + "--" + errorDescription);
        onEnterFail(code, errorDescription);
    }
    
    @Override
    public void onInteractSuccess(List<InteractInfo> interactInfos) {

        writeLog("获取互动信息成功");
        isGetInteract = true;
        // Replaces the list kept by this helper; getInteractInfos returns this reference.
        this.interactInfos = interactInfos;

        checkResourceFlow();
    }

    @Override
    public void onInteractFail(int errorCode, String errorDescription) {
        writeLog("获取互动信息失败");
        // Interaction info is optional: a failure still sets the flag so the RESOURCE step can
        // finish, and the list keeps its previous content, empty on first use.
        isGetInteract = true;
        checkResourceFlow();
    }

    @Override
    public void onCorrectResource(AICorrectResource aiCorrectResource) {
        writeLog("获取订正资源成功");
        isGetCorrectResource = true;
        // Stored on the manager for other code; startFlow clears it at the start of each flow.
        KDKTManager.getInstance().aiCorrectResource = aiCorrectResource;
        checkResourceFlow();
    }

    @Override
    public void onCorrectResourceFail(int errorCode, String errorDescription) {
        writeLog("获取订正资源失败");
        // The flag stays false here, so a retried RESOURCE step requests the correct resource
        // again.
        onEnterFail(errorCode, errorDescription);
    }

    public void getUserCredit(){
        if (mLoginPresenter == null) {
            return;
        }
        // The result comes back to onObtainCreditSuccess, which forwards it to the listener set by
        // setIGetCredit.
        mLoginPresenter.aiRecordObtainCredit(this);
    }

    @Override
    public void onObtainCreditSuccess(KDKTUserCredit bean) {
        if (mIGetCredit != null) {
            mIGetCredit.onObtainCreditSuccess(bean);
        }
    }

    @Override
    public void onLiveInitResult(boolean isSuccess) {
        // false also comes from a successful reply without guide info, and the room is joined
        // without a guide then, so only the log follows the flag.
        writeLog(isSuccess ? "慧学直播初始化成功" : "慧学直播初始化失败");
        nextFlow();
    }

    @Override
    public void onHxBoardStatus(boolean isShow, Boolean status) {

    }

    @Override
    public void onPartnerSkinsFinish() {
        writeLog("获取学伴皮肤信息成功");
        nextFlow();
    }

    @Override
    public void onPkBoardCheckResult(boolean isShowZxsPkBoard) {
        writeLog("获取PK牌展示成功信息成功 " + (isShowZxsPkBoard ? "显示" : "不显示"));
        // Kept on the manager so the board decision outlives this helper.
        KDKTManager.getInstance().isShowZxsPkBoard = isShowZxsPkBoard;
        nextFlow();
    }
    @Override
    public void onEnterPkFinish() {
        writeLog("加入PK成功");
        nextFlow();
    }

    public KDKTAIRecordPresenter getKDKTAIRecordPresenter() {
        return mLoginPresenter;
    }

    public AIUserStudyProgress getAiUserStudyProgress() {
        return mAiUserStudyProgress;
    }

    public void setAiUserStudyProgress(AIUserStudyProgress aiUserStudyProgress) {
        this.mAiUserStudyProgress = aiUserStudyProgress;
    }

    public void getCorrectResource(){

        // Marks the piece done without a request when there is no login info, the login info needs
        // no correct resource, or it has already been fetched.
        if (KDKTManager.getInstance().aiLoginInfo == null || !KDKTManager.getInstance().aiLoginInfo.needInitCorrectResource() || isGetCorrectResource) {
            isGetCorrectResource = true;
            return;
        }

        writeLog("开始获取订正资源");

        if (mCorrectPresenter != null) {
            mCorrectPresenter.getCorrectResource();
        }
    }

    public CommonPresenter getCommonPresenter() {
        // Recreated on demand, since release nulls this presenter.
        if (mCommonPresenter == null) {
            mCommonPresenter = new CommonPresenter();
        }
        return mCommonPresenter;
    }
    
    public void getInspirationCopy() {
        if (mCommonPresenter != null) {
            mCommonPresenter.getInspirationalCopy();
        }
    }

    public interface ILoginFlow {
        void onLoginFlowFail(AIClassFlowStep step, int errorCode, String errorDescription);

        void onLoginFlowDone();
    }

    public void getNextResource(KDKTAIRecordPresenter.INextAIResourceListener listener){
        if (mLoginPresenter == null) {
            return;
        }
        mLoginPresenter.getNexResource(listener);
    }

    public void getRecommendRoundData(KDKTAIRecordPresenter.IRecommendRoundDataListener listener){
        if (mLoginPresenter == null) {
            return;
        }
        mLoginPresenter.getRecommendRoundData(listener);
    }

    public KDKTAIRecordProgressPresenter getProgressPresenter() {
        if (mProgressPresenter == null) {
            mProgressPresenter = new KDKTAIRecordProgressPresenter();
        }
        return mProgressPresenter;
    }
    
    public void saveUserStudyProgress(AIAction action, int current) {
        if (mLoginPresenter == null) {
            return;
        }
        mLoginPresenter.saveUserStudyProgress(action, current);
    }

    /**
     * 开始访问广播
     */
    public void startQueryBroad(KDKTGuideLearnFragment guideLearnFragment) {
        // mIsRunning keeps repeated calls from restarting the one-minute task.
        if (mIsRunning) {
            return;
        }
        // Returning here leaves mIsRunning false, so a later call can still start polling once the
        // guide panel is gone.
        if (guideLearnFragment != null && guideLearnFragment.isVisible()) {
            // 当前正在展示其它面板，暂时不执行此任务
            return;
        }
        mIsRunning = true;
        statusScheduledTask.setRunning(true);
        statusScheduledTask.start(true);
        
    }
    private boolean mIsRunning = false;

    /**
     * 上报学习完成
     */
    public void userFinishStudy(boolean isFinish, KDKTAIRecordPresenter.IUserFinishStudyListener listener) {
        if (mLoginPresenter == null) {
            return;
        }

        mLoginPresenter.finishStudy(isFinish, listener);
    }

    /**
     * 主动获取一次广播状态
     */
    public void initiativeGetBroadcast(CommonPresenter.OnHxBoardStatusListener listener) {
        if (mCommonPresenter != null) {
            // A single query on request; unlike the periodic task it does not feed the status back
            // into the task.
            mCommonPresenter.checkBroadcastStatus((isShow, status) -> {
                if(listener != null){
                    listener.onHxBoardStatus(isShow, status);
                }
            });
        }
    }

    /**
     * 停止访问广播
     */
    public void stopQueryBroad() {
        // Mirrors startQueryBroad: only a running poll is stopped, and the flag is cleared so it
        // can be started again.
        if (!mIsRunning) {
            return;
        }
        mIsRunning = false;
        statusScheduledTask.setRunning(false);
        statusScheduledTask.stop();
    }

    public void getGraph(){
        if(mLoginPresenter == null){
            return;
        }
        writeLog("开始获取图谱数据");
        mLoginPresenter.getGraph(this);
    }

    public void saveTime(int time, ResponseHandler.CommonHandler iRequestListener) {
        if (mLoginPresenter == null) {
            return;
        }
        // A time of zero or less is not sent, and the listener is not called in that case.
        if (time > 0) {
            mLoginPresenter.aiRecordClassSaveTime(time, iRequestListener);
        }
    }

    public void saveExerciseAnswerTime(int exerciseId, int time, String answer) {
        if (mLoginPresenter == null) {
            return;
        }
        mLoginPresenter.saveExerciseAnswerTime(exerciseId, time, answer);
    }

    public void liveHeartbeat() {
        if (mLoginPresenter == null) {
            return;
        }
        mLoginPresenter.liveHeartbeat();
        // Hx classes send an extra Hx heartbeat on top of the general one.
        if(KDKTManager.getInstance().isHx()){
            mLoginPresenter.liveHxHeartbeat();
        }
    }

    public void loginOut(AIRecord aiRecord) {
        if (mLoginPresenter == null) {
            return;
        }
        mLoginPresenter.loginOut(aiRecord);
    }

    /**
     * 退出教室
     */
    public void quitClassRoom() {
        if (mLoginPresenter == null) {
            return;
        }
        mLoginPresenter.quitClassroom();
    }

    /**
     * After release, nextFlow fails at its guard, and most pass-through methods return early
     * because mLoginPresenter is null; getCommonPresenter and getProgressPresenter build fresh
     * presenters instead.
     */
    public void release() {
        if(null != statusScheduledTask){
            statusScheduledTask.release();
        }
        if (mIMLoginPresenter != null) {
            mIMLoginPresenter.release();
            mIMLoginPresenter = null;
        }

        if (mLoginPresenter != null) {
            mLoginPresenter.release();
            mLoginPresenter = null;
        }

        if (mCorrectPresenter != null) {
            mCorrectPresenter.release();
            mCorrectPresenter = null;
        }

        mCommonPresenter  = null;
        mPkBoardPresenter = null;

        mILoginFlow = null;
    }

    /**
     * Starts empty and is replaced only by a successful interaction fetch.
     */
    private List<InteractInfo> interactInfos = new ArrayList<>();

    public List<InteractInfo> getInteractInfos() {
        return interactInfos;
    }

    public void writeLog(String log) {
        // Every flow message goes to the plugin's error log under the AIRECORD module with a fixed
        // prefix.
        KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.AIRECORD.type,"进房：" + log);
    }

    public boolean isNeedTest() {
        // True only when a test is required (testNeed 1) and not yet done (testFinished 0); any
        // missing login or init info gives false.
        return KDKTManager.getInstance().aiLoginInfo != null && KDKTManager.getInstance().aiLoginInfo.initInfo != null && KDKTManager.getInstance().aiLoginInfo.initInfo.testNeed == 1 && KDKTManager.getInstance().aiLoginInfo.initInfo.testFinished == 0;
    }

    /**
     * 设置积分获取回调
     */
    public void setIGetCredit(IGetCredit getCredit) {
        // Only successful credit results are forwarded to this listener.
        mIGetCredit = getCredit;
    }

    public interface IGetCredit {
        void onObtainCreditSuccess(KDKTUserCredit bean);
    }
}
