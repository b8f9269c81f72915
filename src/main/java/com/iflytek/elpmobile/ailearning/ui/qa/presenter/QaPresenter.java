/*
 * Drives the Q&A screen through four asynchronous requests: remaining question quotas, an entry
 * check before asking, submitting a question, and the page configuration. Each request's callback
 * reports back to the view only while isViewAttached holds. askQuestion and submitQuestion show a
 * loading indicator before sending and dismiss it in their callbacks; loadLeftTimes and openQaPage
 * show none. Besides updating the view, openQaPage also writes the search switch into preferences.
 * onMessage turns message 10025 into a retry request on the view.
 */
package com.iflytek.elpmobile.ailearning.ui.qa.presenter;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;

import com.blankj.utilcode.util.GsonUtils;
import com.iflytek.app.zxcorelib.network.CallbackUtils;
import com.iflytek.elpmobile.ailearning.AppEngine;
import com.iflytek.elpmobile.ailearning.ui.qa.QaContract;
import com.iflytek.elpmobile.ailearning.ui.qa.QaEnterCheckInfo;
import com.iflytek.elpmobile.ailearning.ui.qa.QuestionPageResponse;
import com.iflytek.elpmobile.framework.codes.EmbeddingPointReporter;
import com.iflytek.elpmobile.framework.core.AppCore;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.qa.ConversionResonse;
import com.iflytek.elpmobile.framework.qa.QaLeftTime;
import com.iflytek.elpmobile.framework.qa.QaManager;
import com.iflytek.elpmobile.framework.qa.VipRenewTip;
import com.iflytek.elpmobile.framework.utils.PreferenceUtils;

import java.util.List;

import org.json.JSONObject;

public class QaPresenter extends QaContract.QaPresenter {

    private int retryCount;

    @Override
    public void loadLeftTimes() {
        // Quota success and failure are forwarded unchanged to the view.
        QaManager.getInstance().queryLeftTimes("", new QaManager.LeftTimesCallback() {

            @Override
            public void onGetLeftTimesFail(int errorCode, String errorDescription) {
                if (isViewAttached()) {
                    getView().onGetLeftTimesFail(errorCode, errorDescription);
                }
            }

            @Override
            public void onLeftTimes(List<QaLeftTime> qaLeftTimes, VipRenewTip renewTip) {
                if (isViewAttached()) {
                    getView().onLeftTimesLoaded(qaLeftTimes, renewTip);
                }
            }

        });
    }


    @Override
    public void onMessage(Message msg) {
        // The base class sees every message first; this override only adds handling for one code.
        super.onMessage(msg);
        switch (msg.what) {
            // Message 10025 asks the view to retry; other message codes get only the base
            // handling.
            case 10025:
                if (isViewAttached()) {
                    getView().onRetry();
                }
                break;
        }
    }


