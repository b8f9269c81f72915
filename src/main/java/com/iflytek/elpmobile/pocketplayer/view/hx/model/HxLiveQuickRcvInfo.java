/*
 * Mutable holder for an exercise event id and card, three flags kept as raw strings and an integer
 * status. It does no parsing or validation: unset object fields stay null and status stays 0 until
 * set.
 */
package com.iflytek.elpmobile.pocketplayer.view.hx.model;

public class HxLiveQuickRcvInfo {

    private String exerciseEventId;
    private ExerciseCardInfo exerciseCardInfo;
    /**
     * These three flags are strings rather than booleans, so each caller decides how to read their
     * contents.
     */
    private String handUpFlag;
    private String sendMsgFlag;
    private String singleSendMsgFlag;
    private int status;

    public ExerciseCardInfo getExerciseCardInfo() {
        return exerciseCardInfo;
    }

    public String getExerciseEventId() {
        return exerciseEventId;
    }

    public String getHandUpFlag() {
        return handUpFlag;
    }

    public String getSendMsgFlag() {
        return sendMsgFlag;
    }

    public String getSingleSendMsgFlag() {
        return singleSendMsgFlag;
    }

    public int getStatus() {
        return status;
    }

    public void setExerciseCardInfo(ExerciseCardInfo exerciseCardInfo) {
        this.exerciseCardInfo = exerciseCardInfo;
    }

    public void setExerciseEventId(String exerciseEventId) {
        this.exerciseEventId = exerciseEventId;
    }

    public void setHandUpFlag(String handUpFlag) {
        this.handUpFlag = handUpFlag;
    }

    public void setSendMsgFlag(String sendMsgFlag) {
        this.sendMsgFlag = sendMsgFlag;
    }

    public void setSingleSendMsgFlag(String singleSendMsgFlag) {
        this.singleSendMsgFlag = singleSendMsgFlag;
    }

    public void setStatus(int status) {
        this.status = status;
    }

}
