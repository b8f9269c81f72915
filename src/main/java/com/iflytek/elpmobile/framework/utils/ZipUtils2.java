/*
 * Extracts a ZIP archive into a target directory, turning each entry name's ISO8859_1 bytes into
 * GB2312 text before it builds paths. unzipWithBufferSize walks the entries in order: directory
 * entries go to createGbkDirectory, and file entries go to extractEntry, which gets its
 * destination from getZipEntryFile and copies the entry's bytes. Every decoded path segment passes
 * through checkEntrySegment, which rejects a segment equal to "..". The result is 0 when every
 * entry finishes and 1 once an entry or the archive itself fails. Exceptions at the handled points
 * are also passed, as AspectJ join points, to the exception and logger aspects.
 */
package com.iflytek.elpmobile.framework.utils;

import com.iflytek.elpmobile.framework.utils.logger.LoggerAspectJ;
import com.iflytek.elpmobile.pocketplayer.util.ExceptionAspectJ;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

import org.aspectj.lang.JoinPoint;

/**
 * ZIP解压缩工具类
 * 提供ZIP文件解压功能，支持GBK编码文件名
 */
public class ZipUtils2 {

    private static final String unzipTag = "unZipFile";

    /**
     * Static parts built by the static initializer. unzipJoinPoint reports failures of the whole
     * extraction, and the other three report the matching exception types caught in extractEntry.
     */
    private static JoinPoint.StaticPart unzipJoinPoint;
    private static JoinPoint.StaticPart fileNotFoundJoinPoint;
    private static JoinPoint.StaticPart encodingJoinPoint;
    private static JoinPoint.StaticPart ioJoinPoint;

    static {
        initJoinPoints();
    }

    /**
     * 初始化各异常处理位置对应的AspectJ连接点
     */
    private static void initJoinPoints() {
        // One Factory builds all four static parts; each signature names the exception class that
        // its catch clause handles.
        org.aspectj.runtime.reflect.Factory factory = new org.aspectj.runtime.reflect.Factory("ZipUtils.java", ZipUtils2.class);
        unzipJoinPoint = factory.makeSJP("exception-handler",
                factory.makeCatchClauseSig("com.iflytek.elpmobile.framework.utils.ZipUtils", "java.lang.Exception", "e"), 71);
        fileNotFoundJoinPoint = factory.makeSJP("exception-handler",
                factory.makeCatchClauseSig("com.iflytek.elpmobile.framework.utils.ZipUtils", "java.io.FileNotFoundException", "e"), 116);
        encodingJoinPoint = factory.makeSJP("exception-handler",
                factory.makeCatchClauseSig("com.iflytek.elpmobile.framework.utils.ZipUtils", "java.io.UnsupportedEncodingException", "e"),
                120);
        ioJoinPoint = factory.makeSJP("exception-handler",
                factory.makeCatchClauseSig("com.iflytek.elpmobile.framework.utils.ZipUtils", "java.io.IOException", "e"), 124);
    }

    /**
     * 处理GBK编码的目录名
     * 将ISO8859_1编码转换为GB2312编码
     *
     * @param decodedName 解压目标目录
     * @param originalName 原始目录名
     * @throws UnsupportedEncodingException 不支持的编码异常
     */
    private static void createGbkDirectory(final String decodedName, final String originalName) throws UnsupportedEncodingException {
        // Segments are checked before anything is created, so "a/../b" throws
        // IllegalArgumentException. The caller's outer handler catches it, which ends extraction
        // with result 1.
        // 将ISO8859_1转换为GB2312编码
        final String gbkName = new String(originalName.getBytes("ISO8859_1"), "GB2312");
        // The name is turned into bytes as ISO8859_1 and those bytes are read as GB2312, so an
        // ASCII name such as "img/" comes out unchanged. Splitting on "/" drops trailing empty
        // parts, so a directory entry "a/b/" is checked as "a" and "b".
        for (String segment : gbkName.split("/")) {
            checkEntrySegment(segment, originalName);
        }
        String name = decodedName + File.separator + gbkName;
        File file2 = new File(name);
        // mkdir creates only the last level, and its result is ignored. If a parent is missing,
        // this directory is not created here, but file entries later create their parents through
        // getZipEntryFile.
        file2.mkdir();
    }

