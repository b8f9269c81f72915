/*
 * Writes log lines into files in one directory through a pluggable file writer, and uploads files
 * that are ready through a pluggable file reporter. printLog runs a chain of guards (printer mode,
 * writer availability, folder, disk and free-space checks), then initializes the writer and hands
 * it one LogDataBean. triggerUpload runs on a background thread: it flushes the writer, picks
 * files that are old or big enough, renames them with a report suffix, uploads them one at a time,
 * and after each success sends a text record and deletes the file. The map of first-seen times is
 * shared by both paths, saved to shared preferences after each scan and reloaded in init.
 * Subclasses supply the directory, file prefix, size threshold and deletion policy.
 */
package com.iflytek.edu.apm.base.logprinter.base;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.iflytek.edu.apm.base.logprinter.def.DefLogFileWriter;
import com.iflytek.edu.apm.base.utils.EDUDateUtil;
import com.iflytek.edu.apm.base.utils.EDULog;
import com.iflytek.edu.apm.base.utils.EDULogFileUtils;
import com.iflytek.edu.apm.base.utils.EDULogSPUtils;
import com.iflytek.edu.apm.center.collect.base.EDULogC;
import com.iflytek.edu.apm.center.collect.logprinter.IEDULogPrinter;
import com.iflytek.edu.apm.center.collect.logprinter.ILogPrinterInner;
import com.iflytek.edu.apm.center.collect.logprinter.LogDataBean;
import com.iflytek.edu.apm.center.collect.logprinter.LogExtBean;
import com.iflytek.edu.apm.center.collect.logprinter.PrinterConfig;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import thread.dispatch.ThreadPoolManager;

import org.json.JSONObject;

public abstract class AbsBaseFilePrinter extends AbsBasePrinter implements ILogPrinterInner.IFilePrinter {

    private IEDULogPrinter.ILogFileReporter mLogFileReporter;

    private IEDULogPrinter.ILogTextReporter mLogTextReporter;


    /**
     * Set while an upload pass is running, so a second triggerUpload that arrives during a pass
     * returns without starting another.
     */
    private AtomicBoolean mIsReporting = new AtomicBoolean(false);
    /**
     * Cleared by notifyThread when an upload callback fires; waitThread keeps waiting on
     * mUploadFileLock only while this is true.
     */
    private AtomicBoolean mNeedWait = new AtomicBoolean(false);
    private final Object mUploadFileLock = new Object();
    /**
     * Stays -1 until the first pass finishes or the first scan finds nothing. While it is -1 the
     * interval check in triggerUpload does not apply.
     */
    private long mLastReportTime = -1;

    private IEDULogPrinter.ILogFileWriter mLogFileWriter;
    /**
     * Time of the last free-space probe. Zero means no probe yet, so the first checkMemoryEnough
     * call always reads the disk.
     */
    private long mLastMemoryMarkTime;
    private boolean mLastMemoryState;

    protected abstract String getFilePath();

    /**
     * 文件存储大小阈值
     */
    protected abstract long getFileSizeThreshold();

    /**
     * 文件名称前缀
     */
    protected abstract String getFileNamePrefix();

    /**
     * 当存储空间不足后是否删除最早的文件
     */
    protected abstract boolean shouldDeleteFile();

    /**
     * 删除最早文件后的回调报错
     */
    protected abstract void reportDeleteFileLog(String path);

    /**
     * Maps an absolute file path to the time that file was first seen by getMatchFileList. This
     * lets a file that keeps being appended to still count as old. Entries are removed when a file
     * is renamed, uploaded or deleted as oldest.
     */
    final ConcurrentHashMap<String,Long> mFirstCheckedTimesMap = new ConcurrentHashMap<>();

    /**
     * 获取文件创建时间
     */
    private long getFileCreateTime(File file) {
        // Creation time can only be read through java.nio.file on API 26 and later. Older devices,
        // and any read failure, fall back to lastModified.
        if (file != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            long createTime;
            try {
                Path fPath = Paths.get(file.getAbsolutePath());
                BasicFileAttributes att = Files.readAttributes(fPath, BasicFileAttributes.class);
                createTime = att.creationTime().toMillis();
                EDULogC.d(TAG, "getFileCreateTime | create time "+
                        EDUDateUtil.formatDataTime(createTime)+ ",lastModified " +
                        EDUDateUtil.formatDataTime(file.lastModified()));
                return  createTime;
            } catch (Throwable throwable) {
                throwable.printStackTrace();
                return file.lastModified();
            }
        }
        return file.lastModified();
    }


