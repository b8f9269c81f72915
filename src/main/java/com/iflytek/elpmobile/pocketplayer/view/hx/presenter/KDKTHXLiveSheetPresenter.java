/*
 * Sends answer-sheet requests to the live wisdom service and reports the outcome to an
 * IKDKTHxLiveSheetView. Live and playback submission each POST the answers. On success they sum
 * the per-question scores and call submitSuccess; a failed request or an unparseable reply goes to
 * onError. Fetching a sheet's details uses GET and hands the parsed sheet to setupAnswerSheet.
 * Every callback reads mKDKTSheetView when the reply arrives, so whichever view the latest
 * overload set, or null after detachView, is the one notified.
 */
package com.iflytek.elpmobile.pocketplayer.view.hx.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.blankj.utilcode.util.GsonUtils;
import com.iflytek.elpmobile.network.http.RequestParams;
import com.iflytek.elpmobile.network.http.ResponseHandler;
import com.iflytek.elpmobile.pocketplayer.constant.NetworkConstants;
import com.iflytek.elpmobile.pocketplayer.constant.SdkConstants;
import com.iflytek.elpmobile.pocketplayer.entity.LogModule;
import com.iflytek.elpmobile.pocketplayer.main.KDKTManager;
import com.iflytek.elpmobile.pocketplayer.manager.KdktSdkPluginManager;
import com.iflytek.elpmobile.pocketplayer.model.AIRecord;
import com.iflytek.elpmobile.pocketplayer.model.AnswerType;
import com.iflytek.elpmobile.pocketplayer.util.IntenetUtil;
import com.iflytek.elpmobile.pocketplayer.util.KDKTCommonToast;
import com.iflytek.elpmobile.pocketplayer.util.ViewModelUtils;
import com.iflytek.elpmobile.pocketplayer.view.hx.model.HxAnswerSheet;
import com.iflytek.elpmobile.pocketplayer.view.hx.model.HxAnswerSheetResult;
import com.iflytek.elpmobile.pocketplayer.view.hx.model.viewmodel.HXPlaybackViewModel;

public class KDKTHXLiveSheetPresenter {

    private Context mContext;
    /**
     * Receiver of every result. It may be null, after the second constructor or after detachView,
     * and each callback checks it before use.
     */
    private IKDKTHxLiveSheetView mKDKTSheetView;

    public KDKTHXLiveSheetPresenter(Context context, IKDKTHxLiveSheetView sheetView) {
        // Keeps the application context rather than the passed-in one. It is used only for the
        // network-state text in error logs.
        mContext = context.getApplicationContext();
        mKDKTSheetView = sheetView;
    }

    public KDKTHXLiveSheetPresenter(Context context) {
        mContext = context.getApplicationContext();
    }

    /**
     * Swaps in the given view, then submits with isAutoCommit false.
     */
    public void commitAnswerSheet(final String exerciseCardLogId, String answers, IKDKTHxLiveSheetView sheetView, final long costTime) {
        this.mKDKTSheetView = sheetView;
        commitAnswerSheet(exerciseCardLogId, answers, costTime, false);
    }

    /**
     * Swaps in the given view before fetching, so the detail result reaches it.
     */
    public void getAnswerSheetDetail(String exerciseCardLogId, int closeTime, IKDKTHxLiveSheetView sheetView) {
        this.mKDKTSheetView = sheetView;
        getAnswerSheetDetail(exerciseCardLogId);
    }

