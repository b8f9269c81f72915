/*
 * Turns a resource into an AI record. start shows a non-cancelable loading dialog, then polls the
 * recommend endpoint on a main-looper Handler. It retries one second after each reply that is not
 * final, until a final status arrives or a 5-second timeout fires. A successful recommendation
 * leads to an AI record request, whose grade may be adjusted, and that result goes to the same
 * callback. The handler, callback, params and last recommendInfo are shared by the poll, the
 * timeout and release. After release, late replies reach no callback and schedule no retry.
 * planLearn and requestSubjectRecord request records directly, without polling.
 */
package com.iflytek.elpmobile.ailearning.ui.homeview.studyroute.model;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.google.gson.Gson;
import com.iflytek.app.zxcorelib.network.CallbackUtils;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.model.GradeType;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.ui.widget.LoadingDialog;
import com.iflytek.elpmobile.framework.utils.SubjectUtils;
import com.iflytek.elpmobile.pocket.engine.AppEngine;
import com.iflytek.elpmobile.pocket.ui.model.PlanResourceType;
import com.iflytek.elpmobile.pocketplayer.entity.LogModule;
import com.iflytek.elpmobile.pocketplayer.main.mode.EnterAIRecordParams;
import com.iflytek.elpmobile.pocketplayer.manager.KdktSdkPluginManager;

public class StudyRouteLoader {

    /**
     * Time from start until timeoutRunnable reports; it is cleared by cancelRetry, release or a
     * new start.
     */
    private static final int TIMEOUT_MS = 5000;
    /**
     * Gap after a non-final reply, e.g. with 200 ms replies, requests go out at 0, 1.2, 2.4, 3.6
     * and 4.8 s before the 5 s timeout.
     */
    private static final int RETRY_DELAY_MS = 1000;

    /**
     * Last parsed reply. A parse failure leaves the previous value in place, and the timeout and
     * failure paths report it even when it is null.
     */
    private RecommendStudyInfo recommendInfo;
    /**
     * Main looper, so the poll, retries and timeout all run on the UI thread; release nulls it and
     * start rebuilds it.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private RecommendCallback callback;
    private LoadingDialog loadingDialog;
    private EnterAIRecordParams params;

    /**
     * The same instance is reused, so removeCallbacks can drop a pending retry before another is
     * posted.
     */
    private final Runnable requestRunnable = new Runnable() {
        @Override
        public void run() {
            requestRecommend();
        }
    };

