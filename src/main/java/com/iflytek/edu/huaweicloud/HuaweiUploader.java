/*
 * Chooses between a single-request upload and a multipart upload to Huawei Cloud OBS, based on how
 * the task's source size compares with the manager's total limit. prepare builds a task object to
 * be run later, while execute runs the upload at once and returns its UploadState. Both resolve
 * the source in the same order: a path string from getAppKey, then getFile, then an in-memory byte
 * array whose size counts as zero.
 */
package com.iflytek.edu.huaweicloud;

import android.text.TextUtils;

import com.iflytek.edu.huaweicloud.transfer.MultipartUploadTask;
import com.iflytek.edu.huaweicloud.transfer.SimpleUploadTask;
import com.iflytek.edu.upload.bean.SliceUploadParam;
import com.iflytek.edu.upload.newer.bean.UploadState;
import com.iflytek.edu.upload.newer.bean.UploadTask;

import java.io.File;

import upload.client.common.error.UploadError2;
import upload.listener2.ProgressListener2;
import upload.log.UploadLogger;
import upload.task.UploadManager;
import upload.task.UploadProvider;
import app.upload.slice.task.BaseUploadTask;

public class HuaweiUploader extends UploadProvider {

    @Override
    public BaseUploadTask prepare(UploadTask task, SliceUploadParam param) {

        long size = 0;
        // A non-empty getAppKey is read as a file path and wins over getFile; File.length gives 0
        // for a path that does not exist.
        if(!TextUtils.isEmpty(task.getAppKey())){
            File file = new File(task.getAppKey());
            size = file.length();
        }else if(task.getFile()!=null){
            File file = task.getFile();
            size = file.length();
        }else{
            // With no usable source, prepare reports code 10010 through notifyFail and returns
            // null, so callers of prepare must handle a null task.
            if(task.getData()==null || task.getData().length<=0){
                UploadError2 errorInfo = new UploadError2(10010, "上传失败:参数不合规");
                UploadManager.getInstance().notifyFail(task, errorInfo );
                return null;
            }else{
                UploadLogger.verbose( "[huawei] [byte] async upload.");
                // Byte data counts as size 0, so it takes the simple path whenever the limit is
                // zero or more.
                size = 0;
            }
        }
        // The test is strictly greater, so a source exactly at the limit (for example 100 MB
        // against a 100 MB limit) still uses SimpleUploadTask.
        if (size > UploadManager.getInstance().getTotalLimit()) {
            return new MultipartUploadTask(param);
        }
        return new SimpleUploadTask(param);
    }

    @Override
    public UploadState execute(UploadTask task, SliceUploadParam param, ProgressListener2 listener) {
        long size = 0;
        if(!TextUtils.isEmpty(task.getAppKey())){
            File file = new File(task.getAppKey());
            size = file.length();
        }else if(task.getFile() !=null){
            File file = task.getFile();
            size = file.length();
        }else{
            // Unlike prepare, execute sends no notification here and instead returns a state that
            // carries error code 260.
            if(task.getData()==null || task.getData().length<=0){
                UploadState uploadState = new UploadState();
                uploadState.setTask(task);
                UploadError2 errorInfo = new UploadError2(260, "上传失败:文件不存在");
                uploadState.setStatusInfo(errorInfo);
                return uploadState;
            }else{
                UploadLogger.verbose("[huawei] [byte] sync upload.");
                size = 0;
            }
        }

        if (size > UploadManager.getInstance().getTotalLimit()) {
            return new MultipartUploadTask(param).doUpload(task, listener);
        }
        return new SimpleUploadTask(param).doUpload(task, listener);
    }

    @Override
    public String getName() {
        return "huawei";
    }
}
