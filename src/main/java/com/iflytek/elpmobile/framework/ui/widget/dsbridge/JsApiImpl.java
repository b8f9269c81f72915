/*
 * Implements the JavaScript bridge through which web pages call native features: page, toolbar and
 * status-bar control, image picking and preview, document opening, audio playback and recording,
 * speech evaluation, key-value storage, user and token data, sharing, payment and plugin dispatch.
 * The @JavascriptInterface entry points read their payload as a JSONObject, then post the work to
 * a main-thread Handler or run it on the IO pool, and reply through the ResponseCallback they were
 * given. Requests whose answer arrives later (image choice, barcode scan, action, pay) park their
 * callback in mCompletionHandler, and onActivityResult, onPaySuccess and onPayFailure consume and
 * clear it. The host must forward onActivityResult, onPause, onMessage and destroy, and can attach
 * a NativeBridge and an action listener through setters.
 */
package com.iflytek.elpmobile.framework.ui.widget.dsbridge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.webkit.JavascriptInterface;

import androidx.annotation.Keep;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.CacheDiskStaticUtils;
import com.blankj.utilcode.util.EncodeUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.PathUtils;
import com.blankj.utilcode.util.ReflectUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.iflytek.aixue.log.LogWriter;
import com.iflytek.app.zxcorelib.network.AuthTokenManager;
import com.iflytek.app.zxcorelib.network.Callbacks;
import com.iflytek.app.zxcorelib.plugactivator.PlugManager;
import com.iflytek.app.zxcorelib.utils.OSUtils;
import com.iflytek.app.zxcorelib.utils.permission.CustomPermission;
import com.iflytek.app.zxcorelib.utils.permission.PermissionCallback;
import com.iflytek.app.zxcorelib.utils.permission.PermissionConstants;
import com.iflytek.app.zxcorelib.utils.permission.PermissionRequester;
import com.iflytek.app.zxuilib.utils.StatusBarUtils;
import com.iflytek.elpmobile.framework.R;
import com.iflytek.elpmobile.framework.bridge.JsAppInfo;
import com.iflytek.elpmobile.framework.codes.EmbeddingPointReporter;
import com.iflytek.elpmobile.framework.core.AppInfo;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.ui.skin.SkinManager;
import com.iflytek.elpmobile.framework.ui.widget.PhotoChooseDialog;
import com.iflytek.elpmobile.framework.utils.Pay.PayerEx;
import com.iflytek.elpmobile.pocket.ui.pay.PayController;
import com.iflytek.elpmobile.pocketplayer.util.record.AudioRecordRecorder;
import com.iflytek.elpmobile.framework.ui.widget.dsbridge.file.FileOpenHelper;
import com.iflytek.elpmobile.framework.ui.widget.nineGirdImage.ImageInfo;
import com.iflytek.elpmobile.framework.ui.widget.preview.ImagePreviewActivity;
import com.iflytek.elpmobile.framework.utils.DialogAspectJ2;
import com.iflytek.elpmobile.framework.utils.evaluation.EvalSpeechManager;
import com.iflytek.elpmobile.framework.utils.logger.LoggerAspectJ;
import com.iflytek.elpmobile.pocketplayer.manager.KdktSdkPluginManager;
import com.iflytek.elpmobile.pocketplayer.util.CollectionUtils;
import com.iflytek.elpmobile.pocketplayer.util.DialogAspectJ;
import com.iflytek.elpmobile.pocketplayer.util.ExceptionAspectJ;
import com.umeng.socialize.UMShareAPI;

import java.io.File;
import java.io.IOException;
import java.lang.invoke.MethodHandles;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import static com.iflytek.elpmobile.framework.ui.widget.dsbridge.JsApiUtils.failResult;
import static com.iflytek.elpmobile.framework.ui.widget.dsbridge.JsApiUtils.buildFailResult;
import static com.iflytek.elpmobile.framework.ui.widget.dsbridge.JsApiUtils.successResult;

/**
 * Kept by annotation so its bridge methods survive shrinking, because web pages reach them only by
 * name at runtime. Also acts as the PayCallback of its own PayController, so payment results come
 * back into this object.
 */
@Keep
public class JsApiImpl implements JsApiInterface, PayController.PayCallback {
    /**
     * Must be an Activity: the constructor and several bridge methods cast it, so any other
     * Context type fails with a ClassCastException when the object is built.
     */
    final Context mContext;
    private final EvalSpeechManager mEvalSpeechManager;
    /**
     * Bound to the main looper; bridge calls do not arrive on the UI thread, so work that touches
     * views, dialogs or activities is posted here. destroy() drops whatever is still queued.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private NativeBridge mJSSdkNativeViewListener;
    private JsActionListener mJsApiImplActionInterface;
    private JsActionHelper mJsActionHelper;
    /**
     * The single pending reply for asynchronous requests (chooseImage, action, pay). Every
     * consumer sends one result and then sets it to null, so at most one reply is sent per
     * request; a newer request overwrites an older one that has not answered yet.
     */
    private ResponseCallback<String> mCompletionHandler;
    /**
     * Camera output file chosen by chooseImage; the camera branch of parseChooseImage reads it
     * back as the picked image path.
     */
    private String mTempImagePath;
    private final Map<Integer, String> mImgPathMap = new HashMap<>();
    /**
     * Created lazily by startAudioRecord() and reused; onPause, destroy and stopAudioRecord stop
     * it but never release the instance.
     */
    private AudioRecordRecorder mAudioRecordRecorder;
    private AudioRecordRecorder.OnAudioRecordListener mOnAudioRecordListener;
    /**
     * Payment controller whose results arrive through onPaySuccess and onPayFailure; onMessage can
     * change its pay type.
     */
    private final PayController mAXUnifiedPayment;

    /**
     * Wires this object as the payment callback before any pay request can run, so results from
     * beginPay always have a receiver.
     */
    public JsApiImpl(Context mContext) {
        this.mContext = mContext;
        this.mAXUnifiedPayment = new PayController((Activity) mContext);
        this.mAXUnifiedPayment.setCallback(this);
        this.mEvalSpeechManager = new EvalSpeechManager();
    }

    /**
     * Lets the host observe every action request; it receives the same action name, params string
     * and callback that JsActionHelper is given.
     */
    public interface JsActionListener {
        void onAction(String action, String params, ResponseCallback<String> callBack);
    }

    /**
     * Finishes the hosting activity and then replies with an empty success payload. Like most
     * replies in this class, the success result is sent through onFail, the channel this class
     * uses for all its answers.
     */
    @Override
    @JavascriptInterface
    public void finishCurPage(Object o, ResponseCallback<String> responseCallback) {
        mHandler.post(new SafeRunnable(responseCallback) {
            @Override
            void execute() {
                if (mContext != null) {
                    ((Activity) mContext).finish();
                }

                if (responseCallback != null) {
                    responseCallback.onFail(successResult(""));
                }
            }
        });
    }


