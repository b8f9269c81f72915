/*
 * Face part of a combined verify: dbName, topN, image URL and Base64 image, score and two flags.
 * It has no Base header or ext map of its own; the header lives in the enclosing
 * EduAIMultiVerifyRequest.
 */
package com.iflytek.mode.request.face;

public class MultiFaceRequest {

    private String dbName;

    /**
     * Starts at 0 as a primitive int, just as score starts at 0.0f and both flags start false.
     */
    private int topN;

    private String imageUrl;

    /**
     * Both image fields are plain strings, and nothing in this class decodes the Base64 form.
     */
    private String imageBase64;

    private float score;

    private boolean enableLive;

    private boolean enableQA;

    public MultiFaceRequest() {
    }

    public String getDbName() {
        return dbName;
    }

    public String getImageBase64() {
        return imageBase64;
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

    public void setDbName(String dbName) {
        this.dbName = dbName;
    }

    public void setEnableLive(boolean enableLive) {
        this.enableLive = enableLive;
    }

    public void setEnableQA(boolean enableQA) {
        this.enableQA = enableQA;
    }

    public void setImageBase64(String imageBase64) {
        this.imageBase64 = imageBase64;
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
