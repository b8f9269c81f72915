/*
 * Builds the JSON upload body for offline logs. It RSA-encrypts the AES key with the given public
 * key. The remaining request parameters, plus that encrypted key, are sent as the single element
 * of a content list, next to the common header.
 */
package com.iflytek.edu.log.storageupload.offlinelog.base;

import com.iflytek.edu.apm.base.network.base.IBodyWrapper;
import com.iflytek.edu.apm.base.network.encrypt.EDULogOldRSAUtil;
import com.iflytek.edu.log.upload.netwrapper.UploadHeader;

import java.security.PublicKey;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

public class OfflineReportBodyWrapper implements IBodyWrapper {
    public static final String CONTENT_KEY = "content";

    public static final String COMMON = "common";

    @Override
    public String convert(@NotNull Map<String, Object> params, String body) throws Throwable {
        String publicKey = (String) params.get("publicKey");
        String aesKey = (String) params.get("aesKey");
        // Both keys are removed from the caller's map, so neither the public key nor the plain AES
        // key ends up in the JSON.
        params.remove("publicKey");
        params.remove("aesKey");
        PublicKey publicKeyStr = EDULogOldRSAUtil.getPublicKey(publicKey);
        String encryptKey = EDULogOldRSAUtil.encrypt(aesKey, publicKeyStr);
        JSONObject failJson = new JSONObject();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            failJson.put(entry.getKey(), entry.getValue());
        }
        failJson.put("encryptKey", encryptKey);

        // The list always holds exactly one object.
        List<JSONObject> fileAndRuleIdWithjobIds = new ArrayList<>();
        fileAndRuleIdWithjobIds.add(failJson);
// 请求对象
        Map<String, Object> map = new HashMap<>();
        map.put(COMMON, UploadHeader.getCommon());
        map.put(CONTENT_KEY, fileAndRuleIdWithjobIds);
        JSONObject jsonObject = new JSONObject(map);
        return jsonObject.toString();
    }
}
