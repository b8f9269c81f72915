/*
 * Runs the entry steps in initSteps one at a time and reports the outcome to an ILoginFlow.
 * nextFlow starts the current step, and the RESOURCE step fetches resources through the presenter.
 * The presenter's success callback calls nextFlow again, and once the index passes the last step
 * the flow reports done. Any failure is logged and reported together with the step that was
 * running.
 */
package com.iflytek.elpmobile.pocketplayer.view.aiplanlearning;

import androidx.annotation.NonNull;

import com.iflytek.elpmobile.pocketplayer.entity.LogModule;
import com.iflytek.elpmobile.pocketplayer.manager.KdktSdkPluginManager;

/*
 自主学初始化进房流程辅助
*/
public class AiPlanLearningLoginHelper implements AiPlainLearningPresenter.IResourceListener {
    private AiPlainLearningPresenter mPresenter;
    private ILoginFlow mILoginFlow;
    private AiPlanLearningFlowStep mFlowStep = AiPlanLearningFlowStep.RESOURCE;
    /**
     * 正在处理的流程步骤角标
     */
    private int mFlowStepIndex = 0;

    private AiPlanLearningFlowStep[] initSteps = null;

    public AiPlanLearningLoginHelper() {
        initSteps = new AiPlanLearningFlowStep[]{AiPlanLearningFlowStep.RESOURCE};
        mPresenter = new AiPlainLearningPresenter();
    }

    public void setILoginFlow(ILoginFlow iLoginFlow) {
        this.mILoginFlow = iLoginFlow;
    }

    public void startFlow() {
        nextFlow();
    }

    public void nextFlow() {
        if (mPresenter == null || initSteps == null) {
            onEnterRoomFail(-1000, "初始化失败或页面已关闭");
            return;
        }

        if (mFlowStepIndex >= initSteps.length) {
            onEnterRoomSuccess();
        } else {
            try {
                // The index advances before the step runs, so the re-entrant nextFlow from the
                // callback picks the following step. With one step, index 0 becomes 1, and the
                // next call reports success.
                mFlowStep = initSteps[(++mFlowStepIndex) - 1];
                switch (mFlowStep) {
                    case RESOURCE:  //获取资源
                        mPresenter.getResources(this);
                        break;
                    default:
                        nextFlow();
                        break;
                }
            } catch (Exception e) {
                onEnterRoomFail(-1000, "初始化失败或页面已关闭");
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onGetResourceSuccess() {
        nextFlow();
    }

    private void onEnterRoomFail(int errno, String errMsg) {
        KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.REPOSITORY.type, "自主学初始化进房流程失败->" + errno + errMsg);
        if (mILoginFlow != null) {
            mILoginFlow.onLoginFlowFail(mFlowStep, errno, errMsg);
        }
    }

    private void onEnterRoomSuccess() {
        KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.REPOSITORY.type, "自主学初始化进房流程成功");
        if (mILoginFlow != null) {
            mILoginFlow.onLoginFlowDone();
        }
    }

    @Override
    public void onGetResourcesFail(int errno, String errMsg) {
        onEnterRoomFail(errno, errMsg);
    }

    @NonNull
    public AiPlainLearningPresenter getAiPlainLearningPresenter() {
        // Recreates the presenter lazily after release, so this method never returns null.
        if (mPresenter == null) {
            mPresenter = new AiPlainLearningPresenter();
        }
        return mPresenter;
    }

    /**
     * After release, a late resource callback reaches nextFlow with no presenter and only logs a
     * failure, because the flow listener has been cleared as well.
     */
    public void release() {
        if (mPresenter != null) {
            mPresenter = null;
        }
        mILoginFlow = null;
    }

    public interface ILoginFlow {
        void onLoginFlowFail(AiPlanLearningFlowStep step, int errno, String failMsg);

        void onLoginFlowDone();
    }
}
