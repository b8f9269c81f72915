/*
 * Requests the big-data remote configuration by posting the app version, SDK version, device id
 * and channel as encrypted body parameters. Every response code, whether from failure or success,
 * is recorded in BlacklistManager before the callback is told anything. HTTP errors and empty or
 * "null" bodies go to bigDataFail. A usable body is stored in shared preferences and then passed
 * to bigDataSuccess.
 */
package com.iflytek.edu.statistics.log.config.http;

import android.text.TextUtils;

import com.iflytek.edu.apm.base.blacklist.BlacklistManager;
import com.iflytek.edu.apm.base.core.APMCore;
import com.iflytek.edu.apm.base.network.EncryptBean;
import com.iflytek.edu.apm.base.network.HttpClient;
import com.iflytek.edu.apm.base.network.base.HttpBaseResult;
import com.iflytek.edu.apm.base.network.base.IHttpCallback;
import com.iflytek.edu.apm.base.network.encrypt.Encryptor;
import com.iflytek.edu.apm.base.utils.EDULog;
import com.iflytek.edu.apm.base.utils.EDULogBaseUtils;
import com.iflytek.edu.apm.base.utils.EDULogSPUtils;
import com.iflytek.edu.log.deviceinfo.base.wrapper.EDULogDevice;

import java.util.Locale;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

public class EDUBigDataStrategyHelper {

    private static final String TAG = "EDUBigDataStrategyHelper";

    private void afterHttp(int errorCode) {
        // Called from both callback paths, so the code of every outcome reaches the blacklist
        // manager.
        BlacklistManager.getInstance().insertOrReplace(errorCode);
    }

    public void requestBigDataRemoteConfig(String appId, String secretKey,
                                           String publicKey, JSONObject jsonObject,
                                           String url, String channel, final BigDataConfigCallback bigDataConfigCallback) {
        EDULog.d(TAG, "requestBigDataRemoteConfig");
        //加密参数
        EncryptBean encryptBean = new EncryptBean(appId, secretKey, publicKey);
        // A null jsonObject or an absent key sends an empty string for that version.
        String appVersion = jsonObject != null ? jsonObject.optString("APP_VERSION", "") : "";
        String sdkVersion = jsonObject != null ? jsonObject.optString("SDK_VERSION", "") : "";
        HttpClient.builder().url(url)
                .bodyParam("appVersion", appVersion)
                .bodyParam("sdkVersion", sdkVersion)
                .bodyParam("deviceId", EDULogDevice.getDevId(APMCore.getContext()))
                .bodyParam("channel", channel)
                .encrypt(new Encryptor(), encryptBean)
                .mainThreadReturned(false)
                .callback(new IHttpCallback<HttpBaseResult<String>>() {
                    @Override
                    public void onFailure(int errorCode, @NotNull String msg, @NotNull Throwable throwable) {
                        // The code is recorded before the failure is reported, matching the order
                        // on the success path.
                        afterHttp(errorCode);
                        bigDataConfigCallback.bigDataFail(msg);
                    }

                    @Override
                    public void onSuccess(HttpBaseResult<String> httpResult) {
                        // Recorded before the success check, so non-success HTTP codes are passed
                        // to the blacklist too.
                        afterHttp(httpResult.getCode());
                        if (!httpResult.isHttpSuccess()) {
                            bigDataConfigCallback.bigDataFail("http failed !");
                            return;
                        }
                        String data = httpResult.getData();
                        // The check is case-insensitive, so "", "null" and "NULL" all count as
                        // invalid.
                        if (TextUtils.isEmpty(data) || TextUtils.equals(data.toLowerCase(Locale.ROOT), "null")) {
                            bigDataConfigCallback.bigDataFail("response is invalid !");
                            return;
                        }
                        // Written before bigDataSuccess runs, so the stored value is in place when
                        // the callback fires.
                        EDULogSPUtils.setSP(EDULogBaseUtils.getAppContext(),
                                "EDULog_KEY_LOG_CONFIG_BIGDATA", data);
                        bigDataConfigCallback.bigDataSuccess(data);
                    }
                }).build().post();
    }

}
