/*
 * Keeps learning-partner skin packages on external storage and tracks which version of each skin
 * is in place for the current user. A skin ID to version map is loaded per user from
 * SharedPreferences, updated when a package is installed, and written back as JSON. selectPartner
 * and the online list from fetchOnlinePartners check that map and the versioned file on disk
 * against the wanted version. They then either report success at once or start an OkDownload task.
 * Downloads in flight are tracked by skin ID in pendingDownloads, and status changes reach the
 * single OnSetPartnerSkinListener as PartnerTaskInfo objects, while initLocalPartners seeds
 * built-in skins from assets.
 */
package com.iflytek.elpmobile.framework.ui.Learningpartner;

import android.content.res.AssetManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.PathUtils;
import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.Utils;
import com.google.gson.reflect.TypeToken;
import com.iflytek.aixue.log.LogWriter;
import com.iflytek.elpmobile.framework.codes.EmbeddingPointReporter;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.network.NetworkApi;
import com.iflytek.elpmobile.framework.ui.skin.SkinManager;
import com.iflytek.elpmobile.framework.utils.CollectionUtils2;
import com.iflytek.elpmobile.pocketplayer.main.KDKTManager;
import com.iflytek.elpmobile.pocketplayer.partner.DownloadStatus;
import com.iflytek.elpmobile.pocketplayer.partner.DownloadStatusReason;
import com.iflytek.elpmobile.pocketplayer.partner.LeaningPartnerInfo;
import com.iflytek.elpmobile.pocketplayer.partner.OnSetPartnerSkinListener;
import com.iflytek.elpmobile.pocketplayer.partner.PartnerTaskInfo;
import com.iflytek.elpmobile.simple.network.kt.callback.SimpleHttpCallback;
import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.OkDownloadProvider;
import com.liulishuo.okdownload.core.breakpoint.BlockInfo;
import com.liulishuo.okdownload.core.breakpoint.BreakpointInfo;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.liulishuo.okdownload.core.listener.DownloadListener4;
import com.liulishuo.okdownload.core.listener.assist.Listener4Assist;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * One shared instance holds the listener, the per-user version map, the last online list and the
 * pending downloads; startDownload configures its tasks so that download callbacks run on the UI
 * thread.
 */
public class PartnerManager {
    private static final String TAG = PartnerManager.class.getSimpleName();
    private OnSetPartnerSkinListener skinListener;
    /**
     * Installed packages live here under names built by buildFileName, e.g. skin2.zip;
     * startDownload also writes its .tmp files into this directory, not into the temp one.
     */
    private final String partnerDirPath = PathUtils.getExternalAppDownloadPath() + "/partner/";
    /**
     * Only moveDownloadedFile reads from this directory.
     */
    private final String tempDirPath = PathUtils.getExternalAppDownloadPath() + "/partner/temp/";
    // 单例
    private static PartnerManager instance;
    // 版本缓存
    private final String versionKeyFormat = "KEY_LAST_USE_PARTNER_VERSION_%s";
    /**
     * Maps skin ID to its recorded version; null until loadVersionMap or putVersion creates it,
     * and stored under a key that includes the user ID.
     */
    private Map<String, String> versionMap;
    // 版本映射表所属的用户
    private String versionMapUserId;
    /**
     * Last list received by fetchOnlinePartners, read by getSkinName for event reports; null
     * before the first successful fetch.
     */
    List<LeaningPartnerInfo> partnerList;
    /**
     * Maps skin ID to the version being downloaded; an entry blocks a second download of that same
     * version, and the stored version also names the final file that completeTask checks.
     */
    private final Map<String, String> pendingDownloads = new HashMap<>();

    /**
     * 保存版本。
     * 将版本映射表序列化后按当前用户保存到持久化存储中
     */
    private void saveVersionMap() {
        // 将更新后的版本映射表序列化为JSON字符串，并保存到持久化存储中
        SPStaticUtils.put(
                String.format(versionKeyFormat, UserManager.getInstance().getUserId()),
                GsonUtils.toJson(versionMap),
                true);
    }

