/*
 * Turns log rows stored in the database for one source type into encrypted files, packs folders of
 * those files into zip archives and uploads them. queryAndStoreAsFile reads batches of
 * getLogCountPerFile rows, wraps them in common or source headers, AES-encrypts each batch into a
 * timestamped file inside a folder named after its key, then deletes the rows or resets their
 * status. triggerUpload cleans and size-checks the zip folder, compresses eligible folders,
 * uploads each zip and reports its stored URL with the folder's AES key before deleting the zip
 * and the key. Atomic flags and timestamps skip a run while one is in progress or when the last
 * one began under ten seconds ago, and the two pipelines start each other. init or updateConfig
 * must supply a config first, since both pipelines read it.
 */
package com.iflytek.edu.log.storageupload.offlinelog.base;

import android.text.TextUtils;

import com.iflytek.edu.apm.base.IEDUOut;
import com.iflytek.edu.apm.base.core.APMCore;
import com.iflytek.edu.apm.base.fileupload.FileUploadManager;
import com.iflytek.edu.apm.base.fileupload.base.FileUploadBean;
import com.iflytek.edu.apm.base.fileupload.base.FileUploadResult;
import com.iflytek.edu.apm.base.http.utils.EDULogNetUtils;
import com.iflytek.edu.apm.base.network.EncryptBean;
import com.iflytek.edu.apm.base.network.HttpClient;
import com.iflytek.edu.apm.base.network.base.HttpBaseResult;
import com.iflytek.edu.apm.base.network.base.IHttpCallback;
import com.iflytek.edu.apm.base.network.encrypt.Encryptor;
import com.iflytek.edu.apm.base.utils.EDULog;
import com.iflytek.edu.apm.base.utils.EDULogAESUtil;
import com.iflytek.edu.apm.base.utils.EDULogBaseUtils;
import com.iflytek.edu.apm.base.utils.EDULogFileUtils;
import com.iflytek.edu.log.bizbase.pack.SimplePacker;
import com.iflytek.edu.log.storage.EDULogDbManager;
import com.iflytek.edu.log.storage.IDbManager;
import com.iflytek.edu.log.storage.bean.EDULogSQLBean;
import com.iflytek.edu.log.storage.helper.EDULogDBThreadHelper;
import com.iflytek.edu.log.storageupload.offlinelog.OfflineLogConfig;
import com.iflytek.edu.log.storageupload.offlinelog.OfflineLogConstant;
import com.iflytek.edu.log.storageupload.offlinelog.sql.FileDbDao;
import com.iflytek.edu.log.upload.netwrapper.UploadHeader;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.channels.Channels;
import java.nio.channels.FileChannel;
import java.nio.channels.WritableByteChannel;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Describe：离线日志能力抽象类
 *
 * 主要实现：
 * 1.写文件接口
 * 2.上传接口
 * 3.缓存清除治理接口
 * 4.压缩接口
 */
public abstract class AbsOfflineLog extends AbsBaseTask implements IOfflineLog {

    protected String TAG = AbsOfflineLog.class.getSimpleName();

    /**
     * Null until init or updateConfig runs; batch size, files per zip and file expiry time all
     * come from here, so the pipelines fail if started before that.
     */
    protected OfflineLogConfig mConfig;
    /**
     * Supplies the app version and user id sent with each upload report.
     */
    private final SimplePacker mSimplePacker;
    // 正在上传标记
    private final AtomicBoolean mIsUploading = new AtomicBoolean(false);
    // 正在写文件标记
    private final AtomicBoolean mIsWriting = new AtomicBoolean(false);
    // 上次执行查询时间
    private final AtomicLong mQueryLastTime = new AtomicLong(0);
    // 上次执行刷新时间
    private final AtomicLong mRefreshDbLastTime = new AtomicLong(0);
    // 扫描压缩文件夹上次执行时间
    private final AtomicLong mScanFileLastTime = new AtomicLong(0);
    // 暂停开关
    private AtomicBoolean mWaitFileUpload = new AtomicBoolean(false);
    /**
     * Stores each encrypted folder's AES key against the folder name, so the key can be found
     * again when the folder is reused or its zip is reported.
     */
    private final FileDbDao mFileDbDao;
    /**
     * Log row database; apart from getFileSize, each call to it here runs as a FutureTask on the
     * database helper thread while the caller blocks on the result.
     */
    private final IDbManager mDbManager;

    protected abstract String getRootFilePath();

    protected abstract String getAppId();

    /**
     * Sent both in the report body and in the EncryptBean used to encrypt that body.
     */
    protected abstract String getPublicKey();

    /**
     * Endpoint that receives the report naming an uploaded zip's stored URL and its AES key.
     */
    protected abstract String getOfflineLogUploadUrl();

    protected abstract String getSecretKey();

    /**
     * 获取其他能力加密文件的后缀，借此区分是哪个能力数据
     *
     * @return 后缀
     */
    protected abstract String getFileSuffix();

    /**
     * 每个离线日志能力明文文件路径独立
     *
     * @return 加密存储路径
     */
    protected abstract String getEncryptFilePath();

    /**
     * setRealTag runs before the packer, DAO and database fields below are assigned, so it cannot
     * rely on them.
     */
    public AbsOfflineLog(String sourceType) {
        super(sourceType);
        setRealTag();
        mSimplePacker = new SimplePacker();
        mFileDbDao = FileDbDao.getInstance(APMCore.getContext());
        mDbManager = EDULogDbManager.getInstance();
    }

