/*
 * Builds the hosts and URLs used to fetch APM and bigdata strategies and chooses the default
 * strategy text for each environment. A host taken from the strategy or the caller is preferred
 * over the default for the stage, with test hosts chosen when the stage is "PRE". Every host
 * passes through completeHost, so a path can be appended straight after it. isOverFrequency gates
 * requests by comparing the current time with the timestamp of the previous one.
 */
package com.iflytek.edu.statistics.log.config.component;

import android.text.TextUtils;
import android.util.Patterns;

import com.iflytek.edu.apm.base.utils.EDUDateUtil;
import com.iflytek.edu.log.bizbase.config.EDUDefStrategyHelper;

import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * 策略获取辅助类
 */
public class EDUStrategyHelper {

    private EDUDefStrategyHelper mEDUDefStrategyHelper = new EDUDefStrategyHelper();

    /**
     * Ensures the host ends with exactly one check for "/". For example, "a.com" becomes "a.com/"
     * while "a.com/" is kept as it is. A null or empty host is returned as it was given.
     */
    public static String completeHost(String host) {
        if (!TextUtils.isEmpty(host) && !TextUtils.equals(host.substring(host.length() - 1), "/")) {
            return host + "/";
        }
        return host;
    }


    public static boolean validHost(String bigDataHost) {

        return !TextUtils.isEmpty(bigDataHost) && Patterns.WEB_URL.matcher(bigDataHost).matches();
    }

    public String getApmHost(String host, String stage) {
        // Any stage other than "PRE", including null, selects the release default.
        String defHost = TextUtils.equals(stage, "PRE") ? EDUDefStrategyHelper.ApmEnum.APM_TEST_HOST.value : EDUDefStrategyHelper.ApmEnum.APM_RELEASE_HOST.value;
        return completeHost(TextUtils.isEmpty(host) ? defHost : host);
    }

    public String getApmStrategy(String curEnv) {
        return mEDUDefStrategyHelper.getApmStrategy(TextUtils.equals(curEnv, "RELEASE"));
    }

    public String getApmUrl(String host, String stage) {
        return getApmHost(host, stage) + "admin/v3/log/setting";
    }

    public String getBigDataHost(@NotNull Map<String, Object> bigDataStrategyMap, String host, String stage) {
        String defHost = TextUtils.equals(stage, "PRE") ?
                EDUDefStrategyHelper.ApmEnum.BIGDATA_TEST_HOST.value : EDUDefStrategyHelper.ApmEnum.BIGDATA_RELEASE_HOST.value;

        return getBigDataHostWithDef(bigDataStrategyMap, host, stage, defHost);
    }

    /**
     * The strategy's addr.bigDataHost is used only if it is a String that Patterns.WEB_URL
     * matches. Otherwise the caller's host is used, and failing that defHost. The caller's host is
     * not checked against the pattern.
     */
    public String getBigDataHostWithDef(@NotNull Map<String, Object> bigDataStrategyMap, String host, String stage, String defHost) {
        Object bigdataHostObj =  bigDataStrategyMap.get("addr.bigDataHost");
        String bigdataHost = "";
        if(bigdataHostObj instanceof String) {
            bigdataHost = (String) bigdataHostObj;
        }
        if (TextUtils.isEmpty(bigdataHost) || !validHost(bigdataHost)) {
            if (TextUtils.isEmpty(host)) {
                bigdataHost = defHost;
            } else {
                bigdataHost = host;
            }
        }
        return completeHost(bigdataHost);
    }

    public String getBigDataUrl(Map<String, Object> bigDataStrategyMap, String host, String stage) {
        return getBigDataHost(bigDataStrategyMap, host, stage) + "dcp-config/getConfig";
    }

    public String getBigdataStrategy(String curEnv) {
        return mEDUDefStrategyHelper.getBigdataStrategy();
    }

    /**
     * Returns true while the current time lies within limitFrequencyTime of lastTimeStamp, in
     * either direction. For example, a limit of 60000 with the last call 30000 ms ago gives true,
     * and 90000 ms ago gives false.
     */
    public boolean isOverFrequency(long limitFrequencyTime, long lastTimeStamp) {
        return Math.abs(EDUDateUtil.getCurrentTime() - lastTimeStamp) <= limitFrequencyTime;
    }

}