    @Override
    @JavascriptInterface
    public void setGoBackType(Object payload, ResponseCallback<String> responseCallback) {
        mHandler.post(new SafeRunnable(responseCallback) {
            @Override
            void execute() {
                // A payload that is not a JSONObject fails this cast inside the posted task, and
                // optInt/optString return 0 or "" for missing keys rather than throwing.
                JSONObject parseObject = (JSONObject) payload;
                int type = parseObject.optInt("type");
                String callbackName = parseObject.optString("callbackName");
                // Without a NativeBridge attached the request is silently dropped, but the page
                // still receives a success reply.
                if (mJSSdkNativeViewListener != null) {
                    mJSSdkNativeViewListener.setGoBackType(type, callbackName);
                }
                if (responseCallback != null) {
                    responseCallback.onFail(successResult(""));
                }
            }
        });
    }

    @Override
    @JavascriptInterface
    public void nativeGoBack(Object payload, ResponseCallback<String> responseCallback) {
        mHandler.post(new SafeRunnable(responseCallback) {
            @Override
            void execute() {
                if (mJSSdkNativeViewListener != null) {
                    mJSSdkNativeViewListener.nativeGoBack();
                }
                if (responseCallback != null) {
                    responseCallback.onFail(successResult(""));
                }
            }

        });
    }

    @Override
    @JavascriptInterface
    public void h5EmbedPoint(Object payload, ResponseCallback<String> responseCallback) {
        // Built with a null callback, unlike the other tasks, and the reply is sent through
        // respondWithResult with an empty result and no error instead.
        mHandler.post(new SafeRunnable(null) {
            @Override
            void execute() {
                JSONObject parseObject = (JSONObject) payload;
                EmbeddingPointReporter.reportCustomEvent(parseObject.optString("module"), parseObject.optString("opCode"),
                        parseObject.optString("params"));
                JsApiUtils.respondWithResult("", null, responseCallback);
            }
        });
    }

    @Override
    @JavascriptInterface
    public void h5Error(Object payload, ResponseCallback<String> responseCallback) {
        mHandler.post(new SafeRunnable(null) {
            @Override
            void execute() {
                JSONObject parseObject = (JSONObject) payload;
                String message = parseObject.optString("message");
                String otherInfo = parseObject.optString("otherInfo");
                LogWriter.h5Error(message, otherInfo);
                JsApiUtils.respondWithResult("", null, responseCallback);
            }
        });
    }

    @Override
    @JavascriptInterface
    public void h5Log(Object payload, ResponseCallback<String> responseCallback) {
        // A plain lambda rather than a SafeRunnable: when payload is null nothing is logged and no
        // reply is sent at all.
        mHandler.post(() -> {
            if (payload != null) {
                LogWriter.H5(GsonUtils.toJson(payload));
                JsApiUtils.respondWithResult("", null, responseCallback);
            }
        });
    }


    @Override
    @JavascriptInterface
    public void setToolbarVisibility(Object payload, ResponseCallback<String> responseCallback) {
        mHandler.post(new SafeRunnable(responseCallback) {
            @Override
            void execute() {
                // The "status" value is passed unchanged to the bridge and echoed back as the
                // reply data, so the page sees the same number it sent (0 when the key is
                // missing).
                JSONObject parseObject = (JSONObject) payload;
                int visibility = parseObject.optInt("status");
                if (mJSSdkNativeViewListener != null) {
                    mJSSdkNativeViewListener.setNativeToolbarVisibility(visibility);
                }

                if (responseCallback != null) {
                    responseCallback.onFail(successResult(visibility));
                }
            }
        });
    }


    @Override
    @JavascriptInterface
    public void setStatusBarModel(Object payload, ResponseCallback<String> responseCallback) {
        mHandler.post(new SafeRunnable(responseCallback) {
            @Override
            void execute() {
                JSONObject parseObject = (JSONObject) payload;
                int status = parseObject.optInt("statusBarModel");
                if (mJSSdkNativeViewListener != null) {
                    mJSSdkNativeViewListener.setModel(status);
                }
                if (responseCallback != null) {
                    responseCallback.onFail(successResult(""));
                }
            }

        });
    }

    @Override
    @JavascriptInterface
    public void setStatusBarBackground(Object payload, ResponseCallback<String> responseCallback) {
        mHandler.post(new SafeRunnable(responseCallback) {
            @Override
            void execute() {
                JSONObject parseObject = (JSONObject) payload;
                String statusBarBackground = parseObject.optString("color");
                String imageUrl = parseObject.optString("imageUrl");
                if (mJSSdkNativeViewListener != null) {
                    mJSSdkNativeViewListener.setStatusBarBackground(statusBarBackground, imageUrl);
                }
                if (responseCallback != null) {
                    responseCallback.onFail(successResult(""));
                }
            }
        });
    }

    @Override
    @JavascriptInterface
    public void getAppInfo(Object payload, ResponseCallback<String> responseCallback) {
        // Application info is only assembled when someone can receive it; the browser version is
        // "Android_" followed by the app version name.
        mHandler.post(() -> {
            if (responseCallback != null) {
                JsAppInfo jsAppInfo = new JsAppInfo();
                jsAppInfo.setBrowserVersion("Android_" + AppInfo.APP_VERSION_NAME);
                jsAppInfo.setChannel(AppInfo.CHANNEL_NO);
                jsAppInfo.setAppName(AppInfo.APP_PACKAGE_NAME);
                responseCallback.onFail(successResult(jsAppInfo));
            }
        });
    }

    @Override
    @JavascriptInterface
    public void setNativeTitle(Object payload, ResponseCallback<String> responseCallback) {
        mHandler.post(new SafeRunnable(responseCallback) {
            @Override
            void execute() {
                JSONObject parseObject = (JSONObject) payload;
                String title = parseObject.optString("title");
                if (mJSSdkNativeViewListener != null) {
                    mJSSdkNativeViewListener.setNativeTitle(title);
                }
                if (responseCallback != null) {
                    responseCallback.onFail(successResult(title));
                }
            }
        });
    }


    @Override
    @JavascriptInterface
    public void getStatusBarHeight(Object payload, ResponseCallback<String> responseCallback) {
        mHandler.post(new SafeRunnable(responseCallback) {
            @Override
            void execute() {
                if (responseCallback != null) {
                    // The status bar height is measured from the hosting activity context and
                    // returned as the success data.
                    responseCallback.onFail(successResult(StatusBarUtils.getStatusBarHeight(mContext)));
                }
            }
        });
    }


