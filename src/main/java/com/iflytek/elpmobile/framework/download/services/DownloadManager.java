/*
 * Singleton that turns download requests into Intents for a download service in this app's
 * package, with action type 1 for start, 2 for cancel and 3 for pause. Each started URL keeps a
 * configuration item so that resumeDownload can replay the same start. Callers' callbacks stay in
 * maps keyed by their hashCode with a use count; the Intent carries only a
 * DownloadCallbackInnerImpl holding that hash. When the service reports back, the inner object
 * finds the real callback through the static instance, so getInstance must have run first.
 */
package com.iflytek.elpmobile.framework.download.services;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * @discription 下载管理类
 */
public class DownloadManager implements DownloadController {

    private static final String TAG = "DownloadManager1";
    private static final boolean DEBUG = true;
    /**
     * Read directly by DownloadCallbackInnerImpl to reach the maps below.
     */
    private static DownloadManager instance;
    Map<Integer, DownloadCallback> callbacks = new ConcurrentHashMap<>();
    /**
     * Per hash, how many started downloads still share that callback; it drops on finish and on
     * most errors.
     */
    Map<Integer, Integer> callbackCounts = new ConcurrentHashMap<>();
    /**
     * Keyed by URL, so starting the same URL again replaces the earlier item.
     */
    Map<String, DownloadConfigurationItem> configItems = new ConcurrentHashMap<>();
    private Context context;

    private DownloadManager(Context context) {
        this.context = context;
    }

