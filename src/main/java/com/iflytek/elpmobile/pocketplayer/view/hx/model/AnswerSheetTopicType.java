/*
 * Maps numeric question-type codes to constants. The codes are not contiguous (0, 1, 5), so lookup
 * by code goes through getTypeByValue rather than by ordinal.
 */
package com.iflytek.elpmobile.pocketplayer.view.hx.model;

public enum AnswerSheetTopicType {

    SINGLE(0),
    MULT(1),
    JUDGE(5);

    private int value;
     AnswerSheetTopicType(int value) {
        this.value = value;
    }

    /**
     * Scans values() linearly. An unknown code such as 3 returns null, so callers must check the
     * result.
     */
    public static AnswerSheetTopicType getTypeByValue(int value) {
        AnswerSheetTopicType[] statuses = AnswerSheetTopicType.values();
        for (AnswerSheetTopicType status: statuses) {
            if (status.getValue() == value) {
                return status;
            }
        }
        return null;
    }

    /**
     * Indexes by ordinal, not by code: getStatus(2) yields JUDGE, whose value is 5. An index
     * outside 0..2 throws ArrayIndexOutOfBoundsException.
     */
    public AnswerSheetTopicType getStatus(int index) {
        return AnswerSheetTopicType.values()[index];
    }


    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
