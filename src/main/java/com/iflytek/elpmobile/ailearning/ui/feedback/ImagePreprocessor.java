/*
 * Compresses a list of local images into the app temp directory, then uploads the compressed files
 * and reports the resulting URLs or a failure through PreprocessCallback. compress() is the only
 * entry point: each compressed file is added to compressedPaths, and once that count matches
 * sourceImages the upload is started through ImageUploader.
 */
package com.iflytek.elpmobile.ailearning.ui.feedback;

import android.content.Context;

import com.iflytek.elpmobile.framework.core.AppInfo;
import com.iflytek.elpmobile.framework.utils.BitmapUtils2;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import top.zibin.luban.OnCompressListener;

public class ImagePreprocessor {
    public interface PreprocessCallback {
        void onUploadSuccess(List<String> uploadedUrls);
        void onFailed();
    }


    private Context context;
    private List<String> sourceImages;
    /**
     * Filled by the compression callbacks, and its size reaching sourceImages.size() is what
     * starts the upload; for example, three source images need three onSuccess calls first.
     */
    private List<String> compressedPaths = new ArrayList<>();
    private PreprocessCallback callback;

    public ImagePreprocessor(Context context, List<String> sourceImages,  PreprocessCallback callback) {
        this.context = context;
        this.sourceImages = sourceImages;
        this.callback = callback;
    }

    /**
     * Hands the compressed paths to ImageUploader and passes its result on, dropping the failure
     * message because PreprocessCallback.onFailed takes none.
     */
    private void uploadCompressed() {
        new ImageUploader(compressedPaths, new ImageUploader.UploadCallback() {
            @Override
            public void onUploadSuccess(List<String> urls) {
                if (callback != null) {
                    callback.onUploadSuccess(urls);
                }
            }

            @Override
            public void onFailed(String message) {
                if (callback != null) {
                    callback.onFailed();
                }
            }
        }).upload();
    }

    public void compress() {
        BitmapUtils2.compressFiles(context, sourceImages, AppInfo.getAppTempPath(), new OnCompressListener() {

            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(File file) {
                compressedPaths.add(file.getAbsolutePath());
                // The upload begins only after every source image has produced a file, while a
                // compression error on any file goes to onFailed instead.
                if (compressedPaths.size() == sourceImages.size()) {
                    uploadCompressed();
                }
            }

            @Override
            public void onError(Throwable throwable) {
                if (callback != null) {
                    callback.onFailed();
                }
            }
        });
    }
}
