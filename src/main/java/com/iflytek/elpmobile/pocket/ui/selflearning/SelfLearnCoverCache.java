/*
 * Caches two cover images for the self-learning entry, a background and an entry image, as files
 * in a folder under the app path, and stores the cover info JSON that names them in a disk cache.
 * setCoverInfo keeps the new info as pending. If either image file is missing, it downloads both
 * into temp files, which are copied into place when the download completes. After each download
 * the pending info is persisted, but only if both files now exist. Readers load the stored info
 * into memory once and decode the matching file, falling back to a bundled resource. The instance
 * is a lazily created singleton.
 */
package com.iflytek.elpmobile.pocket.ui.selflearning;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.blankj.utilcode.util.CacheDiskUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.iflytek.elpmobile.framework.core.AppInfo;
import com.iflytek.elpmobile.framework.core.SelfLearnEnterCoverInfo;
import com.iflytek.elpmobile.framework.utils.BitmapUtils2;
import com.iflytek.elpmobile.framework.utils.ViewUtils2;
import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.core.breakpoint.BlockInfo;
import com.liulishuo.okdownload.core.breakpoint.BreakpointInfo;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.liulishuo.okdownload.core.listener.DownloadListener4;
import com.liulishuo.okdownload.core.listener.assist.Listener4Assist;

import java.io.File;
import java.util.List;
import java.util.Map;

/**
 * 自主学习封面图片缓存类
 */
public class SelfLearnCoverCache
{
    /**
     * Volatile, so the double-checked locking in getInstance publishes a fully built object.
     */
    private static volatile SelfLearnCoverCache instance;

    /**
     * Filled once by loadCoverInfoFromDisk and kept until release; setCoverInfo does not replace
     * it, so newly stored covers show only after release or in a new process.
     */
    SelfLearnEnterCoverInfo bgCoverInfo; //磁盘缓存的封面信息

    /**
     * Holds the latest info passed to setCoverInfo; every finished download tries to persist
     * whatever this holds at that moment.
     */
    SelfLearnEnterCoverInfo pendingCoverInfo; //更新的封面图片

    private final String cacheKey = "SELF_LEARN_COVER_TAG";

    private boolean needsReload = false;

    private SelfLearnCoverCache()
    {
        // 若文件夹不存在，则创建
        String dir = getCoverDir();
        File file = new File(dir);
        if (!file.exists())
        {
            file.mkdir();
        }
    }

    /**
     * The check is by file name only, so a download still sitting under its .tmp name does not
     * count as cached.
     */
    private boolean isCoverCached(String url)
    {
        if (TextUtils.isEmpty(url))
        {
            return false;
        }

        String fileName = toCacheFileName(url);
        String filePath = getCoverDir() + File.separator + fileName;
        if (new File(filePath).exists())
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    /**
     * Writes the info only when both of its images are already on disk, so at the moment of
     * writing the stored info names existing files; returns whether it wrote.
     */
    private boolean cacheCoverInfo(SelfLearnEnterCoverInfo info)
    {
        if (info != null && isCoverCached(info.getBgUrl()) &&
                isCoverCached(info.getSelfLearnEnterUlr()))
        {
            CacheDiskUtils.getInstance().put(cacheKey, GsonUtils.toJson(info));
            return true;
        }
        return false;
    }

    private void ensureAppDir()
    {// 创建目录
        File folderFile = new File(AppInfo.APP_PATH);
        if (!folderFile.exists())
        {
            folderFile.mkdirs();
        }
    }

    /**
     * Skips an empty url and any url whose file name is already in the cover folder. Two URLs with
     * the same file name map to the same target, so the second one counts as already cached.
     */
    private void downloadCover(String url)
    {
        if (TextUtils.isEmpty(url))
        {
            return;
        }
        final String cacheFileName = toCacheFileName(url);
        final String tmpFileName = cacheFileName + ".tmp";
        final String dir = getCoverDir();
        final String targetPath = dir + File.separator + cacheFileName;
        if (new File(targetPath).exists())
        {
            return;
        }
        // 先下载到临时文件，完成后再复制为正式文件
        final DownloadTask task = new DownloadTask.Builder(url, new File(dir)).setFilename(tmpFileName)
                .setMinIntervalMillisCallbackProcess(200)
                .setAutoCallbackToUIThread(true)
                .build();
        // Callbacks are delivered on the UI thread and only taskEnd does any work, which is why
        // the file copy below is moved to an IO thread.
        task.enqueue(new DownloadListener4()
        {
            @Override
            public void taskStart(@NonNull DownloadTask task)
            {

            }

            @Override
            public void connectStart(
                    @NonNull DownloadTask task, int blockIndex,
                    @NonNull Map<String, List<String>> requestHeaderFields)
            {

            }

            @Override
            public void connectEnd(
                    @NonNull DownloadTask task, int blockIndex,
                    int responseCode, @NonNull Map<String, List<String>> responseHeaderFields)
            {

            }

            @Override
            public void infoReady(
                    @NonNull DownloadTask task,
                    @NonNull BreakpointInfo info, boolean fromBreakpoint,
                    @NonNull Listener4Assist.Listener4Model model)
            {

            }

            @Override
            public void progressBlock(
                    @NonNull DownloadTask task, int blockIndex,
                    long currentBlockOffset)
            {

            }

            @Override
            public void progress(@NonNull DownloadTask task, long currentOffset)
            {

            }

            @Override
            public void blockEnd(
                    @NonNull DownloadTask task, int blockIndex, BlockInfo info)
            {

            }

            // Runs for every end cause; only a completed download is copied, and the temp file is
            // deleted only when the copy succeeds.
            @Override
            public void taskEnd(
                    @NonNull DownloadTask task, @NonNull EndCause cause,
                    @Nullable Exception realCause, @NonNull Listener4Assist.Listener4Model model)
            {
                try
                {
                    // The copy runs on an IO thread, and onSuccess then comes back to the main
                    // thread to try persisting the pending info.
                    ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<Object>()
                    {

                        @Override
                        public Object doInBackground() throws Throwable
                        {
                            // If the download did not complete or the copy fails, the target stays
                            // missing, so a later setCoverInfo downloads that url again.
                            if (cause == EndCause.COMPLETED
                                    && FileUtils.copy(new File(dir + File.separator + tmpFileName),
                                    new File(targetPath)))
                            {
                                FileUtils.delete(new File(dir + File.separator + tmpFileName));
                            }
                            return true;
                        }

                        @Override
                        public void onSuccess(Object result)
                        {
                            // Runs after each of the two downloads, whatever the end cause. It
                            // writes only once both files exist, and it uses pendingCoverInfo as
                            // it is now, which may be newer than the info that started this
                            // download.
                            cacheCoverInfo(pendingCoverInfo);
                        }
                    });
                }
                catch (Exception e)
                {

                }
            }
        });

    }

