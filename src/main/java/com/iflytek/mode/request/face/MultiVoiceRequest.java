/*
 * Voice part of a combined verify: a dbName and topN plus audio given as a URL, a Base64 string, a
 * byte string and an encoding label. All of these are stored as strings without checks.
 */
package com.iflytek.mode.request.face;

public class MultiVoiceRequest {

    private String dbName;

    private String audioUrl;

    private String audioBase64;

    /**
     * The value is a String, not a byte array, so raw bytes must be turned into text before they
     * are set here.
     */
    private String audioBytes;

    private String encoding;

    /**
     * A primitive int that stays 0 until setTopN is called.
     */
    private int topN;

    public MultiVoiceRequest() {
    }

    public String getAudioBase64() {
        return audioBase64;
    }

    public String getAudioBytes() {
        return audioBytes;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public String getDbName() {
        return dbName;
    }

    public String getEncoding() {
        return encoding;
    }

    public int getTopN() {
        return topN;
    }

    public void setAudioBase64(String audioBase64) {
        this.audioBase64 = audioBase64;
    }

    public void setAudioBytes(String audioBytes) {
        this.audioBytes = audioBytes;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public void setDbName(String dbName) {
        this.dbName = dbName;
    }

    public void setEncoding(String encoding) {
        this.encoding = encoding;
    }

    public void setTopN(int topN) {
        this.topN = topN;
    }
}
