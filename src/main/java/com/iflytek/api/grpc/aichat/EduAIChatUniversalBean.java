/*
 * Holds one streamed chat reply: a sequence number, a last-piece-of-dialog flag, a reply type,
 * text content and string extras; the manager passes each instance unchanged to the listener's
 * success or content-detection-failure callbacks.
 */
package com.iflytek.api.grpc.aichat;

import com.iflytek.api.base.bean.BaseEduAIBean;

import java.util.Map;

/**
 * <pre>
 * 功能描述 通用chat回复参数
 * </pre>
 */
public class EduAIChatUniversalBean extends BaseEduAIBean {
    /**
     * Set per reply by the service; nothing in this class checks its range or order.
     */
    private int sn;
    private boolean dialogLast;
    private String type;
    private String content;
    /**
     * No default, so this is null until set; the getter returns the stored map itself, so changes
     * made through it alter this bean.
     */
    private Map<String, String> ext;

    public String getContent() {
        return content;
    }

    public Map<String, String> getExt() {
        return ext;
    }

    public int getSn() {
        return sn;
    }

    public String getType() {
        return type;
    }

    public boolean isDialogLast() {
        return dialogLast;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDialogLast(boolean dialogLast) {
        this.dialogLast = dialogLast;
    }

    public void setExt(Map<String, String> ext) {
        this.ext = ext;
    }

    public void setSn(int sn) {
        this.sn = sn;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public String toString() {
        // Prints all five fields, with type and content in single quotes and null values shown as
        // null.
        return "EduAIChatUniversalBean{" +
                "sn=" + sn +
                ", dialogLast=" + dialogLast +
                ", type='" + type + '\'' +
                ", content='" + content + '\'' +
                ", ext=" + ext +
                '}';
    }
}
