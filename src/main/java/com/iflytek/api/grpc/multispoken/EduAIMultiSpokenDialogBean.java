/*
 * Carries one streamed result of the multi-turn spoken dialog, as handed to the manager's stream
 * callback. The type string names the stage that produced it and decides which payload field is
 * meant to be read. The manager switches on getType to choose a listener callback, then checks
 * isDialogLast to signal the end of a dialog round. All fields are plain mutable properties with
 * no checks: references left unset stay null and flags left unset stay false.
 */
package com.iflytek.api.grpc.multispoken;

import api_multi_gpt_spoken_dialog.MultiSpokenDialog;

public class EduAIMultiSpokenDialogBean {
    // 对话流程当前环节类型，包括{"iat"：语音识别, "itrans-req"：申述语翻译, "gpt"：应答文本生成,"itrans-resp"：应答文本翻译,"tts"：语音合成, "vmr"：视频渲染，"detect":算法检测，”lips":唇动，"ise"：口语评测}
    private String type;
    //当前分片数据(包括语音识别文本;非最后一个环节内容；申述语音译文；应答文本；应答文本译文；语音合成内容)，通过type区分
    private String content;
    //（true，false）是否结束标志，true：指示当前视频结束，false：指示后续有数据返回
    private boolean endFlag;
    //（true，false）dialogId 本轮对话最后一个返回环节；true：指示为最后环节
    private boolean dialogLast;
    //（true，false）当前会话最后一个返回结果，true：指示为最后结果
    private boolean sceneLast;
    //算法检测数据,type=detect
    private MultiSpokenDialog.DetectData detectData;
    //语音识别数据,type=iat
    private MultiSpokenDialog.IatData iatData;
    //语音合成,type=tts
    private MultiSpokenDialog.TtsData ttsData;
    //视频渲染,type=vmr
    private MultiSpokenDialog.VmrData vmrData;
    //唇动数据,type=lips
    private byte[] lipsData;
    //会话id
    private String chatId;
    //用户会话id
    private String dialogId;
    //跟踪id
    private String traceId;

    public String getChatId() {
        return chatId;
    }

    public String getContent() {
        return content;
    }

    public MultiSpokenDialog.DetectData getDetectData() {
        return detectData;
    }

    public String getDialogId() {
        return dialogId;
    }

    public MultiSpokenDialog.IatData getIatData() {
        return iatData;
    }

    /**
     * Returns the stored array itself, not a copy, so changes a caller makes to its bytes are seen
     * by every other holder of this bean.
     */
    public byte[] getLipsData() {
        return lipsData;
    }

    public String getTraceId() {
        return traceId;
    }

    public MultiSpokenDialog.TtsData getTtsData() {
        return ttsData;
    }

    /**
     * Drives the manager's dispatch: the value must match one of the stage strings it switches on,
     * such as "iat" or "tts", or no per-type callback runs.
     */
    public String getType() {
        return type;
    }

    public MultiSpokenDialog.VmrData getVmrData() {
        return vmrData;
    }

    /**
     * Read by the manager after the per-type callback; true makes it also call
     * onCurrentSessionLast(true).
     */
    public boolean isDialogLast() {
        return dialogLast;
    }

    public boolean isEndFlag() {
        return endFlag;
    }

    public boolean isSceneLast() {
        return sceneLast;
    }

    public void setChatId(String chatId) {
        this.chatId = chatId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDetectData(MultiSpokenDialog.DetectData detectData) {
        this.detectData = detectData;
    }

    public void setDialogId(String dialogId) {
        this.dialogId = dialogId;
    }

    public void setDialogLast(boolean dialogLast) {
        this.dialogLast = dialogLast;
    }

    public void setEndFlag(boolean endFlag) {
        this.endFlag = endFlag;
    }

    public void setIatData(MultiSpokenDialog.IatData iatData) {
        this.iatData = iatData;
    }

    /**
     * Keeps the caller's array reference without copying, so later writes to that array show
     * through getLipsData.
     */
    public void setLipsData(byte[] lipsData) {
        this.lipsData = lipsData;
    }

    public void setSceneLast(boolean sceneLast) {
        this.sceneLast = sceneLast;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    public void setTtsData(MultiSpokenDialog.TtsData ttsData) {
        this.ttsData = ttsData;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setVmrData(MultiSpokenDialog.VmrData vmrData) {
        this.vmrData = vmrData;
    }
}
