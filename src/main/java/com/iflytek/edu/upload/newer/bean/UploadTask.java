/*
 * Describes one upload job: its id, a source given as a path, a File or a byte array, an app key,
 * a path-check flag, a finished flag and two token query requests. initRequests builds both
 * requests from one older-format bean. The older request wraps the bean itself. The newer request
 * gets a fresh entry holding the bean's app id and file name plus the product key from the
 * UploadManager singleton's config. Both request getters and getObjectKey2 need initRequests to
 * have run first.
 */
package com.iflytek.edu.upload.newer.bean;

import com.iflytek.edu.upload.http.request.EDUUploadConfigNewRequest;
import com.iflytek.edu.upload.http.request.EDUUploadConfigRequest;

import java.io.File;
import java.util.ArrayList;

import upload.task.UploadManager;

public class UploadTask {
    private String taskId;
    //文件路径
    private String filePath;
    //文件名称
    private String fileName;
    //file
    private File file;
    //bytes
    private byte[] data;
    //app key
    private String appKey;
    /**
     * Defaults to true, like the path-check flag in EDUOutUploadConfigParam.
     */
    private boolean checkPath = true;
    /**
     * Boxed Boolean that starts false. After setFinished(null), isFinished returns null, and
     * unboxing that result in a condition throws NullPointerException.
     */
    private Boolean finished = false;
    private EDUUploadConfigRequest request;
    private EDUUploadConfigNewRequest newRequest;

    public String getFileName() {
        return fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public Boolean isFinished() {
        return finished;
    }

    public String getAppKey() {
        return appKey;
    }

    public EDUUploadConfigNewRequest getNewRequest() {
        return newRequest;
    }

    /**
     * Before initRequests runs, request is null and this call throws NullPointerException. After
     * it runs, this returns the single entry's object key, or "" when that key is unset or empty.
     */
    public String getObjectKey2() {
        return request.getStsTokenQueryList().get(0).getObjectKey();
    }

    public EDUUploadConfigRequest getRequest() {
        return this.request;
    }

    public String getTaskId() {
        return taskId;
    }

    public File getFile() {
        return file;
    }

    public byte[] getData() {
        return data;
    }

    public boolean isCheckPath() {
        return checkPath;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setCheckPath(boolean checkPath) {
        this.checkPath = checkPath;
    }

    public void setFinished(Boolean finished) {
        this.finished = finished;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    /**
     * Each call replaces both requests and discards any earlier ones. The bean is stored by
     * reference in the older list, so later changes to it show up in request. The newer entry
     * instead copies the app id and file name at the moment of the call.
     * UploadManager.getInstance().getConfig() must be available before this call.
     */
    public void initRequests(EDUUploadConfigRequest.EDUUploadConfigRequestBean requestBean) {
        this.request = new EDUUploadConfigRequest();
        // Capacity is 1 because each request carries exactly one entry.
        ArrayList<EDUUploadConfigRequest.EDUUploadConfigRequestBean> requestList = new ArrayList<>(1);
        requestList.add(requestBean);
        this.request.setStsTokenQueryList(requestList);
        this.newRequest = new EDUUploadConfigNewRequest();
        ArrayList<EDUUploadConfigNewRequest.EDUUploadConfigNewRequestBean> list = new ArrayList<>(1);
        EDUUploadConfigNewRequest.EDUUploadConfigNewRequestBean newRequestBean = new EDUUploadConfigNewRequest.EDUUploadConfigNewRequestBean();
        // The older bean's app id becomes the newer entry's app key. setChunks is not called, so
        // chunks stays at its default of 1.
        newRequestBean.setAppKey(requestBean.getAppId());
        newRequestBean.setFileName(requestBean.getFileName());
        newRequestBean.setProductKey(UploadManager.getInstance().getConfig().getProductKey());
        list.add(newRequestBean);
        this.newRequest.setStsTokenQueryList(list);
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

}