    @Override
    public void askQuestion(int enterFrom, String subjectId, String serviceCode, String troubleshoot) {

        if (isViewAttached()) {
            getView().onShowLoading("加载中...");
        }

        // The loading indicator is already up, so every path in this callback has to dismiss it.
        AppCore.getInstance().getNetworkManager().fetchRenewalInfo(enterFrom, subjectId, serviceCode, troubleshoot, new NetworkCallbacks.TypedCallback() {

            @Override
            public void onSuccess(Object data) {
                if (isViewAttached()) {
                    getView().onDismissLoading();
                    // An empty or null body dismisses the loading indicator and reports nothing
                    // further to the view.
                    if (data != null && !TextUtils.isEmpty(data.toString())) {
                        try {
                            // The check above uses data.toString(), but parsing casts data to
                            // String, so a non-String body lands in the catch as a parse failure.
                            QaEnterCheckInfo qaEnterCheckInfo = GsonUtils.fromJson((String) data, QaEnterCheckInfo.class);
                            // Entry is accepted only when the parsed info has VIP info; without it
                            // the view gets onQuotaFail with -1.
                            if (qaEnterCheckInfo != null && qaEnterCheckInfo.getVipInfo() != null) {
                                getView().onEnterChecked(subjectId, serviceCode, qaEnterCheckInfo);
                            } else {
                                getView().onQuotaFail(-1, "获取数据失败");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            getView().onQuotaFail(-1, "数据解析失败");
                        }
                    }
                }
            }

            @Override
            public void onFailed(int errorCode, String errorDescription) {
                if (isViewAttached()) {
                    getView().onDismissLoading();
                    getView().onQuotaFail(errorCode, errorDescription);
                }
            }

            @Override
            public void onErrorWithData(int errorCode, String errorDescription, Object data) {
                CallbackUtils.notifyCallback(this, errorCode, errorDescription, data);
            }
        });

    }

    @Override
    public void submitQuestion(int voice, String imagePaths, String videoPaths, String platform, JSONObject sectionIds, String subCatalog) {

        if (isViewAttached()) {
            getView().onShowLoading("加载中...");
        }

        // Built as a local so it can be passed as the last argument of submitCardOrder below.
        NetworkCallbacks.TypedCallback typedCallback = new NetworkCallbacks.TypedCallback() {

            @Override
            public void onSuccess(Object arg0) {
                if (isViewAttached()) {
                    if (arg0 != null) {
                        try {
                            // A non-String result throws here; the catch reports a parse failure
                            // and then falls through to the dismiss at the end.
                            String data = (String) arg0;
                            if (!TextUtils.isEmpty(data)) {
                                ConversionResonse conversionResonse = GsonUtils.fromJson(data, ConversionResonse.class);
                                // On a successful parse the loading indicator is dismissed before
                                // the result is delivered; the return then skips the trailing
                                // dismiss so it runs only once.
                                getView().onDismissLoading();
                                getView().onConversionResult(conversionResonse);
                                // The topic event is reported only when a platform was given.
                                if (!TextUtils.isEmpty(platform)) {
                                    EmbeddingPointReporter.reportAiQuestionTopic(null, platform, "2");
                                }
                                return;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            getView().onSubmitFail(-1, "数据解析失败");
                        }
                    }
                    // Reached when the result is null, empty or failed to parse, so the indicator
                    // is always dismissed.
                    getView().onDismissLoading();
                }
            }

            @Override
            public void onFailed(int errorCode, String errorDescription) {
                if (isViewAttached()) {
                    getView().onDismissLoading();
                    // Error 131013 combined with a non-empty subCatalog is routed to onChatStarted
                    // instead of being shown as a failure; with an empty subCatalog the same code
                    // is reported as a normal failure.
                    if (errorCode == 131013 && !TextUtils.isEmpty(subCatalog)) {
                        getView().onChatStarted(platform, subCatalog);
                    } else {
                        getView().onSubmitFail(errorCode, errorDescription);
                    }
                }
            }

            @Override
            public void onErrorWithData(int errorCode, String errorDescription, Object data) {
                CallbackUtils.notifyCallback(this, errorCode, errorDescription, data);
            }
        };
        // The media paths, platform, section ids and subCatalog go out as one order request, and
        // all results come back through typedCallback.
        AppCore.getInstance().getNetworkManager().submitCardOrder(voice, imagePaths, videoPaths, platform, sectionIds, null, subCatalog, typedCallback);
    }

    /**
     * 获取AI答疑页面信息
     */
    @Override
    public void openQaPage(Context context) {
        // This request goes through AppEngine's network manager, while the other requests here use
        // AppCore's.
        AppEngine.getInstance().getNetworkManager().fetchDefaultList(context, new NetworkCallbacks.TypedCallback() {
            @Override
            public void onSuccess(Object data) {
                if (isViewAttached()) {
                    if (data != null && !TextUtils.isEmpty(data.toString())) {
                        try {
                            QuestionPageResponse qaQuestionPageResponse = GsonUtils.fromJson(data.toString(), QuestionPageResponse.class);
                            // Stores true only when a response was parsed and its getAllSearchSw()
                            // equals 1; a null response or any other value, such as 0, stores
                            // false.
                            PreferenceUtils.putBoolean2("key_topic_ai_question_big_switch",
                                    null != qaQuestionPageResponse && 1 == qaQuestionPageResponse.getAllSearchSw() ? true : false);
                            // The parsed response is passed on even when the parser returned null.
                            getView().onQuestionPage(qaQuestionPageResponse);
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Parse failures reach the view as onAskFail with code -1.
                            getView().onAskFail(-1, "数据解析失败");
                        }
                    }
                }
            }

            @Override
            public void onFailed(int errorCode, String errorDescription) {
                if (isViewAttached()) {
                    getView().onAskFail(errorCode, errorDescription);
                }
            }

            @Override
            public void onErrorWithData(int errorCode, String errorDescription, Object data) {
                CallbackUtils.notifyCallback(this, errorCode, errorDescription, data);
            }
        });
    }
}
