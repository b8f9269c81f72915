/*
 * An UploaderListener that is also told the processed size and the total size, both as longs.
 */
package com.iflytek.elpmobile.upload.interfaces;

public interface UploadProgressListener extends UploaderListener {
    void onUploadProgress(long processSize, long totalSiz);
}
