package upload.task;

import app.upload.slice.task.BaseUploadTask;
import com.iflytek.edu.upload.bean.SliceUploadParam;
import com.iflytek.edu.upload.newer.bean.UploadState;
import com.iflytek.edu.upload.newer.bean.UploadTask;
import upload.listener2.ProgressListener2;

/**
 * Upload backend found by getName in ProviderRegistry, used for any business id other than aliyun
 * and cystorage.
 */
public abstract class UploadProvider {
    public abstract BaseUploadTask prepare(UploadTask task, SliceUploadParam param);

    public abstract String getName();

    public abstract UploadState execute(UploadTask task, SliceUploadParam param, ProgressListener2 listener);
}
