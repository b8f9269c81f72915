/*
 * Serializable bean pairing an exercise card id with an integer answered value. Its accessors are
 * plain, so unset fields stay 0 or null.
 */
package com.iflytek.elpmobile.pocketplayer.view.hx.model;

import java.io.Serializable;

public class ExerciseCardInfo implements Serializable {
    private int answered;
    private String exerciseCardId;

    public int getAnswered() {
        return answered;
    }

    public String getExerciseCardId() {
        return exerciseCardId;
    }

    public void setAnswered(int answered) {
        this.answered = answered;
    }

    public void setExerciseCardId(String exerciseCardId) {
        this.exerciseCardId = exerciseCardId;
    }
}
