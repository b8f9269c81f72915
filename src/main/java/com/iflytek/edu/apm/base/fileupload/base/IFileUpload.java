package com.iflytek.edu.apm.base.fileupload.base;

import com.iflytek.edu.apm.base.IEDUOut;

/**
 * One file upload channel (APM or big data).
 */
public interface IFileUpload {

    void init(FileUploadConfig fileUploadConfig);

    void updateConfig(FileUploadConfig fileUploadConfig);

    void uploadFile(FileUploadBean fileUploadBean, IEDUOut<FileUploadResult> callback);
}
