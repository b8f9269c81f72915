/*
 * Builds the identity object that uploads carry. Both public getters return a new JSONObject
 * filled by the same private builder, so the "common" and "source" headers always have the same
 * keys and values. The values come from the shared common config, the app context, the packer's
 * app version, the device wrapper and Build fields.
 */
package com.iflytek.edu.log.upload.netwrapper;

import android.content.Context;
import android.os.Build;

import com.iflytek.edu.apm.base.utils.EDULog;
import com.iflytek.edu.apm.base.utils.EDULogBaseUtils;
import com.iflytek.edu.log.bizbase.config.EDULogCommonData;
import com.iflytek.edu.log.bizbase.pack.BasePacker;
import com.iflytek.edu.log.deviceinfo.base.wrapper.EDULogDevice;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The header an upload body carries next to its content: which app on which device sent it.
 * The V3 protocol names it "source", the older ones "common".
 */
public final class UploadHeader {

    private static final String TAG = "UploadHeader";

    private UploadHeader() {
    }

    public static JSONObject getCommon() {
        return getHeader();
    }

    public static JSONObject getSource() {
        return getHeader();
    }

    /**
     * Builds a fresh object on each call, so changes one caller makes never reach another. If a
     * put throws JSONException, the stack trace is logged and the keys put so far are returned.
     */
    private static JSONObject getHeader() {
        JSONObject header = new JSONObject();
        Context context = EDULogBaseUtils.getAppContext();
        try {
            header.put("appId", EDULogBaseUtils.getString(EDULogCommonData.getInstance().getApmAppId()));
            // With no app context the package is an empty string, while getDevId still receives
            // the possibly null context.
            header.put("appPkg", context == null ? "" : context.getPackageName());
            header.put("appVer", EDULogBaseUtils.getString(BasePacker.getAppVersion()));
            header.put("devId", EDULogBaseUtils.getString(EDULogDevice.getDevId(context)));
            header.put("devModel", Build.MODEL);
            header.put("osVer", Build.VERSION.RELEASE);
            header.put("platform", "android");
            header.put("df", EDULogBaseUtils.getString(EDULogCommonData.getInstance().getDf()));
        } catch (JSONException e) {
            EDULog.printStackTrace(e);
        }
        return header;
    }
}
