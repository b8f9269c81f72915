/*
 * Runnable that holds one part's arguments so the part can be queued on the multipart pool. run
 * passes them unchanged to the owner's uploadPart, which does the request and updates the shared
 * etags list and listener.
 */
package com.iflytek.edu.huaweicloud.transfer;

import java.io.File;
import java.util.List;

import upload.listener2.ProgressListener2;

/**
 * 上传基本单元
 */
public final class PartUploadTask implements Runnable {

    public final MultipartUploadTask owner;
    public final String objectKey;
    public final File file;
    public final long partSize;
    public final long offset;
    public final int partNumber;
    /**
     * The same list is shared by every part of one upload and is filled concurrently by the
     * workers.
     */
    public final List etags;
    public final ProgressListener2 listener;

    public PartUploadTask(MultipartUploadTask owner, String objectKey, File file, long partSize, long offset, int partNum, List etags, ProgressListener2 listener) {
        this.owner = owner;
        this.objectKey = objectKey;
        this.file = file;
        this.partSize = partSize;
        this.offset = offset;
        this.partNumber = partNum;
        this.etags = etags;
        this.listener = listener;
    }


    @Override
    public final void run() {
        owner.uploadPart(objectKey, file, partSize, offset, partNumber, etags, listener);
    }
}
