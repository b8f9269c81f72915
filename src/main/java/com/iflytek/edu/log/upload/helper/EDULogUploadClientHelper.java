/*
 * Static helpers that turn stored log rows into upload requests. dealDifferentTypeData sorts rows
 * into APM, APM v3 and big-data lists, and getUploadData then builds an EDULogRequestBean for one
 * source, taking the APM or statistics URL, id, secret and public key from ConfigManager's upload
 * config and parsing each row's content into JSON.
 */
package com.iflytek.edu.log.upload.helper;

import android.text.TextUtils;

import com.iflytek.edu.apm.base.utils.EDULog;
import com.iflytek.edu.apm.base.utils.EDULogListUtils;
import com.iflytek.edu.log.ConfigManager;
import com.iflytek.edu.log.storage.bean.EDULogSQLBean;
import com.iflytek.edu.log.upload.bean.EDULogRequestBean;
import com.iflytek.edu.log.upload.bean.EDULogUploadConfig;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class EDULogUploadClientHelper {

    private static final String TAG = "EDULogAPPUploadImpHelper";

    /**
     * Throwing here blocks instantiation even through reflection; every member is static.
     */
    private EDULogUploadClientHelper() {
        throw new AssertionError();
    }

    /**
     * Fills the three caller-supplied lists and relabels v3 APM rows in place to "EDULOGAPMV3", a
     * source getUploadData treats as APM. Null rows are skipped; any source other than exactly
     * "EDULOGAPM", null included, goes to bigDataList.
     */
    public static void dealDifferentTypeData(List<EDULogSQLBean> sqlBeanList, List<EDULogSQLBean> apmList, List<EDULogSQLBean> v3ApmList, List<EDULogSQLBean> bigDataList) {
        for (EDULogSQLBean bean : sqlBeanList) {
            if (bean == null) {
                continue;
            }
            EDULog.d(TAG, "dealDifferentTypeData | logType = " + bean.getLogType() + ", logSource = " + bean.getLogSource() + ",is v3:" + bean.isApmV3());
            if (TextUtils.equals(bean.getLogSource(), "EDULOGAPM")) {
                if (bean.isApmV3()) {
                    bean.setLogSource("EDULOGAPMV3");
                    v3ApmList.add(bean);
                } else {
                    apmList.add(bean);
                }
            } else {
                bigDataList.add(bean);
            }
        }
    }

    /**
     * Returns null, not an empty list, when EDULogListUtils.isEmpty accepts the input; otherwise
     * the same list instance comes back unchanged.
     */
    public static List<EDULogSQLBean> getData(List<EDULogSQLBean> sqlBeanList) {
        // 判空
        if (EDULogListUtils.isEmpty(sqlBeanList)) {
            EDULog.e(TAG, "uploadData sqlBeanList == null");
            return null;
        }
        return sqlBeanList;
    }

    public static EDULogRequestBean getUploadData(String logSource, List<EDULogSQLBean> sqlBeanList) {
        try {
            EDULogRequestBean requestBean = new EDULogRequestBean();
            requestBean.setLogSource(logSource);
            // 信息初始化
            EDULogUploadConfig eduLogUploadConfig = ConfigManager.getInstance().getUploadConfig();
            EDULog.d(TAG, "eduLogUploadConfig= " + eduLogUploadConfig);
            String apmCompletePath = eduLogUploadConfig.getApmUploadUrl();
            String staticsCompletePath = eduLogUploadConfig.getStatisticsUploadUrl();
            String apmAppSecret = eduLogUploadConfig.getApmAppSecret();
            String staticsAppSecret = eduLogUploadConfig.getStatisticsAppSecret();
            String apmAppId = eduLogUploadConfig.getApmAppId();
            String staticsAppId = eduLogUploadConfig.getStatisticsAppId();
            String apmPublicKeyStr = eduLogUploadConfig.getApmPublicKeyStr();
            String staticsPublicKeyStr = eduLogUploadConfig.getStatisticsPublicKeyStr();
            // Both APM sources share the APM settings; every other source, such as "EDULOGSTAS" or
            // null, uses the statistics ones. So "EDULOGAPMV3" still posts to the APM upload URL,
            // whose v2 or v3 path is picked by the HTTP version, not by the source.
            boolean isAPM = TextUtils.equals("EDULOGAPM", logSource)
                    || TextUtils.equals("EDULOGAPMV3", logSource);
            String completePath = isAPM ? apmCompletePath : staticsCompletePath;
            String appSecret = isAPM ? apmAppSecret : staticsAppSecret;
            String appId = isAPM ? apmAppId : staticsAppId;
            String publicKeyStr = isAPM ? apmPublicKeyStr : staticsPublicKeyStr;
            List<JSONObject> jsonObjectList = new ArrayList<>();
            initJSONContent(sqlBeanList, jsonObjectList);

            requestBean.setJsonContent(jsonObjectList);
            requestBean.setAppId(appId);
            requestBean.setPublicKey(publicKeyStr);
            requestBean.setAppSecret(appSecret);
            requestBean.setCompletePath(completePath);
            return requestBean;
        } catch (Throwable t) {
            EDULog.printStackTrace(t);
        }
        return null;
    }

    /**
     * Rows that are null, have empty content or fail to parse as JSON are dropped, the last after
     * logging, so the output keeps input order but may be shorter.
     */
    private static void initJSONContent(List<EDULogSQLBean> sqlBeanList, List<JSONObject> jsonObjectList) {
        for (EDULogSQLBean eduLogSQLBean : sqlBeanList) {
            if (eduLogSQLBean == null || TextUtils.isEmpty(eduLogSQLBean.getLogContent())) {
                continue;
            }

            try {
                JSONObject jsonObject = new JSONObject(eduLogSQLBean.getLogContent());
                jsonObjectList.add(jsonObject);
            } catch (Throwable t) {
                EDULog.printStackTrace(t);
            }
        }
    }
}
