/*
 * Uploads a file to OBS as a multipart upload. It opens a client, starts a multipart session to
 * get an uploadId, cuts the file into parts of the manager's chunk threshold, and sends them on a
 * five-thread pool through PartUploadTask, which calls back into uploadPart. Each finished part
 * adds its ETag to a shared synchronized list and adds its size to a shared counter used for
 * progress. After the pool ends, the ETag count is checked, the parts are joined with
 * completeMultipartUpload, and doUpload closes the client on return. cancel sets a flag that the
 * submit loop and the parts check, and aborts the session once an uploadId exists.
 */
package com.iflytek.edu.huaweicloud.transfer;

import android.text.TextUtils;

import com.iflytek.edu.upload.bean.SliceUploadParam;
import com.iflytek.edu.upload.newer.bean.SafetyCheckInfo;
import com.iflytek.edu.upload.newer.bean.UploadState;
import com.iflytek.edu.upload.newer.bean.UploadTask;
import com.obs.services.ObsClient;
import com.obs.services.exception.ObsException;
import com.obs.services.model.AbortMultipartUploadRequest;
import com.obs.services.model.CompleteMultipartUploadRequest;
import com.obs.services.model.CompleteMultipartUploadResult;
import com.obs.services.model.InitiateMultipartUploadRequest;
import com.obs.services.model.PartEtag;
import com.obs.services.model.UploadPartRequest;
import com.obs.services.model.UploadPartResult;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import upload.client.common.error.UploadError2;
import upload.listener2.ProgressListener2;
import upload.log.UploadLogger;
import upload.task.UploadManager;
import app.upload.slice.task.BaseUploadTask;

/**
 * 分片上传
 */
public class MultipartUploadTask extends BaseUploadTask {

    /**
     * Volatile because pool threads set it in uploadPart while the upload thread and cancel read
     * it.
     */
    private volatile boolean cancelled = false;
    private ObsClient obsClient;
    /**
     * Stays null until initiateMultipartUpload returns, so a cancel before that point only sets
     * the flag.
     */
    private String uploadId = null;
    long fileLength = 0L;
    /**
     * Running byte total of finished parts, shared by all worker threads and only changed under
     * the class lock in uploadPart.
     */
    long uploadedLength = 0L;

    public MultipartUploadTask(SliceUploadParam param) {
        super(param);
    }


    private String getObjectKey(){
        return uploadBean.getObjectKey2();
    }



    @Override
    public void cancel(){
        this.cancelled = true;
        // The abort needs both a live client and a session id; without them nothing is sent to
        // OBS.
        if( obsClient!=null && !TextUtils.isEmpty(uploadId) ) {
            String objectKey = getObjectKey();
            AbortMultipartUploadRequest request = new AbortMultipartUploadRequest(config.getBucketName(), objectKey, uploadId);
            obsClient.abortMultipartUpload(request);
        }
    }

    @Override
    public void prepare() {
        // prepare is the asynchronous entry point; HuaweiUploader.execute calls doUpload directly
        // instead.
        if (cancelled) {
            UploadLogger.verbose("[huawei] not upload when cancel.");
            return;
        }
        //开始上传
        UploadState state = doUpload(uploadBean, (task, progress) -> {
            onProgress(uploadBean,progress);
        });
        // A null status means success; any error set by upload routes to onFail.
        if (state.getStatusInfo() == null) {
            onSuccess(uploadBean , state.getCheckDetail());
        } else {
            onFail(uploadBean , state.getStatusInfo());
        }
    }

    private void closeClient() {
        // Reads the field once into a local so the null check and close act on the same client.
        ObsClient client = obsClient;
        if (client != null) {
            try {
                client.close();
            } catch (IOException e) {
                UploadLogger.error("[huawei] close client failed. msg=" + e.getMessage());
            }
        }
    }

    /**
     * 分块上传
     */
    public void uploadPart(String objectKey, File file, long partSize, long offset, int partNumber, List etags, ProgressListener2 listener) {
        try {
            // Parts already queued when cancel happens still run, but return here without sending
            // anything.
            if (cancelled) {
                UploadLogger.verbose("[huawei] [UploadPart] not upload when cancel.");
                return;
            }
            UploadPartRequest uploadPartRequest = new UploadPartRequest();
            uploadPartRequest.setBucketName(config.getBucketName());
            uploadPartRequest.setObjectKey(objectKey);
            uploadPartRequest.setUploadId(uploadId);
            uploadPartRequest.setFile(file);
            uploadPartRequest.setPartSize(partSize);
            uploadPartRequest.setOffset(offset);
            uploadPartRequest.setPartNumber(partNumber);
            try {
                UploadPartResult uploadPart = obsClient.uploadPart(uploadPartRequest);
                UploadLogger.verbose("[huawei] [UploadPart] Part#" + partNumber + " done.");
                // etags is the synchronized list created in upload, so concurrent workers can add
                // to it.
                etags.add(new PartEtag(uploadPart.getEtag(), Integer.valueOf(uploadPart.getPartNumber())));
                //设置进度
                synchronized (MultipartUploadTask.class) {
                    uploadedLength += partSize;
                    int progress = (int) (uploadedLength * 100 / fileLength);
                    listener.onProgress( uploadBean , progress);
                }
            } catch (ObsException e) {
                UploadLogger.error("[huawei] [UploadPart] failed. msg=" + e.getMessage());
            }
        } catch (Exception e) {
            UploadLogger.error("[huawei] [UploadPart] exception" + e.getMessage());
            cancelled = true;
        }
    }

