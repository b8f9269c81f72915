/*
 * Two user resource kinds; AIStudy uses CORRECT_RESOURCE to select its similar-exercise pass rule.
 */
package com.iflytek.elpmobile.pocketplayer.model;

/**
 * 用户资源类型
 */
public enum  AIResourceType {

    NORMAL_RESOURCE("NORMAL_RESOURCE"),
    CORRECT_RESOURCE("CORRECT_RESOURCE"),//补托底
    ;

    public String type;

    private AIResourceType(String type) {
        this.type = type;
    }
}
