/*
 * Runnable that carries the arguments of one IFlySliceUploader.uploadPart call onto a pool thread.
 */
package app.upload.slice.client;

import java.io.File;

/**
 * 上传分块任务
 *
 */

public final class UploadPartTask implements Runnable {
    public final IFlySliceUploader task;
    public final File file;
    public final long offset;
    public final long length;
    public final int partIndex;
    public final String fileName;

    /**
     * fileIndex becomes the byte offset and fileFastLength the byte length; partIndex is the
     * zero-based index into the uploader's part list.
     */
    public UploadPartTask(IFlySliceUploader task, File file, long fileIndex, long fileFastLength, int partIndex, String fileName) {
        this.task = task;
        this.file = file;
        this.offset = fileIndex;
        this.length = fileFastLength;
        this.partIndex = partIndex;
        this.fileName = fileName;
    }

    @Override
    public final void run() {
        task.uploadPart(file, offset, length, partIndex, fileName);
    }
}