    /**
     * Reads the stored JSON only while bgCoverInfo is null. An empty store or bad JSON leaves it
     * null, and the getters then fall back to the resource image.
     */
    private void loadCoverInfoFromDisk()
    {
        if (bgCoverInfo != null)
        {
            return;
        }
        String coverJson = CacheDiskUtils.getInstance().getString(cacheKey);
        if (!TextUtils.isEmpty(coverJson))
        {
            try
            {
                bgCoverInfo = GsonUtils.fromJson(coverJson, SelfLearnEnterCoverInfo.class);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    private String toCacheFileName(String url)
    {
        return FileUtils.getFileName(url);
    }

    /**
     * Double-checked locking: the unsynchronized check avoids locking after the first call, and
     * the second check stops two threads from both creating an instance.
     */
    public static SelfLearnCoverCache getInstance()
    {
        if (instance == null)
        {
            synchronized (SelfLearnCoverCache.class)
            {
                if (instance == null)
                {
                    instance = new SelfLearnCoverCache();
                }
            }
        }
        return instance;
    }

    /**
     * Drops the in-memory info so the next getter reads the disk cache again; the image files and
     * the stored JSON stay.
     */
    public void release()
    {
        bgCoverInfo = null;
        pendingCoverInfo = null;
    }

    /**
     * Returns the cached background image, or the resId resource when no info is stored. A null
     * file name matches no file, because equals(null) is false.
     */
    public Bitmap getBgCoverBitmap(Context context, int resId)
    {
        final String cacheFile = null;
        loadCoverInfoFromDisk();
        if (bgCoverInfo != null)
        {
            return loadCoverBitmap(resId, toCacheFileName(bgCoverInfo.getBgUrl()), context);
        }
        else
        {
            return loadCoverBitmap(resId, cacheFile, context);
        }
    }

    /**
     * Same as getBgCoverBitmap but for the entry image url.
     */
    public Bitmap getEnterCoverBitmap(Context context, int resId)
    {
        final String cacheFile = null;
        loadCoverInfoFromDisk();
        if (bgCoverInfo != null)
        {
            return loadCoverBitmap(resId, toCacheFileName(bgCoverInfo.getSelfLearnEnterUlr()),
                    context);
        }
        else
        {
            return loadCoverBitmap(resId, cacheFile, context);
        }
    }

    /**
     * Creates the app folder and its selfLearnCover subfolder if they are missing, on every call,
     * and returns the absolute path.
     */
    public String getCoverDir()
    {
        ensureAppDir();
        File folderFile = new File(AppInfo.APP_PATH + File.separator + "selfLearnCover");
        if (!folderFile.exists())
        {
            folderFile.mkdirs();
        }
        return folderFile.getAbsolutePath();
    }

    /**
     * Scans the folder for a file whose name equals enterCoverName and decodes it. Exceptions and
     * Errors such as running out of memory are swallowed, which leaves the resource as the
     * fallback. The resource decode is also guarded, so the result can be null.
     */
    public Bitmap loadCoverBitmap(int resId, String enterCoverName, Context context)
    {
        Bitmap cacheBmp = null;
        String dir = getCoverDir();
        File folderFile = new File(dir);
        File[] coverFiles = folderFile.listFiles();
        if (coverFiles != null && coverFiles.length > 0)
        {
            for (File cFile : coverFiles)
            {
                if (TextUtils.isEmpty(cFile.getName()))
                {
                    continue;
                }
                if (cFile.getName().equals(enterCoverName))
                {
                    try
                    {
                        cacheBmp = ViewUtils2.decodeFileBitmap(cFile);
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                    catch (Error e)
                    {
                    }
                }
            }
        }
        // 没有缓存的封面时使用默认资源图片
        if (cacheBmp == null)
        {
            try
            {
                cacheBmp = BitmapUtils2.decodeResource(context, resId);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        return cacheBmp;
    }

    /**
     * Null info is ignored. If both files already exist, the info is stored at once with no
     * download. Otherwise both urls go to downloadCover, which skips the one already present.
     */
    public void setCoverInfo(SelfLearnEnterCoverInfo info)
    {
        if (info == null)
        {
            return;
        }
        needsReload = false;
        pendingCoverInfo = info;
        final boolean cacheSuc = cacheCoverInfo(info);
        if (!cacheSuc)
        {
            downloadCover(info.getBgUrl());
            downloadCover(info.getSelfLearnEnterUlr());
        }
    }

}
