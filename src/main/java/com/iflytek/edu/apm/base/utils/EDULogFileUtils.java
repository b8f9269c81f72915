/*
 * File system helpers: creating and deleting files and folders, converting between files and byte
 * arrays, appending text through a memory-mapped region, and measuring a directory by total size
 * or oldest entry. Directory deletion and size calculation both recurse through subfolders. Errors
 * are mostly logged through EDULog or printed and reported through return values such as false,
 * null or an empty string, instead of being thrown.
 */
package com.iflytek.edu.apm.base.utils;

import android.text.TextUtils;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.Buffer;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;

public class EDULogFileUtils {
    private static final String TAG = "EDULogFileUtils";

    /**
     * Returns false if the folder cannot be made, the file already exists or creation fails; true
     * only when a new file was created.
     */
    public static boolean createFile(String filePath, String fileName) {
        if (!isFileExist(filePath) && !createFolder(filePath)) {
            return false;
        }
        File file = new File(filePath + File.separator + fileName);
        if (file.exists()) {
            return false;
        }
        try {
            return file.createNewFile();
        } catch (Throwable e) {
            EDULog.printStackTrace(e);
        }
        return false;
    }

    public static boolean createFolder(String filePath) {
        return new File(filePath).mkdirs();
    }

    public static boolean deleteFile(String filePath) {
        // An empty path or a missing file counts as already deleted.
        if (TextUtils.isEmpty(filePath)) {
            return true;
        }
        File file = new File(filePath);
        if (file.exists()) {
            boolean delete = file.delete();
            return delete;
        }
        return true;

    }

    /**
     * Removes children first, since a non-empty directory cannot be deleted. The result reflects
     * only the top-level delete, so a child that fails to delete shows up as false from its
     * parent.
     */
    public static boolean deleteFile(File file) {
        if (file == null) {
            return true;
        }
        EDULog.i(TAG, "deleteFile "+ file.getPath());
        if (file.isDirectory()) {
            File[] files=file.listFiles();
            if(files!=null&&files.length>0) {
                EDULog.i(TAG, "deleteFile isDirectory " + files.length);
                for (File file2 : files) {
                    deleteFile(file2);
                }
            }
        }
        boolean result = true;
        if (file.exists()) {
            try {
                result = file.delete();
            } catch (Exception e) {
                result = false;
                EDULog.printStackTrace(e);
            }
        }
        return result;
    }

    public static boolean isFileExist(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return false;
        }
        return new File(filePath).exists();
    }

    public static boolean isFileType(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return false;
        }
        return new File(filePath).isFile();
    }

    /**
     * Writes buf into filePath/fileName, creating folders as needed and replacing any existing
     * content. The File is returned even when writing failed.
     */
    public static File byte2File(byte[] buf, String filePath, String fileName) {
        File file = null;
        FileOutputStream fos = null;
        BufferedOutputStream bos = null;
        try {
            File dir = new File(filePath);
            if (!dir.exists()) {// 判断文件目录是否存在
                dir.mkdirs();
            }
            file = new File(filePath + File.separator + fileName);
            if (!file.exists()) {
                file.createNewFile();
            }
            fos = new FileOutputStream(file);
            bos = new BufferedOutputStream(fos);
            bos.write(buf);
        } catch (Exception e) {
            EDULog.printStackTrace(e);
        } finally {
            if (bos != null) {
                try {
                    // Closing the buffered stream flushes it and also closes fos, so the second
                    // close has nothing left to do.
                    bos.close();
                } catch (IOException e1) {
                    EDULog.printStackTrace(e1);
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e1) {
                    EDULog.printStackTrace(e1);
                }
            }
        }
        return file;
    }

    /**
     * Null when the file cannot be opened or read.
     */
    public static byte[] file2byte(File file) {
        byte[] buffer = null;
        try (FileInputStream fis = new FileInputStream(file); ByteArrayOutputStream bos = new ByteArrayOutputStream()) {
            byte[] b = new byte[1024];
            int n;
            while ((n = fis.read(b)) != -1) {
                bos.write(b, 0, n);
            }
            buffer = bos.toByteArray();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return buffer;
    }


    public static void mapData2File(String content, String filePath){
        RandomAccessFile raf = null;
        try {
            raf = new RandomAccessFile(filePath, "rw");
            FileChannel fc = raf.getChannel();
            byte[] bytes = content.getBytes();
            // Maps a region starting at the current end of the file, so the content is appended;
            // mapping past the end grows the file to fit. Text is encoded in the platform default
            // charset.
            MappedByteBuffer mbb = fc.map(FileChannel.MapMode.READ_WRITE, fc.size(), bytes.length);
            mbb.put(bytes);
            ((Buffer) mbb).flip();
            unmap(mbb);
        } catch (Throwable e) {
            EDULog.printStackTrace(e);
        } finally {
            if (raf != null) {
                try {
                    raf.close();
                } catch (IOException e) {
                    EDULog.printStackTrace(e);
                }
            }
        }
    }

    public static synchronized void unmap(MappedByteBuffer mappedByteBuffer) {
    }

    public static byte[] readBytes(File file){
        long length = file.length();
        // Lengths that cannot fit in an array index give null.
        if (length >= Integer.MAX_VALUE) {
            return null;
        }
        byte [] bytes = new byte[(int)length];
        return bytes;
    }


    public static String getExtension(String fileName){
        if (fileName != null && fileName.length() > 0) {
            int dot = fileName.lastIndexOf('.');
            // Requires a dot that is not the last character: "log.txt" gives "txt", while "log."
            // and "log" give an empty string.
            if ((dot >-1) && (dot < (fileName.length() - 1))) {
                return fileName.substring(dot + 1);
            }
        }
        return "";
    }

    /**
     * 读取文件大小(MB)
     */
    public static double getFileSize(File file) {
        double fileSize = 0;

        // Missing paths and empty folders count as 0, and folders sum their contents recursively.
        if (file.exists()) {
            if (file.isDirectory()) {
                File[] files = file.listFiles();
                if (files != null && files.length != 0) {
                    for (File subFile : files) {
                        fileSize += getFileSize(subFile);
                    }
                }
            }else{
                // Bytes to megabytes, e.g. 3145728 bytes gives 3.0.
                fileSize = (double) file.length() / (1024 * 1024);
                EDULog.i(TAG, "size " + fileSize + " file " + file.lastModified());
            }
        }
        return fileSize;
    }

    /**
     * 读取最旧文件(最后修改时间)
     */
    public static File getOldestFile(File file){
        File out=null;
        // Null, a plain file or anything that cannot be listed returns null, as does an empty
        // folder.
        if(file==null||file.isFile()){
            return out;
        }
        File[] files=file.listFiles();
        if(files==null){
            return out;
        }
        for (File sub:files){
            if(out==null){
                out=sub;
            }else if(out.lastModified()>sub.lastModified()){
                out=sub;
            }
        }
        return out;
    }

}
