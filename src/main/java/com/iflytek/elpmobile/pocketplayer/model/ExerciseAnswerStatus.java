/*
 * Four answer states with fixed int codes 0 to 3, and unlike its sibling enums it has no lookup
 * from int.
 */
package com.iflytek.elpmobile.pocketplayer.model;

/**
 * ai作业答案状态
 */
public enum ExerciseAnswerStatus {

    NOT_ANSWER(0),CORRECT(1),WRONG(2),SKIP(3);

    public int value;

    ExerciseAnswerStatus(int value) {
        this.value = value;
    }
}
