/*
 * Static helpers for files on device storage: creating, deleting (including recursive directory
 * removal), measuring, renaming, reading whole files or assets, and writing or appending byte
 * arrays and strings. readOfflineDelay streams a file in fixed-size chunks to a listener from a
 * task handed to ThreadUtils, optionally encoding each chunk with the Speex processor and pausing
 * between chunks. It shares the static STOP_OFFLINE token with closeOfflineThread, which clears
 * the token so the running loop stops at its next chunk. The two byte-array writers also hand
 * their work to ThreadUtils and return at once, reporting through IWriteFileCallBack when one is
 * given. Two instance methods report free and total storage in megabytes through StatFs.
 */
package com.iflytek.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import com.iflytek.logging.Logcat;
import com.iflytek.serivces.AIService;
import com.iflytek.serivces.base.EduAIErrorConfig;
import com.iflytek.speex.processor.SpeexEncodeProcessor;
import com.iflytek.thread.ThreadUtils;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.charset.StandardCharsets;

import org.jetbrains.annotations.NotNull;

/**
 * 音频文件工具
 */
public class EduAIAudioFileUtils {
    /**
     * Path and name are joined with the separator, so "rec" and "a.pcm" give "rec/a.pcm". Returns
     * false both when the file already exists and when creation throws; the parent directory is
     * not created here.
     */
    public static boolean createFile(String path, String fileName) {  //创建文件
        File file = new File(path + File.separator + fileName);
        if (file.exists()) {
            return false;
        }
        try {
            return file.createNewFile();
        } catch (IOException e) {
            Logcat.i(e.getMessage());
        }
        return false;
    }

    /**
     * mkdirs also returns false when the directory already exists, so false does not by itself
     * mean failure.
     */
    public static boolean createFolder(String path) { //创建文件夹
        File file = new File(path);
        return file.mkdirs();
    }

    /**
     * False covers both a missing file and a failed delete.
     */
    public static boolean deleteFile(String path, String fileName) {
        File file = new File(path + File.separator + fileName);
        return file.exists() && file.delete();
    }

    /**
     * Unlike the two-argument overload, a missing path counts as success and returns true;
     * isFileExist treats null and "" as missing too.
     */
    public static boolean deleteFile(String path) {
        if (!isFileExist(path)) {
            return true;
        }
        File file = new File(path);
        return file.exists() && file.delete();
    }

    /**
     * Depth-first: files are deleted, subdirectories are recursed into, then the emptied directory
     * is removed. Individual delete results are ignored, so true means only that dir was an
     * existing directory.
     */
    public static boolean deleteDirection(File dir) {
        if (dir != null && dir.exists() && !dir.isFile()) {
            File[] files = dir.listFiles();
            for (File item : files) {
                if (item.isFile()) {
                    item.delete();
                } else if (item.isDirectory()) {
                    deleteDirection(item);
                }
            }
            dir.delete();
            return true;
        }
        return false;
    }

    /**
     * Same walk as the File overload, starting from a path string; subdirectories recurse through
     * the File overload.
     */
    public static boolean deleteDirection(String folderPath) {
        File dir = new File(folderPath);
        if (dir.exists() && !dir.isFile()) {
            File[] files = dir.listFiles();
            for (File item : files) {
                if (item.isFile()) {
                    item.delete();
                } else if (item.isDirectory()) {
                    deleteDirection(item);
                }
            }
            dir.delete();
            return true;
        }
        return false;
    }

    /**
     * Sums file sizes in megabytes, dividing each file's bytes by 1024 twice, e.g. 3,145,728 bytes
     * adds 3.0. Directory entries themselves add nothing, and a missing path gives 0.0.
     */
    public static double getDirSize(File file) {
        if (file.exists()) {
            double dir = 0;
            if (file.isDirectory()) {
                for (File child : file.listFiles()) {
                    dir += getDirSize(child);
                }
                return dir;
            } else {
                double size = (double) file.length();
                return size / 1024 / 1024;
            }
        }
        return 0.0;
    }