    @Override
    @JavascriptInterface
    public void chooseImage(Object payload, ResponseCallback<String> responseCallback) {
        // Stores the callback before showing the picker; the result arrives later through
        // onActivityResult, or through the dialog's cancel listener if the user backs out.
        mHandler.post(() -> {
            mCompletionHandler = responseCallback;

            JSONObject parseObject = (JSONObject) payload;
            // Clamps the requested count to the range 1 to 9: a missing or zero count becomes 1
            // and a count of 20 becomes 9.
            int maxPhotoChoose = Math.max(parseObject.optInt("count"), 1);
            maxPhotoChoose = Math.min(9, maxPhotoChoose);
            // Creates an empty file named by the current time in milliseconds under the external
            // app cache directory; the dialog gets this path as the camera target and the camera
            // branch of parseChooseImage reads it back.
            FileUtils.createOrExistsFile(mTempImagePath = PathUtils.getExternalAppCachePath() + "/" + System.currentTimeMillis());
            PhotoChooseDialog mPhotoChooseDialog = new PhotoChooseDialog(mContext, mTempImagePath, maxPhotoChoose);
            // Cancelling the dialog replies with a failure directly to this call's callback, while
            // mCompletionHandler is left set.
            mPhotoChooseDialog.setCancelListener(() -> {
                if (responseCallback != null) {
                    responseCallback.onFail(failResult("cancel choose pictures"));
                }
            });
            mPhotoChooseDialog.setTipsText(parseObject.optString("takePhotoTips"));
            mPhotoChooseDialog.setUseCamera(parseObject.optBoolean("useSystemCamera", true));
            mPhotoChooseDialog.setCancelVisible(true);
            // Builds the join point for the dialog's show() call so the two dialog aspect handlers
            // can be told about it.
            JoinPoint showJoinPoint = Factory.makeJP(showDialogJoinPoint, this, mPhotoChooseDialog);
            // The nested finally blocks make both aspect handlers run even if show() throws, and
            // DialogAspectJ2 runs even if DialogAspectJ fails.
            try {
                mPhotoChooseDialog.show();
            } finally {
                try {
                    DialogAspectJ.aspectOf().onShowDialog(showJoinPoint);
                } finally {
                    DialogAspectJ2.getInstance().onDialogShow(showJoinPoint);
                }
            }
        });
    }


    @Override
    @JavascriptInterface
    public void previewImage(Object payload, ResponseCallback<String> responseCallback) {
        mHandler.post(new SafeRunnable(responseCallback) {
            // Per-task static descriptor used when reporting exceptions caught in the URL loop to
            // the exception and logger aspects.
            private static JoinPoint.StaticPart exceptionJoinPoint;

            static {
                initJoinPoints();
            }

            private static void initJoinPoints() {
                Factory factory = new Factory("JsApiImpl.java", MethodHandles.lookup().lookupClass());
                exceptionJoinPoint = factory.makeSJP("exception-handler",
                        factory.makeCatchClauseSig("com.iflytek.elpmobile.framework.ui.widget.dsbridge.JsApiImpl$17", "java.lang.Exception", "e"), 554);
            }

            @Override
            void execute() {
                List<ImageInfo> infoList = new ArrayList<>();

                JSONObject parseObject = (JSONObject) payload;
                // The "urls" key must hold a JSON array; a missing key or a non-array value fails
                // immediately with "urls can not be empty".
                JSONArray urls = parseObject.optJSONArray("urls");
                if (urls == null) {
                    if (responseCallback != null) {
                        responseCallback.onFail(failResult("urls can not be empty"));
                    }
                    return;
                }

                for (int i = 0; i < urls.length(); i++) {
                    try {
                        ImageInfo url = new ImageInfo();
                        String urlStr = urls.get(i).toString();
                        if (!TextUtils.isEmpty(urlStr) && urlStr.startsWith("aixue_img://")) {
                            // An id that is not in the map yields null, and that null URL is still
                            // added to the list; a non-numeric suffix throws in parseInt and the
                            // entry is skipped by the catch.
                            urlStr = mImgPathMap.get(Integer.parseInt(urlStr.substring(12)));
                            if (urlStr != null && !urlStr.startsWith("content://")) {
                                urlStr = "file://" + urlStr;
                            }
                        }
                        url.setBigImageUrl(urlStr);
                        infoList.add(url);
                    } catch (Exception e) {
                        JoinPoint joinPoint = Factory.makeJP(exceptionJoinPoint, this, null, e);
                        ExceptionAspectJ.aspectOf().handleException(joinPoint);
                        LoggerAspectJ.getInstance().logException(joinPoint);
                        e.printStackTrace();
                    }
                }
                // Covers an empty array as well as one where every entry failed to resolve.
                if (infoList.isEmpty()) {
                    if (responseCallback != null) {
                        responseCallback.onFail(failResult("urls can not be empty"));
                    }
                    return;
                }
                // "current" defaults to 0 and is capped at the last index: with 3 images and
                // current 7 the preview opens at index 2.
                int currentIndex = Math.min(parseObject.optInt("current", 0), infoList.size() - 1);

                ImagePreviewActivity.launch(mContext, infoList, currentIndex);
                if (responseCallback != null) {
                    responseCallback.onFail(successResult(""));
                }
            }
        });
    }

    @Override
    @JavascriptInterface
    public void downloadFile(Object payload, ResponseCallback<String> responseCallback) {
        mHandler.post(new SafeRunnable(responseCallback) {
            @Override
            void execute() throws JSONException {
                // A missing "fileName" becomes an empty string; the download itself and its reply
                // are delegated to JsApiUtils.downloadFile.
                JSONObject parseObject = (JSONObject) payload;
                String url = parseObject.optString("url");
                String fileName = parseObject.optString("fileName", "");
                if (TextUtils.isEmpty(url)) {
                    if (responseCallback != null) {
                        responseCallback.onFail(failResult("url can not be empty"));
                    }
                    return;
                }
                JsApiUtils.downloadFile(url, fileName, responseCallback);
            }
        });
    }

    /**
     * 播放声音
     *
     * @param payload 播放数据
     */
    @Override
    @JavascriptInterface
    public void playAudio(Object payload, ResponseCallback<String> responseCallback) {
        // With a null payload nothing plays and no reply is sent; otherwise JsApiUtils.playSound
        // is responsible for answering.
        mHandler.post(new SafeRunnable(responseCallback) {
            @Override
            void execute() {
                if (payload != null) {
                    JsApiUtils.playSound(mContext, payload, responseCallback);
                }
            }

        });
    }


    @Override
    @JavascriptInterface
    public void getSkinInfo(Object payload, ResponseCallback<String> responseCallback) {
        mHandler.post(new SafeRunnable(responseCallback) {
            @Override
            void execute() {
                // Clears any expected skin URL and registers the callback before restoring the
                // default skin, so the callback is already in place when the restore runs; the
                // reply comes from SkinManager, not from this method.
                SkinManager
                        .getInstance()
                        .setExpectedUrl(null);
                SkinManager
                        .getInstance()
                        .setResultCallback(responseCallback);
                SkinManager
                        .getInstance()
                        .restoreDefaultSkin();
            }
        });
    }

