/*
 * Maps challenge states to int codes 0 to 3 and back, where getTypeByValue scans values() in
 * declaration order and returns the first state whose code matches.
 */
package com.iflytek.elpmobile.pocketplayer.model;

public enum ChallengeStatus {
    NOT_CHALLENGE(0), IN_CHALLENGE(1), CHALLENGE_SUCC(2), CHALLENGE_FAIL(3);
    public int type;

    ChallengeStatus(int type) {
        this.type = type;
    }

    public static ChallengeStatus getTypeByValue(int value) {
        // Any unmatched code, such as 7, falls back to NOT_CHALLENGE instead of null.
        ChallengeStatus result = NOT_CHALLENGE;
        for (ChallengeStatus status: values()) {
            if (status.type == value) {
                result = status;
                break;
            }
        }
        return result;
    }
}