    /**
     * 获取待上传的文件列表
     */
    private List<File> getMatchFileList() {
        // Returns null, not an empty list, when the folder is missing or empty. triggerUpload
        // treats null and empty the same way.
        File file = new File(getFilePath());
        File[] files = file.listFiles();
        if (files != null && files.length != 0) {
            List<File> list = new ArrayList<>();
            for (File f : files) {
                // Memory-mapped buffer files ending in .mmap3 and files with another prefix are
                // never chosen for upload.
                if (f != null
                        && !TextUtils.isEmpty(f.getName())
                        && !f.getName().endsWith(".mmap3")
                        && f.getName().startsWith(getFileNamePrefix())) {
                    long minTimestamp = f.lastModified();
                    Long timeJ = mFirstCheckedTimesMap.get(f.getAbsolutePath());
                    // The first time a path is seen, its age is measured from lastModified and the
                    // current time is stored. On later scans the earlier of the stored time and
                    // lastModified is used.
                    if(timeJ == null || timeJ<=0) {
                        mFirstCheckedTimesMap.put(f.getAbsolutePath(),System.currentTimeMillis());
                    } else {
                        minTimestamp =  Math.min(timeJ, f.lastModified());
                    }
                    EDULogC.d(TAG, "getMatchFileList | " + f.getName() + " minTime " + EDUDateUtil.formatDataTime(minTimestamp));
                    long fileTimeDiff = Math.abs(minTimestamp - System.currentTimeMillis());
                    // Example: with a 10 minute limit, a file first seen at 12:00 and written
                    // again at 12:10 is judged from 12:00. A scan at 12:11 gives a difference of
                    // 11 minutes, which is above 10, so the file is chosen even if its size is
                    // under the size limit.
                    boolean shouldReportForFileTime = fileTimeDiff > mPrinterConfig.getSingleFileReportTimeDiff();
                    boolean shouldReportForFileSize = f.length() > mPrinterConfig.getSingleFileReportSize();
                    if (shouldReportForFileTime || shouldReportForFileSize) {
                        list.add(f);
                    } else {
                        EDULogC.d(TAG, "getMatchFileList | " + f.getName() + " Condition not satisfied time: "
                                + fileTimeDiff + "<=" + mPrinterConfig.getSingleFileReportTimeDiff() + ",or fileSize: " + f.length() + "<=" + mPrinterConfig.getSingleFileReportSize());
                    }
                }
            }
            // The whole map, including the entries for files just chosen, is saved under the
            // prefix plus "fileCrtTime". loadFileFirstCheckedTime reads it back after a restart.
            JSONObject jsonObject = new JSONObject(mFirstCheckedTimesMap);
            EDULogSPUtils.setSP(mContext,getFileNamePrefix()+"fileCrtTime",jsonObject.toString());
            return list;
        }
        return null;
    }

    /**
     * Returns null for a null path, a regular file, or an unlistable folder. Otherwise it returns
     * the non-.mmap3, non-directory entry with the smallest lastModified, which is null if there
     * is none.
     */
    private File getOldestFile(File path) {
        if (path == null) {
            return null;
        }

        if (path.isFile()) {
            return null;
        }

        File[] files = path.listFiles();
        if (files == null) {
            return null;
        }

        File oldFile = null;
        for (File f : files) {
            if (f.getName().endsWith(".mmap3") || f.isDirectory()) {
                continue;
            }
            if (oldFile == null || oldFile.lastModified() > f.lastModified()) {
                oldFile = f;
            }
        }
        return oldFile;
    }