    @Override
    @JavascriptInterface
    public void openDocument(Object payload, ResponseCallback<String> responseCallback) {
        // Posted to the main handler rather than run on the IO pool. compute() always returns "",
        // and a failure is signalled only by setting errorMessage on the task.
        mHandler.post(new SafeSimpleTask(responseCallback) {
            private static JoinPoint.StaticPart exceptionJoinPoint;

            static {
                initJoinPoints();
            }

            private static void initJoinPoints() {
                Factory factory = new Factory("JsApiImpl.java", MethodHandles.lookup().lookupClass());
                exceptionJoinPoint = factory.makeSJP("exception-handler",
                        factory.makeCatchClauseSig("com.iflytek.elpmobile.framework.ui.widget.dsbridge.JsApiImpl$15", "java.lang.Exception", "e"), 465);
            }

            @Override
            String compute() {
                final JSONObject jsonObject = (JSONObject) payload;
                final String path = jsonObject.optString("filePath");
                if (!TextUtils.isEmpty(path) && path.startsWith("aixue_tmp://")) {
                    try {
                        final String downloadDir = PathUtils.getExternalAppDownloadPath() + "/";
                        final String filePathStr = path.replace("aixue_tmp://", downloadDir);
                        if (isInsideFolder(downloadDir, filePathStr)) {
                            FileOpenHelper.openFile(mContext, filePathStr);
                        } else {
                            errorMessage = "filePath is not correct";
                        }
                    } catch (Exception e) {
                        JoinPoint joinPoint = Factory.makeJP(exceptionJoinPoint, this, null, e);
                        ExceptionAspectJ.aspectOf().handleException(joinPoint);
                        LoggerAspectJ.getInstance().logException(joinPoint);
                        e.printStackTrace();
                        // Any failure while resolving or opening the file is reported to the
                        // aspects and turned into a generic open-failed message for the page.
                        errorMessage = "文件打开失败";
                    }
                } else {
                    errorMessage = "filePath is not correct";
                }
                return "";
            }
        });
    }

    @Override
    @JavascriptInterface
    public void stopPlayAudio(Object payload, ResponseCallback<String> responseCallback) {
        mHandler.post(new SafeRunnable(responseCallback) {
            @Override
            void execute() {
                if (payload != null) {
                    JsApiUtils.stopSound(responseCallback);
                }
            }
        });
    }

    @Override
    @JavascriptInterface
    public void startDailyEvalSpeech(Object payload, ResponseCallback<String> responseCallback) {
        mHandler.post(new SafeRunnable(responseCallback) {
            @Override
            void execute() {
                // Asks for microphone permission first; evaluation only starts from the granted
                // branch, and the result then comes from EvalSpeechManager through the callback
                // registered here.
                PermissionRequester
                        .with((Activity) mContext)
                        .permissions(PermissionConstants.PermissionGroups.MICROPHONE_PERMISSIONS)
                        .request(CustomPermission.PERMISS_RECORD.getKey(),
                                CustomPermission.PERMISS_RECORD.getValue(),
                                mContext.getResources().getString(R.string.permission_record_dialog_content),
                                new PermissionCallback() {
                                    @Override
                                    public void hasPermission(List<String> granted, boolean isAll) {
                                        if (mEvalSpeechManager != null) {
                                            mEvalSpeechManager.setResultCallback(responseCallback);
                                            mEvalSpeechManager.startEval(mContext, payload);
                                        }

                                    }

                                    @Override
                                    public void noPermission(List<String> deniedForever, boolean denied, boolean denigedForever) {
                                        // The settings dialog is shown only when denigedForever is
                                        // false; in every denied case the page receives a failure
                                        // asking for the record permission.
                                        if (!denigedForever) {
                                            PermissionRequester
                                                    .showSettingDialog((Activity) mContext,
                                                            CustomPermission.PERMISS_RECORD.getValue(),
                                                            mContext.getResources().getString(R.string.permission_record_dialog_content),
                                                            false);
                                        }
                                        if (responseCallback != null) {
                                            responseCallback.onFail(failResult("请开启录音权限"));
                                        }
                                    }
                                });
            }
        });
    }

    @Override
    @JavascriptInterface
    public void stopDailyEvalSpeech(Object payload, ResponseCallback<String> responseCallback) {
        // Stops evaluation without sending a reply from here; any result is delivered by
        // EvalSpeechManager to the callback set when evaluation started.
        mHandler.post(new SafeRunnable(responseCallback) {
            @Override
            void execute() {
                if (mEvalSpeechManager != null) {
                    mEvalSpeechManager.stopEvalManually(true);
                }
            }
        });
    }


    /**
     * 分享接口
     */
    @Override
    @JavascriptInterface
    public void share(Object payload, ResponseCallback<String> responseCallback) {
        mHandler.post(new SafeRunnable(responseCallback) {
            @Override
            void execute() {
                // Missing fields become empty strings; the share type, texts, link and image are
                // passed unchanged to JsApiUtils.share, which also replies.
                JSONObject parseObject = (JSONObject) payload;
                String shareType = parseObject.optString("type");
                String title = parseObject.optString("title");
                String content = parseObject.optString("content");
                String targetUrl = parseObject.optString("targetUrl");
                String imgUrl = parseObject.optString("imgUrl");
                JsApiUtils.share(mContext, shareType, title, content, targetUrl, imgUrl, responseCallback);
            }
        });
    }

    @Override
    @JavascriptInterface
    public void sendMessageToTab(Object payload, ResponseCallback<String> responseCallback) {
        mHandler.post(new SafeRunnable(responseCallback) {
            @Override
            void execute() {
                // Payload interpretation and the reply are left to JsApiUtils.sendMessageToTab.
                JsApiUtils.sendMessageToTab(payload, responseCallback);
            }
        });
    }

    @Override
    @JavascriptInterface
    public void switchTab(Object payload, ResponseCallback<String> responseCallback) {
        mHandler.post(new SafeRunnable(responseCallback) {
            @Override
            void execute() {
                // Tab switching is delegated to sendMessageToMainOnly, which receives the raw
                // payload and the callback.
                JsApiUtils.sendMessageToMainOnly(payload, responseCallback);
            }
        });
    }

    @Override
    @JavascriptInterface
    public void getSkinH5Config(Object payload, ResponseCallback<String> responseCallback) {
        mHandler.post(new SafeRunnable(responseCallback) {
            @Override
            void execute() {
                // Replies with the skin H5 config encoded as Base64, or an empty string when no
                // config is available.
                if (responseCallback != null) {
                    responseCallback.onFail(successResult(getH5ConfigStr()));
                }
            }
        });
    }