    /**
     * 完成下载任务后的处理方法
     * 该方法主要负责检查下载的文件是否存在，如果存在则更新本地版本信息
     *
     * @param downloadTask 下载任务对象，包含下载文件的相关信息
     */
    private void completeTask(DownloadTask downloadTask) {
        // 检查下载的文件是否存在于指定的路径中
        if (!FileUtils.isFileExists(resolveFinalPath(downloadTask.getUrl(), pendingDownloads.get((String) downloadTask.getTag())))) {
            // A missing final file leaves both the version map and pendingDownloads unchanged.
            return;
        }
        // 如果文件存在，则更新本地版本信息为新下载的版本
        putVersion((String) downloadTask.getTag(), pendingDownloads.get((String) downloadTask.getTag()));
        // 下载完成后，移除该任务从待下载列表中
        pendingDownloads.remove((String) downloadTask.getTag());
        // 保存更新后的版本信息到配置中
        saveVersionMap();
    }

    /**
     * 将文件从asset目录拷贝到SD卡下。
     *
     * @param assetName asset的文件名（相对路径）
     * @param targetDir  拷贝的目标目录
     */
    private void copyAssetFile(String assetName, String targetDir) {
        // With an asset name that has subfolders, the target is targetDir/assetName, and only
        // targetDir itself is created here.
        if (!FileUtils.isFileExists(targetDir)) {
            FileUtils.createOrExistsDir(targetDir);
        }
        AssetManager manager = Utils.getApp().getAssets();
        InputStream is = null;
        OutputStream os = null;
        try {
            try {
                is = manager.open(assetName);
            } catch (Exception e) {
                e.printStackTrace();
                // A missing asset ends the copy quietly; the finally block still runs with both
                // streams null.
                return;
            }
            if (is == null) {
                return;
            }
            // The copy keeps the asset's own name with no version added, which is the plain name
            // initLocalPartners checks for.
            File file = new File(targetDir, assetName);
            os = new FileOutputStream(file);
            // Copies in 1024-byte chunks until read returns -1 at the end of the stream.
            byte[] bytes = new byte[1024];
            int len;
            while ((len = is.read(bytes)) != -1) {
                os.write(bytes, 0, len);
            }
            os.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Each stream is closed in its own try, so a failure closing one does not skip closing
            // the other.
            if (is != null) {
                try {
                    is.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (os != null) {
                try {
                    os.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 将asset中的资源文件拷贝到学伴目录下
     * 拷贝操作在IO线程中异步执行
     *
     * @param assetName asset的名称，用于指定要拷贝的asset文件
     */
    private void preloadAsset(String assetName) {
        // 使用ThreadUtils的executeByIo方法在IO线程中执行asset文件的拷贝操作
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<Boolean>() {
            @Override
            public Boolean doInBackground() {
                try {
                    // Errors are printed and true is returned either way, and onSuccess is empty,
                    // so the caller gets no signal whether the copy worked.
                    copyAssetFile(assetName, partnerDirPath);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }

            @Override
            public void onSuccess(Boolean result) {

            }
        });
    }

    /**
     * Copies a finished package from the temp directory to its versioned final path on an IO
     * thread and then reports the outcome; the version comes from pendingDownloads via the task's
     * skin ID tag, so that entry must still exist when this runs.
     */
    private void moveDownloadedFile(PartnerTaskInfo taskInfo, DownloadTask task) {
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<Boolean>() {
            @Override
            public Boolean doInBackground() {
                try {
                    // FileUtils.copy returning false and any exception both lead to false, which
                    // sends onSuccess to the failure branch.
                    return FileUtils.copy(
                            resolveTempPath(task.getUrl(), pendingDownloads.get((String) task.getTag())),
                            resolveFinalPath(task.getUrl(), pendingDownloads.get((String) task.getTag())));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return false;
            }

            @Override
            public void onSuccess(Boolean result) {
                if (result) {
                    // The temp path is resolved before completeTask runs, because completeTask
                    // removes the pendingDownloads entry that supplies the version.
                    FileUtils.delete(resolveTempPath(task.getUrl(), pendingDownloads.get((String) task.getTag())));
                    taskInfo.setStatus(DownloadStatus.Success);
                    taskInfo.setReason(DownloadStatusReason.OK);
                    LogWriter.code("学伴资源包下载成功：" + task.getUrl());
                    completeTask(task);
                    if (skinListener != null) {
                        skinListener.onSetPartnerStatus(taskInfo);
                    }
                } else {
                    // Dropping the entry lets a later startDownload of the same version go ahead
                    // again.
                    pendingDownloads.remove((String) task.getTag());
                    taskInfo.setStatus(DownloadStatus.Fail);
                    taskInfo.setReason(DownloadStatusReason.IOError);
                    LogWriter.code("学伴资源包下载失败：" + task.getUrl());
                    if (skinListener != null) {
                        skinListener.onSetPartnerStatus(taskInfo);
                    }
                }
            }
        });
    }

    /**
     * 解析最终路径并返回拼接后的字符串。
     *
     * @param urlResource 资源的URL字符串
     * @param version     资源的版本字符串
     * @return 拼接后的路径字符串
     */
    private String resolveFinalPath(String urlResource, String version) {
        // 拼接学伴目录与文件名
        return partnerDirPath + buildFileName(urlResource, version);
    }

    /**
     * 解析临时路径。
     * <p>
     * 该方法通过拼接文件路径和文件名来构造临时文件的完整路径。其中，文件路径是预设的临时目录，
     * 文件名是基于原始URL资源的文件名和版本号生成的。
     *
     * @param urlResource 资源的URL链接，用于获取文件名。
     * @param version     文件的版本号，用于生成唯一的文件名。
     * @return 返回完整的临时文件路径。
     */
    private String resolveTempPath(String urlResource, String version) {
        // Builds the same file name as resolveFinalPath, only inside the temp subdirectory.
        return tempDirPath + buildFileName(urlResource, version);
    }

    /**
     * 获取学伴管理器实例
     * 该方法实现了单例模式，确保学伴管理器在应用中的唯一性
     *
     * @return 返回学伴管理器的唯一实例
     */
    public static PartnerManager getInstance() {
        // 双重检查锁定机制用于初始化单例
        if (instance == null) {
            // The lock is taken only while instance is still null, so later calls return without
            // synchronizing.
            synchronized (PartnerManager.class) {
                if (instance == null) {
                    instance = new PartnerManager();
                }
            }
        }
        // 返回学伴管理器的实例
        return instance;
    }

    /**
     * 构建文件名。
     * <p>
     * 该方法通过合并文件名的前缀、版本信息和扩展名来生成一个新的文件名。
     * 它首先从给定的url地址中提取文件名的前缀（即文件名去掉扩展名的部分），然后将其与版本信息拼接起来，最后加上原始的文件扩展名。
     *
     * @param url     文件的url地址，用于提取文件名前缀和扩展名。
     * @param version 文件的版本信息，用于标识文件的不同版本。
     * @return 返回生成的新文件名，格式为“前缀版本.扩展名”的形式。
     */
    private String buildFileName(String url, String version) {
        // The version goes between base name and extension with no separator: url res/skin.zip
        // with version 2 gives skin2.zip, and an empty version gives skin.zip.
        return FileUtils.getFileNameNoExtension(url) +
                version +
                "." +
                FileUtils.getFileExtension(url);
    }

    /**
     * 根据 皮肤 ID 获取 皮肤 名称
     *
     * @param skinId 皮肤 ID
     * @return 返回 皮肤 名称，如果未找到，则返回空字符串
     */
    private String getSkinName(String skinId) {
        // 检查 partnerList 是否为空
        if (!CollectionUtils2.isEmpty(partnerList)) {
            // 遍历所有 皮肤
            for (LeaningPartnerInfo partnerInfo : partnerList) {
                // 如果找到匹配的 皮肤 ID，则返回对应的 皮肤 名称
                if (TextUtils.equals(skinId, partnerInfo.getSkinId())) {
                    // The first match wins; the name feeds the download event reports in
                    // startDownload.
                    return partnerInfo.getSkinName();
                }
            }
        }
        // 如果未找到，返回空字符串
        return "";
    }

    /**
     * 根据传入的 skinId 创建一个表示成功的皮肤任务信息对象。
     *
     * @param skinId 皮肤的唯一标识符，用于区分不同的皮肤。
     * @return 返回创建的皮肤任务信息对象。
     */
    private PartnerTaskInfo createResultTask(String skinId) {
        // 创建新的 PartnerTaskInfo 对象，初始化时使用当前时间作为时间戳
        PartnerTaskInfo resultTask = new PartnerTaskInfo(System.currentTimeMillis());
        // 设置皮肤任务信息的结果，此处直接使用传入的 skinId
        resultTask.setResult(skinId);
        // 初始化任务结束原因为 OK
        resultTask.setReason(DownloadStatusReason.OK);
        // 初始化任务状态为 Success
        resultTask.setStatus(DownloadStatus.Success);
        // 初始化任务进度为 100%
        resultTask.setProcess(100);
        // 返回创建并初始化完成的皮肤任务信息对象
        return resultTask;
    }

    /**
     * 加载版本映射表。
     * <p>
     * 该方法负责从持久化存储中加载版本映射表，并反序列化为Map对象。
     * 如果存储中不存在映射表，则创建一个新的空映射表。
     * 可能的异常将被捕获和处理，确保即使在发生异常时，也会得到一个有效的映射表。
     */
    private void loadVersionMap() {
        // Once the map exists for the current user it is not read from storage again, so later
        // calls keep working on the in-memory map.
        String userId = String.valueOf(UserManager.getInstance().getUserId());
        // A change of user ID discards the cached map and reads that user's stored JSON instead.
        if (versionMap != null && TextUtils.equals(versionMapUserId, userId)) {
            return;
        }
        // The user is recorded before reading, so a failed parse still counts as loaded for this
        // user.
        versionMapUserId = userId;

        // 从持久化存储中获取序列化的版本映射表JSON字符串
        String jsonString = SPStaticUtils.getString(
                String.format(versionKeyFormat, UserManager.getInstance().getUserId()));

        // 如果JSON字符串不为空，则尝试反序列化为Map对象
        if (!TextUtils.isEmpty(jsonString)) {
            // If parsing throws, an empty map replaces the previous user's map rather than keeping
            // it.
            try {
                // 使用Gson库将JSON字符串反序列化为Map对象
                versionMap = GsonUtils.fromJson(jsonString, new TypeToken<Map<String, String>>() {
                }.getType());
            } catch (Exception e) {
                // 捕获任何异常，创建一个新的映射表，并打印异常信息
                versionMap = new HashMap<>();
                e.printStackTrace();
            }
        } else {
            // 如果JSON字符串为空，则直接创建一个新的映射表
            versionMap = new HashMap<>();
        }
    }

    /**
     * 处理在线伴学列表
     * <p>
     * 该方法会遍历传入的学伴列表，对每个学伴信息进行解析和处理，包括下载数据、保存版本信息等操作
     *
     * @param partnerList 学习列表信息数据列表
     */
    private void processPartnerList(List<LeaningPartnerInfo> partnerList) {
        // 检查列表是否为空
        if (CollectionUtils2.isEmpty(partnerList)) {
            // A null or empty list from the server changes nothing.
            return;
        }

        // 遍历学习列表信息，处理每个学习信息
        for (LeaningPartnerInfo partnerInfo : partnerList) {
            // 检查学习信息对象或其扩展信息是否为空
            if (partnerInfo == null || TextUtils.isEmpty(partnerInfo.getExtra())) {
                // Entries without extra are skipped entirely, including the selection check below.
                continue;
            }
            // extra holds URL-encoded JSON; optString yields an empty string for absent keys, and
            // a decode or parse error leaves the fields as they were but still continues to the
            // selection check.
            try {
                // 解码并解析扩展信息JSON
                JSONObject jsonObject = new JSONObject(URLDecoder.decode(partnerInfo.getExtra(), "utf-8"));
                // 从JSON对象中提取并设置学习信息的各种属性
                partnerInfo.setCredit(jsonObject.optString("credit"));
                partnerInfo.setSkinIntroduce(jsonObject.optString("skinIntroduce"));
                partnerInfo.setSkinCover(jsonObject.optString("skinCover"));
                partnerInfo.setVersion(jsonObject.optString("version"));
                partnerInfo.setResourceUrl(jsonObject.optString("resourceUrl"));
            } catch (Exception e) {
                // 处理解析或解码过程中的异常
                e.printStackTrace();
            }

            // 检查当前学习信息是否为已选择的状态
            if (partnerInfo.isCurrentSelect()) {
                // 检查版本信息和文件完整性
                if ((versionMap != null)
                        && (!versionMap.isEmpty())
                        && TextUtils.equals(versionMap.get(partnerInfo.getSkinId()), partnerInfo.getVersion())
                        && FileUtils.isFileExists(resolveFinalPath(partnerInfo.getResourceUrl(), partnerInfo.getVersion()))) {
                    // 如果版本信息和文件都存在且匹配，则保存版本信息并回调侦听器
                    putVersion(partnerInfo.getSkinId(), partnerInfo.getVersion());
                    // Only the selected entry is acted on; when its recorded version matches and
                    // the versioned file exists, the version is written back and success is sent
                    // without a download.
                    saveVersionMap();
                    if (skinListener != null) {
                        skinListener.onSetPartnerStatus(createResultTask(partnerInfo.getSkinId()));
                    }
                } else {
                    // 如果文件不存在或版本不匹配，则开始下载
                    startDownload(partnerInfo);
                }
            }
        }
    }

    /**
     * 更新或添加版本信息到版本映射表中
     * <p>
     * 该方法通过传入的 皮肤 ID 和版本字符串，将版本信息存储在内部的版本映射表中
     * 如果版本映射表尚未初始化，则在方法执行时进行初始化
     *
     * @param skinId  皮肤的唯一标识符
     * @param version 该 皮肤 对应的版本号
     */
    private void putVersion(String skinId, String version) {
        // 检查版本映射表是否为空，如果是，则初始化它
        if (versionMap == null) {
            // Lazy creation lets versions be recorded even when no map has been loaded yet.
            versionMap = new HashMap<>();
        }
        // 将 皮肤 ID 和版本信息存入版本映射表
        versionMap.put(skinId, version);
    }

    /**
     * 选择学伴并根据版本信息决定是否需要下载
     *
     * @param partnerInfo 学伴信息对象，包含了学伴的各种属性，如皮肤ID、版本号等
     */
    public void selectPartner(LeaningPartnerInfo partnerInfo) {
        // 检查学伴信息和皮肤ID是否有效，如果无效则通知监听器并返回
        if ((partnerInfo == null) || TextUtils.isEmpty(partnerInfo.getSkinId())) {
            // An invalid selection is reported to the listener as null instead of a task.
            if (skinListener != null) {
                skinListener.onSetPartnerStatus(null);
            }
            return;
        }

        // 将所选皮肤ID交给皮肤管理器
        SkinManager.getInstance().setExpectedUrl(partnerInfo.getSkinId());

        // 加载版本映射数据，以确定是否需要下载新版本
        loadVersionMap();

        // 检查版本信息是否匹配或文件是否存在，如果不匹配或文件不存在则开始下载
        if ((versionMap == null)
                || (versionMap.isEmpty())
                || (!TextUtils.equals(versionMap.get(partnerInfo.getSkinId()), partnerInfo.getVersion()))
                || (!FileUtils.isFileExists(resolveFinalPath(partnerInfo.getResourceUrl(), partnerInfo.getVersion())))) {
            // For example, recorded version 2 against wanted version 3, or a missing skin3.zip,
            // starts a download; a match with the file present reports success with no network
            // work, and nothing is reported when no listener is set.
            startDownload(partnerInfo);
        } else if (skinListener != null) {
            // 如果版本信息匹配且文件存在，则直接通知监听器皮肤应用成功
            skinListener.onSetPartnerStatus(createResultTask(partnerInfo.getSkinId()));
        }
    }

    /**
     * 设置皮肤监听器。
     *
     * @param listener 皮肤监听器对象，用于监听皮肤设置的事件。
     */
    public void setSkinListener(OnSetPartnerSkinListener listener) {
        // Only one listener is held; setting another replaces it, and null silences all status
        // reports.
        this.skinListener = listener;
    }

    /**
     * 开始下载指定的 皮肤 文件
     * <p>
     * 本方法负责初始化下载任务，设置下载目标目录和文件名，并启动下载过程
     * 它还会在下载的不同阶段（如开始、进度更新、结束）向监听器报告状态
     *
     * @param skin 要下载的 皮肤 对象，包含资源URL和版本信息
     */
    public void startDownload(LeaningPartnerInfo skin) {
        // 检查 皮肤 对象或其资源URL是否为空，或者要下载的 皮肤 版本是否已经在待下载列表中
        if ((skin == null)
                || TextUtils.isEmpty(skin.getResourceUrl())
                || TextUtils.equals(pendingDownloads.get(skin.getSkinId()), skin.getVersion())) {
            // A pending entry for the same skin at a different version does not block; the put
            // below overwrites it with the newer version.
            return;
        }

        final String resourceUrl = skin.getResourceUrl();

        // 将皮肤及其版本号加入待下载列表
        pendingDownloads.put(skin.getSkinId(), skin.getVersion());

        // 确保OkDownload已获得应用上下文
        if (null == OkDownloadProvider.context) {
            // Gives OkDownload the application context when its provider has not already set one.
            OkDownloadProvider.context = Utils.getApp();
        }

        // 构建文件名，并创建下载任务
        String fileName = buildFileName(resourceUrl, skin.getVersion());
        // The package downloads into the partner directory as the versioned name plus .tmp, e.g.
        // skin2.zip.tmp, and is renamed when it completes; progress callbacks come at most every
        // 200 ms and are posted to the UI thread.
        DownloadTask task = new DownloadTask.Builder(resourceUrl, new File(partnerDirPath))
                .setFilename(fileName + ".tmp")
                .setMinIntervalMillisCallbackProcess(200)
                .setAutoCallbackToUIThread(true)
                .build();

        // The skin ID tag is how taskEnd and completeTask find this download's version in
        // pendingDownloads.
        task.setTag((Object) skin.getSkinId());

        // 创建皮肤任务信息对象，用于跟踪下载进度和状态
        PartnerTaskInfo taskInfo = new PartnerTaskInfo(System.currentTimeMillis());
        // Status moves from Create to Init at taskStart, to Process on each progress callback, and
        // ends as Success, Cancel or Fail in taskEnd.
        taskInfo.setStatus(DownloadStatus.Create);
        taskInfo.setReason(DownloadStatusReason.OK);
        taskInfo.setResult(skin.getSkinId());

        // 记录下载文件的总长度，用于计算进度
        final long[] totalLength = {0};

        // 启动下载过程，并设置各种状态监听器的回调方法
        task.enqueue(new DownloadListener4() {
            @Override
            public void taskStart(@NonNull DownloadTask task) {
                taskInfo.setStatus(DownloadStatus.Init);
                taskInfo.setReason(DownloadStatusReason.NotChange);
                if (skinListener != null) {
                    skinListener.onSetPartnerStatus(taskInfo);
                }
            }

            @Override
            public void connectStart(@NonNull DownloadTask task, int blockIndex, @NonNull Map<String, List<String>> requestHeaders) {
                // 连接开始
            }

            @Override
            public void connectEnd(@NonNull DownloadTask task, int blockIndex, int responseCode, @NonNull Map<String, List<String>> responseHeaders) {
                // 连接结束
            }

            // infoReady stores the total size in the one-element array captured by this listener,
            // so the progress callback can compute percentages; until then it stays 0.
            @Override
            public void infoReady(DownloadTask task, @NonNull BreakpointInfo info, boolean fromBreakpoint, @NonNull Listener4Assist.Listener4Model model) {
                // 设置总下载长度
                totalLength[0] = info.getTotalLength();
            }

            @Override
            public void progressBlock(DownloadTask task, int blockIndex, long currentOffset) {
                // 块下载进度
            }

            @Override
            public void progress(DownloadTask task, long currentOffset) {
                taskInfo.setStatus(DownloadStatus.Process);
                taskInfo.setReason(DownloadStatusReason.NotChange);
                // For example, an offset of 512000 with a total of 2048000 gives 25. While the
                // total is still unknown (0), the progress stays 0.
                taskInfo.setProcess(totalLength[0] > 0 ? (int) (currentOffset * 100.0f / totalLength[0]) : 0);
                // The result is reset from the tag, which holds the same skin ID set when the task
                // was created.
                taskInfo.setResult((String) task.getTag());
                if (skinListener != null) {
                    skinListener.onSetPartnerStatus(taskInfo);
                }
            }

            @Override
            public void blockEnd(DownloadTask task, int blockIndex, BlockInfo info) {
                // 块下载结束
            }

            @Override
            public void taskEnd(DownloadTask task, @NonNull EndCause cause, @Nullable Exception realCause, @NonNull Listener4Assist.Listener4Model model) {
                try {
                    if (EndCause.COMPLETED == cause) {
                        // The success event carries the skin's name from the last online list, or
                        // an empty string when the skin is not in it.
                        EmbeddingPointReporter.reportPartnerSkinDownload(
                                taskInfo.getResult(),
                                getSkinName(taskInfo.getResult()),
                                taskInfo.getTime(),
                                true);

                        // Renaming within the partner directory drops the .tmp suffix, leaving the
                        // file at the final versioned path, which completeTask checks before
                        // recording the version.
                        FileUtils.rename(task.getFile(), buildFileName(resourceUrl, skin.getVersion()));
                        taskInfo.setStatus(DownloadStatus.Success);
                        taskInfo.setReason(DownloadStatusReason.OK);
                        LogWriter.code("学伴资源包下载成功：" + task.getUrl());
                        completeTask(task);
                        if (skinListener != null) {
                            skinListener.onSetPartnerStatus(taskInfo);
                        }
                    } else if (EndCause.SAME_TASK_BUSY != cause) {
                        // A SAME_TASK_BUSY end skips both branches: nothing is reported, the
                        // status is unchanged and the pending entry stays.
                        EmbeddingPointReporter.reportPartnerSkinDownload(
                                taskInfo.getResult(),
                                getSkinName(taskInfo.getResult()),
                                taskInfo.getTime(),
                                false);

                        // Removing the entry allows the same version to be requested again later.
                        pendingDownloads.remove((String) task.getTag());
                        // Cancellation gets its own status with reason OK; every other end cause
                        // is reported as Fail with NetError.
                        if (EndCause.CANCELED == cause) {
                            taskInfo.setStatus(DownloadStatus.Cancel);
                            taskInfo.setReason(DownloadStatusReason.OK);
                        } else {
                            taskInfo.setStatus(DownloadStatus.Fail);
                            taskInfo.setReason(DownloadStatusReason.NetError);
                        }
                        LogWriter.code("学伴资源包下载失败:" + resourceUrl);
                        LogWriter.throwable(realCause);
                        if (skinListener != null) {
                            skinListener.onSetPartnerStatus(taskInfo);
                        }
                    }
                } catch (Exception e) {
                    // An exception anywhere in the handling above is reported as Fail with
                    // NetError, together with the download's own cause.
                    e.printStackTrace();
                    taskInfo.setStatus(DownloadStatus.Fail);
                    taskInfo.setReason(DownloadStatusReason.NetError);
                    LogWriter.code("学伴资源包下载失败:" + resourceUrl);
                    LogWriter.throwable(realCause);
                    if (skinListener != null) {
                        skinListener.onSetPartnerStatus(taskInfo);
                    }
                }
            }
        });
    }

    /**
     * 从网络获取在线学伴列表。
     * <p>
     * 本方法先加载版本信息，再通过网络请求获取学伴列表，并处理加载后的数据。
     */
    public void fetchOnlinePartners() {
        // 加载版本信息
        loadVersionMap();

        // 通过网络请求获取学伴列表
        NetworkApi.fetchSettings(new SimpleHttpCallback<List<LeaningPartnerInfo>>() {
            // Network errors are ignored: there is no listener report, and partnerList keeps its
            // previous value.
            @Override
            public void onError(@NonNull String message, @Nullable String code) {

            }

            @Override
            public void onSuccess(List<LeaningPartnerInfo> partnerList) {
                // The list is stored before processing so getSkinName can name skins whose
                // downloads start from it.
                PartnerManager.this.partnerList = partnerList;
                // 处理加载后的学习列表
                processPartnerList(partnerList);
            }
        });
    }

    /**
     * 初始化本地内置学伴：缺失的资源从asset拷贝，并补全未记录的版本号
     */
    public void initLocalPartners() {
        try {
            // The current user's map is loaded first, so versions already recorded are kept rather
            // than overwritten.
            loadVersionMap();
            // 获取伙伴列表
            List<LeaningPartnerInfo> partnerInfos = KDKTManager.getInstance().getLocalPartnerList();

            // 判断列表是否为空，非空时处理列表
            if (!CollectionUtils2.isEmpty(partnerInfos)) {
                // 遍历学习列表，检查并预加载资源，更新版本号
                for (LeaningPartnerInfo partner : partnerInfos) {
                    // 检查目标文件是否存在
                    if (!FileUtils.isFileExists(partnerDirPath + partner.getResourceUrl())) {
                        // 预加载资源
                        preloadAsset(partner.getResourceUrl());
                    }

                    // 更新版本号map的值。
                    if ((versionMap == null)
                            || versionMap.isEmpty()
                            || versionMap.get(partner.getSkinId()) == null) {
                        // Only skins with no recorded version get the built-in version, so a
                        // version recorded after a download is kept.
                        putVersion(partner.getSkinId(), partner.getVersion());
                    }
                }
                // The map is saved once after the loop, and only when the local list is non-empty.
                saveVersionMap();
            }
        } catch (Exception e) {
            // Any failure here, including one from the local list lookup, is only printed; asset
            // copies already scheduled keep running.
            e.printStackTrace();
        }
    }

}
