/*
 * Receives the parameters an upload starts with, or the error fetching them.
 */
package upload.listener2;

import com.iflytek.edu.upload.bean.SliceUploadParam;
import upload.client.common.error.UploadError2;

public interface UploadStartListener {
    void onStart(SliceUploadParam param);

    void onError(UploadError2 error);
}
