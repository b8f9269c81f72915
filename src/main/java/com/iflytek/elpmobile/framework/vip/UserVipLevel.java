/*
 * Maps the integer VIP level codes to enum constants. getTypeByValue scans values() in order and
 * returns null when no constant carries the given code.
 */
package com.iflytek.elpmobile.framework.vip;

import java.io.Serializable;

/**
 * @ClassName: UserVipLevel
 * @Description: 用户vip等级
 */
public enum UserVipLevel implements Serializable {
    NORMAL(0),
    EXPERIENCE_VIP(1),//体验会员
    OFFICIAL_VIP(2);//正式会员

    private int value;

    UserVipLevel(int value) {
        this.value = value;
    }

    /**
     * For example, getTypeByValue(2) returns OFFICIAL_VIP, while getTypeByValue(5) matches nothing
     * and returns null.
     */
    public static UserVipLevel getTypeByValue(int value){
        for(UserVipLevel type : UserVipLevel.values()){
            if(value==type.getValue()){
                return type;
            }
        }
        return null;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
