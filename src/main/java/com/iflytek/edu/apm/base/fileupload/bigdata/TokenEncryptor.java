/*
 * Signs the bigdata token request. encrypt parses the JSON body into a string map of params and
 * builds headers with a sign, a timestamp and the appId. It returns both maps under the keys
 * "HTTP_HEADERS" and "HTTP_PARAMS". The maps belong to the instance and each call adds to them, so
 * BdFileUpload uses a fresh instance per request.
 */
package com.iflytek.edu.apm.base.fileupload.bigdata;

import com.iflytek.edu.apm.base.network.EncryptBean;
import com.iflytek.edu.apm.base.network.TimeCorrector;
import com.iflytek.edu.apm.base.network.encrypt.IEncryptor;
import com.iflytek.edu.apm.base.utils.EDULog;
import com.iflytek.edu.apm.base.utils.EDULogBaseUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

/**
 * 大数据加密header和params Token
 */
public class TokenEncryptor implements IEncryptor {
    private static final String TAG = "Encryptor";
    private HashMap<String, String> mEncryptHeaders = new HashMap<>();
    private HashMap<String, String> mEncryptParams = new HashMap<>();
    private EncryptBean mEncryptBean;
    private Map<String, HashMap<String, String>> mEncryptResult = new HashMap<>();

    /**
     * 加密header和params Token
     *
     * @param headers    请求头
     * @param body       请求体
     * @param encryptBean 加密Bean
     * @return header和params map,HTTP_HEADERS,HTTP_PARAMS
     */
    @Override
    public Map<String, HashMap<String, String>> encrypt(@NotNull Map<String, Object> headers, @NotNull String body, @NotNull EncryptBean encryptBean) throws Throwable {
        // Stored first because packHeaders reads the bean through getEncryptBean.
        mEncryptBean = encryptBean;
        EDULog.d(TAG, "encrypt | bodyString: " + body);
        JSONObject jsonObject = new JSONObject(body);
        Map<String, String> bodyMap = new HashMap<>();
        Iterator<String> iterator = jsonObject.keys();
        while (iterator.hasNext()) {
            String next = iterator.next();
            // optString stores non-string values in their string form, so the params map is all
            // strings.
            bodyMap.put(next, jsonObject.optString(next));
        }
        // putAll merges into the instance maps, so keys from an earlier call on the same instance
        // remain.
        getEncryptParams().putAll(bodyMap);
        getEncryptHeaders().putAll(packHeaders(body));

        return packResult();
    }

    public EncryptBean getEncryptBean() {
        return mEncryptBean;
    }

    public HashMap<String, String> getEncryptHeaders() {
        return mEncryptHeaders;
    }

    public HashMap<String, String> getEncryptParams() {
        return mEncryptParams;
    }

    /**
     * 生成Headers
     *
     * @param bodyString 请求体字符串，参与签名
     */
    public synchronized HashMap<String, String> packHeaders(String bodyString) {
        HashMap<String, String> map = new HashMap<>();
        // Read once so the sign and the timestamp header carry the same value and the server can
        // recompute the sign.
        long validTime = TimeCorrector.getInstance().getValidTime();
        // The secret appears twice, around the time: for app id "a", secret "s", time 100 and body
        // "{}", the signed string is "as100s{}".
        String signStr = EDULogBaseUtils.getString(getEncryptBean().getAppId())
                + EDULogBaseUtils.getString(getEncryptBean().getAppSecret())
                + validTime
                + EDULogBaseUtils.getString(getEncryptBean().getAppSecret())
                + bodyString;

        String sign = EDULogBaseUtils.md5(signStr);
        // The MD5 text is lowercased before it goes into the header.
        sign = sign.toLowerCase();

        map.put("sign", sign);
        map.put("timestamp", String.valueOf(validTime));
        map.put("appId", getEncryptBean().getAppId());
        EDULog.d(TAG, "packHeaders | sign: " + sign
                + ",timestamp: " + validTime
                + ",appId:" + getEncryptBean().getAppId());
        return map;
    }

    /**
     * 生成result
     */
    public Map<String, HashMap<String, String>> packResult() {
        // The instance's own maps are returned, not copies, so later calls change what an earlier
        // caller holds.
        mEncryptResult.put("HTTP_HEADERS", mEncryptHeaders);
        mEncryptResult.put("HTTP_PARAMS", mEncryptParams);
        return mEncryptResult;
    }
}
