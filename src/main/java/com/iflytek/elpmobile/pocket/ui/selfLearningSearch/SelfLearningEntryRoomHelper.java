/*
 * Opens the resource repository's exercise or report page for a RepositoryParams set. enterRoom
 * either goes straight to launchRepository or first asks the network manager for repository info,
 * launching only on success and sending failures to handleRequestFailure. launchRepository builds
 * an H5 page URL from the params and wraps it with the key ids in a RepositoryParamInfo. It then
 * serializes that object to JSON and dispatches it through PlugManager. When asked, enterRoom also
 * reports each outcome as a self-learning click event.
 */
package com.iflytek.elpmobile.pocket.ui.selfLearningSearch;

import android.content.Context;
import android.net.Uri;

import com.blankj.utilcode.util.GsonUtils;
import com.iflytek.app.zxcorelib.network.CallbackUtils;
import com.iflytek.app.zxcorelib.plugactivator.ModuleCooperationParams;
import com.iflytek.app.zxcorelib.plugactivator.PlugManager;
import com.iflytek.app.zxcorelib.plugactivator.ProductTag;
import com.iflytek.app.zxcorelib.plugactivator.modle.RepositoryParamInfo;
import com.iflytek.app.zxuilib.widget.ToastUtils;
import com.iflytek.elpmobile.framework.codes.EmbeddingPointReporter;
import com.iflytek.elpmobile.framework.core.ConfigParams;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.vip.PlanLearnShowType;
import com.iflytek.elpmobile.paper.utils.VipRenewCheckHelper;
import com.iflytek.elpmobile.pocket.engine.AppEngine;
import com.iflytek.elpmobile.pocket.ui.PocketWebDetailActivity;
import com.iflytek.elpmobile.pocket.urls.ApiUrls;
import com.iflytek.elpmobile.pocketplayer.model.repository.RepositoryParams;

/**
 * 资源宝库管理类
 */
public class SelfLearningEntryRoomHelper {
    /**
     * 上下文
     */
    private Context context;

    /**
     * The context is used to launch pages and show toasts; launchRepository and the failure toast
     * do nothing when it is null.
     */
    public SelfLearningEntryRoomHelper(Context context){
        this.context = context;
    }
    /**
     * 前往资源宝库答题或答题报告界面
     *
     * @param isReport 是否答题报告界面
     */
    public void enterRoom(boolean tryParse, boolean isReport, String subjectCode, RepositoryParams repositoryParams) {
        // Shorthand for the full overload with isFromDailySum and needReportSelfLearning both
        // false.
        enterRoom(tryParse, isReport, subjectCode, false, repositoryParams);
    }

    /**
     * 前往资源宝库答题或答题报告界面
     *
     * @param isReport       是否答题报告界面
     * @param isFromDailySum 是否每日一推调用
     */
    public void enterRoom(boolean tryParse, boolean isReport, String subjectCode, boolean isFromDailySum, RepositoryParams repositoryParams) {
        // Shorthand for the full overload with needReportSelfLearning false.
        enterRoom(tryParse, isReport, subjectCode, isFromDailySum, false, repositoryParams);
    }

