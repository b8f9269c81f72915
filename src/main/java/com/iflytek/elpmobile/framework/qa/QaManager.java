/*
 * Singleton that runs the app's Q&A request flows and reports their outcomes through callback
 * interfaces. The checkQa path validates content on the server, then either reports an existing
 * conversation or requests a new AI conversation. The sendQuestion path fetches a check response,
 * may first query a remote blacklist status, and then picks by type among reporting an existing
 * conversation, skipping, or submitting through sendConversion. All flows share one loading dialog
 * field, so a show and its matching dismiss may sit in different methods. Separate helpers query
 * queue info, remaining question counts and Q&A state, and push renew tips to registered
 * listeners.
 */
package com.iflytek.elpmobile.framework.qa;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.Utils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.app.zxcorelib.network.CallbackUtils;
import com.iflytek.app.zxuilib.widget.CommonDialog;
import com.iflytek.app.zxuilib.widget.dialog.CommandCallback;
import com.iflytek.elpmobile.framework.core.AppCore;
import com.iflytek.elpmobile.framework.network.NetworkApi;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.ui.widget.LoadingDialog;
import com.iflytek.elpmobile.framework.utils.ToastUtils2;
import com.iflytek.elpmobile.simple.network.ISimpleHttpReq;
import com.iflytek.elpmobile.simple.network.SimpleHttpEngine;
import com.iflytek.elpmobile.simple.network.callback.ISimpleHttpCallback;
import com.iflytek.elpmobile.simple.network.kt.callback.SimpleHttpCallback;
import com.iflytek.elpmobile.simple.network.model.SimpleHttpConfig;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class QaManager {

    public interface DoneCallback {
        void onDone();
    }

    /**
     * On success, a flow reports through at most one of these methods; onExistConversation gets a
     * null type when it comes from checkQa.
     */
    public interface QaResultCallback {
        void onSkip();
        void onExistConversation(CCType type, QaCheckResponse qaCheckResponse);
        void onConversionReady(CCType type, ConversionResonse conversionResonse);
    }

    /**
     * Receives the parsed remaining-count list and optional renew tip, or an error code and text.
     */
    public interface LeftTimesCallback {
        void onLeftTimes(List<QaLeftTime> leftTimes, VipRenewTip vipRenewTip);

        void onGetLeftTimesFail(int errorCode, String desc);
    }

    /**
     * Shared by every flow, and showLoading replaces it each time, so dismissLoading only closes
     * the most recently shown dialog.
     */
    LoadingDialog loadingDialog;

    /**
     * Holds listeners without duplicates because addListener checks contains first;
     * notifyListeners walks a copy.
     */
    private LinkedList<QaListener> listeners = new LinkedList<>();

    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly built object.
     */
    private static volatile QaManager instance = null;

    /**
     * Last non-null type passed to queryQueue, used there to drop a repeated query of the same
     * type.
     */
    QAQueueType queueType;

    private static final SimpleHttpEngine httpEngine;

    static {
        // One engine with 3000 ms connect and read timeouts, shared by both user status checks.
        SimpleHttpConfig httpConfig = new SimpleHttpConfig();
        httpConfig.setConnectTimeout(3000);
        httpConfig.setReadTimeout(3000);
        httpEngine = new SimpleHttpEngine(httpConfig, true);
    }

    /**
     * The first null check skips locking once the instance exists; the second, inside the lock,
     * stops two threads that both saw null from each creating one.
     */
    public static QaManager getInstance() {
        if (null == instance) {
            synchronized (QaManager.class) {
                if (null == instance) {
                    instance = new QaManager();
                }
            }
        }

        return instance;
    }

    private void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isDialogShowing()) {
            loadingDialog.dismiss();
        }
    }

    private void showLoading() {
        // Built on the application context, so it does not depend on any one screen being alive.
        loadingDialog = new LoadingDialog(Utils.getApp());
        loadingDialog.show("加载中...");
    }

    /**
     * Shows loading, then checks the content on the server; on success dispatchCheckResult takes
     * over, and the dialog stays up until askAiQuestion's callback dismisses it.
     */
    public void checkQa(final Context context, final String userId, final String token, final String subject, final String conversionType, final String content, final String dialogType, final String graders, final String aboutId, final QaResultCallback callback) {
        showLoading();

        NetworkApi.checkQaSource(content, new SimpleHttpCallback<QaCheckResponse>() {

            @Override
            public void onSuccess(QaCheckResponse qaCheckResponse) {
                dispatchCheckResult(context, qaCheckResponse, userId, token, subject, conversionType, content, dialogType, graders, aboutId, callback);
            }

            @Override
            public void onError(@NonNull String errorCode, @Nullable String errorDesc) {
                dismissLoading();
                // Only this error code gets a modal single-button dialog with the server text;
                // every other code becomes a toast. Integer.parseInt throws if the code is not
                // numeric text.
                if (TextUtils.equals(errorCode, "131011")) {
                    CommonDialog.showSingleButtonDialog(context, "", errorDesc, "好的，知道了", new CommandCallback() {
                        @Override
                        public void commandHandler() {
                            super.commandHandler();
                        }
                    }, false);
                } else {
                    ToastUtils2.showErrorToast(context, Integer.parseInt(errorCode), errorDesc, 3000);
                }
            }
        });
    }

    /**
     * An existConversation value of 1 ends the flow with a null type; any other value goes on to
     * request a new conversation.
     */
    private void dispatchCheckResult(Context context, QaCheckResponse qaCheckResponse, String userId, String token, String subject, String conversionType, String content, String dialogType, String graders, String aboutId, QaResultCallback callback) {
        if (qaCheckResponse.getExistConversation() == 1) {
            dismissLoading();
            // If the screen is gone, the result is dropped without calling the callback.
            if (ActivityUtils.isActivityAlive(context)) {
                callback.onExistConversation(null, qaCheckResponse);
            }
        } else {
            askAiQuestion(context, userId, token, subject, conversionType, content, dialogType, graders, aboutId, callback);
        }
    }

    /**
     * Does not show loading itself but dismisses it on either outcome, relying on checkQa having
     * shown it; results go out as QA_AI_QUESTION only while the context is alive.
     */
    public void askAiQuestion(final Context context, String userId, String token, String subject, String conversionType, String content, String dialogType, String graders, String aboutId, final QaResultCallback callback) {
        NetworkApi.requestConversion(userId, token, subject, conversionType, content, dialogType, graders, aboutId, new SimpleHttpCallback<ConversionResonse>() {
            @Override
            public void onSuccess(ConversionResonse conversionResonse) {
                dismissLoading();
                if (ActivityUtils.isActivityAlive(context)) {
                    callback.onConversionReady(CCType.QA_AI_QUESTION, conversionResonse);
                }
            }

            @Override
            public void onError(@NonNull String errorCode, @Nullable String errorDesc) {
                dismissLoading();
                if (ActivityUtils.isActivityAlive(context)) {
                    ToastUtils2.showErrorToast(context, Integer.parseInt(errorCode), errorDesc, 3000);
                }
            }
        });

    }

    public void addListener(QaListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * Does not show loading, yet every path dismisses any dialog still open. The image flag sent
     * to the server is true only when imageUrl is non-empty.
     */
    public void sendQuestion(final Context context, final CCType type, final String subject, final String content, String imageUrl, JSONObject params, final QaResultCallback callback) {
        AppCore.getInstance().getNetworkManager().fetchSubjectPaper(context, type.getTypeValue(), content, !TextUtils.isEmpty(imageUrl), new NetworkCallbacks.TypedCallback() {
            @Override
            public void onSuccess(Object o) {
                try {
                    dismissLoading();
                    // A null o, bad JSON or a failure further down lands in the catch, so the
                    // callback is never reached in those cases.
                    QaCheckResponse qaStatusResponse = GsonUtils.fromJson(o.toString(), QaCheckResponse.class);
                    dispatchWithBlackCheck(context, qaStatusResponse, type, subject, content, imageUrl, params, callback);
                } catch (Exception e) {
                    e.printStackTrace();

                    dismissLoading();
                }
            }

            @Override
            public void onFailed(int errorCode, String desc) {
                dismissLoading();

                // Code 10001 gets a modal dialog with the server text; other codes get a
                // three-second error toast.
                if (errorCode == 10001) {
                    CommonDialog.showSingleButtonDialog(context, "", desc, "好的，知道了", new CommandCallback() {
                        @Override
                        public void commandHandler() {
                            super.commandHandler();
                        }
                    }, false);
                } else {
                    ToastUtils2.showErrorToast(context, errorCode, desc, 3000);
                }
            }

            @Override
            public void onErrorWithData(int i, String str, Object obj) {
                CallbackUtils.notifyCallback(this, i, str, obj);
            }
        });
    }

    /**
     * A null response ends the flow silently. A blackSw value of 1 in the nested settings block
     * adds a remote user status check before dispatchByType.
     */
    private void dispatchWithBlackCheck(Context context, QaCheckResponse qaCheckResponse, final CCType type, final String subject, final String content, String imageUrl, JSONObject params, final QaResultCallback callback) {
        if (qaCheckResponse == null) {
            return;
        }

        if (qaCheckResponse.getSobot() != null && qaCheckResponse.getSobot().getBlackSw() == 1) { // 执行检查
            checkUserStatus(context, qaCheckResponse.getSobot().getGetUserUrl(), qaCheckResponse.getSobot().getSobotToken(), qaCheckResponse.getPartnerId(), qaCheckResponse.getSobot().getInBlackTip(), qaCheckResponse, type, subject, content, imageUrl, params, callback);
        } else {
            dispatchByType(context, qaCheckResponse, type, subject, content, imageUrl, params, callback);
        }
    }

    /**
     * Order matters: an existing conversation wins for every type. After that, QA_HOMEWORK with an
     * empty imageUrl skips, while QA_PAPER, QA_ENGLISH or QA_HOMEWORK with an image is submitted.
     * Any other type calls nothing. Example: QA_HOMEWORK with imageUrl "" and existConversation 0
     * leads to onSkip.
     */
    private void dispatchByType(Context context, QaCheckResponse qaCheckResponse, final CCType type, final String subject, final String content, String imageUrl, JSONObject params, final QaResultCallback callback) {
        if (qaCheckResponse.getExistConversation() == 1) {
            callback.onExistConversation(type, qaCheckResponse);
        } else if (type == CCType.QA_HOMEWORK && TextUtils.isEmpty(imageUrl)) {
            callback.onSkip();
        } else if (type == CCType.QA_PAPER || type == CCType.QA_ENGLISH || (type == CCType.QA_HOMEWORK && !TextUtils.isEmpty(imageUrl))) { // 直接提交
            sendConversion(context, type, subject, content, imageUrl, params, callback);
        }
    }

    /**
     * Shows loading and asks the status URL whether this user is blacklisted. A blacklisted user
     * gets only the tip toast, and the callback is never called. Any other answer, a network error
     * or unparsable JSON still continues to dispatchByType.
     */
    public void checkUserStatus(Context context, String url, String sobotToken, String partnerId, final String inBlackTip, final QaCheckResponse qaCheckResponse, final CCType type, final String subject, final String content, final String imageUrl, final JSONObject params, final QaResultCallback callback) {
        showLoading();

        ISimpleHttpReq req = new ISimpleHttpReq();
        // The partner id is sent as the partnerid query parameter, with the separate token in a
        // header.
        req.setUrl(url + "?partnerid=" + partnerId);

        Map<String, String> headers = new HashMap<>();
        headers.put("token", sobotToken);
        headers.put("Content-Type", "application/json");
        req.setHeaders(headers);

        httpEngine.asyncGet(req, new ISimpleHttpCallback<String>() {
            @Override
            public void onSuccess(String result) {
                dismissLoading();

                String o = "onSuccess---" + "o:" + result;

                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String retCode = jsonObject.optString("ret_code");
                    // A missing item object yields an empty status, which counts as not
                    // blacklisted.
                    String userStatus = jsonObject.optJSONObject("item") != null ? jsonObject.optJSONObject("item").optString("user_status") : "";

                    // Both conditions must hold: ret_code "000000" and user_status "1". For
                    // example, ret_code "000000" with status "0" dispatches normally.
                    if (TextUtils.equals("000000", retCode) && TextUtils.equals("1", userStatus)) {
                        // 提示用户已被拉黑
                        ToastUtils2.showToast(context, inBlackTip, 2000);
                    } else {
                        dispatchByType(context, qaCheckResponse, type, subject, content, imageUrl, params, callback);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();

                    // Routes a parse failure through onError, which dismisses again and still
                    // dispatches.
                    onError(-1, e.getMessage());
                }
            }

            @Override
            public void onError(int code, String msg) {
                dismissLoading();

                dispatchByType(context, qaCheckResponse, type, subject, content, imageUrl, params, callback);
            }
        });
    }

    /**
     * Same status check without a loading dialog or dispatch. onDone runs unless the user is
     * blacklisted, and the callback may be null. With no Context parameter, the tip toast uses the
     * application context.
     */
    public void checkUserStatusAndRun(String url, String sobotToken, String partnerId, final String inBlackTip, final DoneCallback callback) {
        ISimpleHttpReq req = new ISimpleHttpReq();
        req.setUrl(url + "?partnerid=" + partnerId);

        Map<String, String> headers = new HashMap<>();
        headers.put("token", sobotToken);
        headers.put("Content-Type", "application/json");
        req.setHeaders(headers);
        httpEngine.asyncGet(req, new ISimpleHttpCallback<String>() {
            @Override
            public void onSuccess(String o) {
                String s = "onSuccess---" + "o:" + o;

                try {
                    JSONObject jsonObject = new JSONObject(o);
                    String retCode = jsonObject.optString("ret_code");
                    String userStatus = jsonObject.optJSONObject("item") != null ? jsonObject.optJSONObject("item").optString("user_status") : "";

                    if (TextUtils.equals("000000", retCode) && TextUtils.equals("1", userStatus)) {
                        // 提示用户已被拉黑
                        ToastUtils2.showToast(Utils.getApp(), inBlackTip, 2000);
                        return;
                    }

                    if (callback != null) {
                        callback.onDone();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();

                    // A parse failure goes through onError, so onDone still runs.
                    onError(-1, e.getMessage());
                }
            }

            @Override
            public void onError(int code, String msg) {
                if (callback != null) {
                    callback.onDone();
                }
            }
        });
    }

    /**
     * A non-null useType equal to the stored one returns with no request and no callback. A null
     * useType always requests and leaves the stored type unchanged. Example: two calls with the
     * same type A send only one request.
     */
    public void queryQueue(final QueueCallback listener, QAQueueType useType) {
        if (useType != null) {
            if (queueType == useType) {
                return;
            }

            queueType = useType;
        }

        AppCore.getInstance().getNetworkManager().queryQueueInfo(new NetworkCallbacks.TypedCallback() {
            @Override
            public void onSuccess(Object o) {
                try {
                    // An empty body returns with no callback. A non-String o throws
                    // ClassCastException here, which the catch reports as a parse failure.
                    if (TextUtils.isEmpty((String) o)) {
                        return;
                    }

                    QueueInfo queueInfo = GsonUtils.fromJson((String) o, QueueInfo.class);

                    if (queueInfo != null) {
                        // Posts to the app message handler first, so that notice goes out even if
                        // the listener is null.
                        postQueueMessage(queueInfo);

                        if (listener != null) {
                            listener.onQueueUpdate(queueInfo);
                        }
                    } else {
                        // A body that parses to null is reported with a fixed ended-conversation
                        // message and code -1.
                        if (listener != null) {
                            listener.onQueueFail(-1, "该会话已结束，如需提问请前往小鹰爱问");
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();

                    if (listener != null) {
                        listener.onQueueFail(-1, "数据解析异常");
                    }
                }
            }

            @Override
            public void onFailed(int i, String str) {
                if (listener != null) {
                    listener.onQueueFail(i, str);
                }
            }

            @Override
            public void onErrorWithData(int i, String str, Object obj) {
                CallbackUtils.notifyCallback(this, i, str, obj);
            }
        });
    }

    public void removeListener(QaListener listener) {
        // Null is ignored; removing a listener not in the list changes nothing.
        if (listener != null) {
            listeners.remove(listener);
        }
    }

    /**
     * Shows loading and submits the order. A non-empty string body is parsed and sent to
     * onConversionReady. A null or empty body, or a parse failure, ends with no callback at all.
     */
    public void sendConversion(final Context context, final CCType type, final String subject, String content, String imageUrl, JSONObject params, final QaResultCallback callback) {
        showLoading();

        AppCore.getInstance().getNetworkManager().submitCardOrder(type.getTypeValue(), subject, content, imageUrl, params, null, null, new NetworkCallbacks.TypedCallback() {
            @Override
            public void onSuccess(Object o) {
                try {
                    if (o != null && !TextUtils.isEmpty((String) o)) {
                        dismissLoading();

                        ConversionResonse conversionResonse = new Gson().fromJson((String) o, ConversionResonse.class);
                        callback.onConversionReady(type, conversionResonse);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Runs on every success path, covering an empty body or an exception that skipped
                // the dismiss inside the try.
                dismissLoading();
            }

            @Override
            public void onFailed(int errorCode, String desc) {
                dismissLoading();

                ToastUtils2.showErrorToast(context, errorCode, desc, 3000);
            }

            @Override
            public void onErrorWithData(int i, String str, Object obj) {
                CallbackUtils.notifyCallback(this, i, str, obj);
            }
        });
    }

    /**
     * Sends message what 10032 carrying queueInfo, only while the top activity is alive; any
     * exception is swallowed so queue callbacks still proceed.
     */
    private void postQueueMessage(QueueInfo queueInfo) {
        try {
            if (ActivityUtils.isActivityAlive(ActivityUtils.getTopActivity())) {
                Message message = Message.obtain();
                message.what = 10032;
                message.obj = queueInfo;
                AppCore.getInstance().getMessageHandler().sendMessage(message);
            }
        } catch (Exception e) {
            // Ignored: the queue message is optional
        }
    }

    /**
     * onLeftTimes fires only when the body has an aqLefTimes key; vipRenewTip stays null if its
     * key is absent. A null or empty body, or one without that key, calls nothing. Any parse
     * exception becomes onGetLeftTimesFail with code -1.
     */
    public void queryLeftTimes(String userId, final LeftTimesCallback callback) {
        AppCore.getInstance().getNetworkManager().queryQaLeftTimes(userId, new NetworkCallbacks.TypedCallback() {
            @Override
            public void onSuccess(Object o) {
                try {
                    List<QaLeftTime> leftTimeList = null;
                    VipRenewTip vipRenewTip = null;

                    if (o != null && !TextUtils.isEmpty((String) o)) {
                        JSONObject jsonObject = new JSONObject((String) o);

                        if (jsonObject.has("vipRenewTip")) {
                            vipRenewTip = GsonUtils.fromJson(jsonObject.optString("vipRenewTip"), VipRenewTip.class);
                        }

                        if (jsonObject.has("aqLefTimes")) {
                            // A TypeToken is needed because the generic List element type is
                            // erased at runtime.
                            leftTimeList = GsonUtils.fromJson(jsonObject.optString("aqLefTimes"), new TypeToken<List<QaLeftTime>>(){}.getType());

                            if (callback != null) {
                                callback.onLeftTimes(leftTimeList, vipRenewTip);
                            }
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onGetLeftTimesFail(-1, "数据解析失败");
                    }
                }
            }

            @Override
            public void onFailed(int errorCode, String desc) {
                if (callback != null) {
                    callback.onGetLeftTimesFail(errorCode, desc);
                }
            }

            @Override
            public void onErrorWithData(int i, String str, Object obj) {
                CallbackUtils.notifyCallback(this, i, str, obj);
            }
        });
    }

    public void notifyListeners(String title, String content) {
        // Iterating a copy lets a listener add or remove listeners during the callback without a
        // ConcurrentModificationException.
        LinkedList<QaListener> listenerLinkedList = new LinkedList<>(listeners);

        for (QaListener listener : listenerLinkedList) {
            // Only listeners that are VipRenewListener instances get the title and content; others
            // are skipped.
            if (listener instanceof VipRenewListener) {
                ((VipRenewListener)listener).onRenewTipResult(title, content);
            }
        }
    }

    /**
     * Any server success calls onCheckSuccess and ignores the body; a null callback is allowed.
     */
    public void verifyQaState(int type, final QaCheckCallback callback) {
        AppCore.getInstance().getNetworkManager().verifyQaState(type, new NetworkCallbacks.TypedCallback() {
            @Override
            public void onSuccess(Object o) {
                if (callback != null) {
                    callback.onCheckSuccess();
                }
            }

            @Override
            public void onFailed(int i, String str) {
                if (callback != null) {
                    callback.onCheckFail(i, str);
                }
            }

            @Override
            public void onErrorWithData(int i, String str, Object obj) {
                CallbackUtils.notifyCallback(this, i, str, obj);
            }
        });
    }
}
