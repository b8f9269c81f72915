/*
 * Grade dictionary entry that extends CommonDictInfo with an isPhase flag and a phaseName.
 */
package com.iflytek.elpmobile.study.room.home.modle;

import java.io.Serializable;

/**
 * 年级字典
 */
public class GradeInfo extends CommonDictInfo implements Serializable {
    private boolean isPhase;
    private String phaseName;
    /**
     * Declaring the two-argument constructor removes Java's implicit no-argument one, so this one
     * is written out.
     */
    public GradeInfo(){}
    public String getPhaseName() {
        return phaseName;
    }

    public boolean isPhase() {
        return isPhase;
    }

    public void setPhase(boolean phase) {
        isPhase = phase;
    }

    public void setPhaseName(String phaseName) {
        this.phaseName = phaseName;
    }

    /**
     * Passes code and name to CommonDictInfo. isPhase starts false and phaseName starts null.
     */
    public GradeInfo(String code, String name) {
        super(code, name);
    }
}
