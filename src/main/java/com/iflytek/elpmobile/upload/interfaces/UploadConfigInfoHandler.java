/*
 * A single method that returns an UploadConfigInfo directly to its caller.
 */
package com.iflytek.elpmobile.upload.interfaces;

import com.iflytek.elpmobile.upload.model.UploadConfigInfo;

public interface UploadConfigInfoHandler {
    UploadConfigInfo synGetUploadConfigInfo();
}
