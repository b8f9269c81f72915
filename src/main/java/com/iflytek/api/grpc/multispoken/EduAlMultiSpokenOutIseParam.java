/*
 * Speech evaluation switch and level settings for the output side; enable is a Boolean, so
 * isEnable returns null when never set.
 */
package com.iflytek.api.grpc.multispoken;

/**
 * 评测参数对象
 */
public class EduAlMultiSpokenOutIseParam {
    private Boolean enable;//是否启用语音测评
    private String group;//评测等级
    private String gradle; // 评测级别

    public String getGradle() {
        return gradle;
    }

    public String getGroup() {
        return group;
    }

    public Boolean isEnable() {
        return enable;
    }

    public void setEnable(Boolean enable) {
        this.enable = enable;
    }

    public void setGradle(String gradle) {
        this.gradle = gradle;
    }

    public void setGroup(String group) {
        this.group = group;
    }
}
