/*
 * UploadCallback that can also start with parameters, cancel, or refresh its token.
 */
package upload.listener2;

import com.iflytek.edu.upload.bean.SliceUploadParam;

public interface UploadController extends UploadCallback {
    void start(SliceUploadParam param);

    void cancel();

    void refreshToken();
}
