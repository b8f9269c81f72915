/*
 * Starts asynchronous uploads of a local file to object storage. Each method builds a remote
 * object name from a prefix and the file's extension. It then hands OSSUtil or UploaderUtils a
 * callback that fetches temporary credentials through the network manager when the upload asks for
 * them. One of the handler classes adapts the credential response, and the upload result goes to
 * the caller's handler.
 */
package com.iflytek.elpmobile.pocketplayer.helper;

import android.text.TextUtils;

import com.blankj.utilcode.util.FileUtils;
import com.iflytek.elpmobile.aliyun.OSSUtil;
import com.iflytek.elpmobile.aliyun.model.OSSUploadResult;
import com.iflytek.elpmobile.pocketplayer.manager.KdktSdkPluginManager;
import com.iflytek.elpmobile.upload.UploaderUtils;
import com.iflytek.elpmobile.upload.interfaces.UploaderListener;

public final class UploadFileHelper {

    /** The HX upload scene when the caller names none. */
    private static final int HX_UPLOAD_SCENE = 1;

    public interface UploadFileListener {
        void finish(OSSUploadResult ossUploadResult);
    }


    public void asyncUploadFileToOSS(String localPath, final OSSUtil.OSSHandler handler) {
        String extension = FileUtils.getFileExtension(localPath);
        // A file with no extension, such as "recording", gets the extension "temp"; "clip.mp4"
        // keeps "mp4".
        String file2Upload = OSSUtil.createFileName("aixue_", TextUtils.isEmpty(extension) ? "temp" : extension);
        // The lambda runs when the upload needs credentials and receives the listener that
        // OssInfoHandler must complete.
        OSSUtil.asyncPutObjectFromLocalFile(file2Upload, localPath,
                listener -> KdktSdkPluginManager.getInstance().getNetworkManager().asyncGetOssInfo(8, new OssInfoHandler(this, listener)),
                handler);
    }

    /**
     * Same as the aixue upload, with the credentials asked for the given scene.
     */
    public void asyncHxUploadFileToOSS(String localPath, int scene, final OSSUtil.OSSHandler handler) {
        String extension = FileUtils.getFileExtension(localPath);
        String file2Upload = OSSUtil.createFileName("aixue_", TextUtils.isEmpty(extension) ? "temp" : extension);
        // The scene goes to the credential request in place of the fixed value used by the aixue
        // upload.
        OSSUtil.asyncPutObjectFromLocalFile(file2Upload, localPath,
                listener -> KdktSdkPluginManager.getInstance().getNetworkManager().asyncGetOssInfo(scene, new OssInfoHandler(this, listener)),
                handler);
    }

    public void asyncHxUploadFileToOSS(String localPath, final UploadFileListener listener) {
        // The method reference adapts the caller's listener to OSSHandler, so the result arrives
        // in finish.
        asyncHxUploadFileToOSS(localPath, HX_UPLOAD_SCENE, listener::finish);
    }

    public void uploadFileToZhiXueOSS(String localPath, final OSSUtil.OSSHandler handler) {
        String extension = FileUtils.getFileExtension(localPath);
        String file2Upload = OSSUtil.createFileName("zhixue_", TextUtils.isEmpty(extension) ? "temp" : extension);
        // Same flow as the aixue upload, but with the zhixue_ prefix and credentials from the
        // Zhixue request.
        OSSUtil.asyncPutObjectFromLocalFile(file2Upload, localPath,
                listener -> KdktSdkPluginManager.getInstance().getNetworkManager().asyncGetZhixueOssInfo(8, new ZhixueOssInfoHandler(this, listener)),
                handler);
    }


    @Deprecated
    public void asyncUploadFileToOSS(String localPath, final UploaderListener handler) {
        String extension = FileUtils.getFileExtension(localPath);
        String file2Upload = UploaderUtils.createFileName("aixue_", TextUtils.isEmpty(extension) ? "temp" : extension);
        // Uses UploaderUtils rather than OSSUtil, so UploadConfigInfoHandler converts the
        // credentials into UploadConfigInfo.
        UploaderUtils.asyncPutObjectFromLocalFile(file2Upload, localPath,
                listener -> KdktSdkPluginManager.getInstance().getNetworkManager().asyncGetOssInfo(8, new UploadConfigInfoHandler(this, listener)),
                handler);
    }
}
