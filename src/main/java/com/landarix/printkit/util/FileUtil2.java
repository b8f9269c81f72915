/*
 * Static helpers for recursive deletion, CRC32 checksums, reading a whole file into memory,
 * big-endian int packing and zip extraction. The methods share no state and can be called in any
 * order.
 */
package com.landarix.printkit.util;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class FileUtil2 {
    public static void deleteRecursively(File f) {
        // Children are deleted first because File.delete does not remove a non-empty directory.
        if (f.isDirectory()) {
            for (File child : f.listFiles()) {
                deleteRecursively(child);
            }
            f.delete();
        } else if (f.exists()) {
            f.delete();
        }
    }

    public static int crc32(byte[] bytes) {
        CRC32 crc = new CRC32();
        crc.update(bytes, 0, bytes.length);
        // The cast keeps the low 32 bits of the CRC, so checksums above Integer.MAX_VALUE come
        // back as negative ints.
        return (int) crc.getValue();
    }

    /*
    * 读取文件字节数据
    * */
    public static byte[] readFileBytes(File file) {
        try {
            InputStream inStream = new FileInputStream(file);
            try {
            InputStreamReader inReader = new InputStreamReader(inStream, "ISO-8859-1");
            BufferedReader buffReader = new BufferedReader(inReader);
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            int buffer_c;
            byte[] buffer = new byte[1024];
            // Raw bytes are copied from inStream in 1024-byte chunks until end of stream, so the
            // result holds the exact file contents with no charset decoding.
            while ((buffer_c = inStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, buffer_c);
            }
            inStream.close();
            outputStream.close();
            byte[] mbytes = outputStream.toByteArray();
            buffReader.close();
            inReader.close();
            inStream.close();
            return mbytes;
            } finally {
                inStream.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            // On any read error the stack trace is printed and null is returned, so callers must
            // check for null.
            return null;
        }
    }

    //int转化为byte
    public static byte[] intToBytes(int value) {
        byte[] src = new byte[4];
        // The bytes are big-endian, with the most significant byte first. For example, 0x01020304
        // yields {1, 2, 3, 4}.
        src[0] = (byte) ((value >> 24));
        src[1] = (byte) ((value >> 16));
        src[2] = (byte) ((value >> 8));
        src[3] = (byte) (value);
        return src;
    }

    /**
     * 解压zip到指定的路径
     *
     * @param file          ZIP文件
     * @param outPathString 要解压缩路径
     * @throws Exception
     */
    public static void unzip(File file, String outPathString) throws Exception {
        ZipInputStream inzip = new ZipInputStream(new FileInputStream(file));
        try {
        ZipEntry zipEntry;
        String szName = "";
        // Appending the separator to the canonical root stops a sibling such as /data/out2 from
        // passing the prefix check meant for /data/out.
        String outRoot = new File(outPathString).getCanonicalPath() + File.separator;
        while ((zipEntry = inzip.getNextEntry()) != null) {
            szName = zipEntry.getName();
            // 跳过解压后会落在目标目录之外的条目
            if (!new File(outPathString + File.separator + szName).getCanonicalPath().startsWith(outRoot)) {
                continue;
            }
            if (zipEntry.isDirectory()) {
                //获取部件的文件夹名
                szName = szName.substring(0, szName.length() - 1);
                File folder = new File(outPathString + File.separator + szName);
                folder.mkdirs();
            } else {
                File file2 = new File(outPathString + File.separator + szName);
                // Parent folders are created here because a file entry may come before, or
                // without, its directory entry. An existing file is simply overwritten.
                if (!file2.exists()) {
                    file2.getParentFile().mkdirs();
                    file2.createNewFile();
                }
                // 获取文件的输出流
                FileOutputStream out = new FileOutputStream(file2);
                try {
                int len;
                // inzip.read returns -1 at the end of the current entry rather than the whole
                // archive, so this loop copies exactly one entry and getNextEntry moves on.
                byte[] buffer = new byte[1024];
                // 读取（字节）字节到缓冲区
                while ((len = inzip.read(buffer)) != -1) {
                    // 从缓冲区（0）位置写入（字节）字节
                    out.write(buffer, 0, len);
                    out.flush();
                }
                } finally {
                    out.close();
                }
            }
        }
        } finally {
            inzip.close();
        }
    }
}
