/*
 * Uploads a local file to object storage. uploadFile builds a GET request against the common OSS
 * token URL and hands it to a BaseUploadHelper subclass. That helper runs the upload and reports
 * to the given listener; the subclass only decides the name of the stored object.
 */
package com.iflytek.elpmobile.ailearning.utils;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.Utils;
import com.iflytek.app.zxcorelib.upload.BaseUploadHelper;
import com.iflytek.elpmobile.framework.network.ApiUrls;
import com.iflytek.elpmobile.simple.network.kt.SimpleHttpRequest;
import com.iflytek.elpmobile.upload.Uploader;
import com.iflytek.elpmobile.upload.UploaderUtils;
import com.iflytek.elpmobile.upload.interfaces.UploaderListener;

public final class AixueUploader {

    static {
        // Runs on first use of the class, so Uploader is initialized with the application context
        // before any upload starts.
        Uploader.init(Utils.getApp());
    }

    public static void uploadFile(String filePath, UploaderListener uploaderListener) {
        SimpleHttpRequest ossRequest = getTokenHttpRequest();
        AixueFileNameRequest fileNameRequest = new AixueFileNameRequest(ossRequest);
        fileNameRequest.upload(filePath, uploaderListener);
    }

    private static class AixueFileNameRequest extends BaseUploadHelper {

        public AixueFileNameRequest(@NonNull SimpleHttpRequest simpleHttpRequest) {
            super(simpleHttpRequest);
        }

        @NonNull
        @Override
        protected String buildObjectName(@NonNull String filePath) {
            // Object names get an "aixue_" prefix and keep the source extension, so "/x/a.jpg"
            // leads to createFileName("aixue_", "jpg"); a path with no extension falls back to
            // "temp".
            String fileSuffix = FileUtils.getFileExtension(filePath);
            if (TextUtils.isEmpty(fileSuffix)) {
                fileSuffix = "temp";
            }
            String prefix = "aixue_";
            String objectName = UploaderUtils.createFileName(prefix, fileSuffix);
            return objectName;
        }
    }

    private static SimpleHttpRequest getTokenHttpRequest() {
        return new SimpleHttpRequest.Builder(ApiUrls.commonTokenOssUrl)
                .setGet()
                .setMediaType("application/json")
                .build();
    }

}
