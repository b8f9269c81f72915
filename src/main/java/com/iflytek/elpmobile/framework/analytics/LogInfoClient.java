/*
 * Sends user-behaviour events to the EDU statistics library through one lazily created singleton.
 * Both report overloads pass to writeLogger, which builds an event from the caller's id, tag and
 * map. It then attaches the current user token and ids, app version, device brand, channel and a
 * cached device id before tracking it. Channel, version and product id are read once in the
 * constructor, while user fields are read again on every event.
 */
package com.iflytek.elpmobile.framework.analytics;

import android.app.Application;
import android.os.Build;
import android.text.TextUtils;

import com.blankj.utilcode.util.Utils;
import com.iflytek.edu.statistics.log.EDUUserLogStatistics;
import com.iflytek.edu.statistics.log.user.EDUUserLogEvent;
import com.iflytek.elpmobile.apm.udid.EDUDevice;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.utils.AppInfoUtils;

import java.util.Map;

public class LogInfoClient {

    private String mProductId;
    private String mDeviceId;
    private final String mChannelId;
    private final String mAppVersionName;

    /**
     * Runs once, on the first getInstance call; a version name of 2.3 becomes Android_2.3.
     */
    private LogInfoClient() {
        mChannelId = AppInfoUtils.getChannelCode(Utils.getApp());
        mAppVersionName = "Android_" + AppInfoUtils.getAppVersionName(Utils.getApp());
        mProductId = "xiaoyingaixue";
    }

    /**
     * The holder's field is built when Holder is first touched, so creation is lazy and class
     * initialisation makes it happen once.
     */
    public static LogInfoClient getInstance() {
        return Holder.INSTANCE;
    }

    public void report(String type, String msg, Map<String, String> hashMap) {
        writeLogger(type, msg, hashMap);
    }

    public void report(String type, String msg, Map<String, String> hashMap, boolean intentEnd) {
        writeLogger(type, msg, hashMap);
    }

    public void init(Application application) {

    }

    public void init(Application application, int flag) {

    }

    public void autoReport() throws Exception {

    }

    public void delayInit() {

    }

    /**
     * 获取设备ID
     * @return 设备ID
     */
    private String getDeviceId() {
        // Caches the UDID and asks again only while the cached value is null or empty.
        if (TextUtils.isEmpty(mDeviceId)) {
            mDeviceId = EDUDevice.getUdid(Utils.getApp());
        }
        return mDeviceId;
    }

    private void writeLogger(String eventId, String extTag, Map<String, String> hashMap) {
        EDUUserLogEvent eduUserLogEvent = new EDUUserLogEvent(eventId, extTag, mProductId).
                addExtItem("token", UserManager.getInstance().getToken()).
                addExtItem("userId", UserManager.getInstance().getUserId()).
                addExtItem("appVersion", mAppVersionName).
                addExtItem("brand", android.os.Build.BRAND).
                addExtItem("channel", mChannelId).
                addExtItem("deviceId", getDeviceId()).
                addExtMap(hashMap);
        // zxUserId is attached only when the user manager reports a non-empty value, so events for
        // users without one carry no such key.
        if (!TextUtils.isEmpty(UserManager.getInstance().getZXUserId())) {
            eduUserLogEvent.addExtItem("zxUserId", UserManager.getInstance().getZXUserId());
        }
        EDUUserLogStatistics.trackEvent(eduUserLogEvent);
    }

    public void exit() {

    }

    private interface Holder {
        public static final LogInfoClient INSTANCE = new LogInfoClient();
    }

}
