/*
 * Describes one scene with its id, its name and a list of DataContentServiceInfo entries, and
 * exposes the idx and log ids held in inherited CommonBeanV3 fields. The SerializedName keys fix
 * the JSON names Gson reads and writes, so renaming a Java field leaves the wire format unchanged.
 */
package com.iflytek.edu.log.deviceinfo_collector.beans;

import com.google.gson.annotations.SerializedName;
import com.iflytek.edu.log.bizbase.pack.CommonBeanV3;

import java.util.List;

public class DataChildContentInfo extends CommonBeanV3 {

    @SerializedName("sceneId")
    private String sceneId;

    @SerializedName("sceneName")
    private String sceneName;

    /**
     * Stored and returned as given, so callers share the same list instance and a null stays null.
     */
    @SerializedName("serviceList")
    private List<DataContentServiceInfo> mServiceList;

    @Override
    public String getIdxId() {
        return mIdxId;
    }

    @Override
    public String getLogId() {
        return mLogId;
    }

    public String getSceneId() {
        return sceneId;
    }

    public String getSceneName() {
        return sceneName;
    }

    public List<DataContentServiceInfo> getServiceList() {
        return mServiceList;
    }

    @Override
    public void setIdxId(String idxId) {
        mIdxId = idxId;
    }

    @Override
    public void setLogId(String mLogId) {
        this.mLogId = mLogId;
    }

    public void setSceneId(String sceneId) {
        this.sceneId = sceneId;
    }

    public void setSceneName(String sceneName) {
        this.sceneName = sceneName;
    }

    public void setServiceList(List<DataContentServiceInfo> serviceList) {
        mServiceList = serviceList;
    }
}
