/*
 * Interaction answer states with codes 0, 1, 2 and -1, where getTypeByValue maps a code back,
 * returning DEFAULT for unknown codes such as 5.
 */
package com.iflytek.elpmobile.pocketplayer.model;

public enum InteractAnswerStatus {


    CORRECT(0),
    WRONG(1),
    NO_ANSWER(2),
    DEFAULT(-1);

    private int value;

    InteractAnswerStatus(int value) {
        this.value = value;
    }

    public static InteractAnswerStatus getTypeByValue(int value) {
        InteractAnswerStatus result = DEFAULT;
        for (InteractAnswerStatus status : InteractAnswerStatus.values()) {
            if (status.value == value) {
                result = status;
                break;
            }
        }

        return result;
    }

    public int getValue() {
        return value;
    }


    /**
     * NO_ANSWER counts as true like CORRECT, while WRONG, DEFAULT and null all give false.
     */
    public static boolean  isCorrect(InteractAnswerStatus answerStatus){
        return answerStatus==CORRECT||answerStatus==NO_ANSWER;
    }
}