    protected abstract void setRealTag();

    @Override
    public void init(OfflineLogConfig config) {
        this.mConfig = config;
    }

    /**
     * 合并通用体和个性化体，过程中处理分隔符
     *
     * @param list   日志体
     * @param common 公共体
     * @param source 个性化体
     * @return 结果字符串
     */
    private String combineCommonBody(List<EDULogSQLBean> list, JSONObject common, JSONObject source) {
        EDULog.d(TAG, "combineCommonBody");
        // Rows flagged isApmV3 go under the source header, all others under the common header;
        // each row's content must be a JSON object string, or the parse throws and the method
        // returns null.
        try {
            JSONArray contentArray = new JSONArray();
            JSONArray sourceArray = new JSONArray();
            for (EDULogSQLBean bean : list) {
                if (bean.isApmV3()) {
                    sourceArray.put(new JSONObject(bean.getLogContent()));
                } else {
                    contentArray.put(new JSONObject(bean.getLogContent()));
                }
            }
            StringBuilder logBuilder = new StringBuilder();
            // Example: three plain rows and two V3 rows give {common, content:[3 items]} then
            // SPLIT then {source, content:[2 items]}; with only V3 rows no separator is written.
            // An empty list gives an empty string, which storeAndEncryptFile rejects.
            if (contentArray.length() > 0) {
                JSONObject js = new JSONObject();
                js.put("common", common);
                js.put("content", contentArray);
                logBuilder.append(js);
            }
            if (sourceArray.length() > 0) {
                JSONObject js = new JSONObject();
                js.put("source", source);
                js.put("content", sourceArray);
                if (contentArray.length() > 0) {
                    logBuilder.append(OfflineLogConstant.SPLIT);
                }
                logBuilder.append(js);
            }
            return logBuilder.toString();
        } catch (Exception exception) {
            EDULog.printStackTrace(exception);
        }
        return null;
    }

    /**
     * Moves database rows into encrypted files on the write thread, then starts the upload
     * pipeline. Both guards below are checked on the caller's thread but set only inside the task
     * when it runs.
     */
    @Override
    public void queryAndStoreAsFile() {
        EDULog.d(TAG, "queryAndStoreAsFile trigger");
        // 已经在处理则不在重复执行
        if (mIsWriting.get()) {
            EDULog.d(TAG, "queryAndStoreAsFile | already writing");
            return;
        }

        // Math.abs keeps the throttle working when the clock is set back; e.g. last run at 50,000
        // ms and now 58,000 ms gives 8,000 < 10,000, so the call is dropped.
        if (Math.abs(System.currentTimeMillis() - mQueryLastTime.get()) < 10000L) {
            EDULog.w(TAG, "queryAndStoreAsFile | over frequency, threshold: 1 time/10 second");
            return;
        }
        // 首先在原子字段中设置执行查询操作，确保串行执行，拒绝重复内存遍历
        OfflineLogThread.getInstance().getCusThreadRun(OfflineLogConstant.OFFLINE_WRITE_FILE, () -> {
            // Setting the timestamp and flag first makes later callers drop out while this batch
            // loop runs; the early return, the normal end and the catch all clear mIsWriting
            // again.
            try {
                mQueryLastTime.set(System.currentTimeMillis());
                mIsWriting.set(true);
                // 判断数据库是否足够生成一份日志，足够的话生成一份日志
                boolean isEnough = hasEnoughCount();
                EDULog.d(TAG, "queryAndStoreAsFile | logs count hasEnoughCount:" + isEnough);
                // With less than one batch of rows nothing is written, but upload still starts so
                // files already on disk keep moving.
                if (!isEnough) {
                    mIsWriting.set(false);
                    triggerUpload();
                    return;
                }
                int logCountPerFile = mConfig.getLogCountPerFile();
                // Headers are read once and reused for every batch written in this run.
                JSONObject common = UploadHeader.getCommon();
                JSONObject source = UploadHeader.getSource();
                // isEnough is never changed in the loop. The loop ends only on a break: an empty
                // query, a batch shorter than logCountPerFile, or a batch that could not be stored.
                while (isEnough) {
                    // Blocks until the database thread answers; the query gives null rather than
                    // an empty list when nothing is left.
                    List<EDULogSQLBean> list = queryEnoughCountFromDb(logCountPerFile);
                    if (list == null || list.isEmpty()) {
                        break;
                    }
                    // 数据满足批量大小，直接存成文件
                    try {
                        // Only a full batch becomes a file; a short batch is set back to status 0
                        // and ends the loop, so those rows wait in the database for a later run.
                        if (list.size() >= mConfig.getLogCountPerFile()) {
                            EDULog.d(TAG, "queryAndStoreAsFile | current store size:" + list.size());
                            boolean storeRes = storeAndEncryptFile(combineCommonBody(list, common, source));
                            EDULog.d(TAG, "queryAndStoreAsFile | store as file result:" + storeRes);
                            // 如果存储成功删除对应的数据
                            deleteOrResetDbData(storeRes, list);
                            if (!storeRes) {
                                break;
                            }
                        } else {
                            deleteOrResetDbData(false, list);
                            break;
                        }
                    } catch (Throwable throwable) {
                        // Any throw while building or writing the file resets this batch's rows so
                        // they stay in the database.
                        deleteOrResetDbData(false, list);
                        break;
                    }
                }
                // Runs after the loop so a vacuum, when due, comes after this run's deletions.
                refreshDbFileSize();
                mIsWriting.set(false);
                EDULog.d(TAG, "queryAndStoreAsFile | finish store db data to file");
                // Newly written files are then picked up by the compress-and-upload pipeline.
                triggerUpload();
            } catch (Throwable throwable) {
                mIsWriting.set(false);
                throwable.printStackTrace();
            }
        });
    }