    /**
     * 提交答题卡
     *
     * @param exerciseCardLogId 答题卡id
     * @param answers           答案数组
     * @param costTime          答题花费时间
     */
    public void commitAnswerSheet(final String exerciseCardLogId, String answers, final long costTime, final boolean isAutoCommit) {
        // Logs the card id and raw answers before sending, so a submission leaves a record even if
        // the request fails.
        KdktSdkPluginManager.getInstance().
                writeErrorLog(LogModule.ANSWERSHEET.type,
                        "答题卡提交:" + exerciseCardLogId + "|" + answers);
        RequestParams requestParams = new RequestParams();
        requestParams.put("roomId", KDKTManager.getInstance().roomId);
        // The card id is sent under the key exerciseCardId, as in the detail and playback
        // requests.
        requestParams.put("exerciseCardId", exerciseCardLogId);
        requestParams.put("answer", answers);
        requestParams.put("answerTime", costTime);
        requestParams.setUseJsonStreamer(true);
        String url = String.format("%s%s", NetworkConstants.getHxLiveWisdomUrl(), "/exerciseCard/submit");
        KdktSdkPluginManager.getInstance().getNetworkManager()
                .post(url, requestParams, AnswerType.SHEET.type, new ResponseHandler.CommonHandler() {
                    @Override
                    public void onFailed(int errno, String errmsg) {
                        if (mKDKTSheetView != null) {
                            mKDKTSheetView.onError(errmsg, isAutoCommit);
                        }
                        KdktSdkPluginManager.getInstance().
                                writeErrorLog(LogModule.DEFAULT.type,
                                        "提交答题卡接口失败",
                                        IntenetUtil.getNetworkState(mContext) +
                                                NetworkConstants.getHxLiveWisdomUrl() +
                                                "/exerciseCard/submit",
                                        errno, errmsg,
                                        KDKTManager.getInstance().roomId,
                                        KDKTManager.getInstance().userId);
                    }

                    @Override
                    public void onSuccess(String data) {
                        // The raw reply is logged before parsing, so even a reply that fails to
                        // parse is recorded.
                        KdktSdkPluginManager.getInstance().
                                writeErrorLog(LogModule.ANSWERSHEET.type,
                                        "答题卡提交结果:" + data);
                        try {
                            // A malformed body or a null scores list lands in the catch, and the
                            // view then gets an error.
                            HxAnswerSheetResult sheetResult =
                                    GsonUtils.fromJson(data, HxAnswerSheetResult.class);
                            // 获取总分
                            int totalScore = 0;
                            // Null entries are skipped. For example, scores 3, null and 5 give a
                            // total of 8.
                            for (HxAnswerSheetResult.Score score : sheetResult.getScores()) {
                                if (score != null) {
                                    totalScore += score.getScore();
                                }
                            }
                            if (null != mKDKTSheetView) {
                                // rightFlag maps to 1 only when it equals "right"; any other
                                // value, including null, gives 0. The aiAnalysis slot is always
                                // passed null here.
                                mKDKTSheetView.submitSuccess(TextUtils.equals(sheetResult.getRightFlag(), "right") ? 1 : 0,
                                        sheetResult.getRightAnswer(),
                                        null,
                                        sheetResult.getContinuousRightNum(),
                                        totalScore,
                                        isAutoCommit,
                                        sheetResult.boxFlag);
                            }
                        } catch (Exception e) {
                            // A parse failure calls onError with a null message, whereas a request
                            // failure passes the server's text.
                            e.printStackTrace();
                            if (mKDKTSheetView != null) {
                                mKDKTSheetView.onError(null, isAutoCommit);
                            }
                        }
                    }
                });
    }

    /**
     * 解除视图引用
     */
    public void detachView() {
        // Callbacks still in flight then find null and skip the view. The requests themselves are
        // not cancelled.
        mKDKTSheetView = null;
    }