    public static synchronized DownloadManager getInstance(Context context) {
        if (instance == null) {
            // Keeps the application context so the long-lived singleton does not hold the caller's
            // context.
            instance = new DownloadManager(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void startDownload(String url, String savePath, String fileName, boolean isShowNotification, DownloadCallback callback) {
        // An empty URL or file name reports 3001 straight to the callback without reaching the
        // service; an empty save path is passed on.
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(fileName)) {
            if (callback != null)
                callback.onDownloadError(url, 3001);
            return;
        }

        Intent intent = new Intent("com.iflytek.elpmobile.framework.download.services.download_service");
        intent.setPackage(context.getPackageName());
        intent.putExtra("EXTRA_URL", url);
        intent.putExtra("EXTRA_FILE_PATH", savePath);
        intent.putExtra("EXTRA_FILE_NAME", fileName);
        intent.putExtra("EXTRA_ACTION_TYPE", 1);
        intent.putExtra("EXTRA_SHOW_NOTIFICATION", isShowNotification);
        // 补全下载配置项
        DownloadConfigurationItem configurationItem = new DownloadConfigurationItem();
        configurationItem.url = url;
        configurationItem.path = savePath;
        configurationItem.fileName = fileName;
        configurationItem.isShowNotification = isShowNotification;
        configurationItem.callback = callback;
        configurationItem.percent = 0;

        // Stored before the service starts so progress and finish reports can find the item.
        configItems.put(url, configurationItem);

        if (callback != null) {
            // 以callback的hashCode作为键, 并记录其引用次数
            int callbackHashCode = callback.hashCode();
            DownloadCallbackInnerImpl callbackInner = new DownloadCallbackInnerImpl(callbackHashCode);
            if (callbacks.containsKey(callbackHashCode)) {
                int count = callbackCounts.get(callbackHashCode);
                callbackCounts.put(callbackHashCode, count + 1);
            } else {
                callbacks.put(callbackHashCode, callback);
                callbackCounts.put(callbackHashCode, 1);
            }
            // Only the hash goes into the Intent; the callback object itself stays in this
            // manager.
            intent.putExtra("EXTRA_CALL_BACK", callbackInner);
        }
        // From Android O, services in the background must be started with startForegroundService.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }


    @Override
    public void pauseDownload(String url) {
        // 暂停下载
        if (TextUtils.isEmpty(url))
            return;

        Intent intent = new Intent("com.iflytek.elpmobile.framework.download.services.download_service");
        intent.setPackage(context.getPackageName());
        intent.putExtra("EXTRA_ACTION_TYPE", 3);
        intent.putExtra("EXTRA_URL", url);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }

    @Override
    public void resumeDownload(String url) {
        // 恢复下载
        if (TextUtils.isEmpty(url))
            return;
        // Resume works only while the item exists, that is, after a start and before finish or a
        // removing error. It replays startDownload, which resets percent to 0 and adds one to the
        // callback count again.
        DownloadConfigurationItem configurationItem = configItems.get(url);
        if (configurationItem == null) {
            return;
        }
        startDownload(url, configurationItem.path, configurationItem.fileName, configurationItem.isShowNotification, configurationItem.callback);
    }

    @Override
    public void cancel(String url) {
        // 取消下载
        if (TextUtils.isEmpty(url))
            return;
        Intent intent = new Intent("com.iflytek.elpmobile.framework.download.services.download_service");
        intent.setPackage(context.getPackageName());
        intent.putExtra("EXTRA_ACTION_TYPE", 2);
        intent.putExtra("EXTRA_URL", url);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }

    @Override
    public void cancelAll() {
    }

    /**
     * 下载实际回调callback
     */
    static class DownloadCallbackInnerImpl implements IDownloadCallbackInner {
        /**
         * Fixes the serialized form of this object, which travels inside the Intent.
         */
        private static final long serialVersionUID = -7649364986853498204L;
        private int mHashCode;

        public DownloadCallbackInnerImpl(int hashCode) {
            this.mHashCode = hashCode;
        }

        /**
         * Drops one use of the callback; at a count of 1 or less both map entries are removed.
         */
        private void handleCallBacks() {
            int count = instance.callbackCounts.get(mHashCode);
            if (count > 1) {
                instance.callbackCounts.remove(mHashCode);
                instance.callbackCounts.put(mHashCode, count - 1);
            } else {
                instance.callbacks.remove(mHashCode);
                instance.callbackCounts.remove(mHashCode);
            }
        }

        @Override
        public void onDownloadStart(String url) {
            if (instance != null) {
                DownloadCallback callback = instance.callbacks.get(mHashCode);
                if (callback != null) {
                    callback.onDownloadStart(url);
                }
            }
        }

        @Override
        public void onDownloadFinish(String url) {
            if (instance != null) {
                DownloadConfigurationItem configurationItem = instance.configItems.get(url);
                if (configurationItem == null) {
                    return;
                }
                // The item is removed even when no callback is registered, but the count only
                // drops when a callback is found.
                configurationItem.percent = 100;

                DownloadCallback callback = instance.callbacks.get(mHashCode);
                instance.configItems.remove(url);
                if (callback != null) {
                    callback.onDownloadFinish(url);
                    // 处理回调信息
                    handleCallBacks();
                }
            }
        }

        @Override
        public void onDownloadProcess(String url, int percent) {
            if (instance != null) {
                DownloadConfigurationItem configurationItem = instance.configItems.get(url);
                if (configurationItem == null) {
                    return;
                }

                // Saved so that the item holds the latest reported progress while the download
                // runs.
                configurationItem.percent = percent;
                DownloadCallback callback = instance.callbacks.get(mHashCode);
                if (callback != null) {
                    callback.onDownloadProcess(url, percent);
                }
            }
        }

        @Override
        public void onDownloadError(String url, int errorCode) {
            if (instance != null) {
                // For 5002, 1001, 1003, 3003 and 5003 the item is kept so resumeDownload can
                // restart the URL; any other code drops it.
                if (errorCode != 5002
                        && errorCode != 1001
                        && errorCode != 1003
                        && errorCode != 3003 &&
                        errorCode != 5003) {
                    instance.configItems.remove(url);
                }
                DownloadCallback callback = instance.callbacks.get(mHashCode);
                if (callback != null) {
                    callback.onDownloadError(url, errorCode);
                    // 处理回调信息
                    if (errorCode != 5003) {
                        handleCallBacks();
                    }
                }
            }
        }
    }

    /**
     * Holds the start arguments for one URL plus the last reported percent, which resumeDownload
     * replays.
     */
    static class DownloadConfigurationItem {
        public String url;
        public String path;
        public String fileName;
        public boolean isShowNotification;
        public DownloadCallback callback;
        public int percent;
    }
}