    /**
     * File.length returns 0 for a missing path, so 0 cannot tell an empty file from an absent one.
     */
    public static long getFileSize(String fileSrc) {
        File file = new File(fileSrc);
        return file.length();
    }

    /**
     * Counts only direct entries, files and subdirectories alike, without recursing.
     */
    public static int getFileCount(String fileSrc) {
        File file = new File(fileSrc);
        return file.listFiles().length;
    }

    /**
     * Receives chunks from readOfflineDelay on the worker; interval echoes the delay argument
     * given to that call.
     */
    public static interface OnReadBytesListener {
        public void onProgress(byte[] bytes, long interval);

        public void onError(Exception e);

        public void onComplete();
    }

    /**
     * Reads the file in chunks of {@code localTransmission} bytes on a worker thread.
     * {@code audioType} 0 passes raw chunks, 1 passes them through the Speex encoder.
     */
    public static synchronized void readOfflineDelay(final int localTransmission, final String path, final long interval, final SpeexEncodeProcessor speexEncodeProcessor, final int audioType, @NotNull final OnReadBytesListener listener) {
        // A missing file is reported on the caller's thread before any worker task is submitted.
        if (!isFileExist(path)) {
            Logcat.e("readOfflineDelay", "路径不存在");
            listener.onError(new FileNotFoundException("路径不存在!"));
            return;
        }
        // Each call installs a fresh token, so starting a new read makes any earlier loop see a
        // mismatch at its next chunk and end with onComplete.
        final Object token = new Object();
        STOP_OFFLINE = token;
        ThreadUtils.getInstance().getSingleThreadRun("readOfflineDelay", new ThreadUtils.DealWithRunnable() {
            @Override
            public void dealWithCallBack() {
                BufferedInputStream in = null;
                try {
                    Logcat.i("path = " + path + " length = " + new File(path).length());
                    in = new BufferedInputStream(new FileInputStream(path));
                    // localTransmission sets the chunk size; with 1280 a 5000-byte file is read as
                    // 1280, 1280, 1280 and a final 1160.
                    byte[] buffer = new byte[localTransmission];
                    int readSize = 0;
                    while ((readSize = in.read(buffer)) != -1) {
                        // The token is checked after each read and before delivery, so a stop
                        // drops the chunk just read and is reported as onComplete rather than
                        // onError.
                        if (STOP_OFFLINE != token) {
                            in.close();
                            Logcat.i("FileUtils", "stop offline, onComplete:");
                            listener.onComplete();
                            return;
                        }
                        Logcat.i("FileUtils", "before onProgress, read size:" + readSize);
                        byte[] audios;
                        // The chunk is copied because buffer is reused by the next read. This copy
                        // holds only the readSize bytes that were read.
                        if (audioType == 0) {
                            audios = new byte[readSize];
                            System.arraycopy(buffer, 0, audios, 0, readSize);
                            listener.onProgress(audios, interval);
                        } else if (audioType == 1) {
                            if (speexEncodeProcessor != null) {
                                // A short final chunk is trimmed so the encoder sees only bytes
                                // read; a full chunk is handed over as the read buffer itself.
                                if (readSize < localTransmission) {
                                    audios = new byte[readSize];
                                    System.arraycopy(buffer, 0, audios, 0, readSize);
                                } else {
                                    audios = buffer;
                                }

                                try {
                                    // A null result from the encoder delivers nothing for this
                                    // chunk; an encoder exception reports onError but reading
                                    // continues, so onComplete can still follow.
                                    audios = speexEncodeProcessor.process(AIService.getInstance().getContext(), audios);
                                    if (audios != null) {
                                        listener.onProgress(audios, interval);
                                    }
                                } catch (Exception speexEx) {
                                    Logcat.e("readOfflineDelay", "speex process error " + speexEx.getMessage());
                                    listener.onError(new Exception(EduAIErrorConfig.EduAIErrorMsg.FAIL_RECORD_SPEEX_ERROR));
                                }
                            } else {
                                // A missing encoder ends the read at the first chunk; the finally
                                // block still clears the token and closes the stream.
                                Logcat.e("readOfflineDelay", "speexEncodeProcessor is null");
                                listener.onError(new Exception(EduAIErrorConfig.EduAIErrorMsg.FAIL_RECORD_SPEEX_START));
                                return;
                            }
                        }

                        // Sleeping after each chunk paces delivery, e.g. 40 ms per 1280-byte
                        // chunk; zero or less skips the pause. For audioType values other than 0
                        // and 1 nothing is delivered, yet the loop still reads and sleeps to the
                        // end and then calls onComplete.
                        if (interval > 0L) {
                            Thread.sleep(interval);
                        }
                    }

                    Logcat.i(" listener.onComplete");
                    listener.onComplete();
                } catch (Exception ex) {
                    // An interrupt during the sleep ends the read silently, with neither
                    // onComplete nor onError.
                    if (ex instanceof InterruptedException) {
                        return;
                    }
                    listener.onError(ex);
                } finally {
                    // The token is cleared only if it is still this call's own, so a newer read
                    // that replaced it keeps running; locking on the class matches the
                    // synchronized method that sets it.
                    synchronized (EduAIAudioFileUtils.class) {
                        if (STOP_OFFLINE == token) {
                            STOP_OFFLINE = null;
                        }
                    }
                    // On the stop path the stream was already closed; closing a closed
                    // BufferedInputStream again does nothing.
                    if (in != null) {
                        try {
                            in.close();
                        } catch (Exception e) {
                            listener.onError(e);
                        }
                    }
                }

            }
        });
    }

