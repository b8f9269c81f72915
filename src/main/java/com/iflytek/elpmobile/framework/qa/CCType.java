/*
 * Enumerates question-and-answer types, each pairing a display name with an integer code; the
 * codes run 1 to 6 and then jump to 9.
 */
package com.iflytek.elpmobile.framework.qa;

public enum CCType {

    /**
     * 作业答疑
     */
    QA_HOMEWORK("作业答疑", 1),

    /**
     * 学中答疑
     */
    QA_LEARNING("学中答疑", 2),

    /**
     * 试卷分析
     */
    QA_PAPER("试卷分析", 3),

    /**
     * 英语批改
     */
    QA_ENGLISH("英语作文批改", 4),

    /**
     * 自主学
     */
    QA_SELF("自主学", 5),
    
    /**
     * 每日一题
     */
    QA_DAILY("每日一题", 6),

    /**
     * 大模型答疑
     */
    QA_AI_QUESTION("大模型答疑",9);

    private String typeName;
    private int typeValue;

    private CCType(String typeName, int typeValue) {
        this.typeName = typeName;
        this.typeValue = typeValue;
    }

    /**
     * Scans values() in order and returns null for an unlisted code such as 0, 7 or 8, so callers
     * must check the result.
     */
    public static CCType getTypeByValue(int value) {
        CCType[] types = values();
        for (CCType type : types) {
            if (type.getTypeValue() == value) {
                return type;
            }
        }
        return null;
    }

    public String getTypeName() {
        return typeName;
    }

    public int getTypeValue() {
        return typeValue;
    }

    /**
     * The setters change the shared constant for the whole process. After setTypeValue,
     * getTypeByValue matches the new code, not the one given at construction.
     */
    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public void setTypeValue(int typeValue) {
        this.typeValue = typeValue;
    }
}
