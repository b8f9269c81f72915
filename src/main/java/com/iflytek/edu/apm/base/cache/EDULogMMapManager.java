/*
 * Runs a two-file memory-mapped log cache: one file receives new JSON log items while the other is
 * handed to a reader thread that sends its contents to a consumer. An AtomicInteger tracks the
 * states normal, init, start and stop. init resolves both file paths, start creates the writer and
 * reader threads and picks which file plays each role, and stop halts both threads. When the write
 * file must change, onChangeWriteLog swaps the roles, so the file just written becomes the read
 * file and the other is emptied for writing.
 */
package com.iflytek.edu.apm.base.cache;

import android.Manifest;
import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.iflytek.edu.apm.base.cache.listener.IConsume;
import com.iflytek.edu.apm.base.cache.listener.IMMapManager;
import com.iflytek.edu.apm.base.cache.listener.IWriteLogDataListener;
import com.iflytek.edu.apm.base.core.APMCore;
import com.iflytek.edu.apm.base.utils.EDULog;
import com.iflytek.edu.apm.base.utils.EDULogFileUtils;
import com.iflytek.edu.apm.base.utils.EDULogPermissionUtil;
import com.iflytek.edu.apm.base.utils.EDUProcessUtil;

import java.io.File;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

public class EDULogMMapManager implements IWriteLogDataListener, IMMapManager {
    private static final String TAG = EDULogMMapManager.class.getSimpleName();
    private static EDULogMMapManager defaultInstance;
    private static final int STATUS_NORMAL = 0;
    private static final int STATUS_INIT = 1;
    private static final int STATUS_START = 2;
    private static final int STATUS_STOP = 3;

    private MMapHelper writeMapCacheHelper;
    private MMapHelper readMapCacheHelper;
    private WriteLogDataRunnable writeRunnable;
    private ReadMMapLogDataRunnable readRunnable;
    private String mainFilePath, backUpFilePath;
    /**
     * Lifecycle guard: init runs only from normal, start only from init or stop, and stop only
     * from start. cacheItem accepts items only while started.
     */
    private AtomicInteger mmapStatus = new AtomicInteger(STATUS_NORMAL);

    private EDULogMMapManager() {
    }

    //生成缓存文件的路径
    private String generateCachePath(Context context, String fileName) {
        if (context == null) {
            return "";
        }
        if (!EDUProcessUtil.isMainProcess(context)) {
            fileName = EDUProcessUtil.appendCurrentProcessNameToPre(context, fileName);
        }
        String path = context.getCacheDir() + MMapHelper.DEFAULT_PATH + File.separator + fileName;
        if (EDULogFileUtils.isFileExist(path)) {
            EDULog.i(TAG, "内部沙盒目录，已存在，直接返回");
            return path;
        } else {
            EDULogFileUtils.createFile(context.getCacheDir() + MMapHelper.DEFAULT_PATH, fileName);
            if (EDULogFileUtils.isFileExist(path)) {
                EDULog.i(TAG, "内部沙盒目录，创建成功，直接返回");
                return path;
            }
        }
        if (EDULogPermissionUtil.checkPermissions(context, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)) {//动态申请判断
            path = Environment.getExternalStorageDirectory() + File.separator + context.getPackageName() + MMapHelper.DEFAULT_PATH + File.separator + fileName;
            if (EDULogFileUtils.isFileExist(path)) {
                EDULog.i(TAG, "外部存储目录，已存在，直接返回");
                return path;
            } else {
                EDULogFileUtils.createFile(Environment.getExternalStorageDirectory() + File.separator + context.getPackageName() + MMapHelper.DEFAULT_PATH, fileName);
                if (EDULogFileUtils.isFileExist(path)) {
                    EDULog.i(TAG, "外部存储目录，创建成功，直接返回");
                    return path;
                }
            }
        }
        return path;
    }

    private Context getContext() {
        return APMCore.getContext();
    }

    public static synchronized EDULogMMapManager getInstance() {
        if (defaultInstance == null) {
            defaultInstance = new EDULogMMapManager();
        }
        return defaultInstance;
    }

    /**
     * The read helper is reopened on the path and the path is also queued, because the reader
     * thread only reads files it takes from its queue.
     */
    private void openReadHelper(String path) {
        readMapCacheHelper.open(path);
        readRunnable.setMMapHelper(readMapCacheHelper);
        readRunnable.add(path);
    }

    private void openWriteHelper(String path) {
        writeMapCacheHelper.open(path);
        writeRunnable.setMMapHelper(writeMapCacheHelper);
    }

