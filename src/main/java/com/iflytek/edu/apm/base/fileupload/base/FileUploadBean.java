/*
 * Describes one file to upload: the file, an id used to detect duplicate uploads, and a name and
 * extension derived at construction, plus an optional object name and source.
 * AbsFileUpload.uploadFile calls isValid on it before any request.
 */
package com.iflytek.edu.apm.base.fileupload.base;

import android.text.TextUtils;

import com.iflytek.edu.apm.base.utils.EDULogFileUtils;

import java.io.File;

/**
 * 文件上传信息Bean，
 */
public class FileUploadBean {
    private File file;
    private String fileId;
    private String objectName;
    private String extension;
    private String filename;
    private String fileSource;

    public FileUploadBean(File file) {
        this(file, null);
    }

    /**
     * With a null file every field stays null, so isValid rejects the bean.
     */
    public FileUploadBean(File file, String fileId) {
        if (file == null) {
            return;
        }
        this.file = file;
        this.filename = file.getName();

        // 未指定文件ID时使用文件绝对路径
        if (TextUtils.isEmpty(fileId)) {
            this.fileId = file.getAbsolutePath();
        } else {
            this.fileId = fileId;
        }

        // Computed once here; a later setFilename does not update the extension.
        this.extension = EDULogFileUtils.getExtension(filename);
    }

    // 文件是否有效
    public static boolean isValid(FileUploadBean bean) {
        // The file must exist on disk at the moment of the check, not just be non-null.
        return bean != null
                && bean.getFile() != null
                && !TextUtils.isEmpty(bean.getFileId())
                && EDULogFileUtils.isFileExist(bean.getFile().getAbsolutePath());
    }

    public String getExtension() {
        return extension;
    }

    public File getFile() {
        return file;
    }

    public String getFileId() {
        return fileId;
    }

    public String getFileSource() {
        return fileSource;
    }

    public String getFilename() {
        return filename;
    }

    public String getObjectName() {
        return objectName;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public void setFileSource(String fileSource) {
        this.fileSource = fileSource;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public void setObjectName(String objectName) {
        this.objectName = objectName;
    }
}
