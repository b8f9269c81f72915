/*
 * Maps the floating indicator's three states to the integer codes 0, 1 and 2.
 */
package com.iflytek.elpmobile.framework.qa;

public enum QAFloatType {

    /**
     * 隐藏
     */
    QA_HIDE(0),

    /**
     * 排队中
     */
    QA_QUEUEING(1),

    /**
     * 排队结束
     */
    QA_QUEUE_END(2);

    private int typeValue;

    private QAFloatType(int typeValue) {
        this.typeValue = typeValue;
    }

    /**
     * Returns null for any code outside 0 to 2. setTypeValue changes the constant process-wide,
     * and with it what this lookup matches.
     */
    public static QAFloatType getTypeByValue(int value) {
        QAFloatType[] types = values();
        for (QAFloatType type : types) {
            if (type.getTypeValue() == value) {
                return type;
            }
        }
        return null;
    }

    public int getTypeValue() {
        return typeValue;
    }

    public void setTypeValue(int typeValue) {
        this.typeValue = typeValue;
    }
}
