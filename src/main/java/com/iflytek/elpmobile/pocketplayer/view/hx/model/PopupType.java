/*
 * Four popup kinds, each pairing the message string that triggers it with a priority and an
 * interrupt flag that PopupManager reads when ranking and admitting popups.
 */
package com.iflytek.elpmobile.pocketplayer.view.hx.model;

/**
 * 弹窗类型枚举，定义不同类型的弹窗及其属性
 */
public enum PopupType {
    
    /**
     * 弹幕抽奖弹窗，最高优先级，可打断其他弹窗
     */
    DANMAKU_LOTTERY("HX_LIVE_START_DANMAKU_LOTTERY", 100, true),
    
    /**
     * 测验卡片弹窗，高优先级，可打断签到、PK贡献值弹窗
     */
    EXERCISE_CARD("HX_LIVE_EXERCISE_CARD_START_MESSAGE", 90, true),
    
    /**
     * 签到弹窗，中等优先级，可打断PK贡献值弹窗
     */
    SIGN_IN("HX_LIVE_SIGNIN_START_MESSAGE", 80, true),
    
    /**
     * PK贡献值弹窗，低优先级，不可打断其他弹窗
     */
    PK_CONTRIBUTION("HX_LIVE_PK_SHOW_CONTRIBUTION", 70, false);
    
    private final String messageType;
    /**
     * Higher values outrank lower ones when PopupManager compares active popups; only types whose
     * canInterrupt is true can be held back by that comparison.
     */
    private final int priority;
    private final boolean canInterrupt;
    
    PopupType(String messageType, int priority, boolean canInterrupt) {
        this.messageType = messageType;
        this.priority = priority;
        this.canInterrupt = canInterrupt;
    }
    
    public String getMessageType() {
        return messageType;
    }
    
    public int getPriority() {
        return priority;
    }
    
    public boolean canInterrupt() {
        return canInterrupt;
    }
}
