/*
 * Drives a three-step login into a live classroom: server login, IM login, then joining the room
 * and initializing student info. startFlow clears state and calls nextFlow, which switches on
 * mFlowStep and issues one request per step. Each presenter answers through the view callbacks
 * here, which advance mFlowStep and call nextFlow again. The JOINCLASSROOM step sends both the
 * join and the student init, and flowOver only marks SUCCESS, replays in-class state and notifies
 * the ILoginFlow listener once both have come back. Failures are logged and passed to
 * onLoginFlowFail with the current step, and a click-triggered nextFlow(true) resumes from that
 * step.
 */
package com.iflytek.elpmobile.pocketplayer.helper;

import android.content.Context;
import android.text.TextUtils;

import com.iflytek.elpmobile.pocketplayer.entity.LiveFlowStep;
import com.iflytek.elpmobile.pocketplayer.entity.LogModule;
import com.iflytek.elpmobile.pocketplayer.entity.object.KDKTRoomInfo;
import com.iflytek.elpmobile.pocketplayer.entity.object.KDKTStudentInit;
import com.iflytek.elpmobile.pocketplayer.interfaces.KDKTBoardCallback;
import com.iflytek.elpmobile.pocketplayer.main.KDKTManager;
import com.iflytek.elpmobile.pocketplayer.manager.KDKTIMManager;
import com.iflytek.elpmobile.pocketplayer.manager.KdktSdkPluginManager;
import com.iflytek.elpmobile.pocketplayer.model.AIStudyStatus;
import com.iflytek.elpmobile.pocketplayer.model.AnswerSheet;
import com.iflytek.elpmobile.pocketplayer.model.CourseType;
import com.iflytek.elpmobile.pocketplayer.model.RoomType;
import com.iflytek.elpmobile.pocketplayer.observer.KDKTClassEventObservable;
import com.iflytek.elpmobile.pocketplayer.observer.KDKTUserStatusObservable;
import com.iflytek.elpmobile.pocketplayer.presenter.classroom.KDKTClassroomPresenter;
import com.iflytek.elpmobile.pocketplayer.presenter.classroom.KDKTClassroomView;
import com.iflytek.elpmobile.pocketplayer.presenter.login.KDKTIMLoginPresenter;
import com.iflytek.elpmobile.pocketplayer.presenter.login.KDKTLoginView;
import com.iflytek.elpmobile.pocketplayer.presenter.room.ILiveInitRoom;
import com.iflytek.elpmobile.pocketplayer.presenter.room.LiveRoomPresenter;
import com.iflytek.elpmobile.pocketplayer.presenter.user.LiveUserInfoPresenter;
import com.iflytek.elpmobile.pocketplayer.record.OperateRecordUtils;
import com.iflytek.elpmobile.pocketplayer.util.AppInfo;
import com.iflytek.elpmobile.pocketplayer.util.ExceptionAspectJ;
import com.iflytek.elpmobile.pocketplayer.util.TRTCHighAPI;
import com.iflytek.elpmobile.pocketplayer.view.sign.KDKTSignDialog;
import com.tencent.teduboard.TEduBoardController;
import com.tencent.ticsdk.core.TICManager;
import com.tencent.trtc.TRTCCloud;

import org.aspectj.lang.JoinPoint;

import org.aspectj.runtime.reflect.Factory;

/****************************************************************************************************
 *@Class Description: 登录流程辅助类
 ****************************************************************************************************/
