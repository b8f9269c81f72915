/*
 * Uploads a list of local files in parallel and collects the absolute URLs they return, then
 * reports either the URL list or one failure message. Each path becomes a task in a
 * ParallelTaskProject, and the project's completion callback chooses between onUploadSuccess and
 * onFailed from the overall task result.
 */
package com.iflytek.elpmobile.ailearning.ui.feedback;

import com.iflytek.elpmobile.ailearning.utils.CommonUtils2;
import com.iflytek.elpmobile.xy.common.alpha.parallel.ParallelTaskProject;
import com.iflytek.elpmobile.xy.common.alpha.task.BaseTask;
import com.iflytek.elpmobile.xy.common.alpha.task.TaskResult;

import java.util.ArrayList;
import java.util.List;

public class ImageUploader {
    private final List<String> imagePaths;
    private final UploadCallback callback;

    public interface UploadCallback {
        void onUploadSuccess(List<String> urls);
        void onFailed(String message);
    }

    /**
     * URLs are appended in the order uploads report success, which need not match the order of
     * imagePaths.
     */
    private final List<String> uploadedUrls = new ArrayList<>();

    public ImageUploader(List<String> imagePaths, UploadCallback callback) {
        this.imagePaths = imagePaths;
        this.callback = callback;
    }

    public void upload() {
        // With no paths, success is reported at once with the empty list, and no project is
        // started.
        if (imagePaths.size() == 0) {
            if (this.callback != null) {
                this.callback.onUploadSuccess(uploadedUrls);
            }
            return;
        }
        ParallelTaskProject project = new ParallelTaskProject(result -> {
            if (callback == null) {
                return;
            }
            if (TaskResult.TASK_SUCCESS == result) {
                callback.onUploadSuccess(uploadedUrls);
            } else {
                callback.onFailed("上传失败");
            }
        });

        for (String path : imagePaths) {
            // Each task's id is the hash code of its path, written as a string.
            project.addTask(new BaseTask(String.valueOf(path.hashCode()), true) {
                @Override
                public void run() {
                    CommonUtils2.uploadJson(path, (result) -> {
                        if (result.isSuccess()) {
                            uploadedUrls.add(result.getAbsoluteUrl());
                            // afterRunForOut marks this task as finished with success or failure,
                            // and that outcome feeds the project's overall result.
                            afterRunForOut(true);
                        } else {
                            afterRunForOut(false);
                        }
                    });
                }
            });
        }
        project.start();
    }
}
