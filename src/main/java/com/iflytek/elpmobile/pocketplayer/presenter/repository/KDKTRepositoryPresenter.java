/*
 * Sends the HTTP requests behind a learning repository: it fetches an exam's detail and saved
 * progress, reports progress and completion, claims a learning credit and marks a novice task
 * done. Each public method builds RequestParams, appends a path constant to a host from
 * KDKTStaticConfig or NetworkConstants, and passes an anonymous CommonHandler to the shared
 * network manager, whose callbacks log through writeErrorLog and notify the caller's listener.
 * Request values come from, and some results are written back to, KDKTManager's singleton
 * repositoryParams and mToken. The isRelease flag, set once by release(), stops the detail,
 * progress and credit callbacks from reaching their listeners. updateTaskStatusRetryCount is one
 * per-instance counter shared by every updateTaskStatus call.
 */
package com.iflytek.elpmobile.pocketplayer.presenter.repository;

import android.text.TextUtils;

import com.blankj.utilcode.util.EncryptUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.Utils;
import com.google.gson.reflect.TypeToken;
import com.iflytek.elpmobile.network.http.RequestParams;
import com.iflytek.elpmobile.network.http.ResponseHandler;
import com.iflytek.elpmobile.pocketplayer.constant.KDKTStaticConfig;
import com.iflytek.elpmobile.pocketplayer.constant.NetworkConstants;
import com.iflytek.elpmobile.pocketplayer.constant.SdkConstants;
import com.iflytek.elpmobile.pocketplayer.entity.LogModule;
import com.iflytek.elpmobile.pocketplayer.main.KDKTManager;
import com.iflytek.elpmobile.pocketplayer.manager.KdktSdkPluginManager;
import com.iflytek.elpmobile.pocketplayer.model.KDKTUserCredit;
import com.iflytek.elpmobile.pocketplayer.model.NoobGuideFnishStatus;
import com.iflytek.elpmobile.pocketplayer.model.repository.ExamProgressInfo;
import com.iflytek.elpmobile.pocketplayer.model.repository.RepositoryInfo;
import com.iflytek.elpmobile.pocketplayer.model.repository.RepositoryTopic;
import com.iflytek.elpmobile.pocketplayer.util.AppInfo;

/**
 * 资源库数据请求
 */
public class KDKTRepositoryPresenter {
    /**
     * 获取资源库详细数据地址
     */
    private static final String URL_GET_EXAM_DETAIL = "/app/storage/exam/detail";

    /**
     * 获取学习进度
     */
    private static final String URL_GET_EXAM_PROGRESS = "/app/storage/exam/getProgress";

    /**
     * 上报资源列表学习进度
     */
    private static final String URL_REPORT_EXAM_PROGRESS = "/app/storage/exam/saveProgress";

    /**
     * 学习完成上报数据
     */
    private static final String URL_REPORT_STUDY_DONE = "/app/storage/exam/finished";

    /**
     * 查询用户获取能量信息
     */
    private static final String URL_OBTAIN_CREDIT = "/taskCenter/signObtainCredit";

    /**
     * 更新新手任务完成状态地址
     */
    private static final String URL_NOVICETASK_UPDATE_TASK_STATUS = "/novicetask/updateTaskStatus";

    /**
     * 资源库数据监听
     */
    public interface IExamDetailListener {
        public void onGetExamSuccess(RepositoryInfo info);

        /**
         * Receives the network layer's error code, or -1 with a fixed retry message when the
         * response is null or parsing or handling throws.
         */
        public void onGetExamFail(int errorCode, String errorMsg);
    }

    /**
     * 学习完成上报监听
     */
    public interface IReportStudyDoneListener {
        public void onStudyDoneSuccess();

        /**
         * Receives the network layer's code and message unchanged.
         */
        public void onStudyDoneFail(int errorCode, String errorMsg);
    }

    /**
     * 获取能量监听
     */
    public interface IObtainCreditListener {
        /**
         * Only success is delivered; a failed request or a parse exception is logged and no
         * callback runs.
         */
        public void onObtainCreditSuccess(KDKTUserCredit info);
    }

    /**
     * 获取学习进度监听
     */
    public interface IGetExamProgressListener {
        public void onGetExamProgressSuccess(ExamProgressInfo entity);

        public void onGetExamProgressFail(int errorCode, String errorMsg);
    }

    /**
     * 上报学习进度监听
     */
    public interface IReportExamProgressListener {
        public void onReportProgressSuccess();

