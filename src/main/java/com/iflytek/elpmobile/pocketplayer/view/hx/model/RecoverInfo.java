/*
 * Serializable holder of room state: a blackboard id, SignInfo and ExerciseCardInfo objects, an
 * exercise event id and three string flags, plus public barrage fields and a box count.
 */
package com.iflytek.elpmobile.pocketplayer.view.hx.model;

import java.io.Serializable;

public class RecoverInfo implements Serializable {
    /**
     * blackBoardId has a getter but no setter, so only deserialization or reflection can fill it.
     */
    private String blackBoardId;
    private SignInfo signInfo;
    private ExerciseCardInfo exerciseCardInfo;
    private String exerciseEventId;
    /**
     * The flags are kept as strings; this class does not interpret their values.
     */
    private String handUpFlag;
    private String sendMsgFlag;
    private String singleSendMsgFlag;

    public String getBlackBoardId() {
        return blackBoardId;
    }

    /**
     * These three fields are public with no accessors, unlike the private fields above, and
     * default to false, null and 0.
     */
    public boolean existBarrageWallInfo;
    public  BarrageLotteryInfo barrageLotteryInfo;

    public int boxNum;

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

    public SignInfo getSignInfo() {
        return signInfo;
    }

    public String getSingleSendMsgFlag() {
        return singleSendMsgFlag;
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

    public void setSignInfo(SignInfo signInfo) {
        this.signInfo = signInfo;
    }

    public void setSingleSendMsgFlag(String singleSendMsgFlag) {
        this.singleSendMsgFlag = singleSendMsgFlag;
    }
}
