/*
 * Zips a file or directory tree by writing to a temporary file beside the target, then renaming
 * that file onto the target only when every file was written and no cancellation happened.
 * Directories are walked recursively, and each file becomes an entry named by its path under the
 * source. Another thread may call cancel, and the volatile flag makes that visible to the copy
 * loops. Each zip call clears the flag when it starts, so a cancel takes effect only while a run
 * is in progress.
 */
package com.iflytek.edu.apm.base.utils;

import android.text.TextUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ZipHelper {
    private final static String TAG = "ZipHelper";
    private final static int DEFAULT_BUFFER_SIZE = 8192;//一次读取数据大小

    /**
     * Extension of the temporary archive. A non-empty suffix passed to the three-argument zip
     * replaces it for that call and every later one.
     */
    private String mTempSuffix;
    private volatile boolean mIsCancel;

    public ZipHelper() {
        mTempSuffix = "temp";
        mIsCancel = false;
    }

    public void cancel() {
        mIsCancel = true;
    }

    public String getTempSuffix() {
        return mTempSuffix;
    }

    public boolean zip(String sourceDir, String desZipFile, String tempSuffix) {

        if(!TextUtils.isEmpty(tempSuffix))
            mTempSuffix = tempSuffix;

        EDULog.d(TAG, "zip | mTempSuffix = " + mTempSuffix);
        return zip(sourceDir, desZipFile);
    }

    public boolean zip(String sourceDir, String desZipFile) {
        EDULog.d(TAG, "zip | sourceDir = " + sourceDir+", desZipFile = "+desZipFile);

        ZipOutputStream zos = null;
        File tempDesPath = null;
        File source = new File(sourceDir);
        boolean isStepSuccess = true;
        boolean isZipSuccess = false;
        boolean zipResult = false;

        // A missing source fails at once, before the cancel flag is reset or any file is touched.
        if (!source.exists()) {
            EDULog.e(TAG, "zip | "+sourceDir+", not exist, so return false");
            return false;
        }

        mIsCancel = false;

        try {
            File desFile = new File(desZipFile);

            if (!desFile.getParentFile().exists())
                desFile.getParentFile().mkdirs();

            //如果文件存在 覆盖（删除相应文件）
            if (desFile.exists()) {
                // The existing target is deleted before writing, so a failed run leaves no archive
                // at desZipFile.
                desFile.delete();
                EDULog.d(TAG, "zip |zip file already exists, delete, file path = " + desZipFile);
            }

            String fileName = desFile.getName();
            EDULog.d(TAG, "zip | fileName = " + fileName);

            // Example: target /logs/app.zip with suffix temp gives /logs/app.temp. Only the last
            // extension is removed, so a.b.zip gives a.b.temp, and a name without a dot keeps its
            // full name.
            int index = fileName.lastIndexOf(".");
            if(index >= 0) {
                fileName = fileName.substring(0, index);
            }

            tempDesPath = new File(desFile.getParentFile().getAbsolutePath() +
                    "/" + fileName + "." + mTempSuffix);
            EDULog.d(TAG, "zip | tempDesPath = "+ tempDesPath.getAbsolutePath());
            zos = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(tempDesPath), DEFAULT_BUFFER_SIZE));

            if(source.isFile()) {
                // A single source file is stored under its own name at the root of the archive.
                isStepSuccess = innerZipFile(source, "", zos);
            }
            else {
                File[] files = source.listFiles();
                // Children of a source directory go in at the root, so the directory's own name
                // does not appear in entry names. The loop stops at the first failed file or on
                // cancellation.
                for (int i = 0; files != null && isStepSuccess && !mIsCancel && i < files.length; i++) {
                    isStepSuccess = innerZipFile(files[i], "", zos);
                }
            }

            // zip完成
            zipResult = !mIsCancel && isStepSuccess;

            //如果zip成功 则将文件修改回目标zip文件名
            boolean renameResult = false;
            if(zipResult) {
                renameResult = tempDesPath.renameTo(desFile);
                EDULog.d(TAG, "zip | zip success, rename result = " + renameResult);
            }

            // Success needs no cancellation, every file zipped and a successful rename onto the target.
            isZipSuccess = zipResult && renameResult;
            EDULog.d(TAG, "zip | isStepSuccess = "+isStepSuccess+", mIsCancel = "+mIsCancel+", zipResult = "+zipResult+
            ", isZipSuccess = "+isZipSuccess);
        } catch (Exception e) {
            EDULog.e(TAG, "[zip]", e);
            isZipSuccess = false;
        }
        finally {
            // 关闭输出流，zip失败时将临时文件删除
            if(zos != null) {
                try {
                    zos.close();
                }
                catch (IOException e) {
                }
            }

            // The temp file is deleted only when the run was cancelled, a file failed, or it threw before completing.
            // A failed rename leaves it in place.
            if(!zipResult && tempDesPath != null &&
                    tempDesPath.isFile() && tempDesPath.exists()) {
                tempDesPath.delete();
                EDULog.d(TAG, "zip | zip failed, so delete temp file");
            }
        }

        return isZipSuccess;
    }

    /**
     * Returns false on an I/O error in this file or any nested one, or when cancelled. A directory
     * with no children, or whose listing is null, adds no entries and counts as success.
     */
    private boolean innerZipFile(File source, String path, ZipOutputStream zos) {
        InputStream is = null;
        byte[] buf = new byte[DEFAULT_BUFFER_SIZE];

        try {
            if (source.isDirectory()) {
                File[] files = source.listFiles();
                for (int i = 0; files != null && !mIsCancel && i < files.length; i++) {
                    // Each level appends the directory name and a slash, so a file at
                    // sub/deep/x.log under the source gets that path as its entry name.
                    if (!innerZipFile(files[i], path + source.getName() + "/", zos)) {
                        return false;
                    }
                }
            }
            else {
                is = new FileInputStream(source);
                zos.putNextEntry(new ZipEntry(path + source.getName()));

                int len;
                // Cancellation is checked between buffer reads, so a large file stops partway
                // through. The entry is still closed, and the false result at the end of the
                // method stops the caller's loop.
                while (!mIsCancel && (len = is.read(buf)) != -1) {
                    zos.write(buf, 0, len);
                }
                zos.closeEntry();
            }
        } catch (IOException e) {
            EDULog.e(TAG, "[innerZipFile]", e);
            return false;
        }
        finally {
            if(is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                }
            }
        }

        return !mIsCancel;
    }
}