        public void onReportProgressFail(int errorCode, String errorMsg);
    }

    /**
     * Read by the detail, progress and credit callbacks before each listener call; once release()
     * sets it, nothing in this class sets it back to false.
     */
    boolean isRelease = false;
    /*
     * 新手任务完成状态接口，接口失败，重试次数，默认2 * */
    private int updateTaskStatusRetryCount = 2;

    /**
     * Marks topic position in place: each topic gets isLastTopic 1 or 0 and isFirstTopic true or
     * false. With 3 topics, index 0 gets (last 0, first true), index 1 gets (0, false) and index 2
     * gets (1, false). A single topic is both first and last, an empty list is left unchanged, and
     * a null info or topic list is returned as is.
     */
    private RepositoryInfo dealData(RepositoryInfo info) {
        if (null == info || null == info.modelTopicList) {
            return info;
        }
        for (int i = 0; i < info.modelTopicList.size(); i++) {
            RepositoryTopic topic = info.modelTopicList.get(i);
            topic.setIsLastTopic(i == info.modelTopicList.size() - 1 ? 1 : 0);
            info.modelTopicList.get(i).setIsFirstTopic(i == 0);
        }
        return info;
    }

    /**
     * Requests the current exam's detail, writes model and token data from the response into
     * KDKTManager, then hands the position-marked info to the listener.
     */
    public void getExamDetail(final IExamDetailListener listener) {
        AppInfo.init(Utils.getApp());
        KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.REPOSITORY.type, "开始获取考法详情");
        RequestParams params = new RequestParams();
        params.setParamsTag(SdkConstants.IGNORE_REQUEST_PARAMS_INTERCEPTOR);
        // With no repositoryParams the request still goes out, with an empty examId.
        params.put("examId", KDKTManager.getInstance().repositoryParams == null ? "" : KDKTManager.getInstance().repositoryParams.examId);


