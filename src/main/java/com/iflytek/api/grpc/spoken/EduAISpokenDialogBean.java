/*
 * Holds one streamed result of a spoken dialogue: a result type, text content, synthesized audio
 * and lip-movement bytes, and the raw protobuf audio-info and assessment objects. The manager
 * reads the type to decide which listener callback receives the whole object.
 */
package com.iflytek.api.grpc.spoken;

import priririo.SpokenDialogGpt;

public class EduAISpokenDialogBean {
    private boolean endFlag;    //是否结束语音对话
    /**
     * The manager routes on this value: "iat", "gpt", "tts", "ise" and "itrans" each reach their
     * own listener method, and any other value reaches none.
     */
    private String type;    //结果类型
    private String content; //结果内容
    private byte[] audioContent;    //合成音频数据
    private byte[] lipsData;   //唇动数据
    /**
     * Kept as the generated SpokenDialogGpt message, so callers read its fields through the
     * protobuf accessors.
     */
    private SpokenDialogGpt.AudioContentInfo audioContentInfo;  //合成音频信息返回对象
    private SpokenDialogGpt.DetectData detectData;  //测评结果返回对象

    public byte[] getAudioContent() {
        return audioContent;
    }

    public SpokenDialogGpt.AudioContentInfo getAudioContentInfo() {
        return audioContentInfo;
    }

    public String getContent() {
        return content;
    }

    public SpokenDialogGpt.DetectData getDetectData() {
        return detectData;
    }

    public byte[] getLipsData() {
        return lipsData;
    }

    public String getType() {
        return type;
    }

    public boolean isEndFlag() {
        return endFlag;
    }

    public void setAudioContent(byte[] audioContent) {
        this.audioContent = audioContent;
    }

    public void setAudioContentInfo(SpokenDialogGpt.AudioContentInfo audioContentInfo) {
        this.audioContentInfo = audioContentInfo;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDetectData(SpokenDialogGpt.DetectData detectData) {
        this.detectData = detectData;
    }

    public void setEndFlag(boolean endFlag) {
        this.endFlag = endFlag;
    }

    public void setLipsData(byte[] lipsData) {
        this.lipsData = lipsData;
    }

    public void setType(String type) {
        this.type = type;
    }
}
