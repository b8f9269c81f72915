/*
 * Sends the AI-plan learning requests: saving watch progress, saving the finished study status,
 * and fetching a point's questions and video resources. Every request starts from getCommonParam,
 * which reads the study info held in AiPlanLearningViewModel, so that info must be set before any
 * call. Fetched resources are parsed and stored back into the same view model, where
 * AiPlanLearningActionHelper later reads them. Each failure path asks the AI-plan listener on
 * KDKTManager, if one is registered, to refreshToken.
 */
package com.iflytek.elpmobile.pocketplayer.view.aiplanlearning;

import android.text.TextUtils;

import com.blankj.utilcode.util.GsonUtils;
import com.iflytek.elpmobile.network.http.RequestParams;
import com.iflytek.elpmobile.network.http.ResponseHandler.CommonHandler;
import com.iflytek.elpmobile.pocketplayer.constant.NetworkConstants;
import com.iflytek.elpmobile.pocketplayer.constant.SdkConstants;
import com.iflytek.elpmobile.pocketplayer.entity.LogModule;
import com.iflytek.elpmobile.pocketplayer.main.KDKTManager;
import com.iflytek.elpmobile.pocketplayer.manager.KdktSdkPluginManager;
import com.iflytek.elpmobile.pocketplayer.model.aiplanlearning.AiPlanResourceInfo;
import com.iflytek.elpmobile.pocketplayer.model.aiplanlearning.AiPlanStudyInfo;
import com.iflytek.elpmobile.pocketplayer.model.aiplanlearning.StudyProgressInfo;
import com.iflytek.elpmobile.pocketplayer.viewmodel.AiPlanLearningViewModel;

public class AiPlainLearningPresenter {

    /**
     * The host is read once, when the class is initialized, so a later change of host is not
     * reflected in these URLs.
     */
    public static final String URL_SAVE_STUDY_TIME = NetworkConstants.getZhiXueAiPlanHostUrl() + "/api-parentReport/aiplanning/saveUserPointVideoObservationTime";
    public static final String URL_SAVE_STUDY_STATUS = NetworkConstants.getZhiXueAiPlanHostUrl() + "/api-parentReport/aiplanning/saveStudyStatus";
    private static final String URL_GET_RESOURCES = NetworkConstants.getZhiXueAiPlanHostUrl() + "/api-parentReport/aiplanning/getExamPointQuestionsAndVideoResourse";

    /**
     * 保存播放进度
     */
    public void saveStudyTime(StudyProgressInfo progressInfo, CommonHandler listener) {
        RequestParams requestParams = getCommonParam();
        requestParams.put("watchTime", progressInfo.learnTime);
        // The whole progress object is serialized to JSON as the anchor, and its learnTime is also
        // sent on its own as watchTime.
        requestParams.put("anchorPoint", GsonUtils.toJson(progressInfo));
        // The wrapper lets the caller pass a null listener. Results are forwarded unchanged, and
        // on failure the caller is notified before the token refresh is requested.
        KdktSdkPluginManager.getInstance().getNetworkManager().get(URL_SAVE_STUDY_TIME, requestParams, new CommonHandler() {
            @Override
            public void onFailed(int errNo, String failMsg) {
                if (listener != null) {
                    listener.onFailed(errNo, failMsg);
                }
                if (KDKTManager.getInstance().mIAiPlanLearningListener != null) {
                    KDKTManager.getInstance().mIAiPlanLearningListener.refreshToken();//刷新token
                }
            }

            @Override
            public void onSuccess(String result) {
                if (listener != null) {
                    listener.onSuccess(result);
                }
            }
        });
    }

