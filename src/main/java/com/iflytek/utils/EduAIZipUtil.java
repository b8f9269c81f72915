/*
 * Extracts ZIP archives into a directory and compares contents by lowercase hex MD5. unzip walks
 * the entries and resolves each name through entryFile, which refuses any path outside the output
 * directory, then streams each file entry through copyStream. getMD5 and getAssetMD5 digest a file
 * or an open stream and format the result with encodeHex. The check overloads compare two such
 * digests. All members are static and share no mutable state.
 */
package com.iflytek.utils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class EduAIZipUtil {

    private static final String TAG = "ZipUtil";

    /**
     * Both paths must already exist; otherwise the answer is false and nothing is hashed.
     */
    public static boolean check(String filePath, String outPutPath) {
        File file = new File(filePath);
        File outputPath = new File(outPutPath);
        if (file.exists() && outputPath.exists()) {
            return check(file, outputPath);
        }
        return false;
    }

    public static void unzip(String filePath, String outputPath) throws IOException {
        File outputDir = new File(outputPath);
        if (!outputDir.exists()) {
            outputDir.mkdirs();
        }

        // try-with-resources closes the archive even when an entry throws, so a rejected entry
        // aborts extraction and leaves the files written so far in place.
        try (ZipFile zipFile = new ZipFile(filePath)) {
            Enumeration<? extends ZipEntry> entries = zipFile.entries();

            while (entries.hasMoreElements()) {
                ZipEntry zipEntry = entries.nextElement();
                String fileName = zipEntry.getName();
                if (zipEntry.isDirectory()) {
                    // Entry is a directory, create the corresponding directory in the file system
                    File extractedDirectory = entryFile(outputDir, fileName);
                    extractedDirectory.mkdirs();
                } else {
                    // Entry is a file, extract its contents to a file in the file system
                    File extractedFile = entryFile(outputDir, zipEntry.getName());
                    // Parents are created for each file because an archive may list a file before
                    // its directory entry, or leave that entry out.
                    extractedFile.getParentFile().mkdirs();
                    try (InputStream entryStream = zipFile.getInputStream(zipEntry)) {
                        try (BufferedInputStream bufferedInput = new BufferedInputStream(entryStream);
                             FileOutputStream fileOutput = new FileOutputStream(extractedFile);
                             BufferedOutputStream bufferedOutput = new BufferedOutputStream(fileOutput)) {
                            copyStream(bufferedInput, bufferedOutput);
                        }
                    }
                }
            }
        }
    }

    /**
     * Resolves an entry name against the output directory and rejects it when the canonical result
     * leaves that directory. Example: with output /data/out, the entry "../x.txt" resolves to
     * /data/x.txt. That path neither equals /data/out nor starts with /data/out/, so an
     * IOException is thrown.
     */
    private static File entryFile(File outputDir, String entryName) throws IOException {
        File target = new File(outputDir, entryName);
        String basePath = outputDir.getCanonicalPath();
        String targetPath = target.getCanonicalPath();
        // The trailing separator keeps a sibling such as /data/output from passing the prefix test
        // for /data/out.
        String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        if (!targetPath.equals(basePath) && !targetPath.startsWith(prefix)) {
            throw new IOException("Zip entry is outside of the target dir: " + entryName);
        }
        return target;
    }

    private static void copyStream(BufferedInputStream bufferedInput, BufferedOutputStream bufferedOutput) throws IOException {
        byte[] buffer = new byte[4096];
        int bytesRead;
        // Copies in 4 KB chunks until read reports end of stream. The flush pushes out the last
        // partial buffer before the caller's resources close.
        while ((bytesRead = bufferedInput.read(buffer)) > 0) {
            bufferedOutput.write(buffer, 0, bytesRead);
        }
        bufferedOutput.flush();
    }

    /**
     * Lookup tables indexed by a nibble value from 0 to 15.
     */
    private static final char[] DIGITS_LOWER = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
    private static final char[] DIGITS_UPPER = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};


    public static char[] encodeHex(byte[] data, boolean toLowerCase) {
        return encodeHex(data, toLowerCase ? DIGITS_LOWER : DIGITS_UPPER);
    }

    /**
     * Writes two characters per byte, high nibble first, so the output is twice the input length.
     * Example: byte 0xA7 gives (0xF0 & 0xA7) >>> 4 = 10, which maps to 'a', then 0x0F & 0xA7 = 7,
     * which maps to '7', producing "a7".
     */
    private static char[] encodeHex(byte[] data, char[] toDigits) {
        int l = data.length;
        char[] out = new char[l << 1];
        int i = 0;

        for (int j = 0; i < l; ++i) {
            // The mask drops the sign extension of a negative byte, so the unsigned shift always
            // yields an index from 0 to 15.
            out[j++] = toDigits[(240 & data[i]) >>> 4];
            out[j++] = toDigits[15 & data[i]];
        }

        return out;
    }


    /**
     * Lowercase hex MD5 of the stream's content, or null on failure.
     */
    public static String getAssetMD5(InputStream in) {
        // The caller keeps ownership of the stream: it is read to its end but not closed here.
        if (in == null) {
            return null;
        }
        MessageDigest digest = null;
        try {
            digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                digest.update(buffer, 0, len);
            }
            byte[] digest1 = digest.digest();
            char[] chars = encodeHex(digest1, true);
            return new String(chars);
        } catch (Exception e) {
            return null;
        }
    }


    /**
     * Lowercase hex MD5 of the file's content, or null on failure.
     */
    public static String getMD5(File file) {
        String value = null;
        FileInputStream in = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                digest.update(buffer, 0, len);
            }
            byte[] digest1 = digest.digest();
            char[] chars = encodeHex(digest1, true);
            value = new String(chars);
            return value;
        } catch (Exception e) {
            return null;
        } finally {
            // Returning from finally replaces any earlier result, so a failed close yields null
            // even after a successful digest.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    return null;
                }
            }
        }
    }

    /**
     * A match needs a non-null first digest equal to the second; a null second digest fails
     * equals, so a hashing failure on either side gives false.
     */
    public static boolean check(File file, File outPutPath) {
        String fileMD5 = getMD5(file);
        File zipMD5File = outPutPath;
        String zipMD5 = getMD5(zipMD5File);
        return fileMD5 != null && fileMD5.equals(zipMD5);
    }

    public static boolean check(InputStream inputStream, String outPutPath) {
        File file = new File(outPutPath);
        if (file.exists() && inputStream != null) {
            String assetMD5 = getAssetMD5(inputStream);
            String zipTempMD5 = getMD5(file);
            return assetMD5 != null && assetMD5.equals(zipTempMD5);
        }
        return false;
    }
}
