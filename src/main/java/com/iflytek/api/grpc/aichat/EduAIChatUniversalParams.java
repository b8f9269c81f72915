/*
 * Carries the request that the manager checks and hands to the chat service: business id, chat
 * type, message content, cancel and end flags, an optional prompt, dialog history and extra string
 * parameters. The defaults let a new instance pass the manager's type check with "chat", but
 * content starts null, so a request needs content or endFlag set before startAIChat accepts it.
 * The nested SettingData holds one history entry as a category plus text, and PromptData picks a
 * prompt by scene, label, id and template values.
 */
package com.iflytek.api.grpc.aichat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <pre>
 * 功能描述 通用chat请求参数
 * </pre>
 */
public class EduAIChatUniversalParams {
    /**
     * Starts as an empty string rather than null.
     */
    private String businessId="";
    /**
     * This default meets startAIChat's non-empty type check; setting null or "" makes it fail with
     * "chat type can not be null".
     */
    private String type="chat";
    private String content;
    /**
     * The manager does not check this flag; it travels to the service as part of the request.
     */
    private boolean cancelFlag = false;
    /**
     * Lets a request with empty content pass startAIChat.
     */
    private boolean endFlag = false;
    /**
     * Stays null unless set; only a non-null prompt makes startAIChat require a scene.
     */
    private PromptData prompt;
    /**
     * History and extras start as empty mutable collections, so callers can add entries through
     * the getters without null checks.
     */
    private List<SettingData> dialogHis = new ArrayList<>();
    private Map<String, String> extParams = new HashMap<>();

    public String getBusinessId() {
        return businessId;
    }

    public String getContent() {
        return content;
    }

    public List<SettingData> getDialogHis() {
        return dialogHis;
    }

    public Map<String, String> getExtParams() {
        return extParams;
    }

    public PromptData getPrompt() {
        return prompt;
    }

    public String getType() {
        return type;
    }

    public boolean isCancelFlag() {
        return cancelFlag;
    }

    public boolean isEndFlag() {
        return endFlag;
    }

    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }

    public void setCancelFlag(boolean cancelFlag) {
        this.cancelFlag = cancelFlag;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Stores the given list itself, with no copy, and accepts null in place of the empty default.
     */
    public void setDialogHis(List<SettingData> dialogHis) {
        this.dialogHis = dialogHis;
    }

    public void setEndFlag(boolean endFlag) {
        this.endFlag = endFlag;
    }

    public void setExtParams(Map<String, String> extParams) {
        this.extParams = extParams;
    }

    public void setPrompt(PromptData prompt) {
        this.prompt = prompt;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "EduAIChatUniversalParams{" +
                "businessId='" + businessId + '\'' +
                ", type='" + type + '\'' +
                ", content='" + content + '\'' +
                ", cancelFlag=" + cancelFlag +
                ", endFlag=" + endFlag +
                ", prompt=" + prompt +
                ", dialogHis=" + dialogHis +
                ", extParams=" + extParams +
                '}';
    }

    /**
     * One dialog history entry: a category string paired with its text.
     */
    public static class SettingData{
        private String category;
        private String content;

        public String getCategory() {
            return category;
        }

        public String getContent() {
            return content;
        }

        public void setCategory(String category) {
            this.category = category;
        }

        public void setContent(String content) {
            this.content = content;
        }

        @Override
        public String toString() {
            return "SettingData{" +
                    "category='" + category + '\'' +
                    ", content='" + content + '\'' +
                    '}';
        }
    }

    public static class PromptData{
        /**
         * Required whenever a PromptData is attached to a request that goes to startAIChat.
         */
        private String scene;
        private String label;
        private String promptId;
        /**
         * No default, so unlike the outer extParams this stays null until set.
         */
        private Map<String, String> templateParam;

        public String getLabel() {
            return label;
        }

        public String getPromptId() {
            return promptId;
        }

        public String getScene() {
            return scene;
        }

        public Map<String, String> getTemplateParam() {
            return templateParam;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public void setPromptId(String promptId) {
            this.promptId = promptId;
        }

        public void setScene(String scene) {
            this.scene = scene;
        }

        public void setTemplateParam(Map<String, String> templateParam) {
            this.templateParam = templateParam;
        }

        @Override
        public String toString() {
            return "PromptData{" +
                    "scene='" + scene + '\'' +
                    ", label='" + label + '\'' +
                    ", promptId='" + promptId + '\'' +
                    ", templateParam=" + templateParam +
                    '}';
        }
    }
}
