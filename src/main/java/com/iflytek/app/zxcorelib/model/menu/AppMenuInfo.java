/*
 * Menu entry that adds a title, description, app link and an extra JSON string to the MenuInfo
 * fields. It derives packageModuleId lazily from extra and caches the result.
 */
package com.iflytek.app.zxcorelib.model.menu;

import android.text.TextUtils;

import org.json.JSONObject;

public class AppMenuInfo extends MenuInfo {

    private String title;

    private String desc;

    private String appLink;

    private String extra;

    /**
     * Null means not yet computed. After the first getPackageModuleId call it holds a string and
     * is not cleared by setExtra, so extra must be set before the first read.
     */
    private String packageModuleId = null;

    public String getAppLink() {
        return appLink;
    }

    public String getDesc() {
        return desc;
    }

    public String getExtra() {
        return extra;
    }

    /**
     * For example, an extra of {"packageModuleId":"m1"} gives "m1". Empty extra, unparsable JSON
     * or a missing key each give "", because optString returns "" for an absent key.
     */
    public String getPackageModuleId() {
        if (packageModuleId == null) {
            if (TextUtils.isEmpty(extra)) {
                packageModuleId = "";
            } else {
                try {
                    JSONObject jsonObject = new JSONObject(extra);
                    packageModuleId = jsonObject.optString("packageModuleId");
                } catch (Exception e) {
                    packageModuleId = "";
                }
            }
        }

        return packageModuleId;
    }

    public String getTitle() {
        return title;
    }

    public void setAppLink(String appLink) {
        this.appLink = appLink;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
