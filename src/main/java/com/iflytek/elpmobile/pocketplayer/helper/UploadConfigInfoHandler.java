/*
 * Turns a credential response into the UploadConfigInfo that UploaderUtils uses: the JSON body is
 * parsed as OSSInfo, and its bucket, endpoint, path, expiry and temporary credentials are copied
 * across. Failures reach the listener with the numeric code converted to a string.
 */
package com.iflytek.elpmobile.pocketplayer.helper;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.iflytek.elpmobile.aliyun.model.OSSInfo;
import com.iflytek.elpmobile.network.http.ResponseHandler;
import com.iflytek.elpmobile.upload.interfaces.OnGetUploadConfigInfoListener;
import com.iflytek.elpmobile.upload.model.UploadConfigInfo;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

class UploadConfigInfoHandler implements ResponseHandler.CommonHandler {
    final UploadFileHelper helper;
    final OnGetUploadConfigInfoListener listener;

    UploadConfigInfoHandler(UploadFileHelper helper, OnGetUploadConfigInfoListener listener) {
        this.helper = helper;
        this.listener = listener;
    }

    @Override
    public void onFailed(int code, String error) {
        listener.onGetUploadConfigInfoFailed(code + "", error);
    }

    @Override
    public void onSuccess(String obj) {
        // Any exception becomes failure code -1, whether it comes from parsing, a null parse
        // result or the listener itself.
        try {
            OSSInfo info = GsonUtils.fromJson(obj, OSSInfo.class);
            UploadConfigInfo configInfo = new UploadConfigInfo();
            configInfo.setBucketName(info.getBucket());
            configInfo.setEndPoint(info.getEndPoint());
            configInfo.setPath(info.getPath());
            // The expiry is read as UTC with a literal trailing Z, using Locale.US so parsing does
            // not depend on the device locale, and is stored as epoch milliseconds.
            SimpleDateFormat expirationFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
            expirationFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            configInfo.setExpiredTime(TimeUtils.string2Millis(info.getExpiration(), expirationFormat));
            // The temporary access key id and secret map onto TmpSecretId and TmpSecretKey, and
            // the security token maps onto the session token.
            configInfo.setSessionToken(info.getSecurityToken());
            configInfo.setTmpSecretKey(info.getAccessKeySecret());
            configInfo.setTmpSecretId(info.getAccessKeyId());

            listener.onGetUploadConfigInfoSuccess(configInfo);
        } catch (Exception e) {
            onFailed(-1, "get oss info failed");
        }
    }
}