    /**
     * 校验ZIP条目路径中的单级名称，不允许指向上级目录
     *
     * @param segment 解码后的单级名称
     * @param originalName 原始条目名
     */
    private static void checkEntrySegment(final String segment, final String originalName) {
        // Only a segment exactly equal to ".." is rejected; names such as "..." or "a..", and "."
        // or empty segments, all pass.
        if ("..".equals(segment)) {
            throw new IllegalArgumentException("Invalid zip entry name: " + originalName);
        }
    }

    /**
     * 获取ZIP条目对应的文件对象
     * 处理目录结构和GBK编码文件名
     *
     * @param decodedName 解压目标目录
     * @param originalName 原始文件名
     * @return 对应的文件对象
     * @throws UnsupportedEncodingException 不支持的编码异常
     */
    public static File getZipEntryFile(final String decodedName, final String originalName) throws UnsupportedEncodingException {
        // Example: "img/2/a.png" splits into img, 2 and a.png. The loop builds decodedName/img/2,
        // creates it, and the result is decodedName/img/2/a.png. A name made only of slashes
        // splits into nothing and returns the target directory itself.
        String[] array = originalName.split("/");
        File file = new File(decodedName);
        if (array.length < 1) {
            return file;
        }
        // 逐级拼接父目录
        for (int i = 0; i < array.length - 1; i++) {
            // 将ISO8859_1转换为GB2312编码
            String name = new String(array[i].getBytes("ISO8859_1"), "GB2312");
            // The check runs after decoding, so it tests the same text that becomes the path.
            checkEntrySegment(name, originalName);
            file = new File(file, name);
        }
        // mkdirs creates the folder and all missing parents at once; for a top-level name such as
        // "a.png" it creates decodedName itself if it is missing.
        if (!file.exists()) {
            file.mkdirs();
        }
        // 将ISO8859_1转换为GB2312编码
        String name = new String(array[array.length - 1].getBytes("ISO8859_1"), "GB2312");
        checkEntrySegment(name, originalName);
        file = new File(file, name);
        // Only the path is returned; the file itself is created when extractEntry opens it for
        // writing.
        return file;
    }

    /**
     * Performs the actual file extraction and writing.
     *
     * @param decodedName The target directory.
     * @param originalName The name of the entry.
     * @param zipEntry The ZipEntry.
     * @param zipFile The ZipFile.
     * @param bufferSize The buffer size for writing.
     * @throws Throwable If an error occurs during extraction.
     */
    private static void extractEntry(String decodedName, String originalName, ZipEntry zipEntry, ZipFile zipFile, int bufferSize) throws Throwable {
        InputStream inputStream = null;
        FileOutputStream fileOutputStream = null;
        BufferedOutputStream bufferedOutputStream = null;
        BufferedInputStream bufferedInputStream = null;
        // The output file is opened first, which creates or truncates it before the entry is read.
        try {
            // A ".." segment makes getZipEntryFile throw IllegalArgumentException, which none of
            // the catches below handle; it passes through finally and reaches the caller's
            // Throwable handler.
            fileOutputStream = new FileOutputStream(getZipEntryFile(decodedName, originalName));
            bufferedOutputStream = new BufferedOutputStream(fileOutputStream);
            inputStream = zipFile.getInputStream(zipEntry);
            bufferedInputStream = new BufferedInputStream(inputStream);
            // bufferSize must be above zero. Each pass reads at most bufferSize bytes and writes
            // exactly the number read, and -1 marks the end of the entry. With 1024, a 2500-byte
            // entry is copied in reads of up to 1024 bytes until all 2500 are written.
            byte[] buff = new byte[bufferSize];
            while (true) {
                int read = bufferedInputStream.read(buff, 0, bufferSize);
                if (read == -1) {
                    break;
                }
                bufferedOutputStream.write(buff, 0, read);
            }
            // Pushes the last buffered bytes to the file before the streams close.
            bufferedOutputStream.flush();
        } catch (FileNotFoundException e) {
            // FileNotFoundException and UnsupportedEncodingException are both subtypes of
            // IOException, so they must be caught ahead of the general IOException case. Each case
            // reports through its own join point, prints the trace and rethrows the exception
            // wrapped in a Throwable, so the caller stops its loop.
            JoinPoint joinPoint = org.aspectj.runtime.reflect.Factory.makeJP(fileNotFoundJoinPoint, (Object) null, (Object) null, e);
            ExceptionAspectJ.aspectOf().handleException(joinPoint);
            LoggerAspectJ.getInstance().logException(joinPoint);
            e.printStackTrace();
            throw new Throwable(e);
        } catch (UnsupportedEncodingException e) {
            JoinPoint joinPoint = org.aspectj.runtime.reflect.Factory.makeJP(encodingJoinPoint, (Object) null, (Object) null, e);
            ExceptionAspectJ.aspectOf().handleException(joinPoint);
            LoggerAspectJ.getInstance().logException(joinPoint);
            e.printStackTrace();
            throw new Throwable(e);
        } catch (IOException e) {
            JoinPoint joinPoint = org.aspectj.runtime.reflect.Factory.makeJP(ioJoinPoint, (Object) null, (Object) null, e);
            ExceptionAspectJ.aspectOf().handleException(joinPoint);
            LoggerAspectJ.getInstance().logException(joinPoint);
            e.printStackTrace();
            throw new Throwable(e);
        } finally {
            // Closes each wrapper before the stream it wraps, output side first, on success and
            // failure alike.
            FileUtils2.closeQuietly(bufferedOutputStream);
            FileUtils2.closeQuietly(fileOutputStream);
            FileUtils2.closeQuietly(bufferedInputStream);
            FileUtils2.closeQuietly(inputStream);
        }
    }