    /**
     * Null and "" count as missing without touching the file system.
     */
    public static boolean isFileExist(String filePath) {
        return filePath != null && !filePath.equals("") ? new File(filePath).exists() : false;
    }

    /**
     * Equality is by string, so two spellings of the same location pass this check; File.renameTo
     * reports failure as false rather than throwing.
     */
    public static boolean renameTo(String srcPath, String desPath) {
        if (!srcPath.equals(desPath)) {
            return new File(srcPath).renameTo(new File(desPath));
        } else {
            Logcat.w("FileUtils is renameTo：", "文件重命名失败：新旧文件名绝对路径相同");
            return false;
        }
    }

    @SuppressLint("NewApi")
    public static String getFromAssets(Context context, String fileName) {
        InputStream is = null;
        try {
            is = context.getAssets().open(fileName);
            // available() is taken as the whole asset size, and the bytes are decoded as UTF-16
            // little-endian, two bytes per char, so 10 bytes give 5 chars. Any IOException yields
            // "".
            int size = is.available();

            byte[] buffer = new byte[size];
            is.read(buffer);
            String res = new String(buffer, StandardCharsets.UTF_16LE);
            return res;
        } catch (IOException e) {
            Logcat.e(e.getMessage());
            return "";
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
            } catch (IOException e) {
                Logcat.e(e.getMessage());
            }
        }
    }

    /**
     * An empty path, a missing file and a read error all return an empty array, so callers cannot
     * tell them apart from an empty file.
     */
    public static byte[] readStream(String path) throws Exception {
        if (TextUtils.isEmpty(path)) {
            return new byte[0];
        }

        if (!new File(path).exists()) {
            return new byte[0];
        }

        FileInputStream inputStream = null;
        byte[] bytes;
        try {
            inputStream = new FileInputStream(path);
            ByteArrayOutputStream bops = new ByteArrayOutputStream();
            byte[] data = new byte[1024];
            int len;
            // Copies in 1 KB pieces into a growing buffer, so the file size need not be known
            // beforehand.
            while (-1 != (len = inputStream.read(data))) {
                bops.write(data, 0, len);
            }
            bops.close();
            bytes = bops.toByteArray();
        } catch (Exception e) {
            Logcat.e(e.getMessage());
            return new byte[0];
        } finally {

            //关闭流
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e) {
                    Logcat.e(e.getMessage());
                }
            }
        }
        return bytes;
    }

    /**
     * Returns before anything is written; an empty path or null bytes are ignored silently, and
     * failures on the worker are only logged.
     */
    public static void writeFile(String path, byte[] bytes) {
        if (TextUtils.isEmpty(path) || bytes == null) {
            return;
        }
        ThreadUtils.getInstance().getSingleThreadRun(new ThreadUtils.DealWithRunnable() {
            @Override
            public void dealWithCallBack() {
                FileChannel fileChannel = null;
                FileOutputStream outputStream = null;
                try {
                    File f = new File(path);
                    boolean isAppend = false;
                    // An existing file is appended to; otherwise missing parent directories are
                    // created, and a false from createNewFile, e.g. when the file appeared in the
                    // meantime, aborts the write.
                    if (f.exists()) {
                        isAppend = true;
                    } else {
                        File parentFile = f.getParentFile();
                        if (parentFile != null && !parentFile.exists()) {
                            parentFile.mkdirs();
                        }
                        Logcat.d("writeFile create", path);
                        boolean result = f.createNewFile();
                        if (!result) {
                            Logcat.e("writeFile error", path + " create file error");
                            return;
                        }
                    }
                    outputStream = new FileOutputStream(path, isAppend);
                    fileChannel = outputStream.getChannel();

                    fileChannel.write(ByteBuffer.wrap(bytes));
                    // force(true) pushes both content and metadata to storage before the channel
                    // is closed.
                    fileChannel.force(true);
                } catch (Exception e) {
                    Logcat.e(e.getMessage());
                } finally {
                    if (fileChannel != null) {
                        try {
                            fileChannel.close();
                        } catch (Exception e) {
                            Logcat.e(e.getMessage());
                        }
                    }
                    if (outputStream != null) {
                        try {
                            outputStream.close();
                        } catch (Exception e) {
                            Logcat.e(e.getMessage());
                        }
                    }
                }
            }
        });

    }

    /**
     * Invalid arguments report error on the caller's thread; every other outcome is reported from
     * the worker, with success only after the data has been forced to storage.
     */
    public static void writeFile(final String path, final byte[] bytes, final IWriteFileCallBack callBack) {
        if (TextUtils.isEmpty(path) || bytes == null) {
            if (callBack != null) {
                callBack.error();
            }
            return;
        }
        ThreadUtils.getInstance().getSingleThreadRun(new ThreadUtils.DealWithRunnable() {
            @Override
            public void dealWithCallBack() {
                FileChannel fileChannel = null;
                FileOutputStream outputStream = null;
                try {
                    File f = new File(path);
                    boolean isAppend = false;
                    if (f.exists()) {
                        isAppend = true;
                    } else {
                        File parentFile = f.getParentFile();
                        if (parentFile != null && !parentFile.exists()) {
                            parentFile.mkdirs();
                        }
                        Logcat.d("writeFile create", path);
                        boolean result = f.createNewFile();
                        if (!result) {
                            Logcat.e("writeFile error", path + " create file error");
                            if (callBack != null) {
                                callBack.error();
                            }
                            return;
                        }
                    }
                    outputStream = new FileOutputStream(path, isAppend);
                    fileChannel = outputStream.getChannel();

                    fileChannel.write(ByteBuffer.wrap(bytes));
                    fileChannel.force(true);
                    // Reached only after write and force both returned, so success implies the
                    // bytes were flushed.
                    if (callBack != null) {
                        callBack.success();
                    }
                } catch (Exception e) {
                    Logcat.e(e.getMessage());
                    if (callBack != null) {
                        callBack.error();
                    }
                } finally {
                    if (fileChannel != null) {
                        try {
                            fileChannel.close();
                        } catch (Exception e) {
                            Logcat.e(e.getMessage());
                        }
                    }
                    if (outputStream != null) {
                        try {
                            outputStream.close();
                        } catch (Exception e) {
                            Logcat.e(e.getMessage());
                        }
                    }
                }
            }
        });
    }

    /**
     * hasNextLine is passed as the append flag: true appends and false truncates and overwrites;
     * no newline is added. Runs on the caller's thread, and getBytes uses the platform default
     * charset.
     */
    public static void writeFile(String append, String filePathAndName, boolean hasNextLine) {
        FileOutputStream fileOutputStream = null;
        try {
            File file = new File(filePathAndName);
            File parentFile = file.getParentFile();
            if (parentFile != null && !parentFile.exists()) {
                parentFile.mkdirs();
            }
            if (!file.exists()) {
                file.createNewFile();
            }
            fileOutputStream = new FileOutputStream(filePathAndName, hasNextLine);
            fileOutputStream.write(append.getBytes());
        } catch (IOException e) {
            Logcat.i(e.getMessage());
        } finally {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                    Logcat.i(e.getMessage());
                }
            }
        }
    }

    /**
     * Lines are concatenated with their terminators dropped, so "a\nb" reads as "ab". On an
     * IOException the text read so far is returned, possibly "". Decoding uses the platform
     * default charset.
     */
    public static String readFileContent(String filePath) {
        File file = new File(filePath);
        StringBuilder fileContent = new StringBuilder();
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(new FileInputStream(filePath)));
            String line = null;
            while ((line = reader.readLine()) != null) {
                fileContent.append(line);
            }
            reader.close();
            return fileContent.toString();
        } catch (IOException e) {
            Logcat.i(e.getMessage());
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return fileContent.toString();
    }

    /**
     * Returns false when a read was active and has now been told to stop, and true when none was.
     * The stop takes effect at the worker's next token check, not at once.
     */
    public static boolean closeOfflineThread() {
        if (STOP_OFFLINE != null) {
            try {
                STOP_OFFLINE = null;
            } catch (Exception e) {
                Logcat.i("Offline Evaluating stopOfflineEvaluating");
            }
            return false;
        }
        return true;
    }

    /**
     * True only for the read-write mounted state; a read-only mount reports a different state and
     * gives false.
     */
    public static boolean isSDCardState() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * Unlike the rest of the class this is an instance method. The product is formed in long, then
     * truncated to whole megabytes, e.g. 262,144 available blocks of 4096 bytes give 1024. An
     * empty or null path gives 0.
     */
    public long getSDCardFree(String filePath) {
        if (filePath != null && !filePath.equals("")) {
            StatFs sf = new StatFs(filePath);
            long blockSize = (long) sf.getBlockSize();
            long availableBlocks = (long) sf.getAvailableBlocks();
            long MbAvailable = availableBlocks * blockSize / 1024L / 1024L;
            return MbAvailable;
        } else {
            return 0L;
        }
    }

    /**
     * Same calculation as getSDCardFree but over all blocks of the volume rather than the
     * available ones.
     */
    public long getSDCardTotal(String filePath) {
        if (filePath != null && !filePath.equals("")) {
            StatFs sf = new StatFs(filePath);
            long blockSize = (long) sf.getBlockSize();
            long blockCount = (long) sf.getBlockCount();
            long MbCount = blockCount * blockSize / 1024L / 1024L;
            return MbCount;
        } else {
            return 0L;
        }
    }

    /**
     * Outcome callback for the three-argument writeFile; exactly one of its methods is called per
     * write.
     */
    public static interface IWriteFileCallBack {
        void success();

        void error();
    }

    // Non-null while an offline read is running; set to null to stop it.
    private static volatile Object STOP_OFFLINE;
}
