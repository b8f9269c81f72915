/*
 * Numeric codes 1 to 5 for the kinds of bullet comment.
 */
package com.iflytek.elpmobile.pocketplayer.model.danmaku;

public enum DanmakuType {
    ACHIVEMENT(1),//更新分数
    SIGN(2),//更新签到弹幕
    CATCH_ENERGE(3),//我的能量弹幕
    ENERGY_CATCHED(4),//能量被抓取弹幕
    HOME_ROUTE_STUDY(5) //AI学习路线学习弹幕
    ;

    public int type;

    DanmakuType(int value){
        this.type = value;
    }

    /**
     * Linear search over the constants. An unknown code such as 0 or 9 falls back to ACHIVEMENT
     * instead of null.
     */
    public static DanmakuType getTypeByValue(int value){
        DanmakuType returnType = ACHIVEMENT;
        for (DanmakuType type : DanmakuType.values()){
            if (type.type == value){
                returnType = type;
                break;
            }
        }
        return returnType;
    }
}
