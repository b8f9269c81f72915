/*
 * Gathers app-wide helpers: a delayed background CPU report, three thin wrappers that upload text
 * through OssUploader, a base64 image decoder, logout and an app-type check. The static
 * initializer builds two AspectJ join-point descriptors when the class loads. The catch blocks in
 * decoding and logout pass these descriptors and the caught exception to ExceptionAspectJ and
 * LoggerAspectJ, so those failures are reported instead of thrown.
 */
package com.iflytek.elpmobile.ailearning.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Base64;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.Utils;
import com.iflytek.app.zxcorelib.model.RequestHeadInfo;
import com.iflytek.elpmobile.ailearning.AppEngine;
import com.iflytek.elpmobile.ailearning.db.UserPwdTableManager;
import com.iflytek.elpmobile.ailearning.ui.login.OneKeyLoginActivity;
import com.iflytek.elpmobile.ailearning.ui.login.UnifiedLoginType;
import com.iflytek.elpmobile.apm.udid.EDUDevice;
import com.iflytek.elpmobile.framework.analytics.LogInfoClient;
import com.iflytek.elpmobile.framework.entities.AppConstants;
import com.iflytek.elpmobile.framework.entities.AppType;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.utils.BitmapUtils2;
import com.iflytek.elpmobile.framework.utils.OssUploader;
import com.iflytek.elpmobile.framework.utils.logger.LoggerAspectJ;
import com.iflytek.elpmobile.pocketplayer.util.ExceptionAspectJ;
import com.iflytek.elpmobile.upload.interfaces.UploaderListener;
import com.iflytek.protecteye.ShellUtils;

import org.aspectj.lang.JoinPoint;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import org.aspectj.runtime.reflect.Factory;

/**
 * 通用工具类
 */
public final class CommonUtils2 {

    static {
        // Must run in the static block so the join-point descriptors exist before either catch
        // block can use them.
        initExceptionPoints();
    }

    public static boolean initialized = false;

    /**
     * 提交CPU信息到数据平台
     */
    public static void reportCpuInfo() {
        // The work runs on the IO thread pool after a 2 ms delay, so the caller never waits on
        // reading the device id or CPU type; onSuccess does nothing.
        ThreadUtils.executeByIoWithDelay(new ThreadUtils.SimpleTask<Void>() {
            @Override
            public Void doInBackground() {
                String utdid = EDUDevice.getUdid(Utils.getApp());
                Map<String, String> infoMap = new HashMap<>();
                infoMap.put("cpuType", ShellUtils.getCpuType());
                infoMap.put("utdid", utdid);
                // Reports a map with the CPU type and device udid under event "cpu_info" with code
                // "1002".
                LogInfoClient.getInstance().report("cpu_info", "1002", infoMap);
                return null;
            }

            @Override
            public void onSuccess(Void result) {

            }
        }, 2, TimeUnit.MILLISECONDS);
    }

    /**
     * 上传文本至OSS
     */
    public static void uploadJson(String data, UploaderListener listener) {
        // Passes false and "application/json" to OssUploader; uploadJsonFlagged differs only by
        // passing true, and uploadWithContentType lets the caller choose the type.
        OssUploader ossUploader = new OssUploader(false, "application/json");
        ossUploader.upload(data, listener);
    }

    /**
     * 上传文本至OSS
     */
    public static void uploadWithContentType(String data, String contentType, UploaderListener listener) {
        OssUploader ossUploader = new OssUploader(false, contentType);
        ossUploader.upload(data, listener);
    }

    /**
     * 上传标记文本至OSS
     */
    public static void uploadJsonFlagged(String data, UploaderListener listener) {
        OssUploader ossUploader = new OssUploader(true, "application/json");
        ossUploader.upload(data, listener);
    }

    /**
     * 解码base64
     */
    public static Bitmap decodeBase64Bitmap(String imageData) {

        // A null or empty string returns null without reaching any decoder.
        if (TextUtils.isEmpty(imageData)) {
            return null;
        }

        // Input already in data-URI form is decoded by BitmapUtils2; anything else is treated as
        // bare base64.
        if (BitmapUtils2.isBase64ImageUri(imageData)) {
            return BitmapUtils2.decodeDataUri(imageData);
        }

        try {
            // Malformed base64 throws IllegalArgumentException and lands in the catch; valid
            // base64 that is not an image makes decodeByteArray return null, which is passed
            // through.
            byte[] bytes = Base64.decode(imageData.getBytes(), Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (Exception e) {
            // A failure is reported to the exception and logging aspects and printed, then the
            // method falls through to return null.
            JoinPoint e2 = Factory.makeJP(decodeExceptionPoint, null, null, e);
            ExceptionAspectJ.aspectOf().handleException(e2);
            LoggerAspectJ.getInstance().logException(e2);
            e.printStackTrace();
        }

        return null;
    }

    public static void logout() {
        // Without a top activity the method returns early and leaves the token and user data in
        // place.
        Activity currentActivity = ActivityUtils.getTopActivity();
        if (currentActivity == null) {
            return;
        }
        try {
            // The saved phone-with-password entry is deleted before clearAllUserInfo, because the
            // mobile number it is keyed on comes from UserManager; a failure here is reported and
            // logout continues.
            UserPwdTableManager dbManager = (UserPwdTableManager) AppEngine.getInstance().getDBManager().getTableManager("userpwd");
            if (dbManager != null) {
                dbManager.deletePwd(UserManager.getInstance().getMobile(), UnifiedLoginType.PHONE_WITH_PWD.getValue());

            }
        } catch (Exception e) {
            JoinPoint e2 = Factory.makeJP(logoutExceptionPoint, null, null, e);
            ExceptionAspectJ.aspectOf().handleException(e2);
            LoggerAspectJ.getInstance().logException(e2);
        }
        // Clears the in-memory request token, then writes an empty access token and random code to
        // shared preferences with commit set to true, so the writes are synchronous.
        RequestHeadInfo.USER_TOKEN = "";
        SPUtils.getInstance().put("ai_accessToken_key", "", true);
        SPUtils.getInstance().put("ai_randomCode_key", "", true);
        UserManager.getInstance().clearAllUserInfo();
        // The login screen is launched before the other activities are finished, so the task
        // always has an activity; afterward only OneKeyLoginActivity remains.
        OneKeyLoginActivity.launch(currentActivity);
        ActivityUtils.finishOtherActivities(OneKeyLoginActivity.class);
    }

    public static boolean isPocketApp() {
        return AppConstants.appType == AppType.POCKET;
    }

    /**
     * Filled by initExceptionPoints; this field and the next have no initializer, so the values
     * set in the earlier static block are not overwritten.
     */
    private static JoinPoint.StaticPart decodeExceptionPoint;

    private static JoinPoint.StaticPart logoutExceptionPoint;

    /**
     * Creates the static join-point descriptors for the catch clauses of decodeBase64Bitmap and
     * logout, each describing a caught java.lang.Exception.
     */
    private static void initExceptionPoints() {

        Factory factory = new Factory("CommonUtils.java", CommonUtils2.class);
        decodeExceptionPoint = factory.makeSJP("exception-handler", factory.makeCatchClauseSig("com.iflytek.elpmobile.ailearning.utils.CommonUtils", "java.lang.Exception", "e"), 56);
        logoutExceptionPoint = factory.makeSJP("exception-handler", factory.makeCatchClauseSig("com.iflytek.elpmobile.ailearning.utils.CommonUtils", "java.lang.Exception", "<missing>"), 151);

    }

}
