package com.iflytek.edu.apm.base.fileupload.base;

/**
 * Constants of the file upload.
 */
public final class FileUploadConstant {

    /**
     * Worker thread of the uploads.
     */
    public static final String THREAD_POOL_NAME = "edu_log_thread_file_upload";

    /**
     * Folder under the app's external files where a file is copied before upload.
     */
    public static final String DESTINATION_FILE_PATH = "edu_log_upload_files";

    public static final int RETRY_COUNT = 3;

    private FileUploadConstant() {
    }
}
