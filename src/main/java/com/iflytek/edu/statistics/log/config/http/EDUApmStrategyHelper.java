/*
 * Requests the APM remote strategy. Optional custom parameters are serialized to a JSON body,
 * encrypted with the app id, secret and public key, and posted to the given URL. The outcome goes
 * to the ApmConfigCallback: network failures and HTTP errors reach apmFail, and an empty or "null"
 * body is rejected. A usable body is first saved to shared preferences and then given to
 * apmSuccess.
 */
package com.iflytek.edu.statistics.log.config.http;

import android.text.TextUtils;

import com.iflytek.edu.apm.base.network.EncryptBean;
import com.iflytek.edu.apm.base.network.HttpClient;
import com.iflytek.edu.apm.base.network.base.DefJsonBodyWrapper;
import com.iflytek.edu.apm.base.network.base.HttpBaseResult;
import com.iflytek.edu.apm.base.network.base.IHttpCallback;
import com.iflytek.edu.apm.base.network.encrypt.Encryptor;
import com.iflytek.edu.apm.base.utils.EDUJsonUtil;
import com.iflytek.edu.apm.base.utils.EDULog;
import com.iflytek.edu.apm.base.utils.EDULogBaseUtils;
import com.iflytek.edu.apm.base.utils.EDULogSPUtils;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class EDUApmStrategyHelper {

    private static final String TAG = "EDUApmStrategyHelper";

    private String parseCustomMap(Map<String, String> customParams) {
        // Defaults to "{}", the toString of an empty HashMap; this is used for null or empty input
        // and kept if JSON serialization throws.
        String customStr = new HashMap<>().toString();
        if (null != customParams && !customParams.isEmpty()) {
            try {
                customStr = EDUJsonUtil.toJsonString(customParams);
            } catch (Exception e) {
                EDULog.printStackTrace(e);
            }
            EDULog.d(TAG, "customMap string:" + customStr);
        }
        return customStr;
    }

    public void requestApmStrategy(String appId, String secretKey,
                                   String publicKey, Map<String, String> customMap,
                                   String url, final ApmConfigCallback apmConfigCallback) {
        EDULog.d(TAG, "requestApmStrategy");
        //加密参数
        EncryptBean encryptBean = new EncryptBean(appId, secretKey, publicKey);
        String customStr = parseCustomMap(customMap);
        HttpClient.builder().url(url)
                .jsonBody(customStr)
                .encrypt(new Encryptor(), encryptBean)
                .bodyWrapper(new DefJsonBodyWrapper())
                .mainThreadReturned(false)
                .callback(new IHttpCallback<HttpBaseResult<String>>() {
                    @Override
                    public void onFailure(int code, @NotNull String msg, @NotNull Throwable throwable) {
                        // The failure message from the HTTP layer is passed through unchanged.
                        apmConfigCallback.apmFail(msg);
                    }

                    @Override
                    public void onSuccess(HttpBaseResult<String> httpResult) {
                        if (!httpResult.isHttpSuccess()) {
                            apmConfigCallback.apmFail("http failed !");
                            return;
                        }
                        String data = httpResult.getData();
                        // Lower-casing with Locale.ROOT makes "NULL" or "Null" count as an invalid
                        // response too.
                        if (TextUtils.isEmpty(data) || TextUtils.equals(data.toLowerCase(Locale.ROOT), "null")) {
                            apmConfigCallback.apmFail("response is invalid !");
                            return;
                        }
                        // Saved before apmSuccess runs, so the value is already stored when the
                        // callback is invoked.
                        EDULogSPUtils.setSP(EDULogBaseUtils.getAppContext(), "EDULog_KEY_LOG_CONFIG_BIGDATA", data);
                        apmConfigCallback.apmSuccess(data);
                    }
                }).build().post();
    }

}
