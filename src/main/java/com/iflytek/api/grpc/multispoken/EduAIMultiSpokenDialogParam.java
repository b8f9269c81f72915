/*
 * Collects everything one dialog request carries: ids that tie results to a conversation and
 * round, end flags, and nested objects for input, model settings, output stages, prompt, extension
 * fields and dialog history. It is a plain mutable holder with no checks of its own. The manager
 * only requires a non-empty type before handing it to the service.
 */
package com.iflytek.api.grpc.multispoken;

import java.util.List;
import java.util.Map;

/**
 * 虚拟人多轮会话接口请求参数
 */
public class EduAIMultiSpokenDialogParam {
    private String chatId;//会话id
    /**
     * Must be non-null and non-empty, or multiSpoken reports CODE_REQUEST_PARAMETER_MISSING and
     * returns before calling the service.
     */
    private String type;//自定义
    private String dialogId;// 用户会话id，每轮次对话内唯一，用户根据业务自定义，后端原样返回
    /**
     * Both primitive flags default to false when never set.
     */
    private boolean endFlag;// 结束标志，true指示当前轮次会话结束
    private boolean dialogLast;//一个对话周期（dialogId）是否结束,true为处于同一个最后一个同一个dialogId对应多次返回结果中最后的一次返回
    private EduAlMultiSpokenInputParam input;//输入参数对象
    private EduAlMultiSpokenGptParam gptParam;//gpt参数
    private EduAlMultiSpokenOutParam output;//输出参数对象
    private EduAlMultiSpokenPromptData prompt;//对话要素信息
    /**
     * Stored by reference; changes to the map after setExt are visible through getExt.
     */
    private Map<String,String> ext;//扩展字段对象
    /**
     * Also kept by reference, so the caller's list and this object share the same elements.
     */
    private List<EduAlMultiSpokenSettingData> dialogHis;//会话相关数据，注：可上传当前会话相关数据用于增强智能体应答能力。（json结构）


    public String getChatId() {
        return chatId;
    }

    public List<EduAlMultiSpokenSettingData> getDialogHis() {
        return dialogHis;
    }

    public String getDialogId() {
        return dialogId;
    }

    public Map<String, String> getExt() {
        return ext;
    }

    public EduAlMultiSpokenGptParam getGptParam() {
        return gptParam;
    }

    public EduAlMultiSpokenInputParam getInput() {
        return input;
    }

    public EduAlMultiSpokenOutParam getOutput() {
        return output;
    }

    public EduAlMultiSpokenPromptData getPrompt() {
        return prompt;
    }

    public String getType() {
        return type;
    }

    public boolean isDialogLast() {
        return dialogLast;
    }

    public boolean isEndFlag() {
        return endFlag;
    }

    public void setChatId(String chatId) {
        this.chatId = chatId;
    }

    public void setDialogHis(List<EduAlMultiSpokenSettingData> dialogHis) {
        this.dialogHis = dialogHis;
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

    public void setExt(Map<String, String> ext) {
        this.ext = ext;
    }

    public void setGptParam(EduAlMultiSpokenGptParam gptParam) {
        this.gptParam = gptParam;
    }

    public void setInput(EduAlMultiSpokenInputParam input) {
        this.input = input;
    }

    public void setOutput(EduAlMultiSpokenOutParam output) {
        this.output = output;
    }

    public void setPrompt(EduAlMultiSpokenPromptData prompt) {
        this.prompt = prompt;
    }

    public void setType(String type) {
        this.type = type;
    }
}