    /**
     * Asks the database thread whether at least one batch of rows exists for this source type,
     * waiting at most 300 ms. A timeout cancels the query and answers true, so a slow database is
     * treated as holding a backlog; any other failure answers false.
     */
    private boolean hasEnoughCount() {
        FutureTask<Boolean> futureRun = new FutureTask<>(() -> {
            long start = System.currentTimeMillis();
            boolean res = mDbManager.hasEnoughCountByType(getSourceType(), mConfig.getLogCountPerFile());
            EDULog.d(TAG, "hasEnoughCount | const:" + (System.currentTimeMillis() - start));
            return res;
        });
        EDULogDBThreadHelper.getInstance().getCusThreadRun(futureRun);
        try {
            return futureRun.get(300L, TimeUnit.MILLISECONDS);
        } catch (TimeoutException e) {
            boolean cancelRes = futureRun.cancel(true);
            EDULog.d(TAG, "hasEnoughCount | timeout cancel, result:" + cancelRes
                    + ",timeout:300ms");
            return true;
        } catch (Throwable throwable) {
            EDULog.d(TAG, "hasEnoughCount | error:" + throwable.getMessage());
            return false;
        }
    }

    /**
     * Runs the batch query on the database thread and waits with no time limit; a failure inside
     * the query reaches the caller as an ExecutionException from get.
     */
    private List<EDULogSQLBean> queryEnoughCountFromDb(int batchSize) throws Exception {
        FutureTask<List<EDULogSQLBean>> futureRun = new FutureTask<>(() -> {
            long start = System.currentTimeMillis();
            List<EDULogSQLBean> list = mDbManager.queryItems(batchSize, getSourceType());
            EDULog.d(TAG, "queryEnoughCountFromDb | const: " + (System.currentTimeMillis() - start));
            return (list == null || list.isEmpty()) ? null : list;
        });
        EDULogDBThreadHelper.getInstance().getCusThreadRun(futureRun);
        return futureRun.get();
    }

    /**
     * With no partly filled folder, creates encryptPath/S_K for suffix S and key K, records K
     * under the name S_K and starts upload; otherwise reuses the first partly filled folder.
     * Returns null when the folder can't be created or the key can't be recorded, and
     * storeAndEncryptFile then reports failure.
     */
    @Nullable
    private File createOrReuseEncryptDir(File[] encryptFolderFiles, String encryptKey) {
        EDULog.d(TAG, "createOrReuseEncryptDir");
        File encryptDir;
        if (encryptFolderFiles == null || encryptFolderFiles.length == 0) {
            String encryptSubFolderPath = getFileSuffix() + "_" + encryptKey;
            String encryptFolder = getEncryptFilePath() + File.separator + encryptSubFolderPath;
            encryptDir = new File(encryptFolder);
            if (!EDULogFileUtils.isFileExist(encryptFolder) && !EDULogFileUtils.createFolder(encryptFolder)) {
                EDULog.d(TAG, "createOrReuseEncryptDir | create folder failed");
                return null;
            }
            // The key is stored under the folder name, the same name the zip and the key lookups
            // later use.
            boolean insert = mFileDbDao.addKey(encryptKey, encryptSubFolderPath);
            if (!insert) {
                EDULog.d(TAG, "createOrReuseEncryptDir | insert encrypt key failed");
                return null;
            }
            // 成功走到这一步触发上传
            triggerUpload();
            return encryptDir;
        } else {
            EDULog.d(TAG, "createOrReuseEncryptDir | reuse old folder");
            // listFiles gives no fixed order, so which partly filled folder is reused is not fixed
            // either.
            encryptDir = encryptFolderFiles[0];
        }
        // TODO 这里是命中直接复用,是否有校验这是两份加密文件相同导致的错位异常
        return encryptDir;
    }

    /**
     * Must get the same array as createOrReuseEncryptDir so the key matches the folder chosen
     * there: a fresh AES key when no partly filled folder exists, otherwise the key stored for, or
     * embedded in the name of, the first such folder.
     */
    protected String createOrReuseKey(File[] encryptFolderFiles) {
        if (encryptFolderFiles == null || encryptFolderFiles.length == 0) {
            return EDULogAESUtil.generateKeyString();
        } else {
            // TODO 这里是命中直接复用key,是否有校验这是两份加密文件相同导致的错位异常
            return selectAesKeyByFileName(encryptFolderFiles[0].getName());
        }
    }