    //设置缓存
    @Override
    @JavascriptInterface
    public void setStorage(Object payload, ResponseCallback<String> responseCallback) {
        // Runs on the IO pool because the value is written to disk cache; compute returns null, so
        // the page gets no data back beyond the task's own completion handling.
        ThreadUtils.executeByIo(new SafeSimpleTask(responseCallback) {
            @Override
            String compute() {
                JsApiUtils.saveCacheValue(payload);
                return null;
            }
        });
    }

    @Override
    @JavascriptInterface
    public void setStorageSync(Object payload) {
        // The synchronous variant has no callback, so the write is only posted to the main thread
        // and its outcome is never reported.
        mHandler.post(new SafeRunnable(null) {
            @Override
            void execute() {
                JsApiUtils.saveCacheValue(payload);
            }
        });
    }


    //获取缓存
    @Override
    @JavascriptInterface
    public void getStorage(Object payload, ResponseCallback<String> responseCallback) {
        // The cached value returned by getCacheValue becomes the task's result and is sent back
        // from the IO thread.
        ThreadUtils.executeByIo(new SafeSimpleTask(responseCallback) {
            @Override
            String compute() {
                return JsApiUtils.getCacheValue(payload);
            }
        });
    }

    @Override
    @JavascriptInterface
    public void removeStorage(Object payload, ResponseCallback<String> responseCallback) {
        ThreadUtils.executeByIo(new SafeSimpleTask(responseCallback) {
            @Override
            String compute() {
                // An empty or missing key removes nothing and still completes normally.
                final String key = ((JSONObject) payload).optString("key");
                if (!TextUtils.isEmpty(key)) {
                    CacheDiskStaticUtils.remove(key);
                }
                return null;
            }
        });
    }

