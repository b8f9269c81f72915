/*
 * Encrypts a request body through EncryptUtil and turns the resulting data and encryptKey into
 * request parameters plus signed headers. encrypt must run before packHeaders, because the
 * signature reads the app id and secret from the bean that encrypt stores. The headers map, the
 * params map and the result map that bundles them under HTTP_HEADERS and HTTP_PARAMS are the same
 * objects on every call. As a result, later calls add to and overwrite what earlier callers
 * received.
 */
package com.iflytek.edu.apm.base.network.encrypt;

import android.os.Build;

import com.iflytek.edu.apm.base.network.EncryptBean;
import com.iflytek.edu.apm.base.network.EncryptUtil;
import com.iflytek.edu.apm.base.network.TimeCorrector;
import com.iflytek.edu.apm.base.utils.EDULogBaseUtils;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

public class Encryptor implements IEncryptor {

    private static final String TAG = "Encryptor";

    private HashMap<String, String> mEncryptHeaders = new HashMap<>();
    private HashMap<String, String> mEncryptParams = new HashMap<>();

    private Map<String, HashMap<String, String>> mEncryptResult = new HashMap<>();

    private EncryptBean mEncryptBean;

    public EncryptBean getEncryptBean() {
        return mEncryptBean;
    }

    public HashMap<String, String> getEncryptHeaders() {
        return mEncryptHeaders;
    }

    public HashMap<String, String> getEncryptParams() {
        return mEncryptParams;
    }

    @Override
    public Map<String, HashMap<String, String>> encrypt(@NotNull Map<String, Object> params,
                                                        @NotNull String body,
                                                        @NotNull EncryptBean bean) throws Throwable {
        mEncryptBean = bean;
        JSONObject encryptJsonObject = EncryptUtil.encrypt(body, bean.getPublicKey());
        // Missing fields default to empty strings, which are still stored and signed.
        String data = encryptJsonObject.optString("data", "");
        String encryptKey = encryptJsonObject.optString("encryptKey", "");
        HashMap<String, String> newParams = new HashMap<>();
        newParams.put("data", data);
        newParams.put("encryptKey", encryptKey);
        getEncryptParams().putAll(newParams);
        // 设置http header
        getEncryptHeaders().putAll(packHeaders(encryptKey, data));
        // 结果
        return packResult();
    }

    public synchronized HashMap<String, String> packHeaders(String encryptKey, String data) {
        HashMap<String, String> headers = new HashMap<>();
        // The timestamp comes from TimeCorrector, so it follows the server-corrected clock once a
        // correction has been set.
        long timestamp = TimeCorrector.getInstance().getValidTime();
        // The signed text joins appId, secret, timestamp, secret, encryptKey, secret and data in
        // that order. For appId A, secret S, timestamp 1000, key K and data D it is AS1000SKSD,
        // which goes to EDULogBaseUtils.md5 and is then lowercased.
        String sign = EDULogBaseUtils.md5(
                EDULogBaseUtils.getString(getEncryptBean().getAppId())
                        + EDULogBaseUtils.getString(getEncryptBean().getAppSecret())
                        + timestamp + EDULogBaseUtils.getString(getEncryptBean().getAppSecret())
                        + encryptKey + EDULogBaseUtils.getString(getEncryptBean().getAppSecret())
                        + data).toLowerCase();
        headers.put("sign", sign);
        headers.put("timestamp", String.valueOf(timestamp));
        headers.put("appId", getEncryptBean().getAppId());
        // 设置devType为Android
        headers.put("model", Build.MODEL);
        headers.put("devType", "Android");
        headers.put("sdkVersion", "2.2.1.0.2324");
        return headers;
    }

    public Map<String, HashMap<String, String>> packResult() {
        mEncryptResult.put("HTTP_HEADERS", mEncryptHeaders);
        mEncryptResult.put("HTTP_PARAMS", mEncryptParams);
        return mEncryptResult;
    }
}