    /**
     * 前往资源宝库答题或答题报告界面
     *
     * @param isReport               是否答题报告界面
     * @param isFromDailySum         是否每日一推调用
     * @param needReportSelfLearning 是否需要上报自主学习点击事件
     */
    public void enterRoom(final boolean tryParse, final boolean isReport, final String subjectCode, final boolean isFromDailySum, final boolean needReportSelfLearning,
                  final RepositoryParams repositoryParams) {
        // A null params set returns quietly, with no callback and no message.
        if (repositoryParams == null) {
            return;
        }
        // With tryParse set, the network check is skipped and the report's second argument is "1".
        // The request paths pass "0" there, with a last argument of "1" on success and "0" on
        // failure.
        if (tryParse) {
            if (needReportSelfLearning) {
                EmbeddingPointReporter.reportSelfLearnClick(repositoryParams.examId, "1", isFromDailySum, "1");
            }
            this.launchRepository(isReport, subjectCode, isFromDailySum, repositoryParams);
        } else {
            // The request uses repositoryParams.subjectCode; the subjectCode argument is only
            // passed on to launchRepository.
            AppEngine.getInstance().getNetworkManager().requestRepositoryInfo(repositoryParams.newSystemType, repositoryParams.examId,
                    repositoryParams.subjectCode, repositoryParams.gradeCode, repositoryParams.stageCode, new NetworkCallbacks.TypedCallback() {
                        @Override
                        public void onSuccess(Object obj) {
                            if (needReportSelfLearning) {
                                EmbeddingPointReporter.reportSelfLearnClick(repositoryParams.examId, "0", isFromDailySum, "1");
                            }
                            launchRepository(isReport, subjectCode, isFromDailySum, repositoryParams);
                        }

                        @Override
                        public void onFailed(int errorCode, String descp) {
                            if (needReportSelfLearning) {
                                EmbeddingPointReporter.reportSelfLearnClick(repositoryParams.examId, "0", isFromDailySum, "0");
                            }
                            // The failure handler gets repositoryParams.subjectCode, not the
                            // subjectCode argument.
                            handleRequestFailure(repositoryParams.subjectCode, errorCode, descp, isFromDailySum);

                        }

                        @Override
                        public void onErrorWithData(int errorCode, String descp, Object errorData) {
                            // Errors that carry data go to CallbackUtils with this callback and do
                            // not reach onFailed handling here.
                            CallbackUtils.notifyCallback(this, errorCode, descp, errorData);
                        }
                    });
        }
    }

    private void handleRequestFailure(final String subjectCode, int errorCode, String descp, boolean isFromDailySum) {
        // 未开通对应产品
        if (errorCode == 201062 || errorCode == 201063 || errorCode == 201064 || errorCode == 201065) {
            ConfigParams.AcquiringNewUserInfo info = ConfigParams.getAcquiringNewUserInfo();
            // The acquiring page is chosen only when the show type is DRAG_NEW and the call is not
            // from the daily push; otherwise, including when info is null, the renewal check runs.
            if (info != null && (PlanLearnShowType.getTypeByValue(info.getShowType()) == PlanLearnShowType.DRAG_NEW
                    && !isFromDailySum)) {
                String url = ConfigParams.getAcquiringActionUrl(info.getNonPaidActivityUrl(), "selfLearn");
                PocketWebDetailActivity.launch(context, url, "");
            } else {
                // 跳转到续费弹窗
                new VipRenewCheckHelper(context).checkRenewStatus(subjectCode, "aiLearn");
            }
            return;
        }
        // The context is checked only before the toast, not on the branch above.
        if(context == null){
            return;
        }
        ToastUtils.showToast(context, descp, 2000);
    }


    /**
     * Launches with isFromDailySum fixed at false.
     */
    private void openResourcePage(boolean isReport, String subjectCode, RepositoryParams repositoryParams) {
        launchRepository(isReport, subjectCode, false, repositoryParams);
    }

    private static final String PARAM_SEPARATOR = "&";
    private static final String KEY_VALUE_SEPARATOR = "=";

