/*
 * Resolves a skin id to a skin package, downloads it if it is not already on disk, loads it into
 * the plugin system and reports the outcome, all through one shared instance. exchangeSkin,
 * fetchSkin and restoreDefaultSkin lead to requestSkinList, which picks the entry from the server
 * list and hands it to prepareSkin. From there the cached file goes straight to loadSkin2, or
 * startDownload fetches it and taskEnd passes it on to loadSkin2 through applyDownloadedSkin. The
 * flows share currentSkin, expectedUrl, lastUsedSkin and the one-shot resultCallback. The last
 * skin that loaded is saved per user in SPStaticUtils preferences.
 */
package com.iflytek.elpmobile.framework.ui.skin;

import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.PathUtils;
import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.Utils;
import com.iflytek.aixue.log.LogWriter;
import com.iflytek.app.zxcorelib.network.CallbackUtils;
import com.iflytek.app.zxuilib.widget.ToastUtils;
import com.iflytek.elpmobile.framework.core.AppCore;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.network.NetworkApi;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.ui.Learningpartner.PartnerManager;
import com.iflytek.elpmobile.framework.ui.widget.dsbridge.JsApiUtils;
import com.iflytek.elpmobile.framework.ui.widget.dsbridge.ResponseCallback;
import com.iflytek.elpmobile.plugin.PluginManager;
import com.iflytek.elpmobile.pocketplayer.manager.KdktSdkPluginManager;
import com.iflytek.elpmobile.pocketplayer.partner.DownloadStatus;
import com.iflytek.elpmobile.pocketplayer.partner.DownloadStatusReason;
import com.iflytek.elpmobile.pocketplayer.partner.OnSetPartnerSkinListener;
import com.iflytek.elpmobile.pocketplayer.partner.PartnerTaskInfo;
import com.iflytek.elpmobile.pocketplayer.util.SkinUtils;
import com.iflytek.elpmobile.simple.network.kt.callback.SimpleHttpCallback;
import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.core.breakpoint.BlockInfo;
import com.liulishuo.okdownload.core.breakpoint.BreakpointInfo;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.liulishuo.okdownload.core.listener.DownloadListener4;
import com.liulishuo.okdownload.core.listener.assist.Listener4Assist;

import java.io.File;
import java.util.List;
import java.util.Map;

public class SkinManager {
    private static final String TAG = SkinManager.class.getSimpleName();

    /**
     * volatile so the double-checked locking in getInstance never hands out a partly constructed
     * instance.
     */
    private static volatile SkinManager instance;

    //当前使用的皮肤
    private SkinResponse.SkinInfo currentSkin;

    /**
     * Receives PartnerTaskInfo updates for start, progress, success and failure; each call site
     * skips it when null.
     */
    private OnSetPartnerSkinListener partnerSkinListener;
    /**
     * %s is filled with the user id, so each user keeps a separate record, e.g. user id "42" gives
     * "KEY_LAST_USE_SKIN_42".
     */
    private final String lastUseSkinKey = "KEY_LAST_USE_SKIN_%s";
    /**
     * skinDir holds finished skin files named by the last segment of their URL; skinTempDir is
     * read only through getTempFilePath.
     */
    private final String skinDir, skinTempDir; //皮肤文件存放目录
    /**
     * One-shot: every path that answers it sets it back to null, so one request gets at most one
     * success or failure reply.
     */
    private ResponseCallback<String> resultCallback;
    /**
     * Compared with skin ids (the download tag and loadSkin2's skinId), not with URLs; empty means
     * any skin may load.
     */
    private String expectedUrl; //当前预期的皮肤id，可能为空
    /**
     * Filled by restoreLastUsedSkin from preferences; requestSkinList uses it to reuse the stored
     * entry when id, version and URL all match.
     */
    private SkinResponse.SkinInfo lastUsedSkin; //记录上一次使用的皮肤

    private SkinManager() {
        // The trailing slash lets getSkinFilePath and getTempFilePath append a bare file name.
        skinDir = PathUtils.getExternalAppDownloadPath() + "/skin/";
        skinTempDir = PathUtils.getExternalAppDownloadPath() + "/skin/temp/";
    }

    public static SkinManager getInstance() {
        if (instance == null) {
            synchronized (SkinManager.class) {
                if (instance == null) {
                    instance = new SkinManager();
                }
            }
        }
        return instance;
    }

    /**
     * useApi false means a successful fetch goes on to requestSkinList.
     */
    public void fetchSkin(final String skinId) {
        fetchSkinInfo(skinId, false);
    }