public class LiveLoginFlowHelper implements ILiveInitRoom, KDKTLoginView,
        KDKTClassroomView {

    private Context mContext = null;
    private LiveRoomPresenter mPresenter = null;
    /**
     * Told of step progress, completion and failure; release sets it to null, and callbacks check
     * for null before using it.
     */
    private ILoginFlow mILoginFlow = null;
    private KDKTIMLoginPresenter mKDKTLoginPresenter = null; // IM服务器登录
    private KDKTClassroomPresenter mKDKTClassroomPresenter = null; // 直播房间
    private LiveUserInfoPresenter mUserInfoPresenter;
    /**
     * Set only by setRoomInfo when a teacher id is present; flowOver needs it to be non-null
     * before it reports success.
     */
    private KDKTRoomInfo mKDKTRoomInfo = null; // 学生信息初始化
    // 登录流程
    private LiveFlowStep mFlowStep = LiveFlowStep.LOGIN;
    /**
     * Start time of the server login request; the failure reports subtract it to get a duration.
     */
    private long mStartLoginTime = 0;
    /**
     * Start of the whole attempt, set by startFlow and by a click-triggered nextFlow; getLoginTime
     * measures from here.
     */
    private long mLoginTime = 0;
    /**
     * These two flags must both be true before flowOver does anything. The JOINCLASSROOM step
     * skips whichever request has already succeeded, so a retry repeats only the missing one.
     */
    private boolean isJoinClassroom = false; // 加入课堂
    private boolean isInitStuInfo = false; // 學生信息初始化
    private boolean isRetry = false; //是否是重试，过程回调上报使用
    public LiveLoginFlowHelper(Context context, LiveRoomPresenter presenter, ILoginFlow flow, KDKTBoardCallback callback) {
        mContext = context;
        mPresenter = presenter;
        mILoginFlow = flow;
        // Both presenters report back through this object's KDKTLoginView and KDKTClassroomView
        // callbacks.
        mKDKTLoginPresenter = new KDKTIMLoginPresenter(this);
        mKDKTClassroomPresenter = new KDKTClassroomPresenter(this, callback);
        mUserInfoPresenter = new LiveUserInfoPresenter();
    }

    /**
     * 登录跳转结束
     */
    private void flowOver() {
        // Set just before onLoginFlowDone, so the catch block does not report a failure for a flow
        // it has already reported as done.
        boolean notified = false;
        try {
            // Called from both completion callbacks. Whichever arrives first finds the other flag
            // false and returns without effect, and the second one carries on.
            if (isJoinClassroom && isInitStuInfo) {
                mFlowStep = LiveFlowStep.SUCCESS;
                if(AppInfo.isXFXXJChannel()) {
                    KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.LOGIN.type, "渠道號" + AppInfo.CHANNEL_NO);
                    TRTCHighAPI.changeMedia();
                }

                if (mILoginFlow != null) {
                    if (mKDKTRoomInfo != null) {
                        // AI练习答题器恢复
                        if (KDKTManager.getInstance().mRoomType == RoomType.AILEARNING && KDKTManager.getInstance().mAIStudyStatus == AIStudyStatus.DOING
                                && KDKTManager.getInstance().mCourseSection.courseType != CourseType.AI && KDKTManager.getInstance().mCourseSection.courseType != CourseType.AITEST) {
                            KDKTIMManager.getInstance().aiPratiseShow();
                        }

                        mILoginFlow.setRoomInfo(mKDKTRoomInfo);
                        if (mUserInfoPresenter != null) {
                            mUserInfoPresenter.getUserMVPInfo();
                        }
                        // Replays the state collected during student init, in this order: answer
                        // status, an answer sheet, shut-up status, vote, light MSC info,
                        // countdown, multi-answer sheet and sign-in.
                        if (mAnswerStatus != null) {
                            mILoginFlow.setup(mAnswerStatus);
                        }
                        if (mAnswerSheet != null) {
                            // An answer sheet whose option list is empty is skipped.
                            if(mAnswerSheet.optionAll.size() > 0) {
                                KDKTIMManager.getInstance().answerSheetSetUp(true, -1,
                                        mAnswerSheet, false);
                            }
                        }
                        KDKTIMManager.getInstance().sendShutupEvent(
                                mKDKTRoomInfo.shutupStatus);
                        if (KDKTManager.getInstance().voteInfo != null) {
                            KDKTIMManager.getInstance().sendVoteEvent(
                                    KDKTManager.getInstance().voteInfo);
                        }
                        if (KDKTManager.getInstance().lightMSCInfo != null) {
                            KDKTIMManager.getInstance().sendMscEventStart(
                                    KDKTManager.getInstance().lightMSCInfo);
                        }
                        // Only a positive remaining time restarts the countdown.
                        if (KDKTManager.getInstance().mCountDownViewRemaindTime > 0) {
                            KDKTIMManager.getInstance().sendStartCutdown(
                                    KDKTManager.getInstance().mCountDownViewRemaindTime);
                        }
                        // mSerialNumber stays at -1 after reset, so only a positive serial from
                        // setupMultiAnswerSheet reopens the multi-answer sheet.
                        if (mSerialNumber > 0) {
                            KDKTIMManager.getInstance().answerSheetSetUp(true, mSerialNumber, null, true);
                        }
                        // With a sign-in id the dialog is shown for that id; without one,
                        // newInstance is still called but showSign is not.
                        if (mKDKTRoomInfo != null
                                && !TextUtils.isEmpty(mKDKTRoomInfo.signInId)) {
                            KDKTSignDialog.newInstance(mContext).showSign(mKDKTRoomInfo.signInId);
                        }else {
                            KDKTSignDialog.newInstance(mContext);
                        }
                        notified = true;
                        mILoginFlow.onLoginFlowDone(mFlowStep);
                        KDKTIMManager.getInstance().initScore(KDKTManager.getInstance().currentIntegral);
                    } else {
                        // Both flags were set but there is no room info. Clearing isInitStuInfo
                        // makes the next JOINCLASSROOM pass request student init again, and the
                        // failure is reported with code -1.
                        isInitStuInfo = false;
                        mILoginFlow.onLoginFlowFail(mFlowStep, -1, null);
                    }
                } else{
                    KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.LOGIN.type, "mILoginFlow为空");
                }

            }
        } catch (Exception e) {
            // Exceptions here are logged. If the listener was not yet told, the step goes back to
            // JOINCLASSROOM and the failure is reported so a retry repeats student init.
            JoinPoint joinPoint = Factory.makeJP(flowOverJoinPoint, this, null, e);
            ExceptionAspectJ.aspectOf().handleException(joinPoint);
            KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.LOGIN.type, e.getMessage());
            // mFlowStep equal to SUCCESS means the exception came from inside the success branch,
            // after the flags check had passed.
            if (!notified && mFlowStep == LiveFlowStep.SUCCESS && mILoginFlow != null) {
                mFlowStep = LiveFlowStep.JOINCLASSROOM;
                isInitStuInfo = false;
                mILoginFlow.onLoginFlowFail(mFlowStep, -1, e.getMessage());
            }
        }
    }

    /**
     * 重置
     */
    private void reset() {
        // Clears both completion flags and the data from student init, so a new attempt neither
        // skips a request nor replays old state; mSerialNumber goes back to -1.
        isInitStuInfo = false;
        isJoinClassroom = false;
        mAnswerStatus = null;
        mKDKTRoomInfo = null;
        mAnswerSheet = null;
        mSerialNumber = -1;
    }

    /**
     * 获取登录流程使用
     */
    public LiveFlowStep getFlowStep() {
        return mFlowStep;
    }
    /**
     * 获取上报耗时
     */
    public long getLoginTime(){
        // 耗时
        return System.currentTimeMillis() - mLoginTime;
    }
    /**
     * 是否流程结束
     */
    public boolean isFlowDone() {
        return mFlowStep == LiveFlowStep.SUCCESS;
    }

    /**
     * 判断是否重试
     */
    public boolean isRetry() { return isRetry; }

    /**
     * 登录流程
     */
    public void nextFlow(boolean isclick) {
        // A user-triggered retry sets isRetry and restarts the timer but leaves mFlowStep as it
        // is, so the flow resumes at the step that failed.
        if (isclick) {
            isRetry = true;
            mLoginTime = System.currentTimeMillis();
            // 进入点击上报
            OperateRecordUtils.loginStartAction(true);

        }
        // Each case sends one request; its success callback moves mFlowStep forward and calls
        // nextFlow(false) again, so the steps chain without a loop.
        switch (mFlowStep) {
            case LOGIN: // 第一步 课堂服务器登录
                if(mPresenter != null) {
                    // Only set here, so the IM and join failure reports also measure from the
                    // start of the server login.
                    mStartLoginTime = System.currentTimeMillis();
                    mPresenter.login(this);
                }
                break;
            case IMLOGIN: // 第二步 IM服务器登录
                if(mKDKTLoginPresenter != null){
                    // The credentials are read from the KDKTManager singleton at the moment of the
                    // call.
                    mKDKTLoginPresenter.login(
                            KDKTManager.getInstance().userId,
                            KDKTManager.getInstance().mUserSig);
                }
                break;

            case JOINCLASSROOM: // 第三步 加直播间
                // The join and the student init do not depend on each other; their results come
                // back through onJoinClassroomSuccess and setRoomInfo in either order.
                if (mKDKTClassroomPresenter != null && !isJoinClassroom) {
                    // 设置昵称
                    mKDKTClassroomPresenter.modifySelfProfile();
                    // 加入课堂
                    mKDKTClassroomPresenter.joinClassroom(KDKTManager.getInstance().roomId, false);
                }
                if (mPresenter != null && !isInitStuInfo) {
                    mPresenter.studentInit(KDKTManager.getInstance().userId,
                            KDKTManager.getInstance().roomId,
                            this);
                }
                break;

            // SUCCESS sends nothing, so after completion nextFlow(true) only records the click.
            default:
                break;
        }
    }
    @Override
    public void onIMLoginError(String module, int errCode, String errMsg) {
        //登录失败上报
        OperateRecordUtils.liveLogin(OperateRecordUtils.LoginType.TENCENTFAIL,
                (System.currentTimeMillis()-mStartLoginTime),errCode + "",errMsg);
        // The first argument is "1" for IM and join failures and "0" for server-login and
        // student-init failures.
        OperateRecordUtils.loginErrorAction("1", getLoginTime(), errCode + "", errMsg);
        KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.LOGIN.type,errCode,errMsg);

        if(mILoginFlow != null) {
            mILoginFlow.onLoginFlowFail(mFlowStep, errCode, errMsg);
        }
    }

    @Override
    public void onIMLoginSuccess() {
        KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.LOGIN.type,"IM登录成功");
        // Adds whatever listener was given to setTicListener to the user status observable, and
        // adds the observable itself to TIC's IM status listeners.
        KDKTUserStatusObservable.getInstance().addObserver(mTicStatusListener);
        TICManager.getInstance().addIMStatusListener(KDKTUserStatusObservable.getInstance());
        TICManager.getInstance().getTRTCClound().stopLocalAudio();
        // The step moves on before nextFlow runs, so the call below starts the join.
        mFlowStep = LiveFlowStep.JOINCLASSROOM;
        if(mILoginFlow != null) {
            mILoginFlow.onLoginUpdate(mFlowStep);
        }
        nextFlow(false);
    }

    @Override
    public void onJoinClassroomFail(String module, int errCode, String errMsg) {
        //加入直播失败上报
        OperateRecordUtils.liveLogin(OperateRecordUtils.LoginType.TENCENTFAIL,
                (System.currentTimeMillis()-mStartLoginTime),errCode + "",errMsg);
        OperateRecordUtils.loginErrorAction("1", getLoginTime(), errCode + "", errMsg);
        KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.LOGIN.type,module, errCode, errMsg);
        if(mILoginFlow != null) {
            // The failure is reported while the step is still JOINCLASSROOM. Only after that does
            // code 6014 move it back to IMLOGIN, so the next retry redoes the IM login.
            mILoginFlow.onLoginFlowFail(mFlowStep, errCode, errMsg);
        }
        //TIC错误码6014时重新走IM登录
        if (errCode == 6014)
        {
            mFlowStep = LiveFlowStep.IMLOGIN;
        }
    }

    @Override
    public void onJoinClassroomSuccess(int failedCount, boolean needStuInit) {
        // If the SDK versions cannot be read, the error is only logged and the join still
        // completes.
        try {
            String version = String.format("TRTC版本=%s  IM版本=%s  白板版本=%s",
                    TRTCCloud.getSDKVersion(),
                    TICManager.getInstance().getIMVersion(),
                    TEduBoardController.getVersion());
            KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.LOGIN.type,version);
        } catch (Exception e) {
            JoinPoint joinPoint = Factory.makeJP(joinClassroomJoinPoint, this, null, e);
            ExceptionAspectJ.aspectOf().handleException(joinPoint);
            e.printStackTrace();
        }
        TICManager.getInstance().addEventListener(KDKTClassEventObservable.getInstance());
        // 开启音量评估回调
        TICManager.getInstance().getTRTCClound().enableAudioVolumeEvaluation(300);
        isJoinClassroom = true;
        // If mFlowStep is still JOINCLASSROOM, this runs that step again. Since isJoinClassroom is
        // now true, only student init is requested, and only if it has not finished yet.
        if(needStuInit) nextFlow(false);
        // Finishes only if student init has already come back; otherwise setRoomInfo calls
        // flowOver later.
        flowOver();
    }

    @Override
    public void onKDKTLoginFailed(int errCode, String errMsg) {
        // Server login failure: mFlowStep is still LOGIN, so a retry sends the server login again.
        KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.LOGIN.type,errCode,errMsg);
        //登录失败
        OperateRecordUtils.liveLogin(OperateRecordUtils.LoginType.LOCALFAIL,
                (System.currentTimeMillis()-mStartLoginTime),errCode +"",errMsg);
        OperateRecordUtils.loginErrorAction("0", getLoginTime(), errCode + "", errMsg);
        if(mILoginFlow != null) {
            mILoginFlow.onLoginFlowFail(mFlowStep, errCode, errMsg);
        }
    }

    @Override
    public void onKDKTLoginSuccess() {
        KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.LOGIN.type,"服务端登录接口成功");
        // The step is advanced before nextFlow, so the call below starts the IM login.
        mFlowStep = LiveFlowStep.IMLOGIN;
        // 发送白板事件
        KDKTIMManager.getInstance().sendInitChartViewEvent();
        if(mILoginFlow != null) {
            mILoginFlow.onLoginUpdate(mFlowStep);
        }
        nextFlow(false);
    }

    // 释放持有Presenter
    public void release() {
        // Each presenter is released and then nulled. nextFlow checks them for null, so it sends
        // no requests after release.
        if (mKDKTClassroomPresenter != null) {
            mKDKTClassroomPresenter.release();
            mKDKTClassroomPresenter = null;
        }
        if (mKDKTLoginPresenter != null) {
            mKDKTLoginPresenter.release();
            mKDKTLoginPresenter = null;
        }
        if (mPresenter != null) {
            mPresenter.release();
            mPresenter = null;
        }
        if (mUserInfoPresenter != null) {
            mUserInfoPresenter.release();
            mUserInfoPresenter = null;
        }
        mILoginFlow = null;
    }

    /**
     * 重置登录流程
     */
    public void setFlowStep(LiveFlowStep step) {
        // Any step other than LOGIN keeps the collected state so the flow can resume partway;
        // LOGIN clears it the same way startFlow does.
        mFlowStep = step;
        if (mFlowStep == LiveFlowStep.LOGIN) {
            reset();
        }
    }

    @Override
    public void setRoomInfo(KDKTRoomInfo roomInfo) {
        // Room info without a teacher id counts as a failed student init, and isInitStuInfo stays
        // false.
        if (roomInfo != null && !TextUtils.isEmpty(roomInfo.teacherId)) {

            mKDKTRoomInfo = roomInfo;
            isInitStuInfo = true;
            flowOver();
        } else {
            OperateRecordUtils.loginErrorAction("0", getLoginTime(), -1 + "", "初始化学生信息失败");

            // The failure is passed to the listener only while KDKTManager says the room exists.
            if(mILoginFlow != null && KDKTManager.getInstance().isRoomExist) {
                mILoginFlow.onLoginFlowFail(mFlowStep, -1, null);
            }
        }
    }

    public void setTicListener(TICManager.TICIMStatusListener ticListener) {
        mTicStatusListener = ticListener;
    }

    @Override
    public void setup(KDKTStudentInit.Result.AnswerStatus answerStatus) {
        // Held until flowOver passes it to the listener; reset clears it.
        mAnswerStatus = answerStatus;
    }

    /**
     * 开始登录流程
     */
    public void startFlow() {
        // Unlike a click retry, this always restarts at LOGIN with cleared state and records the
        // start as not a retry.
        isRetry = false;
        mLoginTime = System.currentTimeMillis();
        OperateRecordUtils.loginStartAction(false);
        mFlowStep = LiveFlowStep.LOGIN;
        reset();
        nextFlow(false);
    }

    @Override
    public void setupAnswerSheet(AnswerSheet answerSheet) {
        // The answer sheet and serial number are stored until flowOver replays them, and reset
        // clears both.
        mAnswerSheet = answerSheet;
    }

    @Override
    public void setupMultiAnswerSheet(long serialNumber) {
        mSerialNumber = serialNumber;
    }

    /**
     * The owner implements this. flowOver calls setRoomInfo and setup before onLoginFlowDone, and
     * every failure path calls onLoginFlowFail with the step reached.
     */
    public interface ILoginFlow {

        /**
         * 流程更新
         *
         * @param step 当前流程
         */
        void onLoginUpdate(LiveFlowStep step);

        /**
         * 流程结束
         *
         * @param step 当前流程
         */
        void onLoginFlowDone(LiveFlowStep step);

        /**
         * 流程失败
         *
         * @param step 当前流程
         */
        void onLoginFlowFail(LiveFlowStep step, int errCode, String errMsg);

        /**
         * 设置房间信息
         */
        void setRoomInfo(KDKTRoomInfo roomInfo);

        /**
         * 设置答题状态
         */
        void setup(KDKTStudentInit.Result.AnswerStatus answerStatus);
    }

    private AnswerSheet mAnswerSheet;
    /**
     * -1 means there is no multi-answer sheet to restore.
     */
    private long mSerialNumber = -1;
    /**
     * Given through setTicListener and registered during onIMLoginSuccess.
     */
    private TICManager.TICIMStatusListener mTicStatusListener;
    private KDKTStudentInit.Result.AnswerStatus mAnswerStatus;



    /**
     * Built once in the static block below. Each one describes a catch clause so that its caught
     * exception can be passed to ExceptionAspectJ along with that signature.
     */
    private static JoinPoint.StaticPart joinClassroomJoinPoint;
    private static JoinPoint.StaticPart flowOverJoinPoint;
    static {
        initJoinPoints();
    }
    private static void initJoinPoints(){
        Factory factory = new Factory("LiveLoginFlowHelper.java", LiveLoginFlowHelper.class);
        joinClassroomJoinPoint = factory.makeSJP("exception-handler", factory.makeCatchClauseSig("com.iflytek.elpmobile.pocketplayer.helper.LiveLoginFlowHelper","java.lang.Exception","e"),207);//onJoinClassroomSuccess
        flowOverJoinPoint = factory.makeSJP("exception-handler", factory.makeCatchClauseSig("com.iflytek.elpmobile.pocketplayer.helper.LiveLoginFlowHelper","java.lang.Exception","e"),307);//flowOver
    }
}
