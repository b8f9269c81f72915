/*
 * Uploads batches of stored log records (SaveData) to a report endpoint and applies a server-sent
 * logging strategy. init requests the APP_LOG_STRATEGY config; the strategy is cached in
 * preferences and applied through applyStrategy. applyStrategy sets RstorageManager's batch size
 * and idle timeout and flips RuntimeLogger's suppressed and JSON switches. reportLogs checks the
 * off switch and a server-requested delay window, turns each record into a JSON object, signs the
 * headers and posts asynchronously, reporting through the given handler. A delay error code from
 * the server opens the window, and a successful upload closes it.
 */
package com.iflytek.elpmobile.pocket.ui.logs;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.Utils;
import com.iflytek.aixue.log.LogWriter;
import com.iflytek.app.zxcorelib.model.RequestHeadInfo;
import com.iflytek.app.zxcorelib.network.CallbackUtils;
import com.iflytek.elpmobile.apm.udid.EDUDevice;
import com.iflytek.elpmobile.framework.core.AppInfo;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.jni.RC4Utils;
import com.iflytek.elpmobile.network.http.ResponseHandler;
import com.iflytek.elpmobile.pocket.engine.AppEngine;
import com.iflytek.elpmobile.pocketplayer.main.KDKTConfig;
import com.iflytek.elpmobile.pocketplayer.util.CollectionUtils;
import com.iflytek.elpmobile.simple.network.ISimpleHttpReq;
import com.iflytek.elpmobile.simple.network.SimpleHttpEngine;
import com.iflytek.elpmobile.simple.network.callback.HttpCallback;
import com.iflytek.elpmobile.simple.network.model.ResponseResult;
import com.iflytek.elpmobile.simple.network.model.SimpleHttpConfig;
import com.iflytek.rstorage.RstorageManager;
import com.iflytek.rstorage.entity.SaveData;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UploadRuntimeLogsHelper {

    /**
     * Both values are decoded by native code when the class loads. signKey is never sent itself;
     * it only feeds the AX-SIGN digest.
     */
    private static final String appBid = RC4Utils.jniDecrytoConfig("56647c9892e3ee1da1b162620a79ed");
    private static final String signKey = RC4Utils.jniDecrytoConfig("73368df8403e4d1d03a8d2b577512b228cb064d5276142eada2b70d994d274fe");
    private static final String strategyKeyName = "log_strategy_key";
    /**
     * This is the server code meaning "report later". reportLogs also returns it locally while the
     * delay window is open.
     */
    private static final int delayErrorCode = 400007;
    /**
     * Set from the strategy. While true, reportLogs fails every non-empty batch with -1, and
     * RuntimeLogger is suppressed.
     */
    private boolean turnedOff = false;
    /**
     * Length of the delay window, taken from the server's delay response; 0 means no window.
     */
    private int reportDelaySeconds;
    private final SimpleHttpEngine httpEngine;
    /**
     * Start of the delay window, stamped when the delay code arrives rather than on every upload;
     * reset to 0 on success.
     */
    private long lastReportTime;
    private final DaysListener daysListener;

    public UploadRuntimeLogsHelper(DaysListener daysListener) {
        this.daysListener = daysListener;
        SimpleHttpConfig simpleHttpConfig = new SimpleHttpConfig();
        // Every response body is parsed by Gson into a ResponseResult whose result has the
        // requested type.
        simpleHttpConfig.setSimpleResponseConverter((responseBodyString, typesc) -> {
            Type type = GsonUtils.getType(ResponseResult.class, typesc);
            return (ResponseResult) GsonUtils.fromJson(responseBodyString, type);
        });
        this.httpEngine = new SimpleHttpEngine(simpleHttpConfig, true);
        // Applies the strategy cached in preferences at once, so the switches hold before
        // init answers; with nothing cached, JSON network-error logging starts off.
        applyStrategy(null, false);
    }

    /**
     * Shared by all instances and mirrored to preferences by setUserId.
     */
    private static String userId;

    public static String getUserId() {
        // A null or empty in-memory id falls back to the persisted logUserId, so logs written
        // after a restart but before setUserId still carry an id.
        return TextUtils.isEmpty(userId) ? SPUtils.getInstance().getString("logUserId") : userId;
    }

    @NonNull
    private JSONObject buildLogObject(SaveData t, String udid) {
        String userId = getUserId();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("appName", AppInfo.APP_PACKAGE_NAME);
            jsonObject.put("appVersion", t.getAppVersion());
            jsonObject.put("userId", userId);
            jsonObject.put("clientTime", TimeUtils.millis2String(t.getTimestamp(), "yyyy-MM-dd HH:mm:ss.SSS"));
            jsonObject.put("tag", t.getTag());
            jsonObject.put("message", t.getData());
            jsonObject.put("level", t.getLevel());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            Map map;
            if (!TextUtils.isEmpty(t.getOtherInfo())) {
                map = GsonUtils.fromJson(t.getOtherInfo(), Map.class);
            } else {
                map = new HashMap();
            }
            // udid and seqId overwrite any keys of the same name that came from otherInfo.
            map.put("udid", udid);
            map.put("seqId", t.getId());
            jsonObject.put("otherInfo", new JSONObject(map));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * A null config reads the cached strategy, and a failed parse leaves it null. Zero or negative
     * counts leave RstorageManager unchanged. For example, a cached {turnOff:false, logsNumber:50,
     * timeInterval:0, uploadNetworkError:false} with a per-user true sets batch 50, keeps the idle
     * timeout, and turns JSON logging on.
     */
    private void applyStrategy(LogConfig logConfig, boolean uploadNetworkError) {
        LogConfig.StrategyBean strategy = null;
        if (logConfig == null) {
            // Fall back to the strategy cached from the last successful request
            try {
                String strategyJson = SPStaticUtils.getString(strategyKeyName);
                if (!TextUtils.isEmpty(strategyJson)) {
                    strategy = GsonUtils.fromJson(strategyJson, LogConfig.StrategyBean.class);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            strategy = logConfig.getStrategy();
        }
        if (strategy != null) {
            this.turnedOff = strategy.getTurnOff();
            if (strategy.getLogsNumber() > 0) {
                RstorageManager.getInstance().setBatchSize(strategy.getLogsNumber());
            }
            if (strategy.getTimeInterval() > 0) {
                RstorageManager.getInstance().setIdleTimeoutSeconds(strategy.getTimeInterval());
            }
            // The per-user flag and the strategy flag are OR-ed, so either one enables JSON
            // network-error logging.
            RuntimeLogger.setJsonLoggingEnabled(uploadNetworkError || strategy.getUploadNetworkError());
        } else {
            RuntimeLogger.setJsonLoggingEnabled(uploadNetworkError);
        }
        // Runs in every case, so with no strategy RuntimeLogger receives the previous turnedOff
        // value.
        RuntimeLogger.setSuppressed(turnedOff);
    }

    public static void setUserId(String userId) {
        UploadRuntimeLogsHelper.userId = userId;
        // Persisted with commit, so getUserId still finds the id after a restart.
        SPUtils.getInstance().put("logUserId", userId, true);
    }

    /**
     * The request is asynchronous; until it answers, the strategy cached at construction stays in
     * force.
     */
    public void init() {
        AppEngine.getInstance().getNetworkManager().requestConfig("APP_LOG_STRATEGY", new NetworkCallbacks.TypedCallback() {
            @Override
            public void onFailed(int code, String message) {
                try {
                    // On failure, the cached strategy is re-applied with the per-user flag false.
                    applyStrategy(null,false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onSuccess(Object result) {
                try {
                    if (result != null) {
                        LogWriter.code("LogConfig:" + result);
                    }
                    // A null result throws here, and the catch swallows it, so the earlier
                    // settings remain.
                    LogConfig logConfig = GsonUtils.fromJson(result.toString(), LogConfig.class);
                    boolean uploadNetworkError = false;
                    if (!CollectionUtils.isEmpty(logConfig.getUsers())) {
                        // Only the first entry matching the current user is applied
                        for (LogConfig.UsersBean user : logConfig.getUsers()) {
                            // The first entry with the current user's id sets uploadNetworkError
                            // even if its device check fails; the loop then stops whether or not
                            // days were reported.
                            if (TextUtils.equals(user.getUserId(), getUserId())) {
                                uploadNetworkError = user.getUploadNetworkError();
                                // Days are reported when the entry names neither device type nor
                                // device id, or its device id equals this device's udid, or its
                                // device type with '+' turned to spaces equals the header device
                                // type; for example, "Android+Pad" matches "Android Pad".
                                if (daysListener != null &&
                                        (((TextUtils.isEmpty(user.getDeviceType()) && TextUtils.isEmpty(user.getDeviceId())) ||
                                                TextUtils.equals(user.getDeviceId(),EDUDevice.getUdid(Utils.getApp())) ||
                                                (!TextUtils.isEmpty(user.getDeviceType())
                                                        && TextUtils.equals(user.getDeviceType().replaceAll("\\+", " "), RequestHeadInfo.DEVICE_TYPE))))
                                    ) {
                                    daysListener.onDays(user.getDays());
                                }
                                break;
                            }
                        }
                    }
                    if (logConfig.getStrategy() != null) {
                        turnedOff = logConfig.getStrategy().getTurnOff();
                    }
                    if (logConfig.getStrategy() != null) {
                        // This cache is what the constructor and onFailed fall back to.
                        SPStaticUtils.put(strategyKeyName, GsonUtils.toJson(logConfig.getStrategy()), true);
                    }
                    // The login strategy and its cache time are stored for other readers. When the
                    // login strategy is absent, both keys are set to empty strings, and the
                    // cache-time key is written without the commit flag.
                    if (logConfig.getLogin() != null) {
                        SPStaticUtils.put("auto_login_strategy_key", GsonUtils.toJson(logConfig.getLogin()), true);
                        SPStaticUtils.put("auto_login_strategy_cache_time_key", logConfig.getLogin().getCacheTime(), true);
                    } else {
                        SPStaticUtils.put("auto_login_strategy_key", "", true);
                        SPStaticUtils.put("auto_login_strategy_cache_time_key", "");
                    }
                    applyStrategy(logConfig, uploadNetworkError);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrorWithData(int callbackMode, String tag, Object data) {
                // Forwards error data to CallbackUtils with this callback as the target.
                CallbackUtils.notifyCallback(this, callbackMode, tag, data);
            }
        });

    }

    /**
     * Receives the days value from the matching user entry in the config.
     */
    public interface DaysListener {
        public void onDays(int days);
    }
    /**
     * Checks run in this order: an empty list reports success with "", the off switch fails with
     * -1, and an open delay window fails with the delay code. Any outcome, including the
     * request's, reaches a non-null handler exactly once from the shown paths.
     */
    public void reportLogs(List<SaveData> modules, ResponseHandler.CommonHandler handler, String udid) {
        if (CollectionUtils.isEmpty(modules)) {
            if (handler != null) handler.onSuccess("");
            return;
        }
        if (this.turnedOff) {
            if (handler != null) handler.onFailed(-1, "");
            return;
        }
        // The server may ask to hold back reports for a while
        if (this.reportDelaySeconds > 0 && (System.currentTimeMillis() - this.lastReportTime) / 1000 <= this.reportDelaySeconds) {
            if (handler != null) handler.onFailed(delayErrorCode, "");
            return;
        }
        // The host depends on the test-environment flag.
        String host = KDKTConfig.isTestEnvironment ? "https://apitest.service.example/" : "https://api.service.example/";
        String url = host + "api-colorstone/applog/reportNew";
        ISimpleHttpReq httpReq = new ISimpleHttpReq();
        httpReq.setUrl(url);
        Map headMap = new HashMap();

        JSONArray jsonArray = new JSONArray();
        String userId = getUserId();
        for (SaveData t : modules) {
            JSONObject jsonObject = buildLogObject(t, udid);
            jsonArray.put(jsonObject);
        }
        try {
            String bid = appBid;
            headMap.put("AX-UI", userId);
            headMap.put("AX-BID", bid);
            // The request id is a random UUID with its dashes removed, giving 32 hex characters.
            String rid = UUID.randomUUID().toString().replaceAll("-", "");
            headMap.put("AX-RID", rid);
            long cts = System.currentTimeMillis();
            headMap.put("AX-CTS", String.valueOf(cts));
            // MD5 of the plain concatenation bid + rid + cts + signKey. The order and the cts
            // value must match the AX-CTS header, so both come from the same local cts.
            headMap.put("AX-SIGN", RC4Utils.jniMd5(bid + rid + cts + signKey));
            headMap.put("Content-Type", "application/json");
            httpReq.setHeaders(headMap);
            // The body is the JSON array of built records, encoded as UTF-8.
            httpReq.setData(jsonArray.toString().getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
        }
        httpEngine.asyncPost(httpReq, new HttpCallback<InnerResult>() {
            @Override
            public void onError(int code, String message) {
                try {
                    // The delay seconds come from innerResult, which only isSuccess fills from
                    // this same response.
                    if (delayErrorCode == code) {
                        reportDelaySeconds = innerResult.delayReportSeconds;
                        // The window starts when the delay code is received.
                        lastReportTime = System.currentTimeMillis();
                        if (handler != null) handler.onFailed(code, GsonUtils.toJson(innerResult));
                    } else if (handler != null) {
                        handler.onFailed(code, message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Holds per-request state; each reportLogs call creates its own callback, so
            // concurrent posts do not share it.
            private InnerResult innerResult;

            @Override
            protected boolean isSuccess(ResponseResult<InnerResult> responseResult) {
                // The parsed result is kept before the base check, so onError can still read the
                // server's delay on a failed response.
                innerResult = responseResult.getResult();
                return super.isSuccess(responseResult);
            }

            @Override
            public void onSuccess(ResponseResult<InnerResult> responseResult) {
                try {
                    // A success closes any delay window.
                    lastReportTime = 0;
                    reportDelaySeconds = 0;
                    if (handler != null) {
                        handler.onSuccess("");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Gson fills delayReportSeconds from the result part of the delay response.
     */
    private static class InnerResult implements Serializable {
        private int delayReportSeconds;

        public int getDelayReportSeconds() {
            return delayReportSeconds;
        }

        public void setDelayReportSeconds(int delayReportSeconds) {
            this.delayReportSeconds = delayReportSeconds;
        }
    }
}