    /**
     * The finally closes the client on success, failure and exception alike.
     */
    public UploadState doUpload(UploadTask task, ProgressListener2 listener2){
        try {
            return upload(task, listener2);
        } finally {
            closeClient();
        }
    }

    private UploadState upload(UploadTask task, ProgressListener2 listener2){
        // Sets uploadBean so that getObjectKey, progress reports and logs refer to this task.
        uploadBean = task;
        //构造上传对象
        String objectKey = getObjectKey();

        String securityToken = config.getSecurityToken();
        // An empty token becomes null so the client is built from the key pair alone.
        if( TextUtils.isEmpty(securityToken) ){
            securityToken = null;
        }

        obsClient = new ObsClient(config.getAccessKeyId(), config.getAccessKeySecret(), securityToken, config.getEndpoint());
        // Byte-only tasks are rejected here with 10010; the client already created is closed by
        // the finally in doUpload.
        if(TextUtils.isEmpty(uploadBean.getAppKey()) && uploadBean.getFile() ==null){
            UploadState uploadState = new UploadState();
            uploadState.setTask(task);
            UploadError2 errorInfo = new UploadError2(10010, "上传失败:参数不合规");
            uploadState.setStatusInfo(errorInfo);
            return uploadState;
        }

        // 获取 uploadId
        InitiateMultipartUploadRequest request = new InitiateMultipartUploadRequest(config.getBucketName(), objectKey);
        uploadId = obsClient.initiateMultipartUpload(request).getUploadId();
        UploadLogger.verbose("[huawei] InitiateMultipartUpload. uploadId=" + uploadId);

        // Five fixed threads with an unbounded queue that holds every part. allowCoreThreadTimeOut
        // together with the 60 ms keep-alive lets idle threads end soon after the queue drains.
        ThreadPoolExecutor executor = new ThreadPoolExecutor(5, 5, 60, TimeUnit.MILLISECONDS, new LinkedBlockingQueue());
        executor.allowCoreThreadTimeOut(true);

        File file = null;
        //文件上传
        if(!TextUtils.isEmpty(uploadBean.getAppKey())){
            file = new File(uploadBean.getAppKey());
        }else{
            file = uploadBean.getFile();
        }

        long partSize = UploadManager.getInstance().getChunkThreshold();
        fileLength = file.length();
        // Ceiling division: 25 MB with 10 MB parts gives 25 % 10 = 5, not zero, so 2 + 1 = 3
        // parts.
        long partCount = fileLength % partSize == 0 ? fileLength / partSize : fileLength / partSize + 1;
        List etags = Collections.synchronizedList(new ArrayList());

        for (int i = 0; i < partCount; i++) {
            if (cancelled) {
                UploadLogger.verbose("[huawei] [UploadPart] not upload when cancel.");
                break;
            }
            // Part i starts at i*partSize, and the last part takes the rest: for i=2, offset is 20
            // MB and size is 25 - 20 = 5 MB.
            long offset = i * partSize;
            long currPartSize = (i + 1 == partCount) ? fileLength - offset : partSize;
            PartUploadTask partUploadTask = new PartUploadTask(this, objectKey, file, currPartSize, offset, i + 1, etags, listener2);
            executor.submit(partUploadTask);
        }

        // shutdown lets queued parts finish. The loop waits in 5-second steps until all have
        // ended, and an interrupt is only logged before waiting resumes.
        executor.shutdown();
        while (!executor.isTerminated()) {
            try {
                executor.awaitTermination(5, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                UploadLogger.error("[huawei] UploadPart failed. msg=" + e.getMessage());
            }
        }

        // Fewer ETags than parts means a part failed or was skipped after a cancel, so completion
        // is not attempted and 10014 is returned.
        if (etags.size() < partCount) {
            UploadLogger.error("[huawei] PartUpload failed.");

            UploadState uploadState = new UploadState();
            uploadState.setTask(task);
            UploadError2 errorInfo = new UploadError2(10014, "上传失败:华为云内部错误[part upload failed.]");
            uploadState.setStatusInfo(errorInfo);
            return uploadState;
        }

        //合并文件
        CompleteMultipartUploadRequest CompleteRequest = new CompleteMultipartUploadRequest(config.getBucketName(), objectKey, uploadId, etags);
        try {
            // On success the object URL is stored as the provider in SafetyCheckInfo and wrapped
            // by buildResponse.
            CompleteMultipartUploadResult task2 = obsClient.completeMultipartUpload(CompleteRequest);
            UploadLogger.verbose(task.getObjectKey2()+"[huawei] upload success. result="+ task2);

            //返回成功
            SafetyCheckInfo safeDetail = new SafetyCheckInfo();
            safeDetail.setProvider(task2.getObjectUrl());
            UploadState uploadState = buildResponse(safeDetail, "huawei");

            return uploadState;
        } catch (ObsException e) {
            e.printStackTrace();
            UploadLogger.error(task.getObjectKey2()+"[huawei] upload failed. result="+  e.getXmlMessage());

            //返回失败
            UploadState uploadState = new UploadState();
            uploadState.setTask(task);
            UploadError2 errorInfo = new UploadError2(10014, e.toString());
            uploadState.setStatusInfo(errorInfo);
            return uploadState;
        }

    }

}
