/*
 * Stores log records in one flat file as JSON strings joined by a fixed separator, accessed
 * through memory-mapped FileChannel regions. Reading maps the whole file, splits it on the
 * separator and parses each piece. If any logId occurs more than once, only its first occurrence
 * is kept, and the file is rewritten and truncated in place. Appending first performs that same
 * read, so every write also compacts duplicates. It then skips the record if its logId is already
 * present; otherwise it maps a region just past the end and writes the separator plus the JSON.
 * generateCachePath decides where the file lives.
 */
package com.iflytek.edu.log.cache.helper;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.iflytek.edu.apm.base.utils.EDULog;
import com.iflytek.edu.apm.base.utils.EDULogFileUtils;
import com.iflytek.edu.apm.base.utils.EDULogGsonUtils;
import com.iflytek.edu.apm.base.utils.EDULogListUtils;
import com.iflytek.edu.apm.base.utils.EDULogPermissionUtil;
import com.iflytek.edu.log.storage.bean.EDULogSQLBean;

import java.io.File;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class EDULogCacheHelper {

    private static final String TAG = "EDULogCacheHelper";

    /**
     * Placed between records and never before the first, so a split yields one piece per record.
     */
    private static final String SPLIT_KEY = "_log_SPLIT_";

    public static final String DEFAULT_NAME = "edu_log_cache_helper.log";
    public static final String DEFAULT_PATH = "/log/storage";

    /**
     * Tries three locations in order: the app external cache dir, the app internal cache dir,
     * then, only when both storage permissions are granted, a package-named folder on shared
     * external storage. For each one it returns the file if it already exists, otherwise creates
     * it and returns it if creation worked. If every attempt fails it still returns the last
     * candidate path, which may not exist.
     */
    public static synchronized String generateCachePath(Context appContext) {
        String cachePath = appContext.getExternalCacheDir() + DEFAULT_PATH + File.separator + DEFAULT_NAME;
        if (EDULogFileUtils.isFileExist(cachePath)) {
            EDULog.i(TAG, "外部沙盒目录，已存在，直接返回");
            return cachePath;
        }
        //开始创建外部缓存目录
        EDULogFileUtils.createFile(appContext.getExternalCacheDir() + DEFAULT_PATH, DEFAULT_NAME);
        if (EDULogFileUtils.isFileExist(cachePath)) {
            EDULog.i(TAG, "外部沙盒目录，创建成功，直接返回");
            return cachePath;
        }
        //无外部缓存目录或者外部缓存目录创建失败，获取内部缓存目录
        cachePath = appContext.getCacheDir() + DEFAULT_PATH + File.separator + DEFAULT_NAME;
        if (EDULogFileUtils.isFileExist(cachePath)) {
            EDULog.i(TAG, "内部沙盒目录，已存在，直接返回");
            return cachePath;
        }
        //开始创建内部缓存目录
        EDULogFileUtils.createFile(appContext.getCacheDir() + DEFAULT_PATH, DEFAULT_NAME);
        if (EDULogFileUtils.isFileExist(cachePath)) {
            EDULog.i(TAG, "内部沙盒目录，创建成功，直接返回");
            return cachePath;
        }
        //获取外部存储目录，前提是获取权限成功
        if (EDULogPermissionUtil.checkPermissions(appContext, "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE")) {
            cachePath = Environment.getExternalStorageDirectory() + File.separator + appContext.getPackageName() + File.separator + DEFAULT_PATH + File.separator + DEFAULT_NAME;
            if (EDULogFileUtils.isFileExist(cachePath)) {
                EDULog.i(TAG, "外部存储目录，已存在，直接返回");
                return cachePath;
            }
            //开始创建外部存储缓存目录
            EDULogFileUtils.createFile(Environment.getExternalStorageDirectory() + File.separator + appContext.getPackageName() + File.separator + DEFAULT_PATH, DEFAULT_NAME);
            if (EDULogFileUtils.isFileExist(cachePath)) {
                EDULog.i(TAG, "外部存储目录，创建成功，直接返回");
                return cachePath;
            }
        }
        return cachePath;
    }

    /**
     * Runs the full read-and-compact pass first, so the duplicate check sees a file that holds
     * each logId at most once.
     */
    public static synchronized void putNewData(EDULogSQLBean data, FileChannel channel) throws Throwable {
        List<EDULogSQLBean> oldDataList = getAfterExcludeData(channel);
        boolean isExist = false;
        for (EDULogSQLBean oldData : oldDataList) {
            if (oldData != null && TextUtils.equals(oldData.getLogId(), data.getLogId())) {
                isExist = true;
                break;
            }
        }
        if (isExist) {
            //去除后发现data已经存在
            return;
        }
        // The separator is added only when the file already has content. An empty file receives
        // just the JSON, and each later record receives the separator followed by its JSON.
        String content = "";
        if (channel.size() != 0) {
            content += SPLIT_KEY;
        }
        content += EDULogGsonUtils.toJson(data);
        // The mapping is sized by the encoded byte length, not the string length, so multi-byte
        // characters fit.
        byte[] bytes = content.getBytes();
        // Mapping a READ_WRITE region that starts at the current size grows the file by
        // bytes.length, which is how the append happens.
        MappedByteBuffer map = channel.map(FileChannel.MapMode.READ_WRITE, channel.size(), bytes.length);
        map.put(bytes);
        //翻转缓冲区
        map.flip();
        unmap(map);
    }

    /**
     * A null channel yields an empty list without touching the file.
     */
    public static synchronized List<EDULogSQLBean> getAfterExcludeData(FileChannel channel) throws Throwable {
        if (channel == null) {
            return new ArrayList<>();
        }
        //获取旧数据，并剔除重复数据
        List<EDULogSQLBean> sqlBeanList = new ArrayList<>();
        MappedByteBuffer map = channel.map(FileChannel.MapMode.READ_ONLY, 0, channel.size());
        String oldDataStr = new String(getBytes(map));
        unmap(map);
        // getRemoveList also fills sqlBeanList with every parsed record as a side effect.
        List<EDULogSQLBean> removeList = getRemoveList(oldDataStr, sqlBeanList);
        //如果有需要剔除的数据，就重写缓存文件
        if (!EDULogListUtils.isEmpty(removeList)) {
            // removeAll drops each element equal to any entry of removeList, so the surviving
            // records depend on EDULogSQLBean.equals.
            sqlBeanList.removeAll(removeList);
            String content = "";
            for (EDULogSQLBean data : sqlBeanList) {
                content += TextUtils.isEmpty(content) ? "" : SPLIT_KEY;
                content += EDULogGsonUtils.toJson(data);
            }
            byte[] bytes = content.getBytes();
            // The rewritten content is never longer than the old file. It is written from offset 0
            // and forced to storage, and truncate then cuts off the stale tail left past
            // bytes.length.
            MappedByteBuffer byteBuffer = channel.map(FileChannel.MapMode.READ_WRITE, 0, bytes.length);
            byteBuffer.put(bytes);
            byteBuffer.force();
            unmap(byteBuffer);
            channel.truncate(bytes.length);
        }
        return sqlBeanList;
    }

    @NotNull
    public static byte[] getBytes(MappedByteBuffer allByteBuffer) {
        byte[] bytes = new byte[allByteBuffer.capacity()];
        int startIndex = 0;
        while (allByteBuffer.hasRemaining()) {
            int index = allByteBuffer.position();
            if (startIndex == 0 && index > 0) {
                EDULog.i(TAG, "getOldDataContent special deal with startIndex");
                index--;
            }
            bytes[index] = allByteBuffer.get();
            startIndex++;
        }
        return bytes;
    }

    @NotNull
    public static List<EDULogSQLBean> getRemoveList(String oldDataStr, List<EDULogSQLBean> sqlBeanList) {
        String[] oldDataArr = oldDataStr.split(SPLIT_KEY);
        for (String oldData : oldDataArr) {
            EDULogSQLBean bean = EDULogGsonUtils.fromJson(oldData, EDULogSQLBean.class);
            if (bean != null) {
                sqlBeanList.add(bean);
            }
        }
        //去除相同的操作
        List<EDULogSQLBean> removeList = new ArrayList<>();
        for (EDULogSQLBean sqlBean : sqlBeanList) {
            List<EDULogSQLBean> sameItem = getSameItem(sqlBeanList, sqlBean);
            removeList.addAll(sameItem);
        }
        return removeList;
    }

    /**
     * Collects every bean sharing sqlBean's logId, including sqlBean itself, then drops the
     * earliest in list order. Null logIds match each other, because TextUtils.equals treats two
     * nulls as equal.
     */
    private static List<EDULogSQLBean> getSameItem(List<EDULogSQLBean> sqlBeanList, EDULogSQLBean sqlBean) {
        if (sqlBeanList == null || sqlBean == null) {
            return new ArrayList<>();
        }
        //收集logId相同的数据
        List<EDULogSQLBean> tempBeanList = new ArrayList<>();
        for (EDULogSQLBean bean : sqlBeanList) {
            if (bean != null && TextUtils.equals(bean.getLogId(), sqlBean.getLogId())) {
                tempBeanList.add(bean);
            }
        }
        //如果为空，直接返回
        if (EDULogListUtils.isEmpty(tempBeanList)) {
            return tempBeanList;
        }
        //去掉第一条，其余作为待移除数据返回
        tempBeanList.remove(0);
        return tempBeanList;
    }

    public synchronized static void unmap(MappedByteBuffer byteBuffer) {
    }
}
