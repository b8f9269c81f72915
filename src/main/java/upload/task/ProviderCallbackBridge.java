/*
 * Links a config fetch to an UploadJob: config arriving at onStart goes to the job's start, and a
 * fetch error goes to UploadManager.notifyFail for the stored request, which removes that
 * request's registered job and fails it. With a null job, onStart does nothing.
 */
package upload.task;

import com.iflytek.edu.upload.bean.SliceUploadParam;
import com.iflytek.edu.upload.newer.bean.UploadTask;
import upload.client.common.error.UploadError2;
import upload.listener2.UploadController;
import upload.listener2.UploadStartListener;

class ProviderCallbackBridge implements UploadStartListener {
    private UploadController task;
    private UploadTask request;

    public ProviderCallbackBridge(UploadController task, UploadTask request) {
        this.task = task;
        this.request = request;
    }

    //更新配置
    @Override
    public void onStart(SliceUploadParam param) {
        if (task != null) {
            task.start(param);
        }
    }

    //上传配置信息获取失败
    @Override
    public void onError(UploadError2 error) {
        UploadManager.getInstance().notifyFail(request, error);
    }

}