    /**
     * 解压ZIP文件
     * 文件名由ISO8859_1转换为GB2312编码
     *
     * @param file 要解压的ZIP文件
     * @param decodedName 解压目标目录
     * @return 某个条目解压失败时返回1，否则返回0
     * @throws ZipException ZIP格式异常
     * @throws IOException IO异常
     */
    public static int unzip(File file, String decodedName) throws ZipException, IOException {
        // Uses a default buffer of 1024 bytes.
        return unzipWithBufferSize(file, decodedName, 1024);
    }

    /**
     * 使用指定缓冲大小解压ZIP文件
     *
     * @param file 要解压的ZIP文件
     * @param decodedName 解压目标目录
     * @param bufferSize 缓冲区大小（字节）
     * @return 某个条目解压失败时返回1，否则返回0
     * @throws ZipException ZIP格式异常
     * @throws IOException IO异常
     */
    public static int unzipWithBufferSize(File file, String decodedName, int bufferSize) throws ZipException, IOException {
        // Stays null if the archive cannot be opened; the handler below uses this to tell that
        // case apart.
        ZipFile zipFile = null;
        // Set by a failing entry or by any caught Exception; it decides whether the result is 1 or
        // 0.
        boolean entryFailed = false;
        try {
            try {
                zipFile = new ZipFile(file);
                Enumeration<?> enumeration = zipFile.entries();
                // Entries come in the archive's order, so a failure leaves earlier entries
                // extracted and later ones untouched.
                while (enumeration.hasMoreElements()) {
                    ZipEntry zipEntry = (ZipEntry) enumeration.nextElement();
                    if (zipEntry.isDirectory()) {
                        // A failure here skips the inner catch and, unlike a file entry failure,
                        // is reported through unzipJoinPoint.
                        createGbkDirectory(decodedName, zipEntry.getName());
                    } else {
                        try {
                            // Any failure of a file entry, checked or unchecked, is only printed
                            // here without a join point report, and it stops the loop with
                            // entryFailed set.
                            extractEntry(decodedName, zipEntry.getName(), zipEntry, zipFile, bufferSize);
                        } catch (Throwable th) {
                            th.printStackTrace();
                            // 某个条目解压失败时停止解压
                            entryFailed = true;
                            break;
                        }
                    }
                }
            } catch (Exception e) {
                JoinPoint joinPoint = org.aspectj.runtime.reflect.Factory.makeJP(unzipJoinPoint, (Object) null, (Object) null, e);
                ExceptionAspectJ.aspectOf().handleException(joinPoint);
                LoggerAspectJ.getInstance().logException(joinPoint);
                e.printStackTrace();
                entryFailed = true;
                // A file that cannot be opened as a zip returns 1, the failure value.
                if (zipFile == null) {
                    return 1;
                }
            }
        } catch (Throwable th2) {
            // Reached only by a Throwable that is not an Exception, or by one thrown from the
            // handler itself; the archive is closed before it propagates.
            if (zipFile != null) {
                zipFile.close();
            }
            throw th2;
        }
        // Closing can still throw IOException to the caller after every entry has been extracted.
        zipFile.close();
        // Example: with three entries where the second fails, the result is 1 and only the first
        // is extracted; when every entry copies, the result is 0.
        return entryFailed ? 1 : 0;
    }
}
