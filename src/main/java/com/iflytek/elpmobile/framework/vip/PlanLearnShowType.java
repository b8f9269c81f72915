package com.iflytek.elpmobile.framework.vip;

/**
 * How the new-user offer of the config shows on the learning plan: the server sends the value
 * (0, the default, names no type).
 */
public enum PlanLearnShowType {
    DRAG_NEW(1),
    APP_PAY_SALE(2);

    private final int value;

    PlanLearnShowType(int value) {
        this.value = value;
    }

    /**
     * The type the value stands for, or null when no type has that value.
     */
    public static PlanLearnShowType getTypeByValue(int value) {
        for (PlanLearnShowType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        return null;
    }
}