    /**
     * 获取答题卡详情
     *
     * @param exerciseCardLogId 答题卡id
     */
    public void getAnswerSheetDetail(String exerciseCardLogId) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("roomId", KDKTManager.getInstance().roomId);
        requestParams.put("exerciseCardId", exerciseCardLogId);
        requestParams.setUseJsonStreamer(true);
        String url = String.format("%s%s", NetworkConstants.getHxLiveWisdomUrl(),
                "/exerciseCard/info");
        // Details are fetched with GET, without the AnswerType argument that both submit calls
        // pass.
        KdktSdkPluginManager.getInstance().getNetworkManager()
                .get(url, requestParams, new ResponseHandler.CommonHandler() {
                    @Override
                    public void onFailed(int errno, String errmsg) {
                        if (mKDKTSheetView != null) {
                            mKDKTSheetView.getAnswerSheetFail();
                        }
                        // The toast joins code and message with no separator. For example, 404 and
                        // "not found" show as "404not found".
                        KDKTCommonToast.showShort(errno + errmsg);
                        KdktSdkPluginManager.getInstance().
                                writeErrorLog(LogModule.DEFAULT.type,
                                        "获取答题卡详情接口失败",
                                        IntenetUtil.getNetworkState(mContext) +
                                                NetworkConstants.getHxLiveWisdomUrl() +
                                                "/exerciseCard/info",
                                        errno, errmsg,
                                        KDKTManager.getInstance().roomId,
                                        KDKTManager.getInstance().userId);
                    }

                    @Override
                    public void onSuccess(String data) {
                        try {
                            // A reply that fails to parse is dropped silently, so the view gets
                            // neither setupAnswerSheet nor getAnswerSheetFail.
                            HxAnswerSheet sheet = GsonUtils.fromJson(data, HxAnswerSheet.class);
                            if (null != mKDKTSheetView) {
                                mKDKTSheetView.setupAnswerSheet(sheet);
                            }
                        } catch (Exception e) {
                            // 解析失败时忽略
                        }
                    }
                });
    }

    /**
     * 提交回放答题卡
     *
     * @param exerciseCardLogId 答题卡id
     * @param answers           答案数组
     * @param costTime          答题花费时间
     * @param isAutoCommit      是否自动提交
     */
    public void commitPlaybackAnswerSheet(final String exerciseCardLogId, String answers, final long costTime, final boolean isAutoCommit) {
        KdktSdkPluginManager.getInstance().
                writeErrorLog(LogModule.ANSWERSHEET.type,
                        "回放答题卡提交:" + exerciseCardLogId + "|" + answers);
        // Playback ids come from the playback view model's AI record rather than KDKTManager. The
        // request adds lessonId and courseId to the live parameters.
        HXPlaybackViewModel vm = ViewModelUtils.getViewModelNonNull(HXPlaybackViewModel.class, new HXPlaybackViewModel());
        AIRecord aiRecord = vm.getAiRecord();
        RequestParams requestParams = new RequestParams();
        // Tags the request with IGNORE_REQUEST_PARAMS_INTERCEPTOR, which the live requests in this
        // class do not set.
        requestParams.setParamsTag(SdkConstants.IGNORE_REQUEST_PARAMS_INTERCEPTOR);
        requestParams.put("roomId", aiRecord.roomId);
        requestParams.put("lessonId", aiRecord.lessonId);
        requestParams.put("courseId", aiRecord.extendInfo.studyRouteId);
        requestParams.put("exerciseCardId", exerciseCardLogId);
        requestParams.put("answer", answers);
        requestParams.put("answerTime", costTime);
        requestParams.setUseJsonStreamer(true);
        String url = String.format("%s%s", NetworkConstants.getHxLiveWisdomUrl(),
                "/exerciseCard/playbackSubmit");
        // Posts to the playbackSubmit endpoint with the same AnswerType tag as the live submit.
        KdktSdkPluginManager.getInstance().getNetworkManager()
                .post(url, requestParams, AnswerType.SHEET.type, new ResponseHandler.CommonHandler() {
                    @Override
                    public void onFailed(int errno, String errmsg) {
                        if (mKDKTSheetView != null) {
                            // As in the live submit, the server's message goes to the view
                            // together with isAutoCommit.
                            mKDKTSheetView.onError(errmsg, isAutoCommit);
                        }
                        KdktSdkPluginManager.getInstance().
                                writeErrorLog(LogModule.DEFAULT.type,
                                        "提交答题卡接口失败",
                                        IntenetUtil.getNetworkState(mContext) +
                                                NetworkConstants.getHxLiveWisdomUrl() +
                                                "/exerciseCard/submit",
                                        errno, errmsg,
                                        KDKTManager.getInstance().roomId,
                                        KDKTManager.getInstance().userId);
                    }

                    @Override
                    public void onSuccess(String data) {
                        try {
                            HxAnswerSheetResult sheetResult =
                                    GsonUtils.fromJson(data, HxAnswerSheetResult.class);
                            // 获取总分
                            int totalScore = 0;
                            // The reply is handled as in the live submit: scores are summed with
                            // nulls skipped, and rightFlag "right" maps to 1.
                            for (HxAnswerSheetResult.Score score : sheetResult.getScores()) {
                                if (score != null) {
                                    totalScore += score.getScore();
                                }
                            }
                            if (null != mKDKTSheetView) {
                                mKDKTSheetView.submitSuccess(TextUtils.equals(sheetResult.getRightFlag(), "right") ? 1 : 0,
                                        sheetResult.getRightAnswer(),
                                        null,
                                        sheetResult.getContinuousRightNum(),
                                        totalScore,
                                        isAutoCommit,
                                        sheetResult.boxFlag);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // A parse failure reports onError with a null message.
                            if (mKDKTSheetView != null) {
                                mKDKTSheetView.onError(null, isAutoCommit);
                            }
                        }
                    }
                });
    }
}