    /**
     * 保存学习状态
     */
    public void finishStudy(CommonHandler listener) {
        RequestParams requestParams = getCommonParam();
        // This request adds no fields of its own. It differs from the others only in switching the
        // common parameters to the JSON streamer mode.
        requestParams.setUseJsonStreamer(true);
        KdktSdkPluginManager.getInstance().getNetworkManager().get(URL_SAVE_STUDY_STATUS, requestParams, new CommonHandler() {
            @Override
            public void onFailed(int errNo, String failMsg) {
                if (listener != null) {
                    listener.onFailed(errNo, failMsg);
                }

                KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.REPOSITORY.type, "saveStudyTime 失败->" + errNo + failMsg);
                if (KDKTManager.getInstance().mIAiPlanLearningListener != null) {
                    KDKTManager.getInstance().mIAiPlanLearningListener.refreshToken();//刷新token
                }
            }

            @Override
            public void onSuccess(String result) {
                if (listener != null) {
                    listener.onSuccess(result);
                }
            }
        });
    }

    public void getResources(IResourceListener listener) {
        RequestParams requestParams = getCommonParam();
        KdktSdkPluginManager.getInstance().getNetworkManager().get(URL_GET_RESOURCES, requestParams, new CommonHandler() {
            @Override
            public void onFailed(int errNo, String failMsg) {
                // On failure the error is logged, then reported to the listener, and only then is
                // the token refresh requested.
                KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.REPOSITORY.type, "getResources 失败->" + errNo + failMsg);
                listener.onGetResourcesFail(errNo, failMsg);
                if (KDKTManager.getInstance().mIAiPlanLearningListener != null) {
                    KDKTManager.getInstance().mIAiPlanLearningListener.refreshToken();//刷新token
                }
            }

            @Override
            public void onSuccess(String result) {
                //解析资源，存入ViewModel
                if (listener == null) {
                    // With no listener the response is dropped before parsing, so the view model's
                    // resource is not updated either.
                    return;
                }
                // An empty body and a parse failure both report -90001, so callers cannot tell
                // them apart by code.
                if (TextUtils.isEmpty(result)) {
                    listener.onGetResourcesFail(-90001, "数据异常");
                    return;
                }

                try {
                    AiPlanResourceInfo resourceInfo = GsonUtils.fromJson(result, AiPlanResourceInfo.class);
                    // The parsed resource replaces the view model's current one before success is
                    // signaled. A listener reacting to success, such as the login flow, can
                    // therefore read it at once.
                    AiPlanLearningViewModel.getViewModel().setResourceInfo(resourceInfo);
                    listener.onGetResourceSuccess();
                } catch (Exception e) {
                    e.printStackTrace();
                    listener.onGetResourcesFail(-90001, "数据异常");
                }
            }
        });
    }

    /**
     * 构建通用请求参数
     */
    public RequestParams getCommonParam() {
        // This assumes the view model already holds study info. Its fields are copied one by one
        // into the request parameters.
        AiPlanStudyInfo aiPlanStudyInfo = AiPlanLearningViewModel.getViewModel().getStudyInfo();

        RequestParams params = new RequestParams();
        params.put("token", aiPlanStudyInfo.token);
        params.put("knowledgeId", aiPlanStudyInfo.knowledgeId);
        params.put("natureWeek", aiPlanStudyInfo.natureWeek);
        params.put("resourceId", aiPlanStudyInfo.resourceId);
        params.put("sourceId", aiPlanStudyInfo.sourceId);

        params.put("term", aiPlanStudyInfo.term);
        params.put("specificId", aiPlanStudyInfo.specificId);
        params.put("subjectId", aiPlanStudyInfo.subjectId);
        // An empty recommendTime or knowledgeName is sent as "1", so these two parameters are
        // never blank; for example, a null knowledgeName goes out as "1".
        params.put("recommendTime", TextUtils.isEmpty(aiPlanStudyInfo.recommendTime) ? "1" : aiPlanStudyInfo.recommendTime);
        params.put("knowledgeName", !TextUtils.isEmpty(aiPlanStudyInfo.knowledgeName) ? aiPlanStudyInfo.knowledgeName : "1");

        // Every request in this class carries this IGNORE_REQUEST_PARAMS_INTERCEPTOR tag, because
        // all of them build their parameters here.
        params.setParamsTag(SdkConstants.IGNORE_REQUEST_PARAMS_INTERCEPTOR);
        return params;
    }

    /**
     * Callback for getResources. Success carries no data because the result is read from the view
     * model.
     */
    public interface IResourceListener {
        void onGetResourceSuccess();

        void onGetResourcesFail(int errno, String errMsg);
    }
}
