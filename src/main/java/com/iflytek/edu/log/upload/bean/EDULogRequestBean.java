/*
 * Carries one upload request: the log source, app id, secret, public key, target path, a settings
 * string and the log records already parsed to JSON. Most string getters pass their field through
 * EDULogBaseUtils.getString, while getLogSource returns the raw value.
 */
package com.iflytek.edu.log.upload.bean;

import android.text.TextUtils;

import com.iflytek.edu.apm.base.utils.EDULogBaseUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class EDULogRequestBean {

    private String appId;
    private String appSecret;
    private String publicKey;
    private String logSource;
    /**
     * Starts as the text of an empty HashMap, "{}", and setSettingJsonContent keeps it when given
     * null or an empty string.
     */
    public String settingJsonContent = (new HashMap()).toString();
    private String completePath;
    private List<JSONObject> jsonContent;

    public String getAppId() {
        return EDULogBaseUtils.getString(appId);
    }

    public String getAppSecret() {
        return EDULogBaseUtils.getString(appSecret);
    }

    public String getCompletePath() {
        return EDULogBaseUtils.getString(completePath);
    }

    public List<JSONObject> getJsonContent() {
        // A missing list yields a fresh empty list that is not stored, so adding to it does not
        // change the request.
        return jsonContent == null ? new ArrayList<JSONObject>() : jsonContent;
    }

    public String getLogSource() {
        return logSource;
    }
	
    public String getPublicKey() {
        return EDULogBaseUtils.getString(publicKey);
    }

    public String getSettingJsonContent() {
        return EDULogBaseUtils.getString(settingJsonContent);
    }

    public boolean isBigdata() {
        // True only for the source "EDULOGSTAS"; a null source gives false.
        return TextUtils.equals(logSource, "EDULOGSTAS");
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAppSecret(String appSecret) {
        this.appSecret = appSecret;
    }

    public void setCompletePath(String completePath) {
        this.completePath = completePath;
    }

    public void setJsonContent(List<JSONObject> jsonContent) {
        this.jsonContent = jsonContent;
    }

    public void setLogSource(String logSource) {
        this.logSource = logSource;
    }

    public void setPublicKey(String publicKey) {
        this.publicKey = publicKey;
    }

    public void setSettingJsonContent(String settingJsonContent) {
        if (TextUtils.isEmpty(settingJsonContent)) {
            return;
        }
        this.settingJsonContent = settingJsonContent;
    }

}
