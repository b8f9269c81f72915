package upload.callback;

import java.util.List;

import upload.client.common.error.UploadError2;

/**
 * 上传回调类
 */
public interface UploadCallback {

    /**
     * 开始上传，还没有执行上传动作
     */
    void onStart();

    /**
     * 上传失败
     *
     * @param fail 失败信息
     */
    void onFail(UploadError2 fail);

    /**
     * 上传进度更新
     *
     * @param index   上传了第几个文件
     * @param percent 当前文件的上传进度
     */
    void onProgressUpdate(int index, int percent);

    /**
     * 其中一个素材上传成功
     */
    void onItemDone(int index, String object, String url);

    /**
     * 所有素材都上传成功后，返回url
     */
    void onUrlsReady(List<String> urls);

}
