/*
 * A single callback that receives the UploadResult of an upload.
 */
package com.iflytek.elpmobile.upload.interfaces;

import com.iflytek.elpmobile.upload.model.UploadResult;

public interface UploaderListener {
    void onUploaderResult(UploadResult uploadResult);
}
