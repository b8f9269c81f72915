/*
 * Serializable set of three boolean flags, each false until its setter is called. The fields are
 * declared after their accessors, which Java permits.
 */
package com.iflytek.elpmobile.framework.entities.user;

import java.io.Serializable;

public class CustomInfo implements Serializable {

    public boolean isSimpleAndNormalVip() {
        return simpleAndNormalVip;
    }

    public boolean isSimpleVip() {
        return simpleVip;
    }

    public boolean isViewSummerHomework() {
        return viewSummerHomework;
    }

    /**
     * Each flag is set on its own. Nothing here derives simpleAndNormalVip from simpleVip or keeps
     * the two in step.
     */
    public void setSimpleAndNormalVip(boolean simpleAndNormalVip) {
        this.simpleAndNormalVip = simpleAndNormalVip;
    }

    public void setSimpleVip(boolean simpleVip) {
        this.simpleVip = simpleVip;
    }

    public void setViewSummerHomework(boolean viewSummerHomework) {
        this.viewSummerHomework = viewSummerHomework;
    }

    private boolean simpleVip;//是否是简单VIP
    private boolean simpleAndNormalVip;//是否是简单和普通VIP的集合
    private boolean viewSummerHomework;//是否可以查看暑期作业
}