    /**
     * An empty id is ignored. With useApi true a success does nothing more, which is how loadSkin2
     * calls it after a load, so it does not start another list lookup and load cycle.
     */
    public void fetchSkinInfo(final String skinId, final boolean useApi) {
        if (TextUtils.isEmpty(skinId)) {
            return;
        }
        AppCore.getInstance().getNetworkManager().fetchSkin(skinId, new NetworkCallbacks.TypedCallback() {
            @Override
            public void onFailed(int code, String msg) {

            }

            @Override
            public void onSuccess(Object response) {
                if (!useApi) {
                    requestSkinList(skinId);
                }
            }

            @Override
            public void onErrorWithData(int code, String message, Object data) {
                // Errors that carry data are forwarded to CallbackUtils together with this
                // callback.
                CallbackUtils.notifyCallback(this, code, message, data);
            }
        });

    }

    /**
     * Set before starting an exchange; reportSuccess, reportFailure or a successful loadSkin2
     * answers it once and clears it.
     */
    public void setResultCallback(ResponseCallback<String> callback) {
        resultCallback = callback;
    }

    /**
     * When non-empty, loadSkin2 drops loads for any other skin id, so a late download of a
     * superseded skin cannot replace the expected one.
     */
    public void setExpectedUrl(String expectedUrl) {
        this.expectedUrl = expectedUrl;
    }

    public void setPartnerSkinListener(OnSetPartnerSkinListener listener) {
        this.partnerSkinListener = listener;
    }

    /**
     * An empty id sends a null status to the listener and stops without touching resultCallback;
     * useApi true skips the config request and goes straight to the list.
     */
    public void exchangeSkin(final String skinId, final boolean useApi) {
        if (TextUtils.isEmpty(skinId)) {
            if (partnerSkinListener != null) {
                partnerSkinListener.onSetSkinStatus(null);
            }
            return;
        }
        if (useApi) {
            requestSkinList(skinId);
        } else {
            NetworkApi.fetchSkinConfig(skinId, new SimpleHttpCallback<String>() {
                @Override
                public void onSuccess(String data) {
                    requestSkinList(skinId);
                }

                @Override
                public void onError(@NonNull String errCode, @Nullable String errMsg) {
                    String msg = errMsg;
                    // Only this error code swaps the server message for a fixed retry text; any
                    // other code shows errMsg as given, in a toast lasting 2000 ms.
                    if (TextUtils.equals("8020", errCode)) {
                        msg = "网络错误，请稍后再试";
                    }
                    ToastUtils.show(Utils.getApp().getBaseContext(), msg, 2000);
                    reportFailure(skinId, DownloadStatusReason.ExchangeFail);
                }
            });
        }
    }

    /**
     * A null id makes requestSkinList restore the stored record and choose the default skin named
     * in the list response.
     */
    public void restoreDefaultSkin() {
        requestSkinList(null);
        PartnerManager.getInstance().fetchOnlinePartners();
    }

