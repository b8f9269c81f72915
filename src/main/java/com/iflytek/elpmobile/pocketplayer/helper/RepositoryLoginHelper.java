/*
 * Drives a room-entry sequence as a chain of asynchronous steps. The constructor picks an ordered
 * step list by host, and nextFlow starts the step at the current index. Each presenter callback
 * then stores its result and calls nextFlow again, until the list runs out and onLoginFlowDone
 * fires. A failed exam detail request ends the chain with the step that was running, while a
 * failed progress request falls back to locally saved progress and continues. Credit lookups run
 * outside the chain and report through IGetCredit.
 */
package com.iflytek.elpmobile.pocketplayer.helper;

import android.text.TextUtils;

import com.blankj.utilcode.util.SPUtils;
import com.google.gson.Gson;
import com.iflytek.elpmobile.pocketplayer.entity.LogModule;
import com.iflytek.elpmobile.pocketplayer.entity.RepositoryFlowStep;
import com.iflytek.elpmobile.pocketplayer.main.KDKTManager;
import com.iflytek.elpmobile.pocketplayer.manager.KdktSdkPluginManager;
import com.iflytek.elpmobile.pocketplayer.model.InteractInfo;
import com.iflytek.elpmobile.pocketplayer.model.KDKTUserCredit;
import com.iflytek.elpmobile.pocketplayer.model.repository.ExamProgressInfo;
import com.iflytek.elpmobile.pocketplayer.model.repository.RepositoryInfo;
import com.iflytek.elpmobile.pocketplayer.network.host.HostManger;
import com.iflytek.elpmobile.pocketplayer.presenter.common.CommonPresenter;
import com.iflytek.elpmobile.pocketplayer.presenter.pkboard.PkBoardPresenter;
import com.iflytek.elpmobile.pocketplayer.presenter.repository.KDKTRepositoryPresenter;

import java.util.List;