    private void loadFileFirstCheckedTime() {
        Object obj = EDULogSPUtils.getSp(mContext, getFileNamePrefix() + "fileCrtTime", "");
        // A missing or empty preference leaves the map as it is.
        if (!(obj instanceof String) || TextUtils.isEmpty(String.valueOf(obj))) {
            EDULog.d(TAG,"loadFileFirstCheckedTime | obj invalid");
            return;
        }

        try {
            Map<String, Long> map = new HashMap<>();
            JSONObject jsonObject = new JSONObject(String.valueOf(obj));
            Iterator<String> iterator = jsonObject.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                map.put(key, jsonObject.optLong(key));
            }
            // An empty JSON object does not clear entries that are already in memory. Only a
            // non-empty stored map replaces them.
            if(map.isEmpty()){
                return;
            }
            mFirstCheckedTimesMap.clear();
            mFirstCheckedTimesMap.putAll(map);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * 列表中的文件重命名
     */
    private List<File> renameFiles(List<File> matchFileList) {
        List<File> files = new ArrayList<>();
        if (matchFileList == null || matchFileList.isEmpty()) {
            return files;
        }
        for (File file : matchFileList) {
            // Files already carrying the report suffix are not renamed again but are returned
            // as they are, so this call uploads them again.
            if (file.getAbsolutePath().contains("_report.xlog")) {
                files.add(file);
                continue;
            }
            // Only the first ".xlog" segment found in the absolute path is replaced. For example,
            // "/logs/app_1.xlog" becomes "/logs/app_1_report.xlog".
            String report_file_name = file.getAbsolutePath().replace(".xlog", "_report.xlog");
            File newFile = new File(report_file_name);
            boolean isSuccess = file.renameTo(newFile);
            if (isSuccess) {
                // The first-seen entry is moved to the new path with the current time, so if the
                // upload fails the renamed file is aged from the moment of renaming.
                mFirstCheckedTimesMap.remove(file.getAbsolutePath());
                mFirstCheckedTimesMap.put(newFile.getAbsolutePath(),System.currentTimeMillis());
                files.add(newFile);
            } else {
                EDULogC.d(TAG, "renameFiles | failed for " + file.getAbsolutePath());
            }
        }
        return files;
    }

    /**
     * 线程通知
     */
    final void notifyThread() {
        EDULogC.d(TAG, "notifyThread called()");
        try {
            // The flag must be cleared inside the lock before notify. Otherwise the waiting loop
            // would see it still true and wait again.
            synchronized (mUploadFileLock) {
                mNeedWait.set(false);
                mUploadFileLock.notify();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 线程等待
     */
    private void waitThread() {
        EDULogC.d(TAG, "waitThread called()");
        mNeedWait.set(true);
        try {
            synchronized (mUploadFileLock) {
                long time = System.currentTimeMillis();
                // The total wait is bounded by about one second from entry. If the upload callback
                // never comes, the loop moves on to the next file instead of blocking the upload
                // thread.
                while (System.currentTimeMillis() < time + 1000 && mNeedWait.get()) {
                    mUploadFileLock.wait(1000);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 检查文件是否在磁盘存储空间允许的范围，不在则删除最早的文件
     */
    protected void checkDiskSpaceEnough() {
        // Calls itself again after each deletion, so it keeps removing the oldest file for as long
        // as the subclass reports that deletion is needed. Each deletion is reported through
        // reportDeleteFileLog with the deleted path.
        if (shouldDeleteFile()) {
            File path = new File(getFilePath());
            File oldestFile = getOldestFile(path);
            if (!oldestFile.delete()) {
                EDULogC.d(TAG, "checkDiskSpaceEnough | delete oldest file failed");
            }
            mFirstCheckedTimesMap.remove(oldestFile.getAbsolutePath());
            reportDeleteFileLog(oldestFile.getAbsolutePath());
            checkDiskSpaceEnough();
        }
    }

    /**
     * 存储内存是否能容纳
     */
    boolean checkMemoryEnough() {
        long currentTime = System.currentTimeMillis();
        // The result is cached for 60 seconds to avoid querying the file system on every log call.
        if (mLastMemoryMarkTime == 0 || (currentTime - mLastMemoryMarkTime) > 60 * 1000) {
            long freeSpace = Environment.getExternalStorageDirectory().getFreeSpace();
            // Free space must be strictly above 2 GiB. For example, 1.5 GiB free makes printLog
            // drop lines for the next minute, until the next probe.
            mLastMemoryState = freeSpace > 2L * 1024 * 1024 * 1024;
            mLastMemoryMarkTime = currentTime;

            if (!mLastMemoryState) {
                String msg = "local memory is near full,free is " + freeSpace;
            }
        }
        return mLastMemoryState;
    }

    @Override
    public boolean init(Context context, PrinterConfig config) {
        // The saved first-seen times are restored after the base init runs, so a restart does not
        // reset how old pending files appear.
        boolean b = super.init(context, config);
        loadFileFirstCheckedTime();
        return b;
    }
    /**
     * 日志打印
     */
    @Override
    public void printLog(int logType, String tag, String msg, LogExtBean extBean) {
        //当前模式被禁用则不打印日志
        if (disableMod(mPrinterConfig.getPrinterMode(), getPrinterMode())) {
            EDULogC.d(TAG, "printLog | disable current mode");
            return;
        }

        //没有自定义写入实现且默认写入模块不存在时不打印
        if ((mLogFileWriter == null || (mLogFileWriter instanceof DefLogFileWriter))
                && !AbsBasePrinter.isXlogModuleExist()) {
            EDULogC.d(TAG, "printLog | default logFileWriter module is not exist");
            return;
        }

        //未设置时使用默认实现
        if (mLogFileWriter == null) {
            EDULogC.d(TAG, "printLog | logFileWriter is null, replace default");
            mLogFileWriter = new DefLogFileWriter();
        }

        // 如果指定本地路径不存在且创建失败，则不打印日志
        if (!EDULogFileUtils.isFileExist(getFilePath()) && !EDULogFileUtils.createFolder(getFilePath())) {
            EDULogC.d(TAG, "printLog | logPath not exist and create folder failed");
            return;
        }

        //检查存储空间是否足够，如果存储空间不够，则删除最旧的日志
        checkDiskSpaceEnough();
        if (!checkMemoryEnough()) {
            EDULogC.d(TAG, "printLog | memory is not enough");
            return;
        }

        // init is called on every printLog call with the current path, prefix, threshold, public
        // key and write level. A false return drops this line.
        if (!mLogFileWriter.init(getFilePath(),
                getFileNamePrefix(),
                getFileSizeThreshold(),
                mPrinterConfig.getPublicKey(),
                mPrinterConfig.getFileWriteLevel())) {
            EDULogC.d(TAG, "printLog | logFileWriter is init failed");
            return;
        }

        // The message is padded with a leading space and ends with a newline, so each LogDataBean
        // writes one line.
        String myMsg = " " + msg + "\n";
        EDULogC.d(TAG, "writeFile | msg is " + myMsg);
        LogDataBean logDataBean = new LogDataBean(logType, tag, myMsg, extBean);
        mLogFileWriter.writeFile(logDataBean);
    }

    /**
     * 日志回流
     */
    public void reportBackFlowLog(String filePath, String resultUrl, boolean isDeleteType) {
        if (mLogTextReporter == null) {
            EDULogC.d(TAG, "uploadFile onSuccess | mLogTextReporter is null");
            return;
        }

        // The delete tag marks records for files removed to free space. Records for uploaded files
        // use the plain tag.
        String tag = isDeleteType ? "appPrintLogDeleteFile" : "appPrintLog";
        String fileName = "default";
        // If the file no longer exists, fileName stays "default". onSuccess calls this before it
        // deletes the file, so the real name is normally available.
        if (!EDULogFileUtils.isFileExist(filePath)) {
            EDULogC.d(TAG, "packReflowMsg | file exist " + filePath);
        } else {
            fileName = new File(filePath).getName();
        }

        JSONObject jsonObject = new JSONObject();
        //添加指定字段
        try {
            //添加必要的键值对{"userId":"xxx"}
            if (mPrinterConfig.getExtMap() == null) {
                // The config's ext map is created if it is missing and gets "userId" set to the
                // device id. The same map is sent as userCategory and passed to uploadLog.
                mPrinterConfig.setExtMap(new HashMap<>());
            }
            mPrinterConfig.getExtMap().put("userId", mPrinterConfig.getDeviceId());
            jsonObject.put("tag", tag);
            jsonObject.put("fileName", fileName);
            jsonObject.put("userCategory", new JSONObject(mPrinterConfig.getExtMap()).toString());
        } catch (Exception e) {
            EDULogC.e(TAG, e.getMessage());
        }
        mLogTextReporter.uploadLog(jsonObject.toString(), resultUrl, mPrinterConfig.getBizId(), mPrinterConfig.isLogReflowTextReportImmediately(), mPrinterConfig.getExtMap());
    }


    /**
     * 日志回流上报
     */
    public void triggerUpload(boolean isForce) {
        // All upload work runs on the named "logPrinter" thread, so waitThread blocks that thread
        // and not the caller.
        ThreadPoolManager.getInstance().runOnNamedDefaultThread("logPrinter", () -> {
            if (mLogFileReporter == null) {
                EDULogC.d(TAG, "printLog | logFileReporter is null");
                return;
            }

            long currentTime = System.currentTimeMillis();
            long intervalTime = currentTime - mLastReportTime;
            // mLastReportTime>0为第一次回流后才生效
            if (!isForce && mLastReportTime > 0 && intervalTime < mPrinterConfig.getTriggerReportInterval()) {
                EDULogC.d(TAG, "triggerUpload | report interval is too short, " + intervalTime + "<" + mPrinterConfig.getTriggerReportInterval());
                return;
            }

            if (mIsReporting.get()) {
                EDULogC.d(TAG, "triggerUpload | already report");
                return;
            }
            mIsReporting.set(true);

            boolean fileExist = EDULogFileUtils.isFileExist(getFilePath());
            if (!fileExist) {
                EDULogC.d(TAG, "triggerUpload | filePath is not exist");
                mIsReporting.set(false);
                return;
            }

            // The writer is flushed so that buffered lines reach the files before their sizes and
            // times are checked.
            if (mLogFileWriter != null) {
                mLogFileWriter.flush(true);
            }

            //获取满足条件的文件
            List<File> matchFileList = getMatchFileList();
            if (matchFileList == null || matchFileList.isEmpty()) {
                EDULogC.d(TAG, "triggerUpload | No file was found that met the condition");
                mIsReporting.set(false);
                // Recording the time here makes the interval check apply from the first empty scan
                // onward.
                if (mLastReportTime < 0) {
                    //首次检查时记录时间，之后按上报间隔判断
                    mLastReportTime = System.currentTimeMillis();
                }
                return;
            }

            //重命名待上传的文件
            List<File> newFileList = renameFiles(matchFileList);

            EDULogC.d(TAG, "triggerUpload | start, file size is " + newFileList.size());
            for (File file : newFileList) {
                // Files are uploaded one at a time. Each uploadFile call is followed by
                // waitThread, which holds the loop until a callback or the one-second timeout.
                mLogFileReporter.uploadFile(file.getAbsolutePath(), file.getName(), new IEDULogPrinter.ILogFileReportCallback() {
                    @Override
                    public void onError(String filePath) {
                        EDULogC.d(TAG, "onError | uploadFile failed " + filePath);
                        notifyThread();
                    }

                    @Override
                    public void onSuccess(String filePath, String url) {
                        // An empty result url is handled like an error. The file keeps its report
                        // name and is picked up again by a later scan.
                        if (TextUtils.isEmpty(url)) {
                            EDULogC.d(TAG, "uploadFile onSuccess | result url is empty");
                            onError(filePath);
                            return;
                        }

                        reportBackFlowLog(filePath, url, false);

                        // The record is sent before deletion, so reportBackFlowLog can still read
                        // the file's name.
                        boolean deleteFile = EDULogFileUtils.deleteFile(filePath);
                        if (!deleteFile) {
                            EDULogC.d(TAG, "uploadFile onSuccess | delete file failed " + filePath);
                        }
                        mFirstCheckedTimesMap.remove(filePath);
                        notifyThread();
                    }
                });
                waitThread();
            }
            EDULogC.d(TAG, "triggerUpload | finished");
            mIsReporting.set(false);
            // The interval for the next non-forced trigger is counted from the end of this pass.
            mLastReportTime = System.currentTimeMillis();
        });
    }

    /**
     * 设置日志文件上报接口
     */
    @Override
    public void setLogFileReporter(IEDULogPrinter.ILogFileReporter logFileReporter) {
        mLogFileReporter = logFileReporter;
    }

    /**
     * 日志文件写入接口
     */
    @Override
    public void setLogFileWriter(IEDULogPrinter.ILogFileWriter writer) {
        // The old writer is flushed and released before it is replaced, so lines it has buffered
        // are not lost.
        if (mLogFileWriter != null) {
            EDULogC.d(TAG, "setLogFileWriter | flush and release last fileWriter");
            mLogFileWriter.flush(false);
            mLogFileWriter.release();
        }
        mLogFileWriter = writer;
    }

    /**
     * 日志文本上报接口
     */
    @Override
    public void setLogTextReporter(IEDULogPrinter.ILogTextReporter logTextReporter) {
        mLogTextReporter = logTextReporter;
    }
}