    /**
     * Reports with an empty message whatever recommendInfo holds, which may be null or still in
     * the handling state, then releases.
     */
    private final Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            dismissLoading();
            if (callback != null) {
                callback.onRecommend(recommendInfo, "");
            }
            release();
        }
    };

    private void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Extending ResultCallback lets start's callback be passed on to requestAIRecord. After a
     * successful recommendation it gets onSuccess3, onVipRequired or onError; onRecommend covers
     * timeout, network failure and a failed task.
     */
    public interface RecommendCallback extends ResultCallback {
        void onRecommend(RecommendStudyInfo recommendInfo, String msg);
    }

    /**
     * Reads params set by start, so it must run only after start.
     */
    private void requestRecommend() {
        AppEngine.getInstance().getNetworkManager().requestRecommendStudyInfo(params.getResourceId(), params.getPackageId(), params.getStudyRouteId(), new NetworkCallbacks.TypedCallback() {
            @Override
            public void onFailed(int errorId, String message) {
                // A network failure is final: it reports and releases without retrying.
                KdktSdkPluginManager.getInstance().writeInfoLog(LogModule.AIRECORD.type, String.format("request recommend fail : %s %s", errorId, message));
                dismissLoading();
                if (callback != null) {
                    callback.onRecommend(recommendInfo, message);
                }
                release();
            }

            @Override
            public void onSuccess(Object data) {
                try {
                    recommendInfo = new Gson().fromJson(data.toString(), RecommendStudyInfo.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Only taskStatus 1 or -1 ends the poll; 0, any other value, or no parsed object
                // leads to another try.
                if (recommendInfo != null && (recommendInfo.isSuccess() || recommendInfo.isFail())) {
                    KdktSdkPluginManager.getInstance().writeInfoLog(LogModule.AIRECORD.type, String.format("request recommend success : status = %s chapterId = %s resourceId = %s sourceId = %s stageCode = %s",
                            recommendInfo.getTaskStatus(), recommendInfo.getChapterId(),
                            recommendInfo.getSpecificResourceId(), recommendInfo.getPlatResourceId(), recommendInfo.getStageCode()));
                    // Clears the whole handler queue, including timeoutRunnable, so the timeout
                    // cannot report after this final result.
                    cancelRetry();
                    dismissLoading();
                    if (recommendInfo.isSuccess()) {
                        // Passes UNCHECK_VIP as the plan type, where planLearn passes PLAN_LEARN.
                        requestAIRecord(recommendInfo.getChapterId(), recommendInfo.getSpecificResourceId(),
                                recommendInfo.getSubjectCode(), recommendInfo.getGradeCode(),
                                recommendInfo.getPlatResourceId(), recommendInfo.getStageCode(),
                                PlanResourceType.UNCHECK_VIP, callback);
                    } else {
                        if (callback != null) {
                            callback.onRecommend(recommendInfo, "数据处理失败");
                        }
                    }
                } else {
                    KdktSdkPluginManager.getInstance().writeInfoLog(LogModule.AIRECORD.type, String.format("request recommend fail : status = %s", recommendInfo == null ? "null" : recommendInfo.getTaskStatus()));
                    scheduleRetry();
                }
            }

            @Override
            public void onErrorWithData(int errorId, String message, Object data) {
                // Hands error-with-data replies to CallbackUtils with this callback as target.
                CallbackUtils.notifyCallback(this, errorId, message, data);
            }
        });
    }

    /**
     * Removing before posting keeps at most one retry pending; it returns without posting once
     * release has nulled the handler.
     */
    private void scheduleRetry() {
        if (handler == null) {
            return;
        }
        handler.removeCallbacks(requestRunnable);
        handler.postDelayed(requestRunnable, RETRY_DELAY_MS);
    }

    /**
     * Removes every pending runnable, not only retries, so it also cancels the timeout.
     */
    private void cancelRetry() {
        if (handler == null) {
            return;
        }
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * The dialog stays up until dismissLoading runs on a final reply, failure or timeout.
     */
    private void showLoading(Context context) {
        loadingDialog = new LoadingDialog(context);
        loadingDialog.showNonCancelable("加载中...");
    }

    /**
     * onSuccess3 gets the record JSON and a flag that is true when the parsed record has a
     * non-empty resourceId.
     */
    public interface ResultCallback {

        void onSuccess3(String resourceJSON, boolean isVip);

        void onVipRequired(String subjectCode);

        void onError(String msg);

    }

    public void planLearn(String chapterId, String resId, String subjectCode, String gradeCode, String sourceResId, String stageCode, ResultCallback callback) {
        requestAIRecord(chapterId, resId, subjectCode, gradeCode, sourceResId, stageCode,
                PlanResourceType.PLAN_LEARN, callback);
    }

    public void requestAIRecord(String chapterId, String resId, String subjectCode, String gradeCode, String platResourceId,
                                String stageCode, PlanResourceType planResourceType, ResultCallback callback) {
        String realGradeCode = gradeCode;
        // Physics at seventh grade is sent as eighth grade, and chemistry at eighth grade as ninth
        // grade; any other subject and grade pair is sent unchanged.
        if (SubjectUtils.isPhysical(subjectCode) && SubjectUtils.isGradeCode(gradeCode, GradeType.SEVENTH_GRADE)) {
            realGradeCode = GradeType.EIGHTH_GRADE.getGradeCode();
        } else if (SubjectUtils.isChemical(subjectCode) && SubjectUtils.isGradeCode(gradeCode, GradeType.EIGHTH_GRADE)) {
            realGradeCode = GradeType.NINTH_GRADE.getGradeCode();
        }
        AppEngine.getInstance().getNetworkManager().requestAIRecordInfo(chapterId, resId, subjectCode, realGradeCode, platResourceId, stageCode, planResourceType, new NetworkCallbacks.TypedCallback() {
            @Override
            public void onSuccess(Object data) {
                if (data != null) {
                    try {
                        // The callback receives the raw response text; the parsed object only
                        // decides the second argument.
                        AIRecordInfo aiRecordInfo = GsonUtils.fromJson(data.toString(), AIRecordInfo.class);
                        aiRecordInfo.resourceKeyId = resId;
                        String json = data.toString();
                        if (callback != null) {
                            callback.onSuccess3(json, !TextUtils.isEmpty(aiRecordInfo.resourceId));
                            return;
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Reached when data is null or parsing threw.
                if (callback != null) {
                    callback.onError("数据异常");
                }
            }

            @Override
            public void onFailed(int errorId, String message) {

                if (callback != null) {
                    // 201062 ~ 201065：需要会员权限
                    if (errorId == 201062
                            || errorId == 201063
                            || errorId == 201064
                            || errorId == 201065) {
                        callback.onVipRequired(subjectCode);
                    } else {
                        callback.onError(message);
                    }
                }
            }

            @Override
            public void onErrorWithData(int errorId, String message, Object data) {
                CallbackUtils.notifyCallback(this, errorId, message, data);
            }
        }, "studyRoute");
    }

    public void requestSubjectRecord(String resId, String extendUserId, String assistantId,
                                     String subjectCode, ResultCallback callback) {

        // Sends the current user's id from UserManager as well as the extendUserId argument.
        AppEngine.getInstance().getNetworkManager().requestSchoolAIRecordInfo(resId, extendUserId, UserManager.getInstance().getZXUserId(), assistantId,
                new NetworkCallbacks.TypedCallback() {

                    @Override
                    public void onSuccess(Object data) {
                        if (data != null) {
                            try {
                                AIRecordInfo aiRecordInfo = GsonUtils.fromJson(data.toString(), AIRecordInfo.class);
                                aiRecordInfo.resourceKeyId = assistantId;
                                aiRecordInfo.packageType = "5";
                                aiRecordInfo.setSubjectCode(subjectCode);
                                // Re-serializing carries resourceKeyId, packageType and
                                // subjectCode into the JSON given to the callback.
                                String json = GsonUtils.toJson(aiRecordInfo);
                                if (callback != null) {
                                    callback.onSuccess3(json, !TextUtils.isEmpty(aiRecordInfo.resourceId));
                                    return;
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        if (callback != null) {
                            callback.onError("数据异常");
                        }
                    }

                    @Override
                    public void onFailed(int errorId, String message) {
                        callback.onError(message);
                    }

                    @Override
                    public void onErrorWithData(int errorId, String message, Object data) {
                        CallbackUtils.notifyCallback(this, errorId, message, data);
                    }
                });
    }

    public void start(Context context, EnterAIRecordParams params, RecommendCallback callback) {
        // Returns without any callback when the context is not a live activity or params is null.
        if (!ActivityUtils.isActivityAlive(context) || params == null) {
            return;
        }

        this.params = params;
        this.callback = callback;

        showLoading(context);

        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        // Drops runnables left by an earlier start before posting the new request and timeout.
        handler.removeCallbacksAndMessages(null);
        handler.post(requestRunnable);
        handler.postDelayed(timeoutRunnable, TIMEOUT_MS);
    }

    /**
     * Stops pending runnables and drops the callback but leaves the dialog as it is; the timeout
     * and failure paths dismiss it before calling release.
     */
    public void release() {
        cancelRetry();
        handler = null;
        callback = null;
    }

}