    /**
     * Encrypts one batch string into a new file; returns false on empty content, an empty key, no
     * folder or a file that can't be created, and lets I/O errors from createNewFile propagate.
     */
    private boolean storeAndEncryptFile(String content) throws Throwable {
        if (TextUtils.isEmpty(content)) {
            return false;
        }

        // Null (encrypt root could not be created) and an empty array both lead to a new key and a
        // new folder.
        File[] encryptFolderFiles = findNotFullDirsInEncryptDir();
        // 首先获取下对应该生成或复用的加密 key
        String encryptKey = createOrReuseKey(encryptFolderFiles);
        if (TextUtils.isEmpty(encryptKey)) {
            EDULog.d(TAG, "storeAndEncryptFile | encryptKey is empty");
            return false;
        }
        File encryptDir = createOrReuseEncryptDir(encryptFolderFiles, encryptKey);
        if (encryptDir == null) {
            EDULog.d(TAG, "storeAndEncryptFile | encrypt dir is null");
            return false;
        }

        // The pattern suffix_millis plus SUF_IFLY is what isFileExpired parses back to get the
        // file's age.
        String encryptFileName = encryptDir.getPath() + File.separator + getFileSuffix() + "_" + System.currentTimeMillis() + OfflineLogConstant.SUF_IFLY;
        File encryptFile = new File(encryptFileName);
        // 2. 创建加密文件
        if (!EDULogFileUtils.isFileExist(encryptFileName)) {
            if (!encryptFile.createNewFile()) {
                EDULog.d(TAG, "storeAndEncryptFile | create folder failed");
                return false;
            }
        }
        // 3. 加密内容并写入文件
        boolean response = EDULogAESUtil.encryptAndWriteToFile(content, encryptKey, encryptFile);
        EDULog.d(TAG, "storeAndEncryptFile | encrypt folder " + encryptFileName);
        return response;
    }

    /**
     * 处理底层数据库的清除与重置
     *
     * @param storeRes 是否成功生成文件
     * @param list     对应的数据列表
     */
    private void deleteOrResetDbData(boolean storeRes, List<EDULogSQLBean> list) throws Exception {
        // Runs on the database thread and blocks until done; the boolean result is only logged, so
        // a failed delete or reset is not reported to the caller.
        FutureTask<Boolean> futureResetOrDelete = new FutureTask<>(() -> {
            long start = System.currentTimeMillis();
            boolean ret;
            if (storeRes) {
                ret = mDbManager.deleteMulLogs(list);
            } else {
                // 修改对应数据的状态,直接改为 0 真实上传的时候会这条数据一并捞出来
                ret = mDbManager.updateMulLogsStatus(list, 0);
            }
            EDULog.d(TAG, "deleteOrResetDbData | const:" + (System.currentTimeMillis() - start)
                    + "," + (storeRes ? "delete " : "reset ") + "result:" + ret);
            return ret;
        });
        EDULogDBThreadHelper.getInstance().getCusThreadRun(futureResetOrDelete);
        futureResetOrDelete.get();
    }

    /**
     * 扫描本地文件中是否有不满压缩阈值的待加密文件夹
     *
     * @return 结果数组
     */
    @Nullable
    private File[] findNotFullDirsInEncryptDir() {
        // Creates the encrypt root when missing so a first store has somewhere to put its folder;
        // returns null only when that creation fails.
        String encryptFolder = getEncryptFilePath();
        if (!EDULogFileUtils.isFileExist(encryptFolder) && !EDULogFileUtils.createFolder(encryptFolder)) {
            EDULog.d(TAG, "findNotFullDirsInEncryptDir | encrypt dir create failed");
            return null;
        }
        // 找到文件数未满压缩阈值的子文件夹列表
        return new File(encryptFolder).listFiles(dir -> {
            // Entries that are not directories list as null and are excluded; a directory with
            // fewer entries than getFileCountPerZip still has room. Example: limit 10 with folders
            // of 9 and 10 files, only the first qualifies.
            String[] files = dir.list();
            if (files == null) {
                return false;
            }
            return dir.isDirectory() && files.length < mConfig.getFileCountPerZip();
        });
    }

    /**
     * Resolves to filesDir/statistics/pkg, shared by all abilities; scanAndFilterZipDir tells
     * their zips apart by getFileSuffix in the name.
     */
    protected String getZipPath() {
        StringBuilder path = new StringBuilder();
        return path.append(APMCore.getContext().getFilesDir().getPath())
                .append(File.separator).append("statistics")
                .append(File.separator).append("pkg")
                .toString();
    }