    /**
     * Static descriptor used to report exceptions caught in getStorageSync to the aspects; it is
     * initialised once when the class loads.
     */
    private static JoinPoint.StaticPart getStorageSyncJoinPoint;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("JsApiImpl.java", JsApiImpl.class);
        getStorageSyncJoinPoint = factory.makeSJP("exception-handler",
                factory.makeCatchClauseSig("com.iflytek.elpmobile.framework.ui.widget.dsbridge.JsApiImpl", "java.lang.Exception", "e"), 326);
    }

    /**
     * Runs directly on the bridge thread instead of being posted, because it must return the value
     * to the page synchronously. Any exception is reported to the aspects and turned into an empty
     * string.
     */
    @Override
    @JavascriptInterface
    public String getStorageSync(Object o) {
        try {
            return JsApiUtils.getCacheValue(o);
        } catch (Exception e) {
            JoinPoint joinPoint = Factory.makeJP(getStorageSyncJoinPoint, this, null, e);
            ExceptionAspectJ.aspectOf().handleException(joinPoint);
            LoggerAspectJ.getInstance().logException(joinPoint);
            e.printStackTrace();
            return "";
        }
    }

    @Override
    @JavascriptInterface
    public void playVideo(Object payload, ResponseCallback<String> responseCallback) {
        mHandler.post(new SafeRunnable(responseCallback) {
            @Override
            void execute() throws JSONException {
                // Reuses productEntry: the page payload gains a "module" key set to
                // "ax_play_video" and is wrapped as productParams with productTag "kdkt". The
                // caller's JSONObject is changed in place.
                JSONObject parseObject = new JSONObject();
                parseObject.put("productTag", "kdkt");
                ((JSONObject) payload).put("module", "ax_play_video");
                parseObject.put("productParams", payload);
                productEntry(parseObject, responseCallback);
            }
        });
    }

    @Override
    @JavascriptInterface
    public void productEntry(Object payload, ResponseCallback<String> responseCallback) {
        // optString turns a nested JSONObject in productParams into its JSON text, so the plugin
        // always receives a string. productEntry posts again, so when called from playVideo the
        // dispatch runs one main-loop turn later.
        mHandler.post(new SafeRunnable(null) {
            @Override
            void execute() {
                JSONObject os = (JSONObject) payload;
                String productTag = os.optString("productTag");
                String productParams = os.optString("productParams");

                // An empty productTag dispatches nothing and replies with the error "productTag is
                // empty".
                if (!TextUtils.isEmpty(productTag)) {
                    PlugManager.getInstance().dispatchByTagSimple(mContext, productTag, productParams);
                    JsApiUtils.respondWithResult("", null, responseCallback);
                } else {
                    JsApiUtils.respondWithResult(null, "productTag is empty", responseCallback);
                }
            }
        });

    }

    @Override
    @JavascriptInterface
    public void getUserToken(Object payload, ResponseCallback<String> responseCallback) {
        mHandler.post(() -> {
            if (responseCallback != null) {
                // Returns whatever token UserManager currently holds, without refreshing it;
                // updateToken is the call that requests a new one.
                responseCallback.onFail(successResult(UserManager.getInstance().getToken()));
            }
        });
    }

    @Override
    @JavascriptInterface
    public void getUserId(Object o, ResponseCallback<String> responseCallback) {
        mHandler.post(() -> {
            if (responseCallback != null) {
                responseCallback.onFail(successResult(UserManager.getInstance().getUserId()));
            }
        });
    }

    @Override
    @JavascriptInterface
    public void getJsSdkVersion(Object payload, ResponseCallback<String> responseCallback) {
        mHandler.post(() -> {
            Map<String, String> tempMap = new HashMap<>();
            // The version and platform values are fixed strings sent back as a two-entry map.
            tempMap.put("version", "1.0.01");
            tempMap.put("platform", "Android");
            if (responseCallback != null) {
                responseCallback.onFail(JsApiUtils.successResult(tempMap));
            }
        });
    }

    @Override
    @JavascriptInterface
    public void getUserInfo(Object payload, ResponseCallback<String> responseCallback) {
        mHandler.post(() -> {

            if (responseCallback == null) {
                return;
            }
            final UserManager mUserManager = UserManager.getInstance();
            // The parent role is checked before the student role; a user with neither gets "has no
            // role". With no callback nothing is read at all.
            if (mUserManager.isParent()) {
                responseCallback.onFail(JsApiUtils.successResult(mUserManager.getParentInfo()));
            } else if (mUserManager.isStudent()) {
                responseCallback.onFail(JsApiUtils.successResult(mUserManager.getStudentInfo()));
            } else {
                responseCallback.onFail(failResult("has no role"));
            }
        });
    }

    @Override
    @JavascriptInterface
    public void updateToken(Object payload, ResponseCallback<String> responseCallback) {
        mHandler.post(() -> {
            // The token request is asynchronous, and the reply is sent from onTokenAccess once the
            // manager reports back.
            AuthTokenManager
                    .getInstance()
                    .requestTokenAccess(new Callbacks.TokenAccessCallback() {
                        @Override
                        public void onTokenAccess(boolean isSuccess, String token) {
                            if (responseCallback == null) {
                                return;
                            }
                            if (isSuccess) {
                                Map<String, String> tempMap = new HashMap<>();
                                tempMap.put("token", token);
                                // On success the reply carries both the token from the request and
                                // the current ZX token read from UserManager.
                                tempMap.put("zxToken", UserManager.getInstance().getZXToken());
                                responseCallback.onFail(JsApiUtils.successResult(tempMap));
                            } else {
                                responseCallback.onFail(failResult("updateToken fail"));
                            }

                        }
                    });
        });
    }

    @Override
    @JavascriptInterface
    public void logout(Object payload, ResponseCallback<String> responseCallback) {
        mHandler.post(new SafeRunnable(responseCallback) {
            @Override
            void execute() {
                // The class and method are looked up by name at runtime, so renaming either breaks
                // this call with a runtime error instead of a compile error; the success reply is
                // only sent once the call returns.
                ReflectUtils
                        .reflect("com.iflytek.elpmobile.ailearning.utils.CommonUtils")
                        .method("forceOffline");
                if (responseCallback != null) {
                    responseCallback.onFail(successResult(""));
                }
            }
        });
    }

    /**
     * 返回上n级,n的默认值为0
     *
     * @param responseCallback 回调
     * @param payload          支持delta,值为数字
     */
    @Override
    @JavascriptInterface
    public void navigateBack(Object payload, ResponseCallback<String> responseCallback) {
        mHandler.post(new SafeRunnable(responseCallback) {
            @Override
            void execute() {
                JSONObject os = (JSONObject) payload;
                // "delta" defaults to 0. The activity list is copied so finishing activities does
                // not change the list being walked.
                int backLevel = os.optInt("delta");
                final List<Activity> activityList = new ArrayList<>(ActivityUtils.getActivityList());
                // Caps the count so the bottom activity always remains: with 3 activities and
                // delta 5, backLevel becomes 2.
                backLevel = Math.min(backLevel, activityList.size() - 1);
                int size = activityList.size();
                if (backLevel > 0) {
                    // Finishes from the top of the stack downward; with 3 activities and backLevel
                    // 2, indices 2 and then 1 are finished. Only the first, topmost one gets true
                    // as the animation flag.
                    for (int i = 0; i < backLevel; i++) {
                        int index = size - 1 - i;
                        ActivityUtils.finishActivity(activityList.get(index), i == 0);
                    }
                }
                if (responseCallback != null) {
                    responseCallback.onFail(successResult(backLevel));
                }
            }
        });
    }


    @Override
    @JavascriptInterface
    public void getLocalImgData(Object payload, ResponseCallback<String> responseCallback) {
        // Runs on the IO pool because it decodes and re-encodes a bitmap. The Base64 string is the
        // result; on failure compute returns null and errorMessage holds the reason.
        ThreadUtils.executeByIo(new SafeSimpleTask(responseCallback) {
            private static JoinPoint.StaticPart exceptionJoinPoint;

            static {
                initJoinPoints();
            }

            private static void initJoinPoints() {
                Factory factory = new Factory("JsApiImpl.java", MethodHandles.lookup().lookupClass());
                exceptionJoinPoint = factory.makeSJP("exception-handler",
                        factory.makeCatchClauseSig("com.iflytek.elpmobile.framework.ui.widget.dsbridge.JsApiImpl$16", "java.lang.Exception", "error"), 516);
            }

            @Override
            String compute() {
                JSONObject jsonObject = (JSONObject) payload;
                final String localId = jsonObject.optString("localId");
                String filePath = null;
                // sizeType defaults to "original"; any other value, such as "compressed", makes
                // loadBitmap compress the image.
                final String sizeType = jsonObject.optString("sizeType", "original");
                boolean needCompress = !TextUtils.equals(sizeType, "original");
                if (!TextUtils.isEmpty(localId) && localId.startsWith("aixue_img://")) {
                    filePath = mImgPathMap.get(Integer.parseInt(localId.substring(12)));
                }

                if (!TextUtils.isEmpty(filePath)) {
                    try {
                        // The loaded bitmap is encoded as JPEG at quality 100 and then as Base64,
                        // so the page receives image bytes rather than a file path.
                        return EncodeUtils
                                .base64Encode2String(
                                        ImageUtils.bitmap2Bytes(JsApiUtils.loadBitmap(Objects.requireNonNull(filePath), needCompress),
                                                Bitmap.CompressFormat.JPEG, 100));
                    } catch (Error e) {
                        errorMessage = e.getMessage();
                    } catch (Exception e) {
                        JoinPoint joinPoint = Factory.makeJP(exceptionJoinPoint, this, null, e);
                        ExceptionAspectJ.aspectOf().handleException(joinPoint);
                        LoggerAspectJ.getInstance().logException(joinPoint);
                        errorMessage = e.getMessage();
                    }
                } else {
                    // Covers a missing id, an id without the prefix and an id not found in
                    // mImgPathMap.
                    errorMessage = "localId is not correct";
                }
                return null;
            }
        });
    }

    /**
     * Static descriptor for exceptions caught in getRequestHeader, created once when the class
     * loads.
     */
    private static final JoinPoint.StaticPart getRequestHeaderJoinPoint;

    static {
        Factory factory = new Factory("JsApiImpl.java", JsApiImpl.class);
        getRequestHeaderJoinPoint = factory.makeSJP("exception-handler",
                factory.makeCatchClauseSig("com.iflytek.elpmobile.framework.ui.widget.dsbridge.JsApiImpl", "java.lang.Exception", "e"), 283);
    }

    @Override
    @JavascriptInterface
    public void getRequestHeader(ResponseCallback<String> responseCallback) {
        // Takes no payload. When building the headers throws, the exception goes to the aspects
        // and the page gets a failure with an empty message.
        mHandler.post(() -> {
            if (responseCallback != null) {
                try {
                    responseCallback.onFail(JsApiUtils.successResult(JsApiUtils.buildRequestHeaders()));
                } catch (Exception e) {
                    JoinPoint joinPoint = Factory.makeJP(getRequestHeaderJoinPoint, null, null, e);
                    ExceptionAspectJ.aspectOf().handleException(joinPoint);
                    LoggerAspectJ.getInstance().logException(joinPoint);
                    if (responseCallback != null) {
                        responseCallback.onFail(JsApiUtils.failResult(""));
                    }
                }
            }
        });
    }

    @Override
    @JavascriptInterface
    public void getAXWebVersion(Object payload, ResponseCallback<String> responseCallback) {
        mHandler.post(new SafeRunnable(responseCallback) {
            @Override
            void execute() {
                if (responseCallback != null) {
                    // Replies with a fixed integer version for the page to compare against.
                    responseCallback.onFail(successResult(1029));
                }
            }
        });
    }

    private void completionChooseImage(final List<String> needCompressList) {
        final List<String> uriList = new ArrayList<>();
        JsApiUtils.forEachIndexed(needCompressList, (index, uriStr) -> {
            uriList.add("aixue_img://" + uriStr.hashCode());
            mImgPathMap.put(uriStr.hashCode(), uriStr);
        });
        // Sends the id list to the pending request and clears it, so a second result for the same
        // request is dropped. An empty input still replies with an empty list.
        if (mCompletionHandler != null) {
            mCompletionHandler.onFail(successResult(uriList));
            mCompletionHandler = null;
        }
    }

    /**
     * Handles a barcode scan result: non-empty contents are sent as the success data, and an empty
     * or unparseable result replies with the cancel message. Either way the pending callback is
     * cleared.
     */
    private void parseBarCode(int requestCode, int resultCode, Intent intent) {
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);
        if (result != null && !TextUtils.isEmpty(result.getContents())) {
            String resultContent = "barcode = " + result.getContents();
            if (mCompletionHandler != null) {
                mCompletionHandler.onFail(successResult(result.getContents()));
                mCompletionHandler = null;
            }
        } else if (mCompletionHandler != null) {
            mCompletionHandler.onFail(failResult("cancel choose pictures"));
            mCompletionHandler = null;
        }
    }

    /**
     * Collects image paths from the album or camera result and hands them to
     * completionChooseImage. Request codes other than 2000 and 2001 send no reply and leave the
     * pending callback in place.
     */
    private void parseChooseImage(int requestCode, Intent data) {
        final List<String> sendImageList = new ArrayList<>();
        // 2000: picked from the album
        if (requestCode == 2000) {
            if (data == null) {
                if (mCompletionHandler != null) {
                    mCompletionHandler.onFail(failResult("获取图片失败，数据异常"));
                    mCompletionHandler = null;
                }
                return;
            }
            // Multi-selection results arrive in the "uriList" extra; when that list is missing or
            // empty, the single URI from getData() is used instead.
            List<Uri> uriList = data.hasExtra("uriList") ?
                    data.getParcelableArrayListExtra("uriList") : new ArrayList<>();
            if (CollectionUtils.isEmpty(uriList)) {
                Uri tempUri = data.getData();
                if (tempUri != null) {
                    uriList.add(tempUri);
                }
            }

            sendImageList.addAll(JsApiUtils.uriListToStrings(uriList));
            completionChooseImage(sendImageList);
        } else if (requestCode == 2001) {
            // 2001: taken with the camera
            if (!TextUtils.isEmpty(mTempImagePath)) {
                // The camera wrote to the file chosen in chooseImage; if no path was set, an empty
                // list is sent.
                sendImageList.add(mTempImagePath);
            }
            completionChooseImage(sendImageList);
        }
    }

    /**
     * Must be called by the host activity for every result. The share SDK sees every result first,
     * so share flows work regardless of the branches below.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        UMShareAPI umShareAPI = UMShareAPI.get(mContext);
        umShareAPI.onActivityResult(requestCode, resultCode, data);
        // Only successful results are parsed; a cancellation replies only for the album and camera
        // codes, leaving scan and other requests pending.
        if (resultCode == Activity.RESULT_OK) {
            // 49374: barcode scan request
            if (requestCode == 49374) {
                parseBarCode(requestCode, resultCode, data);
            } else {
                parseChooseImage(requestCode, data);
            }
        } else if (resultCode == Activity.RESULT_CANCELED) {
            if (requestCode == 2000 ||
                    requestCode == 2001) {
                if (mCompletionHandler != null) {
                    mCompletionHandler.onFail(failResult("cancel choose pictures"));
                    mCompletionHandler = null;
                }
            }
        }
    }

    public void onResume() {

    }

    /**
     * Stops any recording and every playing sound when the page goes to the background; the
     * recorder instance is kept for later reuse.
     */
    public void onPause() {
        if (mAudioRecordRecorder != null) {
            mAudioRecordRecorder.recordStop();
        }
        JsApiUtils.stopAllSounds();
    }

    /**
     * Releases evaluation, stops sounds and recording, drops queued main-thread tasks and forgets
     * image ids and the pending callback, so replies that arrive afterwards go nowhere.
     */
    public void destroy() {
        if (mEvalSpeechManager != null) {
            mEvalSpeechManager.release();
        }
        JsApiUtils.stopAllSounds();
        mHandler.removeCallbacksAndMessages(null);
        mImgPathMap.clear();
        mCompletionHandler = null;
        if (mAudioRecordRecorder != null) {
            mAudioRecordRecorder.recordStop();
        }
    }

    /**
     * Without this bridge, the page-control methods (title, toolbar, status bar, back handling) do
     * nothing but still reply with success.
     */
    public void setJSSdkNativeViewListener(NativeBridge jsSdkNativeViewListener) {
        mJSSdkNativeViewListener = jsSdkNativeViewListener;
    }

    public void setJsApiImplActionInterface(JsActionListener jsApiImplActionInterface) {
        mJsApiImplActionInterface = jsApiImplActionInterface;
    }

    /**
     * Payment success replies to the pending callback set by pay() with the URL it was given, then
     * clears it.
     */
    @Override
    public void onPaySuccess(String url) {
        if (mCompletionHandler != null) {
            mCompletionHandler.onFail(successResult(url));
            mCompletionHandler = null;
        }
    }

    @Override
    public void onPayFailure(String from, String orderState, int resultCode) {
        if (mCompletionHandler != null) {
            // The failure reply carries only the result code, turned into a string; the origin and
            // order state are not forwarded.
            mCompletionHandler.onFail(failResult("" + resultCode));
            mCompletionHandler = null;
        }
    }

    @Override
    public void onCancelSuccess(boolean fromUser) {
    }

    @Override
    public void onCancelFailure(boolean fromUser) {
    }

    @Override
    public void onStatusChanged(String orderId, PayerEx.OrderStatus orderStatus) {
    }

    /**
     * Lets the host forward messages; only message 25 is handled, with arg1 giving the pay type
     * for the payment controller.
     */
    public void onMessage(Message msg) {
        switch (msg.what) {
            // 25: pay type update
            case 25:
                int payType = msg.arg1;
                if (mAXUnifiedPayment != null) {
                    mAXUnifiedPayment.setPayType(payType);
                }
                break;
            default:
                break;
        }
    }

    @Override
    @JavascriptInterface
    public void action(Object payload, ResponseCallback<String> responseCallback) {
        // Generic action dispatch: "action" and "params" are read as strings and handed to
        // JsActionHelper, which is created on first use and also receives the image id map.
        mHandler.post(new SafeRunnable(responseCallback) {
            @Override
            void execute() {
                JSONObject jsonObject = (JSONObject) payload;
                String action = jsonObject.optString("action");
                String params = jsonObject.optString("params");
                // Stored so an activity result triggered by the action, such as a barcode scan,
                // can answer this same request later.
                mCompletionHandler = responseCallback;
                if (mJsActionHelper == null) {
                    mJsActionHelper = new JsActionHelper();
                }
                mJsActionHelper.handleAction(mContext, action, params, responseCallback, mImgPathMap);
                // The optional listener gets the same callback as the helper, so either one can
                // reply.
                if (mJsApiImplActionInterface != null) {
                    mJsApiImplActionInterface.onAction(action, params, responseCallback);
                }
            }
        });
    }

    /**
     * Starts a payment with the page's pay type, order id and pay token; the reply comes later
     * through onPaySuccess or onPayFailure.
     */
    @Override
    @JavascriptInterface
    public void pay(Object payload, ResponseCallback<String> responseCallback) {
        mHandler.post(new SafeRunnable(responseCallback) {
            @Override
            void execute() {
                JSONObject jsonObject = (JSONObject) payload;
                String orderNum = jsonObject.optString("orderId");
                String payToken = jsonObject.optString("payToken");
                String payType = jsonObject.optString("payType");
                mCompletionHandler = responseCallback;
                mAXUnifiedPayment.beginPay(payType, orderNum, payToken);
            }
        });
    }

    /**
     * True when filePath resolves to the folder itself or to something beneath it. Canonical paths
     * remove "." and ".." segments before the comparison.
     */
    private static boolean isInsideFolder(String folder, String filePath) throws IOException {
        String base = new File(folder).getCanonicalPath();
        String target = new File(filePath).getCanonicalPath();
        // A trailing separator keeps sibling folders out: with base "/a/Download", the path
        // "/a/Download2/f" does not start with "/a/Download/" and is rejected.
        String prefix = base.endsWith(File.separator) ? base : base + File.separator;
        return target.equals(base) || target.startsWith(prefix);
    }

    /**
     * Encodes the plugin's skin config as Base64. The trim removes the trailing line break that
     * Base64.DEFAULT adds; an empty or null config becomes "".
     */
    private String getH5ConfigStr() {
        final String skinConfig = KdktSdkPluginManager.getInstance().getSkinH5Config();
        return !TextUtils.isEmpty(skinConfig) ? Base64.encodeToString(skinConfig.getBytes(), Base64.DEFAULT).trim() : "";
    }

    /**
     * Static descriptor for the PhotoChooseDialog.show() call, passed to the dialog aspects in
     * chooseImage.
     */
    private static final JoinPoint.StaticPart showDialogJoinPoint;

    static {
        Factory factory = new Factory("JsApiImpl.java", JsApiImpl.class);
        showDialogJoinPoint = factory.makeSJP("method-call",
                factory.makeMethodSig("1", "show", "com.iflytek.elpmobile.framework.ui.widget.PhotoChooseDialog", "", "", "", "void"),
                496);
    }

    /**
     * Creates the recorder on first use and registers a forwarding listener once. That listener
     * reads mOnAudioRecordListener on each buffer, so the listener can be set or changed after
     * recording has started.
     */
    final int startAudioRecord() {
        if (mAudioRecordRecorder == null) {
            mAudioRecordRecorder = new AudioRecordRecorder();
            mAudioRecordRecorder.setOnAudioRecordListener((buffer, readSize) -> {
                if (mOnAudioRecordListener != null) {
                    mOnAudioRecordListener.onAudioBuffer(buffer, readSize);
                }
            });
        }
        // initRecorder runs before every start, not only on creation; the recordStart code is
        // returned as is and mapped to a reply by the bridge method.
        mAudioRecordRecorder.initRecorder();
        return mAudioRecordRecorder.recordStart();
    }

    /**
     * Receives raw audio buffers and their read sizes while recording runs; passing null stops the
     * forwarding without stopping the recorder.
     */
    public void setOnAudioRecordListener(AudioRecordRecorder.OnAudioRecordListener onAudioRecordListener) {
        mOnAudioRecordListener = onAudioRecordListener;
    }

    @Override
    @JavascriptInterface
    public void startAudioRecord(Object payload, ResponseCallback<String> responseCallback) {
        mHandler.post(new SafeRunnable(responseCallback) {
            @Override
            void execute() {
                PermissionRequester
                        .with((Activity) mContext)
                        .permissions(PermissionConstants.PermissionGroups.MICROPHONE_PERMISSIONS)
                        .request(CustomPermission.PERMISS_RECORD.getKey(),
                                CustomPermission.PERMISS_RECORD.getValue(),
                                mContext.getResources().getString(R.string.permission_record_dialog_content),
                                new PermissionCallback() {
                                    @Override
                                    public void hasPermission(List<String> granted, boolean isAll) {

                                        // OSUtils.vibrate2 is called only when a payload was sent;
                                        // the recording itself starts either way.
                                        if (payload != null) {
                                            OSUtils.vibrate2(mContext, 50);
                                        }
                                        String resultJson;

                                        int result = startAudioRecord();
                                        // 0: started, 1: already recording, other: failed
                                        switch (result) {
                                            case 0:
                                                resultJson = successResult(result);
                                                break;
                                            case 1:
                                                resultJson = buildFailResult(1, "正在录音");
                                                break;
                                            default:
                                                resultJson = buildFailResult(-1, "录音失败");
                                                break;

                                        }
                                        if (responseCallback != null) {
                                            responseCallback.onFail(resultJson);
                                        }

                                    }

                                    @Override
                                    public void noPermission(List<String> deniedForever, boolean denied, boolean denigedForever) {
                                        // When denigedForever is false a settings dialog is
                                        // offered; the page always receives error code -2 for a
                                        // denied permission.
                                        if (!denigedForever) {
                                            PermissionRequester
                                                    .showSettingDialog((Activity) mContext,
                                                            CustomPermission.PERMISS_RECORD.getValue(),
                                                            mContext.getResources().getString(R.string.permission_record_dialog_content),
                                                            false);
                                        }
                                        if (responseCallback != null) {
                                            responseCallback.onFail(buildFailResult(-2, "请开启录音权限"));
                                        }
                                    }
                                });
            }
        });
    }

    @Override
    @JavascriptInterface
    public void stopAudioRecord(Object payload, ResponseCallback<String> responseCallback) {
        // Stops any active recording and replies with success code 0, even if recording was never
        // started.
        mHandler.post(new SafeRunnable(responseCallback) {
            @Override
            void execute() {
                if (mAudioRecordRecorder != null) {
                    mAudioRecordRecorder.recordStop();
                }
                if (responseCallback != null) {
                    responseCallback.onFail(successResult(0));
                }
            }
        });

    }


}