public class RepositoryLoginHelper implements KDKTRepositoryPresenter.IExamDetailListener,
        KDKTRepositoryPresenter.IGetExamProgressListener, KDKTRepositoryPresenter.IObtainCreditListener,
        CommonPresenter.IEnterPkListener, CommonPresenter.IPartnerSkinsListener,
        PkBoardPresenter.OnPkBoardListener {

    private ILoginFlow mILoginFlow;
    private IGetCredit mIGetCredit;
    private KDKTRepositoryPresenter mPresenter;
    private PkBoardPresenter mPkBoardPresenter;
    private CommonPresenter mCommonPresenter;
    private RepositoryInfo mRepositoryInfo;
    private ExamProgressInfo mProgressInfo;
    /**
     * Step last started; this is what onLoginFlowFail reports, so it is set before the step's
     * request goes out.
     */
    private RepositoryFlowStep mFlowStep = RepositoryFlowStep.EXAM_DETAIL;
    /**
     * Index of the next step in initSteps; it only grows and is never reset, so calling startFlow
     * again on a finished instance reports done at once.
     */
    private int mFlowStepIndex = 0;

    public RepositoryLoginHelper() {
        mPresenter = new KDKTRepositoryPresenter();
        mCommonPresenter = new CommonPresenter();
        mPkBoardPresenter = new PkBoardPresenter();
        // ZXS hosts run three steps ending with the PK board check; other hosts run four, starting
        // with entering PK and ending with partner skins.
        if (HostManger.getInstance().isZXS()) {
            initSteps = new RepositoryFlowStep[]{RepositoryFlowStep.EXAM_DETAIL,
                    RepositoryFlowStep.EXAM_PROGRESS, RepositoryFlowStep.PK_BOARD_DISPLAY};
        } else {
            initSteps = new RepositoryFlowStep[]{RepositoryFlowStep.ENTER_PK,
                    RepositoryFlowStep.EXAM_DETAIL,
                    RepositoryFlowStep.EXAM_PROGRESS,
                    RepositoryFlowStep.PARTNER_INFO,
            };
        }
    }

    public interface ILoginFlow {
        void onLoginFlowFail(RepositoryFlowStep step, int code, String error);

        void onLoginFlowDone(RepositoryInfo repositoryInfo,
                             ExamProgressInfo progressInfo);
    }

    public interface IGetCredit {

        void onObtainCreditSuccess(KDKTUserCredit credit);
    }

    private void onEnterRoomFail(int code, String error) {
        KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.REPOSITORY.type, "自主学初始化进房流程失败->" + code + error);
        if (mILoginFlow != null) {
            mILoginFlow.onLoginFlowFail(mFlowStep, code, error);
        }
    }

    private void onEnterRoomSuccess() {
        KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.REPOSITORY.type, "自主学初始化进房流程成功");
        if (mILoginFlow != null) {
            mILoginFlow.onLoginFlowDone(mRepositoryInfo, mProgressInfo);
        }
    }

    /**
     * Runs independently of the entry flow; the success result arrives in onObtainCreditSuccess
     * and is forwarded to IGetCredit if one is set.
     */
    public void getUserCredit() {
        if (mPresenter == null) {
            return;
        }
        mPresenter.selfLearningObtainCredit(this);
    }

    public void getInspirationCopy() {
        if (null != mCommonPresenter) {
            mCommonPresenter.getInspirationalCopy();
        }
    }

    public List<InteractInfo> getInteractInfos() {
        // Null until the exam detail step has succeeded.
        return (null == mRepositoryInfo) ? null : mRepositoryInfo.videoInteractList;
    }

    /**
     * Reads progress cached under exam id, module code, user id and a fixed suffix, e.g. "e1",
     * "m2", "u3" give "e1m2u3repositoryProgress"; a missing or empty value, or JSON that fails to
     * parse, yields null.
     */
    public ExamProgressInfo getProgressFromLocal(String examId, String mouduleCode) {
        String userId = KDKTManager.getInstance().userId;
        String spKey = examId + mouduleCode + userId + "repositoryProgress";
        String json = SPUtils.getInstance().getString(spKey, "");
        ExamProgressInfo examProgressInfo = null;
        if (!TextUtils.isEmpty(json)) {
            try {
                examProgressInfo = new Gson().fromJson(json, ExamProgressInfo.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return examProgressInfo;
    }

    public KDKTRepositoryPresenter getRepositoryPresenter() {
        return mPresenter;
    }

    /**
     * Runs the next step of the room entry flow; reports success once all steps are done.
     */
    public void nextFlow() {
        // release nulls these presenters, so a callback arriving after release ends the flow as
        // failure -1000.
        if (null == mCommonPresenter || null == mPresenter || null == mPkBoardPresenter || null == initSteps) {
            onEnterRoomFail(-1000, "初始化失败或页面已关闭");
            return;
        }

        // Trace for the four-step list: the steps advance the index to 1, 2, 3 and 4; when the
        // partner skins callback calls back in, 4 >= 4 and success is reported.
        if (mFlowStepIndex >= initSteps.length) {
            onEnterRoomSuccess();
            return;
        }

        try {
            // The index moves before the request starts, so the callback's nextFlow picks the
            // following step; if the request throws, the catch below ends the flow.
            mFlowStep = initSteps[mFlowStepIndex++];
            switch (mFlowStep) {
                case ENTER_PK: {
                    mCommonPresenter.enterPK(this);
                    break;
                }
                case EXAM_DETAIL: {
                    mPresenter.getExamDetail(this);
                    break;
                }
                case EXAM_PROGRESS: {
                    // Configuration requests are fired here with no listener; the chain advances
                    // only when a progress callback arrives.
                    getParamConfig();
                    mPresenter.getExamProgress(this);
                    break;
                }
                case PARTNER_INFO: {
                    mCommonPresenter.getRoomPartnerSkins(this);
                    mCommonPresenter.getUserCredit();
                    break;
                }
                case PK_BOARD_DISPLAY: {
                    mPkBoardPresenter.judgePKDisplay(this);
                    break;
                }
                // A step with no case is skipped by recursing to the next one.
                default:
                    nextFlow();
                    break;
            }
        } catch (Exception e) {
            onEnterRoomFail(-1000, "初始化失败或页面已关闭");
            e.printStackTrace();
        }
    }

    public void setILoginFlow(ILoginFlow ILoginFlow) {
        mILoginFlow = ILoginFlow;
    }

    public void setIGetCredit(IGetCredit IGetCredit) {
        mIGetCredit = IGetCredit;
    }

    public void startFlow() {
        getInspirationCopy();
        nextFlow();
    }

    /**
     * Though declared after the constructor, this initializer runs before the constructor body, so
     * the array chosen there is kept.
     */
    private RepositoryFlowStep[] initSteps = null;

    /**
     * Only the repository presenter gets an explicit release call; clearing the listeners stops
     * later results from being reported, and clearing the presenters makes nextFlow fail with
     * -1000.
     */
    public void release() {
        if (mPresenter != null) {
            mPresenter.release();
            mPresenter = null;
        }
        mPkBoardPresenter = null;
        mCommonPresenter = null;
        mILoginFlow = null;
        mIGetCredit = null;
    }


    private void getParamConfig() {
        if (mCommonPresenter == null) {
            return;
        }
        KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.REPOSITORY.type, "开始获取配置项");
        mCommonPresenter.getParamConfig(null);
        KdktSdkPluginManager.getInstance().requestAppConfig();
    }

    @Override
    public void onGetExamSuccess(RepositoryInfo repositoryInfo) {
        KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.REPOSITORY.type, "获取资源成功");
        mRepositoryInfo = repositoryInfo;
        nextFlow();
    }

    @Override
    public void onGetExamFail(int code, String error) {
        KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.REPOSITORY.type, "获取资源失败");
        // Unlike a progress failure, a detail failure ends the flow, passing the server's code and
        // message with step EXAM_DETAIL.
        onEnterRoomFail(code, error);
    }

    @Override
    public void onGetExamProgressSuccess(ExamProgressInfo examProgressInfo) {
        KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.REPOSITORY.type, "获取学习进度成功");
        mProgressInfo = examProgressInfo;
        nextFlow();
    }

    @Override
    public void onGetExamProgressFail(int code, String error) {
        KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.REPOSITORY.type, "获取学习进度失败");
        // The local fallback needs the id and module code from the detail step; without them
        // mProgressInfo keeps its previous value, and the flow moves on either way.
        if (mRepositoryInfo != null) {
            mProgressInfo = getProgressFromLocal(mRepositoryInfo.id, mRepositoryInfo.modelCode);
        }
        nextFlow();
    }

    @Override
    public void onEnterPkFinish() {
        KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.REPOSITORY.type, "加入PK完成");
        nextFlow();
    }

    @Override
    public void onPartnerSkinsFinish() {
        KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.REPOSITORY.type, "获取学伴皮肤完成");
        nextFlow();
    }

    @Override
    public void onObtainCreditSuccess(KDKTUserCredit userCredit) {
        if (mIGetCredit != null) {
            mIGetCredit.onObtainCreditSuccess(userCredit);
        }
    }

    @Override
    public void onPkBoardCheckResult(boolean isZxsPkBarDisplayed) {
        KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.REPOSITORY.type, "获取享学pk牌展示状态完成");
        // The result is stored on the global manager rather than passed to onLoginFlowDone.
        KDKTManager.getInstance().isShowZxsPkBoard = isZxsPkBarDisplayed;
        nextFlow();
    }
}
