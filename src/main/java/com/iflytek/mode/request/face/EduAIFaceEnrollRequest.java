/*
 * Gathers the inputs for one enroll call: a target dbName, the image as a string and as a URL, a
 * props map and an extParams map, a live-check flag and a Base header. Both maps start empty and
 * enableLive starts false, while the strings and base start null. toString nests the Base's own
 * toString, so printing this object prints the header too.
 */
package com.iflytek.mode.request.face;

import com.iflytek.mode.request.Base;

import java.util.HashMap;
import java.util.Map;

public class EduAIFaceEnrollRequest {

    private String dbName;

    private String image;

    private String imageUrl;

    /**
     * getProps returns this same map, so entries a caller adds through it end up in the request;
     * setProps swaps in the caller's reference instead.
     */
    private Map<String ,String> props = new HashMap<>();

    private Map<String ,String> extParams = new HashMap<>();

    private boolean enableLive = false;

    private Base base;

    public Base getBase() {
        return base;
    }

    public String getDbName() {
        return dbName;
    }

    public Map<String, String> getExtParams() {
        return extParams;
    }

    public String getImage() {
        return image;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public Map<String, String> getProps() {
        return props;
    }

    public boolean isEnableLive() {
        return enableLive;
    }

    public void setBase(Base base) {
        this.base = base;
    }

    public void setDbName(String dbName) {
        this.dbName = dbName;
    }

    public void setEnableLive(boolean enableLive) {
        this.enableLive = enableLive;
    }

    public void setExtParams(Map<String, String> extParams) {
        this.extParams = extParams;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setProps(Map<String, String> props) {
        this.props = props;
    }

    /**
     * Prints the whole image string as stored, so the output grows with the image size; a null
     * base prints as base=null.
     */
    @Override
    public String toString() {
        return "EduAIFaceEnrollRequest{" +
                "dbName='" + dbName + '\'' +
                ", image='" + image + '\'' +
                ", imageUrl='" + imageUrl + '\'' +
                ", props=" + props +
                ", extParams=" + extParams +
                ", enableLive=" + enableLive +
                ", base=" + base +
                '}';
    }
}
