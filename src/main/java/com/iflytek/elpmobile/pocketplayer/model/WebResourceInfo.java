/*
 * Gson-mapped description of a web resource. Name, url, version, path and an intercept flag are
 * each bound to the JSON key of the same name through @SerializedName. Plain getters and setters
 * are its only behaviour.
 */
package com.iflytek.elpmobile.pocketplayer.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 网络静态资源信息类
 */
public class WebResourceInfo implements Serializable {
    @SerializedName("name")
    private String name; //资源名称
    @SerializedName("url")
    private String url; //资源地址
    @SerializedName("version")
    private String version; //资源版本
    @SerializedName("path")
    private String path; //模板路径
    /**
     * Exposed through isNeedIntercept, the usual boolean getter form. When the JSON lacks the key
     * it stays false.
     */
    @SerializedName("needIntercept")
    private boolean needIntercept; //是否需要拦截
    /**
     * This field has no annotation, so Gson falls back to the field name. When the key is absent
     * the int keeps its default of 0.
     */
    private int position; //网络静态资源展示位置，默认为0

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public boolean isNeedIntercept() {
        return needIntercept;
    }

    public void setNeedIntercept(boolean needIntercept) {
        this.needIntercept = needIntercept;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