    //查询皮肤列表，获得对应皮肤的url
    public void requestSkinList(final String skinId) {
        // Runs before the list request so lastUsedSkin is ready when the response arrives; an
        // empty stored record also reloads the plugins.
        if (TextUtils.isEmpty(skinId)) {
            restoreLastUsedSkin();
        }
        AppCore.getInstance().getNetworkManager().fetchSkinList(new NetworkCallbacks.TypedCallback() {
            @Override
            public void onFailed(int code, String msg) {
                LogWriter.code("获取、校验皮肤失败：" + code + "，" + msg);
                reportFailure(skinId, DownloadStatusReason.ExchangeSuccess);
            }

            @Override
            public void onSuccess(Object response) {
                // A null or empty response means no skin applies, so the default theme is kept
                // through reportSuccess.
                if (response == null || "".equals(response)) {
                    //需要使用默认主题
                    reportSuccess();
                } else {
                    try {
                        SkinResponse skinResponse = GsonUtils.fromJson(response.toString(), SkinResponse.class);
                        // With an id, the first entry with that id is prepared, e.g. id "a" and
                        // list [b, a] prepares a. Without an id, the entry matching the response's
                        // own skinId is used. If no entry matches, the default theme applies.
                        for (SkinResponse.SkinInfo skinInfo : skinResponse.getSkinList()) {
                            if (!TextUtils.isEmpty(skinId)) {
                                if (TextUtils.equals(skinId, skinInfo.getSkinId())) {
                                    prepareSkin(skinInfo, skinId);
                                    return;
                                }
                            } else if (TextUtils.equals(skinInfo.getSkinId(), skinResponse.getSkinId())) {
                                // When the default entry equals the stored record in id, version
                                // and URL, the stored object becomes currentSkin and applySkin
                                // loads the cached file or downloads it.
                                if (lastUsedSkin != null && skinInfo.getSkinId().equals(lastUsedSkin.getSkinId()) &&
                                        skinInfo.getAndroidVersion().equals(lastUsedSkin.getAndroidVersion()) &&
                                        skinInfo.getAndroidSourceUrl().equals(lastUsedSkin.getAndroidSourceUrl())) {
                                    currentSkin = lastUsedSkin;
                                    applySkin(skinId);
                                } else {
                                    prepareSkin(skinInfo, skinId);
                                }
                                return;
                            }
                        }
                        reportSuccess();
                    } catch (Exception e) {
                        reportFailure(skinId, DownloadStatusReason.ExchangeSuccess);
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onErrorWithData(int code, String message, Object data) {
                CallbackUtils.notifyCallback(this, code, message, data);
            }
        });
    }

    private void prepareSkin(SkinResponse.SkinInfo skinInfo, String skinId) {
        // currentSkin is set first because applySkin and applyDownloadedSkin read it rather than a
        // parameter.
        currentSkin = skinInfo;
        String path = getSkinFilePath(currentSkin.getAndroidSourceUrl());
        if (FileUtils.isFileExists(path)) {
            applySkin(skinId);
        } else {
            startDownload(currentSkin);
        }
    }

    //开启下载
    private void startDownload(final SkinResponse.SkinInfo skinInfo) {
        // Without a source URL it returns with nothing reported to the listener or resultCallback.
        if (skinInfo == null || TextUtils.isEmpty(skinInfo.getAndroidSourceUrl())) {
            return;
        }
        final String url = skinInfo.getAndroidSourceUrl();
        String fileName = FileUtils.getFileName(url);
        // One-element array so the anonymous listener can store the length in infoReady and read
        // it in progress.
        final long[] totalLength = new long[]{0};
        // The same taskInfo object is updated and passed to the listener on every callback of this
        // download.
        final PartnerTaskInfo taskInfo = new PartnerTaskInfo(System.currentTimeMillis());
        taskInfo.setStatus(DownloadStatus.Create);
        taskInfo.setReason(DownloadStatusReason.OK);
        taskInfo.setResult(skinInfo.getSkinId());
        //以.tmp文件名下载到皮肤目录
        final DownloadTask task = new DownloadTask.Builder(url, new File(skinDir))
                .setFilename(fileName + ".tmp")
                .setMinIntervalMillisCallbackProcess(200)
                .setAutoCallbackToUIThread(true)
                .build();
        // The tag carries the skin id, read back later for status reports and the expectedUrl
        // check.
        task.setTag(skinInfo.getSkinId());
        task.enqueue(new DownloadListener4() {
            @Override
            public void taskStart(@NonNull DownloadTask task) {
                taskInfo.setStatus(DownloadStatus.Init);
                taskInfo.setReason(DownloadStatusReason.NotChange);
                if (partnerSkinListener != null) {
                    partnerSkinListener.onSetSkinStatus(taskInfo);
                }
            }

            @Override
            public void connectStart(@NonNull DownloadTask task, int blockIndex, @NonNull Map<String, List<String>> requestHeaderFields) {

            }

            @Override
            public void connectEnd(@NonNull DownloadTask task, int blockIndex, int responseCode, @NonNull Map<String, List<String>> responseHeaderFields) {

            }

            @Override
            public void infoReady(DownloadTask task, @NonNull BreakpointInfo info, boolean fromBreakpoint, @NonNull Listener4Assist.Listener4Model model) {
                // Total length comes from the breakpoint info; 0 is kept when it is unknown.
                totalLength[0] = info.getTotalLength();
            }

            @Override
            public void progressBlock(DownloadTask task, int blockIndex, long currentOffset) {

            }

            @Override
            public void progress(DownloadTask task, long currentOffset) {
                taskInfo.setStatus(DownloadStatus.Process);
                taskInfo.setReason(DownloadStatusReason.NotChange);
                // Example: 512 of 2048 bytes gives 25; with no known total the value stays 0
                // instead of dividing by zero.
                taskInfo.setProcess(totalLength[0] > 0 ? (int) (currentOffset * 100.f / totalLength[0]) : 0);
                taskInfo.setResult((String) task.getTag());
                if (partnerSkinListener != null) {
                    partnerSkinListener.onSetSkinStatus(taskInfo);
                }
            }

            @Override
            public void blockEnd(DownloadTask task, int blockIndex, BlockInfo info) {
            }

            @Override
            public void taskEnd(DownloadTask task, EndCause cause, @Nullable Exception realCause, @NonNull Listener4Assist.Listener4Model model) {
                try {
                    // On completion the .tmp file is renamed to the URL's file name so later
                    // checks find it, then it is applied. SAME_TASK_BUSY reports nothing here;
                    // every other cause, and any exception from rename or apply, is reported as
                    // NetError.
                    if (EndCause.COMPLETED == cause) {
                        FileUtils.rename(task.getFile(), FileUtils.getFileName(task.getUrl()));
                        taskInfo.setStatus(DownloadStatus.Success);
                        taskInfo.setReason(DownloadStatusReason.OK);
                        LogWriter.code("皮肤下载成功：" + task.getUrl());
                        applyDownloadedSkin(task);
                    } else if (EndCause.SAME_TASK_BUSY == cause) {
                        //do nothing
                    } else {
                        LogWriter.code("皮肤下载失败:" + url);
                        if (realCause != null) {
                            LogWriter.throwable(realCause);
                        }
                        reportFailure((String) task.getTag(), DownloadStatusReason.NetError);
                    }
                } catch (Exception e) {
                    reportFailure((String) task.getTag(), DownloadStatusReason.NetError);
                }
            }
        });
    }

    //将临时目录中的皮肤文件复制到皮肤目录后应用
    private void copyTempSkin(final PartnerTaskInfo taskInfo, final DownloadTask task) {
        // Copies the temp file into skinDir on an IO thread; the temp file is deleted only after a
        // successful copy, and a failed copy reports IOError.
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<Boolean>() {
            @Override
            public Boolean doInBackground() {
                try {
                    return FileUtils.copy(getTempFilePath(task.getUrl()), getSkinFilePath(task.getUrl()));
                } catch (Exception e) {
                    e.printStackTrace();
                    return Boolean.FALSE;
                }
            }

            @Override
            public void onSuccess(Boolean copied) {
                if (copied) {
                    FileUtils.delete(getTempFilePath(task.getUrl()));
                    taskInfo.setStatus(DownloadStatus.Success);
                    taskInfo.setReason(DownloadStatusReason.OK);
                    LogWriter.code("皮肤下载成功：" + task.getUrl());
                    applyDownloadedSkin(task);
                } else {
                    reportFailure((String) task.getTag(), DownloadStatusReason.IOError);
                }
            }
        });
    }

    //下载结束，开启应用
    private void applyDownloadedSkin(final DownloadTask task) {
        // Checks the renamed file again, since a missing file means the rename did not produce it.
        if (!FileUtils.isFileExists(getSkinFilePath(task.getUrl()))) {
            reportFailure((String) task.getTag(), DownloadStatusReason.IOError);
            return;
        }
        String url = task.getUrl();
        // If expectedUrl names this tag, the skin loads regardless of currentSkin; otherwise the
        // downloaded URL must still equal currentSkin's, so a download that finishes after the
        // choice has changed is only logged.
        if (TextUtils.isEmpty(expectedUrl) || !TextUtils.equals(expectedUrl, (String) task.getTag())) {
            if (currentSkin == null || !TextUtils.equals(url, currentSkin.getAndroidSourceUrl())) {
                String info = String.format("下载的皮肤的url和需要使用的皮肤url不一致：%s,%s", url,
                        currentSkin.getAndroidSourceUrl());
                LogWriter.code(info);
                return;
            }
        }
        loadSkin2(getSkinFilePath(task.getUrl()), (String) task.getTag());
    }

    //应用皮肤
    //有一种情况可能不会走下载
    public void applySkin(String skinId) {
        // Without currentSkin it reports LoadFail. An empty source URL returns with no report. A
        // cached file is loaded; a missing one is downloaded, and that path ends in loadSkin2 as
        // well.
        if (currentSkin == null) {
            reportFailure(skinId, DownloadStatusReason.LoadFail);
            return;
        }
        try {
            if (TextUtils.isEmpty(currentSkin.getAndroidSourceUrl())) {
                return;
            }
        } catch (Exception e) {
            reportFailure(skinId, DownloadStatusReason.LoadFail);
            e.printStackTrace();
            return;
        }
        try {
            String tempPath = getSkinFilePath(currentSkin.getAndroidSourceUrl());
            if (FileUtils.isFileExists(tempPath)) {
                loadSkin2(tempPath, currentSkin.getSkinId());
            } else {
                startDownload(currentSkin);
            }
        } catch (Exception e) {
            reportFailure(skinId, DownloadStatusReason.LoadFail);
            e.printStackTrace();
        }
    }

    private void loadSkin2(final String path, final String skinId) {

        // Returns without any report when a different skin id is expected, so resultCallback stays
        // pending.
        if (!TextUtils.isEmpty(expectedUrl) && !TextUtils.equals(skinId, expectedUrl)) {
            return;
        }

        KdktSdkPluginManager.getInstance().loadSkin(path, true, new PluginManager.LoadCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess() {
                // useApi true keeps this fetch from restarting the list lookup; the loaded skin is
                // then saved as this user's record and message 10031 is posted to the app handler.
                fetchSkinInfo(skinId, true);
                saveLastUsedSkin();
                LogWriter.code("皮肤加载成功：" + FileUtils.getFileName(path));
                Message msg = Message.obtain();
                msg.what = 10031;
                AppCore.getInstance().getMessageHandler().sendMessage(msg);

                // The listener gets a fresh 100% success record, then resultCallback is answered
                // once and cleared.
                if (partnerSkinListener != null) {
                    partnerSkinListener.onSetSkinStatus(createSuccessInfo(skinId));
                }
                if (resultCallback != null) {
                    resultCallback.onSuccess(JsApiUtils.successResult("皮肤下载成功"));
                    resultCallback = null;
                }
            }

            @Override
            public void onFailed(String cause) {
                // The file is deleted so the next attempt downloads it again instead of reloading
                // the same file, because prepareSkin and applySkin only check that it exists.
                FileUtils.delete(path);
                LogWriter.code("皮肤加载失败：" + cause);
                reportFailure(skinId, DownloadStatusReason.LoadFail);
            }

        });
    }

    /**
     * A new object rather than the download's taskInfo, so it also serves loads that never
     * downloaded.
     */
    private PartnerTaskInfo createSuccessInfo(String skinId) {
        PartnerTaskInfo taskInfo = new PartnerTaskInfo(System.currentTimeMillis());
        taskInfo.setResult(skinId);
        taskInfo.setReason(DownloadStatusReason.OK);
        taskInfo.setStatus(DownloadStatus.Success);
        taskInfo.setProcess(100);
        return taskInfo;
    }

    private void reportSuccess() {
        //清空上次使用的皮肤记录
        SPStaticUtils.put(String.format(lastUseSkinKey, UserManager.getInstance().getUserId()), "", true);
        PluginManager.getInstance().reloadAll();
        Message msg = Message.obtain();
        msg.what = 10031;
        AppCore.getInstance().getMessageHandler().sendMessage(msg);
        // Unlike reportFailure, this never notifies partnerSkinListener.
        if (resultCallback != null) {
            resultCallback.onSuccess(JsApiUtils.successResult("皮肤下载成功"));
            resultCallback = null;
        }
    }

    private void reportFailure(String id, DownloadStatusReason reason) {
        // The listener is notified only when an id is known; resultCallback is answered either
        // way.
        if (partnerSkinListener != null && !TextUtils.isEmpty(id)) {
            PartnerTaskInfo taskInfo = new PartnerTaskInfo(System.currentTimeMillis());
            taskInfo.setStatus(DownloadStatus.Fail);
            taskInfo.setReason(reason);
            taskInfo.setResult(id);
            partnerSkinListener.onSetSkinStatus(taskInfo);
        }
        if (resultCallback != null) {
            resultCallback.onFail(JsApiUtils.failResult("皮肤下载失败"));
            resultCallback = null;
        }
    }

    private String getSkinFilePath(String url) {
        // Only the URL's last segment is used, e.g. ".../x/skin.zip" maps to skinDir + "skin.zip",
        // so URLs sharing that segment share one file.
        return skinDir + FileUtils.getFileName(url);
    }

    private String getTempFilePath(String url) {
        return skinTempDir + FileUtils.getFileName(url);
    }

    //恢复上次使用的皮肤
    private void restoreLastUsedSkin() {
        // A parse error leaves lastUsedSkin at its previous value. An empty record clears it and
        // reloads all plugins, first calling SkinUtils.init when PluginManager has no instance.
        String storedSkin = SPStaticUtils.getString(String.format(lastUseSkinKey, UserManager.getInstance().getUserId()));
        if (!TextUtils.isEmpty(storedSkin)) {
            try {
                lastUsedSkin = GsonUtils.fromJson(storedSkin, SkinResponse.SkinInfo.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            lastUsedSkin = null;
            try {
                if (PluginManager.getInstance() == null) {
                    SkinUtils.init();
                }
                PluginManager.getInstance().reloadAll();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void saveLastUsedSkin() {
        // Called after a successful load so the JSON of currentSkin is what requestSkinList later
        // compares against.
        SPStaticUtils.put(String.format(lastUseSkinKey, UserManager.getInstance().getUserId()), GsonUtils.toJson(currentSkin), true);
    }

}