        String url = String.format("%s%s", KDKTStaticConfig.getRepositoryHostUrl(), URL_GET_EXAM_DETAIL);
        KdktSdkPluginManager.getInstance().getNetworkManager().get(url, params, new ResponseHandler.CommonHandler() {
            @Override
            public void onFailed(int errorCode, String errorMsg) {
                KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.REPOSITORY.type, "资源库数据获取失败 -> " + errorCode + errorMsg);
                // A failure after release() is still logged, but the listener is not called.
                if (listener != null && !isRelease) listener.onGetExamFail(errorCode, errorMsg);
            }

            @Override
            public void onSuccess(String responseStr) {
                try {
                    // Returning here before parsing means a released presenter, or a null
                    // listener, also leaves repositoryParams and mToken untouched.
                    if (listener == null || isRelease) return;
                    final RepositoryInfo info = GsonUtils.fromJson(responseStr, RepositoryInfo.class);
                    if (info != null) {
                        // updateRightTopic runs before anything reads the info, so both the
                        // singleton and the listener see the data after that step.
                        info.updateRightTopic();
                    } else {
                        // A null parse result is reported to the listener as a failure, with code
                        // -1, and nothing is stored.
                        listener.onGetExamFail(-1, "网络异常，请重试");
                        return;
                    }
                    if (KDKTManager.getInstance().repositoryParams != null) {
                        // The shared params take their title from examName and the model name and
                        // code from this response, so other code that reads repositoryParams sees
                        // these values only after a successful fetch.
                        KDKTManager.getInstance().repositoryParams.title = KDKTManager.getInstance().repositoryParams.examName;
                        KDKTManager.getInstance().repositoryParams.modelName = info.modelName;
                        KDKTManager.getInstance().repositoryParams.modelCode = info.modelCode;
                    }

                    // The stored token is replaced only when the response carries a non-empty one;
                    // otherwise the earlier token stays.
                    if (!TextUtils.isEmpty(info.internalToken)) {
                        KDKTManager.getInstance().mToken = info.internalToken;
                    }

                    listener.onGetExamSuccess(dealData(info));
                } catch (Exception e) {
                    // This also catches exceptions thrown inside onGetExamSuccess itself, so a
                    // listener whose success handler throws then gets onGetExamFail as well.
                    if(listener != null && !isRelease){
                        listener.onGetExamFail(-1,"网络异常，请重试");
                    }
                    KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.REPOSITORY.type, "资源库数据解析异常数据解析异常:" + e.getMessage());
                }
            }
        });
    }

    /**
     * Fetches the saved progress for the current exam and passes the parsed entity to the
     * listener.
     */
    public void getExamProgress(final IGetExamProgressListener listener) {
        RequestParams params = new RequestParams();
        params.setParamsTag(SdkConstants.IGNORE_REQUEST_PARAMS_INTERCEPTOR);
        // As in getExamDetail, a missing repositoryParams sends an empty examId.
        params.put("examId", KDKTManager.getInstance().repositoryParams == null ? "" : KDKTManager.getInstance().repositoryParams.examId);

        String url = String.format("%s%s", KDKTStaticConfig.getRepositoryHostUrl(), URL_GET_EXAM_PROGRESS);
        KdktSdkPluginManager.getInstance().getNetworkManager().get(url, params, new ResponseHandler.CommonHandler() {

            @Override
            public void onFailed(int errorCode, String errorMsg) {
                KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.REPOSITORY.type, "过程数据获取失败->" + errorCode + errorMsg);
                if (listener != null && !isRelease)
                    listener.onGetExamProgressFail(errorCode, errorMsg);
            }

            @Override
            public void onSuccess(String responseStr) {
                try {
                    // Unlike getExamDetail, parsing happens before the release check, and a null
                    // entity is passed to the success callback without a check.
                    ExamProgressInfo entity = GsonUtils.fromJson(responseStr, ExamProgressInfo.class);
                    if (listener != null && !isRelease) {
                        // Logs the whole raw response on success, not only the parse result.
                        KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.REPOSITORY.type, "获取过程数据解成功:" + responseStr);
                        listener.onGetExamProgressSuccess(entity);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (listener != null && !isRelease) {
                        listener.onGetExamProgressFail(-1, "网络异常，请重试");
                    }
                    KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.REPOSITORY.type, "过程数据解析异常数据解析异常:" + e.getMessage());
                }
            }
        });
    }

    /**
     * One-way switch: after this, detail, progress and credit results are only logged, but
     * reportStudyDone still calls its listener.
     */
    public void release() {
        isRelease = true;
    }

    /**
     * Sends progress with no listener, so results are only logged. isTopic 0 adds the video fields
     * with learnLocation 0, and 1 adds exerciseId with learnLocation 1. Any other value sends only
     * the common fields and no learnLocation.
     */
    public void reportExamProgress(ExamProgressInfo progressInfo, int isTopic) {
        RequestParams params = new RequestParams();
        // The retry count of 3 is handed to the network layer, which applies it only to this
        // progress request.
        params.setRetryCount(3);
        params.setParamsTag(SdkConstants.IGNORE_REQUEST_PARAMS_INTERCEPTOR);
        params.put("examId", progressInfo.examId);
        params.put("baseId", progressInfo.baseId);
        params.put("sourceChapterId", progressInfo.sourceChapterId);
        params.put("sourceLessonId", progressInfo.sourceLessonId);
        params.put("sourceKnowledgeId", progressInfo.sourceKnowledgeId);
        params.put("sourceExamId", progressInfo.sourceExamId);
        params.put("learnTime", progressInfo.learnTime);

        if (isTopic == 0) {
            params.put("learnLocation", 0);
            params.put("videoStatus", Boolean.valueOf(progressInfo.videoStatus));
            params.put("videoProgress", progressInfo.videoProgress);
            params.put("videoId", progressInfo.videoId);
        } else if (isTopic == 1) {
            params.put("learnLocation", 1);
            params.put("exerciseId", progressInfo.exerciseId);
        }

        // Every parameter is sent in a JSON body, the same as for the other POST requests here.
        params.setUseJsonStreamer(true);

        String url = String.format("%s%s", KDKTStaticConfig.getRepositoryHostUrl(), URL_REPORT_EXAM_PROGRESS);
        KdktSdkPluginManager.getInstance().getNetworkManager().post(url, params, new ResponseHandler.CommonHandler() {
            @Override
            public void onSuccess(String responseStr) {
                StringBuilder builder = new StringBuilder();
                // The log picks its id and videoProgress by isTopic == 0 alone, so any nonzero
                // isTopic, even one that sent no exercise fields, logs exerciseId with a
                // videoProgress of 0.
                builder.append("资源库数据上报学习进度成功：").append("examId：").append(progressInfo.examId).append(",")
                        .append("baseId：").append(progressInfo.baseId).append(",")
                        .append("sourceChapterId：").append(progressInfo.sourceChapterId).append(",")
                        .append("sourceLessonId：").append(progressInfo.sourceLessonId).append(",")
                        .append("sourceKnowledgeId：").append(progressInfo.sourceKnowledgeId).append(",")
                        .append("sourceExamId：").append(progressInfo.sourceExamId).append(",")
                        .append("isTopic：").append(isTopic).append(",")
                        .append("id：").append((isTopic == 0 ? progressInfo.videoId : progressInfo.exerciseId)).append(",")
                        .append("videoProgress：").append((isTopic == 0 ? progressInfo.videoProgress : 0)).append(",")
                        .append("learnTime：").append(progressInfo.learnTime);
                KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.REPOSITORY.type, builder.toString());
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {
                StringBuilder builder = new StringBuilder();
                // Same fields as the success log, so a failed report can be matched to the
                // progress values that were sent.
                builder.append("资源库数据上报学习进度失败：").append("examId：").append(progressInfo.examId).append(",")
                        .append("baseId:").append(progressInfo.baseId).append(",")
                        .append("sourceChapterId:").append(progressInfo.sourceChapterId).append(",")
                        .append("sourceLessonId:").append(progressInfo.sourceLessonId).append(",")
                        .append("sourceKnowledgeId").append(progressInfo.sourceKnowledgeId).append(",")
                        .append("sourceExamId").append(progressInfo.sourceExamId).append(",")
                        .append("isTopic:").append(isTopic).append(",")
                        .append("id").append((isTopic == 0 ? progressInfo.videoId : progressInfo.exerciseId)).append(",")
                        .append("videoProgress:").append((isTopic == 0 ? progressInfo.videoProgress : 0)).append(",")
                        .append("learnTime:").append((progressInfo.learnTime));
                KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.REPOSITORY.type, builder.toString());
            }
        });
    }

    /**
     * Reports that a study session is complete, with the time spent and a completion status that
     * goes out unchanged as completeStatus.
     */
    public void reportStudyDone(final int learnTime, final int isSucTaskDone, final IReportStudyDoneListener listener) {
        KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.REPOSITORY.type, "学习完上报数据");
        RequestParams params = new RequestParams();
        params.setParamsTag(SdkConstants.IGNORE_REQUEST_PARAMS_INTERCEPTOR);
        // Without repositoryParams the body holds only learnTime and completeStatus, and no
        // identifiers at all.
        if (KDKTManager.getInstance().repositoryParams != null) {
            params.put("examId", KDKTManager.getInstance().repositoryParams.examId);
            params.put("baseId", KDKTManager.getInstance().repositoryParams.baseId);
            params.put("sourceChapterId", KDKTManager.getInstance().repositoryParams.sourceChapterId);
            params.put("sourceLessonId", KDKTManager.getInstance().repositoryParams.sourceLessonId);
            params.put("sourceKnowledgeId", KDKTManager.getInstance().repositoryParams.sourceKnowledgeId);
            params.put("sourceExamId", KDKTManager.getInstance().repositoryParams.sourceExamId);
        }
        params.put("learnTime", learnTime);
        params.put("completeStatus", isSucTaskDone);
        RepositoryInfo info = KDKTManager.getInstance().repositoryParams != null
                ? KDKTManager.getInstance().repositoryParams.repositoryInfo : null;
        if(info != null) {
            // creditAddStatus is added as true only when the cached info has at least one video
            // and no topics. With 2 videos and 0 topics it is sent. With 2 videos and 1 topic, or
            // with no info, the key is left out entirely rather than sent as false.
            if (info.modelVideoList != null && info.modelVideoList.size() > 0 &&
                    (info.modelTopicList == null || info.modelTopicList.size() == 0)) {
                params.put("creditAddStatus", Boolean.TRUE);
            }
        }
        params.setUseJsonStreamer(true);

        String url = String.format("%s%s", KDKTStaticConfig.getRepositoryHostUrl(), URL_REPORT_STUDY_DONE);
        KdktSdkPluginManager.getInstance().getNetworkManager().post(url, params, new ResponseHandler.CommonHandler() {
            @Override
            public void onSuccess(String responseStr) {
                KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.REPOSITORY.type, "学习完上报数据成功");
                // There is no isRelease check here, so the listener runs even after release().
                if (listener != null) {
                    listener.onStudyDoneSuccess();
                }
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {
                KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.REPOSITORY.type, "学习完上报数据失败：errorCode：" + errorCode + ",errorMsg：" + errorMsg);
                if (listener != null) {
                    listener.onStudyDoneFail(errorCode, errorMsg);
                }
            }
        });
    }

    /**
     * Claims a one-time self-learning credit for the current exam and passes the parsed credit to
     * the listener.
     */
    public void selfLearningObtainCredit(final IObtainCreditListener listener) {
        RequestParams params = new RequestParams();
        String signType = "self_learning_once";
        String id = KDKTManager.getInstance().repositoryParams != null ? KDKTManager.getInstance().repositoryParams.examId : "";
        // eventId is the MD5 hex of examId, or of the empty string when there are no
        // repositoryParams, so every call for the same exam sends the same eventId.
        String eventId = EncryptUtils.encryptMD5ToString(id);
        params.put("type", signType);
        params.put("eventId", eventId);
        String inspectStr = String.format("%s_%s", signType, eventId);
        // The signature is the MD5 of "self_learning_once_" followed by eventId, lowercased. Only
        // the signature is lowercased; eventId goes out as EncryptUtils returns it.
        params.put("inspectionSign", EncryptUtils.encryptMD5ToString(inspectStr).toLowerCase());
        // Unlike the repository calls, this request sets no IGNORE_REQUEST_PARAMS_INTERCEPTOR tag,
        // and its URL uses the user-credit host.
        params.setUseJsonStreamer(true);

        String url = String.format("%s%s", NetworkConstants.getUserCreaditUrl(), URL_OBTAIN_CREDIT);
        // Logs the full request parameters, the signature included, under the AIRECORD module.
        KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.AIRECORD.type, "selfLearningObtainCredit获取能量入参:" + GsonUtils.toJson(params.getUrlParams()));
        KdktSdkPluginManager.getInstance().getNetworkManager().post(url, params, new ResponseHandler.CommonHandler() {
            @Override
            public void onSuccess(String data) {
                try {
                    // An empty response body produces no callback and no log.
                    if (!TextUtils.isEmpty(data)) {
                        final KDKTUserCredit info = GsonUtils.fromJson(data,
                                new TypeToken<KDKTUserCredit>() {
                                }.getType());
                        // The listener is skipped after release(), but the success log on the next
                        // line is still written.
                        if (listener != null && !isRelease)
                            listener.onObtainCreditSuccess(info);
                        KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.AIRECORD.type, "selfLearningObtainCredit获取能量成功:" + data);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.AIRECORD.type, "selfLearningObtainCredit数据解析异常数据解析异常:" + e.getMessage());
                }
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {
                KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.AIRECORD.type, "selfLearningObtainCredit 失败->" + errorCode + errorMsg);
            }
        });
    }

    /**
     * Marks a novice-guide task as complete. A failure re-sends the same taskCode immediately,
     * with no delay, while the shared counter is above zero.
     */
    public void updateTaskStatus(final NoobGuideFnishStatus taskCode) {
        KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.REPOSITORY.type, "更新新手引导任务完成状态");
        RequestParams params = new RequestParams();
        params.setParamsTag(SdkConstants.IGNORE_REQUEST_PARAMS_INTERCEPTOR);
        // The task's type field is the only value sent.
        params.put("taskCode", taskCode.type);
        params.setUseJsonStreamer(true);

        String url = String.format("%s%s", NetworkConstants.getUserCreaditUrl(), URL_NOVICETASK_UPDATE_TASK_STATUS);
        KdktSdkPluginManager.getInstance().getNetworkManager().get(url, params, new ResponseHandler.CommonHandler() {
            @Override
            public void onSuccess(String data) {
                // A success resets the budget, so the next call again allows two retries.
                updateTaskStatusRetryCount = 2;
                KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.REPOSITORY.type, "更新新手引导任务完成状态成功");
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {
                KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.REPOSITORY.type, "更新新手引导任务完成状态失败：errorCode：" + errorCode + ",errorMsg：" + errorMsg);
                // Starting from 2, one call can send up to three requests: the first and two
                // retries. Because the counter is a field, calls for different tasks that overlap
                // draw on the same budget.
                if (updateTaskStatusRetryCount > 0) {
                    updateTaskStatusRetryCount--;
                    updateTaskStatus(taskCode);
                } else {
                    // Once the retries run out the counter is reset to 2 and the task is only
                    // logged as failed.
                    updateTaskStatusRetryCount = 2;
                }
            }
        });

    }
}
