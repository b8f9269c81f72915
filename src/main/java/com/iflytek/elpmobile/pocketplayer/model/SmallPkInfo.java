/*
 * Scores for the group and final rounds: current and previous scores for both sides, class names,
 * and the points earned with their limit messages. innerType starts at 0, isIntegralLimited uses 0
 * and 1 as a flag, and no field is checked.
 */
package com.iflytek.elpmobile.pocketplayer.model;

import java.io.Serializable;

/**
 * Pk组赛与决赛
 */

public class SmallPkInfo implements Serializable {

    public int innerType = 0;

    public int myGroupScore;

    public int  opponentGroupScore; //对手组成绩

    public int opponentLastGroupScore;   //对手组上一局成绩

    public String[] elseSmallClassNames;//其他组小课

    public int opponentNowScore;

    public String opponentSmclassName;

    public String mySmclassName;

    public int myLastGroupScore;      //我的组上一局成绩

    public String integralReachLimitMsg;

    public String integralMsg;

    public int integral; //pk获得积分

    public int myNowScore;           //我组当前成绩

    public String integralScene;     //业务场景

    /**
     * 积分是否已经到上限
     * 0-否
     * 1-是
     */
    public int isIntegralLimited;

    public int validSmclass;

}
