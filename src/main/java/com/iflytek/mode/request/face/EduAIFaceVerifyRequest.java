/*
 * Holds one face verify call: a dbName to search, an image as a string and as a URL, a topN count
 * and a float score, live and QA flags, an extParams map and a Base header. Compared with
 * EduAIFaceLiveVerifyRequest, it has no duplicated header strings, video inputs or action list.
 */
package com.iflytek.mode.request.face;

import com.iflytek.mode.request.Base;

import java.util.HashMap;
import java.util.Map;

public class EduAIFaceVerifyRequest {

    private String dbName;

    /**
     * A primitive int that starts at 0; no lower or upper bound is enforced.
     */
    private int topN;

    private String image;

    private String imageUrl;

    /**
     * A float that starts at 0.0f and is stored without a range check.
     */
    private float score;

    /**
     * This flag and enableQA are primitives, so both start false.
     */
    private boolean enableLive;

    private boolean enableQA;

    private Map<String ,String> extParams = new HashMap<>();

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

    public float getScore() {
        return score;
    }

    public int getTopN() {
        return topN;
    }

    public boolean isEnableLive() {
        return enableLive;
    }

    public boolean isEnableQA() {
        return enableQA;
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

    public void setEnableQA(boolean enableQA) {
        this.enableQA = enableQA;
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

    public void setScore(float score) {
        this.score = score;
    }

    public void setTopN(int topN) {
        this.topN = topN;
    }
}