    /**
     * Chooses which encrypted folders to compress and returns, per folder, its unexpired SUF_IFLY
     * files, deleting expired ones on the way. It may start queryAndStoreAsFile and can block up
     * to 300 ms per folder on hasEnoughCount.
     */
    protected List<List<File>> scanAndFilterSourceDir() {
        EDULog.d(TAG, "scanAndFilterSourceDir");
        List<List<File>> dirList = new ArrayList<>();
        File encryptFolder = new File(getEncryptFilePath());
        if (!EDULogFileUtils.isFileExist(getEncryptFilePath()) || !encryptFolder.isDirectory()) {
            EDULog.d(TAG, "scanAndFilterSourceDir | encrypt dir is not exist");
            return dirList;
        }
        // 找到所有的子文件夹
        File[] filesList = encryptFolder.listFiles(file -> file != null && file.isDirectory());
        // Counts all subfolders, full or not, for the rule in the filter below.
        int dirSize = filesList != null ? filesList.length : 0;
        // 找到所有待压缩的子文件夹列表
        File[] dirs = encryptFolder.listFiles(dir -> {
            // 两个条件，第一个条件是文件夹下平铺文件数要满足批量大小，并且待压缩文件夹总数量要满足批量大小
            String[] files = dir.list();
            if (files == null) {
                return false;
            }
            // Example: limit 10 with folders of 10 and 4 files gives dirSize 2, so the full one is
            // taken at once. With a single folder, even a full one, the network and database
            // checks below decide.
            boolean enoughFiles = dir.isDirectory() && files.length >= mConfig.getFileCountPerZip();
            if (enoughFiles && dirSize > 1) {  // 至少保证有一个加密文件夹在写，去除一个待写的剩余二来表示可以去压缩了
                return true;
            }
            // 文件个数不满足批次大小，尝试写文件
            if (!EDULogNetUtils.isNetworkAvailableStatus(APMCore.getContext())) {
                return false;
            }
            try {
                // A folder not taken above is compressed only when the database holds less than a
                // batch; otherwise rows are written out first and the folder waits for a later
                // scan. A 300 ms timeout counts as enough rows.
                boolean hasEnoughCount = hasEnoughCount();
                EDULog.d(TAG, "scanAndFilterSourceDir | hasEnoughCount:" + hasEnoughCount + ",LogCountPerFile:" + mConfig.getLogCountPerFile());
                if (hasEnoughCount) {
                    // 触发下按照批量条数来去写入本地文件，缓解积压
                    queryAndStoreAsFile();
                    return false;
                }
                return true;
            } catch (Throwable throwable) {
                return false;
            }
        });
        if (dirs == null || dirs.length == 0) {
            EDULog.d(TAG, "scanAndFilterCompressDir | no dir need to be compressed");
            return dirList;
        }
        // A list is added even when every file in the folder was skipped; compressDir returns null
        // for an empty list.
        for (File outerDir : dirs) {
            File[] innerFiles = outerDir.listFiles();
            if (null == innerFiles) {
                EDULog.d(TAG, "scanAndFilterCompressDir | inner dir is empty, skip");
                continue;
            }
            List<File> validFiles = new ArrayList<>();
            for (File fileOrDir : innerFiles) {
                if (!EDULogFileUtils.isFileExist(fileOrDir.getPath())) {
                    EDULog.d(TAG, "scanAndFilterCompressDir | inner dir not exist, skip");
                    continue;
                }
                if (!fileOrDir.getName().endsWith(OfflineLogConstant.SUF_IFLY)) {
                    EDULog.d(TAG, "scanAndFilterCompressDir | inner dir name mismatch ifly, skip");
                    continue;
                }
                // Names that don't parse count as expired, so such files are deleted here too.
                if (isFileExpired(fileOrDir)) { // 判断是否超期,需要删除超期文件
                    boolean deleteRes = EDULogFileUtils.deleteFile(fileOrDir);
                    EDULog.d(TAG, "scanAndFilterCompressDir | file is expired, delete:" + deleteRes);
                    continue;
                }
                validFiles.add(fileOrDir);
            }
            dirList.add(validFiles);
        }
        return dirList;
    }

