/*
 * Writes a file or a whole folder tree into one zip archive. zipFolder prepares the target and
 * opens the stream, and add walks the tree recursively, writing one entry for each regular file.
 */
package com.iflytek.xrtcsdk.basic.util;

import com.iflytek.xrtcsdk.basic.log.IXLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class IXZipUtils {

    private static final String TAG = "IXZipUtils";

    /**
     * Zips a file, or a folder with everything under it, into zipFilePath. Returns false when
     * nothing could be written.
     */
    public static boolean zipFolder(String srcPath, String zipFilePath) {
        File src = new File(srcPath);
        // A missing source returns false before any archive file is made.
        if (!src.exists()) {
            return false;
        }
        File zip = new File(zipFilePath);
        File parent = zip.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            // Entry names start with the source's own name: zipping logs gives logs/a.txt and
            // logs/sub/b.txt.
            add(out, src, src.getName());
            return true;
        } catch (IOException e) {
            IXLog.e(TAG, "zipFolder: " + srcPath, e);
            return false;
        }
    }

    private static void add(ZipOutputStream out, File file, String name) throws IOException {
        if (file.isDirectory()) {
            // listFiles returns null for a folder it cannot read, and such a folder is skipped.
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    add(out, child, name + "/" + child.getName());
                }
            }
            // Only files get entries, so an empty folder leaves no trace in the archive.
            return;
        }
        // Bytes written after putNextEntry belong to this entry until closeEntry ends it.
        out.putNextEntry(new ZipEntry(name));
        try (InputStream in = new FileInputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        }
        out.closeEntry();
    }
}