    /**
     * 启动资源宝库页面
     *
     * @param isReport       是否为报告页
     * @param isFromDailySum 是否来自每日一推
     */
    private void launchRepository(boolean isReport, String subjectCode, boolean isFromDailySum, RepositoryParams main) {
        // Any exception while building or dispatching is caught and printed, so a failure opens
        // nothing and the caller gets no signal.
        try {

            // isReport picks both the page name here and the module below: the report uses
            // ResourceStudyReport with ax_big_atlas, otherwise ResourceExercise with
            // ax_repository.
            String h5PageName = isReport ? "ResourceStudyReport" : "ResourceExercise";

            StringBuilder h5PageUrl = new StringBuilder(ApiUrls.appContainerH5Url).append(h5PageName);
            // This first parameter opens the query with "?", and every later one is joined with
            // PARAM_SEPARATOR, giving ...ResourceExercise?toolbarVisibility=0&examId=... and so
            // on.
            h5PageUrl.append("?toolbarVisibility=0");
            // Each value goes through Uri.encode so that reserved characters such as & or = inside
            // an id cannot split the query.
            h5PageUrl.append(PARAM_SEPARATOR).append("examId").append(KEY_VALUE_SEPARATOR).append(Uri.encode(main.examId));
            h5PageUrl.append(PARAM_SEPARATOR).append("examName").append(KEY_VALUE_SEPARATOR).append(Uri.encode(main.examName));
            h5PageUrl.append(PARAM_SEPARATOR).append("chapterId").append(KEY_VALUE_SEPARATOR).append(Uri.encode(main.sourceChapterId));
            h5PageUrl.append(PARAM_SEPARATOR).append("sectionId").append(KEY_VALUE_SEPARATOR).append(Uri.encode(main.sourceLessonId));
            h5PageUrl.append(PARAM_SEPARATOR).append("knowledgeId").append(KEY_VALUE_SEPARATOR)
                .append(Uri.encode(main.sourceKnowledgeId));
            h5PageUrl.append(PARAM_SEPARATOR).append("baseId").append(KEY_VALUE_SEPARATOR).append(Uri.encode(main.baseId));
            h5PageUrl.append(PARAM_SEPARATOR).append("subjectCode").append(KEY_VALUE_SEPARATOR).append(Uri.encode(main.subjectCode));
            // pressCode carries the method's subjectCode argument, while the subjectCode parameter
            // above carries main.subjectCode.
            h5PageUrl.append(PARAM_SEPARATOR).append("pressCode").append(KEY_VALUE_SEPARATOR).append(Uri.encode(subjectCode));
            h5PageUrl.append(PARAM_SEPARATOR).append("newSystemType").append(KEY_VALUE_SEPARATOR).append(Uri.encode(main.newSystemType));
            h5PageUrl.append(PARAM_SEPARATOR).append("stageCode").append(KEY_VALUE_SEPARATOR).append(Uri.encode(main.stageCode));
            h5PageUrl.append(PARAM_SEPARATOR).append("yxWebVersion").append(KEY_VALUE_SEPARATOR).append("1029");
            // fromDaily is "1" or "0", and from=list is appended only for the report page.
            h5PageUrl.append(PARAM_SEPARATOR).append("fromDaily").append(KEY_VALUE_SEPARATOR).append(isFromDailySum ? "1" : "0");
            if (isReport) {
                h5PageUrl.append(PARAM_SEPARATOR).append("from").append(KEY_VALUE_SEPARATOR).append("list");
            }
            String module = isReport ? "ax_big_atlas" : "ax_repository";
            // Without a context the URL is built but nothing is dispatched.
            if(context != null) {
                RepositoryParamInfo repositoryParamInfo = new RepositoryParamInfo();
                repositoryParamInfo.setModule(module);
                repositoryParamInfo.setExamId(main.examId);
                repositoryParamInfo.setExamName(main.examName);
                repositoryParamInfo.setBaseId(main.baseId);
                repositoryParamInfo.setSourceChapterId(main.sourceChapterId);
                repositoryParamInfo.setSourceLessonId(main.sourceLessonId);
                repositoryParamInfo.setSourceKnowledgeId(main.sourceKnowledgeId);
                repositoryParamInfo.setUrl(h5PageUrl.toString());
                repositoryParamInfo.setNewSystemType(main.newSystemType);

                // The param info is sent as JSON under the KDKT product tag value, with empty
                // strings in the other two fields.
                ModuleCooperationParams params = new ModuleCooperationParams(ProductTag.KDKT.getValue(), "",
                    GsonUtils.toJson(repositoryParamInfo), "");
                PlugManager.getInstance().dispatchParams(context, params);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