    /**
     * Reads the creation time from the name suffix_millis plus extension written by
     * storeAndEncryptFile. Example: S_5000.x splits into S and 5000.x, the text before the first
     * dot gives 5000, and the file is expired when now minus 5000 exceeds getFileExpiredTime. A
     * suffix containing an underscore, a name without a dot or a non-numeric time all count as
     * expired.
     */
    private boolean isFileExpired(File file) {
        String[] nameArray = file.getName().split("_");
        if (nameArray.length != 2) {
            EDULog.d(TAG, "isFileExpired | file length error");
            return true;
        } else {
            try {
                // 去取出文件的创建时间，判断是否过期
                long fileTime = Long.parseLong(nameArray[1].substring(0, nameArray[1].indexOf(".")));
                long timeInterval = System.currentTimeMillis() - fileTime;
                return timeInterval > mConfig.getFileExpiredTime();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return true;
    }

    /**
     * Zips the given files flat into getZipPath()/folderName plus SUF_ZIPPING, renames the archive
     * to SUF_ZIP only after all entries are written, then deletes the source folder. Returns the
     * renamed zip, or null on any failure after removing the partial archive.
     */
    private File compressDir(List<File> dirs) {
        if (dirs.isEmpty()) {
            EDULog.d(TAG, "compressDir | single dir is empty ,return");
            return null;
        }
        // All files come from one folder, so that folder's name names the archive and later serves
        // as its key lookup name.
        File parentPath = dirs.get(0).getParentFile();
        String zipName = parentPath.getName() + OfflineLogConstant.SUF_ZIPPING;
        String zipFile = getZipPath() + File.separator + zipName;
        if (!EDULogFileUtils.isFileExist(zipFile)
                && !EDULogFileUtils.createFile(getZipPath(), zipName)) {
            EDULog.d(TAG, "compressDir | zip file not exist and create file failed");
            return null;
        }
        File zipFileObj = new File(zipFile);
        EDULog.d(TAG, "compressDir | start compress:" + zipFileObj.getName());
        try {
            // FileOutputStream truncates any leftover archive of the same name from an earlier
            // attempt.
            try (FileOutputStream fos = new FileOutputStream(zipFileObj);
                 ZipOutputStream zipOut = new ZipOutputStream(fos)) {
                for (File file : dirs) {
                    // 跳过非普通文件
                    if (!file.isFile()) {
                        continue;
                    }
                    try (FileInputStream fis = new FileInputStream(file);
                         BufferedInputStream bis = new BufferedInputStream(fis)) {
                        // Entries take the bare file name, so the archive has no folder structure.
                        ZipEntry zipEntry = new ZipEntry(file.getName());
                        zipOut.putNextEntry(zipEntry);
                        byte[] bytes = new byte[1024];
                        int len;
                        while ((len = bis.read(bytes)) != -1) {
                            zipOut.write(bytes, 0, len);
                        }
                        zipOut.closeEntry();
                    }
                }
            }
            EDULog.d(TAG, "compressDir | finish compress:" + zipFileObj.getName());
            File newZipFile = new File(zipFileObj.getPath().replace(OfflineLogConstant.SUF_ZIPPING,
                    OfflineLogConstant.SUF_ZIP));
            // zipping重命名为.zip
            if (!zipFileObj.renameTo(newZipFile)) {
                EDULog.d(TAG, "compressDir | rename zip file failed, delete zipping file");
                if (!EDULogFileUtils.deleteFile(zipFileObj)) {
                    EDULog.d(TAG, "compressDir | delete unused zipping file failed");
                }
                return null;
            }
            // 压缩完成后删除源文件夹
            if (!EDULogFileUtils.deleteFile(parentPath)) {
                EDULog.d(TAG, "compressDir | delete source dir failed");
                if (!EDULogFileUtils.deleteFile(newZipFile)) {
                    EDULog.d(TAG, "compressDir | delete unused zip file failed");
                }
                return null;
            }
            return newZipFile;
        } catch (Throwable e) {
            // On a throw the interim archive is removed and the source files stay for a later run.
            EDULogFileUtils.deleteFile(zipFileObj);
            EDULog.printStackTrace(e);
        }
        return null;
    }

    private File compressDir2(List<File> dirs) {
        if (dirs.isEmpty()) {
            EDULog.d(TAG, "compressDir | single dir is empty ,return");
            return null;
        }
        File parentPath = dirs.get(0).getParentFile();
        String zipName = parentPath.getName() + OfflineLogConstant.SUF_ZIPPING;
        String zipFile = getZipPath() + File.separator + zipName;
        if (!EDULogFileUtils.isFileExist(zipFile)
                && !EDULogFileUtils.createFile(getZipPath(), zipName)) {
            EDULog.d(TAG, "compressDir | zip file not exist and create file failed");
            return null;
        }
        File newZip = new File(zipFile);
        ByteBuffer byteBuffer = ByteBuffer.allocate(1024 * 2);
        try (ZipOutputStream zipStream = new ZipOutputStream(new FileOutputStream(newZip));
             WritableByteChannel channel = Channels.newChannel(zipStream)) {
            for (File file : dirs) {
                ZipEntry zipEntry = new ZipEntry(file.getName());
                zipStream.putNextEntry(zipEntry);
                try (FileChannel fileIn = new FileInputStream(file).getChannel()) {
                    while (fileIn.read(byteBuffer) != -1) {
                        // 之前的写模式时缓冲区设置为读取模式
                        byteBuffer.flip();

                        while (byteBuffer.hasRemaining()) {
                            channel.write(byteBuffer);
                        }
                        // 设置为写入模式供下次使用
                        byteBuffer.rewind();
                    }
                }
                zipStream.closeEntry();
            }
            byteBuffer.clear();
            File newZipFile = new File(newZip.getPath().replace(OfflineLogConstant.SUF_ZIPPING,
                    OfflineLogConstant.SUF_ZIP));
            // zipping重命名为.zip
            if (!newZip.renameTo(newZipFile)) {
                EDULog.d(TAG, "compressDir | rename zip file failed, delete zipping file");
                if (!EDULogFileUtils.deleteFile(newZip)) {
                    EDULog.d(TAG, "compressDir | delete unused zipping file failed");
                }
                return null;
            }
            // 压缩完成后删除源文件夹
            if (!EDULogFileUtils.deleteFile(parentPath)) {
                EDULog.d(TAG, "compressDir | delete source dir failed");
                if (!EDULogFileUtils.deleteFile(newZipFile)) {
                    EDULog.d(TAG, "compressDir | delete unused zip file failed");
                }
                return null;
            }
            return newZipFile;
        } catch (Throwable e) {
            EDULog.printStackTrace(e);
            EDULogFileUtils.deleteFile(newZip);
        }
        return newZip;
    }

    /**
     * Lists this ability's finished archives: regular files ending in SUF_ZIP whose names contain
     * getFileSuffix. Returns an empty list when the folder can't be created or listed; the list
     * from Arrays.asList has a fixed size.
     */
    private List<File> scanAndFilterZipDir() {
        String zipDir = getZipPath();
        if (!EDULogFileUtils.isFileExist(zipDir) && !EDULogFileUtils.createFolder(zipDir)) {
            EDULog.d(TAG, "scanAndFilterZipDir | zip dir create failed");
            return new ArrayList<>();
        }
        File zipParent = new File(zipDir);
        File[] zipFiles = zipParent.listFiles(file1 ->
                file1 != null && file1.isFile() && file1.getName().endsWith(OfflineLogConstant.SUF_ZIP) && file1.getName().contains(getFileSuffix()));
        if (zipFiles == null) {
            EDULog.d(TAG, "scanAndFilterZipDir | zip files is empty, no need upload");
            return new ArrayList<>();
        }
        return Arrays.asList(zipFiles);
    }

    /**
     * Runs the clean, size-check, compress and upload steps on the compress-upload thread. Zips go
     * one at a time: each upload callback reports the stored URL synchronously and then releases
     * waitThread, which otherwise gives up after about one second.
     */
    @Override
    public void triggerUpload() {
        // 已经在处理则不在重复执行
        if (mIsUploading.get()) {
            EDULog.d(TAG, "triggerUpload | already uploading");
            return;
        }

        // Same ten-second throttle as queryAndStoreAsFile, with its own timestamp set when the
        // task starts.
        if (Math.abs(System.currentTimeMillis() - mScanFileLastTime.get()) < 10000L) {
            EDULog.w(TAG, "triggerUpload | over frequency, threshold: 1 time/10 second");
            return;
        }

        // 开启新线程，搞下事情
        OfflineLogThread.getInstance().getCusThreadRun(OfflineLogConstant.OFFLINE_COMPRESS_UPLOAD, () -> {
            EDULog.d(TAG, "triggerUpload | threadId:" + Thread.currentThread().getId() + ",threadName:" + Thread.currentThread().getName());
            mScanFileLastTime.set(System.currentTimeMillis());
            mIsUploading.set(true);
            try {
                // 清理任务
                clean(getZipPath());
                // 先做文件夹大小判断
                FolderSizeWatcher.check(getZipPath());
                // 执行文件压缩任务
                triggerCompress();
                if (!EDULogNetUtils.isNetworkAvailableStatus(APMCore.getContext())) {
                    EDULog.d(TAG, "triggerUpload | network is not available");
                    mIsUploading.set(false);
                    return;
                }
                // 扫描压缩目录
                EDULog.d(TAG, "triggerUpload | scan zip dir");
                List<File> zipFileList = scanAndFilterZipDir();
                if (zipFileList.isEmpty()) {
                    EDULog.d(TAG, "triggerUpload | zipFileList is null, no need upload");
                    mIsUploading.set(false);
                    return;
                }
                EDULog.d(TAG, "triggerUpload | total zip file size is " + zipFileList.size());
                // 循环上传所有 zip 包,阻塞处理(一次只能上传一个)
                for (File zipFile : zipFileList) {
                    // 上传文件,获取fileId
                    String finalUploadFile = zipFile.getAbsolutePath();
                    // 每个文件上传后等待回调通知，再处理下一个
                    FileUploadManager.getInstance().uploadFileInOriginThread(getSourceType(), new FileUploadBean(zipFile), new IEDUOut<FileUploadResult>() {

                        @Override
                        public void onSuccess(FileUploadResult data) {
                            try {
                                // 同步等待上报结果，保证串行处理
                                uploadOfflineLogAndDeleteFileByFuture(data.getFileStoreUrl(), finalUploadFile);
                            } catch (Throwable throwable) {
                                throwable.printStackTrace();
                            }
                            notifyThread();
                        }

                        @Override
                        public void onError(int code, String msg) {
                            // On an upload error the zip stays on disk for a later run.
                            notifyThread();
                        }
                    });
                    // If no callback arrives within about one second the loop moves to the next
                    // zip while that upload may still be running.
                    waitThread();
                    // 上传的过程中,可能经历无网
                    if (!EDULogNetUtils.isNetworkAvailableStatus(APMCore.getContext())) {
                        EDULog.d(TAG, "triggerUpload | network disable during upload,cancel remain task");
                        break;
                    }
                }
                mIsUploading.set(false);
            } catch (Throwable throwable) {
                throwable.printStackTrace();
                mIsUploading.set(false);
            }
            EDULog.d(TAG, "triggerUpload | finish upload offline file");
        });
    }

    /**
     * Compresses each file list from scanAndFilterSourceDir; a folder that fails is skipped and
     * its files remain for the next run.
     */
    private void triggerCompress() {
        EDULog.d(TAG, "triggerCompress");
        List<List<File>> dirs = scanAndFilterSourceDir();
        EDULog.d(TAG, "triggerCompress | need to compress dir size is " + dirs.size());
        int compressFileCount = 0;
        for (List<File> dir : dirs) {
            File file = compressDir(dir);
            if (file == null) {
                EDULog.d(TAG, "triggerCompress | zip file is invalid");
                continue;
            }
            compressFileCount++;
            EDULog.d(TAG, "triggerCompress | compress file success " + file.getName());
        }
        EDULog.d(TAG, "triggerCompress | total compress file size is " + compressFileCount);
    }

    /**
     * Clears the flag that waitThread polls; called from upload callbacks, possibly on another
     * thread, which the atomic flag allows.
     */
    final void notifyThread() {
        EDULog.d(TAG, "notifyThread called()");
        try {
            mWaitFileUpload.set(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the flag, then checks it every 100 ms for at most 1000 ms: a callback after 250 ms
     * releases it at the 300 ms check, while with no callback it returns after about 1000 ms.
     */
    private void waitThread() {
        EDULog.d(TAG, "waitThread called()");
        mWaitFileUpload.set(true);
        try {
            long start = System.currentTimeMillis();
            while (System.currentTimeMillis() < 1000L + start) {
                if (!mWaitFileUpload.get()) {
                    break;
                }
                Thread.sleep(100L);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 上传离线日志文件，成功删除
     *
     * @param zipUrl  中心返回的文件存储地址
     * @param zipPath zip原始路径
     */
    final void uploadOfflineLogAndDeleteFileByFuture(String zipUrl, String zipPath) throws Exception {
        // Runs the report on the log-upload thread and waits without a time limit; exceptions from
        // it come back wrapped in an ExecutionException.
        FutureTask<Boolean> future = new FutureTask<>(() -> {
            uploadOfflineLogAndDeleteFile(zipUrl, zipPath);
            return true;
        });
        OfflineLogThread.getInstance().getCusThreadRun(OfflineLogConstant.OFFLINE_LOG_UPLOAD, future);
        future.get();
    }

    /**
     * Posts the zip's stored URL and its folder's AES key in an encrypted body; on an HTTP success
     * deletes the zip and then the key, and on failure both stay so a later run retries the
     * upload.
     */
    private void uploadOfflineLogAndDeleteFile(String zipUrl, String zipPath) {
        File zipFile = new File(zipPath);
        // The lookup name is the archive name with any ".zip" text removed; with no stored key,
        // the text after its underscore is used as the key.
        String finalKey = selectAesKeyByFileName(zipFile.getName().replace(".zip", ""));
        // Without a key the report is skipped and the zip is left in place.
        if (TextUtils.isEmpty(finalKey)) {
            EDULog.d(TAG, "uploadOfflineLogAndDeleteFile | key invalid");
            return;
        }
        EncryptBean encryptBean = new EncryptBean(
                getAppId(),
                getSecretKey(),
                getPublicKey(),
                null,
                finalKey);
        HttpClient.builder().url(getOfflineLogUploadUrl())
                .bodyParam("type", "offlineFile")
                .bodyParam("logPath", zipUrl)
                .bodyParam("logId", EDULogBaseUtils.getCommonId())
                .bodyParam("crtTs", System.currentTimeMillis())
                .bodyParam("appId", getAppId())
                .bodyParam("appVer", mSimplePacker.getAppVer())
                .bodyParam("uId", mSimplePacker.getUserId())
                .bodyParam("publicKey", getPublicKey())
                .bodyParam("aesKey", finalKey)
                .encrypt(new Encryptor(), encryptBean)
                .bodyWrapper(new OfflineReportBodyWrapper())
                .callback(new IHttpCallback<HttpBaseResult<String>>() {
                    @Override
                    public void onFailure(int code, @NotNull String message, @Nullable Throwable throwable) {
                        afterHttp(code);
                    }

                    @Override
                    public void onSuccess(HttpBaseResult<String> result) {
                        // A non-HTTP-success result is routed through onFailure, so afterHttp runs
                        // once either way.
                        if (!result.isHttpSuccess()) {
                            onFailure(result.getCode(), result.getMessage(), null);
                            return;
                        }
                        afterHttp(result.getCode());
                        // 上传成功，删除文件
                        if (!EDULogFileUtils.deleteFile(zipFile)) {
                            EDULog.d(TAG, "uploadOfflineLogAndDeleteFile | delete zip file failed");
                            return;
                        }
                        if (!mFileDbDao.deleteKey(finalKey)) {
                            EDULog.d(TAG, "uploadOfflineLogAndDeleteFile | delete aesKey failed");
                        }
                    }
                })
                // Post同步方法
                .build().postSync();
    }

    /**
     * Empty hook called with the zip folder path at the start of each upload run.
     */
    protected void clean(String zipPath) {
        // 钩子函数
    }

    /**
     * Empty hook called with the result code after each report, success or failure.
     */
    protected void afterHttp(int code) {
        // 钩子函数
    }

    /**
     * 刷新数据库体积
     *
     * @throws Exception
     */
    private void refreshDbFileSize() throws Exception {
        // The threshold is 18,000,000 ms, five hours; the timestamp is set only when a vacuum
        // runs, so while the file stays small the size is read on every call.
        if (Math.abs(System.currentTimeMillis() - mRefreshDbLastTime.get()) < 18000000L) {
            EDULog.w(TAG, "refreshDbFileSize | over frequency, threshold: 1 time/10 second");
            return;
        }
        long fileSize = mDbManager.getFileSize();
        // 52,428,800 bytes is 50 × 1024 × 1024, or 50 MiB; at or above it the database is vacuumed
        // on its thread and this call blocks until that ends.
        if (fileSize < 52428800L) {
            EDULog.w(TAG, "refreshDbFileSize | db file size " + fileSize);
        } else {
            FutureTask<Boolean> vacuumFuture = new FutureTask<>(() -> {
                // Set when the vacuum starts, so even a failing vacuum is not retried for five
                // hours.
                mRefreshDbLastTime.set(System.currentTimeMillis());
                long start = System.currentTimeMillis();
                mDbManager.vacuumDatabase();
                EDULog.d(TAG, "refreshDbFileSize | const:" + (System.currentTimeMillis() - start));
                return true;
            });
            EDULogDBThreadHelper.getInstance().getCusThreadRun(vacuumFuture);
            vacuumFuture.get();
        }
    }

    /**
     * Looks up the key stored for a folder name; when none is found or the lookup throws, falls
     * back to the part after the underscore, which for a folder S_K is K itself. A name not made
     * of exactly two parts returns the lookup's empty or null result.
     */
    private String selectAesKeyByFileName(String fileName) {
        String key;
        try {
            key = mFileDbDao.selectKeyByName(fileName);
        } catch (Exception exception) {
            key = "";
            EDULog.printStackTrace(exception);
        }
        if (TextUtils.isEmpty(key)) {
            // 触发AK不匹配策略
            EDULog.d(TAG, "selectAesKeyByFileName | empty key , split dir name");
            String[] nameArray = fileName.split("_");
            if (nameArray.length != 2) {
                EDULog.d(TAG, "selectAesKeyByFileName | dir name invalid");
                return key;
            }
            return nameArray[1];
        } else {
            return key;
        }
    }

    /**
     * Swaps the config read by later calls; a write run already in progress keeps the batch size
     * it read at its start for its queries.
     */
    @Override
    public void updateConfig(OfflineLogConfig config) {
        mConfig = config;
    }
}
