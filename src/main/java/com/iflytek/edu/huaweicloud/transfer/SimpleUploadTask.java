/*
 * Uploads a task to OBS in a single putObject request, with no splitting. The source is chosen in
 * this order: a path from getAppKey, then the File from getFile, then the byte array sent as a
 * stream. prepare runs doUpload and routes the result to onSuccess or onFail, while
 * HuaweiUploader.execute calls doUpload directly. Each doUpload builds its own client and closes
 * it on every return path.
 */
package com.iflytek.edu.huaweicloud.transfer;

import android.text.TextUtils;

import com.iflytek.edu.upload.bean.SliceUploadParam;
import com.iflytek.edu.upload.newer.bean.SafetyCheckInfo;
import com.iflytek.edu.upload.newer.bean.UploadState;
import com.iflytek.edu.upload.newer.bean.UploadTask;
import com.obs.services.IObsClient;
import com.obs.services.ObsClient;
import com.obs.services.exception.ObsException;
import com.obs.services.model.PutObjectRequest;
import com.obs.services.model.PutObjectResult;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;

import upload.client.common.error.UploadError2;
import upload.listener2.ProgressListener2;
import upload.log.UploadLogger;
import app.upload.slice.task.BaseUploadTask;

/**
 * 简单上传 不支持分片上传
 */
public class SimpleUploadTask extends BaseUploadTask {

    /**
     * Volatile because cancel() may run on another thread. It is read only once, at the start of
     * prepare.
     */
    private volatile boolean cancelled = false;


    public SimpleUploadTask(SliceUploadParam param) {
        super(param);
    }


    @Override
    public void cancel() {
        // cancel does not touch the client, so a putObject already in progress runs to its end.
        this.cancelled = true;
        UploadLogger.verbose(uploadBean.getObjectKey2()+"[huawei] simple upload cancel.");
    }

    @Override
    public void prepare(){
        if (cancelled) {
            UploadLogger.verbose("[huawei] not upload when cancel!");
            return;
        }

        //开始上传
        UploadState state = doUpload(uploadBean, (task, progress) -> {
            //上传进度
            onProgress(uploadBean,progress);
        });

        // A null status means success; otherwise the error is handed to onFail.
        if (state.getStatusInfo() == null) {
            //成功
            onSuccess( uploadBean, state.getCheckDetail());
        } else {
            //失败
            onFail(uploadBean , state.getStatusInfo());
        }
    }

    public UploadState doUpload(UploadTask task, ProgressListener2 listener2){
        // Sets uploadBean so that progress callbacks and logs refer to this task.
        uploadBean = task;
        //构造上传对象
        String objectKey = task.getObjectKey2();

        String securityToken = config.getSecurityToken();
        // An empty token becomes null so the client is built from the key pair alone.
        if( TextUtils.isEmpty(securityToken) ){
            securityToken = null;
        }

        //获取上传客户端
        IObsClient obsClient = new ObsClient(config.getAccessKeyId(), config.getAccessKeySecret(), securityToken, config.getEndpoint());
        // 上传文件
        PutObjectRequest request = null;

        // Neither a path nor a File is set, so only the in-memory bytes can be sent.
        if(TextUtils.isEmpty(uploadBean.getAppKey()) && uploadBean.getFile()==null){
            if(uploadBean.getData()!=null && uploadBean.getData().length>0){
                try{
                    // This byte path sets no progress listener, so no progress events are reported
                    // for it.
                    PutObjectResult result = obsClient.putObject(config.getBucketName(), objectKey, new ByteArrayInputStream(uploadBean.getData()));
                    UploadLogger.verbose(task.getObjectKey2()+"[huawei] upload success. result =" + result.toString());

                    //返回成功
                    SafetyCheckInfo safeDetail = new SafetyCheckInfo();
                    safeDetail.setProvider(result.getObjectUrl());
                    UploadState uploadState = buildResponse(safeDetail, "huawei");
                    return uploadState;
                }catch (ObsException e){
                    //返回失败
                    UploadState uploadState = new UploadState();
                    uploadState.setTask(task);
                    UploadError2 errorInfo = new UploadError2(10014, e.toString());
                    uploadState.setStatusInfo(errorInfo);
                    return uploadState;
                }finally {
                    closeClient(obsClient);
                }
            }else{
                //返回失败
                UploadState uploadState = new UploadState();
                uploadState.setTask(task);
                UploadError2 errorInfo = new UploadError2(10010, "上传失败:参数不合规");
                // Closed here explicitly because this branch lies outside any try/finally.
                closeClient(obsClient);
                uploadState.setStatusInfo(errorInfo);
                return uploadState;
            }
        }else if(!TextUtils.isEmpty(uploadBean.getAppKey())) {
            File file = new File(uploadBean.getAppKey());
            request = new PutObjectRequest();
            //文件上传
            request.setFile(file);
        }else{
            //文件上传
            request = new PutObjectRequest();
            request.setFile(uploadBean.getFile());
        }


        //设置bucket
        request.setBucketName(config.getBucketName());

        //设置objectKey
        request.setObjectKey(objectKey);

        // The percentage from status.getTransferPercentage() is forwarded unchanged as progress.
        request.setProgressListener( (status) -> {
            UploadLogger.verbose("[huawei] AverageSpeed:" + status.getAverageSpeed());
            UploadLogger.verbose("[huawei] TransferPercentage:" + status.getTransferPercentage());
            listener2.onProgress( uploadBean , status.getTransferPercentage() );
        });

        try{
            // On success the object URL becomes the provider in SafetyCheckInfo and is wrapped by
            // buildResponse.
            PutObjectResult result = obsClient.putObject(request);
            UploadLogger.verbose(task.getObjectKey2()+"[huawei] upload success. result=" + result.toString());

            //返回成功
            SafetyCheckInfo safeDetail = new SafetyCheckInfo();
            safeDetail.setProvider( result.getObjectUrl() );
            UploadState uploadState = buildResponse(safeDetail, "huawei");
            return uploadState;
        }catch (ObsException e){
            //返回失败
            UploadState uploadState = new UploadState();
            uploadState.setTask(task);
            UploadError2 errorInfo = new UploadError2(10014, e.toString() );
            uploadState.setStatusInfo(errorInfo);
            return uploadState;
        }finally {
            closeClient(obsClient);
        }
    }

    /**
     * The cast is needed because close is called on the concrete ObsClient type, which is the only
     * type that doUpload passes in.
     */
    private static void closeClient(IObsClient client) {
        try {
            ((ObsClient) client).close();
        } catch (IOException e) {
            UploadLogger.verbose("[huawei] close client failed: " + e);
        }
    }


}
