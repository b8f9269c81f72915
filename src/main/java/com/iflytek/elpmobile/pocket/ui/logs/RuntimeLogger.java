/*
 * Routes LogWriter output into runtime log records that go to KdktSdkPluginManager. init points
 * LogWriter at a cache folder and a channel label, then registerCallbacks logs app foreground and
 * background changes and activity creation and destruction. It also installs a writer listener
 * that sorts entries by level into throwable, network-info, network-error and H5-error records.
 * Two static switches, suppressed and jsonLoggingEnabled, are set from outside by
 * UploadRuntimeLogsHelper's strategy and decide which records are kept. H5 errors and JSON network
 * errors are parsed and recorded on an IO thread.
 */
package com.iflytek.elpmobile.pocket.ui.logs;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.Utils;
import com.iflytek.aixue.log.LogWriter;
import com.iflytek.elpmobile.framework.core.AppInfo;
import com.iflytek.elpmobile.pocketplayer.manager.KdktSdkPluginManager;
import com.iflytek.zhixue.activitydialog.ActivityLifecycleAdapter;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class RuntimeLogger {
    public static final String LEVEL_INFO = "INFO";

    /**
     * JSON-shaped network-error text is handed on to the background parser.
     */
    static void logJson(String json) {
        addNetworkErrorLog(json);
    }

    public static void init(Context context) {
        // The channel label is the device type and the channel number joined by one space.
        String channel = AppInfo.getDeviceType() + " " + AppInfo.CHANNEL_NO;
        File cacheDir = context.getExternalCacheDir();
        // getExternalCacheDir returns null when shared storage is unavailable, so the internal
        // cache directory is used instead.
        if (cacheDir == null) {
            cacheDir = context.getCacheDir();
        }
        // Log files go in a containerLogs subfolder of the chosen cache directory.
        LogWriter.init(context, cacheDir.getAbsolutePath() + File.separator + "containerLogs"
                , "YOUR_LOG_KEY_16B", channel,false);
    }

    public static void registerCallbacks() {
        AppUtils.registerAppStatusChangedListener(new Utils.OnAppStatusChangedListener() {
            @Override
            public void onForeground(Activity activity) {
                LogWriter.code("onForeground");
            }

            @Override
            public void onBackground(Activity activity) {
                LogWriter.code("onBackground");
                // Flushing on background writes out buffered entries while the process is still
                // likely to be alive.
                LogWriter.flush();
            }
        });
        Utils.getApp().registerActivityLifecycleCallbacks(new ActivityLifecycleAdapter() {
            @Override
            public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
                LogWriter.code(activity.getClass().getSimpleName() + ":" + "onActivityCreated");
            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {
                LogWriter.code(activity.getClass().getSimpleName() + ":" + "onActivityDestroyed");
            }

        });
        LogWriter.setOnLogWriterListener(new LogWriter.OnLogWriterListener() {
            @Override
            public void onWriteLog(String log, int logLevel) {
                onWrite(log, logLevel);
                // 2: network info, 6: throwable, 7: network error
                switch (logLevel) {
                    case 6:
                        try {
                            addErrorLog(log, "THROWABLE", null);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 2:
                        addRuntimeLog(log, "NETWORK", LEVEL_INFO, null);
                        break;
                    case 7:
                        // While JSON logging is off, every level-7 entry is dropped, both JSON and
                        // plain ones, because this return comes before both branches.
                        if (!jsonLoggingEnabled) return;
                        try {
                            // Only the outer characters are checked, not the parse. For example,
                            // {"error":"x"} goes to logJson, while timeout is recorded as-is under
                            // NETWORK_ERROR.
                            if (!TextUtils.isEmpty(log) && ((log.startsWith("{") && log.endsWith("}"))
                                    || (log.startsWith("[") && log.endsWith("]")))) {
                                logJson(log);
                            } else {
                                addErrorLog(log, "NETWORK_ERROR", null);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                }
            }

            @Override
            public void onWriteLog(String tag, String details, int logLevel) {
                // Of the tag-and-details writes, only level 9 is handled; any other level is
                // ignored.
                if (logLevel == 9) {
                    addH5ErrorLog(tag, details);
                }
            }
        });
    }

    /**
     * When true, addRuntimeLog drops every record that passes through it. H5 errors call
     * KdktSdkPluginManager directly and are not affected.
     */
    private static boolean suppressed;
    /**
     * This only gates level-7 network-error entries.
     */
    private static boolean jsonLoggingEnabled;

    public static void setSuppressed(boolean suppressed) {
        RuntimeLogger.suppressed = suppressed;
    }

    public static void setJsonLoggingEnabled(boolean jsonLoggingEnabled) {
        RuntimeLogger.jsonLoggingEnabled = jsonLoggingEnabled;
    }

    /**
     * This is the single gate for throwable, network and network-error records; the suppressed
     * check runs on the calling thread.
     */
    private static void addRuntimeLog(String message, String category, String level, Map<String, String> extra) {
        if (suppressed) return;
        KdktSdkPluginManager.addRuntimeLogs(message, category, level, extra);
    }

    private static void addErrorLog(String message, String category, Map<String, String> extra) {
        addRuntimeLog(message, category, "ERROR", extra);
    }

    /**
     * details are parsed as a String-to-String map. If parsing throws, the record is still added
     * with a null map. This uses a five-argument overload that takes an extra "H5_" plus
     * app-version string.
     */
    private static void addH5ErrorLog(String tag, String details) {
        ThreadUtils.executeByIo(new EmptySuccessTask<Void>() {
            @Override
            public Void doInBackground() {
                Map<String, String> map = null;
                try {
                    map = GsonUtils.fromJson(details, GsonUtils.getMapType(String.class, String.class));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                KdktSdkPluginManager.addRuntimeLogs(tag, "H5_ERROR",
                        "H5_" + com.iflytek.elpmobile.pocketplayer.util.AppInfo.getVersionInfo(Utils.getApp()), "ERROR", map);
                return null;
            }
        });
    }

    private static void addNetworkErrorLog(String json) {
        ThreadUtils.executeByIo(new EmptySuccessTask<Void>() {
            @Override
            public Void doInBackground() {
                try {
                    // Expects an object with error and traceId keys. A missing error key becomes
                    // the text "null", and a missing traceId is stored as null. A top-level array
                    // does not parse into a Map and falls to the catch, which records the raw
                    // JSON.
                    Map map = GsonUtils.fromJson(json, Map.class);
                    Map extra = new HashMap<>();
                    extra.put("traceId", map.get("traceId"));
                    addErrorLog(String.valueOf(map.get("error")), "NETWORK_ERROR", extra);
                } catch (Exception e) {
                    e.printStackTrace();
                    addErrorLog(json, "NETWORK_ERROR", null);
                }
                return null;
            }
        });
    }

    private static void onWrite(String log, int logLevel) {
    }
}
