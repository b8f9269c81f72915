/*
 * Maps queue and session events to string status codes.
 */
package com.iflytek.elpmobile.framework.qa;

import android.text.TextUtils;

public enum QAQueueType {

    /**
     * 连接成功
     */
    SOBOT_CONNECT("200"),

    /**
     * 开始排队
     */
    SOBOT_QUEUE_START("201"),

    /**
     * 接入会话
     */
    SOBOT_CONVERSATION_START("202"),

    /**
     * 用户离线
     */
    SOBOT_USER_OFFLINE("204"),

    /**
     * 会话结束
     */
    SOBOT_CONVERSATION_END("209");

    private String typeValue;

    private QAQueueType(String typeValue) {
        this.typeValue = typeValue;
    }

    /**
     * Compares with TextUtils.equals, so a null argument returns null instead of throwing; an
     * unknown code such as "203" also returns null.
     */
    public static QAQueueType getTypeByValue(String value) {
        QAQueueType[] types = values();
        for (QAQueueType type : types) {
            if (TextUtils.equals(type.getTypeValue(), value)) {
                return type;
            }
        }
        return null;
    }

    public String getTypeValue() {
        return typeValue;
    }

    public void setTypeValue(String typeValue) {
        this.typeValue = typeValue;
    }
}
