package app.edu.core.upload.sdk.task.slice.client.listener;

import upload.client.common.error.UploadError2;

/**
 * Outcome of one sliced upload: the merged result, or the error that ended it.
 */
public interface UploadListener<Request, Result> {
    void onSuccess(Request request, Result result);

    void onFailure(Request request, UploadError2 error);
}