    /**
     * New helpers and threads are created on each start, so a start after stop does not reuse the
     * interrupted threads.
     */
    private void startRunnable(IConsume consume) {
        writeMapCacheHelper = new MMapHelper();
        readMapCacheHelper = new MMapHelper();
        writeRunnable = new WriteLogDataRunnable(this);
        writeRunnable.setRunning(true);
        writeRunnable.start();
        readRunnable = new ReadMMapLogDataRunnable();
        readRunnable.setRunning(true);
        readRunnable.setConsume(consume);
        readRunnable.start();
    }

    @Override
    public void cacheItem(JSONObject jItem) {
        if (mmapStatus.get() != STATUS_START) {
            return;
        }
        if (jItem == null) {
            return;
        }
        if (writeRunnable != null) {
            writeRunnable.add(jItem.toString());
        }
    }

    @Override
    public void init() {
        if (mmapStatus.get() != STATUS_NORMAL) {
            return;
        }
        mmapStatus.set(STATUS_INIT);
        mainFilePath = generateCachePath(getContext(), MMapHelper.MAIN_CACHE_FILE_NAME);
        backUpFilePath = generateCachePath(getContext(), MMapHelper.BACK_UP_CACHE_FILE_NAME);
    }

    @Override
    public boolean isSwitchFileCacheLog() {
        // True only while the reader thread is alive and idle, that is, neither reading a file nor
        // waiting on the consumer.
        return readRunnable != null && readRunnable.isAlive() && readRunnable.getReadStatus() == ReadMMapLogDataRunnable.STATUS_IDLE;
    }

    @Override
    public void onChangeWriteLog(String noWriteCacheLog) {
        // The writer's role must be read before closing. After the swap, the file it was writing
        // becomes the read file. Example: a writer on main gives read on main and write on the
        // backup.
        boolean isMainCacheFile = writeMapCacheHelper.isMainCacheFile();
        writeMapCacheHelper.close();
        readMapCacheHelper.close();
        openReadHelper(isMainCacheFile ? generateCachePath(getContext(), MMapHelper.MAIN_CACHE_FILE_NAME) : generateCachePath(getContext(), MMapHelper.BACK_UP_CACHE_FILE_NAME));
        openWriteHelper(isMainCacheFile ? generateCachePath(getContext(), MMapHelper.BACK_UP_CACHE_FILE_NAME) : generateCachePath(getContext(), MMapHelper.MAIN_CACHE_FILE_NAME));
        //将之前的日志文件内容清空
        writeMapCacheHelper.truncate(0);
        // Text that could not be written before the swap goes first into the now-empty write file.
        if (!TextUtils.isEmpty(noWriteCacheLog)) {
            writeMapCacheHelper.writeData(noWriteCacheLog);
        }
    }

    @Override
    public void start(IConsume consume) {
        if (mmapStatus.get() != STATUS_INIT && mmapStatus.get() != STATUS_STOP) {
            return;
        }
        if (TextUtils.isEmpty(mainFilePath) || TextUtils.isEmpty(backUpFilePath)) {
            return;
        }
        mmapStatus.set(STATUS_START);
        startRunnable(consume);
        File mainFile = new File(mainFilePath);
        File backUpFile = new File(backUpFilePath);
        //优先进行 写后台缓存，读主缓存文件的操作
        if (mainFile.length() == 0 || mainFile.length() < backUpFile.length()) {
            // Example: main at 0 bytes and backup at 500 writes to main and reads the backup. Main
            // at 800 and backup at 500 writes to the backup and reads main. When both files are
            // empty, no read file is queued.
            openWriteHelper(mainFilePath);
            if (backUpFile.length() > 0) {
                openReadHelper(backUpFilePath);
            }
        } else {
            openWriteHelper(backUpFilePath);
            openReadHelper(mainFilePath);
        }
    }

    @Override
    public void stop() {
        if (mmapStatus.get() != STATUS_START) {
            return;
        }
        // Threads are only flagged and interrupted, not joined. The interrupt breaks the reader
        // out of a blocking take or sleep, so it can see the cleared running flag.
        mmapStatus.set(STATUS_STOP);
        try {
            if (writeRunnable != null) {
                writeRunnable.setRunning(false);
                writeRunnable.interrupt();
            }
            if (readRunnable != null) {
                readRunnable.setRunning(false);
                readRunnable.interrupt();
            }
        } catch (Throwable e) {
            String log = "线程终止异常，e = " + e.getMessage();
        }
    }
}
